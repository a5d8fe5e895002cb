package it.dao.atlantis.ord.panel;

import it.dao.atlantis.ord.archivi.OrAnImpCli;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLinkPCEmb;
import it.dao.util.DaoSingletonObjectProvider;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Dati specifici della testata di un impegno cliente (IMP_CLI_SPEC): data di consegna prevista,
 * conferma, scarico di magazzino, generazione provvigioni, riferimento del cliente e riferimenti
 * (solo lettura, con apertura) della fattura e della vendita al banco generate dall'impegno.
 */
public class OrPanelImpCli extends DaoLinkPCEmb {

	public DaoEdit txtDataCons;
	public DaoCheckbox chkConfermato;
	protected DaoCheckbox chkScaMag;
	protected DaoCheckbox chkGenProvv;
	protected DaoEdit txtRifCli;
	protected DaoEdit txtNumFatt;
	protected DaoEdit txtSerieFatt;
	protected DaoEdit txtEserFatt;
	protected DaoEdit txtDataFatt;
	protected DaoEdit txtNumPos;
	protected DaoEdit txtSeriePos;
	protected DaoEdit txtEserPos;
	protected DaoEdit txtDataPos;
	private DaoButton cmdApriFattura;
	private DaoButton cmdApriPos;

	public OrPanelImpCli() {
		initComponents();
	}

	/** Scarica magazzino (S/N). */
	public DaoCheckbox getScaricaMag() {
		return chkScaMag;
	}

	/** Genera provvigioni (S/N). */
	public DaoCheckbox getGenProvvigioni() {
		return chkGenProvv;
	}

	private void initComponents() {
		txtDataCons = new DaoEdit();
		chkConfermato = new DaoCheckbox();
		chkScaMag = new DaoCheckbox();
		chkGenProvv = new DaoCheckbox();
		txtRifCli = new DaoEdit();
		txtNumFatt = new DaoEdit();
		txtSerieFatt = new DaoEdit();
		txtEserFatt = new DaoEdit();
		txtDataFatt = new DaoEdit();
		txtNumPos = new DaoEdit();
		txtSeriePos = new DaoEdit();
		txtEserPos = new DaoEdit();
		txtDataPos = new DaoEdit();
		cmdApriFattura = new DaoButton();
		cmdApriPos = new DaoButton();

		txtDataCons.setDataType("DATE");
		txtDataCons.setKeyMaskType("DATE");
		txtDataCons.setDbFieldName("DCS_DTCONS");
		chkConfermato.setDbFieldName("DCS_CONFERMATO");
		chkConfermato.setText("Confermato");
		chkConfermato.setValueSelected("S");
		chkConfermato.setValueUnselected("N");
		chkScaMag.setDbFieldName("DCS_SCAMAG");
		chkScaMag.setText("Scarica magazzino");
		chkScaMag.setValueSelected("S");
		chkScaMag.setValueUnselected("N");
		// il cambio si riporta sulle righe del documento
		chkScaMag.addActionListener(e -> {
			OrAnImpCli doc = (OrAnImpCli) SwingUtilities.getAncestorOfClass(OrAnImpCli.class, this);
			if (doc != null) {
				doc.cambioFlagScaricaMagazzino((String) chkScaMag.getValue());
			}
		});
		chkGenProvv.setDbFieldName("DCS_GENPROV");
		chkGenProvv.setText("Genera provvigioni");
		chkGenProvv.setValueSelected("S");
		chkGenProvv.setValueUnselected("N");
		txtRifCli.setDbFieldName("DCS_RIFCLI");
		txtNumFatt.setDbFieldName("DCS_NUMFATT");
		txtSerieFatt.setDbFieldName("DCS_SERIEFATT");
		txtEserFatt.setDbFieldName("DCS_ESERFATT");
		txtDataFatt.setDataType("DATE");
		txtDataFatt.setDbFieldName("DCS_DATFATT");
		txtNumPos.setDbFieldName("DCS_NUMPOS");
		txtSeriePos.setDbFieldName("DCS_SERIEPOS");
		txtEserPos.setDbFieldName("DCS_ESERPOS");
		txtDataPos.setDataType("DATE");
		txtDataPos.setDbFieldName("DCS_DATPOS");
		for (DaoEdit e : new DaoEdit[] { txtNumFatt, txtSerieFatt, txtEserFatt, txtDataFatt, txtNumPos, txtSeriePos, txtEserPos, txtDataPos }) {
			e.setEditable(false);
		}
		cmdApriFattura.setText("Apri fattura");
		cmdApriFattura.setAutoLockUnlock(false);
		cmdApriFattura.addActionListener(e -> apri("FATT_OUT", txtEserFatt, txtNumFatt, txtSerieFatt, "Nessuna fattura generata."));
		cmdApriPos.setText("Apri vendita");
		cmdApriPos.setAutoLockUnlock(false);
		cmdApriPos.addActionListener(e -> apri("POS", txtEserPos, txtNumPos, txtSeriePos, "Nessuna vendita al banco generata."));

		JLabel l1 = new JLabel("Data consegna");
		JLabel l2 = new JLabel("Rif. cliente");
		JLabel l3 = new JLabel("Fattura");
		JLabel l4 = new JLabel("Vendita al banco");
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		layout.setHorizontalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup().addComponent(l1).addComponent(l2).addComponent(l3).addComponent(l4))
				.addGroup(layout.createParallelGroup()
						.addGroup(layout.createSequentialGroup().addComponent(txtDataCons, 90, 90, 90).addComponent(chkConfermato)
								.addComponent(chkScaMag).addComponent(chkGenProvv))
						.addComponent(txtRifCli, 200, 300, Short.MAX_VALUE)
						.addGroup(layout.createSequentialGroup().addComponent(txtNumFatt, 70, 70, 70).addComponent(txtSerieFatt, 50, 50, 50)
								.addComponent(txtEserFatt, 50, 50, 50).addComponent(txtDataFatt, 90, 90, 90).addComponent(cmdApriFattura))
						.addGroup(layout.createSequentialGroup().addComponent(txtNumPos, 70, 70, 70).addComponent(txtSeriePos, 50, 50, 50)
								.addComponent(txtEserPos, 50, 50, 50).addComponent(txtDataPos, 90, 90, 90).addComponent(cmdApriPos))));
		layout.setVerticalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l1).addComponent(txtDataCons)
						.addComponent(chkConfermato).addComponent(chkScaMag).addComponent(chkGenProvv))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l2).addComponent(txtRifCli))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l3).addComponent(txtNumFatt)
						.addComponent(txtSerieFatt).addComponent(txtEserFatt).addComponent(txtDataFatt).addComponent(cmdApriFattura))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l4).addComponent(txtNumPos)
						.addComponent(txtSeriePos).addComponent(txtEserPos).addComponent(txtDataPos).addComponent(cmdApriPos)));
	}

	private void apri(String tipoDoc, DaoEdit eser, DaoEdit num, DaoEdit serie, String nessuno) {
		if (num.getString().trim().isEmpty()) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage(nessuno, 3, false, true);
			return;
		}
		UtUtilDoc.openDoc(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), tipoDoc, eser.getString().trim(),
				num.getString().trim(), serie.getString().trim());
	}
}
