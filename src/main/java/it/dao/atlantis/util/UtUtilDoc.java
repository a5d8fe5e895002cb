/*
 * Opens, prints and copies documents identified by a tipo string (FATT_OUT, DDT_OUT, DDT_IN,
 * DOC_MAG, POS, IMP_CLI, ORD_FOR) together with esercizio, number and serie. getClasseDocumento
 * and existsDoc map a tipo to its window class or entity, and openDoc builds that window by
 * reflection from a Hashtable holding the three key values. The copy methods share one pattern
 * inside a transaction: advance the destination counter, read each section of the source,
 * overwrite its key columns with the new number, serie and esercizio, and save it. Any exception
 * rolls the transaction back and is rethrown. getPdf renders one document through UtReport with
 * this object registered as its data worker, and processData passes report rows through
 * UtilVarianti.processGrigliaVariantiReport.
 */
package it.dao.atlantis.util;

import it.dao.atlantis.acq.archivi.AqAnDdtIn;
import it.dao.atlantis.acq.data.AqDaDdtIn;
import it.dao.atlantis.acq.data.AqDaDdtInCorpo;
import it.dao.atlantis.acq.data.AqDaDdtInDest;
import it.dao.atlantis.acq.data.AqDaDdtInSpese;
import it.dao.atlantis.acq.data.AqDaDdtInVettori;
import it.dao.atlantis.acq.data.entity.AqEnDdtIn;
import it.dao.atlantis.base.archivi.BaAnPrimanota;
import it.dao.atlantis.base.archivi.doc.BaAnDoc;
import it.dao.atlantis.base.archivi.doc.DocumentInterface;
import it.dao.atlantis.base.data.entity.BaEnCausDoc;
import it.dao.atlantis.base.data.entity.BaEnCausDocSpecifici;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnFornitore;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.proc.BaPrCalcScadenze;
import it.dao.atlantis.maga.archivi.MaAnDocMag;
import it.dao.atlantis.maga.data.MaDaDocMag;
import it.dao.atlantis.maga.data.MaDaDocMagCorpo;
import it.dao.atlantis.maga.data.MaDaDocMagDest;
import it.dao.atlantis.maga.data.MaDaDocMagSpese;
import it.dao.atlantis.maga.data.MaDaDocMagVettori;
import it.dao.atlantis.maga.data.MaDaMovMag;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnDocMag;
import it.dao.atlantis.ord.archivi.OrAnImpCli;
import it.dao.atlantis.ord.archivi.OrAnOrdFor;
import it.dao.atlantis.ord.data.OrDaImpCli;
import it.dao.atlantis.ord.data.OrDaImpCliCorpo;
import it.dao.atlantis.ord.data.OrDaImpCliDest;
import it.dao.atlantis.ord.data.OrDaImpCliSpese;
import it.dao.atlantis.ord.data.OrDaImpCliVettori;
import it.dao.atlantis.ord.data.OrDaOrdFor;
import it.dao.atlantis.ord.data.OrDaOrdForCorpo;
import it.dao.atlantis.ord.data.OrDaOrdForDest;
import it.dao.atlantis.ord.data.OrDaOrdForSpese;
import it.dao.atlantis.ord.data.OrDaOrdForVettori;
import it.dao.atlantis.ord.data.entity.OrEnImpCli;
import it.dao.atlantis.ord.data.entity.OrEnOrdFor;
import it.dao.atlantis.pos.archivi.PoAnPosOut;
import it.dao.atlantis.pos.data.PoDaPosOut;
import it.dao.atlantis.pos.data.PoDaPosOutCorpo;
import it.dao.atlantis.pos.data.PoDaPosOutDest;
import it.dao.atlantis.pos.data.PoDaPosOutSpese;
import it.dao.atlantis.pos.data.PoDaPosOutVettori;
import it.dao.atlantis.pos.data.entity.PoEnPos;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.atlantis.util.varianti.UtilVarianti;
import it.dao.atlantis.vend.archivi.VeAnDdtOut;
import it.dao.atlantis.vend.archivi.VeAnFattOut;
import it.dao.atlantis.vend.data.VeDaDdtOut;
import it.dao.atlantis.vend.data.VeDaDdtOutCorpo;
import it.dao.atlantis.vend.data.VeDaDdtOutDest;
import it.dao.atlantis.vend.data.VeDaDdtOutImpon;
import it.dao.atlantis.vend.data.VeDaDdtOutSpec;
import it.dao.atlantis.vend.data.VeDaDdtOutSpese;
import it.dao.atlantis.vend.data.VeDaDdtOutTot;
import it.dao.atlantis.vend.data.VeDaDdtOutVettori;
import it.dao.atlantis.vend.data.VeDaFattOut;
import it.dao.atlantis.vend.data.VeDaFattOutCorpo;
import it.dao.atlantis.vend.data.VeDaFattOutDest;
import it.dao.atlantis.vend.data.VeDaFattOutImpon;
import it.dao.atlantis.vend.data.VeDaFattOutScad;
import it.dao.atlantis.vend.data.VeDaFattOutSpec;
import it.dao.atlantis.vend.data.VeDaFattOutSpese;
import it.dao.atlantis.vend.data.VeDaFattOutTot;
import it.dao.atlantis.vend.data.VeDaFattOutVettori;
import it.dao.atlantis.vend.data.entity.VeEnDDTOut;
import it.dao.atlantis.vend.data.entity.VeEnFattOut;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.DatabaseManager;
import it.dao.data.KeyValue;
import it.dao.report.DaoReportDataWorker;
import it.dao.schema.DaoSchemaTable;
import it.dao.util.DaoCounter;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Instances are needed only for getPdf and as the DaoReportDataWorker handed to UtReport there;
 * every other entry point is static and keeps no state between calls.
 */
public class UtUtilDoc implements DaoReportDataWorker {

    /**
     * Logger written to only when openDoc fails to construct a document window by reflection.
     */
    private static final Logger p_log = (new DaoLogger()).getLogger(UtUtilDoc.class);

    public UtUtilDoc() {
    }

    /**
     * Renders one document to a temporary PDF and returns that file. It throws when the BaEnDoc
     * row does not exist or when generatePdf returns false. The report name, report choice and
     * copy count come from UtDocUtil.getReportPrintInfo for the document's causale.
     */
    public File getPdf(Connection conn, String ditta, String tipoDoc, String esercizio, String numDoc, String serieDoc) throws Exception {
        File f = null;
        // BaEnDoc is built on the caller's conn and ditta; DC_CODCAU feeds the report lookup and
        // DC_DATDOC the date filters.
        BaEnDoc enDoc = new BaEnDoc(conn, ditta, tipoDoc, esercizio, numDoc, serieDoc);
        if (!enDoc.Exists()) {
            throw new Exception("Documento non trovato!");
        }
        String causale = enDoc.GetFieldString("DC_CODCAU").trim();
        // report[0] names the report and falls back to tipoDoc when blank; report[1] selects a
        // report and report[2] sets the number of copies, each applied only when non-zero, so a 0
        // leaves that setting untouched.
        Object[] report = UtDocUtil.getReportPrintInfo(conn, ditta, tipoDoc, causale);
        UtReport dr = new UtReport(null, DaoString.getNotNullString(report[0]).equals("") ? tipoDoc : DaoString.getNotNullString(report[0]), ditta, UtSingletonObjectProvider.getMainframe().getUsername());
        // Each INI/FIN pair gets the same value, so the number, date and serie ranges all collapse
        // onto this one document; e.g. numDoc "0000042" makes NDOCINI and NDOCFIN both "0000042".
        dr.addQueryParameter(new DaoFilterParam("NDOCINI", numDoc, Types.VARCHAR));
        dr.addQueryParameter(new DaoFilterParam("NDOCFIN", numDoc, Types.VARCHAR));
        dr.addQueryParameter(new DaoFilterParam("DTINI", enDoc.GetFieldDate("DC_DATDOC"), Types.DATE));
        dr.addQueryParameter(new DaoFilterParam("DTFIN", enDoc.GetFieldDate("DC_DATDOC"), Types.DATE));
        dr.addQueryParameter(new DaoFilterParam("SERIEINI", serieDoc, Types.VARCHAR));
        dr.addQueryParameter(new DaoFilterParam("SERIEFIN", serieDoc, Types.VARCHAR));
        // The temporary file always uses the "fatt_" prefix whatever tipoDoc is, and is returned
        // to the caller only when generation succeeds.
        f = DaoSingletonObjectProvider.getJMainFrame().getTempFile("fatt_", "pdf");
        if (DaoNumeric.toInteger(report[1]) != 0) {
            dr.setSelectedReport(DaoNumeric.toInteger(report[1]));
        }
        if (DaoNumeric.toInteger(report[2]) != 0) {
            dr.setNumeroCopie(DaoNumeric.toInteger(report[2]));
        }
        // Registers this object, the class's DaoReportDataWorker implementation, on the report
        // before the PDF is generated.
        dr.setDataWorker(this);
        if (dr.generatePdf(f.getAbsolutePath())) {
            return f;
        } else {
            throw new Exception("Documento non generato.");
        }
    }

    /**
     * Passes report rows through UtilVarianti.processGrigliaVariantiReport using a fresh
     * connection and the main frame's setup filter as ditta. The connection is closed by
     * try-with-resources. Any exception, including one from getConnection, yields an empty DaoList
     * instead of the input rows.
     */
    public DaoList processData(String repFile, DaoList data) {
        DaoList result;
        try (Connection conn = DatabaseManager.getConnection()) {
            result = UtilVarianti.processGrigliaVariantiReport(conn, UtSingletonObjectProvider.getMainframe().getSetupFilter(), data);
        } catch (Exception ex) {
            result = new DaoList();
        } finally {
            // removeEnFissi runs on success and failure alike, once per data pass.
            UtSingletonObjectProvider.removeEnFissi();
        }
        return result;
    }

    /**
     * Overload that opens the window without first checking that the document exists.
     */
    public static boolean openDoc(JDesktopPane desktop, String tipoDoc, String esercizio, String numDoc, String serieDoc) {
        return openDoc(desktop, tipoDoc, esercizio, numDoc, serieDoc, false);
    }

    /**
     * Maps a tipo code to the window class that openDoc instantiates. Matching is exact and
     * case-sensitive, so callers must trim first, as openDoc does; tipoDoc must not be null
     * because equals is called on it. Any other value, FATT_IN included, returns null.
     */
    public static Class<? extends BaAnDoc> getClasseDocumento(String tipoDoc) {
        if (tipoDoc.equals("FATT_OUT")) {
            return VeAnFattOut.class;
        } else if (tipoDoc.equals("DDT_OUT")) {
            return VeAnDdtOut.class;
        } else if (tipoDoc.equals("DDT_IN")) {
            return AqAnDdtIn.class;
        } else if (tipoDoc.equals("DOC_MAG")) {
            return MaAnDocMag.class;
        } else if (tipoDoc.equals("POS")) {
            return PoAnPosOut.class;
        } else if (tipoDoc.equals("IMP_CLI")) {
            return OrAnImpCli.class;
        } else if (tipoDoc.equals("ORD_FOR")) {
            return OrAnOrdFor.class;
        }
        return null;
    }

    /**
     * Checks the row through the entity class of its tipo, keyed by esercizio, number and serie.
     * Types outside the seven listed return true; openDoc calls this only after getClasseDocumento
     * found a class, and both methods cover the same seven codes.
     */
    private static boolean existsDoc(String tipoDoc, String esercizio, String numDoc, String serieDoc) {
        if (tipoDoc.equals("FATT_OUT")) {
            VeEnFattOut en = new VeEnFattOut(esercizio, numDoc, serieDoc);
            return en.Exists();
        } else if (tipoDoc.equals("DDT_OUT")) {
            VeEnDDTOut en = new VeEnDDTOut(esercizio, numDoc, serieDoc);
            return en.Exists();
        } else if (tipoDoc.equals("DDT_IN")) {
            AqEnDdtIn en = new AqEnDdtIn(esercizio, numDoc, serieDoc);
            return en.Exists();
        } else if (tipoDoc.equals("DOC_MAG")) {
            MaEnDocMag en = new MaEnDocMag(esercizio, numDoc, serieDoc);
            return en.Exists();
        } else if (tipoDoc.equals("POS")) {
            PoEnPos en = new PoEnPos(esercizio, numDoc, serieDoc);
            return en.Exists();
        } else if (tipoDoc.equals("IMP_CLI")) {
            OrEnImpCli en = new OrEnImpCli(esercizio, numDoc, serieDoc);
            return en.Exists();
        } else if (tipoDoc.equals("ORD_FOR")) {
            OrEnOrdFor en = new OrEnOrdFor(esercizio, numDoc, serieDoc);
            return en.Exists();
        }
        return true;
    }

    /**
     * Opens the document's window on desktop and returns true once the window object has been
     * built. It returns false for FATT_IN (after a "Non implementato" dialog), for an unknown
     * tipo, when onlyIfExists is set and the row does not exist, or when reflective construction
     * fails.
     */
    public static boolean openDoc(JDesktopPane desktop, String tipoDoc, String esercizio, String numDoc, String serieDoc, boolean onlyIfExists) {
        boolean result = false;
        // Null arguments become empty strings and all four are trimmed, so " DDT_OUT " still
        // matches and no later equals call sees null.
        tipoDoc = DaoString.getNotNullString(tipoDoc).trim();
        esercizio = DaoString.getNotNullString(esercizio).trim();
        numDoc = DaoString.getNotNullString(numDoc).trim();
        serieDoc = DaoString.getNotNullString(serieDoc).trim();
        // A null desktop falls back to the main frame's desktop pane.
        if (desktop == null) {
            desktop = DaoSingletonObjectProvider.getJMainFrame().getDesktopPane();
        }
        // The window receives its key as DC_ESERCIZIO, DC_NUMDOC and DC_SERIEDOC entries; the
        // target class needs a public constructor taking a Hashtable, since getConstructor only
        // finds public ones.
        Hashtable<String, Object> ht = new Hashtable<>();
        ht.put("DC_ESERCIZIO", esercizio);
        ht.put("DC_NUMDOC", numDoc);
        ht.put("DC_SERIEDOC", serieDoc);
        if (tipoDoc.equals("FATT_IN")) {
            JOptionPane.showMessageDialog(null, "Non implementato");
            return result;
        }
        Class<? extends BaAnDoc> classeDoc = getClasseDocumento(tipoDoc);
        if (classeDoc != null) {
            // With onlyIfExists false the existence query is skipped entirely; otherwise existsDoc
            // must find the row before any window is built.
            boolean open = !onlyIfExists || (onlyIfExists && existsDoc(tipoDoc, esercizio, numDoc, serieDoc));
            if (open) {
                try {
                    // result is set only after construction succeeds, so a failure in
                    // getConstructor or newInstance, including an exception thrown inside the
                    // constructor and wrapped as InvocationTargetException, reaches the catch with
                    // result still false.
                    BaAnDoc doc = classeDoc.getConstructor(Hashtable.class).newInstance(ht);
                    result = true;
                    desktop.add(doc);
                    doc.show();
                    doc.repaint();
                } catch (ReflectiveOperationException ex) {
                    p_log.error("Errore apertura documento tipo " + tipoDoc, ex);
                }
            }
        }
        return result;
    }

    /**
     * Opens a BaAnPrimanota window for the registration keyed by esercizio, numReg and dataReg and
     * returns that window. If any of the three is null nothing is opened and null is returned.
     * Unlike openDoc, desktop is not defaulted here and must be non-null.
     */
    public static BaAnPrimanota openPN(JDesktopPane desktop, String esercizio, Long numReg, Date dataReg) {
        BaAnPrimanota result = null;
        if (dataReg != null && esercizio != null && numReg != null) {
            Hashtable<String, Object> ht = new Hashtable<>();
            ht.put("PNT_ESERCIZIO", esercizio);
            ht.put("PNT_NUMREG", numReg);
            ht.put("PNT_DATREG", dataReg);
            BaAnPrimanota pnt = new BaAnPrimanota(ht);
            desktop.add(pnt);
            pnt.show();
            pnt.repaint();
            result = pnt;
        }
        return result;
    }

    /**
     * Copies the source document of srcTipoDoc into a new document of the type behind destDoc,
     * then loads and saves the new document through the destDoc window. It returns false, after a
     * dialog, when destDoc is not a DocumentInterface, the source tipo is unknown (FATT_IN
     * included), the source header is not found or the header save fails. tipoScorporo must be
     * non-null: it is dereferenced even when copiaPrezzi is false.
     */
    public static boolean copyDoc(String srcTipoDoc, String srcEsercizioDoc, String srcNumDoc, String srcSerieDoc, BaAnDoc destDoc, String destSerieDoc, String destEserDoc, String destCausDoc, Date destDatDoc, String destCodDep1, String destCodDep2, String cauMag, boolean copiaPrezzi, String tipoScorporo, boolean scorporaSpese, String codEseIva) {
        boolean result = true;
        // ditta comes from the main frame, not from a parameter; it filters every source query and
        // keys the counter.
        String ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
        if (destDoc instanceof DocumentInterface) {
            DocumentInterface doc = (DocumentInterface) destDoc;
            String destTipoDoc = doc.getTipoDoc();
            // All five destination table names come from destDoc's data objects, so the target
            // kind is fixed by the window passed in, independently of srcTipoDoc; e.g. a DDT_OUT
            // source copied into a FATT_OUT window is written into the FATT_OUT tables.
            String destTesta = doc.getDataPrincipale().getTable();
            String destCorpo = doc.getDataCorpo().getTable();
            String destDest = doc.getDataDestinazioni().getTable();
            String destSpese = doc.getDataSpese().getTable();
            String destVett = doc.getDataVettori().getTable();
            String srcTesta = null;
            String srcCorpo = null;
            String srcDest = null;
            String srcSpese = null;
            String srcVett = null;
            // Separate ifs with distinct literals, so at most one sets the source tables. FATT_IN
            // shows "Non implementato" and, leaving srcTesta null, then also reaches the "Sorgente
            // non corretta!" branch.
            if (srcTipoDoc.equals("FATT_OUT")) {
                srcTesta = new VeDaFattOut().getTable();
                srcCorpo = new VeDaFattOutCorpo().getTable();
                srcDest = new VeDaFattOutDest().getTable();
                srcSpese = new VeDaFattOutSpese().getTable();
                srcVett = new VeDaFattOutVettori().getTable();
            }
            if (srcTipoDoc.equals("FATT_IN")) {
                JOptionPane.showMessageDialog(null, "Non implementato");
            }
            if (srcTipoDoc.equals("DDT_OUT")) {
                srcTesta = new VeDaDdtOut().getTable();
                srcCorpo = new VeDaDdtOutCorpo().getTable();
                srcDest = new VeDaDdtOutDest().getTable();
                srcSpese = new VeDaDdtOutSpese().getTable();
                srcVett = new VeDaDdtOutVettori().getTable();
            }
            if (srcTipoDoc.equals("DDT_IN")) {
                srcTesta = new AqDaDdtIn().getTable();
                srcCorpo = new AqDaDdtInCorpo().getTable();
                srcDest = new AqDaDdtInDest().getTable();
                srcSpese = new AqDaDdtInSpese().getTable();
                srcVett = new AqDaDdtInVettori().getTable();
            }
            if (srcTipoDoc.equals("DOC_MAG")) {
                srcTesta = new MaDaDocMag().getTable();
                srcCorpo = new MaDaDocMagCorpo().getTable();
                srcDest = new MaDaDocMagDest().getTable();
                srcSpese = new MaDaDocMagSpese().getTable();
                srcVett = new MaDaDocMagVettori().getTable();
            }
            if (srcTipoDoc.equals("POS")) {
                srcTesta = new PoDaPosOut().getTable();
                srcCorpo = new PoDaPosOutCorpo().getTable();
                srcDest = new PoDaPosOutDest().getTable();
                srcSpese = new PoDaPosOutSpese().getTable();
                srcVett = new PoDaPosOutVettori().getTable();
            }
            if (srcTipoDoc.equals("IMP_CLI")) {
                srcTesta = new OrDaImpCli().getTable();
                srcCorpo = new OrDaImpCliCorpo().getTable();
                srcDest = new OrDaImpCliDest().getTable();
                srcSpese = new OrDaImpCliSpese().getTable();
                srcVett = new OrDaImpCliVettori().getTable();
            }
            if (srcTipoDoc.equals("ORD_FOR")) {
                srcTesta = new OrDaOrdFor().getTable();
                srcCorpo = new OrDaOrdForCorpo().getTable();
                srcDest = new OrDaOrdForDest().getTable();
                srcSpese = new OrDaOrdForSpese().getTable();
                srcVett = new OrDaOrdForVettori().getTable();
            }
            if (srcTesta != null) {
                String destNDoc = "";
                // If the destination window's modo is 3 or 2, azione_esci(false) is called on it
                // before anything is copied.
                if (destDoc.getDaoAnagrafica().getModo() == 3 || destDoc.getDaoAnagrafica().getModo() == 2) {
                    destDoc.getDaoAnagrafica().azione_esci(false);
                }
                // All reads and writes below use this transaction's connection, and the copy runs
                // only when beginTransaction returns true.
                DaoSafeTransaction trans = new DaoSafeTransaction();
                if (trans.beginTransaction()) {
                    try {
                        Connection conn = trans.getConnection();
                        double percScoporoMonof = 0;
                        double percScoporoIvaSpese = 0;
                        boolean scontoScorporato = false;
                        // The new number is the stored counter plus one, written back through conn
                        // before any row is copied; padl pads it with '0' to seven characters, and
                        // that string is the number written into every section below.
                        DaoCounter dc = new DaoCounter(conn, destEserDoc, destSerieDoc, destTipoDoc, ditta);
                        long progr = dc.getCounter() + 1;
                        dc.setCounter(progr);
                        destNDoc = DaoString.padl(Long.toString(progr), 7, '0');
                        // The source header is selected by ditta, srcNumDoc, srcSerieDoc and
                        // srcEsercizioDoc; each later section uses the same four parameters under
                        // its own column prefix.
                        DaoQuery dqTesta = new DaoQuery(conn, "SELECT * FROM " + srcTesta + " WHERE DC_FILTER=? AND DC_NUMDOC=? AND DC_SERIEDOC=? AND DC_ESERCIZIO=? ");
                        dqTesta.addParameter(1, ditta);
                        dqTesta.addParameter(2, srcNumDoc);
                        dqTesta.addParameter(3, srcSerieDoc);
                        dqTesta.addParameter(4, srcEsercizioDoc);
                        DaoListDb dlTesta = (DaoListDb) dqTesta.getDaoList();
                        // A source with no header writes nothing further: it is reported and the
                        // transaction is rolled back.
                        if (dlTesta.size() > 0) {
                            dqTesta.close();
                            // setAllValue rewrites every header row: the key gets the new number,
                            // serie and esercizio, and causale, date, DC_CODCAUMAG and
                            // DC_CODESEIVA take the caller's values; all other columns are copied
                            // as read.
                            dlTesta.setAllValue("DC_NUMDOC", destNDoc);
                            dlTesta.setAllValue("DC_SERIEDOC", destSerieDoc);
                            dlTesta.setAllValue("DC_ESERCIZIO", destEserDoc);
                            dlTesta.setAllValue("DC_CODCAU", destCausDoc);
                            dlTesta.setAllValue("DC_DATDOC", destDatDoc);
                            dlTesta.setAllValue("DC_CODCAUMAG", cauMag);
                            dlTesta.setAllValue("DC_CODESEIVA", codEseIva);
                            // saveData with a null key writes the header into destTesta; only when
                            // it returns true are corpo, destinations, spese and vettori copied,
                            // otherwise result becomes false and the transaction is rolled back
                            // below.
                            if (dlTesta.saveData(conn, destTesta, null)) {
                                DaoQuery dqCorpo = new DaoQuery(conn, "SELECT * FROM " + srcCorpo + " WHERE DCCO_FILTER=? AND DCCO_NUMDOC=? AND DCCO_SERIEDOC=? AND DCCO_ESERCIZIO=? ");
                                dqCorpo.addParameter(1, ditta);
                                dqCorpo.addParameter(2, srcNumDoc);
                                dqCorpo.addParameter(3, srcSerieDoc);
                                dqCorpo.addParameter(4, srcEsercizioDoc);
                                // The raw ResultSet is wrapped in a DaoListDb; a null ResultSet
                                // skips the rows but the copy carries on with the next section.
                                ResultSet rsCorpo = dqCorpo.executeQuery();
                                if (rsCorpo != null) {
                                    DaoListDb dlCorpo = new DaoListDb(rsCorpo);
                                    // The five _OR columns are cleared on every row, so the copied
                                    // rows keep none of the source's origin references.
                                    dlCorpo.setAllValue("DCCO_DOCTABLE_OR", "");
                                    dlCorpo.setAllValue("DCCO_NUMDOC_OR", "");
                                    dlCorpo.setAllValue("DCCO_SERIEDOC_OR", "");
                                    dlCorpo.setAllValue("DCCO_ESERCIZIO_OR", "");
                                    dlCorpo.setAllValue("DCCO_UID_RIGA_OR", "");
                                    // With copiaPrezzi false every price and amount column, in
                                    // both the plain and V forms, is set to 0 and DCCO_PRZMANUALE
                                    // to "N".
                                    if (copiaPrezzi == false) {
                                        dlCorpo.setAllValue("DCCO_PRZ_LORDO", 0d);
                                        dlCorpo.setAllValue("DCCO_PRZ_LORDOV", 0d);
                                        dlCorpo.setAllValue("DCCO_PRZMANUALE", "N");
                                        dlCorpo.setAllValue("DCCO_PRZ_NETTO", 0d);
                                        dlCorpo.setAllValue("DCCO_PRZ_NETTOV", 0d);
                                        dlCorpo.setAllValue("DCCO_IMPORTO", 0d);
                                        dlCorpo.setAllValue("DCCO_IMPORTOV", 0d);
                                        dlCorpo.setAllValue("DCCO_IMPORTOFISC", 0d);
                                        dlCorpo.setAllValue("DCCO_IMPORTOFISCV", 0d);
                                        dlCorpo.setAllValue("DCCO_PRZNETTOFISC", 0d);
                                        dlCorpo.setAllValue("DCCO_PRZNETTOFISCV", 0d);
                                    }
                                    // Scorporo runs only when prices are copied and tipoScorporo
                                    // is not "N": each row's DCCO_PRZ_LORDO and DCCO_PRZ_LORDOV
                                    // are divided by (100 + perc) / 100 and rounded to the price
                                    // decimals. Example: 122.00 at perc 22 gives 122 / 1.22 =
                                    // 100.00. The single & still evaluates tipoScorporo.equals
                                    // when copiaPrezzi is false.
                                    if (copiaPrezzi & !tipoScorporo.equals("N")) {
                                        // Price decimals for ditta are read once, before the row
                                        // loop.
                                        int nDec = DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta).getNumDecimalPrice();
                                        for (int rr = 0; rr < dlCorpo.size(); rr++) {
                                            String art = DaoString.getNotNullString(dlCorpo.getValue(rr, "DCCO_CODART"));
                                            // Rows whose article code gives no existing
                                            // App.Articolo entity are left as copied and
                                            // contribute no rate to the spese pass.
                                            MaEnArticolo enArt = App.Articolo(art);
                                            if (enArt.Exists()) {
                                                String codMono = DaoString.getNotNullString(enArt.GetField("AR_CODMONO"));
                                                String codIva = DaoString.getNotNullString(enArt.GetField("AR_CODIVA"));
                                                double perc = 0;
                                                // tipoScorporo "I" takes the CI_PERC of the
                                                // article's AR_CODIVA code; any other non-"N" value
                                                // takes the CI_PERC of AR_CODMONO. The first
                                                // non-zero rate of each kind is remembered in
                                                // percScoporoIvaSpese or percScoporoMonof for the
                                                // spese below.
                                                if (tipoScorporo.equals("I")) {
                                                    perc = DaoNumeric.toDouble(App.CodiceIva(codIva).GetField("CI_PERC"));
                                                    if (percScoporoIvaSpese == 0) {
                                                        percScoporoIvaSpese = perc;
                                                    }
                                                } else {
                                                    perc = DaoNumeric.toDouble(App.CodiceIva(codMono).GetField("CI_PERC"));
                                                    if (percScoporoMonof == 0) {
                                                        percScoporoMonof = perc;
                                                    }
                                                }
                                                // The header discount, DC_SCONTOVAL and
                                                // DC_SCONTOVALV, is handled at most once:
                                                // scontoScorporato is set at the first row with an
                                                // existing article, so that row's rate is used, and
                                                // when it is 0 the discount stays as copied. E.g.
                                                // DC_SCONTOVAL 12.20 at 22% becomes 10.00.
                                                if (scorporaSpese && !scontoScorporato) {
                                                    double scontoValore = DaoNumeric.toDouble(dlTesta.getValue(0, "DC_SCONTOVAL"));
                                                    if (scontoValore != 0 && perc != 0) {
                                                        scontoValore = scontoValore / ((100 + perc) / 100d);
                                                        scontoValore = DaoMath.round(scontoValore, nDec);
                                                        dlTesta.setAllValue("DC_SCONTOVAL", scontoValore);
                                                    }
                                                    double scontoValoreVal = DaoNumeric.toDouble(dlTesta.getValue(0, "DC_SCONTOVALV"));
                                                    if (scontoValoreVal != 0 && perc != 0) {
                                                        scontoValoreVal = scontoValoreVal / ((100 + perc) / 100d);
                                                        scontoValoreVal = DaoMath.round(scontoValoreVal, nDec);
                                                        dlTesta.setAllValue("DC_SCONTOVALV", scontoValoreVal);
                                                    }
                                                    // The header was already written above, so it is
                                                    // saved again with a key of ditta, new number, serie
                                                    // and esercizio to carry the reduced discount.
                                                    Vector<KeyValue> key = new Vector<>();
                                                    key.add(new KeyValue("DC_FILTER", Types.VARCHAR, ditta));
                                                    key.add(new KeyValue("DC_NUMDOC", Types.VARCHAR, destNDoc));
                                                    key.add(new KeyValue("DC_SERIEDOC", Types.VARCHAR, destSerieDoc));
                                                    key.add(new KeyValue("DC_ESERCIZIO", Types.VARCHAR, destEserDoc));
                                                    dlTesta.saveData(conn, destTesta, key);
                                                    scontoScorporato = true;
                                                }
                                                // A zero rate leaves the row's prices and
                                                // DCCO_PRZMANUALE as copied; only rows actually
                                                // divided get DCCO_PRZMANUALE "S".
                                                if (perc != 0) {
                                                    double przLordo = DaoNumeric.toDouble(dlCorpo.getValue(rr, "DCCO_PRZ_LORDO"));
                                                    double przLordoV = DaoNumeric.toDouble(dlCorpo.getValue(rr, "DCCO_PRZ_LORDOV"));
                                                    przLordo = przLordo / ((100 + perc) / 100d);
                                                    przLordoV = przLordoV / ((100 + perc) / 100d);
                                                    przLordo = DaoMath.round(przLordo, nDec);
                                                    przLordoV = DaoMath.round(przLordoV, nDec);
                                                    dlCorpo.setValue(rr, "DCCO_PRZ_LORDO", przLordo);
                                                    dlCorpo.setValue(rr, "DCCO_PRZ_LORDOV", przLordoV);
                                                    dlCorpo.setValue(rr, "DCCO_PRZMANUALE", "S");
                                                }
                                            }
                                        }
                                    }
                                    // Keys and DCCO_CODCAUMAG are set after the scorporo loop,
                                    // just before the rows are written into destCorpo.
                                    dlCorpo.setAllValue("DCCO_NUMDOC", destNDoc);
                                    dlCorpo.setAllValue("DCCO_SERIEDOC", destSerieDoc);
                                    dlCorpo.setAllValue("DCCO_ESERCIZIO", destEserDoc);
                                    dlCorpo.setAllValue("DCCO_CODCAUMAG", cauMag);
                                    dlCorpo.saveData(conn, destCorpo, null);
                                }
                                dqCorpo.close();
                                // Destinations, spese and vettori follow the same read, rekey and
                                // save pattern, each skipped when its ResultSet is null.
                                DaoQuery dqDest = new DaoQuery(conn, "SELECT * FROM " + srcDest + " WHERE DCDE_FILTER=? AND DCDE_NUMDOC=? AND DCDE_SERIEDOC=? AND DCDE_ESERCIZIO=? ");
                                dqDest.addParameter(1, ditta);
                                dqDest.addParameter(2, srcNumDoc);
                                dqDest.addParameter(3, srcSerieDoc);
                                dqDest.addParameter(4, srcEsercizioDoc);
                                ResultSet rsDest = dqDest.executeQuery();
                                if (rsDest != null) {
                                    DaoListDb dlDest = new DaoListDb(rsDest);
                                    dlDest.setAllValue("DCDE_NUMDOC", destNDoc);
                                    dlDest.setAllValue("DCDE_SERIEDOC", destSerieDoc);
                                    dlDest.setAllValue("DCDE_ESERCIZIO", destEserDoc);
                                    dlDest.saveData(conn, destDest, null);
                                }
                                dqDest.close();
                                DaoQuery dqSpese = new DaoQuery(conn, "SELECT * FROM " + srcSpese + " WHERE DCSP_FILTER=? AND DCSP_NUMDOC=? AND DCSP_SERIEDOC=? AND DCSP_ESERCIZIO=? ");
                                dqSpese.addParameter(1, ditta);
                                dqSpese.addParameter(2, srcNumDoc);
                                dqSpese.addParameter(3, srcSerieDoc);
                                dqSpese.addParameter(4, srcEsercizioDoc);
                                ResultSet rsSpese = dqSpese.executeQuery();
                                if (rsSpese != null) {
                                    DaoListDb dlSpese = new DaoListDb(rsSpese);
                                    dlSpese.setAllValue("DCSP_NUMDOC", destNDoc);
                                    dlSpese.setAllValue("DCSP_SERIEDOC", destSerieDoc);
                                    dlSpese.setAllValue("DCSP_ESERCIZIO", destEserDoc);
                                    // Spese are reduced only when scorporaSpese is set and
                                    // tipoScorporo is not "N", whatever copiaPrezzi is, and they
                                    // round to the amount decimals, not the price decimals. With
                                    // "I" the spesa's own DCSP_CODIVA rate is used, falling back
                                    // to the first article rate; otherwise percScoporoMonof. Both
                                    // remembered rates stay 0 when prices were not copied, so a
                                    // spesa with no rate of its own is then left unchanged. E.g.
                                    // DCSP_IMPORTO 6.10 at 22% becomes 5.00.
                                    if (!tipoScorporo.equals("N") && scorporaSpese) {
                                        int nDec = DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta).getNumDecimalAmount();
                                        for (int rsp = 0; rsp < dlSpese.size(); rsp++) {
                                            double perc = 0;
                                            if (tipoScorporo.equals("I")) {
                                                perc = DaoNumeric.toDouble(App.CodiceIva(DaoString.getNotNullString(dlSpese.getValue(rsp, "DCSP_CODIVA"))).GetField("CI_PERC"));
                                                if (perc == 0) {
                                                    perc = percScoporoIvaSpese;
                                                }
                                            } else {
                                                perc = percScoporoMonof;
                                            }
                                            if (perc != 0) {
                                                double impLordo = DaoNumeric.toDouble(dlSpese.getValue(rsp, "DCSP_IMPORTO"));
                                                double impLordoV = DaoNumeric.toDouble(dlSpese.getValue(rsp, "DCSP_IMPORTOV"));
                                                impLordo = impLordo / ((100 + perc) / 100d);
                                                impLordoV = impLordoV / ((100 + perc) / 100d);
                                                impLordo = DaoMath.round(impLordo, nDec);
                                                impLordoV = DaoMath.round(impLordoV, nDec);
                                                dlSpese.setValue(rsp, "DCSP_IMPORTO", impLordo);
                                                dlSpese.setValue(rsp, "DCSP_IMPORTOV", impLordoV);
                                            }
                                        }
                                    }
                                    dlSpese.saveData(conn, destSpese, null);
                                }
                                dqSpese.close();
                                DaoQuery dqVett = new DaoQuery(conn, "SELECT * FROM " + srcVett + " WHERE DCVE_FILTER=? AND DCVE_NUMDOC=? AND DCVE_SERIEDOC=? AND DCVE_ESERCIZIO=? ");
                                dqVett.addParameter(1, ditta);
                                dqVett.addParameter(2, srcNumDoc);
                                dqVett.addParameter(3, srcSerieDoc);
                                dqVett.addParameter(4, srcEsercizioDoc);
                                ResultSet rsVett = dqVett.executeQuery();
                                if (rsVett != null) {
                                    DaoListDb dlVett = new DaoListDb(rsVett);
                                    dlVett.setAllValue("DCVE_NUMDOC", destNDoc);
                                    dlVett.setAllValue("DCVE_SERIEDOC", destSerieDoc);
                                    dlVett.setAllValue("DCVE_ESERCIZIO", destEserDoc);
                                    dlVett.saveData(conn, destVett, null);
                                }
                                dqVett.close();
                            } else {
                                JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), "Errore su salvataggio " + destTesta);
                                result = false;
                            }
                        } else {
                            JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), "Sorgente non corretta!");
                            result = false;
                        }
                        dqTesta.close();
                        // On success the transaction is committed first; only then is the destDoc
                        // window pointed at the new key and reloaded, so the steps below work on
                        // rows already committed.
                        if (result) {
                            trans.commit();
                            destDoc.setNumDoc(destNDoc);
                            destDoc.setSerieDoc(destSerieDoc);
                            destDoc.setEserDoc(destEserDoc);
                            // azione_varia is followed by modo 3 while the causale and both
                            // depositi are applied, then modo 2 for the IVA code update and the
                            // row and total recalculation, and azione_salva is called with the
                            // focus component cleared.
                            destDoc.getDaoAnagrafica().azione_varia();
                            destDoc.getDaoAnagrafica().setModo(3);
                            destDoc.caricaCausaleDoc(destCausDoc, false);
                            destDoc.setDeposito(destCodDep1);
                            destDoc.setDeposito2(destCodDep2);
                            destDoc.getDaoAnagrafica().setModo(2);
                            destDoc.aggiornaCodiceIvaRighe(false);
                            destDoc.ricalcolaImportoRighe();
                            destDoc.calcolaTotaleDocumento();
                            destDoc.getDaoAnagrafica().setCurrentFocusComponent(null);
                            destDoc.getDaoAnagrafica().azione_salva();
                            // The new number reaches the user only through this message, since the
                            // method returns just a boolean.
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Documento generato N. " + destNDoc, 3);
                        } else {
                            trans.rollback();
                        }
                    } catch (Exception e) {
                        trans.rollback();
                        throw e;
                    }
                }
            } else {
                JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), "Sorgente non corretta!");
                result = false;
            }
        } else {
            JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), "Destinazione non corretta!");
            result = false;
        }
        return result;
    }

    /**
     * Duplicates a DDT_OUT document within the same tables, including spec, imponibili and totals,
     * writes stock movements for its rows and returns the new padded number, or "" when the
     * transaction does not begin. Source and destination table names are identical, so the copy
     * differs from its source only in key, date, transport fields, row UIDs, origin references and
     * spec invoice columns. The source header must have a row, since row 0 is read without a size
     * check.
     */
    public static String copyDDT(Connection connection, String ditta, String srcEsercizioDoc, String srcNumDoc, String srcSerieDoc, Date destDatDoc, String destEserDoc, String destSerieDoc, String[] classiCosto) throws Exception {
        String result = "";
        String srcTipoDoc = "DDT_OUT";
        String srcTesta = new VeDaDdtOut().getTable();
        String srcCorpo = new VeDaDdtOutCorpo().getTable();
        String srcDest = new VeDaDdtOutDest().getTable();
        String srcSpese = new VeDaDdtOutSpese().getTable();
        String srcVett = new VeDaDdtOutVettori().getTable();
        String srcSpec = new VeDaDdtOutSpec().getTable();
        String srcImp = new VeDaDdtOutImpon().getTable();
        String srcTot = new VeDaDdtOutTot().getTable();
        String destTipoDoc = srcTipoDoc;
        String destTesta = srcTesta;
        String destCorpo = srcCorpo;
        String destDest = srcDest;
        String destSpese = srcSpese;
        String destVett = srcVett;
        String destSpec = srcSpec;
        String destImp = srcImp;
        String destTot = srcTot;
        String destNDoc = "";
        DaoSafeTransaction trans = new DaoSafeTransaction();
        if (trans.beginTransaction()) {
            try {
                Connection conn = trans.getConnection();
                DaoCounter dc = new DaoCounter(conn, destEserDoc, destSerieDoc, destTipoDoc, ditta);
                long progr = dc.getCounter() + 1;
                dc.setCounter(progr);
                // The padded number is fixed as the return value before the source header is read.
                destNDoc = DaoString.padl(Long.toString(progr), 7, '0');
                result = destNDoc;
                DaoQuery dqTesta = new DaoQuery(conn, "SELECT * FROM " + srcTesta + " WHERE DC_FILTER=? AND DC_NUMDOC=? AND DC_SERIEDOC=? AND DC_ESERCIZIO=? ");
                dqTesta.addParameter(1, ditta);
                dqTesta.addParameter(2, srcNumDoc);
                dqTesta.addParameter(3, srcSerieDoc);
                dqTesta.addParameter(4, srcEsercizioDoc);
                DaoListDb dlTesta = (DaoListDb) dqTesta.getDaoList();
                // The soggetto is read from the source header before rekeying and later passed to
                // MaDaMovMag; schema is the destCorpo table definition handed over with the rows.
                String codSogg = DaoString.getNotNullString(dlTesta.getValue(0, "DC_SOGGETTO"));
                DaoSchemaTable schema = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn).getSchemaContainer().getTable(destCorpo);
                dlTesta.setAllValue("DC_NUMDOC", destNDoc);
                dlTesta.setAllValue("DC_SERIEDOC", destSerieDoc);
                dlTesta.setAllValue("DC_ESERCIZIO", destEserDoc);
                // DC_DATDOC is set to destDatDoc before the transport fields are worked out, so
                // modes D and T below copy the new date, not the source's.
                dlTesta.setAllValue("DC_DATDOC", destDatDoc);
                String codCau = DaoString.getNotNullString(dlTesta.getValue(0, "DC_CODCAU"));
                // The causale is looked up under DDT_OUT; when it does not exist the thrown
                // exception reaches the catch and the whole copy, counter update included, is
                // rolled back.
                BaEnCausDoc enCau = new BaEnCausDoc(conn, "DDT_OUT", codCau);
                if (!enCau.Exists()) {
                    throw new Exception("Causale non trovata: " + codCau);
                }
                // CDC_CALCDATAORA sets the transport fields on row 0: "N" clears both, "S" sets
                // both to now, "D" takes DC_DATDOC with the current time, "T" takes DC_DATDOC with
                // no time; any other value keeps the source's values.
                String tipoCalcData = (String) enCau.GetField("CDC_CALCDATAORA", "");
                if (tipoCalcData.equals("N")) {
                    dlTesta.setValue(0, "DC_DATATRAS", null);
                    dlTesta.setValue(0, "DC_ORATRAS", null);
                } else if (tipoCalcData.equals("S")) {
                    Calendar cal = new GregorianCalendar();
                    dlTesta.setValue(0, "DC_DATATRAS", cal.getTime());
                    dlTesta.setValue(0, "DC_ORATRAS", cal.getTime());
                } else if (tipoCalcData.equals("D")) {
                    Calendar cal = new GregorianCalendar();
                    dlTesta.setValue(0, "DC_DATATRAS", dlTesta.getValue(0, "DC_DATDOC"));
                    dlTesta.setValue(0, "DC_ORATRAS", cal.getTime());
                } else if (tipoCalcData.equals("T")) {
                    Calendar cal = new GregorianCalendar();
                    dlTesta.setValue(0, "DC_DATATRAS", dlTesta.getValue(0, "DC_DATDOC"));
                    dlTesta.setValue(0, "DC_ORATRAS", null);
                }
                // Every later section is copied only when the header save returns true.
                if (dlTesta.saveData(conn, destTesta, null)) {
                    DaoQuery dqCorpo = new DaoQuery(conn, "SELECT * FROM " + srcCorpo + " WHERE DCCO_FILTER=? AND DCCO_NUMDOC=? AND DCCO_SERIEDOC=? AND DCCO_ESERCIZIO=? ");
                    dqCorpo.addParameter(1, ditta);
                    dqCorpo.addParameter(2, srcNumDoc);
                    dqCorpo.addParameter(3, srcSerieDoc);
                    dqCorpo.addParameter(4, srcEsercizioDoc);
                    // An empty corpo list skips both the row copy and the stock movements.
                    DaoListDb dlCorpo = (DaoListDb) dqCorpo.getDaoList();
                    if (dlCorpo.size() > 0) {
                        dlCorpo.setAllValue("DCCO_NUMDOC", destNDoc);
                        dlCorpo.setAllValue("DCCO_SERIEDOC", destSerieDoc);
                        dlCorpo.setAllValue("DCCO_ESERCIZIO", destEserDoc);
                        dlCorpo.setAllValue("DCCO_DOCTABLE_OR", "");
                        dlCorpo.setAllValue("DCCO_NUMDOC_OR", "");
                        dlCorpo.setAllValue("DCCO_SERIEDOC_OR", "");
                        dlCorpo.setAllValue("DCCO_ESERCIZIO_OR", "");
                        dlCorpo.setAllValue("DCCO_UID_RIGA_OR", "");
                        // Each copied row gets a new 18-character DCCO_UID_RIGA from
                        // getAlfaNumUid, so no row id is shared with the source.
                        for (int nr = 0; nr < dlCorpo.size(); nr++) {
                            dlCorpo.setValue(nr, "DCCO_UID_RIGA", DaoString.getAlfaNumUid(18));
                        }
                        if (dlCorpo.saveData(conn, destCorpo, null)) {
                            // Stock movements are written only after the rows save; classiCosto
                            // and the source soggetto configure MaDaMovMag, and a false from
                            // scriviMovMagDaDocumenti throws so the whole copy rolls back.
                            MaDaMovMag mm = new MaDaMovMag(conn, ditta);
                            mm.setClassiCostoRealTime(classiCosto);
                            mm.setSoggettoMovimentiMagazzino(codSogg);
                            if (!mm.scriviMovMagDaDocumenti(dlCorpo, schema, "DDT_OUT", false)) {
                                throw new Exception("Errore su scrittura movimenti di magazzino.");
                            }
                        }
                    }
                    dqCorpo.close();
                    DaoQuery dqDest = new DaoQuery(conn, "SELECT * FROM " + srcDest + " WHERE DCDE_FILTER=? AND DCDE_NUMDOC=? AND DCDE_SERIEDOC=? AND DCDE_ESERCIZIO=? ");
                    dqDest.addParameter(1, ditta);
                    dqDest.addParameter(2, srcNumDoc);
                    dqDest.addParameter(3, srcSerieDoc);
                    dqDest.addParameter(4, srcEsercizioDoc);
                    // Destinations, spese and vettori are copied with only their key columns
                    // replaced, each skipped when the source has no rows.
                    DaoListDb dlDest = (DaoListDb) dqDest.getDaoList();
                    if (dlDest.size() > 0) {
                        dlDest.setAllValue("DCDE_NUMDOC", destNDoc);
                        dlDest.setAllValue("DCDE_SERIEDOC", destSerieDoc);
                        dlDest.setAllValue("DCDE_ESERCIZIO", destEserDoc);
                        dlDest.saveData(conn, destDest, null);
                    }
                    dqDest.close();
                    DaoQuery dqSpese = new DaoQuery(conn, "SELECT * FROM " + srcSpese + " WHERE DCSP_FILTER=? AND DCSP_NUMDOC=? AND DCSP_SERIEDOC=? AND DCSP_ESERCIZIO=? ");
                    dqSpese.addParameter(1, ditta);
                    dqSpese.addParameter(2, srcNumDoc);
                    dqSpese.addParameter(3, srcSerieDoc);
                    dqSpese.addParameter(4, srcEsercizioDoc);
                    DaoListDb dlSpese = (DaoListDb) dqSpese.getDaoList();
                    if (dlSpese.size() > 0) {
                        dlSpese.setAllValue("DCSP_NUMDOC", destNDoc);
                        dlSpese.setAllValue("DCSP_SERIEDOC", destSerieDoc);
                        dlSpese.setAllValue("DCSP_ESERCIZIO", destEserDoc);
                        dlSpese.saveData(conn, destSpese, null);
                    }
                    dqSpese.close();
                    DaoQuery dqVett = new DaoQuery(conn, "SELECT * FROM " + srcVett + " WHERE DCVE_FILTER=? AND DCVE_NUMDOC=? AND DCVE_SERIEDOC=? AND DCVE_ESERCIZIO=? ");
                    dqVett.addParameter(1, ditta);
                    dqVett.addParameter(2, srcNumDoc);
                    dqVett.addParameter(3, srcSerieDoc);
                    dqVett.addParameter(4, srcEsercizioDoc);
                    DaoListDb dlVett = (DaoListDb) dqVett.getDaoList();
                    if (dlVett.size() > 0) {
                        dlVett.setAllValue("DCVE_NUMDOC", destNDoc);
                        dlVett.setAllValue("DCVE_SERIEDOC", destSerieDoc);
                        dlVett.setAllValue("DCVE_ESERCIZIO", destEserDoc);
                        dlVett.saveData(conn, destVett, null);
                    }
                    dqVett.close();
                    DaoQuery dqSpec = new DaoQuery(conn, "SELECT * FROM " + srcSpec + " WHERE DCS_FILTER=? AND DCS_NUMDOC=? AND DCS_SERIEDOC=? AND DCS_ESERCIZIO=? ");
                    dqSpec.addParameter(1, ditta);
                    dqSpec.addParameter(2, srcNumDoc);
                    dqSpec.addParameter(3, srcSerieDoc);
                    dqSpec.addParameter(4, srcEsercizioDoc);
                    DaoListDb dlSpec = (DaoListDb) dqSpec.getDaoList();
                    // Spec rows lose DCS_NUMFATT, DCS_SERIEFATT, DCS_ESERFATT and DCS_DATFATT, so
                    // the copy carries none of the source's values in those columns.
                    if (dlSpec.size() > 0) {
                        dlSpec.setAllValue("DCS_NUMDOC", destNDoc);
                        dlSpec.setAllValue("DCS_SERIEDOC", destSerieDoc);
                        dlSpec.setAllValue("DCS_ESERCIZIO", destEserDoc);
                        dlSpec.setAllValue("DCS_NUMFATT", "");
                        dlSpec.setAllValue("DCS_SERIEFATT", "");
                        dlSpec.setAllValue("DCS_ESERFATT", "");
                        dlSpec.setAllValue("DCS_DATFATT", null);
                        dlSpec.saveData(conn, destSpec, null);
                    }
                    dqSpec.close();
                    DaoQuery dqImpon = new DaoQuery(conn, "SELECT * FROM " + srcImp + " WHERE DCIM_FILTER=? AND DCIM_NUMDOC=? AND DCIM_SERIEDOC=? AND DCIM_ESERCIZIO=? ");
                    dqImpon.addParameter(1, ditta);
                    dqImpon.addParameter(2, srcNumDoc);
                    dqImpon.addParameter(3, srcSerieDoc);
                    dqImpon.addParameter(4, srcEsercizioDoc);
                    DaoListDb dlImpon = (DaoListDb) dqImpon.getDaoList();
                    // Imponibili and totals are copied with only the key replaced, which matches
                    // the corpo rows since their prices are not altered here.
                    if (dlImpon.size() > 0) {
                        dlImpon.setAllValue("DCIM_NUMDOC", destNDoc);
                        dlImpon.setAllValue("DCIM_SERIEDOC", destSerieDoc);
                        dlImpon.setAllValue("DCIM_ESERCIZIO", destEserDoc);
                        dlImpon.saveData(conn, destImp, null);
                    }
                    DaoQuery dqTot = new DaoQuery(conn, "SELECT * FROM " + srcTot + " WHERE DCTT_FILTER=? AND DCTT_NUMDOC=? AND DCTT_SERIEDOC=? AND DCTT_ESERCIZIO=? ");
                    dqTot.addParameter(1, ditta);
                    dqTot.addParameter(2, srcNumDoc);
                    dqTot.addParameter(3, srcSerieDoc);
                    dqTot.addParameter(4, srcEsercizioDoc);
                    DaoListDb dlTot = (DaoListDb) dqTot.getDaoList();
                    if (dlTot.size() > 0) {
                        dlTot.setAllValue("DCTT_NUMDOC", destNDoc);
                        dlTot.setAllValue("DCTT_SERIEDOC", destSerieDoc);
                        dlTot.setAllValue("DCTT_ESERCIZIO", destEserDoc);
                        dlTot.saveData(conn, destTot, null);
                    }
                    dqTot.close();
                }
                trans.commit();
            } catch (Exception e) {
                trans.rollback();
                throw e;
            }
        }
        return result;
    }

    /**
     * Duplicates a FATT_OUT document within the same tables and returns its new key under "ndoc",
     * "serie" and "eser", or an empty map when the transaction does not begin. opzioni must be
     * non-null and drives the variations: NEW_CAUDOC, NEW_CAUDOC_MAG, DUPLICA_STATO,
     * DUPLICA_CAMPI_UTENTE, RIGA_RIF and MSG_AUTO. Beyond the sections copyDDT copies, it resets
     * many spec columns, computes new scad rows from the payment code and totals, and can add
     * messages.
     */
    public static HashMap<String, String> copyFattOut(Connection connection, String ditta, String srcEsercizioDoc, String srcNumDoc, String srcSerieDoc, Date destDatDoc, String destEserDoc, String destSerieDoc, String[] classiCosto, HashMap<String, Object> opzioni) throws Exception {
        HashMap<String, String> result = new HashMap<>();
        String srcTipoDoc = "FATT_OUT";
        String srcTesta = new VeDaFattOut().getTable();
        String srcCorpo = new VeDaFattOutCorpo().getTable();
        String srcDest = new VeDaFattOutDest().getTable();
        String srcSpese = new VeDaFattOutSpese().getTable();
        String srcVett = new VeDaFattOutVettori().getTable();
        String srcSpec = new VeDaFattOutSpec().getTable();
        String srcImp = new VeDaFattOutImpon().getTable();
        String srcTot = new VeDaFattOutTot().getTable();
        String srcScad = new VeDaFattOutScad().getTable();

        String destTipoDoc = srcTipoDoc;
        String destTesta = srcTesta;
        String destCorpo = srcCorpo;
        String destDest = srcDest;
        String destSpese = srcSpese;
        String destVett = srcVett;
        String destSpec = srcSpec;
        String destImp = srcImp;
        String destTot = srcTot;
        String destScad = srcScad;
        String destNDoc = "";
        DaoSafeTransaction trans = new DaoSafeTransaction();
        if (trans.beginTransaction()) {
            try {
                Connection conn = trans.getConnection();
                String destCausaleDoc = "";
                // A non-blank NEW_CAUDOC replaces destSerieDoc with that causale's CDC_CODSERIE
                // before the counter is read, since the counter is keyed by serie; e.g. a causale
                // with serie "B" numbers the copy in serie B whatever destSerieDoc said.
                if (opzioni.containsKey("NEW_CAUDOC")) {
                    destCausaleDoc = DaoString.getNotNullString(opzioni.get("NEW_CAUDOC")).trim();
                    if (destCausaleDoc.length() > 0) {
                        BaEnCausDoc enCauDoc = new BaEnCausDoc("FATT_OUT", destCausaleDoc);
                        destSerieDoc = enCauDoc.GetFieldString("CDC_CODSERIE").trim();
                    }
                }
                // NEW_CAUDOC_MAG is read without a containsKey check, so an absent key counts as
                // not "S".
                String destCausaleDocOptMagazzino = DaoString.getNotNullString(opzioni.get("NEW_CAUDOC_MAG")).trim();
                DaoCounter dc = new DaoCounter(conn, destEserDoc, destSerieDoc, destTipoDoc, ditta);
                long progr = dc.getCounter() + 1;
                dc.setCounter(progr);
                destNDoc = DaoString.padl(Long.toString(progr), 7, '0');
                // The result map is filled as soon as the number is drawn, before any row is
                // copied.
                result.put("ndoc", destNDoc);
                result.put("serie", destSerieDoc);
                result.put("eser", destEserDoc);
                DaoQuery dqTesta = new DaoQuery(conn, "SELECT * FROM " + srcTesta + " WHERE DC_FILTER=? AND DC_NUMDOC=? AND DC_SERIEDOC=? AND DC_ESERCIZIO=? ");
                dqTesta.addParameter(1, ditta);
                dqTesta.addParameter(2, srcNumDoc);
                dqTesta.addParameter(3, srcSerieDoc);
                dqTesta.addParameter(4, srcEsercizioDoc);
                DaoListDb dlTesta = (DaoListDb) dqTesta.getDaoList();
                // Source date, soggetto and DC_TIPOANA are captured before the header is rekeyed:
                // the date feeds the reference row, the soggetto feeds stock movements, messages
                // and the Cliente or Fornitore lookup. A soggetto that does not exist throws and
                // rolls back.
                Date srcDataDoc = dlTesta.getDateValue(0, "DC_DATDOC");
                String codSogg = DaoString.getNotNullString(dlTesta.getValue(0, "DC_SOGGETTO"));
                BaEnSoggetto enSogg = new BaEnSoggetto(conn, ditta, codSogg);
                if (!enSogg.Exists()) {
                    throw new Exception("Soggetto inesistente: " + codSogg);
                }
                String tipoAnag = dlTesta.getStringValue(0, "DC_TIPOANA");
                boolean docInValuta = false;
                // docInValuta is true when the header's DC_VALUTA differs from the main frame's
                // valuta, which makes the scadenze calculation read the V totals columns.
                if (dlTesta.getIntegerValue(0, "DC_VALUTA").equals(UtSingletonObjectProvider.getMainframe().getValuta())) {
                    docInValuta = false;
                } else {
                    docInValuta = true;
                }
                // schema is the destCorpo table definition later handed to MaDaMovMag with the
                // rows.
                DaoSchemaTable schema = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn).getSchemaContainer().getTable(destCorpo);
                dlTesta.setAllValue("DC_NUMDOC", destNDoc);
                dlTesta.setAllValue("DC_SERIEDOC", destSerieDoc);
                dlTesta.setAllValue("DC_ESERCIZIO", destEserDoc);
                dlTesta.setAllValue("DC_DATDOC", destDatDoc);
                String codCauOriginale = DaoString.getNotNullString(dlTesta.getValue(0, "DC_CODCAU"));
                if (destCausaleDoc.length() > 0) {
                    dlTesta.setAllValue("DC_CODCAU", destCausaleDoc);
                }
                // DUPLICA_STATO "N" blanks DC_CODSTATO on row 0; any other value or an absent key
                // keeps the source's.
                if (opzioni.containsKey("DUPLICA_STATO")){
                    if (((String)opzioni.get("DUPLICA_STATO")).equals("N")){
                        dlTesta.setValue(0,"DC_CODSTATO","");
                    }
                }
                // DUPLICA_CAMPI_UTENTE "N" deletes from the header list every column named in
                // SYS_CUSTOMFIELD_C for table FATT_OUT, so those columns are absent when the
                // header is saved. The list is read on the main frame's connection, not on conn.
                if (opzioni.containsKey("DUPLICA_CAMPI_UTENTE")){
                    if (((String)opzioni.get("DUPLICA_CAMPI_UTENTE")).equals("N")){
                        DaoQuery dqCustom=new DaoQuery(UtSingletonObjectProvider.getMainframe().getConnection(),"SELECT SCFC_NOME,SCFC_DESCRIZIONE FROM SYS_CUSTOMFIELD_C WHERE SCFC_TABLE=? ORDER BY SCFC_NRIGA");
                        dqCustom.addParameter(1,"FATT_OUT");
                        DaoList dlCustom=dqCustom.getDaoList();
                        for (int nf=0;nf<dlCustom.size();nf++){
                            int idxFld=dlTesta.getColumnIndex(dlCustom.getStringValue(nf,"SCFC_NOME"));
                            if (idxFld!=-1){
                                dlTesta.deleteColumn(idxFld);
                            }
                        }
                    }
                }
                // codCau is read after the optional replacement, so enCau and enCauSpec describe
                // the NEW_CAUDOC causale when one was given and the source's causale otherwise.
                String codCau = DaoString.getNotNullString(dlTesta.getValue(0, "DC_CODCAU"));
                BaEnCausDoc enCau = new BaEnCausDoc(conn, "FATT_OUT", codCau);
                BaEnCausDocSpecifici enCauSpec = enCau.Specifici();
                // This test is also true when no NEW_CAUDOC was given: destCausaleDoc is then ""
                // and, for a source causale "FV", differs from it, so the branch uses the source
                // causale's own settings. With NEW_CAUDOC_MAG "S" the header takes CDC_CODCAUMAG
                // and both depots, DC_CODDEP1 falling back to FS_CODDEP when the causale's is
                // blank.
                if (!destCausaleDoc.equals(codCauOriginale)){
                    if (destCausaleDocOptMagazzino.equals("S")){
                        String codMag1 = enCau.GetFieldString("CDC_CODDEP1");
                        String codMag2 = enCau.GetFieldString("CDC_CODDEP2");
                        if (codMag1.length() == 0) {
                            codMag1 = UtSingletonObjectProvider.getEnFissi().GetFieldString("FS_CODDEP");
                        }
                        dlTesta.setAllValue("DC_CODCAUMAG", enCau.GetFieldString("CDC_CODCAUMAG"));
                        dlTesta.setAllValue("DC_CODDEP1", codMag1);
                        dlTesta.setAllValue("DC_CODDEP2", codMag2);
                    }
                }                
                if (!enCau.Exists()) {
                    throw new Exception("Causale non trovata: " + codCau);
                }
                // Same transport date and time rules as copyDDT, again applied after DC_DATDOC
                // became destDatDoc.
                String tipoCalcData = (String) enCau.GetField("CDC_CALCDATAORA", "");
                if (tipoCalcData.equals("N")) {
                    dlTesta.setValue(0, "DC_DATATRAS", null);
                    dlTesta.setValue(0, "DC_ORATRAS", null);
                } else if (tipoCalcData.equals("S")) {
                    Calendar cal = new GregorianCalendar();
                    dlTesta.setValue(0, "DC_DATATRAS", cal.getTime());
                    dlTesta.setValue(0, "DC_ORATRAS", cal.getTime());
                } else if (tipoCalcData.equals("D")) {
                    Calendar cal = new GregorianCalendar();
                    dlTesta.setValue(0, "DC_DATATRAS", dlTesta.getValue(0, "DC_DATDOC"));
                    dlTesta.setValue(0, "DC_ORATRAS", cal.getTime());
                } else if (tipoCalcData.equals("T")) {
                    Calendar cal = new GregorianCalendar();
                    dlTesta.setValue(0, "DC_DATATRAS", dlTesta.getValue(0, "DC_DATDOC"));
                    dlTesta.setValue(0, "DC_ORATRAS", null);
                }
                // As in copyDDT, the later sections are copied only when the header save returns
                // true.
                if (dlTesta.saveData(conn, destTesta, null)) {
                    DaoQuery dqCorpo = new DaoQuery(conn, "SELECT * FROM " + srcCorpo + " WHERE DCCO_FILTER=? AND DCCO_NUMDOC=? AND DCCO_SERIEDOC=? AND DCCO_ESERCIZIO=? ");
                    dqCorpo.addParameter(1, ditta);
                    dqCorpo.addParameter(2, srcNumDoc);
                    dqCorpo.addParameter(3, srcSerieDoc);
                    dqCorpo.addParameter(4, srcEsercizioDoc);
                    DaoListDb dlCorpo = (DaoListDb) dqCorpo.getDaoList();
                    if (dlCorpo.size() > 0) {
                        // UIDs are assigned before the reference row is appended, and that row
                        // receives its own UID.
                        for (int nr = 0; nr < dlCorpo.size(); nr++) {
                            dlCorpo.setValue(nr, "DCCO_UID_RIGA", DaoString.getAlfaNumUid(18));
                        }
                        // When the causale branch applies with NEW_CAUDOC_MAG "S", every copied
                        // row takes the header's new DC_CODCAUMAG and depots, and DCCO_MUOVIMAG
                        // from CD_FTO_SCAMAG.
                        if (!destCausaleDoc.equals(codCauOriginale)) {
                            if (destCausaleDocOptMagazzino.equals("S")) {
                                dlCorpo.setAllValue("DCCO_CODCAUMAG", dlTesta.getValue(0, "DC_CODCAUMAG"));
                                dlCorpo.setAllValue("DCCO_CODDEP", dlTesta.getValue(0, "DC_CODDEP1"));
                                dlCorpo.setAllValue("DCCO_CODDEPCOL", dlTesta.getValue(0, "DC_CODDEP2"));
                                dlCorpo.setAllValue("DCCO_MUOVIMAG", enCauSpec.GetFieldString("CD_FTO_SCAMAG"));
                            }
                        }
                        // RIGA_RIF "S" appends one descriptive row with DCCO_RIGA 0, article
                        // FS_CODARTDESC, zero quantities and DCCO_MUOVIMAG "N". Integer.valueOf
                        // drops the padding: srcNumDoc "0000042" with serie "A" gives "Rif.
                        // documento n.42/A del " plus the formatted source date. A non-numeric
                        // srcNumDoc throws NumberFormatException and the copy rolls back.
                        if (opzioni.containsKey("RIGA_RIF")) {
                            if (((String)opzioni.get("RIGA_RIF")).equals("S")){
                                String codArtDescr=UtSingletonObjectProvider.getEnFissi().GetFieldString("FS_CODARTDESC");
                                String descrRiga="Rif. documento n."+(Integer.valueOf(srcNumDoc))+"/"+srcSerieDoc+" del "+UtSingletonObjectProvider.getDateFormatter().format(srcDataDoc);
                                Hashtable<String,Object> htRif=new Hashtable<>();
                                htRif.put("DCCO_RIGA", 0);
                                htRif.put("DCCO_CODART", codArtDescr);
                                htRif.put("DCCO_DESCR", descrRiga);
                                htRif.put("DCCO_NOTESTAMPA", "");
                                htRif.put("DCCO_PRZMANUALE", "N");
                                htRif.put("DCCO_SCONTOMANUALE", "N");
                                htRif.put("DCCO_OMAGGIO", "N");
                                htRif.put("DCCO_CODCAUMAG", dlTesta.getValue(0, "DC_CODCAUMAG"));
                                htRif.put("DCCO_CODDEP", dlTesta.getValue(0, "DC_CODDEP1"));
                                htRif.put("DCCO_MUOVIMAG", "N");
                                htRif.put("DCCO_UID_RIGA", DaoString.getAlfaNumUid(18));
                                htRif.put("DCCO_DATDOC", srcDataDoc);
                                htRif.put("DCCO_QTA",0d);
                                htRif.put("DCCO_QTA_UMB",0d);
                                htRif.put("DCCO_MUOVIMAG", "N");
                                dlCorpo.rowAdd(htRif, true);
                            }
                        }                        
                        // Filter and keys are applied after rowAdd so the reference row, which
                        // carries none of them, is rekeyed together with the copied rows.
                        dlCorpo.setAllValue("DCCO_FILTER",ditta);
                        dlCorpo.setAllValue("DCCO_NUMDOC", destNDoc);
                        dlCorpo.setAllValue("DCCO_SERIEDOC", destSerieDoc);
                        dlCorpo.setAllValue("DCCO_ESERCIZIO", destEserDoc);
                        dlCorpo.setAllValue("DCCO_DOCTABLE_OR", "");
                        dlCorpo.setAllValue("DCCO_NUMDOC_OR", "");
                        dlCorpo.setAllValue("DCCO_SERIEDOC_OR", "");
                        dlCorpo.setAllValue("DCCO_ESERCIZIO_OR", "");
                        dlCorpo.setAllValue("DCCO_UID_RIGA_OR", "");
                        // Stock movements follow a successful row save, with the reference row
                        // included in dlCorpo; a false from scriviMovMagDaDocumenti throws and
                        // rolls back.
                        if (dlCorpo.saveData(conn, destCorpo, null)) {
                            MaDaMovMag mm = new MaDaMovMag(conn, ditta);
                            mm.setClassiCostoRealTime(classiCosto);
                            mm.setSoggettoMovimentiMagazzino(codSogg);
                            if (!mm.scriviMovMagDaDocumenti(dlCorpo, schema, "FATT_OUT", false)) {
                                throw new Exception("Errore su scrittura movimenti di magazzino.");
                            }
                        }
                    }
                    dqCorpo.close();
                    DaoQuery dqDest = new DaoQuery(conn, "SELECT * FROM " + srcDest + " WHERE DCDE_FILTER=? AND DCDE_NUMDOC=? AND DCDE_SERIEDOC=? AND DCDE_ESERCIZIO=? ");
                    dqDest.addParameter(1, ditta);
                    dqDest.addParameter(2, srcNumDoc);
                    dqDest.addParameter(3, srcSerieDoc);
                    dqDest.addParameter(4, srcEsercizioDoc);
                    DaoListDb dlDest = (DaoListDb) dqDest.getDaoList();
                    if (dlDest.size() > 0) {
                        dlDest.setAllValue("DCDE_NUMDOC", destNDoc);
                        dlDest.setAllValue("DCDE_SERIEDOC", destSerieDoc);
                        dlDest.setAllValue("DCDE_ESERCIZIO", destEserDoc);
                        dlDest.saveData(conn, destDest, null);
                    }
                    dqDest.close();
                    DaoQuery dqSpese = new DaoQuery(conn, "SELECT * FROM " + srcSpese + " WHERE DCSP_FILTER=? AND DCSP_NUMDOC=? AND DCSP_SERIEDOC=? AND DCSP_ESERCIZIO=? ");
                    dqSpese.addParameter(1, ditta);
                    dqSpese.addParameter(2, srcNumDoc);
                    dqSpese.addParameter(3, srcSerieDoc);
                    dqSpese.addParameter(4, srcEsercizioDoc);
                    DaoListDb dlSpese = (DaoListDb) dqSpese.getDaoList();
                    if (dlSpese.size() > 0) {
                        dlSpese.setAllValue("DCSP_NUMDOC", destNDoc);
                        dlSpese.setAllValue("DCSP_SERIEDOC", destSerieDoc);
                        dlSpese.setAllValue("DCSP_ESERCIZIO", destEserDoc);
                        dlSpese.saveData(conn, destSpese, null);
                    }
                    dqSpese.close();
                    DaoQuery dqVett = new DaoQuery(conn, "SELECT * FROM " + srcVett + " WHERE DCVE_FILTER=? AND DCVE_NUMDOC=? AND DCVE_SERIEDOC=? AND DCVE_ESERCIZIO=?");
                    dqVett.addParameter(1, ditta);
                    dqVett.addParameter(2, srcNumDoc);
                    dqVett.addParameter(3, srcSerieDoc);
                    dqVett.addParameter(4, srcEsercizioDoc);
                    DaoListDb dlVett = (DaoListDb) dqVett.getDaoList();
                    if (dlVett.size() > 0) {
                        dlVett.setAllValue("DCVE_NUMDOC", destNDoc);
                        dlVett.setAllValue("DCVE_SERIEDOC", destSerieDoc);
                        dlVett.setAllValue("DCVE_ESERCIZIO", destEserDoc);
                        dlVett.saveData(conn, destVett, null);
                    }
                    dqVett.close();
                    DaoQuery dqSpec = new DaoQuery(conn, "SELECT * FROM " + srcSpec + " WHERE DCS_FILTER=? AND DCS_NUMDOC=? AND DCS_SERIEDOC=? AND DCS_ESERCIZIO=? ");
                    dqSpec.addParameter(1, ditta);
                    dqSpec.addParameter(2, srcNumDoc);
                    dqSpec.addParameter(3, srcSerieDoc);
                    dqSpec.addParameter(4, srcEsercizioDoc);
                    DaoListDb dlSpec = (DaoListDb) dqSpec.getDaoList();
                    // Spec rows keep their other columns, but DCS_REGCONT and DCS_ACCCONT become
                    // "N" and every column set below through DCS_DATA_CHKESITO is blanked, nulled
                    // or zeroed, so the source's values there do not reach the copy.
                    if (dlSpec.size() > 0) {
                        dlSpec.setAllValue("DCS_NUMDOC", destNDoc);
                        dlSpec.setAllValue("DCS_SERIEDOC", destSerieDoc);
                        dlSpec.setAllValue("DCS_ESERCIZIO",destEserDoc);
                        dlSpec.setAllValue("DCS_REGCONT","N");
                        dlSpec.setAllValue("DCS_ESERCONT", "");
                        dlSpec.setAllValue("DCS_NUMREGCONT",0);
                        dlSpec.setAllValue("DCS_DATREGCONT",null);
                        dlSpec.setAllValue("DCS_NUMELE",0);
                        dlSpec.setAllValue("DCS_ACCCONT","N");
                        dlSpec.setAllValue("DCS_ESERCACC", "");
                        dlSpec.setAllValue("DCS_NUMREGACC",0);
                        dlSpec.setAllValue("DCS_DATREGACC",null);
                        dlSpec.setAllValue("DCS_NREGPROV",0);
                        dlSpec.setAllValue("DCS_NLETT",0);
                        dlSpec.setAllValue("DCS_ANNOLETT", "");
                        dlSpec.setAllValue("DCS_FE_TIPORIF", "");
                        dlSpec.setAllValue("DCS_FE_NDOC", "");
                        dlSpec.setAllValue("DCS_FE_DTDOC",null);
                        dlSpec.setAllValue("DCS_FE_CIG", "");
                        dlSpec.setAllValue("DCS_FE_CUP", "");
                        dlSpec.setAllValue("DCS_FE_STATO", "");
                        dlSpec.setAllValue("DCS_FE_XML", "");
                        dlSpec.setAllValue("DCS_FE_NOMEFILE", "");
                        dlSpec.setAllValue("DCS_FE_HASH", "");
                        dlSpec.setAllValue("DCS_FE_MEDIA", "");
                        dlSpec.setAllValue("DCS_PROG_ARC", "");
                        dlSpec.setAllValue("DCS_ID_ARC", "");
                        dlSpec.setAllValue("DCS_DATA_ARC",null);
                        dlSpec.setAllValue("DCS_DATA_CHKESITO",null);
                        // With a differing causale the type columns come from the causale's
                        // Specifici: DCS_FE_TIPODOC uses CD_FTO_TIPOFE_DIFF when row 0 has
                        // DCS_FATTDIFF "S", DCS_SCAMAG changes only with NEW_CAUDOC_MAG "S", and
                        // DCS_TIPMERCE uses CD_FTO_TIPMERCEES when the header's DC_CODESEIVA is
                        // not blank.
                        if (!destCausaleDoc.equals(codCauOriginale)){
                            dlSpec.setAllValue("DCS_TIPO", enCauSpec.GetFieldString("CD_FTO_TIPO"));
                            dlSpec.setAllValue("DCS_FE_TIPODOC",enCauSpec.GetFieldString("CD_FTO_TIPOFE"));
                            if (dlSpec.getStringValue(0,"DCS_FATTDIFF").equals("S")){
                                dlSpec.setAllValue("DCS_FE_TIPODOC",enCauSpec.GetFieldString("CD_FTO_TIPOFE_DIFF"));
                            }
                            if (destCausaleDocOptMagazzino.equals("S")){
                                dlSpec.setAllValue("DCS_SCAMAG", enCauSpec.GetFieldString("CD_FTO_SCAMAG"));
                            }
                            dlSpec.setAllValue("DCS_DACONTAB", enCauSpec.GetFieldString("CD_FTO_DACONTAB"));
                            dlSpec.setAllValue("DCS_GENPROV", enCauSpec.GetFieldString("CD_FTO_GENPROV"));
                            dlSpec.setAllValue("DCS_TIPMERCE", enCauSpec.GetFieldString("CD_FTO_TIPMERCE"));
                            if (dlTesta.getStringValue(0, "DC_CODESEIVA").trim().length() > 0) {
                                dlSpec.setAllValue("DCS_TIPMERCE", enCauSpec.GetFieldString("CD_FTO_TIPMERCEES"));
                            }
                        }
                        dlSpec.saveData(conn, destSpec, null);
                    }
                    dqSpec.close();
                    DaoQuery dqImpon = new DaoQuery(conn, "SELECT * FROM " + srcImp + " WHERE DCIM_FILTER=? AND DCIM_NUMDOC=? AND DCIM_SERIEDOC=? AND DCIM_ESERCIZIO=? ");
                    dqImpon.addParameter(1, ditta);
                    dqImpon.addParameter(2, srcNumDoc);
                    dqImpon.addParameter(3, srcSerieDoc);
                    dqImpon.addParameter(4, srcEsercizioDoc);
                    DaoListDb dlImpon = (DaoListDb) dqImpon.getDaoList();
                    if (dlImpon.size() > 0) {
                        dlImpon.setAllValue("DCIM_NUMDOC", destNDoc);
                        dlImpon.setAllValue("DCIM_SERIEDOC", destSerieDoc);
                        dlImpon.setAllValue("DCIM_ESERCIZIO", destEserDoc);
                        dlImpon.saveData(conn, destImp, null);
                    }
                    DaoQuery dqTot = new DaoQuery(conn, "SELECT * FROM " + srcTot + " WHERE DCTT_FILTER=? AND DCTT_NUMDOC=? AND DCTT_SERIEDOC=? AND DCTT_ESERCIZIO=? ");
                    dqTot.addParameter(1, ditta);
                    dqTot.addParameter(2, srcNumDoc);
                    dqTot.addParameter(3, srcSerieDoc);
                    dqTot.addParameter(4, srcEsercizioDoc);
                    DaoListDb dlTot = (DaoListDb) dqTot.getDaoList();
                    if (dlTot.size() > 0) {
                        dlTot.setAllValue("DCTT_NUMDOC", destNDoc);
                        dlTot.setAllValue("DCTT_SERIEDOC", destSerieDoc);
                        dlTot.setAllValue("DCTT_ESERCIZIO", destEserDoc);
                        dlTot.saveData(conn, destTot, null);
                    }
                    dqTot.close();
                    // The exchange rate is taken for the header's DC_VALUTA at DC_DATDOC, which by
                    // now holds destDatDoc.
                    BaPrCalcCambio calcCambio = new BaPrCalcCambio(conn, ditta, dlTesta.getIntegerValue(0, "DC_VALUTA").intValue(), dlTesta.getDateValue(0, "DC_DATDOC"));
                    int meseEscl1 = 0;
                    int meseEscl2 = 0;
                    int gioScad = 0;
                    // Excluded months and day come from the Cliente record for "C" and the
                    // Fornitore record for "F"; any other DC_TIPOANA leaves all three at 0.
                    switch (tipoAnag) {
                        case "C":
                            BaEnCliente enCli = enSogg.Cliente();
                            meseEscl1 = enCli.GetFieldInteger("CL_NOSCAD1");
                            meseEscl2 = enCli.GetFieldInteger("CL_NOSCAD2");
                            gioScad = enCli.GetFieldInteger("CL_NOSCADGG");
                            break;
                        case "F":
                            BaEnFornitore enFor = enSogg.Fornitore();
                            meseEscl1 = enFor.GetFieldInteger("FR_NOSCAD1");
                            meseEscl2 = enFor.GetFieldInteger("FR_NOSCAD2");
                            gioScad = enFor.GetFieldInteger("FR_NOSCADGG");
                            break;
                    }
                    // Scadenze are built only when DC_CODPAG is non-empty and calcola returns
                    // true; the totals are read from row 0 of the copied totals list, in the V
                    // columns when docInValuta, with the setup's amount decimals passed in. Source
                    // scad rows are not read: the new rows are numbered DCSC_RIGA 1, 2, 3 in the
                    // order getScadenze returns them.
                    if (dlTesta.getStringValue(0, "DC_CODPAG").length() != 0) {
                        BaPrCalcScadenze scad = new BaPrCalcScadenze(conn, ditta);
                        if (scad.calcola(dlTesta.getIntegerValue(0, "DC_VALUTA"), dlTesta.getIntegerValue(0, "DC_VALUTA"), calcCambio.getCambio(), dlTesta.getStringValue(0, "DC_CODPAG"), dlTesta.getDateValue(0, "DC_DATDOC"), dlTot.getDoubleValue(0, docInValuta ? "DCTT_TOTPAGV" : "DCTT_TOTPAG"), dlTot.getDoubleValue(0, docInValuta ? "DCTT_TOTIMPV" : "DCTT_TOTIMP"), dlTot.getDoubleValue(0, docInValuta ? "DCTT_TOTIVAV" : "DCTT_TOTIVA"), dlTot.getDoubleValue(0, docInValuta ? "DCTT_TOTSPESEV" : "DCTT_TOTSPESE"), DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta).getNumDecimalAmount(), meseEscl1, meseEscl2, gioScad)) {
                            DaoList resultScad = scad.getScadenze();
                            Hashtable<String, Object> rigaScad = new Hashtable<>();
                            if (resultScad != null) {
                                DaoListDb dlScad = new DaoListDb();
                                dlScad.setColumnName(new String[]{"DCSC_FILTER", "DCSC_NUMDOC", "DCSC_SERIEDOC", "DCSC_ESERCIZIO", "DCSC_RIGA", "DCSC_DATSCAD", "DCSC_IMPSCAD", "DCSC_IMPSCADV"});
                                // One Hashtable is refilled with all eight keys on every pass
                                // before being handed to rowAdd.
                                for (int z = 0; z < resultScad.size(); z++) {
                                    rigaScad.put("DCSC_FILTER",ditta);
                                    rigaScad.put("DCSC_NUMDOC", destNDoc);
                                    rigaScad.put("DCSC_SERIEDOC", destSerieDoc);
                                    rigaScad.put("DCSC_ESERCIZIO", destEserDoc);
                                    rigaScad.put("DCSC_RIGA", z + 1);
                                    rigaScad.put("DCSC_DATSCAD", resultScad.getValue(z, "DATA"));
                                    rigaScad.put("DCSC_IMPSCAD", resultScad.getValue(z, "IMPORTO"));
                                    rigaScad.put("DCSC_IMPSCADV", resultScad.getValue(z, "IMPORTOV"));
                                    dlScad.rowAdd(rigaScad);
                                }
                                dlScad.saveData(conn, destScad);
                            }
                        }
                    }
                    // MSG_AUTO "S" asks UtMsgDoc for the messages matching the new document's
                    // causale, soggetto, DC_CODPAG, date and the soggetto's SO_LINGUA, and passes
                    // each one to processRigaCorpo(2, ..., true) on the transaction's connection.
                    if (opzioni.containsKey("MSG_AUTO")) {
                        if (((String)opzioni.get("MSG_AUTO")).equals("S")) {
                            UtMsgDoc msg = new UtMsgDoc(conn, ditta, "FATT_OUT", destNDoc, destSerieDoc, destEserDoc);
                            UtMsgDoc.MsgData[] msgsCorpo = msg.getMessaggio(dlTesta.getStringValue(0, "DC_CODCAU"), codSogg, null, dlTesta.getStringValue(0, "DC_CODPAG"), dlTesta.getDateValue(0, "DC_DATDOC"), enSogg.GetFieldString("SO_LINGUA"));
                            for (UtMsgDoc.MsgData msgCorpo : msgsCorpo) {
                                msg.processRigaCorpo(2, msgCorpo, true);
                            }
                        }
                    }
                }                
                // The commit covers the counter, every copied section, stock movements, scadenze
                // and messages, all written through conn.
                trans.commit();
            } catch (Exception e) {
                // Any exception, including those thrown above for a soggetto or causale that does
                // not exist, rolls back and is rethrown, so the result map is then never returned.
                trans.rollback();
                throw e;
            }
        }
        return result;
    }

}
