/*
 * Rebuilds, in TMP_SCORTA, the list of stock-managed articles and variants that have a positive
 * minimum stock in one depot, together with their current quantity. A caller constructs it with
 * company, depot and control type, may narrow the article set with the setters, calls process,
 * then reads the TMP_SCORTA rows tagged with getId. The id is generated once per instance, so
 * repeated process calls on the same instance replace its earlier rows while rows of other
 * instances stay.
 */
package it.dao.atlantis.maga.proc;

import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoErrorInfo;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;

public class MaPrSottoScorta 
{
  private Connection p_conn;
  private String p_ditta;
  private String p_codDep;
  /**
   * Chooses which balance is stored in TS_ESISTATT: existence or availability, as returned by
   * MaPrGetSaldiArt.
   */
  public enum TipoControllo
  {
    TIPO_ESISTENZA,
    TIPO_DISPONIBILITA  
  }
  private String p_gruppo = "";
  private String p_artIni = "";
  private String p_artFin = "";
  private String p_codForn = "";
  private String p_codMarca = "";
  private TipoControllo p_tipoControllo;
  /**
   * A ten-character id from getAlfaNumUid, written into TS_UID for every row this instance inserts
   * and used as the delete key.
   */
  private String p_id = DaoString.getAlfaNumUid(10);

  
  public MaPrSottoScorta(Connection conn, String ditta, String deposito, TipoControllo tipoControllo)
  {
    this.p_conn = conn;
    this.p_ditta = ditta;
    this.p_codDep = deposito;
    this.p_tipoControllo = tipoControllo;
  }
  public void setGruppoMerc(String gruppo)
  {
    p_gruppo = gruppo;
  }
  public void setArtIni(String codart)
  {
    p_artIni = codart;
  }
  public void setArtFin(String codart)
  {
    p_artFin = codart;
  }
  public void setCodFornitore(String codforn)
  {
    p_codForn = codforn;
  }
  public void setCodMarca(String marca)
  {
    p_codMarca = marca;
  }
  public String getId()
  {
    return p_id;
  }
  /**
   * Aggiorna situazione sotto-scorta
   */
  public void process()
  {
    // Clearing this instance's rows first means each run leaves only the current result under
    // getId.
    DaoQueryDML del = new DaoQueryDML(p_conn,"TMP_SCORTA");
    del.addKey(new KeyValue("TS_UID",Types.VARCHAR,p_id));
    del.executeDelete();
    // Only articles with both AR_NOGIAC and AR_ARTDESCR set to N are scanned. The supplier, brand
    // and group clauses are added only when set, and the group is a prefix match with its quotes
    // doubled.
    String sql = "SELECT AR_CODICE,AV_CODVARV1,AV_CODVARV2,AV_CODVARV3,AV_CODVARV4 FROM ART_ANAG "
               + "LEFT OUTER JOIN ART_VAR ON AR_FILTER=AV_FILTER AND AR_CODICE=AV_CODART "
               + "WHERE AR_FILTER=[PAR:DITTA] AND AR_NOGIAC='N' AND AR_ARTDESCR='N' AND AR_CODICE BETWEEN [PAR:ART_INI] AND [PAR:ART_FIN] " 
               + (p_codForn.equals("") ? "" : " AND AR_CODFORN=[PAR:FORNITORE] ")
               + (p_codMarca.equals("") ? "" : " AND AR_IDMARCA=[PAR:MARCA] ")
               + (p_gruppo.equals("")  ? "" : " AND AR_CODGRP LIKE '"+p_gruppo.replaceAll("'", "''")+"%' ") 
               + "ORDER BY 1,2,3,4,5";
    DaoQuery dq = new DaoQuery(p_conn,sql);
    dq.addParameter("DITTA",p_ditta,Types.VARCHAR);
    dq.addParameter("ART_INI",p_artIni,Types.VARCHAR);
    // An empty end code is replaced with DaoString.string(20,"z") so that the BETWEEN keeps an
    // upper bound.
    if (p_artFin.equals(""))
    {
      dq.addParameter("ART_FIN",DaoString.string(20,"z"),Types.VARCHAR);
    }
    else
    {
      dq.addParameter("ART_FIN",p_artFin,Types.VARCHAR);
    }
    dq.addParameter("FORNITORE",p_codForn,Types.VARCHAR);
    dq.addParameter("MARCA",p_codMarca,Types.VARCHAR);
    String codArt = "";
    ResultSet rs = dq.executeQuery();
    if (rs != null)
    {
      try
      {
        while (rs.next())
        {
          codArt = DaoString.getNotNullString(rs.getString("AR_CODICE"));
          String codV1 = DaoString.getNotNullString(rs.getString("AV_CODVARV1"));
          String codV2 = DaoString.getNotNullString(rs.getString("AV_CODVARV2"));
          String codV3 = DaoString.getNotNullString(rs.getString("AV_CODVARV3"));
          String codV4 = DaoString.getNotNullString(rs.getString("AV_CODVARV4"));
          MaPrCalcScorta calc = new MaPrCalcScorta(p_conn,p_ditta,p_codDep,codArt,codV1,codV2,codV3,codV4);
          double min = calc.getScortaMin();
          // Articles whose computed minimum stock is zero or less are skipped, so only rows with a
          // real threshold are written.
          if (min > 0.0)
          {
            DaoQueryDML ins = new DaoQueryDML(p_conn,"TMP_SCORTA");
            ins.addField(new FieldValue("TS_UID",Types.VARCHAR,p_id));
            ins.addField(new FieldValue("TS_FILTER",Types.VARCHAR,p_ditta));
            ins.addField(new FieldValue("TS_CODART",Types.VARCHAR,codArt));
            ins.addField(new FieldValue("TS_CODVAR1",Types.VARCHAR,codV1));
            ins.addField(new FieldValue("TS_CODVAR2",Types.VARCHAR,codV2));
            ins.addField(new FieldValue("TS_CODVAR3",Types.VARCHAR,codV3));
            ins.addField(new FieldValue("TS_CODVAR4",Types.VARCHAR,codV4));
            MaPrGetSaldiArt saldo = new MaPrGetSaldiArt(p_conn,p_ditta,codArt,codV1,codV2,codV3,codV4);
            saldo.calcola(p_codDep);
            if (p_tipoControllo.equals(TipoControllo.TIPO_ESISTENZA))
            {  
              ins.addField(new FieldValue("TS_ESISTATT",Types.DECIMAL,saldo.getEsistenza()));
            }
            else
            {
              ins.addField(new FieldValue("TS_ESISTATT",Types.DECIMAL,saldo.getDisponibilita()));
            }
            ins.addField(new FieldValue("TS_SCORTAMIN",Types.DECIMAL,new BigDecimal(min)));
            ins.addField(new FieldValue("TS_CODDEP",Types.VARCHAR,p_codDep));
            ins.executeInsert();
          }
        }
      }
      catch (Exception e)
      {
        // Any exception ends the whole scan and leaves the rows already inserted in place. The
        // message names the article read last, which is why codArt is declared outside the loop.
        DaoErrorInfo err = new DaoErrorInfo("Articolo: "+codArt+"\n"+e.getMessage(), e.getStackTrace());
        err.showErrorDialog();
      }
    }
    // This line is reached after a normal end, after a caught exception, and when the result set
    // is null.
    dq.close();
  }
}
