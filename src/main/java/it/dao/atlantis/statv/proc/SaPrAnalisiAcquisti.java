/*
 * Builds a JIDE pivot analysis of purchase lines for one company. getQuery assembles SQL that
 * merges purchase movements from DOC_MAG and DDT_IN and joins the descriptive lookup tables.
 * getPivotDataModel runs that SQL, adds calculated time and group-level columns through
 * setupCalculatedTableModel, and sets each field's title and pivot role. getPivotTablePane wraps
 * the model in a pane and opens a table of the underlying rows when a cell is double-clicked. That
 * drill-down reads p_dl and p_calcColumn, which are filled while the model is built, and
 * getPivotTablePane builds the model before it adds the listener.
 */
package it.dao.atlantis.statv.proc;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.MonthNameConverter;
import com.jidesoft.grid.CalculatedTableModel;
import com.jidesoft.grid.SingleColumn;
import com.jidesoft.grouper.date.DateMonthGrouper;
import com.jidesoft.pivot.PivotDataModel;
import com.jidesoft.pivot.PivotTablePane;

import it.dao.atlantis.statv.data.entity.SaEnAnalisi;
import it.dao.atlantis.statv.util.CalcFieldsProcessor;
import it.dao.atlantis.statv.util.GrpLiv1ObjectGrouper;
import it.dao.atlantis.statv.util.GrpLiv2ObjectGrouper;
import it.dao.atlantis.statv.util.GrpLiv3ObjectGrouper;
import it.dao.atlantis.statv.util.GrpLiv4ObjectGrouper;
import it.dao.atlantis.statv.util.GrpLiv5ObjectGrouper;
import it.dao.atlantis.statv.util.GrpLiv6ObjectGrouper;
import it.dao.atlantis.statv.util.SemestreObjectGrouper;
import it.dao.atlantis.statv.util.SettimanaObjectGrouper;
import it.dao.atlantis.statv.util.TrimestreObjectGrouper;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.TableModel;

/**
 * Classe che si occupa di gestire l'analisi dati relativa agli acquisti. In
 * ogni caso non vengono considerati i costi generati dai documenti di prima
 * nota.
 */
public class SaPrAnalisiAcquisti implements SaPrAnalisiInterface {

	/**
	 * Stored here so getPivotDataModel can open its query later; the connection is never closed in
	 * this class.
	 */
	private Connection p_connection;
	/**
	 * Company code bound to [PAR:SYS_FILTER], which limits both document sources in the query to
	 * this company.
	 */
	private String p_ditta;
	/**
	 * Analysis settings kept from the constructor; getQuery reads its date fields and
	 * getPivotTablePane passes it to getPivotDataModel.
	 */
	private SaEnAnalisi p_enAnalisi;
	/**
	 * Rows from the last getPivotDataModel run, kept so the drill-down can pick the rows behind a
	 * clicked cell and reuse their column names.
	 */
	private DaoList p_dl;
	private String p_userId;
	/**
	 * Maps each calculated column name to a processor holding that column's source column and
	 * grouper, so the drill-down can regroup raw rows the way the pivot did. Keys must match the
	 * names given to the SingleColumns in setupCalculatedTableModel.
	 */
	private HashMap<String, CalcFieldsProcessor> p_calcColumn = new HashMap<String, CalcFieldsProcessor>();

	/**
	 * Only stores its arguments; no query runs until a pivot model or pane is requested.
	 */
	public SaPrAnalisiAcquisti(Connection connection, String ditta, SaEnAnalisi enAnalisi, String userId) {
		p_connection = connection;
		p_ditta = ditta;
		p_enAnalisi = enAnalisi;
		p_userId = userId;
	}

	/**
	 * Every name passed to getField below must equal a column alias from getQuery or a calculated
	 * column name from setupCalculatedTableModel.
	 */
	@Override
	public PivotDataModel getPivotDataModel(SaEnAnalisi enAnalisi) throws Exception {
		// The SQL text comes from the stored analysis, while the parameter values below are read
		// from the argument; getPivotTablePane passes the stored analysis, so both match on that
		// path.
		String sql = this.getQuery(p_enAnalisi);
		DaoQuery dq = new DaoQuery(p_connection, sql);
		// Each parameter name matches a [PAR:...] placeholder in the SQL, so DaoQuery can bind it
		// by name.
		dq.addParameter("SYS_FILTER", p_ditta, Types.VARCHAR);
		// CODCOSTO is always bound, because the placeholder appears in the ART_COSTI join and in
		// the final WHERE clause whatever the dates.
		dq.addParameter("CODCOSTO", DaoString.getNotNullString(enAnalisi.GetField("SA_CODCOSTO")), Types.VARCHAR);
		// Each date is bound only when set, matching getQuery, which adds the DTINI and DTFIN
		// conditions only for non-null dates. Both bounds are inclusive and either may be open.
		if (enAnalisi.GetField("SA_DTINI") != null) {
			dq.addParameter("DTINI", (Date) enAnalisi.GetField("SA_DTINI"), Types.DATE);
		}
		if (enAnalisi.GetField("SA_DTFIN") != null) {
			dq.addParameter("DTFIN", (Date) enAnalisi.GetField("SA_DTFIN"), Types.DATE);
		}
		// Stored in the field, not a local, because the double-click handler later reads these
		// same rows.
		p_dl = dq.getDaoList();
		// An empty result stops the build with an exception, so getPivotTablePane propagates it
		// and creates no pane.
		if (p_dl.isEmpty()) {
			throw new Exception("Nessun dato elaborato");
		}
		DaoVectorTableModel model = new DaoVectorTableModel(p_dl);
		// The calculated columns (month, quarter, semester, week, group levels) must exist before
		// the pivot model is built, or the getField calls below could not find them.
		CalculatedTableModel calcMode = setupCalculatedTableModel(model);
		PivotDataModel pivotDataModel = new PivotDataModel(calcMode);
		PivotDataModel.setValueImmutable(true);
		// Settiamo il nome HUMAN READABLE
		pivotDataModel.getField("DITTA").setVisible(false);
		// These fields stay in the model but are not offered in the field list. DATA_DOC still
		// feeds the Tempo- calculated columns, and all of them remain in p_dl for the drill-down.
		pivotDataModel.getField("COD_SOGGETTO").setVisible(false);
		pivotDataModel.getField("COD_PAG").setVisible(false);
		pivotDataModel.getField("DATA_DOC").setVisible(false);
		pivotDataModel.getField("N_DOC").setVisible(false);
		// Ordo i campi per usabilità
		pivotDataModel.getField("TIPO_DOC").setTitle("Tipo documento");
		// Descriptive fields may only be used as row or column headers, never summed as data.
		pivotDataModel.getField("TIPO_DOC").setAllowedAsDataField(false);
		pivotDataModel.getField("SOGGETTO").setTitle("Soggetto (cli./for.)");
		pivotDataModel.getField("SOGGETTO").setAllowedAsDataField(false);
		pivotDataModel.getField("ARTICOLO").setTitle("Articolo");
		pivotDataModel.getField("ARTICOLO").setAllowedAsDataField(false);
		pivotDataModel.getField("DESCR_ARTICOLO").setTitle("Articolo (descr.)");
		pivotDataModel.getField("DESCR_ARTICOLO").setAllowedAsDataField(false);
		pivotDataModel.getField("VAR1").setTitle("Var 1");
		pivotDataModel.getField("VAR1").setAllowedAsDataField(false);
		pivotDataModel.getField("VAR2").setTitle("Var 2");
		pivotDataModel.getField("VAR2").setAllowedAsDataField(false);
		pivotDataModel.getField("VAR3").setTitle("Var 3");
		pivotDataModel.getField("VAR3").setAllowedAsDataField(false);
		pivotDataModel.getField("VAR4").setTitle("Var 4");
		pivotDataModel.getField("VAR4").setAllowedAsDataField(false);
		pivotDataModel.getField("DESCVAR1").setTitle("Var 1 (descr.)");
		pivotDataModel.getField("DESCVAR1").setAllowedAsDataField(false);
		pivotDataModel.getField("DESCVAR2").setTitle("Var 2 (descr.)");
		pivotDataModel.getField("DESCVAR2").setAllowedAsDataField(false);
		pivotDataModel.getField("DESCVAR3").setTitle("Var 3 (descr.)");
		pivotDataModel.getField("DESCVAR3").setAllowedAsDataField(false);
		pivotDataModel.getField("DESCVAR4").setTitle("Var 4 (descr.)");
		pivotDataModel.getField("DESCVAR4").setAllowedAsDataField(false);
		pivotDataModel.getField("COD_MARCA").setTitle("Marca (cod.)");
		pivotDataModel.getField("COD_MARCA").setAllowedAsDataField(false);
		pivotDataModel.getField("DESCR_MARCA").setTitle("Marca (descr.)");
		pivotDataModel.getField("DESCR_MARCA").setAllowedAsDataField(false);
		pivotDataModel.getField("COD_STAG").setTitle("Stagione (cod.)");
		pivotDataModel.getField("COD_STAG").setAllowedAsDataField(false);
		pivotDataModel.getField("DESCR_STAG").setTitle("Stagione (descr.)");
		pivotDataModel.getField("DESCR_STAG").setAllowedAsDataField(false);
		pivotDataModel.getField("PAGAMENTO").setTitle("Pagamento");
		pivotDataModel.getField("PAGAMENTO").setAllowedAsDataField(false);
		pivotDataModel.getField("TIPO_PAG").setTitle("Pagamento (tipo)");
		pivotDataModel.getField("TIPO_PAG").setAllowedAsDataField(false);
		pivotDataModel.getField("NAZIONE").setTitle("Nazione");
		pivotDataModel.getField("NAZIONE").setAllowedAsDataField(false);
		pivotDataModel.getField("ESERCIZIO").setTitle("Tempo-Esercizio");
		pivotDataModel.getField("ESERCIZIO").setAllowedAsDataField(false);
		// The Tempo- columns come from setupCalculatedTableModel and already carry their display
		// names, so no title is set here.
		pivotDataModel.getField("Tempo-Mese").setAllowedAsDataField(false);
		pivotDataModel.getField("Tempo-Trimestre").setAllowedAsDataField(false);
		pivotDataModel.getField("Tempo-Semestre").setAllowedAsDataField(false);
		pivotDataModel.getField("COD_GRP").setTitle("Gruppo merc. (cod.)");
		pivotDataModel.getField("COD_GRP").setAllowedAsDataField(false);
		pivotDataModel.getField("DESCR_GRUPPO").setTitle("Gruppo merc. (descr.)");
		pivotDataModel.getField("DESCR_GRUPPO").setAllowedAsDataField(false);
		pivotDataModel.getField("COD_ZONA").setTitle("Zona (cod.)");
		pivotDataModel.getField("COD_ZONA").setAllowedAsDataField(false);
		pivotDataModel.getField("DESCR_ZONA").setTitle("Zona (descr.)");
		pivotDataModel.getField("DESCR_ZONA").setAllowedAsDataField(false);
		pivotDataModel.getField("COD_CAT").setTitle("Cat. fornitore (cod.)");
		pivotDataModel.getField("COD_CAT").setAllowedAsDataField(false);
		pivotDataModel.getField("DESCR_CAT").setTitle("Cat. fornitore (descr.)");
		pivotDataModel.getField("DESCR_CAT").setAllowedAsDataField(false);
		pivotDataModel.getField("COD_COMM").setTitle("Commessa (cod.)");
		pivotDataModel.getField("COD_COMM").setAllowedAsDataField(false);
		pivotDataModel.getField("DESCR_COMM").setTitle("Commessa (descr.)");
		pivotDataModel.getField("DESCR_COMM").setAllowedAsDataField(false);
		pivotDataModel.getField("COD_FORN_ART").setTitle("Fornitore articolo (cod.)");
		pivotDataModel.getField("COD_FORN_ART").setAllowedAsDataField(false);
		pivotDataModel.getField("DESCR_FORN_ART").setTitle("Fornitore articolo (descr.)");
		pivotDataModel.getField("DESCR_FORN_ART").setAllowedAsDataField(false);
		// Confuguriamo la qta
		pivotDataModel.getField("QTA").setConverterContext(new ConverterContext(SaPrStats.CONVERT_QTY));
		pivotDataModel.getField("QTA").setTitle("Qta");
		pivotDataModel.getField("QTA").setType(Number.class);
		pivotDataModel.getField("QTA").setSummaryType(0);
		pivotDataModel.getField("QTA").setDescription("Quantità acquistata nell'unità base dell'articolo");
		// Measures may only be data fields, the reverse of the descriptive fields above.
		pivotDataModel.getField("QTA").setAllowedAsColumnField(false);
		pivotDataModel.getField("QTA").setAllowedAsRowField(false);
		// Confuguriamo l'importo
		pivotDataModel.getField("ACQUISTATO").setConverterContext(new ConverterContext(SaPrStats.CONVERT_AMOUNT));
		pivotDataModel.getField("ACQUISTATO").setTitle("Acquistato");
		pivotDataModel.getField("ACQUISTATO").setType(Number.class);
		pivotDataModel.getField("ACQUISTATO").setSummaryType(0);
		pivotDataModel.getField("ACQUISTATO").setDescription("Valore acquistato");
		pivotDataModel.getField("ACQUISTATO").setAllowedAsColumnField(false);
		pivotDataModel.getField("ACQUISTATO").setAllowedAsRowField(false);

		return pivotDataModel;
	}

	/**
	 * Metodo che aggiunge al modello le colonne calcolate (raggruppamenti), ad
	 * esempio un raggruppamento per mese/trimestre.
	 */
	private CalculatedTableModel setupCalculatedTableModel(TableModel tableModel) {
		// addAllColumns copies every query column first, so the calculated columns follow them and
		// the original names stay usable in getField.
		CalculatedTableModel calculatedTableModel = new CalculatedTableModel(tableModel);
		calculatedTableModel.addAllColumns();
		// Each calculated column regroups a source column, here DATA_DOC by month. The same
		// grouper type is also stored in p_calcColumn under the column's name so the drill-down
		// can reproduce the grouping.
		SingleColumn month = new SingleColumn(tableModel, "DATA_DOC", "Tempo-Mese", new DateMonthGrouper());
		// Displays the month values as month names instead of raw grouper values.
		month.setConverterContext(MonthNameConverter.CONTEXT);
		calculatedTableModel.addColumn(month);
		// settiamo il nostro calcolatore
		p_calcColumn.put("Tempo-Mese", new CalcFieldsProcessor("DATA_DOC", new DateMonthGrouper()));

		// Quarter and semester columns also group DATA_DOC, so one document date yields month,
		// quarter, semester and week values.
		SingleColumn qtr = new SingleColumn(tableModel, "DATA_DOC", "Tempo-Trimestre", new TrimestreObjectGrouper());
		calculatedTableModel.addColumn(qtr);
		// settiamo il nostro calcolatore
		p_calcColumn.put("Tempo-Trimestre", new CalcFieldsProcessor("DATA_DOC", new TrimestreObjectGrouper()));

		SingleColumn semestre = new SingleColumn(tableModel, "DATA_DOC", "Tempo-Semestre", new SemestreObjectGrouper());
		calculatedTableModel.addColumn(semestre);
		// settiamo il nostro calcolatore
		p_calcColumn.put("Tempo-Semestre", new CalcFieldsProcessor("DATA_DOC", new SemestreObjectGrouper()));

		// The week column is added to the model but receives no pivot setup in getPivotDataModel.
		SingleColumn settimana = new SingleColumn(tableModel, "DATA_DOC", "Tempo-Settimana",
				new SettimanaObjectGrouper());
		calculatedTableModel.addColumn(settimana);
		// settiamo il nostro calcolatore
		p_calcColumn.put("Tempo-Settimana", new CalcFieldsProcessor("DATA_DOC", new SettimanaObjectGrouper()));

		// The six group-level columns all derive from COD_GRP, each through its own level grouper.
		SingleColumn grp1 = new SingleColumn(tableModel, "COD_GRP", "Grp-liv-1", new GrpLiv1ObjectGrouper());
		calculatedTableModel.addColumn(grp1);
		p_calcColumn.put("Grp-liv-1", new CalcFieldsProcessor("COD_GRP", new GrpLiv1ObjectGrouper()));
		SingleColumn grp2 = new SingleColumn(tableModel, "COD_GRP", "Grp-liv-2", new GrpLiv2ObjectGrouper());
		calculatedTableModel.addColumn(grp2);
		p_calcColumn.put("Grp-liv-2", new CalcFieldsProcessor("COD_GRP", new GrpLiv2ObjectGrouper()));
		SingleColumn grp3 = new SingleColumn(tableModel, "COD_GRP", "Grp-liv-3", new GrpLiv3ObjectGrouper());
		calculatedTableModel.addColumn(grp3);
		p_calcColumn.put("Grp-liv-3", new CalcFieldsProcessor("COD_GRP", new GrpLiv3ObjectGrouper()));
		SingleColumn grp4 = new SingleColumn(tableModel, "COD_GRP", "Grp-liv-4", new GrpLiv4ObjectGrouper());
		calculatedTableModel.addColumn(grp4);
		p_calcColumn.put("Grp-liv-4", new CalcFieldsProcessor("COD_GRP", new GrpLiv4ObjectGrouper()));
		SingleColumn grp5 = new SingleColumn(tableModel, "COD_GRP", "Grp-liv-5", new GrpLiv5ObjectGrouper());
		calculatedTableModel.addColumn(grp5);
		p_calcColumn.put("Grp-liv-5", new CalcFieldsProcessor("COD_GRP", new GrpLiv5ObjectGrouper()));
		SingleColumn grp6 = new SingleColumn(tableModel, "COD_GRP", "Grp-liv-6", new GrpLiv6ObjectGrouper());
		calculatedTableModel.addColumn(grp6);
		p_calcColumn.put("Grp-liv-6", new CalcFieldsProcessor("COD_GRP", new GrpLiv6ObjectGrouper()));

		// All calculated columns are registered in p_calcColumn by now, which the drill-down
		// needs.
		return calculatedTableModel;
	}

	@Override
	public PivotTablePane getPivotTablePane() throws Exception {
		// Building the data model first fills p_dl and p_calcColumn before the click listener
		// below can use them.
		final PivotTablePane pivotTablePane = new PivotTablePane(getPivotDataModel(p_enAnalisi));
		pivotTablePane.setColumnAutoResizable(true);
		// The listener is on the data table, so clicks on the row or column headers do not open
		// the drill-down.
		pivotTablePane.getDataTable().addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(final MouseEvent e) {
				// Only a double click starts the drill-down; single clicks keep their normal table
				// behaviour.
				if (e.getClickCount() == 2) {
					SwingWorker w = new SwingWorker() {
						// aggiungiamo una maschera per visualizzare quello che
						// sta accadendo
						private DaoMask mask;

						@Override
						protected Object doInBackground() throws Exception {
							// Quello che succede prima
							mask = (DaoMask) SwingUtilities.getAncestorOfClass(DaoMask.class, e.getComponent());
							// The wait indicator is switched on from the worker thread. This
							// requires the clicked table to sit inside a DaoMask, because
							// getAncestorOfClass returns null otherwise.
							mask.setWaitProcessVisibile(true);

							return null;
						}

						@Override
						protected void done() {
							// done runs on the Swing event thread after doInBackground, so the
							// wait indicator is hidden and the dialog built there.
							super.done();
							mask.setWaitProcessVisibile(false);
							Point p = e.getPoint();
							pivotTablePane.getDataTable().rowAtPoint(p);
							pivotTablePane.getDataTable().columnAtPoint(p);
							DaoList dl = p_dl.clone();
							// SaPrStats uses the click point, the pane's current layout and the
							// calculated column processors to pick the rows of p_dl that make up
							// the clicked cell.
							dl = SaPrStats.getDrillDownData(p_dl, pivotTablePane, p_calcColumn, p);
							// The dialog gets the main frame, connection and setup filter from the
							// shared singleton provider, not from this instance's connection.
							DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), true,
									DaoSingletonObjectProvider.getConnection(),
									DaoSingletonObjectProvider.getSetupFilter());
							s.setData(dl);
							s.setSortable(true);
							s.setTitle("Righe che generano il valore della cella selezionata");
							// Column names come from the full query result, so the drill-down
							// table shows the same columns as p_dl.
							s.setColumnsName(p_dl.getColumnName());
							s.setAutomaticColumnDefinition(true);
							s.setVisible(true);
						}

						private int toInteger(Integer i) {
							return i;
						}
					};
					// Runs the worker. doInBackground only shows the wait indicator, and all data
					// work happens in done.
					w.execute();

				}
			}

		});

		return pivotTablePane;
	}

	/**
	 * Metodo che ritorna la query da eseguire per eseguire l'analisi
	 */
	private String getQuery(SaEnAnalisi enAnalisi) {
		// The dates decide only whether the range conditions are written into the SQL; their
		// values are bound later as DTINI and DTFIN.
		Date dtIni = (Date) enAnalisi.GetField("SA_DTINI");
		Date dtFin = (Date) enAnalisi.GetField("SA_DTFIN");

		// Inner STAT merges, with UNION ALL, body lines of DOC_MAG and DDT_IN whose movement cause
		// has CM_TIPOMOV 'A'. The WHERE test on CAUSALI_MAG drops lines without a matching cause
		// despite the outer join. The outer query adds labels: document 125 with series A gives
		// N_DOC "125/A", and SOGGETTO is name plus code in brackets. The cost join keeps lines
		// whose cost row matches CODCOSTO, or that have no cost row at all. AR_ARTDESCR='N' drops
		// lines with no ART_ANAG record, because NULL fails the test.
		return "SELECT  STAT.*, (SOG.SO_RAGSOC || ' (' || COD_SOGGETTO || ')') SOGGETTO, "
				+ " PG_DESCR PAGAMENTO, "
				+ " SUBSTR(AR_DESCR,1,50) || ' (' || ARTICOLO || ')' DESCR_ARTICOLO, "
				+ " GR_CODICE COD_GRP, GR_DESCR DESCR_GRUPPO, "
				+ " AR_IDMARCA COD_MARCA, MR_DESCR DESCR_MARCA, "
				+ " SG_CODICE COD_STAG, SG_DESCR DESCR_STAG, "
				+ " CF_CODICE COD_CAT, CF_DESCR DESCR_CAT, "
				+ " ZO_CODICE COD_ZONA, ZO_DESCR DESCR_ZONA, "
				+ " TP_DESCR TIPO_PAG, "
				+ " NA_NOME NAZIONE, "
				+ " CO_DESCR DESCR_COMM, "
				+ " COALESCE(SV1_DESCRVAR,'') DESCVAR1, "
				+ " COALESCE(SV2_DESCRVAR,'') DESCVAR2, "
				+ " COALESCE(SV3_DESCRVAR,'') DESCVAR3, "
				+ " COALESCE(SV4_DESCRVAR,'') DESCVAR4, "
				+ " COALESCE(AR_CODFORN,'') COD_FORN_ART, "
				+ " COALESCE(FORN.SO_RAGSOC,'') DESCR_FORN_ART "
				+ " FROM (  "
				+ "	SELECT "
				+ "	   'DOC_MAG' TIPO_DOC, DC_NUMDOC || '/' || DC_SERIEDOC N_DOC, DC_ESERCIZIO ESERCIZIO, DC_DATDOC DATA_DOC, DC_SOGGETTO COD_SOGGETTO, DCCO_CODART ARTICOLO, DCCO_QTA_UMB QTA,DCCO_CODVAR1 VAR1,DCCO_CODVAR2 VAR2,DCCO_CODVAR3 VAR3,DCCO_CODVAR4 VAR4,DCCO_IMPORTOFISC ACQUISTATO, DC_CODPAG COD_PAG, DCCO_FILTER DITTA, DCCO_CODCOMMESSA COD_COMM "
				+ "	FROM "
				+ "	   DOC_MAG "
				+ "	   LEFT OUTER JOIN DOC_MAG_CORPO ON DC_FILTER=DCCO_FILTER AND DC_NUMDOC=DCCO_NUMDOC AND DC_SERIEDOC=DCCO_SERIEDOC AND DC_ESERCIZIO=DCCO_ESERCIZIO "
				+ "	   LEFT OUTER JOIN DOC_MAG_TOT ON DC_FILTER=DCTT_FILTER AND DC_NUMDOC=DCTT_NUMDOC AND DC_SERIEDOC=DCTT_SERIEDOC AND DC_ESERCIZIO=DCTT_ESERCIZIO "
				+ "	   LEFT OUTER JOIN CAUSALI_MAG ON DCCO_FILTER=CM_FILTER AND DCCO_CODCAUMAG=CM_CODICE " + "	WHERE 1=1 "
				+ "	   AND DOC_MAG.DC_FILTER=[PAR:SYS_FILTER] " + "	   AND CAUSALI_MAG.CM_TIPOMOV='A'  "
				+ (dtIni != null ? " AND DC_DATDOC >= [PAR:DTINI] " : "")
				+ (dtFin != null ? " AND DC_DATDOC <= [PAR:DTFIN] " : "") + " "
				+ "	UNION ALL  "
				+ "	SELECT "
				+ "	   'DDT_IN' TIPO_DOC, DC_NUMDOC || '/' || DC_SERIEDOC N_DOC, DC_ESERCIZIO ESERCIZIO, DC_DATDOC DATA_DOC, DC_SOGGETTO COD_SOGGETTO, DCCO_CODART ARTICOLO, DCCO_QTA_UMB QTA,DCCO_CODVAR1 VAR1,DCCO_CODVAR2 VAR2,DCCO_CODVAR3 VAR3,DCCO_CODVAR4 VAR4,DCCO_IMPORTOFISC ACQUISTATO, DC_CODPAG COD_PAG, DCCO_FILTER DITTA, DCCO_CODCOMMESSA COD_COMM "
				+ "	FROM "
				+ "	   DDT_IN "
				+ "	   LEFT OUTER JOIN DDT_IN_CORPO ON DC_FILTER=DCCO_FILTER AND DC_NUMDOC=DCCO_NUMDOC AND DC_SERIEDOC=DCCO_SERIEDOC AND DC_ESERCIZIO=DCCO_ESERCIZIO "
				+ "	   LEFT OUTER JOIN DDT_IN_TOT ON DC_FILTER=DCTT_FILTER AND DC_NUMDOC=DCTT_NUMDOC AND DC_SERIEDOC=DCTT_SERIEDOC AND DC_ESERCIZIO=DCTT_ESERCIZIO "
				+ "	   LEFT OUTER JOIN CAUSALI_MAG ON DCCO_FILTER=CM_FILTER AND DCCO_CODCAUMAG=CM_CODICE " + "	WHERE 1=1 "
				+ "	   AND DDT_IN.DC_FILTER=[PAR:SYS_FILTER] " + "	   AND CAUSALI_MAG.CM_TIPOMOV='A'  "
				+ (dtIni != null ? " AND DC_DATDOC >= [PAR:DTINI] " : "")
				+ (dtFin != null ? " AND DC_DATDOC <= [PAR:DTFIN] " : "")
				+ ") STAT  "
				+ "  LEFT OUTER JOIN ART_COSTI COSTI ON DITTA=AC_FILTER AND ARTICOLO=AC_CODART AND VAR1=AC_CODVAR1 AND VAR2=AC_CODVAR2 AND VAR3=AC_CODVAR3 AND VAR4=AC_CODVAR4 AND [PAR:CODCOSTO] = AC_CODCOSTO "
				+ "   LEFT OUTER JOIN SOGGETTI SOG ON DITTA=SOG.SO_FILTER AND COD_SOGGETTO=SOG.SO_CODICE "
				+ "	  LEFT OUTER JOIN PAGAMENTI_T ON DITTA=PG_FILTER AND COD_PAG=PG_CODICE "
				+ "	  LEFT OUTER JOIN ART_ANAG ON DITTA=AR_FILTER AND ARTICOLO=AR_CODICE "
				+ "	  LEFT OUTER JOIN SOGGETTI FORN ON AR_FILTER=FORN.SO_FILTER AND AR_CODFORN=FORN.SO_CODICE "
				+ "	  LEFT OUTER JOIN GRUPPI_MERC ON AR_FILTER=GR_FILTER AND AR_CODGRP=GR_CODICE "
				+ "	  LEFT OUTER JOIN MARCHE ON AR_FILTER=MR_FILTER AND AR_IDMARCA=MR_CODICE "
				+ "	  LEFT OUTER JOIN STAGIONI ON AR_FILTER=SG_FILTER AND AR_CODSTAG=SG_CODICE "
				+ "	  LEFT OUTER JOIN FORNITORI ON SOG.SO_FILTER=FR_FILTER AND SOG.SO_CODICE=FR_CODICE "
				+ "	  LEFT OUTER JOIN ZONE ON FR_FILTER=ZO_FILTER AND FR_CODZONA=ZO_CODICE "
				+ "	  LEFT OUTER JOIN CAT_FOR ON FR_FILTER=CF_FILTER AND FR_CODCAT=CF_CODICE "
				+ "	  LEFT OUTER JOIN TIPI_PAGAMENTI ON PG_TIPO=TP_CODICE "
				+ "	  LEFT OUTER JOIN NAZIONI ON SOG.SO_FILTER=NA_FILTER AND SOG.SO_NAZIONE=NA_CODICE "
				+ "	  LEFT OUTER JOIN COMMESSE ON DITTA=CO_FILTER AND COD_COMM=CO_CODCOMM "
				+ "   LEFT JOIN STRUT_VAR_1 ON AR_FILTER = SV1_FILTER AND AR_CODVAR = SV1_CODSTRU AND VAR1 = SV1_CODVAR "
				+ "   LEFT JOIN STRUT_VAR_2 ON AR_FILTER = SV2_FILTER AND AR_CODVAR = SV2_CODSTRU AND VAR2 = SV2_CODVAR "
				+ "   LEFT JOIN STRUT_VAR_3 ON AR_FILTER = SV3_FILTER AND AR_CODVAR = SV3_CODSTRU AND VAR3 = SV3_CODVAR "
				+ "   LEFT JOIN STRUT_VAR_4 ON AR_FILTER = SV4_FILTER AND AR_CODVAR = SV4_CODSTRU AND VAR4 = SV4_CODVAR "
				+ "   WHERE 1=1 " + "   AND (COSTI.AC_CODCOSTO=[PAR:CODCOSTO] OR COALESCE(COSTI.AC_CODCOSTO,'')='')"
				+ "	  AND AR_ARTDESCR='N' ";
	}

}
