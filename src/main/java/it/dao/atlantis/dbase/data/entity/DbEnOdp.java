/*
 * Loads one ODP_T header by its OP_NUMODP number within the current filter. Prodotti gives lazy
 * access to its ODP_C rows, and getArticoliProduzione builds a list of the articles on those rows.
 * Each constructor stores the number before init binds it into the select.
 */
package it.dao.atlantis.dbase.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class DbEnOdp extends DaoEntity {

    private final Long p_codice;
    private DbEnOdpProdotti p_prodotti;

    public DbEnOdp(Connection conn, String ditta, Long codice) {
        super(conn, ditta);
        p_codice = codice;
        init();
    }
    
    public DbEnOdp(Connection conn, Long codice) {
        super(conn);
        p_codice = codice;
        init();
    }

    public DbEnOdp(Long codice) {
        p_codice = codice;
        init();
    }

    private void init() 
    {
        ArrayList <KeyValue> v = new ArrayList<KeyValue>();
        v.add(new KeyValue("OP_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("OP_NUMODP", Types.BIGINT, p_codice));
        setup("ODP_T", "SELECT * FROM ODP_T WHERE OP_FILTER = [PAR:OP_FILTER] AND OP_NUMODP = [PAR:OP_NUMODP]", v);
    }
    
    /**
     * Created once from the connection and the number, then the same instance is returned on every
     * later call.
     */
    public DbEnOdpProdotti Prodotti()
    {
        if (p_prodotti==null) p_prodotti=new DbEnOdpProdotti(p_connection,p_codice);
        return p_prodotti;
    }    

    /**
     * Each ODP_C row of this number is joined to ART_ANAG on filter and article code. The result
     * gives the article, OPC_CODVAR1 to 4 as VAR1 to VAR4, the quantity and AR_CODLOTTO under
     * fixed aliases, with PREZZO always 0 and LOTTO always empty. The inner join drops rows whose
     * article has no ART_ANAG record, and rows come back in OPC_RIGA order.
     */
    public DaoList getArticoliProduzione() { 

        StringBuilder sb=new StringBuilder();

        sb.append("SELECT C.OPC_CODART CODART, "
                + "       C.OPC_CODVAR1 VAR1, "
                + "       C.OPC_CODVAR2 VAR2, "
                + "       C.OPC_CODVAR3 VAR3, "
                + "       C.OPC_CODVAR4 VAR4, "
                + "       0 PREZZO, "
                + "       C.OPC_QTA QTA,"  
                + "       A.AR_CODLOTTO TIPOLOTTO, "  
                + "       '' LOTTO " );
        sb.append(" FROM ODP_C C ");  
        sb.append(" INNER JOIN ART_ANAG A ON C.OPC_FILTER = A.AR_FILTER AND C.OPC_CODART = A.AR_CODICE ");  
        sb.append(" WHERE C.OPC_FILTER = ? ");
        sb.append(" AND   C.OPC_NUMODP = ? ");
        sb.append(" ORDER  BY C.OPC_RIGA");          
      
        DaoQuery dq = new DaoQuery(p_connection,sb.toString());
        dq.addParameter(1, p_setupFilter);
        dq.addParameter(2, p_codice);
        return dq.getDaoList();
    }     
}
