package it.dao.schema;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Insieme delle tabelle (per nome, nell'ordine di inserimento) e delle relazioni tra tabelle di
 * uno schema. Una tabella aggiunta con un nome gia' presente sostituisce la precedente.
 */
public class DaoSchemaTableContainer {

	/**
	 * Keys are trimmed upper-case names, so " abc" and "ABC" are the same table. A replaced table
	 * keeps the position of the first insertion.
	 */
	private final LinkedHashMap<String, DaoSchemaTable> p_tables = new LinkedHashMap<String, DaoSchemaTable>();
	private final List<DaoSchemaJoin> p_joins = new ArrayList<DaoSchemaJoin>();

	public void addTable(DaoSchemaTable table) {
		// A table with a null name is stored under the empty key.
		p_tables.put(key(table.getTableName()), table);
	}

	public void addJoin(DaoSchemaJoin join) {
		p_joins.add(join);
	}

	/** la tabella con il nome indicato (senza distinzione maiuscole/minuscole), null se assente */
	public DaoSchemaTable getTable(String tableName) {
		// A null name returns null rather than the table stored under the empty key.
		if (tableName == null) {
			return null;
		}
		return p_tables.get(key(tableName));
	}

	public String[] getTableNameArray() {
		String[] result = new String[p_tables.size()];
		int z = 0;
		for (DaoSchemaTable t : p_tables.values()) {
			result[z++] = t.getTableName();
		}
		return result;
	}

	public List<DaoSchemaJoin> getJoins() {
		return p_joins;
	}

	/** true se la colonna della tabella fa parte di una relazione (da uno dei due lati) */
	public boolean isJoinField(String tableName, String fieldName) {
		// Here names are compared ignoring case but not trimmed, unlike getTable. A null table
		// name never matches.
		for (DaoSchemaJoin j : p_joins) {
			if (j.getTable1().equalsIgnoreCase(tableName) && containsIgnoreCase(j.getFields1(), fieldName)) {
				return true;
			}
			if (j.getTable2().equalsIgnoreCase(tableName) && containsIgnoreCase(j.getFields2(), fieldName)) {
				return true;
			}
		}
		return false;
	}

	private static boolean containsIgnoreCase(List<String> list, String s) {
		for (String x : list) {
			if (x.equalsIgnoreCase(s)) {
				return true;
			}
		}
		return false;
	}

	private static String key(String tableName) {
		return tableName == null ? "" : tableName.trim().toUpperCase(Locale.ROOT);
	}
}
