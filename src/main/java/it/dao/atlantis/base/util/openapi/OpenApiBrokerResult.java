package it.dao.atlantis.base.util.openapi;

import it.dao.util.DaoNestedMapHelper;
import it.dao.util.DaoString;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Risultato di una chiamata al broker OpenApi.
 *
 * <p>
 * Espone le chiavi comuni a tutti i servizi (success, message, error,
 * data, http_status) e l'accesso generico ai campi di data.</p>
 *
 * <p>
 * data e' un Object (Map, List o scalare): i moduli che tornano liste o
 * scalari non devono dipendere dal tipo statico di getData, usare
 * getDataList() / getDataField() / getDataString().</p>
 */
public class OpenApiBrokerResult {

	private final Map<String, Object> p_root;
	private final String p_raw;

	OpenApiBrokerResult(Map<String, Object> root, String raw) {
		p_root = root;
		p_raw = raw == null ? "" : raw;
	}

	/**
	 * @return true se il broker ha risposto success=true
	 */
	public boolean isSuccess() {
		// Only a JSON boolean true counts; a string "true" or a number does not make the result
		// successful.
		Boolean b = DaoNestedMapHelper.get(p_root, "success", Boolean.class);
		return b != null && b;
	}

	/**
	 * @return messaggio del broker, "" se assente
	 */
	public String getMessage() {
		// The cast to Object selects the Object overload of getNotNullString, so non-string
		// messages are converted with their text form.
		return DaoString.getNotNullString(DaoNestedMapHelper.get(p_root, "message")).trim();
	}

	/**
	 * @return codice errore del modulo (error:N), 0 se assente
	 */
	public int getErrorCode() {
		return toInt(DaoNestedMapHelper.get(p_root, "error"));
	}

	/**
	 * @return codice HTTP aggiunto dal broker alla risposta
	 */
	public int getHttpStatus() {
		return toInt(DaoNestedMapHelper.get(p_root, "http_status"));
	}

	/**
	 * Campo data come mappa; se data non e' una mappa (lista o scalare) si
	 * riceve una mappa vuota: i chiamanti generici usano getDataList().
	 *
	 * @return data come mappa, mai null
	 */
	public Map<String, Object> getData() {
		Object data = DaoNestedMapHelper.get(p_root, "data");
		if (data instanceof Map) {
			// The returned map is the live map inside the root, so changes by the caller alter
			// this result.
			return (Map<String, Object>) data;
		}
		return new LinkedHashMap<String, Object>();
	}

	/**
	 * data come lista: gli elementi non-mappa vengono scartati.
	 *
	 * @return lista di mappe, mai null (vuota se data non e' una lista)
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getDataList() {
		List<Map<String, Object>> res = new ArrayList<Map<String, Object>>();
		Object data = DaoNestedMapHelper.get(p_root, "data");
		if (data instanceof List) {
			for (Object o : (List<Object>) data) {
				if (o instanceof Map) {
					res.add((Map<String, Object>) o);
				}
			}
		}
		return res;
	}

	/**
	 * Accede a un campo di data per path puntato (es. "entity.id").
	 *
	 * @return valore grezzo del campo
	 */
	public Object getDataField(String path) {
		// The path is appended after "data.", e.g. "entity.id" reads root.data.entity.id through
		// the dotted path resolution of DaoNestedMapHelper.
		return DaoNestedMapHelper.get(p_root, "data." + path);
	}

	/**
	 * @return campo di data come stringa, "" se assente
	 */
	public String getDataString(String path) {
		return DaoString.getNotNullString(getDataField(path)).trim();
	}

	/**
	 * @return l'intera risposta come mappa (accesso a chiavi non previste)
	 */
	public Map<String, Object> getRoot() {
		return p_root;
	}

	/**
	 * @return raw JSON della risposta (per messaggi diagnostici)
	 */
	public String getRaw() {
		return p_raw;
	}

	/**
	 * Numbers are truncated toward zero, e.g. "341.9" gives 341; non-numeric text and absent
	 * values give 0, the same as no error code.
	 */
	private static int toInt(Object o) {
		if (o instanceof Number) {
			return ((Number) o).intValue();
		}
		String s = DaoString.getNotNullString(o).trim();
		if (s.isEmpty()) {
			return 0;
		}
		try {
			return (int) Double.parseDouble(s);
		} catch (NumberFormatException ex) {
			return 0;
		}
	}
}
