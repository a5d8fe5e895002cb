/*
 * Dashboard gadget that polls machine output folders, feeds the current job to each machine, and
 * logs each step in a read-only text pane. Each refresh runs on a SwingWorker and opens one
 * connection. With it, the gadget imports each dated result file found under a machine's
 * MC_PATH_RESULT into PLZ_LISTA_DATA, one transaction per file, and passes each imported row to
 * PlzPrUtil.processRigaProduzione. It then writes, for each active production list, the first open
 * detail row to Produzione.txt under MC_PATH_PROD. Settings such as title and refresh interval
 * live on the parent CollapsiblePaneGadgetComponent, so the parent given to the constructor must
 * be non-null before any settings getter runs.
 */
package it.dao.atlantis.personal.plazzotta.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.BaDshBaseGadgetInterface;
import it.dao.atlantis.personal.plazzotta.dash.gadget.dialog.PlzDshMkMonitor;
import it.dao.atlantis.personal.plazzotta.proc.PlzPrUtil;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQueryDML;
import it.dao.data.DatabaseManager;
import it.dao.data.FieldValue;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.sql.Connection;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingWorker;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class PlzDshMonitor extends JPanel implements BaDshBaseGadgetInterface, GadgetComponent {

    /**
     * The owner of this panel holds the settings map and the visible title, and getSettings,
     * setSettings and refresh all reach it through this reference.
     */
    private CollapsiblePaneGadgetComponent p_parent;
    private ScheduledExecutorService p_service;
    private Icon p_icon = new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_view_detail.png"));

    // Variables declaration - do not modify
    private JScrollPane jScrollPane2;
    /**
     * This is the log target: log appends to it, and the user cannot edit it.
     */
    private JTextPane jTextPane1;
    // End of variables declaration

    public PlzDshMonitor(CollapsiblePaneGadgetComponent _parent) {
        initComponents();
        p_parent = _parent;
    }

    private void initComponents() {

        jScrollPane2 = new JScrollPane();
        jTextPane1 = new JTextPane();

        setLayout(new BorderLayout());

        jTextPane1.setEditable(false);
        jScrollPane2.setViewportView(jTextPane1);

        add(jScrollPane2, BorderLayout.CENTER);

    }

    @Override
    public void showCofiguration() {
        // The cast assumes the parent's settings map is a HashMap; any other Map type throws
        // ClassCastException here.
        PlzDshMkMonitor setup = new PlzDshMkMonitor((HashMap<String, String>) getSettings());
        //Aggiungo al desktop pane del framework
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
        // The mask is looked up before the dialog is shown, so that its confirmed flag can be read
        // once setVisible returns.
        DaoMask dm = DaoBeansUtil.getDaoMask(setup);
        //Visualizzo in finestra modale
        setup.setVisible(true);
        //Salvo solo se confermato
        if (dm.isConfirmed()) {
            // The new settings are written through to the parent, and refresh then applies them,
            // such as a new title.
            setSettings(setup.getSettings());
            //Rinfresco
            refresh();
        }
    }

    @Override
    public void refresh() {

        // Inside the anonymous worker, this would mean the SwingWorker, so the gadget itself is
        // captured here and passed to processRigaProduzione.
        final PlzDshMonitor monitor = this;

        // Raw SwingWorker: doInBackground runs off the event thread, and done runs back on it
        // afterwards.
        SwingWorker w = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {

                //Leggo titolo
                //-------------
                String titolo = DaoString.getNotNullString(getSettings().get("titolo")).trim();
                // An empty or blank titolo leaves the parent's current title as it is.
                if (!titolo.equals("")) {
                    p_parent.setTitle(titolo);
                }

                try {

                    //Connessione db
                    //--------------
                    try (Connection conn = DatabaseManager.getConnection()) {

                        //Controlli
                        //---------
                        if (conn == null) {
                            // This throw reaches the outer catch, so a missing connection shows
                            // one error message and skips both the import and the Produzione.txt
                            // export.
                            throw new Exception("Impossibile aprire la connessione per gadget: " + titolo);
                        }

                        //Setup filter
                        //------------
                        String ditta = UtSingletonObjectProvider.getMainframe().getSetupFilter();

                        //Processo file "aaaammgg.txt" in input da macchine
                        //-------------------------------------------------
                        try {
                            //Formatter
                            SimpleDateFormat parser = new SimpleDateFormat("yyyy/MM/dd");
                            // parser reads the date column of result files, e.g. 2024/03/15, and
                            // format builds the rename suffix, e.g. 20240315_101500.
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");

                            //Iterazione su tutte le macchine
                            DaoList lstMacchine = PlzPrUtil.getMacchine(conn, ditta);
                            // An error in a result file rolls back that file's rows and is logged.
                            // Other exceptions jump to the catch after this loop, and the remaining
                            // machines are then skipped until the next refresh.
                            for (int z = 0; z < lstMacchine.size(); z++) {

                                //Recupero dati macchina
                                //----------------------
                                Integer codMacc = DaoNumeric.toInteger(lstMacchine.getValue(z, "MC_CODICE"));
                                String path = DaoString.getNotNullString(lstMacchine.getValue(z, "MC_PATH_RESULT")).trim();

                                //Controllo su cartella
                                //---------------------
                                File folder = new File(path);
                                // A folder that does not exist is skipped without any log entry,
                                // and the loop moves to the next machine.
                                if (folder.exists()) {

                                    //Iterazione su tutti i file della cartella
                                    //-----------------------------------------
                                    for (final File fileEntry : folder.listFiles()) {
                                        // Subfolders are skipped. A name qualifies only if it is
                                        // exactly 20 followed by six digits and .txt, with the
                                        // fifth character 0 or 1, e.g. 20240315.txt. After import
                                        // it becomes something like
                                        // 20240315.txt.20240315_101500.ok, which no longer
                                        // matches, so the file is not read twice.
                                        if (!fileEntry.isDirectory()) {

                                            //Riconosco il file .txt con codice della data
                                            //--------------------------------------------
                                            if (FilenameUtils.getName(fileEntry.getAbsolutePath()).matches("20[0-9]{2}[01][0-9]{1}[0-9]{2}\\.txt")) {
                                                // The rows of one file are stored together, so a bad line leaves none of them.
                                                boolean autoCommit = conn.getAutoCommit();
                                                // Auto-commit is turned off for this file only. The
                                                // previous mode, saved just above, is put back in
                                                // the finally below, so the export step later runs
                                                // with the connection in its original mode.
                                                conn.setAutoCommit(false);
                                                try {

                                                //Log
                                                //---
                                                log("Macchina " + codMacc + ", elaboro file " + FilenameUtils.getName(fileEntry.getAbsolutePath()));

                                                //Recupero esito produzione dal file (ignoro prima riga)
                                                //------------------------------------------------------
                                                String fileContent = FileUtils.readFileToString(fileEntry);
                                                // Splitting on runs of CR and LF handles both
                                                // line-ending styles and drops blank lines between
                                                // rows, and the first element is taken as a header
                                                // and skipped. An empty file yields no data rows, so
                                                // it is committed with nothing inserted and still
                                                // renamed.
                                                String[] linee = fileContent.split("[\\r\\n]+");
                                                int nLinea = 0;
                                                for (String linea : linee) {
                                                    nLinea++;
                                                    if (nLinea > 1) {

                                                        //Lettura linea e inserimento lista produzione
                                                        //--------------------------------------------
                                                        String[] lineaData = linea.split("[\\t]+");
                                                        // Fields are split on runs of tabs and read by
                                                        // position: date, time, article, quantity, job
                                                        // reference, description. A line with fewer than six
                                                        // fields makes the indexing throw, and the
                                                        // file-level catch treats that like any other bad
                                                        // line.
                                                        String dataProd = DaoString.getNotNullString(lineaData[0]).trim();
                                                        String oraProd = DaoString.getNotNullString(lineaData[1]).trim();
                                                        String artProd = DaoString.getNotNullString(lineaData[2]).trim().toUpperCase();
                                                        String qtaProd = DaoString.getNotNullString(lineaData[3]).trim();
                                                        String rifProd = DaoString.getNotNullString(lineaData[4]).trim();
                                                        // The reference must split into exactly two parts:
                                                        // 5-A3 gives list 5 and uid A3, while 5-A3-B or a
                                                        // plain 5 is rejected. A trailing hyphen, as in 5-,
                                                        // also fails, because split drops trailing empty
                                                        // strings.
                                                        String[] rif = rifProd.split("[\\-]");
                                                        if (rif.length != 2) {
                                                            throw new Exception("*** Riferimento commessa/produzione non valido (" + rifProd + ") su file " + fileEntry.getAbsolutePath() + ". File ignorato.");
                                                        }
                                                        String descrProd = DaoString.getNotNullString(lineaData[5]).trim();
                                                        Date dtProd = null;

                                                        //Controllo data
                                                        //--------------
                                                        try {
                                                            dtProd = parser.parse(dataProd);
                                                        } catch (Exception ex) {
                                                            throw new Exception("*** Data produzione non valida (" + rifProd + ") su file " + fileEntry.getAbsolutePath() + ". File ignorato. Data: " + dataProd);
                                                        }

                                                        //Controllo codice lista produzione
                                                        //---------------------------------
                                                        Integer codLista = 0;
                                                        try {
                                                            // The part before the hyphen must parse as an
                                                            // integer, e.g. 5. A value such as 5a, or the empty
                                                            // part produced by -A3, aborts the whole file.
                                                            codLista = Integer.valueOf(rif[0]);
                                                        } catch (Exception ex) {
                                                            throw new Exception("*** Codice lista produzione non valido (" + rifProd + ") su file " + fileEntry.getAbsolutePath() + ". File ignorato. Codice: " + rif[0]);
                                                        }

                                                        //Inserimento esito produzione in anagrafica
                                                        //------------------------------------------
                                                        DaoQueryDML ins = new DaoQueryDML(conn, "PLZ_LISTA_DATA");
                                                        // Each data line becomes one row: the setup filter
                                                        // value, then the list code and uid from the split
                                                        // reference. The article code is stored upper-cased.
                                                        ins.addField(new FieldValue("LID_FILTER", Types.VARCHAR, ditta));
                                                        ins.addField(new FieldValue("LID_CODICE", Types.INTEGER, codLista));
                                                        ins.addField(new FieldValue("LID_UID", Types.VARCHAR, rif[1]));
                                                        ins.addField(new FieldValue("LID_DATA", Types.DATE, dtProd));
                                                        ins.addField(new FieldValue("LID_ORA", Types.VARCHAR, oraProd));
                                                        ins.addField(new FieldValue("LID_CODART", Types.VARCHAR, artProd));
                                                        // The quantity must parse as a Double, otherwise the
                                                        // file is rolled back and left for the next refresh.
                                                        ins.addField(new FieldValue("LID_QTA", Types.DOUBLE, Double.valueOf(qtaProd)));
                                                        // This insert, and any work that
                                                        // processRigaProduzione does on the same connection,
                                                        // stays uncommitted until every line of the file has
                                                        // passed.
                                                        ins.executeInsert();

                                                        //Log
                                                        //---
                                                        log("Produzione di qta " + qtaProd + " per articolo " + artProd + " per lista di produzione " + codLista + ", riferimento: " + descrProd);

                                                        //Processo riga produzione
                                                        //------------------------
                                                        PlzPrUtil.processRigaProduzione(conn, ditta, codLista, rif[1], monitor);

                                                    }
                                                }

                                                // The commit happens only once all lines are in, and
                                                // the rename that follows runs only after a
                                                // successful commit.
                                                conn.commit();

                                                //Rinomino il file aggiungendo in coda .aaaammgg_hhmmss.ok
                                                //--------------------------------------------------------
                                                FileUtils.moveFile(fileEntry, new File(fileEntry.getAbsolutePath() + "." + format.format(new Date()) + ".ok"));
                                                } catch (Exception ex) {
                                                    // The file keeps its original name, so the next
                                                    // refresh reads it again from its first line, while
                                                    // the loop carries on with the remaining files and
                                                    // machines.
                                                    conn.rollback();
                                                    log(ex.getMessage());
                                                } finally {
                                                    // This runs on success and on failure alike,
                                                    // restoring the mode saved before this file.
                                                    conn.setAutoCommit(autoCommit);
                                                }

                                            }

                                        }
                                    }

                                }

                            }

                        } catch (Exception ex) {
                            //Log
                            //---
                            log(ex.getMessage());
                        }

                        //Recupero elenco di tutte le liste aperte
                        DaoList listeAttive = PlzPrUtil.getListeAttive(conn, ditta);
                        // This second phase runs even if the import above failed. For each active
                        // list, only the first open detail row is sent to its machine.
                        if (!listeAttive.isEmpty()) {
                            for (int z = 0; z < listeAttive.size(); z++) {
                                //Codice lista
                                Integer codLista = DaoNumeric.toInteger(listeAttive.getValue(z, "LI_CODICE"));
                                //Recupero articolo dalla riga di produzione
                                DaoList dl = PlzPrUtil.getListaProduzioneDettaglioAperte(conn, ditta, codLista);
                                if (!dl.isEmpty()) {
                                    //Dati riga di produzione
                                    //----------------------
                                    String codArt = DaoString.getNotNullString(dl.getValue(0, "LIC_CODART")).trim();
                                    Double qta = DaoNumeric.toDouble(dl.getValue(0, "LIC_QTA"));
                                    // The list-uid reference is rebuilt in the same form that
                                    // result files are split on; for example, list 5 and uid A3
                                    // give 5-A3.
                                    String uid = "" + codLista + "-" + DaoString.getNotNullString(dl.getValue(0, "LIC_UID"));
                                    String descr = DaoString.getNotNullString(dl.getValue(0, "LIC_DESCR")).trim();
                                    //Dati macchinario
                                    //----------------------
                                    Integer codMacc = DaoNumeric.toInteger(dl.getValue(0, "MC_CODICE"));
                                    String path = DaoString.getNotNullString(dl.getValue(0, "MC_PATH_PROD")).trim();
                                    String content = "";
                                    // A missing Produzione.txt counts as empty content, so the
                                    // comparison below sees a change and logs it.
                                    if (new File(FilenameUtils.concat(path, "Produzione.txt")).exists()) {
                                        content = FileUtils.readFileToString(new File(FilenameUtils.concat(path, "Produzione.txt")));
                                    }
                                    // The line holds article, whole quantity, reference and
                                    // description, separated by tabs. The quantity is truncated,
                                    // not rounded, so article ART1 with 12.7 for list 5 and uid A3
                                    // gives ART1, 12, 5-A3 and the description.
                                    String riga = codArt + "\t" + new Double(qta).intValue() + "\t" + uid + "\t" + descr;
                                    // Logging only on a change keeps the pane from repeating the
                                    // same job on every refresh, although the file is rewritten
                                    // each time regardless.
                                    if (!content.equals(riga)) {
                                        //Log
                                        //---
                                        log("Macchina " + codMacc + ", caricato in produzione articolo " + codArt + " per qta " + new Double(qta).intValue() + ", riferimento " + descr);
                                    }
                                    // The whole file is overwritten with this single line, with no
                                    // trailing newline, so the next refresh can compare the
                                    // content exactly.
                                    FileUtils.writeStringToFile(new File(FilenameUtils.concat(path, "Produzione.txt")), riga);
                                }
                            }
                        }

                    }

                } catch (Exception ex) {
                    // This catch covers the connection check, the active-list export and any
                    // failure in opening or closing the connection. Import errors are caught
                    // earlier and never get here.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                } finally {
                    // This runs after every refresh, whether or not it failed.
                    UtSingletonObjectProvider.removeEnFissi();
                }

                // Nothing reads the worker's result, so null is returned.
                return null;

            }

            // This runs on the event thread after doInBackground ends, and only asks the panel to
            // lay out again.
            @Override
            protected void done() {
                //Rinfresco gadget
                //----------------
                revalidate();
            }
        };
        // execute returns at once and the work continues on a worker thread, so refresh does not
        // block its caller.
        w.execute();

    }

    //Log
    public void log(String data) {
        // A new formatter is made on each call and gives timestamps like 15/03/2024 10:15:00. The
        // whole text is read and written back with the new entry and a blank line appended, and
        // nothing here clears it, so the log grows for the life of the panel.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        //Scrivo log
        //----------
        jTextPane1.setText(jTextPane1.getText() + df.format(new Date()) + " " + data + "\n\n");
    }

    @Override
    public String getTitle() {
        // An empty or missing title setting falls back to the fixed default below.
        String data = DaoString.getNotNullString(getSettings().get("title"));
        if (!data.equals("")) {
            return data;
        } else {
            return "Monitor produzione";
        }
    }

    @Override
    public Dimension getDimension() {
        // The size is fixed at 200 by 200 and does not depend on any setting.
        return new Dimension(200, 200);
    }

    @Override
    public Icon getIcon() {
        return p_icon;
    }

    @Override
    public int getRefreshInterval() {
        String data = DaoString.getNotNullString(getSettings().get("refresh"));
        // A positive value is used as given, so 30 gives 30, while an empty, zero or negative
        // value gives 15. Text that is not an integer makes parseInt throw, since nothing catches
        // it here.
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
        // No settings are kept in this class: both accessors delegate to the parent, so they share
        // its map.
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
        // The scheduler is only stored here so that getScheduler can hand it back.
        this.p_service = scheduler;
    }
}
