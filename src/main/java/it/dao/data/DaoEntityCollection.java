package it.dao.data;

import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoSingletonObjectProvider;

import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Le righe di una tabella lette dalla query di setup (parametri [PAR:NOME] dati dalle chiavi).
 * Nella query [PAR:WHERE_FILTER] vale 1=1 e [PAR:SORT]
 * l'ordinamento impostato con SetSort ("ORDER BY ..." o niente).
 * Le sottoclassi restituiscono le singole righe come entita' con getRowInstance.
 */
public class DaoEntityCollection {

	private static final Logger p_log = Logger.getLogger(DaoEntityCollection.class);

	protected Connection p_connection;
	protected String p_setupFilter;
	protected String p_table = null;
	protected String p_query = null;
	protected List<KeyValue> p_keyValues = new ArrayList<KeyValue>();

	private String p_sort = "";
	private DaoList p_list = new DaoList();
	private final LinkedHashSet<String> p_columns = new LinkedHashSet<String>();

	public DaoEntityCollection() {
		this(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getSetupFilter());
	}

	public DaoEntityCollection(Connection connection) {
		this(connection, DaoSingletonObjectProvider.getSetupFilter());
	}

	public DaoEntityCollection(Connection connection, String setupFilter) {
		p_connection = connection;
		p_setupFilter = setupFilter;
	}

	/**
	 * Imposta tabella, query e chiavi e legge le righe.
	 */
	protected void setup(String table, String query, List<KeyValue> keyValues) {
		p_table = table;
		p_query = query;
		// The keys are copied, and null gives an empty list. The read is not lazy: setup() queries
		// immediately.
		p_keyValues = keyValues == null ? new ArrayList<KeyValue>() : new ArrayList<KeyValue>(keyValues);
		load();
	}

	/** ordinamento delle righe (elenco di colonne per ORDER BY); rilegge se gia' impostata */
	public void SetSort(String sort) {
		// A null sort becomes "", and the value is trimmed. The collection is re-read only after
		// setup() has set the query.
		p_sort = sort == null ? "" : sort.trim();
		if (p_query != null) {
			load();
		}
	}

	/**
	 * Rilegge le righe.
	 */
	public void load() {
		p_list = new DaoList();
		p_columns.clear();
		if (p_query == null) {
			return;
		}
		// WHERE_FILTER always becomes 1=1. The sort text is pasted into the SQL, not bound, e.g.
		// "CODICE DESC" gives "ORDER BY CODICE DESC".
		String sql = replaceIgnoreCase(p_query, "[PAR:WHERE_FILTER]", "1=1");
		sql = replaceIgnoreCase(sql, "[PAR:SORT]", p_sort.equals("") ? "" : "ORDER BY " + p_sort);
		DaoQuery dq = new DaoQuery(p_connection, sql);
		for (KeyValue kv : p_keyValues) {
			dq.addParameter(kv.fieldName, kv.fieldValue, kv.fieldType);
		}
		try {
			ResultSet rs = dq.executeQuery();
			if (rs != null) {
				ResultSetMetaData md = rs.getMetaData();
				for (int z = 1; z <= md.getColumnCount(); z++) {
					p_columns.add(md.getColumnLabel(z).toUpperCase(Locale.ROOT));
				}
				p_list = new DaoListDb(rs);
			}
		} catch (Exception e) {
			p_log.error(p_table + ": " + e.getMessage());
		} finally {
			dq.close();
		}
	}

	private static String replaceIgnoreCase(String s, String what, String with) {
		StringBuilder sb = new StringBuilder();
		// The upper-case copy is used only to find matches, so "[par:sort]" also matches. Text
		// outside the matches keeps its case.
		String lower = s.toUpperCase(Locale.ROOT);
		String w = what.toUpperCase(Locale.ROOT);
		int from = 0;
		int idx;
		while ((idx = lower.indexOf(w, from)) >= 0) {
			sb.append(s, from, idx).append(with);
			// The search skips past the placeholder, so text inserted as the replacement is never
			// searched again.
			from = idx + what.length();
		}
		sb.append(s.substring(from));
		return sb.toString();
	}

	/** numero di righe */
	public int Count() {
		return p_list.size();
	}

	/** le righe lette */
	public DaoList GetList() {
		return p_list;
	}

	/**
	 * Elimina tutte le righe della collezione (le chiavi che sono colonne della tabella ne sono la
	 * condizione).
	 */
	public boolean DeleteAll() {
		if (p_table == null) {
			return false;
		}
		DaoQueryDML del = new DaoQueryDML(p_connection, p_table);
		for (KeyValue kv : p_keyValues) {
			// Only keys that are read columns become conditions. If the read failed, p_columns is
			// empty and no key is added.
			if (p_columns.contains(kv.fieldName.toUpperCase(Locale.ROOT))) {
				del.addKey(kv);
			}
		}
		boolean result = del.executeDelete();
		if (result) {
			// The collection is re-read after a successful delete, so Count() reflects it.
			load();
		}
		return result;
	}

	/**
	 * L'entita' della riga (da 0) costruita con i valori delle colonne chiave indicate: si usa il
	 * costruttore (Connection, String ditta, chiavi...) se la classe lo ha, altrimenti
	 * (Connection, chiavi...).
	 */
	protected DaoEntity getRowInstance(Class<?> entityClass, int row, String[] keyFields) {
		// A row outside 0..Count()-1 gives null.
		if (row < 0 || row >= p_list.size()) {
			return null;
		}
		Object[] values = new Object[keyFields.length];
		for (int z = 0; z < keyFields.length; z++) {
			values[z] = p_list.getValue(row, keyFields[z]);
		}
		try {
			// The first constructor that matches the arity is used. getConstructors() has no
			// guaranteed order.
			for (Constructor<?> c : entityClass.getConstructors()) {
				Class<?>[] pt = c.getParameterTypes();
				if (pt.length == keyFields.length + 2 && pt[0] == Connection.class && pt[1] == String.class) {
					Object[] args = new Object[pt.length];
					args[0] = p_connection;
					args[1] = p_setupFilter;
					for (int z = 0; z < keyFields.length; z++) {
						args[z + 2] = convert(values[z], pt[z + 2]);
					}
					return (DaoEntity) c.newInstance(args);
				}
			}
			for (Constructor<?> c : entityClass.getConstructors()) {
				Class<?>[] pt = c.getParameterTypes();
				// This fallback is tried only when no (Connection, String, keys...) constructor
				// matched.
				if (pt.length == keyFields.length + 1 && pt[0] == Connection.class) {
					Object[] args = new Object[pt.length];
					args[0] = p_connection;
					for (int z = 0; z < keyFields.length; z++) {
						args[z + 1] = convert(values[z], pt[z + 1]);
					}
					return (DaoEntity) c.newInstance(args);
				}
			}
			p_log.error(entityClass.getName() + ": nessun costruttore (Connection, chiavi) per " + keyFields.length + " chiavi");
		} catch (ReflectiveOperationException | IllegalArgumentException e) {
			p_log.error(entityClass.getName() + ": " + e.getMessage());
		}
		return null;
	}

	/** converte un valore letto nel tipo del parametro del costruttore */
	static Object convert(Object v, Class<?> type) {
		if (v == null) {
			// A null value for a primitive parameter becomes 0, which newInstance would otherwise
			// reject.
			if (type == int.class) {
				return Integer.valueOf(0);
			}
			if (type == long.class) {
				return Long.valueOf(0L);
			}
			if (type == double.class) {
				return Double.valueOf(0d);
			}
			return null;
		}
		if (type.isInstance(v)) {
			return v;
		}
		if (type == String.class) {
			return v.toString();
		}
		BigDecimal n = null;
		if (v instanceof Number) {
			// The conversion goes through toString, so a Double 1.5 becomes exactly 1.5.
			n = (v instanceof BigDecimal) ? (BigDecimal) v : new BigDecimal(v.toString());
		} else {
			try {
				n = new BigDecimal(v.toString().trim());
			} catch (NumberFormatException e) {
				// Non-numeric text is returned as is. If the type does not fit, newInstance throws
				// IllegalArgumentException, which is caught in getRowInstance.
				return v;
			}
		}
		if (type == Integer.class || type == int.class) {
			// intValue truncates, so "7.9" gives 7.
			return Integer.valueOf(n.intValue());
		}
		if (type == Long.class || type == long.class) {
			return Long.valueOf(n.longValue());
		}
		if (type == Double.class || type == double.class) {
			return Double.valueOf(n.doubleValue());
		}
		if (type == BigDecimal.class) {
			return n;
		}
		return v;
	}
}
