package it.dao.atlantis.statv.util;

import com.jidesoft.grouper.ObjectGrouper;

/**
 * Come e' calcolata una colonna calcolata della pivot: la colonna dei dati da cui parte e il
 * raggruppatore che ne ricava il valore (es. DATA_DOC -> trimestre). Serve al drill-down per
 * ritrovare le righe di una cella (SaPrStats.getDrillDownData).
 */
public class CalcFieldsProcessor {

	private final String p_fieldName;
	private final ObjectGrouper p_grouper;

	/**
	 * Both values are stored as given, with no null check.
	 */
	public CalcFieldsProcessor(String fieldName, ObjectGrouper grouper) {
		p_fieldName = fieldName;
		p_grouper = grouper;
	}

	/** Nome della colonna dei dati da cui e' calcolato il campo. */
	public String getFieldName() {
		return p_fieldName;
	}

	/**
	 * The grouper turns a value from getFieldName's column into the cell value, for example a date
	 * into "1° trimestre".
	 */
	public ObjectGrouper getGrouper() {
		return p_grouper;
	}
}
