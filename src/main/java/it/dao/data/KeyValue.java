package it.dao.data;

/**
 * Campo chiave di una condizione: nome della colonna, tipo (java.sql.Types) e valore.
 * Usato da DaoQueryDML (WHERE), dalle entita' (parametri [PAR:NOME] della query di setup)
 * e da DaoData (chiave del record).
 */
public class KeyValue {

	public String fieldName;
	public int fieldType;
	public Object fieldValue;

	/**
	 * Leaves the name null, the type 0 and the value null. The caller fills the public fields.
	 */
	public KeyValue() {
	}

	public KeyValue(String fieldName, int fieldType, Object fieldValue) {
		this.fieldName = fieldName;
		this.fieldType = fieldType;
		this.fieldValue = fieldValue;
	}

	@Override
	public String toString() {
		return fieldName + "=" + fieldValue;
	}
}
