package it.dao.atlantis.maga.archivi;

import it.dao.atlantis.maga.data.MaDaGrupMerc;
import it.dao.atlantis.maga.dialog.MaMkSpostaGrp;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoAnagraficaML;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoEdit;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

/**
 * Gruppi merceologici (GRUPPI_MERC), a livelli come i depositi: codici dei livelli, descrizione,
 * reparto, codice di importazione, colore e ordine sul pannello POS. Il gruppo visualizzato si
 * sposta, con i suoi sottogruppi e i loro articoli, sotto un altro gruppo (MaMkSpostaGrp).
 */
public class MaAnGruppiMerc extends JInternalFrame implements DaoAnagraficaInterface {

	private DaoAnagraficaML daoAnagraficaML1;
	private DaoEdit txtCodice;
	private DaoEdit txtDescrizione;
	private DaoButton cmdSposta;

	public MaAnGruppiMerc() {
		this(null);
	}

	/** Con startvalue (GR_LIV1..GR_LIV6) la scheda si apre sul gruppo indicato. */
	public MaAnGruppiMerc(Hashtable<String, Object> startvalue) {
		initComponents();
		daoAnagraficaML1.setDaoData(new MaDaGrupMerc());
		if (startvalue != null) {
			daoAnagraficaML1.setStartKeyValue(startvalue);
		}
	}

	@Override
	public DaoAnagrafica getDaoAnagrafica() {
		return daoAnagraficaML1;
	}

	/** Sposta il gruppo visualizzato (in interrogazione) sotto un altro gruppo. */
	private void spostaGruppo() {
		if (daoAnagraficaML1.getModo() != 1 || !daoAnagraficaML1.isRecordLoaded()) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Visualizzare il gruppo da spostare.", 1, false, true);
			return;
		}
		MaMkSpostaGrp dlg = new MaMkSpostaGrp(txtCodice.getString().trim(), DaoString.getNotNullString(txtDescrizione.getValue()).trim());
		DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(dlg);
		dlg.setVisible(true);
	}

	private void initComponents() {
		daoAnagraficaML1 = new DaoAnagraficaML();
		txtCodice = new DaoEdit();
		txtDescrizione = new DaoEdit();
		cmdSposta = new DaoButton();

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		daoAnagraficaML1.setContainerTitle("Gruppi merceologici");
		daoAnagraficaML1.setIdSearch("GRUPPI_MERC");

		DaoEdit[] livelli = new DaoEdit[6];
		JLabel[] etichette = new JLabel[6];
		for (int z = 0; z < 6; z++) {
			etichette[z] = new JLabel("Cod. Livello " + (z + 1));
			livelli[z] = new DaoEdit();
			livelli[z].setDataType("TEXT");
			livelli[z].setDbFieldName("GR_LIV" + (z + 1));
			livelli[z].setMaxLength(4);
			livelli[z].setColumns(5);
		}
		daoAnagraficaML1.setFocusFirstInterroga(livelli[0]);
		daoAnagraficaML1.setFocusFirstVaria(txtDescrizione);
		JLabel l1 = new JLabel("Codice");
		txtCodice.setDataType("TEXT");
		txtCodice.setDbFieldName("GR_CODICE");
		txtCodice.setLocked(true);
		JLabel l2 = new JLabel("Descrizione");
		txtDescrizione.setDataType("TEXT");
		txtDescrizione.setDbFieldName("GR_DESCR");
		txtDescrizione.setMaxLength(100);
		JLabel l3 = new JLabel("N. reparto");
		DaoEdit txtReparto = new DaoEdit();
		txtReparto.setDataType("NUMERIC_INTEGER");
		txtReparto.setKeyMaskType("NUMERIC_INT");
		txtReparto.setDbFieldName("GR_NREPARTO");
		JLabel l4 = new JLabel("Codice import");
		DaoEdit txtCodImport = new DaoEdit();
		txtCodImport.setDataType("TEXT");
		txtCodImport.setDbFieldName("GR_CODIMPORT");
		txtCodImport.setMaxLength(20);
		JLabel l5 = new JLabel("Colore pannello POS");
		DaoEdit txtColore = new DaoEdit();
		txtColore.setDataType("TEXT");
		txtColore.setAllCaps(false);
		txtColore.setDbFieldName("GR_COLORE");
		txtColore.setMaxLength(10);
		JLabel l6 = new JLabel("Ordine pannello POS");
		DaoEdit txtOrdine = new DaoEdit();
		txtOrdine.setDataType("NUMERIC_INTEGER");
		txtOrdine.setKeyMaskType("NUMERIC_INT");
		txtOrdine.setDbFieldName("GR_ORDINE");
		cmdSposta.setText("Sposta gruppo");
		cmdSposta.setAutoLockUnlock(false);
		cmdSposta.addActionListener(e -> spostaGruppo());

		GroupLayout gl = new GroupLayout(daoAnagraficaML1.getContentPane());
		daoAnagraficaML1.getContentPane().setLayout(gl);
		gl.setAutoCreateGaps(true);
		gl.setAutoCreateContainerGaps(true);
		GroupLayout.ParallelGroup etich = gl.createParallelGroup();
		GroupLayout.ParallelGroup campi = gl.createParallelGroup();
		GroupLayout.SequentialGroup righe = gl.createSequentialGroup();
		for (int z = 0; z < 6; z++) {
			etich.addComponent(etichette[z]);
			campi.addComponent(livelli[z], 60, 60, 60);
			righe.addGroup(gl.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(etichette[z]).addComponent(livelli[z]));
		}
		JLabel[] le = { l1, l2, l3, l4, l5, l6 };
		DaoEdit[] ce = { txtCodice, txtDescrizione, txtReparto, txtCodImport, txtColore, txtOrdine };
		for (int z = 0; z < le.length; z++) {
			etich.addComponent(le[z]);
			campi.addComponent(ce[z], 80, z == 1 ? 400 : 160, z == 1 ? Short.MAX_VALUE : 160);
			righe.addGroup(gl.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(le[z]).addComponent(ce[z]));
		}
		campi.addComponent(cmdSposta);
		righe.addComponent(cmdSposta);
		gl.setHorizontalGroup(gl.createSequentialGroup().addGroup(etich).addGroup(campi));
		gl.setVerticalGroup(righe);

		getContentPane().add(daoAnagraficaML1, "Center");
		setSize(640, 480);
	}
}
