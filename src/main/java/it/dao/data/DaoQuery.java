package it.dao.data;

import it.dao.util.DaoList;
import it.dao.util.DaoListDb;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Istruzione SQL con parametri.
 * <p>
 * I parametri sono posizionali ({@code ?}, addParameter(indice, valore)) oppure con nome
 * ({@code [PAR:NOME]}, addParameter("NOME", valore, tipo)); un parametro con nome puo' comparire
 * piu' volte nel testo, un nome aggiunto ma assente dal testo viene ignorato, un nome presente nel
 * testo e mai impostato vale NULL. I segnaposto dentro le costanti stringa ('...') non sono
 * parametri.
 * <p>
 * I metodi che leggono una riga, una lista o un conteggio eseguono la query e chiudono
 * l'istruzione; executeQuery() e getPreparedStatement() la lasciano aperta fino a close().
 * Gli errori SQL sono registrati nel log: i metodi restituiscono null / -1 / false, salvo le varianti
 * con throwException = true che sollevano una RuntimeException con la causa.
 */
public class DaoQuery {

	private static final Logger p_log = Logger.getLogger(DaoQuery.class);
	/**
	 * Sentinel for "type not known". Integer.MIN_VALUE is not a java.sql.Types value, so it cannot
	 * be mistaken for a real type.
	 */
	private static final int UNKNOWN_TYPE = Integer.MIN_VALUE;

	protected Connection p_connection;
	private String p_sql;
	private final boolean p_literalSql;
	private final int p_resultSetType;
	private final int p_resultSetConcurrency;

	/** testo con i soli '?' */
	private String p_parsedSql;
	/** per ogni '?' del testo elaborato: Integer (n-esimo '?' del testo originale) o String (nome) */
	private List<Object> p_markers;

	/**
	 * Positional values, keyed by the 1-based index of the '?' in the original text.
	 */
	private final TreeMap<Integer, Param> p_params = new TreeMap<Integer, Param>();
	/**
	 * Named values. Keys are always upper-cased with Locale.ROOT, so they match the names parse()
	 * extracts.
	 */
	private final HashMap<String, Param> p_namedParams = new HashMap<String, Param>();

	private PreparedStatement p_ps;
	private ResultSet p_rs;
	private int p_affectedRecords = 0;
	private SQLException p_lastError;

	private static final class Param {
		final Object value;
		final int type;

		Param(Object value, int type) {
			this.value = value;
			this.type = type;
		}
	}

	public DaoQuery(Connection connection, String sql) {
		this(connection, sql, false, ResultSet.TYPE_FORWARD_ONLY, true);
	}

	/**
	 * @param literalSql   true: i segnaposto [PAR:NOME] restano nel testo come sono
	 * @param resultSetType tipo dei ResultSet (ResultSet.TYPE_*)
	 * @param readOnly     false: ResultSet aggiornabili
	 */
	public DaoQuery(Connection connection, String sql, boolean literalSql, int resultSetType, boolean readOnly) {
		p_connection = connection;
		p_literalSql = literalSql;
		p_resultSetType = resultSetType;
		p_resultSetConcurrency = readOnly ? ResultSet.CONCUR_READ_ONLY : ResultSet.CONCUR_UPDATABLE;
		setSql(sql);
	}

	// ------------------------------------------------------------------ testo e parametri

	/**
	 * Sostituisce il testo dell'istruzione (chiude quella preparata e azzera i parametri).
	 */
	public void setSqlQuery(String sql) {
		// Closing first drops the statement prepared for the old text; otherwise prepare() would
		// reuse it.
		close();
		p_params.clear();
		p_namedParams.clear();
		setSql(sql);
	}

	private void setSql(String sql) {
		p_sql = sql;
		parse();
	}

	/** parametro posizionale (indice da 1), tipo ricavato dal valore */
	public void addParameter(int index, Object value) {
		p_params.put(index, new Param(value, UNKNOWN_TYPE));
	}

	/** parametro posizionale (indice da 1) del tipo java.sql.Types indicato */
	public void addParameter(int index, Object value, int sqlType) {
		p_params.put(index, new Param(value, sqlType));
	}

	/** parametro con nome: sostituisce ogni [PAR:NOME] del testo */
	public void addParameter(String name, Object value, int sqlType) {
		p_namedParams.put(name.toUpperCase(Locale.ROOT), new Param(value, sqlType));
	}

	/**
	 * Scandisce il testo: '?' e [PAR:NOME] fuori dalle costanti stringa e dagli identificatori
	 * tra doppi apici diventano segnaposto.
	 */
	private void parse() {
		// Reset on every parse so markers from the old and new text never mix. A null text leaves
		// no markers and a null parsed text.
		p_markers = new ArrayList<Object>();
		if (p_sql == null) {
			p_parsedSql = null;
			return;
		}
		StringBuilder sb = new StringBuilder(p_sql.length());
		boolean inString = false;
		boolean inIdent = false;
		int nPos = 0;
		int n = p_sql.length();
		for (int i = 0; i < n; i++) {
			char c = p_sql.charAt(i);
			// Inside a quoted literal nothing is a placeholder. A doubled '' closes and reopens
			// the literal, which leaves the state correct.
			if (inString) {
				if (c == '\'') {
					inString = false;
				}
				sb.append(c);
				continue;
			}
			if (inIdent) {
				if (c == '"') {
					inIdent = false;
				}
				sb.append(c);
				continue;
			}
			if (c == '\'') {
				inString = true;
				sb.append(c);
			} else if (c == '"') {
				inIdent = true;
				sb.append(c);
			} else if (c == '?') {
				// Counts only '?' outside quotes, so the n-th counted marker is the one
				// addParameter(n, ...) sets. For example, "a = '?' AND b = ?" gives a single
				// marker, 1.
				nPos++;
				p_markers.add(Integer.valueOf(nPos));
				sb.append(c);
			} else if (!p_literalSql && c == '[' && p_sql.regionMatches(true, i, "[PAR:", 0, 5)) {
				int end = p_sql.indexOf(']', i + 5);
				// A "[PAR:" with no closing ']' is kept as plain text.
				if (end < 0) {
					sb.append(c);
					continue;
				}
				// Trimmed and upper-cased: " nome " and "NOME" name the same parameter.
				String name = p_sql.substring(i + 5, end).trim().toUpperCase(Locale.ROOT);
				p_markers.add(name);
				sb.append('?');
				// The loop increment then moves past the ']'.
				i = end;
			} else {
				sb.append(c);
			}
		}
		p_parsedSql = sb.toString();
	}

	// ------------------------------------------------------------------ preparazione

	/**
	 * L'istruzione preparata con i parametri impostati (resta aperta fino a close()); null se non
	 * e' possibile prepararla.
	 */
	public PreparedStatement getPreparedStatement() {
		try {
			prepare();
			return p_ps;
		} catch (SQLException e) {
			logError(e);
			return null;
		}
	}

	private void prepare() throws SQLException {
		p_lastError = null;
		if (p_connection == null) {
			throw new SQLException("Connessione non disponibile");
		}
		// Drops the ResultSet from the last executeQuery() before the same statement is executed
		// again.
		closeResultSet();
		// The statement is reused until close(), but parameters are bound again on every run.
		if (p_ps == null) {
			// The plain prepareStatement form already gives forward-only, read-only result sets.
			if (p_resultSetType == ResultSet.TYPE_FORWARD_ONLY && p_resultSetConcurrency == ResultSet.CONCUR_READ_ONLY) {
				p_ps = p_connection.prepareStatement(p_parsedSql);
			} else {
				p_ps = p_connection.prepareStatement(p_parsedSql, p_resultSetType, p_resultSetConcurrency);
			}
		}
		bindAll(p_ps);
	}

	private void bindAll(PreparedStatement ps) throws SQLException {
		// A one-slot holder, so parameter metadata is fetched at most once per binding pass and
		// shared by every index.
		ParameterMetaData[] pmd = new ParameterMetaData[1];
		// [PAR:NOME] senza valore per nome: il chiamante lega i segnaposto per posto (1, 2, ...)
		boolean byPlace = false;
		// If any named placeholder has no named value, the remaining placeholders bind by their
		// place among all placeholders.
		for (Object m : p_markers) {
			byPlace |= m instanceof String && !p_namedParams.containsKey(m);
		}
		for (int i = 0; i < p_markers.size(); i++) {
			Object m = p_markers.get(i);
			// A named value wins; otherwise the value is positional. For "x = [PAR:A] AND y = ?"
			// with no value for A, the placeholders take addParameter(1, ...) and addParameter(2,
			// ...). Without byPlace, the '?' would take index 1.
			Param p = p_namedParams.containsKey(m) ? p_namedParams.get(m) : p_params.get(byPlace ? Integer.valueOf(i + 1) : m);
			// A placeholder that has no value is bound as NULL.
			if (p == null) {
				bindValue(ps, pmd, i + 1, null, UNKNOWN_TYPE);
			} else {
				bindValue(ps, pmd, i + 1, p.value, p.type);
			}
		}
	}

	/**
	 * Imposta un parametro convertendo il valore al tipo che il database si aspetta (ricavato dai
	 * metadati dell'istruzione quando disponibili, altrimenti dal tipo dichiarato).
	 */
	static void bindValue(PreparedStatement ps, ParameterMetaData[] pmdHolder, int idx, Object value, int declaredType) throws SQLException {
		int target = parameterType(ps, pmdHolder, idx);
		// The type from the database metadata wins over the declared one. A declared Types.OTHER
		// counts as not declared.
		int type = target != UNKNOWN_TYPE ? target : (declaredType == Types.OTHER ? UNKNOWN_TYPE : declaredType);
		if (value == null) {
			// With no known type, NULL is sent as VARCHAR.
			ps.setNull(idx, type != UNKNOWN_TYPE ? type : Types.VARCHAR);
			return;
		}
		Object v = convert(value, type);
		// convert() gives null for blank numeric text and for a NaN or infinite DECIMAL; both are
		// bound as NULL.
		if (v == null) {
			ps.setNull(idx, type != UNKNOWN_TYPE ? type : Types.VARCHAR);
		} else {
			ps.setObject(idx, v);
		}
	}

	private static int parameterType(PreparedStatement ps, ParameterMetaData[] pmdHolder, int idx) {
		try {
			if (pmdHolder[0] == null) {
				pmdHolder[0] = ps.getParameterMetaData();
			}
			return pmdHolder[0].getParameterType(idx);
		} catch (SQLException | RuntimeException e) {
			return UNKNOWN_TYPE;
		}
	}

	/**
	 * Converte un valore Java nel tipo adatto alla colonna: date java.util in DATE/TIME/TIMESTAMP,
	 * testi in numeri per le colonne numeriche (testo vuoto = NULL), numeri in testo per le colonne
	 * di testo, enum e caratteri in testo.
	 */
	static Object convert(Object value, int type) {
		Object v = value;
		// Enum and Character become text first. A Character '7' bound to an INTEGER column then
		// goes through the text-to-number path and becomes 7.
		if (v instanceof Enum || v instanceof Character) {
			v = v.toString();
		}
		// Only a plain java.util.Date is handled here; the java.sql subclasses go on to the checks
		// below.
		if (v instanceof java.util.Date && !(v instanceof java.sql.Date) && !(v instanceof Timestamp) && !(v instanceof java.sql.Time)) {
			long t = ((java.util.Date) v).getTime();
			if (type == Types.DATE) {
				return new java.sql.Date(t);
			}
			if (type == Types.TIME) {
				return new java.sql.Time(t);
			}
			// Any other target, including an unknown one, gets a Timestamp, which keeps the time
			// of day.
			return new Timestamp(t);
		}
		if (v instanceof java.sql.Date && type == Types.TIMESTAMP) {
			return new Timestamp(((java.sql.Date) v).getTime());
		}
		if (v instanceof Timestamp && type == Types.DATE) {
			return new java.sql.Date(((Timestamp) v).getTime());
		}
		if (v instanceof Boolean && isCharType(type)) {
			// A Boolean bound to a text column is stored as "S" or "N".
			return ((Boolean) v).booleanValue() ? "S" : "N";
		}
		if (v instanceof String && isNumericType(type)) {
			// For example, " 12.7 " bound to INTEGER gives 12, because intValue drops the
			// fraction; bound to DECIMAL it gives BigDecimal 12.7.
			String s = ((String) v).trim();
			if (s.equals("")) {
				return null;
			}
			try {
				BigDecimal bd = new BigDecimal(s);
				switch (type) {
					case Types.INTEGER:
					case Types.SMALLINT:
					case Types.TINYINT:
						return Integer.valueOf(bd.intValue());
					case Types.BIGINT:
						return Long.valueOf(bd.longValue());
					case Types.DOUBLE:
					case Types.FLOAT:
					case Types.REAL:
						return Double.valueOf(bd.doubleValue());
					default:
						return bd;
				}
			} catch (NumberFormatException e) {
				// Text that is not a number is passed on unchanged to the driver.
				return v;
			}
		}
		if (v instanceof Number && isCharType(type)) {
			if (v instanceof BigDecimal) {
				// toPlainString avoids exponent form: BigDecimal 1E+3 becomes "1000", not "1E+3".
				return ((BigDecimal) v).toPlainString();
			}
			return v.toString();
		}
		if (v instanceof Number && isNumericType(type)) {
			Number n = (Number) v;
			switch (type) {
				case Types.INTEGER:
				case Types.SMALLINT:
				case Types.TINYINT:
					// Narrowing uses intValue/longValue, so Long 5000000000 bound to INTEGER
					// becomes 705032704.
					return (v instanceof Integer) ? v : Integer.valueOf(n.intValue());
				case Types.BIGINT:
					return (v instanceof Long) ? v : Long.valueOf(n.longValue());
				case Types.DOUBLE:
				case Types.FLOAT:
				case Types.REAL:
					return (v instanceof Double) ? v : Double.valueOf(n.doubleValue());
				case Types.DECIMAL:
				case Types.NUMERIC:
					if (v instanceof BigDecimal) {
						return v;
					}
					if (v instanceof Double || v instanceof Float) {
						double d = n.doubleValue();
						// NaN and the infinities have no decimal form, so they are bound as NULL.
						if (Double.isNaN(d) || Double.isInfinite(d)) {
							return null;
						}
						// valueOf uses the double's shortest string form, so 0.1 becomes 0.1, not
						// its binary expansion.
						return BigDecimal.valueOf(d);
					}
					// Other Number types go through longValue, so any fraction is dropped.
					return BigDecimal.valueOf(n.longValue());
				default:
					return v;
			}
		}
		return v;
	}

	/** il tipo SQL e' numerico */
	public static boolean isNumericType(int type) {
		switch (type) {
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.TINYINT:
			case Types.BIGINT:
			case Types.DECIMAL:
			case Types.NUMERIC:
			case Types.DOUBLE:
			case Types.FLOAT:
			case Types.REAL:
				return true;
			default:
				return false;
		}
	}

	static boolean isCharType(int type) {
		switch (type) {
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
			case Types.LONGNVARCHAR:
			case Types.CLOB:
				return true;
			default:
				return false;
		}
	}

	// ------------------------------------------------------------------ esecuzione

	/**
	 * Esegue la query e restituisce il ResultSet (l'istruzione resta aperta fino a close()); null in
	 * caso di errore.
	 */
	public ResultSet executeQuery() {
		try {
			prepare();
			// The ResultSet, and the statement with it, stays open until close() or the next
			// prepare().
			p_rs = p_ps.executeQuery();
			return p_rs;
		} catch (SQLException e) {
			logError(e);
			return null;
		}
	}

	/**
	 * Tutte le righe della query, come DaoListDb (vuota in caso di errore); chiude l'istruzione.
	 */
	public DaoList getDaoList() {
		try {
			ResultSet rs = executeQuery();
			if (rs == null) {
				// A failure gives an empty list; the cause is available from getLastError().
				return new DaoListDb();
			}
			return new DaoListDb(rs);
		} catch (Exception e) {
			p_log.error(e.getMessage() + " [" + p_sql + "]");
			return new DaoListDb();
		} finally {
			// Runs after DaoListDb has been built from rs.
			close();
		}
	}

	/** come getDaoList() */
	public DaoList getResultList() {
		return getDaoList();
	}

	/**
	 * La prima riga della query (null se non ci sono righe o in caso di errore); chiude
	 * l'istruzione.
	 */
	public Object[] getRow() {
		try {
			ResultSet rs = executeQuery();
			// An empty result and an error both give null; getLastError() tells them apart.
			if (rs == null || !rs.next()) {
				return null;
			}
			int n = rs.getMetaData().getColumnCount();
			Object[] row = new Object[n];
			for (int z = 0; z < n; z++) {
				row[z] = getColumnValue(rs, z + 1);
			}
			return row;
		} catch (SQLException e) {
			logError(e);
			return null;
		} finally {
			// Closed even on success. CLOB and BLOB values were already read into memory by
			// getColumnValue.
			close();
		}
	}

	/**
	 * La prima riga come mappa colonna -> valore (nomi in maiuscolo; le colonne NULL non
	 * compaiono); null se non ci sono righe.
	 */
	public Hashtable<String, Object> getRowHasHashtable() {
		Map<String, Object> m = readFirstRow(true);
		if (m == null) {
			return null;
		}
		Hashtable<String, Object> ht = new Hashtable<String, Object>();
		for (Map.Entry<String, Object> e : m.entrySet()) {
			// Hashtable rejects null values, so NULL columns are left out.
			if (e.getValue() != null) {
				ht.put(e.getKey(), e.getValue());
			}
		}
		return ht;
	}

	/**
	 * La prima riga come mappa colonna (maiuscolo) -> valore, NULL compresi; null se non ci sono
	 * righe.
	 */
	public HashMap<String, Object> getRowHasHashMap() {
		Map<String, Object> m = readFirstRow(true);
		return m == null ? null : new HashMap<String, Object>(m);
	}

	/**
	 * La prima riga come mappa ordinata (LinkedHashMap) colonna -> valore; null se non ci sono
	 * righe.
	 *
	 * @param upperCaseKeys true: nomi delle colonne in maiuscolo, false: come li restituisce il
	 *                      database
	 */
	public Map<String, Object> getRowAsMap(boolean upperCaseKeys) {
		return readFirstRow(upperCaseKeys);
	}

	private LinkedHashMap<String, Object> readFirstRow(boolean upper) {
		try {
			ResultSet rs = executeQuery();
			if (rs == null || !rs.next()) {
				return null;
			}
			ResultSetMetaData md = rs.getMetaData();
			LinkedHashMap<String, Object> m = new LinkedHashMap<String, Object>();
			for (int z = 1; z <= md.getColumnCount(); z++) {
				String name = md.getColumnLabel(z);
				if (upper) {
					// Locale.ROOT keeps the case mapping independent of the default locale; a
					// Turkish locale would otherwise change 'i'.
					name = name.toUpperCase(Locale.ROOT);
				}
				// With duplicate labels, the later column's value replaces the earlier one, in the
				// earlier one's position.
				m.put(name, getColumnValue(rs, z));
			}
			return m;
		} catch (SQLException e) {
			logError(e);
			return null;
		} finally {
			close();
		}
	}

	/**
	 * Il valore numerico della prima colonna della prima riga (tipicamente un COUNT); 0 se non ci
	 * sono righe o in caso di errore.
	 */
	public long getCountFromQuery() {
		Object[] row = getRow();
		// An empty result, an error and a NULL value all give 0.
		if (row == null || row.length == 0 || row[0] == null) {
			return 0L;
		}
		if (row[0] instanceof Number) {
			return ((Number) row[0]).longValue();
		}
		try {
			// Text such as "42 " gives 42, and "3.9" gives 3.
			return new BigDecimal(row[0].toString().trim()).longValue();
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	/**
	 * I valori di una colonna (indice da 0) di tutte le righe, come array del tipo indicato.
	 */
	public Object getArray(Class<?> type, int column) {
		ArrayList<Object> values = new ArrayList<Object>();
		try {
			ResultSet rs = executeQuery();
			if (rs != null) {
				// On error, the rows read so far are still returned.
				while (rs.next()) {
					values.add(getColumnValue(rs, column + 1));
				}
			}
		} catch (SQLException e) {
			logError(e);
		} finally {
			close();
		}
		Object arr = Array.newInstance(type, values.size());
		for (int z = 0; z < values.size(); z++) {
			Object v = values.get(z);
			// Values are converted only for String arrays; for any other element type they must
			// already match what the driver returns.
			if (v != null && type == String.class && !(v instanceof String)) {
				v = v.toString();
			}
			Array.set(arr, z, v);
		}
		return arr;
	}

	/**
	 * Esegue un'istruzione (INSERT, UPDATE, DELETE, DDL): il numero di righe interessate, -1 in
	 * caso di errore.
	 */
	public int executeCommand() {
		return executeCommand(false);
	}

	/**
	 * Come executeCommand(); con throwException = true un errore solleva una RuntimeException
	 * invece di restituire -1.
	 */
	public int executeCommand(boolean throwException) {
		try {
			prepare();
			boolean isResultSet = p_ps.execute();
			// A statement that returns rows counts as 0 affected, and a getUpdateCount() of -1
			// also becomes 0.
			int n = isResultSet ? 0 : p_ps.getUpdateCount();
			p_affectedRecords = n < 0 ? 0 : n;
			return p_affectedRecords;
		} catch (SQLException e) {
			// On error the stored count is 0 while the method returns -1.
			p_affectedRecords = 0;
			logError(e);
			if (throwException) {
				throw new RuntimeException(e.getMessage(), e);
			}
			return -1;
		} finally {
			// Runs also when the RuntimeException is thrown.
			close();
		}
	}

	/**
	 * Esegue un'istruzione di aggiornamento: true se eseguita (anche senza righe interessate, vedi
	 * getAffectedRecords()).
	 */
	public boolean executeUpdate() {
		return executeUpdate(false);
	}

	/**
	 * Come executeUpdate(); con throwException = true un errore solleva una RuntimeException invece
	 * di restituire false.
	 */
	public boolean executeUpdate(boolean throwException) {
		return executeCommand(throwException) >= 0;
	}

	/** righe interessate dall'ultima esecuzione */
	public int getAffectedRecords() {
		return p_affectedRecords;
	}

	/** l'errore SQL dell'ultima esecuzione (null se e' riuscita) */
	public SQLException getLastError() {
		return p_lastError;
	}

	/**
	 * Chiude ResultSet e istruzione (si puo' eseguire di nuovo: viene preparata ancora).
	 */
	public void close() {
		closeResultSet();
		if (p_ps != null) {
			try {
				p_ps.close();
			} catch (SQLException e) {
				p_log.debug(e.getMessage());
			}
			// Set to null so the next prepare() prepares the statement again.
			p_ps = null;
		}
	}

	private void closeResultSet() {
		if (p_rs != null) {
			try {
				p_rs.close();
			} catch (SQLException e) {
				p_log.debug(e.getMessage());
			}
			p_rs = null;
		}
	}

	private void logError(SQLException e) {
		// Kept for getLastError(); prepare() clears it at the start of each run.
		p_lastError = e;
		p_log.error(e.getMessage() + " [" + p_sql + "]");
	}

	// ------------------------------------------------------------------ valori

	/**
	 * Il valore di una colonna come oggetto Java: CLOB come String, BLOB come byte[], gli altri come
	 * li restituisce il driver.
	 */
	public static Object getColumnValue(ResultSet rs, int column) throws SQLException {
		Object v = rs.getObject(column);
		if (v instanceof Clob) {
			Clob c = (Clob) v;
			// The whole CLOB is read into memory, up to 4096 characters per read.
			try (Reader r = c.getCharacterStream()) {
				StringBuilder sb = new StringBuilder();
				char[] buf = new char[4096];
				int n;
				while ((n = r.read(buf)) > 0) {
					sb.append(buf, 0, n);
				}
				return sb.toString();
			} catch (IOException e) {
				throw new SQLException(e.getMessage(), e);
			}
		}
		if (v instanceof Blob) {
			Blob b = (Blob) v;
			try (InputStream in = b.getBinaryStream()) {
				// readAllBytes loads the whole BLOB into memory.
				return in.readAllBytes();
			} catch (IOException e) {
				throw new SQLException(e.getMessage(), e);
			}
		}
		return v;
	}
}
