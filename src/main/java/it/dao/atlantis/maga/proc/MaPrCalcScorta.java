/*
 * Finds the minimum and maximum stock for an article in a deposit, using the ART_DATA row whose
 * four variant codes best match the ones given. The constructor does all the work. It loads every
 * ART_DATA row for the company, article and deposit, rewrites empty variant codes as "_", and
 * tries an exact match first, then matches where more and more variants are wildcards. It rounds
 * the chosen row's AD_SCOMAX and AD_SCOMIN to the quantity decimals from the setup provider and
 * stores them for the two getters. If there are no rows or nothing matches, both values stay 0.
 */
package it.dao.atlantis.maga.proc;

import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;

public class MaPrCalcScorta
{
    
    /**
     * Bounds taken from the matched row; they stay 0 when the query returns no rows or no row
     * matches.
     */
    private double p_scortaMin = 0;
    private double p_scortaMax = 0;
    
    private DaoSysSetupProvider p_setupProv;
    
    public MaPrCalcScorta(Connection conn,String ditta,String deposito,String articolo,
                          String v1,String v2,String v3,String v4)
    {
        p_scortaMin = 0;
        p_scortaMax = 0;
        
        // Supplies the number of quantity decimals used to round both bounds below.
        DaoSysSetupProvider p_setupProv = DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta);
        
        String sql = "SELECT AD_CODVAR1,AD_CODVAR2,AD_CODVAR3,AD_CODVAR4,AD_SCOMIN,AD_SCOMAX FROM ART_DATA WHERE AD_FILTER=? AND AD_CODART=? AND AD_CODDEP=? "+
                     "ORDER BY AD_CODVAR1,AD_CODVAR2,AD_CODVAR3,AD_CODVAR4";
        DaoQuery dq = new DaoQuery(conn,sql);
        dq.addParameter(1, ditta);
        dq.addParameter(2, articolo);
        dq.addParameter(3, deposito);
        ResultSet rs = dq.executeQuery();
        if(rs != null)
        {
            DaoList dl = new DaoListDb(rs);
            if(dl.size() > 0)
            {
                // This must run before any search. Rows stored with empty variant codes become
                // "_", so the widened searches, which put "_" into the key, can find them.
                impostaValoriVuotiVarianti(dl);
                
                Hashtable<String,String> search = new Hashtable<String,String>();
                // Hashtable rejects null values, so v1 to v4 must be non-null. An empty string can
                // still match through the "_" fallbacks below, because stored empty codes have
                // become "_".
                search.put("AD_CODVAR1",v1);
                search.put("AD_CODVAR2",v2);
                search.put("AD_CODVAR3",v3);
                search.put("AD_CODVAR4",v4);
                
                int rigaScorta = -1;
                
                // no exact match: widen the search by turning variants into "_" from the last one backward
                int nriga = dl.findRow(search);
                if(nriga != -1)
                {
                    rigaScorta = nriga;
                }
                else
                {
                    // Wildcards accumulate: once a variant is set to "_" it stays so for the later
                    // tries. For example, with v1..v4 = A,B,C,D and only a row A,B,_,_ stored, the
                    // exact search and A,B,C,_ both fail, and A,B,_,_ matches.
                    search.put("AD_CODVAR4","_");
                    nriga = dl.findRow(search);
                    if(nriga != -1)
                        rigaScorta = nriga;
                    else
                    {
                        search.put("AD_CODVAR3","_");
                        nriga = dl.findRow(search);
                        if(nriga != -1)
                            rigaScorta = nriga;
                        else
                        {
                            search.put("AD_CODVAR2","_");
                            nriga = dl.findRow(search);
                            if(nriga != -1)
                                rigaScorta = nriga;
                            else
                            {
                                search.put("AD_CODVAR1","_");
                                nriga = dl.findRow(search);
                                if(nriga != -1)
                                    rigaScorta = nriga;
                            }
                        }
                    }
                }
                
                // -1 means even the all-"_" search failed, and both bounds keep their 0 default.
                if(rigaScorta != -1)
                {
                    p_scortaMax = (Double)DaoNumeric.getNotNullNumber(dl.getValue(rigaScorta,"AD_SCOMAX"),2);
                    p_scortaMin = (Double)DaoNumeric.getNotNullNumber(dl.getValue(rigaScorta,"AD_SCOMIN"),2);
                    
                    // Rounded to the number of decimals configured for quantities.
                    p_scortaMax = DaoMath.round(p_scortaMax, p_setupProv.getNumDecimalQta());
                    p_scortaMin = DaoMath.round(p_scortaMin, p_setupProv.getNumDecimalQta());
                }
            }
        }
        // Closed whether or not any row was found.
        dq.close();
    }
    
    public double getScortaMax()
    {
        return p_scortaMax;
    }
    
    public double getScortaMin()
    {
        return p_scortaMin;
    }
    
    /**
     * Works in place on the loaded list, one row at a time. Each variant code that
     * getNotNullString yields as empty is set to "_", giving rows without a variant the same
     * wildcard the search uses.
     */
    private void impostaValoriVuotiVarianti(DaoList dl)
    {
        int n = dl.size();
        for(int z=0;z<n;z++)
        {
            String v1 = DaoString.getNotNullString(dl.getValue(z,"AD_CODVAR1"));
            String v2 = DaoString.getNotNullString(dl.getValue(z,"AD_CODVAR2"));
            String v3 = DaoString.getNotNullString(dl.getValue(z,"AD_CODVAR3"));
            String v4 = DaoString.getNotNullString(dl.getValue(z,"AD_CODVAR4"));
            
            if(v1.equals(""))
                dl.setValue(z,"AD_CODVAR1","_");
            
            if(v2.equals(""))
                dl.setValue(z,"AD_CODVAR2","_");
            
            if(v3.equals(""))
                dl.setValue(z,"AD_CODVAR3","_");
            
            if(v4.equals(""))
                dl.setValue(z,"AD_CODVAR4","_");
        }
    }
    
}
