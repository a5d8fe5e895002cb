/*
 * Child data object for COLLI_DOC_C rows, numbered and ordered by COLD_RIGA and joined to the
 * COLLI_DOC master through four link fields.
 */
package it.dao.atlantis.vend.data;

import it.dao.data.DaoDataChild;

public class VeDaColliDocCorpo extends DaoDataChild {
	public VeDaColliDocCorpo() {
		super();
		setTable("COLLI_DOC_C");
		setPrimaryKeyFld(new String[] { "COLD_TIPODOC", "COLD_NUMDOC", "COLD_SERIEDOC", "COLD_ESERCIZIO", "COLD_RIGA" });
		setOrderField(new String[] { "COLD_RIGA" });
		setNumeratorField("COLD_RIGA");
		// Each link pairs a master key column with the child column it fills, so child rows take
		// the master's type, number, series and year.
		addLinkField("COL_TIPODOC", "COLD_TIPODOC");
		addLinkField("COL_NUMDOC", "COLD_NUMDOC");
		addLinkField("COL_SERIEDOC", "COLD_SERIEDOC");
		addLinkField("COL_ESERCIZIO", "COLD_ESERCIZIO");
		setSetupFilterField("COLD_FILTER");
	}
}
