/*
 * Maps DEPOSITI as a multi-level tree through DaoDataML, keyed by four level columns and scoped by
 * DP_FILTER. The node flag, code, description and level columns are declared to the superclass.
 * The two helpers read one deposit by code and list deposit codes for a company.
 */
package it.dao.atlantis.maga.data;

import it.dao.data.DaoDataML;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;

public class MaDaDepositi extends DaoDataML {

	public MaDaDepositi() {
		super();
		setTable("DEPOSITI");
		setPrimaryKeyFld(new String[] { "DP_LIV1", "DP_LIV2", "DP_LIV3", "DP_LIV4", });
        setSetupFilterField("DP_FILTER");
        setFlagNodeField("DP_NODO");
        setCodeField("DP_CODICE");
        setDescriptionField("DP_DESCR");
        setLevelField("DP_LIVELLO");
	}
	
	/**
	 * Looks up by DP_CODICE within the given company code rather than this instance's setup
	 * filter.
	 */
	public Hashtable<String, Object> getDeposito(String ditta, String id) {
		DaoQuery dq = new DaoQuery(p_connection, "SELECT * FROM " + "DEPOSITI" + " WHERE DP_FILTER=? AND DP_CODICE=? ");
		dq.addParameter(1, ditta);
		dq.addParameter(2, id);
		return dq.getRowHasHashtable();
	}
	
	/**
	 * Lists only rows whose node flag DP_NODO is 'N'. Values are cast to String as read, and a
	 * null result set yields an empty list.
	 */
	public ArrayList<String> getDepositiList(String ditta) {
		ArrayList<String> result = new ArrayList<String>();
		DaoQuery dq = new DaoQuery(p_connection, "SELECT DP_CODICE FROM DEPOSITI WHERE DP_FILTER=? AND DP_NODO='N'");
		dq.addParameter(1, ditta);
		ResultSet rs = dq.executeQuery();
		if (rs != null) {
			DaoList dl = new DaoListDb(rs);
			for (int z = 0; z < dl.size(); z++) {
				result.add((String) dl.getValue(z, 0));
			}
		}
		dq.close();
		return result;
	}
}
