package it.dao.data;

import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * INSERT, UPDATE e DELETE su una tabella: i campi da scrivere (addField) e le chiavi della
 * condizione (addKey, in AND). I valori sono sempre passati come parametri.
 * <ul>
 * <li>executeInsert(): INSERT dei campi e delle chiavi non gia' presenti tra i campi;</li>
 * <li>executeUpdate(): UPDATE dei campi WHERE chiavi;</li>
 * <li>executeUpdate(true): come executeUpdate(), ma se nessuna riga soddisfa le chiavi la riga
 * viene inserita (campi + chiavi);</li>
 * <li>executeDelete(): DELETE WHERE chiavi.</li>
 * </ul>
 * Senza chiavi UPDATE e DELETE riguardano tutte le righe. Gli errori sono registrati nel log e
 * restituiscono false (executeInsert(true) solleva invece una RuntimeException).
 */
public class DaoQueryDML {

	private static final Logger p_log = Logger.getLogger(DaoQueryDML.class);

	private final Connection p_connection;
	private final String p_table;
	/**
	 * Parameters are collected in list order, which is also the order of the placeholders in the
	 * SQL.
	 */
	private final List<FieldValue> p_fields = new ArrayList<FieldValue>();
	private final List<KeyValue> p_keys = new ArrayList<KeyValue>();
	private int p_affectedRecords = 0;
	private SQLException p_lastError;

	public DaoQueryDML(Connection connection, String table) {
		p_connection = connection;
		p_table = table;
	}

	public void addField(FieldValue field) {
		// un campo ripetuto prende l'ultimo valore
		for (int z = 0; z < p_fields.size(); z++) {
			if (p_fields.get(z).fieldName.equalsIgnoreCase(field.fieldName)) {
				p_fields.set(z, field);
				return;
			}
		}
		p_fields.add(field);
	}

	public void addKey(KeyValue key) {
		// Same rule as addField: a repeated key keeps its first position and takes the last value.
		for (int z = 0; z < p_keys.size(); z++) {
			if (p_keys.get(z).fieldName.equalsIgnoreCase(key.fieldName)) {
				p_keys.set(z, key);
				return;
			}
		}
		p_keys.add(key);
	}

	/** righe interessate dall'ultima esecuzione */
	public int getAffectedRecords() {
		return p_affectedRecords;
	}

	/** l'ultimo errore SQL (null se l'ultima esecuzione e' riuscita) */
	public SQLException getLastError() {
		return p_lastError;
	}

	// ------------------------------------------------------------------ esecuzione

	public boolean executeInsert() {
		return executeInsert(false);
	}

	/**
	 * INSERT di campi e chiavi; con throwException = true un errore solleva una RuntimeException
	 * invece di restituire false.
	 */
	public boolean executeInsert(boolean throwException) {
		try {
			doInsert();
			return true;
		} catch (SQLException e) {
			logError("INSERT", e);
			if (throwException) {
				throw new RuntimeException(e.getMessage(), e);
			}
			return false;
		}
	}

	public boolean executeUpdate() {
		return executeUpdate(false);
	}

	/**
	 * UPDATE dei campi per le chiavi; con insertIfMissing = true, se nessuna riga e' stata
	 * aggiornata, la riga viene inserita.
	 */
	public boolean executeUpdate(boolean insertIfMissing) {
		try {
			int n = doUpdate();
			// n == 0 also covers the no-fields case, where n is the number of matching rows; the
			// insert then holds only the keys.
			if (n == 0 && insertIfMissing) {
				doInsert();
			}
			return true;
		} catch (SQLException e) {
			logError("UPDATE", e);
			// Unlike executeInsert(true), errors never throw here, even when they come from the
			// insert.
			return false;
		}
	}

	public boolean executeDelete() {
		StringBuilder sb = new StringBuilder("DELETE FROM ").append(p_table);
		appendWhere(sb);
		List<Object[]> params = new ArrayList<Object[]>();
		addKeyParams(params);
		try {
			p_affectedRecords = run(sb.toString(), params);
			return true;
		} catch (SQLException e) {
			logError("DELETE", e);
			return false;
		}
	}

	/** chiude le risorse (le istruzioni sono gia' chiuse dopo ogni esecuzione) */
	public void close() {
	}

	// ------------------------------------------------------------------ interni

	private int doUpdate() throws SQLException {
		// With no fields the UPDATE would have no SET list.
		if (p_fields.isEmpty()) {
			// niente da aggiornare: conta le righe che soddisfano le chiavi
			StringBuilder sb = new StringBuilder("SELECT COUNT(*) FROM ").append(p_table);
			appendWhere(sb);
			List<Object[]> params = new ArrayList<Object[]>();
			addKeyParams(params);
			try (PreparedStatement ps = p_connection.prepareStatement(sb.toString())) {
				bind(ps, params);
				try (java.sql.ResultSet rs = ps.executeQuery()) {
					p_affectedRecords = rs.next() ? rs.getInt(1) : 0;
				}
			}
			return p_affectedRecords;
		}
		StringBuilder sb = new StringBuilder("UPDATE ").append(p_table).append(" SET ");
		List<Object[]> params = new ArrayList<Object[]>();
		for (int z = 0; z < p_fields.size(); z++) {
			FieldValue f = p_fields.get(z);
			if (z > 0) {
				sb.append(", ");
			}
			sb.append(f.fieldName).append(" = ?");
			params.add(new Object[] { f.fieldValue, Integer.valueOf(f.fieldType) });
		}
		appendWhere(sb);
		addKeyParams(params);
		p_affectedRecords = run(sb.toString(), params);
		return p_affectedRecords;
	}

	private void doInsert() throws SQLException {
		StringBuilder cols = new StringBuilder();
		StringBuilder vals = new StringBuilder();
		List<Object[]> params = new ArrayList<Object[]>();
		for (FieldValue f : p_fields) {
			if (cols.length() > 0) {
				cols.append(", ");
				vals.append(", ");
			}
			cols.append(f.fieldName);
			vals.append('?');
			params.add(new Object[] { f.fieldValue, Integer.valueOf(f.fieldType) });
		}
		for (KeyValue k : p_keys) {
			// A key that is also a field is inserted once, with the field's value.
			if (hasField(k.fieldName)) {
				continue;
			}
			if (cols.length() > 0) {
				cols.append(", ");
				vals.append(", ");
			}
			cols.append(k.fieldName);
			vals.append('?');
			// A null key value is inserted as NULL, while in WHERE it becomes IS NULL.
			params.add(new Object[] { k.fieldValue, Integer.valueOf(k.fieldType) });
		}
		String sql = "INSERT INTO " + p_table + " (" + cols + ") VALUES (" + vals + ")";
		p_affectedRecords = run(sql, params);
	}

	private boolean hasField(String name) {
		for (FieldValue f : p_fields) {
			if (f.fieldName.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	private void appendWhere(StringBuilder sb) {
		for (int z = 0; z < p_keys.size(); z++) {
			KeyValue k = p_keys.get(z);
			sb.append(z == 0 ? " WHERE " : " AND ");
			// "= NULL" never matches, hence IS NULL with no parameter. addKeyParams must skip the
			// same keys.
			if (k.fieldValue == null) {
				sb.append(k.fieldName).append(" IS NULL");
			} else {
				sb.append(k.fieldName).append(" = ?");
			}
		}
	}

	private void addKeyParams(List<Object[]> params) {
		for (KeyValue k : p_keys) {
			// Skips exactly the keys appendWhere wrote as IS NULL, so placeholders and parameters
			// stay aligned.
			if (k.fieldValue != null) {
				params.add(new Object[] { k.fieldValue, Integer.valueOf(k.fieldType) });
			}
		}
	}

	private int run(String sql, List<Object[]> params) throws SQLException {
		if (p_connection == null) {
			throw new SQLException("Connessione non disponibile");
		}
		// Cleared only after the connection check passes.
		p_lastError = null;
		try (PreparedStatement ps = p_connection.prepareStatement(sql)) {
			bind(ps, params);
			return ps.executeUpdate();
		}
	}

	private static void bind(PreparedStatement ps, List<Object[]> params) throws SQLException {
		ParameterMetaData[] pmd = new ParameterMetaData[1];
		for (int z = 0; z < params.size(); z++) {
			Object[] p = params.get(z);
			// Same type conversion as DaoQuery; one metadata holder is shared by the whole
			// statement.
			DaoQuery.bindValue(ps, pmd, z + 1, p[0], ((Integer) p[1]).intValue());
		}
	}

	private void logError(String op, SQLException e) {
		p_lastError = e;
		// A failed run reports 0 affected rows.
		p_affectedRecords = 0;
		p_log.error(op + " " + p_table + ": " + e.getMessage());
	}
}
