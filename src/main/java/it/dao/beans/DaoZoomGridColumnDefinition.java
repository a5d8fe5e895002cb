package it.dao.beans;

/**
 * Colonna della griglia di un DaoZoom: colonna della query, intestazione, larghezza, tipo
 * dato e decimali (0 = quelli della ditta per AMOUNT/PRICE/QTA/PERCENT).
 */
public class DaoZoomGridColumnDefinition {

	/**
	 * All fields are final and set only in a constructor, so a definition never changes once
	 * built.
	 */
	private final String p_fieldName;
	private final String p_caption;
	private final int p_width;
	private final String p_dataType;
	private final int p_numDecimal;
	private final boolean p_grouping;

	/**
	 * Grouping defaults to true, so numbers get the thousands separator unless the six-argument
	 * constructor is given false.
	 */
	public DaoZoomGridColumnDefinition(String fieldName, String caption, int width, String dataType, int numDecimal) {
		this(fieldName, caption, width, dataType, numDecimal, true);
	}

	/**
	 * @param grouping separatore delle migliaia per i numeri
	 */
	public DaoZoomGridColumnDefinition(String fieldName, String caption, int width, String dataType, int numDecimal, boolean grouping) {
		p_fieldName = fieldName;
		p_caption = caption;
		p_width = width;
		p_dataType = dataType;
		p_numDecimal = numDecimal;
		p_grouping = grouping;
	}

	public String getFieldName() {
		return p_fieldName;
	}

	public String getCaption() {
		return p_caption;
	}

	public int getWidth() {
		return p_width;
	}

	public String getDataType() {
		return p_dataType;
	}

	public int getNumDecimal() {
		return p_numDecimal;
	}

	public boolean isGrouping() {
		return p_grouping;
	}
}
