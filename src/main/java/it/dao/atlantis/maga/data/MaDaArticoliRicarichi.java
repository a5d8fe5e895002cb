package it.dao.atlantis.maga.data;

import it.dao.data.DaoDataChild;

/**
 * Backed by ART_PRZ, one row per variant combination. These rows are cleared when the parent
 * article is deleted.
 */
public class MaDaArticoliRicarichi extends DaoDataChild {
	/**
	 * Definizione del <code>DaoDataChild</code> MaDaArticoliRicarichi
	 */
	public MaDaArticoliRicarichi() {
		super();
		setTable("ART_PRZ");
		setPrimaryKeyFld(new String[] { "AP_CODART", "AP_CODVAR1", "AP_CODVAR2", "AP_CODVAR3", "AP_CODVAR4" });
		setOrderField(new String[] {"AP_CODVAR1", "AP_CODVAR2", "AP_CODVAR3", "AP_CODVAR4"});
	    /* Tell the relation table the name of linked field */
	    addLinkField("AR_CODICE","AP_CODART");
	    setSetupFilterField("AP_FILTER");
	}
}
