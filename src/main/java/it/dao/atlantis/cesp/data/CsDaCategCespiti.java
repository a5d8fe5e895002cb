package it.dao.atlantis.cesp.data;

import it.dao.data.DaoData;

/**
 * Classe che rappresenta la tabella CESP_CATEG
 */
public class CsDaCategCespiti extends DaoData {

    public CsDaCategCespiti() {
        super();
        setTable("CESP_CATEG");
        // The setup filter column keeps records of different setups apart; CC_CODICE alone is the
        // key within one filter.
        setPrimaryKeyFld(new String[]{"CC_CODICE"});
        setSetupFilterField("CC_FILTER");
    } // costruttore
} // classe: CsDaCategCespiti
