/*
 * Shows a dashboard gadget that lists the most recent DOC_MAG documents in a sortable table, and
 * opens a document when its row is double-clicked. Settings such as title, row limit, causale,
 * states, tags, colour and year filter live in the parent pane's map, which getSettings and
 * setSettings read and write directly. The configuration dialog and the search dialog each change
 * state and then call refresh. refresh builds the SQL and runs it on a SwingWorker thread, then
 * installs the model and column layout on the event thread through invokeAndWait. The three search
 * filters are shared between the event thread and the worker, and they are cleared after each
 * successful load.
 */
package it.dao.atlantis.base.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkDocMag;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkDocMagSearch;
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
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as both the dashboard gadget interface and a JIDE GadgetComponent, but getGadget returns
 * null, so only the component side carries behaviour.
 */
public class BaDshDocMag extends JPanel implements BaDshBaseGadgetInterface, GadgetComponent {

    /**
     * Owner pane that holds the settings map and the visible title; every settings access
     * dereferences it, so it must not be null.
     */
    private CollapsiblePaneGadgetComponent p_parent;
    /**
     * Stored and returned only through getScheduler and setScheduler; nothing in this class
     * schedules work with it.
     */
    private ScheduledExecutorService p_service;
    private Icon p_icon = new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_lorry.png"));
    private Main p_main;
    /**
     * One-shot search filters set by the search dialog and used by the next refresh. An empty
     * string means no filter, and null is not allowed because refresh calls equals on them.
     */
    private String p_filroSoggetto = "";
    private String p_fitroNote = "";
    private String p_fitroNoteInterne = "";

    /** Creates new form BaDshDocMag
     * @param parent */
    public BaDshDocMag(CollapsiblePaneGadgetComponent parent) {
        super();
        initComponents();
        p_parent = parent;
        // Cast to Main because refresh needs getEsercizio for the ESERCIZIO parameter.
        p_main = (Main) DaoSingletonObjectProvider.getJMainFrame();
        table.setSortable(true);
        // Single selection lets the double-click handler read exactly one row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Builds a header row laid out as a 1x3 grid (label, document count, filter button) above the
     * table, which sits in a scroll pane.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        lblNumDoc = new JLabel();
        jPanel3 = new JPanel();
        cmdFilter = new JButton();
        jScrollPane2 = new JScrollPane();
        table = new DaoTable();

        jPanel1.setLayout(new GridLayout(1, 3));

        jLabel1.setText("Num. Doc.:");
        jPanel1.add(jLabel1);

        lblNumDoc.setHorizontalAlignment(SwingConstants.RIGHT);
        jPanel1.add(lblNumDoc);

        jPanel3.setPreferredSize(new Dimension(133, 16));

        cmdFilter.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/magnifier.png"))); // NOI18N
        cmdFilter.setPreferredSize(new Dimension(16, 16));
        cmdFilter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdFilterActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // The flexible leading gap (0 to 117) pushes the 16x16 filter button against the right
        // edge of its grid cell.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addGap(0, 117, Short.MAX_VALUE)
                .addComponent(cmdFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(cmdFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        jPanel1.add(jPanel3);

        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        table.addMouseListener(new MouseAdapter() {
            @Override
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
            .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );
        // The table's scroll pane takes all extra height, while the header row stays at its
        // preferred height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE))
        );
    }

    /**
     * Only double clicks with a selected row act. Columns 6, 7 and 8 hold DC_NUMDOC, DC_SERIEDOC
     * and DC_ESERCIZIO from the SELECT, so changing the column order in refresh breaks this
     * lookup.
     */
    private void tableMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            int selRow = table.getSelectedRow();
            if (selRow != -1) {
                String nDoc = DaoString.getNotNullString(table.getModel().getValueAt(selRow, 6));
                String serieDoc = DaoString.getNotNullString(table.getModel().getValueAt(selRow, 7));
                String eserDoc = DaoString.getNotNullString(table.getModel().getValueAt(selRow, 8));
                // openDoc takes the year before the number and the series, which is not the order
                // of the table columns.
                UtUtilDoc.openDoc(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "DOC_MAG", eserDoc, nDoc, serieDoc);
            }

        }

    }

    /**
     * Filters change and refresh runs only when the search dialog reports confirmation. A
     * cancelled dialog leaves the current filters and table unchanged.
     */
    private void cmdFilterActionPerformed(ActionEvent evt) {
        BaDshMkDocMagSearch s = new BaDshMkDocMagSearch();
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(s);
        s.setVisible(true);
        if (s.getDaoMask().isConfirmed()) {
            p_filroSoggetto = s.getCodSoggetto();
            p_fitroNoteInterne = s.getNoteInterne();
            p_fitroNote = s.getNote();
            refresh();
        }
    }

    @Override
    public void showCofiguration() {
        // The dialog receives the current settings cast to HashMap, so the parent's map must be a
        // HashMap or the cast throws.
        BaDshMkDocMag setup = new BaDshMkDocMag((HashMap) this.getSettings());
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
        DaoMask dm = DaoBeansUtil.getDaoMask(setup);
        setup.setVisible(true);
        if (dm.isConfirmed()) {
            // The confirmed settings replace the parent's map, and refresh applies them
            // immediately.
            setSettings(setup.getSettings());
            refresh();
        }
    }

    /**
     * Reads the settings and filters, builds one SQL statement with named [PAR:...] placeholders,
     * loads at most ndoc rows and rebuilds the table. Swing components are touched only through
     * invokeLater or invokeAndWait.
     */
    @Override
    public void refresh() {
        SwingWorker w = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                String titolo = DaoString.getNotNullString(getSettings().get("titolo")).trim();
                // A blank titolo leaves the parent's current title untouched.
                if (!titolo.equals("")) {
                    SwingUtilities.invokeLater(() -> p_parent.setTitle(titolo));
                }
                Integer nDoc = DaoNumeric.toInteger(getSettings().get("ndoc"));
                // A value that converts to 0 falls back to 10 rows. For example, a setting of "25"
                // produces FETCH FIRST 25 ROWS ONLY.
                if (nDoc == 0) {
                    nDoc = 10;
                }

                String cauDoc = DaoString.getNotNullString(getSettings().get("causale")).trim();
                String noFiltroEserc = DaoString.getNotNullString(getSettings().get("no_filtro_esercizio")).trim();
                String genODP = DaoString.getNotNullString(getSettings().get("gen_odp")).trim();
                Integer colore = DaoNumeric.toInteger(getSettings().get("colore"));
                // The colour is stored as an RGB int, and 0 means unset. The fallback white is
                // getRGB() = 0xFFFFFFFF, which is -1. A stored opaque black (-16777216) is not 0
                // and is kept.
                if (colore == 0) {
                    colore = new Color(255, 255, 255).getRGB();
                }
                final Color sfondo = new Color(colore);
                SwingUtilities.invokeLater(() -> table.setBackground(sfondo));

                String filtroCaus = "";
                // causale and soggetto go through placeholders. The note filters below are built
                // into the SQL text instead.
                if (!cauDoc.equals("")) {
                    filtroCaus = " AND D.DC_CODCAU = [PAR:CODCAU] ";
                }

                String filtroSoggetto = "";
                if (!p_filroSoggetto.equals("")) {
                    filtroSoggetto = " AND D.DC_SOGGETTO = [PAR:CODSOGG] ";
                }

                String filtroNoteIntern = "";
                if (!p_fitroNoteInterne.equals("")) {
                    // Both sides are uppercased, so the match ignores case. The text from
                    // cleanSqlLike is wrapped in % on both sides, so it matches anywhere in the
                    // notes.
                    filtroNoteIntern = " AND UPPER(D.DC_NOTEINTERNE) LIKE '%" + DaoString.cleanSqlLike(p_fitroNoteInterne).toUpperCase() + "%' ";
                }

                String filtroNote = "";
                if (!p_fitroNote.equals("")) {
                    filtroNote = " AND UPPER(D.DC_NOTE) LIKE '%" + DaoString.cleanSqlLike(p_fitroNote).toUpperCase() + "%' ";
                }

                // filtro sulla generazione ODP: "S" = gia' generato, altrimenti non generato ma con distinta base
                String filtroGenODP = "";
                if (!genODP.equals("")) {
                    // The else branch covers every non-empty value other than "S". It requires at
                    // least one body line whose article has a non-empty AR_CODDBASE, and COALESCE
                    // makes a NULL code count as empty.
                    if (genODP.equals("S")) {
                        filtroGenODP = " AND D.DC_GENODP = 'S'";
                    } else {
                        StringBuilder sbOdp = new StringBuilder();
                        sbOdp.append(" AND (D.DC_GENODP <> 'S' AND ");
                        sbOdp.append("EXISTS(SELECT DCO.DCCO_CODART ");
                        sbOdp.append("FROM DOC_MAG_CORPO DCO ");
                        sbOdp.append("  INNER JOIN ART_ANAG AA ");
                        sbOdp.append("          ON (DCO.DCCO_FILTER = AA.AR_FILTER ");
                        sbOdp.append("         AND DCO.DCCO_CODART = AA.AR_CODICE) ");
                        sbOdp.append("WHERE COALESCE(AA.AR_CODDBASE,'') <> '' ");
                        sbOdp.append("AND D.DC_FILTER = DCO.DCCO_FILTER ");
                        sbOdp.append("AND D.DC_NUMDOC = DCO.DCCO_NUMDOC ");
                        sbOdp.append("AND D.DC_SERIEDOC = DCO.DCCO_SERIEDOC ");
                        sbOdp.append("AND D.DC_ESERCIZIO = DCO.DCCO_ESERCIZIO)) ");
                        filtroGenODP = sbOdp.toString();
                    }
                }
                
                // stati
                String stati = DaoString.getNotNullString(getSettings().get("stati")).trim();
                // With no states configured, the clause becomes D.DC_CODSTATO IN (D.DC_CODSTATO).
                // That is true for any non-null state, so only rows with a NULL state are
                // excluded.
                String stringaStato = "D.DC_CODSTATO";
                List<String> statiParams = new ArrayList<>();
                if (!stati.trim().equals("")) {
                    // Split on "|". For example, "A|B" gives "[PAR:STATO0],[PAR:STATO1]" bound to
                    // A and B. "A||B" binds an empty string as STATO1, while trailing empty parts
                    // are dropped by split.
                    String[] arrStati = stati.trim().split("[\\|]");
                    StringBuilder sbStati = new StringBuilder();
                    for (int i = 0; i < arrStati.length; i++) {
                        if (i > 0) {
                            sbStati.append(",");
                        }
                        sbStati.append("[PAR:STATO").append(i).append("]");
                        statiParams.add(arrStati[i]);
                    }
                    stringaStato = sbStati.toString();
                }

                // tag
                String filtroTag = "";
                List<String> tagParams = new ArrayList<>();
                if (DaoString.getNotNullString(getSettings().get("tag_doc")).trim().length() > 0) {
                    String tags = DaoString.getNotNullString(getSettings().get("tag_doc")).trim();
                    // Splitting on commas happens before quotes are stripped, so a comma inside a
                    // quoted tag still splits it.
                    String[] arrTags = tags.split(",");
                    StringBuilder sbTags = new StringBuilder();
                    for (int i = 0; i < arrTags.length; i++) {
                        String tag = arrTags[i].trim();
                        // Strips surrounding single quotes and turns doubled quotes back into one.
                        // For example, 'B''C' binds as B'C, and a lone ' is kept as is.
                        if (tag.length() >= 2 && tag.startsWith("'") && tag.endsWith("'")) {
                            tag = tag.substring(1, tag.length() - 1).replace("''", "'");
                        }
                        if (i > 0) {
                            sbTags.append(",");
                        }
                        sbTags.append("[PAR:TAG").append(i).append("]");
                        tagParams.add(tag);
                    }
                    // Keeps only documents with at least one DOC_TAG row of type DOC_MAG whose key
                    // matches the document and whose tag is in the bound list.
                    filtroTag = " AND EXISTS (SELECT DOT_CODTAG FROM DOC_TAG WHERE D.DC_FILTER = DOT_FILTER AND DOT_TIPO = 'DOC_MAG' "
                            + "AND D.DC_NUMDOC = DOT_NUMDOC AND D.DC_SERIEDOC = DOT_SERIEDOC AND D.DC_ESERCIZIO = DOT_ESERCIZIO AND DOT_CODTAG IN (" + sbTags.toString() + ") ) ";
                }

                StringBuilder sb = new StringBuilder();
                // The SELECT order fixes the table columns 0 to 10. colName, the width setup and
                // the double-click handler all rely on these positions.
                sb.append("SELECT (DC_NUMDOC || ' / ' ||DC_SERIEDOC) N_DOC,");
                sb.append("       D.DC_DATDOC,");
                sb.append("       DC_CODCAU,");
                // The reference shows the number plus "/series" only when a series exists. For
                // example, 123 with series "A" gives "123/A", and with an empty series gives
                // "123".
                sb.append("       S.SO_RAGSOC, SP.DCS_RIFNUMDOC || CASE WHEN DCS_RIFSERIEDOC='' THEN '' ELSE '/' END || DCS_RIFSERIEDOC RIF_DOC, DCS_RIFDATDOC, ");
                sb.append("       DC_NUMDOC, DC_SERIEDOC, DC_ESERCIZIO, DCTT_TOTDOC, DC_NOTEINTERNE ");
                sb.append(" FROM DOC_MAG D");
                sb.append("  LEFT JOIN SOGGETTI S");
                sb.append("          ON D.DC_FILTER = S.SO_FILTER ");
                sb.append("         AND D.DC_SOGGETTO = S.SO_CODICE ");
                // An inner join, so documents with no DOC_MAG_TOT row are not listed at all.
                sb.append("  INNER JOIN DOC_MAG_TOT TT");
                sb.append("          ON D.DC_FILTER = TT.DCTT_FILTER");
                sb.append("         AND D.DC_ESERCIZIO = TT.DCTT_ESERCIZIO");
                sb.append("         AND D.DC_NUMDOC = TT.DCTT_NUMDOC");
                sb.append("         AND D.DC_SERIEDOC = TT.DCTT_SERIEDOC");
                //Riferimenti
                sb.append(" LEFT JOIN DOC_MAG_SPEC SP ON DC_FILTER=DCS_FILTER AND DC_NUMDOC=DCS_NUMDOC AND DC_SERIEDOC=DCS_SERIEDOC AND DC_ESERCIZIO=DCS_ESERCIZIO");
                // 1=1 lets every later condition, including the optional ones, start with AND.
                sb.append(" WHERE 1=1 ");
                sb.append(" AND D.DC_FILTER = [PAR:FILTER] ");
                // With "S", the year is compared with itself, which drops the year restriction
                // except for NULL years. Otherwise the current ESERCIZIO is bound.
                sb.append(" AND D.DC_ESERCIZIO = " + (noFiltroEserc.equals("S") ? "D.DC_ESERCIZIO" : " [PAR:ESERCIZIO] "));
                sb.append(" AND D.DC_CODSTATO IN (" + stringaStato + ") ");
                sb.append("         " + filtroCaus + filtroGenODP + filtroSoggetto + filtroNote + filtroNoteIntern + filtroTag);
                // Newest date first. Within one date, rows sort by series and then by number,
                // highest first.
                sb.append(" ORDER BY D.DC_DATDOC DESC,");
                sb.append("         D.DC_SERIEDOC,");
                sb.append("         D.DC_NUMDOC DESC ");
                sb.append(" FETCH FIRST " + nDoc + " ROWS ONLY");

                // invokeAndWait runs inside this block, so the connection stays open until the
                // table has been rebuilt on the event thread.
                try (Connection conn = DatabaseManager.getConnection()) {
                    String ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
                    if (conn == null) {
                        throw new Exception("Impossibile aprire la connessione per gadget: " + titolo);
                    }
                    DaoQuery dq = new DaoQuery(conn, sb.toString());
                    // Every named parameter is bound even when its placeholder is not in the text,
                    // for example CODCAU with no causale.
                    dq.addParameter("FILTER", ditta, Types.VARCHAR);
                    dq.addParameter("ESERCIZIO", p_main.getEsercizio(), Types.VARCHAR);
                    dq.addParameter("CODCAU", cauDoc, Types.VARCHAR);
                    dq.addParameter("CODSOGG", p_filroSoggetto, Types.VARCHAR);
                    for (int i = 0; i < statiParams.size(); i++) {
                        dq.addParameter("STATO" + i, statiParams.get(i), Types.VARCHAR);
                    }
                    for (int i = 0; i < tagParams.size(); i++) {
                        dq.addParameter("TAG" + i, tagParams.get(i), Types.VARCHAR);
                    }
                    // The query runs here, and the resulting DaoList backs the table model
                    // directly.
                    DaoList dl = dq.getDaoList();
                    DaoVectorTableModel model = new DaoVectorTableModel(dl);
                    String[] colName = {"N. Doc.", "Data", "Caus.", "Soggetto", "Rif.N Doc", "Rif. data", "", "", "", "Totale", "Note int."};
                    model.setColumnsName(colName);
                    // Separate renderers format the date columns (1 and 5) and the total (9) using
                    // the company setup read through this connection.
                    DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(conn);
                    tbrDate.setColDataType("DATE");
                    tbrDate.setSysSetupProvider(new DaoSysSetupProvider(conn, ditta));
                    DaoTableCellRenderer tbrImporti = new DaoTableCellRenderer(conn);
                    tbrImporti.setColDataType("AMOUNT");
                    tbrImporti.setSysSetupProvider(new DaoSysSetupProvider(conn, ditta));
                    // The worker waits for the event thread. An exception inside the runnable
                    // arrives wrapped in InvocationTargetException and ends in the catch below.
                    SwingUtilities.invokeAndWait(() -> {
                    table.setModel(model);
                    if (dl.size() == 0) {
                        // An empty result is swapped for a zero-row DefaultTableModel with the
                        // same 11 names, so columns 0 to 10 still exist for the width setup.
                        table.setModel(new DefaultTableModel(colName, 0));
                    }
                    // Search filters apply to one successful load only. The next manual or
                    // periodic refresh shows the unfiltered list again. After a failure the
                    // filters are kept.
                    p_filroSoggetto = "";
                    p_fitroNote = "";
                    p_fitroNoteInterne = "";
                    // With auto-resize off, the widths below are honoured as set and wider content
                    // scrolls horizontally.
                    table.setAutoResizeMode(DaoTable.AUTO_RESIZE_OFF);
                    TableColumnModel colModel = table.getColumnModel();
                    colModel.getColumn(0).setMinWidth(70);
                    colModel.getColumn(0).setMaxWidth(200);
                    colModel.getColumn(0).setPreferredWidth(105);
                    colModel.getColumn(1).setMinWidth(90);
                    colModel.getColumn(1).setMaxWidth(90);
                    colModel.getColumn(1).setPreferredWidth(90);
                    colModel.getColumn(2).setMinWidth(40);
                    colModel.getColumn(2).setMaxWidth(120);
                    colModel.getColumn(2).setPreferredWidth(70);
                    colModel.getColumn(1).setCellRenderer(tbrDate);
                    colModel.getColumn(3).setMinWidth(50);
                    colModel.getColumn(3).setMaxWidth(500);
                    colModel.getColumn(3).setPreferredWidth(300);
                    colModel.getColumn(4).setMinWidth(60);
                    colModel.getColumn(4).setMaxWidth(120);
                    colModel.getColumn(4).setPreferredWidth(90);
                    colModel.getColumn(5).setMinWidth(90);
                    colModel.getColumn(5).setMaxWidth(90);
                    colModel.getColumn(5).setPreferredWidth(90);
                    colModel.getColumn(5).setCellRenderer(tbrDate);
                    // colonne nascoste con la chiave del documento, usate dal doppio click
                    colModel.getColumn(6).setMinWidth(0);
                    colModel.getColumn(6).setMaxWidth(0);
                    colModel.getColumn(6).setPreferredWidth(0);
                    colModel.getColumn(7).setMinWidth(0);
                    colModel.getColumn(7).setMaxWidth(0);
                    colModel.getColumn(7).setPreferredWidth(0);
                    colModel.getColumn(8).setMinWidth(0);
                    colModel.getColumn(8).setMaxWidth(0);
                    colModel.getColumn(8).setPreferredWidth(0);
                    colModel.getColumn(9).setMinWidth(50);
                    colModel.getColumn(9).setMaxWidth(150);
                    colModel.getColumn(9).setPreferredWidth(90);
                    colModel.getColumn(9).setCellRenderer(tbrImporti);
                    colModel.getColumn(10).setMinWidth(50);
                    colModel.getColumn(10).setMaxWidth(750);
                    colModel.getColumn(10).setPreferredWidth(350);
                    // The count shows the rows currently in the table, which is at most ndoc.
                    lblNumDoc.setText(String.valueOf(model.getRowCount()));
                    });

                } catch (Exception ex) {
                    // Any failure, from a missing connection, the SQL or the table setup, is
                    // reported to the user and not rethrown, so done still runs.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                } finally {
                    // Runs after both success and failure of the load.
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;

            }

            @Override
            protected void done() {
                // done runs on the event thread after doInBackground returns, so the panel is laid
                // out again with its new content.
                BaDshDocMag.this.revalidate();
            }

        };

        w.execute();
    }

    @Override
    public String getTitle() {
        // Reads the "title" key and falls back to the fixed label when it is empty.
        String data = DaoString.getNotNullString(getSettings().get("title"));
        if (!data.equals("")) {
            return data;
        } else {
            return "Doc. magazzino";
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
        // Only a positive integer is used. For example, "0" or "-5" gives 15, and non-numeric text
        // makes Integer.parseInt throw NumberFormatException.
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
        // No local copy is kept, so reads and writes go straight to the parent's map.
        return p_parent.getSettings();
    }

    @Override
    public void setSettings(Map<String, String> settings) {
        p_parent.setSettings(settings);
    }

    @Override
    public ScheduledExecutorService getScheduler() {
        return this.p_service;
    }

    @Override
    public void setScheduler(ScheduledExecutorService scheduler) {
        this.p_service = scheduler;
    }

    private JButton cmdFilter;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JScrollPane jScrollPane2;
    private JLabel lblNumDoc;
    private DaoTable table;
}
