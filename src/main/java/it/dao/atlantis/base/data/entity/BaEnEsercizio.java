/*
 * Maps a single fiscal-year row of ESERCIZI by code and offers static lookups on the same table.
 * The lookups match a date against the ES_DTINI to ES_DTFIN range, pick the row with the latest
 * end date, or list codes by start date. getEsercizioPrecedente builds on getLista. Every query
 * filters on ES_FILTER, which comes from ditta in the static methods and from the inherited
 * p_setupFilter in the entity.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoArray;
import it.dao.util.DaoList;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnEsercizio extends DaoEntity {
    
    private final String p_codice;
    
    public BaEnEsercizio(Connection conn, String codice) {
        super(conn);
        p_codice = codice;
        init();
    }
    
    public BaEnEsercizio(Connection conn, String ditta, String codice) {
        super(conn, ditta);
        p_codice = codice;
        init();
    }
    
    public BaEnEsercizio(String codice) {
        super();
        p_codice = codice;
        init();		
    }

    private void init () {
        ArrayList<KeyValue> v = new ArrayList<KeyValue>();
        v.add(new KeyValue("ES_FILTER" ,Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("ES_CODICE", Types.VARCHAR, p_codice));
        setup("ESERCIZI", 
                "SELECT * " +
                "FROM ESERCIZI " +
                "WHERE " +
                "ES_FILTER = [PAR:ES_FILTER] AND " +
                "ES_CODICE = [PAR:ES_CODICE]", 
                v
        );			
    }

    /**
     * Returns defValue when no year contains date. With validValues, it returns the first row
     * whose code is in that array, or still defValue if none is. Without validValues, it returns
     * the first row the database gives back, since the query has no ORDER BY.
     */
    public static String getEsercizioByDate(Connection conn, String ditta, java.util.Date date, String defValue, String[] validValues) {
        String result = defValue, curValue;
        DaoQuery dq = new DaoQuery(conn,"SELECT ES_CODICE FROM ESERCIZI WHERE ? BETWEEN ES_DTINI AND ES_DTFIN AND ES_FILTER = ? ");
        dq.addParameter(1, date);
        dq.addParameter(2, ditta);
        DaoList dl = dq.getDaoList();
        if (dl.size() > 0) {
            if (validValues != null) {
                // Controllo filtro
                for (int z=0; z<dl.size(); z++) {
                    curValue = DaoString.getNotNullString(dl.getValue(z, 0));
                    if (DaoArray.findInArray(validValues, curValue) != -1) {
                        result = curValue;
                        break;
                    }
                }			
            }  else {
                // Il primo trovato
                result = DaoString.getNotNullString(dl.getValue(0, 0));			
            }
        } 
        return result;
    }
    
    /**
     * defValue, trimmed and kept only if not blank, always comes first. With validValues, at most
     * one more code follows (the first match), so the result has at most two entries and may
     * repeat defValue. Without validValues, every matching code is appended.
     */
    public static String[] getEserciziByDate(Connection conn, String ditta, java.util.Date date, String defValue, String[] validValues) {
        ArrayList<String> result = new ArrayList<String>();
        String curValue;
        defValue = DaoString.getNotNullString(defValue).trim();
        if (defValue.length() > 0) result.add(defValue);
        DaoQuery dq = new DaoQuery(conn,"SELECT ES_CODICE FROM ESERCIZI WHERE ? BETWEEN ES_DTINI AND ES_DTFIN AND ES_FILTER = ? ");
        dq.addParameter(1, date);
        dq.addParameter(2, ditta);
        DaoList dl = dq.getDaoList();
        if (dl.size() > 0) {
            if (validValues != null) {
                // Controllo filtro
                for (int z=0; z<dl.size(); z++) {
                    curValue = DaoString.getNotNullString(dl.getValue(z, 0));
                    if (DaoArray.findInArray(validValues, curValue) != -1) {
                        result.add(curValue);
                        break;
                    }
                }			
            }  else {
                // Li recupero tutti
                for (int z=0; z<dl.size(); z++) {
                    result.add(DaoString.getNotNullString(dl.getValue(z, 0)));
                }
            }
        } 
        return result.toArray(new String[0]);
    }
    
    
    /**
     * Returns the code of the year with the latest ES_DTFIN, or null when ditta has no years at
     * all.
     */
    public static String getLastEsercizio(Connection conn, String ditta) {
        DaoQuery dq = new DaoQuery(conn,"SELECT ES_CODICE FROM ESERCIZI WHERE ES_FILTER = ? ORDER BY ES_DTFIN DESC FETCH FIRST ROW ONLY");
        dq.addParameter(1, ditta);
        Object[] row = dq.getRow();
        return row != null ? DaoString.getNotNullString(row[0]) : null;
    }
    
    
    public static ArrayList<String> getLista(Connection conn, String ditta) {
        DaoQuery dq = new DaoQuery(conn,"SELECT ES_CODICE FROM ESERCIZI WHERE ES_FILTER = ? ORDER BY ES_DTINI");
        dq.addParameter(1, ditta);
        DaoList dl = dq.getDaoList();
        ArrayList<String> lista = new ArrayList<String>();
        int nRow = dl.size();
        for(int z=0; z<nRow; z++) {
            lista.add(DaoString.getNotNullString(dl.getValue(z, 0)));
        }
        return lista;
    }
    
    
    /**
     * Walks the codes in start-date order, remembering the one seen before each step. With codes
     * A, B, C: esercizio C gives B, A gives "", and a code not in the list gives C, the last one.
     */
    public static String getEsercizioPrecedente(Connection conn, String ditta, String esercizio) {
        ArrayList<String> lista = getLista(conn, ditta);
        String esePrec = "";
        for(String curEse: lista) {
            if (curEse.equals(esercizio)) {
                break;
            } else {
                esePrec = curEse;
            }
        }
        return esePrec;
    }
    
}
