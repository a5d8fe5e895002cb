package it.dao.atlantis.maga.data;

import it.dao.data.DaoDataChild;

/**
 * Default data per variant combination of an article. These rows are deleted together with the
 * parent article.
 */
public class MaDaArticoliData extends DaoDataChild {
	/**
	 * Definizione del <code>DaoDataChild</code> MaDaArticoliData
	 */
	public MaDaArticoliData() {
		super();
		setTable("ART_DATA");
		setPrimaryKeyFld(new String[] { "AD_CODART", "AD_CODVAR1", "AD_CODVAR2", "AD_CODVAR3", "AD_CODVAR4" });
		setOrderField(new String[] {"AD_CODVAR1", "AD_CODVAR2", "AD_CODVAR3", "AD_CODVAR4"});
	    /* Tell the relation table the name of linked field */
	    addLinkField("AR_CODICE","AD_CODART");
	    setSetupFilterField("AD_FILTER");
	}
}
