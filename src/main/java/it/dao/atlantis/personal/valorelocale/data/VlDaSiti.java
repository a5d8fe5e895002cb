/*
 * Data access object bound to table VALLOC_PORTALE, keyed by VL_CODICE and filtered by VL_FILTER.
 */
package it.dao.atlantis.personal.valorelocale.data;

import it.dao.data.DaoData;

public class VlDaSiti extends DaoData {
    public VlDaSiti() {
        setTable("VALLOC_PORTALE");
        setPrimaryKeyFld(new String[]{"VL_CODICE"});
        setSetupFilterField("VL_FILTER");
    }
}
