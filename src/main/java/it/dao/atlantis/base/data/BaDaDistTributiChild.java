/*
 * Maps the lines of DIST_TRIBUTI_C under a DIST_TRIBUTI_T header, linked on the code, keyed by
 * code and line, and numbered by DTC_RIGA.
 */
package it.dao.atlantis.base.data;

import it.dao.data.DaoDataChild;

public class BaDaDistTributiChild extends DaoDataChild {
    public BaDaDistTributiChild() 
    {
        super();
        setTable("DIST_TRIBUTI_C");
        setPrimaryKeyFld(new String[] {"DTC_CODICE","DTC_RIGA"});
        setOrderField(new String[] {"DTC_RIGA"});
        setNumeratorField("DTC_RIGA");
        
        addLinkField("DT_CODICE","DTC_CODICE");
        setSetupFilterField("DTC_FILTER");
    }

}
