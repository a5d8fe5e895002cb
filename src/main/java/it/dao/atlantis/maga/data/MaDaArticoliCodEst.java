package it.dao.atlantis.maga.data;

import it.dao.data.DaoDataChild;

/**
 * External codes per article variant and per AS_CODSOGG. These rows are also removed when the
 * parent article is deleted.
 */
public class MaDaArticoliCodEst extends DaoDataChild {
	/**
	 * Definizione del <code>DaoDataChild</code> MaDaArticoliCodEst
	 */
	public MaDaArticoliCodEst() {
		super();
		setTable("ART_CODEST");
		setPrimaryKeyFld(new String[] { "AS_CODART", "AS_CODVAR1", "AS_CODVAR2", "AS_CODVAR3", "AS_CODVAR4", "AS_CODSOGG" });
		setOrderField(new String[] {"AS_CODSOGG", "AS_CODVAR1", "AS_CODVAR2", "AS_CODVAR3", "AS_CODVAR4"});
	    /* Tell the relation table the name of linked field */
	    addLinkField("AR_CODICE","AS_CODART");
	    setSetupFilterField("AS_FILTER");
	}
}
