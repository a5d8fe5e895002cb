package it.dao.data;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Lettura di alcuni campi di una riga di una tabella per chiave: le chiavi (addKeyValue) in AND,
 * i campi da restituire (addReturnField) nell'ordine di inserimento.
 */
public class DaoLookup {

	private final Connection p_connection;
	private final String p_table;
	private final List<KeyValue> p_keys = new ArrayList<KeyValue>();
	private final List<String> p_returnFields = new ArrayList<String>();

	public DaoLookup(Connection connection, String table) {
		p_connection = connection;
		p_table = table;
	}

	public void addKeyValue(KeyValue key) {
		p_keys.add(key);
	}

	public void addReturnField(String fieldName) {
		p_returnFields.add(fieldName);
	}

	/**
	 * I valori dei campi richiesti della prima riga che soddisfa le chiavi, null se non esiste.
	 */
	public Object[] execute() {
		StringBuilder sb = new StringBuilder("SELECT ");
		// With no return fields, all columns are returned.
		sb.append(p_returnFields.isEmpty() ? "*" : String.join(", ", p_returnFields));
		sb.append(" FROM ").append(p_table);
		for (int z = 0; z < p_keys.size(); z++) {
			// Field names are concatenated into the SQL and values are bound. With no keys there
			// is no WHERE clause, and the first row of the table is returned.
			sb.append(z == 0 ? " WHERE " : " AND ").append(p_keys.get(z).fieldName).append(" = ?");
		}
		DaoQuery dq = new DaoQuery(p_connection, sb.toString());
		for (int z = 0; z < p_keys.size(); z++) {
			// Parameter positions start at 1 and follow the order of the ? placeholders.
			dq.addParameter(z + 1, p_keys.get(z).fieldValue, p_keys.get(z).fieldType);
		}
		return dq.getRow();
	}
}
