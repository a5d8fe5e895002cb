/*
 * Maps table CANTIERI_PREST as a child of CANTIERI, keyed by CAP_CODCANT plus CAP_RIGA and ordered
 * by CAP_DATA.
 */
package it.dao.atlantis.lav.data;

import it.dao.data.DaoDataChild;

public class LaDaPrestazioniCantiere extends DaoDataChild {

    /** Creates a new instance of LaDaPrestazioniCantiere */
    public LaDaPrestazioniCantiere() {
        setTable("CANTIERI_PREST");
        setPrimaryKeyFld(new String[]{"CAP_CODCANT", "CAP_RIGA"});
        setOrderField(new String[]{"CAP_DATA"});
        setNumeratorField("CAP_RIGA");
        // Pairs parent column CA_CODICE with child column CAP_CODCANT, the first key part.
        addLinkField("CA_CODICE", "CAP_CODCANT");
        setSetupFilterField("CAP_FILTER");
    }
}
