/*
 * Maps kit headers in KIT_T. addKit rebuilds a kit with its KIT_C component rows in one call: it
 * removes any existing header and rows for the code, inserts the header again, then inserts one
 * row per list entry.
 */
package it.dao.atlantis.maga.data;

import it.dao.data.DaoData;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

public class MaDaKit extends DaoData {

	public MaDaKit() {
		super();
		setTable("KIT_T");
		setPrimaryKeyFld(new String[] { "KT_CODICE" });
		setSetupFilterField("KT_FILTER");
	}

	/**
	 * Results are combined with &=, so any failed step makes the call return false. For a list of
	 * three entries, KC_RIGA gets 1, 2 and 3.
	 */
	public boolean addKit(String codice, String descr, String note, DaoList dataCorpo) {
		String filtro = "KT_FILTER=? AND KT_CODICE=? ";
		createRecordset();
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("KT_CODICE", codice);
		ht.put("KT_DESCR", descr);
		ht.put("KT_NOTE", note);

		Vector<KeyValue> k = new Vector<KeyValue>();
		k.add(new KeyValue("KT_FILTER", Types.VARCHAR, getSetupFilter()));
		k.add(new KeyValue("KT_CODICE", Types.VARCHAR, codice));

		boolean result = true;

		// When the kit exists, its header and all its component rows are deleted; if either delete
		// fails, nothing is inserted.
		if (recLoad(filtro, k)) {
			result &= recDelete(k);
			DaoQueryDML del = new DaoQueryDML(p_connection, "KIT_C");
			del.addKey(new KeyValue("KC_FILTER", Types.VARCHAR, getSetupFilter()));
			del.addKey(new KeyValue("KC_CODICE", Types.VARCHAR, codice));
			result &= del.executeDelete();
		}

		if (result) {
			// Mode 3 is used because any previous header has just been deleted.
			result &= recSave(ht, filtro, k, 3);
			for (int z = 0; z < dataCorpo.size(); z++) {
				DaoQueryDML insCor;
				try {
					insCor = new DaoQueryDML(p_connection, "KIT_C");
					insCor.addField(new FieldValue("KC_FILTER", Types.VARCHAR, getSetupFilter()));
					insCor.addField(new FieldValue("KC_CODICE", Types.VARCHAR, codice));
					insCor.addField(new FieldValue("KC_RIGA", Types.INTEGER, new Integer(z + 1)));
					String codArt = DaoString.getNotNullString(dataCorpo.getValue(z, "pr_codice"));
					// The article code comes from pr_codice, is cut to 20 characters and trimmed;
					// the variant and note columns are stored empty.
					codArt = DaoString.toMaxLenght(codArt, 20).trim();
					insCor.addField(new FieldValue("KC_CODART", Types.VARCHAR, codArt));
					insCor.addField(new FieldValue("KC_CODVAR1", Types.VARCHAR, ""));
					insCor.addField(new FieldValue("KC_CODVAR2", Types.VARCHAR, ""));
					insCor.addField(new FieldValue("KC_CODVAR3", Types.VARCHAR, ""));
					insCor.addField(new FieldValue("KC_CODVAR4", Types.VARCHAR, ""));
					insCor.addField(new FieldValue("KC_QTA", Types.DOUBLE, DaoNumeric
							.getNotNullNumber(dataCorpo.getValue(z, "ktp_Quantita"), 2)));
					insCor.addField(new FieldValue("KC_NOTE", Types.VARCHAR, ""));
					result &= insCor.executeInsert();
				} catch (Exception e) {
					result = false;
				}
			}
		}

		return result;
	}
}
