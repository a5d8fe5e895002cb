/*
 * Returns, for one article, the latest movement per subject among movements whose causal has
 * CM_TIPOMOV 'V'. It can be limited to given variants and one subject, and can exclude a given
 * document. The constructor only stores the connection, company, article and variants. getData
 * builds the SQL with positional placeholders, binds them in the same order and passes the result
 * through MaPrUtils.setPrezziSconti. Rows are sorted by document date descending, then by
 * SO_RAGSOC.
 */
package it.dao.atlantis.base.proc.doc;

import it.dao.atlantis.maga.proc.MaPrUtils;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoString;

import java.sql.Connection;

public class BaPrCalcUltimoPrezzo
{
  private Connection       p_connection;
                    
  private String           p_ditta;
  private String           p_codArt;
  private String           p_var1;
  private String           p_var2;
  private String           p_var3;
  private String           p_var4;
  
  public BaPrCalcUltimoPrezzo(Connection conn,String ditta,String codArt,String var1,String var2,String var3,String var4)
  {
    p_connection = conn;
    p_ditta      = ditta;
    p_codArt     = codArt;
    p_var1       = var1;
    p_var2       = var2;
    p_var3       = var3;
    p_var4       = var4;
  }
  public DaoList getData(String soggetto,boolean filtraVarianti,String curDocEserc,String curDocNumero,String curDocSerie)
  {
    // Nulls become empty strings, so the length checks below can decide which optional clauses to
    // add.
    soggetto     = DaoString.getNotNullString(soggetto);
    curDocEserc  = DaoString.getNotNullString(curDocEserc);
    curDocNumero = DaoString.getNotNullString(curDocNumero);
    curDocSerie  = DaoString.getNotNullString(curDocSerie);
    StringBuilder sbSql = new StringBuilder();
    sbSql.append("SELECT MM.MM_SOGGETTO,");
    sbSql.append("       S.SO_RAGSOC,");
    sbSql.append("       MM.MM_DATDOC,");
    // PRZ_LORDO and SC1 to SC5 are selected as constant 0 columns, so the list already carries
    // them when it reaches setPrezziSconti.
    sbSql.append("       0 PRZ_LORDO,");   
    sbSql.append("       0 SC1,");         
    sbSql.append("       0 SC2,");         
    sbSql.append("       0 SC3,");         
    sbSql.append("       0 SC4,");         
    sbSql.append("       0 SC5,");         
    sbSql.append("       MM.MM_PRZ_NETTO,");
    sbSql.append("       MM.MM_UM,");
    sbSql.append("       MM.MM_QTA,");
    sbSql.append("       MM.MM_DOCTABLE,");
    sbSql.append("       MM.MM_NUMDOC,");
    sbSql.append("       MM.MM_SERIEDOC,");
    sbSql.append("       MM.MM_ESERCIZIO, ");
    sbSql.append("       MM.MM_UID_RIGA, ");
    // COALESCE returns null variants as empty strings, the same treatment the variant filter below
    // applies.
    sbSql.append("       COALESCE(MM.MM_CODVAR1,'') VAR1, ");
    sbSql.append("       COALESCE(MM.MM_CODVAR2,'') VAR2, ");
    sbSql.append("       COALESCE(MM.MM_CODVAR3,'') VAR3, ");
    sbSql.append("       COALESCE(MM.MM_CODVAR4,'') VAR4 ");
    sbSql.append(" FROM MOV_MAG MM");
    sbSql.append("  INNER JOIN (SELECT C_MM.MM_FILTER,");
    sbSql.append("                     MAX(C_MM.MM_PK_AUTO) MX");
    sbSql.append("              FROM MOV_MAG C_MM");
    sbSql.append("                INNER JOIN CAUSALI_MAG CM");
    sbSql.append("                        ON C_MM.MM_FILTER = CM_FILTER");
    sbSql.append("                       AND C_MM.MM_CODCAUMAG = CM_CODICE");
    sbSql.append("              WHERE C_MM.MM_FILTER = ? ");
    sbSql.append("              AND   C_MM.MM_CODART = ? ");
    if ( filtraVarianti )
    {
      // COALESCE on the stored variants lets a null code match an empty variant passed to the
      // constructor.
      sbSql.append("              AND   COALESCE(C_MM.MM_CODVAR1,'') = ? ");
      sbSql.append("              AND   COALESCE(C_MM.MM_CODVAR2,'') = ? ");
      sbSql.append("              AND   COALESCE(C_MM.MM_CODVAR3,'') = ? ");
      sbSql.append("              AND   COALESCE(C_MM.MM_CODVAR4,'') = ? ");
    }
    sbSql.append("              AND   CM_TIPOMOV = 'V' ");
    sbSql.append(((soggetto.length() > 0)?" AND C_MM.MM_SOGGETTO = ? ":""));
    // The current document is excluded by comparing a composite key: for exercise X, number 15 and
    // series B, the bound value is "X|15|B", and movements with that key are skipped. The clause
    // appears as soon as any of the three parts is non-empty.
    if( (curDocEserc + curDocNumero + curDocSerie).length() > 0)
    {
      sbSql.append(" AND C_MM.MM_ESERCIZIO || '|' || C_MM.MM_NUMDOC || '|' || C_MM.MM_SERIEDOC <> ? "); 
    }
    sbSql.append("              GROUP BY C_MM.MM_FILTER,");
    sbSql.append("                       C_MM.MM_SOGGETTO,");
    sbSql.append("                       C_MM.MM_CODART) TBLMAX");
    sbSql.append("          ON MM.MM_FILTER = TBLMAX.MM_FILTER");
    sbSql.append("         AND MM.MM_PK_AUTO = TBLMAX.MX");
    sbSql.append("  INNER JOIN SOGGETTI S");
    sbSql.append("          ON MM.MM_FILTER = S.SO_FILTER");
    sbSql.append("         AND MM.MM_SOGGETTO = S.SO_CODICE");
    sbSql.append(" ORDER BY MM_DATDOC DESC,");
    sbSql.append("         S.SO_RAGSOC");
    DaoQuery dq = new DaoQuery(p_connection,sbSql.toString());
    // idxPar advances in exactly the order the optional placeholders were appended, so each branch
    // here must mirror its counterpart above. For example, with variants and a subject but no
    // current document, the subject is parameter 7.
    int idxPar = 0;
    idxPar++;
    dq.addParameter(idxPar,p_ditta);
    idxPar++;                       
    dq.addParameter(idxPar,p_codArt);                       
    if ( filtraVarianti )
    {
      idxPar++;                       
      dq.addParameter(idxPar,p_var1);                       
      idxPar++;                       
      dq.addParameter(idxPar,p_var2);                       
      idxPar++;                       
      dq.addParameter(idxPar,p_var3);                       
      idxPar++;                       
      dq.addParameter(idxPar,p_var4);                       
    }
    if ( !soggetto.equals("") )
    {               
      idxPar++;                       
      dq.addParameter(idxPar,soggetto);
    } 
    if( (curDocEserc + curDocNumero + curDocSerie).length() > 0)
    {
      idxPar++;                       
      dq.addParameter(idxPar,(curDocEserc + "|" + curDocNumero + "|" + curDocSerie)); 
    }
    // getDaoList runs the query; the list is then passed with the connection and company to
    // MaPrUtils.setPrezziSconti, and its result is what the caller receives.
    DaoList dl = MaPrUtils.setPrezziSconti(p_connection,p_ditta,dq.getDaoList());
    return dl;
  }
}
