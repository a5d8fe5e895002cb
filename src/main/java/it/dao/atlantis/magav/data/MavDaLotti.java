/*
 * Configures the base data class for table ANAG_LOTTO, with the composite key AL_CODART plus
 * AL_CODLOTTO and AL_FILTER as the filter column.
 */
package it.dao.atlantis.magav.data;

import it.dao.data.DaoData;

public class MavDaLotti extends DaoData {

	public MavDaLotti() {
		super();
		setTable("ANAG_LOTTO");
		String[] primaryKeys = {"AL_CODART", "AL_CODLOTTO"};
		setPrimaryKeyFld(primaryKeys);		
		setSetupFilterField("AL_FILTER");
	}

}
