/*
 * Maps one FATT_OUT_INCASSI row, selected by filter, DCIN_ESERCIZIO, DCIN_NUMDOC, DCIN_SERIEDOC
 * and DCIN_RIGA, onto DaoEntity. Each constructor stores the key values and then calls init, which
 * binds them as named parameters of the select handed to setup. The three constructors differ only
 * in which superclass constructor supplies the connection and the filter.
 */
package it.dao.atlantis.vend.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

// *********************************************************************************************
//
//                            VeEnFattOutIncassiRiga
//
// *********************************************************************************************
public class VeEnFattOutIncassiRiga extends DaoEntity {
    private final String p_esercizio;
    private final String p_num;
    private final String p_serie;
    private final Integer p_riga;

    public VeEnFattOutIncassiRiga(Connection conn,String ditta, String esercizio, String num, String serie, Integer riga) {
        super(conn, ditta);
        p_esercizio = esercizio;
        p_num = num;
        p_serie = serie;
        p_riga = riga;
        init();
    }
    
    public VeEnFattOutIncassiRiga(Connection conn,String esercizio, String num, String serie, Integer riga) {
        super(conn);
        p_esercizio = esercizio;
        p_num = num;
        p_serie = serie;
        p_riga = riga;
        init();
    }

    public VeEnFattOutIncassiRiga(String esercizio, String num, String serie, Integer riga) {
        p_esercizio = esercizio;
        p_num = num;
        p_serie = serie;
        p_riga = riga;
        init();
    }

    /**
     * Each [PAR:X] placeholder in the SQL has a KeyValue with the same name. The filter is read
     * from p_setupFilter after the superclass constructor has run. The key fields are assigned
     * before init is called, so their values are in place when they are bound.
     */
    private void init() {
        ArrayList<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("DCIN_FILTER", Types.VARCHAR, p_setupFilter));
        params.add(new KeyValue("DCIN_ESERCIZIO", Types.VARCHAR, p_esercizio));
        params.add(new KeyValue("DCIN_NUMDOC", Types.VARCHAR, p_num));
        params.add(new KeyValue("DCIN_SERIEDOC", Types.VARCHAR, p_serie));
        params.add(new KeyValue("DCIN_RIGA", Types.INTEGER, p_riga));
        this.setup("FATT_OUT_INCASSI", "SELECT * FROM FATT_OUT_INCASSI WHERE DCIN_FILTER = [PAR:DCIN_FILTER] AND DCIN_ESERCIZIO = [PAR:DCIN_ESERCIZIO] AND DCIN_NUMDOC = [PAR:DCIN_NUMDOC] AND DCIN_SERIEDOC = [PAR:DCIN_SERIEDOC] AND DCIN_RIGA = [PAR:DCIN_RIGA]", params);
    }
}
