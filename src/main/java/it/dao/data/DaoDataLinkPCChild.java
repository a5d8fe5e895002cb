package it.dao.data;

import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Map;

/**
 * Dati specifici di una riga di dettaglio, in una tabella a parte con una riga per chiave (ad
 * esempio i dati della causale per tipo documento): la chiave e' data per nome (campo filtro
 * azienda compreso) da chi apre i dati.
 */
public class DaoDataLinkPCChild {

	protected Connection p_connection;
	protected String p_setupFilter;
	protected String p_table = "";
	protected String p_setupFilterField = "";

	public DaoDataLinkPCChild() {
		p_connection = DaoSingletonObjectProvider.getConnection();
		p_setupFilter = DaoSingletonObjectProvider.getSetupFilter();
	}

	public void setConnection(Connection connection) {
		p_connection = connection;
	}

	public void setSetupFilter(String setupFilter) {
		p_setupFilter = setupFilter;
	}

	public void setTable(String table) {
		p_table = table;
	}

	public String getTable() {
		return p_table;
	}

	public void setSetupFilterField(String setupFilterField) {
		p_setupFilterField = setupFilterField == null ? "" : setupFilterField;
	}

	public String getSetupFilterField() {
		return p_setupFilterField;
	}

	/** la riga con la chiave indicata (colonne non nulle), null se non esiste */
	public Hashtable<String, Object> rowLoad(Hashtable<String, ?> key) {
		// The WHERE placeholders and the parameters below walk the same unchanged Hashtable, so
		// placeholder i gets value i. Key names go into the SQL text as column names. An empty key
		// gives no WHERE.
		DaoQuery dq = new DaoQuery(p_connection, "SELECT * FROM " + p_table + where(key));
		int z = 1;
		for (Map.Entry<String, ?> e : key.entrySet()) {
			dq.addParameter(z++, e.getValue(), Types.OTHER);
		}
		return dq.getRowHasHashtable();
	}

	/** inserisce la riga con i soli campi della chiave */
	public boolean rowAdd(Hashtable<String, ?> key) {
		// Only the key columns are written; every other column is left to the table's defaults.
		DaoQueryDML ins = new DaoQueryDML(p_connection, p_table);
		for (Map.Entry<String, ?> e : key.entrySet()) {
			ins.addField(new FieldValue(e.getKey(), Types.OTHER, e.getValue()));
		}
		return ins.executeInsert();
	}

	/** scrive i valori nella riga con la chiave indicata (la inserisce se manca) */
	public boolean rowSave(Hashtable<String, ?> key, Hashtable<String, ?> values) {
		DaoQueryDML dml = new DaoQueryDML(p_connection, p_table);
		for (Map.Entry<String, ?> e : key.entrySet()) {
			dml.addKey(new KeyValue(e.getKey(), Types.OTHER, e.getValue()));
		}
		for (Map.Entry<String, ?> e : values.entrySet()) {
			// A value for a key column is skipped, so key columns are only matched and never
			// rewritten.
			if (!key.containsKey(e.getKey())) {
				dml.addField(new FieldValue(e.getKey(), Types.OTHER, e.getValue()));
			}
		}
		return dml.executeUpdate(true);
	}

	private static String where(Hashtable<String, ?> key) {
		StringBuilder sb = new StringBuilder();
		for (String k : key.keySet()) {
			sb.append(sb.length() == 0 ? " WHERE " : " AND ").append(k).append(" = ?");
		}
		return sb.toString();
	}
}
