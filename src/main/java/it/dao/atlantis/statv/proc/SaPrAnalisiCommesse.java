/*
 * Builds a pivot analysis of job orders from one SQL query. The query gathers revenue lines
 * (outgoing DDT, immediate invoices, POS sales), cost lines (incoming DDT and purchase warehouse
 * documents) and, where flagged, the job order amount itself, all for one company and an optional
 * date range. getPivotTablePane calls getPivotDataModel, which runs the query, wraps the rows in a
 * table model with derived time and group columns, and sets the title, type and allowed role of
 * each pivot field. The loaded rows (p_dl) and the derived-column processors (p_calcColumn) stay
 * in fields, so the double-click drill-down can later collect the source rows behind a cell.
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
import it.dao.atlantis.statv.util.SemestreObjectGrouper;
import it.dao.atlantis.statv.util.SettimanaObjectGrouper;
import it.dao.atlantis.statv.util.TrimestreObjectGrouper;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;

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
 * Analisi dati delle commesse: per ogni commessa i ricavi (righe vendute: DDT, fatture immediate
 * e vendite POS con il codice commessa; l'importo della commessa se CO_IMPORTO_STAT = 'S') e i
 * costi (righe acquistate: DDT ricevuti e documenti di magazzino di acquisto), con il margine. Come
 * le analisi del venduto e degli acquisti, i documenti di prima nota non sono considerati.
 */
public class SaPrAnalisiCommesse implements SaPrAnalisiInterface {

	/**
	 * Open connection used to run the query; nothing in this class closes it.
	 */
	private Connection p_connection;
	/**
	 * Company code bound as SYS_FILTER; every branch of the query filters on it.
	 */
	private String p_ditta;
	/**
	 * Analysis settings used by getPivotTablePane; getQuery reads the SA_DTINI and SA_DTFIN bounds
	 * from them.
	 */
	private SaEnAnalisi p_enAnalisi;
	/**
	 * Rows of the last query run. getPivotDataModel fills this and the drill-down reads it, so it
	 * is null until that method has completed.
	 */
	private DaoList p_dl;
	private String p_userId;
	/**
	 * Maps each derived column name to a processor that recomputes it from its source column,
	 * because the drill-down must match cells on columns that p_dl does not hold.
	 * setupCalculatedTableModel fills it, and on a second run put replaces the entries that have
	 * the same key.
	 */
	private HashMap<String, CalcFieldsProcessor> p_calcColumn = new HashMap<String, CalcFieldsProcessor>();

	public SaPrAnalisiCommesse(Connection connection, String ditta, SaEnAnalisi enAnalisi, String userId) {
		p_connection = connection;
		p_ditta = ditta;
		p_enAnalisi = enAnalisi;
		p_userId = userId;
	}

	/**
	 * Runs the query and turns the rows into a pivot model, throwing when no row comes back, so a
	 * caller never gets an empty pivot. The SQL text is built from p_enAnalisi while the date
	 * parameters come from the argument. getPivotTablePane passes p_enAnalisi, so on that path
	 * each date condition in the text has its bound parameter.
	 */
	@Override
	public PivotDataModel getPivotDataModel(SaEnAnalisi enAnalisi) throws Exception {
		// getQuery aggiunge le condizioni sulle date solo per le date valorizzate: i parametri sono
		// legati con le stesse condizioni.
		String sql = getQuery(p_enAnalisi);
		DaoQuery dq = new DaoQuery(p_connection, sql);
		dq.addParameter("SYS_FILTER", p_ditta, Types.VARCHAR);
		if (enAnalisi.GetField("SA_DTINI") != null) {
			dq.addParameter("DTINI", (Date) enAnalisi.GetField("SA_DTINI"), Types.DATE);
		}
		if (enAnalisi.GetField("SA_DTFIN") != null) {
			dq.addParameter("DTFIN", (Date) enAnalisi.GetField("SA_DTFIN"), Types.DATE);
		}
		// The rows are kept in p_dl because the drill-down works on this same list.
		p_dl = dq.getDaoList();
		if (p_dl.isEmpty()) {
			throw new Exception("Nessun dato elaborato");
		}
		DaoVectorTableModel model = new DaoVectorTableModel(p_dl);
		CalculatedTableModel calcMode = setupCalculatedTableModel(model);
		// The pivot sees the query columns plus the derived ones, which is why the field names
		// below include Tempo-Mese, Tempo-Trimestre and Tempo-Semestre.
		PivotDataModel pivotDataModel = new PivotDataModel(calcMode);
		// Called on the class, not on this model instance.
		PivotDataModel.setValueImmutable(true);

		// Hidden fields still exist in p_dl, so the drill-down dialog still lists them.
		pivotDataModel.getField("DITTA").setVisible(false);
		pivotDataModel.getField("COD_SOGGETTO").setVisible(false);
		pivotDataModel.getField("N_DOC").setVisible(false);
		// Descriptive fields may serve as row or column fields but not as data fields.
		pivotDataModel.getField("COD_COMM").setTitle("Commessa (cod.)");
		pivotDataModel.getField("COD_COMM").setAllowedAsDataField(false);
		pivotDataModel.getField("DESCR_COMM").setTitle("Commessa (descr.)");
		pivotDataModel.getField("DESCR_COMM").setAllowedAsDataField(false);
		pivotDataModel.getField("STATO_COMM").setTitle("Commessa (stato)");
		pivotDataModel.getField("STATO_COMM").setAllowedAsDataField(false);
		pivotDataModel.getField("TIPO_DOC").setTitle("Documento-Tipo");
		pivotDataModel.getField("TIPO_DOC").setAllowedAsDataField(false);
		pivotDataModel.getField("TIPO_MOV").setTitle("Ricavo/Costo");
		pivotDataModel.getField("TIPO_MOV").setAllowedAsDataField(false);
		pivotDataModel.getField("SOGGETTO").setTitle("Soggetto (cli./for.)");
		pivotDataModel.getField("SOGGETTO").setAllowedAsDataField(false);
		pivotDataModel.getField("ARTICOLO").setTitle("Articolo");
		pivotDataModel.getField("ARTICOLO").setAllowedAsDataField(false);
		pivotDataModel.getField("DESCR_ARTICOLO").setTitle("Articolo (descr.)");
		pivotDataModel.getField("DESCR_ARTICOLO").setAllowedAsDataField(false);
		pivotDataModel.getField("COD_GRP").setTitle("Gruppo merc. (cod.)");
		pivotDataModel.getField("COD_GRP").setAllowedAsDataField(false);
		pivotDataModel.getField("DESCR_GRUPPO").setTitle("Gruppo merc. (descr.)");
		pivotDataModel.getField("DESCR_GRUPPO").setAllowedAsDataField(false);
		pivotDataModel.getField("ESERCIZIO").setTitle("Tempo-Esercizio");
		pivotDataModel.getField("ESERCIZIO").setAllowedAsDataField(false);
		pivotDataModel.getField("Tempo-Mese").setAllowedAsDataField(false);
		pivotDataModel.getField("Tempo-Trimestre").setAllowedAsDataField(false);
		pivotDataModel.getField("Tempo-Semestre").setAllowedAsDataField(false);

		// DATA_DOC is the grouping by day. The month, quarter, semester and week columns are
		// derived from it in setupCalculatedTableModel.
		pivotDataModel.getField("DATA_DOC").setConverterContext(new ConverterContext(SaPrStats.CONVERT_DATE));
		pivotDataModel.getField("DATA_DOC").setTitle("Tempo-Giorno");
		pivotDataModel.getField("DATA_DOC").setType(Date.class);
		pivotDataModel.getField("DATA_DOC").setDescription("Data documento");
		pivotDataModel.getField("DATA_DOC").setAllowedAsDataField(false);

		// The four numeric fields follow the reverse rule: they are data fields only, never row or
		// column fields.
		pivotDataModel.getField("QTA").setConverterContext(new ConverterContext(SaPrStats.CONVERT_QTY));
		pivotDataModel.getField("QTA").setTitle("Qta");
		pivotDataModel.getField("QTA").setType(Number.class);
		pivotDataModel.getField("QTA").setSummaryType(0);
		pivotDataModel.getField("QTA").setDescription("Quantità nell'unità base dell'articolo");
		pivotDataModel.getField("QTA").setAllowedAsColumnField(false);
		pivotDataModel.getField("QTA").setAllowedAsRowField(false);

		pivotDataModel.getField("RICAVI").setConverterContext(new ConverterContext(SaPrStats.CONVERT_AMOUNT));
		pivotDataModel.getField("RICAVI").setTitle("Ricavi");
		pivotDataModel.getField("RICAVI").setType(Number.class);
		pivotDataModel.getField("RICAVI").setSummaryType(0);
		pivotDataModel.getField("RICAVI").setDescription("Valore venduto sulla commessa");
		pivotDataModel.getField("RICAVI").setAllowedAsColumnField(false);
		pivotDataModel.getField("RICAVI").setAllowedAsRowField(false);

		pivotDataModel.getField("COSTI").setConverterContext(new ConverterContext(SaPrStats.CONVERT_AMOUNT));
		pivotDataModel.getField("COSTI").setTitle("Costi");
		pivotDataModel.getField("COSTI").setType(Number.class);
		pivotDataModel.getField("COSTI").setSummaryType(0);
		pivotDataModel.getField("COSTI").setDescription("Valore acquistato sulla commessa");
		pivotDataModel.getField("COSTI").setAllowedAsColumnField(false);
		pivotDataModel.getField("COSTI").setAllowedAsRowField(false);

		// MARGINE is computed per row in the query as RICAVI minus COSTI. Each row has one of the
		// two at zero, so a revenue row of 100 gives 100 and a cost row of 40 gives -40. Their sum
		// in a cell is 60, the same as total revenue minus total cost.
		pivotDataModel.getField("MARGINE").setConverterContext(new ConverterContext(SaPrStats.CONVERT_AMOUNT));
		pivotDataModel.getField("MARGINE").setTitle("Margine");
		pivotDataModel.getField("MARGINE").setType(Number.class);
		pivotDataModel.getField("MARGINE").setSummaryType(0);
		pivotDataModel.getField("MARGINE").setDescription("Ricavi meno costi");
		pivotDataModel.getField("MARGINE").setAllowedAsColumnField(false);
		pivotDataModel.getField("MARGINE").setAllowedAsRowField(false);

		return pivotDataModel;
	}

	/** Colonne calcolate dalla data del documento e dal gruppo merceologico, registrate anche per il drill-down. */
	private CalculatedTableModel setupCalculatedTableModel(TableModel tableModel) {
		// addAllColumns keeps every query column, and the derived columns are appended after them.
		CalculatedTableModel calculatedTableModel = new CalculatedTableModel(tableModel);
		calculatedTableModel.addAllColumns();

		// Each derived column is defined twice under the same name: once as a SingleColumn for the
		// pivot and once as a CalcFieldsProcessor for the drill-down. Both use the same source
		// column and the same grouper class, so the drilled rows are grouped the same way as the
		// cell.
		SingleColumn month = new SingleColumn(tableModel, "DATA_DOC", "Tempo-Mese", new DateMonthGrouper());
		month.setConverterContext(MonthNameConverter.CONTEXT);
		calculatedTableModel.addColumn(month);
		p_calcColumn.put("Tempo-Mese", new CalcFieldsProcessor("DATA_DOC", new DateMonthGrouper()));

		SingleColumn qtr = new SingleColumn(tableModel, "DATA_DOC", "Tempo-Trimestre", new TrimestreObjectGrouper());
		calculatedTableModel.addColumn(qtr);
		p_calcColumn.put("Tempo-Trimestre", new CalcFieldsProcessor("DATA_DOC", new TrimestreObjectGrouper()));

		SingleColumn semestre = new SingleColumn(tableModel, "DATA_DOC", "Tempo-Semestre", new SemestreObjectGrouper());
		calculatedTableModel.addColumn(semestre);
		p_calcColumn.put("Tempo-Semestre", new CalcFieldsProcessor("DATA_DOC", new SemestreObjectGrouper()));

		// Tempo-Settimana is added to the model, but getPivotDataModel sets no title or role for
		// it, unlike the other time columns.
		SingleColumn settimana = new SingleColumn(tableModel, "DATA_DOC", "Tempo-Settimana", new SettimanaObjectGrouper());
		calculatedTableModel.addColumn(settimana);
		p_calcColumn.put("Tempo-Settimana", new CalcFieldsProcessor("DATA_DOC", new SettimanaObjectGrouper()));

		// The three group-level columns all derive from COD_GRP, each through its own grouper.
		// COD_GRP comes from a left join, so it is null wherever no article or group matches.
		SingleColumn grp1 = new SingleColumn(tableModel, "COD_GRP", "Grp-liv-1", new GrpLiv1ObjectGrouper());
		calculatedTableModel.addColumn(grp1);
		p_calcColumn.put("Grp-liv-1", new CalcFieldsProcessor("COD_GRP", new GrpLiv1ObjectGrouper()));
		SingleColumn grp2 = new SingleColumn(tableModel, "COD_GRP", "Grp-liv-2", new GrpLiv2ObjectGrouper());
		calculatedTableModel.addColumn(grp2);
		p_calcColumn.put("Grp-liv-2", new CalcFieldsProcessor("COD_GRP", new GrpLiv2ObjectGrouper()));
		SingleColumn grp3 = new SingleColumn(tableModel, "COD_GRP", "Grp-liv-3", new GrpLiv3ObjectGrouper());
		calculatedTableModel.addColumn(grp3);
		p_calcColumn.put("Grp-liv-3", new CalcFieldsProcessor("COD_GRP", new GrpLiv3ObjectGrouper()));

		return calculatedTableModel;
	}

	@Override
	public PivotTablePane getPivotTablePane() throws Exception {
		// Building the model here runs the query on the calling thread, and any exception it
		// throws, including the one for an empty result, reaches the caller.
		final PivotTablePane pivotTablePane = new PivotTablePane(getPivotDataModel(p_enAnalisi));
		pivotTablePane.setColumnAutoResizable(true);
		// doppio click su una cella: righe che ne compongono il valore
		pivotTablePane.getDataTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				// Only a double click opens the drill-down.
				if (e.getClickCount() == 2) {
					// doInBackground only shows the wait indicator. The row lookup and the dialog
					// run in done, on the event dispatch thread, where Swing components must be
					// created.
					SwingWorker w = new SwingWorker() {
						private DaoMask mask;

						@Override
						protected Object doInBackground() throws Exception {
							// The mask is the DaoMask window that contains the clicked data table.
							mask = (DaoMask) SwingUtilities.getAncestorOfClass(DaoMask.class, e.getComponent());
							mask.setWaitProcessVisibile(true);
							return null;
						}

						@Override
						protected void done() {
							super.done();
							// The wait indicator is hidden before the rows are gathered, and that
							// gathering then runs on the event thread.
							mask.setWaitProcessVisibile(false);
							// The click point, in data-table coordinates, is passed together with
							// the pane, the rows and the derived-column map to
							// SaPrStats.getDrillDownData. That method returns the rows the dialog
							// lists.
							Point p = e.getPoint();
							DaoList dl = SaPrStats.getDrillDownData(p_dl, pivotTablePane, p_calcColumn, p);
							DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), true,
									DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getSetupFilter());
							s.setData(dl);
							s.setSortable(true);
							s.setTitle("Righe che generano il valore della cella selezionata");
							// Column names come from the full query result, so the dialog headers
							// follow the p_dl columns.
							s.setColumnsName(p_dl.getColumnName());
							s.setAutomaticColumnDefinition(true);
							s.setVisible(true);
						}
					};
					w.execute();
				}
			}
		});
		return pivotTablePane;
	}

	/**
	 * Query dell'analisi: i rami dell'UNION ALL (vendite, acquisti, importo della commessa) hanno
	 * le stesse colonne nello stesso ordine; le righe senza commessa non sono considerate. Le
	 * vendite seguono la regola dell'analisi del venduto (DDT, fatture immediate con le note di
	 * accredito in negativo, POS), gli acquisti quella dell'analisi acquisti.
	 */
	private String getQuery(SaEnAnalisi enAnalisi) {
		// A null bound adds no condition, so with neither date set every document of the company
		// is read.
		Date dtIni = (Date) enAnalisi.GetField("SA_DTINI");
		Date dtFin = (Date) enAnalisi.GetField("SA_DTFIN");
		// The same fragment is appended to each of the five document branches, so all of them
		// filter DC_DATDOC with the same bounds. The job order branch repeats the bounds on
		// CO_DATA.
		String date = (dtIni != null ? " AND DC_DATDOC >= [PAR:DTINI] " : "") + (dtFin != null ? " AND DC_DATDOC <= [PAR:DTFIN] " : "");

		// These are the columns shared by the document branches, and the trailing comma lets each
		// branch append its own QTA, RICAVI and COSTI. The job order branch lists the same names
		// by hand in the same order, because UNION ALL pairs columns by position.
		String colonne = "DC_NUMDOC || '/' || DC_SERIEDOC N_DOC, DC_ESERCIZIO ESERCIZIO, DC_DATDOC DATA_DOC, DC_SOGGETTO COD_SOGGETTO, "
				+ "DCCO_CODART ARTICOLO, DCCO_FILTER DITTA, DCCO_CODCOMMESSA COD_COMM, ";

		// In each branch the CM_TIPOMOV test sits in WHERE, so lines with no matching causal are
		// dropped despite the outer join: V selects the sale branches and A the purchase ones.
		// Invoices also need a spec row with DCS_FATTDIFF = 'N'. Credit notes (DCS_TIPO = 'NA')
		// flip sign, so 3 units for 50 become -3 and -50. Job order rows take ESERCIZIO from the
		// year of CO_DATA and have zero quantity. The final WHERE keeps rows whose article is not
		// found as well as articles with AR_ARTDESCR = 'N'. A closed flag other than 'S',
		// including null, reads as Aperta.
		return "SELECT STAT.*, (STAT.RICAVI - STAT.COSTI) MARGINE, "
				+ " COALESCE(SOG.SO_RAGSOC || ' (' || COD_SOGGETTO || ')', '') SOGGETTO, "
				+ " COALESCE(SUBSTR(AR_DESCR,1,50) || ' (' || ARTICOLO || ')', '') DESCR_ARTICOLO, "
				+ " GR_CODICE COD_GRP, GR_DESCR DESCR_GRUPPO, "
				+ " CO_DESCR DESCR_COMM, "
				+ " CASE WHEN CO_CHIUSA = 'S' THEN 'Chiusa' ELSE 'Aperta' END STATO_COMM "
				+ " FROM ( "
				+ "	SELECT 'DDT' TIPO_DOC, 'Ricavo' TIPO_MOV, " + colonne
				+ "	   DCCO_QTA_UMB QTA, DCCO_IMPORTOFISC RICAVI, 0 COSTI "
				+ "	FROM DDT_OUT "
				+ "	   INNER JOIN DDT_OUT_CORPO ON DC_FILTER=DCCO_FILTER AND DC_NUMDOC=DCCO_NUMDOC AND DC_SERIEDOC=DCCO_SERIEDOC AND DC_ESERCIZIO=DCCO_ESERCIZIO "
				+ "	   LEFT OUTER JOIN CAUSALI_MAG ON DCCO_FILTER=CM_FILTER AND DCCO_CODCAUMAG=CM_CODICE "
				+ "	WHERE DDT_OUT.DC_FILTER=[PAR:SYS_FILTER] AND CAUSALI_MAG.CM_TIPOMOV='V' AND COALESCE(DCCO_CODCOMMESSA,'')<>'' " + date
				+ "	UNION ALL "
				+ "	SELECT 'FATTURE' TIPO_DOC, 'Ricavo' TIPO_MOV, " + colonne
				+ "	   DCCO_QTA_UMB * (CASE WHEN DCS_TIPO = 'NA' THEN -1 ELSE 1 END) QTA, "
				+ "	   DCCO_IMPORTOFISC * (CASE WHEN DCS_TIPO = 'NA' THEN -1 ELSE 1 END) RICAVI, 0 COSTI "
				+ "	FROM FATT_OUT "
				+ "	   INNER JOIN FATT_OUT_CORPO ON DC_FILTER=DCCO_FILTER AND DC_NUMDOC=DCCO_NUMDOC AND DC_SERIEDOC=DCCO_SERIEDOC AND DC_ESERCIZIO=DCCO_ESERCIZIO "
				+ "	   LEFT OUTER JOIN FATT_OUT_SPEC ON DC_FILTER=DCS_FILTER AND DC_NUMDOC=DCS_NUMDOC AND DC_SERIEDOC=DCS_SERIEDOC AND DC_ESERCIZIO=DCS_ESERCIZIO "
				+ "	   LEFT OUTER JOIN CAUSALI_MAG ON DCCO_FILTER=CM_FILTER AND DCCO_CODCAUMAG=CM_CODICE "
				+ "	WHERE FATT_OUT.DC_FILTER=[PAR:SYS_FILTER] AND CAUSALI_MAG.CM_TIPOMOV='V' AND COALESCE(DCCO_CODCOMMESSA,'')<>'' "
				+ "	   AND FATT_OUT_SPEC.DCS_FATTDIFF='N' " + date
				+ "	UNION ALL "
				+ "	SELECT 'POS' TIPO_DOC, 'Ricavo' TIPO_MOV, " + colonne
				+ "	   DCCO_QTA_UMB QTA, DCCO_IMPORTOFISC RICAVI, 0 COSTI "
				+ "	FROM POS "
				+ "	   INNER JOIN POS_CORPO ON DC_FILTER=DCCO_FILTER AND DC_NUMDOC=DCCO_NUMDOC AND DC_SERIEDOC=DCCO_SERIEDOC AND DC_ESERCIZIO=DCCO_ESERCIZIO "
				+ "	   LEFT OUTER JOIN CAUSALI_MAG ON DCCO_FILTER=CM_FILTER AND DCCO_CODCAUMAG=CM_CODICE "
				+ "	WHERE POS.DC_FILTER=[PAR:SYS_FILTER] AND CAUSALI_MAG.CM_TIPOMOV='V' AND COALESCE(DCCO_CODCOMMESSA,'')<>'' " + date
				+ "	UNION ALL "
				+ "	SELECT 'DDT_IN' TIPO_DOC, 'Costo' TIPO_MOV, " + colonne
				+ "	   DCCO_QTA_UMB QTA, 0 RICAVI, DCCO_IMPORTOFISC COSTI "
				+ "	FROM DDT_IN "
				+ "	   INNER JOIN DDT_IN_CORPO ON DC_FILTER=DCCO_FILTER AND DC_NUMDOC=DCCO_NUMDOC AND DC_SERIEDOC=DCCO_SERIEDOC AND DC_ESERCIZIO=DCCO_ESERCIZIO "
				+ "	   LEFT OUTER JOIN CAUSALI_MAG ON DCCO_FILTER=CM_FILTER AND DCCO_CODCAUMAG=CM_CODICE "
				+ "	WHERE DDT_IN.DC_FILTER=[PAR:SYS_FILTER] AND CAUSALI_MAG.CM_TIPOMOV='A' AND COALESCE(DCCO_CODCOMMESSA,'')<>'' " + date
				+ "	UNION ALL "
				+ "	SELECT 'DOC_MAG' TIPO_DOC, 'Costo' TIPO_MOV, " + colonne
				+ "	   DCCO_QTA_UMB QTA, 0 RICAVI, DCCO_IMPORTOFISC COSTI "
				+ "	FROM DOC_MAG "
				+ "	   INNER JOIN DOC_MAG_CORPO ON DC_FILTER=DCCO_FILTER AND DC_NUMDOC=DCCO_NUMDOC AND DC_SERIEDOC=DCCO_SERIEDOC AND DC_ESERCIZIO=DCCO_ESERCIZIO "
				+ "	   LEFT OUTER JOIN CAUSALI_MAG ON DCCO_FILTER=CM_FILTER AND DCCO_CODCAUMAG=CM_CODICE "
				+ "	WHERE DOC_MAG.DC_FILTER=[PAR:SYS_FILTER] AND CAUSALI_MAG.CM_TIPOMOV='A' AND COALESCE(DCCO_CODCOMMESSA,'')<>'' " + date
				+ "	UNION ALL "
				+ "	SELECT 'COMMESSA' TIPO_DOC, 'Ricavo' TIPO_MOV, '' N_DOC, CAST(YEAR(CO_DATA) AS CHAR(4)) ESERCIZIO, CO_DATA DATA_DOC, "
				+ "	   '' COD_SOGGETTO, '' ARTICOLO, CO_FILTER DITTA, CO_CODCOMM COD_COMM, "
				+ "	   0 QTA, CO_IMPORTO RICAVI, 0 COSTI "
				+ "	FROM COMMESSE "
				+ "	WHERE CO_FILTER=[PAR:SYS_FILTER] AND CO_IMPORTO_STAT='S' "
				+ (dtIni != null ? " AND CO_DATA >= [PAR:DTINI] " : "") + (dtFin != null ? " AND CO_DATA <= [PAR:DTFIN] " : "")
				+ ") STAT "
				+ "  LEFT OUTER JOIN SOGGETTI SOG ON DITTA=SOG.SO_FILTER AND COD_SOGGETTO=SOG.SO_CODICE "
				+ "  LEFT OUTER JOIN ART_ANAG ON DITTA=AR_FILTER AND ARTICOLO=AR_CODICE "
				+ "  LEFT OUTER JOIN GRUPPI_MERC ON AR_FILTER=GR_FILTER AND AR_CODGRP=GR_CODICE "
				+ "  LEFT OUTER JOIN COMMESSE ON DITTA=CO_FILTER AND COD_COMM=CO_CODCOMM "
				+ " WHERE COALESCE(AR_ARTDESCR,'N')='N' ";
	}
}
