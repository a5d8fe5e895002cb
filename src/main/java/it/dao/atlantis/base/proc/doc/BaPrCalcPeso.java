/*
 * Computes the total gross and net weight of a document body in the constructor; getPesoLordo and
 * getPesoNetto return the totals afterwards. For each body row it loads the ART_DETT weight rows
 * of that article, turns empty stored variant codes into "_", and searches for the row whose
 * variants best match the body row. The chosen row's unit weights are multiplied by the row
 * quantity and added to the running totals, so rows with no detail rows or no match add nothing.
 */
package it.dao.atlantis.base.proc.doc;

import it.dao.beans.DaoChild;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;

public class BaPrCalcPeso
{
  private double p_netto = 0d;
  private double p_lordo = 0d;
  
  public BaPrCalcPeso(Connection conn,String ditta,DaoChild corpo) 
  {
    p_netto = 0d;
    p_lordo = 0d;
    // Costruisce il peso.
    int nCorpoRow = corpo.getRowCount();
    for ( int z = 0; z < nCorpoRow; z++ )
    {
      Hashtable<String,Object> row = corpo.getRow(z);

      String articolo = DaoString.getNotNullString(row.get("DCCO_CODART"));
      String v1       = DaoString.getNotNullString(row.get("DCCO_CODVAR1"));
      String v2       = DaoString.getNotNullString(row.get("DCCO_CODVAR2"));
      String v3       = DaoString.getNotNullString(row.get("DCCO_CODVAR3"));
      String v4       = DaoString.getNotNullString(row.get("DCCO_CODVAR4"));
      // Quantity in the base unit, read with scale 2; it multiplies both unit weights below.
      double qta      = (Double) DaoNumeric.getNotNullNumber(row.get("DCCO_QTA_UMB"),2);
      // One query runs for each body row, so a body of n rows costs n queries.
      String sql = "SELECT AT_CODVAR1,"+
                   "       AT_CODVAR2,"+
                   "       AT_CODVAR3,"+
                   "       AT_CODVAR4,"+
                   "       AT_PESOLORDO,"+
                   "       AT_PESONETTO"+
                   " FROM ART_DETT"+
                   " WHERE AT_FILTER=? AND AT_CODART=?"+
                   " ORDER BY AT_CODVAR1,AT_CODVAR2,AT_CODVAR3,AT_CODVAR4";
      DaoQuery dq = new DaoQuery(conn,sql);
      dq.addParameter(1,ditta);
      dq.addParameter(2,articolo);
      ResultSet rs = dq.executeQuery();
      if ( rs != null )
      {
        DaoList dl = new DaoListDb(rs);
        // Se ho i dati delle varianti per il peso li interrogo.
        if ( dl.size() > 0 )
        {
            // Must run before the searches, because the fallbacks below look for "_" and only this
            // step makes empty stored variants equal to "_".
            impostaValoriVuotiVarianti(dl);
            Hashtable<String,String> search = new Hashtable<>();
            search.put("AT_CODVAR1",v1);
            search.put("AT_CODVAR2",v2);
            search.put("AT_CODVAR3",v3);
            search.put("AT_CODVAR4",v4);
             // Fallback order: exact match on all four variants, then variant 4 set to "_", then 4
             // and 3, then 4, 3 and 2, and finally all four. For example, body variants R, L,
             // empty, empty against a detail row stored as R, _, _, _ fail the first three
             // searches and match on the fourth, once variant 2 is also "_".
             int rigaPeso = -1;
             int nriga = dl.findRow(search);
             if ( nriga != -1 )
             {
               rigaPeso = nriga;
             }
             else
             {
               search.put("AT_CODVAR4","_");
               nriga = dl.findRow(search);  
               if ( nriga != -1 )
               {
                 rigaPeso = nriga;
               }
               else
               {
                 search.put("AT_CODVAR3","_");
                 nriga = dl.findRow(search);  
                 if ( nriga != -1 )
                 {
                   rigaPeso = nriga;
                 }
                 else
                 {
                   search.put("AT_CODVAR2","_");
                   nriga = dl.findRow(search);  
                   if ( nriga != -1 )
                   {
                     rigaPeso = nriga;
                   } 
                   else
                   {
                     search.put("AT_CODVAR1","_");
                     nriga = dl.findRow(search);  
                     if ( nriga != -1 )
                     {
                       rigaPeso = nriga;
                     } 
                   }
                 }
               }  
             }
             // When no search matched, both totals stay unchanged for this body row.
             if ( rigaPeso != -1 )
             {
               double plordo = (Double) DaoNumeric.getNotNullNumber(dl.getValue(rigaPeso,"AT_PESOLORDO"),2);
               double pnetto = (Double) DaoNumeric.getNotNullNumber(dl.getValue(rigaPeso,"AT_PESONETTO"),2);
               p_lordo += (plordo * qta);  
               p_netto += (pnetto * qta);   
             }
             
        } // Fine gestione con varianti.
      }
      // Closed inside the loop, so each per-row query is released before the next one is opened.
      dq.close();
    }
  }
  public double getPesoLordo()
  {
    return p_lordo;
  } 
  public double getPesoNetto()
  {
    return p_netto;
  } 

  /**
   * Rewrites in place every empty AT_CODVAR1 to AT_CODVAR4 value of the loaded list (null too,
   * through getNotNullString) as "_", so generic stored variants match the "_" wildcards put into
   * the search.
   */
  private void impostaValoriVuotiVarianti(DaoList dl)
  {
    int n = dl.size();
    for ( int z = 0; z < n; z++ )
    {
      String v1 = DaoString.getNotNullString(dl.getValue(z,"AT_CODVAR1"));
      String v2 = DaoString.getNotNullString(dl.getValue(z,"AT_CODVAR2"));
      String v3 = DaoString.getNotNullString(dl.getValue(z,"AT_CODVAR3"));
      String v4 = DaoString.getNotNullString(dl.getValue(z,"AT_CODVAR4"));
      if ( v1.equals(""))
      {
          dl.setValue(z,"AT_CODVAR1","_"); 
      }
      if ( v2.equals(""))
      {
          dl.setValue(z,"AT_CODVAR2","_"); 
      }
      if ( v3.equals(""))
      {
          dl.setValue(z,"AT_CODVAR3","_"); 
      }
      if ( v4.equals(""))
      {
          dl.setValue(z,"AT_CODVAR4","_"); 
      }
    }
  }
}
