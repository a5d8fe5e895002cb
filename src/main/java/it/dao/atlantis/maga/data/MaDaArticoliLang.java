package it.dao.atlantis.maga.data;

import it.dao.data.DaoDataChild;

/**
 * Per-language rows of an article, one per AL_CODLINGUA. They are deleted together with the parent
 * article.
 */
public class MaDaArticoliLang extends DaoDataChild {
	/**
	 * Definizione del <code>DaoDataChild</code> MaDaArticoliLang
	 */
	public MaDaArticoliLang() {
		super();
		setTable("ART_ANAG_WLANG");
		setPrimaryKeyFld(new String[] { "AL_CODART", "AL_CODLINGUA" });
		setOrderField(new String[] {"AL_CODLINGUA"});
	    /* Tell the relation table the name of linked field */
	    addLinkField("AR_CODICE","AL_CODART");
	    setSetupFilterField("AL_FILTER");
	}
}
