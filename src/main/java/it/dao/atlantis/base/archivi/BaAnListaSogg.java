/*
 * Edits a subject list with a multi-level DaoAnagraficaML header, whose data comes from
 * BaDaListaSogg, and its rows in LISTA_SOGG_C through a DaoChild linked by the list code. The main
 * tab holds six level codes, the code, the description and the dynamic flag, and the Soggetti tab
 * holds the row grid. The selection button opens BaMkSelSogg seeded from the hidden LS_SELEZIONI
 * field. callBack writes the confirmed selections back into that field.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.base.data.BaDaListaSogg;
import it.dao.atlantis.base.dialog.BaMkSelSogg;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoAnagraficaML;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoTabbedPane;
import it.dao.data.DaoDataChild;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoCollectionUtil;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Lista selezionata soggetti (LISTA_SOGG_T, a livelli come le liste articoli) con i soggetti della
 * lista (LISTA_SOGG_C). Una lista dinamica non usa le righe: i suoi soggetti sono quelli delle
 * selezioni del pannello selezione soggetti (BaMkSelSogg) memorizzate in LS_SELEZIONI.
 */
public class BaAnListaSogg extends JInternalFrame implements DaoAnagraficaInterface, DaoCallbackInterface {

	private DaoAnagraficaML daoAnagraficaML1;
	private DaoTabbedPane daoTabbedPane1;
	private DaoChild daoChild1;
	private DaoEdit txtDescr;
	private DaoEdit txtSelezione;
	/**
	 * The selection panel currently open, kept in a field so the deferred call in buildSelezione
	 * can reach it.
	 */
	private BaMkSelSogg p_selezione;

	public BaAnListaSogg() {
		initComponents();

		// BaDaListaSogg supplies the header's data definition.
		daoAnagraficaML1.setDaoData(new BaDaListaSogg());

		// Righe della lista: il codice della testata va in LSC_CODLISTA, LSC_RIGA e' numerata in automatico
		DaoDataChild ddc = new DaoDataChild();
		ddc.setTable("LISTA_SOGG_C");
		ddc.setPrimaryKeyFld(new String[] { "LSC_CODLISTA", "LSC_RIGA" });
		// Rows are shown in LSC_RIGA order.
		ddc.setOrderField(new String[] { "LSC_RIGA" });
		ddc.setNumeratorField("LSC_RIGA");
		ddc.addLinkField("LS_CODICE", "LSC_CODLISTA");
		ddc.setSetupFilterField("LSC_FILTER");
		daoChild1.setDataChild(ddc);
	}

	public DaoAnagrafica getDaoAnagrafica() {
		return daoAnagraficaML1;
	}

	private void initComponents() {
		daoAnagraficaML1 = new DaoAnagraficaML();
		daoTabbedPane1 = new DaoTabbedPane();
		daoChild1 = new DaoChild();
		txtDescr = new DaoEdit();
		txtSelezione = new DaoEdit();

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		daoAnagraficaML1.setContainerTitle("Lista Selezionata Soggetti");
		daoAnagraficaML1.setFocusFirstVaria(txtDescr);
		daoAnagraficaML1.setIdSearch("LISTA_SOGG");

		// ---- testata: livelli, codice, descrizione, lista dinamica
		JPanel testa = new JPanel(new GridBagLayout());
		int r = 0;
		// Six level codes, LS_LIV1 to LS_LIV6, each with a decode label; level 1 takes focus in
		// query mode.
		for (int z = 1; z <= 6; z++) {
			DaoEdit liv = new DaoEdit();
			DaoLabel descr = new DaoLabel();
			liv.setDataType("TEXT");
			liv.setDbFieldName("LS_LIV" + z);
			liv.setLinkComponent(new JComponent[] { descr });
			liv.setMultiLevelField(true);
			if (z == 1) {
				daoAnagraficaML1.setFocusFirstInterroga(liv);
			}
			riga(testa, r++, "Cod. livello " + z, liv, descr);
		}
		DaoEdit txtCodLista = new DaoEdit();
		txtCodLista.setDataType("TEXT");
		txtCodLista.setDbFieldName("LS_CODICE");
		riga(testa, r++, "Codice Lista", txtCodLista, null);
		txtDescr.setDataType("TEXT");
		txtDescr.setDbFieldName("LS_DESCR");
		riga(testa, r++, "Descrizione", txtDescr, null);
		DaoCheckbox chkDinamica = new DaoCheckbox();
		chkDinamica.setDbFieldName("LS_DINAMICA");
		chkDinamica.setText("Lista dinamica");
		chkDinamica.setToolTipText("Se attivo i soggetti della lista sono quelli delle selezioni impostate");
		chkDinamica.setValueSelected("S");
		chkDinamica.setValueUnselected("N");
		DaoButton cmdSelezioni = new DaoButton();
		cmdSelezioni.setText("Parametri di selezione");
		cmdSelezioni.addActionListener(e -> buildSelezione());
		JPanel dinamica = new JPanel();
		dinamica.add(chkDinamica);
		dinamica.add(cmdSelezioni);
		// The checkbox and the button share one row with an empty label.
		riga(testa, r++, "", dinamica, null);
		// LS_SELEZIONI resta legato al record ma si imposta solo dal pannello di selezione
		txtSelezione.setDbFieldName("LS_SELEZIONI");
		txtSelezione.setVisible(false);
		riga(testa, r++, "", txtSelezione, null);
		daoTabbedPane1.addTab("Principale", testa);

		// ---- soggetti della lista
		DaoEdit txtSoggetto = new DaoEdit();
		DaoLabel lblRagSoc = new DaoLabel();
		txtSoggetto.setDbFieldName("LSC_SOGGETTO");
		txtSoggetto.setIdSearch("SOGGETTI");
		txtSoggetto.setLinkQueryId("SOGGETTI_DEC");
		txtSoggetto.setLinkComponent(new JComponent[] { lblRagSoc });
		txtSoggetto.setObligatory(true);
		txtSoggetto.setObligatoryMessage("Impostare il codice soggetto");
		daoChild1.setFirstComponentRow(txtSoggetto);
		// Grid columns: the code at width 90 and the company name at width 350, both text.
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtSoggetto, "Codice", 90, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(lblRagSoc, "Ragione sociale", 350, "TEXT", 0));
		JPanel rigaSogg = daoChild1.getContentPane();
		rigaSogg.setLayout(new GridBagLayout());
		riga(rigaSogg, 0, "Soggetto", txtSoggetto, lblRagSoc);
		daoTabbedPane1.addTab("Soggetti", daoChild1);

		JPanel area = daoAnagraficaML1.getContentPane();
		area.setLayout(new BorderLayout());
		area.add(daoTabbedPane1, BorderLayout.CENTER);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(daoAnagraficaML1, BorderLayout.CENTER);
		setSize(700, 500);
	}

	/**
	 * Label in column 0 and field in column 1; with no descr the field spans two columns with full
	 * weight, otherwise it shares the row 0.3 to 0.7 with descr.
	 */
	private static void riga(JPanel p, int r, String etichetta, JComponent campo, JComponent descr) {
		GridBagConstraints g = new GridBagConstraints();
		g.gridx = 0;
		g.gridy = r;
		g.anchor = GridBagConstraints.WEST;
		g.insets = new Insets(2, 6, 2, 6);
		p.add(new JLabel(etichetta), g);
		g.gridx = 1;
		g.fill = GridBagConstraints.HORIZONTAL;
		g.weightx = descr == null ? 1 : 0.3;
		g.gridwidth = descr == null ? 2 : 1;
		p.add(campo, g);
		if (descr != null) {
			g.gridx = 2;
			g.weightx = 0.7;
			p.add(descr, g);
		}
	}

	/**
	 * Apre il pannello selezione soggetti con le selezioni memorizzate nella lista; le selezioni vi
	 * si impostano dopo che il pannello ha terminato la propria preparazione.
	 */
	private void buildSelezione() {
		// A new panel is created on each click, with this frame as its callback target.
		p_selezione = new BaMkSelSogg(this);
		DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(p_selezione);
		// A null LS_SELEZIONI is turned into a non-null string before being parsed into a map.
		SwingUtilities.invokeLater(() -> p_selezione
				.setSelections(DaoCollectionUtil.stringToMap(DaoString.getNotNullString(txtSelezione.getValue()))));
		p_selezione.setVisible(true);
	}

	/** Conferma del pannello selezione soggetti: le sue selezioni diventano quelle della lista dinamica. */
	public void callBack(Object source, String eventName) {
		// The source is cast to BaMkSelSogg and eventName is never read, so any callback is taken
		// as a confirmation.
		BaMkSelSogg src = (BaMkSelSogg) source;
		HashMap<String, Object> sel = src.getSelections();
		// The map is serialised into the hidden LS_SELEZIONI field, then the panel is closed and
		// focus returns to the description.
		txtSelezione.setValue(DaoCollectionUtil.mapToString(sel));
		src.dispose();
		txtDescr.requestFocusInWindow();
	}
}
