/*
 * Returns the net price of the newest purchase movement for one article and lot between two dates,
 * converted to the base unit when the movement unit differs. It is a static helper, separate from
 * the MaPrCostiAbstract hierarchy, and writes nothing. Movements are limited to depots with
 * DP_FISC 'S' and DP_NODO 'N' and reasons with CM_TIPOMOV 'A', and any exception makes the result
 * zero.
 */
package it.dao.atlantis.maga.proc.costi;

import it.dao.data.DaoQuery;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;

public class MaPrCostiCUALotto
{
    public MaPrCostiCUALotto()
    {
    }
    /**
     * A null start or end date is replaced by a fixed far bound, so that side of the date range is
     * effectively open.
     */
    public static BigDecimal getCosto(Connection conn,String ditta,Date dtIni,Date dtFin,String codArt,String codLotto)
    {
        StringBuilder sb = new StringBuilder();

        sb.append("SELECT * ");
        sb.append("FROM MOV_MAG WHERE MM_FILTER=? AND ");
        sb.append("MM_DATDOC BETWEEN ? AND ? AND MM_CODDEP IN ");
        sb.append("(SELECT DP_CODICE FROM DEPOSITI WHERE ");
        sb.append("DP_FILTER=? AND ");
        sb.append("DP_FISC='S' AND ");
        sb.append("DP_NODO='N') AND ");
        sb.append("MM_CODCAUMAG IN ");
        sb.append("(SELECT CM_CODICE FROM CAUSALI_MAG WHERE ");
        sb.append("CM_FILTER=? AND ");
        sb.append("CM_TIPOMOV='A') ");
        
        sb.append("AND MM_CODART = ? "); //codice articolo
        sb.append("AND MM_CODLOTTO = ? "); //codlotto
        // Only the latest row by document date is fetched; rows sharing that date have no further
        // ordering.
        sb.append("ORDER BY MM_DATDOC DESC FETCH FIRST ROW ONLY");
        
        DaoQuery dq = new DaoQuery(conn,sb.toString());
        
        dq.addParameter(1,ditta);
        dq.addParameter(2,dtIni==null ? DaoDate.buildDate(1970,0,1) : dtIni);
        dq.addParameter(3,dtFin==null ? DaoDate.buildDate(3000,11,31) : dtFin);
        // The company is bound three times: for the movement filter, the depot subquery and the
        // reason subquery.
        dq.addParameter(4,ditta);
        dq.addParameter(5,ditta);
        dq.addParameter(6,codArt);
        dq.addParameter(7,codLotto);
        
        BigDecimal result = null;
        
        try
        {
            // Any exception in this block, from the row lookup or the unit conversion, turns the
            // result into zero.
            HashMap<String,Object> map = dq.getRowHasHashMap();
            
            String um = DaoString.getNotNullString(map.get("MM_UM"));
            String umBase = DaoString.getNotNullString(map.get("MM_UM_UMB"));
            
            result = DaoNumeric.toBigDecimal(map.get("MM_PRZ_NETTO"));
            
            if(!um.equals(umBase))
            {
                DaoQuery dqCoef = new DaoQuery(conn,"SELECT AU_COEFF FROM ART_UM WHERE AU_FILTER=? AND AU_CODICE=? AND AU_UM=? ");
                
                dqCoef.addParameter(1,ditta);
                dqCoef.addParameter(2,codArt);
                dqCoef.addParameter(3,um);
    
                DaoList dlCoef = dqCoef.getDaoList();
    
                // Conversion happens only when a non-zero coefficient exists; the product is
                // rounded HALF_UP to the getNumIntegerPrice scale, so for example 1.20 times 10
                // with scale 2 gives 12.00.
                if(dlCoef.size()!=0 && DaoNumeric.toDouble(dlCoef.getValue(0, 0))!= 0)
                {
                    result = result.multiply(new BigDecimal(DaoNumeric.toDouble(dlCoef.getValue(0, 0))));
                    
                    DaoSysSetupProvider sys = DaoSingletonObjectProvider.getSysSetupProvider(conn,ditta);
                    result = result.setScale(sys.getNumIntegerPrice(), RoundingMode.HALF_UP);
                }
            }
            
        }
        catch (Exception ex)
        {
            // The fallback is zero with scale 0.
            result = new BigDecimal(BigInteger.ZERO);
        }
        
        return(result);
    }
}
