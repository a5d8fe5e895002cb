/*
 * Shows a dashboard gadget: a table of open items of type 'F' that are not closed, have a nonzero
 * balance and fall due up to a configured number of months ahead, with a total of all amounts and
 * a total of the overdue ones. refresh runs the query on a SwingWorker, optionally keeps only
 * subjects that have both positive and negative balances, then builds the table model, renderers
 * and totals on the event thread. The filter button sets subject and payment-type filters that
 * apply to the next refresh only. Settings live in the parent component, and the configuration
 * dialog rewrites them. A double click opens the detail form of the clicked item.
 */
package it.dao.atlantis.base.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.BaAnPartite;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkScadPass;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkScadPassSearch;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.text.DaoNumberFormatter;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class BaDshScadPass extends javax.swing.JPanel implements BaDshBaseGadgetInterface, GadgetComponent {

    /**
     * Owns the settings map and the title; getSettings, setSettings and refresh all go through it,
     * so it must be non-null before any of them runs.
     */
    private CollapsiblePaneGadgetComponent p_parent = null;
    /**
     * Supplied by the dashboard through setScheduler; this class only stores it and hands it back.
     */
    private ScheduledExecutorService p_service;
    private Icon p_icon = new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/calendar_view_week.png"));
    private Main p_main = null;
    /**
     * One-shot filter: set by the filter dialog, read by the next refresh, then reset to empty
     * right after that query. Later periodic refreshes are unfiltered again. Empty means no
     * filter.
     */
    private String p_filtroSoggetto = "";
    /**
     * Same one-shot rule as the subject filter, matched against PG_TIPO.
     */
    private String p_filtroTipoPagamento = "";

    /**
     * The table is single-selection so the double-click handler reads exactly one selected row.
     */
    public BaDshScadPass(CollapsiblePaneGadgetComponent parent) {
        initComponents();
        this.p_parent = parent;
        this.p_main = (Main) DaoSingletonObjectProvider.getJMainFrame();
        this.table.setSortable(true);
        this.table.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Builds a header row holding an empty label and a small magnifier filter button at the right,
     * then the scrolling table, then a footer with the overdue total and the grand total.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        cmdFilter = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        table = new it.dao.beans.DaoTable();
        jPanel3 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        lblScaduto = new it.dao.beans.DaoLabel();
        jPanel5 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        lblTotale = new it.dao.beans.DaoLabel();

        jPanel1.setLayout(new java.awt.GridLayout(1, 2));
        jPanel1.add(jLabel1);

        cmdFilter.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/magnifier.png"))); // NOI18N
        cmdFilter.setPreferredSize(new java.awt.Dimension(16, 16));
        cmdFilter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdFilterActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 200, Short.MAX_VALUE)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                        .addGap(0, 184, Short.MAX_VALUE)
                                        .addComponent(cmdFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 16, Short.MAX_VALUE)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addComponent(cmdFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(0, 0, Short.MAX_VALUE)))
        );

        jPanel1.add(jPanel2);

        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        table.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tableMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(table);

        jPanel3.setLayout(new java.awt.GridLayout(1, 2, 5, 0));

        jPanel4.setLayout(new java.awt.GridLayout(1, 2, 5, 0));

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Tot. scaduto");
        jPanel4.add(jLabel2);
        jPanel4.add(lblScaduto);

        jPanel3.add(jPanel4);

        jPanel5.setLayout(new java.awt.GridLayout(1, 2, 5, 0));

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Tot. scadenze");
        jPanel5.add(jLabel3);
        jPanel5.add(lblTotale);

        jPanel3.add(jPanel5);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
    }

    /**
     * Column 0 of the model holds PA_CODICE, which the layout in refresh hides at zero width. The
     * handler passes it with the company code to the item form.
     */
    private void tableMouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            Hashtable<String, Object> startvalue = new Hashtable<String, Object>();
            startvalue.put("PA_FILTER", UtSingletonObjectProvider.getMainframe().getCodiceAzienda());
            startvalue.put("PA_CODICE", DaoNumeric.toLong(this.table.getModel().getValueAt(this.table.getSelectedRow(), 0)));
            BaAnPartite part = new BaAnPartite(startvalue);
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(part);
            part.setVisible(true);
        }
    }

    /**
     * Settings are read only after setVisible returns, and only when the dialog reports
     * confirmation; cancelling leaves the filters as they were.
     */
    private void cmdFilterActionPerformed(java.awt.event.ActionEvent evt) {
        BaDshMkScadPassSearch s = new BaDshMkScadPassSearch();
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(s);
        s.setVisible(true);
        if (s.getDaoMask().isConfirmed()) {
            this.p_filtroSoggetto = s.getCodSoggetto();
            this.p_filtroTipoPagamento = s.getTipoPagamento();
            this.refresh();
        }

    }

    /**
     * Opens the setup dialog on the current settings. On confirmation the new map replaces the
     * parent's settings, and refresh applies the title, months, colour, tags and mode at once.
     */
    public void showCofiguration() {
        BaDshMkScadPass setup = new BaDshMkScadPass((HashMap) this.getSettings());
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
        DaoMask dm = DaoBeansUtil.getDaoMask(setup);
        setup.setVisible(true);
        if (dm.isConfirmed()) {
            this.setSettings(setup.getSettings());
            refresh();
        }
    }

    /**
     * The query runs on a SwingWorker thread so the dashboard stays responsive; labels, table
     * model and renderers are handed from that thread to the event thread.
     */
    public void refresh() {
        // Every setting is re-read on each run, so a change made through showCofiguration takes
        // effect on the next execution without rebuilding the gadget.
        SwingWorker w = new SwingWorker() {
            protected Object doInBackground() throws Exception {
                // When the titolo setting is blank, the parent title is left unchanged.
                String titolo = DaoString.getNotNullString(getSettings().get("titolo")).trim();
                // Only the exact value "S" enables the compensation mode: rows are ordered by
                // subject and later reduced to subjects with balances of both signs.
                boolean compensabili = (DaoString.getNotNullString(getSettings().get("compensabili")).trim().equals("S") ? true : false);
                if (!titolo.equals("")) SwingUtilities.invokeLater(() -> p_parent.setTitle(titolo));
                try (Connection conn = DatabaseManager.getConnection()) {
                    String ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
                    // A null connection is turned into an exception, so the catch below shows the
                    // message instead of failing further down.
                    if (conn == null) throw new Exception("Impossibile aprire la connessione per gadget: " + titolo);
                    DaoSysSetupProvider ss = new DaoSysSetupProvider(conn, ditta);
                    // Amount format digits come from the company setup, so the totals match the
                    // amount column renderer.
                    DaoNumberFormatter amount = new DaoNumberFormatter(ss.getNumDecimalAmount(), ss.getNumIntegerAmount(), true);
                    Integer nMesi = DaoNumeric.toInteger(getSettings().get("nmesi"));
                    // A months value that converts to 0 becomes 1. Other values, including
                    // negatives, are used as they are, and a negative one moves the cutoff into
                    // the past.
                    if (nMesi == 0) nMesi = new Integer(1);
                    Integer colore = DaoNumeric.toInteger(getSettings().get("colore"));
                    // The colour is stored as a packed RGB int. 0 falls back to white
                    // (255,255,255), and Color(int) ignores the alpha byte.
                    if (colore  == 0) colore = new Color(255, 255, 255).getRGB();
                    final Color sfondo = new Color(colore);
                    SwingUtilities.invokeLater(() -> table.setBackground(sfondo));
                    Calendar cal = Calendar.getInstance();
                    // Cutoff is now plus nMesi months; with nmesi 3 every installment due within
                    // the next three months or earlier is included.
                    cal.add(Calendar.MONTH, (int) nMesi);
                    String filtroSoggetto = "";
                    // The clause is added only when a filter is set, so an empty filter never
                    // restricts the query.
                    if (!p_filtroSoggetto.equals("")) filtroSoggetto = " AND PA_CODSOGG = [PAR:CODSOGG] ";
                    String filtroTipoPagamento = "";
                    if (!p_filtroTipoPagamento.equals("")) filtroTipoPagamento = " AND PG_TIPO = [PAR:TIPO_PAG] ";
                    String filtroTag = "";
                    ArrayList<String> tags = new ArrayList<String>();
                    // Tags are a comma list. Each entry is trimmed, surrounding single quotes are
                    // stripped and doubled quotes are collapsed. "'A', B ,'O''K'" gives A, B and
                    // O'K, bound as TAG_0, TAG_1 and TAG_2. An entry cannot itself contain a
                    // comma, and "A,,B" yields an empty-string tag.
                    String tagSogg = DaoString.getNotNullString(getSettings().get("tag_sogg")).trim();
                    if (tagSogg.length() > 0){
                        StringBuilder tagParams = new StringBuilder();
                        for (String tag : tagSogg.split(",")) {
                            String t = tag.trim();
                            if (t.length() > 1 && t.startsWith("'") && t.endsWith("'")) t = t.substring(1, t.length() - 1).replace("''", "'");
                            if (tagParams.length() > 0) tagParams.append(", ");
                            // The placeholder index is taken from tags.size() before the add, so
                            // placeholder n and list element n always match when bound below.
                            tagParams.append("[PAR:TAG_").append(tags.size()).append("]");
                            tags.add(t);
                        }
                        // Keeps a row when its subject carries at least one listed tag; the
                        // subquery is correlated on the subject's company and code.
                        filtroTag  = " AND EXISTS (SELECT 1 FROM SOGGETTI_TAG WHERE STA_FILTER = SO_FILTER AND STA_CODSOGG = SO_CODICE AND STA_CODTAG IN (" +
                                tagParams.toString() +
                                "))";
                    }

                    StringBuilder sb = new StringBuilder();
                    // The column order here is a contract. 0 ID, 1 due date, 2 amount, 3 name, 4
                    // document ref, 5 document date, 6 payment type, 7 subject code must match
                    // colName, the width setup and the renderer's read of column 1 as a Date. The
                    // balance is negated, flipping its sign for display and totals.
                    sb.append("SELECT PA_CODICE, PAC_DTSCAD, PAC_SALDO * -1 PAC_SALDO, ");
                    sb.append("       SO_RAGSOC, ");
                    // With series "A" and number 123 the reference is "123/A"; a blank or null
                    // series gives just the number.
                    sb.append("       CASE WHEN TRIM(COALESCE(PA_SERIEDOC,''))<>'' THEN (PA_NUMDOC || '/' || PA_SERIEDOC) ELSE PA_NUMDOC END RIF_DOC, ");
                    sb.append("       PA_DATDOC, TP_DESCR, SO_CODICE ");
                    sb.append(" FROM PARTITE_T ");
                    sb.append("  INNER JOIN SOGGETTI ");
                    sb.append("          ON PA_FILTER = SO_FILTER ");
                    sb.append("         AND PA_CODSOGG = SO_CODICE ");
                    sb.append("  INNER JOIN PARTITE_C ");
                    sb.append("          ON PA_FILTER = PAC_FILTER ");
                    sb.append("         AND PA_CODICE = PAC_CODICE ");
                    // Outer joins keep items without a payment code; their Tipo column is then
                    // null.
                    sb.append("  LEFT OUTER JOIN PAGAMENTI_T ");
                    sb.append("               ON PA_FILTER = PG_FILTER ");
                    sb.append("              AND PA_CODPAG = PG_CODICE ");
                    sb.append("  LEFT OUTER JOIN TIPI_PAGAMENTI ");
                    sb.append("              ON PG_TIPO = TP_CODICE ");
                    sb.append("  LEFT OUTER JOIN PRI_NOTA_T PT ");
                    sb.append("               ON PA_FILTER = PNT_FILTER ");
                    sb.append("              AND PA_ESERCIZIO = PNT_ESERCIZIO ");
                    sb.append("              AND PA_NUMREG = PNT_NUMREG ");
                    sb.append("              AND PA_DATREG = PNT_DATREG ");
                    // Open items of type 'F' for the current company, with a nonzero balance and a
                    // due date not after the cutoff.
                    sb.append(" WHERE PA_FILTER = [PAR:FILTER] ");
                    sb.append(" AND   PA_TIPO = 'F' ");
                    sb.append(" AND   PA_CHIUSA = 'N' ");
                    sb.append(" AND   PAC_SALDO <> 0 ");
                    sb.append(" AND   PAC_DTSCAD <= [PAR:DT_SCAD] ");
                    sb.append(filtroSoggetto + filtroTipoPagamento + filtroTag);
                    // Compensation mode sorts by name and code so a subject's rows stay together;
                    // otherwise rows run by due date.
                    if (!compensabili) {
                        sb.append(" ORDER BY PAC_DTSCAD ");
                    } else {
                        sb.append(" ORDER BY SO_RAGSOC, SO_CODICE ");
                    }
                    DaoQuery dq = new DaoQuery(conn, sb.toString());
                    // Values are bound as parameters, never concatenated into the SQL. CODSOGG and
                    // TIPO_PAG are bound even when their clauses were not added.
                    dq.addParameter("FILTER", ditta, Types.VARCHAR);
                    dq.addParameter("DT_SCAD", cal.getTime(), Types.DATE);
                    dq.addParameter("CODSOGG", p_filtroSoggetto, Types.VARCHAR);
                    dq.addParameter("TIPO_PAG", p_filtroTipoPagamento, Types.VARCHAR);
                    for (int t = 0; t < tags.size(); t++) {
                        dq.addParameter("TAG_" + t, tags.get(t), Types.VARCHAR);
                    }
                    DaoList dl = dq.getDaoList();
                    // Clearing here makes the filters one-shot: the scheduled refresh after this
                    // one shows the full list again.
                    p_filtroSoggetto = "";
                    p_filtroTipoPagamento = "";

                    // First pass records, per subject code, whether any positive and any negative
                    // balance occurs. Zero balances never reach here because the query excludes
                    // them.
                    if (compensabili) {
                        HashMap<String, RecSoggetto> process = new HashMap<String, RecSoggetto>();
                        for(int z=0;z<dl.size();z++) {
                            String codSogg = DaoString.getNotNullString(dl.getValue(z, "SO_CODICE"));
                            Double saldo = DaoNumeric.toDouble(dl.getValue(z, "PAC_SALDO"));
                            if (!process.containsKey(codSogg)) {
                                RecSoggetto rec = new RecSoggetto();
                                rec.pos = false;
                                rec.neg = false;
                                process.put(codSogg, rec);
                            }
                            RecSoggetto rec = process.get(codSogg);
                            if (saldo > 0) rec.pos = true;
                            if (saldo < 0) rec.neg = true;
                            process.put(codSogg, rec);
                        }
                        // A subject qualifies only with both flags. X with +100 and -40 is kept,
                        // while Y with only -50 is dropped.
                        ArrayList<String> soggOk = new ArrayList<String>();
                        Iterator<String> i = process.keySet().iterator();
                        while(i.hasNext()) {
                            String key = i.next();
                            RecSoggetto rec = process.get(key);
                            if (rec.pos && rec.neg) soggOk.add(key);
                        }

                        // Rows are removed from the end backwards so the indices still to visit
                        // are not shifted by each removal.
                        for(int z=(dl.size()-1);z>=0;z--) {
                            String codSogg = dl.getStringValue(z, "SO_CODICE");
                            if (!soggOk.contains(codSogg)) dl.remove(z);
                        }
                    }

                    // Totals use the negated balance of every remaining row. The overdue total
                    // counts rows whose due date DaoDate.before reports as before now. Rows +100
                    // due yesterday and +50 due next week give total 150 and overdue 100.
                    double totScaduto = 0;
                    double totale = 0;
                    for(int z=0;z<dl.size();z++) {
                        Double saldo = DaoNumeric.toDouble(dl.getValue(z, "PAC_SALDO"));
                        Date dtScad = (Date) dl.getValue(z, "PAC_DTSCAD");
                        totale = totale + saldo;
                        if (DaoDate.before(dtScad, new Date(), true)) totScaduto = totScaduto + saldo;
                    }
                    final double totaleFinale = totale;
                    final double scadutoFinale = totScaduto;
                    // invokeAndWait blocks the worker until the UI is built, so the connection and
                    // setup provider used by the renderers are still open before the try block
                    // closes them.
                    SwingUtilities.invokeAndWait(() -> {
                    lblTotale.setText(amount.getFormatter().format(totaleFinale));
                    lblTotale.setHorizontalAlignment(SwingConstants.RIGHT);
                    lblScaduto.setText(amount.getFormatter().format(scadutoFinale));
                    lblScaduto.setHorizontalAlignment(SwingConstants.RIGHT);

                    DaoVectorTableModel model = new DaoVectorTableModel(dl);
                    String [] colName = {"ID", "Dt.Scad.", "Importo", "Fornitore", "N.Doc", "Dt.Doc.", "Tipo", "Cod. soggetto"};
                    model.setColumnsName(colName);
                    table.setModel(model);
                    // An empty result gets a plain model with the same eight headers, so the
                    // column setup below still finds columns 0 to 7.
                    if (dl.size() == 0) table.setModel(new DefaultTableModel(colName, 0));
                    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                    // All three renderers pass their component through
                    // getBaseCellRendererComponent, so the overdue colouring covers every column
                    // of a row.
                    table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {

                        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                            return getBaseCellRendererComponent(c, table, value, isSelected, hasFocus, row, column);
                        }
                    });
                    TableColumnModel colModel = table.getColumnModel();
                    DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(conn) {

                        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                            return getBaseCellRendererComponent(c, table, value, isSelected, hasFocus, row, column);
                        }
                    };
                    // Date columns 1 and 5 share this renderer, and its format comes from the
                    // company setup.
                    tbrDate.setColDataType("DATE");
                    tbrDate.setSysSetupProvider(ss);
                    DaoTableCellRenderer tbrAmount = new DaoTableCellRenderer(conn) {

                        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                            return getBaseCellRendererComponent(c, table, value, isSelected, hasFocus, row, column);
                        }
                    };
                    // Used only for the amount column 2, with the same setup-based formatting.
                    tbrAmount.setColDataType("AMOUNT");
                    tbrAmount.setSysSetupProvider(ss);

                    // ID and subject code stay in the model but are hidden at zero width; the
                    // double-click handler still reads the ID from it.
                    colModel.getColumn(0).setMinWidth(0);
                    colModel.getColumn(0).setMaxWidth(0);
                    colModel.getColumn(0).setPreferredWidth(0);
                    colModel.getColumn(1).setMinWidth(90);
                    colModel.getColumn(1).setMaxWidth(180);
                    colModel.getColumn(1).setPreferredWidth(90);
                    colModel.getColumn(1).setCellRenderer(tbrDate);
                    colModel.getColumn(2).setMinWidth(70);
                    colModel.getColumn(2).setMaxWidth(170);
                    colModel.getColumn(2).setPreferredWidth(80);
                    colModel.getColumn(2).setCellRenderer(tbrAmount);
                    colModel.getColumn(3).setMinWidth(90);
                    colModel.getColumn(3).setMaxWidth(590);
                    colModel.getColumn(3).setPreferredWidth(200);
                    colModel.getColumn(4).setMinWidth(80);
                    colModel.getColumn(4).setMaxWidth(170);
                    colModel.getColumn(4).setPreferredWidth(100);
                    colModel.getColumn(5).setMinWidth(80);
                    colModel.getColumn(5).setMaxWidth(180);
                    colModel.getColumn(5).setPreferredWidth(90);
                    colModel.getColumn(5).setCellRenderer(tbrDate);
                    colModel.getColumn(6).setMinWidth(80);
                    colModel.getColumn(6).setMaxWidth(250);
                    colModel.getColumn(6).setPreferredWidth(150);
                    colModel.getColumn(7).setMinWidth(0);
                    colModel.getColumn(7).setMaxWidth(0);
                    colModel.getColumn(7).setPreferredWidth(0);
                    });
                } catch (Exception ex) {
                    // Any failure, including a null connection or a failed query, ends up as a
                    // message in the main frame; the table keeps its previous content.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                } finally {
                    // Runs after both success and failure of each refresh.
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }

            // done runs on the event thread after doInBackground and relays out the panel for the
            // new table and labels.
            protected void done() {
                revalidate();
            }
        };
        w.execute();
    }

    /**
     * Per-subject flags filled in the compensation pass; a subject qualifies only when both are
     * true.
     */
    private class RecSoggetto {
        boolean neg = false;
        boolean pos = false;

    }
    // Variables declaration - do not modify
    private javax.swing.JButton cmdFilter;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane2;
    private it.dao.beans.DaoLabel lblScaduto;
    private it.dao.beans.DaoLabel lblTotale;
    private it.dao.beans.DaoTable table;
    // End of variables declaration

    @Override
    public String getTitle() {
        // Reads the "title" setting, while refresh reads "titolo"; when "title" is empty the
        // default label is returned.
        String data = DaoString.getNotNullString(this.getSettings().get("title"));
        if (!data.equals("")) return data;
        else return "Scadenze fornitori";
    }

    @Override
    public Dimension getDimension() {
        // The preferred gadget size is fixed and does not depend on settings or content.
        return new Dimension(200, 200);
    }

    @Override
    public Icon getIcon() {
        return this.p_icon;
    }

    @Override
    public int getRefreshInterval() {
        // A positive integer setting is used as given, and empty, zero or negative values fall
        // back to 60. A non-numeric value makes parseInt throw NumberFormatException.
        String data = DaoString.getNotNullString(this.getSettings().get("refresh"));
        if(!data.equals("") && (Integer.parseInt(data) > 0)) return Integer.parseInt(data);
        else return 60;
    }

    @Override
    public Gadget getGadget() {
        // No Gadget object is provided; callers receive null.
        return null;
    }

    @Override
    public Map<String, String> getSettings() {
        // Settings are not cached here; every read and write goes to the parent, so dialog changes
        // are seen at once.
        return p_parent.getSettings();
    }

    @Override
    public void setSettings(Map<String, String> settings) {
        this.p_parent.setSettings(settings);
    }

    @Override
    public ScheduledExecutorService getScheduler() {
        return this.p_service;
    }

    @Override
    public void setScheduler(ScheduledExecutorService scheduler) {
        this.p_service = scheduler;
    }

    /**
     * The due date is read from model column 1 and must be a Date. Overdue rows get a pink
     * background (255,173,173) with black text. When selected, that colour is inverted to
     * (0,82,82) with white text. Other rows are white with black text, or (206,218,227) with white
     * text when selected.
     */
    private Component getBaseCellRendererComponent (Component superComponent, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
        Component c = superComponent;

        // Scadenzario scaduto: rosso se antecedente a oggi
        Date dtScad = (Date) table.getModel().getValueAt(row, 1);
        if (DaoDate.before(dtScad, new Date(), true)){
            if (!isSelected) {
                c.setBackground(new Color(255, 173, 173));
                c.setForeground(new Color(0, 0, 0));
            }else {
                Color tmpCol = new Color(255, 173, 173);
                int red = tmpCol.getRed();
                int green = tmpCol.getGreen();
                int blue = tmpCol.getBlue();
                c.setBackground(new Color (255 - red, 255 - green, 255 - blue));
                c.setForeground(new Color(255, 255, 255));
            }
        }else {
            if (!isSelected) {
                c.setBackground(new Color(255, 255, 255));
                c.setForeground(new Color(0, 0, 0));
            }else {
                c.setBackground(new Color(206, 218, 227));
                c.setForeground(new Color(255, 255, 255));
            }
        }

        return c;
    }
}
