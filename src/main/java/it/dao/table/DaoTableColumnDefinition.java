package it.dao.table;

/**
 * Definizione di una colonna di tabella: intestazione, larghezza e tipo dato
 * (TEXT, FREE, DATE, AMOUNT, PRICE, QTA, PERCENT, NUMERIC...), usato per il rendering.
 */
public class DaoTableColumnDefinition {

	private final String p_caption;
	private final int p_width;
	private final String p_dataType;

	public DaoTableColumnDefinition(String caption, int width, String dataType) {
		p_caption = caption;
		p_width = width;
		// Stored exactly as given, with no upper-casing or null default;
		// DaoTableCellRenderer.setColDataType does those.
		p_dataType = dataType;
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
}
