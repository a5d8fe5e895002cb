package it.dao.atlantis.maga.data;

import it.dao.data.DaoDataChild;

/**
 * Group memberships of an article, one row per group code. They are removed when the parent
 * article is deleted.
 */
public class MaDaArticoliGruppi extends DaoDataChild {
	/**
	 * Definizione del <code>DaoDataChild</code> MaDaArticoliGruppi
	 */
	public MaDaArticoliGruppi() {
		super();
		setTable("ART_GRUPPI");
		setPrimaryKeyFld(new String[] { "AG_CODART", "AG_CODGRP" });
		setOrderField(new String[] {"AG_CODGRP"});
	    /* Tell the relation table the name of linked field */
	    addLinkField("AR_CODICE","AG_CODART");
	    setSetupFilterField("AG_FILTER");
	}
}
