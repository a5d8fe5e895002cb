/*
 * Maps one AZIENDE row onto a DaoEntity, selected by company code alone with no filter column. It
 * also adds two helpers: one formats the loaded row's address fields into a single line, the other
 * lists every company code in the table. The no-argument constructor uses the inherited setup
 * filter as the company code.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Classe di istanziazione degli oggetti BaEnAzienda (Aziende)
 *
 */
public class BaEnAzienda extends DaoEntity { 

    private final String p_codice;

    public BaEnAzienda(Connection conn, String codice){
        super (conn);
        p_codice = codice;
        init();
    }
    
    public BaEnAzienda(String codice){
        super ();
        p_codice = codice;
        init();
    }

    public BaEnAzienda(){
        super ();
        // p_setupFilter is set by super(), so it is available here as the key.
        p_codice = p_setupFilter;
        init();
    }
    
    private void init() {
        ArrayList<KeyValue> t_parameters = new ArrayList();
        t_parameters.add(new KeyValue("AZ_CODICE", Types.VARCHAR, p_codice));
        this.setup("AZIENDE", "SELECT * FROM AZIENDE WHERE AZ_CODICE = [PAR:AZ_CODICE]", t_parameters);
    }
    
    /**
     * Starts from AZ_INDIR and appends each non-empty part after " - " in the order CAP, city,
     * province, state; e.g. address "Via Roma 1", CAP "00100", city "Roma", empty province and
     * state "IT" give "Via Roma 1 - 00100 - Roma - IT".
     */
    public String getIndirizzoCompleto() {
        String t_result = "";
        
        t_result = DaoString.getNotNullString(this.GetField("AZ_INDIR"));
        
        if(!DaoString.getNotNullString(this.GetField("AZ_CAP")).equals("")) {
            t_result += " - " + DaoString.getNotNullString(this.GetField("AZ_CAP"));
        }
        if(!DaoString.getNotNullString(this.GetField("AZ_CITTA")).equals("")) {
            t_result += " - " + DaoString.getNotNullString(this.GetField("AZ_CITTA"));
        }
        if(!DaoString.getNotNullString(this.GetField("AZ_PROV")).equals("")) {
            t_result += " - " + DaoString.getNotNullString(this.GetField("AZ_PROV"));
        }
        if(!DaoString.getNotNullString(this.GetField("AZ_STATO")).equals("")) {
            t_result += " - " + DaoString.getNotNullString(this.GetField("AZ_STATO"));
        }
        
        return t_result;
    }

    // Restituisce l'elenco di codici aziende presenti 
    public static ArrayList<String> getElencoCodiciAziende(Connection conn) {
        // Codes come back sorted by the query and trimmed of surrounding spaces; an empty table
        // gives an empty list.
        ArrayList<String> t_result = new ArrayList();
        DaoQuery t_dq = new DaoQuery(conn, "SELECT AZ_CODICE FROM AZIENDE ORDER BY AZ_CODICE");
        DaoList t_dl = t_dq.getDaoList();
        for(int i=0; i<t_dl.size(); i++) {
            t_result.add(t_dl.getStringValue(i, "AZ_CODICE").trim());
        }
        return t_result;
    }
    
}
