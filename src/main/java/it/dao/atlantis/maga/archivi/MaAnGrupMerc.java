/*
 * Builds an internal frame for editing product groups, using a DaoAnagraficaML record editor bound
 * to MaDaGrupMerc. The "Principale" tab holds six level codes (GR_LIV1..GR_LIV6), each with a
 * linked decode label, then the group code, description, department number and a "Sposta gruppo"
 * button. The second tab is a DaoChild grid bound to MaDaGrupMercLang, with one row per language
 * description. The button passes the displayed group's code and description to a MaMkSpostaGrp
 * dialog. It does so only when the editor is in mode 1 with a record loaded.
 */
package it.dao.atlantis.maga.archivi;

import it.dao.atlantis.maga.data.MaDaGrupMerc;
import it.dao.atlantis.maga.data.MaDaGrupMercLang;
import it.dao.atlantis.maga.dialog.MaMkSpostaGrp;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoAnagraficaML;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoTabbedPane;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Anagrafica multilivello dei gruppi merceologici (GRUPPI_MERC) con le descrizioni del gruppo in
 * lingua (GRUPPI_MERC_WLANG), collegate dal codice completo del gruppo.
 */
public class MaAnGrupMerc extends JInternalFrame implements DaoAnagraficaInterface {

	private DaoAnagraficaML daoAnagraficaML1;
	private DaoTabbedPane daoTabbedPane1;
	private DaoEdit txtDescr;

	public MaAnGrupMerc() {
		initComponents();
		// The data object is attached only after initComponents, because daoAnagraficaML1 is
		// created there and is still null before that call.
		daoAnagraficaML1.setDaoData(new MaDaGrupMerc());
	}

	/**
	 * Hands the DaoAnagraficaML itself to callers of DaoAnagraficaInterface, so they drive the
	 * same editor that shows this frame's fields.
	 */
	public DaoAnagrafica getDaoAnagrafica() {
		return daoAnagraficaML1;
	}

	private void initComponents() {
		daoAnagraficaML1 = new DaoAnagraficaML();
		daoTabbedPane1 = new DaoTabbedPane();
		txtDescr = new DaoEdit();

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		daoAnagraficaML1.setContainerTitle("Gruppi merceologici");
		// setFocusFirstVaria receives the description field, while setFocusFirstInterroga (inside
		// the loop below) receives the level-1 field, so the two modes start from different
		// fields.
		daoAnagraficaML1.setFocusFirstVaria(txtDescr);
		daoAnagraficaML1.setIdSearch("GRUPPI_MERC");

		// ---- livelli, codice, descrizione
		JPanel gen = new JPanel(new GridBagLayout());
		int r = 0;
		// Builds rows 0 to 5 for GR_LIV1..GR_LIV6, so r is 6 when the code row is added. Each
		// level gets its own DaoLabel as link component, placed in column 2 by riga.
		for (int z = 1; z <= 6; z++) {
			DaoEdit liv = new DaoEdit();
			DaoLabel descr = new DaoLabel();
			liv.setDataType("TEXT");
			liv.setDbFieldName("GR_LIV" + z);
			liv.setLinkComponent(new JComponent[] { descr });
			liv.setMultiLevelField(true);
			if (z == 1) {
				daoAnagraficaML1.setFocusFirstInterroga(liv);
			}
			riga(gen, r++, "Cod. livello " + z, liv, descr);
		}
		// Kept local, but the button's lambda captures it, so spostaGruppo reads the code from
		// this exact field.
		DaoEdit txtCodice = new DaoEdit();
		txtCodice.setDataType("TEXT");
		txtCodice.setDbFieldName("GR_CODICE");
		riga(gen, r++, "Codice gruppo", txtCodice, null);
		txtDescr.setDataType("TEXT");
		txtDescr.setDbFieldName("GR_DESCR");
		riga(gen, r++, "Descrizione", txtDescr, null);
		DaoEdit txtReparto = new DaoEdit();
		txtReparto.setDbFieldName("GR_NREPARTO");
		// Integer data type and the matching key mask, so the department number is typed and
		// stored as a whole number.
		txtReparto.setDataType("NUMERIC_INT");
		txtReparto.setKeyMaskType("NUMERIC_INT");
		riga(gen, r++, "N. reparto", txtReparto, null);
		DaoButton cmdSposta = new DaoButton();
		cmdSposta.setText("Sposta gruppo");
		cmdSposta.setAutoLockUnlock(false);
		cmdSposta.addActionListener(e -> spostaGruppo(txtCodice));
		// An empty caption leaves column 0 blank, so the button lines up under the other fields.
		riga(gen, r++, "", cmdSposta, null);
		daoTabbedPane1.addTab("Principale", gen);

		// ---- descrizioni in lingua
		DaoChild lingue = new DaoChild();
		lingue.setDataChild(new MaDaGrupMercLang());
		JPanel rigaLingua = lingue.getContentPane();
		rigaLingua.setLayout(new GridBagLayout());
		// Each entry holds the child field name, its caption (used both as grid header and as form
		// label) and the grid column width in pixels.
		Object[][] colonne = { { "GL_CODLINGUA", "Lingua", 60 }, { "GL_DESCR", "Descrizione", 300 }, { "GL_DESCR_TITLE", "Titolo", 200 },
				{ "GL_DESCR_EXT", "Descrizione estesa", 300 } };
		for (int z = 0; z < colonne.length; z++) {
			DaoEdit e = new DaoEdit();
			e.setDbFieldName((String) colonne[z][0]);
			// Only the language code (index 0) is obligatory, and it becomes the row's first
			// component.
			if (z == 0) {
				e.setObligatory(true);
				e.setObligatoryMessage("Impostare la lingua");
				lingue.setFirstComponentRow(e);
			}
			// The width is stored as an autoboxed int in the Object array, hence the cast to
			// Integer.
			lingue.addGridColumnDef(new DaoChildGridColumnDefinition(e, (String) colonne[z][1], (Integer) colonne[z][2], "TEXT", 0));
			riga(rigaLingua, z, (String) colonne[z][1], e, null);
		}
		daoTabbedPane1.addTab("Descrizioni in lingua", lingue);

		// The tabs go inside the editor's content pane, and the editor fills the frame, so its
		// toolbar surrounds both tabs.
		JPanel area = daoAnagraficaML1.getContentPane();
		area.setLayout(new BorderLayout());
		area.add(daoTabbedPane1, BorderLayout.CENTER);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(daoAnagraficaML1, BorderLayout.CENTER);
		setSize(700, 450);
	}

	/** Sposta il gruppo visualizzato (in interrogazione), con i sottogruppi e i loro articoli, sotto un altro gruppo. */
	private void spostaGruppo(DaoEdit txtCodice) {
		// Both conditions are required: not mode 1, or no loaded record, shows a message and opens
		// nothing.
		if (daoAnagraficaML1.getModo() != 1 || !daoAnagraficaML1.isRecordLoaded()) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Visualizzare il gruppo da spostare.", 1, false, true);
			return;
		}
		// The code is trimmed. The description is made non-null with getNotNullString before trim,
		// so an empty description does not throw.
		MaMkSpostaGrp dlg = new MaMkSpostaGrp(txtCodice.getString().trim(), DaoString.getNotNullString(txtDescr.getValue()).trim());
		// The dialog is added to the main frame's desktop pane before it is shown, since an
		// internal frame must have a parent container to appear.
		DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(dlg);
		dlg.setVisible(true);
	}

	/**
	 * Puts the label in column 0 and the field in column 1. Without descr, the field spans two
	 * columns with weight 1. With descr, the field gets weight 0.3 and descr goes in column 2 with
	 * weight 0.7, so extra width splits 30/70.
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
}
