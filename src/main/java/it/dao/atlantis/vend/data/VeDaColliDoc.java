/*
 * Binds a data object to table COLLI_DOC, keyed by document type, number, series and year, with
 * COL_FILTER as setup filter.
 */
package it.dao.atlantis.vend.data;

import it.dao.data.DaoData;

public class VeDaColliDoc extends DaoData {

	public VeDaColliDoc() {
		super();
		setTable("COLLI_DOC");
		setPrimaryKeyFld(new String[] { "COL_TIPODOC", "COL_NUMDOC", "COL_SERIEDOC", "COL_ESERCIZIO" });
		setSetupFilterField("COL_FILTER");
	}
}
