package it.dao.atlantis.util;

import it.dao.beans.DaoDbComponent;
import it.dao.beans.DaoMask;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Salva e rimette i valori dei campi di una maschera come testo JSON (oggetto nome colonna ->
 * valore), ad esempio per ripresentare all'utente le ultime scelte fatte.
 */
public class UtMaskUtil {

	/** Formato delle date nel JSON: lo stesso che i campi data accettano in ingresso. */
	private static final String FORMATO_DATA = "yyyy-MM-dd HH:mm:ss";

	private UtMaskUtil() {
	}

	/**
	 * I valori dei campi legati al db della maschera, per nome colonna (i campi senza nome
	 * colonna sono esclusi; le date come "aaaa-mm-gg hh:mm:ss").
	 */
	public static String maskFieldToJson(DaoMask mask) throws JsonProcessingException {
		// Runs before any value is read, so the loop sees the mask after this commit.
		mask.commitDaoEdit();
		// LinkedHashMap keeps the JSON keys in component order; a repeated column name keeps its
		// first position but the last value.
		Map<String, Object> valori = new LinkedHashMap<String, Object>();
		SimpleDateFormat sdf = new SimpleDateFormat(FORMATO_DATA);
		for (JComponent c : mask.getDaoComponents()) {
			// Every component from getDaoComponents must implement DaoDbComponent, or the cast
			// throws ClassCastException.
			DaoDbComponent d = (DaoDbComponent) c;
			String nome = d.getDbFieldName();
			if (nome == null || nome.trim().equals("")) {
				continue;
			}
			Object v = d.getValue();
			// JSON has no date type, so dates travel as text; jsonToMaskField hands them back to
			// setValue as strings.
			if (v instanceof Date) {
				v = sdf.format((Date) v);
			}
			valori.put(nome, v);
		}
		return new ObjectMapper().writeValueAsString(valori);
	}

	/**
	 * Rimette nei campi della maschera i valori del JSON scritto da maskFieldToJson; le colonne
	 * che la maschera non ha sono ignorate, i campi non presenti nel JSON restano come sono.
	 */
	public static void jsonToMaskField(String json, DaoMask mask) throws IOException {
		// Jackson rebuilds numbers as Integer, Long, Double or BigInteger, not always the type
		// that was written.
		Map<String, Object> valori = new ObjectMapper().readValue(json, new TypeReference<LinkedHashMap<String, Object>>() {
		});
		for (Map.Entry<String, Object> e : valori.entrySet()) {
			JComponent c = mask.getDaoComponent(e.getKey());
			if (c != null) {
				((DaoDbComponent) c).setValue(e.getValue());
				((DaoDbComponent) c).setChanged(true);
			}
		}
	}
}
