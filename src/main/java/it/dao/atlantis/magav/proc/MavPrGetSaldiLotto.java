/*
 * Sums a lot's stock in one depot from the lot balance table, both as a total and net of the
 * reserved quantity. The constructor fixes company, article, lot and up to four variant codes.
 * calcola then runs the query for a given depot and stores both sums, which the two getters return
 * until the next call. The same instance can be reused for several depots by calling calcola
 * again.
 */
package it.dao.atlantis.magav.proc;

import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;

/**
 * Restituisce le esistenze, attuale e netto da riservato, per le varie possibili combinazioni di lotto/variante
 */


public class MavPrGetSaldiLotto {
    private Connection p_conn       = null;
    private String p_ditta          = "";
    private String p_codArt         = "";
    private String p_codLotto       = "";
    private String p_v1             = "";
    private String p_v2             = "";
    private String p_v3             = "";
    private String p_v4             = "";
    private String p_deposito       = "";
    private BigDecimal p_esistenza       = new BigDecimal("0");
    private BigDecimal p_esistenzaNetta  = new BigDecimal("0");
    
    // ---------------------------------------------------------------------------------
    
    public MavPrGetSaldiLotto( 
                                    Connection  conn, 
                                    String      ditta, 
                                    String      articolo, 
                                    String      codLotto,
                                    String      v1,
                                    String      v2,
                                    String      v3,
                                    String      v4
                                    ) {
        p_conn = conn;
        p_ditta = ditta;
        p_codArt = articolo;
        p_codLotto = codLotto;
        p_v1 = v1;
        p_v2 = v2;
        p_v3 = v3;
        p_v4 = v4;
    }
    
    /**
     * Both results are reset to zero first, so a missing result set leaves zeros rather than the
     * previous depot's values.
     */
    public void calcola(String deposito) {
        p_deposito = deposito;
        p_esistenza       = new BigDecimal("0");
        p_esistenzaNetta  = new BigDecimal("0");

        // An empty variant code adds no filter, so balances for every value of that variant are
        // summed; with only v1 given, rows that differ in variants 2 to 4 all count. With initial
        // stock 10, current stock 5 and reserved 3, ESISTENZA is 15 and ESISTNETTA is 12.
        String sql = ""
            + "SELECT SUM(SL_ESISTINI+SL_ESISTATT) ESISTENZA, SUM(SL_ESISTINI+SL_ESISTATT-SL_RISERV) ESISTNETTA "
            + "FROM SALDI_LOTTO WHERE SL_FILTER=[PAR:DITTA] AND SL_CODDEP=[PAR:DEPOSITO] AND "
            + "SL_CODART=[PAR:ARTICOLO] AND SL_CODLOTTO=[PAR:LOTTO] "
            + (p_v1.equals("") ? "" : " AND SL_CODVAR1=[PAR:VAR1] ")
            + (p_v2.equals("") ? "" : " AND SL_CODVAR2=[PAR:VAR2] ")
            + (p_v3.equals("") ? "" : " AND SL_CODVAR3=[PAR:VAR3] ")
            + (p_v4.equals("") ? "" : " AND SL_CODVAR4=[PAR:VAR4] ")
            + "";
        
        DaoQuery dq = new DaoQuery( p_conn, sql );
        
        // All eight named parameters are bound, even when a variant placeholder was left out of
        // the SQL.
        dq.addParameter("DITTA", p_ditta,Types.VARCHAR);
        dq.addParameter("DEPOSITO", p_deposito,Types.VARCHAR);
        dq.addParameter("ARTICOLO", p_codArt,Types.VARCHAR);
        dq.addParameter("LOTTO", p_codLotto,Types.VARCHAR);
        dq.addParameter("VAR1", p_v1,Types.VARCHAR);
        dq.addParameter("VAR2", p_v2,Types.VARCHAR);
        dq.addParameter("VAR3", p_v3,Types.VARCHAR);
        dq.addParameter("VAR4", p_v4,Types.VARCHAR);
        
        ResultSet rs = dq.executeQuery();
        if (rs != null ) {
            DaoList dl = new DaoListDb(rs);
            // The aggregate query returns a single row, read at index 0. A SUM over no matching
            // rows is NULL in SQL, and it passes through getNotNullNumber before the cast.
            p_esistenza = (BigDecimal) DaoNumeric.getNotNullNumber( dl.getValue(0, "ESISTENZA"), 3 );
            p_esistenzaNetta = (BigDecimal) DaoNumeric.getNotNullNumber( dl.getValue(0, "ESISTNETTA"), 3 );
        }
        dq.close();
    }
    
    public BigDecimal getEsistenza() {
        return p_esistenza;
    }
    
    public BigDecimal getEsistenzaNetta() {
        return p_esistenzaNetta;
    }
    
}
