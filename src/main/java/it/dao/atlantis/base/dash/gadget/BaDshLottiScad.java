/*
 * Shows, inside a dashboard gadget, a table of active product lots that have an expiry date and
 * non-zero stock, read from the database in expiry-date order and optionally limited by tag and by
 * a number of days ahead. Its configuration is kept in the enclosing gadget's settings map and
 * read on every refresh. The configuration dialog writes that map and then calls refresh. Refresh
 * runs the query on a SwingWorker thread and hands the results to the Swing thread, where the
 * table model, renderers and column widths are rebuilt. A double click on a row opens that lot's
 * record, and the export button writes the last loaded rows to an Excel file.
 */
package it.dao.atlantis.base.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkLottiScad;
import it.dao.atlantis.magav.archivi.MavAnLotti;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoDate;
import it.dao.util.DaoExporter;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Gadget panel. Every settings read and write is delegated to the parent passed to the
 * constructor, so the settings map is shared with that component rather than held here.
 */
public class BaDshLottiScad extends javax.swing.JPanel implements BaDshBaseGadgetInterface, GadgetComponent
{   
    /* Riferimento al gadget */
    private CollapsiblePaneGadgetComponent p_parent;

    /* Per gestione autorefresh */
    private java.util.concurrent.ScheduledExecutorService p_service;

    /* Riferimento icona */
    private javax.swing.Icon p_icon 
            = new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/calendar.png"));

    /* Dati */
    private DaoList p_daoList = null;
    
    /* Parametri */
    private final static java.awt.Color COLORE_SCADUTO = new java.awt.Color(240, 190, 190);
    
    /**
     * Costruttore
     * @param parent Riferimento al gadget
     */
    public BaDshLottiScad(CollapsiblePaneGadgetComponent parent)
    {
        // Must come first because it creates daoTable1, which the sortable flag below is set on.
        initComponents();        
        p_parent = parent;
        
        daoTable1.setSortable(true);
    }
//<editor-fold defaultstate="collapsed" desc="Generated Code">
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        jPanel1 = new javax.swing.JPanel();
        cmdExport = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        daoTable1 = new DaoTable();

        setLayout(new java.awt.BorderLayout());

        // The export button works on p_daoList, so it has nothing to export until a refresh has
        // loaded data.
        cmdExport.setText("Esporta");
        cmdExport.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdExportActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The leading gap, which can grow from 0 up to Short.MAX_VALUE, pushes the export button
        // to the right edge of the bottom strip.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 280, Short.MAX_VALUE)
                        .addComponent(cmdExport))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(cmdExport)
                        .addGap(0, 0, 0))
        );

        add(jPanel1, java.awt.BorderLayout.SOUTH);

        // Double clicks on a row are handled by daoTable1MouseClicked, which opens the selected
        // lot.
        daoTable1.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                daoTable1MouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(daoTable1);

        add(jScrollPane2, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void cmdExportActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdExportActionPerformed
    {//GEN-HEADEREND:event_cmdExportActionPerformed
        // Exports only when a refresh has stored a non-empty result list; a null or empty list
        // only shows a message.
        if(p_daoList != null && p_daoList.size() > 0)
        {   
            /* Esport excel */
            DaoExporter exp = new DaoExporter(p_daoList);
            exp.setOpenAfterGeneration(true);

            /* Intestazione */
            String intest[] = {"Cod.Art.", "Descrizione", "Lotto", "Data scad.", "Data creaz."};
            // The header labels follow the order of the five SELECT columns in refresh.
            exp.setColumnsName(intest);
            // The workbook is written to a temporary .xlsx file from the main frame and opened
            // once it is generated, because setOpenAfterGeneration(true) was set.
            exp.export((DaoSingletonObjectProvider.getJMainFrame()).getTempFile("xlsx"), 1, true, false);
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione foglio Excel terminata.", 3);
        }
        else
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato da esportare", 1, false, true);
        }
    }//GEN-LAST:event_cmdExportActionPerformed

    private void daoTable1MouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_daoTable1MouseClicked
    {//GEN-HEADEREND:event_daoTable1MouseClicked
        // A single click only selects the row; the lot window opens only on a click count of
        // exactly two.
        if(evt.getClickCount() == 2)
        {
            int selRow = daoTable1.getSelectedRow();
            if(selRow != -1)
            {
                // Column 0 holds AL_CODART and column 2 holds AL_CODLOTTO, matching the SELECT
                // order; null cells become non-null strings.
                String codArt = DaoString.getNotNullString(daoTable1.getModel().getValueAt(selRow, 0));
                String codLott = DaoString.getNotNullString(daoTable1.getModel().getValueAt(selRow, 2));
                
                /* Apertura nuovo frame */
                Hashtable startvalue = new Hashtable();
                // These keys match the ANAG_LOTTO column names, so the lot window can open on the
                // record identified by article and lot code.
                startvalue.put("AL_CODART", codArt);
                startvalue.put("AL_CODLOTTO", codLott);
                MavAnLotti anLotto = new MavAnLotti((java.util.Hashtable<String,Object>)startvalue);
                // The lot window is added to the main frame's desktop pane as an internal frame
                // before it is made visible.
                DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(anLotto);
                anLotto.setVisible(true);
            }
        }
    }//GEN-LAST:event_daoTable1MouseClicked
//</editor-fold>    
    /**
     * Mostra la finestra di configurazione
     */
    @Override
    public void showCofiguration()
    {
        // The dialog starts from the current settings map, cast to HashMap.
        final BaDshMkLottiScad setup = new BaDshMkLottiScad((HashMap<String, String>)getSettings());
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
        // The mask is taken before the dialog is shown because its confirmed state is read as soon
        // as setVisible returns.
        final DaoMask dm = DaoBeansUtil.getDaoMask(setup);
        setup.setVisible(true);

        /* Aggiorna */
        if(dm.isConfirmed())
        {
            // Settings are replaced and the data reloaded only on confirmation; a cancelled dialog
            // leaves both untouched.
            setSettings(setup.getSettings());
            refresh();
        }
    }
    
    /**
     * Aggiorna i dati del gadget
     */
    @Override
    public void refresh()
    {
        // Database work runs in doInBackground off the Swing thread; each UI change is posted back
        // through invokeLater or invokeAndWait.
        final javax.swing.SwingWorker w = new javax.swing.SwingWorker()
        {
            @Override
            protected Object doInBackground() throws Exception
            {
                /* Titolo */
                String titolo = DaoString.getNotNullString(getSettings().get("titolo")).trim();
                // A blank "titolo" setting leaves the gadget's current title unchanged.
                if(!titolo.equals("")) SwingUtilities.invokeLater(() -> p_parent.setTitle(titolo));
                
                // try-with-resources closes the connection once the table has been configured,
                // whether or not the query succeeds.
                try(Connection conn = DatabaseManager.getConnection())
                {
                    String ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();

                    // A null connection is turned into an exception, so the catch block below
                    // reports it with the configured title.
                    if(conn == null) throw new Exception("Impossibile aprire la connessione per gadget: " + titolo);
                    
                    /* Riempimento tabella */
                    Integer colore = DaoNumeric.toInteger(getSettings().get("colore"));
                    // A stored colour of 0 means white, so a new or unset gadget gets a white
                    // table background.
                    if(colore == 0) colore = (new Color(255, 255, 255)).getRGB();
                    final Color sfondo = new Color(colore);
                    SwingUtilities.invokeLater(() -> daoTable1.setBackground(sfondo));

                    /* Costruisce la query */
                    Integer ggAnticipo = DaoNumeric.toInteger(getSettings().get("gg_anticipo"));
                    
                    /* Filtri */
                    Main mn = (Main)DaoSingletonObjectProvider.getJMainFrame();
                    String filtroTag = "";
                    // Example: a "tag_art" value of 'A''B', C ,, gives the list [A'B, C], which
                    // produces the filter IN (?, ?).
                    List<String> tagArt = splitTagList(DaoString.getNotNullString(getSettings().get("tag_art")));
                    if(!tagArt.isEmpty())
                    {
                        // Builds one placeholder per tag, for instance "?, ?, ?" for three tags,
                        // so tag values are bound as parameters and never concatenated into the
                        // SQL.
                        StringBuilder segnaposti = new StringBuilder();
                        for(int i = 0; i < tagArt.size(); i++)
                            segnaposti.append(i == 0 ? "?" : ", ?");
                        filtroTag = " AND EXISTS (SELECT 1 FROM ART_ANAG_TAG WHERE ATA_FILTER = AA.AR_FILTER AND ATA_CODART = AA.AR_CODICE AND ATA_CODTAG IN ("
                                + segnaposti + "))";
                    }
                    
                    Date dtLimiteScad = null;
                    String filtroScad = "";
                    // With gg_anticipo 0 no date limit is added and every lot with an expiry date
                    // is listed. With 30, only lots expiring on or before now plus 30 days remain,
                    // including ones already past.
                    if(ggAnticipo != 0)
                    {
                        dtLimiteScad = DaoDate.addDays(new Date(), ggAnticipo);
                        filtroScad = "AND   AL.AL_DTSCAD <= ? ";
                    }
                    
                    StringBuilder sb = new StringBuilder();
                    sb.append("SELECT AL.AL_CODART, ");
                    sb.append("       AA.AR_DESCR, ");
                    sb.append("       AL.AL_CODLOTTO, ");
                    sb.append("       AL.AL_DTSCAD, ");
                    sb.append("       AL.AL_DTCREAZ ");
                    sb.append("FROM ANAG_LOTTO AL ");
                    sb.append("  INNER JOIN ART_ANAG AA ");
                    sb.append("          ON (AL.AL_FILTER = AA.AR_FILTER ");
                    sb.append("         AND AL.AL_CODART = AA.AR_CODICE) ");
                    sb.append("  LEFT JOIN SALDI_LOTTO S ON AL.AL_FILTER = S.SL_FILTER AND AL.AL_CODART = S.SL_CODART AND AL.AL_CODLOTTO = S.SL_CODLOTTO ");
                    // "1 = 1" lets each later condition start with AND. The LEFT JOIN with
                    // COALESCE treats a lot with no balance row as zero stock, so such lots are
                    // left out.
                    sb.append("WHERE 1 = 1 ");
                    sb.append("AND   AL.AL_FILTER = ? ");
                    sb.append("AND   AL.AL_STATO = 'A' ");
                    sb.append("AND   AL.AL_DTSCAD IS NOT NULL ");
                    sb.append("AND   COALESCE(S.SL_ESISTATT,0) <> 0 ");
                    // The tag filter is appended before the date filter; the parameter binding
                    // below relies on this order.
                    sb.append(filtroTag);
                    sb.append(filtroScad);
                    // Rows come sorted by expiry date first, so the soonest-expiring lots are at
                    // the top.
                    sb.append("ORDER BY AL_DTSCAD, AL_CODART, AL_CODLOTTO ");

                    DaoQuery dq = new DaoQuery(conn, sb.toString());
                    // Parameters are bound in text order: company filter at index 1, then one per
                    // tag, then the date limit if present. With two tags and a limit, the indices
                    // are 1, 2, 3, 4.
                    int idxPar = 1;
                    dq.addParameter(idxPar++, ditta);
                    for(String tag : tagArt)
                        dq.addParameter(idxPar++, tag);
                    if(dtLimiteScad != null)
                        dq.addParameter(idxPar++, dtLimiteScad);
                    
                    // The list is kept in a field so the export button can reuse the rows from the
                    // last successful refresh.
                    p_daoList = dq.getDaoList();
                    DaoVectorTableModel model = new DaoVectorTableModel(p_daoList);
                    String colName[] = {"Cod.Art.", "Descrizione", "Lotto", "Data scad.", "Data creaz."};
                    model.setColumnsName(colName);
                    // Date renderer for columns 3 and 4. It applies the same expiry colouring as
                    // the default renderer, so date cells are coloured like the rest of the row.
                    DaoTableCellRenderer tbrData = new DaoTableCellRenderer(conn)
                    {
                        @Override
                        public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value, 
                                                                                boolean isSelected, boolean hasFocus, int row, int column) 
                        {
                            final java.awt.Component c 
                                    = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                            
                            return getBaseCellRendererComponent(c, table, value, isSelected, hasFocus, row, column);
                        }
                    };
                    tbrData.setColDataType("DATE");
                    tbrData.setSysSetupProvider(new DaoSysSetupProvider(conn, ditta));
                    // invokeAndWait keeps the worker waiting until the table is rebuilt on the
                    // Swing thread, so done() and the finally block run after the model has been
                    // set.
                    SwingUtilities.invokeAndWait(() -> {
                    daoTable1.setModel(model);
                    
                    // An empty result is swapped for an empty model with the same five headers, so
                    // the getColumn(0) to getColumn(4) calls below still find all five columns.
                    if(p_daoList.size() == 0)
                        daoTable1.setModel(new javax.swing.table.DefaultTableModel(colName, 0));
                    
                    /* Formattazione ampiezza colonne */
                    daoTable1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);

                    /* Colora le righe scadute */
                    daoTable1.setDefaultRenderer(Object.class, new javax.swing.table.DefaultTableCellRenderer() 
                    {
                        @Override
                        public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value, 
                                                                                boolean isSelected, boolean hasFocus, int row, int column) 
                        {
                            final java.awt.Component c 
                                    = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                            
                            return getBaseCellRendererComponent(c, table, value, isSelected, hasFocus, row, column);
                        }
                    });
                    // Widths are set after the model because setting a model rebuilds the column
                    // model. Columns are addressed by position, in SELECT order.
                    final javax.swing.table.TableColumnModel colModel = daoTable1.getColumnModel();
                    colModel.getColumn(0).setMinWidth(60);
                    colModel.getColumn(0).setMaxWidth(180);
                    colModel.getColumn(0).setPreferredWidth(100);
                    // The description column is fixed at 210 pixels, because its minimum, maximum
                    // and preferred widths are equal.
                    colModel.getColumn(1).setMinWidth(210);
                    colModel.getColumn(1).setMaxWidth(210);
                    colModel.getColumn(1).setPreferredWidth(210);
                    colModel.getColumn(2).setMinWidth(50);
                    colModel.getColumn(2).setMaxWidth(200);
                    colModel.getColumn(2).setPreferredWidth(100);
                    
                    colModel.getColumn(3).setMinWidth(80);
                    colModel.getColumn(3).setMaxWidth(120);
                    colModel.getColumn(3).setPreferredWidth(90);
                    // Only the two date columns get the DATE renderer; the other columns use the
                    // Object default set above.
                    colModel.getColumn(3).setCellRenderer(tbrData);
                    
                    colModel.getColumn(4).setMinWidth(80);
                    colModel.getColumn(4).setMaxWidth(120);
                    colModel.getColumn(4).setPreferredWidth(90);
                    colModel.getColumn(4).setCellRenderer(tbrData);
                    });
                }
                catch(Exception ex)
                {
                    // Any failure, a null connection included, only shows an error message; the
                    // table keeps whatever it showed before.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                }
                finally
                {
                    // Runs on both the success and the error path of the background work.
                    UtSingletonObjectProvider.removeEnFissi();
                }
                
                return null;
            }

            // Runs on the Swing thread after the background work, so the scroll pane is re-laid
            // out around the new table size.
            @Override
            protected void done()
            {
                /* Ricalcola gli eventuali scrollpane */
                BaDshLottiScad.this.revalidate();
            }
        };
        // Each call starts a new worker.
        w.execute();
    }
    
    /**
     * Ottiente il titolo
     * @return Titolo del gadget
     */
    @Override
    public String getTitle()
    {
        // The title reads the "title" key, while refresh applies the "titolo" key; an empty value
        // falls back to the fixed default.
        String data = DaoString.getNotNullString(getSettings().get("title"));
        if(!data.equals("")) return data;
        return "Scadenza lotti";
    }

    /**
     * Ottiene le dimensioni del componente
     * @return Dimensioni del componente
     */
    @Override
    public Dimension getDimension()
    {
        return new Dimension(200, 200);
    }

    /**
     * Ottiene l'icona del gadget
     * @return Icona da assegnare al gadget
     */
    @Override
    public javax.swing.Icon getIcon()
    {
        return p_icon;
    }

    /**
     * Ottiene l'intervallo di refresh
     * @return Intervallo di refresh
     */
    @Override
    public int getRefreshInterval()
    {
        String data = DaoString.getNotNullString(getSettings().get("refresh"));
        // Only a positive integer is used. An empty, zero or negative "refresh" value falls back
        // to 120, and text that is not an integer makes parseInt throw.
        if(!data.equals("") && Integer.parseInt(data) > 0) return Integer.parseInt(data);
        return 120;
    }

    /**
     * Riferimento al gadget
     * @return Gadget
     */
    @Override
    public Gadget getGadget()
    {
        // No Gadget instance is supplied by this panel.
        return null;
    }

    /**
     * Settings
     * @return Impostazioni
     */
    @Override
    public Map<String, String> getSettings()
    {
        // Settings live in the parent component, so changes made through setSettings are seen here
        // on the next read.
        return p_parent.getSettings();
    }

    /**
     * Imposta i settings
     * @param settings Settings
     */
    @Override
    public void setSettings(Map<String, String> settings)
    {
        p_parent.setSettings(settings);
    }

    /**
     * Ottiene lo scheduler
     * @return Scheduler
     */
    @Override
    public java.util.concurrent.ScheduledExecutorService getScheduler()
    {
        // The scheduler is only stored and returned here; nothing in this class schedules on it.
        return p_service;
    }

    /**
     * Imposta lo scheduler
     * @param scheduler Scheduler
     */
    @Override
    public void setScheduler(java.util.concurrent.ScheduledExecutorService scheduler)
    {
        p_service = scheduler;
    }

    /**
     * Suddivide l'elenco dei tag separati da virgola
     * @param elenco Elenco dei tag
     * @return Lista dei codici tag
     */
    private static List<String> splitTagList(String elenco)
    {
        // An empty input gives an empty list, because its single blank item is dropped after
        // trimming.
        List<String> valori = new ArrayList<>();
        for(String voce : elenco.split(","))
        {
            String v = voce.trim();
            // A value wrapped in single quotes has the quotes removed and each doubled quote
            // turned into one: 'A''B' becomes A'B. The length check of at least 2 keeps a lone
            // quote from being treated as wrapped.
            if(v.length() >= 2 && v.startsWith("'") && v.endsWith("'"))
                v = v.substring(1, v.length() - 1).replace("''", "'");
            // Blank items, such as those between consecutive commas, are skipped.
            if(!v.isEmpty()) valori.add(v);
        }
        return valori;
    }

    /**
     * Risponde al getTableCellRendererComponent()
     * @param superComponent Componente restituito da getTableCellRendererComponent() sulla superclasse
     * @return il componente modificato secondo necessità
     */
    private Component getBaseCellRendererComponent(Component superComponent, javax.swing.JTable table, Object value, 
                                                   boolean isSelected, boolean hasFocus, int row, int column) 
    {
        // Shared by both renderers. It colours the whole row from its expiry date in model column
        // 3, so every cell in a row gets the same colours.
        final java.awt.Component c = superComponent;
        
        /*
         * Colora eventuali scadenze passate
         */
        Date dtScad = (Date)table.getModel().getValueAt(row, 3);
        if(DaoDate.before(dtScad, new Date(), true)) //Scaduti o in scadenza
        {
            if(!isSelected)
            {
                c.setBackground(COLORE_SCADUTO);
                c.setForeground(new Color(0, 0, 0));
            }
            else
            {
                // Selected expired rows use the inverse of the expired colour: (240,190,190)
                // becomes (15,65,65), with white text so they stand apart from unselected ones.
                Color tmpCol = COLORE_SCADUTO;
                int red   = tmpCol.getRed();
                int green = tmpCol.getGreen();
                int blue  = tmpCol.getBlue();

                c.setBackground(new Color(255 - red, 255 - green, 255 - blue));
                c.setForeground(new Color(255, 255, 255));
            }
        }
        else //Altri
        {
            // Rows that are not expired always get white or a fixed selection blue, ignoring the
            // background colour configured in settings.
            if(!isSelected)
            {
                c.setBackground(new Color(255, 255, 255));
                c.setForeground(new Color(0, 0, 0));
            }
            else
            {
                c.setBackground(new Color(206, 218, 227));
                c.setForeground(new Color(255, 255, 255));
            }
        }
        
        return c;
    }
    
    // <editor-fold defaultstate="collapsed" desc="Variables declaration">//GEN-BEGIN:variables
    private javax.swing.JButton cmdExport;
    /**
     * Created in initComponents and rebuilt on every refresh with a new model, default renderer
     * and column layout.
     */
    private DaoTable daoTable1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane2;
    // End of variables declaration//GEN-END:variables
//</editor-fold>    
}
