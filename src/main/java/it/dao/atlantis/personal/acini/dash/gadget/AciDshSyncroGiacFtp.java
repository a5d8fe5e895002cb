/*
 * Dashboard gadget that, on each refresh, exports per-article stock quantities from the database
 * to a semicolon-separated articoli.csv file in a configured folder, and logs the result in two
 * on-screen panes. All configuration lives in the parent pane's settings map. refresh reads that
 * map, and the configuration dialog rewrites it and then starts a new refresh when confirmed.
 * refresh runs the query and the file writing on a SwingWorker thread, using either one
 * company/deposit query or a multi-pair query built from a JSON list. Progress messages go to the
 * info pane and failures to the yellow error pane; the button clears both panes, and nothing else
 * in this class does.
 */
package it.dao.atlantis.personal.acini.dash.gadget;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.BaDshBaseGadgetInterface;
import it.dao.atlantis.personal.acini.dash.gadget.dialog.AciDshMkSyncroGiacFtp;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoJSonUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Dimension;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingWorker;

import org.apache.commons.io.FilenameUtils;
import org.supercsv.cellprocessor.CellProcessorAdaptor;
import org.supercsv.cellprocessor.ParseInt;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvMapWriter;
import org.supercsv.io.ICsvMapWriter;
import org.supercsv.prefs.CsvPreference;
import org.supercsv.util.CsvContext;

public class AciDshSyncroGiacFtp extends javax.swing.JPanel implements  BaDshBaseGadgetInterface, GadgetComponent {

    /**
     * Collapsible pane that hosts this gadget; it owns the settings map and the displayed title,
     * so the gadget keeps no copy of its own.
     */
    private CollapsiblePaneGadgetComponent p_parent;
    /**
     * Executor handed in through setScheduler and returned by getScheduler; this class only stores
     * it.
     */
    private ScheduledExecutorService p_service;
    /**
     * Loaded from the classpath when the gadget is constructed, so a missing resource fails
     * construction rather than a later getIcon call.
     */
    private Icon p_icon   = new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_view_detail.png"));
    
    /**
     * Components are built before the parent is stored, so nothing in initComponents may read
     * settings.
     */
    public AciDshSyncroGiacFtp(CollapsiblePaneGadgetComponent parent) {
        initComponents();
        p_parent = parent;
    }

    /**
     * Simple holder pairing an article code with a quantity.
     */
    private class Giacenze {
        public String codArt;
        public BigDecimal qta;
    }
    
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // The layout is a button bar on top and a two-row area below, with the info log in the
        // upper row and the error log in the lower row.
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
            @Override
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

        // A grid with two rows and zero columns lets Swing compute the column count, so the two
        // log panes stack vertically with equal height.
        jPanel3.setLayout(new java.awt.GridLayout(2, 0));

        txtPaneInfo.setEditable(false);
        jScrollPane3.setViewportView(txtPaneInfo);

        jPanel3.add(jScrollPane3);

        txtPaneErr.setEditable(false);
        // The yellow background is the only visual difference between the error log and the info
        // log.
        txtPaneErr.setBackground(new java.awt.Color(255, 255, 102));
        jScrollPane2.setViewportView(txtPaneErr);

        jPanel3.add(jScrollPane2);

        add(jPanel3, java.awt.BorderLayout.CENTER);
    }

    /**
     * Wipes both logs; since log and logErr append to the current text, this is the only way to
     * shrink them.
     */
    private void cmdClearActionPerformed(java.awt.event.ActionEvent evt) {
        txtPaneErr.setText("");
        txtPaneInfo.setText("");
    }

    
    @Override
    public void showCofiguration() {
        // The current settings are cast to HashMap for the dialog, so the parent's map must
        // actually be a HashMap or this throws ClassCastException.
        final AciDshMkSyncroGiacFtp setup = new AciDshMkSyncroGiacFtp( (HashMap) this.getSettings() );            
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
        DaoMask dm = DaoBeansUtil.getDaoMask( setup );    
        setup.setVisible(true);
        // Confirmation is read as soon as setVisible returns. Only a confirmed dialog replaces the
        // stored settings and reruns the export at once, instead of waiting for the next scheduled
        // refresh.
        if( dm.isConfirmed() ) {
            this.setSettings( setup.getSettings() );
            this.refresh();
        }
    }    
    
    @Override
    public void refresh() {
        final AciDshSyncroGiacFtp monitor = this;
        // The database work and file writing run in doInBackground, off the event thread; done
        // then revalidates the panel once the export ends.
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                // Non-blank "titolo" overrides the pane title; blank leaves the current title in
                // place.
                String titolo = DaoString.getNotNullString( monitor.getSettings().get("titolo")).trim();
                if( !titolo.equals("")) {                
                    monitor.p_parent.setTitle(titolo);
                }

                try( Connection conn = DatabaseManager.getConnection() ) {
                    // The company code from the main frame's setup filter is used as AS_FILTER
                    // only in single-deposit mode.
                    String ditta = UtSingletonObjectProvider.getMainframe().getSetupFilter();
                    if( conn == null ) {
                        throw new Exception("Impossibile aprire la connessione per gadget: " + titolo);    
                    }

                    // Flags are on only for exactly "S"; "s", "Y" or a missing key all read as
                    // off.
                    boolean attivo = DaoString.getNotNullString( monitor.getSettings().get("attivo")).equals("S");
                    boolean minuscolo = DaoString.getNotNullString( monitor.getSettings().get("minuscolo")).equals("S");
                    String codSoggetto = DaoString.getNotNullString( monitor.getSettings().get("cod_soggetto")).trim();
                    String codDeposito = DaoString.getNotNullString( monitor.getSettings().get("cod_deposito")).trim();
                    String folder = DaoString.getNotNullString( monitor.getSettings().get("folder")).trim();
                    
                    boolean multi = false;
                    List<DittaDeposito> ditteDepositi = null;
                    // Any non-blank conf_multi switches to multi mode, where cod_deposito is
                    // ignored and each company/deposit pair comes from a JSON array such as
                    // [{"ditta":"A","deposito":"B"}].
                    String confMulti = DaoString.getNotNullString(monitor.getSettings().get("conf_multi")).trim();
                    if( confMulti.length() > 0 ) {
                        multi = true;
                        ObjectMapper mapper = new ObjectMapper();
                        ditteDepositi = DaoJSonUtil.jsonStringToObjectArray(confMulti, DittaDeposito.class);
                    }
                    
                    // When the gadget is inactive, the connection is still opened and closed, but
                    // no query runs and no file is written.
                    if( attivo ) {
                        try {
                            // A subject code is required in both modes, because every query
                            // filters ART_CODEST on it.
                            if( codSoggetto.length() == 0 ) {
                                throw new Exception("Soggetto non impostato");
                            }
                            
                            DaoList dtData = null;
                            if( !multi ) {
                                if( codDeposito.length() == 0 ) {
                                    throw new Exception("Deposito non impostato");
                                }                                

                                // Articles are matched by external code for the current company
                                // and subject. Balances are joined for the chosen deposit or for a
                                // blank deposit, and an article with no balance row still appears
                                // with quantity 0 through COALESCE.
                                String sql = "" +
                                    "SELECT        " +
                                    "E.AS_CODARTEST COD,        " +
                                    "COALESCE(S.AS_ESISTATT,0) ESIST " +
                                    "FROM ART_CODEST E   " +
                                    "LEFT JOIN ART_SALDI S          " +
                                    "ON E.AS_FILTER = S.AS_FILTER         " +
                                    "AND E.AS_CODART = S.AS_CODART " +
                                    "AND S.AS_CODDEP IN (?,'') " +
                                    "WHERE E.AS_FILTER = ? " +
                                    "AND   E.AS_CODSOGG = ? " +
                                    "AND   COALESCE(E.AS_CODARTEST,'') <> '' ";
                                DaoQuery dq = new DaoQuery(conn, sql);
                                dq.addParameter(1, codDeposito);
                                dq.addParameter(2, ditta);
                                dq.addParameter(3, codSoggetto);
                                dtData = dq.getDaoList();
                                
                            } else {
                                // Builds one parenthesised company/deposit condition per pair,
                                // each followed by " OR ". rTrim then strips the trailing
                                // separator, so two pairs give "(…) OR (…)".
                                String where = "";
                                for( DittaDeposito dittaDepo : ditteDepositi ) {
                                    where += " (E.AS_FILTER = ? AND COALESCE(S.AS_CODDEP,'') IN (?,'')) OR ";
                                }
                                
                                where = DaoString.rTrim(where, " OR ");
                                
                                // Quantities are summed per external code across every matching
                                // company/deposit pair, so the same code stocked in two companies
                                // yields a single row with the combined total.
                                String sql = "" +
                                    "SELECT E.AS_CODARTEST COD,        " +
                                    "SUM(COALESCE(S.AS_ESISTATT,0)) ESIST " +
                                    "FROM ART_CODEST E   " +
                                    "LEFT JOIN ART_SALDI S          " +
                                    "ON E.AS_FILTER = S.AS_FILTER         " +
                                    "AND E.AS_CODART = S.AS_CODART " +
                                    "WHERE 1 = 1 " +
                                    "AND   COALESCE(E.AS_CODARTEST,'') <> '' " +
                                    "AND   E.AS_CODSOGG = ? " +
                                    "AND ( " + where + ") " +
                                    "GROUP BY E.AS_CODARTEST ";
                                DaoQuery dq = new DaoQuery(conn, sql);
                                dq.addParameter(1, codSoggetto);
                                // ditta/deposito pairs are bound after the subject parameter
                                int param = 2;
                                for( DittaDeposito dittaDepo : ditteDepositi ) {
                                    dq.addParameter(param++, String.valueOf(dittaDepo.getDitta()));
                                    dq.addParameter(param++, String.valueOf(dittaDepo.getDeposito()));
                                }
                                dtData = dq.getDaoList();
                            }

                            
                            ICsvMapWriter mapWriter = null;
                            try {
                                // FileWriter truncates any existing articoli.csv, so each run
                                // replaces the previous export rather than appending to it.
                                File file = new File(FilenameUtils.concat(folder, "articoli.csv"));

                                // Semicolon is the delimiter and CRLF ends each line; the quote
                                // character is the NUL char.
                                CsvPreference csvPrefs = new CsvPreference.Builder('\0', ';', "\r\n").build();
                                mapWriter = new CsvMapWriter(new FileWriter(file), csvPrefs);

                                // Processors line up with the header by position: the first trims
                                // the article code and the second handles the integer quantity.
                                final CellProcessor[] processors = new CellProcessor[] {
                                    new StringCellProcesor(), new ParseInt()
                                };

                                final String[] header = new String[] { "articolo", "qta" };
                                mapWriter.writeHeader(header);

                                for( int z = 0; z < dtData.size(); z++ ) {
                                    String codArt = DaoString.getNotNullString( dtData.getValue(z, "COD")); 
                                    // intValue drops the fractional part, so an existence of 12.7
                                    // is written as 12.
                                    Integer qta = DaoNumeric.toDouble( dtData.getValue(z, "ESIST") ).intValue();
                                    
                                    final Map<String, Object> row = new HashMap<String, Object>();
                                    // With minuscolo on, code "ABC1" and existence 12.7 produce
                                    // the line "abc1;12".
                                    row.put("articolo", minuscolo ? codArt.toLowerCase() : codArt );
                                    row.put("qta", qta );

                                    mapWriter.write(row, header, processors);
                                }

                                // The count is the number of query rows, which equals the number
                                // of data lines written after the header.
                                monitor.log("Operazione completata. Elaborati " + dtData.size() + " articoli");
                                
                            } catch( Exception ex ) {
                                // Errors while creating or writing the file are logged without the
                                // "ERRORE:" prefix, so they can be told apart from query and
                                // settings errors caught further out.
                                monitor.logErr(ex.getMessage());
                            } finally {
                                // The writer is closed even after a write failure so the file
                                // handle is released; a close failure goes to the error pane as
                                // well.
                                if( mapWriter != null ) {
                                    try {
                                        mapWriter.close();
                                    } catch( IOException ex ) {
                                        monitor.logErr(ex.getMessage());
                                    }
                                }
                            }
                            
                        } catch( Exception ex ) {
                            // Missing subject or deposit and query failures end up here and are
                            // only logged, so the worker still finishes normally.
                            monitor.logErr("ERRORE: " + ex.getMessage());                         
                        }
                    }    
                    
                } catch( Exception ex ) {
                    // Only failures outside the active branch reach here, such as no connection;
                    // they are shown as a main-frame warning rather than in the panes.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), javax.swing.JOptionPane.WARNING_MESSAGE, false, true);
                } finally {
                    // Runs after every refresh, whether it succeeded or failed.
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }

            @Override
            protected void done() {
                monitor.revalidate();
            }
        };
        worker.execute();        
    }

    /**
     * Called from the background worker. It appends one line prefixed with a day/month/year
     * hours:minutes:seconds timestamp and the platform line separator.
     */
    public void logErr( String data ) {
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        txtPaneErr.setText( txtPaneErr.getText() + df.format(new Date()) + " " + data + System.lineSeparator());
    } 
    
    /**
     * Same format as logErr, but it writes to the info pane.
     */
    public void log( String data ) {
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        txtPaneInfo.setText( txtPaneInfo.getText() + df.format(new Date()) + " " + data + System.lineSeparator());
    }     
    
    @Override
    public String getTitle() {       
        // Reads the "title" key, not the "titolo" key used by refresh, and falls back to the fixed
        // text when that key is blank.
        String data = DaoString.getNotNullString( this.getSettings().get("title"));
        if( !data.equals("") ) {
            return data;
        } else {
            return "Sincronizzazione Giacenze FTP";
        }
    }
    
    @Override
    public Dimension getDimension() {
        return new Dimension(200, 200);
    }

    @Override
    public Icon getIcon() {
        return p_icon;
    }

    @Override
    public int getRefreshInterval() {
        // A blank or non-positive value gives 15, so "30" returns 30 while "0" or "-5" return 15;
        // a non-numeric value makes parseInt throw NumberFormatException.
        String data = DaoString.getNotNullString( this.getSettings().get("refresh"));
        if( !data.equals("") &&  Integer.parseInt(data) > 0 ) { 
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
        // Settings are delegated to the parent, so the dialog and refresh both see the same map.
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
        this.p_service = scheduler;
    }


    /**
     * Turns the article value into a non-null, trimmed string before it is written.
     */
    private class StringCellProcesor extends CellProcessorAdaptor {
        @Override
        public Object execute( Object value, CsvContext context ) {
                return DaoString.getNotNullString(value).trim();
        }
    }  
    
    /**
     * Target type for the conf_multi JSON entries. Jackson fills the fields by the "ditta" and
     * "deposito" property names and needs the no-argument constructor to create each entry.
     */
    private static class DittaDeposito {
        
        @JsonProperty("ditta")
        private String ditta;

        @JsonProperty("deposito")
        private String deposito;

        public DittaDeposito() {
        }

        public String getDitta() {
            return ditta;
        }

        public void setDitta( String ditta ) {
            this.ditta = ditta;
        }

        public String getDeposito() {
            return deposito;
        }

        public void setDeposito( String deposito ) {
            this.deposito = deposito;
        }
    }
    
    private javax.swing.JButton cmdClear;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JTextPane txtPaneErr;
    private javax.swing.JTextPane txtPaneInfo;
}
