/*
 * Builds, for one article, a list of the latest movement per subject among movements whose causal
 * has CM_TIPOMOV 'A', optionally limited to given variants and one subject. The constructor fixes
 * the connection, company, article and trimmed variant codes. getData builds the SQL from its
 * flags and runs it. It then issues one extra query per result row to read the net price from the
 * source document's body into PRZ_NETTO_COSTI, and finally drops the four variant columns before
 * returning.
 */
package it.dao.atlantis.base.proc.doc;

import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;

public class BaPrCalcUltCosto
{
  private Connection       p_connection;
                    
  private String           p_ditta;
  private String           p_codArt;
  private String           p_codVar1;
  private String           p_codVar2;
  private String           p_codVar3;
  private String           p_codVar4;

  public BaPrCalcUltCosto(Connection conn,String ditta,String codArt,String codVar1,String codVar2,String codVar3,String codVar4)
  {
    p_connection = conn;
    p_ditta      = ditta;
    p_codArt     = codArt;
    // Variants are kept non-null and trimmed, since they are bound as parameters and compared with
    // stored codes.
    p_codVar1    = DaoString.getNotNullString(codVar1).trim();
    p_codVar2    = DaoString.getNotNullString(codVar2).trim();
    p_codVar3    = DaoString.getNotNullString(codVar3).trim();
    p_codVar4    = DaoString.getNotNullString(codVar4).trim();
  }
  /**
   * soggetto must not be null because equals is called on it; filtraSoggetto and filtraVarianti
   * decide which WHERE clauses the inner subquery receives.
   */
  public DaoList getData(String soggetto,boolean filtraSoggetto,boolean filtraVarianti)
  {
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT MM.MM_SOGGETTO,");
    sb.append("       S.SO_RAGSOC,");
    sb.append("       MM.MM_DATDOC,");
    sb.append("       MM.MM_PRZ_NETTO,");
    // Selected as a constant 0, so the column exists and can be filled per row in the loop below.
    sb.append("       0 PRZ_NETTO_COSTI,");
    sb.append("       MM.MM_UM,");
    sb.append("       MM.MM_QTA,");
    sb.append("       MM.MM_DOCTABLE,");
    sb.append("       MM.MM_NUMDOC,");
    sb.append("       MM.MM_SERIEDOC,");
    sb.append("       MM.MM_ESERCIZIO,");
    sb.append("       MM.MM_CODVAR1,");
    sb.append("       MM.MM_CODVAR2,");
    sb.append("       MM.MM_CODVAR3,");
    sb.append("       MM.MM_CODVAR4");
    sb.append(" FROM MOV_MAG MM");
    // The subquery groups matching movements by company, subject and article and keeps the highest
    // MM_PK_AUTO of each group. The join therefore yields one movement per subject, the one with
    // the largest key.
    sb.append("  INNER JOIN (SELECT C_MM.MM_FILTER,");
    sb.append("                     MAX(C_MM.MM_PK_AUTO) MX");
    sb.append("              FROM MOV_MAG C_MM");
    sb.append("                INNER JOIN CAUSALI_MAG CM");
    sb.append("                        ON C_MM.MM_FILTER = CM_FILTER");
    sb.append("                       AND C_MM.MM_CODCAUMAG = CM_CODICE");
    sb.append("              WHERE C_MM.MM_FILTER = [PAR:DITTA]");
    sb.append("              AND   C_MM.MM_CODART = [PAR:CODART]");
    if ( filtraVarianti )
    {
      sb.append("              AND   C_MM.MM_CODVAR1 = [PAR:VAR1]");
      sb.append("              AND   C_MM.MM_CODVAR2 = [PAR:VAR2]");
      sb.append("              AND   C_MM.MM_CODVAR3 = [PAR:VAR3]");
      sb.append("              AND   C_MM.MM_CODVAR4 = [PAR:VAR4]");
    }
    sb.append("              AND   CM_TIPOMOV = 'A'");
    // The subject clause is added only when a subject is given and filtraSoggetto is true.
    sb.append(((!soggetto.equals("")) && filtraSoggetto)?" AND C_MM.MM_SOGGETTO = [PAR:SOGGETTO] ":""); 
    sb.append("              GROUP BY C_MM.MM_FILTER,");
    sb.append("                       C_MM.MM_SOGGETTO,");
    sb.append("                       C_MM.MM_CODART) TBLMAX");
    sb.append("          ON MM.MM_FILTER = TBLMAX.MM_FILTER");
    sb.append("         AND MM.MM_PK_AUTO = TBLMAX.MX");
    sb.append("  INNER JOIN SOGGETTI S");
    sb.append("          ON MM.MM_FILTER = S.SO_FILTER");
    sb.append("         AND MM.MM_SOGGETTO = S.SO_CODICE");
    sb.append(" ORDER BY MM_DATDOC DESC,");
    sb.append("         S.SO_RAGSOC");
    DaoQuery dq = new DaoQuery(p_connection,sb.toString());
    dq.addParameter("DITTA",p_ditta,Types.VARCHAR);
    dq.addParameter("CODART",p_codArt,Types.VARCHAR);
    dq.addParameter("VAR1",p_codVar1,Types.VARCHAR);
    dq.addParameter("VAR2",p_codVar2,Types.VARCHAR);
    dq.addParameter("VAR3",p_codVar3,Types.VARCHAR);
    dq.addParameter("VAR4",p_codVar4,Types.VARCHAR);
    if ( !soggetto.equals("") )
    {               
      dq.addParameter("SOGGETTO",soggetto,Types.VARCHAR);
    }
    DaoList dl = dq.getResultList();
    int nRow = dl.size();
    for ( int z = 0; z < nRow; z++ )
    {
      // MM_DOCTABLE names the document table; its body table is that name plus "_CORPO".
      String tbl = DaoString.getNotNullString(dl.getValue(z,"MM_DOCTABLE"));
      DaoQuery dqPrz = new DaoQuery(p_connection, "SELECT C.DCCO_PRZ_NETTO FROM "+tbl+"_CORPO C "+
              "WHERE C.DCCO_FILTER = ? AND C.DCCO_NUMDOC = ? AND C.DCCO_ESERCIZIO = ? " +
              "AND C.DCCO_SERIEDOC = ? " +
              "AND C.DCCO_CODART = ? AND C.DCCO_CODVAR1 = ? AND C.DCCO_CODVAR2 = ? " +
              "AND C.DCCO_CODVAR3 = ? AND C.DCCO_CODVAR4 = ? " +
              "FETCH FIRST ROW ONLY");
      dqPrz.addParameter(1,p_ditta);
      dqPrz.addParameter(2,DaoString.getNotNullString(dl.getValue(z,"MM_NUMDOC")));
      dqPrz.addParameter(3,DaoString.getNotNullString(dl.getValue(z,"MM_ESERCIZIO")));
      dqPrz.addParameter(4,DaoString.getNotNullString(dl.getValue(z,"MM_SERIEDOC")));
      dqPrz.addParameter(5,p_codArt);
      // With variant filtering, the constructor's variants are used; otherwise the variants stored
      // on the movement row itself, so the body line matches the movement.
      dqPrz.addParameter(6,filtraVarianti?p_codVar1:DaoString.getNotNullString(dl.getValue(z,"MM_CODVAR1")));
      dqPrz.addParameter(7,filtraVarianti?p_codVar2:DaoString.getNotNullString(dl.getValue(z,"MM_CODVAR2")));
      dqPrz.addParameter(8,filtraVarianti?p_codVar3:DaoString.getNotNullString(dl.getValue(z,"MM_CODVAR3")));
      dqPrz.addParameter(9,filtraVarianti?p_codVar4:DaoString.getNotNullString(dl.getValue(z,"MM_CODVAR4")));
      // FETCH FIRST ROW ONLY keeps at most one body line; when none matches, PRZ_NETTO_COSTI keeps
      // the 0 from the main query.
      Object[] row = dqPrz.getRow();
      if ( row != null )
      {
        dl.setValue(z,"PRZ_NETTO_COSTI", DaoNumeric.toDouble(row[0]));
      }
    }
    // The variant columns serve only the body lookup above, so the caller's columns stay as before.
    for ( int v = 4; v >= 1; v-- )
      dl.deleteColumn(dl.getColumnIndex("MM_CODVAR" + v));
    return dl;
  }
}
