/*
 * Loads an article list header from LISTA_ART_T and extracts its rows. A list flagged as dynamic
 * is rebuilt on each call by running its stored selection through MaPrSelArt; otherwise its fixed
 * lines are read from LISTA_ART_C joined to the article master. Callers get a DaoList either way,
 * though the rows come from different sources.
 */
package it.dao.atlantis.maga.data.entity;

import it.dao.atlantis.maga.proc.MaPrSelArt;
import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoCollectionUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;

public class MaEnListaArticoli  extends DaoEntity  {
    private final String p_codice;
            
    public MaEnListaArticoli(Connection conn, String ditta, String codice) {
        super(conn, ditta); 
        p_codice = codice;
        init();        
    }    
    public MaEnListaArticoli(Connection conn, String codice) {
        super(conn); 
        p_codice = codice;
        init();        
    }    
    public MaEnListaArticoli(String codice) {
        super(); 
        p_codice = codice;
        init();        
    }
    private void init() {
        ArrayList<KeyValue> keyValues = new ArrayList<>();
        keyValues.add(new KeyValue("LA_FILTER",Types.VARCHAR,super.p_setupFilter));
        keyValues.add(new KeyValue("LA_CODICE", Types.VARCHAR, p_codice));
        super.setup("LISTA_ART_T","SELECT * FROM LISTA_ART_T WHERE LA_FILTER = [PAR:LA_FILTER] AND LA_CODICE=[PAR:LA_CODICE]",keyValues);        
    }
    /**
     * Estrae la lista, dinamica da selezione o fissa
     */
    public DaoList Lista () {
        // By default, articles marked as deleted are left out of a fixed list.
        return Lista(false);
    }  
    /**
     * Estrae la lista, dinamica da selezione o fissa
     * @param includiEliminati Include gli articoli marcati come eliminati
     */
    public DaoList Lista (boolean includiEliminati) {
        // Starts empty; each branch replaces it.
        DaoList dl = new DaoList();
        // Only the exact value S makes the list dynamic; null or any other value reads the fixed
        // lines.
        boolean dinamica = DaoString.getNotNullString(super.GetField("LA_DINAMICA")).equals("S");      
        if (dinamica) {
            //prepara la collection della selezione e la processa
            String selData = DaoString.getNotNullString(super.GetField("LA_SELEZIONI"));
            // LA_SELEZIONI stores the selection as a string, which stringToMap turns into the
            // criteria map for MaPrSelArt.
            HashMap<String,Object> mapSel = DaoCollectionUtil.stringToMap(selData);
            // The selection runs on the same connection and company filter as this entity, and
            // includiEliminati does not reach it.
            MaPrSelArt sel = new MaPrSelArt(super.p_connection, super.p_setupFilter);            
            dl = sel.process(mapSel);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT LAC_CODART CODICE,");
            sb.append("AR_PCODE PCODE,");
            sb.append("AR_DESCR DESCR,");
            sb.append("LAC_CODVAR1 VAR1,");
            sb.append("LAC_CODVAR2 VAR2,");
            sb.append("LAC_CODVAR3 VAR3,");
            sb.append("LAC_CODVAR4 VAR4,");
            sb.append("CHK_ART_ANAG ART_CHECK, ");
            sb.append("LAC_QTA QTA, ");
            sb.append("LAC_CODLOTTO LOTTO, ");
            sb.append("LAC_SCADLOTTO SCAD_LOTTO, ");
            //aggiungo i prezzi e le condizioni di recupero da documento
            sb.append("LAC_PREZZO PREZZO, ");
            sb.append("LAC_PREZZZO_DOC USA_PREZZO ");
            sb.append("FROM LISTA_ART_C ART ");
            // The inner join drops list lines whose article has no row in ART_ANAG.
            sb.append("INNER JOIN ART_ANAG ON LAC_FILTER = AR_FILTER AND LAC_CODART = AR_CODICE ");            
            sb.append("WHERE ");
            // COALESCE treats a null AR_ELIMINATO as N, so only articles explicitly marked S are
            // excluded.
            sb.append("LAC_FILTER=[PAR:FILTER] AND LAC_CODLISTA = ? " + (!includiEliminati ? " AND COALESCE(AR_ELIMINATO,'N') != 'S'" : ""));
            DaoQuery dq = new DaoQuery(super.p_connection, sb.toString());
            dq.addParameter(1, super.p_setupFilter);
            dq.addParameter(2, p_codice);           
            dl = dq.getDaoList();            
        }
        return dl;
    }
}
