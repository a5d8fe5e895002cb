/*
 * Sums the DCCO_COLLIRIGA value of every row of a document body once, at construction, and
 * getColli returns that total.
 */
package it.dao.atlantis.base.proc.doc;

import it.dao.beans.DaoChild;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.util.Hashtable;

public class BaPrCalcColli
{
  private int p_colli = 0;
  public BaPrCalcColli(Connection conn,String ditta,DaoChild corpo)
  {
    p_colli = 0;
    int nCorpoRow = corpo.getRowCount();
    for ( int z = 0; z < nCorpoRow; z++ )
    {
      Hashtable<String,Object> row = corpo.getRow(z);
      // Each row's value goes through getNotNullNumber with 0 and is cast to Integer before it is
      // added.
      int colli = (Integer) DaoNumeric.getNotNullNumber(row.get("DCCO_COLLIRIGA"),0);
      p_colli += colli;
    } // Chiude loop sul corpo del documento.
  }
   public int getColli()
   {
     return p_colli;
   }
}
