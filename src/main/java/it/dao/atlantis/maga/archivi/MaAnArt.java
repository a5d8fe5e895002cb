/*
 * Builds the item master window: a DaoAnagrafica form with code and description at the top, and
 * tabs for general data and eight child grids, each bound to its own DaoDataChild. One listener
 * gives bodies to four form events. After an add it fills default values. Before a save it rejects
 * a duplicate code in one mode. Before a delete it blocks items with stock movements. Before a
 * find it turns a "%" code into a filter. Static helpers create bound fields and place them in
 * GridBagLayout rows. A button on the barcode tab adds missing variant barcodes, then reloads the
 * record.
 */
package it.dao.atlantis.maga.archivi;

import it.dao.atlantis.maga.data.MaDaArticoli;
import it.dao.atlantis.maga.data.MaDaArticoliBarcode;
import it.dao.atlantis.maga.data.MaDaArticoliCmpAdv;
import it.dao.atlantis.maga.data.MaDaArticoliData;
import it.dao.atlantis.maga.data.MaDaArticoliDett;
import it.dao.atlantis.maga.data.MaDaArticoliGruppi;
import it.dao.atlantis.maga.data.MaDaArticoliLang;
import it.dao.atlantis.maga.data.MaDaArticoliRicarichi;
import it.dao.atlantis.maga.data.MaDaArticoliUm;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnArticoloCodiceBarre;
import it.dao.atlantis.maga.data.entity.MaEnArticoloCodiciBarre;
import it.dao.atlantis.maga.dialog.MaMkCreaCodBarVariantiOpz;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Connection;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Anagrafica articoli (ART_ANAG) con i dati collegati: codici a barre (ART_BCODE, anche generati
 * per le combinazioni della struttura varianti), unita' di
 * misura alternative (ART_UM), dati per deposito: scorte e ubicazione (ART_DATA), pesi e
 * dimensioni (ART_DETT), gruppi merceologici aggiuntivi (ART_GRUPPI), descrizioni in lingua
 * (ART_ANAG_WLANG), ricarichi per listino (ART_PRZ) e pagine dei siti concorrenti (ART_CMPADV).
 * L'eliminazione toglie anche
 * varianti, costi, codici esterni e descrizioni in lingua (MaDaArticoli). Un codice che inizia con
 * "%" in interrogazione e' un filtro di ricerca.
 */
public class MaAnArt extends JInternalFrame implements DaoAnagraficaInterface {

	/**
	 * The form; fields not kept below are reached through its getDaoComponent by column name.
	 */
	private DaoAnagrafica daoAnagrafica1;
	private DaoTabbedPane daoTabbedPane1;
	/**
	 * These four fields are kept because the event handlers and the barcode generation read or set
	 * them after construction.
	 */
	private DaoEdit txtCodice;
	private DaoEdit txtDescr;
	private DaoEdit txtUm;
	private DaoEdit txtCodIva;

	public MaAnArt() {
		this(null);
	}

	/** Con startvalue (AR_CODICE) la scheda si apre sull'articolo indicato. */
	public MaAnArt(Hashtable<String, Object> startvalue) {
		// The components are built before the data object is attached to the form.
		initComponents();
		daoAnagrafica1.setDaoData(new MaDaArticoli());
		if (startvalue != null) {
			daoAnagrafica1.setStartKeyValue(startvalue);
		}
	}

	public DaoAnagrafica getDaoAnagrafica() {
		return daoAnagrafica1;
	}

	private void initComponents() {
		daoAnagrafica1 = new DaoAnagrafica();
		daoTabbedPane1 = new DaoTabbedPane();
		txtCodice = new DaoEdit();
		txtDescr = new DaoEdit();
		txtUm = new DaoEdit();
		txtCodIva = new DaoEdit();

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		daoAnagrafica1.setContainerTitle("Articoli");
		daoAnagrafica1.setIdSearch("ART_ANAG_ANAG");
		daoAnagrafica1.setFocusFirstInterroga(txtCodice);
		daoAnagrafica1.setFocusFirstVaria(txtDescr);
		// Of the listener's callbacks, only after-add, before-delete, before-find and before-save
		// have bodies; the others are empty.
		daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
			public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
			}

			public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
				impostaValoriNuovoCodice();
			}

			public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
			}

			public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
			}

			public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
			}

			public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
			}

			public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
			}

			public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
			}

			public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
			}

			public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
			}

			public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
			}

			public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
			}

			public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
			}

			public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
				// Each of the three "before" handlers below can stop the operation through
				// evt.setCancelEvent(true).
				controllaEliminazione(evt);
			}

			public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
				ricercaDaCodice(evt);
			}

			public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
				controllaInserimento(evt);
			}

			public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
			}

			public void daoEventLoad(DaoAnagEventLoad evt) {
			}

			public void daoEventUnload(DaoAnagEventUnload evt) {
			}
		});

		// ---- testata
		txtCodice.setDbFieldName("AR_CODICE");
		// The placeholder points to the "%" search handled in ricercaDaCodice.
		txtCodice.setObligatory(true);
		txtCodice.setObligatoryMessage("Impostare il codice articolo");
		txtCodice.setPlaceHolder("%_ _ _ per ricercare");
		txtDescr.setDbFieldName("AR_DESCR");
		// setAllCaps(false) lets the description keep lower-case letters; the other edits keep the
		// component's default.
		txtDescr.setAllCaps(false);
		txtDescr.setObligatory(true);
		txtDescr.setObligatoryMessage("Impostare la descrizione dell'articolo");
		JPanel testa = new JPanel(new GridBagLayout());
		// The header has rows 0 and 1 only.
		riga(testa, 0, "Codice", txtCodice, null);
		riga(testa, 1, "Descrizione", txtDescr, null);

		// ---- dati generali
		JPanel gen = new JPanel(new GridBagLayout());
		// riga is called with r++ and rigaLink returns the next row, so both advance r by one. For
		// example, with r = 4 the purchase VAT row goes to row 4 and r becomes 5.
		int r = 0;
		riga(gen, r++, "Descr. aggiuntiva", edit("AR_DESCR2", false), null);
		riga(gen, r++, "Codice prodotto", edit("AR_PCODE", false), null);
		DaoLabel lblUm = new DaoLabel();
		// The unit field searches UNITA_MIS and writes the decoded text into lblUm. link does not
		// touch the obligatory flag, so it is set afterwards.
		link(txtUm, "AR_UM", "UNITA_MIS", "UNITA_MIS_DEC", lblUm);
		txtUm.setObligatory(true);
		txtUm.setObligatoryMessage("Impostare l'unita' di misura base dell'articolo");
		riga(gen, r++, "U.M. base", txtUm, lblUm);
		DaoLabel lblIva = new DaoLabel();
		link(txtCodIva, "AR_CODIVA", "COD_IVA", "COD_IVA_DEC", lblIva);
		txtCodIva.setObligatory(true);
		txtCodIva.setObligatoryMessage("Impostare il codice IVA");
		riga(gen, r++, "Codice IVA vendite", txtCodIva, lblIva);
		r = rigaLink(gen, r, "Codice IVA acquisti", "AR_CODIVAACQ", "COD_IVA", "COD_IVA_DEC");
		riga(gen, r++, "Codice monofase", edit("AR_CODMONO", false), null);
		// The offset account is an integer with its own search but no description label.
		DaoEdit txtContr = edit("AR_IDCONTR", false);
		txtContr.setDataType("NUMERIC_INT");
		txtContr.setKeyMaskType("NUMERIC_INT");
		txtContr.setIdSearch("CONTROP_ID_AV");
		riga(gen, r++, "Contropartita", txtContr, null);
		r = rigaLink(gen, r, "Gruppo merceologico", "AR_CODGRP", "GRUPPI_MERC_ID", "GRUPPI_MERC_DEC");
		r = rigaLink(gen, r, "Marca", "AR_IDMARCA", "MARCHE", "MARCHE_DEC");
		r = rigaLink(gen, r, "Stagione", "AR_CODSTAG", "STAGIONI", "STAGIONI_DEC");
		r = rigaLink(gen, r, "Fornitore abituale", "AR_CODFORN", "SOGGETTI_FOR", "SOGGETTI_DEC");
		riga(gen, r++, "Codice produttore", edit("AR_CODPROD", false), null);
		r = rigaLink(gen, r, "Struttura varianti", "AR_CODVAR", "STRUT_VAR", "STRUT_VAR_DEC");
		r = rigaLink(gen, r, "Deposito preferenziale", "AR_CODDEPPREF", "DEPOSITI_ID", "DEPOSITI_ID_DEC");
		DaoEdit txtDbase = edit("AR_CODDBASE", false);
		txtDbase.setIdSearch("DIS_BASE");
		riga(gen, r++, "Distinta base", txtDbase, null);
		riga(gen, r++, "Tipo lotto", edit("AR_CODLOTTO", false), null);
		riga(gen, r++, "Codice HS", edit("AR_HSCODE", false), null);
		// numero gives a NUMERIC_INT mask only to NUMERIC_INT; QTA and the other types get
		// NUMERIC_REAL.
		riga(gen, r++, "Colli per U.M.", numero("AR_COLLI", "NUMERIC_INT"), null);
		riga(gen, r++, "Qta minima vendita sito", numero("AR_QTAMIN", "QTA"), null);
		riga(gen, r++, "Codice SKU sito", edit("AR_VM_IDSKU", false), null);
		riga(gen, r++, "Reparto", numero("AR_NUMREP", "NUMERIC_INT"), null);
		riga(gen, r++, "Punti", numero("AR_PUNTI", "NUMERIC_INT"), null);
		// Each check box stores "S" when ticked and "N" when not.
		JPanel flag = new JPanel();
		flag.add(check("AR_ARTDESCR", "Articolo descrittivo"));
		flag.add(check("AR_NOGIAC", "Non gestire giacenza"));
		flag.add(check("AR_NOINV", "Non stampare in inventario"));
		flag.add(check("AR_VM_ACTIVE", "Sincronizza con sito"));
		flag.add(check("AR_AUTOVEICOLO", "Autoveicolo"));
		riga(gen, r++, "", flag, null);
		// Status row: deleted, obsolete from a date, and a replacement code chosen from ART_ANAG.
		JPanel stato = new JPanel();
		stato.add(check("AR_ELIMINATO", "Eliminato"));
		stato.add(check("AR_OBSOLETO", "Obsoleto dal"));
		DaoEdit txtDtObsol = edit("AR_DTOBSOL", false);
		txtDtObsol.setDataType("DATE");
		txtDtObsol.setKeyMaskType("DATE");
		stato.add(txtDtObsol);
		stato.add(new JLabel("sostituito da"));
		DaoEdit txtNewCod = edit("AR_NEWCOD", false);
		txtNewCod.setIdSearch("ART_ANAG");
		txtNewCod.setColumns(12);
		stato.add(txtNewCod);
		riga(gen, r++, "Stato", stato, null);
		DaoEditArea txtNote = new DaoEditArea();
		txtNote.setDbFieldName("AR_NOTE");
		txtNote.setRows(3);
		riga(gen, r++, "Note", new JScrollPane(txtNote), null);
		// The general panel is wrapped in a scroll pane because its rows can exceed the tab
		// height.
		daoTabbedPane1.addTab("Dati generali", new JScrollPane(gen));

		// ---- griglie collegate
		DaoChild barcode;
		// Each inner array is {field, label, width, type}. AB_CODBAR is obligatory, and AB_STAMPA
		// ends with STAMPA, so its box reads "Stampa il codice".
		daoTabbedPane1.addTab("Codici a barre", barcode = griglia(new MaDaArticoliBarcode(),
				new Object[][] { { "AB_CODBAR", "Codice a barre", 160, "TEXT" }, { "AB_CODTIPO", "Tipo", 80, "TEXT" }, { "AB_UM", "U.M.", 50, "TEXT" },
						{ "AB_QTA", "Qta", 70, "QTA" }, { "AB_CODVAR1", "Var. 1", 60, "TEXT" }, { "AB_CODVAR2", "Var. 2", 60, "TEXT" },
						{ "AB_CODVAR3", "Var. 3", 60, "TEXT" }, { "AB_CODVAR4", "Var. 4", 60, "TEXT" } },
				new String[] { "AB_STAMPA" }, "AB_CODBAR", "Impostare il codice a barre"));
		JButton cmdGeneraCodici = new JButton("Genera codici varianti");
		cmdGeneraCodici.addActionListener(e -> generaCodiciVarianti());
		// Row 99 falls after the grid's rows 0 to 8 (eight columns and one box), so the button
		// sits at the bottom; empty GridBagLayout rows take no space.
		riga(barcode.getContentPane(), 99, "", cmdGeneraCodici, null);
		// AU_WEB does not end with STAMPA, so its box reads "Per il sito".
		daoTabbedPane1.addTab("Unita' di misura", griglia(new MaDaArticoliUm(),
				new Object[][] { { "AU_UM", "U.M.", 60, "TEXT" }, { "AU_COEFF", "Coeff. U.M. base", 100, "QTA" },
						{ "AU_NDEC", "Decimali", 60, "NUMERIC_INT" }, { "AU_AUTOUM", "Uso (A/V/G)", 80, "TEXT" }, { "AU_NOTE", "Note", 200, "TEXT" } },
				new String[] { "AU_WEB" }, "AU_UM", "Impostare l'unita' di misura"));
		daoTabbedPane1.addTab("Depositi", griglia(new MaDaArticoliData(),
				new Object[][] { { "AD_CODDEP", "Deposito", 80, "TEXT" }, { "AD_SCOMIN", "Scorta minima", 90, "QTA" },
						{ "AD_SCOMAX", "Scorta massima", 90, "QTA" }, { "AD_LOTTORIOR", "Lotto riordino", 90, "QTA" },
						{ "AD_CODUBIC", "Ubicazione", 90, "TEXT" }, { "AD_CODVAR1", "Var. 1", 60, "TEXT" }, { "AD_CODVAR2", "Var. 2", 60, "TEXT" },
						{ "AD_CODVAR3", "Var. 3", 60, "TEXT" }, { "AD_CODVAR4", "Var. 4", 60, "TEXT" } },
				new String[0], "AD_CODDEP", "Impostare il deposito"));
		// With obbligatorio null, no column matches in griglia, so no weight or size is required.
		daoTabbedPane1.addTab("Pesi e dimensioni", griglia(new MaDaArticoliDett(),
				new Object[][] { { "AT_PESONETTO", "Peso netto", 80, "QTA" }, { "AT_PESOLORDO", "Peso lordo", 80, "QTA" },
						{ "AT_LUNG", "Lunghezza", 80, "QTA" }, { "AT_LARGH", "Larghezza", 80, "QTA" }, { "AT_ALTEZZA", "Altezza", 80, "QTA" },
						{ "AT_CODVAR1", "Var. 1", 60, "TEXT" }, { "AT_CODVAR2", "Var. 2", 60, "TEXT" }, { "AT_CODVAR3", "Var. 3", 60, "TEXT" },
						{ "AT_CODVAR4", "Var. 4", 60, "TEXT" } },
				new String[0], null, null));
		daoTabbedPane1.addTab("Gruppi merceologici", griglia(new MaDaArticoliGruppi(),
				new Object[][] { { "AG_CODGRP", "Gruppo merceologico", 160, "TEXT" } }, new String[0], "AG_CODGRP", "Impostare il gruppo"));
		daoTabbedPane1.addTab("Descrizioni in lingua", griglia(new MaDaArticoliLang(),
				new Object[][] { { "AL_CODLINGUA", "Lingua", 60, "TEXT" }, { "AL_DESCR", "Descrizione", 300, "TEXT" }, { "AL_TITLE", "Titolo", 200, "TEXT" },
						{ "AL_DESCR_EXT", "Descrizione estesa", 300, "TEXT" } },
				new String[0], "AL_CODLINGUA", "Impostare la lingua"));
		// The obligatory field is the percentage, not the first column.
		daoTabbedPane1.addTab("Ricarichi", griglia(new MaDaArticoliRicarichi(),
				new Object[][] { { "AP_CODLIST", "Listino", 100, "TEXT" }, { "AP_PERCRIC", "% ricarico", 80, "PERCENT" },
						{ "AP_ARROTONDA", "Arrotonda a", 80, "PRICE" }, { "AP_CODVAR1", "Var. 1", 60, "TEXT" }, { "AP_CODVAR2", "Var. 2", 60, "TEXT" },
						{ "AP_CODVAR3", "Var. 3", 60, "TEXT" }, { "AP_CODVAR4", "Var. 4", 60, "TEXT" } },
				new String[0], "AP_PERCRIC", "Impostare la percentuale di ricarico"));
		daoTabbedPane1.addTab("Competitor", griglia(new MaDaArticoliCmpAdv(),
				new Object[][] { { "ACA_CODSITO", "Sito", 60, "NUMERIC_INT" }, { "ACA_UID_URL", "Id url", 400, "TEXT" } },
				new String[0], "ACA_CODSITO", "Impostare il sito"));

		// The form's content pane takes the header at the top and the tabs in the centre; the
		// frame gets a fixed size instead of pack.
		JPanel area = daoAnagrafica1.getContentPane();
		area.setLayout(new BorderLayout());
		area.add(testa, BorderLayout.NORTH);
		area.add(daoTabbedPane1, BorderLayout.CENTER);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
		setSize(900, 700);
	}

	/** Griglia di una tabella collegata: un campo per colonna (piu' le caselle indicate) nell'area di riga. */
	private DaoChild griglia(it.dao.data.DaoDataChild data, Object[][] colonne, String[] caselle, String obbligatorio, String messaggio) {
		// Builds one bound edit per column, adds it both to the grid definitions and as a labelled
		// row in the detail panel, then adds the check boxes.
		DaoChild child = new DaoChild();
		child.setDataChild(data);
		JPanel riga = child.getContentPane();
		riga.setLayout(new GridBagLayout());
		int r = 0;
		for (Object[] c : colonne) {
			DaoEdit e = edit((String) c[0], false);
			String tipo = (String) c[3];
			// TEXT columns keep the edit defaults. Any other type sets the data type, with
			// NUMERIC_INT getting an integer mask and QTA, PRICE and PERCENT a real mask.
			if (!tipo.equals("TEXT")) {
				e.setDataType(tipo);
				e.setKeyMaskType(tipo.equals("NUMERIC_INT") ? "NUMERIC_INT" : "NUMERIC_REAL");
			}
			// Only the column whose field equals obbligatorio becomes obligatory; a null value
			// never matches.
			if (c[0].equals(obbligatorio)) {
				e.setObligatory(true);
				e.setObligatoryMessage(messaggio);
			}
			// The first column's edit is marked as the row's first component.
			if (r == 0) {
				child.setFirstComponentRow(e);
			}
			child.addGridColumnDef(new DaoChildGridColumnDefinition(e, (String) c[1], (Integer) c[2], tipo, 0));
			riga(riga, r++, (String) c[1], e, null);
		}
		// Box labels depend only on the suffix: names ending in STAMPA read "Stampa il codice",
		// and all others read "Per il sito".
		for (String f : caselle) {
			riga(riga, r++, "", check(f, f.endsWith("STAMPA") ? "Stampa il codice" : "Per il sito"), null);
		}
		return child;
	}

	/**
	 * Returns the next free row so calls can be chained as r = rigaLink(...).
	 */
	private int rigaLink(JPanel p, int r, String etichetta, String campo, String idSearch, String linkQuery) {
		DaoEdit e = new DaoEdit();
		DaoLabel l = new DaoLabel();
		link(e, campo, idSearch, linkQuery, l);
		riga(p, r, etichetta, e, l);
		return r + 1;
	}

	/**
	 * The search id lets the user pick a value, and the link query fills the label with its
	 * description.
	 */
	private static void link(DaoEdit e, String campo, String idSearch, String linkQuery, DaoLabel l) {
		e.setDbFieldName(campo);
		e.setIdSearch(idSearch);
		e.setLinkQueryId(linkQuery);
		e.setLinkComponent(new JComponent[] { l });
	}

	/**
	 * Every call in this class passes false; obligatory fields are set separately.
	 */
	private static DaoEdit edit(String campo, boolean obbligatorio) {
		DaoEdit e = new DaoEdit();
		e.setDbFieldName(campo);
		e.setObligatory(obbligatorio);
		return e;
	}

	private static DaoEdit numero(String campo, String tipo) {
		DaoEdit e = edit(campo, false);
		e.setDataType(tipo);
		e.setKeyMaskType(tipo.equals("NUMERIC_INT") ? "NUMERIC_INT" : "NUMERIC_REAL");
		return e;
	}

	private static DaoCheckbox check(String campo, String testo) {
		DaoCheckbox c = new DaoCheckbox();
		c.setDbFieldName(campo);
		c.setText(testo);
		c.setValueSelected("S");
		c.setValueUnselected("N");
		return c;
	}

	/**
	 * The label goes in column 0. With a description, the field takes weight 0.3 and the
	 * description column 2 with weight 0.7. Without one, the field spans columns 1 and 2 with
	 * weight 1. The same constraints object is reused, so fill and insets carry over to the
	 * description.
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

	/** Valori proposti per un nuovo articolo: unita' di misura NR e contropartita 1. */
	private void impostaValoriNuovoCodice() {
		// Setting "NR" and then running the link fills the unit label as a lookup would.
		txtUm.setValue("NR");
		txtUm.executeLink();
		// The instanceof check also skips a missing component, because null fails it.
		JComponent contr = daoAnagrafica1.getDaoComponent("AR_IDCONTR");
		if (contr instanceof DaoEdit) {
			((DaoEdit) contr).setValue(Integer.valueOf(1));
		}
		// All seven check boxes from the general tab, including the status ones, start as "N".
		for (String f : new String[] { "AR_ARTDESCR", "AR_NOGIAC", "AR_NOINV", "AR_ELIMINATO", "AR_OBSOLETO", "AR_VM_ACTIVE", "AR_AUTOVEICOLO" }) {
			JComponent c = daoAnagrafica1.getDaoComponent(f);
			if (c instanceof DaoCheckbox) {
				((DaoCheckbox) c).setValue("N");
			}
		}
	}

	/** In inserimento il codice (senza spazi ai lati) non deve esistere gia'. */
	private void controllaInserimento(DaoAnagEventBeforeRecSave evt) {
		// The check runs only when getModo() returns 3.
		if (daoAnagrafica1.getModo() == 3) {
			// The trimmed code is what is checked and then written back. For example, " AB1 " is
			// tested and saved as "AB1". A duplicate shows a message and cancels the save.
			String cod = DaoString.getNotNullString(txtCodice.getValue()).trim();
			if (new MaEnArticolo(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), cod).Exists()) {
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Codice articolo gia' presente.", JOptionPane.INFORMATION_MESSAGE, false,
						true);
				evt.setCancelEvent(true);
				return;
			}
			txtCodice.setValue(cod);
		}
	}

	/** Un articolo movimentato in magazzino non si elimina (se ne puo' impostare lo stato). */
	private void controllaEliminazione(DaoAnagEventBeforeRecDelete evt) {
		// Counts stock movements with this setup filter and trimmed code; any count above zero
		// cancels the deletion.
		DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT COUNT(*) FROM MOV_MAG WHERE MM_FILTER = ? AND MM_CODART = ?");
		dq.addParameter(1, daoAnagrafica1.getSetupFilter());
		dq.addParameter(2, DaoString.getNotNullString(txtCodice.getValue()).trim());
		if (dq.getCountFromQuery() > 0) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Articolo movimentato in magazzino: impostarlo eliminato od obsoleto.",
					JOptionPane.INFORMATION_MESSAGE, false, true);
			evt.setCancelEvent(true);
		}
	}

	/** "%testo" nel codice: ricerca con il testo come filtro. */
	private void ricercaDaCodice(DaoAnagEventBeforeRecFind evt) {
		// For example, "%vite" sets "vite" as the search filter and runs it at once. Codes without
		// "%" or a null search leave the find unchanged.
		String filtro = txtCodice.getString().trim();
		if (filtro.startsWith("%")) {
			DaoSearch search = evt.getDaoSearch();
			if (search != null) {
				search.setFilterValue(filtro.substring(1));
				search.setAutoExecuteFilter(true);
			}
		}
	}

	/**
	 * Codici a barre delle combinazioni della struttura varianti dell'articolo (ART_VAR), del tipo e
	 * con i flag scelti nelle opzioni: si aggiungono quelli che l'articolo non ha per quel tipo e
	 * combinazione.
	 */
	private void generaCodiciVarianti() {
		// Requires getModo() to be 1, a loaded record and a non-empty variant structure; otherwise
		// it shows a message and does nothing.
		String codArt = DaoString.getNotNullString(txtCodice.getValue()).trim();
		String codStru = DaoString.getNotNullString(DaoClassInfo.getDbFieldValue(daoAnagrafica1.getDaoComponent("AR_CODVAR"))).trim();
		if (daoAnagrafica1.getModo() != 1 || !daoAnagrafica1.isRecordLoaded() || codStru.equals("")) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione per un articolo con struttura varianti, in interrogazione.",
					JOptionPane.INFORMATION_MESSAGE, false, true);
			return;
		}
		// The options window is opened with the structure code; its fields TIPO_BCODE, OPZ_CVAR,
		// SEPARATORE, STAMPA and WEB are read below.
		MaMkCreaCodBarVariantiOpz opz = new MaMkCreaCodBarVariantiOpz(codStru, "CVAR");
		DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(opz);
		opz.setVisible(true);
		DaoMask m = opz.getDaoMask();
		// If the options are not confirmed, nothing is generated.
		if (!m.isConfirmed()) {
			return;
		}
		String tipo = DaoString.getNotNullString(DaoClassInfo.getDbFieldValue(m.getDaoComponent("TIPO_BCODE")));
		Connection conn = daoAnagrafica1.getConnection();
		// Each returned row holds a CODE and the variant codes VAR1 to VAR4.
		DaoList codici = MaEnArticolo.generaBarCode(conn, daoAnagrafica1.getSetupFilter(), codArt, codStru, tipo,
				DaoString.getNotNullString(DaoClassInfo.getDbFieldValue(m.getDaoComponent("OPZ_CVAR"))),
				DaoString.getNotNullString(DaoClassInfo.getDbFieldValue(m.getDaoComponent("SEPARATORE"))));
		MaEnArticoloCodiciBarre esistenti = new MaEnArticoloCodiciBarre(conn, codArt);
		for (int z = 0; z < codici.size(); z++) {
			String[] v = new String[4];
			// Null variant codes become empty strings before the existence check and the insert.
			for (int n = 0; n < 4; n++) {
				v[n] = DaoString.getNotNullString(codici.getValue(z, "VAR" + (n + 1)));
			}
			// A barcode that already exists for this item, type and combination is skipped, so
			// running again adds only the missing ones.
			if (new MaEnArticoloCodiceBarre(conn, codArt, tipo, v[0], v[1], v[2], v[3]).Exists()) {
				continue;
			}
			MaEnArticoloCodiceBarre riga = esistenti.AddItem(tipo, v[0], v[1], v[2], v[3]);
			riga.SetField("AB_CODBAR", codici.getValue(z, "CODE"));
			riga.SetField("AB_UM", txtUm.getValue());
			riga.SetField("AB_STAMPA", DaoClassInfo.getDbFieldValue(m.getDaoComponent("STAMPA")));
			riga.SetField("AB_WEB", DaoClassInfo.getDbFieldValue(m.getDaoComponent("WEB")));
			// The first failed save stops the loop; rows saved before it stay.
			if (!riga.Save()) {
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Codice a barre non salvato: " + codici.getValue(z, "CODE"),
						JOptionPane.ERROR_MESSAGE, false, true);
				break;
			}
		}
		// The record is reloaded even after a failed save, so the barcode grid reflects what was
		// written.
		daoAnagrafica1.recLoad();
	}
}
