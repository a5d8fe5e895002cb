/*
 * Configures ODP_C as a child of ODP_T, linked from OP_NUMODP to OPC_NUMODP, with a three-part
 * key, rows numbered and ordered by OPC_RIGA, and filter field OPC_FILTER.
 */
package it.dao.atlantis.dbase.data;

import it.dao.data.DaoDataChild;

public class DbDaOdpChild extends DaoDataChild {

    public DbDaOdpChild() 
    {
        setTable("ODP_C");
        setPrimaryKeyFld(new String[]{"OPC_NUMODP","OPC_ESERCIZIO","OPC_RIGA"});
        setOrderField(new String[]{"OPC_RIGA"});
        setNumeratorField("OPC_RIGA");
        addLinkField("OP_NUMODP", "OPC_NUMODP");
        setSetupFilterField("OPC_FILTER");
    }
    
}
