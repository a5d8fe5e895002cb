package it.dao.atlantis.cesp.data;

import it.dao.data.DaoData;

/**
 * Classe che rappresenta la tabella CESP_MOV_T
 */
public class CsDaMovim extends DaoData {

    public CsDaMovim() {
        super();
        setTable("CESP_MOV_T");
        // The primary key is made of the progressive number and the fiscal year together, so the
        // same number can repeat across years.
        setPrimaryKeyFld(new String[]{"CMT_PROGR", "CMT_ESERCIZIO"});
        setSetupFilterField("CMT_FILTER");
    } // costruttore
} // classe: CsDaMovim
