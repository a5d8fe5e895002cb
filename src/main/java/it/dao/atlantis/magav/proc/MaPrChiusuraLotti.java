package it.dao.atlantis.magav.proc;

import it.dao.data.DaoQuery;
import it.dao.util.DaoList;

import java.sql.Connection;

public class MaPrChiusuraLotti {
    
    private Connection  p_connection;
    private String      p_ditta;
    
    // ---------------------------------------------------------------------------------
    
    public MaPrChiusuraLotti( Connection connection, String ditta ) {
        p_connection = connection;
        p_ditta = ditta;
    }
    
    // ---------------------------------------------------------------------------------
    
    public DaoList process() {
        
        // Lists active lots (state not 'C') of the company that have had at least one stock
        // movement and whose stock (initial plus current), summed over all their balance rows, is
        // zero. A lot with no balance row sums to NULL and is not returned.
        String sql = """
                    SELECT AL_CODART, 
                           AR_DESCR,
                           AL_CODLOTTO 
                    FROM ANAG_LOTTO  
                         INNER JOIN ART_ANAG          ON (AL_FILTER = AR_FILTER         AND AL_CODART = AR_CODICE)
                         LEFT JOIN SALDI_LOTTO         ON AL_FILTER = SL_FILTER 
                                                      AND AL_CODART = SL_CODART
                                                      AND AL_CODLOTTO = SL_CODLOTTO
                    WHERE 1 = 1 
                    AND   AR_FILTER = ? 
                    AND   AL_STATO <> 'C' 
                    AND   EXISTS (SELECT MM_FILTER
                                  FROM MOV_MAG
                                  WHERE MM_FILTER = AL_FILTER
                                  AND   MM_CODART = AL_CODART
                                  AND   MM_CODLOTTO = AL_CODLOTTO)
                    GROUP BY AL_CODART, 
                             AR_DESCR, 
                             AL_CODLOTTO
                    HAVING SUM(ABS(SL_ESISTINI + SL_ESISTATT)) = 0
                    ORDER BY 1, 2
                    """;
        
        // The single positional parameter is the company filter matched against AR_FILTER.
        DaoQuery dq = new DaoQuery( p_connection, sql );
        dq.addParameter( 1, p_ditta );
        
        return dq.getDaoList();
    }
}
