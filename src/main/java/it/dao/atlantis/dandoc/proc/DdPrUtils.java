/*
 * Reads the DANEA_DOC_PN registry record, parses its RZ_VALORE JSON into a map of named sections,
 * and exposes single settings from the "cod_iva" and "setup" sections. Each public getter calls
 * getImpostazioni afresh, so every call reloads the record and re-parses the JSON, and no state is
 * cached between calls. Most missing settings raise an Exception with an Italian message, while
 * the spese account and default payment code fall back to an empty string.
 */
package it.dao.atlantis.dandoc.proc;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.base.data.entity.BaEnRegistroAz;
import it.dao.util.DaoString;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class DdPrUtils {

	/**
	 * Throws when the DANEA_DOC_PN record does not exist, so every getter below fails before
	 * reading anything if the settings were never saved.
	 */
	private static BaEnRegistroAz getRegistro() throws Exception {
		BaEnRegistroAz enReg = new BaEnRegistroAz("DANEA_DOC_PN");

		if (!enReg.Exists())
			throw new Exception("Impostazioni non trovate");

		return enReg;
	}

	@SuppressWarnings("unchecked")
	public static HashMap<String,LinkedHashMap<String,String>> getImpostazioni() throws Exception {
		BaEnRegistroAz enReg = getRegistro();

		String json = (String) enReg.GetField("RZ_VALORE", "");

		// An empty RZ_VALORE is treated like missing settings and gives the same message as a
		// missing record.
		if (json.equals("")) {
			throw new Exception("Impostazioni non trovate");
		}

		ObjectMapper mapper = new ObjectMapper();
		// Reading into a plain map makes Jackson build one map per JSON object, e.g.
		// {"setup":{"ricavi":"R1"}} gives section "setup" with ricavi mapped to R1; the declared
		// section type comes only from the unchecked cast.
		HashMap<String,LinkedHashMap<String,String>> impostazioni = mapper.readValue(json, HashMap.class);

		return impostazioni;
	}

	/**
	 * Returns the whole "cod_iva" section as read from the JSON, keeping its key order; throws if
	 * the section is absent.
	 */
	public static LinkedHashMap<String, String> getMappaCodiciIva() throws Exception {
		HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioni();
		LinkedHashMap<String,String> codici = impostazioni.get("cod_iva");

		if (codici != null)
			return codici;
		else
			throw new Exception("Not found 'cod_iva'");
	}

	public static String getCausaleRegFatture() throws Exception {
		HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioni();
		LinkedHashMap<String,String> setup = impostazioni.get("setup");

		// Both the section and the key must be present; containsKey also lets a key with a null
		// JSON value through, which then reaches getNotNullString.
		if (setup != null && setup.containsKey("reg_fatt")) {
			return DaoString.getNotNullString(setup.get("reg_fatt"));
		} else {
			throw new Exception("Causale registrazione fatture non impostata");
		}
	}

	public static String getCausaleRegFattureExpIva() throws Exception {
		HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioni();
		LinkedHashMap<String,String> setup = impostazioni.get("setup");

		if (setup != null && setup.containsKey("reg_fatt_expiva")) {
			return DaoString.getNotNullString(setup.get("reg_fatt_expiva"));
		} else {
			throw new Exception("Causale registrazione fatture export iva non impostata");
		}
	}

	public static String getCausaleRegFattureExpEsenz() throws Exception {
		HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioni();
		LinkedHashMap<String,String> setup = impostazioni.get("setup");

		if (setup != null && setup.containsKey("reg_fatt_expese")) {
			return DaoString.getNotNullString(setup.get("reg_fatt_expese"));
		} else {
			throw new Exception("Causale registrazione fatture export esenzione non impostata");
		}
	}

	public static String getCausaleRegNC() throws Exception {
		HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioni();
		LinkedHashMap<String,String> setup = impostazioni.get("setup");

		if (setup != null && setup.containsKey("reg_fatt_nc")) {
			return DaoString.getNotNullString(setup.get("reg_fatt_nc"));
		} else {
			throw new Exception("Causale registrazione note di credito non impostata");
		}
	}

	public static String getCausaleRegND() throws Exception {
		HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioni();
		LinkedHashMap<String,String> setup = impostazioni.get("setup");

		if (setup != null && setup.containsKey("reg_fatt_nd")) {
			return DaoString.getNotNullString(setup.get("reg_fatt_nd"));
		} else {
			throw new Exception("Causale registrazione note di debito non impostata");
		}
	}

	/**
	 * Same pattern as the causale getters: the key is looked up in the "setup" section and its
	 * absence raises an Exception naming the setting.
	 */
	public static String getCodiceNazioneItalia() throws Exception {
		HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioni();
		LinkedHashMap<String,String> setup = impostazioni.get("setup");

		if (setup != null && setup.containsKey("nazione_ita")) {
			return DaoString.getNotNullString(setup.get("nazione_ita"));
		} else {
			throw new Exception("Codice nazione Italia non impostato");
		}
	}

	public static String getCodiceNazioneRSM() throws Exception {
		HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioni();
		LinkedHashMap<String,String> setup = impostazioni.get("setup");

		if (setup != null && setup.containsKey("nazione_rsm")) {
			return DaoString.getNotNullString(setup.get("nazione_rsm"));
		} else {
			throw new Exception("Codice nazione San Marino non impostato");
		}
	}

	public static String getContoRicavi() throws Exception {
		HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioni();
		LinkedHashMap<String,String> setup = impostazioni.get("setup");

		if (setup != null && setup.containsKey("ricavi")) {
			return DaoString.getNotNullString(setup.get("ricavi"));
		} else {
			throw new Exception("Codice conto ricavi non impostato");
		}
	}

	public static String getContoRicaviRSM() throws Exception {
		HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioni();
		LinkedHashMap<String,String> setup = impostazioni.get("setup");

		if (setup != null && setup.containsKey("ricavi_rsm")) {
			return DaoString.getNotNullString(setup.get("ricavi_rsm"));
		} else {
			throw new Exception("Codice conto ricavi San Marino non impostato");
		}
	}

	/**
	 * Unlike the getters above, a missing "spese" key or setup section gives an empty string
	 * instead of an exception; a missing record or empty JSON still throws from getImpostazioni.
	 */
	public static String getContoSpese() throws Exception {
		HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioni();
		LinkedHashMap<String,String> setup = impostazioni.get("setup");

		if (setup != null && setup.containsKey("spese")) {
			return DaoString.getNotNullString(setup.get("spese"));
		} else {
			return "";
		}
	}

	/**
	 * Same empty-string fallback as getContoSpese, for the "pagamento" key.
	 */
	public static String getCodPagamentoDefault() throws Exception {
		HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioni();
		LinkedHashMap<String,String> setup = impostazioni.get("setup");

		if (setup != null && setup.containsKey("pagamento")) {
			return DaoString.getNotNullString(setup.get("pagamento"));
		} else {
			return "";
		}
	}
}
