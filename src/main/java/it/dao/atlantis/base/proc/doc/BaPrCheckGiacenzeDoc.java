/*
 * Lists the body rows of one document whose lot has a negative current balance SL_ESISTATT and
 * whose causal has CM_FLGESIST '-'. The constructor stores the connection, the company, the
 * document table name and the document key. checkLotti builds a query on that header table and its
 * "_CORPO" body table, binds the key by name, and returns the rows with display headings.
 */
package it.dao.atlantis.base.proc.doc;

import it.dao.data.DaoQuery;
import it.dao.util.DaoList;

import java.sql.Connection;
import java.sql.Types;

public class BaPrCheckGiacenzeDoc
{
  private Connection p_connection;
  private String     p_ditta;
  private String     p_tipoDoc;
  private String     p_nDoc;
  private String     p_serieDoc;
  private String     p_eserDoc;
  
  public BaPrCheckGiacenzeDoc(Connection conn,String ditta,String tipoDoc,String numDoc,String serie,String esercizio)
  {
    p_connection = conn;
    p_ditta      = ditta;
    // tipoDoc is used as a table name and is placed directly into the SQL text, not bound as a
    // parameter.
    p_tipoDoc    = tipoDoc;
    p_nDoc       = numDoc;
    p_serieDoc   = serie;
    p_eserDoc    = esercizio;
  }
  public DaoList checkLotti()
  {

    // Only rows with DCCO_MUOVIMAG 'S', a non-empty lot, a lot type whose TL_CHKGIAC is not 'N', a
    // negative SL_ESISTATT and a causal with CM_FLGESIST '-' are kept. These tests on the
    // left-joined tables sit in WHERE, so a row without a matching lot type, lot balance or causal
    // drops out, because comparisons with NULL are never true.
    String sql = "SELECT FOC.DCCO_RIGA,"+
                 "        FOC.DCCO_CODART,"+
                 "        FOC.DCCO_DESCR,"+
                 "        FOC.DCCO_UM,"+
                 "        FOC.DCCO_QTA,"+
                 "        FOC.DCCO_CODDEP,"+
                 "        FOC.DCCO_CODLOTTO,"+
                 "        SL.SL_ESISTATT,"+
                 "        FOC.DCCO_CODVAR1,"+
                 "        FOC.DCCO_CODVAR2,"+
                 "        FOC.DCCO_CODVAR3,"+
                 "        FOC.DCCO_CODVAR4"+
                 " FROM "+p_tipoDoc+" FO "+
                 "  INNER JOIN "+p_tipoDoc+"_CORPO FOC "+
                 "          ON (FOC.DCCO_FILTER = FO.DC_FILTER "+
                 "         AND FOC.DCCO_NUMDOC = FO.DC_NUMDOC "+
                 "         AND FOC.DCCO_SERIEDOC = FO.DC_SERIEDOC "+
                 "         AND FOC.DCCO_ESERCIZIO = FO.DC_ESERCIZIO)"+
                 "  INNER JOIN ART_ANAG AA "+
                 "          ON (AA.AR_FILTER = FOC.DCCO_FILTER "+ 
                 "         AND AA.AR_CODICE = FOC.DCCO_CODART)"+
                 "  LEFT OUTER JOIN TIPI_LOTTO TL "+
                 "               ON (TL.TL_FILTER = AA.AR_FILTER "+
                 "              AND TL.TL_CODICE = AA.AR_CODLOTTO)"+
                 "  LEFT OUTER JOIN SALDI_LOTTO SL "+
                 "               ON FOC.DCCO_FILTER = SL.SL_FILTER "+
                 "              AND FOC.DCCO_CODDEP = SL.SL_CODDEP "+
                 "              AND FOC.DCCO_CODART = SL.SL_CODART "+
                 "              AND FOC.DCCO_CODVAR1 = SL.SL_CODVAR1 "+
                 "              AND FOC.DCCO_CODVAR2 = SL.SL_CODVAR2 "+
                 "              AND FOC.DCCO_CODVAR3 = SL.SL_CODVAR3 "+
                 "              AND FOC.DCCO_CODVAR4 = SL.SL_CODVAR4 "+
                 "              AND FOC.DCCO_CODLOTTO = SL.SL_CODLOTTO "+
                 "  LEFT OUTER JOIN CAUSALI_MAG CM "+
                 "               ON FOC.DCCO_FILTER = CM.CM_FILTER "+
                 "              AND FOC.DCCO_CODCAUMAG = CM.CM_CODICE "+
                 "WHERE FO.DC_FILTER = [PAR:DITTA] "+
                 "AND   FO.DC_SERIEDOC = [PAR:SERIE] "+
                 "AND   FO.DC_ESERCIZIO = [PAR:ESERC] "+
                 "AND   FO.DC_NUMDOC = [PAR:NDOC] "+
                 "AND   FOC.DCCO_MUOVIMAG = 'S' "+
                 "AND   COALESCE(FOC.DCCO_CODLOTTO,'') <> '' "+
                 "AND   TL.TL_CHKGIAC != 'N' "+
                 "AND   SL.SL_ESISTATT < 0 "+
                 "AND   CM.CM_FLGESIST = '-' "+
                 "ORDER BY FOC.DCCO_RIGA ";
    DaoQuery dq = new DaoQuery(p_connection,sql);
    dq.addParameter("DITTA",p_ditta,Types.VARCHAR);
    dq.addParameter("SERIE",p_serieDoc,Types.VARCHAR);
    dq.addParameter("ESERC",p_eserDoc,Types.VARCHAR);
    dq.addParameter("NDOC",p_nDoc,Types.VARCHAR);
    DaoList dl = dq.getDaoList();
    // The twelve headings replace the column names in select order, so adding or moving a selected
    // column needs the same change here.
    dl.setColumnName(new String[]{"Nr. riga","Cod. articolo","Descrizione","UM","Qta","Cod. deposito","Lotto","Giacenza","Var. 1","Var. 2","Var. 3","Var. 4"});    
    return dl;
  }
}
