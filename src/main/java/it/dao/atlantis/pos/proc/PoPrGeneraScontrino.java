/*
 * Turns one saved point-of-sale document into a text file of till commands and hands it to a
 * device through a shared folder or an FTP server. genera reads the station settings, queries the
 * document's lines, totals, payments and expenses, and builds the command text in one
 * StringBuilder. It then writes a data file and a start file named with the station's three-digit
 * port number, and polls for a done file or an error file. On success it reads the receipt number
 * out of the output file with extractNrScontr. checkReparti is a separate pre-check that reports
 * article lines with no department.
 */
package it.dao.atlantis.pos.proc;

import it.dao.atlantis.base.data.entity.BaEnFissiPostazione;
import it.dao.atlantis.pos.util.PoUtGeneraScontrinoResult;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.util.DaoDialog;
import it.dao.util.DaoErrorInfo;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;
import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

/**
 * An instance is bound to one connection, company code and station; checkReparti and genera can be
 * called many times for different documents. A value set with setApriSoloCassa applies to every
 * later genera call on the same instance.
 */
public class PoPrGeneraScontrino {

    private String p_ditta;
    private Connection p_connection;
    /**
     * When true, problems go to the log and standard error instead of dialogs. The yes/no dialog
     * for the tax code in genera is shown regardless of this flag.
     */
    private boolean p_quiet = false;
    /**
     * Station code passed to BaEnFissiPostazione in genera to load the FP_ fields: the file path,
     * port number, FTP settings and FP_ATT_DRIVER.
     */
    private String p_postazione = "";
    private Logger p_log = new DaoLogger().getLogger(PoPrGeneraScontrino.class);
    /**
     * When true, genera still builds the full receipt but replaces it with a single OPEN command
     * just before writing it.
     */
    private boolean p_apriSoloCassa = false;

    /**
     * Only stores the arguments. The connection is neither opened nor closed here, so the caller
     * must keep it usable for as long as this object is used.
     */
    public PoPrGeneraScontrino(Connection connection, String ditta, String postazione, boolean quiet) {
        p_connection = connection;
        p_ditta = ditta;
        p_postazione = postazione;
        p_quiet = quiet;
    }

    /**
     * Returns false if any article line of the document has department 0, and true otherwise,
     * including when the document has no lines or the query returns no result set. Each offending
     * line is reported on its own: it does not stop at the first one.
     */
    public boolean checkReparti(String nDoc, String serieDoc, String eserDoc) {
        boolean resutl = true;
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT DCCO_CODART,DCCO_DESCR,AR_NUMREP FROM POS_CORPO ");
        // The inner join means a line whose article code is not found in ART_ANAG is not returned,
        // so it is not checked.
        sb.append("INNER JOIN ART_ANAG ON DCCO_FILTER=AR_FILTER AND DCCO_CODART=AR_CODICE ");
        sb.append("WHERE ");
        sb.append("DCCO_FILTER=? AND ");
        sb.append("DCCO_NUMDOC=? AND ");
        sb.append("DCCO_SERIEDOC=? AND ");
        sb.append("DCCO_ESERCIZIO=? ");
        sb.append("ORDER BY DCCO_RIGA");
        DaoQuery dq = new DaoQuery(p_connection, sb.toString());
        dq.addParameter(1, p_ditta);
        dq.addParameter(2, nDoc);
        dq.addParameter(3, serieDoc);
        dq.addParameter(4, eserDoc);
        ResultSet rs = dq.executeQuery();
        if (rs != null) {
            DaoList dl = new DaoListDb(rs);
            for (int k = 0; k < dl.size(); k++) {
                String codArt = DaoString.getNotNullString(dl.getValue(k, "DCCO_CODART"));
                String descr = DaoString.getNotNullString(dl.getValue(k, "DCCO_DESCR"));
                // A null department is read as 0, so articles with no department value set are
                // also reported.
                int nRep = (Integer) DaoNumeric.getNotNullNumber(dl.getValue(k, "AR_NUMREP"), 0);
                if (nRep == 0) {
                    resutl = false;
                    String msg = "Articolo con reparto non definito:\n" + "Codice: " + codArt + "\n" + "Descrizione: " + descr;
                    if (p_quiet) {
                        p_log.warn(msg);
                        System.err.println(msg);
                    } else {
                        DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), msg, "Attenzione", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
        // Closed after the list is built from the result set, whichever way the loop ended.
        dq.close();
        return resutl;
    }

    /**
     * Returns a result holding the outcome, the device's error text and the receipt number. The
     * last two are empty strings unless the file exchange sets them. Any exception is caught and
     * turned into a false result, so callers never see one. If the document query returns no rows,
     * nothing is written and the result stays true.
     */
    public PoUtGeneraScontrinoResult genera(String nDoc, String serieDoc, String eserDoc) {
        boolean result = true;
        String errMsg = "";
        String nrScontr = "";
        BaEnFissiPostazione enPost = new BaEnFissiPostazione(p_connection, p_postazione);
        // Footer lines from the global settings. Each non-empty one becomes a PRNT line padded to
        // 38 characters near the end of the receipt.
        String msg1 = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_RG_MSG1"));
        String msg2 = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_RG_MSG2"));
        String msg3 = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_RG_MSG3"));
        String msg4 = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_RG_MSG4"));
        try {
            // An empty FP_ATT_DRIVER means the station is not set up. That goes to the else
            // branch, which reports the station and returns false without querying the document.
            // The value is also the content of the start file.
            String pwd = DaoString.getNotNullString(enPost.GetField("FP_ATT_DRIVER"));
            if (!pwd.equals("")) {

                // Default exchange folder, or the remote directory when FTP is used. The
                // document's cause can override it below.
                String path = DaoString.getNotNullString(enPost.GetField("FP_PATH_FILES"));
                // Port number as text, for example 5. It is left-padded to three digits ("005") to
                // form every exchange file suffix.
                String nCom = ((Integer) DaoNumeric.getNotNullNumber(enPost.GetField("FP_N_COM"), 0)).toString();
                boolean ftp = DaoString.getNotNullString(enPost.GetField("FD_USA_FTP")).equals("S");
                String ftpHost = DaoString.getNotNullString(enPost.GetField("FP_FTP_HOST"));
                String ftpUser = DaoString.getNotNullString(enPost.GetField("FP_FTP_USER"));
                String ftpPwd = DaoString.getNotNullString(enPost.GetField("FP_FTP_PWD"));
                Integer ftpPort = (Integer) DaoNumeric.getNotNullNumber(enPost.GetField("FP_FTP_PORT"), 0);
                StringBuilder sbQueryy = new StringBuilder();
                // One row per document line, joined with the header, totals, payment details,
                // article, cause and customer. Header-level values are read from row 0 only. The
                // inner joins mean that a document missing any joined record yields no rows.
                sbQueryy.append("SELECT POS_CORPO.*,POS_TOT.*,POS.DC_SCONTOPAG,POS.DC_SCONTOVAL,POS.DC_ACCONTO,POS.DC_CODCAU,AR_NUMREP,AR_ARTDESCR,POS_SPEC.*,"
                        + " CD_POS_ACC_TOTALI, CD_POS_CODFISC_PIVA, CD_POS_PATH_FILES, SO_CODFISC, SO_PIVACOE FROM POS_CORPO ");
                sbQueryy.append("INNER JOIN POS ON DC_FILTER=DCCO_FILTER AND DC_NUMDOC=DCCO_NUMDOC AND DC_SERIEDOC=DCCO_SERIEDOC AND DC_ESERCIZIO=DCCO_ESERCIZIO ");
                sbQueryy.append("INNER JOIN POS_TOT ON DC_FILTER=DCTT_FILTER AND DC_NUMDOC=DCTT_NUMDOC AND DC_SERIEDOC=DCTT_SERIEDOC AND DC_ESERCIZIO=DCTT_ESERCIZIO ");
                sbQueryy.append("INNER JOIN POS_SPEC ON DC_FILTER=DCS_FILTER AND DC_NUMDOC=DCS_NUMDOC AND DC_SERIEDOC=DCS_SERIEDOC AND DC_ESERCIZIO=DCS_ESERCIZIO ");
                sbQueryy.append("INNER JOIN ART_ANAG ON DCCO_FILTER=AR_FILTER AND DCCO_CODART=AR_CODICE ");
                sbQueryy.append("INNER JOIN CAUSALI_DOC_POS ON DC_FILTER=CD_POS_FILTER AND CD_POS_TIPDOC = 'POS' AND DC_CODCAU=CD_POS_CODICE ");
                sbQueryy.append("INNER JOIN SOGGETTI ON DC_FILTER=SO_FILTER AND DC_SOGGETTO=SO_CODICE ");
                sbQueryy.append("WHERE ");
                sbQueryy.append("DCCO_FILTER=? AND ");
                sbQueryy.append("DCCO_NUMDOC=? AND ");
                sbQueryy.append("DCCO_SERIEDOC=? AND ");
                sbQueryy.append("DCCO_ESERCIZIO=? ");
                // Rows with a non-negative gross price sort first and negative-price rows last,
                // each group in line order. So COST lines follow the PLUD lines, and row 0 is a
                // positive-price row whenever one exists.
                sbQueryy.append("ORDER BY CASE WHEN DCCO_PRZ_LORDO < 0 THEN 0 ELSE 1 END DESC ,DCCO_RIGA");
                String nRepartoPrincipale = "";
                DaoQuery dq = new DaoQuery(p_connection, sbQueryy.toString());
                dq.addParameter(1, p_ditta);
                dq.addParameter(2, nDoc);
                dq.addParameter(3, serieDoc);
                dq.addParameter(4, eserDoc);
                ResultSet rs = dq.executeQuery();
                if (rs != null) {
                    DaoList dl = new DaoListDb(rs);
                    // With zero rows, no file is written and result keeps its initial true.
                    if (dl.size() > 0) {
                        // A non-blank path on the document's cause takes priority over the station
                        // path.
                        String pathFileSpecifico = DaoString.getNotNullString(dl.getValue(0, "CD_POS_PATH_FILES")).trim();
                        if (pathFileSpecifico.length() > 0) {
                            path = pathFileSpecifico;
                        }
                        StringBuilder sb = new StringBuilder();
                        // Totals-only mode needs both the cause flag "S" and a non-zero deposit.
                        // With a deposit of 0, lines are always printed one by one.
                        double acconto = (Double) DaoNumeric.getNotNullNumber(dl.getValue(0, "DC_ACCONTO"), 2);
                        boolean soloTotali = DaoString.getNotNullString(dl.getValue(0, "CD_POS_ACC_TOTALI")).trim().equals("S");
                        soloTotali = soloTotali && acconto != 0;
                        // Department code to summed fiscal amount. Filled only in totals-only mode
                        // and used to split the amount to pay across departments.
                        HashMap<String, Double> mapTotReparti = new HashMap<String, Double>();
                        double totReparti = 0;
                        boolean qtaNegativePresenti = false, qtaPositivePresenti = false;
                        boolean isNotaCredito = false;
                        // First pass over the quantities. A negative quantity anywhere makes the
                        // document a credit note: one NDCR line is written at the very top, once.
                        // A later bare CASH payment line depends on this.
                        for (int z = 0; z < dl.size(); z++) {
                            double qta = (Double) DaoNumeric.getNotNullNumber(dl.getValue(z, "DCCO_QTA"), 2);
                            if (qta < 0) {
                                if (!qtaNegativePresenti) {
                                    qtaNegativePresenti = true;
                                    sb.append("NDCR,:").append("Reso merce").append(";\r\n");
                                    isNotaCredito = true;
                                }
                            } else if (qta > 0) {
                                qtaPositivePresenti = true;
                            }
                        }
                        // Second pass builds one command block per row, in the query's order.
                        for (int z = 0; z < dl.size(); z++) {
                            boolean artDescr = DaoString.getNotNullString(dl.getValue(z, "AR_ARTDESCR")).equals("S");
                            String descr = DaoString.getNotNullString(dl.getValue(z, "DCCO_DESCR")).trim();
                            // Description-only articles produce PRNT text in 38-character pieces,
                            // unless the global setting POS_NO_RIGHE_DESCR is "S". They never set
                            // the main department and never add to the totals.
                            if (artDescr) {
                                if (!UtSingletonObjectProvider.getEnFissi().GetField("POS_NO_RIGHE_DESCR", "").equals("S")) {
                                    List<String> parts = DaoString.splitByLenght(descr, 38);
                                    for (String curDescr : parts) {
                                        sb.append("PRNT,:").append(curDescr.trim()).append(";\r\n");
                                    }
                                }
                            } else {
                                // The first non-description row's department becomes the main
                                // department used for the expense lines. It stays empty if every
                                // row is a description.
                                String nRep = ((Integer) DaoNumeric.getNotNullNumber(dl.getValue(z, "AR_NUMREP"), 0)).toString();
                                nRepartoPrincipale = (nRepartoPrincipale.length() == 0) ? nRep : nRepartoPrincipale;
                                if (!soloTotali) {
                                    double qta = (Double) DaoNumeric.getNotNullNumber(dl.getValue(z, "DCCO_QTA"), 2);
                                    double prezzo = (Double) DaoNumeric.getNotNullNumber(dl.getValue(z, "DCCO_PRZ_LORDO"), 2);
                                    // The price becomes integer cents, rounded half-up. For
                                    // example, 12.5 becomes 1250.
                                    BigDecimal prz = new BigDecimal(prezzo);
                                    prz = prz.multiply(new BigDecimal(100));
                                    prz = prz.setScale(0, RoundingMode.HALF_UP);
                                    // When a document mixes positive and negative quantities, the
                                    // negative-quantity rows are skipped. When all quantities are
                                    // negative, they are printed with a trailing R.
                                    if (!(qtaNegativePresenti && qtaPositivePresenti && qta < 0)) {
                                // A negative price becomes a COST line whose V value is the
                                // absolute amount in cents. For example, -3.00 gives "COST,V300".
                                if (prezzo < 0) {
                                            sb.append("COST,");
                                            sb.append("V").append(prz.toBigInteger().negate().toString()).append("");
                                            sb.append(";\r\n");
                                } else {
                                    sb.append("PLUD,");
                                    sb.append("C[").append(DaoString.getNotNullString(dl.getValue(z, "DCCO_CODART"))).append("],");
                                    sb.append("N").append(nRep).append(",");
                                    sb.append("P").append(prz.toBigInteger().toString()).append(",");
                                    // The quantity is cut, not rounded, to three decimals. It is
                                    // printed as its absolute value in Java double form, so 2.5
                                    // gives "Q2.5" and -1 gives "Q1.0" followed by R.
                                    qta *= 1000;
                                    qta = DaoMath.truncate(qta);
                                    qta /= 1000;
                                    sb.append("Q").append(Double.toString(Math.abs(qta))).append(",");
                                    // The description goes through padr to 31 characters with
                                    // spaces before it is written after the colon.
                                    descr = DaoString.padr(descr, 31, ' ');
                                    sb.append(":").append(DaoString.getNotNullString(descr)).append(",");
                                    if (qta < 0) {
                                        sb.append("R");
                                    }
                                    sb.append(";\r\n");
                                    // Each of the five line discounts that is non-zero adds its
                                    // own DISC percentage line right after the article, in order 1
                                    // to 5.
                                    double sc1 = (Double) DaoNumeric.getNotNullNumber(dl.getValue(z, "DCCO_SC1"), 2);
                                    double sc2 = (Double) DaoNumeric.getNotNullNumber(dl.getValue(z, "DCCO_SC2"), 2);
                                    double sc3 = (Double) DaoNumeric.getNotNullNumber(dl.getValue(z, "DCCO_SC3"), 2);
                                    double sc4 = (Double) DaoNumeric.getNotNullNumber(dl.getValue(z, "DCCO_SC4"), 2);
                                    double sc5 = (Double) DaoNumeric.getNotNullNumber(dl.getValue(z, "DCCO_SC5"), 2);
                                    if (sc1 != 0) {
                                        sb.append("DISC,%").append(sc1).append(";\r\n");
                                    }
                                    if (sc2 != 0) {
                                        sb.append("DISC,%").append(sc2).append(";\r\n");
                                    }
                                    if (sc3 != 0) {
                                        sb.append("DISC,%").append(sc3).append(";\r\n");
                                    }
                                    if (sc4 != 0) {
                                        sb.append("DISC,%").append(sc4).append(";\r\n");
                                    }
                                    if (sc5 != 0) {
                                        sb.append("DISC,%").append(sc5).append(";\r\n");
                                    }
                                }
                                    }
                            } else {
                                // In totals-only mode, no article line is written. The line's
                                // fiscal amount is added to the grand total and to its
                                // department's sum, creating that department's entry at 0 first.
                                double importoFisc = DaoNumeric.toDouble(dl.getValue(z, "DCCO_IMPORTOFISC"));
                                    totReparti += importoFisc;
                                    if (!mapTotReparti.containsKey(nRep)) {
                                        mapTotReparti.put(nRep, new Double(0));
                                    }
                                    mapTotReparti.put(nRep, mapTotReparti.get(nRep) + importoFisc);
                                }
                            }
                        }
                        // Expenses charged on the document, each with its description from SPESE.
                        DaoQuery dqSpese = new DaoQuery(p_connection,
                                "SELECT SP.DCSP_CODICE, "
                                + "       S.SP_DESCR, "
                                + "       SP.DCSP_IMPORTO "
                                + "FROM POS_SPESE SP "
                                + "  INNER JOIN SPESE S "
                                + "          ON SP.DCSP_FILTER = S.SP_FILTER "
                                + "         AND SP.DCSP_CODICE = S.SP_CODICE "
                                + "WHERE 1 = 1 "
                                + "AND   sp.DCSP_FILTER = ? "
                                + "AND   sp.DCSP_ESERCIZIO = ? "
                                + "AND   sp.DCSP_NUMDOC = ? "
                                + "AND   sp.DCSP_SERIEDOC = ? "
                        );

                        // The parameter order here is company, year, number, series, which follows
                        // this query's WHERE clause and not the order used by the main query.
                        dqSpese.addParameter(1, p_ditta);
                        dqSpese.addParameter(2, eserDoc);
                        dqSpese.addParameter(3, nDoc);
                        dqSpese.addParameter(4, serieDoc);
                        DaoList dlSpese = dqSpese.getDaoList();
                        // Each expense is printed as one PLUD line of quantity 1.0 under the main
                        // department, or in totals-only mode is added to that department's sum.
                        for (int zz = 0; zz < dlSpese.size(); zz++) {
                            if (!soloTotali) {
                                sb.append("PLUD,");
                                sb.append("C[").append(DaoString.getNotNullString(dlSpese.getValue(zz, "DCSP_CODICE"))).append("],");
                                sb.append("N").append(nRepartoPrincipale).append(",");
                                double prezzo = (Double) DaoNumeric.getNotNullNumber(dlSpese.getValue(zz, "DCSP_IMPORTO"), 2);
                                BigDecimal prz = new BigDecimal(prezzo);
                                prz = prz.multiply(new BigDecimal(100));
                                prz = prz.setScale(0, RoundingMode.HALF_UP);
                                sb.append("P").append(prz.toBigInteger().toString()).append(",");
                                sb.append("Q").append("1.0").append(",");
                                String descr = DaoString.getNotNullString(dlSpese.getValue(zz, "SP_DESCR")).trim();
                                descr = DaoString.padr(descr, 31, ' ');
                                sb.append(":").append(DaoString.getNotNullString(descr)).append(",");
                                sb.append(";\r\n");
                            } else {
                                double importoFisc = DaoNumeric.toDouble(dlSpese.getValue(zz, "DCSP_IMPORTO"));
                                totReparti += importoFisc;
                                if (!mapTotReparti.containsKey(nRepartoPrincipale)) {
                                    mapTotReparti.put(nRepartoPrincipale, new Double(0));
                                }
                                mapTotReparti.put(nRepartoPrincipale, mapTotReparti.get(nRepartoPrincipale) + importoFisc);
                            }

                        }
                        // Splits DCTT_TOTPAG across departments in proportion to their sums, in
                        // cents. For example, sums 60 and 40 with 50.00 to pay give 3000 and 2000.
                        // With three equal sums and 10.00, each share is 333, and the 1 cent left
                        // goes to the last one, which becomes 334.
                        if (soloTotali) {
                            BigDecimal totPagare = new BigDecimal(DaoNumeric.toDouble(dl.getValue(0, "DCTT_TOTPAG")));
                            BigDecimal residuoPagare = totPagare.multiply(new BigDecimal(100)).setScale(0, RoundingMode.HALF_UP);
                            for (Iterator<String> it1 = mapTotReparti.keySet().iterator(); it1.hasNext();) {
                                String kRep = it1.next();
                                double coeff = mapTotReparti.get(kRep) / totReparti;
                                BigDecimal prz = new BigDecimal(coeff * totPagare.doubleValue());
                                prz = prz.multiply(new BigDecimal(100));
                                prz = prz.setScale(0, RoundingMode.HALF_UP);
                                residuoPagare = residuoPagare.subtract(prz);
                                // The last department is whichever the HashMap iterator returns
                                // last. Any rounding remainder, positive or negative, is added to
                                // its amount so the printed lines add up to the amount to pay.
                                if (!it1.hasNext()) {
                                    if (residuoPagare.compareTo(BigDecimal.ZERO) != 0) {
                                        // Non ho più reparti da cui distribuire, aggiungo il residuo all'ultimo
                                        prz = prz.add(residuoPagare);
                                    }
                                }
                                sb.append("PLUD,");
                                // Department lines use the code "REP" plus the department, for
                                // example "C[REP3]", and a padded "TOTALE REPARTO" description.
                                sb.append("C[REP" + kRep + "],");
                                sb.append("N").append(kRep).append(",");
                                sb.append("P").append(prz.toBigInteger().toString()).append(",");
                                sb.append("Q").append("1.0").append(",");
                                sb.append(":").append(DaoString.getNotNullString(DaoString.padr("TOTALE REPARTO " + kRep, 31, ' '))).append(",");
                                sb.append(";\r\n");
                            }
                        }
                        // The percentage discount on the whole document is written as DOST, but
                        // not in totals-only mode.
                        double sconto = (Double) DaoNumeric.getNotNullNumber(dl.getValue(0, "DC_SCONTOPAG"), 2);
                        if (sconto != 0) {
                            if (!soloTotali) {
                                sb.append("DOST,%").append(sconto).append(";\r\n");
                            }
                        }
                        // The value discount is truncated to whole cents and cast to int, so 3.456
                        // gives "COST,V345".
                        double scontoVal = (Double) DaoNumeric.getNotNullNumber(dl.getValue(0, "DC_SCONTOVAL"), 2);
                        if (scontoVal != 0) {
                            if (!soloTotali) {
                                scontoVal *= 100;
                                scontoVal = DaoMath.truncate(scontoVal);
                                sb.append("COST,V").append(Integer.toString((int) scontoVal)).append(";\r\n");
                            }
                        }
                        // The deposit is written as a COST value in truncated cents, followed by a
                        // 38-character "Storno acconto" text line. It is skipped in totals-only
                        // mode, where the split of DCTT_TOTPAG is written instead.
                        if (acconto != 0) {
                            if (!soloTotali) {
                                double accontoTmp = acconto;
                                accontoTmp *= 100;
                                accontoTmp = DaoMath.truncate(accontoTmp);
                                sb.append("COST,V").append(Integer.toString((int) accontoTmp)).append(";\r\n");
                                sb.append("PRNT,:").append(DaoString.padr("Storno acconto", 38, ' ')).append(";\r\n");
                            }
                        }
                        // The tax code is taken from the document's payment details first, then
                        // the customer's tax code, then the customer's VAT field. The first
                        // non-blank one wins.
                        String tipoCodFisc = DaoString.getNotNullString(dl.getValue(0, "CD_POS_CODFISC_PIVA")).trim();
                        String codFisc = DaoString.getNotNullString(dl.getValue(0, "DCS_CODFISC_PIVA")).trim();
                        if (codFisc.length() == 0) {
                            codFisc = DaoString.getNotNullString(dl.getValue(0, "SO_CODFISC")).trim();
                        }
                        if (codFisc.length() == 0) {
                            codFisc = DaoString.getNotNullString(dl.getValue(0, "SO_PIVACOE")).trim();
                        }
                        if (codFisc.length() != 0) {
                            boolean stampaCodFisc = false;
                            // The cause flag decides printing: "S" always prints, "C" asks the
                            // user, and any other value never prints. When printing, the code is
                            // framed by empty PRNT lines.
                            switch (tipoCodFisc) {
                                case "S":
                                    stampaCodFisc = true;
                                    break;
                                case "C":
                                    int resp = DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Stampare cod. fiscale / p. iva?", "Domanda",
                                            JOptionPane.YES_NO_OPTION,
                                            JOptionPane.QUESTION_MESSAGE);
                                    if (resp == JOptionPane.YES_OPTION) {
                                        stampaCodFisc = true;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            if (stampaCodFisc) {
                                sb.append("PRNT,:").append("").append(";\r\n");
                                sb.append("PRNT,:").append("COD. FISCALE/P.IVA").append(";\r\n");
                                sb.append("PRNT,:").append(codFisc).append(";\r\n");
                                sb.append("FUNC,N39;").append(";\r\n");
                                sb.append("PRNT,:").append("").append(";\r\n");
                            }
                        }
                        // The four footer lines are each padded to 38 characters and printed in
                        // order, skipping empty ones.
                        if (!msg1.equals("")) {
                            msg1 = DaoString.padr(msg1, 38, ' ');
                            sb.append("PRNT,:").append(msg1).append(";\r\n");
                        }
                        if (!msg2.equals("")) {
                            msg2 = DaoString.padr(msg2, 38, ' ');
                            sb.append("PRNT,:").append(msg2).append(";\r\n");
                        }
                        if (!msg3.equals("")) {
                            msg3 = DaoString.padr(msg3, 38, ' ');
                            sb.append("PRNT,:").append(msg3).append(";\r\n");
                        }
                        if (!msg4.equals("")) {
                            msg4 = DaoString.padr(msg4, 38, ' ');
                            sb.append("PRNT,:").append(msg4).append(";\r\n");
                        }
                        // A non-blank lottery code adds a LOTT line before the payments.
                        String codLotteria = DaoString.getNotNullString(dl.getValue(0, "DCS_CODLOTTERIA")).trim();
                        if (!codLotteria.equals("")) {
                            sb.append("LOTT,C[" + codLotteria + "];\r\n");
                        }
                        // Payment amounts by type, from the document's payment details.
                        double cash = (Double) DaoNumeric.getNotNullNumber(dl.getValue(0, "DCS_CASH"), 2);
                        double cheque = (Double) DaoNumeric.getNotNullNumber(dl.getValue(0, "DCS_CHEQ"), 2);
                        double card = (Double) DaoNumeric.getNotNullNumber(dl.getValue(0, "DCS_CARD"), 2);
                        double cred = (Double) DaoNumeric.getNotNullNumber(dl.getValue(0, "DCS_CRED"), 2);
                        double pos = (Double) DaoNumeric.getNotNullNumber(dl.getValue(0, "DCS_POS"), 2);
                        double tmpVal;
                        // When every amount is zero or the document is a credit note, a single
                        // bare CASH line is written, regardless of the amounts.
                        if (cash + cheque + card + cred + pos == 0 || isNotaCredito) {
                            sb.append("CASH;\r\n");
                        } else {
                            if (cash != 0) {
                                // Cents are truncated and appended as a double, so 12.5 gives
                                // "CASH,V1250.0".
                                tmpVal = cash * 100;
                                tmpVal = DaoMath.truncate(tmpVal);
                                sb.append("CASH,V").append(tmpVal).append(";\r\n");
                            }
                            if (cheque != 0) {
                                tmpVal = cheque * 100;
                                tmpVal = DaoMath.truncate(tmpVal);
                                sb.append("CHEQ,V").append(tmpVal).append(";\r\n");
                            }
                            if (card != 0) {
                                tmpVal = card * 100;
                                tmpVal = DaoMath.truncate(tmpVal);
                                sb.append("CARD,V").append(tmpVal).append(";\r\n");
                            }
                            if (cred != 0) {
                                tmpVal = cred * 100;
                                tmpVal = DaoMath.truncate(tmpVal);
                                sb.append("CRED,V").append(tmpVal).append(";\r\n");
                            }
                            // The DCS_POS amount is also written with the CARD token, so a
                            // document with both values gets two CARD lines.
                            if (pos != 0) {
                                tmpVal = pos * 100;
                                tmpVal = DaoMath.truncate(tmpVal);
                                sb.append("CARD,V").append(tmpVal).append(";\r\n");
                            }
                        }
                        // Everything built so far is discarded here. The data file then holds only
                        // this single OPEN line.
                        if (p_apriSoloCassa) {
                            sb = new StringBuilder();
                            sb.append("OPEN,N1;").append("\r\n");
                        }
                        boolean esitoOk = true;
                        // Shared-folder exchange. Files are looked up ignoring case, so leftovers
                        // with any casing are removed before the new data is written.
                        if (!ftp) {
                            // Clearing the old done, output and error files stops the wait loop
                            // below from reading a result left over from an earlier receipt.
                            deleteFilePrecedente(path, "sr_err." + DaoString.padl(nCom, 3, '0'));
                            deleteFilePrecedente(path, "finesco." + DaoString.padl(nCom, 3, '0'));
                            deleteFilePrecedente(path, "Sr_out." + DaoString.padl(nCom, 3, '0'));
                            deleteFilePrecedente(path, "sr_dati." + DaoString.padl(nCom, 3, '0'));
                            // FileWriter uses the platform's default charset.
                            File fo = new File(FilenameUtils.concat(path, "sr_dati." + DaoString.padl(nCom, 3, '0')));
                            BufferedWriter write = new BufferedWriter(new FileWriter(fo));
                            write.write(sb.toString());
                            write.close();
                            // In develop mode, a copy of the same text is also written to
                            // SR_DATI_TEST.TXT, replacing any earlier one.
                            if (DaoSingletonObjectProvider.getDevelopMode()) {
                                fo = new File(FilenameUtils.concat(path, "SR_DATI_TEST.TXT"));
                                fo.delete();
                                fo = new File(FilenameUtils.concat(path, "SR_DATI_TEST.TXT"));
                                write = new BufferedWriter(new FileWriter(fo));
                                write.write(sb.toString());
                                write.close();
                            }
                            // The start file holds the FP_ATT_DRIVER value. It is written only
                            // after the data file is closed, so the full receipt is already in the
                            // folder when the start file appears.
                            fo = new File(FilenameUtils.concat(path, "sr_start." + DaoString.padl(nCom, 3, '0')));
                            write = new BufferedWriter(new FileWriter(fo));
                            write.write(pwd);
                            write.close();
                            // Polls every 200 ms for the done file, then for the error file. After
                            // 50 tries, about 10 seconds, it gives up with a not-found message.
                            // The done file is checked first, so if both exist the run counts as
                            // success.
                            int kk = 0;
                            while (true) {
                                kk++;
                                Thread.sleep(200);
                                Optional<File> ff = DaoFileUtil.findFileIgnoreCase(path, "finesco." + DaoString.padl(nCom, 3, '0'));
                                if (ff.isPresent()) {
                                    esitoOk = true;
                                    break;
                                }
                                // Only the first line of the error file is kept as the error
                                // message returned to the caller.
                                ff = DaoFileUtil.findFileIgnoreCase(path, "sr_err." + DaoString.padl(nCom, 3, '0'));
                                if (ff.isPresent()) {
                                    esitoOk = false;
                                    FileReader fr = new FileReader(ff.get());
                                    BufferedReader buf = new BufferedReader(fr);
                                    errMsg = buf.readLine();
                                    fr.close();
                                    break;
                                }
                                if (kk == 50) {
                                    esitoOk = false;
                                    errMsg = "File finesco." + DaoString.padl(nCom, 3, '0') + " non trovato.";
                                    break;
                                }
                            }
                            // The receipt number is read only if the output file exists. Otherwise
                            // it stays empty while the result is still true.
                            if (esitoOk) {
                                // estraggo n. scontrino
                                fo = new File(FilenameUtils.concat(path, "Sr_out." + DaoString.padl(nCom, 3, '0')));
                                if (fo.exists()) {
                                    String outContent = FileUtils.readFileToString(fo);
                                    nrScontr = extractNrScontr(outContent);
                                }
                            }
                        } else {
                            try {
                                // Same exchange over FTP with ftp4j, in passive mode, inside the
                                // configured remote directory. A port of 0 is passed as is when
                                // none is set.
                                FTPClient ftpCli = new FTPClient();
                                ftpCli.setPassive(true);
                                ftpCli.connect(ftpHost, ftpPort);
                                ftpCli.login(ftpUser, ftpPwd);
                                ftpCli.changeDirectory(path);
                                // i file precedenti possono non esistere
                                try {
                                    ftpCli.deleteFile("sr_err." + DaoString.padl(nCom, 3, '0'));
                                } catch (Exception ex) {
                                }
                                try {

                                    ftpCli.deleteFile("finesco." + DaoString.padl(nCom, 3, '0'));
                                } catch (Exception ex) {
                                }
                                try {
                                    ftpCli.deleteFile("Sr_out." + DaoString.padl(nCom, 3, '0'));
                                } catch (Exception ex) {
                                }
                                try {
                                    ftpCli.deleteFile("sr_dati." + DaoString.padl(nCom, 3, '0'));
                                } catch (Exception ex) {
                                }
                                // Each file is uploaded under its local temporary name and then
                                // renamed. The data file therefore only appears under its final
                                // name once the upload has finished.
                                File tmpFtp = DaoSingletonObjectProvider.getJMainFrame().getTempFile();
                                BufferedWriter write = new BufferedWriter(new FileWriter(tmpFtp));
                                write.write(sb.toString());
                                write.close();
                                ftpCli.upload(tmpFtp);
                                ftpCli.rename(tmpFtp.getName(), "sr_dati." + DaoString.padl(nCom, 3, '0'));
                                // The start file is renamed into place after the data file,
                                // keeping the same order as the shared-folder branch.
                                File tmpFtpStart = DaoSingletonObjectProvider.getJMainFrame().getTempFile();
                                write = new BufferedWriter(new FileWriter(tmpFtpStart));
                                write.write(pwd);
                                write.close();
                                ftpCli.upload(tmpFtpStart);
                                ftpCli.rename(tmpFtpStart.getName(), "sr_start." + DaoString.padl(nCom, 3, '0'));
                                // Same 200 ms polling with a 50-try limit, using directory
                                // listings of the exact names. Matching is therefore by the
                                // server's rules, not case-insensitive lookup.
                                int kk = 0;
                                while (true) {
                                    kk++;
                                    Thread.sleep(200);
                                    FTPFile[] list = ftpCli.list("finesco." + DaoString.padl(nCom, 3, '0'));
                                    if (list.length > 0) {
                                        esitoOk = true;
                                        break;
                                    }
                                    list = ftpCli.list("sr_err." + DaoString.padl(nCom, 3, '0'));
                                    if (list.length > 0) {
                                        esitoOk = false;
                                        // The error file is downloaded to a temporary file so its
                                        // first line can be read as the message.
                                        File errFile = DaoSingletonObjectProvider.getJMainFrame().getTempFile();
                                        ftpCli.download("sr_err." + DaoString.padl(nCom, 3, '0'), errFile);
                                        FileReader fr = new FileReader(errFile);
                                        BufferedReader buf = new BufferedReader(fr);
                                        errMsg = buf.readLine();
                                        fr.close();
                                        break;
                                    }
                                    if (kk == 50) {
                                        esitoOk = false;
                                        errMsg = "File finesco." + DaoString.padl(nCom, 3, '0') + " non trovato.";
                                        break;
                                    }
                                }
                                // A failure to fetch or parse the output file is only logged. The
                                // outcome stays true and the receipt number stays empty.
                                if (esitoOk) {
                                    try {
                                        File outFile = DaoSingletonObjectProvider.getJMainFrame().getTempFile();
                                        ftpCli.download("Sr_out." + DaoString.padl(nCom, 3, '0'), outFile);
                                        String outContent = FileUtils.readFileToString(outFile);
                                        nrScontr = extractNrScontr(outContent);
                                    } catch (Exception ex) {
                                        new DaoLogger().getLogger(PoPrGeneraScontrino.class).error(ex.getMessage(), ex);
                                    }
                                }
                                // Only reached when no exception occurred. On failure, the catch
                                // below records the exception message as the error and marks the
                                // outcome false.
                                ftpCli.disconnect(true);
                            } catch (Exception ex) {
                                errMsg = ex.getMessage();
                                esitoOk = false;
                            }
                        }
                        // The exchange outcome becomes the method's result only on this path. The
                        // other paths keep their earlier values.
                        result = esitoOk;
                    }
                }
                // Closed only on the configured-station path, after all rows have been read into
                // lists.
                dq.close();
            } else {
                // The station has no FP_ATT_DRIVER value. This is reported to the log and standard
                // error, or in a warning dialog, and the result is false.
                String msg = "Postazione non configurata: " + p_postazione;
                if (p_quiet) {
                    p_log.error(msg);
                    System.err.println(msg);
                } else {
                    JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), msg, "Attezione", JOptionPane.WARNING_MESSAGE);
                }
                result = false;
            }
        } catch (IOException ex) {
            result = false;
            DaoErrorInfo err = new DaoErrorInfo(ex.getMessage(), ex.getStackTrace());
            if (!p_quiet) {
                err.showErrorDialog();
            }
            p_log.error(ex.getMessage());
        } catch (Exception ex) {
            result = false;
            DaoErrorInfo err = new DaoErrorInfo(ex.getMessage(), ex.getStackTrace());
            if (!p_quiet) {
                err.showErrorDialog();
            }
            p_log.error(ex.getMessage());
        }
        return new PoUtGeneraScontrinoResult(result, errMsg, nrScontr);
    }

    /**
     * Deletes the first file in the folder whose name matches ignoring case, if any. The boolean
     * from delete is ignored, so a file that cannot be removed is left in place without notice.
     */
    private void deleteFilePrecedente(String path, String nome) {
        Optional<File> ff = DaoFileUtil.findFileIgnoreCase(path, nome);
        if (ff.isPresent()) {
            ff.get().delete();
        }
    }

    /**
     * Pulls the receipt number out of the device's output text. It returns an empty string when
     * the extracted value equals the whole trimmed input, which includes an empty or null input.
     */
    public String extractNrScontr(String content) {
        String result;
        content = DaoString.getNotNullString(content).trim();

        // The (?s) flag lets the match span lines. The greedy parts before the number select the
        // last "SCONTR. N." that follows a DATE mark. For example, "DATE x SCONTR. N. 17, y"
        // yields " 17", trimmed to "17".
        result = DaoString.getNotNullString(DaoString.extractByRegex(content, "(?s).*DATE.*SCONTR\\.\\sN\\.(.*?),.*", 1)).trim();
        if (!result.equals(content)) {
            return result;
        }
        return "";
    }

    /**
     * Affects only later genera calls on this instance. When true, each receipt file holds just
     * the OPEN line.
     */
    public void setApriSoloCassa(boolean apriSoloCassa) {
        this.p_apriSoloCassa = apriSoloCassa;
    }
}
