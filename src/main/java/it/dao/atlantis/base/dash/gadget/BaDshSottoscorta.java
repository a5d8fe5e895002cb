/*
 * Shows a dashboard gadget that lists articles whose current stock is at or below their minimum
 * stock. refresh runs a SwingWorker off the event thread: it reads the settings map kept by the
 * parent pane, runs MaPrSottoScorta to fill TMP_SCORTA under a run id, queries those rows joined
 * to article and variant data, and installs the table model and column widths back on the event
 * thread. showCofiguration edits the same settings through a dialog and then calls refresh.
 * Double-clicking a row opens the stock window for that article.
 */
package it.dao.atlantis.base.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkSottoscorta;
import it.dao.atlantis.base.data.entity.BaEnFissi;
import it.dao.atlantis.maga.dialog.MaMkGiacenze;
import it.dao.atlantis.maga.proc.MaPrSottoScorta;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoMask;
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

import java.awt.Dimension;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class BaDshSottoscorta extends javax.swing.JPanel implements BaDshBaseGadgetInterface, GadgetComponent {
    
    /**
     * Owns the settings map that getSettings and setSettings delegate to, and receives the title
     * set in refresh.
     */
    private CollapsiblePaneGadgetComponent p_parent;
    /**
     * Only stored and returned for the dashboard; nothing in this class schedules work on it.
     */
    private ScheduledExecutorService p_service;
    private Icon p_icon = new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/brick_delete.png"));
    private Main p_main;

    public BaDshSottoscorta(CollapsiblePaneGadgetComponent parent) {
        initComponents();
        this.p_parent = parent;
        p_main = (Main) DaoSingletonObjectProvider.getJMainFrame();
    }
   
    private void initComponents() {
        this.jScrollPane1 = new javax.swing.JScrollPane();
        this.jTable1 = new javax.swing.JTable();
        
        jTable1.setToolTipText("Doppio click per aprire scheda movimenti");
        jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTable1.setShowHorizontalLines(false);
        jTable1.setShowVerticalLines(false);
        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTable1MouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(jTable1);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );
    }

    /**
     * Opens the stock window on a double-click of a selected row, reading the article code from
     * model column 0 and the description from column 1 as laid out by the query in refresh.
     */
    private void jTable1MouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            int selRow = jTable1.getSelectedRow();
            if( selRow != -1 ) {
                String codArt = DaoString.getNotNullString(jTable1.getModel().getValueAt(selRow, 0));
                String descr = DaoString.getNotNullString(jTable1.getModel().getValueAt(selRow, 1));
                
                MaMkGiacenze giac = new MaMkGiacenze();
                p_main.getDesktopPane().add(giac);
                giac.setArticolo(codArt);
                giac.setDescArticolo(descr);
                giac.setVisible(true);
            }
        }
    }

    /**
     * The settings are stored and the table reloaded only when the mask reports confirmed after
     * setVisible returns; otherwise the existing settings are kept.
     */
    public void showCofiguration() {
        BaDshMkSottoscorta setup = new BaDshMkSottoscorta( (HashMap<String, String>) this.getSettings());
        //aggiunge la maschera alla gui principale
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
        DaoMask dm = DaoBeansUtil.getDaoMask(setup);
        setup.setVisible(true);
        if( dm.isConfirmed() ) {
            this.setSettings(setup.getSettings());
            this.refresh();
        }
    }
    
    /**
     * Does the database work in doInBackground so the UI stays responsive, and moves every Swing
     * change onto the event thread.
     */
    public void refresh() {
        SwingWorker w = new SwingWorker(){
            protected Object doInBackground() throws Exception {
                String titolo = DaoString.getNotNullString(getSettings().get("titolo")).trim();
                if( !titolo.equals("") ) {
                    // doInBackground runs off the event thread, so the parent's title change is
                    // posted with invokeLater. A blank title leaves the current one unchanged.
                    SwingUtilities.invokeLater(() -> p_parent.setTitle(titolo));
                }
                try {
                    // try-with-resources closes the connection on every path, including the
                    // exception thrown when it is null.
                    try (Connection conn = DatabaseManager.getConnection()) {
                        String ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
                        BaEnFissi enFissi = new BaEnFissi(conn, ditta);
                                                
                        if( conn != null ) {
                            //recupera parametri dalla configurazione
                            Integer nArt = DaoNumeric.toInteger(getSettings().get("nart"));
                            // A configured article count of 0 becomes a limit of 10 rows.
                            if( nArt.intValue() == 0 ) {
                                nArt = new Integer(10);
                            }
                            String codDep = DaoString.getNotNullString(getSettings().get("deposito")).trim();
                            // When no warehouse is configured, it falls back to the FS_CODDEP
                            // field read through BaEnFissi for the current company filter.
                            if( codDep.equals("") ) {
                                codDep = (String) enFissi.GetField("FS_CODDEP", "");
                            }
                            String codForn = DaoString.getNotNullString(getSettings().get("fornitore")).trim();
                            String codGrp = DaoString.getNotNullString(getSettings().get("gruppo_merc")).trim();
                                                        
                            String filtroTag="";
                            List<String> tags = new ArrayList<String>();
                            //controlla tag
                            if( DaoString.getNotNullString(getSettings().get("tag_art")).trim().length() > 0 ) {
                                tags = splitTagList(DaoString.getNotNullString(getSettings().get("tag_art")).trim());
                                StringBuilder ph = new StringBuilder();
                                for (int i = 0; i < tags.size(); i++) {
                                    // Builds one placeholder per tag, so tags ["A","B"] give "IN
                                    // (?,?)". The values are bound later in the same order.
                                    ph.append(i == 0 ? "?" : ",?");
                                }
                                filtroTag = " AND EXISTS (SELECT 1 FROM ART_ANAG_TAG WHERE ATA_FILTER = S.TS_FILTER AND ATA_CODART = S.TS_CODART AND ATA_CODTAG IN (" + ph.toString() + "))";
                            }
                            
                            //ottiene sottoscorta
                            MaPrSottoScorta scorta = new MaPrSottoScorta(conn, ditta, codDep, MaPrSottoScorta.TipoControllo.TIPO_ESISTENZA);
                            scorta.setArtIni("");
                            scorta.setArtFin("");
                            scorta.setCodFornitore(codForn);
                            scorta.setGruppoMerc(codGrp);
                            scorta.process();
                            // This id selects only this run's rows from TMP_SCORTA through TS_UID
                            // in the query below.
                            String idCalcolo = scorta.getId();
                            
                            //costruisce query
                            StringBuilder sb = new StringBuilder();
                            sb.append("SELECT S.TS_CODART,");
                            sb.append("       A.AR_DESCR,");
                            sb.append("       S.TS_CODDEP,");
                            sb.append("       S.TS_ESISTATT,");
                            sb.append("       S.TS_SCORTAMIN, ");
                            sb.append("       V1.SV1_DESCRVAR,");
                            sb.append("       V2.SV2_DESCRVAR,");
                            sb.append("       V3.SV3_DESCRVAR,");
                            sb.append("       V4.SV4_DESCRVAR ");
                            sb.append(" FROM TMP_SCORTA S");
                            sb.append("  INNER JOIN ART_ANAG A");
                            sb.append("          ON S.TS_FILTER = A.AR_FILTER");
                            sb.append("         AND S.TS_CODART = A.AR_CODICE");
                            // The variant joins are LEFT joins, so articles with no variant row
                            // are still listed, with null variant descriptions.
                            sb.append(" LEFT JOIN ART_VAR ON TS_FILTER = AV_FILTER AND TS_CODART = AV_CODART AND TS_CODVAR1 = AV_CODVARV1 AND TS_CODVAR2 = AV_CODVARV2 AND TS_CODVAR3 = AV_CODVARV3 AND TS_CODVAR4 = AV_CODVARV4 ");
                            sb.append(" LEFT JOIN STRUT_VAR_1 V1 ON AV_FILTER = V1.SV1_FILTER AND AV_CODSTRU = V1.SV1_CODSTRU AND AV_CODVARV1 = V1.SV1_CODVAR ");
                            sb.append(" LEFT JOIN STRUT_VAR_2 V2 ON AV_FILTER = V2.SV2_FILTER AND AV_CODSTRU = V2.SV2_CODSTRU AND AV_CODVARV2 = V2.SV2_CODVAR ");
                            sb.append(" LEFT JOIN STRUT_VAR_3 V3 ON AV_FILTER = V3.SV3_FILTER AND AV_CODSTRU = V3.SV3_CODSTRU AND AV_CODVARV3 = V3.SV3_CODVAR ");
                            sb.append(" LEFT JOIN STRUT_VAR_4 V4 ON AV_FILTER = V4.SV4_FILTER AND AV_CODSTRU = V4.SV4_CODSTRU AND AV_CODVARV4 = V4.SV4_CODVAR ");
                            sb.append(" WHERE S.TS_UID = ? ");   
                            sb.append(filtroTag);
                            // Keeps only rows whose current stock is at or below minimum stock.
                            // They are ordered by description and capped at nArt rows.
                            sb.append(" AND   S.TS_FILTER = ? AND S.TS_ESISTATT <= S.TS_SCORTAMIN");
                            sb.append(" ORDER BY AR_DESCR");
                            sb.append(" FETCH FIRST " + nArt + " ROW ONLY");
                            DaoQuery dq = new DaoQuery(conn,sb.toString());
                            // Binding order must match placeholder order in the SQL: the run id,
                            // then each tag from filtroTag, then the company filter last.
                            int idx = 1;
                            dq.addParameter(idx++, idCalcolo, Types.VARCHAR);
                            for (String tag : tags) {
                                dq.addParameter(idx++, tag, Types.VARCHAR);
                            }
                            dq.addParameter(idx, ditta, Types.VARCHAR);
                            DaoList dl = dq.getDaoList();
                            DaoVectorTableModel model = new DaoVectorTableModel(dl);
                            String[] colName = {"Cod.Art.", "Descrizione", "Cod.Dep.", "Esist.", "Scorta","Var 1","Var 2","Var 3","Var 4"};
                            model.setColumnsName(colName);
                            // One quantity renderer is shared by the stock and minimum-stock
                            // columns (3 and 4).
                            DaoTableCellRenderer tbrQta = new DaoTableCellRenderer(conn);
                            tbrQta.setColDataType("QTA");
                            tbrQta.setSysSetupProvider(new DaoSysSetupProvider(conn,ditta));
                            // invokeAndWait blocks the worker until the table is updated, so the
                            // finally block that removes BaEnFissi runs only after the UI work has
                            // finished.
                            SwingUtilities.invokeAndWait(() -> {
                            jTable1.setModel(model);                            
                            if( dl.size() == 0 ) {
                                // On an empty result, a DefaultTableModel with the nine column
                                // names keeps the headers visible and guarantees the nine columns
                                // that the getColumn(0..8) calls below rely on.
                                jTable1.setModel(new DefaultTableModel(colName,0));
                            }
                            // With auto-resize off, the preferred widths below are kept as set,
                            // and the scroll pane scrolls horizontally when the columns exceed the
                            // panel width.
                            jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                            TableColumnModel colModel = jTable1.getColumnModel();
                            colModel.getColumn(0).setMinWidth(90);
                            colModel.getColumn(0).setMaxWidth(300);
                            colModel.getColumn(0).setPreferredWidth(180);
                            colModel.getColumn(1).setMinWidth(100);
                            colModel.getColumn(1).setMaxWidth(800);
                            colModel.getColumn(1).setPreferredWidth(250);
                            colModel.getColumn(2).setMinWidth(70);
                            colModel.getColumn(2).setMaxWidth(70);
                            colModel.getColumn(2).setPreferredWidth(70);
                            colModel.getColumn(3).setMinWidth(70);
                            colModel.getColumn(3).setMaxWidth(70);
                            colModel.getColumn(3).setPreferredWidth(70);
                            colModel.getColumn(3).setCellRenderer(tbrQta);
                            colModel.getColumn(4).setMinWidth(70);
                            colModel.getColumn(4).setMaxWidth(70);
                            colModel.getColumn(4).setPreferredWidth(70);
                            colModel.getColumn(4).setCellRenderer(tbrQta);
                            colModel.getColumn(5).setMinWidth(30);
                            colModel.getColumn(5).setMaxWidth(200);
                            colModel.getColumn(5).setPreferredWidth(60);
                            colModel.getColumn(6).setMinWidth(30);
                            colModel.getColumn(6).setMaxWidth(200);
                            colModel.getColumn(6).setPreferredWidth(60);
                            colModel.getColumn(7).setMinWidth(30);
                            colModel.getColumn(7).setMaxWidth(200);
                            colModel.getColumn(7).setPreferredWidth(60);
                            colModel.getColumn(8).setMinWidth(30);
                            colModel.getColumn(8).setMaxWidth(200);
                            colModel.getColumn(8).setPreferredWidth(60);
                            });
                        }
                        else {
                            throw new Exception("Impossibile aprire la connessione per gadget: " + titolo);
                        }
                    }
                } catch (Exception ex) {
                    // Any failure, including a null connection, is reported to the user through
                    // the main frame instead of propagating out of the worker.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                } finally {
                    // Runs on success and on failure, clearing the BaEnFissi data held by
                    // UtSingletonObjectProvider.
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }
            @Override
            protected void done() {
                super.done();
                // done runs on the event thread, so the panel is revalidated there after the
                // background work ends.
                revalidate();
            }
        };
        w.execute();
    }
    
    /**
     * Splits a comma-separated tag list. Whitespace outside single quotes is dropped, text inside
     * quotes is kept as is, and a doubled quote inside quotes yields one quote. For example, "a,
     * 'b c', 'it''s'" gives [a, b c, it's], and "a," gives [a, ""] because the last token is
     * always added.
     */
    private static List<String> splitTagList(String list) {
        List<String> out = new ArrayList<String>();
        StringBuilder cur = new StringBuilder();
        boolean inQuote = false;
        for (int i = 0; i < list.length(); i++) {
            char c = list.charAt(i);
            if (inQuote) {
                if (c == '\'') {
                    if (i + 1 < list.length() && list.charAt(i + 1) == '\'') {
                        cur.append('\'');
                        i++;
                    } else {
                        inQuote = false;
                    }
                } else {
                    cur.append(c);
                }
            } else if (c == '\'') {
                inQuote = true;
            } else if (c == ',') {
                out.add(cur.toString());
                cur.setLength(0);
            } else if (!Character.isWhitespace(c)) {
                cur.append(c);
            }
        }
        out.add(cur.toString());
        return out;
    }
    
    @Override
    public String getTitle() {    
        // Reads the "title" key, while refresh reads "titolo". A blank value gives the fixed
        // default title.
        String data = DaoString.getNotNullString(getSettings().get("title"));
        if( !data.equals("") ) {
            return data;
        }
        else {
            return "Articoli sottoscorta";
        }
    }

    @Override
    public Dimension getDimension() {
        return new Dimension(200,200);
    }

    @Override
    public Icon getIcon() {
        return p_icon;
    }

    @Override
    public int getRefreshInterval() {
        String data = DaoString.getNotNullString(getSettings().get("refresh"));
        // A blank or non-positive setting gives 15. Otherwise the parsed integer is returned.
        if( !data.equals("") && Integer.parseInt(data) > 0 ) {
            return Integer.parseInt(data);
        }
        else {
            return 15;
        }
    }

    @Override
    public Gadget getGadget() {
        // Returns null, so no Gadget object is exposed by this component.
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
        return this.p_service;
    }

    @Override
    public void setScheduler(ScheduledExecutorService scheduler) {
        this.p_service = scheduler;
    }

    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;
    
}
