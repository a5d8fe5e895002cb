/*
 * Computes agent commissions for the lines of one document. The constructor loads the decimal
 * settings and, for FATT_OUT documents, sets the reversal flag. process() reads every
 * non-descriptive article line of the document with its customer, agent and article categories,
 * and works out each line's discount percentage and taxable amount. It then finds the commission
 * percentages in the commission table, lets manual line values replace them, and adds each line's
 * taxable amount into one per-percentage map for each of the two agents. Any agent override must
 * be set before process(), and the getters return null until process() has run.
 */
package it.dao.atlantis.age.proc;

import it.dao.atlantis.base.data.entity.BaEnAgenti;
import it.dao.atlantis.base.data.entity.BaEnFissi;
import it.dao.atlantis.vend.data.entity.VeEnFattOut;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;

public class AgPrGenProvv
{
  /**
   * Used for every query; the constructor also passes it to the setup provider and to the invoice
   * and fixed-settings entities.
   */
  private Connection p_connection;
  private String p_ditta;
  private String p_tipo;
  private String p_eserDoc;
  private String p_numDoc;
  private String p_serieDoc;
  private Date   p_dtDoc;
  private int    p_nDecPerc;
  private int    p_nDecImporti;
  private int    p_nDecPrezzi;
  /**
   * Document lines with recomputed net price, taxable amount, percentages and commission totals,
   * filled by process().
   */
  private DaoList p_detailList;
  /**
   * Maps each nonzero commission percentage of agent 1 to the sum of the taxable amounts of the
   * lines carrying it; for example two lines at 5% with 100 and 50 give 5.0 to 150.
   */
  private HashMap<Double,Double> p_calcAge1;
  private HashMap<Double,Double> p_calcAge2;
  /**
   * When true, process() negates every line's taxable amount before it is accumulated and before
   * the commission totals are computed.
   */
  private boolean p_storna=false;
  /**
   * Stays null until the setter is called; after any call it is a trimmed string, so process()
   * applies it even when it is empty.
   */
  private String p_agente1Override=null;
  private String p_agente2Override=null;
  
  public AgPrGenProvv(Connection conn,String ditta,String tipo,String eserDoc,String numDoc,String serieDoc,Date dtDoc)
  {
    p_connection=conn;
    p_ditta=ditta;
    p_tipo=tipo;
    p_eserDoc=eserDoc;
    p_numDoc=numDoc;
    p_serieDoc=serieDoc;
    p_dtDoc=dtDoc;
    DaoSysSetupProvider pr=DaoSingletonObjectProvider.getSysSetupProvider(p_connection,p_ditta);
    p_nDecPerc=pr.getNumDecimalPercent();
    p_nDecImporti=pr.getNumDecimalAmount();
    p_nDecPrezzi=pr.getNumDecimalPrice();
    // Only FATT_OUT documents are checked; the reversal flag is set when the invoice exists and
    // its DCS_TIPO field is "NA", with "FA" as the fallback value passed to GetField.
    if (tipo.equals("FATT_OUT"))
    {
      VeEnFattOut enFatt=new VeEnFattOut(conn,ditta,eserDoc,numDoc,serieDoc);
      if (enFatt.Exists())
      {
        if (enFatt.Specifici().GetField("DCS_TIPO","FA").equals("NA"))
        {
          p_storna=true;
        }
      }
    }
    
  }
  
  /**
   * Always returns true; results are read afterwards through the getters.
   */
  public boolean process()
  {
    boolean result=true;
    StringBuilder sb=new StringBuilder();
    sb.append("SELECT ");
    sb.append("       D.DC_CODAGE1, ");
    sb.append("       D.DC_CODAGE2, ");
    sb.append("       D.DC_NUMDOC, ");
    sb.append("       D.DC_SERIEDOC, ");
    sb.append("       D.DC_DATDOC, ");
    sb.append("       C.DCCO_CODART, ");
    sb.append("       C.DCCO_DESCR, ");
    sb.append("       C.DCCO_UM_UMB, ");
    sb.append("       C.DCCO_QTA_UMB, ");
    // The agent category comes from agent 1 when that code is non-blank, otherwise from agent 2,
    // otherwise it is empty.
    sb.append("       CASE ");
    sb.append("         WHEN COALESCE(D.DC_CODAGE1,'') <> '' THEN AG1.AG_CODCATP ");
    sb.append("         WHEN COALESCE(D.DC_CODAGE2,'') <> '' THEN AG2.AG_CODCATP ");
    sb.append("         ELSE '' ");
    sb.append("       END AS CATAGE, ");
    sb.append("       CL.CL_CODCATP, ");
    sb.append("       AR.AR_CODCATP, ");
    sb.append("       C.DCCO_PRZ_LORDO, ");
    sb.append("       C.DCCO_PRZNETTOFISC, ");
    sb.append("       C.DCCO_PROV1, ");
    sb.append("       C.DCCO_MANUAL_PROV1, ");
    sb.append("       C.DCCO_PROV2, ");
    sb.append("       C.DCCO_MANUAL_PROV2, ");
    sb.append("       C.DCCO_IMPORTOFISC, ");
    sb.append("       0 TOT_PROVV1, ");
    sb.append("       0 TOT_PROVV2, ");
    sb.append("       DCCO_UID_RIGA, ");
    sb.append("       C.DCCO_SC1, ");
    sb.append("       C.DCCO_SC2, ");
    sb.append("       C.DCCO_SC3, ");
    sb.append("       C.DCCO_SC4, ");
    sb.append("       C.DCCO_SC5, ");
    sb.append("       C.DCCO_QTA ");
    // The document type is used directly as the header table name, and the same name with "_CORPO"
    // as the line table.
    sb.append(" FROM ").append(p_tipo).append(" D ");
    sb.append("  INNER JOIN ").append(p_tipo).append("_CORPO C ");
    sb.append("          ON D.DC_FILTER = C.DCCO_FILTER ");
    sb.append("         AND D.DC_ESERCIZIO = C.DCCO_ESERCIZIO ");
    sb.append("         AND D.DC_NUMDOC = C.DCCO_NUMDOC ");
    sb.append("         AND D.DC_SERIEDOC = C.DCCO_SERIEDOC ");
    sb.append("  INNER JOIN CLIENTI CL ");
    sb.append("          ON D.DC_FILTER = CL.CL_FILTER ");
    sb.append("         AND D.DC_SOGGETTO = CL.CL_CODICE ");
    sb.append("  LEFT JOIN AGENTI AG1 ");
    sb.append("         ON D.DC_FILTER = AG1.AG_FILTER ");
    sb.append("        AND D.DC_CODAGE1 = AG1.AG_CODICE ");
    sb.append("  LEFT JOIN AGENTI AG2 ");
    sb.append("         ON D.DC_FILTER = AG2.AG_FILTER ");
    sb.append("        AND D.DC_CODAGE2 = AG2.AG_CODICE ");
    sb.append("  INNER JOIN ART_ANAG AR ");
    sb.append("          ON C.DCCO_FILTER = AR.AR_FILTER ");
    sb.append("         AND C.DCCO_CODART = AR.AR_CODICE ");
    sb.append(" WHERE D.DC_FILTER = ? ");
    sb.append(" AND   D.DC_ESERCIZIO = ? ");
    sb.append(" AND   D.DC_NUMDOC = ? ");
    sb.append(" AND   D.DC_SERIEDOC = ? ");
    // Lines whose article has AR_ARTDESCR set to 'S' are left out, so they get no commission and
    // are not in the detail list.
    sb.append(" AND   AR.AR_ARTDESCR <>'S' ");
    sb.append(" ORDER BY DCCO_RIGA");
    
    
    DaoQuery dq=new DaoQuery(p_connection,sb.toString());
    dq.addParameter(1,p_ditta);
    dq.addParameter(2,p_eserDoc);
    dq.addParameter(3,p_numDoc);
    dq.addParameter(4,p_serieDoc);
    DaoList dl=dq.getDaoList();
    
    // The override replaces the agent code on every line; the category is replaced only when the
    // agent record exists, otherwise the one read by the query stays.
    if (p_agente1Override!=null)
    {
      dl.setAllValue("DC_CODAGE1",p_agente1Override);
      BaEnAgenti anAge=new BaEnAgenti(p_agente1Override);
      if (anAge.Exists())
      {
        dl.setAllValue("CATAGE", anAge.GetFieldString("AG_CODCATP").trim());
      }
    }
    // Only the code is replaced for agent 2, because CATAGE is already taken from agent 1 whenever
    // that code is present.
    if (p_agente2Override!=null)
    {
      dl.setAllValue("DC_CODAGE2",p_agente2Override);
    }
    
    int nRec=dl.size();
    HashMap<Double,Double> valAge1=new HashMap<Double, Double>();
    HashMap<Double, Double> valAge2=new HashMap<Double, Double>();
    double netto;
    double sconto;
    double impon;
    double perc1;
    double perc2;
    BaEnFissi enFissi=new BaEnFissi(p_connection,p_ditta);
    for(int n=0;n<nRec;n++)
    {
      sconto=0;
      impon=0;
      // The setting is read again for each line; with "S" the net price is rebuilt from the gross
      // price and the five cascading discounts, otherwise the stored net price and amount are
      // used.
      if (enFissi.GetField("PROV_NO_SCONTO_PIEDE","N").equals("S"))
      {
        netto=DaoNumeric.toDouble(dl.getValue(n,"DCCO_PRZ_LORDO"));
        double[] perc=new double[5];
        perc[0]=DaoNumeric.toDouble(dl.getValue(n,"DCCO_SC1"));
        perc[1]=DaoNumeric.toDouble(dl.getValue(n,"DCCO_SC2"));
        perc[2]=DaoNumeric.toDouble(dl.getValue(n,"DCCO_SC3"));
        perc[3]=DaoNumeric.toDouble(dl.getValue(n,"DCCO_SC4"));
        perc[4]=DaoNumeric.toDouble(dl.getValue(n,"DCCO_SC5"));
        netto=DaoMath.discount(netto,perc,10);
        // Discount as a percentage of the gross price, e.g. gross 100 and net 80 give 20.
        sconto=100d * (DaoNumeric.toDouble(dl.getValue(n, "DCCO_PRZ_LORDO")) - netto) / (DaoNumeric.toDouble(dl.getValue(n, "DCCO_PRZ_LORDO")));
        // The taxable amount is recomputed from the unrounded net price times quantity, and the
        // rounded net price is written back to the line.
        impon=netto*DaoNumeric.toDouble(dl.getValue(n,"DCCO_QTA"));
        dl.setValue(n,"DCCO_PRZNETTOFISC",DaoMath.round(netto,p_nDecPrezzi));        
      }
      else
      {
        sconto=100d * ( (( DaoNumeric.toDouble(dl.getValue(n, "DCCO_PRZ_LORDO"))  )-(DaoNumeric.toDouble(dl.getValue(n, "DCCO_PRZNETTOFISC"))) )) / (DaoNumeric.toDouble(dl.getValue(n, "DCCO_PRZ_LORDO")));
        impon=DaoMath.round(DaoNumeric.toDouble(dl.getValue(n,"DCCO_IMPORTOFISC")).doubleValue(),p_nDecImporti);
      }
      dl.setValue(n,"DCCO_IMPORTOFISC",DaoMath.round(impon, p_nDecImporti));
      // A zero gross price with a zero net price makes 0/0 here, so the discount falls back to 0.
      if (Double.isNaN(sconto))
      {
        sconto=0;
      }
      sconto=DaoMath.round(sconto, p_nDecPerc,true);
      perc1=0;
      perc2=0;
      StringBuilder sb2=new StringBuilder();
      sb2.append("SELECT T.TP_CODTAB, ");
      sb2.append("       CASE ");
      // Rows with no customer or article category get 'zzzzzzzzzz', so under the ascending ORDER
      // BY they come after rows with a specific category wherever real codes sort before it.
      sb2.append("         WHEN COALESCE(T.TP_CODCATCL,'') = '' THEN 'zzzzzzzzzz' ");
      sb2.append("         ELSE T.TP_CODCATCL ");
      sb2.append("       END CATCLI, ");
      sb2.append("       CASE ");
      sb2.append("         WHEN COALESCE(T.TP_CODCATAR,'') <> '' THEN T.TP_CODCATAR ");
      sb2.append("         WHEN COALESCE(C.TPC_CODCATAR,'') <> '' THEN C.TPC_CODCATAR ");
      sb2.append("         ELSE 'zzzzzzzzzz' ");
      sb2.append("       END CATART, ");
      sb2.append("       C.TPC_DTATT, ");
      sb2.append("       C.TPC_SCONTO, ");
      sb2.append("       C.TPC_PERCAGE1, ");
      sb2.append("       C.TPC_PERCAGE2 ");
      sb2.append(" FROM TAB_PROV_T T ");
      sb2.append("  INNER JOIN TAB_PROV_C C ");
      sb2.append("          ON T.TP_FILTER = C.TPC_FILTER ");
      sb2.append("         AND T.TP_CODTAB = C.TPC_CODTAB ");
      sb2.append(" WHERE T.TP_FILTER = ? ");
      sb2.append(" AND   T.TP_CODCATAG = ? ");
      // A table with an empty customer category matches any customer; a header article category
      // must equal the article's, otherwise the line's own category must be empty or equal.
      sb2.append(" AND   COALESCE(T.TP_CODCATCL,'') IN ('',?) ");
      sb2.append(" AND   ( ");
      sb2.append("         (COALESCE(T.TP_CODCATAR,'') <> '' AND T.TP_CODCATAR = ?) ");
      sb2.append("      OR (COALESCE(T.TP_CODCATAR,'') = '' AND COALESCE(C.TPC_CODCATAR,'') IN ('',?)) ");
      sb2.append("       ) ");
      // Among matching rows the single row kept is the most specific one, then the most recent
      // start date not after the document date, then the smallest discount threshold that is still
      // at least the line's discount.
      sb2.append(" AND   C.TPC_DTATT <= ? ");
      sb2.append(" AND   C.TPC_SCONTO >= ? ");
      sb2.append(" ORDER BY CATCLI, ");
      sb2.append("         CATART, ");
      sb2.append("         C.TPC_DTATT DESC, ");
      sb2.append("         C.TPC_SCONTO ASC ");
      sb2.append(" FETCH FIRST ROW ONLY");
      
      DaoQuery qrRow=new DaoQuery(p_connection,sb2.toString());
      qrRow.addParameter(1,p_ditta);
      qrRow.addParameter(2, DaoString.getNotNullString(dl.getValue(n,"CATAGE")));
      qrRow.addParameter(3, DaoString.getNotNullString(dl.getValue(n,"CL_CODCATP")));
      qrRow.addParameter(4, DaoString.getNotNullString(dl.getValue(n,"AR_CODCATP")));
      qrRow.addParameter(5, DaoString.getNotNullString(dl.getValue(n,"AR_CODCATP")));
      qrRow.addParameter(6,p_dtDoc);
      qrRow.addParameter(7,new Double(sconto));
      DaoList dlProv=qrRow.getDaoList();
      // Without a matching table row both percentages stay 0, unless a manual value is set below.
      if (dlProv.size()>0)
      {
        perc1=DaoMath.round(DaoNumeric.toDouble(dlProv.getValue(0,"TPC_PERCAGE1")),p_nDecPerc);
        perc2=DaoMath.round(DaoNumeric.toDouble(dlProv.getValue(0,"TPC_PERCAGE2")),p_nDecPerc);
      }
      // A manual flag of "S" makes the line's own stored percentage win over the table value.
      if (DaoString.getNotNullString(dl.getValue(n,"DCCO_MANUAL_PROV1")).equals("S"))
      {
        perc1=DaoMath.round(DaoNumeric.toDouble(dl.getValue(n,"DCCO_PROV1")),p_nDecPerc);
      }
      if (DaoString.getNotNullString(dl.getValue(n,"DCCO_MANUAL_PROV2")).equals("S"))
      {
        perc2=DaoMath.round(DaoNumeric.toDouble(dl.getValue(n,"DCCO_PROV2")),p_nDecPerc);
      }
      // The reversal is applied after the line's amount was written back, so the stored
      // DCCO_IMPORTOFISC keeps its sign while the maps and totals get the negated value.
      if (p_storna)
      {
        impon=impon*-1;
      }
      
      // Zero percentages are never added as keys; equal rounded percentages share one key and
      // their amounts add up.
      if (perc1!=0)
      {
        if (valAge1.containsKey(new Double(perc1)))
        { 
          double impPerc=valAge1.get(new Double(perc1)).doubleValue();
          impPerc+=impon;
          valAge1.put(new Double(perc1),impPerc);
        }
        else
        {
          valAge1.put(new Double(perc1),new Double(impon));
        }
      }
      if (perc2!=0)
      {
        if (valAge2.containsKey(new Double(perc2)))
        { 
          double impPerc=valAge2.get(new Double(perc2)).doubleValue();
          impPerc+=impon;
          valAge2.put(new Double(perc2),impPerc);
        }
        else
        {
          valAge2.put(new Double(perc2),new Double(impon));
        }
      }
      
      dl.setValue(n,"DCCO_PROV1",perc1);
      dl.setValue(n,"TOT_PROVV1",DaoMath.percentage(impon, perc1,p_nDecImporti));
      // Percentage and total for agent 2 are written only when the line has a non-blank agent 2
      // code, otherwise TOT_PROVV2 keeps the 0 from the query; the agent 2 map above is filled
      // either way.
      if (!DaoString.getNotNullString(dl.getValue(n, "DC_CODAGE2")).trim().equals(""))
      {
        dl.setValue(n,"DCCO_PROV2",perc2);
        dl.setValue(n,"TOT_PROVV2",DaoMath.percentage(impon, perc2,p_nDecImporti));
      }
    }
    // The results are stored only at the end, so the getters keep their earlier values until a run
    // finishes.
    p_detailList=dl;
    p_calcAge1=valAge1;
    p_calcAge2=valAge2;
    return result;
  }
  
  public DaoList getDetailList()
  {
    return p_detailList;
  }
  
  public HashMap<Double,Double> getCalcoliAgente1()
  {
    return p_calcAge1;
  }
  
  public HashMap<Double,Double> getCalcoliAgente2()
  {
    return p_calcAge2;
  }
  
  public String getAgente1Override()
  {
    return p_agente1Override;
  }
  
  public void setAgente1Override(String agente1Override)
  {
    // A null argument becomes an empty string and surrounding blanks are removed before process()
    // copies the value to every line.
    p_agente1Override=DaoString.getNotNullString(agente1Override).trim();
  }
  
  public String getAgente2Override()
  {
    return p_agente2Override;
  }
  
  public void setAgente2Override(String agente2Override)
  {
    p_agente2Override=DaoString.getNotNullString(agente2Override).trim();
  }

}
