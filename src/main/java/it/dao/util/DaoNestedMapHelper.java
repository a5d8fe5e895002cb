package it.dao.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Mappe annidate (tipicamente per JSON) lette e scritte con percorsi a punti: "azienda.rs" e' la
 * chiave "rs" della mappa sotto la chiave "azienda". Le mappe intermedie mancanti sono create.
 */
public class DaoNestedMapHelper {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private DaoNestedMapHelper() {
	}

	/**
	 * Regola di raggruppamento per groupByPrefix: le chiavi che iniziano con prefix vanno nella
	 * sotto-mappa nome; con togliPrefisso=true vi entrano senza il prefisso.
	 */
	public static class GroupingRule {
		private final String p_prefix;
		private final String p_name;
		private final boolean p_stripPrefix;

		public GroupingRule(String prefix, String name, boolean stripPrefix) {
			p_prefix = prefix;
			p_name = name;
			p_stripPrefix = stripPrefix;
		}

		public String getPrefix() {
			return p_prefix;
		}

		public String getName() {
			return p_name;
		}

		public boolean isStripPrefix() {
			return p_stripPrefix;
		}
	}

	/** Imposta il valore nel percorso; in una Hashtable un valore null toglie la chiave. */
	public static void set(Map<String, Object> map, String path, Object valore) {
		// A null path throws. Trailing empty parts are dropped by split, so "a." addresses the key
		// "a".
		String[] parti = path.split("\\.");
		Map<String, Object> cur = map;
		// With creation on, a missing intermediate, or one holding a non-map value, is replaced by
		// a new empty map.
		for (int i = 0; i < parti.length - 1; i++)
			cur = child(cur, parti[i], true);
		String k = parti[parti.length - 1];
		// A Hashtable cannot store null values, so there a null value removes the key instead;
		// other maps keep the key with null.
		if (valore == null && cur instanceof java.util.Hashtable)
			cur.remove(k);
		else
			cur.put(k, valore);
	}

	/** Il valore nel percorso; null se manca. */
	public static Object get(Map<String, Object> map, String path) {
		String[] parti = path.split("\\.");
		Map<String, Object> cur = map;
		// Reading never creates maps; a missing or non-map intermediate ends the walk with null.
		for (int i = 0; i < parti.length - 1 && cur != null; i++)
			cur = child(cur, parti[i], false);
		return cur == null ? null : cur.get(parti[parti.length - 1]);
	}

	/** Il valore nel percorso convertito nel tipo (testo, numeri, Boolean); null se manca. */
	public static <T> T get(Map<String, Object> map, String path, Class<T> tipo) {
		Object v = get(map, path);
		// A missing value comes back as null for every target type.
		if (v == null || tipo.isInstance(v))
			return tipo.cast(v);
		if (tipo == String.class)
			return tipo.cast(v.toString());
		// Numbers go through DaoNumeric, so text that is not a number gives 0, not null.
		if (tipo == Integer.class)
			return tipo.cast(DaoNumeric.toInteger(v));
		if (tipo == Long.class)
			return tipo.cast(DaoNumeric.toLong(v));
		if (tipo == Double.class)
			return tipo.cast(DaoNumeric.toDouble(v));
		// Only "true" or "S", case ignored, give true; any other value gives false.
		if (tipo == Boolean.class)
			return tipo.cast(Boolean.valueOf("true".equalsIgnoreCase(v.toString()) || "S".equalsIgnoreCase(v.toString())));
		// Any other target type fails with ClassCastException, since the value is known not to be
		// an instance.
		return tipo.cast(v);
	}

	/** true se il percorso esiste (anche con valore null). */
	public static boolean exists(Map<String, Object> map, String path) {
		String[] parti = path.split("\\.");
		Map<String, Object> cur = map;
		for (int i = 0; i < parti.length - 1 && cur != null; i++)
			cur = child(cur, parti[i], false);
		return cur != null && cur.containsKey(parti[parti.length - 1]);
	}

	/** Mette una lista vuota nel percorso. */
	public static List<Object> initList(Map<String, Object> map, String path) {
		List<Object> l = new ArrayList<Object>();
		set(map, path, l);
		return l;
	}

	/**
	 * Aggiunge alla lista del percorso (creata se manca) l'elemento, anche null; se l'elemento e'
	 * una collezione ne aggiunge gli elementi.
	 */
	public static void addToList(Map<String, Object> map, String path, Object elemento) {
		List<Object> l = list(map, path);
		// A collection is flattened: its elements are added, not the collection itself.
		if (elemento instanceof Collection)
			l.addAll((Collection<?>) elemento);
		else
			l.add(elemento);
	}

	/** Aggiunge alla lista del percorso (creata se manca) tutti gli elementi. */
	public static void addAllToList(Map<String, Object> map, String path, List<? extends Map<String, Object>> elementi) {
		List<Object> l = list(map, path);
		if (elementi != null)
			l.addAll(elementi);
	}

	/**
	 * Per ogni riga sposta le chiavi con il prefisso di una regola in una sotto-mappa con il nome
	 * della regola (senza prefisso se la regola lo chiede). Le righe sono nuove mappe.
	 */
	public static List<Map<String, Object>> groupByPrefix(List<Map<String, Object>> righe, GroupingRule[] regole) {
		List<Map<String, Object>> res = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> riga : righe) {
			// Each row is copied, so the caller's maps are left unchanged; LinkedHashMap keeps the
			// key order.
			Map<String, Object> nuova = new LinkedHashMap<String, Object>(riga);
			// Rules run in order: a key moved by an earlier rule is no longer seen by later ones,
			// and a group added earlier can itself be moved if its name starts with a later
			// prefix.
			for (GroupingRule r : regole) {
				Map<String, Object> gruppo = new LinkedHashMap<String, Object>();
				for (Iterator<Map.Entry<String, Object>> it = nuova.entrySet().iterator(); it.hasNext();) {
					Map.Entry<String, Object> e = it.next();
					if (e.getKey() != null && e.getKey().startsWith(r.getPrefix())) {
						// With stripping, prefix "az_" turns "az_rs" into "rs". An empty prefix
						// matches every key.
						gruppo.put(r.isStripPrefix() ? e.getKey().substring(r.getPrefix().length()) : e.getKey(), e.getValue());
						it.remove();
					}
				}
				// The group is added even when empty and replaces any existing key with the same
				// name.
				nuova.put(r.getName(), gruppo);
			}
			res.add(nuova);
		}
		return res;
	}

	/** La mappa come testo JSON. */
	public static String toJson(Map<String, Object> map) {
		try {
			return MAPPER.writeValueAsString(map);
		} catch (JsonProcessingException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	/** Il testo JSON (un oggetto) come mappa annidata. */
	public static Map<String, Object> fromJson(String json) {
		try {
			// A LinkedHashMap keeps the JSON field order; text that is not a JSON object fails
			// with UncheckedIOException.
			return MAPPER.readValue(json, new TypeReference<LinkedHashMap<String, Object>>() {
			});
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Map<String, Object> map, String path) {
		Object v = get(map, path);
		// A non-list value already at the path is replaced by a new empty list.
		if (v instanceof List)
			return (List<Object>) v;
		return initList(map, path);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> child(Map<String, Object> map, String key, boolean crea) {
		Object v = map.get(key);
		// An existing child map is reused, so later writes go into the caller's own structure.
		if (v instanceof Map)
			return (Map<String, Object>) v;
		if (!crea)
			return null;
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		map.put(key, m);
		return m;
	}
}
