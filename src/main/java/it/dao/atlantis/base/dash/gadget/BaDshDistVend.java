/*
 * Shows, as a dashboard gadget, a table of registered sales documents that a SQL query selects and
 * that are at least a configured number of days old. Every setting (title, day threshold,
 * background colour, refresh interval) is read from and written to the map held by the parent
 * collapsible pane. refresh() runs the query on a SwingWorker, filters rows by age and then
 * rebuilds the table on the event thread. showCofiguration() edits the settings in a dialog and
 * calls refresh() only when the dialog is confirmed. A double-click opens the selected entry using
 * three columns that are kept in the model but shown at zero width.
 */
package it.dao.atlantis.base.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkDistVend;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.data.DaoQuery;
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
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Has no settings storage of its own, so p_parent must be set (the constructor does this) before
 * any settings-based method runs.
 */
public class BaDshDistVend extends javax.swing.JPanel implements BaDshBaseGadgetInterface, GadgetComponent {

    private CollapsiblePaneGadgetComponent p_parent;
    /**
     * Only stored by setScheduler and returned by getScheduler; nothing else in this class
     * schedules work on it.
     */
    private ScheduledExecutorService p_service;
    private Icon p_icon = new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/table.png"));
    private Main p_main;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JLabel lblNumReg;
    /**
     * Holds nine model columns; columns 6 to 8 (esercizio, registration number, registration date)
     * are zero-width but are read by tableMouseClicked.
     */
    private DaoTable table;

    /**
     * initComponents must run first, because it creates the table that the lines below configure;
     * p_main is later used by refresh() to get the reference date.
     */
    public BaDshDistVend(CollapsiblePaneGadgetComponent parent) {
        initComponents();
        p_parent = parent;
        p_main = (Main) DaoSingletonObjectProvider.getJMainFrame();
        table.setSortable(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        lblNumReg = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        table = new DaoTable();

        // A 1x2 grid puts the caption on the left and the right-aligned count on the right.
        jPanel1.setLayout(new java.awt.GridLayout(1, 2));

        jLabel1.setText("Num. fatture:");
        jPanel1.add(jLabel1);

        lblNumReg.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // Placeholder text, replaced by the filtered row count at the end of each refresh.
        lblNumReg.setText("jLabel2");
        jPanel1.add(lblNumReg);

        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        table.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tableMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(table);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
            .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE))
        );
    }

    /**
     * Reacts only to double-clicks and passes the hidden esercizio, registration number and
     * registration date to UtUtilDoc.openPN to open the entry.
     */
    private void tableMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            int selRow = table.getSelectedRow();
            // getSelectedRow returns -1 when nothing is selected, so a double-click on empty space
            // does nothing.
            if (selRow != -1) {
                // apro la scheda
                String eserc = DaoString.getNotNullString(table.getModel().getValueAt(selRow, 6));
                Long nReg = DaoNumeric.toLong(table.getModel().getValueAt(selRow, 7));
                // The direct cast relies on PNT_DATREG (column 8 of the SELECT) coming back as a
                // java.util.Date.
                Date dtReg = (Date) table.getModel().getValueAt(selRow, 8);
                UtUtilDoc.openPN(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), eserc, nReg, dtReg);
            }
        }
    }

    @Override
    public void showCofiguration() {
        // The settings map is cast to HashMap, so a parent that returns any other Map type makes
        // this throw ClassCastException.
        BaDshMkDistVend setup = new BaDshMkDistVend((HashMap) getSettings());
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
        DaoMask dm = DaoBeansUtil.getDaoMask(setup);
        setup.setVisible(true);
        // The settings are replaced and the table is reloaded only when the mask reports a
        // confirmation after being shown; otherwise the earlier settings stay.
        if (dm.isConfirmed()) {
            setSettings(setup.getSettings());
            refresh();
        }
    }

    @Override
    public void refresh() {
        // The query and model setup run off the event thread. Component updates are handed to the
        // event thread, and done() then revalidates the panel.
        SwingWorker w = new SwingWorker<Object, Object>() {

            @Override
            protected Object doInBackground() throws Exception {
                // Reads the key "titolo", while getTitle reads "title"; a blank value leaves the
                // parent's current title unchanged.
                String titolo = DaoString.getNotNullString(getSettings().get("titolo")).trim();
                if (!titolo.equals("")) {
                    SwingUtilities.invokeLater(() -> p_parent.setTitle(titolo));
                }
                Integer nGiorni = DaoNumeric.toInteger(getSettings().get("ngiorni"));
                Integer colore = DaoNumeric.toInteger(getSettings().get("colore"));
                // A stored 0 becomes opaque white: new Color(255,255,255).getRGB() is 0xFFFFFFFF,
                // that is -1.
                if (colore.intValue() == 0) {
                    colore = new Color(255, 255, 255).getRGB();
                }
                // Color(int) uses only the low 24 bits as RGB and sets alpha to 255, so any alpha
                // in the stored value is ignored.
                final Color sfondo = new Color(colore.intValue());
                SwingUtilities.invokeLater(() -> table.setBackground(sfondo));
                StringBuilder sb = new StringBuilder();
                sb.append("SELECT PNT_NUMDOC,");
                sb.append("       PNT_SERIEDOC,");
                sb.append("       PNT_DATDOC,");
                sb.append("       SO_RAGSOC,");
                sb.append("       PNT_TOTDOC,");
                sb.append("       TM_DESCR,");
                sb.append("       PNT_ESERCIZIO,");
                sb.append("       PNT_NUMREG,");
                sb.append("       PNT_DATREG");
                sb.append(" FROM PRI_NOTA_T");
                sb.append("  LEFT OUTER JOIN CAU_CONT");
                sb.append("               ON PNT_FILTER = CC_FILTER");
                sb.append("              AND PNT_CAUSALE = CC_CODICE");
                sb.append("  LEFT OUTER JOIN TIPI_MERCE");
                sb.append("               ON PNT_FILTER = TM_FILTER");
                sb.append("              AND PNT_TIPMERCE = TM_CODICE");
                sb.append("  LEFT OUTER JOIN PRI_NOTA_C");
                sb.append("               ON PNT_FILTER = PNC_FILTER");
                sb.append("              AND PNT_ESERCIZIO = PNC_ESERCIZIO");
                sb.append("              AND PNT_NUMREG = PNC_NUMREG");
                sb.append("              AND PNT_DATREG = PNC_DATREG");
                sb.append("  INNER JOIN SOGGETTI");
                sb.append("          ON PNT_FILTER = SO_FILTER");
                sb.append("         AND PNC_SOGGETTO = SO_CODICE");
                // Links each entry to its distinta by filter, esercizio and distinta number;
                // entries with no matching distinta get a NULL DVT_PRES.
                sb.append("  LEFT OUTER JOIN DIST_VEND_T DV ON PNT_FILTER = DV.DVT_FILTER AND PNT_ESERCIZIO = DV.DVT_ESERCIZIO AND PNT_NDISTVEND = DV.DVT_NUMDIST ");
                // Because the WHERE clause also tests CC_, TM_ and SO_ columns, entries with no
                // matching causale or tipo merce drop out, so those outer joins act like inner
                // joins.
                sb.append(" WHERE PNT_CAUSALE = CC_CODICE");
                sb.append(" AND   PNT_FILTER = [PAR:SYS_FILTER]");
                sb.append(" AND   CC_REG_AV = 'V'");
                // Keeps entries that are in no distinta (number 0), or whose distinta has DVT_PRES
                // NULL or 'N', or has no matching distinta row.
                sb.append(" AND   (PNT_NDISTVEND = 0 OR COALESCE(DVT_PRES,'N')='N') ");
                // controllo fatture, scontrini
                sb.append(" AND   PNT_TIPREG = 'E'");
                sb.append(" AND   TM_ACQVEN = 'V'");
                sb.append(" AND   TM_PRESENTA = 'S'");
                sb.append(" ORDER BY PNT_DATDOC, PNT_SERIEDOC, PNT_NUMDOC");
                // try-with-resources closes the connection when the block ends, which happens
                // after invokeAndWait below has finished using it.
                try (Connection conn = DatabaseManager.getConnection()) {
                    String ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
                    if (conn != null) {
                        DaoQuery dq = new DaoQuery(conn, sb.toString());
                        // Binds the [PAR:SYS_FILTER] placeholder to the current company filter as
                        // a VARCHAR.
                        dq.addParameter("SYS_FILTER", DaoSingletonObjectProvider.getJMainFrame().getSetupFilter(), Types.VARCHAR);
                        DaoList dl = dq.getDaoList();
                        // conto
                        Date dtNow = p_main.getData();
                        // Rows are removed from the clone while indices come from the original,
                        // and the loop runs backwards so that removing index z never shifts the
                        // lower indices still to be visited.
                        DaoList dlShow = dl.clone();
                        int diffDays;
                        for (int z = dl.size() - 1; z >= 0; z--) {
                            Date dtDoc = (Date) dl.getValue(z, "PNT_DATDOC");
                            long diffInMillies = dtNow.getTime() - dtDoc.getTime();
                            // TimeUnit.convert truncates toward zero: 36 hours gives 1 day, and a
                            // document dated 10 hours in the future gives 0.
                            diffDays = Long.valueOf(TimeUnit.DAYS.convert(diffInMillies, TimeUnit.MILLISECONDS)).intValue();
                            // Rows younger than the threshold are dropped: with ngiorni = 30, a
                            // document 29 days and 23 hours old (29) is hidden and one exactly 30
                            // days old is shown.
                            if (diffDays < nGiorni.intValue()) {
                                dlShow.remove(z);
                            }
                        }
                        DaoVectorTableModel model = new DaoVectorTableModel(dlShow);
                        // The nine headers follow the SELECT column order, which the fixed column
                        // indices below and in tableMouseClicked depend on.
                        String[] colName = new String[]{"N. doc.", "/", "Data doc.", "Cliente", "Tot. doc.", "Tipo merce", "Esercizio", "N.reg.", "Data reg."};
                        model.setColumnsName(colName);
                        // RENDER
                        DaoTableCellRenderer tbrNumeric = new DaoTableCellRenderer(conn);
                        tbrNumeric.setColDataType("NUMERIC_LONG");
                        tbrNumeric.setSysSetupProvider(new DaoSysSetupProvider(conn, ditta));
                        DaoTableCellRenderer tbrAmount = new DaoTableCellRenderer(conn);
                        tbrAmount.setColDataType("AMOUNT");
                        tbrAmount.setSysSetupProvider(new DaoSysSetupProvider(conn, ditta));
                        DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(conn);
                        tbrDate.setColDataType("DATE");
                        tbrDate.setSysSetupProvider(new DaoSysSetupProvider(conn, ditta));
                        // invokeAndWait holds the worker until the event thread has applied the
                        // model, so the connection stays open meanwhile and done() runs only
                        // afterwards.
                        SwingUtilities.invokeAndWait(() -> {
                        table.setModel(model);
                        if (dlShow.size() == 0) {
                            // With no rows, a DefaultTableModel with the same nine headers and
                            // zero rows is used instead, so the column indices 0 to 8 used below
                            // still exist.
                            table.setModel(new DefaultTableModel(colName, 0));
                        }
                        // Auto-resize is turned off so the fixed widths are kept; wider content
                        // scrolls horizontally in the scroll pane.
                        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                        // Set column width, max and min
                        TableColumnModel colModel = table.getColumnModel();
                        colModel.getColumn(0).setMinWidth(60);
                        colModel.getColumn(0).setMaxWidth(60);
                        colModel.getColumn(0).setPreferredWidth(60);
                        colModel.getColumn(1).setMinWidth(35);
                        colModel.getColumn(1).setMaxWidth(35);
                        colModel.getColumn(1).setPreferredWidth(35);
                        colModel.getColumn(2).setMinWidth(90);
                        colModel.getColumn(2).setMaxWidth(90);
                        colModel.getColumn(2).setPreferredWidth(90);
                        colModel.getColumn(2).setCellRenderer(tbrDate);
                        colModel.getColumn(3).setMinWidth(200);
                        colModel.getColumn(3).setMaxWidth(200);
                        colModel.getColumn(3).setPreferredWidth(200);
                        colModel.getColumn(4).setMinWidth(90);
                        colModel.getColumn(4).setMaxWidth(90);
                        colModel.getColumn(4).setPreferredWidth(90);
                        colModel.getColumn(4).setCellRenderer(tbrAmount);
                        colModel.getColumn(5).setMinWidth(200);
                        colModel.getColumn(5).setMaxWidth(200);
                        colModel.getColumn(5).setPreferredWidth(200);
                        // Setting min, max and preferred width to 0 hides columns 6 to 8 while
                        // leaving their values in the model for the double-click handler.
                        colModel.getColumn(6).setMinWidth(0);
                        colModel.getColumn(6).setMaxWidth(0);
                        colModel.getColumn(6).setPreferredWidth(0);
                        colModel.getColumn(7).setMinWidth(0);
                        colModel.getColumn(7).setMaxWidth(0);
                        colModel.getColumn(7).setPreferredWidth(0);
                        colModel.getColumn(8).setMinWidth(0);
                        colModel.getColumn(8).setMaxWidth(0);
                        colModel.getColumn(8).setPreferredWidth(0);
                        lblNumReg.setText(String.valueOf(dlShow.size()));
                        });
                    } else {
                        // A null connection is turned into an exception so that it reaches the
                        // same message path as query errors.
                        throw new Exception("Impossibile aprire la connessione per gadget: " + titolo);
                    }
                } catch (Exception ex) {
                    // Every exception, including one thrown by the invokeAndWait block, ends up in
                    // a message to the user; doInBackground still returns normally, so done()
                    // runs.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                } finally {
                    // Runs after every refresh, whether it succeeded or failed.
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }

            @Override
            protected void done() {
                super.done();
                // done() runs on the event thread, so the panel is revalidated there after the new
                // model and widths are in place.
                revalidate();
            }
        };
        w.execute();
    }

    @Override
    public String getTitle() {
        // Falls back to the fixed caption when the "title" setting is absent or empty.
        String data = DaoString.getNotNullString(getSettings().get("title"));
        if (!data.equals("")) {
            return data;
        }
        return "Fatture export da presentare";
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
        // An empty, zero or negative value gives 15; a value that is not a number makes
        // Integer.parseInt throw NumberFormatException to the caller.
        String data = DaoString.getNotNullString(getSettings().get("refresh"));
        if (!data.equals("") && Integer.parseInt(data) > 0) {
            return Integer.parseInt(data);
        }
        return 15;
    }

    @Override
    public Gadget getGadget() {
        // Always returns null; this component keeps no Gadget reference.
        return null;
    }

    @Override
    public Map<String, String> getSettings() {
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
