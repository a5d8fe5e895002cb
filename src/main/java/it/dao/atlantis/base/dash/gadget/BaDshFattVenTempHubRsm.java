/*
 * Shows a dashboard gadget that lists sales invoices whose files are still pending on an external
 * hub, with a table and an invoice count. refresh does its work on a SwingWorker thread. It opens
 * a connection, gets pending file names from FsPrTribfeGateway, resolves each one to an invoice
 * and its subject's name, and then swaps the table model and column widths on the event thread.
 * Title, colour and refresh interval are kept in the parent component's settings map, which
 * showCofiguration edits through a dialog before reloading. Double-clicking a row opens that
 * invoice using the hidden number, series and year columns.
 */
package it.dao.atlantis.base.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkFattVenHubRsm;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.fersm.proc.FsPrTribfeGateway;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.atlantis.vend.data.entity.VeEnFattOut;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.data.DatabaseManager;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class BaDshFattVenTempHubRsm
        extends JPanel
        implements BaDshBaseGadgetInterface,GadgetComponent {

    /**
     * Holds the settings map and the visible title. getSettings, setSettings and refresh all go
     * through it, so it must not be null.
     */
    private CollapsiblePaneGadgetComponent p_parent;
    /**
     * Scheduler supplied from outside through setScheduler; this class only stores it and hands it
     * back.
     */
    private ScheduledExecutorService p_service;

    //Icona del dashBoard
    private Icon p_icon = new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_white_star.png"));
    private Main p_main;

    // Variables declaration - do not modify
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JScrollPane jScrollPane2;
    private JLabel lblNumFatt;
    private DaoTable table;
    // End of variables declaration

    public BaDshFattVenTempHubRsm(CollapsiblePaneGadgetComponent parent) {
        // Must run first, because it creates the table that the next two lines configure.
        initComponents();
        p_parent = parent;
        p_main = ((Main) DaoSingletonObjectProvider.getJMainFrame());
        table.setSortable(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        lblNumFatt = new JLabel();
        jScrollPane2 = new JScrollPane();
        table = new DaoTable();

        jPanel1.setLayout(new GridLayout(1, 2));

        jLabel1.setText("Num. Fatture:");
        jPanel1.add(jLabel1);

        lblNumFatt.setHorizontalAlignment(SwingConstants.RIGHT);
        lblNumFatt.setText(".");
        jPanel1.add(lblNumFatt);

        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tableMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(table);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE)));
    }// </editor-fold>

    /**
     * Only double clicks act. With no selected row, getSelectedRow gives -1 and nothing opens.
     */
    private void tableMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            int selRow = table.getSelectedRow();
            if (selRow != -1) {
                //Prendo ndoc, serie, eserc
                String nDoc = DaoString.getNotNullString(table.getModel().getValueAt(selRow, 4));
                String serieDoc = DaoString.getNotNullString(table.getModel().getValueAt(selRow, 5));
                String esercDoc = DaoString.getNotNullString(table.getModel().getValueAt(selRow, 6));
                UtUtilDoc.openDoc(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "FATT_OUT", esercDoc, nDoc, serieDoc);
            }
        }
    }

    /**
     * Shows the setup dialog on the desktop pane, pre-filled with the current settings. Only when
     * its mask reports confirmed are the new settings stored and the table reloaded.
     */
    public void showCofiguration() {
        BaDshMkFattVenHubRsm setup = new BaDshMkFattVenHubRsm((HashMap) getSettings());
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
        DaoMask dm = DaoBeansUtil.getDaoMask(setup);
        setup.setVisible(true);
        if (dm.isConfirmed()) {
            setSettings(setup.getSettings());
            refresh();
        }
    }

    public void refresh() {
        // All database work runs off the event thread. Every Swing change is posted back with
        // invokeLater or invokeAndWait.
        SwingWorker w = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                String titolo = DaoString.getNotNullString(getSettings().get("titolo")).trim();
                // A blank "titolo" leaves the parent's current title unchanged.
                if (!titolo.equals("")) {
                    SwingUtilities.invokeLater(() -> p_parent.setTitle(titolo));
                }

                // try-with-resources closes the connection after both success and failure. The
                // catch below turns any failure into a message.
                try (Connection conn = DatabaseManager.getConnection()) {
                    String ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
                    // A null connection is turned into an exception, so it is reported through the
                    // same message path as other errors.
                    if (conn == null) {
                        throw new Exception("Impossibile aprire la connessione per gadget: " + titolo);
                    }
                    //Recupero il colore impostato per il pannello dei list
                    Integer colore = DaoNumeric.toInteger(getSettings().get("colore"));
                    if (colore.intValue() == 0) {
                        colore = new Color(255, 255, 255).getRGB();
                    }

                    // Color(int) keeps only the low 24 bits, so -1 becomes opaque white and
                    // 0x00FF00 becomes green.
                    final Color sfondo = new Color(colore.intValue());
                    SwingUtilities.invokeLater(() -> table.setBackground(sfondo));
                    //Richiamo il gateway
                    FsPrTribfeGateway gate = new FsPrTribfeGateway(conn, ditta);
                    // File names are collected first and then resolved one at a time against the
                    // invoice table.
                    ArrayList<String> list = new ArrayList<String>();
                    for (FsPrTribfeGateway.FileHubSM f : gate.listaTempFatture()) {
                        list.add(f.nomeFile);
                    }

                    DaoList dl = new DaoList();
                    // The order of these seven keys fixes the model column indexes used by the
                    // width setup below and by tableMouseClicked.
                    dl.setColumnName(new String[]{"N_DOC", "DC_DATDOC", "DC_CODCAU", "SO_RAGSOC", "DC_NUMDOC", "DC_SERIEDOC", "DC_ESERCIZIO"});
                    for (String nomeFile : list) {
                        //Devo recuperare i dati della fattura corrispondenti al nome file
                        VeEnFattOut enFatt = VeEnFattOut.getByFEFileName(conn, ditta, nomeFile);
                        // A file with no matching invoice is skipped, so the row count can be
                        // lower than the number of files the gateway returns.
                        if (enFatt != null) {

                            String ragSoc = "";
                            BaEnSoggetto enSogg = new BaEnSoggetto(conn, ditta, DaoString.getNotNullString(enFatt.GetField("DC_SOGGETTO")));
                            // If the subject does not exist, the name column stays empty instead
                            // of failing the row.
                            if (enSogg.Exists()) {
                                ragSoc = (String) enSogg.GetField("SO_RAGSOC", "");
                            }
                            HashMap<String, Object> row = new HashMap<String, Object>();
                            // The display column joins number and series; for example, 12 and "A"
                            // become "12 / A".
                            row.put("N_DOC", enFatt.GetField("DC_NUMDOC") + " / " + enFatt.GetField("DC_SERIEDOC"));
                            row.put("DC_DATDOC", enFatt.GetField("DC_DATDOC"));
                            row.put("DC_CODCAU", enFatt.GetField("DC_CODCAU"));
                            row.put("SO_RAGSOC", ragSoc);
                            row.put("DC_NUMDOC", enFatt.GetField("DC_NUMDOC"));
                            row.put("DC_SERIEDOC", enFatt.GetField("DC_SERIEDOC"));
                            row.put("DC_ESERCIZIO", enFatt.GetField("DC_ESERCIZIO"));
                            dl.rowAdd(row);
                        }
                    }

                    DaoVectorTableModel model = new DaoVectorTableModel(dl);
                    // Only the first four columns get headers. The last three stay unlabelled
                    // because they are hidden.
                    String[] colName = {"N. Doc.", "Data", "Caus.", "Soggetto", "", "", ""};
                    model.setColumnsName(colName);
                    // Date renderer for column 1. It is built while the connection is still open,
                    // inside the try.
                    DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(conn);
                    tbrDate.setColDataType("DATE");
                    tbrDate.setSysSetupProvider(new DaoSysSetupProvider(conn, ditta));
                    // invokeAndWait blocks the worker until the table is updated. That keeps this
                    // step before the connection closes and before done() runs.
                    SwingUtilities.invokeAndWait(() -> {
                    table.setModel(model);
                    // With no rows, a zero-row DefaultTableModel with the same seven headers is
                    // installed, so the column setup below still finds columns 0 to 6.
                    if (dl.isEmpty()) {
                        table.setModel(new DefaultTableModel(colName, 0));
                    }
                    // Auto-resize is off so the fixed widths below are honoured; extra width
                    // scrolls horizontally instead of stretching.
                    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                    TableColumnModel colModel = table.getColumnModel();

                    colModel.getColumn(0).setMinWidth(70);
                    colModel.getColumn(0).setMaxWidth(200);
                    colModel.getColumn(0).setPreferredWidth(105);

                    colModel.getColumn(1).setMinWidth(90);
                    colModel.getColumn(1).setMaxWidth(90);
                    colModel.getColumn(1).setPreferredWidth(90);
                    colModel.getColumn(1).setCellRenderer(tbrDate);

                    colModel.getColumn(2).setMinWidth(40);
                    colModel.getColumn(2).setMaxWidth(120);
                    colModel.getColumn(2).setPreferredWidth(70);

                    colModel.getColumn(3).setMinWidth(50);
                    colModel.getColumn(3).setMaxWidth(500);
                    colModel.getColumn(3).setPreferredWidth(300);

                    // Min, max and preferred width all 0 hide column 4 from view while its value
                    // stays in the model for the double-click lookup; columns 5 and 6 below are
                    // set the same way.
                    colModel.getColumn(4).setMinWidth(0);
                    colModel.getColumn(4).setMaxWidth(0);
                    colModel.getColumn(4).setPreferredWidth(0);

                    colModel.getColumn(5).setMinWidth(0);
                    colModel.getColumn(5).setMaxWidth(0);
                    colModel.getColumn(5).setPreferredWidth(0);

                    colModel.getColumn(6).setMinWidth(0);
                    colModel.getColumn(6).setMaxWidth(0);
                    colModel.getColumn(6).setPreferredWidth(0);

                    // Shows the row count of the model built from the matched invoices.
                    lblNumFatt.setText(String.valueOf(model.getRowCount()));
                    });

                } catch (Exception ex) {
                    // Any failure is shown as a message, and the table keeps whatever it showed
                    // before.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                } finally {
                    // Runs after every refresh attempt, whether it succeeded or failed.
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }

            @Override
            protected void done() {
                // done() runs on the event thread once the background work has finished, so the
                // layout is refreshed there.
                revalidate();
            }

        };
        w.execute();
    }

    //Getter implementati
    public String getTitle() {
        // Reads the "title" setting. If it is empty, the fixed default below is used.
        String data = DaoString.getNotNullString(getSettings().get("title"));
        if (!data.equals("")) {
            return data;
        }
        return "Fatture su HUB Rsm in attesa di elaborazione";
    }

    public Dimension getDimension() {
        return new Dimension(200, 200);
    }

    public Icon getIcon() {
        return p_icon;
    }

    public int getRefreshInterval() {
        // Default interval is 60. The "refresh" setting replaces it only when it is positive, so
        // "0" or "-5" fall back to 60.
        int RefreshTime = 1 * 60;
        String data = DaoString.getNotNullString(getSettings().get("refresh"));
        if (!data.equals("") && Integer.parseInt(data) > 0) {
            return Integer.parseInt(data);
        }
        return RefreshTime;
    }

    public Gadget getGadget() {
        // Returns null; this panel supplies no Gadget of its own.
        return null;
    }

    public Map<String, String> getSettings() {
        return p_parent.getSettings();
    }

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
