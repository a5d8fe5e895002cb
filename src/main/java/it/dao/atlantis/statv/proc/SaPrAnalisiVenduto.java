/*
 * Builds a pivot-table analysis of sales lines taken from delivery notes, invoices and
 * point-of-sale documents, and opens a list of the source rows when a pivot cell is
 * double-clicked. getPivotTablePane calls getPivotDataModel, which runs the SQL composed by
 * getQuery with the company, cost-code and optional date parameters. It then wraps the rows in a
 * calculated table model that adds time and group-level columns, and sets the title, type and
 * allowed role of each pivot field. The raw result list and the map of calculated-column
 * processors are kept in fields, so the mouse handler can pass them to SaPrStats.getDrillDownData.
 * For that reason the data model has to be built before any drill-down runs.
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
 * Each instance is bound to one connection, company code and analysis entity, all supplied to the
 * constructor and never reassigned.
 */
public class SaPrAnalisiVenduto implements SaPrAnalisiInterface {
	
	private Connection p_connection;
	/**
	 * Bound to the SYS_FILTER parameter, which each of the three document branches of the query
	 * compares with DC_FILTER.
	 */
	private String p_ditta;
	private SaEnAnalisi p_enAnalisi;
	/**
	 * Null until getPivotDataModel succeeds and replaced on each later call; the drill-down reads
	 * it as the full set of rows behind the pivot.
	 */
	private DaoList p_dl;
	private String p_userId;
	
	/**
	 * Keyed by the name of each calculated column, with the source column and a grouper of the
	 * same class as the SingleColumn. Calling setupCalculatedTableModel again overwrites entries
	 * with the same key, so the map never holds duplicates.
	 */
	private HashMap<String, CalcFieldsProcessor> p_calcColumn = new HashMap<String, CalcFieldsProcessor>();
	
	public SaPrAnalisiVenduto(Connection connection, String ditta, SaEnAnalisi enAnalisi, String userId) {
		p_connection = connection;
		p_ditta = ditta;
		p_enAnalisi = enAnalisi;
		p_userId = userId;
	}

	/**
	 *	Implementa il metodo dell'interfaccia.
	 *		Ritorna il DataModel per costruire la PivotTable
	 */
	public PivotDataModel getPivotDataModel(SaEnAnalisi enAnalisi) throws Exception {
		// The SQL text is built from the analysis stored by the constructor, while the parameter
		// values below are read from the argument; getPivotTablePane passes that same stored
		// analysis, so both agree there.
		String sql = getQuery(p_enAnalisi);
		// The names given to addParameter match the [PAR:NAME] markers embedded in the SQL by
		// getQuery.
		DaoQuery dq = new DaoQuery(p_connection, sql);
		dq.addParameter("SYS_FILTER", p_ditta, Types.VARCHAR);
		// CODCOSTO is always bound, because the query references it unconditionally both in the
		// ART_COSTI join and in the outer WHERE; getNotNullString is applied to the field before
		// binding.
		dq.addParameter("CODCOSTO", DaoString.getNotNullString(enAnalisi.GetField("SA_CODCOSTO")), Types.VARCHAR);
		// The date parameters are bound only when the matching field is set, mirroring getQuery,
		// which emits the DTINI and DTFIN conditions under the same null tests.
		if (enAnalisi.GetField("SA_DTINI") != null)
			dq.addParameter("DTINI", (java.util.Date)enAnalisi.GetField("SA_DTINI"), Types.DATE);
		if (enAnalisi.GetField("SA_DTFIN") != null)
			dq.addParameter("DTFIN", (java.util.Date)enAnalisi.GetField("SA_DTFIN"), Types.DATE);
		p_dl = dq.getDaoList();
		// An empty result stops here with an exception, so the models below are never built over
		// zero rows.
		if (p_dl.isEmpty()) throw new Exception("Nessun dato elaborato");
		
		DaoVectorTableModel model = new DaoVectorTableModel(p_dl);
		
		// The calculated columns have to exist before the PivotDataModel is created, because the
		// Tempo-Mese, Tempo-Trimestre and Tempo-Semestre fields configured below come only from
		// that model.
		CalculatedTableModel calcMode = setupCalculatedTableModel(model);
		PivotDataModel pivotDataModel = new PivotDataModel(calcMode);
		// Called on the class rather than on this instance, so the setting is not tied to this
		// particular pivot model.
		PivotDataModel.setValueImmutable(true);

		// These code columns are still in the model for grouping and drill-down, but hidden from
		// the field list; their readable values arrive through joined description columns such as
		// SOGGETTO, PAGAMENTO and DESCR_AGE1.
		pivotDataModel.getField("DITTA").setVisible(false);
		pivotDataModel.getField("COD_SOGGETTO").setVisible(false);
		pivotDataModel.getField("COD_PAG").setVisible(false);
		pivotDataModel.getField("COD_AGE1").setVisible(false);
		
		pivotDataModel.getField("N_DOC").setVisible(false);
		// Every name passed to getField must match a column alias produced by getQuery or a
		// calculated column name. The descriptive fields from here on may act as row or column
		// fields but are barred from the data area.
		pivotDataModel.getField("TIPO_DOC").setTitle("Documento-Tipo");
		pivotDataModel.getField("TIPO_DOC").setAllowedAsDataField(false);
		pivotDataModel.getField("CAU_DOC").setTitle("Documento-Causale");
		pivotDataModel.getField("CAU_DOC").setAllowedAsDataField(false);
		pivotDataModel.getField("SERIE_DOC").setTitle("Documento-Serie");
		pivotDataModel.getField("SERIE_DOC").setAllowedAsDataField(false);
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
		pivotDataModel.getField("COD_IVA").setTitle("IVA (cod.)");
		pivotDataModel.getField("COD_IVA").setAllowedAsDataField(false);
		pivotDataModel.getField("DESCR_IVA").setTitle("IVA (descr.)");
		pivotDataModel.getField("DESCR_IVA").setAllowedAsDataField(false);
		pivotDataModel.getField("DESCR_MARCA").setTitle("Marca (descr.)");
		pivotDataModel.getField("DESCR_MARCA").setAllowedAsDataField(false);
		pivotDataModel.getField("COD_STAG").setTitle("Stagione (cod.)");
		pivotDataModel.getField("COD_STAG").setAllowedAsDataField(false);
		pivotDataModel.getField("DESCR_STAG").setTitle("Stagione (descr.)");
		pivotDataModel.getField("DESCR_STAG").setAllowedAsDataField(false);
		pivotDataModel.getField("DESCR_AGE1").setTitle("Agente 1");
		pivotDataModel.getField("DESCR_AGE1").setAllowedAsDataField(false);
		pivotDataModel.getField("PAGAMENTO").setTitle("Pagamento");
		pivotDataModel.getField("PAGAMENTO").setAllowedAsDataField(false);
		pivotDataModel.getField("TIPO_PAG").setTitle("Pagamento (tipo)");
		pivotDataModel.getField("TIPO_PAG").setAllowedAsDataField(false);
		pivotDataModel.getField("NAZIONE").setTitle("Nazione");
		pivotDataModel.getField("NAZIONE").setAllowedAsDataField(false);
		pivotDataModel.getField("ESERCIZIO").setTitle("Tempo-Esercizio");
		pivotDataModel.getField("ESERCIZIO").setAllowedAsDataField(false);
		// These three names are the calculated columns added in setupCalculatedTableModel, not SQL
		// aliases; their titles come from the names given there.
		pivotDataModel.getField("Tempo-Mese").setAllowedAsDataField(false);
		pivotDataModel.getField("Tempo-Trimestre").setAllowedAsDataField(false);
		pivotDataModel.getField("Tempo-Semestre").setAllowedAsDataField(false);
		pivotDataModel.getField("COD_GRP").setTitle("Gruppo merc. (cod.)");
		pivotDataModel.getField("COD_GRP").setAllowedAsDataField(false);
		pivotDataModel.getField("DESCR_GRUPPO").setTitle("Gruppo merc. (descr.)");
		pivotDataModel.getField("DESCR_GRUPPO").setAllowedAsDataField(false);
		pivotDataModel.getField("PROVINCIA").setTitle("Provincia");
		pivotDataModel.getField("PROVINCIA").setAllowedAsDataField(false);
		pivotDataModel.getField("COD_ZONA").setTitle("Zona (cod.)");
		pivotDataModel.getField("COD_ZONA").setAllowedAsDataField(false);
		pivotDataModel.getField("DESCR_ZONA").setTitle("Zona (descr.)");
		pivotDataModel.getField("DESCR_ZONA").setAllowedAsDataField(false);
		pivotDataModel.getField("COD_CAT").setTitle("Cat. cliente (cod.)");
		pivotDataModel.getField("COD_CAT").setAllowedAsDataField(false);
		pivotDataModel.getField("DESCR_CAT").setTitle("Cat. cliente (descr.)");
		pivotDataModel.getField("DESCR_CAT").setAllowedAsDataField(false);
		pivotDataModel.getField("COD_DEPOSITO").setTitle("Deposito (cod.)");
		pivotDataModel.getField("COD_DEPOSITO").setAllowedAsDataField(false);
		pivotDataModel.getField("DESC_DEPOSITO").setTitle("Deposito (descr.)");
		pivotDataModel.getField("DESC_DEPOSITO").setAllowedAsDataField(false);
		pivotDataModel.getField("COD_FORN_ART").setTitle("Fornitore articolo (cod.)");
		pivotDataModel.getField("COD_FORN_ART").setAllowedAsDataField(false);
		pivotDataModel.getField("DESCR_FORN_ART").setTitle("Fornitore articolo (descr.)");
		pivotDataModel.getField("DESCR_FORN_ART").setAllowedAsDataField(false);
		pivotDataModel.getField("COD_COMM").setTitle("Commessa (cod.)");
		pivotDataModel.getField("COD_COMM").setAllowedAsDataField(false);
		pivotDataModel.getField("DESCR_COMM").setTitle("Commessa (descr.)");
		pivotDataModel.getField("DESCR_COMM").setAllowedAsDataField(false);
		pivotDataModel.getField("UTENTE").setTitle("Utente (POS)");
		pivotDataModel.getField("UTENTE").setAllowedAsDataField(false);
		
		// DATA_DOC is declared as Date so the date converter applies, and it may be used as either
		// a row or a column field while being excluded as a data field.
		pivotDataModel.getField("DATA_DOC").setConverterContext(new ConverterContext(SaPrStats.CONVERT_DATE));
		pivotDataModel.getField("DATA_DOC").setTitle("Tempo-Giorno");
		pivotDataModel.getField("DATA_DOC").setType(Date.class);
		pivotDataModel.getField("DATA_DOC").setDescription("Data documento");
		pivotDataModel.getField("DATA_DOC").setAllowedAsColumnField(true);
		pivotDataModel.getField("DATA_DOC").setAllowedAsRowField(true);
		pivotDataModel.getField("DATA_DOC").setAllowedAsDataField(false);

		// The measures from here on are the reverse of the dimensions: numeric, summarised with
		// summary type 0, allowed only in the data area. COSTO_VENDUTO is the article cost times
		// QTA computed in the outer SELECT, for example 2.5 times 4 gives 10, and 0 when no cost
		// row exists.
		pivotDataModel.getField("COSTO_VENDUTO").setConverterContext(new ConverterContext(SaPrStats.CONVERT_AMOUNT));
		pivotDataModel.getField("COSTO_VENDUTO").setTitle("Costo venduto");
		pivotDataModel.getField("COSTO_VENDUTO").setType(Number.class);
		pivotDataModel.getField("COSTO_VENDUTO").setSummaryType(0);
		pivotDataModel.getField("COSTO_VENDUTO").setDescription("Costo del venduto");
		pivotDataModel.getField("COSTO_VENDUTO").setAllowedAsColumnField(false);
		pivotDataModel.getField("COSTO_VENDUTO").setAllowedAsRowField(false);

		// QTA comes from DCCO_QTA_UMB; in the invoice branch it is multiplied by the same sign and
		// inclusion factors applied to VENDUTO.
		pivotDataModel.getField("QTA").setConverterContext(new ConverterContext(SaPrStats.CONVERT_QTY));
		pivotDataModel.getField("QTA").setTitle("Qta");
		pivotDataModel.getField("QTA").setType(Number.class);
		pivotDataModel.getField("QTA").setSummaryType(0);
		pivotDataModel.getField("QTA").setDescription("Quantità venduta nell'unità base dell'articolo");
		pivotDataModel.getField("QTA").setAllowedAsColumnField(false);
		pivotDataModel.getField("QTA").setAllowedAsRowField(false);

		// VENDUTO is the fiscal amount of each line; for invoices it is zeroed when DCS_FATTDIFF
		// is not 'N', so those lines add to FATTURATO only.
		pivotDataModel.getField("VENDUTO").setConverterContext(new ConverterContext(SaPrStats.CONVERT_AMOUNT));
		pivotDataModel.getField("VENDUTO").setTitle("Venduto");
		pivotDataModel.getField("VENDUTO").setType(Number.class);
		pivotDataModel.getField("VENDUTO").setSummaryType(0);
		pivotDataModel.getField("VENDUTO").setDescription("Valore venduto");
		pivotDataModel.getField("VENDUTO").setAllowedAsColumnField(false);
		pivotDataModel.getField("VENDUTO").setAllowedAsRowField(false);

		// FATTURATO and FATTURATO_LORDO are non-zero only for invoice rows; the delivery-note and
		// point-of-sale branches select the constant 0 for both.
		pivotDataModel.getField("FATTURATO").setConverterContext(new ConverterContext(SaPrStats.CONVERT_AMOUNT));
		pivotDataModel.getField("FATTURATO").setTitle("Fatturato");
		pivotDataModel.getField("FATTURATO").setType(Number.class);
		pivotDataModel.getField("FATTURATO").setSummaryType(0);
		pivotDataModel.getField("FATTURATO").setDescription("Valore fatturato");
		pivotDataModel.getField("FATTURATO").setAllowedAsColumnField(false);
		pivotDataModel.getField("FATTURATO").setAllowedAsRowField(false);

		pivotDataModel.getField("FATTURATO_LORDO").setConverterContext(new ConverterContext(SaPrStats.CONVERT_AMOUNT));
		pivotDataModel.getField("FATTURATO_LORDO").setTitle("Fatturato lordo");
		pivotDataModel.getField("FATTURATO_LORDO").setType(Number.class);
		pivotDataModel.getField("FATTURATO_LORDO").setSummaryType(0);
		pivotDataModel.getField("FATTURATO_LORDO").setDescription("Valore fatturato lordo sconti");
		pivotDataModel.getField("FATTURATO_LORDO").setAllowedAsColumnField(false);
		pivotDataModel.getField("FATTURATO_LORDO").setAllowedAsRowField(false);
		
		// The returned model sits over the calculated model, which in turn sits over the vector
		// model built from p_dl.
		return pivotDataModel;
	}
	
	/**
	 *	Costruisce il modello che contiene le colonne calcolate. 
	 */
	private CalculatedTableModel setupCalculatedTableModel(TableModel tableModel)  {
	    // Each date-derived column below reads DATA_DOC, and each group-level column reads
	    // COD_GRP, the alias the query gives to GR_CODICE.
	    CalculatedTableModel calculatedTableModel = new CalculatedTableModel(tableModel);		//inizializza il CalculatedTableModel prima di aggiungere le colonne calcolate
	    calculatedTableModel.addAllColumns();	//add all regular columns
		
		// add Month which is calculated from 'DATA_DOC' column.
	    SingleColumn month = new SingleColumn(tableModel, "DATA_DOC", "Tempo-Mese", new DateMonthGrouper());
	    // The month grouper yields a month value that this converter context shows as a month
	    // name.
	    month.setConverterContext(MonthNameConverter.CONTEXT);
	    calculatedTableModel.addColumn(month);
		// Every SingleColumn added to the calculated model gets a matching entry in p_calcColumn
		// under the same name, giving the drill-down the source column and grouper it needs to
		// recompute the grouped value of a raw row.
		p_calcColumn.put("Tempo-Mese", new CalcFieldsProcessor("DATA_DOC", new DateMonthGrouper()));
	    
		// add Trimestre which is calculated from 'DATA_DOC' column.
	    SingleColumn qtr = new SingleColumn(tableModel, "DATA_DOC", "Tempo-Trimestre", new TrimestreObjectGrouper());
	    calculatedTableModel.addColumn(qtr);
		p_calcColumn.put("Tempo-Trimestre", new CalcFieldsProcessor("DATA_DOC", new TrimestreObjectGrouper()));
	    
		// add Semestre which is calculated from 'DATA_DOC' column.
	    SingleColumn semestre = new SingleColumn(tableModel, "DATA_DOC", "Tempo-Semestre", new SemestreObjectGrouper());
	    calculatedTableModel.addColumn(semestre);
		p_calcColumn.put("Tempo-Semestre", new CalcFieldsProcessor("DATA_DOC", new SemestreObjectGrouper()));
	    
		// add Settimana which is calculated from 'DATA_DOC' column.
	    SingleColumn settimana = new SingleColumn(tableModel, "DATA_DOC", "Tempo-Settimana", new SettimanaObjectGrouper());
	    calculatedTableModel.addColumn(settimana);
		// Tempo-Settimana is added to the calculated model and the map like the other time
		// columns, but getPivotDataModel sets no properties on it.
		p_calcColumn.put("Tempo-Settimana", new CalcFieldsProcessor("DATA_DOC", new SettimanaObjectGrouper()));
	    
		// add Group Livello 1, 2, ecc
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
	    
	    // The calculated model exposes all original columns first, then the calculated ones in the
	    // order they were added.
	    return calculatedTableModel;	
	}
	
	/**
	 *	Implementa il metodo dell'interfaccia.
	 *		Ritorna la pivot table con i dati caricati su cui si possono definire suddivisioni e totali
	 */
	public PivotTablePane getPivotTablePane() throws Exception {
		// Running the query here means p_dl and p_calcColumn are filled before the listener below
		// can be triggered.
		PivotTablePane pivotTablePane = new PivotTablePane(getPivotDataModel(p_enAnalisi));
		pivotTablePane.setColumnAutoResizable(true);
		//aggiunge il mouse listener per il drill down
		pivotTablePane.getDataTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				// Only double-clicks start a drill-down; single clicks fall through to the table's
				// normal handling.
				if (e.getClickCount() == 2) {
					// doInBackground runs on a worker thread, while done runs on the event
					// dispatch thread after it finishes, so the drill-down data and dialog are
					// built there.
					final SwingWorker w = new SwingWorker() {
						private DaoMask mask;
						
						@Override
						protected Object doInBackground() throws Exception {
							// The data table must sit inside a DaoMask, because the wait indicator
							// is shown and hidden on that ancestor.
							mask = (DaoMask) SwingUtilities.getAncestorOfClass(DaoMask.class, e.getComponent());
							mask.setWaitProcessVisibile(true);
							return null;
						}

						@Override
						protected void done() {
							super.done();
							// The wait indicator is hidden before the dialog is built and shown.
							mask.setWaitProcessVisibile(false);
							
							Point p = e.getPoint();
					        pivotTablePane.getDataTable().rowAtPoint(p);
					        pivotTablePane.getDataTable().columnAtPoint(p);
					        DaoList dl = p_dl.clone();
					        // getDrillDownData receives the full result, the pane with its current
					        // layout, the calculated-column map and the click point, and returns
					        // the list that is displayed.
					        dl = SaPrStats.getDrillDownData(p_dl, pivotTablePane, p_calcColumn, p);
					        // The dialog takes its owner frame, connection and setup filter from
					        // DaoSingletonObjectProvider rather than from this instance's fields.
					        DaoShowData  s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), true, DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getSetupFilter());
						    s.setData(dl);
						    s.setSortable(true);
						    s.setTitle("Righe che generano il valore della cella selezionata");
						    // Column names are taken from the full result, so the headers match
						    // the query aliases.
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

	
	/*
	 *	Compone la query predisponendo i parametri
	 */
	private String getQuery(SaEnAnalisi enAnalisi) {
		// These two dates decide whether the DTINI and DTFIN conditions are appended to each of
		// the three branches; a null date removes the bound on that side, and getPivotDataModel
		// then binds no value for it.
		java.util.Date dtIni = (Date) enAnalisi.GetField("SA_DTINI");
		java.util.Date dtFin = (Date) enAnalisi.GetField("SA_DTFIN");

		// The inner query is a UNION ALL of delivery-note, invoice and point-of-sale lines, each
		// restricted to the company and to stock causals with CM_TIPOMOV 'V'. All three branches
		// must list the same columns in the same order, so any new column has to be added to each.
		// In the invoice branch a DCS_TIPO of 'NA' flips the sign: a line with quantity 5 and
		// fiscal amount 100 yields QTA -5, VENDUTO -100 and FATTURATO -100, while a DCS_FATTDIFF
		// other than 'N' leaves QTA and VENDUTO at 0 with FATTURATO still -100.
		String sql = ""+
		"SELECT  STAT.*, (SOG.SO_RAGSOC || ' (' || COD_SOGGETTO || ')') SOGGETTO, "+ 
		" (COALESCE(COSTI.AC_COSTO,0) * STAT.QTA) COSTO_VENDUTO, " +
		" PG_DESCR PAGAMENTO, "+  
		" SUBSTR(AR_DESCR,1,50) || ' (' || ARTICOLO || ')' DESCR_ARTICOLO, "+  
		" GR_CODICE COD_GRP, GR_DESCR DESCR_GRUPPO, "+ 
		" AR_IDMARCA COD_MARCA, MR_DESCR DESCR_MARCA, "+ 
		" SG_CODICE COD_STAG, SG_DESCR DESCR_STAG, "+ 
		" CT_CODICE COD_CAT, CT_DESCR DESCR_CAT, "+ 
		" ZO_CODICE COD_ZONA, ZO_DESCR DESCR_ZONA, "+ 
		" AG_NOME DESCR_AGE1, "+ 
		" TP_DESCR TIPO_PAG, "+ 
		" NA_NOME NAZIONE, "+ 
		" CI_DESCR DESCR_IVA, "+ 
		" CO_DESCR DESCR_COMM, "+ 
		" COALESCE(SV1_DESCRVAR,'') DESCVAR1, "+ 
		" COALESCE(SV2_DESCRVAR,'') DESCVAR2, "+ 
		" COALESCE(SV3_DESCRVAR,'') DESCVAR3, "+ 
		" COALESCE(SV4_DESCRVAR,'') DESCVAR4, "+ 
		" COALESCE(SOG.SO_PROV,'') PROVINCIA, "+
		" DP_DESCR DESC_DEPOSITO, "+
		" COALESCE(AR_CODFORN,'') COD_FORN_ART, "+
		" COALESCE(FORN.SO_RAGSOC,'') DESCR_FORN_ART "+ 
		" FROM ( " +
		" \tSELECT"+
		" \t   'DDT' TIPO_DOC, DC_NUMDOC || '/' || DC_SERIEDOC N_DOC, DC_ESERCIZIO ESERCIZIO, DC_DATDOC DATA_DOC, DC_SOGGETTO COD_SOGGETTO, DCCO_CODART ARTICOLO, DCCO_QTA_UMB QTA," +
		"DCCO_CODVAR1 VAR1,DCCO_CODVAR2 VAR2,DCCO_CODVAR3 VAR3,DCCO_CODVAR4 VAR4," +
		"DCCO_IMPORTOFISC VENDUTO, 0 FATTURATO, 0 FATTURATO_LORDO, DC_CODPAG COD_PAG, DC_CODAGE1 COD_AGE1, DCCO_FILTER DITTA, DCCO_CODIVA COD_IVA, DC_CODCAU CAU_DOC, DC_SERIEDOC SERIE_DOC, DCCO_CODCOMMESSA COD_COMM, '' UTENTE, DCCO_CODDEP COD_DEPOSITO "+
		"\tFROM "+ 
		"\t   DDT_OUT "+ 
		"\t   LEFT OUTER JOIN DDT_OUT_CORPO ON DC_FILTER=DCCO_FILTER AND DC_NUMDOC=DCCO_NUMDOC AND DC_SERIEDOC=DCCO_SERIEDOC AND DC_ESERCIZIO=DCCO_ESERCIZIO "+ 
		"\t   LEFT OUTER JOIN DDT_OUT_TOT ON DC_FILTER=DCTT_FILTER AND DC_NUMDOC=DCTT_NUMDOC AND DC_SERIEDOC=DCTT_SERIEDOC AND DC_ESERCIZIO=DCTT_ESERCIZIO "+ 
		"\t   LEFT OUTER JOIN CAUSALI_MAG ON DCCO_FILTER=CM_FILTER AND DCCO_CODCAUMAG=CM_CODICE "+ 
		"\tWHERE 1=1 " + 
		"\t   AND DDT_OUT.DC_FILTER=[PAR:SYS_FILTER] "+ 
		"\t   AND CAUSALI_MAG.CM_TIPOMOV='V'  " +
		(dtIni != null ? " AND DC_DATDOC >= [PAR:DTINI] " : "") +
		(dtFin != null ? " AND DC_DATDOC <= [PAR:DTFIN] " : "") +
		" \tUNION ALL " +
		" \tSELECT" +
		" \t   'FATTURE' TIPO_DOC, DC_NUMDOC || '/' || DC_SERIEDOC N_DOC,DC_ESERCIZIO ESERCIZIO, DC_DATDOC DATA_DOC, DC_SOGGETTO COD_SOGGETTO, DCCO_CODART ARTICOLO, " +
		"DCCO_QTA_UMB * (CASE WHEN DCS_TIPO = 'NA' THEN -1 ELSE 1 END ) * (CASE WHEN FATT_OUT_SPEC.DCS_FATTDIFF='N' THEN 1 ELSE 0 END) QTA,"+ 
		"DCCO_CODVAR1 VAR1,DCCO_CODVAR2 VAR2,DCCO_CODVAR3 VAR3,DCCO_CODVAR4 VAR4,"+ 
		" DCCO_IMPORTOFISC * (CASE WHEN DCS_TIPO = 'NA' THEN -1 ELSE 1 END ) * (CASE WHEN FATT_OUT_SPEC.DCS_FATTDIFF='N' THEN 1 ELSE 0 END) VENDUTO,"+ 
		" DCCO_IMPORTOFISC * (CASE WHEN DCS_TIPO = 'NA' THEN -1 ELSE 1 END ) FATTURATO,"+ 
		" DCCO_IMPORTO * (CASE WHEN DCS_TIPO = 'NA' THEN -1 ELSE 1 END ) FATTURATO_LORDO,"+
		" DC_CODPAG COD_PAG, DC_CODAGE1 COD_AGE1, DCCO_FILTER DITTA, DCCO_CODIVA COD_IVA, DC_CODCAU CAU_DOC, DC_SERIEDOC SERIE_DOC, DCCO_CODCOMMESSA COD_COMM, '' UTENTE, DCCO_CODDEP COD_DEPOSITO "+
		"\tFROM " +
		"\t   FATT_OUT "+ 
		"\t   LEFT OUTER JOIN FATT_OUT_CORPO ON DC_FILTER=DCCO_FILTER AND DC_NUMDOC=DCCO_NUMDOC AND DC_SERIEDOC=DCCO_SERIEDOC AND DC_ESERCIZIO=DCCO_ESERCIZIO "+ 
		"\t   LEFT OUTER JOIN FATT_OUT_SPEC ON DC_FILTER=DCS_FILTER AND DC_NUMDOC=DCS_NUMDOC AND DC_SERIEDOC=DCS_SERIEDOC AND DC_ESERCIZIO=DCS_ESERCIZIO "+ 
		"\t   LEFT OUTER JOIN FATT_OUT_TOT ON DC_FILTER=DCTT_FILTER AND DC_NUMDOC=DCTT_NUMDOC AND DC_SERIEDOC=DCTT_SERIEDOC AND DC_ESERCIZIO=DCTT_ESERCIZIO "+ 
		"\t   LEFT OUTER JOIN CAUSALI_MAG ON DCCO_FILTER=CM_FILTER AND DCCO_CODCAUMAG=CM_CODICE "+ 
		"\tWHERE 1=1 " + 
		"\t   AND FATT_OUT.DC_FILTER=[PAR:SYS_FILTER] "+ 
		"\t   AND CAUSALI_MAG.CM_TIPOMOV='V' " +
		(dtIni != null ? " AND DC_DATDOC >= [PAR:DTINI] " : "") +
		(dtFin != null ? " AND DC_DATDOC <= [PAR:DTFIN] " : "") +
		" \tUNION ALL " +
		" \tSELECT" +
		" \t   'POS' TIPO_DOC,DC_NUMDOC || '/' || DC_SERIEDOC N_DOC,DC_ESERCIZIO ESERCIZIO, DC_DATDOC DATA_DOC, DC_SOGGETTO COD_SOGGETTO, DCCO_CODART ARTICOLO, DCCO_QTA_UMB QTA," +
		"DCCO_CODVAR1 VAR1,DCCO_CODVAR2 VAR2,DCCO_CODVAR3 VAR3,DCCO_CODVAR4 VAR4," +
		"DCCO_IMPORTOFISC VENDUTO, 0 FATTURATO, 0 FATTURATO_LORDO, DC_CODPAG COD_PAG, DC_CODAGE1 COD_AGE1, DCCO_FILTER DITTA, DCCO_CODIVA COD_IVA, DC_CODCAU CAU_DOC, DC_SERIEDOC SERIE_DOC, DCCO_CODCOMMESSA COD_COMM, DCS_UTENTE UTENTE, DCCO_CODDEP COD_DEPOSITO "+
		"\tFROM "+ 
		"\t   POS "+ 
		"\t   LEFT OUTER JOIN POS_CORPO ON DC_FILTER=DCCO_FILTER AND DC_NUMDOC=DCCO_NUMDOC AND DC_SERIEDOC=DCCO_SERIEDOC AND DC_ESERCIZIO=DCCO_ESERCIZIO "+ 
		"\t   LEFT OUTER JOIN POS_SPEC ON DC_FILTER=DCS_FILTER AND DC_NUMDOC=DCS_NUMDOC AND DC_SERIEDOC=DCS_SERIEDOC AND DC_ESERCIZIO=DCS_ESERCIZIO "+ 
		"\t   LEFT OUTER JOIN POS_TOT ON DC_FILTER=DCTT_FILTER AND DC_NUMDOC=DCTT_NUMDOC AND DC_SERIEDOC=DCTT_SERIEDOC AND DC_ESERCIZIO=DCTT_ESERCIZIO "+ 
		"\t   LEFT OUTER JOIN CAUSALI_MAG ON DCCO_FILTER=CM_FILTER AND DCCO_CODCAUMAG=CM_CODICE "+ 
		"\tWHERE 1=1" + 
		"\t   AND POS.DC_FILTER=[PAR:SYS_FILTER] "+ 
		"\t   AND CAUSALI_MAG.CM_TIPOMOV='V' " +
		(dtIni != null ? " AND DC_DATDOC >= [PAR:DTINI] " : "") +
		(dtFin != null ? " AND DC_DATDOC <= [PAR:DTFIN] " : "") +
		"    ) STAT "+ 
		"   LEFT OUTER JOIN ART_COSTI COSTI ON DITTA=AC_FILTER AND ARTICOLO=AC_CODART AND VAR1=AC_CODVAR1 AND VAR2=AC_CODVAR2 AND VAR3=AC_CODVAR3 AND VAR4=AC_CODVAR4 AND [PAR:CODCOSTO] = AC_CODCOSTO "+ 
		"   LEFT OUTER JOIN SOGGETTI SOG ON DITTA=SOG.SO_FILTER AND COD_SOGGETTO=SOG.SO_CODICE "+ 
		"\t  LEFT OUTER JOIN PAGAMENTI_T ON DITTA=PG_FILTER AND COD_PAG=PG_CODICE "+ 
		"\t  LEFT OUTER JOIN ART_ANAG ON DITTA=AR_FILTER AND ARTICOLO=AR_CODICE "+ 
		"\t  LEFT OUTER JOIN SOGGETTI FORN ON AR_FILTER=FORN.SO_FILTER AND AR_CODFORN=FORN.SO_CODICE "+ 
		"\t  LEFT OUTER JOIN GRUPPI_MERC ON AR_FILTER=GR_FILTER AND AR_CODGRP=GR_CODICE "+ 
		"\t  LEFT OUTER JOIN MARCHE ON AR_FILTER=MR_FILTER AND AR_IDMARCA=MR_CODICE "+ 
		"\t  LEFT OUTER JOIN STAGIONI ON AR_FILTER=SG_FILTER AND AR_CODSTAG=SG_CODICE "+ 
		"\t  LEFT OUTER JOIN CLIENTI ON SOG.SO_FILTER=CL_FILTER AND SOG.SO_CODICE=CL_CODICE "+ 
		"\t  LEFT OUTER JOIN ZONE ON CL_FILTER=ZO_FILTER AND CL_CODZONA=ZO_CODICE "+ 
		"\t  LEFT OUTER JOIN CAT_CLI ON CL_FILTER=CT_FILTER AND CL_CODCAT=CT_CODICE "+ 
		"\t  LEFT OUTER JOIN AGENTI ON DITTA=AG_FILTER AND COD_AGE1=AG_CODICE "+ 
		"\t  LEFT OUTER JOIN TIPI_PAGAMENTI ON PG_TIPO=TP_CODICE "+ 
		"\t  LEFT OUTER JOIN NAZIONI ON SOG.SO_FILTER=NA_FILTER AND SOG.SO_NAZIONE=NA_CODICE "+ 
		"\t  LEFT OUTER JOIN COD_IVA ON DITTA=CI_FILTER AND COD_IVA=CI_CODICE "+ 
		"\t  LEFT OUTER JOIN COMMESSE ON DITTA=CO_FILTER AND COD_COMM=CO_CODCOMM "+
		"   LEFT JOIN STRUT_VAR_1 ON AR_FILTER = SV1_FILTER AND AR_CODVAR = SV1_CODSTRU AND VAR1 = SV1_CODVAR "+
        "   LEFT JOIN STRUT_VAR_2 ON AR_FILTER = SV2_FILTER AND AR_CODVAR = SV2_CODSTRU AND VAR2 = SV2_CODVAR "+
        "   LEFT JOIN STRUT_VAR_3 ON AR_FILTER = SV3_FILTER AND AR_CODVAR = SV3_CODSTRU AND VAR3 = SV3_CODVAR "+
        "   LEFT JOIN STRUT_VAR_4 ON AR_FILTER = SV4_FILTER AND AR_CODVAR = SV4_CODSTRU AND VAR4 = SV4_CODVAR "+
        "   LEFT JOIN DEPOSITI ON DITTA = DP_FILTER AND COD_DEPOSITO = DP_CODICE "+
        "    WHERE 1=1 "+
        "   AND (COSTI.AC_CODCOSTO=[PAR:CODCOSTO] OR COALESCE(COSTI.AC_CODCOSTO,'')='')"+
		"\t  AND AR_ARTDESCR='N' ";
		
		// The outer query joins lookup tables by the STAT aliases to supply descriptions. Its
		// WHERE keeps rows whose cost code equals CODCOSTO or that have no cost row at all, and
		// requires AR_ARTDESCR to be 'N'. Because NULL never equals 'N' in SQL, that last test
		// also drops lines with no matching ART_ANAG row, despite the outer join.
		return sql;
	}
}
