/*
 * Binds the data layer to the TAB_PROV_C rows linked to TAB_PROV_T through TP_CODTAB. Rows are
 * numbered by TPC_RIGA but listed by TPC_DTATT, then TPC_SCONTO.
 */
package it.dao.atlantis.age.data;

import it.dao.data.DaoDataChild;

public class AgDaTabProvChild extends DaoDataChild
{
    public AgDaTabProvChild()
    {
        setTable("TAB_PROV_C");
        setPrimaryKeyFld(new String[] { "TPC_CODTAB", "TPC_RIGA" });
        setOrderField(new String[] { "TPC_DTATT", "TPC_SCONTO" });
        setNumeratorField("TPC_RIGA");
        addLinkField("TP_CODTAB", "TPC_CODTAB");
        setSetupFilterField("TPC_FILTER");
    }
}
