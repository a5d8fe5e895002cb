package it.dao.atlantis.dbase.data;

import it.dao.data.DaoData;

/**
 * Tipi ordini di produzione (TIPI_ODP), per codice entro la ditta (TO_FILTER).
 */
public class DbDaTipiOdp extends DaoData {

	public DbDaTipiOdp() {
		setTable("TIPI_ODP");
		// TO_CODICE is the whole key; TO_FILTER splits rows by setup.
		setPrimaryKeyFld(new String[] { "TO_CODICE" });
		setSetupFilterField("TO_FILTER");
	}
}
