package it.dao.atlantis.maga.data;

import it.dao.data.DaoDataChild;

/**
 * Detail rows per variant combination of an article. They are linked on AT_CODART and deleted with
 * the parent article.
 */
public class MaDaArticoliDett extends DaoDataChild {
	/**
	 * Definizione del <code>DaoDataChild</code> MaDaArticoliDett
	 */
	public MaDaArticoliDett() {
		super();
		setTable("ART_DETT");
		setPrimaryKeyFld(new String[] { "AT_CODART", "AT_CODVAR1", "AT_CODVAR2", "AT_CODVAR3", "AT_CODVAR4" });
		setOrderField(new String[] {"AT_CODVAR1", "AT_CODVAR2", "AT_CODVAR3", "AT_CODVAR4"});
	    /* Tell the relation table the name of linked field */
	    addLinkField("AR_CODICE","AT_CODART");
	    setSetupFilterField("AT_FILTER");
	}
}
