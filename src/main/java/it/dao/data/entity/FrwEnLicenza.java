package it.dao.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

import org.apache.log4j.Logger;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Dati della licenza installata (SYS_LICENCE_T, riga LT_ID = 1): ragione sociale, partita IVA,
 * chiave, scadenza e dati estesi (LT_EXTDATA, oggetto JSON). Legge soltanto: la verifica della
 * licenza e' del programma.
 */
public class FrwEnLicenza extends DaoEntity {

	private static final Logger p_log = Logger.getLogger(FrwEnLicenza.class);

	/** numero della licenza installata */
	public static final int ID_LICENZA = 1;

	public FrwEnLicenza(Connection conn) {
		super(conn);
		init();
	}

	public FrwEnLicenza() {
		super();
		init();
	}

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("LT_ID", Types.INTEGER, Integer.valueOf(ID_LICENZA)));
		setup("SYS_LICENCE_T", "SELECT * FROM SYS_LICENCE_T WHERE LT_ID = [PAR:LT_ID]", v);
	}

	/**
	 * Un valore dei dati estesi della licenza convertito nel tipo indicato; null se la licenza, i
	 * dati estesi o la voce non ci sono.
	 */
	public <T> T getExtendedData(String key, Class<T> type) {
		// An LT_EXTDATA that is empty after trimming gives null without parsing.
		String json = GetFieldString("LT_EXTDATA").trim();
		if (json.equals("")) {
			return null;
		}
		try {
			ObjectMapper mapper = new ObjectMapper();
			// get returns null both when the key is absent and when the JSON is not an object.
			JsonNode node = mapper.readTree(json).get(key);
			if (node == null || node.isNull()) {
				return null;
			}
			// A scalar requested as String gives its text: 12 becomes "12" and true becomes
			// "true".
			if (type == String.class && node.isValueNode()) {
				return type.cast(node.asText());
			}
			return mapper.treeToValue(node, type);
		} catch (Exception e) {
			p_log.error("Dati estesi della licenza: " + e.getMessage());
			return null;
		}
	}
}
