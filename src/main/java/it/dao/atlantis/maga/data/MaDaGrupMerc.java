/*
 * Maps the merchandise group tree in GRUPPI_MERC. The six level columns form the key, and node
 * flag, code, description and level columns are filtered by GR_FILTER. addGruppo saves a group
 * found by its code, and getNumReparto reads GR_NREPARTO for a code.
 */
package it.dao.atlantis.maga.data;

import it.dao.data.DaoDataML;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

public class MaDaGrupMerc extends DaoDataML {

	public MaDaGrupMerc() {
		super();
		setTable("GRUPPI_MERC");
		setPrimaryKeyFld(new String[] { "GR_LIV1", "GR_LIV2", "GR_LIV3", "GR_LIV4", "GR_LIV5", "GR_LIV6" });
		setSetupFilterField("GR_FILTER");
		setFlagNodeField("GR_NODO");
		setCodeField("GR_CODICE");
		setDescriptionField("GR_DESCR");
		setLevelField("GR_LIVELLO");
	}

	/**
	 * Looks the group up by filter and code, then saves in mode 3 when it is absent and in mode 2
	 * when it exists. The description passes through padr to 30 and trim, so no surrounding blanks
	 * are stored.
	 */
	public boolean addGruppo(String codice, String liv1, String liv2, String liv3, String liv4, String liv5,
			String liv6, String descr) {
		String filtro = "GR_FILTER=? AND GR_CODICE=? ";
		createRecordset();
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("GR_CODICE", codice);
		ht.put("GR_LIV1", liv1);
		ht.put("GR_LIV2", liv2);
		ht.put("GR_LIV3", liv3);
		ht.put("GR_LIV4", liv4);
		ht.put("GR_LIV5", liv5);
		ht.put("GR_LIV6", liv6);
		ht.put("GR_DESCR", DaoString.padr(descr, 30, ' ').trim());

		Vector<KeyValue> k = new Vector<KeyValue>();
		k.add(new KeyValue("GR_FILTER", Types.VARCHAR, getSetupFilter()));
		k.add(new KeyValue("GR_CODICE", Types.VARCHAR, codice));

		boolean result = true;
		if (!recLoad(filtro, k))
			result = recSave(ht, filtro, k, 3);
		else
			result = recSave(ht, filtro, k, 2);

		return result;
	}

	/**
	 * A missing connection or empty filter is taken from the main frame and kept on this object.
	 * It returns 0 when no row matches or the value is null.
	 */
	public Integer getNumReparto(String gruppo) {
		if (p_connection == null) {
			p_connection = DaoSingletonObjectProvider.getJMainFrame().getConnection();
		}
		if (DaoString.getNotNullString(p_setupFilter).equals("")) {
			p_setupFilter = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
		}

		Integer result = 0;
		DaoQuery dq = new DaoQuery(p_connection,
				"SELECT GR_NREPARTO FROM GRUPPI_MERC WHERE GR_FILTER=? AND GR_CODICE=? ");
		dq.addParameter(1, p_setupFilter);
		dq.addParameter(2, gruppo);
		Object[] row = dq.getRow();
		if (row != null) {
			result = (Integer) DaoNumeric.getNotNullNumber(row[0], 0);
		}
		return result;
	}
}
