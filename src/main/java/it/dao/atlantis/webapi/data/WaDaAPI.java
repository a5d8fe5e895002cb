/*
 * Binds the DaoData base to the WEB_API table, keyed on WS_CODICE and filtered per WS_FILTER.
 */
package it.dao.atlantis.webapi.data;

import it.dao.data.DaoData;

public class WaDaAPI extends DaoData {

	public WaDaAPI()  {
		super();
		
		setTable("WEB_API");
		setPrimaryKeyFld(new String[] {"WS_CODICE"});
		setSetupFilterField("WS_FILTER");
	}
	
}
