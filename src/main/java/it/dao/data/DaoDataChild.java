package it.dao.data;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaTable;
import it.dao.util.DaoSingletonObjectProvider;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Tabella di dettaglio (righe) di un DaoData: le righe sono legate al record della testata da coppie
 * di campi (addLinkField(campoTestata, campoDettaglio)) e dal campo filtro azienda.
 * <p>
 * Le righe correnti sono Object[] con i valori nell'ordine delle colonne della tabella
 * (getFieldIndex()). La testata le legge con recLoad (ordinate per setOrderField) e, salvando, le
 * riscrive: recSave() elimina le righe esistenti della testata e inserisce quelle correnti, con i
 * campi di collegamento e il filtro azienda presi dalla testata e il campo numeratore
 * (setNumeratorField) assegnato alle righe che non lo hanno.
 * Le righe si danno con setData (griglia della finestra) o, per i documenti costruiti da codice,
 * con setManualUse(true) e setManualData. Una testata salvata senza aver letto o dato le righe non
 * tocca il dettaglio.
 */
public class DaoDataChild {

	private static final Logger p_log = Logger.getLogger(DaoDataChild.class);

	protected Connection p_connection;
	protected String p_setupFilter;
	protected String p_table = "";
	protected String p_setupFilterField = "";
	protected DaoData p_master = null;

	private String[] p_primaryKeyFld = new String[0];
	private String[] p_orderField = new String[0];
	private String p_numeratorField = null;
	/** coppie {campo testata, campo dettaglio} */
	private final List<String[]> p_linkFields = new ArrayList<String[]>();

	private boolean p_manualUse = false;
	private Vector<Object[]> p_data = new Vector<Object[]>();
	/**
	 * Becomes true once rows are read or given; only then does the master's save rewrite this
	 * table.
	 */
	private boolean p_dataSet = false;
	private DaoSchemaTable p_schemaTable = null;
	/**
	 * The condition of the current master. When it is empty, recDelete refuses to run.
	 */
	private final Vector<KeyValue> p_keyValue = new Vector<KeyValue>();

	public DaoDataChild() {
		p_connection = DaoSingletonObjectProvider.getConnection();
		p_setupFilter = DaoSingletonObjectProvider.getSetupFilter();
	}

	// ------------------------------------------------------------------ impostazioni

	public void setConnection(Connection connection) {
		p_connection = connection;
	}

	public Connection getConnection() {
		return p_connection;
	}

	public void setSetupFilter(String setupFilter) {
		p_setupFilter = setupFilter;
	}

	public String getSetupFilter() {
		return p_setupFilter;
	}

	public void setTable(String table) {
		p_table = table;
		p_schemaTable = null;
	}

	public String getTable() {
		return p_table;
	}

	public void setPrimaryKeyFld(String[] primaryKeyFld) {
		p_primaryKeyFld = primaryKeyFld == null ? new String[0] : primaryKeyFld;
	}

	public void setOrderField(String[] orderField) {
		p_orderField = orderField == null ? new String[0] : orderField;
	}

	public void setNumeratorField(String numeratorField) {
		p_numeratorField = numeratorField;
	}

	public String getNumeratorField() {
		return p_numeratorField;
	}

	public void setSetupFilterField(String setupFilterField) {
		p_setupFilterField = setupFilterField == null ? "" : setupFilterField;
	}

	public String getSetupFilterField() {
		return p_setupFilterField;
	}

	/** collega il campo della testata al campo del dettaglio */
	public void addLinkField(String masterField, String childField) {
		p_linkFields.add(new String[] { masterField, childField });
	}

	/** righe date da codice (setManualData) invece che dalla finestra */
	public void setManualUse(boolean manualUse) {
		p_manualUse = manualUse;
	}

	void setMaster(DaoData master) {
		p_master = master;
	}

	// ------------------------------------------------------------------ righe

	/** le righe correnti (Object[] nell'ordine delle colonne) */
	public Vector<Object[]> getData() {
		return p_data;
	}

	/** sostituisce le righe correnti (saranno scritte dal salvataggio della testata) */
	public void setData(Vector<Object[]> data) {
		// The Vector is kept, not copied. Rows the caller edits afterwards are what gets saved,
		// and recSave writes keys and numerators into these same arrays.
		p_data = data == null ? new Vector<Object[]>() : data;
		p_dataSet = true;
	}

	/** righe date da codice: ogni elemento e' un Object[] ottenuto con rowArrayTransform */
	public void setManualData(Vector<?> data) {
		Vector<Object[]> rows = new Vector<Object[]>();
		if (data != null) {
			for (Object o : data) {
				// An element that is not an Object[] throws ClassCastException; null elements pass
				// and are skipped by recSave.
				rows.add((Object[]) o);
			}
		}
		setData(rows);
	}

	/** le righe scritte dall'ultimo salvataggio (le righe correnti) */
	public Vector<Object[]> getSaveData() {
		return p_data;
	}

	boolean isDataSet() {
		return p_dataSet;
	}

	void clearRows() {
		// Uses a new Vector rather than clear(), so a list the caller passed to setData is left
		// intact.
		p_data = new Vector<Object[]>();
		p_dataSet = false;
		p_keyValue.clear();
	}

	/** le colonne della tabella (indice = posizione nelle righe) */
	public DaoSchemaTable getSchemaTable() {
		if (p_schemaTable == null) {
			p_schemaTable = DaoData.readSchemaTable(p_connection, p_table);
		}
		return p_schemaTable;
	}

	/** nome colonna (maiuscolo) -> posizione nelle righe */
	public Hashtable<String, Integer> getFieldIndex() {
		Hashtable<String, Integer> ht = new Hashtable<String, Integer>();
		DaoSchemaTable st = getSchemaTable();
		if (st != null) {
			for (DaoSchemaField f : st.getFields()) {
				ht.put(f.getFieldName(), Integer.valueOf(f.getFieldIndex()));
			}
		}
		return ht;
	}

	/** una riga (Object[] nell'ordine delle colonne) dai valori per nome; colonne assenti = null */
	public Object[] rowArrayTransform(Hashtable<String, ?> row) {
		DaoSchemaTable st = getSchemaTable();
		if (st == null) {
			// If saved later, an empty row writes nothing: every column index is out of range.
			return new Object[0];
		}
		Object[] result = new Object[st.getFieldCount()];
		for (Map.Entry<String, ?> e : row.entrySet()) {
			DaoSchemaField f = st.getField(e.getKey());
			if (f != null) {
				result[f.getFieldIndex()] = e.getValue();
			}
		}
		return result;
	}

	// ------------------------------------------------------------------ chiave della testata

	/** imposta i valori dei campi di collegamento dal record della testata */
	void setMasterValues(Map<String, Object> header) {
		p_keyValue.clear();
		if (p_setupFilterField != null && !p_setupFilterField.equals("")) {
			p_keyValue.add(new KeyValue(p_setupFilterField, java.sql.Types.VARCHAR, p_setupFilter));
		}
		for (String[] l : p_linkFields) {
			// Reads the master field first, then the same-named child field. Example: link {ID,
			// ID_TESTATA} reads header ID, else ID_TESTATA.
			Object v = header.get(l[0].toUpperCase(Locale.ROOT));
			if (v == null) {
				v = header.get(l[1].toUpperCase(Locale.ROOT));
			}
			// A null value is kept; where() turns it into IS NULL.
			p_keyValue.add(new KeyValue(l[1], java.sql.Types.OTHER, v));
		}
	}

	/** i campi che legano le righe alla testata corrente (filtro azienda e campi collegati) */
	public Vector<KeyValue> getKeyValue() {
		return p_keyValue;
	}

	// ------------------------------------------------------------------ lettura e scrittura

	/** legge le righe della testata corrente */
	public boolean recLoad() {
		Vector<Object[]> rows = new Vector<Object[]>();
		StringBuilder sb = new StringBuilder("SELECT * FROM ").append(p_table);
		// where() appends the condition to sb and returns its values in '?' order.
		List<Object[]> params = where(sb);
		if (p_orderField.length > 0) {
			sb.append(" ORDER BY ").append(String.join(", ", p_orderField));
		}
		try (PreparedStatement ps = p_connection.prepareStatement(sb.toString())) {
			DaoData.bind(ps, params);
			try (ResultSet rs = ps.executeQuery()) {
				// Row positions follow SELECT * column order, the same order readSchemaTable gives
				// as field index.
				int n = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					Object[] row = new Object[n];
					for (int z = 0; z < n; z++) {
						row[z] = DaoQuery.getColumnValue(rs, z + 1);
					}
					rows.add(row);
				}
			}
		} catch (SQLException e) {
			p_log.error(p_table + ": " + e.getMessage());
			// On error the rows are dropped and marked not set, so the master's save leaves this
			// table alone.
			p_data = new Vector<Object[]>();
			p_dataSet = false;
			return false;
		}
		p_data = rows;
		p_dataSet = true;
		return true;
	}

	/**
	 * Riscrive le righe della testata corrente: elimina quelle esistenti e inserisce le righe
	 * correnti.
	 */
	public boolean recSave() {
		// Delete, then insert: all existing rows of the master go first, so rows missing from
		// p_data are removed. From DaoData.recSave this runs inside its transaction.
		if (!recDelete()) {
			return false;
		}
		DaoSchemaTable st = getSchemaTable();
		if (st == null) {
			DaoData.segnalaErrore(p_table + ": struttura della tabella non leggibile");
			return false;
		}
		// The numerator is assigned before fillKeys; both write into the caller's row arrays.
		assignNumerator(st);
		for (Object[] row : p_data) {
			if (row == null) {
				continue;
			}
			fillKeys(st, row);
			StringBuilder cols = new StringBuilder();
			StringBuilder vals = new StringBuilder();
			List<Object[]> params = new ArrayList<Object[]>();
			for (DaoSchemaField f : st.getFields()) {
				int idx = f.getFieldIndex();
				// Null columns are left out of the INSERT, so column defaults apply; a row with
				// all nulls is skipped.
				if (idx >= row.length || row[idx] == null) {
					continue;
				}
				if (cols.length() > 0) {
					cols.append(", ");
					vals.append(", ");
				}
				cols.append(f.getFieldName());
				vals.append('?');
				// Bound with the column's JDBC type from the structure, not Types.OTHER as in the
				// master.
				params.add(new Object[] { row[idx], Integer.valueOf(f.getFieldType()) });
			}
			if (params.isEmpty()) {
				continue;
			}
			if (DaoData.executeUpdate(p_connection, "INSERT INTO " + p_table + " (" + cols + ") VALUES (" + vals + ")", params) < 0) {
				return false;
			}
		}
		return true;
	}

	/** elimina le righe della testata corrente */
	public boolean recDelete() {
		// Without master values the DELETE would have no WHERE and would empty the table.
		if (p_keyValue.isEmpty()) {
			DaoData.segnalaErrore(p_table + ": righe senza testata, cancellazione non eseguita");
			return false;
		}
		StringBuilder sb = new StringBuilder("DELETE FROM ").append(p_table);
		List<Object[]> params = where(sb);
		return DaoData.executeUpdate(p_connection, sb.toString(), params) >= 0;
	}

	private List<Object[]> where(StringBuilder sb) {
		List<Object[]> params = new ArrayList<Object[]>();
		for (int z = 0; z < p_keyValue.size(); z++) {
			KeyValue kv = p_keyValue.get(z);
			sb.append(z == 0 ? " WHERE " : " AND ");
			// "= ?" with null never matches, so a null link value becomes IS NULL.
			if (kv.fieldValue == null) {
				sb.append(kv.fieldName).append(" IS NULL");
			} else {
				sb.append(kv.fieldName).append(" = ?");
				params.add(new Object[] { kv.fieldValue, Integer.valueOf(kv.fieldType) });
			}
		}
		return params;
	}

	/** scrive nella riga i campi di collegamento e il filtro azienda */
	private void fillKeys(DaoSchemaTable st, Object[] row) {
		for (KeyValue kv : p_keyValue) {
			DaoSchemaField f = st.getField(kv.fieldName);
			if (f != null && f.getFieldIndex() < row.length) {
				// Company and link values overwrite whatever the row held.
				row[f.getFieldIndex()] = kv.fieldValue;
			}
		}
	}

	/** assegna il numeratore (massimo + 1) alle righe che non lo hanno */
	private void assignNumerator(DaoSchemaTable st) {
		if (p_numeratorField == null || p_numeratorField.equals("")) {
			return;
		}
		DaoSchemaField f = st.getField(p_numeratorField);
		if (f == null) {
			return;
		}
		int idx = f.getFieldIndex();
		// max starts at 0, so the first number given is 1. Example: rows 3, null, 5 give the null
		// row 6.
		long max = 0;
		for (Object[] row : p_data) {
			if (row != null && idx < row.length && row[idx] instanceof Number) {
				max = Math.max(max, ((Number) row[idx]).longValue());
			} else if (row != null && idx < row.length && row[idx] instanceof String && ((String) row[idx]).trim().matches("\\d{1,18}")) {
				max = Math.max(max, Long.parseLong(((String) row[idx]).trim()));
			}
		}
		for (Object[] row : p_data) {
			if (row == null || idx >= row.length) {
				continue;
			}
			Object v = row[idx];
			// Null, 0 or blank count as missing; each gets the next number, in row order.
			if (v == null || (v instanceof Number && ((Number) v).longValue() == 0L) || v.toString().trim().equals("")) {
				max++;
				row[idx] = numeratorValue(f.getFieldType(), max);
			}
		}
	}

	private static Object numeratorValue(int type, long n) {
		switch (type) {
			case java.sql.Types.BIGINT:
				return Long.valueOf(n);
			case java.sql.Types.DECIMAL:
			case java.sql.Types.NUMERIC:
				return BigDecimal.valueOf(n);
			case java.sql.Types.DOUBLE:
			case java.sql.Types.FLOAT:
				return Double.valueOf(n);
			case java.sql.Types.CHAR:
			case java.sql.Types.VARCHAR:
				return String.valueOf(n);
			default:
				// Other types (INTEGER, SMALLINT and the like) get an int; the cast keeps only the
				// low 32 bits of n.
				return Integer.valueOf((int) n);
		}
	}
}
