/*
 * Adapts the generic document form to customer commitment documents of type IMP_CLI: it adds a
 * header panel and a body panel, supplies the IMP_CLI data classes and search ids, and hooks the
 * base form's events. The header delivery date is the default for row delivery dates. It is copied
 * into a new row, into a row saved without one, and into null row cells at record save. When the
 * header date is edited it can also be pushed to all rows. Saving can pass through a totals
 * summary dialog that may cancel it. Records whose causale matches an active configured e-commerce
 * causale cannot be edited or deleted, and printing builds the report parameters, the email
 * recipient, the subject and the PDF name.
 */
package it.dao.atlantis.ord.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.doc.BaAnDoc;
import it.dao.atlantis.base.archivi.doc.DocumentInterface;
import it.dao.atlantis.base.data.entity.BaEnCausDoc;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.ord.data.OrDaImpCli;
import it.dao.atlantis.ord.data.OrDaImpCliCorpo;
import it.dao.atlantis.ord.data.OrDaImpCliDest;
import it.dao.atlantis.ord.data.OrDaImpCliImpon;
import it.dao.atlantis.ord.data.OrDaImpCliSpec;
import it.dao.atlantis.ord.data.OrDaImpCliSpese;
import it.dao.atlantis.ord.data.OrDaImpCliTot;
import it.dao.atlantis.ord.data.OrDaImpCliVettori;
import it.dao.atlantis.ord.dialog.OrMkImpCliTotali;
import it.dao.atlantis.ord.dialog.OrMkListaDocImpCli;
import it.dao.atlantis.ord.panel.OrPanelImpCli;
import it.dao.atlantis.ord.panel.OrPanelImpCliCorpo;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.atlantis.util.varianti.UtilVarianti;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoEdit;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoChildEventBeforeRowSave;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoDataLinkPCEmb;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoSearch;
import it.dao.report.DaoReportDataWorker;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoDate;
import it.dao.util.DaoDialog;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoAppLoggerDb;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Implements DaoReportDataWorker through processData, which runs report data through the variant
 * grid processing before printing.
 */
public class OrAnImpCli extends BaAnDoc implements DocumentInterface, DaoReportDataWorker {

	// IMPEGNI CLIENTI SPECIFICI
	protected OrPanelImpCli p_specTesta;
	/**
	 * Body panel whose txtDataConsCorpo field is bound to the "Data" column appended to the body
	 * grid in the constructor.
	 */
	protected OrPanelImpCliCorpo p_specCorpo;

	// ***********************
	// GESTIONE NUOVO CORPO
	@Override
	public void corpoBeforeRowSave(DaoChildEventBeforeRowSave evt) {
		// The base checks run first. A row that already has a delivery date keeps it; only an
		// empty one takes the header value.
		super.corpoBeforeRowSave(evt);
		// Nel caso in cui la riga non abbia ancora una data consegna
		// prelevo quella che è stata impostata nel panel di testa
		if (p_specCorpo.txtDataConsCorpo.getValue() == null) {
			p_specCorpo.txtDataConsCorpo.setValue(p_specTesta.txtDataCons.getValue());
		}
	}

	// fine gestione custom corpo
	// **********************

	/**
	 * Quando si fa zoom dalla testata sistemo il filtro specifico a secondo del campo da eventualmente
	 * impostare
	 */
	@Override
	public void beforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
		super.beforeFieldFind(evt);
		// The search currently opened by the zoom; the extra filter is appended to its filter list
		// after super has prepared it.
		DaoSearch src = daoAnagrafica1.getCurrentDaoSearch();
		JComponent srcComp = (JComponent) evt.getSource();
		if (src != null) { // Se è null non c'è niente da modificare o valorizzare
			Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
			if (srcComp instanceof DaoEdit) {
				DaoEdit srcDaoEdit = (DaoEdit) srcComp;
				// Only the edit bound to DCCO_CODCAU_PER adds TIPDOC = FATT_OUT to the search; for
				// any other field the filter list is left as super built it.
				if (DaoClassInfo.getDbFieldName(srcDaoEdit).equals("DCCO_CODCAU_PER")) {
					vtsrc.add(new DaoFilterParam("TIPDOC", "FATT_OUT", Types.VARCHAR));
				}
			}
		}
	}

	public OrPanelImpCli getPnlSpecTesta() {
		return p_specTesta;
	}

	@Override
	public void impostaValoriNuovoDoc() {
		super.impostaValoriNuovoDoc();
		// Runs after super, so the delivery date copies whatever document date super has just set
		// up.
		p_specTesta.txtDataCons.setValue(txtDtDoc.getValue()); // di default è uguale alla data del documento
		p_specTesta.chkConfermato.setValue("N"); // di default non è confermato
	}

	@Override
	protected void impostaObbligatorietaCampiCorpo(boolean value) {
		super.impostaObbligatorietaCampiCorpo(value);
		// The row delivery date follows the same mandatory flag as the base body fields.
		p_specCorpo.txtDataConsCorpo.setObligatory(value);
	}

	public OrAnImpCli() {
		// Delegates with null, so no start key is set and the archive opens without positioning.
		this(null);
	}

	public OrAnImpCli(Hashtable<String, Object> startvalue) {
		super();
		daoAnagrafica1.setHeplId(2484); // PER HELP COLLEGATA
		// **********************************
		// AGGIUNGO PANEL SPECIFICI
		// **********************************
		// TESTA
		p_specTesta = new OrPanelImpCli();
		pnlSpec.add(p_specTesta);
		// The header panel is bound to its own embedded data link, separate from the main document
		// data.
		p_specTesta.setDataLinkPCEmb(new OrDaImpCliSpec());

		// Registers the header panel with the base form as its specific header panel.
		setPanelSpecTesta(p_specTesta);

		// CORPO
		p_specCorpo = new OrPanelImpCliCorpo();
		pnlCorpoDocumento.add(p_specCorpo);

		// ***********************************
		// SOSTITUISCO ZOOM
		// ***********************************
		daoAnagrafica1.setZoomClass("it.dao.atlantis.ord.zoom.OrZoDocImpCli");

		// **********************************
		// MODIFICO LA LARGHEZZA CAMPI CHE VENGONO SPOSTATI
		// **********************************
		// dimensione colonna CORPO
		cldCorpo.getGridColumnDef(1).setWidth(cldCorpo.getGridColumnDef(1).getWidth()
				- 5);
		// Together with column 1 above (minus 5), columns 3, 4 and 6 lose 1 and column 5 loses 2,
		// 10 width units in all. These indexes follow the base grid's column order, so reordering
		// the base grid changes which columns shrink.
		cldCorpo.getGridColumnDef(3).setWidth(cldCorpo.getGridColumnDef(3)
				.getWidth() - 1);
		cldCorpo.getGridColumnDef(4).setWidth(cldCorpo.getGridColumnDef(4)
				.getWidth() - 1);
		cldCorpo.getGridColumnDef(5).setWidth(cldCorpo.getGridColumnDef(5)
				.getWidth() - 2);
		cldCorpo.getGridColumnDef(6).setWidth(cldCorpo.getGridColumnDef(6)
				.getWidth() - 1);

		// AGGIUNGO DATA CONSEGNA ALLO SPECIFICO CORPO
		cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(p_specCorpo.txtDataConsCorpo, "Data", 9, "DATE",
				0));
		// Both columns are appended after the base columns, the delivery date first and then the
		// fulfilled flag.
		cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(chkEvaso, "Ev", 2, "TEXT",
				0));

		// *****************************
		// GESTIONE POSIZIONAMENTO SU ARCHIVIO
		// *****************************
		if (startvalue != null) {
			// Positions the archive on the record identified by the given key values when the form
			// is opened from elsewhere.
			daoAnagrafica1.setStartKeyValue(startvalue); // PER ultimo modo di posizionare l'archivio
		}

		// COLORI GRIGLIE
		// **********************************
		Color bg = new Color(200, 255, 200);
		// The same light green (200, 255, 200) is used for the normal and last-row background of
		// all four grids.
		cldCorpo.setGridBackground(bg);
		cldCorpo.setGridLastRowBackground(bg);

		cldImpon.setGridBackground(bg);
		cldImpon.setGridLastRowBackground(bg);
		cldSpese.setGridBackground(bg);
		cldSpese.setGridLastRowBackground(bg);
		cldVett.setGridBackground(bg);
		cldVett.setGridLastRowBackground(bg);

		// Listener sulla data consegna: al variare della data consegna del panel di testa
		// chiedo se va impostata su tutte le righe del corpo
		p_specTesta.txtDataCons.addFocusListener(new java.awt.event.FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {
				// Nothing happens unless the user actually changed the header delivery date.
				if (p_specTesta.txtDataCons.isChanged()) {
					if (p_specTesta.txtDataCons.getDate() != null && txtDtDoc.getDate() != null
							&& DaoDate.before(p_specTesta.txtDataCons.getDate(), txtDtDoc.getDate(), true)) {

						// The warning does not block anything: the earlier date is kept and
						// propagation is still offered. If either date is empty the comparison is
						// skipped.
						DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
								"La data consegna è anteriore alla data documento.", "Attenzione",
								JOptionPane.WARNING_MESSAGE);
					}
					// Called even when the header date was cleared, so the user can also blank the
					// delivery date on all rows.
					aggiornaDataConsegnaRighe();
				}
			}
		});
		// ********************************************
		// NASCONDO I PANNELLI TRASPORTO E VETTORI
		hidePanel(pnlTrasporto);
		// Only the panels are hidden; getDataVettori still supplies the carrier data class.
		hidePanel(pnlVettori);
	}

	// ********************************************
	// PROPRIETA' ANAGRAFICA1
	@Override
	public String getTitoloSpecifico() {
		return "Impegni clienti";
	}

	@Override
	public String getTitoloSpecificoCorpo() {
		return "Impegno";
	}

	@Override
	public String getTipoDoc() {
		// This code also keys the report lookup in printDoc and the causale record read for the
		// PDF name.
		return "IMP_CLI";
	}

	@Override
	public String getTitolo() {
		return "Impegni clienti";
	}

	@Override
	public String getIdSearch() {
		// ID SEARCH STATICO perchè ho solo un tipo documento
		return "IMP_CLI";
	}

	// ********************************************
	// DATI UTILIZZATI

	@Override
	public DaoData getDataPrincipale() {
		// Each data getter returns a fresh instance on every call.
		return new OrDaImpCli();
	}

	@Override
	public DaoDataChild getDataCorpo() {
		return new OrDaImpCliCorpo();
	}

	@Override
	public DaoDataChild getDataSpese() {
		return new OrDaImpCliSpese();
	}

	@Override
	public DaoDataChild getDataVettori() {
		return new OrDaImpCliVettori();
	}

	@Override
	public DaoDataLinkPCEmb getDataDestinazioni() {
		return new OrDaImpCliDest();
	}

	@Override
	public DaoDataChild getDataImponibili() {
		return new OrDaImpCliImpon();
	}

	@Override
	public DaoDataLinkPCEmb getDataTotali() {
		return new OrDaImpCliTot();
	}

	// ********************************************
	// NOMI ZOOM NECESSARI PER COSTRUIRE I VARI CAMPI
	// ZOOM SPESE
	@Override
	public String getIdSearchSpese() {
		return "SPESE_ATT";
	}

	@Override
	public String getLinkQueryIDSpese() {
		return "SPESE_ATT_DEC";
	}

	@Override
	public void caricaCausaleDoc(String codiceDoc, boolean isChanged) {
		super.caricaCausaleDoc(codiceDoc, isChanged);
		// Impostazione dati specifici documento ai valori di default: in nuovo,
		// oppure in modifica se la causale è cambiata
		boolean setup = false;
		// Mode 3 always resets the specific data. Mode 2 resets it only when the causale changed
		// and tells the user. Any other mode leaves the header flags untouched.
		if (daoAnagrafica1.getModo() == 3) {
			setup = true;
		} else if (daoAnagrafica1.getModo() == 2 && isChanged) {
			setup = true;
			DaoSingletonObjectProvider.getJMainFrame().showMessage(
					"Dati specifici documento reimpostati ai valori di default", 3, false, true);
		}
		if (setup) {
			// When the causale has no specific row the map is empty, so both flags become empty
			// strings through getNotNullString.
			Hashtable ht = caricaDatiSpecificiDocumento();
			p_specTesta.getScaricaMag().setValue(DaoString.getNotNullString(ht.get("CD_IMP_SCAMAG")));
			p_specTesta.getGenProvvigioni().setValue(DaoString.getNotNullString(ht.get("CD_IMP_GENPROV")));
		}
	}

	@Override
	public void caricaDatiSoggetto() {
		super.caricaDatiSoggetto();
	}

	// Nuova riga: flag scarico magazzino preso dalla testata e data consegna di testa
	@Override
	public void impostaValoriNuovaRiga() {
		super.impostaValoriNuovaRiga();
		// The row inherits the header stock-discharge flag only when neither label value is "S".
		// For example, if lblNoGestGiac shows "S", the row gets "N" whatever the header says.
		if (!DaoString.getNotNullString(lblNoGestGiac.getText()).trim().equals("S")
				&& !DaoString.getNotNullString(lblCorpoArtDescr.getValue()).trim().equals("S")) {
			chkCorpoMuoviMag.setValue(p_specTesta.getScaricaMag().getValue());
		} else {
			chkCorpoMuoviMag.setValue("N");
		}
		p_specCorpo.txtDataConsCorpo.setValue(p_specTesta.txtDataCons.getValue());
	}

	// ZOOM LISTINI E SCONTI E LISTINI E SCONTI PERSONALIZZATI
	@Override
	public String getIdSearchListino() {
		return "LISTINI_VEN_ID";
	}

	@Override
	public String getLinkQueryIDListino() {
		return "LISTINI_VEN_DEC";
	}

	@Override
	public String getIdSearchListinoPers() {
		return "LISTINI_VENPER_ID";
	}

	@Override
	public String getLinkQueryIDListinoPers() {
		return "LISTINI_VENPER_DEC";
	}

	@Override
	public String getIdSearchSconti() {
		return "SCONTI_VEN_ID";
	}

	@Override
	public String getLinkQueryIDSconti() {
		return "SCONTI_VEN_DEC";
	}

	@Override
	public String getIdSearchScontiPers() {
		return "SCONTI_VENPER_ID";
	}

	@Override
	public String getLinkQueryIDScontiPers() {
		return "SCONTI_VENPER_DEC";
	}

	// ********************************************
	// ATTIVA MASCHERA DI STAMPA
	@Override
	public void printDoc() {
		super.printDoc();
		// Cast to Main to get the username passed to the report.
		Main mn = (Main) daoAnagrafica1.getMainFrame();

		// leggo i dati per inviare la mail automaticamente
		Object[] report = UtDocUtil.getReportPrintInfo(p_connection, p_filter, getTipoDoc(),
				DaoString.getNotNullString(txtCausale.getValue()));
		// The returned array is used by position: 0 report name, 1 selected report, 2 copies, 3
		// email template. An empty name falls back to the IMP_CLI report.
		UtReport dr = new UtReport(daoAnagrafica1, report[0].equals("") ? "IMP_CLI"
				: DaoString.getNotNullString(report[0]), daoAnagrafica1.getSetupFilter(), mn.getUsername());

		// Each start and end parameter gets the same value, so the report covers only the current
		// number, date and serie.
		dr.addQueryParameter(new DaoFilterParam("NDOCINI", txtNdoc.getValue(), Types.VARCHAR));
		dr.addQueryParameter(new DaoFilterParam("NDOCFIN", txtNdoc.getValue(), Types.VARCHAR));
		dr.addQueryParameter(new DaoFilterParam("DTINI", txtDtDoc.getValue(), Types.DATE));
		dr.addQueryParameter(new DaoFilterParam("DTFIN", txtDtDoc.getValue(), Types.DATE));
		dr.addQueryParameter(new DaoFilterParam("SERIEINI", txtSerie.getValue(), Types.VARCHAR));
		dr.addQueryParameter(new DaoFilterParam("SERIEFIN", txtSerie.getValue(), Types.VARCHAR));
		// The article image category comes from the fixed configuration field FS_CODCAT_IMGPRI,
		// empty when unset.
		dr.addQueryParameter(new DaoFilterParam("CATEG_IMGART", DaoString
				.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCAT_IMGPRI")),
				Types.VARCHAR));

		String emailSoggetto = "";
		// The destination's email is looked up only when a destination address is filled in. The
		// row is keyed by filter, number, serie and fiscal year, and only the first row is used.
		if (!txtDestIndir.getString().trim().equals("")) {
			DaoQuery dqEmail = new DaoQuery(
					p_connection,
					"SELECT DCDE_EMAIL FROM IMP_CLI_DEST WHERE DCDE_FILTER = ? AND DCDE_NUMDOC = ? AND DCDE_SERIEDOC = ? AND DCDE_ESERCIZIO = ? ");
			dqEmail.addParameter(1, p_filter);
			dqEmail.addParameter(2, txtNdoc.getString());
			dqEmail.addParameter(3, txtSerie.getString());
			dqEmail.addParameter(4, txtEsercizio.getString());
			DaoList dlEmail = dqEmail.getDaoList();
			if (dlEmail.size() > 0)
				emailSoggetto = DaoString.getNotNullString(dlEmail.getValue(0, "DCDE_EMAIL")).trim();
		}

		// Falls back to the subject's administrative email, passing true when the registry type is
		// "C".
		if (emailSoggetto.equals(""))
			emailSoggetto = BaEnSoggetto.getEmailAmministrativa(p_connection, p_filter, txtSogg.getString(),
					cmbTipoAna.getValue().equals("C"));

		String emailDoc = emailSoggetto;

		// A non-empty template from the report setup replaces the recipient. Its
		// [PAR:EMAIL_SOGGETTO] placeholder becomes the subject email found above, so a template of
		// just that placeholder yields the subject email.
		if (!report[3].equals("")) {
			emailDoc = report[3].toString();
			emailDoc = DaoString.replace(emailDoc, "[PAR:EMAIL_SOGGETTO]", emailSoggetto);
		}
		dr.setEmail(DaoString.getNotNullString(emailDoc));

		// ******************************************
		// AGGIORNAMENTO LOG INVIO EMAIL
		// ******************************************
		dr.setOnSendMail(new Runnable() {

			@Override
			public void run() {
				// Logs the send with a key of fiscal year, serie and number joined by "|".
				DaoAppLoggerDb.log(p_connection, "INFO", getClass(), txtEsercizio.getString() + "|"
						+ txtSerie.getString() + "|" + txtNdoc.getString(), "Invio email");
			}
		});

		// Integer.valueOf drops leading zeros from the number, so "000123" appears as "123" in the
		// subject.
		dr.setEmailOggetto(DaoString.getNotNullString(lblDescCausale.getText()) + " n. "
				+ Integer.valueOf(txtNdoc.getString()).toString() + " / " + txtSerie.getString() + " del "
				+ UtSingletonObjectProvider.getDateFormatter().format(txtDtDoc.getValue()));
		dr.setEmailAttachmentName("ordine.pdf");

		// A zero in the report setup keeps the print dialog's own default report and copy count.
		if (DaoNumeric.toInteger(report[1]) != 0)
			dr.setSelectedReport(DaoNumeric.toInteger(report[1]));
		if (DaoNumeric.toInteger(report[2]) != 0)
			dr.setNumeroCopie(DaoNumeric.toInteger(report[2]));
		// **********************************************************
		// UTILIZZO DESCRIZIONE DELLA CAUSALE DOC PER NOME FILE
		// **********************************************************
		String pdfName = "Impegno";
		BaEnCausDoc enCau = new BaEnCausDoc("IMP_CLI", txtCausale.getString());
		// The PDF base name comes from the causale's CDC_DICNOMEDOC when the causale exists and
		// the field is non-blank. Otherwise it stays "Impegno".
		if (enCau.Exists() && enCau.GetFieldString("CDC_DICNOMEDOC").trim().length() > 0) {
			pdfName = enCau.GetFieldString("CDC_DICNOMEDOC").trim();
		}
		// COMUNQUE SPECIFICO IL NUMERO E LA SERIE NEL PDF
		pdfName += " " + Integer.valueOf(txtNdoc.getString()).toString() + "-" + txtSerie.getString() + " del "
				+ UtSingletonObjectProvider.getDateFormatter().format(txtDtDoc.getValue()).replace("/", "-") + " "
				+ DaoString.getNotNullString(lblDescSogg.getText());
		// applico il sanitize del filename
		pdfName = DaoFileUtil.sanitizeFilenameInvalidChar(pdfName, " ").trim() + ".pdf";
		// The name gets the number, serie, the date with "/" turned into "-", and the subject
		// description. Invalid filename characters become spaces, the result is trimmed and ".pdf"
		// is appended.
		dr.setPdfFile(pdfName);

		dr.showPrintDialog(this);
	}

	// ****************************
	// Sovrascrivo metodo beforeRecsave per capire
	// se fare apparire dialog di riepilogo
	// totali
	@Override
	public void beforeRecSave(DaoAnagEventBeforeRecSave evt) {
		super.beforeRecSave(evt);
		// se la data consegnà è vuota la riempio con il valore contenuto nella testa
		Hashtable ht = cldCorpo.getFieldIndex();
		// Column position of DCCO_DTCONS in the body row arrays. Null rows are skipped, and only
		// null delivery cells take the header date.
		int idxDtCons = DaoNumeric.toInteger(ht.get("DCCO_DTCONS"));
		Vector<Object[]> body = cldCorpo.getBodyData();
		for (Object[] rowData : body) {
			if (rowData != null && rowData[idxDtCons] == null) {
				rowData[idxDtCons] = p_specTesta.txtDataCons.getValue();
			}
		}

		// ****************************
		// SOGGETTO DEI MOVIMENTI MAGAZZINO
		// **********************************
		((OrDaImpCliCorpo)cldCorpo.getDataChild()).setSoggettoMovimentiMagazzino(DaoString
				.getNotNullString(txtSogg.getValue()));

		// *************************************************************************************
		// CLASSI DI COSTO PER IL CALCOLO REAL TIME
		// ***************************************************************************************
		((OrDaImpCliCorpo) cldCorpo.getDataChild()).setClassiCostoRealTime(p_mainFrame.getListaCosti());

		// ******************************************
		// DIALOG DI RIEPILOGO
		// ******************************************
		if (UtSingletonObjectProvider.getEnFissi().GetFieldString("ATTIVA_RIEP_DOC").equals("S")) {
			// The summary dialog appears only when the fixed parameter ATTIVA_RIEP_DOC is "S". It
			// gets this document through setRifDoc so it can read its totals.
			OrMkImpCliTotali tot = new OrMkImpCliTotali();
			DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(tot);
			tot.setRifDoc(this);
			tot.setVisible(true);
			// If the dialog is not confirmed, the save event is cancelled and the record stays
			// unsaved.
			if (tot.isConfirmed()) {
				super.beforeRecSave(evt);
			} else {
				evt.setCancelEvent(true);
			}
		}
	}

	@Override
	public String getTipoUmPredefinita() {
		// Default unit-of-measure type used by the base form for this document.
		return "V";
	}

	public Hashtable caricaDatiSpecificiDocumento() {
		// Starts empty so callers get an empty map, never null, when no specific row exists for
		// the causale.
		Hashtable result = new Hashtable();
		DaoQuery dq = new DaoQuery(p_connection,
				"SELECT * FROM CAUSALI_DOC_IMP_CLI WHERE CD_IMP_FILTER=? AND CD_IMP_CODICE=? ");
		dq.addParameter(1, p_filter);
		dq.addParameter(2, DaoString.getNotNullString(txtCausale.getValue()));
		Hashtable ht = dq.getRowHasHashtable();
		if (ht != null) {
			result = ht;
		}
		dq.close();
		return result;
	}

	/**
	 * Asks for confirmation only when the body has rows. On yes, every row's DCCO_MUOVIMAG gets
	 * the value, with null turned into an empty string.
	 */
	public void cambioFlagScaricaMagazzino(String value) {
		// CONTROLLO SE CI SONO RIGHE NEL DETTAGLIO
		int nRow = cldCorpo.getRowCount();
		if (nRow > 0) {
			// MESSAGGIO PER CONFERMARE LA SOSTITUZIONE
			if (DaoDialog.showInternalConfirmDialog(daoAnagrafica1.getMainFrame().getDesktopPane(),
					"Confermi cambiamento stato flag scarica magazzino su tutte le righe del corpo?", "Domanda",
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				String scaMag = DaoString.getNotNullString(value);
				impostaCampoCorpo("DCCO_MUOVIMAG", scaMag);
			}

		}
	}

	/**
	 * Invoked by the header delivery date focus listener. On yes, it writes the header value,
	 * possibly null, into DCCO_DTCONS on every row.
	 */
	private void aggiornaDataConsegnaRighe() {
		// CONTROLLO SE CI SONO RIGHE NEL DETTAGLIO
		int nRow = cldCorpo.getRowCount();
		if (nRow > 0) {
			// MESSAGGIO PER CONFERMARE LA SOSTITUZIONE
			if (JOptionPane.showConfirmDialog(daoAnagrafica1.getMainFrame(),
					"Impostare la nuova data consegna su tutte le righe?", "Domanda",
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				impostaCampoCorpo("DCCO_DTCONS", p_specTesta.txtDataCons.getValue());
			}
		}
	}

	@Override
	public void afterRecChange() {
		super.afterRecChange();
		// Controllo che non sia un record proveniente da un e-Commerce
		// In tal caso non posso modificare il record
		String cauVMart = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM_CAUVEN"));
		String cauVMart2Ord = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField(
				"FS_VM2_CAUVENORD"));
		String cauSS = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_SS_CAUVEN"));

		if ((txtCausale.getValue().equals(cauVMart) && DaoString.getNotNullString(
				UtSingletonObjectProvider.getEnFissi().GetField("FS_VM_ATTIVA")).equals("S"))
				|| (txtCausale.getValue().equals(cauVMart2Ord) && DaoString.getNotNullString(
						UtSingletonObjectProvider.getEnFissi().GetField("FS_VM2_ATTIVA")).equals("S"))
				|| (txtCausale.getValue().equals(cauSS) && DaoString.getNotNullString(
						UtSingletonObjectProvider.getEnFissi().GetField("FS_SS_ATTIVA")).equals("S"))) {
			// Questo record proviene dall'ecommerce, non posso modificarlo e
			// devo avvisare l'utente
			daoAnagrafica1.setSalvareDati(false);
			daoAnagrafica1.azione_esci();
			JOptionPane
					.showMessageDialog(
							p_mainFrame.getDesktopPane(),
							"ATTENZIONE! Documento proveniente da e-Commerce. Impossibile modificare",
							"Attenzione", JOptionPane.WARNING_MESSAGE);
		}
	}

	@Override
	public void beforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
		// Controllo che non sia un record proveniente da un e-Commerce
		// In tal caso non posso cancellare il record
		String cauVMart = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM_CAUVEN"));
		String cauVMart2Ord = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField(
				"FS_VM2_CAUVENORD"));
		String cauSS = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_SS_CAUVEN"));

		if ((txtCausale.getValue().equals(cauVMart) && DaoString.getNotNullString(
				UtSingletonObjectProvider.getEnFissi().GetField("FS_VM_ATTIVA")).equals("S"))
				|| (txtCausale.getValue().equals(cauVMart2Ord) && DaoString.getNotNullString(
						UtSingletonObjectProvider.getEnFissi().GetField("FS_VM2_ATTIVA")).equals("S"))
				|| (txtCausale.getValue().equals(cauSS) && DaoString.getNotNullString(
						UtSingletonObjectProvider.getEnFissi().GetField("FS_SS_ATTIVA")).equals("S"))) {
			// Questo record proviene dall'ecommerce, non posso cancellarlo e
			// devo avvisare l'utente
			JOptionPane
					.showMessageDialog(
							p_mainFrame.getDesktopPane(),
							"ATTENZIONE! Documento proveniente da e-Commerce. Impossibile cancellare",
							"Attenzione", JOptionPane.WARNING_MESSAGE);

			evt.setCancelEvent(true);
		}
	}

	@Override
	public void eventLoad() {
		super.eventLoad();
		// Without the ORD module the form disposes itself later on the event thread, after
		// eventLoad has finished.
		if (!DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("ORD")) {
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					dispose();
				}
			});
		}
		// toolbar list pannel
		JButton butListaArt = new JButton();

		butListaArt.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
		butListaArt.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_anag_list.png"))); // NOI18N
		butListaArt.setToolTipText("Pannello Impegni Clienti");
		butListaArt.setBorderPainted(false);
		butListaArt.setFocusPainted(false);
		butListaArt.setFocusable(false);
		butListaArt.setMaximumSize(new Dimension(30, 30));
		butListaArt.setMinimumSize(new Dimension(30, 30));
		butListaArt.setPreferredSize(new Dimension(30, 30));
		butListaArt.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				try {
					OrMkListaDocImpCli sel = new OrMkListaDocImpCli();
					DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(sel);
					sel.setVisible(true);
				} catch (Exception ex) {

				}
			}
		});
		// Inserting at the exit button's index places the new button just before it.
		daoAnagrafica1.getToolbar().add(butListaArt,
				daoAnagrafica1.getToolbar().getComponentIndex(daoAnagrafica1.getButtonEsci()));
	}

	public DaoList processData(String repFile, DaoList data) {
		// repFile is not used; every report's data goes through the same variant grid processing.
		return UtilVarianti.processGrigliaVariantiReport(p_connection, p_filter, data);
	}

	@Override
	public boolean isMuoviMag() {
		// True only when the header stock-discharge flag is exactly "S".
		return p_specTesta.getScaricaMag().getValue().equals("S");
	}
}
