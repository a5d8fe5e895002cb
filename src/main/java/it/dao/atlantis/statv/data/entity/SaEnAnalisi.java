/*
 * Loads one STAT_AVANZ row by filter and code, checks whether a user may open it, and hands out
 * new codes from a counter. The code-taking constructors store p_codice before calling init(),
 * because init() builds the SELECT parameters from p_codice and p_setupFilter. hasUserAccess and
 * getNewCodice run their own queries outside that setup.
 */
package it.dao.atlantis.statv.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoCounter;
import it.dao.util.DaoList;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class SaEnAnalisi extends DaoEntity {
    
    private Integer p_codice;
    
    public SaEnAnalisi() {}
    
    public SaEnAnalisi(Connection conn, Integer codice){
        super(conn);
        p_codice = codice;
        init();
    }
    
    public SaEnAnalisi(Integer codice){
        p_codice = codice;
        init();
    }
    
    private void init(){
        ArrayList<KeyValue> v = new ArrayList<KeyValue>();
        v.add(new KeyValue("SA_FILTER",   Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("SA_CODICE",    Types.INTEGER, p_codice));
        setup("STAT_AVANZ",
                "SELECT * FROM STAT_AVANZ WHERE SA_FILTER = [PAR:SA_FILTER]" +
                                  " AND SA_CODICE = [PAR:SA_CODICE]",
                                 v);
    }
    
    public boolean hasUserAccess(String codUser){
        DaoQuery dq = new DaoQuery(p_connection,
                "SELECT SAU_CODUSER FROM STAT_AVANZ_USER WHERE " +
                "SAU_FILTER=? AND SAU_CODICE=? ");
        dq.addParameter(1, p_setupFilter);
        dq.addParameter(2, p_codice);
        DaoList dl = dq.getDaoList();
        // With no STAT_AVANZ_USER rows the analysis is open to everyone. Otherwise codUser must
        // equal one listed code after trimming, so a null codUser gets false whenever the list is
        // not empty.
        if(dl.size()==0) return true;
        for(int z=0;z<dl.size();z++)
            if(DaoString.getNotNullString(dl.getValue(z, 0)).trim().equals(codUser))
                return true;
        return false;
    }
    
    public static Integer getNewCodice(Connection conn, String ditta){
        Integer result = new Integer(0);
        DaoCounter dc = new DaoCounter(conn, "", "", "STAT_AVANZ", ditta);
        // Reads the last counter value and stores it plus one, so 41 becomes 42. The read and the
        // write are two separate calls.
        result = new Integer(new Long(dc.getCounter()+1L).intValue());
        dc.setCounter(result.longValue());
        return result; 
    }
}
