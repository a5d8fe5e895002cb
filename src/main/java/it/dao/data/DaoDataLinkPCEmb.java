package it.dao.data;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaTable;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * Tabella collegata uno a uno alla testata di un DaoData (dati specifici, totali, destinazione di
 * un documento): una sola riga per record della testata, legata dalle coppie di campi
 * addLinkField(campoTestata, campoCollegato), dal filtro azienda e dalle chiavi date con
 * addKeyValue.
 * <p>
 * I valori da scrivere si danno con setData (Vector di FieldValue) o setRow (Object[] nell'ordine
 * delle colonne); la testata li scrive salvando (inserimento nel modo 3, altrimenti aggiornamento o
 * inserimento se la riga manca), li legge con recLoad (getRow, getData) e li elimina con recDelete.
 */
public class DaoDataLinkPCEmb {

	protected Connection p_connection;
	protected String p_setupFilter;
	protected String p_table = "";
	protected String p_setupFilterField = "";
	protected DaoData p_master = null;

	private String[] p_primaryKeyFld = new String[0];
	/** coppie {campo testata, campo collegato} */
	private final List<String[]> p_linkFields = new ArrayList<String[]>();
	/** chiavi date con addKeyValue */
	private final LinkedHashMap<String, KeyValue> p_keys = new LinkedHashMap<String, KeyValue>();
	/** chiavi dalla testata (filtro azienda e campi collegati) */
	private final LinkedHashMap<String, KeyValue> p_masterKeys = new LinkedHashMap<String, KeyValue>();

	private Vector<FieldValue> p_data = new Vector<FieldValue>();
	/**
	 * True while values given with setData or setRow wait to be written. clearRow keeps them,
	 * recLoad drops them, and recSave clears the flag only on success.
	 */
	private boolean p_dataSet = false;
	private Object[] p_row = null;
	private DaoSchemaTable p_schemaTable = null;

	public DaoDataLinkPCEmb() {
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
		// The cached schema belongs to the previous table.
		p_schemaTable = null;
	}

	public String getTable() {
		return p_table;
	}

	public void setPrimaryKeyFld(String[] primaryKeyFld) {
		p_primaryKeyFld = primaryKeyFld == null ? new String[0] : primaryKeyFld;
	}

	public void setSetupFilterField(String setupFilterField) {
		p_setupFilterField = setupFilterField == null ? "" : setupFilterField;
	}

	public String getSetupFilterField() {
		return p_setupFilterField;
	}

	/** collega il campo della testata al campo della tabella */
	public void addLinkField(String masterField, String linkField) {
		p_linkFields.add(new String[] { masterField, linkField });
	}

	/** chiave della riga con il valore indicato */
	public void addKeyValue(String fieldName, Object fieldValue, int fieldType) {
		// Keys are stored by upper-case name, so the same column given in another case replaces
		// the earlier key and matches the header keys in getKeyValue.
		p_keys.put(fieldName.toUpperCase(Locale.ROOT), new KeyValue(fieldName, fieldType, fieldValue));
	}

	void setMaster(DaoData master) {
		p_master = master;
	}

	// ------------------------------------------------------------------ valori

	/** i valori da scrivere (o letti da recLoad) */
	public Vector<FieldValue> getData() {
		return p_data;
	}

	/** i valori da scrivere con la testata */
	public void setData(Vector<FieldValue> data) {
		p_data = data == null ? new Vector<FieldValue>() : data;
		p_dataSet = true;
	}

	/** la riga letta da recLoad (Object[] nell'ordine delle colonne), null se non esiste */
	public Object[] getRow() {
		return p_row;
	}

	/** i valori da scrivere da una riga nell'ordine delle colonne (le colonne null sono omesse) */
	public void setRow(Object[] row) {
		Vector<FieldValue> v = new Vector<FieldValue>();
		DaoSchemaTable st = getSchemaTable();
		if (st != null && row != null) {
			for (DaoSchemaField f : st.getFields()) {
				// Positions past the end of the array and null values are skipped, so null can
				// never be written through setRow.
				if (f.getFieldIndex() < row.length && row[f.getFieldIndex()] != null) {
					v.add(new FieldValue(f.getFieldName(), f.getFieldType(), row[f.getFieldIndex()]));
				}
			}
		}
		setData(v);
	}

	boolean isDataSet() {
		return p_dataSet;
	}

	void clearRow() {
		p_row = null;
		if (!p_dataSet) // the header is not there yet: values set to be written stay until it saves them
			p_data = new Vector<FieldValue>();
	}

	/** le colonne della tabella (indice = posizione nella riga) */
	public DaoSchemaTable getSchemaTable() {
		if (p_schemaTable == null) {
			// Read once per table. A null result is not cached, so the next call tries again.
			p_schemaTable = DaoData.readSchemaTable(p_connection, p_table);
		}
		return p_schemaTable;
	}

	/** nome colonna (maiuscolo) -> posizione nella riga */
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
	public Object[] rowArrayTransform(Hashtable<String, ?> values) {
		DaoSchemaTable st = getSchemaTable();
		if (st == null) {
			return new Object[0];
		}
		// Names not found in the schema are ignored.
		Object[] result = new Object[st.getFieldCount()];
		for (Map.Entry<String, ?> e : values.entrySet()) {
			DaoSchemaField f = st.getField(e.getKey());
			if (f != null) {
				result[f.getFieldIndex()] = e.getValue();
			}
		}
		return result;
	}

	// ------------------------------------------------------------------ chiave

	void setMasterValues(Map<String, Object> header) {
		p_masterKeys.clear();
		if (p_setupFilterField != null && !p_setupFilterField.equals("")) {
			p_masterKeys.put(p_setupFilterField.toUpperCase(Locale.ROOT), new KeyValue(p_setupFilterField, Types.VARCHAR, p_setupFilter));
		}
		for (String[] l : p_linkFields) {
			// The header map is looked up by upper-case field name. A header field with no value
			// gives a null key value.
			Object v = header.get(l[0].toUpperCase(Locale.ROOT));
			p_masterKeys.put(l[1].toUpperCase(Locale.ROOT), new KeyValue(l[1], Types.OTHER, v));
		}
	}

	/**
	 * le chiavi della riga: quelle della testata (filtro azienda e campi collegati, con i valori che
	 * la testata ha quando salva, legge o cancella) prevalgono su quelle date con addKeyValue, che
	 * valgono per i campi che la testata non valorizza
	 */
	public Vector<KeyValue> getKeyValue() {
		LinkedHashMap<String, KeyValue> m = new LinkedHashMap<String, KeyValue>(p_keys);
		for (Map.Entry<String, KeyValue> e : p_masterKeys.entrySet()) {
			// A header key with a null value does not replace an addKeyValue key on the same
			// column, but is still added when no such key exists. Example: addKeyValue("TIPO",
			// "A") and a link to TIPO with a null header value keep TIPO = 'A'.
			if (e.getValue().fieldValue != null || !m.containsKey(e.getKey())) {
				m.put(e.getKey(), e.getValue());
			}
		}
		return new Vector<KeyValue>(m.values());
	}

	// ------------------------------------------------------------------ lettura e scrittura

	/** legge la riga della testata corrente */
	public boolean recLoad() {
		Vector<KeyValue> keys = getKeyValue();
		// Previous values are dropped even when nothing is read, so after a false result getRow is
		// null and getData is empty.
		p_row = null;
		p_data = new Vector<FieldValue>();
		p_dataSet = false;
		if (keys.isEmpty() || p_master == null) {
			return false;
		}
		LinkedHashMap<String, Object> row = p_master.readRow(p_table, DaoData.buildWhere(keys), keys);
		if (row == null) {
			return false;
		}
		DaoSchemaTable st = getSchemaTable();
		if (st != null) {
			// With no readable schema the row is found and true is returned, but p_row stays null
			// and p_data stays empty.
			p_row = new Object[st.getFieldCount()];
			for (DaoSchemaField f : st.getFields()) {
				Object v = row.get(f.getFieldName());
				p_row[f.getFieldIndex()] = v;
				p_data.add(new FieldValue(f.getFieldName(), f.getFieldType(), v));
			}
		}
		return true;
	}

	/**
	 * Scrive la riga: nel modo 3 (inserimento della testata) la inserisce, altrimenti la aggiorna e
	 * la inserisce se manca.
	 */
	public boolean recSave(int mode) {
		Vector<KeyValue> keys = getKeyValue();
		if (keys.isEmpty()) {
			return false;
		}
		DaoQueryDML dml = new DaoQueryDML(p_connection, p_table);
		for (KeyValue kv : keys) {
			dml.addKey(kv);
		}
		for (FieldValue f : p_data) {
			boolean isKey = false;
			for (KeyValue kv : keys) {
				// Values for key columns, compared ignoring case, are not written, so the row
				// keeps the key from getKeyValue.
				if (kv.fieldName.equalsIgnoreCase(f.fieldName)) {
					isKey = true;
					break;
				}
			}
			if (!isKey) {
				dml.addField(f);
			}
		}
		boolean ok = mode == DaoData.MODO_CARICA ? dml.executeInsert() : dml.executeUpdate(true);
		if (!ok) {
			DaoData.segnalaErrore(p_table + ": " + (dml.getLastError() == null ? "scrittura non eseguita" : dml.getLastError().getMessage()));
		}
		// On failure the values stay marked as set, so clearRow keeps them for another save.
		p_dataSet = !ok;
		return ok;
	}

	/** elimina la riga della testata corrente */
	public boolean recDelete() {
		Vector<KeyValue> keys = getKeyValue();
		// With no key nothing is attempted.
		if (keys.isEmpty()) {
			return false;
		}
		DaoQueryDML del = new DaoQueryDML(p_connection, p_table);
		for (KeyValue kv : keys) {
			del.addKey(kv);
		}
		return del.executeDelete();
	}
}
