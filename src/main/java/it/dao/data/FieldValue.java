package it.dao.data;

/**
 * Campo da scrivere: nome della colonna, tipo (java.sql.Types) e valore.
 * Usato da DaoQueryDML (SET / VALUES) e dai dati embedded (DaoDataLinkPCEmb).
 */
public class FieldValue {

	public String fieldName;
	public int fieldType;
	public Object fieldValue;

	public FieldValue(String fieldName, int fieldType, Object fieldValue) {
		this.fieldName = fieldName;
		this.fieldType = fieldType;
		this.fieldValue = fieldValue;
	}

	@Override
	public String toString() {
		// Meant for logs and messages; a null value prints as "null".
		return fieldName + "=" + fieldValue;
	}
}
