/*
 * Edits the company's fixed settings, which are spread over two tables, COD_FISSI and COD_FISSI_2,
 * on one tabbed form. SCHEDE drives the layout: for each tab, pannello looks up every listed
 * column in the schema, first in COD_FISSI and then in COD_FISSI_2. For each column, aggiungiCampo
 * builds a checkbox, a combo or a typed text field. The DaoAnagrafica loads and saves the
 * COD_FISSI fields itself. The COD_FISSI_2 fields are collected in p_campi2 and handled by the
 * after-load and after-save handlers, which find their row through the same setup filter value.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.vmart.dialog.ps.VeMkPsCategCli;
import it.dao.atlantis.vmart.dialog.ps.VeMkPsCodIva;
import it.dao.atlantis.vmart.dialog.ps.VeMkPsPagamenti;
import it.dao.atlantis.vmart.dialog.ps.VeMkPsStatiOrdine;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoDbComponent;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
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
import it.dao.data.DaoData;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Codici fissi della ditta corrente (Archivi -> Impostazioni -> Codici fissi -> Codici fissi): la
 * riga della ditta in COD_FISSI e quella in COD_FISSI_2, in schede per modulo. Etichette e tipi
 * dei campi sono quelli delle colonne nello schema; i codici hanno la loro ricerca e la
 * decodifica. I flag S/N sono caselle che salvano "S" o "N". La riga di COD_FISSI e' quella
 * dell'anagrafica (chiave: la sola ditta); quella di COD_FISSI_2 e' letta dopo il caricamento e
 * scritta dopo il salvataggio.
 */
@SuppressWarnings("serial")
public class BaAnFissi extends JInternalFrame {

	/** Schede: titolo, poi le colonne ("COLONNA" o "COLONNA:RICERCA" o "COLONNA:RICERCA:DECODIFICA"). */
	private static final String[][] SCHEDE = {
			{ "Contabilita'", "FS_CAUBILAPE:CAU_CONT", "FS_PDCBILAPE:PDC_SOTCONT", "FS_CAUBILCHI:CAU_CONT", "FS_PDCBILCHI:PDC_SOTCONT",
					"FS_PDCPP:PDC_SOTCONT", "FS_PDCUTIL:PDC_SOTCONT", "FS_PDCPERD:PDC_SOTCONT", "FS_CAUINCACC:CAU_CONT",
					"FS_PDCINCACC:PDC_SOTCONT", "FS_PDCOMAG:PDC_SOTCONT", "FS_PDCIVAOMAG:PDC_SOTCONT", "FS_PARTITE", "FS2_FORZA_PART",
					"FS2_PROGRESS_MAN", "FS2_VALUTE_ESTERE", "FS2_SEPAIDCRED" },
			{ "IVA", "FS_PERIODIVA", "FS_MAGGIVA", "FS_NAZIONE", "FS_COMPILANTE", "FS2_IVA_CONCESS", "FS2_IVA_MULTIATT", "FS2_BLOCCA_REGACQ",
					"FS2_CHKFATTSOGG", "FS2_DICSPLITPAY_DOC" },
			{ "Documenti", "FS_CODCONTROP:CONTROP_AV", "FS_CODARTDESC:ART_ANAG", "FS_TIPMERCE:TIPI_MERCE", "FS2_CODLINGUA:LINGUE",
					"FS_BLOCCADDT_FATT", "FS_FATTDEPO", "FS2_CAMBIO_CAUS", "FS2_DELRIGHEVUOTE", "FS2_DISABLE_SAVENEW", "FS2_DOC_ARTDOPPI",
					"FS2_DOC_NOENDCR", "FS2_FATT_RIFIMP", "FS2_FATT_RIFIMPCLI", "FS_DOC_BASEDIR",
					"FS_CODCAT_IMGPRI:DOCU_CATEGORIE_ID:DOCU_CATEGORIE_DEC", "FS2_HELP_URL" },
			{ "Magazzino", "FS_CODDEP:DEPOSITI_ID:DEPOSITI_ID_DEC", "FS_STORMAG", "FS_MAGCOSTI1", "FS_MAGCOSTI2", "FS_MAGCOSTI3",
					"FS_MAGCOSTI4", "FS_MAGCOSTI5", "FS_MAGCOSTI6", "FS_MAGCOSTI7", "FS_MAGCOSTI8" },
			{ "Cassa", "FS_RG_ATTIVA", "FS_RG_ARTSCONTO:ART_ANAG", "FS_RG_MSG1", "FS_RG_MSG2", "FS_RG_MSG3", "FS_RG_MSG4",
					"FS2_BARCODE_START", "FS2_BARCODE_END", "FS2_REP1_ATTIVO", "FS2_REP1_DESC", "FS2_REP1_ART:ART_ANAG", "FS2_REP2_ATTIVO",
					"FS2_REP2_DESC", "FS2_REP2_ART:ART_ANAG", "FS2_REP3_ATTIVO", "FS2_REP3_DESC", "FS2_REP3_ART:ART_ANAG",
					"FS2_REP4_ATTIVO", "FS2_REP4_DESC", "FS2_REP4_ART:ART_ANAG" },
			{ "Sito SS", "FS_SS_ATTIVA", "FS_SS_MYSQLDRIVER", "FS_SS_MYSQLURL", "FS_SS_USER", "FS_SS_PWD", "FS_SS_CAUVEN:CAUSALI_DOC",
					"FS_SS_CODDEP:DEPOSITI_ID:DEPOSITI_ID_DEC", "FS_SS_CODLIST:LISTINI_ID:LISTINI_DEC", "FS_SS_CODPAG",
					"FS_SS_CODSPESA:SPESE", "FS_SS_CODIVA:COD_IVA", "FS_SS_CODMONO:CAU_MONO", "FS_SS_IDCONTR:CONTROP_ID_AV:",
					"FS_SS_NREP", "FS_SS_ARTUM:UNITA_MIS", "FS_SS_ARTSCONTO:ART_ANAG", "FS_SS_ARTCANC:ART_ANAG", "FS_SS_CHKDISPON",
					"FS_SS_CHKGIAC" },
			{ "Sito VM", "FS_VM_ATTIVA", "FS_VM_SAFESYNCRO", "FS_VM_CAUVEN:CAUSALI_DOC", "FS_VM_CAURETP:CAUSALI_DOC",
					"FS_VM_CAURETM:CAUSALI_DOC", "FS_VM_CODDEP:DEPOSITI_ID:DEPOSITI_ID_DEC", "FS_VM_ARTCANC:ART_ANAG" },
			{ "Sito VM2", "FS_VM2_ATTIVA", "FS_VM2_PREFTAB", "FS_VM2_SYNCROHTTP", "FS_VM2_SYNCROHTTP_URL", "FS_VM2_SYNCROHTTP_KEY",
					"FS_VM2_SYNCRONOTRIGGER", "FS_VM2_SYNCRONOTRIGGER_GG", "FS_VM2_CAUVEN:CAUSALI_DOC", "FS_VM2_CAUVENORD:CAUSALI_DOC",
					"FS_VM2_CAURETP:CAUSALI_DOC", "FS_VM2_CAURETM:CAUSALI_DOC", "FS_VM2_CODDEP:DEPOSITI_ID:DEPOSITI_ID_DEC",
					"FS_VM2_ARTSCONTO:ART_ANAG", "FS_VM2_ARTCANC:ART_ANAG" },
			{ "Sito PS", "FS2_PS_ATTIVA", "FS2_PS_SITEID", "FS2_PS_PREFTAB", "FS2_PS_SYNCROHTTP_URL", "FS2_PS_SYNCROHTTP_KEY",
					"FS2_PS_SYNCRO_GG", "FS2_PS_INTEGRUPDATE", "FS2_PS_CAUVEN:CAUSALI_DOC", "FS2_PS_CAUVENORD:CAUSALI_DOC",
					"FS2_PS_CODDEP:DEPOSITI_ID:DEPOSITI_ID_DEC", "FS2_PS_CODLIST:LISTINI_ID:LISTINI_DEC", "FS2_PS_CODSPESA:SPESE",
					"FS2_PS_CODIVA:COD_IVA", "FS2_PS_CODMONO:CAU_MONO", "FS2_PS_IDCONTR:CONTROP_ID_AV:", "FS_PS_ARTUM:UNITA_MIS",
					"FS2_PS_ARTUM:UNITA_MIS", "FS2_PS_ARTSCONTO:ART_ANAG", "FS2_PS_ARTCANC:ART_ANAG", "FS2_PS_CHKDISPON", "FS2_PS_CHKGIAC",
					"FS2_PS_DEST", "FS2_PS_IMGART", "FS2_PS_DELSTATE", "FS2_PS_CATCLI", "FS2_PS_MULTICODIVA", "FS2_PS_TABPAGA",
					"FS2_PS_PRE_SCRIPT", "FS2_PS_POST_SCRIPT" } };

	/**
	 * Form engine that loads, saves and navigates the COD_FISSI row; its content pane holds the
	 * tabs.
	 */
	private DaoAnagrafica daoAnagrafica1;
	private DaoTabbedPane daoTabbedPane1;
	/** i campi delle colonne di COD_FISSI_2 */
	private final List<DaoDbComponent> p_campi2 = new ArrayList<DaoDbComponent>();
	/**
	 * Schema of COD_FISSI_2, read once in initComponents; the save handler takes each field's SQL
	 * type from it, so every component in p_campi2 must match one of its columns.
	 */
	private DaoSchemaTable p_tabella2;

	/**
	 * initComponents must run first, since it creates daoAnagrafica1, to which the data setup
	 * below is attached.
	 */
	public BaAnFissi() {
		initComponents();
		DaoData dd = new DaoData();
		dd.setTable("COD_FISSI");
		// la riga e' quella della ditta: la sola chiave e' il campo ditta
		dd.setPrimaryKeyFld(new String[0]);
		// The setup filter value, read back with getSetupFilter, also selects the COD_FISSI_2 row
		// through FS2_FILTER when loading and saving.
		dd.setSetupFilterField("FS_FILTER");
		daoAnagrafica1.setDaoData(dd);
		// An empty start key map matches the empty key list above.
		daoAnagrafica1.setStartKeyValue(new Hashtable<String, Object>());
	}

	private void initComponents() {
		daoAnagrafica1 = new DaoAnagrafica();
		daoTabbedPane1 = new DaoTabbedPane();
		daoAnagrafica1.setContainerTitle("Codici fissi");
		daoAnagrafica1.setHeplId(1085);
		// Only the after-load and after-save events do any work; every other handler is empty.
		daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
			public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
			}
			public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
			}
			public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
			}
			public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
			}
			public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
			}
			public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
			}
			public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
				daoAnagrafica1DaoEventAfterRecLoad(evt);
			}
			public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
				daoAnagrafica1DaoEventAfterRecSave(evt);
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
			}
			public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
			}
			public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
			}
			public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
			}
			public void daoEventLoad(DaoAnagEventLoad evt) {
			}
			public void daoEventUnload(DaoAnagEventUnload evt) {
			}
			public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
			}
		});

		// The schema comes from the shared application container over the singleton connection,
		// once per frame; every field's label, type and size are taken from it.
		DaoSchemaTableContainer schema = DaoSingletonObjectProvider.getApplicationSchemaContainer(DaoSingletonObjectProvider.getConnection())
				.getSchemaContainer();
		p_tabella2 = schema.getTable("COD_FISSI_2");
		// Tabs are added in SCHEDE order; pannello searches COD_FISSI before COD_FISSI_2, so a
		// column present in both is bound to COD_FISSI and stays out of p_campi2.
		for (String[] scheda : SCHEDE) {
			daoTabbedPane1.addTab(scheda[0], pannello(scheda, p_campi2, schema.getTable("COD_FISSI"), p_tabella2));
		}
		// This runs after all panels are built because tabellaPs reads the field's GridBag row
		// from its parent panel; matches needs the whole name to fit, so only these four PS
		// columns get a table button, and the cast assumes they were built as text fields.
		for (DaoDbComponent c : p_campi2) {
			if (c.getDbFieldName().matches("FS2_PS_(CATCLI|MULTICODIVA|TABPAGA|DELSTATE)")) {
				tabellaPs((DaoEdit) c);
			}
		}
		daoAnagrafica1.getContentPane().setLayout(new java.awt.BorderLayout());
		daoAnagrafica1.getContentPane().add(daoTabbedPane1, "Center");
		getContentPane().add(daoAnagrafica1, "Center");
		setBounds(0, 0, 760, 560);
	}

	/**
	 * Il pannello di una scheda (titolo, poi le colonne) con i campi delle colonne, una per riga:
	 * ogni colonna e' cercata nelle tabelle nell'ordine dato; i campi delle colonne delle tabelle
	 * dopo la prima vanno in altri.
	 */
	static JScrollPane pannello(String[] scheda, List<DaoDbComponent> altri, DaoSchemaTable... tabelle) {
		// z starts at 1 because index 0 is the tab title; column z goes on grid row z-1.
		JPanel pnl = new JPanel(new GridBagLayout());
		for (int z = 1; z < scheda.length; z++) {
			// The -1 limit keeps trailing empty parts, so "FS_SS_IDCONTR:CONTROP_ID_AV:" splits
			// into three parts with an empty third, which aggiungiCampo reads as a search with no
			// decode label.
			String[] campo = scheda[z].split(":", -1);
			int t = 0;
			// Each column must exist in one of the tables; t ends as the index of the first table
			// that holds it.
			while (tabelle[t].getField(campo[0]) == null) {
				t++;
			}
			JComponent c = aggiungiCampo(pnl, z - 1, tabelle[t].getField(campo[0]), campo);
			// Only columns found past the first table are handed back in altri, to be loaded and
			// saved separately.
			if (t > 0) {
				altri.add((DaoDbComponent) c);
			}
		}
		// A filler label on row scheda.length, one past the last field row, takes all the extra
		// vertical space so the fields stay packed at the top.
		GridBagConstraints fine = new GridBagConstraints();
		fine.gridy = scheda.length;
		fine.weighty = 1;
		pnl.add(new JLabel(), fine);
		return new JScrollPane(pnl);
	}

	/**
	 * Il campo della colonna nella riga indicata del pannello: casella per i flag S/N, scelta
	 * M/T per la periodicita' IVA, altrimenti campo del tipo della colonna con la sua ricerca e
	 * la decodifica.
	 */
	private static JComponent aggiungiCampo(JPanel pnl, int riga, DaoSchemaField fld, String[] campo) {
		// The schema description serves both as the label text and, through its last four
		// characters, as the choice of control.
		String descr = fld.getFieldDescription();
		JComponent c;
		// A description ending in " S/N" gets a checkbox, and substring drops those 4 characters
		// (space, S, slash, N) from the label.
		if (descr.endsWith(" S/N")) {
			DaoCheckbox chk = new DaoCheckbox();
			chk.setDbFieldName(fld.getFieldName());
			descr = descr.substring(0, descr.length() - 4);
			c = chk;
		} else if (descr.endsWith(" M/T")) {
			DaoCombobox cmb = new DaoCombobox();
			cmb.setDbFieldName(fld.getFieldName());
			// List texts and stored values pair up by position: "Mensile" saves M, "Trimestrale"
			// saves T, and " - " saves the blank value.
			cmb.setListData(new String[] { " - ", "Mensile", "Trimestrale" });
			cmb.setListValue(new String[] { "", "M", "T" });
			descr = descr.substring(0, descr.length() - 4);
			c = cmb;
		} else {
			DaoEdit txt = new DaoEdit();
			txt.setDbFieldName(fld.getFieldName());
			// SQL types not listed, such as VARCHAR, fall through to plain text limited to the
			// column size.
			switch (fld.getFieldType()) {
			case Types.DATE:
				txt.setDataType("DATE");
				txt.setKeyMaskType("DATE");
				break;
			case Types.INTEGER:
				txt.setDataType("NUMERIC_INTEGER");
				txt.setKeyMaskType("NUMERIC_INT");
				break;
			case Types.DECIMAL:
			case Types.DOUBLE:
				txt.setDataType("AMOUNT");
				txt.setKeyMaskType("NUMERIC_REAL");
				break;
			default:
				txt.setDataType("TEXT");
				txt.setMaxLength(fld.getFieldSize());
			}
			// Width in characters: a VARCHAR(50) gets min(50,30)=30, a VARCHAR(1) gets max(3,1)=3,
			// and every other type gets 9.
			txt.setColumns(fld.getFieldType() == Types.VARCHAR ? Math.max(3, Math.min(fld.getFieldSize(), 30)) : 9);
			// The second part names the search; the decode query is the third part when present,
			// otherwise the search name plus _DEC (CAU_CONT gives CAU_CONT_DEC), and an empty
			// third part means no decode label.
			if (campo.length > 1) {
				txt.setIdSearch(campo[1]);
				String decodifica = campo.length > 2 ? campo[2] : campo[1] + "_DEC";
				if (decodifica.length() > 0) {
					DaoLabel lbl = new DaoLabel();
					txt.setLinkComponent(new DaoLabel[] { lbl });
					txt.setLinkQueryId(decodifica);
					// The decode label sits in grid column 2 of the same row.
					pnl.add(lbl, vincolo(2, riga, 1));
				}
			}
			c = txt;
		}
		// Labels go in column 0 and controls in column 1; only text fields over 30 characters get
		// horizontal weight, so only they stretch with the panel.
		pnl.add(new JLabel(descr), vincolo(0, riga, 0));
		pnl.add(c, vincolo(1, riga, c instanceof DaoEdit && fld.getFieldSize() > 30 ? 1 : 0));
		return c;
	}

	/**
	 * Builds constraints for one left-aligned grid cell with small margins; a positive weight also
	 * makes the cell fill horizontally.
	 */
	static GridBagConstraints vincolo(int colonna, int riga, double peso) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = colonna;
		gbc.gridy = riga;
		gbc.weightx = peso;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = peso > 0 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
		gbc.insets = new Insets(2, 6, 2, 6);
		return gbc;
	}

	/**
	 * Le tabelle di corrispondenza del sito PS (categorie clienti, codici IVA, pagamenti, stati
	 * ordine cancellato) si compongono nella loro finestra, aperta dal bottone accanto al campo
	 * con il suo valore; confermata, il campo prende la tabella composta.
	 */
	private void tabellaPs(final DaoEdit txt) {
		DaoButton cmd = new DaoButton();
		cmd.setText("Tabella...");
		// Each click opens a new dialog on the field's current text, picking the dialog class by
		// column name; any name other than the first three gets the order-state dialog.
		cmd.addActionListener(e -> {
			String dati = txt.getString();
			String campo = txt.getDbFieldName();
			DaoModalInternalFrame dlg = campo.equals("FS2_PS_CATCLI") ? new VeMkPsCategCli(dati)
					: campo.equals("FS2_PS_MULTICODIVA") ? new VeMkPsCodIva(dati)
							: campo.equals("FS2_PS_TABPAGA") ? new VeMkPsPagamenti(dati) : new VeMkPsStatiOrdine(dati);
			DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(dlg);
			dlg.setVisible(true);
			// The result is read right after setVisible returns; for an unconfirmed dialog the
			// early return leaves the field's value and changed flag untouched.
			if (dlg instanceof VeMkPsCategCli && ((VeMkPsCategCli) dlg).getDaoMask().isConfirmed()) {
				txt.setValue(((VeMkPsCategCli) dlg).getData());
			} else if (dlg instanceof VeMkPsCodIva && ((VeMkPsCodIva) dlg).getDaoMask().isConfirmed()) {
				txt.setValue(((VeMkPsCodIva) dlg).getData());
			} else if (dlg instanceof VeMkPsPagamenti && ((VeMkPsPagamenti) dlg).getDaoMask().isConfirmed()) {
				txt.setValue(((VeMkPsPagamenti) dlg).getData());
			} else if (dlg instanceof VeMkPsStatiOrdine && ((VeMkPsStatiOrdine) dlg).getDaoMask().isConfirmed()) {
				txt.setValue(((VeMkPsStatiOrdine) dlg).getData());
			} else {
				return;
			}
			// Marks the field as edited, as typing into it would.
			txt.setChanged(true);
		});
		// Puts the button in column 2 of the field's own row, taken from the field's GridBag
		// constraints, so the field must already be in its panel when this runs.
		txt.getParent().add(cmd, vincolo(2, ((GridBagLayout) txt.getParent().getLayout()).getConstraints(txt).gridy, 0));
	}

	/** Dopo la riga di COD_FISSI legge quella di COD_FISSI_2 nei suoi campi. */
	private void daoAnagrafica1DaoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
		// The setup filter of the current anagrafica picks the single COD_FISSI_2 row.
		DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT * FROM COD_FISSI_2 WHERE FS2_FILTER = ?");
		dq.addParameter(1, daoAnagrafica1.getSetupFilter());
		Hashtable<String, Object> row = dq.getRowHasHashtable();
		dq.close();
		for (DaoDbComponent c : p_campi2) {
			// When no row is found, every COD_FISSI_2 field is set to null.
			c.setValue(row == null ? null : row.get(c.getDbFieldName()));
			// Resetting the changed flag keeps loaded values from counting as user edits; fields
			// with a decode link re-run it to refresh their label.
			c.setChanged(false);
			if (c instanceof DaoEdit && ((DaoEdit) c).hasLink()) {
				((DaoEdit) c).executeLink(true, false);
			}
		}
	}

	/**
	 * Dopo il salvataggio di COD_FISSI scrive la riga di COD_FISSI_2 (creandola se manca) e fa
	 * rileggere i codici fissi al programma.
	 */
	private void daoAnagrafica1DaoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
		// Every field in p_campi2 is written, changed or not, keyed by the same setup filter, each
		// with the SQL type of its column in COD_FISSI_2.
		Connection conn = daoAnagrafica1.getConnection();
		DaoQueryDML dml = new DaoQueryDML(conn, "COD_FISSI_2");
		dml.addKey(new KeyValue("FS2_FILTER", Types.VARCHAR, daoAnagrafica1.getSetupFilter()));
		for (DaoDbComponent c : p_campi2) {
			dml.addField(new FieldValue(c.getDbFieldName(), p_tabella2.getField(c.getDbFieldName()).getFieldType(), c.getValue()));
		}
		// A failed write only shows a message; the settings reload that follows still runs.
		if (!dml.executeUpdate(true)) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Codici fissi (COD_FISSI_2) non salvati", 2, false, true);
		}
		((Main) DaoSingletonObjectProvider.getJMainFrame()).resetImpostazioniDatiFissi();
	}
}
