package it.dao.data;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Controlli sulla struttura del database (tabelle, colonne, indici) e funzioni SQL aggiuntive.
 * I controlli restituiscono false anche quando i metadati non sono leggibili (errore nel log).
 * Il parametro caseMode vale 0 per confrontare i nomi senza distinguere maiuscole e minuscole,
 * un altro valore per confrontarli esattamente come dati.
 */
public class DaoDbTableUtils {

	private static final Logger p_log = Logger.getLogger(DaoDbTableUtils.class);

	private DaoDbTableUtils() {
	}

	public static boolean tableExist(Connection conn, String catalog, String schema, String table, int caseMode) {
		try {
			DatabaseMetaData md = conn.getMetaData();
			// Metadata patterns and case folding can return other names, so every row is compared
			// again with same().
			try (ResultSet rs = md.getTables(catalog(catalog), pattern(md, schema, caseMode), pattern(md, table, caseMode), null)) {
				while (rs.next()) {
					if (same(rs.getString("TABLE_NAME"), table, caseMode)) {
						return true;
					}
				}
			}
		} catch (SQLException e) {
			p_log.error("tableExist " + table + ": " + e.getMessage());
		}
		return false;
	}

	public static boolean fieldExist(Connection conn, String catalog, String schema, String table, String field, int caseMode) {
		try {
			DatabaseMetaData md = conn.getMetaData();
			try (ResultSet rs = md.getColumns(catalog(catalog), pattern(md, schema, caseMode), pattern(md, table, caseMode), pattern(md, field, caseMode))) {
				while (rs.next()) {
					if (same(rs.getString("TABLE_NAME"), table, caseMode) && same(rs.getString("COLUMN_NAME"), field, caseMode)) {
						return true;
					}
				}
			}
		} catch (SQLException e) {
			p_log.error("fieldExist " + table + "." + field + ": " + e.getMessage());
		}
		return false;
	}

	public static boolean indexExist(Connection conn, String catalog, String schema, String table, String index, int caseMode) {
		try {
			DatabaseMetaData md = conn.getMetaData();
			// getIndexInfo takes plain names, not patterns, so name() is used. unique=false lists
			// all indexes, and approximate=true accepts cached statistics.
			try (ResultSet rs = md.getIndexInfo(catalog(catalog), name(md, schema, caseMode), name(md, table, caseMode), false, true)) {
				while (rs.next()) {
					if (same(rs.getString("INDEX_NAME"), index, caseMode)) {
						return true;
					}
				}
			}
		} catch (SQLException e) {
			p_log.error("indexExist " + table + "." + index + ": " + e.getMessage());
		}
		return false;
	}

	/**
	 * Installa su Derby le funzioni SQL che il programma usa e Derby non ha (LPAD); su altri database
	 * (che le hanno) non fa nulla. Le funzioni gia' presenti sono lasciate.
	 */
	public static void installCustomFuncs(Connection conn) throws SQLException {
		if (!conn.getMetaData().getDatabaseProductName().toLowerCase(Locale.ROOT).contains("derby")) {
			return;
		}
		boolean exists;
		try (PreparedStatement ps = conn.prepareStatement(
				"SELECT A.ALIAS FROM SYS.SYSALIASES A JOIN SYS.SYSSCHEMAS S ON A.SCHEMAID = S.SCHEMAID WHERE A.ALIAS = 'LPAD' AND S.SCHEMANAME = CURRENT SCHEMA")) {
			try (ResultSet rs = ps.executeQuery()) {
				exists = rs.next();
			}
		}
		if (!exists) {
			try (Statement st = conn.createStatement()) {
				// The function is bound to lpad by class name, so renaming or moving this class or
				// method breaks functions already created.
				st.executeUpdate("CREATE FUNCTION LPAD(S VARCHAR(32672), N INTEGER, P VARCHAR(32672)) RETURNS VARCHAR(32672) "
						+ "PARAMETER STYLE JAVA NO SQL LANGUAGE JAVA EXTERNAL NAME '" + DaoDbTableUtils.class.getName() + ".lpad'");
			}
		}
	}

	/**
	 * LPAD(testo, lunghezza, riempimento) per Derby: il testo allungato a sinistra con il
	 * riempimento, o troncato, fino alla lunghezza.
	 */
	public static String lpad(String s, int n, String pad) {
		if (s == null) {
			return null;
		}
		if (n <= 0) {
			return "";
		}
		// Truncation keeps the leftmost characters: lpad("ABCDE", 3, "0") = "ABC".
		if (s.length() >= n) {
			return s.substring(0, n);
		}
		// A space replaces a null or empty pad, otherwise the loop below would never grow.
		String p = (pad == null || pad.equals("")) ? " " : pad;
		StringBuilder sb = new StringBuilder();
		while (sb.length() < n - s.length()) {
			sb.append(p);
		}
		// A multi-character pad is cut to fit exactly: lpad("7", 4, "ab") builds "abab", cuts it
		// to "aba", and returns "aba7".
		sb.setLength(n - s.length());
		return sb.append(s).toString();
	}

	private static String catalog(String catalog) {
		// Null, blank or "<DEFAULT>" become null, which JDBC reads as "do not filter by catalog".
		return (catalog == null || catalog.trim().equals("") || catalog.equals("<DEFAULT>")) ? null : catalog;
	}

	/** il nome nel caso con cui il database lo conserva (con caseMode 0) */
	private static String name(DatabaseMetaData md, String name, int caseMode) throws SQLException {
		// With caseMode other than 0, or mixed-case storage, the name is passed exactly as given.
		if (name == null || caseMode != 0) {
			return name;
		}
		if (md.storesLowerCaseIdentifiers()) {
			return name.toLowerCase(Locale.ROOT);
		}
		if (md.storesUpperCaseIdentifiers()) {
			return name.toUpperCase(Locale.ROOT);
		}
		return name;
	}

	/** il nome come pattern di ricerca dei metadati ('_' e '%' letterali) */
	private static String pattern(DatabaseMetaData md, String name, int caseMode) throws SQLException {
		String n = name(md, name, caseMode);
		if (n == null) {
			return null;
		}
		String esc = md.getSearchStringEscape();
		if (esc == null || esc.equals("")) {
			return n;
		}
		// The escape character is doubled first, otherwise the escapes added for '_' and '%' would
		// be doubled too. With "\" as escape, "A_B" becomes "A\_B".
		return n.replace(esc, esc + esc).replace("_", esc + "_").replace("%", esc + "%");
	}

	private static boolean same(String found, String name, int caseMode) {
		if (found == null || name == null) {
			return false;
		}
		return caseMode == 0 ? found.equalsIgnoreCase(name) : found.equals(name);
	}
}
