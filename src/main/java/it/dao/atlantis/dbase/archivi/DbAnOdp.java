/*
 * Shows and edits production orders: header fields bound to OP_ columns and product rows bound to
 * OPC_ columns in a DaoChild grid, both hosted by one DaoAnagrafica record form. After the form
 * adds, changes, clears, deletes, loads or saves a record, the form listener calls
 * impostaPannelli. impostaPannelli reads the impegno and carico numbers linked to the order and
 * the TO_MODO of its order type, then sets the "Produzione" labels and buttons. Before a save, the
 * order date must fall in the main frame's esercizio and the order must have at least one row; a
 * delete is refused once an impegno or carico exists. creaOdp builds an unsaved order from
 * DatiCorpo rows and takes the origin reference from the last setRiferimentoDocumentoOrigine call,
 * so that setter must run first.
 */
package it.dao.atlantis.dbase.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.dbase.data.DbDaOdp;
import it.dao.atlantis.dbase.data.DbDaOdpChild;
import it.dao.atlantis.dbase.data.entity.DbEnTipiOdp;
import it.dao.atlantis.dbase.dialog.DbMkCheckFattibilita;
import it.dao.atlantis.dbase.dialog.DbMkGenCarico;
import it.dao.atlantis.dbase.dialog.DbMkGenImpegno;
import it.dao.atlantis.dbase.proc.DbPrUtil;
import it.dao.atlantis.dbase.util.DatiCorpo;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoLabel;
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
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

/**
 * Ordini di produzione (ODP_T / ODP_C): testata con tipo ordine, depositi del prodotto finito e
 * dei componenti, documento di origine, e righe dei prodotti da produrre. Dall'ordine si generano
 * l'impegno dei componenti (tipi ordine con modalita' I) e il carico di produzione, che il
 * pannello "Produzione" mostra e apre. Un ordine puo' nascere da un documento (BaAnDoc) con
 * {@link #setRiferimentoDocumentoOrigine} e {@link #creaOdp}.
 */
public class DbAnOdp extends JInternalFrame {

	/**
	 * These four fields hold the origin reference for the next creaOdp call and start empty.
	 * creaOdp tests only p_tipoDocOr, so if the setter was never called the new order gets no
	 * origin fields and no generated description.
	 */
	private String p_tipoDocOr = "";
	private String p_eserDocOr = "";
	private String p_serieDocOr = "";
	private String p_numDocOr = "";

	/**
	 * daoAnagrafica1 is the record form for the order header; daoChild1 is the row grid it
	 * contains. The constructor gives daoAnagrafica1 a DbDaOdp and daoChild1 a DbDaOdpChild.
	 */
	private DaoAnagrafica daoAnagrafica1;
	private DaoChild daoChild1;
	private DaoEdit txtNumero;
	private DaoEdit txtData;
	private DaoEdit txtDescr;
	private DaoCombobox cmbTipo;
	private DaoEdit txtDepPf;
	private DaoLabel lblDepPf;
	private DaoEdit txtDepCmp;
	private DaoLabel lblDepCmp;
	private DaoEditArea txtNote;
	private DaoEdit txtTabOr;
	private DaoEdit txtEserOr;
	private DaoEdit txtNumOr;
	private DaoEdit txtSerieOr;
	private JButton cmdApriDocOr;
	private DaoEdit txtCodArt;
	private DaoLabel lblDescArt;
	private DaoEdit txtCodStru;
	private DaoEdit txtQta;
	private DaoEdit txtVar1;
	private DaoEdit txtVar2;
	private DaoEdit txtVar3;
	private DaoEdit txtVar4;
	private JLabel lblImpegno;
	private JLabel lblCarico;
	private JButton cmdGenImpegno;
	private JButton cmdApriImpegno;
	private JButton cmdGenCarico;
	private JButton cmdApriCarico;
	private JButton cmdFattibilita;

	/**
	 * With a null start value the window opens without a start key, so no order is preloaded.
	 */
	public DbAnOdp() {
		this(null);
	}

	/** Con startvalue (es. OP_NUMODP) la finestra si apre sull'ordine indicato. */
	public DbAnOdp(Hashtable<String, Object> startvalue) {
		// initComponents must run first because it creates daoAnagrafica1, daoChild1 and every
		// field that the following lines dereference.
		initComponents();
		daoAnagrafica1.setDaoData(new DbDaOdp());
		daoChild1.setDataChild(new DbDaOdpChild());
		// The number of quantity decimals is read from the setup filter and is used only for the
		// Qta grid column.
		int nDec = DbPrUtil.getNumDecimalQta(DaoSingletonObjectProvider.getSetupFilter());
		// Each definition ties a row component to a grid column with its header, width, data type
		// and decimals. txtCodStru has no column, so the variant structure is held per row but
		// never shown in the grid.
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCodArt, "Articolo", 120, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescArt, "Descrizione", 300, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtVar1, "Var. 1", 70, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtVar2, "Var. 2", 70, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtVar3, "Var. 3", 70, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtVar4, "Var. 4", 70, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtQta, "Qta", 80, "NUMERIC_DOUBLE", nDec));
		// A start value such as one carrying OP_NUMODP is passed to the form as its start key;
		// when it is null this step is skipped.
		if (startvalue != null) {
			daoAnagrafica1.setStartKeyValue(startvalue);
		}
		// This runs last so the panel matches the form's state after the start key is set; when no
		// record is loaded, every generate and open button is disabled.
		impostaPannelli();
	}

	/** Documento da cui nasce l'ordine: compila i riferimenti del nuovo ordine creato con creaOdp. */
	public void setRiferimentoDocumentoOrigine(String tipoDoc, String esercizio, String serie, String numero) {
		p_tipoDocOr = DaoString.getNotNullString(tipoDoc);
		p_eserDocOr = DaoString.getNotNullString(esercizio);
		p_serieDocOr = DaoString.getNotNullString(serie);
		p_numDocOr = DaoString.getNotNullString(numero);
	}

	/**
	 * Nuovo ordine (da salvare) con una riga per ogni articolo a distinta base: data odierna, tipo
	 * ordine predefinito e riferimenti del documento di origine.
	 */
	public void creaOdp(ArrayList<DatiCorpo> righe) {
		// The header map is keyed by database column name and is handed to azione_carica as the
		// values of the new order.
		Hashtable<String, Object> testa = new Hashtable<String, Object>();
		testa.put("OP_DATODP", new Date());
		// The default order type may be empty. In that case OP_CODTIPO is left out, and cmbTipo,
		// which is obligatory, must be filled by the user before the order can be saved.
		String tipo = DbPrUtil.getDefaultTipoODP(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());
		if (!tipo.isEmpty()) {
			testa.put("OP_CODTIPO", tipo);
		}
		// Origin fields and the description are written only when an origin type is set. With type
		// FT, number 12 and series A, the description reads "Da documento FT n. 12/A es. "
		// followed by the stored esercizio.
		if (!p_tipoDocOr.isEmpty()) {
			testa.put("OP_DOCTABLE_OR", p_tipoDocOr);
			testa.put("OP_ESERCIZIO_OR", p_eserDocOr);
			testa.put("OP_NUMDOC_OR", p_numDocOr);
			testa.put("OP_SERIEDOC_OR", p_serieDocOr);
			testa.put("OP_DESCR", "Da documento " + p_tipoDocOr + " n. " + p_numDocOr + "/" + p_serieDocOr + " es. " + p_eserDocOr);
		}
		// The header is loaded before the rows so the rows are added to this new order.
		daoAnagrafica1.azione_carica(testa);
		// Each DatiCorpo becomes one grid row, and a null qta is stored as 0. An empty list still
		// yields a header with no rows, which controllaData then rejects at save.
		for (DatiCorpo r : righe) {
			Hashtable<String, Object> riga = new Hashtable<String, Object>();
			riga.put("OPC_CODART", DaoString.getNotNullString(r.codArt));
			riga.put("OPC_CODVAR1", DaoString.getNotNullString(r.codVar1));
			riga.put("OPC_CODVAR2", DaoString.getNotNullString(r.codVar2));
			riga.put("OPC_CODVAR3", DaoString.getNotNullString(r.codVar3));
			riga.put("OPC_CODVAR4", DaoString.getNotNullString(r.codVar4));
			riga.put("OPC_CODSTRUVAR", DaoString.getNotNullString(r.codStruttVarianti));
			riga.put("OPC_QTA", r.qta == null ? 0d : r.qta);
			daoChild1.rowAdd(riga);
		}
		// The order is only marked as needing a save and is not written here, so the before-save
		// checks still apply when the user saves it.
		daoAnagrafica1.setSalvareDati(true);
	}

	/**
	 * Aggiorna il pannello "Produzione" con l'impegno e il carico dell'ordine caricato: l'impegno
	 * si genera solo per i tipi ordine con modalita' I e prima del carico; il carico solo una volta
	 * e, con modalita' I, dopo l'impegno.
	 */
	public void impostaPannelli() {
		// Counts are looked up only when a record is loaded and the form mode is 1. Otherwise
		// numImp and numCar stay 0 and conImpegno stays false, the labels read "Impegno non
		// previsto" and "Carico da generare", and every action button is disabled.
		boolean caricato = daoAnagrafica1.isRecordLoaded() && daoAnagrafica1.getModo() == 1;
		long numImp = 0;
		long numCar = 0;
		boolean conImpegno = false;
		if (caricato) {
			// Each lookup returns the number of the impegno or carico generated from this order;
			// the checks below treat 0 as none generated.
			Long numOdp = DaoNumeric.toLong(txtNumero.getValue());
			numImp = DbPrUtil.getImpComponentiDaODP(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), numOdp);
			numCar = DbPrUtil.getCarProduzioneDaODP(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), numOdp);
			// The order type is loaded from the code in the combo. A TO_MODO of "I" means the
			// components must be committed through an impegno before the carico can be generated.
			DbEnTipiOdp enTipo = new DbEnTipiOdp(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(),
					DaoString.getNotNullString(cmbTipo.getValue()));
			conImpegno = DaoString.getNotNullString(enTipo.GetField("TO_MODO", "")).equals("I");
		}
		// Worked case for a type with mode I: with no impegno and no carico, the label reads
		// "Impegno da generare", Genera impegno is on and Genera carico is off. Once impegno 15
		// exists, the label reads "Impegno n. 15", Apri impegno and Genera carico turn on, and
		// Genera impegno turns off.
		lblImpegno.setText(numImp > 0 ? "Impegno n. " + numImp : (conImpegno ? "Impegno da generare" : "Impegno non previsto"));
		lblCarico.setText(numCar > 0 ? "Carico n. " + numCar : "Carico da generare");
		// Requiring numCar == 0 stops an impegno from being generated after the carico already
		// exists.
		cmdGenImpegno.setEnabled(caricato && conImpegno && numImp == 0 && numCar == 0);
		cmdApriImpegno.setEnabled(numImp > 0);
		cmdGenCarico.setEnabled(caricato && numCar == 0 && (!conImpegno || numImp > 0));
		cmdApriCarico.setEnabled(numCar > 0);
		cmdFattibilita.setEnabled(caricato);
		// Apri documento is enabled only when the order has a non-blank origin document number.
		cmdApriDocOr.setEnabled(caricato && !txtNumOr.getString().trim().isEmpty());
	}

	/**
	 * The dialog receives the order number from the header field and this frame, and is added to
	 * the main desktop pane before it is shown.
	 */
	private void generaImpegno() {
		DbMkGenImpegno dlg = new DbMkGenImpegno(DaoNumeric.toLong(txtNumero.getValue()), this);
		DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(dlg);
		dlg.setVisible(true);
	}

	private void generaCarico() {
		DbMkGenCarico dlg = new DbMkGenCarico(DaoNumeric.toLong(txtNumero.getValue()), this);
		DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(dlg);
		dlg.setVisible(true);
	}

	/** Controllo fattibilita' dell'ordine: componenti necessari contro esistenza o disponibilita' nel deposito componenti. */
	private void controllaFattibilita() {
		// The components depot is taken from the header field as currently shown, which may
		// include an edit that has not been saved yet.
		DbMkCheckFattibilita dlg = new DbMkCheckFattibilita(DaoNumeric.toLong(txtNumero.getValue()));
		dlg.setDepositoComponenti(txtDepCmp.getString());
		DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(dlg);
		dlg.setVisible(true);
	}

	/**
	 * The impegno number is looked up again at click time instead of reusing the value computed by
	 * impostaPannelli.
	 */
	private void apriImpegno() {
		Long numOdp = DaoNumeric.toLong(txtNumero.getValue());
		DbPrUtil.openImpComponenti(this, DbPrUtil.getImpComponentiDaODP(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), numOdp));
	}

	/**
	 * Like apriImpegno, this looks up the current carico number for the order shown and opens that
	 * carico.
	 */
	private void apriCarico() {
		Long numOdp = DaoNumeric.toLong(txtNumero.getValue());
		DbPrUtil.openCarProduzione(this, DbPrUtil.getCarProduzioneDaODP(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), numOdp));
	}

	/**
	 * Arguments are passed in the order table, esercizio, number, series, which differs from the
	 * tipo, esercizio, serie, numero order of setRiferimentoDocumentoOrigine.
	 */
	private void apriDocOrigine() {
		UtUtilDoc.openDoc(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), txtTabOr.getString().trim(),
				txtEserOr.getString().trim(), txtNumOr.getString().trim(), txtSerieOr.getString().trim());
	}

	/** La data dell'ordine deve cadere nell'esercizio corrente. */
	private void controllaData(DaoAnagEventBeforeRecSave evt) {
		// A null date returns before both checks, including the row check, so that save depends on
		// the obligatory flag of txtData.
		Date d = (Date) txtData.getValue();
		if (d == null) {
			return;
		}
		java.util.GregorianCalendar cal = new java.util.GregorianCalendar();
		cal.setTime(d);
		// The calendar year is turned into decimal text and compared with the trimmed esercizio of
		// the main frame. A null esercizio skips the year check and goes straight to the row
		// check.
		String esercizio = ((Main) DaoSingletonObjectProvider.getJMainFrame()).getEsercizio();
		if (esercizio != null && !String.valueOf(cal.get(java.util.GregorianCalendar.YEAR)).equals(esercizio.trim())) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Data non compresa nell'esercizio.", 1, false, true);
			evt.setCancelEvent(true);
		} else if (daoChild1.getRowCount() == 0) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Indicare almeno un prodotto da produrre.", 1, false, true);
			evt.setCancelEvent(true);
		}
	}

	/**
	 * Creates every component, binds the fields to database columns, registers the form listener
	 * and builds the three panels of the form.
	 */
	private void initComponents() {
		daoAnagrafica1 = new DaoAnagrafica();
		daoChild1 = new DaoChild();
		txtNumero = new DaoEdit();
		txtData = new DaoEdit();
		txtDescr = new DaoEdit();
		cmbTipo = new DaoCombobox();
		txtDepPf = new DaoEdit();
		lblDepPf = new DaoLabel();
		txtDepCmp = new DaoEdit();
		lblDepCmp = new DaoLabel();
		txtNote = new DaoEditArea();
		txtTabOr = new DaoEdit();
		txtEserOr = new DaoEdit();
		txtNumOr = new DaoEdit();
		txtSerieOr = new DaoEdit();
		cmdApriDocOr = new JButton("Apri documento");
		txtCodArt = new DaoEdit();
		lblDescArt = new DaoLabel();
		txtCodStru = new DaoEdit();
		txtQta = new DaoEdit();
		txtVar1 = new DaoEdit();
		txtVar2 = new DaoEdit();
		txtVar3 = new DaoEdit();
		txtVar4 = new DaoEdit();
		lblImpegno = new JLabel();
		lblCarico = new JLabel();
		cmdGenImpegno = new JButton("Genera impegno");
		cmdApriImpegno = new JButton("Apri impegno");
		cmdGenCarico = new JButton("Genera carico");
		cmdApriCarico = new JButton("Apri carico");
		cmdFattibilita = new JButton("Controllo fattibilita'");

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		daoAnagrafica1.setContainerTitle("Ordini di produzione");
		// txtNumero is registered as the counter component under counter id ODP, and the same id
		// is used for the record search.
		daoAnagrafica1.setCounterComponent(txtNumero);
		daoAnagrafica1.setCounterId("ODP");
		daoAnagrafica1.setIdSearch("ODP");
		daoAnagrafica1.setFocusFirstInterroga(txtNumero);
		daoAnagrafica1.setFocusFirstVaria(txtData);
		// Events that change the displayed record refresh the production panel. The before-save
		// and before-delete events validate and can cancel the action. The other callbacks do
		// nothing.
		daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
			public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
			}

			public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
				impostaPannelli();
			}

			public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
				impostaPannelli();
			}

			public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
				impostaPannelli();
			}

			public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
				impostaPannelli();
			}

			public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
			}

			public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
			}

			public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
				impostaPannelli();
			}

			public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
				impostaPannelli();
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
				// un ordine con impegno o carico generati non si elimina
				Long numOdp = DaoNumeric.toLong(txtNumero.getValue());
				// Both lookups use the order number currently shown, and either an impegno or a
				// carico is enough to cancel the delete.
				if (DbPrUtil.getImpComponentiDaODP(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), numOdp) > 0
						|| DbPrUtil.getCarProduzioneDaODP(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), numOdp) > 0) {
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Ordine con impegno o carico generati: eliminarli prima.", 1,
							false, true);
					evt.setCancelEvent(true);
				}
			}

			public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
			}

			public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
				controllaData(evt);
			}

			public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
			}

			public void daoEventLoad(DaoAnagEventLoad evt) {
			}

			public void daoEventUnload(DaoAnagEventUnload evt) {
			}
		});

		// OP_NUMODP is the order key, the column a start value can point at, and the value the
		// production lookups and dialogs receive.
		txtNumero.setDataType("NUMERIC_LONG");
		txtNumero.setKeyMaskType("NUMERIC_INT");
		txtNumero.setDbFieldName("OP_NUMODP");
		txtNumero.setObligatory(true);
		txtNumero.setObligatoryMessage("Impostare numero ordine");
		txtData.setDataType("DATE");
		txtData.setKeyMaskType("DATE");
		txtData.setDbFieldName("OP_DATODP");
		txtData.setObligatory(true);
		txtData.setObligatoryMessage("Impostare la data");
		txtDescr.setDbFieldName("OP_DESCR");
		cmbTipo.setDbFieldName("OP_CODTIPO");
		// The query returns each type code together with a "code - description" text, limited to
		// the rows matching the [PAR:SYS_FILTER] parameter and sorted by code.
		cmbTipo.setListDataValueQuery("SELECT TO_CODICE, TO_CODICE || ' - ' || TO_DESCR FROM TIPI_ODP WHERE TO_FILTER = [PAR:SYS_FILTER] ORDER BY TO_CODICE");
		cmbTipo.setObligatory(true);
		cmbTipo.setObligatoryMessage("Impostare il tipo ordine");
		// Both depot fields share the same search and decode queries, and each writes the decoded
		// depot into its own label.
		txtDepPf.setDbFieldName("OP_CODDEP_PF");
		txtDepPf.setIdSearch("DEPOSITI_ID");
		txtDepPf.setLinkQueryId("DEPOSITI_ID_DEC");
		txtDepPf.setLinkComponent(new JComponent[] { lblDepPf });
		txtDepCmp.setDbFieldName("OP_CODDEP_CMP");
		txtDepCmp.setIdSearch("DEPOSITI_ID");
		txtDepCmp.setLinkQueryId("DEPOSITI_ID_DEC");
		txtDepCmp.setLinkComponent(new JComponent[] { lblDepCmp });
		txtNote.setDbFieldName("OP_NOTE");
		txtNote.setRows(3);
		// The origin fields are read-only; the only code that fills them is creaOdp, through the
		// header map.
		txtTabOr.setDbFieldName("OP_DOCTABLE_OR");
		txtTabOr.setEditable(false);
		txtEserOr.setDbFieldName("OP_ESERCIZIO_OR");
		txtEserOr.setEditable(false);
		txtNumOr.setDbFieldName("OP_NUMDOC_OR");
		txtNumOr.setEditable(false);
		txtSerieOr.setDbFieldName("OP_SERIEDOC_OR");
		txtSerieOr.setEditable(false);

		// The five throwaway DaoLabel placeholders keep txtCodStru in the seventh slot. If the
		// column order of ART_ANAG_DEC changes, this array must change with it.
		txtCodArt.setDbFieldName("OPC_CODART");
		txtCodArt.setIdSearch("ART_ANAG");
		txtCodArt.setLinkQueryId("ART_ANAG_DEC");
		// ART_ANAG_DEC: descrizione, ..., struttura varianti in settima posizione
		txtCodArt.setLinkComponent(new JComponent[] { lblDescArt, new DaoLabel(), new DaoLabel(), new DaoLabel(), new DaoLabel(),
				new DaoLabel(), txtCodStru });
		txtCodArt.setObligatory(true);
		txtCodArt.setObligatoryMessage("Impostare l'articolo");
		// txtCodStru is read-only, so the variant structure comes only from the article decode or
		// from creaOdp.
		txtCodStru.setDbFieldName("OPC_CODSTRUVAR");
		txtCodStru.setEditable(false);
		txtQta.setDataType("NUMERIC_DOUBLE");
		txtQta.setKeyMaskType("NUMERIC_DOUBLE");
		txtQta.setDbFieldName("OPC_QTA");
		txtQta.setObligatory(true);
		txtQta.setObligatoryMessage("Impostare la quantita'");
		txtVar1.setDbFieldName("OPC_CODVAR1");
		txtVar2.setDbFieldName("OPC_CODVAR2");
		txtVar3.setDbFieldName("OPC_CODVAR3");
		txtVar4.setDbFieldName("OPC_CODVAR4");
		// txtCodArt is set as the first component of the row editor.
		daoChild1.setFirstComponentRow(txtCodArt);

		// Each button calls one private action. Which actions are allowed is decided only by the
		// enabled states set in impostaPannelli.
		cmdApriImpegno.addActionListener(e -> apriImpegno());
		cmdGenImpegno.addActionListener(e -> generaImpegno());
		cmdGenCarico.addActionListener(e -> generaCarico());
		cmdApriCarico.addActionListener(e -> apriCarico());
		cmdFattibilita.addActionListener(e -> controllaFattibilita());
		cmdApriDocOr.addActionListener(e -> apriDocOrigine());

		// ---- testata
		JPanel pnlTesta = new JPanel();
		// Header captions; l2 sits between the number and the date on a single line.
		JLabel l1 = new JLabel("Numero");
		JLabel l2 = new JLabel("Del");
		JLabel l3 = new JLabel("Descrizione");
		JLabel l4 = new JLabel("Tipo ordine");
		JLabel l5 = new JLabel("Deposito prod. finito");
		JLabel l6 = new JLabel("Deposito componenti");
		JLabel l7 = new JLabel("Note");
		JLabel l8 = new JLabel("Documento origine");
		JScrollPane spNote = new JScrollPane(txtNote);
		// A first column of captions sits beside a second column of fields. The fixed min,
		// preferred and max sizes keep the number, date and depot codes narrow while the
		// descriptions stretch.
		GroupLayout gl = new GroupLayout(pnlTesta);
		pnlTesta.setLayout(gl);
		gl.setAutoCreateGaps(true);
		gl.setAutoCreateContainerGaps(true);
		gl.setHorizontalGroup(gl.createSequentialGroup()
				.addGroup(gl.createParallelGroup().addComponent(l1).addComponent(l3).addComponent(l4).addComponent(l5).addComponent(l6)
						.addComponent(l7).addComponent(l8))
				.addGroup(gl.createParallelGroup()
						.addGroup(gl.createSequentialGroup().addComponent(txtNumero, 90, 90, 90).addComponent(l2).addComponent(txtData, 90, 90, 90))
						.addComponent(txtDescr, 200, 400, Short.MAX_VALUE).addComponent(cmbTipo, 200, 300, 400)
						.addGroup(gl.createSequentialGroup().addComponent(txtDepPf, 80, 80, 80).addComponent(lblDepPf, 150, 300, Short.MAX_VALUE))
						.addGroup(gl.createSequentialGroup().addComponent(txtDepCmp, 80, 80, 80).addComponent(lblDepCmp, 150, 300, Short.MAX_VALUE))
						.addComponent(spNote, 200, 400, Short.MAX_VALUE)
						.addGroup(gl.createSequentialGroup().addComponent(txtTabOr, 80, 80, 80).addComponent(txtEserOr, 50, 50, 50)
								.addComponent(txtNumOr, 70, 70, 70).addComponent(txtSerieOr, 50, 50, 50).addComponent(cmdApriDocOr))));
		gl.setVerticalGroup(gl.createSequentialGroup()
				.addGroup(gl.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l1).addComponent(txtNumero).addComponent(l2)
						.addComponent(txtData))
				.addGroup(gl.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l3).addComponent(txtDescr))
				.addGroup(gl.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l4).addComponent(cmbTipo))
				.addGroup(gl.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l5).addComponent(txtDepPf).addComponent(lblDepPf))
				.addGroup(gl.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l6).addComponent(txtDepCmp).addComponent(lblDepCmp))
				.addGroup(gl.createParallelGroup().addComponent(l7).addComponent(spNote, 50, 60, 80))
				.addGroup(gl.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l8).addComponent(txtTabOr).addComponent(txtEserOr)
						.addComponent(txtNumOr).addComponent(txtSerieOr).addComponent(cmdApriDocOr)));

		// ---- righe
		JPanel pnlRiga = daoChild1.getContentPane();
		// The row editor is built inside the DaoChild content pane, with the article and its
		// description on one line and the four variants and the quantity on the next.
		JLabel r1 = new JLabel("Articolo");
		JLabel r2 = new JLabel("Varianti");
		JLabel r3 = new JLabel("Qta");
		GroupLayout gr = new GroupLayout(pnlRiga);
		pnlRiga.setLayout(gr);
		gr.setAutoCreateGaps(true);
		gr.setAutoCreateContainerGaps(true);
		gr.setHorizontalGroup(gr.createSequentialGroup()
				.addGroup(gr.createParallelGroup().addComponent(r1).addComponent(r2))
				.addGroup(gr.createParallelGroup()
						.addGroup(gr.createSequentialGroup().addComponent(txtCodArt, 120, 120, 120).addComponent(lblDescArt, 150, 300, Short.MAX_VALUE))
						.addGroup(gr.createSequentialGroup().addComponent(txtVar1, 70, 70, 70).addComponent(txtVar2, 70, 70, 70)
								.addComponent(txtVar3, 70, 70, 70).addComponent(txtVar4, 70, 70, 70)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(r3).addComponent(txtQta, 90, 90, 90))));
		gr.setVerticalGroup(gr.createSequentialGroup()
				.addGroup(gr.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(r1).addComponent(txtCodArt).addComponent(lblDescArt))
				.addGroup(gr.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(r2).addComponent(txtVar1).addComponent(txtVar2)
						.addComponent(txtVar3).addComponent(txtVar4).addComponent(r3).addComponent(txtQta)));

		// ---- produzione
		JPanel pnlProd = new JPanel();
		// The production panel lays its labels and buttons out on a single baseline-aligned row,
		// which impostaPannelli fills in.
		pnlProd.setBorder(BorderFactory.createTitledBorder("Produzione"));
		GroupLayout gp = new GroupLayout(pnlProd);
		pnlProd.setLayout(gp);
		gp.setAutoCreateGaps(true);
		gp.setHorizontalGroup(gp.createSequentialGroup().addComponent(lblImpegno, 150, 180, 220).addComponent(cmdGenImpegno)
				.addComponent(cmdApriImpegno).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(lblCarico, 150, 180, 220)
				.addComponent(cmdGenCarico).addComponent(cmdApriCarico).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(cmdFattibilita));
		gp.setVerticalGroup(gp.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblImpegno).addComponent(cmdGenImpegno)
				.addComponent(cmdApriImpegno).addComponent(lblCarico).addComponent(cmdGenCarico).addComponent(cmdApriCarico).addComponent(cmdFattibilita));

		// testata, righe e produzione nell'area della scheda, dove la scheda trova i campi e la griglia
		JPanel area = daoAnagrafica1.getContentPane();
		// The header goes at the top, the row grid in the center and the production panel at the
		// bottom of the form area; the form itself then fills this frame.
		area.setLayout(new BorderLayout());
		area.add(pnlTesta, BorderLayout.NORTH);
		area.add(daoChild1, BorderLayout.CENTER);
		area.add(pnlProd, BorderLayout.SOUTH);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
		// The fixed starting size is set after the layout is built; the frame stays resizable and
		// maximizable.
		setSize(820, 640);
	}
}
