/*
 * Maps one CAU_MONO row onto a DaoEntity, keyed by setup filter and a string code, and offers a
 * static search that returns every matching entity. The search selects codes for one company
 * filter, optionally narrowed by goods type and VAT code. It then builds a full entity for each
 * code found.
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
 * Classe di istanziazione degli oggetti BaEnCauMono (Causali movimenti di magazzino)
 *
 */
public class BaEnCauMono extends DaoEntity { 

    private final String p_codice;

    public BaEnCauMono(Connection conn, String setupFilter, String codice){
        super (conn, setupFilter);
        p_codice = codice;
        init();
    }
    
    public BaEnCauMono(Connection conn, String codice){
        super (conn);
        p_codice = codice;
        init();
    }
    
    public BaEnCauMono(String codice){
        super ();
        p_codice = codice;
        init();
    }
    
    private void init() {
        ArrayList<KeyValue> t_parameters = new ArrayList();
        t_parameters.add(new KeyValue("MO_FILTER", Types.VARCHAR, p_setupFilter));
        t_parameters.add(new KeyValue("MO_CODICE", Types.VARCHAR, p_codice));
        this.setup("CAU_MONO", "SELECT * FROM CAU_MONO WHERE MO_FILTER = [PAR:MO_FILTER] AND MO_CODICE = [PAR:MO_CODICE]", t_parameters);
    }
    
    public static ArrayList<BaEnCauMono> getByTipoMerceCodIva(Connection conn, String codDitta, String codTipMerce, String codIva) {
        ArrayList<BaEnCauMono> t_result = new ArrayList();
        String t_sql = "SELECT MO_CODICE FROM CAU_MONO WHERE MO_FILTER = [PAR:DITTA]";
        // A null argument drops its condition; e.g. goods type "A" with a null VAT code adds only
        // the MO_TIPMERCE clause.
        if(codTipMerce!=null) {
            t_sql += " AND MO_TIPMERCE = [PAR:TIPO_MERCE]";
        }
        if(codIva!=null) {
            t_sql += " AND MO_CODIVA = [PAR:COD_IVA]";
        }
        DaoQuery t_dq = new DaoQuery(conn, t_sql);
        // Parameters are added under the same null checks as the clauses, so each placeholder in
        // the SQL has exactly one bound value.
        t_dq.addParameter("DITTA", codDitta, Types.VARCHAR);
        if(codTipMerce!=null) {
            t_dq.addParameter("TIPO_MERCE", codTipMerce, Types.VARCHAR);
        }
        if(codIva!=null) {
            t_dq.addParameter("COD_IVA", codIva, Types.VARCHAR);
        }
        DaoList t_dl = t_dq.getDaoList();
        if(t_dl.size()>0) {
            for(int i=0; i<t_dl.size(); i++) {
                // Column 0 is MO_CODICE, and codDitta becomes each entity's setup filter, so every
                // result is set up with its own keyed select; no rows give an empty list.
                t_result.add(new BaEnCauMono(conn, codDitta, DaoString.getNotNullString(t_dl.getValue(i, 0))));
            }
        }
        return t_result;
    }
}
