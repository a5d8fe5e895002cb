/*
 * Static helpers behind the statistics pivot views. They register JIDE converters that show
 * numbers and dates in the application's formats, pick the analysis implementation for a stored
 * analysis record, apply a saved XML layout to a PivotTablePane while keeping its current field
 * titles, and pull out the source rows behind a clicked pivot cell. The type codes VEN, ACQ and
 * COM appear both in the tipiStats table, which feeds two index-aligned selection arrays, and in
 * the getAnalisi switch, so the two must stay in step. init must run before any pivot relies on
 * the qty, price, amount, percent or date converter contexts. Three methods return fixed default
 * layouts as XML strings in the persistence format that caricaLayout hands to
 * PivotTablePersistenceUtils.load.
 */
package it.dao.atlantis.statv.proc;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DateConverter;
import com.jidesoft.converter.DoubleConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.pivot.PivotField;
import com.jidesoft.pivot.PivotTablePane;
import com.jidesoft.pivot.PivotTablePersistenceUtils;

import it.dao.atlantis.statv.data.entity.SaEnAnalisi;
import it.dao.atlantis.statv.util.CalcFieldsProcessor;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Only static members are declared, so callers use the class directly; no constructor is written,
 * so the implicit public one exists but gives an object with no state of its own.
 */
public class SaPrStats {
	// Definizione dei tipi di conversioni disponibili (allineate alle impostazioni dei Formatters delle quantità, prezzi ecc)
	public static String CONVERT_QTY="qty";
	/**
	 * Context name under which init registers the Number converter built from the price
	 * formatter's pattern. The field is public and not final, so reassigning it after init would
	 * leave it different from the context name already registered, and lookups made with the new
	 * value would not find that converter.
	 */
	public static String CONVERT_PRICE="price";
	/**
	 * Context name for the amount converter. Like the other CONVERT_ constants, the same string is
	 * given to the ConverterContext in init, so a pivot field that names this context is shown
	 * with the amount formatter's pattern.
	 */
	public static String CONVERT_AMOUNT="amount";
	/**
	 * Context name for the Date converter. It is the only context that init registers against
	 * Date.class rather than Number.class.
	 */
	public static String CONVERT_DATE="date";
	/**
	 * Context name for the percent converter, built in init from the percent formatter's pattern
	 * like the other numeric contexts.
	 */
	public static String CONVERT_PERCENT="percent";

	/**
	 * One shared formatter with pattern dd/MM: day and month as two digits each, joined by a slash
	 * and with no year, so the same day in two different years gives the same text.
	 */
	private static SimpleDateFormat p_weekFormater = new SimpleDateFormat("dd/MM");
	
	/**
	 * Maps each statistics type code to its display label. A LinkedHashMap keeps insertion order,
	 * so getTipoStats and getDescrizioneTipoStats walk the entries in the same sequence and their
	 * arrays line up index by index. The field is final, but the map's contents can still be
	 * changed through it.
	 */
	public static final LinkedHashMap<String, String> tipiStats;
	static {
		// Filled in a local first and assigned to the final field only once complete, so the
		// static field is never seen half-built from this block.
		final LinkedHashMap<String, String> tStats = new LinkedHashMap<String, String>();
		// The codes VEN, ACQ and COM are the same literals matched by the switch in getAnalisi. A
		// code added here without a matching case would be offered for selection but getAnalisi
		// would return null for it.
		tStats.put("VEN", "Statistiche del venduto");
		tStats.put("ACQ", "Statistiche acquisti");
		tStats.put("COM", "Statistiche commesse");
		// The single assignment of the final field; insertion order VEN, ACQ, COM becomes the
		// order of both selection arrays.
		tipiStats = tStats;
	}
	
	/**
	 * Returns the shared instance itself, not a copy, so a caller that changes its pattern, time
	 * zone or lenient setting changes it for every other caller too.
	 */
	public static SimpleDateFormat getWeekFormatter() {
		return p_weekFormater;
	}
	
	/**
	 * Guard read and written only by init. It is public and mutable: setting it back to false
	 * makes the next init call run the whole registration again.
	 */
	public static boolean p_initialized=false;
	/**
	 * Registers the application's converters with JIDE's ObjectConverterManager the first time it
	 * is called; later calls do nothing while p_initialized is true. The number and date patterns
	 * are therefore read only once, so a change to the application formatters or to the display
	 * date setup after the first call is not picked up by the converters already registered.
	 */
	public static void init() {
		// Everything below runs only on the first call, or again if p_initialized has been reset
		// to false.
		if (!p_initialized) {
			// Sets up JIDE's default converters first, so the context-specific ones added below
			// sit alongside the defaults rather than being the only converters known to the
			// manager.
			ObjectConverterManager.initDefaultConverter();
			
			// definisco i converter per i campi numerici secondo i formatter applicativi
			ConverterContext conQta = new ConverterContext(CONVERT_QTY);
			// new DecimalFormat(pattern) copies only the pattern text of the application's
			// quantity formatter; the decimal and grouping symbols come from the default locale,
			// not from that formatter's own symbols. The converter is registered for Number.class
			// only under the qty context, so numbers shown without a context keep the default
			// conversion.
			ObjectConverterManager.registerConverter(Number.class, new DoubleConverter(new DecimalFormat(UtSingletonObjectProvider.getQtaNumberFormatter().getPattern())), conQta);
			ConverterContext conPrice = new ConverterContext(CONVERT_PRICE);
			// Same construction as the quantity converter, using the price formatter's pattern and
			// the price context.
			ObjectConverterManager.registerConverter(Number.class, new DoubleConverter(new DecimalFormat(UtSingletonObjectProvider.getPriceNumberFormatter().getPattern())), conPrice);
			ConverterContext conAmount = new ConverterContext(CONVERT_AMOUNT);
			// Same construction with the amount formatter's pattern, registered under the amount
			// context.
			ObjectConverterManager.registerConverter(Number.class, new DoubleConverter(new DecimalFormat(UtSingletonObjectProvider.getAmountNumberFormatter().getPattern())), conAmount);
			ConverterContext conPercent = new ConverterContext(CONVERT_PERCENT);
			// Same construction with the percent formatter's pattern, registered under the percent
			// context.
			ObjectConverterManager.registerConverter(Number.class, new DoubleConverter(new DecimalFormat(UtSingletonObjectProvider.getPercentNumberFormatter().getPattern())), conPercent);
			
			// definisco il converter per la visualizzazione delle date come impostate
			ConverterContext conDate = new ConverterContext(CONVERT_DATE);
			// Date display converter; only its default format is changed below.
			DateConverter dv = new DateConverter();
			// The display date pattern comes from the system setup provider, looked up with the
			// provider's connection and the current setup filter. This call needs both to be
			// available at the moment init first runs; if it throws, p_initialized stays false.
			dv.setDefaultFormat(new SimpleDateFormat(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getSetupFilter()).getDispDataFormat()));
			// Registered for Date.class under the date context, so dates in pivot fields that use
			// that context follow the setup's display pattern.
			ObjectConverterManager.registerConverter(Date.class, dv, conDate);
			
			// Set only after every registration above has succeeded. If any step throws first, the
			// flag stays false and the next call starts over, registering again the converters
			// that did succeed.
			p_initialized=true;
		}
	}
	
	/**
	 * Builds the analysis object matching the record's SA_TIPO value, passing it the main frame's
	 * connection, the current setup filter as the company code, the record and the user id. It
	 * returns null for a null record and for any type without a case below. Example: SA_TIPO "ACQ"
	 * gives a SaPrAnalisiAcquisti; "ven" in lower case gives null, because the String switch
	 * compares exactly.
	 */
	public static SaPrAnalisiInterface getAnalisi(SaEnAnalisi enAnalisi, String userId) {
		// A null record returns null before any connection or setup lookup is made.
		if (enAnalisi==null) return null;
		// Taken from the main frame, not from DaoSingletonObjectProvider.getConnection used in
		// init. It and the setup filter are fetched before the switch, so they are read even when
		// the type turns out unknown.
		Connection conn = DaoSingletonObjectProvider.getJMainFrame().getConnection();
		// The setup filter is handed to each analysis constructor as the ditta argument.
		String ditta = DaoSingletonObjectProvider.getSetupFilter();
		
		// A switch on a null String throws NullPointerException, so the field is read with an
		// empty default and passed through getNotNullString before it is matched.
		switch (DaoString.getNotNullString(enAnalisi.GetField("SA_TIPO",""))) {
			// Each case constructs a new analysis object with the same four arguments; only the
			// class differs.
			case "VEN":
				return new SaPrAnalisiVenduto(conn, ditta, enAnalisi, userId);
			case "ACQ":
				return new SaPrAnalisiAcquisti(conn, ditta, enAnalisi, userId);
			case "COM":
				return new SaPrAnalisiCommesse(conn, ditta, enAnalisi, userId);
			// Any other code, including an empty SA_TIPO, yields null, so callers must check the
			// result before using it.
			default: return null;
		}
	}
	
	/**
	 * Applies an XML layout to the pane but keeps each field's title as it was before loading.
	 * Titles are saved by field name, the layout is loaded, then every field whose saved title is
	 * not null and differs from the loaded one gets its old title back. Example: a model field QTA
	 * titled "Quantità" and a layout giving it "Qta": after load the title is "Qta", the loop sets
	 * it back to "Quantità" and fieldsUpdated runs once. Parser and I/O errors from the load
	 * propagate to the caller.
	 */
	public static void caricaLayout(PivotTablePane pane, String xml) throws ParserConfigurationException, SAXException, IOException {
		// A null, empty or whitespace-only layout leaves the pane exactly as it is, with no load
		// and no title changes.
		if (xml==null || xml.trim().equals("")) return;
		// memorizzo i titoli correnti per ripristinarli dopo il caricamento del layout
		HashMap<String, String> titoli = new HashMap<String, String>();
		// Snapshot of titles keyed by field name, taken before the load replaces them. If two
		// fields share a name, the later one's title wins in the map. A field whose current title
		// is null maps to null and so is treated below like a field that was not there.
		for (PivotField campo:pane.getPivotDataModel().getFields()) {
			titoli.put(campo.getName(), campo.getTitle());
		}
		// The string is trimmed before encoding because an XML declaration must be the very first
		// thing in the document; leading whitespace or a newline would make the parse fail. The
		// text is encoded as UTF-8 to match the encoding that the default layouts declare.
		PivotTablePersistenceUtils.load(pane, new ByteArrayInputStream(xml.trim().getBytes(StandardCharsets.UTF_8)));
		// Tracks whether any title was actually put back, so the pane is refreshed at most once
		// and only when needed.
		boolean cambiati=false;
		// Walks the fields as they are after the load, so fields the layout introduced are visited
		// too; they have no saved title and keep what the layout gave them.
		for (PivotField campo:pane.getPivotDataModel().getFields()) {
			// Lookup by name, not by position, so reordering of fields by the layout does not mix
			// up titles.
			String titolo = titoli.get(campo.getName());
			// reimposto il titolo solo se memorizzato e diverso da quello caricato
			if (titolo!=null && !titolo.equals(campo.getTitle())) {
				// Puts back the pre-load title. A consequence is that title attributes in a saved
				// layout only take effect for fields that had no title before the load.
				campo.setTitle(titolo);
				cambiati=true;
			}
		}
		// se non ho apportato variazioni non chiamo l'update
		if (cambiati) pane.fieldsUpdated();
	}
	
	/**
	 * Returns the rows of data that make up the pivot cell under point p. The row and column
	 * header values for that cell become a filter: values for ordinary fields are matched directly
	 * through getSubDaoListByValue, while values for calculated fields, whose pivot values are
	 * produced by a grouper from a source column, are checked row by row. calcFields maps pivot
	 * field names to their processors; it must not be null, since containsKey is called on it for
	 * every header field. An empty result means no source row matches the cell.
	 */
	public static DaoList getDrillDownData(DaoList data, PivotTablePane pivotTablePane, HashMap<String, CalcFieldsProcessor> calcFields, Point p) {
		// il dato riferito al click (resituisco il set di dati originali che comprendono la cella)
		int r = pivotTablePane.getDataTable().rowAtPoint(p);
		int c = pivotTablePane.getDataTable().columnAtPoint(p);
		// Key values of the row header at table row r; the array is read below by position z, so
		// entry z belongs to row field z.
		Object[] rowValues = pivotTablePane.getPivotDataModel().getRowHeaderTableModel().getKeyValuesAt(r);
		// Same for the column header at table column c; entry z pairs with column field z.
		Object[] colValues = pivotTablePane.getPivotDataModel().getColumnHeaderTableModel().getKeyValuesAt(c);
		// Current row fields of the pivot, in the order that matches rowValues.
		PivotField[] rowFields = pivotTablePane.getPivotDataModel().getRowFields();
		// Current column fields, in the order that matches colValues. Data fields take no part in
		// the filter, so clicking different data fields in the same header position gives the same
		// rows.
		PivotField[] colFields = pivotTablePane.getPivotDataModel().getColumnFields();
		
		// Filter for plain fields: field name to the header value the source column must hold.
		HashMap<String, Object> filtro = new HashMap<String, Object>();
		// Filter for calculated fields: field name to the grouped value that the processor must
		// produce from the row's source column.
		HashMap<String, Object> filtroCalc = new HashMap<String, Object>();
		// Each row field goes into exactly one of the two filters, depending on whether calcFields
		// has an entry for its name.
		for (int z=0; z<rowFields.length; z++){
			// A calculated field's header value cannot be matched against a source column as it
			// is, so it is held back for the second pass below.
			if (calcFields.containsKey(rowFields[z].getName())) filtroCalc.put(rowFields[z].getName(), rowValues[z]);
			else filtro.put(rowFields[z].getName(), rowValues[z]);
		}
		// Same split for the column fields. A name present both as row and as column field keeps
		// the column value, since it is put into the map last.
		for (int z=0; z<colFields.length; z++){
			if (calcFields.containsKey(colFields[z].getName())) filtroCalc.put(colFields[z].getName(), colValues[z]);
			else filtro.put(colFields[z].getName(), colValues[z]);
		}
		// First narrowing on the plain fields only. With no row or column fields at all, the
		// filter is empty.
		DaoList dl = data.getSubDaoListByValue(filtro);
		// The per-row pass runs only when a calculated field is involved and the first narrowing
		// left something; otherwise the list from getSubDaoListByValue is returned unchanged.
		if (filtroCalc.size()>0 && dl.size()>0) {
			// nel caso dei campi calcolati nel filtro potrebbero essere coinvolti piu' campi del dao list 
			// e quindi non posso sapere per quali valori del filtro sara' calcolato quello specifico campo
			// vado quindi a ciclare e costruire uno prodotto
			DaoList dlWork = dl.clone();
			// Emptied straight after cloning, so it starts with dl's structure but no rows, and
			// receives only the rows that pass every calculated-field test.
			dlWork.removeAllElements();
			// Every row left by the plain filter is tested against all calculated-field
			// conditions.
			for (int i=0; i<dl.size(); i++) {
				Object[] row = dl.get(i);
				// A row is kept only if every calculated field matches; one mismatch is enough to
				// drop it.
				boolean rowOk = true;
				// Keys are the pivot names of the calculated fields that appear in the clicked
				// headers.
				for (String col:filtroCalc.keySet()) {
					CalcFieldsProcessor proc = calcFields.get(col);
					// The processor's source column name, which can differ from the pivot field
					// name used as key.
					String fldName = proc.getFieldName();
					// Column position looked up in dl, whose layout dlWork shares, so the same
					// index is valid for rows of either list.
					int idxCol = dl.getColumnIndex(fldName);
					// The row's raw value is passed through the processor's grouper and the result
					// is compared with equals to the header value. Example: if the grouper turns
					// quantity 15 into the group shown as the clicked header, that row passes; a
					// quantity the grouper places in another group fails. The loop stops at the
					// first failing field.
					if (!proc.getGrouper().getValue(row[idxCol]).equals(filtroCalc.get(col))) {
						rowOk = false;
						break;
					}
				}
				// The same row array taken from dl is added to dlWork; no copy of the row is made
				// here.
				if (rowOk) dlWork.add(row);
			}
			// From here the filtered working list replaces the plain-filter result.
			dl = dlWork;
		}
		// Either the plain-filter result or the list narrowed further by calculated fields.
		return dl;
	}
	
	/**
	 * Statistics type codes in tipiStats order, for use as the values of a selection list. With
	 * addEmpty true an empty string comes first and every code moves up one index. Example: true
	 * gives "", VEN, ACQ, COM; false gives VEN, ACQ, COM.
	 */
	public static String[] getTipoStats(boolean addEmpty) {
		ArrayList<String> result = new ArrayList<String>();
		// Placed first so its index matches the "Nessuno" entry of getDescrizioneTipoStats called
		// with the same flag.
		if (addEmpty) result.add("");
		// Iterates the LinkedHashMap's key set, so the order is the insertion order of the static
		// block.
		Iterator<String> it1 = tipiStats.keySet().iterator();
		while (it1.hasNext()) {
			String k=it1.next();
			result.add(k);
		}
		// A new array is built on each call, so callers can change it without affecting tipiStats
		// or later calls.
		return result.toArray(new String[0]);
	}
	
	/**
	 * Labels aligned with getTipoStats when called with the same addEmpty flag: both prepend one
	 * entry or neither does, and both walk tipiStats in the same order. Example with true: index 2
	 * is ACQ in one array and "Statistiche acquisti" in the other.
	 */
	public static String[] getDescrizioneTipoStats(boolean addEmpty) {
		ArrayList<String> result = new ArrayList<String>();
		// The label paired with the empty code of getTipoStats; it must be added under the same
		// condition to keep the two arrays aligned.
		if (addEmpty) result.add("Nessuno");
		Iterator<String> it1 = tipiStats.keySet().iterator();
		while (it1.hasNext()) {
			String k=it1.next();
			// Looked up through the key, so label and code always come from the same entry.
			result.add(tipiStats.get(k));
		}
		// A fresh array on each call, independent of the map.
		return result.toArray(new String[0]);
	}
	
	
	// metodi per la generazione dei layout statici di default
	public static String getDefaultStatAcquisto() {
		// Builds the default purchase layout as one XML string: a component wrapping a pivotTable
		// element with its display settings and one field entry per data column, each giving name,
		// modelIndex, title, width, sort direction and summary settings. There are 35 entries with
		// modelIndex running from 0 to 34 without gaps; a new entry would continue that sequence.
		// ARTICOLO is the only entry with ascending false. The entries for time groupings such as
		// Tempo-Mese use a name equal to their title.
		final StringBuilder sb = new StringBuilder();
		
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><component>\n")
		.append("   <pivotTable displayGrandTotalFirstForColumn=\"0\" displayGrandTotalFirstForRow=\"0\" fieldChooserFilter=\"&#9;0&#9;0&#9;0&#9;0&#9;1\" fieldChooserFilterFieldVisible=\"1\" grandTotalForColumn=\"0\" grandTotalForRow=\"0\" layoutDataFieldFirst=\"0\" showDataFieldsInDataArea=\"0\" showFieldList=\"1\" showFilterButtonOnMouseOver=\"0\">\n")
		.append("      <field areaIndex=\"51\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"0\" name=\"TIPO_DOC\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Tipo documento\"/>\n")
		.append("      <field areaIndex=\"-1\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"1\" name=\"N_DOC\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"N_DOC\"/>\n")
		.append("      <field areaIndex=\"1\" areaType=\"1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"2\" name=\"ESERCIZIO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Tempo-Esercizio\"/>\n")
		.append("      <field areaIndex=\"-1\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"3\" name=\"DATA_DOC\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"DATA_DOC\"/>\n")
		.append("      <field areaIndex=\"-1\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"4\" name=\"COD_SOGGETTO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"COD_SOGGETTO\"/>\n")
		.append("      <field areaIndex=\"1\" areaType=\"-1\" ascending=\"false\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"5\" name=\"ARTICOLO\" preferredWidth=\"86\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Articolo\"/>\n")
		.append("      <field areaIndex=\"37\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"6\" name=\"QTA\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"0\" title=\"Qta\"/>\n")
		.append("      <field areaIndex=\"53\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"7\" name=\"VAR1\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Var 1\"/>\n")
		.append("      <field areaIndex=\"55\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"8\" name=\"VAR2\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Var 2\"/>\n")
		.append("      <field areaIndex=\"57\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"9\" name=\"VAR3\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Var 3\"/>\n")
		.append("      <field areaIndex=\"59\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"10\" name=\"VAR4\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Var 4\"/>\n")
		.append("      <field areaIndex=\"1\" areaType=\"3\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"11\" name=\"ACQUISTATO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"0\" title=\"Acquistato\"/>\n")
        .append("      <field areaIndex=\"-1\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"12\" name=\"COD_PAG\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"COD_PAG\"/>\n")
        .append("      <field areaIndex=\"-1\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"13\" name=\"DITTA\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"DITTA\"/>\n")
        .append("      <field areaIndex=\"13\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"14\" name=\"COD_COMM\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Commessa (cod.)\"/>\n")
        .append("      <field areaIndex=\"1\" areaType=\"0\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"15\" name=\"SOGGETTO\" preferredWidth=\"140\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Soggetto (cli./for.)\"/>\n")
        .append("      <field areaIndex=\"33\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"16\" name=\"PAGAMENTO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Pagamento\"/>\n")
        .append("      <field areaIndex=\"3\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"17\" name=\"DESCR_ARTICOLO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Articolo (descr.)\"/>\n")
        .append("      <field areaIndex=\"21\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"18\" name=\"COD_GRP\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Gruppo merc. (cod.)\"/>\n")
        .append("      <field areaIndex=\"23\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"19\" name=\"DESCR_GRUPPO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Gruppo merc. (descr.)\"/>\n")
        .append("      <field areaIndex=\"25\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"20\" name=\"COD_MARCA\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Marca (cod.)\"/>\n")
        .append("      <field areaIndex=\"27\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"21\" name=\"DESCR_MARCA\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Marca (descr.)\"/>\n")
        .append("      <field areaIndex=\"39\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"22\" name=\"COD_STAG\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Stagione (cod.)\"/>\n")
        .append("      <field areaIndex=\"41\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"23\" name=\"DESCR_STAG\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Stagione (descr.)\"/>\n")
        .append("      <field areaIndex=\"9\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"24\" name=\"COD_CAT\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Cat. fornitore (cod.)\"/>\n")
        .append("      <field areaIndex=\"11\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"25\" name=\"DESCR_CAT\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Cat. fornitore (descr.)\"/>\n")
        .append("      <field areaIndex=\"61\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"26\" name=\"COD_ZONA\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Zona (cod.)\"/>\n")
        .append("      <field areaIndex=\"63\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"27\" name=\"DESCR_ZONA\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Zona (descr.)\"/>\n")
        .append("      <field areaIndex=\"35\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"28\" name=\"TIPO_PAG\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Pagamento (tipo)\"/>\n")
        .append("      <field areaIndex=\"31\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"29\" name=\"NAZIONE\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Nazione\"/>\n")
        .append("      <field areaIndex=\"15\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"30\" name=\"DESCR_COMM\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Commessa (descr.)\"/>\n")
        .append("      <field areaIndex=\"43\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"31\" name=\"Tempo-Mese\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"0\" title=\"Tempo-Mese\"/>\n")
        .append("      <field areaIndex=\"49\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"32\" name=\"Tempo-Trimestre\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"1\" title=\"Tempo-Trimestre\"/>\n")
        .append("      <field areaIndex=\"45\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"33\" name=\"Tempo-Semestre\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"1\" title=\"Tempo-Semestre\"/>\n")
        .append("      <field areaIndex=\"47\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"34\" name=\"Tempo-Settimana\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"1\" title=\"Tempo-Settimana\"/>\n")
        .append("   </pivotTable>\n")
        .append("</component>");
		// The declaration is the very first text, with no leading whitespace, so the string parses
		// even without the trim in caricaLayout.
		return sb.toString();
	}
	
	/**
	 * Default sales layout with the same structure as the purchase one but 49 field entries,
	 * modelIndex 0 to 48. It has VENDUTO, FATTURATO and COSTO_VENDUTO as numeric fields, and adds
	 * sales-side fields such as COD_IVA, CAU_DOC, SERIE_DOC, UTENTE, PROVINCIA, DESCR_AGE1 and the
	 * DESCVAR descriptions. The fieldChooserFilter attribute value differs from those of the other
	 * two defaults. Field titles here are only kept for fields that had no title before loading,
	 * because caricaLayout puts back the titles present beforehand.
	 */
	public static String getDefaultStatVendita() {
		// Fresh builder on each call, so every call returns a new, equal string.
		final StringBuilder sb = new StringBuilder();
		
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><component>\n")
		.append("   <pivotTable displayGrandTotalFirstForColumn=\"0\" displayGrandTotalFirstForRow=\"0\" fieldChooserFilter=\"sogg&#9;0&#9;0&#9;0&#9;0&#9;1\" fieldChooserFilterFieldVisible=\"1\" grandTotalForColumn=\"0\" grandTotalForRow=\"0\" layoutDataFieldFirst=\"0\" showDataFieldsInDataArea=\"0\" showFieldList=\"1\" showFilterButtonOnMouseOver=\"0\">\n")
		.append("      <field areaIndex=\"29\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"0\" name=\"TIPO_DOC\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Documento-Tipo\"/>\n")
		.append("      <field areaIndex=\"-1\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"1\" name=\"N_DOC\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"N_DOC\"/>\n")
		.append("      <field areaIndex=\"1\" areaType=\"1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"2\" name=\"ESERCIZIO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Tempo-Esercizio\"/>\n")
		.append("      <field areaIndex=\"61\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"3\" name=\"DATA_DOC\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Tempo-Giorno\"/>\n")
		.append("      <field areaIndex=\"-1\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"4\" name=\"COD_SOGGETTO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"COD_SOGGETTO\"/>\n")
		.append("      <field areaIndex=\"3\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"5\" name=\"ARTICOLO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Articolo\"/>\n")
		.append("      <field areaIndex=\"55\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"6\" name=\"QTA\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"0\" title=\"Qta\"/>\n")
		.append("      <field areaIndex=\"73\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"7\" name=\"VAR1\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Var 1\"/>\n")
		.append("      <field areaIndex=\"77\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"8\" name=\"VAR2\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Var 2\"/>\n")
		.append("      <field areaIndex=\"81\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"9\" name=\"VAR3\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Var 3\"/>\n")
		.append("      <field areaIndex=\"85\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"10\" name=\"VAR4\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Var 4\"/>\n")
		.append("      <field areaIndex=\"1\" areaType=\"3\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"11\" name=\"VENDUTO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"0\" title=\"Venduto\"/>\n")
		.append("      <field areaIndex=\"31\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"12\" name=\"FATTURATO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"0\" title=\"Fatturato\"/>\n")
		.append("      <field areaIndex=\"-1\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"13\" name=\"COD_PAG\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"COD_PAG\"/>\n")
		.append("      <field areaIndex=\"-1\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"14\" name=\"COD_AGE1\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"COD_AGE1\"/>\n")
		.append("      <field areaIndex=\"-1\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"15\" name=\"DITTA\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"DITTA\"/>\n")
		.append("      <field areaIndex=\"37\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"16\" name=\"COD_IVA\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"IVA (cod.)\"/>\n")
		.append("      <field areaIndex=\"25\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"17\" name=\"CAU_DOC\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Documento-Causale\"/>\n")
		.append("      <field areaIndex=\"27\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"18\" name=\"SERIE_DOC\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Documento-Serie\"/>\n")
		.append("      <field areaIndex=\"17\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"19\" name=\"COD_COMM\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Commessa (cod.)\"/>\n")
		.append("      <field areaIndex=\"71\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"20\" name=\"UTENTE\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Utente (POS)\"/>\n")
		.append("      <field areaIndex=\"1\" areaType=\"0\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"21\" name=\"SOGGETTO\" preferredWidth=\"341\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Soggetto (cli./for.)\"/>\n")
		.append("      <field areaIndex=\"21\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"22\" name=\"COSTO_VENDUTO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"0\" title=\"Costo venduto\"/>\n")
        .append("      <field areaIndex=\"49\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"23\" name=\"PAGAMENTO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Pagamento\"/>\n")
        .append("      <field areaIndex=\"5\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"24\" name=\"DESCR_ARTICOLO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Articolo (descr.)\"/>\n")
        .append("      <field areaIndex=\"33\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"25\" name=\"COD_GRP\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Gruppo merc. (cod.)\"/>\n")
        .append("      <field areaIndex=\"35\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"26\" name=\"DESCR_GRUPPO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Gruppo merc. (descr.)\"/>\n")
        .append("      <field areaIndex=\"41\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"27\" name=\"COD_MARCA\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Marca (cod.)\"/>\n")
        .append("      <field areaIndex=\"43\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"28\" name=\"DESCR_MARCA\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Marca (descr.)\"/>\n")
        .append("      <field areaIndex=\"57\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"29\" name=\"COD_STAG\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Stagione (cod.)\"/>\n")
        .append("      <field areaIndex=\"59\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"30\" name=\"DESCR_STAG\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Stagione (descr.)\"/>\n")
        .append("      <field areaIndex=\"13\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"31\" name=\"COD_CAT\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Cat. cliente (cod.)\"/>\n")
        .append("      <field areaIndex=\"15\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"32\" name=\"DESCR_CAT\" preferredWidth=\"140\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Cat. cliente (descr.)\"/>\n")
        .append("      <field areaIndex=\"89\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"33\" name=\"COD_ZONA\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Zona (cod.)\"/>\n")
        .append("      <field areaIndex=\"91\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"34\" name=\"DESCR_ZONA\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Zona (descr.)\"/>\n")
        .append("      <field areaIndex=\"1\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"35\" name=\"DESCR_AGE1\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Agente 1\"/>\n")
        .append("      <field areaIndex=\"51\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"36\" name=\"TIPO_PAG\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Pagamento (tipo)\"/>\n")
        .append("      <field areaIndex=\"47\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"37\" name=\"NAZIONE\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Nazione\"/>\n")
        .append("      <field areaIndex=\"39\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"38\" name=\"DESCR_IVA\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"IVA (descr.)\"/>\n")
        .append("      <field areaIndex=\"19\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"39\" name=\"DESCR_COMM\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Commessa (descr.)\"/>\n")
        .append("      <field areaIndex=\"75\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"40\" name=\"DESCVAR1\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Var 1 (descr.)\"/>\n")
        .append("      <field areaIndex=\"79\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"41\" name=\"DESCVAR2\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Var 2 (descr.)\"/>\n")
        .append("      <field areaIndex=\"83\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"42\" name=\"DESCVAR3\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Var 3 (descr.)\"/>\n")
        .append("      <field areaIndex=\"87\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"43\" name=\"DESCVAR4\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Var 4 (descr.)\"/>\n")
        .append("      <field areaIndex=\"53\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"44\" name=\"PROVINCIA\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Provincia\"/>\n")
        .append("      <field areaIndex=\"63\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"45\" name=\"Tempo-Mese\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"0\" title=\"Tempo-Mese\"/>\n")
        .append("      <field areaIndex=\"69\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"46\" name=\"Tempo-Trimestre\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"1\" title=\"Tempo-Trimestre\"/>\n")
        .append("      <field areaIndex=\"65\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"47\" name=\"Tempo-Semestre\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"1\" title=\"Tempo-Semestre\"/>\n")
        .append("      <field areaIndex=\"67\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"48\" name=\"Tempo-Settimana\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"1\" title=\"Tempo-Settimana\"/>\n")
        .append("   </pivotTable>\n")
        .append("</component>");
		// The whole layout is returned as one string; nothing is cached, so changes to this text
		// take effect on the next call.
		return sb.toString();
	}
	
	/**
	 * Default job-order layout with the same structure: 39 field entries, modelIndex 0 to 38.
	 * RICAVO and COSTO both carry areaType 3, and DESCR_COMM, with areaType 0, is the only entry
	 * here that sets separateSubtotalSettings to true, with subtotalTypeForRow 1. The
	 * fieldChooserFilter attribute is empty in this layout, unlike the other two.
	 */
	public static String getDefaultStatCommesse() {
		// As in the other defaults, a local builder assembled by one chain of append calls.
		final StringBuilder sb = new StringBuilder();
		
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><component>\n")
		.append("   <pivotTable displayGrandTotalFirstForColumn=\"0\" displayGrandTotalFirstForRow=\"0\" fieldChooserFilter=\"\" fieldChooserFilterFieldVisible=\"1\" grandTotalForColumn=\"0\" grandTotalForRow=\"0\" layoutDataFieldFirst=\"0\" showDataFieldsInDataArea=\"0\" showFieldList=\"1\" showFilterButtonOnMouseOver=\"0\">\n")
		.append("      <field areaIndex=\"27\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"0\" name=\"TIPO_DOC\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Documento-Tipo\"/>\n")
		.append("      <field areaIndex=\"-1\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"1\" name=\"N_DOC\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"N_DOC\"/>\n")
		.append("      <field areaIndex=\"49\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"2\" name=\"ESERCIZIO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Tempo-Esercizio\"/>\n")
		.append("      <field areaIndex=\"51\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"3\" name=\"DATA_DOC\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Tempo-Giorno\"/>\n")
		.append("      <field areaIndex=\"-1\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"4\" name=\"COD_SOGGETTO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"COD_SOGGETTO\"/>\n")
		.append("      <field areaIndex=\"3\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"5\" name=\"ARTICOLO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Articolo\"/>\n")
		.append("      <field areaIndex=\"45\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"6\" name=\"QTA\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"0\" title=\"Qta\"/>\n")
		.append("      <field areaIndex=\"61\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"7\" name=\"VAR1\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Var 1\"/>\n")
		.append("      <field areaIndex=\"63\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"8\" name=\"VAR2\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Var 2\"/>\n")
		.append("      <field areaIndex=\"65\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"9\" name=\"VAR3\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Var 3\"/>\n")
		.append("      <field areaIndex=\"67\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"10\" name=\"VAR4\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Var 4\"/>\n")
		.append("      <field areaIndex=\"1\" areaType=\"3\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"11\" name=\"RICAVO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"0\" title=\"Ricavo\"/>\n")
		.append("      <field areaIndex=\"3\" areaType=\"3\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"12\" name=\"COSTO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"0\" title=\"Costo\"/>\n")
		.append("      <field areaIndex=\"-1\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"13\" name=\"COD_PAG\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"COD_PAG\"/>\n")
		.append("      <field areaIndex=\"-1\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"14\" name=\"COD_AGE1\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"COD_AGE1\"/>\n")
		.append("      <field areaIndex=\"-1\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"15\" name=\"DITTA\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"DITTA\"/>\n")
		.append("      <field areaIndex=\"33\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"16\" name=\"COD_IVA\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"IVA (cod.)\"/>\n")
		.append("      <field areaIndex=\"23\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"17\" name=\"CAU_DOC\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Documento-Causale\"/>\n")
		.append("      <field areaIndex=\"25\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"18\" name=\"SERIE_DOC\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Documento-Serie\"/>\n")
		.append("      <field areaIndex=\"17\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"19\" name=\"COD_COMM\" preferredWidth=\"140\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Commessa (cod.)\"/>\n")
		.append("      <field areaIndex=\"47\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"20\" name=\"SOGGETTO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Soggetto (cli./for.)\"/>\n")
		.append("      <field areaIndex=\"19\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"21\" name=\"COSTO_VENDUTO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"0\" title=\"Costo venduto\"/>\n")
        .append("      <field areaIndex=\"41\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"22\" name=\"PAGAMENTO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Pagamento\"/>\n")
		.append("      <field areaIndex=\"5\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"23\" name=\"DESCR_ARTICOLO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Articolo (descr.)\"/>\n")
		.append("      <field areaIndex=\"29\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"24\" name=\"COD_GRP\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Gruppo merc. (cod.)\"/>\n")
		.append("      <field areaIndex=\"31\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"25\" name=\"DESCR_GRUPPO\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Gruppo merc. (descr.)\"/>\n")
		.append("      <field areaIndex=\"13\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"26\" name=\"COD_CAT\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Cat. cliente (cod.)\"/>\n")
		.append("      <field areaIndex=\"15\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"27\" name=\"DESCR_CAT\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Cat. cliente (descr.)\"/>\n")
		.append("      <field areaIndex=\"69\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"28\" name=\"COD_ZONA\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Zona (cod.)\"/>\n")
		.append("      <field areaIndex=\"71\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"29\" name=\"DESCR_ZONA\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Zona (descr.)\"/>\n")
		.append("      <field areaIndex=\"1\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"30\" name=\"DESCR_AGE1\" preferredWidth=\"80\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Agente 1\"/>\n")
		.append("      <field areaIndex=\"43\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"31\" name=\"TIPO_PAG\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Pagamento (tipo)\"/>\n")
		.append("      <field areaIndex=\"39\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"32\" name=\"NAZIONE\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"Nazione\"/>\n")
		.append("      <field areaIndex=\"35\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"33\" name=\"DESCR_IVA\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"6\" title=\"IVA (descr.)\"/>\n")
		.append("      <field areaIndex=\"1\" areaType=\"0\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"34\" name=\"DESCR_COMM\" preferredWidth=\"164\" separateSubtotalSettings=\"true\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"1\" summaryType=\"6\" title=\"Commessa (descr.)\"/>\n")
		.append("      <field areaIndex=\"53\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"35\" name=\"Tempo-Mese\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"0\" title=\"Tempo-Mese\"/>\n")
		.append("      <field areaIndex=\"59\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"36\" name=\"Tempo-Trimestre\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"1\" title=\"Tempo-Trimestre\"/>\n")
		.append("      <field areaIndex=\"55\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"37\" name=\"Tempo-Semestre\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"1\" title=\"Tempo-Semestre\"/>\n")
		.append("      <field areaIndex=\"57\" areaType=\"-1\" ascending=\"true\" duplicated=\"0\" grandTotalSummaryType=\"0\" hideOriginal=\"false\" modelIndex=\"38\" name=\"Tempo-Settimana\" preferredWidth=\"0\" separateSubtotalSettings=\"false\" subtotal=\"\" subtotalForColumn=\"\" subtotalForRow=\"\" subtotalSummaryType=\"0\" subtotalType=\"0\" subtotalTypeForColumn=\"0\" subtotalTypeForRow=\"0\" summaryType=\"1\" title=\"Tempo-Settimana\"/>\n")
		.append("   </pivotTable>\n")
		.append("</component>");
		// Returned as built; like the other two defaults, it goes through caricaLayout's title
		// restore when loaded that way, so its title attributes only apply to fields without an
		// earlier title.
		return sb.toString();
	}
}
