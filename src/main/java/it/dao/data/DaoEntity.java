package it.dao.data;

import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoSingletonObjectProvider;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Una riga di una tabella, letta dalla query di setup con i parametri [PAR:NOME] dati dalle chiavi.
 * <p>
 * Le sottoclassi impostano le chiavi e chiamano setup(tabella, query, chiavi) nel costruttore;
 * p_connection e p_setupFilter (ditta) sono gia' valorizzati dal costruttore di DaoEntity.
 * GetField legge i valori, SetField li modifica, Save() inserisce la riga (se non esiste) o
 * aggiorna i campi modificati, Delete() la elimina. Le chiavi che sono colonne della tabella
 * identificano la riga nell'UPDATE/DELETE e vengono scritte nell'INSERT.
 * <p>
 * Se p_implementClass e' impostato riceve le notifiche "beforeInsert", "afterInsert",
 * "beforeUpdate", "afterUpdate", "beforeDelete", "afterDelete".
 */
public class DaoEntity {

	private static final Logger p_log = Logger.getLogger(DaoEntity.class);

	protected Connection p_connection;
	protected String p_setupFilter;
	protected DaoCallbackInterface p_implementClass = null;

	protected String p_table = null;
	protected String p_query = null;
	protected List<KeyValue> p_keyValues = new ArrayList<KeyValue>();

	/** valori correnti (letti o impostati), per nome colonna maiuscolo */
	private final LinkedHashMap<String, Object> p_values = new LinkedHashMap<String, Object>();
	/** valori letti dal database */
	private final LinkedHashMap<String, Object> p_dbValues = new LinkedHashMap<String, Object>();
	/** campi modificati con SetField dopo l'ultima lettura/scrittura */
	private final LinkedHashSet<String> p_changed = new LinkedHashSet<String>();
	/** colonne restituite dalla query di setup */
	private final LinkedHashSet<String> p_columns = new LinkedHashSet<String>();
	private boolean p_exists = false;
	/** true quando la riga e' stata letta (la lettura avviene al primo accesso) */
	protected boolean p_loaded = false;

	/** connessione e ditta correnti del programma */
	public DaoEntity() {
		this(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getSetupFilter());
	}

	/** ditta corrente del programma */
	public DaoEntity(Connection connection) {
		this(connection, DaoSingletonObjectProvider.getSetupFilter());
	}

	public DaoEntity(Connection connection, String setupFilter) {
		p_connection = connection;
		p_setupFilter = setupFilter;
	}

	/**
	 * Imposta tabella, query e chiavi (parametri [PAR:NOME] della query); la riga e' letta al primo
	 * accesso.
	 */
	protected void setup(String table, String query, List<KeyValue> keyValues) {
		p_table = table;
		p_query = query;
		// The keys are copied, so later changes to the caller's list do not alter this entity's
		// keys. A null list gives no query parameters and no key conditions.
		p_keyValues = keyValues == null ? new ArrayList<KeyValue>() : new ArrayList<KeyValue>(keyValues);
		p_loaded = false;
	}

	private void ensureLoaded() {
		if (!p_loaded) {
			load();
		}
	}

	/**
	 * Rilegge la riga dal database (le modifiche non salvate vanno perse).
	 *
	 * @return true se la riga esiste
	 */
	public boolean load() {
		// All state is cleared before the query runs. If the query fails or is missing, the entity
		// reads as a row that does not exist.
		p_values.clear();
		p_dbValues.clear();
		p_changed.clear();
		p_exists = false;
		// This is set before the query, so a failed or missing query is not retried on every
		// access. Use SetLoaded(false) to force a new read.
		p_loaded = true;
		if (p_query == null) {
			return false;
		}
		DaoQuery dq = new DaoQuery(p_connection, p_query);
		for (KeyValue kv : p_keyValues) {
			dq.addParameter(kv.fieldName, kv.fieldValue, kv.fieldType);
		}
		try {
			ResultSet rs = dq.executeQuery();
			if (rs == null) {
				return false;
			}
			ResultSetMetaData md = rs.getMetaData();
			int n = md.getColumnCount();
			// The columns are refreshed only when the query returns a result set. Otherwise the
			// previous set is kept.
			p_columns.clear();
			for (int z = 1; z <= n; z++) {
				p_columns.add(md.getColumnLabel(z).toUpperCase(Locale.ROOT));
			}
			// Only the first row is read. Any further rows returned by the query are ignored.
			if (rs.next()) {
				for (int z = 1; z <= n; z++) {
					String name = md.getColumnLabel(z).toUpperCase(Locale.ROOT);
					// con piu' colonne omonime (join) vale la prima
					if (!p_dbValues.containsKey(name)) {
						p_dbValues.put(name, DaoQuery.getColumnValue(rs, z));
					}
				}
				// Current values start as a copy of the read values, so fields never set keep what
				// the database returned.
				p_values.putAll(p_dbValues);
				p_exists = true;
			}
		} catch (SQLException e) {
			// An SQL error is only logged and leaves p_exists false, so a later Save() will
			// attempt an INSERT.
			p_log.error(p_table + ": " + e.getMessage());
		} finally {
			dq.close();
		}
		return p_exists;
	}

	// ------------------------------------------------------------------ lettura

	public boolean Exists() {
		ensureLoaded();
		return p_exists;
	}

	public Object GetField(String fieldName) {
		return getValue(fieldName);
	}

	/** il valore del campo, defValue se nullo */
	public Object GetField(String fieldName, Object defValue) {
		Object v = getValue(fieldName);
		return v == null ? defValue : v;
	}

	private Object getValue(String fieldName) {
		ensureLoaded();
		if (fieldName == null) {
			return null;
		}
		return p_values.get(fieldName.toUpperCase(Locale.ROOT));
	}

	/** il valore come testo ("" se nullo) */
	public String GetFieldString(String fieldName) {
		Object v = GetField(fieldName);
		return v == null ? "" : v.toString();
	}

	/** il valore come intero (0 se nullo o non numerico) */
	public Integer GetFieldInteger(String fieldName) {
		Object v = GetField(fieldName);
		if (v instanceof Number) {
			return Integer.valueOf(((Number) v).intValue());
		}
		if (v != null) {
			try {
				// Text goes through BigDecimal, so " 12.7 " gives 12 (trimmed, fraction
				// truncated). Non-numeric text gives 0.
				return Integer.valueOf(new java.math.BigDecimal(v.toString().trim()).intValue());
			} catch (NumberFormatException e) {
				return Integer.valueOf(0);
			}
		}
		return Integer.valueOf(0);
	}

	/** il valore come numero decimale (0 se nullo o non numerico) */
	public Double GetFieldDouble(String fieldName) {
		Object v = GetField(fieldName);
		if (v instanceof Number) {
			return Double.valueOf(((Number) v).doubleValue());
		}
		try {
			return v == null ? Double.valueOf(0) : Double.valueOf(new java.math.BigDecimal(v.toString().trim()).doubleValue());
		} catch (NumberFormatException e) {
			return Double.valueOf(0);
		}
	}

	/** il valore come BigDecimal (0 se nullo o non numerico) */
	public BigDecimal GetFieldBigDecimal(String fieldName) {
		Object v = GetField(fieldName);
		if (v instanceof BigDecimal) {
			return (BigDecimal) v;
		}
		if (v instanceof Number) {
			// This uses toString rather than the double value, so a Double 0.1 becomes 0.1 and not
			// its binary expansion.
			return new BigDecimal(v.toString());
		}
		try {
			return v == null ? BigDecimal.ZERO : new BigDecimal(v.toString().trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	/** il valore come intero lungo (0 se nullo o non numerico) */
	public Long GetFieldLong(String fieldName) {
		// The value passes through GetFieldDouble, so "12.9" gives 12.
		return Long.valueOf(GetFieldDouble(fieldName).longValue());
	}

	/** la lunghezza della colonna nella tabella dell'entita' (0 se non nota) */
	public int GetLength(String fieldName) {
		// The table schema is read on every call.
		it.dao.schema.DaoSchemaTable st = DaoData.readSchemaTable(p_connection, p_table);
		it.dao.schema.DaoSchemaField f = st == null ? null : st.getField(fieldName);
		return f == null ? 0 : f.getFieldSize();
	}

	/** false: la riga sara' riletta dal database al prossimo accesso */
	public void SetLoaded(boolean loaded) {
		p_loaded = loaded;
	}

	/** il valore come data (null se nullo o non data) */
	public java.util.Date GetFieldDate(String fieldName) {
		Object v = GetField(fieldName);
		return (v instanceof java.util.Date) ? (java.util.Date) v : null;
	}

	/** i campi non nulli della riga */
	public Hashtable<String, Object> getFields() {
		ensureLoaded();
		Hashtable<String, Object> ht = new Hashtable<String, Object>();
		for (Map.Entry<String, Object> e : p_values.entrySet()) {
			if (e.getValue() != null) {
				ht.put(e.getKey(), e.getValue());
			}
		}
		return ht;
	}

	public void SetField(String fieldName, Object value) {
		ensureLoaded();
		// A null fieldName throws here. Setting a field to its current value still marks it as
		// changed.
		String name = fieldName.toUpperCase(Locale.ROOT);
		p_values.put(name, value);
		p_changed.add(name);
	}

	/** imposta (come SetField) ogni campo della tabella: nome colonna -> valore */
	public void setFields(Hashtable<String, Object> fields) {
		for (Map.Entry<String, Object> e : fields.entrySet()) {
			SetField(e.getKey(), e.getValue());
		}
	}

	/**
	 * Copia nella riga di questa entita' i valori della riga di source (tutte le sue colonne,
	 * null compresi), tranne le chiavi di questa entita', che restano le sue: salvando si scrive
	 * la copia sotto le chiavi di questa entita'.
	 */
	public void CopyDataFrom(DaoEntity source) {
		source.ensureLoaded();
		ensureLoaded();
		// Only the source's query columns are copied. A column unknown to this entity is still
		// written on Save().
		for (String name : source.p_columns) {
			if (!isKey(name)) {
				SetField(name, source.p_values.get(name));
			}
		}
	}

	private boolean isKey(String name) {
		for (KeyValue kv : p_keyValues) {
			if (kv.fieldName.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Le chiavi che identificano la riga (le chiavi che sono colonne della tabella, con il loro
	 * valore), nell'ordine dato dalla sottoclasse: prima il campo ditta, poi i campi chiave.
	 */
	public Vector<KeyValue> getFilterValue() {
		ensureLoaded();
		Vector<KeyValue> v = new Vector<KeyValue>();
		for (KeyValue kv : p_keyValues) {
			// Keys that are only query parameters, not table columns, are left out.
			if (isColumn(kv.fieldName.toUpperCase(Locale.ROOT))) {
				v.add(new KeyValue(kv.fieldName.toUpperCase(Locale.ROOT), kv.fieldType, kv.fieldValue));
			}
		}
		return v;
	}

	/**
	 * La chiave della riga come testo JSON {"table":..,"keys":{campo:valore}}, come
	 * DaoAnagrafica.buildKey() per lo stesso record (es. per i documenti collegati): i campi di
	 * getFilterValue(), le date come yyyy-MM-dd.
	 */
	public String buildKey() throws JsonProcessingException {
		LinkedHashMap<String, Object> obj = new LinkedHashMap<String, Object>();
		obj.put("table", p_table);
		LinkedHashMap<String, String> k = new LinkedHashMap<String, String>();
		for (KeyValue kv : getFilterValue()) {
			Object v = kv.fieldValue;
			if (v instanceof java.util.Date) {
				// The date is formatted in the default time zone with a new formatter on each
				// call.
				k.put(kv.fieldName, new SimpleDateFormat("yyyy-MM-dd").format((java.util.Date) v));
			} else {
				k.put(kv.fieldName, v.toString());
			}
		}
		obj.put("keys", k);
		return new ObjectMapper().writeValueAsString(obj);
	}

	public Connection getConnection() {
		return p_connection;
	}

	// ------------------------------------------------------------------ scrittura

	/**
	 * Inserisce la riga se non esiste, altrimenti aggiorna i campi modificati.
	 */
	public boolean Save() {
		if (p_table == null) {
			return false;
		}
		ensureLoaded();
		// The INSERT writes the changed fields first. Then it adds key columns not set with
		// SetField, so a key set explicitly overrides the key value.
		if (!p_exists) {
			notifyEvent("beforeInsert");
			DaoQueryDML ins = new DaoQueryDML(p_connection, p_table);
			for (String f : p_changed) {
				ins.addField(new FieldValue(f, Types.OTHER, p_values.get(f)));
			}
			for (KeyValue kv : p_keyValues) {
				String name = kv.fieldName.toUpperCase(Locale.ROOT);
				if (isColumn(name) && !p_changed.contains(name)) {
					ins.addField(new FieldValue(name, kv.fieldType, kv.fieldValue));
				}
			}
			if (!ins.executeInsert()) {
				return false;
			}
			// This is a snapshot taken before load(), because load() clears p_values.
			LinkedHashMap<String, Object> saved = new LinkedHashMap<String, Object>(p_values);
			for (KeyValue kv : p_keyValues) {
				String name = kv.fieldName.toUpperCase(Locale.ROOT);
				if (isColumn(name) && !saved.containsKey(name)) {
					saved.put(name, kv.fieldValue);
				}
			}
			// rilegge la riga (default e valori convertiti dal database)
			if (!load()) {
				p_values.putAll(saved);
				p_dbValues.putAll(saved);
				p_exists = true;
			}
			notifyEvent("afterInsert");
			return true;
		}
		// With nothing changed, no UPDATE runs and no events are sent.
		if (p_changed.isEmpty()) {
			return true;
		}
		notifyEvent("beforeUpdate");
		DaoQueryDML upd = new DaoQueryDML(p_connection, p_table);
		for (String f : p_changed) {
			upd.addField(new FieldValue(f, Types.OTHER, p_values.get(f)));
		}
		// The WHERE clause uses the values read from the database. Changing a key column with
		// SetField therefore moves the existing row to the new key.
		addKeys(upd);
		if (!upd.executeUpdate()) {
			return false;
		}
		// The read values now match what was written, so the next Save() sends only new changes.
		for (String f : p_changed) {
			p_dbValues.put(f, p_values.get(f));
		}
		p_changed.clear();
		notifyEvent("afterUpdate");
		return true;
	}

	/**
	 * Elimina la riga; una riga che non c'e' non ha nulla da eliminare (true).
	 */
	public boolean Delete() {
		ensureLoaded();
		if (p_table == null) {
			return false;
		}
		if (!p_exists) {
			// There is no row to remove, so no delete events are sent.
			return true;
		}
		notifyEvent("beforeDelete");
		DaoQueryDML del = new DaoQueryDML(p_connection, p_table);
		addKeys(del);
		if (!del.executeDelete()) {
			return false;
		}
		p_exists = false;
		p_dbValues.clear();
		p_changed.clear();
		// Every value is marked as changed, so a following Save() inserts the whole row again.
		p_changed.addAll(p_values.keySet());
		notifyEvent("afterDelete");
		return true;
	}

	/** condizione della riga: chiavi che sono colonne, con il valore letto dal database */
	private void addKeys(DaoQueryDML dml) {
		for (KeyValue kv : p_keyValues) {
			String name = kv.fieldName.toUpperCase(Locale.ROOT);
			if (isColumn(name)) {
				// This falls back to the key value when the column was not read, for example when
				// the row does not exist.
				Object v = p_dbValues.containsKey(name) ? p_dbValues.get(name) : kv.fieldValue;
				dml.addKey(new KeyValue(name, kv.fieldType, v));
			}
		}
	}

	private boolean isColumn(String name) {
		return p_columns.contains(name);
	}

	private void notifyEvent(String eventName) {
		if (p_implementClass != null) {
			p_implementClass.callBack(this, eventName);
		}
	}
}
