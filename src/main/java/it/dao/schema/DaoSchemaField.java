package it.dao.schema;

/**
 * Colonna di una tabella dello schema: nome, descrizione, tipo java.sql.Types e dimensione
 * (lunghezza per CHAR/VARCHAR; per gli altri tipi e' indicativa e non usata), valore di default
 * (espressione SQL, es. "'N'" o "0") e colonna autoincrementale.
 * getFieldIndex() e' la posizione della colonna nella tabella (da 0), data da
 * DaoSchemaTable.addField: e' quella nelle righe di SELECT *.
 */
public class DaoSchemaField {

	private String p_fieldName;
	private String p_fieldDescription;
	private int p_fieldType;
	/**
	 * -1 means no size was given: getSqlType then uses CHAR(1) for CHAR and VARCHAR(255) for
	 * VARCHAR and unmapped types.
	 */
	private int p_fieldSize = -1;
	private String p_defaultValue = null;
	private boolean p_autoIncrement = false;
	/**
	 * Stays -1 until DaoSchemaTable.addField sets it, so a field not added to a table has no
	 * position.
	 */
	private int p_fieldIndex = -1;

	public DaoSchemaField(String fieldName, String fieldDescription, int fieldType) {
		p_fieldName = fieldName;
		p_fieldDescription = fieldDescription;
		p_fieldType = fieldType;
	}

	public DaoSchemaField(String fieldName, String fieldDescription, int fieldType, int fieldSize) {
		this(fieldName, fieldDescription, fieldType);
		p_fieldSize = fieldSize;
	}

	public DaoSchemaField(String fieldName, String fieldDescription, int fieldType, int fieldSize, String defaultValue) {
		this(fieldName, fieldDescription, fieldType, fieldSize);
		p_defaultValue = defaultValue;
	}

	/**
	 * An identity column never gets a DEFAULT clause in getColumnDefinition, even if a default
	 * value is set.
	 */
	public DaoSchemaField(String fieldName, String fieldDescription, int fieldType, int fieldSize, boolean autoIncrement) {
		this(fieldName, fieldDescription, fieldType, fieldSize);
		p_autoIncrement = autoIncrement;
	}

	public String getFieldName() {
		return p_fieldName;
	}

	public String getFieldDescription() {
		return p_fieldDescription;
	}

	public int getFieldType() {
		return p_fieldType;
	}

	public int getFieldSize() {
		return p_fieldSize;
	}

	/** come getFieldSize() */
	public int getDimension() {
		return p_fieldSize;
	}

	public String getDefaultValue() {
		return p_defaultValue;
	}

	public boolean isAutoIncrement() {
		return p_autoIncrement;
	}

	public int getFieldIndex() {
		return p_fieldIndex;
	}

	/**
	 * Set by DaoSchemaTable.addField. The value must equal the field's position in the table's
	 * list.
	 */
	public void setFieldIndex(int fieldIndex) {
		p_fieldIndex = fieldIndex;
	}

	@Override
	public String toString() {
		return p_fieldName;
	}
}
