/*
 * Reconciles stock quantities for a remote shop as a dashboard gadget. refresh starts a background
 * worker that reads the gadget settings from the parent pane and loads external article codes and
 * warehouse stock from the database. It then downloads a semicolon-separated file from the
 * configured URL and matches its rows to those codes. For each match it adds the supplier
 * quantity, once it reaches a threshold, to the warehouse stock. The results are posted as JSON in
 * blocks through VmPrPsHttpClient, or only written to the log in simulation mode. Progress goes to
 * the upper text pane and errors to the yellow lower pane; the clear button empties both.
 */
package it.dao.atlantis.personal.softairgames.dash.gadget;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.BaDshBaseGadgetInterface;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.personal.softairgames.dash.gadget.dialog.SagDshMkSyncroGiac;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vmart.proc.VmPrPsHttpClient;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.util.DaoArray;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.net.DaoHttpClient;

import java.awt.Dimension;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingWorker;

import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvListReader;
import org.supercsv.io.ICsvListReader;
import org.supercsv.prefs.CsvPreference;

public class SagDshSyncroGiac extends javax.swing.JPanel implements BaDshBaseGadgetInterface, GadgetComponent {
    /**
     * Holds this gadget's settings map and title; getSettings, setSettings and the title update in
     * refresh all go through it, so it must be set before any of them run.
     */
    private CollapsiblePaneGadgetComponent p_parent;
    /**
     * Only stored and returned through setScheduler and getScheduler; no code here schedules work
     * on it.
     */
    private ScheduledExecutorService p_service;
    /**
     * Loaded from the classpath when the panel is built; getResource returns null for a missing
     * resource, and ImageIcon then fails during construction.
     */
    private Icon p_icon = new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_view_detail.png"));
    /**
     * Supplier quantities below this value count as zero in the merge, so a file quantity of 2
     * adds nothing while 3 or more is added in full.
     */
    private final static BigDecimal SOGLIA_MINIMA_JOLLY = new BigDecimal(3);
    
    /**
     * One entry per external code, holding the internal article code and its warehouse balance
     * from the database query.
     */
    private class Giacenze {
        public String codArt;
        public BigDecimal qta;
    }
    
    /**
     * Jackson serializes this item of the outgoing JSON array through its public getters, giving
     * properties named c, q and ref.
     */
    private static class GiacenzePrestashop {
        private String c;
        private double q;
        private int ref;

        /**
         * The code is passed to setCodAndRef, so a suffix made of '~' and hex digits is stripped
         * from c and moved into ref.
         */
        public GiacenzePrestashop(String c, double q) {
            this.c = c;
            this.q = q;
            setCodAndRef(c);
        }

        /**
         * Get the value of c
         *
         * @return the value of c
         */
        public String getC() {
            return c;
        }

        /**
         * Set the value of c
         *
         * @param c new value of c
         */
        public void setC(String c) {
            this.c = c;
            // Re-splits the new code, so setting a value with a '~' suffix changes ref as well.
            setCodAndRef(c);
        }

        /**
         * Get the value of ref
         *
         * @return the value of ref
         */
        public int getRef() {
            return ref;
        }

        /**
         * Set the value of ref
         *
         * @param ref new value of ref
         */
        public void setRef(int ref) {
            this.ref = ref;
        }

        /**
         * Get the value of q
         *
         * @return the value of q
         */
        public double getQ() {
            return q;
        }

        /**
         * Set the value of q
         *
         * @param q new value of q
         */
        public void setQ(double q) {
            this.q = q;
        }
        
        /**
         * When the code ends in '~' and hex digits, ref gets their value and c keeps only the text
         * before the first '~'. For example, "ABC~1F" gives c "ABC" and ref 31. Without such a
         * suffix, c stays as given and ref keeps its previous value, which is 0 for a new object.
         */
        private void setCodAndRef(String c) {
            // separa il codice dal riferimento esadecimale dopo '~'
		if (c.matches("(?s).*\\~([0123456789ABCDEFabcdef]+)*$")){
			// codice articolo reale
			Pattern p = Pattern.compile("(?s)\\~([0123456789ABCDEFabcdef]+)*$");
			  Matcher m = p.matcher(c);
			  if (m.find()){
				  String refVal = m.group(1);
				  this.ref = Integer.parseInt(refVal, 16);
                                  int pos = c.indexOf("~");
                                  this.c = c.substring(0,pos);
			  }
		} 
        }
        
    }
    
    /**
     * Creates new form SagDshSyncroGiac
     */
    public SagDshSyncroGiac(CollapsiblePaneGadgetComponent parent) {
        initComponents();
        p_parent = parent;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel2 = new javax.swing.JPanel();
        cmdClear = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        txtPaneInfo = new javax.swing.JTextPane();
        jScrollPane2 = new javax.swing.JScrollPane();
        txtPaneErr = new javax.swing.JTextPane();

        setLayout(new java.awt.BorderLayout());

        cmdClear.setText("Cancella Log");
        cmdClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdClearActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(cmdClear)
                .addGap(0, 293, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(cmdClear)
                .addGap(0, 0, 0))
        );

        add(jPanel2, java.awt.BorderLayout.PAGE_START);

        // Two equal-height rows: the info pane goes on top and the error pane below.
        jPanel3.setLayout(new java.awt.GridLayout(2, 0));

        txtPaneInfo.setEditable(false);
        jScrollPane3.setViewportView(txtPaneInfo);

        jPanel3.add(jScrollPane3);

        txtPaneErr.setEditable(false);
        // The yellow background marks the pane that receives logErr output.
        txtPaneErr.setBackground(new java.awt.Color(255, 255, 102));
        jScrollPane2.setViewportView(txtPaneErr);

        jPanel3.add(jScrollPane2);

        add(jPanel3, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Discards both logs; the next refresh writes to empty panes.
     */
    private void cmdClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdClearActionPerformed
        txtPaneErr.setText("");
        txtPaneInfo.setText("");
    }//GEN-LAST:event_cmdClearActionPerformed

    @Override
    public void showCofiguration() {
        // The dialog edits a copy-free view of the current settings; the cast requires the
        // parent's map to be a HashMap.
        SagDshMkSyncroGiac setup = new SagDshMkSyncroGiac((HashMap)getSettings());
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
        DaoMask dm = DaoBeansUtil.getDaoMask(setup);
        setup.setVisible(true);
        // Settings are replaced and a refresh started only when the mask reports confirmation
        // after setVisible returns; otherwise nothing changes.
        if (dm.isConfirmed()) {
            setSettings(setup.getSettings());
            refresh();
        }
    }

    @Override
    public void refresh() {
        // Captured so that done can revalidate this panel from the anonymous worker.
        final SagDshSyncroGiac monitor = this;
        SwingWorker w = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                // The "titolo" setting replaces the parent title only when it is non-blank.
                String titolo = DaoString.getNotNullString(getSettings().get("titolo")).trim();
                if (!titolo.equals("")) {
                    p_parent.setTitle(titolo);
                }
                // The connection is closed by try-with-resources; a null connection turns into an
                // exception that the outer catch shows as a message.
                try (Connection conn = DatabaseManager.getConnection()) {
                    if (conn == null) {
                        throw new Exception("Impossibile aprire la connessione per gadget: " + titolo);
                    }
                    String url = DaoString.getNotNullString(getSettings().get("url"));
                    String codDep = DaoString.getNotNullString(getSettings().get("cod_dep")).trim();
                    String codSoggetto = DaoString.getNotNullString(getSettings().get("cod_sogg")).trim();
                    String articolo = DaoString.getNotNullString(getSettings().get("articolo")).trim();
                    String articolo2 = DaoString.getNotNullString(getSettings().get("articolo2")).trim();
                    String articolo3 = DaoString.getNotNullString(getSettings().get("articolo3")).trim();
                    String articolo4 = DaoString.getNotNullString(getSettings().get("articolo4")).trim();
                    String azienda = DaoString.getNotNullString(getSettings().get("azienda")).trim();
                    // Both flags are true only when the setting is exactly "S"; any other value,
                    // or none, means false.
                    boolean attivo = DaoString.getNotNullString(getSettings().get("attivo")).equals("S");
                    boolean simulazione = DaoString.getNotNullString(getSettings().get("simulazione")).equals("S");
                    
                    String ditta = UtSingletonObjectProvider.getMainframe().getSetupFilter();
                    // The gadget runs only for the company currently selected in the main frame.
                    // With azienda "01" and filter "02" it does nothing and logs nothing.
                    if (!azienda.equals(ditta))
                        attivo = false;
                    if (attivo) {
                        try {
                            // Missing URL, subject or warehouse settings raise exceptions that the
                            // inner catch writes to the error pane with an "ERRORE:" prefix.
                            if (url.length() == 0)
                                throw new Exception ("Url servizio non definito");
                            if (codSoggetto.length() == 0)
                                throw new Exception ("Soggetto non definito");
                            if (codDep.length() == 0)
                                throw new Exception ("Deposito non definito");
                            
                            // carica codici esterni e giacenze di deposito
                            DaoQuery dq = new DaoQuery(conn, 
                                "SELECT E.AS_CODART, " +
                                "       E.AS_CODARTEST, " +
                                "       COALESCE(S.AS_ESISTATT,0) AS_ESISTATT " +
                                "FROM ART_CODEST E " +
                                "  LEFT JOIN ART_SALDI S " +
                                "         ON E.AS_FILTER = S.AS_FILTER " +
                                "        AND E.AS_CODART = S.AS_CODART " +
                                "        AND S.AS_CODDEP IN (?,'') " +
                                "WHERE E.AS_FILTER = ? " +
                                "AND   E.AS_CODSOGG = ? " +
                                "AND   E.AS_CODART <> ''");
                            // Parameters follow the placeholder order: warehouse in the join, then
                            // company and subject in the WHERE clause. The join also accepts
                            // balances stored under a blank warehouse, and an article without a
                            // balance gets 0 through COALESCE.
                            dq.addParameter(1, codDep);
                            dq.addParameter(2, ditta);
                            dq.addParameter(3, codSoggetto);
                            DaoList dl = dq.getDaoList();
                            HashMap<String, Giacenze> mappaArt = new HashMap<>();
                            Giacenze g;
                            // Map keys are the trimmed, upper-cased external codes. When a code
                            // appears in more than one row, as when both a warehouse and a
                            // blank-warehouse balance exist, only the first row returned is kept.
                            for (int z = 0; z < dl.size(); z++) {
                                if (!mappaArt.containsKey(DaoString.getNotNullString(dl.getValue(z, 1)).trim().toUpperCase())) {
                                    g = new Giacenze();
                                    g.codArt = DaoString.getNotNullString(dl.getValue(z, 0)).trim();
                                    g.qta = DaoNumeric.toBigDecimal(dl.getValue(z, 2));
                                    mappaArt.put(DaoString.getNotNullString(dl.getValue(z, 1)).trim().toUpperCase(), g);
                                }
                            }
                            
                            // The remote file is first copied to the main frame's temp file,
                            // overwriting any earlier copy. A failed download throws to the inner
                            // catch before any parsing starts.
                            File tmpFile = UtSingletonObjectProvider.getMainframe().getTempFile();
                            try (InputStream inFile = new URL(url).openStream()) {
                                Files.copy(inFile, tmpFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                            }
                            ICsvListReader listReader = null;
                            int nLine = 0;
                            int nRiga = 0;
                            StringBuilder sbErr = new StringBuilder();
                            DaoList result = new DaoList();
                            result.setColumnName(new String[] { "COD", "QTA", "COD_FORN", "QTA_FORN", "QTA_DEP" });
                            try {
                                // schema colonne
                                final CellProcessor[] processors = new CellProcessor[12];
                                // Cells are quoted with '"' and separated with ';'.
                                final CsvPreference prefs = new CsvPreference.Builder("\"".charAt(0), ";".charAt(0), "\\r\\n").build();
                                listReader = new CsvListReader(new FileReader(tmpFile), prefs);
                                // The first line is read as the header and skipped.
                                listReader.getHeader(true);
                                List<Object> row;
                                String codArtCsv = "", codArtEvo = "";
                                BigDecimal qtaCsv = BigDecimal.ZERO;
                                while ((row = listReader.read(processors)) != null) {
                                    // Kept outside the loop so the cell-processing error message
                                    // can report the row being read.
                                    nRiga = listReader.getRowNumber();
                                    // Column 0 is the supplier code and column 4 its quantity. The
                                    // lookup uses the code as read, while map keys are trimmed and
                                    // upper-cased, so only codes already in that form match.
                                    codArtCsv = DaoString.getNotNullString((String)row.get(0));
                                    // A blank or non-numeric quantity makes BigDecimal throw. The
                                    // generic catch below then stops reading, but rows already
                                    // collected are still processed afterwards.
                                    qtaCsv = new BigDecimal(DaoString.getNotNullString(row.get(4)));
                                    if (mappaArt.containsKey(codArtCsv)) {
                                        g = mappaArt.get(codArtCsv);
                                        // Negative supplier quantities are clamped to zero before
                                        // use.
                                        if (qtaCsv.compareTo(BigDecimal.ZERO) <= 0)
                                            qtaCsv = BigDecimal.ZERO;
                                        // elaborazione giacenza jolly
                                        BigDecimal giacSito = BigDecimal.ZERO;
                                        // A positive warehouse balance gets the valid supplier
                                        // quantity added, otherwise the supplier quantity stands
                                        // alone. For example, warehouse 4 and file 5 give 9,
                                        // warehouse 4 and file 2 give 4, and warehouse -1 and file
                                        // 5 give 5.
                                        BigDecimal qtaJollyValida = qtaCsv.compareTo(SOGLIA_MINIMA_JOLLY) >= 0 ? qtaCsv : BigDecimal.ZERO;
                                        if (g.qta.compareTo(BigDecimal.ZERO) > 0)
                                            giacSito = g.qta.add(qtaJollyValida);
                                        else
                                            giacSito = qtaJollyValida;
                                        // COD is the internal code and QTA the merged quantity;
                                        // COD_FORN, QTA_FORN and QTA_DEP keep the inputs for the
                                        // simulation listing.
                                        HashMap<String, Object> rowResult = new HashMap<>();
                                        rowResult.put("COD", g.codArt);
                                        rowResult.put("QTA", giacSito);
                                        rowResult.put("COD_FORN", codArtCsv);
                                        rowResult.put("QTA_FORN", qtaCsv);
                                        rowResult.put("QTA_DEP", g.qta);
                                        result.rowAdd(rowResult);
                                    }
                                    else if (simulazione)
                                        sbErr.append("Articolo non riconosciuto: ")
                                             .append(codArtCsv)
                                             .append(System.lineSeparator());
                                }
                            }
                            catch (org.supercsv.exception.SuperCsvCellProcessorException ex)  {
                                // Parsing errors are shown as main-frame messages rather than
                                // logged, and execution continues with whatever rows were
                                // gathered.
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Riga " + nRiga + ". " + ex.getMessage(), 2, false, true);
                            }
                            catch (java.io.FileNotFoundException ex)  {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. File non trovato. " + ex.getMessage(), 2, false, true);
                            }
                            catch (java.io.IOException ex)  {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante la lettura del file. " + ex.getMessage(), 2, false, true);
                            } 
                            catch (Exception ex) {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                            }
                            finally {
                                // Closing the list reader also closes the FileReader it wraps.
                                if (listReader != null) {
                                    try {
                                        listReader.close();

                                    }
                                    catch (IOException ex) {
                                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                                    }
                                }
                            }
                            if (sbErr.length() > 0)
                                logErr(sbErr.toString());
                            
                            // Counts the non-blank single-article settings. When any are set, only
                            // those internal codes are sent or listed.
                            int nrArticoli = articolo.length() > 0 ? 1 : 0;
                            nrArticoli += articolo2.length() > 0 ? 1 : 0;
                            nrArticoli += articolo3.length() > 0 ? 1 : 0;
                            nrArticoli += articolo4.length() > 0 ? 1 : 0;
                            
                            
                            StringBuilder sb;
                            // Reports the number of filtered articles when filters are set,
                            // otherwise the number of matched rows.
                            log("Nr. articoli " + (nrArticoli > 0 ? nrArticoli : result.size()));
                            // The whole send or simulation step depends on the global field
                            // FS2_PS_ATTIVA being "S". The fields object is released in the outer
                            // finally.
                            if (UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_ATTIVA").equals("S")) {
                                String[] arrSingoli = new String[] { articolo, articolo2, articolo3, articolo4 };
                                // chiama API Prestashop
                                if (!simulazione) {
                                    // ordina dataset
                                    result.sort("COD", true);
                                    // The rows are sorted by COD and split into blocks; each block
                                    // becomes one request with its own client.
                                    DaoList[] dlChunck = result.getSublists(100);
                                    VmPrPsHttpClient http;
                                    for (int z = 0; z < dlChunck.length; z++) {
                                        // invio giacenze a blocchi
                                        http = new VmPrPsHttpClient();
                                        // Every request carries cmd=setqta_multi in the query
                                        // string and the block's data as a POST field.
                                        http.addParameter(DaoHttpClient.ParType.GET, "cmd", "setqta_multi");
                                        
                                        ArrayList<GiacenzePrestashop> array = new ArrayList<>();
                                        for (int kk = 0; kk < dlChunck[z].size(); kk++) {
                                            // The trimmed code is compared with the trimmed
                                            // single-article settings, and rows outside the filter
                                            // are skipped.
                                            String curArt = ((String)dlChunck[z].getValue(kk,"COD")).trim();
                                            if (nrArticoli > 0 &&
                                                DaoArray.findInArray(arrSingoli, curArt) == -1)
                                             continue;
                                            // Built from the untrimmed COD, so a '~' hex suffix on
                                            // the internal code becomes the ref property.
                                            GiacenzePrestashop gps = new GiacenzePrestashop((String)dlChunck[z].getValue(kk,"COD"), DaoNumeric.toDouble(dlChunck[z].getValue(kk,"QTA")).doubleValue());
                                            array.add(gps);
                                        }
                                        // A block left empty after filtering sends no request.
                                        if (array.size() > 0) {
                                            ObjectMapper objectMapper = new ObjectMapper();
                                            // The data is a JSON array of objects with properties
                                            // c, q and ref, one per article of the block.
                                            String json = objectMapper.writeValueAsString(array);
                                            http.addParameter(DaoHttpClient.ParType.POST, "data", json);
                                            try {
                                                // When GetField("FS2_PS_NOCRIPTA", "S") returns "S",
                                                // the plain execute is used, otherwise
                                                // executeCrypted.
                                                if (UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_NOCRIPTA", "S").equals("S"))
                                                    http.execute();
                                                else
                                                    http.executeCrypted();
                                                // verifica esito chiamata verso Prestashop
                                                if (http.getResponseCode() > 302)
                                                    throw new Exception("Riposta da sito: " + http.getResponseCode());
                                            }
                                            catch (Exception ex) {
                                                // errore chiamata
                                                logErr(ex.getMessage());
                                            }
                                        }
                                    }
                                }
                                else {
                                    // The simulation lists each selected article with its
                                    // description, supplier code and quantities and the resulting
                                    // quantity, and sends nothing.
                                    sb = new StringBuilder();
                                    sb.append("*** MODALITA' SIMULAZIONE ***").append(System.lineSeparator());
                                    for (int kk = 0; kk < result.size(); kk++) {
                                        String curArt = (String)result.getValue(kk,"COD");
                                        if (nrArticoli > 0 &&
                                            DaoArray.findInArray(arrSingoli, curArt) == -1)
                                         continue;
                                        // One article entity is created per listed row, only to
                                        // read its AR_DESCR description.
                                        MaEnArticolo enArticolo = new MaEnArticolo((String)result.getValue(kk,"COD"));
                                        sb.append((String)result.getValue(kk,"COD")).append(" - ")
                                          .append(enArticolo.GetFieldString("AR_DESCR"))
                                          .append(" (cod.forn. ")
                                          .append(result.getValue(kk,"COD_FORN"))
                                          .append(" - qta forn. ").append(DaoNumeric.toDouble(result.getValue(kk,"QTA_FORN")))
                                          .append(" - qta dep. ").append(DaoNumeric.toDouble(result.getValue(kk,"QTA_DEP")))
                                          .append(") -> ")
                                          .append(DaoNumeric.toDouble(result.getValue(kk,"QTA")))
                                          .append(";")
                                          .append(System.lineSeparator());
                                    }
                                    // The whole listing is written as a single log entry.
                                    log(sb.toString());
                                }
                            }
                            else 
                                log("Sincronizzazione Prestashop non attiva");
                        }
                        catch (Exception ex) {
                            // Any failure inside the active branch, including download and send
                            // errors, ends the run and is written to the error pane.
                            logErr("ERRORE: " + ex.getMessage());
                        }
                    }
                }
                catch (Exception ex) {
                    // Connection failures and other errors outside the active branch are shown as
                    // main-frame messages instead.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                }
                finally {
                    // Runs after the connection block whatever the outcome, so the fields object
                    // read during this run is released every time.
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }

            @Override
            protected void done() {
                // done runs on the event dispatch thread after doInBackground returns or throws.
                monitor.revalidate();
            }
        };
        // Returns at once; the work runs on a SwingWorker thread.
        w.execute();
    }
    
    /**
     * Appends a line with the current time in dd/MM/yyyy HH:mm:ss format by rewriting the pane's
     * full text. A new formatter is created on each call.
     */
    public void logErr(String data) {
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        txtPaneErr.setText(txtPaneErr.getText() + df.format(new Date()) + " " + data + System.lineSeparator());
    }
    
    /**
     * Same format as logErr, but writes to the info pane.
     */
    public void log(String data) {
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        txtPaneInfo.setText(txtPaneInfo.getText() + df.format(new Date()) + " " + data + System.lineSeparator());
    }
    
    @Override
    public String getTitle() {
        // Reads the "title" setting and falls back to the fixed caption when it is empty or
        // missing.
        String data = DaoString.getNotNullString(getSettings().get("title"));
        if (!data.equals("")) {
            return data;
        }
        return "Sincronizzazione Giacenze Jolly";
    }

    @Override
    public Dimension getDimension() {
        // The preferred gadget size is fixed at 200 by 200.
        return new Dimension(200, 200);
    }

    @Override
    public Icon getIcon() {
        return p_icon;
    }

    @Override
    public int getRefreshInterval() {
        // The "refresh" setting is used when it parses to a positive integer. "30" gives 30, while
        // "0" or a missing value gives 15, and non-numeric text makes parseInt throw.
        String data = DaoString.getNotNullString(getSettings().get("refresh"));
        if (!data.equals("") && Integer.parseInt(data) > 0) {
            return Integer.parseInt(data);
        }
        return 15;
    }

    @Override
    public Gadget getGadget() {
        // No Gadget object is supplied; callers receive null.
        return null;
    }

    @Override
    public Map<String, String> getSettings() {
        // No local copy is kept, so reads always reflect the parent's current map.
        return p_parent.getSettings();
    }

    @Override
    public void setSettings(Map<String, String> settings) {
        // The new map is handed straight to the parent, which keeps it.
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
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cmdClear;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    /**
     * Receives logErr output and is emptied by the clear button.
     */
    private javax.swing.JTextPane txtPaneErr;
    /**
     * Receives log output and is emptied by the clear button.
     */
    private javax.swing.JTextPane txtPaneInfo;
    // End of variables declaration//GEN-END:variables
}
