/*
 * Configures the base data class for table TIPI_LOTTO, with the single key TL_CODICE and TL_FILTER
 * as the filter column.
 */
package it.dao.atlantis.magav.data;

import it.dao.data.DaoData;

public class MavDaTipiLotto extends DaoData {

	public MavDaTipiLotto() {
		super();
		setTable("TIPI_LOTTO");
		String[] primaryKeys = {"TL_CODICE"};
		setPrimaryKeyFld(primaryKeys);		
		setSetupFilterField("TL_FILTER");
	}

}
