/*
 * Pulls warehouse movement records as JSON from a configured HTTP service and turns them into one
 * warehouse document (DOC_MAG) per movement date, showing progress in two text panes. refresh runs
 * the work on a SwingWorker: it reads the gadget settings held by the parent pane, downloads
 * movements from a start date a set number of days back, and groups them by date. For each date it
 * hashes that date's records and compares the hash with the one stored in the existing document's
 * internal notes; insertMovMag writes a new document when none exists or the hash differs. Info
 * messages go through log and errors through logErr.
 */
package it.dao.atlantis.personal.morosina.dash.gadget;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.BaDshBaseGadgetInterface;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnValuta;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.proc.doc.BaPrCalcDoc;
import it.dao.atlantis.maga.data.MaDaDocMag;
import it.dao.atlantis.magav.data.entity.MavEnLotti;
import it.dao.atlantis.personal.morosina.dash.gadget.dialog.MoroDshMkSyncro;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.data.FieldValue;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoCounter;
import it.dao.util.DaoDate;
import it.dao.util.DaoJSonUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.net.DaoHttpClient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingWorker;

import org.apache.commons.codec.digest.DigestUtils;

public class MoroDshSyncro extends JPanel implements BaDshBaseGadgetInterface, GadgetComponent {

    /**
     * Owns the settings map and the visible title; getSettings, setSettings and refresh all go
     * through it, so it must be set before any of them is called.
     */
    private CollapsiblePaneGadgetComponent p_parent;
    /**
     * Held only so getScheduler can return what setScheduler stored; nothing in this class
     * schedules work with it.
     */
    private ScheduledExecutorService p_service;
    /**
     * Loaded from a classpath resource when the panel is built and returned by getIcon.
     */
    private Icon p_icon = new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_view_detail.png"));
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    /**
     * Error pane with a yellow background, filled by logErr; the develop-mode dump of the raw
     * response also goes here.
     */
    private JTextPane txtPaneErr;
    /**
     * Info pane, filled by log with one line per saved document.
     */
    private JTextPane txtPaneInfo;

    /**
     * Builds the two panes first and then stores the parent that supplies settings and title.
     */
    public MoroDshSyncro(CollapsiblePaneGadgetComponent parent) {
        initComponents();
        p_parent = parent;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane3 = new JScrollPane();
        txtPaneInfo = new JTextPane();
        jScrollPane2 = new JScrollPane();
        txtPaneErr = new JTextPane();

        // Two rows with the column count derived, so the two scroll panes share the height
        // equally.
        setLayout(new GridLayout(2, 0));

        txtPaneInfo.setEditable(false);
        jScrollPane3.setViewportView(txtPaneInfo);

        add(jScrollPane3);

        txtPaneErr.setEditable(false);
        txtPaneErr.setBackground(new Color(255, 255, 102));
        jScrollPane2.setViewportView(txtPaneErr);

        add(jScrollPane2);
    }// </editor-fold>//GEN-END:initComponents

    @Override
    public void showCofiguration() {
        // Opens the setup mask on a copy of the current settings; the cast requires the parent's
        // settings map to be a HashMap.
        MoroDshMkSyncro setup = new MoroDshMkSyncro((HashMap<String, String>) getSettings());
        // The mask is shown as an internal frame inside the main window's desktop pane.
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);

        // Visualizzo la maschera di setup e aspetto conferma
        DaoMask dm = DaoBeansUtil.getDaoMask(setup);
        setup.setVisible(true);
        // New settings are stored and a refresh is started only when the mask reports
        // confirmation; otherwise the old settings stay as they are.
        if (dm.isConfirmed()) {
            setSettings(setup.getSettings());
            refresh();
        }
    }

    @Override
    public void refresh() {
        // Kept so done() can revalidate this panel from inside the anonymous worker.
        final MoroDshSyncro monitor = this;
        // HTTP call, JSON parsing and database writes run in doInBackground off the event thread;
        // done() then runs on the event thread.
        SwingWorker w = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                // The "titolo" setting renames the parent pane; a blank value leaves the current
                // title unchanged.
                String titolo = DaoString.getNotNullString(getSettings().get("titolo")).trim();
                // Aggiorno il titolo del riquadro
                if (!titolo.equals("")) {
                    p_parent.setTitle(titolo);
                }
                // try-with-resources closes the connection after every run; a null connection
                // becomes an exception handled by the outer catch.
                try (Connection conn = DatabaseManager.getConnection()) {
                    if (conn == null) {
                        throw new Exception("Impossibile aprire la connessione per gadget: " + titolo);
                    }
                    String gg = DaoString.getNotNullString(getSettings().get("gg"));
                    // Days to look back: blank means 5. A non-numeric value throws
                    // NumberFormatException, which the outer catch reports as a message instead of
                    // logging it in the error pane.
                    Integer nGG = gg.length() == 0 ? 5 : Integer.valueOf(gg);
                    String url = DaoString.getNotNullString(getSettings().get("url"));
                    String cauMag = DaoString.getNotNullString(getSettings().get("caumag")).trim();
                    String codDep = DaoString.getNotNullString(getSettings().get("cod_dep")).trim();
                    String token = DaoString.getNotNullString(getSettings().get("token"));
                    // Only the exact value "S" enables syncing; for any other value a run only
                    // updates the title.
                    boolean attivo = DaoString.getNotNullString(getSettings().get("attivo")).equals("S");
                    if (attivo) {
                        // Company filter used in every query and document built during this run.
                        String ditta = UtSingletonObjectProvider.getMainframe().getSetupFilter();
                        // Failures from here on are written to the error pane rather than shown as
                        // a main-frame message.
                        try {
                            if (cauMag.length() == 0) {
                                throw new Exception("Causale documento di magazzino non definita");
                            }
                            if (codDep.length() == 0) {
                                throw new Exception("Deposito non definito");
                            }
                            // Start date is now minus nGG days, e.g. with the default 5 it is five
                            // days before today, sent as a yyyy-MM-dd "Data" GET parameter.
                            Date dtIni = DaoDate.addDays(new java.util.Date(), -nGG);
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                            DaoHttpClient httpCli = new DaoHttpClient(url);
                            httpCli.addParameter(DaoHttpClient.ParType.GET, "Data", df.format(dtIni));
                            // The configured token goes in the APILogin request header.
                            httpCli.addCustomHeader("APILogin", token);
                            httpCli.execute();
                            // Any status of 400 or more aborts the run; the message is the status
                            // code followed directly by the response body.
                            if (httpCli.getResponseCode() >= 400) {
                                throw new Exception(httpCli.getResponseCode() + httpCli.getResponseText());
                            }
                            String jsonResp = httpCli.getResponseText();
                            // In develop mode the raw JSON is written to the error pane before
                            // validation, so it stays visible even when parsing later fails.
                            if (DaoSingletonObjectProvider.getDevelopMode()) {
                                logErr("DEBUG: " + jsonResp);
                            }
                            if (!DaoJSonUtil.isJSONValid(jsonResp)) {
                                throw new Exception("Json non valido");
                            }
                            ObjectMapper om = new ObjectMapper();
                            // Jackson maps the top-level JSON array onto MovMagRecord by field
                            // name; a response that is not an array, or a mapping error, throws
                            // and is logged.
                            MovMagRecord[] records = om.readValue(jsonResp, MovMagRecord[].class);
                            // Groups records by their dataMov string, keeping arrival order inside
                            // each day; the key is later parsed with df, so it must start with a
                            // yyyy-MM-dd date.
                            HashMap<String, ArrayList<MovMagRecord>> procData = new HashMap<>();
                            for (MovMagRecord record : records) {
                                if (!procData.containsKey(record.dataMov)) {
                                    procData.put(record.dataMov, new ArrayList<>());
                                }
                                procData.get(record.dataMov).add(record);
                            }
                            // Ora ho i dati raggruppati per giorno e processo ogni giorno separatamente
                            // Per ogni giorno cerco il documento già importato con la stessa data e causale
                            // Se non c'è lo inserisco direttamente
                            // Se c'è controllo la differenza usando l'hash dei dati salvato in DC_NOTEINTERNE
                            // Se trovo una differenza cancello il documento e ripeto l'immissione
                            for (String k : procData.keySet()) {
                                // The hash covers the JSON serialization of the day's whole list,
                                // so a change in any field, or only in the order of the records,
                                // gives a new hash and makes the day's document be rewritten.
                                ArrayList<MovMagRecord> rec = procData.get(k);
                                String sha = DigestUtils.sha256Hex(DaoJSonUtil.serializeAsJsonString(rec));
                                // Looks up documents for the same company, date and causal code,
                                // the same keys insertMovMag writes into the header.
                                DaoQuery dq = new DaoQuery(conn, "SELECT DC_NUMDOC, DC_SERIEDOC, DC_ESERCIZIO FROM DOC_MAG WHERE DC_FILTER = ? AND DC_DATDOC = ? AND DC_CODCAU = ? ");
                                dq.addParameter(1, ditta);
                                dq.addParameter(2, df.parse(k));
                                dq.addParameter(3, cauMag);
                                DaoList dl = dq.getDaoList();
                                // No document yet for that day: insert it straight away.
                                if (dl.isEmpty()) {
                                    insertMovMag(conn, ditta, df.parse(k), cauMag, codDep, rec, sha);
                                } else {
                                    // Two or more matches cannot be reconciled; the exception
                                    // stops the loop, so the remaining days, in HashMap order, are
                                    // not processed this run.
                                    if (dl.size() > 1) {
                                        throw new Exception("Trovati più di un documento con causale " + cauMag + " nel giorno " + UtSingletonObjectProvider.getDateFormatter().format(df.parse(k)));
                                    }
                                    String nDoc = DaoString.getNotNullString(dl.getValue(0, "DC_NUMDOC"));
                                    String serieDoc = DaoString.getNotNullString(dl.getValue(0, "DC_SERIEDOC"));
                                    String eserDoc = DaoString.getNotNullString(dl.getValue(0, "DC_ESERCIZIO"));
                                    BaEnDoc enDoc = new BaEnDoc(conn, ditta, "DOC_MAG", eserDoc, nDoc, serieDoc);
                                    // insertMovMag stores the day's hash in DC_NOTEINTERNE, so an
                                    // equal value means the day is unchanged and nothing is
                                    // written.
                                    String checksum = enDoc.GetFieldString("DC_NOTEINTERNE").trim();
                                    if (!checksum.equals(sha)) {
                                        MaDaDocMag docMag = new MaDaDocMag(conn, ditta);
                                        // A failed delete stops the run before insertion, so the
                                        // old document is never duplicated.
                                        if (!docMag.deleteDoc(nDoc, serieDoc, eserDoc)) {
                                            throw new Exception("Impossibile cancella il documento " + nDoc + "/" + serieDoc + " del " + eserDoc + " per aggiornare i movimenti del giorno " + UtSingletonObjectProvider.getDateFormatter().format(df.parse(k)) + " ESECUZIONE INTERROTTA");
                                        }
                                        // If insertMovMag then saves nothing because of row
                                        // errors, the day has no document, and the next run takes
                                        // the empty branch and tries again.
                                        insertMovMag(conn, ditta, df.parse(k), cauMag, codDep, rec, sha);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // One message per failed run; days processed before the failure keep
                            // their changes.
                            logErr("ERRORE: " + ex.getMessage());
                        }
                    }
                } catch (Exception ex) {
                    // Reached for connection, settings-parsing and other failures outside the
                    // inner try; the error pane is not written.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                } finally {
                    // Runs after every execution, whether it succeeded or failed, including runs
                    // where syncing is disabled.
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }

            @Override
            protected void done() {
                // Called on the event thread once the background work ends, so the layout picks up
                // text added to the panes.
                monitor.revalidate();
            }
        };
        w.execute();

    }

    /**
     * Builds and saves one DOC_MAG document for one day from the given records, storing checkSum
     * in its internal notes. It reads the causal setup, takes the next number from the counter,
     * fills the header, maps each external item to a local article through COD_SMART, computes
     * totals and saves. It saves only when at least one row was built and no row error was found;
     * otherwise it only logs the errors. Exceptions are passed up to refresh.
     */
    private void insertMovMag(Connection conn,
            String ditta,
            java.util.Date dtDoc,
            String cauDoc, String codDep, ArrayList<MovMagRecord> data, String checkSum) throws Exception {
        // Currency valid at the document date; it drives both the calculator and the exchange rate
        // below.
        Integer valuta = BaEnValuta.getByDate(conn, dtDoc, ditta);
        Hashtable<String, Object> dataCau = new Hashtable<>();
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(dtDoc);
        // Fiscal year is the calendar year of the document date, used both for numbering and for
        // DC_ESERCIZIO.
        String eserc = String.valueOf(cal.get(Calendar.YEAR));
        DaoQuery dqCau = new DaoQuery(conn, "SELECT CDC.CDC_CODSERIE,CDC.CDC_CODCAUTRASP,CDC.CDC_CODCAUMAG,CDC.CDC_CODDEP1,CDC.CDC_CODDEP2 FROM CAUSALI_DOC_C CDC "
                + "WHERE CDC_FILTER=? AND CDC_TIPDOC='DOC_MAG' AND CDC_CODICE=? ");
        dqCau.addParameter(1, ditta);
        dqCau.addParameter(2, cauDoc);
        // Causal setup row for this company and code; a missing row aborts before anything is
        // written.
        dataCau = dqCau.getRowHasHashtable();
        dqCau.close();
        if (dataCau == null) {
            throw new Exception("Errore durante la generazione documento. Operazione non eseguibile.");
        }
        String serieDoc = DaoString.getNotNullString(dataCau.get("CDC_CODSERIE"));
        String cauTrasf = DaoString.getNotNullString(dataCau.get("CDC_CODCAUTRASP"));
        String cauMag = DaoString.getNotNullString(dataCau.get("CDC_CODCAUMAG"));
        // The first depot comes from the gadget setting, the second from the causal setup.
        String mag1 = codDep;
        String mag2 = DaoString.getNotNullString(dataCau.get("CDC_CODDEP2"));
        MaDaDocMag docMag = new MaDaDocMag(conn, ditta);
        BaPrCalcDoc calcDoc = new BaPrCalcDoc(conn, ditta, valuta, DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta).getNumDecimalAmount());
        Vector<Hashtable> corpo = new Vector<>();
        Vector<Hashtable> spese = new Vector<>();
        Hashtable<String, Object> row = new Hashtable<>();
        // Counter keyed by year, series, table and company; the new number is its value plus one
        // padded to 7 digits, e.g. 41 becomes "0000042". The counter itself is only advanced after
        // a successful save.
        DaoCounter dc = new DaoCounter(conn, eserc, serieDoc, "DOC_MAG", ditta);
        String docId = DaoString.padl(Long.toString(dc.getCounter() + 1), 7, '0');
        Hashtable<String, Object> fldTesta = new Hashtable<>();
        fldTesta.put("DC_NUMDOC", docId);
        fldTesta.put("DC_SERIEDOC", serieDoc);
        fldTesta.put("DC_ESERCIZIO", eserc);
        fldTesta.put("DC_DATDOC", dtDoc);
        fldTesta.put("DC_CODCAU", cauDoc);
        fldTesta.put("DC_TIPOANA", "C");
        fldTesta.put("DC_VALUTA", valuta);
        fldTesta.put("DC_CAMBIOFISSO", "N");
        BaPrCalcCambio calcCambio = new BaPrCalcCambio(conn, ditta, valuta, dtDoc);
        fldTesta.put("DC_CAMBIO", Double.valueOf(calcCambio.getCambio()));
        // Contra account is taken from the values returned by getEnFissi; refresh calls
        // removeEnFissi after each run.
        fldTesta.put("DC_CODCONTROP", DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCONTROP")));
        fldTesta.put("DC_NOSPESEPAG", "N");
        fldTesta.put("DC_SCONTOPAG", 0.0);
        fldTesta.put("DC_ACCONTO", 0.0);
        fldTesta.put("DC_ACCONTOV", 0.0);
        fldTesta.put("DC_NUMCC", "");
        fldTesta.put("DC_CIN", "");
        fldTesta.put("DC_PREFIBAN", "");
        fldTesta.put("DC_BBAN", "");
        fldTesta.put("DC_IBAN", "");
        fldTesta.put("DC_IBANEST", "");
        fldTesta.put("DC_CODCAUMAG", cauMag);
        fldTesta.put("DC_CODDEP1", mag1);
        fldTesta.put("DC_CODDEP2", mag2);
        fldTesta.put("DC_NCOLLI", 0);
        fldTesta.put("DC_PESO", 0.0);
        fldTesta.put("DC_PESONETTO", 0.0);
        fldTesta.put("DC_VOLUME", 0.0);
        fldTesta.put("DC_NOTETRASP", "");
        fldTesta.put("DC_NOTESTAMPA", "");
        // Hash of the day's records that refresh compares on later runs to detect changes.
        fldTesta.put("DC_NOTEINTERNE", checkSum);
        fldTesta.put("DC_SCORPOROIVA", "N");
        fldTesta.put("DC_SCORPMONOF", "N");
        // The header must be set before the rows are built, because every row reads header fields
        // back through getCampoTestata.
        docMag.setTesta(fldTesta);

        // Maps each non-blank COD_SMART to its AR_CODICE, both trimmed; a COD_SMART shared by two
        // articles throws and aborts this day's document.
        HashMap<String, String> artMap = new HashMap<>();
        // Recupero gli articoli di Atlantis Evo e inizio a processare i lotti
        DaoQuery dqArtMap = new DaoQuery(conn, "SELECT AR_CODICE, COD_SMART FROM ART_ANAG WHERE AR_FILTER = ? ");
        dqArtMap.addParameter(1, ditta);
        DaoList dlArt = dqArtMap.getDaoList();
        for (int z = 0; z < dlArt.size(); z++) {
            // Column 1 is COD_SMART and column 0 is AR_CODICE, following the SELECT order.
            String codArtSmart = DaoString.getNotNullString(dlArt.getValue(z, 1)).trim();
            if (codArtSmart.length() > 0) {
                if (artMap.containsKey(codArtSmart)) {
                    throw new Exception("Articolo " + codArtSmart + " collegato a più articoli di Atlantis Evo");
                }
                artMap.put(codArtSmart, DaoString.getNotNullString(dlArt.getValue(z, 0)).trim());
            }
        }
        // Collects row problems; any entry blocks saving and is logged at the end.
        StringBuilder errArt = new StringBuilder();
        // Counts every record, skipped ones included, and feeds the row UID offset.
        int nRiga = 0;
        int nArtElaborati = 0;
        for (MovMagRecord rec : data) {
            nRiga++;
            boolean processArt = true;
            // Devo recuperare l'articolo di atlantis Evo associato a quello di Smart Trace
            if (!artMap.containsKey(rec.idItem)) {
                // A record with no mapped article is skipped and noted as an error, so the whole
                // document is not saved.
                processArt = false;
                errArt.append("Articolo Atlantis Evo non definito per articolo SmartTrace " + rec.idItem).append(System.lineSeparator());
            }
            String codArt = artMap.get(rec.idItem);
            DaoQuery dqArt = new DaoQuery(conn, "SELECT * FROM ART_ANAG WHERE AR_FILTER=? AND AR_CODICE=? ");
            dqArt.addParameter(1, ditta);
            dqArt.addParameter(2, codArt, Types.VARCHAR);
            Hashtable<String, Object> rowArt = dqArt.getRowHasHashtable();
            dqArt.close();
            // L'articolo potrebbe non essere presente in Atlantis Evo perchè non l'ho ancora associato
            if (rowArt == null) {
                // Unlike a missing mapping, an article code with no row in ART_ANAG adds nothing
                // to errArt, so it skips the row without blocking the save.
                processArt = false;
            }
            Double qta = rec.quantity;
            if (processArt) {
                nArtElaborati++;
                String codLotto = DaoString.getNotNullString(rowArt.get("AR_CODLOTTO")).trim();
                // Price and amount fields are all zero, so the document carries quantities only
                // and its computed totals come from zero amounts.
                Double prezzo = 0.0;
                Double importo = 0.0;
                Hashtable<String, Object> rowCorpo = new Hashtable<>();
                rowCorpo.put("DCCO_CODART", codArt);
                rowCorpo.put("DCCO_DESCR", DaoString.getNotNullString(rowArt.get("AR_DESCR")));
                rowCorpo.put("DCCO_UM", DaoString.getNotNullString(rowArt.get("AR_UM")));
                // The same quantity is used for the article unit and the base unit, both set from
                // AR_UM.
                rowCorpo.put("DCCO_QTA", qta);
                rowCorpo.put("DCCO_UM_UMB", DaoString.getNotNullString(rowArt.get("AR_UM")));
                rowCorpo.put("DCCO_QTA_UMB", qta);
                rowCorpo.put("DCCO_CODSTRUVAR", "");
                rowCorpo.put("DCCO_CODVAR1", "");
                rowCorpo.put("DCCO_CODVAR2", "");
                rowCorpo.put("DCCO_CODVAR3", "");
                rowCorpo.put("DCCO_CODVAR4", "");
                rowCorpo.put("DCCO_PRZ_LORDO", prezzo);
                rowCorpo.put("DCCO_PRZ_LORDOV", prezzo);
                rowCorpo.put("DCCO_PRZMANUALE", "N");
                rowCorpo.put("DCCO_SC1", 0.00);
                rowCorpo.put("DCCO_SC2", 0.00);
                rowCorpo.put("DCCO_SC3", 0.00);
                rowCorpo.put("DCCO_SC4", 0.00);
                rowCorpo.put("DCCO_SC5", 0.00);
                rowCorpo.put("DCCO_SCONTOMANUALE", "N");
                rowCorpo.put("DCCO_PRZ_NETTO", prezzo);
                rowCorpo.put("DCCO_PRZ_NETTOV", prezzo);
                rowCorpo.put("DCCO_IMPORTO", importo);
                rowCorpo.put("DCCO_IMPORTOV", importo);
                rowCorpo.put("DCCO_IMPORTOFISC", importo);
                rowCorpo.put("DCCO_IMPORTOFISCV", importo);
                rowCorpo.put("DCCO_PRZNETTOFISC", prezzo);
                rowCorpo.put("DCCO_PRZNETTOFISCV", prezzo);
                // A VAT exemption code in the header overrides the article's own VAT code.
                if (DaoString.getNotNullString(docMag.getCampoTestata("DC_CODESEIVA")).equals("")) {
                    rowCorpo.put("DCCO_CODIVA", DaoString.getNotNullString(rowArt.get("AR_CODIVA")));
                } else {
                    rowCorpo.put("DCCO_CODIVA", docMag.getCampoTestata("DC_CODESEIVA"));
                }
                rowCorpo.put("DCCO_CODMONO", DaoString.getNotNullString(rowArt.get("AR_CODMONO")));
                // Account derived from the header contra account and the article's AR_IDCONTR,
                // which defaults to 0 when null.
                rowCorpo.put("DCCO_CONTO", UtDocUtil.calcolaContropartitaVendita(conn, ditta, DaoString.getNotNullString(docMag.getCampoTestata("DC_CODCONTROP")), (Integer) DaoNumeric.getNotNullNumber(rowArt.get("AR_IDCONTR"), 0)));
                rowCorpo.put("DCCO_CODLIST", DaoString.getNotNullString(docMag.getCampoTestata("DC_CODLIST")));
                rowCorpo.put("DCCO_CODSCON", DaoString.getNotNullString(docMag.getCampoTestata("DC_CODSCON")));
                rowCorpo.put("DCCO_NOTESTAMPA", "");
                rowCorpo.put("DCCO_NOTEINTERNE", "");
                rowCorpo.put("DCCO_OMAGGIO", "N");
                rowCorpo.put("DCCO_CODCAUMAG", DaoString.getNotNullString(docMag.getCampoTestata("DC_CODCAUMAG")));
                // Row depot is the header's first depot unless the article has a non-blank
                // preferred depot.
                String codDepRiga = DaoString.getNotNullString(docMag.getCampoTestata("DC_CODDEP1"));
                if (DaoString.getNotNullString(rowArt.get("AR_CODDEPPREF")).trim().length() != 0) {
                    codDepRiga = DaoString.getNotNullString(rowArt.get("AR_CODDEPPREF")).trim();
                }
                rowCorpo.put("DCCO_CODDEP", codDepRiga);
                rowCorpo.put("DCCO_CODDEPCOL", DaoString.getNotNullString(docMag.getCampoTestata("DC_CODDEP2")));
                rowCorpo.put("DCCO_MUOVIMAG", "S");
                rowCorpo.put("DCCO_RIF", "");
                // UID is the current time in milliseconds plus nRiga times 10000, padded to 18
                // digits; e.g. row 3 adds 30000. Since both the time and the offset grow, each UID
                // in one call is larger than the one before.
                long idTime = (new java.util.Date().getTime() + (nRiga * 10000));
                rowCorpo.put("DCCO_UID_RIGA", DaoString.padl(new Long(idTime).toString(), 18, '0'));
                rowCorpo.put("DCCO_DATDOC", dtDoc);
                rowCorpo.put("DCCO_SCORPIVA", "N");

                // An article with a lot type (AR_CODLOTTO) but a record with no lot is an error
                // that blocks saving.
                if (codLotto.length() > 0) {
                    if (DaoString.getNotNullString(rec.idLotto).length() == 0) {
                        errArt.append("Lotto non specificato per articolo " + codArt + " (" + rec.idItem + ")").append(System.lineSeparator());
                    }
                }
                // When a lot is given it must already exist for that article; the lot fields are
                // set on the row even if it does not, but the error then blocks saving.
                if (DaoString.getNotNullString(rec.idLotto).length() > 0) {
                    MavEnLotti enLotto = new MavEnLotti(conn, ditta, codArt, rec.idLotto.trim());
                    if (!enLotto.Exists()) {
                        errArt.append("Lotto " + rec.idLotto + " non presente per articolo " + codArt).append(System.lineSeparator());
                    }
                    rowCorpo.put("DCCO_CODLOTTO", rec.idLotto.trim());
                    rowCorpo.put("DCCO_TIPOLOTTO", codLotto);
                    rowCorpo.put("DCCO_LOTTOCREATO", "N");
                }
                // The row goes both into the document and into the list handed to the calculator.
                docMag.rowAddCorpo(rowCorpo);
                corpo.add(rowCorpo);
            }
        }
        // Saves only when at least one row was built and no error was found; e.g. ten records with
        // one unknown lot save nothing and log the lot error.
        if (nArtElaborati > 0 && errArt.length() == 0) {
            Hashtable<String, Object> testaPiede = new Hashtable<>();
            testaPiede.put("DC_CAMBIO", docMag.getCampoTestata("DC_CAMBIO"));
            testaPiede.put("DC_VALUTA", docMag.getCampoTestata("DC_VALUTA"));
            testaPiede.put("DC_SCONTOPAG", docMag.getCampoTestata("DC_SCONTOPAG"));
            testaPiede.put("DC_ACCONTO", docMag.getCampoTestata("DC_ACCONTO"));
            testaPiede.put("DC_ACCONTOV", docMag.getCampoTestata("DC_ACCONTOV"));
            testaPiede.put("DC_SCORPOROIVA", docMag.getCampoTestata("DC_SCORPOROIVA"));
            // The calculator gets the header values, the rows and an empty expense list.
            calcDoc.setTestaPiede(testaPiede);
            calcDoc.setCorpo(corpo);
            calcDoc.setSpese(spese);
            calcDoc.setUsaMonofase(docMag.getCampoTestata("DC_SCORPMONOF").equals("S"));
            // If calcola returns false, totals and VAT lines are left unset but the save below is
            // still attempted.
            if (calcDoc.calcola()) {
                // Totali documento
                Vector<FieldValue> tot = new Vector<>();
                tot.add(new FieldValue("DCTT_TOTMERCE", Types.DOUBLE, calcDoc.getTotMerce(true)));
                tot.add(new FieldValue("DCTT_TOTMERCEV", Types.DOUBLE, calcDoc.getTotMerce(false)));
                tot.add(new FieldValue("DCTT_TOTSPESE", Types.DOUBLE, calcDoc.getTotSpese(true)));
                tot.add(new FieldValue("DCTT_TOTSPESEV", Types.DOUBLE, calcDoc.getTotSpese(false)));
                tot.add(new FieldValue("DCTT_TOTIMP", Types.DOUBLE, calcDoc.getTotImponibile(true)));
                tot.add(new FieldValue("DCTT_TOTIMPV", Types.DOUBLE, calcDoc.getTotImponibile(false)));
                tot.add(new FieldValue("DCTT_TOTIVA", Types.DOUBLE, calcDoc.getTotIva(true)));
                tot.add(new FieldValue("DCTT_TOTIVAV", Types.DOUBLE, calcDoc.getTotIva(false)));
                tot.add(new FieldValue("DCTT_SCONTO", Types.DOUBLE, calcDoc.getTotSconto(true)));
                tot.add(new FieldValue("DCTT_SCONTOV", Types.DOUBLE, calcDoc.getTotSconto(false)));
                tot.add(new FieldValue("DCTT_TOTDOC", Types.DOUBLE, calcDoc.getTotDocumento(true)));
                tot.add(new FieldValue("DCTT_TOTDOCV", Types.DOUBLE, calcDoc.getTotDocumento(false)));
                tot.add(new FieldValue("DCTT_ACCONTI", Types.DOUBLE, calcDoc.getAcconto(true)));
                tot.add(new FieldValue("DCTT_ACCONTIV", Types.DOUBLE, calcDoc.getAcconto(false)));
                tot.add(new FieldValue("DCTT_TOTPAG", Types.DOUBLE, calcDoc.getTotAPagare(true)));
                tot.add(new FieldValue("DCTT_TOTPAGV", Types.DOUBLE, calcDoc.getTotAPagare(false)));
                tot.add(new FieldValue("DCTT_TOTOMAGGI", Types.DOUBLE, calcDoc.getTotOmaggi(true)));
                tot.add(new FieldValue("DCTT_TOTOMAGGIV", Types.DOUBLE, calcDoc.getTotOmaggi(false)));
                tot.add(new FieldValue("DCTT_IVAOMAGGI", Types.DOUBLE, calcDoc.getIvaOmaggi(true)));
                tot.add(new FieldValue("DCTT_IVAOMAGGIV", Types.DOUBLE, calcDoc.getIvaOmaggi(false)));
                docMag.setTotali(tot);

                // Imponibili
                Hashtable impon = calcDoc.getImponibiliImposta();
                Hashtable imponV = calcDoc.getImponibiliImpostaV();
                // One VAT summary line per VAT code; element 0 of each array is the taxable amount
                // and element 1 the tax, in local currency and in the document currency.
                Iterator it = impon.keySet().iterator();
                while (it.hasNext()) {
                    String codIva = (String) it.next();
                    Double riga[] = (Double[]) impon.get(codIva);
                    Double rigaV[] = (Double[]) imponV.get(codIva);
                    Hashtable<String, Object> rigaImp = new Hashtable<>();
                    rigaImp.put("DCIM_CODIVA", codIva);
                    rigaImp.put("DCIM_IMPON", riga[0]);
                    rigaImp.put("DCIM_IVA", riga[1]);
                    rigaImp.put("DCIM_IMPONV", rigaV[0]);
                    rigaImp.put("DCIM_IVAV", rigaV[1]);
                    docMag.rowAddImponibili(rigaImp);
                }
            }
            // A failed save throws, so the counter is not advanced and refresh logs the error.
            if (!docMag.docSave(3)) {
                throw new Exception("Documento non salvato");
            } else {
                // Advancing only after the save keeps the counter in step with the numbers
                // actually written.
                dc.setCounter(dc.getCounter() + 1);
                log("Inserito documento " + docId + "/" + serieDoc + " in data " + UtSingletonObjectProvider.getDateFormatter().format(dtDoc));
            }
        }
        // Row errors are logged only here, and only when they stopped the document from being
        // saved.
        if (errArt.length() > 0) {
            logErr(errArt.toString());
        }
    }

    /**
     * One movement as received in the JSON array, filled by Jackson by field name; dataMov groups
     * records into days, idItem is matched to COD_SMART, idLotto is the optional lot and quantity
     * goes into the row quantities.
     */
    private static class MovMagRecord {

        public Integer idMov;
        public String idLotto;
        public String idItem;
        public Double quantity;
        public String um;
        public String dataMov;
    }

    /**
     * Appends a timestamped message followed by a blank line to the error pane, keeping all
     * earlier text.
     */
    public void logErr(String data) {
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        txtPaneErr.setText(txtPaneErr.getText() + df.format(new java.util.Date()) + " " + data + "\n\n");
    }

    /**
     * Appends a timestamped line to the info pane, keeping all earlier text.
     */
    public void log(String data) {
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        txtPaneInfo.setText(txtPaneInfo.getText() + df.format(new java.util.Date()) + " " + data + "\n");
    }

    @Override
    public String getTitle() {
        String data = DaoString.getNotNullString(getSettings().get("title"));
        if (!data.equals("")) {
            return data;
        } else {
            return "Sincronizzazione SmartTrace";
        }
    }

    @Override
    public Dimension getDimension() {
        // Fixed size reported to the dashboard, whatever the settings.
        return new Dimension(200, 200);
    }

    @Override
    public Icon getIcon() {
        return p_icon;
    }

    @Override
    public int getRefreshInterval() {
        // Uses the "refresh" setting when it is a positive integer and 15 otherwise; a non-numeric
        // value throws NumberFormatException.
        String data = DaoString.getNotNullString(getSettings().get("refresh"));
        if (!data.equals("") && Integer.parseInt(data) > 0) {
            return Integer.parseInt(data);
        } else {
            return 15;
        }
    }

    @Override
    public Gadget getGadget() {
        return null;
    }

    @Override
    public Map<String, String> getSettings() {
        // Settings are not kept here; they are read from and written to the parent pane.
        return p_parent.getSettings();
    }

    @Override
    public void setSettings(Map<String, String> settings) {
        p_parent.setSettings(settings);
    }

    @Override
    public ScheduledExecutorService getScheduler() {
        return p_service;
    }

    @Override
    public void setScheduler(ScheduledExecutorService scheduler) {
        p_service = scheduler;
    }
}
