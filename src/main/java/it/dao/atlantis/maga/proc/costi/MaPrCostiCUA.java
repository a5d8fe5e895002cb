/*
 * Computes the last purchase cost, identified as "CUA", for each article and variant combination
 * from warehouse movements, either as a batch or in real time for one movement. The batch calcola
 * clears earlier CUA rows, finds every article and variant combination that had a movement in the
 * date range in depots with DP_FISC 'S' and DP_NODO 'N' under reasons with CM_TIPOMOV 'A', and
 * takes the newest such movement's net price for each combination. That price is converted to the
 * base unit and then inserted into ART_COSTI dated at the range end, or, in inventory mode,
 * written to INVENTARI_COSTI. calcolaRT uses the movement loaded by the base class to insert a
 * cost or move the stored one forward.
 */
package it.dao.atlantis.maga.proc.costi;

import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoErrorInfo;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JOptionPane;

//Classe di calcolo per il CUA (Costo Ultimo Acquisto)
public class MaPrCostiCUA extends MaPrCostiAbstract
{
    public MaPrCostiCUA()
    {
    
    }
    //chiarisce di che calcolo si tratta per i report
    @Override
    public String getId()
    {
        // This id is stored in AC_CODCOSTO and INS_CODCOSTO, so it keys the deletes, lookups and
        // writes below and keeps CUA rows apart from other cost types in the same tables.
        return("CUA");
    }
    @Override
    public boolean getEditable()
    {
        return(false);
    }
    @Override
    public String getDescripion()
    {
        return("Costo Ultimo Acquisto");
    }
    //si tratta di un tipo di calcolo 'real time'
    @Override
    public boolean getRealTime()
    {
        // Returning true marks this calculation as one that also supports per-movement costing
        // through calcolaRT.
        return(true);
    }
    @Override
    public void calcolaInventario(String codInv,Date dtIni,Date dtFin)
    {
        //ereditato
        super.calcolaInventario(codInv, dtIni, dtFin);
    }
    /**
     * The super call runs first so p_numDec is loaded; everything after needs both connection and
     * company, otherwise an error dialog is shown and nothing is read or written.
     */
    public void calcola(Date dtIni,Date dtFin)
    {
        //del metodo originale
        super.calcola(dtIni, dtFin);
        
        if(p_connection!=null && !DaoString.getNotNullString(p_ditta).equals(""))
        {
            // Only history mode deletes; inventory mode leaves ART_COSTI untouched and writes
            // INVENTARI_COSTI rows instead.
            if(p_aggiornaSaldiInventario == false)
            {
                if(p_codArticoloRicalcola != null)
                {
                    // With an article filter, only that article's CUA rows are removed, so other
                    // articles keep their stored costs.
                    DaoQuery del = new DaoQuery(p_connection,"DELETE FROM ART_COSTI WHERE AC_FILTER = ? AND AC_CODCOSTO = ? AND AC_CODART = ?");
                    
                    del.addParameter(1,p_ditta,Types.VARCHAR);
                    del.addParameter(2, getId(),Types.VARCHAR);
                    del.addParameter(3, p_codArticoloRicalcola,Types.VARCHAR);
                    del.executeCommand();
                }
                else
                {
                    // Without a filter, every CUA row of the company is removed before the full
                    // rebuild below.
                    DaoQuery del = new DaoQuery(p_connection,"DELETE FROM ART_COSTI WHERE AC_FILTER = ? AND AC_CODCOSTO = ? ");
                    
                    del.addParameter(1,p_ditta,Types.VARCHAR);
                    del.addParameter(2,getId(),Types.VARCHAR);
                    del.executeCommand();
                }
            }
            //da qui in poi ricalcola ex-novo
            StringBuilder sb = new StringBuilder();
            
            // DISTINCT yields one row per article and variant combination that had a qualifying
            // movement between dtIni and dtFin.
            sb.append("SELECT DISTINCT ");
            sb.append("MM_CODART,MM_CODVAR1,MM_CODVAR2,MM_CODVAR3,MM_CODVAR4 ");
            sb.append("FROM MOV_MAG ");
            sb.append("WHERE 1=1 ");
            sb.append("AND MM_FILTER=[PAR:DITTA] ");
            sb.append("AND MM_DATDOC BETWEEN [PAR:DT_INI] AND [PAR:DT_FIN] ");
            
            if(p_codArticoloRicalcola != null)
            {
                // The clause is added only when filtering, while COD_ART is bound below in both
                // cases.
                sb.append("AND MM_CODART=[PAR:COD_ART] ");
            }
            
            sb.append("AND MM_CODDEP IN ");
            sb.append("(SELECT DP_CODICE FROM DEPOSITI WHERE ");
            sb.append("DP_FILTER=[PAR:DITTA] AND ");
            sb.append("DP_FISC='S' AND ");
            sb.append("DP_NODO='N') AND ");
            sb.append("MM_CODCAUMAG IN ");
            sb.append("(SELECT CM_CODICE FROM CAUSALI_MAG WHERE ");
            sb.append("CM_FILTER=[PAR:DITTA] AND ");
            sb.append("CM_TIPOMOV='A')");
            
            DaoQuery dq = new DaoQuery(p_connection,sb.toString());
            
            dq.addParameter("DITTA",p_ditta,Types.VARCHAR);
            dq.addParameter("COD_ART",p_codArticoloRicalcola,Types.VARCHAR);
            dq.addParameter("DT_INI",dtIni,Types.DATE);
            dq.addParameter("DT_FIN",dtFin,Types.DATE);
            
            // A null result set skips the loop, and only dq is closed.
            ResultSet rs = dq.executeQuery();
            
            if(rs != null)
            {
                try
                {
                    //prende tutte le varianti articolo (combo)
                    //dei movimenti del magazzino
                    while(rs.next())
                    {
                        // Codes are trimmed and null becomes empty, matching the TRIM and COALESCE
                        // on the columns in the next query, so null and blank variant columns
                        // compare equal.
                        String codArt = DaoString.getNotNullString(rs.getString("MM_CODART")).trim();
                        String codVar1 = DaoString.getNotNullString(rs.getString("MM_CODVAR1")).trim();
                        String codVar2 = DaoString.getNotNullString(rs.getString("MM_CODVAR2")).trim();
                        String codVar3 = DaoString.getNotNullString(rs.getString("MM_CODVAR3")).trim();
                        String codVar4 = DaoString.getNotNullString(rs.getString("MM_CODVAR4")).trim();
                        
                        //cerca per ogni articolo combo l'ultimo carico a costo
                        sb = new StringBuilder();
                        // Unlike the outer query, this one has no date filter, so the newest
                        // qualifying movement of the combination is taken even when it falls after
                        // dtFin.
                        sb.append("SELECT MM_DATDOC,MM_PRZ_NETTO,MM_UM,MM_UM_UMB,AU_COEFF FROM MOV_MAG ");
                        sb.append("INNER JOIN CAUSALI_MAG ON MM_FILTER=CM_FILTER AND MM_CODCAUMAG=CM_CODICE ");
                        sb.append("LEFT JOIN ART_UM ON MM_FILTER=AU_FILTER AND MM_CODART=AU_CODICE AND MM_UM=AU_UM ");
                        sb.append("WHERE ");
                        sb.append("MM_FILTER=? AND ");
                        sb.append("TRIM(MM_CODART)=? AND ");
                        sb.append("COALESCE(TRIM(MM_CODVAR1),'')=? AND ");
                        sb.append("COALESCE(TRIM(MM_CODVAR2),'')=? AND ");
                        sb.append("COALESCE(TRIM(MM_CODVAR3),'')=? AND ");
                        sb.append("COALESCE(TRIM(MM_CODVAR4),'')=? AND ");
                        sb.append("MM_CODDEP IN ");
                        sb.append("(SELECT DP_CODICE FROM DEPOSITI WHERE ");
                        sb.append("DP_FILTER=? AND ");
                        sb.append("DP_FISC='S' AND ");
                        sb.append("DP_NODO='N') AND ");
                        sb.append("CM_TIPOMOV='A' ");
                        // Newest document date first, ties broken by CM_NORDGIORNO descending, so
                        // the first row read below is the latest purchase.
                        sb.append("ORDER BY MM_DATDOC DESC,CM_NORDGIORNO DESC");
                        
                        DaoQuery dqArt = new DaoQuery(p_connection,sb.toString());
                        
                        dqArt.addParameter(1,p_ditta); //ditta
                        dqArt.addParameter(2, codArt);//codice articolo
                        dqArt.addParameter(3, codVar1);//codvar1
                        dqArt.addParameter(4, codVar2);//codvar2
                        dqArt.addParameter(5, codVar3);//codvar3
                        dqArt.addParameter(6, codVar4);//codvar4
                        // The company is bound twice, once for the movement filter and once for
                        // the depot subquery.
                        dqArt.addParameter(7,p_ditta);
                        //recupera il prezzo dell'ultimo carico
                        Hashtable<String,Object> ht = dqArt.getRowHasHashtable();
                        
                        // When no row is found the price counts as zero; ht is only read further
                        // when the price is non-zero, which requires a row.
                        BigDecimal prz = ht != null ? DaoNumeric.toBigDecimal(ht.get("MM_PRZ_NETTO")) : BigDecimal.ZERO;
                        // A zero price skips the combination, so after the delete above it ends
                        // with no CUA row.
                        if(prz.compareTo(BigDecimal.ZERO) != 0)
                        {
                            //controlla se è necessario o meno convertirlo in unita di misura base
                            if(!DaoString.getNotNullString(ht.get("MM_UM")).equals(DaoString.getNotNullString(ht.get("MM_UM_UMB"))))
                            {
                                // The coefficient comes from the left join on ART_UM; a zero value
                                // leaves the price unchanged.
                                Double coeff = DaoNumeric.toDouble(ht.get("AU_COEFF"));
                                
                                if(coeff != 0)
                                {
                                    // For example a price of 2.00 with coefficient 12 becomes
                                    // 24.00; unlike calcolaRT, the product is not rounded here.
                                    prz = prz.multiply(new BigDecimal(coeff));
                                }
                            }
                            //registra nuovo costo (storico)
                            if(p_aggiornaSaldiInventario == false)
                            {
                                // A plain insert dated dtFin; the delete at the start of the run
                                // removed the previous CUA row of this combination.
                                DaoQueryDML upd = new DaoQueryDML(p_connection,"ART_COSTI");
                                
                                upd.addField(new FieldValue("AC_FILTER",Types.VARCHAR,p_ditta));
                                upd.addField(new FieldValue("AC_CODART",Types.VARCHAR,codArt));
                                upd.addField(new FieldValue("AC_CODCOSTO",Types.VARCHAR,getId()));
                                
                                upd.addField(new FieldValue("AC_CODVAR1",Types.VARCHAR,codVar1));
                                upd.addField(new FieldValue("AC_CODVAR2",Types.VARCHAR,codVar2));
                                upd.addField(new FieldValue("AC_CODVAR3",Types.VARCHAR,codVar3));
                                upd.addField(new FieldValue("AC_CODVAR4",Types.VARCHAR,codVar4));
                                
                                upd.addField(new FieldValue("AC_COSTO",Types.DECIMAL,prz));
                                upd.addField(new FieldValue("AC_DTCOSTO",Types.DATE,dtFin));
                                
                                upd.executeInsert();
                            }
                            else
                            {
                                // Inventory mode updates the INVENTARI_COSTI row identified by
                                // company, inventory code, article, variants and cost id, setting
                                // only INS_COSTO.
                                DaoQueryDML upd = new DaoQueryDML(p_connection,"INVENTARI_COSTI");
                                
                                //key
                                upd.addKey(new KeyValue("INS_FILTER",Types.VARCHAR,p_ditta));
                                upd.addKey(new KeyValue("INS_CODICE",Types.VARCHAR,p_codiceInventario));
                                
                                upd.addKey(new KeyValue("INS_CODART",Types.VARCHAR,codArt));
                                upd.addKey(new KeyValue("INS_CODVAR1",Types.VARCHAR,codVar1));
                                upd.addKey(new KeyValue("INS_CODVAR2",Types.VARCHAR,codVar2));
                                upd.addKey(new KeyValue("INS_CODVAR3",Types.VARCHAR,codVar3));
                                upd.addKey(new KeyValue("INS_CODVAR4",Types.VARCHAR,codVar4));
                                upd.addKey(new KeyValue("INS_CODCOSTO",Types.VARCHAR,getId()));
                                
                                upd.addField(new FieldValue("INS_COSTO",Types.DECIMAL,prz));
                                
                                upd.executeUpdate();
                            }
                        }
                        // Each per-combination query is closed inside the loop.
                        dqArt.close();
                    }
                }
                catch (Exception e)
                {
                    // Any exception ends the loop and is shown in an error dialog; dq is still
                    // closed afterwards.
                    DaoErrorInfo err = new DaoErrorInfo(e.getMessage(),e.getStackTrace());
                    err.showErrorDialog();
                }
            }
            dq.close();
        }
        else
        {
            String msg = "Connessione o ditta corrente non impostata.";
            
            JOptionPane.showMessageDialog(null, msg,"Errore", JOptionPane.ERROR_MESSAGE);
        }
    }
    @Override
    public void calcolaRT(String[] fields, Object[] values)
    {
        // The super call must come first: it fills p_codArt, the variants, units, date and price
        // from the movement arrays used below.
        super.calcolaRT(fields, values);
        
        //cerca se esiste gia un movimento del costo sull'articolo
        DaoQuery dq = new DaoQuery(p_connection,"SELECT AC_DTCOSTO FROM ART_COSTI WHERE AC_FILTER=? AND AC_CODART=? AND AC_CODVAR1=? AND AC_CODVAR2=? AND AC_CODVAR3=? AND AC_CODVAR4=? AND AC_CODCOSTO=? ");
        dq.addParameter(1,p_ditta);
        dq.addParameter(2, p_codArt);
        dq.addParameter(3, p_codVar1);
        dq.addParameter(4, p_codVar2);
        dq.addParameter(5, p_codVar3);
        dq.addParameter(6, p_codVar4);
        dq.addParameter(7, getId());
        
        Hashtable<String,Object> ht = dq.getRowHasHashtable();
        
        //verifica se necessario di riconversione
        if(!p_um.equals(p_umb))
        {
            //serve il costo in unità di misura di base
            DaoQuery dqCoef = new DaoQuery(p_connection,"SELECT AU_COEFF FROM ART_UM WHERE AU_FILTER=? AND AU_CODICE=? AND AU_UM=? ");
            
            dqCoef.addParameter(1,p_ditta);
            dqCoef.addParameter(2,p_codArt);
            dqCoef.addParameter(3,p_um);

            DaoList dlCoef = dqCoef.getDaoList();
            
            // Conversion happens only when a coefficient row exists and is non-zero; the product
            // is rounded HALF_UP to the scale from getNumIntegerPrice, so for example 2.50 times
            // 12 with scale 2 gives 30.00.
            if(dlCoef.size()!=0 && DaoNumeric.toDouble(dlCoef.getValue(0, 0))!= 0)
            {
                p_costo = p_costo.multiply(new BigDecimal(DaoNumeric.toDouble(dlCoef.getValue(0, 0))));
                
                DaoSysSetupProvider sys = DaoSingletonObjectProvider.getSysSetupProvider(p_connection,p_ditta);
                p_costo = p_costo.setScale(sys.getNumIntegerPrice(), RoundingMode.HALF_UP);
            }
        }
            
        //esegue l'aggiornamento o l'inserimento del costo
        if(ht!=null)
        {
            //aggiorna (update)
            //il campo dtCosto serve ti dire che data archivi il costo usato la prossima volta
            Date dtCosto = (Date)ht.get("AC_DTCOSTO");
            
            // The stored cost moves forward only when the movement is dated on or after the stored
            // date; for example a stored 10 March and a movement of 12 March update, while a
            // movement of 5 March changes nothing, and a null stored date also skips.
            if(dtCosto != null && p_dtDoc.getTime() >= dtCosto.getTime() )// il movimento sarebbe avvenuto appropiata data
            {
                DaoQueryDML upd = new DaoQueryDML(p_connection,"ART_COSTI");
                    
                //KEY
                upd.addKey(new KeyValue("AC_FILTER",Types.VARCHAR,p_ditta));
                upd.addKey(new KeyValue("AC_CODART",Types.VARCHAR,p_codArt));
                upd.addKey(new KeyValue("AC_CODCOSTO",Types.VARCHAR,getId()));
                
                upd.addKey(new KeyValue("AC_CODVAR1",Types.VARCHAR,p_codVar1));
                upd.addKey(new KeyValue("AC_CODVAR2",Types.VARCHAR,p_codVar2));
                upd.addKey(new KeyValue("AC_CODVAR3",Types.VARCHAR,p_codVar3));
                upd.addKey(new KeyValue("AC_CODVAR4",Types.VARCHAR,p_codVar4));
                
                //FIELDS
                upd.addField(new FieldValue("AC_COSTO",Types.DECIMAL,p_costo));
                upd.addField(new FieldValue("AC_DTCOSTO",Types.DATE,p_dtDoc));
                
                upd.executeUpdate();
                
                // Zero affected rows only shows a dialog; nothing is retried or inserted.
                if(upd.getAffectedRecords()==0)
                {
                    String msg = "Errore durante l'aggiornamento del costo:" + getId() + " sull'articolo: " + p_codArt;
                    JOptionPane.showMessageDialog(null, msg,"Errore", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        else
        {
            //inserisce (insert)
            DaoQueryDML ins = new DaoQueryDML(p_connection,"ART_COSTI");
                
            ins.addField(new FieldValue("AC_FILTER",Types.VARCHAR,p_ditta));
            ins.addField(new FieldValue("AC_CODART",Types.VARCHAR,p_codArt));
            ins.addField(new FieldValue("AC_CODCOSTO",Types.VARCHAR,getId()));
            
            ins.addField(new FieldValue("AC_COSTO",Types.DECIMAL,p_costo));
            ins.addField(new FieldValue("AC_DTCOSTO",Types.DATE,p_dtDoc));
                
            ins.addField(new FieldValue("AC_CODVAR1",Types.VARCHAR,p_codVar1));
            ins.addField(new FieldValue("AC_CODVAR2",Types.VARCHAR,p_codVar2));
            ins.addField(new FieldValue("AC_CODVAR3",Types.VARCHAR,p_codVar3));
            ins.addField(new FieldValue("AC_CODVAR4",Types.VARCHAR,p_codVar4));
            try
            {
                ins.executeInsert();
            }
            catch (Exception ex)
            {
                String msg = "Errore durante l'inserimento del costo:" + getId() + " sull'articolo: " + p_codArt + "\n" + ex.getMessage();
                JOptionPane.showMessageDialog(null, msg,"Errore", JOptionPane.ERROR_MESSAGE);
            }
        }
        dq.close();
    }
}
