package it.dao.atlantis.maga.data;

import it.dao.data.DaoDataChild;

/**
 * Definizione del <code>DaoDataChild</code> MaDaArticoliUm
 */
public class MaDaArticoliUm extends DaoDataChild {
	/**
	 * Extra units of measure per article. The link column is AU_CODICE, which is also used by
	 * getListaUM.
	 */
	public MaDaArticoliUm() {
		super();
		setTable("ART_UM");
		setPrimaryKeyFld(new String[] { "AU_CODICE", "AU_UM" });
		setOrderField(new String[] {"AU_UM"});
	    /* Tell the relation table the name of linked field */
	    addLinkField("AR_CODICE","AU_CODICE");
	    setSetupFilterField("AU_FILTER");
	}
}
