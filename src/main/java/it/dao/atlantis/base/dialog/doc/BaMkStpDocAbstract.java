/*
 * Builds the shared "Filtri" tab of the document print mask and turns its values into query
 * parameters for a UtReport. On load, the date range defaults to the fiscal year bounds from Main,
 * and the number and series ranges default to their widest values. Before a search on the document
 * causal field, the search is narrowed to p_tipoDoc. setupReport must follow setTipoDoc: it
 * creates p_report, adds the three ranges, and sets every FILTRO_* text to a clause with its
 * parameter or to an empty string.
 */
package it.dao.atlantis.base.dialog.doc;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtReport;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.sql.Types;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Maschera generica di stampa dei documenti: la usano le finestre di stampa dei singoli tipi di
 * documento, che la mettono nel proprio contenuto, aggiungono le loro schede di filtri a
 * {@link #daoTabbedPane1} e, alla conferma, chiamano {@link #setupReport(String)} e completano
 * {@link #p_report} con i propri filtri prima di mostrare il dialogo di stampa.
 * <p>La scheda "Filtri" raccoglie i filtri comuni a tutti i documenti: intervalli di data, numero
 * e serie (parametri DTINI/DTFIN, NDOCINI/NDOCFIN, SERIEINI/SERIEFIN) e, se indicati, causale,
 * soggetto, deposito, causale di magazzino, articolo, vettore e commessa (testi FILTRO_* della
 * query del modello, vuoti quando il campo e' vuoto).</p>
 */
public class BaMkStpDocAbstract extends DaoMask {

	private static final long serialVersionUID = 1L;

	/** Le schede dei filtri: la prima e' quella dei filtri comuni. */
	public DaoTabbedPane daoTabbedPane1;

	/** La stampa preparata da setupReport, con i filtri comuni gia' impostati. */
	public UtReport p_report;

	/** Tipo documento stampato (DDT_OUT, FATT_OUT, ...): tabelle collegate e causali. */
	private String p_tipoDoc = "";

	public BaMkStpDocAbstract() {
		super();
		initComponents();
		// Only the before-search and load events do anything here; the other handlers are left
		// empty.
		addDaoListener(new DaoMaskEventListener() {
			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
			}

			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
				maskEventBeforeSearch(evt);
			}

			public void daoEventCancel(DaoMaskEventCancel evt) {
			}

			public void daoEventLoad(DaoMaskEventLoad evt) {
				maskEventLoad(evt);
			}

			public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
			}

			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
			}

			public void daoEventReady(DaoMaskEventReady evt) {
			}
		});
	}

	private void initComponents() {
		daoTabbedPane1 = new DaoTabbedPane();
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		txtDtDocIni = new DaoEdit();
		jLabel2 = new JLabel();
		txtDtDocFin = new DaoEdit();
		jLabel3 = new JLabel();
		txtNumIni = new DaoEdit();
		jLabel9 = new JLabel();
		txtSerieIni = new DaoEdit();
		jLabel4 = new JLabel();
		txtNumFin = new DaoEdit();
		jLabel6 = new JLabel();
		txtSerieFin = new DaoEdit();
		jLabel11 = new JLabel();
		txtCauDoc = new DaoEdit();
		lblDescCauDoc = new DaoLabel();
		jLabel7 = new JLabel();
		txtSogg = new DaoEdit();
		lblDescSogg = new DaoLabel();
		jLabel5 = new JLabel();
		txtCodDep = new DaoEdit();
		lblDescDep = new DaoLabel();
		jLabel10 = new JLabel();
		txtCodCausMag = new DaoEdit();
		lblDescCauMag = new DaoLabel();
		jLabel13 = new JLabel();
		txtArticolo = new DaoEdit();
		lblDescArt = new DaoLabel();
		jLabel38 = new JLabel();
		txtVettCod = new DaoEdit();
		lblVettDescr = new DaoLabel();
		jLabel135 = new JLabel();
		txtCommessa = new DaoEdit();
		lblCommessa = new DaoLabel();

		setCaptionOk("Stampa");
		setCaptionCancel("Annulla");
		setFirstComponentFocus(txtDtDocIni);

		jLabel1.setText("Da data doc.");
		txtDtDocIni.setDataType("DATE");
		txtDtDocIni.setDbFieldName("DTDOCINI");
		txtDtDocIni.setKeyMaskType("DATE");
		// Both dates are obligatory; when the main frame is not Main, maskEventLoad leaves them
		// empty and the user has to type them.
		txtDtDocIni.setObligatory(true);
		txtDtDocIni.setObligatoryMessage("Impostare la data documento iniziale");

		jLabel2.setText("A data doc.");
		txtDtDocFin.setDataType("DATE");
		txtDtDocFin.setDbFieldName("DTDOCFIN");
		txtDtDocFin.setKeyMaskType("DATE");
		txtDtDocFin.setObligatory(true);
		txtDtDocFin.setObligatoryMessage("Impostare la data documento finale");

		// numeri a 7 cifre con zeri a sinistra, come sono memorizzati: l'ordine del testo e'
		// quello dei numeri
		jLabel3.setText("Da num. doc.");
		txtNumIni.setDbFieldName("NDOCINI");
		txtNumIni.setKeyMaskType("NUMERIC_INT");
		txtNumIni.setMaxLength(7);
		txtNumIni.setMaxLengthFromDb(false);
		txtNumIni.setZeroFill(true);

		jLabel9.setText("/");
		// The series field has no key mask or length limit; its range is passed as text, compared
		// from SERIEINI to SERIEFIN.
		txtSerieIni.setDbFieldName("SERIEINI");

		jLabel4.setText("A num. doc.");
		txtNumFin.setDbFieldName("NDOCFIN");
		txtNumFin.setKeyMaskType("NUMERIC_INT");
		txtNumFin.setMaxLength(7);
		txtNumFin.setMaxLengthFromDb(false);
		txtNumFin.setZeroFill(true);

		jLabel6.setText("/");
		txtSerieFin.setDbFieldName("SERIEFIN");

		jLabel11.setText("Causale doc.");
		txtCauDoc.setDataType("TEXT");
		txtCauDoc.setDbFieldName("CAUDOC");
		// The search lists document causals; the TIPDOC restriction is added for the search in
		// maskEventBeforeSearch and for the decoding in the listener below.
		txtCauDoc.setIdSearch("CAUSALI_DOC");
		txtCauDoc.setLinkComponent(new JComponent[] { lblDescCauDoc });
		txtCauDoc.setLinkQueryId("CAUSALI_DOC_DEC");
		txtCauDoc.addDaoListener(new DaoEditEventListener() {
			public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
			}

			public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
				// la decodifica cerca la causale fra quelle del tipo documento stampato
				if (evt.getDaoQuery() != null) {
					evt.getDaoQuery().addParameter("TIPDOC", p_tipoDoc, Types.VARCHAR);
				}
			}
		});

		jLabel7.setText("Soggetto");
		txtSogg.setDataType("TEXT");
		txtSogg.setDbFieldName("SOGGETTO");
		txtSogg.setIdSearch("SOGGETTI");
		txtSogg.setLinkComponent(new JComponent[] { lblDescSogg });
		txtSogg.setLinkQueryId("SOGGETTI_DEC");
		// Zero-filled to 7 characters, like the document numbers.
		txtSogg.setMaxLength(7);
		txtSogg.setMaxLengthFromDb(false);
		txtSogg.setZeroFill(true);

		jLabel5.setText("Deposito");
		txtCodDep.setDbFieldName("CODDEP");
		txtCodDep.setIdSearch("DEPOSITI_ID");
		txtCodDep.setLinkComponent(new JComponent[] { lblDescDep });
		txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");

		jLabel10.setText("Causale mag.");
		txtCodCausMag.setDataType("TEXT");
		txtCodCausMag.setDbFieldName("CODCAUMAG");
		txtCodCausMag.setIdSearch("CAUSALI_MAG");
		txtCodCausMag.setLinkComponent(new JComponent[] { lblDescCauMag });
		txtCodCausMag.setLinkQueryId("CAUSALI_MAG_DEC");

		jLabel13.setText("Articolo");
		txtArticolo.setDbFieldName("ARTICOLO");
		txtArticolo.setIdSearch("ART_ANAG");
		txtArticolo.setLinkComponent(new JComponent[] { lblDescArt });
		txtArticolo.setLinkQueryId("ART_ANAG_DEC");

		jLabel38.setText("Cod. Vettore");
		txtVettCod.setDbFieldName("CODVETT");
		txtVettCod.setIdSearch("VETTORI");
		txtVettCod.setLinkComponent(new JComponent[] { lblVettDescr });
		txtVettCod.setLinkQueryId("VETTORI_DEC");

		jLabel135.setText("Commessa");
		// The only numeric code filter; setupReport reads it with getInteger and treats 0 like an
		// empty field.
		txtCommessa.setDataType("NUMERIC");
		txtCommessa.setDbFieldName("CODCOMM");
		txtCommessa.setIdSearch("COMMESSE");
		txtCommessa.setKeyMaskType("NUMERIC_INT");
		txtCommessa.setLinkComponent(new JComponent[] { lblCommessa });
		txtCommessa.setLinkQueryId("COMMESSE_DEC");

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// Horizontal layout: a column of labels, an 18 px gap, then a column of fields; the
		// end-date label sits inside the date row, not in the label column.
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jLabel1)
								.addComponent(jLabel3)
								.addComponent(jLabel4)
								.addComponent(jLabel11)
								.addComponent(jLabel7)
								.addComponent(jLabel5)
								.addComponent(jLabel10)
								.addComponent(jLabel13)
								.addComponent(jLabel38)
								.addComponent(jLabel135))
						.addGap(18, 18, 18)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(jPanel1Layout.createSequentialGroup()
										.addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18)
										.addComponent(jLabel2)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(txtDtDocFin, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
								.addGroup(jPanel1Layout.createSequentialGroup()
										.addComponent(txtNumIni, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jLabel9)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(txtSerieIni, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
								.addGroup(jPanel1Layout.createSequentialGroup()
										.addComponent(txtNumFin, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jLabel6)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(txtSerieFin, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
								.addGroup(codiceDescrizione(jPanel1Layout, txtCauDoc, lblDescCauDoc))
								.addGroup(codiceDescrizione(jPanel1Layout, txtSogg, lblDescSogg))
								.addGroup(codiceDescrizione(jPanel1Layout, txtCodDep, lblDescDep))
								.addGroup(codiceDescrizione(jPanel1Layout, txtCodCausMag, lblDescCauMag))
								.addGroup(codiceDescrizione(jPanel1Layout, txtArticolo, lblDescArt))
								.addGroup(codiceDescrizione(jPanel1Layout, txtVettCod, lblVettDescr))
								.addGroup(codiceDescrizione(jPanel1Layout, txtCommessa, lblCommessa)))
						.addContainerGap())
				);
		// Vertical layout: one baseline-aligned row per filter, with a wider unrelated gap after
		// the number and series rows to set the ranges apart from the code filters.
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(riga(jPanel1Layout, jLabel1, txtDtDocIni, jLabel2, txtDtDocFin))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(riga(jPanel1Layout, jLabel3, txtNumIni, jLabel9, txtSerieIni))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(riga(jPanel1Layout, jLabel4, txtNumFin, jLabel6, txtSerieFin))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(riga(jPanel1Layout, jLabel11, txtCauDoc, lblDescCauDoc))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(riga(jPanel1Layout, jLabel7, txtSogg, lblDescSogg))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(riga(jPanel1Layout, jLabel5, txtCodDep, lblDescDep))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(riga(jPanel1Layout, jLabel10, txtCodCausMag, lblDescCauMag))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(riga(jPanel1Layout, jLabel13, txtArticolo, lblDescArt))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(riga(jPanel1Layout, jLabel38, txtVettCod, lblVettDescr))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(riga(jPanel1Layout, jLabel135, txtCommessa, lblCommessa))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);

		// Added first, so the common filters are tab index 0 of daoTabbedPane1 and any tab added
		// later follows it.
		daoTabbedPane1.addTab("Filtri", jPanel1);
		// BorderLayout with the tabbed pane in the center, so the tabs fill the whole mask.
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(daoTabbedPane1, BorderLayout.CENTER);
	}

	/**
	 * One code-plus-description cell: the code keeps 100 px, while the description prefers 300 px
	 * and can grow up to Short.MAX_VALUE, so extra width goes to the description.
	 */
	private static GroupLayout.SequentialGroup codiceDescrizione(GroupLayout l, JComponent codice, JComponent descrizione) {
		return l.createSequentialGroup()
				.addComponent(codice, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(descrizione, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE);
	}

	/**
	 * Builds one baseline-aligned row from 3 or 4 components. Plain JLabels keep default sizing,
	 * while edits and DaoLabel descriptions are held at their preferred height so a row never
	 * stretches vertically.
	 */
	private static GroupLayout.ParallelGroup riga(GroupLayout l, JComponent... componenti) {
		GroupLayout.ParallelGroup g = l.createParallelGroup(GroupLayout.Alignment.BASELINE);
		for (JComponent c : componenti) {
			if (c instanceof JLabel && !(c instanceof DaoLabel)) {
				g.addComponent(c);
			} else {
				g.addComponent(c, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
			}
		}
		return g;
	}

	/** Valori iniziali: l'esercizio corrente, tutti i numeri, tutte le serie. */
	private void maskEventLoad(DaoMaskEventLoad evt) {
		// Dates come only from a Main frame; any other main frame leaves both dates empty.
		if (DaoSingletonObjectProvider.getJMainFrame() instanceof Main) {
			Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
			txtDtDocIni.setValue(mn.getDtIniEsercizio());
			txtDtDocFin.setValue(mn.getDtFinEsercizio());
		}
		// Widest defaults: 7-digit zero-filled numbers that match the 7-character limit of the
		// fields, and a series range from empty text up to ten Z characters.
		txtNumIni.setValue("0000001");
		txtNumFin.setValue("9999999");
		txtSerieIni.setValue("");
		txtSerieFin.setValue("ZZZZZZZZZZ");
	}

	/** La ricerca delle causali documento propone solo quelle del tipo documento stampato. */
	private void maskEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
		// No filter is added when no search is open or when the search belongs to another field;
		// p_tipoDoc is read at search time, so a later setTipoDoc still applies.
		DaoSearch src = getCurrentDaoSearch();
		if (src != null && evt.getSource() == txtCauDoc) {
			Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
			vtsrc.add(new DaoFilterParam("TIPDOC", p_tipoDoc, Types.VARCHAR));
		}
	}

	/** Il tipo documento stampato (DDT_OUT, FATT_OUT, DDT_IN, DOC_MAG, IMP_CLI, ORD_FOR, POS). */
	public void setTipoDoc(String tipoDoc) {
		// Null becomes "" and spaces are trimmed. For example, " FATT_OUT " becomes "FATT_OUT", so
		// setupReport's subqueries read FATT_OUT_CORPO and FATT_OUT_VETTORI.
		p_tipoDoc = tipoDoc == null ? "" : tipoDoc.trim();
	}

	public String getTipoDoc() {
		return p_tipoDoc;
	}

	/**
	 * Prepara {@link #p_report} per la stampa indicata con i filtri comuni della scheda "Filtri":
	 * gli intervalli sempre, gli altri solo se il campo e' impostato (altrimenti il testo del
	 * filtro e' vuoto). La finestra che contiene la maschera riceve la scelta della stampa se e'
	 * un ReportSelectorListener.
	 * @param reportName il codice della stampa (es. "FATT_OUT_STP")
	 */
	public void setupReport(String reportName) {
		// Committed before any field value below is read.
		commitDaoEdit();
		// The user name is empty when there is no main frame.
		String utente = getMainFrame() != null ? getMainFrame().getUsername() : "";
		// A new UtReport is created on each call, replacing any earlier one, so callers must add
		// their own filters to p_report after this method returns.
		p_report = new UtReport(getConnection(), getContainer(), this, reportName, getSetupFilter(), utente);

		p_report.addQueryParameter(new DaoFilterParam("DTINI", txtDtDocIni.getValue(), Types.DATE));
		p_report.addQueryParameter(new DaoFilterParam("DTFIN", txtDtDocFin.getValue(), Types.DATE));
		// Numbers are passed as VARCHAR text; zero filling keeps text order equal to number order,
		// so "0000012" comes before "0000100", whereas "12" would sort after "100".
		p_report.addQueryParameter(new DaoFilterParam("NDOCINI", txtNumIni.getValue(), Types.VARCHAR));
		p_report.addQueryParameter(new DaoFilterParam("NDOCFIN", txtNumFin.getValue(), Types.VARCHAR));
		// Series are read with getString, while the date and number bounds use getValue.
		p_report.addQueryParameter(new DaoFilterParam("SERIEINI", txtSerieIni.getString(), Types.VARCHAR));
		p_report.addQueryParameter(new DaoFilterParam("SERIEFIN", txtSerieFin.getString(), Types.VARCHAR));

		// Each optional filter adds its parameter and clause only for non-blank text; otherwise
		// its FILTRO_ name gets "", so every FILTRO_* name is set on every call.
		filtro("CAUDOC", txtCauDoc.getString(), "FILTRO_CAUSALE", " AND DC_CODCAU=[PAR:CAUDOC]");
		filtro("SOGGETTO", txtSogg.getString(), "FILTRO_SOGGETTO", " AND DC_SOGGETTO=[PAR:SOGGETTO]");
		filtro("DEPOSITO", txtCodDep.getString(), "FILTRO_DEPOSITO", " AND DC_CODDEP1=[PAR:DEPOSITO]");
		filtro("CAUMAG", txtCodCausMag.getString(), "FILTRO_CAUMAG", " AND DC_CODCAUMAG=[PAR:CAUMAG]");
		// articolo e vettore sono nelle righe e nei vettori del documento: basta che uno lo abbia
		filtro("ARTICOLO", txtArticolo.getString(), "FILTRO_ARTICOLO",
				" AND EXISTS (SELECT CA.DCCO_CODART FROM " + p_tipoDoc + "_CORPO CA"
				+ " WHERE CA.DCCO_FILTER = DC_FILTER AND CA.DCCO_NUMDOC = DC_NUMDOC"
				+ " AND CA.DCCO_SERIEDOC = DC_SERIEDOC AND CA.DCCO_ESERCIZIO = DC_ESERCIZIO"
				+ " AND CA.DCCO_CODART = [PAR:ARTICOLO])");
		// As in the article clause, the table name is built from p_tipoDoc, so setTipoDoc must run
		// first. With "DDT_OUT" the subquery reads DDT_OUT_VETTORI, matching on filter, number,
		// series and year.
		filtro("CODVETT", txtVettCod.getString(), "FILTRO_CODVETT",
				" AND EXISTS (SELECT VE.DCVE_CODICE FROM " + p_tipoDoc + "_VETTORI VE"
				+ " WHERE VE.DCVE_FILTER = DC_FILTER AND VE.DCVE_NUMDOC = DC_NUMDOC"
				+ " AND VE.DCVE_SERIEDOC = DC_SERIEDOC AND VE.DCVE_ESERCIZIO = DC_ESERCIZIO"
				+ " AND VE.DCVE_CODICE = [PAR:CODVETT])");
		// Null from an empty field and 0 both mean no commessa; then FILTRO_CODCOMM is set to ""
		// and no CODCOMM parameter is added.
		Integer commessa = txtCommessa.getInteger();
		if (commessa != null && commessa.intValue() != 0) {
			// An INTEGER parameter, unlike the VARCHAR text filters handled by filtro.
			p_report.addQueryParameter(new DaoFilterParam("CODCOMM", commessa, Types.INTEGER));
			p_report.addPreQueryParameter("FILTRO_CODCOMM", " AND DC_CODCOMMESSA=[PAR:CODCOMM] ");
		} else {
			p_report.addPreQueryParameter("FILTRO_CODCOMM", "");
		}
	}

	/** Un filtro facoltativo: parametro e testo se il valore c'e', testo vuoto se no. */
	private void filtro(String parametro, String valore, String nomeFiltro, String testoFiltro) {
		// The value is trimmed before the check: "  " counts as absent, and " A1 " is passed as
		// "A1".
		String v = valore == null ? "" : valore.trim();
		if (v.length() > 0) {
			p_report.addQueryParameter(new DaoFilterParam(parametro, v, Types.VARCHAR));
			p_report.addPreQueryParameter(nomeFiltro, testoFiltro);
		} else {
			p_report.addPreQueryParameter(nomeFiltro, "");
		}
	}

	private JPanel jPanel1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel9;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel13;
	private JLabel jLabel38;
	private JLabel jLabel135;
	/**
	 * The edit fields are protected, so subclasses can read or change the common filters directly.
	 */
	protected DaoEdit txtDtDocIni;
	protected DaoEdit txtDtDocFin;
	protected DaoEdit txtNumIni;
	protected DaoEdit txtNumFin;
	protected DaoEdit txtSerieIni;
	protected DaoEdit txtSerieFin;
	protected DaoEdit txtCauDoc;
	protected DaoEdit txtSogg;
	protected DaoEdit txtCodDep;
	protected DaoEdit txtCodCausMag;
	protected DaoEdit txtArticolo;
	protected DaoEdit txtVettCod;
	protected DaoEdit txtCommessa;
	/**
	 * The description labels are linked to the code fields through setLinkComponent together with
	 * each field's link query id.
	 */
	private DaoLabel lblDescCauDoc;
	private DaoLabel lblDescSogg;
	private DaoLabel lblDescDep;
	private DaoLabel lblDescCauMag;
	private DaoLabel lblDescArt;
	private DaoLabel lblVettDescr;
	private DaoLabel lblCommessa;
}
