/*
 * Shows a dashboard panel listing the most recent rows of the DDT_OUT table, joined with subject,
 * spec, totals and destination data, and opens the matching document on a double click. refresh
 * builds a SQL string from the parent's settings map plus one-shot search filters and runs it in a
 * SwingWorker. The worker then hands the table model, column widths, renderers and row count to
 * the Swing event thread through invokeAndWait. The magnifier button and showCofiguration each
 * gather new values through a dialog and then call refresh. Settings live in the parent
 * CollapsiblePaneGadgetComponent, and getSettings and setSettings only forward to it.
 */
package it.dao.atlantis.base.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkDdtVen;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkDdtVenSearch;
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
import java.sql.Connection;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang3.StringUtils;

/**
 * The panel is both the visible content and the GadgetComponent the dashboard drives: it exposes
 * title, icon, size, refresh interval and scheduler, while getGadget returns null.
 */
public class BaDshDdtVen extends javax.swing.JPanel implements BaDshBaseGadgetInterface, GadgetComponent {

    /**
     * Owner of the settings map and of the title shown above the panel; set once in the
     * constructor and used by every settings read and by the title update in refresh.
     */
    private CollapsiblePaneGadgetComponent p_parent;
    /**
     * Only stored and returned for the dashboard; nothing in this class schedules work on it.
     */
    private ScheduledExecutorService p_service;
    private Icon p_icon = new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_lorry.png"));
    private Main p_main;
    /**
     * Search-dialog filters, where an empty string means no filter. The subject code is bound as a
     * query parameter, while the three note texts are pasted into LIKE clauses after cleanSqlLike
     * and upper-casing. A successful refresh clears all four, so a search narrows one load only.
     */
    private String p_filroSoggetto = "";
    private String p_fitroNoteInterne = "";
    private String p_fitroNote = "";
    private String p_fitroNomeDestinazione = "";
    private javax.swing.JButton cmdFilter;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JLabel lblNumDDT;
    private DaoTable table;

    /**
     * initComponents must run first because it creates table, which the next lines configure;
     * single selection keeps getSelectedRow pointing at the one row the double-click handler
     * reads.
     */
    public BaDshDdtVen(CollapsiblePaneGadgetComponent parent) {
        initComponents();
        this.p_parent = parent;
        this.p_main = ((Main) DaoSingletonObjectProvider.getJMainFrame());
        this.table.setSortable(true);
        this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        lblNumDDT = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        cmdFilter = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        table = new DaoTable();

        jPanel1.setLayout(new java.awt.GridLayout(1, 3));

        jLabel1.setText("Num. DDT:");
        jPanel1.add(jLabel1);

        lblNumDDT.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblNumDDT.setText(".");
        jPanel1.add(lblNumDDT);

        // The 133-pixel width matches the layout below: a flexible gap of up to 117 pixels plus
        // the 16-pixel button, so the button sits at the right edge of the header's third cell.
        jPanel3.setPreferredSize(new java.awt.Dimension(133, 16));

        cmdFilter.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/magnifier.png"))); 
        cmdFilter.setPreferredSize(new java.awt.Dimension(16, 16));
        cmdFilter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdFilterActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addGap(0, 117, Short.MAX_VALUE)
                .addComponent(cmdFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(cmdFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 12, Short.MAX_VALUE))
        );

        jPanel1.add(jPanel3);

        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        table.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tableMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(table);

        // The header row keeps its preferred height while the scroll pane takes the remaining
        // height, starting from 278 pixels, and both stretch to the full width.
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
     * Only a double click with a selected row opens a document. Model columns 5, 6 and 7 hold
     * D.DC_NUMDOC, D.DC_SERIEDOC and D.DC_ESERCIZIO from the query; they are hidden in the view by
     * zero widths and passed with the type "DDT_OUT" in the order year, number, series.
     */
    private void tableMouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            int selRow = this.table.getSelectedRow();
            if (selRow != -1) {
                String nDoc = DaoString.getNotNullString(this.table.getModel().getValueAt(selRow, 5));
                String serieDoc = DaoString.getNotNullString(this.table.getModel().getValueAt(selRow, 6));
                String eserDoc = DaoString.getNotNullString(this.table.getModel().getValueAt(selRow, 7));
                UtUtilDoc.openDoc(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "DDT_OUT", eserDoc, nDoc, serieDoc);
            }
        }
    }    
    
    /**
     * The search dialog is added to the main frame's desktop pane and shown, and its confirmation
     * is read as soon as setVisible returns. Only a confirmed dialog replaces all four filter
     * fields and triggers refresh; a cancelled one leaves the earlier filters in place.
     */
    private void cmdFilterActionPerformed(java.awt.event.ActionEvent evt) {
        BaDshMkDdtVenSearch s = new BaDshMkDdtVenSearch();
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(s);
        s.setVisible(true);          
        if (s.getDaoMask().isConfirmed()) {
            this.p_filroSoggetto = s.getCodSoggetto();
            this.p_fitroNoteInterne = s.getNoteInterne();
            this.p_fitroNote = s.getNote();
            this.p_fitroNomeDestinazione = s.getNomeDestinazione();
            refresh();
        }
    }    
    
    /**
     * Same pattern as the search: the configuration dialog starts from the current settings map
     * cast to HashMap, and a confirmed dialog stores its new map in the parent before the list is
     * reloaded.
     */
    @Override
    public void showCofiguration() {
        BaDshMkDdtVen setup = new BaDshMkDdtVen((HashMap) getSettings());
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
        DaoMask dm = DaoBeansUtil.getDaoMask(setup);
        setup.setVisible(true);
        if (dm.isConfirmed()) {
            setSettings(setup.getSettings());
            refresh();
        }
    }

    /**
     * Each call starts a new SwingWorker. Settings reads, SQL building and the query run off the
     * event thread, and every Swing change goes through invokeLater or invokeAndWait.
     */
    @Override
    public void refresh() {
        final SwingWorker w = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                // LEGGO TITOLO
                String titolo = DaoString.getNotNullString(getSettings().get("titolo")).trim();
                // An empty "titolo" setting leaves the parent's current title unchanged.
                if (!titolo.equals("")) {
                    SwingUtilities.invokeLater(() -> p_parent.setTitle(titolo));
                }
                
                // LEGGO NDOC
                Integer nDoc = DaoNumeric.toInteger(getSettings().get("nddt"));
                // When the "nddt" setting converts to 0 the limit falls back to 10, which ends the
                // query as FETCH FIRST 10 ROWS ONLY.
                if (nDoc == 0) {
                    nDoc = new Integer(10);
                }
                
                // LEGGO CAUSALE
                String cauDoc = DaoString.getNotNullString(getSettings().get("causale")).trim();

                // LEGGO PAGAMENTO
                String pagamento = DaoString.getNotNullString(getSettings().get("pagamento")).trim();

                // LEGGO STATO FATTURATO
                String statoFatt = DaoString.getNotNullString(getSettings().get("stato_fatt")).trim();

                // LEGGO FATTURABILI
                String fatturare = DaoString.getNotNullString(getSettings().get("fatturare")).trim();
                
                // LEGGO GENERA ODP
                String genODP = DaoString.getNotNullString(getSettings().get("gen_odp")).trim();
                
                // LEGGO COLORE
                Integer colore = DaoNumeric.toInteger(getSettings().get("colore"));
                // 0 means no colour chosen and is replaced by white, new
                // Color(255,255,255).getRGB(); Color(int) takes only the low 24 bits, so the
                // background is always opaque.
                if (colore == 0) {
                    colore = new Color(255, 255, 255).getRGB();
                }
                final Color sfondo = new Color(colore);
                SwingUtilities.invokeLater(() -> table.setBackground(sfondo));

                // SE LA CAUSALE è STATA SPECIFICATA PREPARO IL FILTRO SULLA CAUSALSE
                String filtroCaus = "";
                // The causale and payment filters use the [PAR:CODCAU] and [PAR:CODPAG] markers,
                // whose values are added by name further down with addParameter.
                if (!cauDoc.equals("")) {
                    filtroCaus = " AND D.DC_CODCAU = [PAR:CODCAU] ";
                }

                // SE IL PAGAMENTO E' STATO SPECIFICATO PREPARO IL FILTRO
                String filtroPagamento = "";
                if (!pagamento.equals("")) {
                    filtroPagamento = " AND D.DC_CODPAG = [PAR:CODPAG] ";
                }

                // SE è STATO SPECIFICATO IL SOGGETTO NELLA FINESTRA SEARCH PREPARO IL FILTRO
                String filtroSoggetto = "";
                if (!p_filroSoggetto.equals("")) {
                    filtroSoggetto = " AND D.DC_SOGGETTO = [PAR:CODSOGG] ";
                }

                // SE è STATA SPECIFICATA UNA NOTA PREPARO IL FILTRO
                String filtroNote = "";
                if (!p_fitroNote.equals("")) {
                    // The note text is upper-cased and wrapped in percent signs so it matches
                    // anywhere in the column, ignoring case; for example "urgente" becomes LIKE
                    // '%URGENTE%' against UPPER of the print note.
                    filtroNote = " AND UPPER(COALESCE(D.DC_NOTESTAMPA,'')) LIKE '%" + DaoString.cleanSqlLike(p_fitroNote).toUpperCase() + "%' ";
                }
                // SE è STATA SPECIFICATA UNA NOTA INTERNA PREPARO IL FILTRO
                String filtroNoteIntern = "";
                if (!p_fitroNoteInterne.equals("")) {
                    filtroNoteIntern = " AND UPPER(D.DC_NOTEINTERNE) LIKE '%" + DaoString.cleanSqlLike(p_fitroNoteInterne).toUpperCase() + "%' ";
                }
                // SE è STATO SPECIFICATO IL NOME DELLA DESTINAZIONE PREPARO IL FILTRO
                String filtroNomeDestinazione = "";
                if (!p_fitroNomeDestinazione.equals("")) {
                    filtroNomeDestinazione = " AND UPPER(COALESCE(DE.DCDE_DESTNOME,'')) LIKE '%" + DaoString.cleanSqlLike(p_fitroNomeDestinazione).toUpperCase() + "%' ";
                }                
                // LEGGO STATI
                String stati = DaoString.getNotNullString(getSettings().get("stati")).trim();
                // With no "stati" setting the clause becomes D.DC_CODSTATO IN (D.DC_CODSTATO),
                // which keeps every row whose state is not null. With "A|B|O'K" the pipe split and
                // quote doubling give 'A','B','O''K'.
                String stringaStato = "D.DC_CODSTATO";
                if (!stati.trim().equals("")) {
                    String[] arrStati = stati.trim().split("[\\|]");
                    for (int i = 0; i < arrStati.length; i++) {
                        arrStati[i] = StringUtils.replace(arrStati[i], "'", "''");
                    }
                    stringaStato = "'" + StringUtils.join(arrStati, "','") + "'";
                }
                // PREPARO IL FILTRO SULLO STATO DI FATTURAZIONE
                String filtroFatt = "";
                if (!statoFatt.equals("")) {
                    // "S" keeps rows marked to invoice that have no invoice number yet; any other
                    // non-empty value keeps rows marked to invoice that already have one. Rows
                    // whose DCS_FATTURARE is not 'S' drop out in both cases.
                    if (statoFatt.equals("S")) {
                        filtroFatt = " AND (P.DCS_FATTURARE = 'S' AND TRIM(COALESCE(P.DCS_NUMFATT,''))='') ";
                    } else {
                        filtroFatt = " AND (P.DCS_FATTURARE = 'S' AND TRIM(COALESCE(P.DCS_NUMFATT,''))<>'') ";
                    }
                }
                // PREPARO IL FILTRO SUL CAMPO FATTURABILE
                String filtroFatturare = "";
                if (!fatturare.equals("")) {
                    // "S" keeps only rows marked to invoice, and any other non-empty value keeps
                    // only rows not marked so.
                    if (fatturare.equals("S")) {
                        filtroFatturare = " AND P.DCS_FATTURARE = 'S'";
                    } else {
                        filtroFatturare = " AND P.DCS_FATTURARE <> 'S' ";
                    }
                }                
                // PREPARO IL FILTRO SU GEN ODP
                String filtroGenODP = "";
                if (!genODP.equals("")) {
                    // "S" keeps rows with DC_GENODP = 'S'. Any other non-empty value keeps
                    // unflagged rows with at least one DDT_OUT_CORPO line, matched on filter,
                    // number, series and year, whose ART_ANAG article has a non-empty AR_CODDBASE.
                    if (genODP.equals("S")) {
                        filtroGenODP = " AND D.DC_GENODP = 'S'";
                    } else {
                        
                        StringBuilder sbOdp = new StringBuilder();
                        sbOdp.append(" AND ");
                        sbOdp.append("(D.DC_GENODP <> 'S' AND EXISTS");
                        sbOdp.append("(SELECT DCO.DCCO_CODART ");
                        sbOdp.append("FROM DDT_OUT_CORPO DCO ");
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
                
                // LEGGO NO_FILTRO_ESERCIZIO
                String noFiltroEserc = DaoString.getNotNullString(getSettings().get("no_filtro_esercizio")).trim();
                
                // TAG
                String filtroTag = "";
                String[] arrTags = new String[0];
                // A "tag_doc" of "3, 7" splits on commas into "3" and " 7", giving IN
                // ([PAR:TAG0],[PAR:TAG1]); the values are trimmed and bound as BIGINT later. A
                // document passes if any of those tags is attached to it with type DDT_OUT.
                if(DaoString.getNotNullString(getSettings().get("tag_doc")).trim().length()>0) {
                    String tags = DaoString.getNotNullString(getSettings().get("tag_doc")).trim();
                    // UN PARAMETRO TAGi PER OGNI CODICE TAG (SEPARATI DA VIRGOLA)
                    arrTags = tags.split(",");
                    String[] parTag = new String[arrTags.length];
                    for (int i = 0; i < arrTags.length; i++) {
                        parTag[i] = "[PAR:TAG" + i + "]";
                    }
                    filtroTag = " AND EXISTS (SELECT DOT_CODTAG FROM DOC_TAG WHERE D.DC_FILTER = DOT_FILTER AND DOT_TIPO = 'DDT_OUT' AND D.DC_NUMDOC = DOT_NUMDOC "
                               + "AND D.DC_SERIEDOC = DOT_SERIEDOC AND D.DC_ESERCIZIO = DOT_ESERCIZIO AND DOT_CODTAG IN (" + StringUtils.join(parTag, ",") + ") ) ";
                }
                
                // The SELECT column order is what colName, the hidden columns 5 to 7, the
                // renderers and tableMouseClicked index into; adding or moving a column shifts all
                // of them. The inner joins drop documents lacking a SOGGETTI, DDT_OUT_SPEC or
                // DDT_OUT_TOT row, while the left join keeps documents with no destination,
                // leaving DCDE_DESTNOME null.
                StringBuilder sb = new StringBuilder();
                sb.append("SELECT (D.DC_NUMDOC || ' / ' || D.DC_SERIEDOC) N_DOC,");
                sb.append("       D.DC_DATDOC,");
                sb.append("       D.DC_CODCAU,");
                // FATT is 'S' when an invoice number exists and empty otherwise, which fills the
                // narrow "F." column.
                sb.append("       CASE WHEN COALESCE(P.DCS_NUMFATT,'') = '' THEN '' ELSE 'S' END FATT,");
                sb.append("       S.SO_RAGSOC, D.DC_NUMDOC, D.DC_SERIEDOC, D.DC_ESERCIZIO, TT.DCTT_TOTDOC, D.DC_NOTEINTERNE, DE.DCDE_DESTNOME ");
                sb.append(" FROM DDT_OUT D");
                sb.append("  INNER JOIN SOGGETTI S");
                sb.append("          ON D.DC_FILTER = S.SO_FILTER");
                sb.append("         AND D.DC_SOGGETTO = S.SO_CODICE");
                sb.append("  INNER JOIN DDT_OUT_SPEC P");
                sb.append("          ON D.DC_FILTER = P.DCS_FILTER");
                sb.append("         AND D.DC_ESERCIZIO = P.DCS_ESERCIZIO");
                sb.append("         AND D.DC_NUMDOC = P.DCS_NUMDOC");
                sb.append("         AND D.DC_SERIEDOC = P.DCS_SERIEDOC");
                sb.append("  INNER JOIN DDT_OUT_TOT TT");
                sb.append("          ON D.DC_FILTER = TT.DCTT_FILTER");
                sb.append("         AND D.DC_ESERCIZIO = TT.DCTT_ESERCIZIO");
                sb.append("         AND D.DC_NUMDOC = TT.DCTT_NUMDOC");
                sb.append("         AND D.DC_SERIEDOC = TT.DCTT_SERIEDOC");
                sb.append("  LEFT JOIN DDT_OUT_DEST DE");
                sb.append("          ON D.DC_FILTER = DE.DCDE_FILTER");
                sb.append("         AND D.DC_ESERCIZIO = DE.DCDE_ESERCIZIO");
                sb.append("         AND D.DC_NUMDOC = DE.DCDE_NUMDOC");
                sb.append("         AND D.DC_SERIEDOC = DE.DCDE_SERIEDOC");
                sb.append(" WHERE 1=1 ");
                sb.append(" AND D.DC_FILTER = [PAR:FILTER] ");
                // With "no_filtro_esercizio" set to "S" the year is compared with itself, so
                // documents of every year are listed; otherwise [PAR:ESERCIZIO] limits them to
                // p_main.getEsercizio().
                sb.append(" AND D.DC_ESERCIZIO = " + (noFiltroEserc.equals("S") ? "D.DC_ESERCIZIO" : " [PAR:ESERCIZIO] "));
                sb.append(" AND D.DC_CODSTATO IN (" + stringaStato + ") ");
                sb.append("         " + filtroCaus + filtroFatt + filtroFatturare + filtroGenODP + filtroSoggetto + filtroNoteIntern + filtroNote + filtroPagamento + filtroNomeDestinazione + filtroTag);
                // Newest date first, then series ascending and number descending within a date, so
                // the FETCH limit keeps the latest documents.
                sb.append(" ORDER BY D.DC_DATDOC DESC,");
                sb.append("         D.DC_SERIEDOC,");
                sb.append("         D.DC_NUMDOC DESC ");
                sb.append(" FETCH FIRST " + nDoc + " ROWS ONLY");
                
                try {
                    // try-with-resources closes the connection when the block ends, on error too.
                    // A null connection raises an exception naming the gadget title, which the
                    // catch below reports.
                    try (Connection conn = DatabaseManager.getConnection()) {
                        String ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
                        
                        if (conn == null) {
                            throw new Exception("Impossibile aprire la connessione per gadget: " + titolo);
                        }
                        
                        DaoQuery dq = new DaoQuery(conn, sb.toString());
                        // Parameters are added by name for every marker the query can hold;
                        // CODCAU, CODPAG and CODSOGG are added even when their filter string is
                        // empty and the marker is absent.
                        dq.addParameter("FILTER", DaoSingletonObjectProvider.getJMainFrame().getSetupFilter(), Types.VARCHAR);
                        dq.addParameter("ESERCIZIO", p_main.getEsercizio(), Types.VARCHAR);
                        dq.addParameter("CODCAU", cauDoc, Types.VARCHAR);
                        dq.addParameter("CODPAG", pagamento, Types.VARCHAR);                        
                        dq.addParameter("CODSOGG", p_filroSoggetto, Types.VARCHAR);
                        for (int i = 0; i < arrTags.length; i++) {
                            dq.addParameter("TAG" + i, arrTags[i].trim(), Types.BIGINT);
                        }
                        DaoList dl = dq.getDaoList();
                        DaoVectorTableModel model = new DaoVectorTableModel(dl);
                        
                        String[] colName = {"N. Doc.","Data","Caus.","F.","Soggetto","","","","Totale","Note int.","Nome destinazione"};
                        model.setColumnsName(colName);
                        // invokeAndWait blocks the worker until the model is set on the event
                        // thread, so the column setup below sees the new column model. An empty
                        // DaoList is swapped for a DefaultTableModel with the same eleven names
                        // and no rows, keeping eleven columns for the width code.
                        SwingUtilities.invokeAndWait(() -> {
                        table.setModel(model);
                        if (dl.size() == 0) table.setModel(new DefaultTableModel(colName, 0));
                        });
                        
                        // REINIZIALIZZO IL FILTRO SOGGETTO E NOTE
                        p_filroSoggetto = "";
                        p_fitroNoteInterne = "";
                        p_fitroNote = "";
                        p_fitroNomeDestinazione = "";
                        
                        // SETUP RENDERERS
                        DaoTableCellRenderer tbrImporti = new DaoTableCellRenderer(conn);
                        tbrImporti.setColDataType("AMOUNT");
                        tbrImporti.setSysSetupProvider(new DaoSysSetupProvider(conn, ditta));
                        DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(conn);
                        tbrDate.setColDataType("DATE");
                        tbrDate.setSysSetupProvider(new DaoSysSetupProvider(conn, ditta));
                        
                        // SETUP DIMENSIONI COLONNE
                        SwingUtilities.invokeAndWait(() -> {
                        // AUTO_RESIZE_OFF lets the preferred widths hold instead of being squeezed
                        // to the viewport; columns 1 and 3 get equal minimum and maximum, fixing
                        // them at 90 and 20 pixels.
                        table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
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
                        colModel.getColumn(3).setMinWidth(20);
                        colModel.getColumn(3).setMaxWidth(20);
                        colModel.getColumn(3).setPreferredWidth(20);
                        colModel.getColumn(4).setMinWidth(50);
                        colModel.getColumn(4).setMaxWidth(500);
                        colModel.getColumn(4).setPreferredWidth(300);
                        // COLONNE NASCOSTE
                        colModel.getColumn(5).setMinWidth(0);
                        colModel.getColumn(5).setMaxWidth(0);
                        colModel.getColumn(5).setPreferredWidth(0);
                        colModel.getColumn(6).setMinWidth(0);
                        colModel.getColumn(6).setMaxWidth(0);
                        colModel.getColumn(6).setPreferredWidth(0);
                        colModel.getColumn(7).setMinWidth(0);
                        colModel.getColumn(7).setMaxWidth(0);
                        colModel.getColumn(7).setPreferredWidth(0);
                        // COLONNE GESTIBILI
                        colModel.getColumn(8).setMinWidth(50);
                        colModel.getColumn(8).setMaxWidth(150);
                        colModel.getColumn(8).setPreferredWidth(90);
                        colModel.getColumn(8).setCellRenderer(tbrImporti);
                        colModel.getColumn(9).setMinWidth(50);
                        colModel.getColumn(9).setMaxWidth(750);
                        colModel.getColumn(9).setPreferredWidth(350);
                        colModel.getColumn(10).setMinWidth(50);
                        colModel.getColumn(10).setMaxWidth(750);
                        colModel.getColumn(10).setPreferredWidth(250);
                        
                        // Shows the model's row count: 0 for the empty placeholder model, and
                        // never more than the nddt limit.
                        lblNumDDT.setText(String.valueOf(model.getRowCount()));
                        });
                    }
                } catch (Exception ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                } finally {
                    // Runs whether the load succeeded or failed.
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }

            @Override
            protected void done() {
                revalidate();
            }
        };
        w.execute();
    }

    @Override
    public String getTitle() {
        // Reads the "title" key and falls back to "DDT" when it is empty or absent.
        String data = DaoString.getNotNullString(getSettings().get("title"));
        if (!data.equals("")) {
            return data;
        }
        return "DDT";
    }

    @Override
    public Dimension getDimension() {
        return new Dimension(200, 200);
    }

    @Override
    public Icon getIcon() {
        return this.p_icon;
    }

    @Override
    public int getRefreshInterval() {
        // A positive number in "refresh" is returned as is; an empty, zero or negative value gives
        // 15, and a non-numeric string makes Integer.parseInt throw NumberFormatException.
        String data = DaoString.getNotNullString(getSettings().get("refresh"));
        if (!data.equals("") && Integer.parseInt(data) > 0) {
            return Integer.parseInt(data);
        }
        return 15;
    }

    @Override
    public Gadget getGadget() {
        return null;
    }

    @Override
    public Map<String, String> getSettings() {
        // Settings are never copied here, so changes made through either method are seen at once
        // by refresh, getTitle and getRefreshInterval.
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
}
