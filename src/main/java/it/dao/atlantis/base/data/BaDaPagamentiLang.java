/*
 * Maps PAGAMENTI_T_LANG, holding one row per payment code and language, linked to the payment
 * header on PG_CODICE and ordered by language code.
 */
package it.dao.atlantis.base.data;

import it.dao.data.DaoDataChild;

public class BaDaPagamentiLang extends DaoDataChild {
    public BaDaPagamentiLang()
    {
        super();
        setTable("PAGAMENTI_T_LANG");
        setPrimaryKeyFld(new String[] {"PL_CODPAG", "PL_CODLINGUA"});
        setOrderField(new String[] { "PL_CODLINGUA"});
        addLinkField("PG_CODICE", "PL_CODPAG");
        setSetupFilterField("PL_FILTER");
    }

}
