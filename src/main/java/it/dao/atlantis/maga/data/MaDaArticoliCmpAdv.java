package it.dao.atlantis.maga.data;

import it.dao.data.DaoDataChild;

/**
 * Child of ART_ANAG linked by ACA_CODART. Rows are keyed per site and URL identifier and filtered
 * by ACA_FILTER.
 */
public class MaDaArticoliCmpAdv extends DaoDataChild {
	/**
	 * Definizione del <code>DaoDataChild</code> MaDaArticoliCmpAdv
	 */
	public MaDaArticoliCmpAdv() {
		super();
		setTable("ART_CMPADV");
		setPrimaryKeyFld(new String[] { "ACA_CODART", "ACA_CODSITO", "ACA_UID_URL" });
		setOrderField(new String[] {"ACA_CODSITO"});
	    /* Tell the relation table the name of linked field */
	    addLinkField("AR_CODICE","ACA_CODART");
	    setSetupFilterField("ACA_FILTER");
	}
}
