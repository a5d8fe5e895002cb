/*
 * Helpers for production orders: they open the bill, order, reservation and load windows, find
 * where an article is used, explode bills of materials into component lists, price finished
 * products and write the warehouse documents for an order. generaImpegnoComponenti and
 * generaCaricoProduzione follow one path. Each reads the order and its type, takes the finished
 * products from the order and explodes them through getComponentList (esplodiDistinta, explode,
 * sumQta, mergeComponent, convertToDaoList), optionally prices them, then calls
 * generaDocumentiProduzione once for products and once for components and stores each returned
 * number, series and year on a new record. Explosion fills a LinkedHashMap keyed by DbComponent,
 * so rows keep insertion order and keys already present have their quantities summed. Quantity
 * decimals are cached in a static field shared by every caller.
 */
package it.dao.atlantis.dbase.proc;

import it.dao.atlantis.base.data.entity.BaEnCausDoc;
import it.dao.atlantis.base.data.entity.BaEnFissi;
import it.dao.atlantis.base.data.entity.BaEnValuta;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.proc.doc.BaPrCalcDoc;
import it.dao.atlantis.dbase.archivi.DbAnCarProd;
import it.dao.atlantis.dbase.archivi.DbAnDistBase;
import it.dao.atlantis.dbase.archivi.DbAnImpComp;
import it.dao.atlantis.dbase.archivi.DbAnOdp;
import it.dao.atlantis.dbase.data.entity.DbEnCaricoProduzione;
import it.dao.atlantis.dbase.data.entity.DbEnDistintaBase;
import it.dao.atlantis.dbase.data.entity.DbEnDistintaBaseComponente;
import it.dao.atlantis.dbase.data.entity.DbEnImpegnoComponenti;
import it.dao.atlantis.dbase.data.entity.DbEnOdp;
import it.dao.atlantis.dbase.data.entity.DbEnPrestazioni;
import it.dao.atlantis.dbase.data.entity.DbEnSchedaLavoro;
import it.dao.atlantis.dbase.data.entity.DbEnSchedaLavoroPrestazione;
import it.dao.atlantis.dbase.data.entity.DbEnTipiOdp;
import it.dao.atlantis.dbase.dialog.DbMkEditComponent;
import it.dao.atlantis.dbase.dialog.DbMkSelLotti;
import it.dao.atlantis.dbase.util.DbComponent;
import it.dao.atlantis.maga.data.MaDaDocMag;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnArticoloCosto;
import it.dao.atlantis.maga.proc.costi.MaPrCostiCUA;
import it.dao.atlantis.maga.proc.costi.MaPrCostiCUALotto;
import it.dao.atlantis.util.UtMath;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.data.FieldValue;
import it.dao.util.DaoCounter;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;
import it.dao.util.log.DaoLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 *
 * Classe con procedure di utilita
 *
*/
public class DbPrUtil {
    private static final Logger p_log = (new DaoLogger()).getLogger(DbPrUtil.class);

    /**
     * Cached quantity decimals: null means not loaded yet or the last load failed, and 0 means a
     * load is running. The cache is not keyed by ditta, so the company passed on the first
     * successful load decides the value returned for every later company.
     */
    private static Integer p_nDecDistBase;

    /**
     * Returns the decimals used to round bill-of-materials quantities. explode calls it for every
     * component row, so after the first successful load it only reads the cache.
     */
    public static int getNumDecimalQta(String ditta) {

        // The cache is set to 0 while loading. If the lookup fails the method returns 0 for this
        // call and clears the cache, so a later call retries.
        if (p_nDecDistBase == null) {
            p_nDecDistBase = 0;
            try {
                try (Connection con = DatabaseManager.getConnection()) {

                    BaEnFissi enFissi = new BaEnFissi(con, ditta);
                    String nDecStr = DaoString.getNotNullString(enFissi.GetField("N_DEC_DISBASE", ""));

                    // A non-empty N_DEC_DISBASE in the fixed table takes precedence over the
                    // system setup quantity decimals. A non-numeric value throws and is logged.
                    if (!nDecStr.equals("")) {
                        p_nDecDistBase = Integer.valueOf(nDecStr);
                    } else {
                        p_nDecDistBase = new DaoSysSetupProvider(con, ditta).getNumDecimalQta();
                    }

                }
            } catch (Exception ex) {
                (new DaoLogger()).getLogger(DbPrUtil.class).error(ex.getMessage());
                p_nDecDistBase = null;
                return 0;
            }
        }
        return p_nDecDistBase;
    }

    /**
     * Opens the bill of materials window on the main desktop, passing the bill code in the
     * parameter table under DB_CODICE. The frame is added to the desktop pane before it is shown.
     */
    public static void openDist(String codDist) {
        JDesktopPane desktop = DaoSingletonObjectProvider.getJMainFrame().getDesktopPane();
        Hashtable<String, Object> ht = new Hashtable();
        ht.put("DB_CODICE", codDist);
        DbAnDistBase dist = new DbAnDistBase(ht);
        desktop.add(dist);
        dist.show();
        dist.repaint();
    }

    /**
     * Same pattern as openDist, for a production order passed under OP_NUMODP.
     */
    public static void openODP(Long numODP) {
        JDesktopPane desktop = DaoSingletonObjectProvider.getJMainFrame().getDesktopPane();
        Hashtable<String, Object> ht = new Hashtable();
        ht.put("OP_NUMODP", numODP);
        DbAnOdp odp = new DbAnOdp(ht);
        desktop.add(odp);
        odp.show();
        odp.repaint();
    }

    /**
     * Opens the component reservation window for IC_NUMIMP and then links it to the calling order
     * window. setOdp runs after show, so the window is already visible when the link is set.
     */
    public static void openImpComponenti(DbAnOdp anOdp, Long numImp) {
        JDesktopPane desktop = DaoSingletonObjectProvider.getJMainFrame().getDesktopPane();
        Hashtable<String, Object> ht = new Hashtable();
        ht.put("IC_NUMIMP", numImp);
        DbAnImpComp odp = new DbAnImpComp(ht);
        desktop.add(odp);
        odp.show();
        odp.repaint();
        odp.setOdp(anOdp);
    }

    /**
     * Same as openImpComponenti for the production load window, passed under CP_NUMCAR; numImp
     * carries the load number here.
     */
    public static void openCarProduzione(DbAnOdp anOdp, Long numImp) {
        JDesktopPane desktop = DaoSingletonObjectProvider.getJMainFrame().getDesktopPane();
        Hashtable<String, Object> ht = new Hashtable();
        ht.put("CP_NUMCAR", numImp);
        DbAnCarProd odp = new DbAnCarProd(ht);
        desktop.add(odp);
        odp.show();
        odp.repaint();
        odp.setOdp(anOdp);
    }

    /**
     * Where-used lookup. It returns each distinct bill, with code and description, that lists
     * codArt as a direct component for this company. Only one level is searched: a bill that holds
     * codArt only through a sub-bill is not returned.
     */
    public static DaoList implosioneDistinta(Connection conn, String ditta, String codArt) {
        String sql =
            "SELECT DISTINCT T.DB_CODICE,        T.DB_DESCR" +
            " FROM DIS_BASE_C C" +
            "   INNER JOIN DIS_BASE_T T" +
            "           ON C.DBC_FILTER = T.DB_FILTER" +
            "          AND C.DBC_CODICE = T.DB_CODICE" +
            " WHERE C.DBC_FILTER = ?" +
            " AND   C.DBC_CODART = ? ";
        
        DaoQuery dq = new DaoQuery(conn, sql);
        
        dq.addParameter(1, ditta);
        dq.addParameter(2, codArt);
        
        return dq.getDaoList();
    }
    
    /**
     * Writes each finished-product row's unit cost into PREZZO, in place. The cost comes from
     * calcolaCostoProdotto with quantity 1, so the later document amount is PREZZO times the row
     * QTA. A lookup failure inside the cost calculation propagates and stops the caller. The same
     * list object is returned.
     */
    private static DaoList calcoloCostoPf(Connection conn, String ditta, String codCosto, DaoList dlPf) throws Exception {
        for (int z = 0; z < dlPf.size(); z++) {
            String codArt = DaoString.getNotNullString(dlPf.getValue(z, "CODART"));
            String var1 = DaoString.getNotNullString(dlPf.getValue(z, "VAR1"));
            String var2 = DaoString.getNotNullString(dlPf.getValue(z, "VAR2"));
            String var3 = DaoString.getNotNullString(dlPf.getValue(z, "VAR3"));
            String var4 = DaoString.getNotNullString(dlPf.getValue(z, "VAR4"));
            Double prezzo = calcolaCostoProdotto(conn, ditta, codCosto, codArt, var1, var2, var3, var4, 1d).doubleValue();
            dlPf.setValue(z, "PREZZO", prezzo);
        }
        return dlPf;
    }

    /**
     * This computes the cost of qta units of one product. The level-1 row is the product itself:
     * when its bill of materials has a work sheet, that sheet's fixed cost and services cost are
     * added, and this part does not scale with qta. All other rows contribute QTA times PREZZO,
     * except a component exploded further, whose own components are priced instead. Any article,
     * work sheet or service that cannot be found aborts the whole calculation.
     */
    public static BigDecimal calcolaCostoProdotto(Connection conn, String ditta, String codCosto, String codArt,
            String var1, String var2, String var3, String var4, Double qta) throws Exception {
        // The single product is wrapped in a one-row list with the columns that getComponentList
        // reads (CODART, VAR1 to VAR4, QTA). PREZZO is left for the explosion to fill.
        BigDecimal result = new BigDecimal(0);
        DaoList dlSingoloPf = new DaoList();
        dlSingoloPf.setColumnName(new String[] {"CODART", "VAR1", "VAR2", "VAR3", "VAR4", "QTA", "PREZZO"});
        HashMap<String, Object> dataRow = new HashMap<>();
        dataRow.put("CODART", codArt);
        dataRow.put("VAR1", var1);
        dataRow.put("VAR2", var2);
        dataRow.put("VAR3", var3);
        dataRow.put("VAR4", var4);
        dataRow.put("QTA", qta);
        dlSingoloPf.rowAdd(dataRow);
        // The component list is expanded by level (true): the product is the level-1 row, and the
        // components of each exploded bill follow it one level deeper. Here PREZZO comes from the
        // cost type codCosto, or is 0 when codCosto is blank.
        DaoList dlComp = getComponentList(conn, codCosto, dlSingoloPf, true);

        // If the bill exists but none of its components passes the filters, explode adds no row at
        // all. The loop then does nothing and the cost is 0.
        for (int z = 0; z < dlComp.size(); z++) {
            String codArtComp = DaoString.getNotNullString(dlComp.getValue(z, "CODART"));
            // LEVEL is 1 for the product and grows by one for each exploded bill, as explode
            // numbers rows in level mode.
            int livello = DaoNumeric.toInteger(dlComp.getValue(z, "LEVEL"));
            MaEnArticolo enArt = new MaEnArticolo(conn, ditta, codArtComp);
            if (enArt.Exists()) {
                String codDist = (String) enArt.GetField("AR_CODDBASE", "");
                // A product with an empty AR_CODDBASE falls to the else branch and is priced as a
                // plain component. A bill with no header row has no work sheet.
                if (codDist.length() > 0 && livello == 1) {
                    DbEnDistintaBase enDist = new DbEnDistintaBase(conn, ditta, codDist);
                    if (enDist.Exists()) {
                        String schedaLav = (String) enDist.GetField("DB_CODLAVOR", "");
                        if (schedaLav.length() > 0) {
                            DbEnSchedaLavoro enLavor = new DbEnSchedaLavoro(conn, ditta, schedaLav);
                            if (enLavor.Exists()) {
                                // The sheet's fixed cost is added once, whatever qta is.
                                result = result.add(DaoNumeric.toDecimal(enLavor.GetField("LD_COSTOFISSO")));
                                // Services are read with 1-based indexes, from 1 to Count().
                                for (int row = 1; row <= enLavor.Prestazioni().Count(); row++) {
                                    DbEnSchedaLavoroPrestazione enPrest = enLavor.Prestazioni().Item(row);
                                    String codPrestazione = (String) enPrest.GetField("LDP_CODPREST", "");
                                    BigDecimal prestQta = DaoNumeric.toDecimal(enPrest.GetField("LDP_QTA"));
                                    DbEnPrestazioni enTipiPrest = new DbEnPrestazioni(conn, ditta, codPrestazione);
                                    if (enTipiPrest.Exists()) {
                                        BigDecimal costoUnitarioPrest = DaoNumeric.toDecimal(enTipiPrest.GetField("PD_COSTO"));
                                        BigDecimal costoFissoPrest = DaoNumeric.toDecimal(enTipiPrest.GetField("PD_COSTOFISSO"));
                                        result = result.add(costoFissoPrest);
                                        // Each service adds its fixed cost plus its unit cost
                                        // times the sheet quantity. For example, PD_COSTOFISSO 3,
                                        // PD_COSTO 12 and LDP_QTA 0.5 add 3 + 6 = 9.
                                        result = result.add(costoUnitarioPrest.multiply(prestQta));
                                    } else {
                                        throw new Exception("Prestazione " + codPrestazione + " non trovata nella determinazione del costo prodotto finito.");
                                    }
                                }
                            } else {
                                throw new Exception("Scheda lavorazione " + schedaLav + " non trovata nella determinazione del costo prodotto finito.");
                            }
                        }
                    }
                } else if (z + 1 == dlComp.size() || DaoNumeric.toInteger(dlComp.getValue(z + 1, "LEVEL")) <= livello) {
                    // QTA already includes the requested qta and the waste percentages, because
                    // explode multiplies them in at each level.
                    Double qtaComp = DaoNumeric.toDouble(dlComp.getValue(z, "QTA"));
                    Double prezzo = DaoNumeric.toDouble(dlComp.getValue(z, "PREZZO"));
                    // new BigDecimal(double) keeps the exact binary value of the product. The
                    // total is rounded only once, at the end.
                    result = result.add(new BigDecimal(qtaComp * prezzo));
                }
            } else {
                throw new Exception("Articolo " + codArtComp + " non trovato nella determinazione del costo prodotto finito.");
            }
        }
        DaoSysSetupProvider prov = new DaoSysSetupProvider(conn, ditta);
        // The result is rounded to the company's price decimals, not to the quantity decimals used
        // during explosion.
        return DaoMath.round(result, prov.getNumDecimalPrice());
    }

    /**
     * Esplodi distinta base dell'articolo richiesto
     * @param conn Connection
     * @param codArt String
     * @param var1 String
     * @param var2 String
     * @param var3 String
     * @param var4 String
     * @param qta double
     * @param esplodiConLivelli boolean
     * @return LinkedHashMap
     */
    public LinkedHashMap<DbComponent,HashMap<String, Object>> esplodiDistinta(Connection conn, String codArt, String var1, String var2, String var3, String var4, double qta, boolean esplodiConLivelli) {
        // Seeds the explosion with the requested article. Level 1 makes explode add parent rows
        // and number levels. Level 0 returns only the summed leaf components, each with LEVEL 0.
        // Each call starts from a new map.
        DbComponent comp = new DbComponent();
        comp.codArt = codArt;
        comp.var1 = var1;
        comp.var2 = var2;
        comp.var3 = var3;
        comp.var4 = var4;
        comp.level = esplodiConLivelli ? 1 : 0;

        return explode(conn, new LinkedHashMap<DbComponent,HashMap<String, Object>>(), comp, qta);

    }

    /**
     * Recursively explodes one article into the shared result map. An article without a bill is
     * itself a leaf and goes through sumQta with the quantity passed in. An article that does not
     * exist adds nothing. Each bill component that passes the filters is scaled, then either
     * exploded again into the same map (DBC_ESPL_COMPON 'S') or summed as a leaf. The map is both
     * changed and returned.
     */
    private LinkedHashMap<DbComponent,HashMap<String, Object>> explode(Connection conn, LinkedHashMap<DbComponent,HashMap<String, Object>> startComponent, DbComponent componente, double qta) {
        if (startComponent == null) {
            startComponent = new LinkedHashMap<DbComponent,HashMap<String, Object>>();
        }

        LinkedHashMap<DbComponent,HashMap<String, Object>> result = startComponent;

        String codArt = componente.codArt;
        String var1 = componente.var1;
        String var2 = componente.var2;
        String var3 = componente.var3;
        String var4 = componente.var4;
        int level = componente.level;

        MaEnArticolo enArticolo = new MaEnArticolo(conn, codArt);
        if (enArticolo.Exists()) {
            // The bill code is trimmed, so a code made only of spaces counts as no bill.
            String codDist = ((String) enArticolo.GetField("AR_CODDBASE", "")).trim();
            if (codDist.length() > 0) {
                DbEnDistintaBase enDist = new DbEnDistintaBase(conn, codDist);

                // Makes the parent row be written at most once, and only when at least one
                // component passes the filters. A bill whose components are all filtered out adds
                // no row, not even for the parent.
                boolean insertPadreLivello = true;
                for (int z = 1; z <= enDist.Componenti().Count(); z++) {
                    DbEnDistintaBaseComponente enComp = enDist.Componenti().Item(z);
                    String compCodArt = (String) enComp.GetField("DBC_CODART", "");
                    String compVar1 = (String) enComp.GetField("DBC_CODVAR1", "");
                    String compVar2 = (String) enComp.GetField("DBC_CODVAR2", "");
                    String compVar3 = (String) enComp.GetField("DBC_CODVAR3", "");
                    String compVar4 = (String) enComp.GetField("DBC_CODVAR4", "");
                    Double scarto = DaoNumeric.toDouble(enComp.GetField("DBC_PERCSCARTO"));
                    Double sfrido = DaoNumeric.toDouble(enComp.GetField("DBC_PERCSFRIDO"));
                    String esplodi = (String) enComp.GetField("DBC_ESPL_COMPON", "N");
                    String filtroArt = (String) enComp.GetField("DBC_FCODART", "");
                    String filtroVar1 = (String) enComp.GetField("DBC_FCODVAR1", "");
                    String filtroVar2 = (String) enComp.GetField("DBC_FCODVAR2", "");
                    String filtroVar3 = (String) enComp.GetField("DBC_FCODVAR3", "");
                    String filtroVar4 = (String) enComp.GetField("DBC_FCODVAR4", "");

                    // Each non-empty filter field keeps the row only for parents whose article or
                    // variant equals it exactly; an empty filter matches any parent. For example,
                    // DBC_FCODVAR1 "RED" with a parent var1 "BLUE" skips the row.
                    boolean okFiltro = true;
                    if (!filtroArt.equals("") && !filtroArt.equals(codArt)) {
                        okFiltro = false;
                    }
                    if (!filtroVar1.equals("") && !filtroVar1.equals(var1)) {
                        okFiltro = false;
                    }
                    if (!filtroVar2.equals("") && !filtroVar2.equals(var2)) {
                        okFiltro = false;
                    }
                    if (!filtroVar3.equals("") && !filtroVar3.equals(var3)) {
                        okFiltro = false;
                    }
                    if (!filtroVar4.equals("") && !filtroVar4.equals(var4)) {
                        okFiltro = false;
                    }

                    if (okFiltro) {
                        Double compQta = DaoNumeric.toDouble(enComp.GetField("DBC_QTA_UMB"));
                        // Waste and scrap percentages are both added to the base quantity, and the
                        // result is multiplied by the parent quantity. DBC_QTA_UMB 2, scarto 5,
                        // sfrido 3 and qta 10 give 2 × 1.08 × 10 = 21.6 before rounding.
                        compQta = compQta * ((scarto + sfrido + 100d) / 100d);
                        compQta = compQta * qta;
                        // Rounding uses the quantity decimals of the main frame's setup company.
                        // Each level is rounded before it is passed down and multiplied again.
                        compQta = UtMath.round(compQta, DbPrUtil.getNumDecimalQta(UtSingletonObjectProvider.getMainframe().getSetupFilter()));

                        // In level mode the parent row is put before its components and carries
                        // the parent's own quantity. level is then raised, so the components sit
                        // one level deeper. In flat mode (level 0) no parent row is written.
                        if (level != 0 && insertPadreLivello) {
                            insertPadreLivello = false;
                            DbComponent comp = new DbComponent();
                            comp.codArt = codArt;
                            comp.var1 = var1;
                            comp.var2 = var2;
                            comp.var3 = var3;
                            comp.var4 = var4;
                            comp.level = level;

                            HashMap<String, Object> data = new HashMap<>();
                            data.put("CODART", codArt);
                            data.put("VAR1", var1);
                            data.put("VAR2", var2);
                            data.put("VAR3", var3);
                            data.put("VAR4", var4);
                            data.put("LEVEL", level);
                            data.put("QTA", qta);

                            result.put(comp, data);
                            level++;
                        }

                        DbComponent curComponente = new DbComponent();
                        curComponente.codArt = compCodArt;
                        curComponente.var1 = compVar1;
                        curComponente.var2 = compVar2;
                        curComponente.var3 = compVar3;
                        curComponente.var4 = compVar4;
                        // The child takes the already raised level: one below its parent in level
                        // mode, still 0 in flat mode.
                        curComponente.level = level;
                        if (esplodi.equals("S")) {
                            // Recursion runs on a new instance but writes into the same map.
                            // Nested components therefore come right after their parent in
                            // insertion order.
                            DbPrUtil expl = new DbPrUtil();
                            result = expl.explode(conn, result, curComponente, compQta);
                        } else {
                            result = sumQta(result, curComponente, compQta);
                        }
                    }
                }
            } else {
                // An article with no bill is itself the leaf, with the quantity passed in.
                result = sumQta(result, componente, qta);
            }
        }

        return result;
    }

    /**
     * Adds qta to the row of a key the map already holds, or creates a row with the component's
     * code, variants and level. A component reached from two branches becomes one row only when
     * the map treats both keys as the same. An existing row is updated in place, and putting it
     * back does not change its position.
     */
    private LinkedHashMap<DbComponent,HashMap<String, Object>> sumQta(LinkedHashMap<DbComponent,HashMap<String, Object>> result, DbComponent comp, Double qta) {
        String codArt = comp.codArt;
        String var1 = comp.var1;
        String var2 = comp.var2;
        String var3 = comp.var3;
        String var4 = comp.var4;
        int level = comp.level;

        if (result.containsKey(comp)) {
            HashMap<String, Object> data = result.get(comp);
            Double quantita = DaoNumeric.toDouble(data.get("QTA"));
            quantita = DaoNumeric.toDouble(quantita) + DaoNumeric.toDouble(qta);
            data.put("QTA", quantita);
            result.put(comp, data);
        } else {
            HashMap<String, Object> data = new HashMap<>();
            data.put("CODART", codArt);
            data.put("VAR1", var1);
            data.put("VAR2", var2);
            data.put("VAR3", var3);
            data.put("VAR4", var4);
            data.put("LEVEL", level);
            data.put("QTA", qta);
            result.put(comp, data);
        }
        return result;
    }

    /**
     * Returns the code of a default production order type for the company, or an empty string when
     * none is flagged. With several defaults the query has no ORDER BY, so the database decides
     * which one comes back.
     */
    public static String getDefaultTipoODP(Connection conn, String ditta) {
        DaoQuery dq = new DaoQuery(conn, "SELECT T.TO_CODICE FROM TIPI_ODP T WHERE T.TO_FILTER = ?" +
            " AND   T.TO_DEFAULT = 'S' FETCH FIRST ROW ONLY ");
        dq.addParameter(1, ditta);
        Object[] row = dq.getRow();
        if (row != null) {
            return DaoString.getNotNullString(row[0]);
        } else {
            return "";
        }
    }

    /**
     * Returns the reservation number linked to an order, or 0 when none exists.
     * generaCaricoProduzione uses it to find the reservation whose document it rebuilds.
     */
    public static Long getImpComponentiDaODP(Connection conn, String ditta, Long numOdp) {
        DaoQuery dq = new DaoQuery(conn, "SELECT I.IC_NUMIMP FROM IMPEGNO_COMP I WHERE I.IC_FILTER = ?" +
                " AND   I.IC_NUMODP = ? ");
        dq.addParameter(1, ditta);
        dq.addParameter(2, numOdp);
        Object[] row = dq.getRow();
        if (row != null) {
            return DaoNumeric.toLong(row[0]);
        } else {
            return new Long(0);
        }
    }

    /**
     * Same lookup for the production load of an order, returning 0 when none exists.
     */
    public static Long getCarProduzioneDaODP(Connection conn, String ditta, Long numOdp) {
        DaoQuery dq = new DaoQuery(conn, "SELECT C.CP_NUMCAR FROM CARICO_PROD C WHERE C.CP_FILTER = ?" +
            " AND   C.CP_NUMODP = ? ");
        dq.addParameter(1, ditta);
        dq.addParameter(2, numOdp);
        Object[] row = dq.getRow();
        if (row != null) {
            return DaoNumeric.toLong(row[0]);
        } else {
            return new Long(0);
        }
    }

    /**
     * Creates the component reservation for a production order. It writes an order document for
     * the finished products in the finished-goods depot and a reservation document for the
     * exploded components in the components depot, and links both to a new IMPEGNO_COMP record.
     */
    public static void generaImpegnoComponenti(Connection conn, String ditta, Long numOdp, String tipoCosto, Date data,
                                               String note) throws Exception {
        // The next reservation number is taken and written back before any of the checks below.
        DaoCounter dc = new DaoCounter(conn, "", "IMPEGNO_COMP", ditta);
        long nImp = dc.getCounter() + 1;
        dc.setCounter(nImp);
        DbEnOdp enOdp = new DbEnOdp(numOdp);
        if (!enOdp.Exists()) {
            throw new Exception("Ordine di produzione n. " + numOdp.toString() + " non trovato.");
        } else {
            String codTipoOdp = (String) enOdp.GetField("OP_CODTIPO", "");
            DbEnTipiOdp enTipo = new DbEnTipiOdp(conn, ditta, codTipoOdp);
            if (enTipo.Exists()) {
                String codDepPf = (String) enOdp.GetField("OP_CODDEP_PF", "");
                String codDepComp = (String) enOdp.GetField("OP_CODDEP_CMP", "");
                // Both document causals must be set on the order type. An empty one stops the
                // method before any record or document is written.
                String cauOrd = (String) enTipo.GetField("TO_CAU_ORDFIN", "");
                String cauImp = (String) enTipo.GetField("TO_CAU_IMPCOMP", "");
                if (cauOrd.equals("")) {
                    throw new Exception("Causale ordine prodotto finito non definita.");
                }
                if (cauImp.equals("")) {
                    throw new Exception("Causale impegno componenti non definita.");
                }

                DbEnImpegnoComponenti enIm = new DbEnImpegnoComponenti(conn, Long.valueOf(nImp));
                enIm.SetField("IC_NUMODP", numOdp);
                enIm.SetField("IC_DATIMP", data);
                enIm.SetField("IC_NOTE", note);
                enIm.SetField("IC_CODCOSTO", tipoCosto);
                DaoList dlPf = enOdp.getArticoliProduzione();
                // Finished products are priced only for a non-blank cost type. Otherwise PREZZO
                // stays as getArticoliProduzione returned it.
                if (!DaoString.getNotNullString(tipoCosto).equals("")) {
                    dlPf = calcoloCostoPf(conn, ditta, tipoCosto, dlPf);
                }
                // generaDocumentiProduzione appends a descriptive reference row to dlPf, so dlPf
                // has one extra row from here on. getComponentList below skips rows whose code
                // equals the FS_CODARTDESC it reads.
                HashMap<String, Object> ordine = generaDocumentiProduzione(conn, ditta, data, codDepPf, cauOrd, dlPf,
                        numOdp);
                enIm.SetField("IC_NUMDOC_ORD", ordine.get("NUM"));
                enIm.SetField("IC_SERIEDOC_ORD", ordine.get("SERIE"));
                enIm.SetField("IC_ESERCIZIO_ORD", ordine.get("ESERCIZIO"));

                // Flat explosion of all finished products, with quantities summed per component
                // and each row priced with the same cost type.
                DaoList dlComp = DbPrUtil.getComponentList(conn, tipoCosto, dlPf, false);
                HashMap<String, Object> scarico = generaDocumentiProduzione(conn, ditta, data, codDepComp, cauImp, dlComp,
                        numOdp);
                enIm.SetField("IC_NUMDOC_IMP", scarico.get("NUM"));
                enIm.SetField("IC_SERIEDOC_IMP", scarico.get("SERIE"));
                enIm.SetField("IC_ESERCIZIO_IMP", scarico.get("ESERCIZIO"));

                // The record is saved only after both documents exist. A failed save leaves both
                // documents already written.
                if (!enIm.Save()) {
                    throw new Exception("Errore durante la creazione dell'impegno");
                }

            } else {
                throw new Exception("Tipo ordine di produzione non trovato (" + codTipoOdp + ").");
            }
        }
    }

    /**
     * Builds the flat or levelled component list for a set of finished products. Each product row
     * is exploded, the maps are merged by key, and the result becomes a DaoList with extra DESCR,
     * TIPOLOTTO and LOTTO columns. PREZZO is the article cost for idCosto when that is non-blank,
     * otherwise the 0 set by convertToDaoList.
     */
    public static DaoList getComponentList(Connection conn, String idCosto, DaoList dlPf, boolean esplodiConLivelli) {
        String codArtDescr = "";
        try {
			// The descriptive article code is read on a separate connection from the setup
			// company's fixed table. If the read fails, the code stays empty and only rows with an
			// empty code are skipped.
			try (Connection cn = DatabaseManager.getConnection()) {
				BaEnFissi enFissi = new BaEnFissi(cn, DaoSingletonObjectProvider.getSetupFilter());
				codArtDescr = enFissi.GetFieldString("FS_CODARTDESC");
			}
        } catch (Exception ex) {
            (new DaoLogger()).getLogger(DbPrUtil.class).error(ex.getMessage());
        }

        DbPrUtil dbUtil = new DbPrUtil();
        LinkedHashMap<DbComponent,HashMap<String, Object>> allComponent = new LinkedHashMap<>();
        for (int z = 0; z < dlPf.size(); z++) {
            String codArt = DaoString.getNotNullString(dlPf.getValue(z, "CODART"));
            // Rows holding the descriptive article are not exploded; this includes the reference
            // row that generaDocumentiProduzione appends.
            if (!codArt.equals(codArtDescr)) {
                String var1 = DaoString.getNotNullString(dlPf.getValue(z, "VAR1"));
                String var2 = DaoString.getNotNullString(dlPf.getValue(z, "VAR2"));
                String var3 = DaoString.getNotNullString(dlPf.getValue(z, "VAR3"));
                String var4 = DaoString.getNotNullString(dlPf.getValue(z, "VAR4"));
                double qta = DaoNumeric.toDouble(dlPf.getValue(z, "QTA"));
                // Each product gets its own map. mergeComponent then adds its quantities to keys
                // already seen in earlier products.
                LinkedHashMap<DbComponent,HashMap<String, Object>> component = dbUtil.esplodiDistinta(conn, codArt, var1, var2, var3,
                        var4, qta, esplodiConLivelli);
                allComponent = mergeComponent(allComponent, component);
            }
        }
        DaoList result = convertToDaoList(allComponent);
        // DESCR goes in at position 1, after CODART, and the lot columns go at the end.
        result.insertColumn(1, "DESCR", "");
        result.insertColumn(result.getColumnCount(), "TIPOLOTTO", "");
        result.insertColumn(result.getColumnCount(), "LOTTO", "");

        for (int z = 0; z < result.size(); z++) {
            // TIPOLOTTO holds the article's lot type. generaCaricoProduzione uses it to decide
            // whether to ask for lots.
            MaEnArticolo enArt = new MaEnArticolo(DaoString.getNotNullString(result.getValue(z, "CODART")));
            result.setValue(z, "TIPOLOTTO", (String)enArt.GetField("AR_CODLOTTO", ""));
        }

        if (DaoString.getNotNullString(idCosto).trim().length() > 0) {
            for (int z = 0; z < result.size(); z++) {
                String codArt = DaoString.getNotNullString(result.getValue(z, "CODART"));
                String var1 = DaoString.getNotNullString(result.getValue(z, "VAR1"));
                String var2 = DaoString.getNotNullString(result.getValue(z, "VAR2"));
                String var3 = DaoString.getNotNullString(result.getValue(z, "VAR3"));
                String var4 = DaoString.getNotNullString(result.getValue(z, "VAR4"));
                double valore = 0;
                // A missing cost record gives 0, so an article with no cost for this type is
                // priced at 0 and not rejected.
                MaEnArticoloCosto enCosto = new MaEnArticoloCosto(conn, codArt, var1, var2, var3, var4, idCosto);
                if (enCosto.Exists()) {
                    valore = DaoNumeric.toDouble(enCosto.GetField("AC_COSTO"));
                }
                result.setValue(z, "PREZZO", new Double(valore));
            }
        }

        return result;
    }

    /**
     * Genera carico produzione da ordine produzione
     *
     * @param Connection conn
     * @param String     ditta
     * @param Long       numOdp
     * @param String     tipoCosto
     * @param Date       data
     * @param String     note
     * @param boolean    editComponent
     * @throws Exception
     */

    public static void generaCaricoProduzione(Connection conn, String ditta, Long numOdp, String tipoCosto, Date data,
                                              String note, boolean editComponent) throws Exception {
        // The load number is taken and written back before the order is read, as in
        // generaImpegnoComponenti.
        DaoCounter dc = new DaoCounter(conn, "", "CARICO_PROD", ditta);
        long nImp = dc.getCounter() + 1;
        dc.setCounter(nImp);

        DbEnOdp enOdp = new DbEnOdp(numOdp);
        if (!enOdp.Exists()) {
            throw new Exception("Ordine di produzione n. " + numOdp.toString() + " non trovato.");
        } else {

            String codTipoOdp = (String) enOdp.GetField("OP_CODTIPO", "");
            String codDepPf = (String) enOdp.GetField("OP_CODDEP_PF", "");
            String codDepComp = (String) enOdp.GetField("OP_CODDEP_CMP", "");

            DbEnTipiOdp enTipo = new DbEnTipiOdp(conn, ditta, codTipoOdp);
            if (enTipo.Exists()) {
                String cauCarico = (String) enTipo.GetField("TO_CAU_CARFIN", "");
                String cauScarico = (String) enTipo.GetField("TO_CAU_SCACOMP", "");

                if (cauCarico.equals("")) {
                    throw new Exception("Causale carico prodotto finito non definita.");
                }

                if (cauScarico.equals("")) {
                    throw new Exception("Causale scarico componenti non definita.");
                }

                DbEnCaricoProduzione enCar = new DbEnCaricoProduzione(conn, Long.valueOf(nImp));
                enCar.SetField("CP_NUMODP", numOdp);
                enCar.SetField("CP_DATCAR", data);
                enCar.SetField("CP_NOTE", note);
                enCar.SetField("CP_CODCOSTO", tipoCosto);
                DaoList dlPf = enOdp.getArticoliProduzione();
                // Components are exploded flat and priced before the finished products are priced.
                // The edit and lot dialogs may still replace both lists.
                DaoList dlComp = DbPrUtil.getComponentList(conn, tipoCosto, dlPf, false);

                if (DaoString.getNotNullString(tipoCosto).trim().length() > 0) {
                    dlPf = calcoloCostoPf(conn, ditta, tipoCosto, dlPf);
                }
                // When editing is requested, the user may change the component list. If the dialog
                // is not confirmed, an exception stops the method before any document is written.
                if (editComponent) {
                    DbMkEditComponent edit = new DbMkEditComponent(numOdp, dlComp);
                    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(edit);
                    edit.setVisible(true);
                    if (edit.getDaoMask().isConfirmed()) {
                        dlComp = edit.getComponenti();
                        // Only for order types in mode "I", and only when components changed, the
                        // existing reservation document is replaced by one built from the edited
                        // list.
                        if (edit.isComponentiChanged() && enTipo.GetField("TO_MODO", "").equals("I")) {
                            String cauImp = (String) enTipo.GetField("TO_CAU_IMPCOMP", "");
                            if (cauImp.equals("")) {
                                throw new Exception("Causale impegno componenti non definita.");
                            }

                            Long nImpegno = DbPrUtil.getImpComponentiDaODP(conn, ditta, numOdp);
                            DbEnImpegnoComponenti enIm = new DbEnImpegnoComponenti(conn, nImpegno);
                            Date dtImpegno = (Date) enIm.GetField("IC_DATIMP");
                            String numImpegno = DaoString.getNotNullString(enIm.GetField("IC_NUMDOC_IMP"));
                            String serieImpegno = DaoString.getNotNullString(enIm.GetField("IC_SERIEDOC_IMP"));
                            String eserImpegno = DaoString.getNotNullString(enIm.GetField("IC_ESERCIZIO_IMP"));

                            // References are cleared and saved before the old document is deleted.
                            // The reservation therefore never points at a deleted document, even
                            // if a later step fails.
                            enIm.SetField("IC_NUMDOC_IMP", "");
                            enIm.SetField("IC_SERIEDOC_IMP", "");
                            enIm.SetField("IC_ESERCIZIO_IMP", "");

                            if (!enIm.Save()) {
                                throw new Exception("Errore durante aggiornameto rif. su impegno componenti produzione");
                            }

                            MaDaDocMag docMag = new MaDaDocMag(conn, ditta);
                            if (!docMag.deleteDoc(numImpegno, serieImpegno, eserImpegno)) {
                                throw new Exception("Errore su cancellazione vecchio documento impegno componenti.");
                            }

                            // The new reservation document keeps the original reservation date,
                            // not the load date.
                            HashMap<String, Object> rifDocImpegno = DbPrUtil.generaDocumentiProduzione(conn, ditta,
                                    dtImpegno, codDepComp, cauImp,
                                    dlComp, numOdp);
                            enIm.SetField("IC_NUMDOC_IMP", rifDocImpegno.get("NUM"));
                            enIm.SetField("IC_SERIEDOC_IMP", rifDocImpegno.get("SERIE"));
                            enIm.SetField("IC_ESERCIZIO_IMP", rifDocImpegno.get("ESERCIZIO"));

                            if (!enIm.Save()) {
                                throw new Exception("Errore durante la creazione dell'impegno");
                            }
                        }
                    } else {
                        throw new Exception("Annullamento generazione.");
                    }
                }

                // Seleziona lotti
                boolean lotti = false;
                // Lots are requested when any finished product or component row has a lot type.
                // Component rows are checked only when no finished product needs one.
                for (int z = 0; z < dlPf.size(); z++) {
                    String codTipoLotto = DaoString.getNotNullString(dlPf.getValue(z, "TIPOLOTTO"));
                    if (!codTipoLotto.equals("")) {
                        lotti = true;
                        break;
                    }
                }
                if (!lotti) {
                    for (int z = 0; z < dlComp.size(); z++) {
                        String codTipoLotto = DaoString.getNotNullString(dlComp.getValue(z, "TIPOLOTTO"));
                        if (!codTipoLotto.equals("")) {
                            lotti = true;
                            break;
                        }
                    }
                }

                if (lotti) {
                    // The lot dialog gets both lists and, when confirmed, both lists are replaced
                    // by the ones it returns. Cancelling stops the load with an exception.
                    DbMkSelLotti selLotti = new DbMkSelLotti();
                    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(selLotti);
                    selLotti.setProdFiniti(dlPf);
                    selLotti.setComponenti(dlComp);
                    selLotti.setVisible(true);

                    if (selLotti.getDaoMask().isConfirmed()) {
                        dlPf = selLotti.getProdFiniti();
                        dlComp = selLotti.getComponenti();
                        // Costo ultimo acquisto: un componente scaricato da un lotto vale l'ultimo
                        // acquisto di quel lotto fino alla data del carico (se il lotto ne ha uno)
                        if (DaoString.getNotNullString(tipoCosto).equals(new MaPrCostiCUA().getId())) {
                            for (int z = 0; z < dlComp.size(); z++) {
                                String lotto = DaoString.getNotNullString(dlComp.getValue(z, "LOTTO"));
                                BigDecimal costo = lotto.equals("") ? BigDecimal.ZERO : MaPrCostiCUALotto.getCosto(conn, ditta, null, data,
                                        DaoString.getNotNullString(dlComp.getValue(z, "CODART")), lotto);
                                // A null or zero lot cost keeps the price set earlier. So does a
                                // row without a lot, because it gets ZERO.
                                if (costo != null && costo.signum() != 0) {
                                    dlComp.setValue(z, "PREZZO", costo.doubleValue());
                                }
                            }
                        }
                    } else {
                        throw new Exception("Annullata selezione lotti. Impossibile generare carichi di produzione.");
                    }
                }

                // First the load document for finished products into the finished-goods depot,
                // then the unloading document for components from the components depot. Each call
                // appends its reference row to the list it receives.
                HashMap<String, Object> carico = generaDocumentiProduzione(conn, ditta, data, codDepPf, cauCarico, dlPf,
                        numOdp);
                enCar.SetField("CP_NUMDOC_CAR", carico.get("NUM"));
                enCar.SetField("CP_SERIEDOC_CAR", carico.get("SERIE"));
                enCar.SetField("CP_ESERCIZIO_CAR", carico.get("ESERCIZIO"));

                HashMap<String, Object> scarico = generaDocumentiProduzione(conn, ditta, data, codDepComp, cauScarico,
                        dlComp, numOdp);
                enCar.SetField("CP_NUMDOC_SCA", scarico.get("NUM"));
                enCar.SetField("CP_SERIEDOC_SCA", scarico.get("SERIE"));
                enCar.SetField("CP_ESERCIZIO_SCA", scarico.get("ESERCIZIO"));

                // As with the reservation, the record is saved only after both documents are
                // written.
                if (!enCar.Save()) {
                    throw new Exception("Errore durante la creazione del carico produzione");
                }

            } else {
                throw new Exception("Tipo ordine di produzione non trovato (" + codTipoOdp + ").");
            }
        }
    }

    /**
     * Turns the merged map into rows in insertion order, reusing each map row. Setting PREZZO to 0
     * overwrites any earlier price on that row object.
     */
    public static DaoList convertToDaoList(LinkedHashMap<DbComponent,HashMap<String, Object>> col) {
        DaoList dl = new DaoList();
        dl.setColumnName(new String[] {"CODART", "VAR1", "VAR2", "VAR3", "VAR4", "PREZZO", "QTA", "LEVEL"});
        Iterator<DbComponent> it1 = col.keySet().iterator();
        while (it1.hasNext()) {
            DbComponent k = it1.next();
            HashMap<String, Object> row = col.get(k);
            row.put("PREZZO", new Double(0));
            dl.rowAdd(row);
        }
        return dl;
    }

    /**
     * Merges col2 into col1 in place. New keys are added with col2's row object, and keys already
     * in col1 get col2's quantity added. For example, a component with QTA 4 in col1 and 6 in col2
     * ends with 10.
     */
    private static LinkedHashMap<DbComponent,HashMap<String, Object>> mergeComponent(LinkedHashMap<DbComponent,HashMap<String, Object>> col1,
            LinkedHashMap<DbComponent,HashMap<String, Object>> col2) {
        Iterator<DbComponent> it1 = col2.keySet().iterator();
        while (it1.hasNext()) {
            DbComponent k = it1.next();
            if (!col1.containsKey(k)) {
                col1.put(k, col2.get(k));
            } else {
                HashMap<String, Object> curComp = col1.get(k);
                double qta = DaoNumeric.toDouble(curComp.get("QTA"));
                qta = qta + DaoNumeric.toDouble(col2.get(k).get("QTA"));
                curComp.put("QTA", qta);
            }
        }
        return col1;
    }

    public static void calcCostiPF() {

        DaoSingletonObjectProvider.getJMainFrame().showMessage("TODO", 3, false, true);
    }

    /**
     * Writes one warehouse document for the given depot and causal and returns its number, series
     * and year under NUM, SERIE and ESERCIZIO. The header comes from the causal record, and each
     * dataArt row whose article exists becomes a body line. Totals and VAT bases come from
     * BaPrCalcDoc. The series counter is advanced only after the document is saved.
     */
    private static HashMap<String, Object> generaDocumentiProduzione(Connection conn, String ditta, Date dtDoc,
                                                                     String codDep, String causale,
                                                                     DaoList dataArt, Long numOdp) throws Exception {
        HashMap<String, Object> result = new HashMap<>();
        // The currency valid at dtDoc for this company. It fills the header and is passed to
        // BaPrCalcDoc with the company's amount decimals.
        Integer valuta = BaEnValuta.getByDate(conn, dtDoc, ditta);

        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(dtDoc);
        // The fiscal year is the calendar year of dtDoc, and the document counter below runs per
        // year and series.
        String eserc = String.valueOf(cal.get(Calendar.YEAR));
        BaEnCausDoc enCauDoc = new BaEnCausDoc(conn, "DOC_MAG", causale);
        if (!enCauDoc.Exists()) {
            JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(),
                                          DaoSingletonObjectProvider.getLangUtil().getRes("Errore durante la generazione del documento con causale: " + causale)+
                                          DaoSingletonObjectProvider.getLangUtil().getRes("Operazione non eseguibile") + ".",
                                          DaoSingletonObjectProvider.getLangUtil().getRes("Errore"),
                                          JOptionPane.ERROR_MESSAGE);
        }

        String serieDoc = (String) enCauDoc.GetField("CDC_CODSERIE", "");
        String cauTrasp = (String) enCauDoc.GetField("CDC_CODCAUTRASP", "");
        String cauMag = (String) enCauDoc.GetField("CDC_CODCAUMAG", "");
        // A blank warehouse causal stops the document before the counter is read or any row is
        // built.
        if (cauMag.equals("")) {
            throw new Exception("Causale magazzino non impostata.");
        }

        String mag1 = codDep;
        String mag2 = (String) enCauDoc.GetField("CDC_CODDEP2", "");

        MaDaDocMag docMag = new MaDaDocMag(conn, ditta);
        BaPrCalcDoc calcDoc = new BaPrCalcDoc(conn, ditta, valuta,
                                              DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta).
                getNumDecimalAmount());

        Vector<Hashtable> corpo = new Vector<>();
        Vector<Hashtable> spese = new Vector<>();
        Hashtable<String, Object> fldSpesa = new Hashtable<>();

        DaoCounter dc = new DaoCounter(conn, eserc, serieDoc, "DOC_MAG", ditta);
        // The number is the next counter value left-padded with zeros to seven digits; counter 41
        // gives 0000042. The counter itself is written only after a successful save.
        String docId = DaoString.padl(Long.toString(dc.getCounter() + 1), 7, '0');

        Hashtable<String, Object> fldTesta = new Hashtable<>();
        fldTesta.put("DC_NUMDOC", docId);
        fldTesta.put("DC_SERIEDOC", serieDoc);
        fldTesta.put("DC_ESERCIZIO", eserc);
        fldTesta.put("DC_DATDOC", dtDoc);
        fldTesta.put("DC_CODCAU", causale);
        fldTesta.put("DC_TIPOANA", "C");
        fldTesta.put("DC_VALUTA", valuta);
        fldTesta.put("DC_CAMBIOFISSO", "N");
        BaPrCalcCambio calcCambio = new BaPrCalcCambio(conn, ditta, valuta.intValue(), dtDoc);
        // DC_CAMBIO holds the rate that BaPrCalcCambio gives for the currency on dtDoc.
        fldTesta.put("DC_CAMBIO", new Double(calcCambio.getCambio()));

        fldTesta.put("DC_CODCONTROP", DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCONTROP")));

        fldTesta.put("DC_NOSPESEPAG", "N");
        fldTesta.put("DC_SCONTOPAG", new Double(0));
        fldTesta.put("DC_ACCONTO", new Double(0));
        fldTesta.put("DC_ACCONTOV", new Double(0));
        fldTesta.put("DC_NUMCC", "");
        fldTesta.put("DC_CIN", "");
        fldTesta.put("DC_PREFIBAN", "");
        fldTesta.put("DC_BBAN", "");
        fldTesta.put("DC_IBAN", "");
        fldTesta.put("DC_IBANEST", "");
        fldTesta.put("DC_CODCAUMAG", cauMag);
        fldTesta.put("DC_CODDEP1", mag1);
        fldTesta.put("DC_CODDEP2", mag2);
        fldTesta.put("DC_NCOLLI", new Integer(0));
        fldTesta.put("DC_PESO", new Double(0));
        fldTesta.put("DC_PESONETTO", new Double(0));
        fldTesta.put("DC_VOLUME", new Double(0));
        fldTesta.put("DC_NOTETRASP", "");
        fldTesta.put("DC_NOTESTAMPA", "");
        fldTesta.put("DC_NOTEINTERNE", "");
        fldTesta.put("DC_SCORPOROIVA", "N");
        fldTesta.put("DC_SCORPMONOF", "N");
        docMag.setTesta(fldTesta);

        int nRiga = 0;
        int nArtElaborati = 0;

        // Reference row built from the descriptive article and depot in the fixed table, with zero
        // quantity and price. Its body line gets the text RIF. ODP N. followed by the order
        // number.
        HashMap<String, Object> rowRif = new HashMap<>();
        rowRif.put("CODART", UtSingletonObjectProvider.getEnFissi().GetField("FS_CODARTDESC"));
        rowRif.put("VAR1", "");
        rowRif.put("VAR2", "");
        rowRif.put("VAR3", "");
        rowRif.put("VAR4", "");
        rowRif.put("PREZZO", new Double(0));
        rowRif.put("QTA", new Double(0));
        rowRif.put("LOTTO", "");
        rowRif.put("CODDEP", UtSingletonObjectProvider.getEnFissi().GetField("FS_CODDEP"));

        // The reference row is appended to the caller's list, so that list grows by one row on
        // every call.
        dataArt.rowAdd(rowRif);
        for (int z = 0; z < dataArt.size(); z++) {
            String codArt = DaoString.getNotNullString(dataArt.getValue(z, "CODART"));
            String codV1 = DaoString.getNotNullString(dataArt.getValue(z, "VAR1"));
            String codV2 = DaoString.getNotNullString(dataArt.getValue(z, "VAR2"));
            String codV3 = DaoString.getNotNullString(dataArt.getValue(z, "VAR3"));
            String codV4 = DaoString.getNotNullString(dataArt.getValue(z, "VAR4"));
            Double prezzo = DaoNumeric.toDouble(dataArt.getValue(z, "PREZZO"));
            Double qta = DaoNumeric.toDouble(dataArt.getValue(z, "QTA"));
            String codLotto = DaoString.getNotNullString(dataArt.getValue(z, "LOTTO"));
            String codDepRiga = DaoString.getNotNullString(dataArt.getValue(z, "CODDEP"));
            // The line amount is price times quantity, rounded as an amount: PREZZO 2.5 and QTA 3
            // give 7.5.
            Double importo = new Double(UtMath.roundImporti(prezzo * qta).doubleValue());

            // Rows with an empty code are skipped, and so are rows whose article does not exist.
            // Neither case raises an error.
            if (!codArt.equals("")) {
                nRiga++;
                MaEnArticolo enArt = new MaEnArticolo(conn, ditta, codArt);
                if (enArt.Exists()) {
                    nArtElaborati++;
                    Hashtable<String, Object> rowCorpo = new Hashtable<>();
                    rowCorpo.put("DCCO_CODART", codArt);

                    if (codArt.equals(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODARTDESC"))) {
                        rowCorpo.put("DCCO_DESCR", "RIF. ODP N. " + numOdp.toString());
                    } else {
                        rowCorpo.put("DCCO_DESCR", (String) enArt.GetField("AR_DESCR", ""));
                    }
                    rowCorpo.put("DCCO_UM", (String) enArt.GetField("AR_UM", ""));
                    rowCorpo.put("DCCO_QTA", qta);
                    rowCorpo.put("DCCO_UM_UMB", (String) enArt.GetField("AR_UM", ""));
                    rowCorpo.put("DCCO_QTA_UMB", qta);
                    rowCorpo.put("DCCO_CODSTRUVAR", (String) enArt.GetField("AR_CODVAR", ""));
                    rowCorpo.put("DCCO_CODVAR1", codV1);
                    rowCorpo.put("DCCO_CODVAR2", codV2);
                    rowCorpo.put("DCCO_CODVAR3", codV3);
                    rowCorpo.put("DCCO_CODVAR4", codV4);
                    rowCorpo.put("DCCO_PRZ_LORDO", prezzo);
                    rowCorpo.put("DCCO_PRZ_LORDOV", prezzo);
                    rowCorpo.put("DCCO_PRZMANUALE", "N");
                    rowCorpo.put("DCCO_SC1", new Double(0));
                    rowCorpo.put("DCCO_SC2", new Double(0));
                    rowCorpo.put("DCCO_SC3", new Double(0));
                    rowCorpo.put("DCCO_SC4", new Double(0));
                    rowCorpo.put("DCCO_SC5", new Double(0));
                    rowCorpo.put("DCCO_SCONTOMANUALE", "N");
                    rowCorpo.put("DCCO_PRZ_NETTO", prezzo);
                    rowCorpo.put("DCCO_PRZ_NETTOV", prezzo);
                    rowCorpo.put("DCCO_IMPORTO", importo);
                    rowCorpo.put("DCCO_IMPORTOV", importo);
                    rowCorpo.put("DCCO_IMPORTOFISC", importo);
                    rowCorpo.put("DCCO_IMPORTOFISCV", importo);
                    rowCorpo.put("DCCO_PRZNETTOFISC", prezzo);
                    rowCorpo.put("DCCO_PRZNETTOFISCV", prezzo);
                    // A VAT exemption code in the header overrides the article's VAT code on every
                    // line.
                    if (DaoString.getNotNullString(docMag.getCampoTestata("DC_CODESEIVA")).equals("")) {
                        rowCorpo.put("DCCO_CODIVA", (String) enArt.GetField("AR_CODIVA", ""));
                    } else {
                        rowCorpo.put("DCCO_CODIVA", docMag.getCampoTestata("DC_CODESEIVA"));
                    }
                    rowCorpo.put("DCCO_CODMONO", (String) enArt.GetField("AR_CODMONO", ""));
                    rowCorpo.put("DCCO_CONTO", UtDocUtil.calcolaContropartitaVendita(conn, ditta,
                            DaoString.getNotNullString(docMag.getCampoTestata("DC_CODCONTROP")),
                            DaoNumeric.toInteger(enArt.GetField("AR_IDCONTR"))));
                    rowCorpo.put("DCCO_CODLIST", DaoString.getNotNullString(docMag.getCampoTestata("DC_CODLIST")));
                    rowCorpo.put("DCCO_CODSCON", DaoString.getNotNullString(docMag.getCampoTestata("DC_CODSCON")));
                    rowCorpo.put("DCCO_NOTESTAMPA", "");
                    rowCorpo.put("DCCO_NOTEINTERNE", "");
                    rowCorpo.put("DCCO_OMAGGIO", "N");
                    rowCorpo.put("DCCO_CODCAUMAG", DaoString.getNotNullString(docMag.getCampoTestata("DC_CODCAUMAG")));
                    // The row's own depot wins; otherwise the line takes the header's first depot,
                    // which is codDep.
                    if (!codDepRiga.equals("")) {
                        rowCorpo.put("DCCO_CODDEP", codDepRiga);
                    } else {
                        rowCorpo.put("DCCO_CODDEP", DaoString.getNotNullString(docMag.getCampoTestata("DC_CODDEP1")));
                    }
                    rowCorpo.put("DCCO_CODDEPCOL", DaoString.getNotNullString(docMag.getCampoTestata("DC_CODDEP2")));
                    rowCorpo.put("DCCO_MUOVIMAG", "S");
                    rowCorpo.put("DCCO_RIF", "");
                    rowCorpo.put("DCCO_UID_RIGA", DaoString.getAlfaNumUid(18));
                    rowCorpo.put("DCCO_DATDOC", dtDoc);
                    rowCorpo.put("DCCO_SCORPIVA", "N");
                    // Lot fields are set only for rows that carry a lot, and the lot is marked as
                    // not created here.
                    if (!codLotto.equals("")) {
                        rowCorpo.put("DCCO_CODLOTTO", codLotto);
                        rowCorpo.put("DCCO_TIPOLOTTO", (String) enArt.GetField("AR_CODLOTTO", ""));
                        rowCorpo.put("DCCO_LOTTOCREATO", "N");
                    }
                    docMag.rowAddCorpo(rowCorpo);
                    corpo.add(rowCorpo);
                }
            }
        }

        // Only documents with at least one existing article are saved. The reference row counts
        // when its article exists, so a document can be saved with that line alone.
        if (nArtElaborati > 0) {
            Hashtable testaPiede = new Hashtable();
            testaPiede.put("DC_CAMBIO", docMag.getCampoTestata("DC_CAMBIO"));
            testaPiede.put("DC_VALUTA", docMag.getCampoTestata("DC_VALUTA"));
            testaPiede.put("DC_SCONTOPAG", docMag.getCampoTestata("DC_SCONTOPAG"));
            testaPiede.put("DC_ACCONTO", docMag.getCampoTestata("DC_ACCONTO"));
            testaPiede.put("DC_ACCONTOV", docMag.getCampoTestata("DC_ACCONTOV"));
            testaPiede.put("DC_SCORPOROIVA", docMag.getCampoTestata("DC_SCORPOROIVA"));
            calcDoc.setTestaPiede(testaPiede);
            calcDoc.setCorpo(corpo);
            calcDoc.setSpese(spese);

            calcDoc.setUsaMonofase(docMag.getCampoTestata("DC_SCORPMONOF").equals("S"));

            // Totals and VAT bases are written only when the calculation succeeds. The document is
            // saved either way.
            if (calcDoc.calcola()) {
                Vector<FieldValue> tot = new Vector<>();
                tot.add(new FieldValue("DCTT_TOTMERCE", Types.DOUBLE, Double.valueOf(calcDoc.getTotMerce(true))));
                tot.add(new FieldValue("DCTT_TOTMERCEV", Types.DOUBLE, Double.valueOf(calcDoc.getTotMerce(false))));
                tot.add(new FieldValue("DCTT_TOTSPESE", Types.DOUBLE, Double.valueOf(calcDoc.getTotSpese(true))));
                tot.add(new FieldValue("DCTT_TOTSPESEV", Types.DOUBLE, Double.valueOf(calcDoc.getTotSpese(false))));
                tot.add(new FieldValue("DCTT_TOTIMP", Types.DOUBLE, Double.valueOf(calcDoc.getTotImponibile(true))));
                tot.add(new FieldValue("DCTT_TOTIMPV", Types.DOUBLE, Double.valueOf(calcDoc.getTotImponibile(false))));
                tot.add(new FieldValue("DCTT_TOTIVA", Types.DOUBLE, Double.valueOf(calcDoc.getTotIva(true))));
                tot.add(new FieldValue("DCTT_TOTIVAV", Types.DOUBLE, Double.valueOf(calcDoc.getTotIva(false))));
                tot.add(new FieldValue("DCTT_SCONTO", Types.DOUBLE, Double.valueOf(calcDoc.getTotSconto(true))));
                tot.add(new FieldValue("DCTT_SCONTOV", Types.DOUBLE, Double.valueOf(calcDoc.getTotSconto(false))));
                tot.add(new FieldValue("DCTT_TOTDOC", Types.DOUBLE, Double.valueOf(calcDoc.getTotDocumento(true))));
                tot.add(new FieldValue("DCTT_TOTDOCV", Types.DOUBLE, Double.valueOf(calcDoc.getTotDocumento(false))));
                tot.add(new FieldValue("DCTT_ACCONTI", Types.DOUBLE, Double.valueOf(calcDoc.getAcconto(true))));
                tot.add(new FieldValue("DCTT_ACCONTIV", Types.DOUBLE, Double.valueOf(calcDoc.getAcconto(false))));
                tot.add(new FieldValue("DCTT_TOTPAG", Types.DOUBLE, Double.valueOf(calcDoc.getTotAPagare(true))));
                tot.add(new FieldValue("DCTT_TOTPAGV", Types.DOUBLE, Double.valueOf(calcDoc.getTotAPagare(false))));
                tot.add(new FieldValue("DCTT_TOTOMAGGI", Types.DOUBLE, Double.valueOf(calcDoc.getTotOmaggi(true))));
                tot.add(new FieldValue("DCTT_TOTOMAGGIV", Types.DOUBLE, Double.valueOf(calcDoc.getTotOmaggi(false))));
                tot.add(new FieldValue("DCTT_IVAOMAGGI", Types.DOUBLE, Double.valueOf(calcDoc.getIvaOmaggi(true))));
                tot.add(new FieldValue("DCTT_IVAOMAGGIV", Types.DOUBLE, Double.valueOf(calcDoc.getIvaOmaggi(false))));
                docMag.setTotali(tot);

                // Each VAT code maps to a pair of values: index 0 goes to the taxable base and
                // index 1 to the tax, for both the plain and the V amounts.
                Hashtable impon = calcDoc.getImponibiliImposta();
                Hashtable imponV = calcDoc.getImponibiliImpostaV();
                Iterator it1 = impon.keySet().iterator();
                while (it1.hasNext()) {
                    String codIva = (String) it1.next();
                    Double[] riga = (Double[]) impon.get(codIva);
                    Double[] rigaV = (Double[]) imponV.get(codIva);
                    Hashtable<String, Object> rigaImp = new Hashtable<>();
                    rigaImp.put("DCIM_CODIVA", codIva);
                    rigaImp.put("DCIM_IMPON", riga[0]);
                    rigaImp.put("DCIM_IVA", riga[1]);
                    rigaImp.put("DCIM_IMPONV", rigaV[0]);
                    rigaImp.put("DCIM_IVAV", rigaV[1]);
                    docMag.rowAddImponibili(rigaImp);
                }
            }

            // On a failed save the counter is not advanced, so the same number is offered again
            // next time.
            if (!docMag.docSave(3)) {
                throw new Exception("Documento con causale " + causale + " non salvato!");
            } else {
                dc.setCounter(dc.getCounter() + 1);
                result.put("NUM", docId);
                result.put("SERIE", serieDoc);
                result.put("ESERCIZIO", eserc);
            }
        } else {
            throw new Exception("Documento senza articolo nel corpo.");
        }

        return result;
    }

}
