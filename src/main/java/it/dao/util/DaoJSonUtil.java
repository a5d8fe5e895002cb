package it.dao.util;

import java.io.IOException;
import java.util.List;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

/**
 * Conversioni JSON con Jackson: oggetti e liste da e verso testo. Le proprieta' JSON che la
 * classe di destinazione non ha sono ignorate.
 */
public class DaoJSonUtil {

	/**
	 * One configured mapper is shared by all calls. Ignoring unknown properties lets JSON with
	 * extra fields still load.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private DaoJSonUtil() {
	}

	/** true se il testo e' JSON valido (oggetto, array o valore). */
	public static boolean isJSONValid(String json) {
		// Blank text is reported invalid without being parsed.
		if (json == null || json.trim().isEmpty())
			return false;
		try {
			MAPPER.readTree(json);
			return true;
		} catch (IOException ex) {
			return false;
		}
	}

	/** L'oggetto come testo JSON compatto. */
	public static String serializeAsJsonString(Object o) throws JsonProcessingException {
		return serializeAsJsonString(o, false);
	}

	/** L'oggetto come testo JSON, indentato con formatta=true. */
	public static String serializeAsJsonString(Object o, boolean formatta) throws JsonProcessingException {
		// writer(INDENT_OUTPUT) makes a separate writer, so the shared mapper stays compact.
		return formatta ? MAPPER.writer(SerializationFeature.INDENT_OUTPUT).writeValueAsString(o) : MAPPER.writeValueAsString(o);
	}

	/** L'oggetto della classe indicata letto dal testo JSON. */
	public static <T> T jsonStringToObject(String json, Class<T> classe) throws JsonProcessingException {
		return MAPPER.readValue(json, classe);
	}

	/** La lista di oggetti della classe indicata letta da un array JSON. */
	public static <T> List<T> jsonStringToObjectArray(String json, Class<T> classe) throws JsonProcessingException {
		// Because List<T> loses T at runtime, the element class is passed through a collection
		// type.
		return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, classe));
	}
}
