/*
 * Edits the settings for importing Danea documents, kept as a single JSON object in the company
 * register record named by REGISTRO. The mask's Load event calls load, which fills the edit fields
 * from the "setup" section and draws the VAT-code table. OK calls save, which rebuilds "setup"
 * from the fields and writes the whole map back, and Cancel just closes the frame. p_impostazioni
 * is the shared state: load replaces it, the Add button and the "Canc." links edit its "cod_iva"
 * section, and save serializes it. Each change to "cod_iva" is followed by renderTabellaCodiciIva,
 * so the HTML table always shows the map as it is now.
 */
package it.dao.atlantis.dandoc.dialog;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.base.data.entity.BaEnCodiceIva;
import it.dao.atlantis.base.data.entity.BaEnRegistroAz;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.GroupLayout;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Impostazioni dell'importazione dei documenti XML Danea in prima nota, salvate come JSON nel
 * registro aziendale "DANEA_DOC_PN" e lette da DdPrUtils: la sezione "setup" (causali contabili,
 * conti, pagamento di default, codici nazione) e la sezione "cod_iva" (codice iva Danea -> codice
 * iva Atlantis).
 */
public class DdMkImpostazioni extends JInternalFrame {

	/**
	 * Key of the register row that is both read and written, so changing it makes previously saved
	 * settings unreachable.
	 */
	private static final String REGISTRO = "DANEA_DOC_PN";

	/**
	 * Section name mapped to (key to code). It starts empty so that Add and save still work when
	 * no register row exists or load returns early. Nothing reaches the database until save
	 * succeeds.
	 */
	private HashMap<String, LinkedHashMap<String, String>> p_impostazioni = new HashMap<String, LinkedHashMap<String, String>>();

	public DdMkImpostazioni() {
		// This must run before the listener below, because txtHtmlPanelCodiciIva is created inside
		// initComponents.
		initComponents();

		// Il link "Canc." di ogni riga ha come href il codice Danea, chiave della mappa cod_iva.
		txtHtmlPanelCodiciIva.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					// The description is the href of the clicked anchor, which
					// renderTabellaCodiciIva sets to the Danea code, so it is exactly the key to
					// drop.
					String codDanea = DaoString.getNotNullString(e.getDescription());
					// With no "cod_iva" section there is nothing to remove, but the table is still
					// redrawn.
					if (p_impostazioni.get("cod_iva") != null) {
						p_impostazioni.get("cod_iva").remove(codDanea);
					}
					renderTabellaCodiciIva();
				}
			}
		});
	}

	private void initComponents() {
		daoMask1 = new DaoMask();
		daoTabbedPane1 = new DaoTabbedPane();
		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		jScrollPane1 = new JScrollPane();
		txtHtmlPanelCodiciIva = new JEditorPane();
		cmdRigaAdd = new DaoButton();
		jLabelIvaDanea = new JLabel();
		txtCodIvaDanea = new DaoEdit();
		jLabelIva = new JLabel();
		txtCodIva = new DaoEdit();
		lblDescCodIva = new DaoLabel();

		// Each assignment inside the argument creates the label first, so the edit links to the
		// same label object that later goes into the descriptions column of the layout.
		txtCauFatt = editCausale(lblCauFatt = new DaoLabel());
		txtCauFattExpIva = editCausale(lblCauFattExpIva = new DaoLabel());
		txtCauFattExpEse = editCausale(lblCauFattExpEse = new DaoLabel());
		txtCauNC = editCausale(lblCauNC = new DaoLabel());
		txtCauND = editCausale(lblCauND = new DaoLabel());
		txtContoRicavi = editConto(lblContoRicavi = new DaoLabel());
		txtContoRicaviRSM = editConto(lblContoRicaviRSM = new DaoLabel());
		txtContoSpese = editConto(lblContoSpese = new DaoLabel());
		txtPagamento = new DaoEdit();
		lblPagamento = new DaoLabel();
		txtNazioneIta = editNazione(lblNazioneIta = new DaoLabel());
		txtNazioneRSM = editNazione(lblNazioneRSM = new DaoLabel());

		setClosable(true);
		setIconifiable(true);
		setResizable(true);

		daoMask1.setContainerTitle("Impostazioni import documenti Danea");
		// Only Cancel, Load and AfterOk have handlers; the other mask events are deliberately
		// empty.
		daoMask1.addDaoListener(new DaoMaskEventListener() {
			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
			}
			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
			}
			public void daoEventCancel(DaoMaskEventCancel evt) {
				daoMask1DaoEventCancel(evt);
			}
			public void daoEventLoad(DaoMaskEventLoad evt) {
				daoMask1DaoEventLoad(evt);
			}
			public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
				daoMask1DaoEventAfterOk(evt);
			}
			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
			}
			public void daoEventReady(DaoMaskEventReady evt) {
			}
		});

		// Causale e conto ricavi servono a ogni registrazione di fattura.
		txtCauFatt.setObligatory(true);
		txtCauFatt.setObligatoryMessage("Impostare la causale di registrazione fatture");
		txtContoRicavi.setObligatory(true);
		txtContoRicavi.setObligatoryMessage("Impostare il conto ricavi");

		// The payment edit is configured inline because it uses the PAGAMENTI search and decode
		// queries rather than one of the three helper kinds.
		txtPagamento.setDataType("TEXT");
		txtPagamento.setIdSearch("PAGAMENTI");
		txtPagamento.setLinkComponent(new DaoLabel[] { lblPagamento });
		txtPagamento.setLinkQueryId("PAGAMENTI_DEC");
		txtPagamento.setToolTipText("Codice pagamento per i clienti con gestione partite privi di codice pagamento");

		// Scheda principale: una riga per impostazione (etichetta, codice, descrizione).
		String[] etichette = new String[] {
			"Causale reg. fatture",
			"Causale fatture export con IVA",
			"Causale fatture export esenti",
			"Causale note di credito",
			"Causale note di debito",
			"Conto ricavi",
			"Conto ricavi San Marino",
			"Conto spese",
			"Pagamento di default",
			"Codice nazione Italia",
			"Codice nazione San Marino"
		};
		// The etichette, edits and descrizioni arrays are parallel by index, and element z of each
		// makes up row z. A new setting must go into all three at the same position, or the loop
		// will pair a label with the wrong edit or run past the end of a shorter array.
		DaoEdit[] edits = new DaoEdit[] { txtCauFatt, txtCauFattExpIva, txtCauFattExpEse, txtCauNC, txtCauND, txtContoRicavi,
			txtContoRicaviRSM, txtContoSpese, txtPagamento, txtNazioneIta, txtNazioneRSM };
		DaoLabel[] descrizioni = new DaoLabel[] { lblCauFatt, lblCauFattExpIva, lblCauFattExpEse, lblCauNC, lblCauND, lblContoRicavi,
			lblContoRicaviRSM, lblContoSpese, lblPagamento, lblNazioneIta, lblNazioneRSM };

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// The three parallel groups are the horizontal columns, while righe stacks the rows
		// vertically.
		GroupLayout.ParallelGroup colEtichette = jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		GroupLayout.ParallelGroup colEdit = jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		GroupLayout.ParallelGroup colDescr = jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		GroupLayout.SequentialGroup righe = jPanel1Layout.createSequentialGroup().addContainerGap();
		for (int z = 0; z < etichette.length; z++) {
			JLabel lbl = new JLabel(etichette[z]);
			colEtichette.addComponent(lbl);
			// The edit column is held at its preferred width (120), while the description column
			// may stretch without limit.
			colEdit.addComponent(edits[z], GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE);
			colDescr.addComponent(descrizioni[z], GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE);
			// The gap goes only between rows, because addContainerGap already provides the space
			// above the first row.
			if (z > 0) {
				righe.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
			}
			// Baseline alignment keeps the label text, the code and its description on one line
			// within each row.
			righe.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(lbl)
				.addComponent(edits[z], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(descrizioni[z]));
		}
		// This growable trailing gap takes up any extra height, so the rows stay packed at the top
		// of the tab.
		righe.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(colEtichette)
				.addGap(18, 18, 18)
				.addGroup(colEdit)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(colDescr)
				.addContainerGap());
		jPanel1Layout.setVerticalGroup(righe);

		daoTabbedPane1.addTab("Principale", jPanel1);

		// Scheda codici iva: tabella delle corrispondenze e riga di inserimento.
		txtHtmlPanelCodiciIva.setEditable(false);
		// The HTML content type makes the table render and turns the anchors into hyperlinks.
		// Swing's JEditorPane fires hyperlink events only while it is not editable, which is why
		// setEditable(false) is needed.
		txtHtmlPanelCodiciIva.setContentType("text/html");
		jScrollPane1.setViewportView(txtHtmlPanelCodiciIva);

		jLabelIvaDanea.setText("Codice iva Danea");
		txtCodIvaDanea.setDataType("TEXT");
		// Case is preserved because the Danea code is the map key, so "a" and "A" would become two
		// separate entries.
		txtCodIvaDanea.setAllCaps(false);
		txtCodIvaDanea.setMaxLengthFromDb(false);
		txtCodIvaDanea.setMaxLength(20);

		jLabelIva.setText("Cod. Iva");
		txtCodIva.setDataType("TEXT");
		txtCodIva.setIdSearch("COD_IVA");
		txtCodIva.setLinkComponent(new DaoLabel[] { lblDescCodIva });
		txtCodIva.setLinkQueryId("COD_IVA_DEC");
		// The maximum length is fixed here instead of being taken from the database, as it is for
		// every edit on this dialog.
		txtCodIva.setMaxLength(3);
		txtCodIva.setMaxLengthFromDb(false);

		cmdRigaAdd.setText("Aggiungi");
		cmdRigaAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmdRigaAddActionPerformed(evt);
			}
		});

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jScrollPane1)
					.addGroup(jPanel2Layout.createSequentialGroup()
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jLabelIvaDanea)
							.addComponent(jLabelIva))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(txtCodIvaDanea, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
							.addComponent(txtCodIva, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(lblDescCodIva, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(cmdRigaAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap())
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 199, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelIvaDanea)
					.addComponent(txtCodIvaDanea, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelIva)
					.addComponent(txtCodIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblDescCodIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(cmdRigaAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		daoTabbedPane1.addTab("Codici iva", jPanel2);

		GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(
			daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap())
		);
		daoMask1Layout.setVerticalGroup(
			daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap())
		);

		getContentPane().add(daoMask1, BorderLayout.CENTER);

		// pack sizes the frame to the preferred sizes of the two tabs.
		pack();
	}

	/**
	 * This builds an edit for an accounting causale code: at most 5 characters, searched with
	 * CAU_CONT and decoded into descr through CAU_CONT_DEC. The three helpers differ only in
	 * search id, decode query and length.
	 */
	private static DaoEdit editCausale(DaoLabel descr) {
		DaoEdit e = new DaoEdit();
		e.setDataType("TEXT");
		e.setIdSearch("CAU_CONT");
		e.setLinkComponent(new DaoLabel[] { descr });
		e.setLinkQueryId("CAU_CONT_DEC");
		e.setMaxLength(5);
		e.setMaxLengthFromDb(false);
		return e;
	}

	/**
	 * Same as editCausale, but for a chart-of-accounts sub-account, which can be up to 30
	 * characters long.
	 */
	private static DaoEdit editConto(DaoLabel descr) {
		DaoEdit e = new DaoEdit();
		e.setDataType("TEXT");
		e.setIdSearch("PDC_SOTCONT");
		e.setLinkComponent(new DaoLabel[] { descr });
		e.setLinkQueryId("PDC_SOTCONT_DEC");
		e.setMaxLength(30);
		e.setMaxLengthFromDb(false);
		return e;
	}

	/**
	 * Same as editCausale, but for a nation code of up to 3 characters.
	 */
	private static DaoEdit editNazione(DaoLabel descr) {
		DaoEdit e = new DaoEdit();
		e.setDataType("TEXT");
		e.setIdSearch("NAZIONI");
		e.setLinkComponent(new DaoLabel[] { descr });
		e.setLinkQueryId("NAZIONI_DEC");
		e.setMaxLength(3);
		e.setMaxLengthFromDb(false);
		return e;
	}

	/**
	 * Cancel throws away every change made in the dialog, including VAT-code rows added or
	 * deleted, because only save writes anything.
	 */
	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
		dispose();
	}

	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
		load();
	}

	/**
	 * The dialog is not disposed here; save closes it only after a successful write, so a failure
	 * leaves the input on screen.
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
		save();
	}

	private void cmdRigaAddActionPerformed(ActionEvent evt) {
		aggiungiRiga();
	}

	/**
	 * Legge le impostazioni dal registro; senza registro i campi restano vuoti.
	 */
	@SuppressWarnings("unchecked")
	private void load() {
		// If the register row is missing or its value is empty, the method returns before any
		// rendering, so the fields stay empty and the VAT-code table stays blank.
		BaEnRegistroAz enReg = new BaEnRegistroAz(REGISTRO);
		if (!enReg.Exists()) {
			return;
		}
		String json = DaoString.getNotNullString(enReg.GetField("RZ_VALORE", ""));
		if (json.equals("")) {
			return;
		}
		try {
			// This replaces the whole map, so any section other than "setup" and "cod_iva" is kept
			// and is written back unchanged by save.
			p_impostazioni = new ObjectMapper().readValue(json, HashMap.class);
			LinkedHashMap<String, String> setup = p_impostazioni.get("setup");
			// If the JSON has no "setup" section, the fields stay empty but the VAT-code table is
			// still drawn.
			if (setup != null) {
				caricaCampo(setup, "reg_fatt", txtCauFatt);
				caricaCampo(setup, "reg_fatt_expiva", txtCauFattExpIva);
				caricaCampo(setup, "reg_fatt_expese", txtCauFattExpEse);
				caricaCampo(setup, "reg_fatt_nc", txtCauNC);
				caricaCampo(setup, "reg_fatt_nd", txtCauND);
				caricaCampo(setup, "ricavi", txtContoRicavi);
				caricaCampo(setup, "ricavi_rsm", txtContoRicaviRSM);
				caricaCampo(setup, "spese", txtContoSpese);
				caricaCampo(setup, "pagamento", txtPagamento);
				caricaCampo(setup, "nazione_ita", txtNazioneIta);
				caricaCampo(setup, "nazione_rsm", txtNazioneRSM);
			}
			renderTabellaCodiciIva();
		} catch (Exception ex) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
		}
	}

	/**
	 * Only keys that are present change their field, so a key missing from older JSON leaves that
	 * edit empty. executeLink then runs the edit's link to the description label given to
	 * setLinkComponent.
	 */
	private void caricaCampo(LinkedHashMap<String, String> setup, String chiave, DaoEdit edit) {
		if (setup.containsKey(chiave)) {
			edit.setValue(DaoString.getNotNullString(setup.get(chiave)));
			edit.executeLink();
		}
	}

	/**
	 * Riscrive la sezione "setup" con tutti i campi (vuoti compresi) e mantiene "cod_iva" come
	 * modificata; la finestra si chiude solo se il salvataggio riesce.
	 */
	private void save() {
		try {
			// A new LinkedHashMap writes the keys in this fixed order. Empty fields are stored as
			// "", so a cleared field overwrites the old value: clearing the expenses account saves
			// "spese":"".
			LinkedHashMap<String, String> setup = new LinkedHashMap<String, String>();
			setup.put("reg_fatt", txtCauFatt.getString().trim());
			setup.put("reg_fatt_expiva", txtCauFattExpIva.getString().trim());
			setup.put("reg_fatt_expese", txtCauFattExpEse.getString().trim());
			setup.put("reg_fatt_nc", txtCauNC.getString().trim());
			setup.put("reg_fatt_nd", txtCauND.getString().trim());
			setup.put("ricavi", txtContoRicavi.getString().trim());
			setup.put("ricavi_rsm", txtContoRicaviRSM.getString().trim());
			setup.put("spese", txtContoSpese.getString().trim());
			setup.put("pagamento", txtPagamento.getString().trim());
			setup.put("nazione_ita", txtNazioneIta.getString().trim());
			setup.put("nazione_rsm", txtNazioneRSM.getString().trim());
			p_impostazioni.put("setup", setup);
			// This makes sure the saved JSON always contains a "cod_iva" object, written as {}
			// when there are no rows.
			if (p_impostazioni.get("cod_iva") == null) {
				p_impostazioni.put("cod_iva", new LinkedHashMap<String, String>());
			}

			String json = new ObjectMapper().writeValueAsString(p_impostazioni);
			BaEnRegistroAz enReg = new BaEnRegistroAz(REGISTRO);
			// The key field is set explicitly so that the first save, when no row exists yet,
			// creates the record under REGISTRO.
			enReg.SetField("RZ_CODICE", REGISTRO);
			enReg.SetField("RZ_VALORE", json);
			// A false return is turned into an exception so that it reaches the same message path
			// and skips dispose.
			if (!enReg.Save()) {
				throw new Exception("Errore sul salvataggio impostazioni.");
			}
			dispose();
		} catch (Exception ex) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
		}
	}

	/**
	 * Aggiunge (o sostituisce) la corrispondenza del codice iva Danea con il codice iva indicato.
	 */
	private void aggiungiRiga() {
		// Both codes are trimmed, and both are required. Each missing one is reported separately,
		// with message type 1, and nothing is changed.
		String codDanea = txtCodIvaDanea.getString().trim();
		String codIva = txtCodIva.getString().trim();
		if (codDanea.equals("")) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Codice iva Danea non impostato", 1, false, true);
			return;
		}
		if (codIva.equals("")) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Codice IVA non impostato", 1, false, true);
			return;
		}
		if (p_impostazioni.get("cod_iva") == null) {
			p_impostazioni.put("cod_iva", new LinkedHashMap<String, String>());
		}
		// Putting a Danea code that already exists replaces its VAT code and keeps its place in
		// the order. With {"22":"22"}, adding "22" to "10" gives one row, 22 to 10, in the same
		// position.
		p_impostazioni.get("cod_iva").put(codDanea, codIva);

		// The inputs are cleared only after a successful add, so a rejected entry stays in the
		// fields to be corrected.
		txtCodIvaDanea.setValue("");
		txtCodIva.setValue("");
		lblDescCodIva.setValue("");

		renderTabellaCodiciIva();
	}

	/**
	 * This rebuilds the whole table from "cod_iva" in insertion order, with one VAT-code lookup
	 * for each row. With no "cod_iva" section it produces an empty table.
	 */
	private void renderTabellaCodiciIva() {
		StringBuilder sb = new StringBuilder();
		sb.append("<table width=\"100%\" style=\"border: 0px solid;background-color: #AAAAAA;font-family:verdana;font-size:9px\">");
		LinkedHashMap<String, String> codici = p_impostazioni.get("cod_iva");
		if (codici != null) {
			for (String codDanea : codici.keySet()) {
				String codIva = DaoString.getNotNullString(codici.get(codDanea));
				// Un codice non piu' presente in tabella resta visibile (e cancellabile).
				String desCodIva = "???";
				BaEnCodiceIva enCodIva = new BaEnCodiceIva(codIva);
				if (enCodIva.Exists()) {
					desCodIva = DaoString.getNotNullString(enCodIva.GetField("CI_DESCR", ""));
				}
				sb.append("<tr>");
				sb.append("<td width=\"20%\" style=\"background-color: #FFFFFF\">").append(codDanea).append("</td>");
				sb.append("<td width=\"15%\" style=\"background-color: #FFFFFF\">").append(codIva).append("</td>");
				sb.append("<td width=\"55%\" style=\"background-color: #FFFFFF\">").append(desCodIva).append("</td>");
				sb.append("<td width=\"10%\" style=\"background-color: #FFFFFF\">");
				// The anchor's href carries the Danea code, and the hyperlink listener reads it
				// back to delete the row.
				sb.append("<center><a href=\"").append(codDanea).append("\">Canc.</a></center>");
				sb.append("</td>");
				sb.append("</tr>");
			}
		}
		sb.append("</table>");
		// setText replaces the entire document, so rows that were removed disappear from the
		// display.
		txtHtmlPanelCodiciIva.setText(sb.toString());
	}

	private DaoButton cmdRigaAdd;
	private DaoMask daoMask1;
	private DaoTabbedPane daoTabbedPane1;
	private JLabel jLabelIva;
	private JLabel jLabelIvaDanea;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JScrollPane jScrollPane1;
	private DaoLabel lblCauFatt;
	private DaoLabel lblCauFattExpEse;
	private DaoLabel lblCauFattExpIva;
	private DaoLabel lblCauNC;
	private DaoLabel lblCauND;
	private DaoLabel lblContoRicavi;
	private DaoLabel lblContoRicaviRSM;
	private DaoLabel lblContoSpese;
	private DaoLabel lblDescCodIva;
	private DaoLabel lblNazioneIta;
	private DaoLabel lblNazioneRSM;
	private DaoLabel lblPagamento;
	private DaoEdit txtCauFatt;
	private DaoEdit txtCauFattExpEse;
	private DaoEdit txtCauFattExpIva;
	private DaoEdit txtCauNC;
	private DaoEdit txtCauND;
	/**
	 * txtCodIva and txtCodIvaDanea are only the input row of the VAT-code tab. They are never
	 * saved directly; only the map entries they produce are saved.
	 */
	private DaoEdit txtCodIva;
	private DaoEdit txtCodIvaDanea;
	private DaoEdit txtContoRicavi;
	private DaoEdit txtContoRicaviRSM;
	private DaoEdit txtContoSpese;
	private JEditorPane txtHtmlPanelCodiciIva;
	private DaoEdit txtNazioneIta;
	private DaoEdit txtNazioneRSM;
	private DaoEdit txtPagamento;
}
