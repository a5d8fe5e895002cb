/*
 * Resolves the unit of measure for an article. For any type other than TYPE_NESSUNA, it first
 * looks in ART_UM for a unit flagged with that type and falls back to the article master's AR_UM.
 * TYPE_NESSUNA goes straight to the master, and an empty article code yields an empty string.
 */
package it.dao.atlantis.base.proc.doc;

import it.dao.data.DaoQuery;
import it.dao.util.DaoString;

import java.sql.Connection;

public class BaPrCalcUm
{
  public static final String TYPE_VENDITA  = "V";
  public static final String TYPE_ACQUISTO = "A";
  public static final String TYPE_NESSUNA  = "N";
  /**
   * codArt and tipoUm must not be null, as equals is called on both.
   */
  public static String calcolaUm(Connection conn,String ditta,String codArt,String tipoUm)
  {
    String result = "";
    if ( !codArt.equals("") ) 
    {
      // Cerca prima l'UM specifica per il tipo, poi quella dell'anagrafica articolo.
      if ( !tipoUm.equals(TYPE_NESSUNA) )
      {
        result = UmAV(conn,ditta,codArt,tipoUm);
        if ( result.equals("") )
        {
          result = UmArt(conn,ditta,codArt,tipoUm);
        }
      }
      else
      {
        result = UmArt(conn,ditta,codArt,tipoUm);
      }
    }
    return result;
  }
  private static String UmAV(Connection conn,String ditta,String codArt,String tipoUm)
  {
    String result = "";
    DaoQuery dq = new DaoQuery(conn,"SELECT AU_UM FROM ART_UM "+
                                    "WHERE AU_FILTER=? AND AU_CODICE=? "+
                                    "AND AU_AUTOUM=? ");
    dq.addParameter(1,ditta);
    dq.addParameter(2,codArt);
    dq.addParameter(3,tipoUm);
    // Only the first returned row is read; with none, the result stays empty.
    Object[] row = dq.getRow();
    if ( row != null )
    {
       result = DaoString.getNotNullString(row[0]);
    }
    dq.close();
    return result;
  }
  private static String UmArt(Connection conn,String ditta,String codArt,String tipoUm)
  {
    String result = "";
    DaoQuery dq = new DaoQuery(conn,"SELECT AR_UM FROM ART_ANAG "+
                                    "WHERE AR_FILTER=? AND AR_CODICE=? ");
    dq.addParameter(1,ditta);
    dq.addParameter(2,codArt);
    Object[] row = dq.getRow();
    if ( row != null )
    {
       result = DaoString.getNotNullString(row[0]);
    }
    dq.close();
    return result;
  }
}
