/*
 * Loads one merchandise group row from GRUPPI_MERC by company filter and group code, and adds
 * queries around it: a per-language site entity built on first use, the articles linked to the
 * group, a lookup by import code, and a batch pass that recomputes level and node flags for a
 * whole company. Group codes are dot-separated paths, so a child's code is its parent's code plus
 * a dot and a further segment. Each constructor stores the code before calling init, because init
 * binds it into the keyed select.
 */
package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntityMultilevel;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;

public class MaEnGruppoMerc extends DaoEntityMultilevel  implements DaoCallbackInterface {
    private final String p_codice;
    /**
     * Cached language entity; it stays null until LingueSito first builds it.
     */
    private MaEnGruppiMercLingueSito p_lang;        
    
    public MaEnGruppoMerc(Connection conn, String ditta, String codice) {
        super(conn, ditta); 
        p_codice = codice;
        p_lang = null;
        init();        
    }    
    public MaEnGruppoMerc(Connection conn, String codice) {
        super(conn); 
        p_codice = codice;
        p_lang = null;
        init();        
    }    
    public MaEnGruppoMerc(String codice) {
        p_codice = codice;
        p_lang = null;
        init();        
    }    
    private void init() {
        // Registers this entity as its own callback target; callBack below ignores every event.
        p_implementClass = this;
        ArrayList<KeyValue> keyValues = new ArrayList<>();
        keyValues.add(new KeyValue("GR_FILTER",Types.VARCHAR,super.p_setupFilter));
        keyValues.add(new KeyValue("GR_CODICE", Types.VARCHAR, p_codice));
        // The [PAR:...] placeholders use the same names as the two key values, which take the
        // company filter and the code set before init runs.
        super.setup("GRUPPI_MERC","SELECT * FROM GRUPPI_MERC WHERE GR_FILTER = [PAR:GR_FILTER] AND GR_CODICE = [PAR:GR_CODICE]",keyValues);        
    }
    @Override
    public void callBack(Object source, String eventName) {
        //dummy callback
    }
    /**
     * Built lazily on first call and then reused; it takes the current connection, company and
     * group code.
     */
    public MaEnGruppiMercLingueSito LingueSito() {
        if (p_lang == null)
            p_lang = new MaEnGruppiMercLingueSito(super.p_connection, super.p_setupFilter, p_codice);
        return p_lang;
    }    
    /**
     * Returns the articles whose main group is this code or that are linked to it through
     * ART_GRUPPI, or an empty DaoList when the query gives no result set.
     */
    public DaoList ListaArticoli() {
        DaoList result = new DaoList();
        // The left join yields one row per ART_GRUPPI link, so an article whose AR_CODGRP matches
        // and which has several links would repeat without DISTINCT.
        String sql = "SELECT DISTINCT AR_CODICE, AR_PCODE, AR_DESCR, AR_CODGRP FROM ART_ANAG LEFT OUTER JOIN ART_GRUPPI ON AR_FILTER = AG_FILTER AND AR_CODICE = AG_CODART WHERE AR_FILTER = ? AND (AR_CODGRP = ? OR AG_CODGRP = ? )";
        DaoQuery dq = new DaoQuery(super.p_connection, sql);
        dq.addParameter(1, super.p_setupFilter);
        // The same code is bound twice, once for each side of the OR.
        dq.addParameter(2, p_codice);
        dq.addParameter(3, p_codice);
        ResultSet rs = dq.executeQuery();
        if (rs != null)
            result = new DaoListDb(rs);
        dq.close();
        return result;
    }    
    /**
     * Returns a full entity for the group whose GR_CODIMPORT matches, or null when getRow finds no
     * row.
     */
    public static MaEnGruppoMerc getByCodImport(Connection conn, String ditta, String codImport) {
        DaoQuery dq = new DaoQuery(conn, "SELECT GR_CODICE FROM GRUPPI_MERC WHERE GR_FILTER=? AND GR_CODIMPORT=? ");
        dq.addParameter(1, ditta);
        dq.addParameter(2, codImport);
        Object[] row = dq.getRow();
        if (row != null) {
            String codGrp = DaoString.getNotNullString(row[0]);
            return new MaEnGruppoMerc(conn, ditta, codGrp);
        }   
        return null;
    }
    /**
     * Setta i valori di GR_LIVELLO e GR_NODO per tutti i gruppi merci della ditta
     */
    public static void setFlagNodoLivello (Connection conn, String ditta) throws Exception {
        DaoQuery dq = new DaoQuery(conn, "SELECT GR_CODICE FROM GRUPPI_MERC WHERE GR_FILTER = ? ORDER BY GR_CODICE");
        dq.addParameter(1, ditta);
        DaoList dl = dq.getDaoList();
        int nGrp = dl.size();
        for (int z=0; z<nGrp; z++) {
            String curGrp = DaoString.getNotNullString(dl.getValue(z, 0));
            //calcolo livello dal count dei punti
            int livello = curGrp.split("[\\.]").length;
            DaoQuery dqUpd = new DaoQuery(conn, "UPDATE GRUPPI_MERC SET GR_LIVELLO = ? WHERE GR_FILTER = ? AND GR_CODICE = ? ");
            dqUpd.addParameter(1, new Integer(livello));
            dqUpd.addParameter(2, ditta);
            dqUpd.addParameter(3, curGrp);
            // A false result aborts the loop with an exception; groups already processed are not
            // reverted here.
            if (!dqUpd.executeUpdate(false))
                throw new Exception("Errore su settaggio campo livello su codice " + curGrp);
            //controllo se è nodo o foglia cercando se esiste un gruppo che inizia per il codice + .
            String sql = "UPDATE GRUPPI_MERC M " +
                    "   SET GR_NODO = (CASE WHEN EXISTS (SELECT M2.GR_CODICE FROM GRUPPI_MERC M2 WHERE M2.GR_FILTER = ? AND M2.GR_CODICE LIKE ?) THEN 'S' ELSE 'N' END) " + 
                    " WHERE M.GR_FILTER = ? " +
                    " AND   M.GR_CODICE = ? ";
            dqUpd = new DaoQuery(conn, sql);
            dqUpd.addParameter(1, ditta);
            // The pattern is the code plus a dot and %, so 01.04 becomes a node when 01.04.12
            // exists, but a code such as 01.040 does not count as its child.
            dqUpd.addParameter(2, curGrp + ".%");
            dqUpd.addParameter(3, ditta);
            dqUpd.addParameter(4, curGrp);
            if (!dqUpd.executeUpdate(false))
                throw new Exception("Errore su settaggio campo livello su codice " + curGrp);
        }
    }    
}
