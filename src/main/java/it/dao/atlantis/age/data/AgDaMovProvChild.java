/*
 * Binds the data layer to the MOV_PROV_C detail rows, keyed by MPC_NUMREG plus MPC_RIGA, numbered
 * and ordered by MPC_RIGA, and linked to the header through MP_NUMREG.
 */
package it.dao.atlantis.age.data;

import it.dao.data.DaoDataChild;

public class AgDaMovProvChild extends DaoDataChild
{
    public AgDaMovProvChild()
    {
        setTable("MOV_PROV_C");
        setPrimaryKeyFld(new String[] { "MPC_NUMREG", "MPC_RIGA" });
        setOrderField(new String[] { "MPC_RIGA" });
        setNumeratorField("MPC_RIGA");
        addLinkField("MP_NUMREG", "MPC_NUMREG");
        setSetupFilterField("MPC_FILTER");
    }
}
