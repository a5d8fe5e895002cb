/*
 * Computes a weighted average purchase cost for each article and variant combination, under the
 * cost code "MEDIO". The superclass calcola runs first. One query then finds every combination
 * with purchase movements in the date range in fiscal, non-node depots. For each one, a second
 * query sums quantities and amounts, and the quotient is written either to ART_COSTI or to the
 * inventory cost rows. The p_aggiornaSaldiInventario flag picks the target. It also decides
 * whether the existing ART_COSTI rows for this company and code are cleared first.
 */
package it.dao.atlantis.maga.proc.costi;

import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoDialog;
import it.dao.util.DaoErrorInfo;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Date;

public class MaPrCostiMedio extends MaPrCostiAbstract {
    
    @Override
    public String getId() {
        // Stored as the cost-code key: AC_CODCOSTO for article costs and INS_CODCOSTO for
        // inventory costs. Changing it orphans rows already saved under the old code.
        return "MEDIO";
    }
    
    @Override
    public boolean getEditable() {
        return false;
    }

    @Override
    public String getDescripion() {
        return "Costo Medio";
    }

    @Override
    public boolean getRealTime() {
        return false;
    }

    @Override
    public void calcola(Date dtIni,Date dtFin) {
        // The superclass runs before any query here, and so before the delete and the rewrite of
        // costs.
        super.calcola(dtIni, dtFin);
        //
        // cancellazione art_costi.
        //
        if (p_connection != null && !DaoString.getNotNullString(p_ditta).equals("")) {
            // The delete runs only in article-cost mode. The inserts further down then recreate
            // one fresh row per combination for this company and code. Inventory mode leaves
            // ART_COSTI untouched.
            if (!p_aggiornaSaldiInventario) {
                DaoQuery del=new DaoQuery(p_connection,"DELETE FROM ART_COSTI WHERE AC_FILTER = ? AND AC_CODCOSTO = ? ");
                del.addParameter(1, p_ditta, Types.VARCHAR);
                del.addParameter(2, getId(), Types.VARCHAR);
                del.executeCommand();
            }
            //
            // Spazzolo tutti gli articoli acquistati nel periodo.
            // Non considero i nodi.
            //
            StringBuilder sb=new StringBuilder();
            // DISTINCT yields each article and four-variant combination once. The date range,
            // fiscal non-node depots and purchase-type causals ('A') decide which combinations get
            // a cost.
            sb.append("SELECT DISTINCT ");
            sb.append("MM_CODART,MM_CODVAR1,MM_CODVAR2,MM_CODVAR3,MM_CODVAR4 ");
            sb.append("FROM MOV_MAG WHERE MM_FILTER=? AND ");
            sb.append("MM_DATDOC BETWEEN ? AND ? AND MM_CODDEP IN ");
            sb.append("(SELECT DP_CODICE FROM DEPOSITI WHERE ");
            sb.append("DP_FILTER=? AND ");
            sb.append("DP_FISC='S' AND ");
            sb.append("DP_NODO='N') AND ");
            sb.append("MM_CODCAUMAG IN ");
            sb.append("(SELECT CM_CODICE FROM CAUSALI_MAG WHERE ");
            sb.append("CM_FILTER=? AND ");
            sb.append("CM_TIPOMOV='A')");
            DaoQuery dq=new DaoQuery(p_connection,sb.toString());
            // Parameters follow the placeholder order: company, start date, end date, then company
            // again for the depot subquery and for the causal subquery.
            dq.addParameter(1, p_ditta);
            dq.addParameter(2, dtIni);
            dq.addParameter(3, dtFin);
            dq.addParameter(4, p_ditta);
            dq.addParameter(5, p_ditta);
            ResultSet rs=dq.executeQuery();
            if (rs != null) {
                try { 
                    while(rs.next()){
                        // Null becomes "" and values are trimmed, so they match the TRIM and
                        // COALESCE expressions of the per-article query.
                        String codArt=DaoString.getNotNullString(rs.getString("MM_CODART")).trim();
                        String codVar1=DaoString.getNotNullString(rs.getString("MM_CODVAR1")).trim();
                        String codVar2=DaoString.getNotNullString(rs.getString("MM_CODVAR2")).trim();
                        String codVar3=DaoString.getNotNullString(rs.getString("MM_CODVAR3")).trim();
                        String codVar4=DaoString.getNotNullString(rs.getString("MM_CODVAR4")).trim();
                        // Running totals for the current combination, restarted at zero for each
                        // outer row.
                        BigDecimal totQta=new BigDecimal(BigInteger.ZERO);
                        BigDecimal totImp=new BigDecimal(BigInteger.ZERO);
                        sb=new StringBuilder();
                        sb.append("SELECT MM_QTA_UMB,MM_IMPORTO FROM MOV_MAG ");
                        sb.append("INNER JOIN CAUSALI_MAG ON MM_FILTER=CM_FILTER AND MM_CODCAUMAG=CM_CODICE ");
                        sb.append("WHERE ");
                        sb.append("MM_FILTER=? AND ");
                        // Trimming the column side and mapping NULL variants to '' lets a stored
                        // NULL variant match the empty string bound from Java.
                        sb.append("TRIM(MM_CODART)=? AND ");
                        sb.append("COALESCE(TRIM(MM_CODVAR1),'')=? AND ");
                        sb.append("COALESCE(TRIM(MM_CODVAR2),'')=? AND ");
                        sb.append("COALESCE(TRIM(MM_CODVAR3),'')=? AND ");
                        sb.append("COALESCE(TRIM(MM_CODVAR4),'')=? AND ");
                        // The sums cover every matching purchase row of the combination in fiscal
                        // non-node depots. The dates bound only which combinations are visited.
                        sb.append("MM_CODDEP IN ");
                        sb.append("(SELECT DP_CODICE FROM DEPOSITI WHERE ");
                        sb.append("DP_FILTER=? AND ");
                        sb.append("DP_FISC='S' AND ");
                        sb.append("DP_NODO='N') AND ");
                        sb.append("CM_TIPOMOV='A' ");
                        sb.append("ORDER BY MM_DATDOC");
                        DaoQuery dqArt=new DaoQuery(p_connection,sb.toString());
                        dqArt.addParameter(1, p_ditta);
                        dqArt.addParameter(2, codArt);
                        dqArt.addParameter(3, codVar1);
                        dqArt.addParameter(4, codVar2);
                        dqArt.addParameter(5, codVar3);
                        dqArt.addParameter(6, codVar4);
                        dqArt.addParameter(7, p_ditta);
                        ResultSet rsArt=dqArt.executeQuery();
                        if (rsArt != null) {
                            while(rsArt.next()){
                                // Each null quantity or amount is turned into a number by
                                // getNotNullNumber before it is added. The cast requires that
                                // helper to return a BigDecimal.
                                totQta=totQta.add((BigDecimal) DaoNumeric.getNotNullNumber(rsArt.getObject("MM_QTA_UMB"),3));
                                totImp=totImp.add((BigDecimal) DaoNumeric.getNotNullNumber(rsArt.getObject("MM_IMPORTO"),3));
                            }
                            //
                            // costo medio: importo totale / quantita' totale.
                            //
                            BigDecimal medio=new BigDecimal("0");
                            // A zero total quantity would make divide throw ArithmeticException,
                            // so the cost stays 0 for that combination.
                            if (totQta.compareTo(new BigDecimal("0")) !=0){
                                // For example, amounts 60 + 40 = 100 over quantities 2 + 1 = 3
                                // give 33.33 when p_numDec is 2 (33.333… rounded half up).
                                medio=totImp.divide(totQta, p_numDec, BigDecimal.ROUND_HALF_UP);
                            }
                            if (!p_aggiornaSaldiInventario){
                                // Each row carries the end date as the cost date, so the stored
                                // cost refers to the close of the period.
                                DaoQueryDML upd=new DaoQueryDML(p_connection,"ART_COSTI");
                                upd.addField(new FieldValue("AC_FILTER",Types.VARCHAR,p_ditta));
                                upd.addField(new FieldValue("AC_CODART",Types.VARCHAR,codArt));
                                upd.addField(new FieldValue("AC_CODCOSTO",Types.VARCHAR,getId()));
                                upd.addField(new FieldValue("AC_CODVAR1",Types.VARCHAR,codVar1));
                                upd.addField(new FieldValue("AC_CODVAR2",Types.VARCHAR,codVar2));
                                upd.addField(new FieldValue("AC_CODVAR3",Types.VARCHAR,codVar3));
                                upd.addField(new FieldValue("AC_CODVAR4",Types.VARCHAR,codVar4));
                                upd.addField(new FieldValue("AC_COSTO",Types.DECIMAL,medio));
                                upd.addField(new FieldValue("AC_DTCOSTO",Types.DATE,dtFin));
                                upd.executeInsert();
                            }
                            else{
                                // Sets INS_COSTO on the inventory cost row identified by company,
                                // p_codiceInventario, article, variants and this cost code.
                                DaoQueryDML upd=new DaoQueryDML(p_connection,"INVENTARI_COSTI");
                                upd.addKey(new KeyValue("INS_FILTER",Types.VARCHAR,p_ditta));
                                upd.addKey(new KeyValue("INS_CODICE",Types.VARCHAR,p_codiceInventario));
                                upd.addKey(new KeyValue("INS_CODART",Types.VARCHAR,codArt));
                                upd.addKey(new KeyValue("INS_CODVAR1",Types.VARCHAR,codVar1));
                                upd.addKey(new KeyValue("INS_CODVAR2",Types.VARCHAR,codVar2));
                                upd.addKey(new KeyValue("INS_CODVAR3",Types.VARCHAR,codVar3));
                                upd.addKey(new KeyValue("INS_CODVAR4",Types.VARCHAR,codVar4));
                                upd.addKey(new KeyValue("INS_CODCOSTO",Types.VARCHAR,getId()));
                                upd.addField(new FieldValue("INS_COSTO",Types.DECIMAL,medio));
                                upd.executeUpdate();
                            }
                        }
                        // The per-article query is closed after each combination, so no more than
                        // one is held open inside the loop.
                        dqArt.close();
                    }
                }catch(Exception e){
                    // Any exception ends the loop for all remaining combinations and shows an
                    // error dialog. The outer query is still closed afterwards.
                    DaoErrorInfo err=new DaoErrorInfo(e.getMessage(),e.getStackTrace());
                    err.showErrorDialog(); 
                }
            }
            dq.close();
        }
        else{
            // Shown on the main frame's desktop pane, and nothing else is done.
            DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Connessione o ditta corrente non impostata.", "Errore", 0);
        }
    }
    
}
