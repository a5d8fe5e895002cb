/*
 * Copies each article's standard cost, stored in ART_COSTI under the code "STD", into the rows of
 * a given inventory. The join keeps only movement combinations that have a STD cost row, because
 * the WHERE clause filters on AC_CODCOSTO. Each update must succeed or the whole run is aborted
 * with a RuntimeException. The outer query is closed on both the normal path and the error path.
 */
package it.dao.atlantis.maga.proc.costi;

import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Date;

public class MaPrCostiStd extends MaPrCostiAbstract {

    @Override
    public String getDescripion() {
        return "Costo Standard";
    }

    @Override
    public boolean getEditable() {
        return true;
    }

    @Override
    public String getId() {
        // Used both to select the ART_COSTI rows to copy and as the INS_CODCOSTO key of the
        // updated rows.
        return "STD";
    }

    @Override
    public boolean getRealTime() {
        return false;
    }
    @Override
    public void calcolaInventario(String codInv,Date dtIni,Date dtFin) {
        // Filtering AC_CODCOSTO in WHERE discards the unmatched rows of the LEFT JOIN, so articles
        // without a STD cost are skipped. DISTINCT removes repeats of the same combination across
        // movements.
        String sql="SELECT DISTINCT MM_CODART,MM_CODVAR1,MM_CODVAR2,MM_CODVAR3,MM_CODVAR4,AC_COSTO FROM MOV_MAG LEFT JOIN ART_COSTI ON MM_FILTER=AC_FILTER AND MM_CODART=AC_CODART AND MM_CODVAR1=AC_CODVAR1 AND MM_CODVAR2=AC_CODVAR2 AND MM_CODVAR3=AC_CODVAR3 AND MM_CODVAR4=AC_CODVAR4 WHERE MM_FILTER=? AND AC_CODCOSTO=? ";
        DaoQuery dq=new DaoQuery(p_connection,sql);
        dq.addParameter(1, p_ditta);
        dq.addParameter(2, getId());
        ResultSet rs=dq.executeQuery();
        if (rs != null) {
            try {
                while(rs.next()){
                    // Codes are not trimmed here, so keys are bound exactly as stored in MOV_MAG.
                    String codArt=DaoString.getNotNullString(rs.getString("MM_CODART"));
                    String codVar1=DaoString.getNotNullString(rs.getString("MM_CODVAR1"));
                    String codVar2=DaoString.getNotNullString(rs.getString("MM_CODVAR2"));
                    String codVar3=DaoString.getNotNullString(rs.getString("MM_CODVAR3"));
                    String codVar4=DaoString.getNotNullString(rs.getString("MM_CODVAR4"));
                    // An empty AC_COSTO is turned into a number by getNotNullNumber rather than
                    // left null. The cast requires that helper to return a BigDecimal.
                    BigDecimal costo=(BigDecimal) DaoNumeric.getNotNullNumber(rs.getObject("AC_COSTO"),3);
                    DaoQueryDML upd=new DaoQueryDML(p_connection,"INVENTARI_COSTI");
                    upd.addKey(new KeyValue("INS_FILTER",Types.VARCHAR,p_ditta));
                    // codInv selects which inventory's rows receive the costs.
                    upd.addKey(new KeyValue("INS_CODICE",Types.VARCHAR,codInv));
                    upd.addKey(new KeyValue("INS_CODART",Types.VARCHAR,codArt));
                    upd.addKey(new KeyValue("INS_CODVAR1",Types.VARCHAR,codVar1));
                    upd.addKey(new KeyValue("INS_CODVAR2",Types.VARCHAR,codVar2));
                    upd.addKey(new KeyValue("INS_CODVAR3",Types.VARCHAR,codVar3));
                    upd.addKey(new KeyValue("INS_CODVAR4",Types.VARCHAR,codVar4));
                    upd.addKey(new KeyValue("INS_CODCOSTO",Types.VARCHAR,getId()));
                    upd.addField(new FieldValue("INS_COSTO",Types.DECIMAL,costo));
                    // Only existing inventory rows are updated; errors in the loop stop processing
                    // and are passed on to the caller.
                    if (!upd.executeUpdate()) throw new Exception("Errore aggiornamento costo inventario articolo "+codArt);
                }
            }catch(Exception e){
                // The query is closed before rethrowing, because the close at the end is not
                // reached on this path.
                dq.close();
                throw new RuntimeException(e);
            }
        }
        dq.close();
    }
}
