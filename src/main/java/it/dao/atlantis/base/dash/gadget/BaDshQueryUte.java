/*
 * Shows in a dashboard table the rows returned by a stored query chosen by the cod_stat setting,
 * with optional custom headers and background colour. Settings are kept in the parent pane and
 * edited through the configuration dialog, which calls refresh when confirmed. refresh runs the
 * query on a SwingWorker thread, then hands the result to the event thread with invokeAndWait.
 * There the model, headers, column widths and per-column renderers are installed. p_data and
 * p_colNames hold the last result and its headers, so a double click exports exactly what is shown
 * to a spreadsheet.
 */
package it.dao.atlantis.base.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkQueryUte;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.data.DatabaseManager;
import it.dao.data.entity.FrwEnSysQuery;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoExporter;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Time;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Gadget che mostra in tabella il risultato di una interrogazione utente.
 */
public class BaDshQueryUte extends JPanel implements BaDshBaseGadgetInterface, GadgetComponent {

    private CollapsiblePaneGadgetComponent p_parent;
    private ScheduledExecutorService p_service;
    /**
     * Icon returned by getIcon.
     */
    private Icon p_icon = new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_view_detail.png"));
    private Main p_main;
    /**
     * Rebuilt on every refresh from the value types of the first row, and read straight after to
     * set the renderers. It stays null when the query returned no rows.
     */
    private Vector<DaoTableColumnDefinition> p_colDef; //Definizione delle colonne
    /**
     * Headers currently shown: the query's column names with any custom overrides applied. The
     * exporter uses them as column names.
     */
    private String[] p_colNames = null;
    /**
     * Last query result, replaced on each refresh and read by the double-click export.
     */
    private DaoList p_data;
    private JScrollPane jScrollPane2;
    private DaoTable table;

    public BaDshQueryUte(CollapsiblePaneGadgetComponent parent) {
        initComponents();
        p_parent = parent;
        p_main = (Main) DaoSingletonObjectProvider.getJMainFrame();
        // Sorting and single-row selection are set here, after initComponents has created the
        // table.
        table.setSortable(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    private void initComponents() {

        jScrollPane2 = new JScrollPane();
        table = new DaoTable();

        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        // Every click is forwarded to tableMouseClicked, which acts only on double clicks.
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                tableMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(table);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The scroll pane fills the panel in both directions, starting from 400 by 300 and growing
        // without limit.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jScrollPane2, GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );
    }

    private void tableMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {

            // The export takes the data and headers of the last refresh and writes them to a new
            // temporary xlsx file from the main frame. The file is opened once it has been
            // generated.
            DaoExporter exp = new DaoExporter(p_data);
            exp.setOpenAfterGeneration(true);
            exp.setColumnsName(p_colNames);
            exp.export(DaoSingletonObjectProvider.getJMainFrame().getTempFile("xlsx"), 1, true, false);
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Esportazione terminata.", 3, false, true);

        }
    }

    @Override
    public void showCofiguration() {

        //Creo la form per la configurazione del gadget
        BaDshMkQueryUte setup = new BaDshMkQueryUte((HashMap<String, String>) getSettings());
        //Ad on-the-fly
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
        // The mask is fetched before the dialog is shown, and its confirmation flag is read when
        // setVisible returns. Only a confirmed dialog stores the new settings and reruns the
        // query.
        DaoMask dm = DaoBeansUtil.getDaoMask(setup);
        setup.setVisible(true);

        if (dm.isConfirmed()) {
            setSettings(setup.getSettings());
            refresh();
        }
    }

    @Override
    public void refresh() {

        SwingWorker w = new SwingWorker() {
            //Applica il codice all'interno del blocco try-with-resources per creare una connessione al db in modo automatico
            @Override
            protected Object doInBackground() throws Exception {
                // titolo sets the pane title, intestazione holds comma-separated header overrides,
                // and cod_stat identifies the stored query to run.
                String titolo = DaoString.getNotNullString(getSettings().get("titolo")).trim();
                String colonne = DaoString.getNotNullString(getSettings().get("intestazione")).trim();
                String codStats = DaoString.getNotNullString(getSettings().get("cod_stat")).trim();
                if (!titolo.equals("")) {
                    SwingUtilities.invokeLater(() -> p_parent.setTitle(titolo));
                }
                try (Connection conn = DatabaseManager.getConnection()) {

                    String ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
                    if (conn == null) {
                        throw new Exception("Impossibile aprire la connessione per gadget: " + titolo);
                    }

                    // A colour of 0 is treated as unset and replaced by opaque white. Any other
                    // value is taken as a packed RGB integer for the table background.
                    Integer colore = DaoNumeric.toInteger(getSettings().get("colore"));
                    if (colore == 0) {
                        colore = new java.awt.Color(255, 255, 255).getRGB();
                    }

                    final Color sfondo = new Color(colore);
                    SwingUtilities.invokeLater(() -> table.setBackground(sfondo));
                    // Without a query code, only a hint message is shown and the table keeps its
                    // previous content.
                    if (codStats.equals("")) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Aprire la configurazione per impostare la query", 1, false, true);
                    } else {
                        FrwEnSysQuery enQry = new FrwEnSysQuery(codStats);
                        // The query runs on the worker thread; only the Swing updates below move
                        // to the event thread.
                        DaoList dati = enQry.eseguiQuery();
                        // Anonymous model that refuses every edit, so users cannot change the
                        // displayed data.
                        DaoVectorResultSetTableModel model = new DaoVectorResultSetTableModel() {
                            @Override
                            public boolean isCellEditable(int rowIndex, int mColIndex) {
                                return false;
                            }
                        };
                        model.setData(dati);
                        // Built while the connection is open, and handed to every cell renderer.
                        DaoSysSetupProvider ss = new DaoSysSetupProvider(conn, ditta);
                        // invokeAndWait blocks the worker until the table is set up. This work
                        // therefore finishes while conn, which the renderers receive, is still
                        // open inside the try.
                        SwingUtilities.invokeAndWait(() -> {
                        // Set here with the headers, so a double click exports what the table shows.
                        p_data = dati;
                        table.setModel(model);
                        // Cleared so definitions from a previous refresh do not pile up, since
                        // addColumnDefinition only appends.
                        p_colDef = null;
                        // Example: intestazione "Codice,,Totale" over three query columns renames
                        // the first and third columns and keeps the query name of the second.
                        // split drops trailing empty entries, and entries beyond the column count
                        // are ignored.
                        String[] arrColonnePers = colonne.split("[,]");
                        // Cloned so the overrides do not alter the names held by the result list.
                        p_colNames = p_data.getColumnName().clone();
                        for (int z = 0; z < p_colNames.length; z++) {
                            if (z < arrColonnePers.length && !arrColonnePers[z].equals("")) {
                                p_colNames[z] = arrColonnePers[z];
                            }
                        }
                        model.setColumnsName(p_colNames);
                        // Each column is fitted to its content, up to 300 pixels.
                        for (int z = 0; z < model.getColumnCount(); z++) {
                            table.resizeColumnWidth(z);
                            table.getColumnModel().getColumn(z).setPreferredWidth(Math.min(300, table.getColumnModel().getColumn(z).getPreferredWidth()));
                        }
                        // Column types are guessed from the first row only. An empty result leaves
                        // p_colDef null, so no renderers are set.
                        if (model.getRowCount() > 0) {
                            for (int z = 0; z < model.getColumnCount(); z++) {
                                Object curValue = model.getValueAt(0, z);
                                String caption = DaoString.getNotNullString(model.getColumnName(z));
                                if (curValue instanceof java.lang.String) {
                                    addColumnDefinition(new DaoTableColumnDefinition(caption, -1, "TEXT"));
                                } else if (curValue instanceof java.lang.Integer) {
                                    addColumnDefinition(new DaoTableColumnDefinition(caption, -1, "NUMERIC_INTEGER"));
                                } else if (curValue instanceof java.lang.Long) {
                                    addColumnDefinition(new DaoTableColumnDefinition(caption, -1, "NUMERIC_LONG"));
                                } else if (curValue instanceof java.lang.Double) {
                                    addColumnDefinition(new DaoTableColumnDefinition(caption, -1, "AMOUNT"));
                                } else if (curValue instanceof BigDecimal) {
                                    addColumnDefinition(new DaoTableColumnDefinition(caption, -1, "AMOUNT"));
                                } else if ((curValue instanceof Date || curValue instanceof java.sql.Date) && !(curValue instanceof Time)) {
                                    addColumnDefinition(new DaoTableColumnDefinition(caption, -1, "DATE"));
                                } else if (curValue instanceof Time) {
                                    addColumnDefinition(new DaoTableColumnDefinition(caption, -1, "TIME"));
                                } else {
                                    // Nulls and any other class fall back to FREE, because
                                    // instanceof is false for null.
                                    addColumnDefinition(new DaoTableColumnDefinition(caption, -1, "FREE"));
                                }
                            }
                        }
                        if (p_colDef != null) {
                            int nCol = p_colDef.size();
                            try {
                                for (int z = 0; z < nCol; z++) {
                                    DaoTableColumnDefinition col = p_colDef.get(z);
                                    // Each column gets its own renderer, which formats by the
                                    // guessed data type and uses the setup provider built above.
                                    DaoTableCellRenderer cellRender = new DaoTableCellRenderer(conn);
                                    cellRender.setColDataType(col.getDataType());
                                    cellRender.setSysSetupProvider(ss);
                                    table.getColumnModel().getColumn(z).setCellRenderer(cellRender);
                                    table.getColumnModel().getColumn(z).setHeaderValue(p_colDef.get(z).getCaption());
                                    // Every definition built in this method has width -1, so this
                                    // branch leaves the fitted widths in place.
                                    if (col.getWidth() != -1) {
                                        table.getColumnModel().getColumn(z).setMinWidth(0);
                                        table.getColumnModel().getColumn(z).setWidth(col.getWidth());
                                        table.getColumnModel().getColumn(z).setPreferredWidth(col.getWidth());
                                    }
                                }
                            } catch (Exception e) {
                            } //Eventuali errori sulle colonne vengono ignorati
                        }
                        });
                    }
                } catch (Exception ex) {
                    // Failures, including those thrown through invokeAndWait, are shown to the
                    // user, and the worker returns null.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                } finally {
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }

            @Override
            protected void done() {
                // Revalidate runs on the event thread after the worker ends, whatever its outcome.
                BaDshQueryUte.this.revalidate();
            }
        };
        w.execute();
    }

    /**
     * Aggiunge una colonna alla tabella.
     */
    public void addColumnDefinition(DaoTableColumnDefinition column) {
        // The vector is created on the first call after refresh has reset it to null.
        if (p_colDef == null) {
            p_colDef = new Vector<>();
        }
        p_colDef.add(column);
    }

    @Override
    public String getTitle() {
        // The header title comes from the title setting, with a fixed default when that setting is
        // blank.
        String data = DaoString.getNotNullString(getSettings().get("title"));
        if (!data.equals("")) {
            return data;
        }

        return "Interrogazioni utente";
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
        String data = DaoString.getNotNullString(getSettings().get("refresh"));
        // A blank, zero or negative refresh setting gives the default of 15. A non-numeric value
        // makes Integer.parseInt throw.
        if (!data.equals("") && Integer.parseInt(data) > 0) {
            return Integer.parseInt(data);
        }

        return 15;
    }

    @Override
    public Gadget getGadget() {
        // No Gadget object is exposed; callers get null.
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
