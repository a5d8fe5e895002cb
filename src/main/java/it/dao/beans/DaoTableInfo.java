package it.dao.beans;

import it.dao.data.DaoQuery;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Colonne (nome -> tipo JDBC) di una tabella lette dai metadati della connessione.
 * Uso interno dei bean: serve a salvare solo i campi che sono colonne della tabella
 * e a dare ai valori chiave il tipo giusto.
 */
final class DaoTableInfo {

	/**
	 * Weak keys let a connection's entry go once the connection is no longer referenced elsewhere.
	 * All access goes through the synchronized getColumns.
	 */
	private static final Map<Connection, Map<String, Map<String, Integer>>> CACHE = new WeakHashMap<Connection, Map<String, Map<String, Integer>>>();

	private DaoTableInfo() {
	}

	/** colonne della tabella in maiuscolo, nell'ordine del database (mappa vuota se la tabella non esiste) */
	static synchronized Map<String, Integer> getColumns(Connection conn, String table) {
		Map<String, Map<String, Integer>> byTable = CACHE.get(conn);
		if (byTable == null) {
			byTable = new java.util.HashMap<String, Map<String, Integer>>();
			CACHE.put(conn, byTable);
		}
		String key = table.toUpperCase();
		Map<String, Integer> cols = byTable.get(key);
		// An empty result is read again on every call, so a table that could not be read earlier
		// is found once it can be.
		if (cols == null || cols.isEmpty()) {
			cols = readColumns(conn, table);
			byTable.put(key, cols);
		}
		return cols;
	}

	private static Map<String, Integer> readColumns(Connection conn, String table) {
		Map<String, Integer> cols = new LinkedHashMap<String, Integer>();
		try {
			DatabaseMetaData md = conn.getMetaData();
			// Metadata lookup matches the name exactly, and databases store unquoted names in
			// different case. Stops at the first spelling that returns columns.
			for (String name : new String[] { table.toUpperCase(), table.toLowerCase(), table }) {
				try (ResultSet rs = md.getColumns(null, null, name, null)) {
					while (rs.next()) {
						String schema = rs.getString("TABLE_SCHEM");
						String col = rs.getString("COLUMN_NAME").toUpperCase();
						// con piu' schemi con la stessa tabella vale lo schema della connessione
						if (cols.containsKey(col) && schema != null && !schema.equalsIgnoreCase(conn.getSchema())) {
							continue;
						}
						cols.put(col, Integer.valueOf(rs.getInt("DATA_TYPE")));
					}
				}
				if (!cols.isEmpty()) {
					break;
				}
			}
		}
		catch (SQLException ex) {
			// tabella non leggibile: nessuna colonna nota
		}
		return cols;
	}

	/** tipo JDBC della colonna, o quello che corrisponde al valore se la colonna non e' nota */
	static int getType(Map<String, Integer> cols, String field, Object value) {
		// A known column type always wins over the class of the value.
		Integer t = cols.get(field.toUpperCase());
		if (t != null) {
			return t.intValue();
		}
		if (value instanceof Integer || value instanceof Short) {
			return Types.INTEGER;
		}
		if (value instanceof Long) {
			return Types.BIGINT;
		}
		if (value instanceof Double || value instanceof Float) {
			return Types.DOUBLE;
		}
		if (value instanceof java.math.BigDecimal) {
			return Types.DECIMAL;
		}
		// Timestamp is checked before java.util.Date because it is a subclass of it.
		if (value instanceof java.sql.Timestamp) {
			return Types.TIMESTAMP;
		}
		if (value instanceof java.util.Date) {
			return Types.DATE;
		}
		return Types.VARCHAR;
	}

	/**
	 * il valore da salvare nella colonna: un campo vuoto di una colonna numerica vale 0, il DEFAULT
	 * che lo schema da' alle colonne numeriche
	 */
	static Object toSave(Object value, int type) {
		// Example: "" or "  " for a DECIMAL column is saved as 0.
		if (DaoQuery.isNumericType(type) && DaoString.getNotNullString(value).trim().isEmpty()) {
			return BigDecimal.ZERO;
		}
		return toJdbc(value, type);
	}

	/** il valore nel tipo java adatto alla colonna (una data java.util diventa java.sql) */
	static Object toJdbc(Object value, int type) {
		// java.sql.Date and Timestamp pass unchanged. For DATE and any other type the time in
		// milliseconds becomes a java.sql.Date.
		if (value instanceof java.util.Date && !(value instanceof java.sql.Date) && !(value instanceof java.sql.Timestamp)) {
			long t = ((java.util.Date) value).getTime();
			if (type == Types.TIMESTAMP) {
				return new java.sql.Timestamp(t);
			}
			if (type == Types.TIME) {
				return new java.sql.Time(t);
			}
			return new java.sql.Date(t);
		}
		return value;
	}
}
