/*
 * Compares the stock quantities of one inventory in the main database with the quantities in a
 * separate MySQL products table. It shows them side by side and can write the main quantities into
 * that table. When the mask loads, it takes the setup filter and connection from the mask, adds
 * the action buttons and creates the table model. The process button runs the inventory query on a
 * worker thread, merges the MySQL rows into a full list by article code and sorts it. The two
 * checkboxes derive the displayed list from that full list, and export, adjustment and site update
 * all read from the table, so a process run must come first.
 */
package it.dao.atlantis.vmart.dialog;

import it.dao.data.DaoQuery;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoExporter;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Background work runs in a SwingWorker, and every change to the table model is made on the event
 * thread.
 */
public class VmMkCheckGiacSS extends javax.swing.JInternalFrame {

    /**
     * One model instance serves every refresh; setModel swaps only its rows and reattaches it to
     * the table.
     */
    private DaoVectorResultSetTableModel p_model;
    /**
     * Setup filter read from the mask on load; it is bound as SYS_FILTER and SYS_FILTER2 in the
     * inventory query and as AR_FILTER in the SKU lookup.
     */
    private String p_filter = "";
    /**
     * Main database connection taken from the mask; it is used for the inventory and article
     * queries and is handed to the quantity cell renderer.
     */
    private Connection p_connection = null;
    /**
     * Full merged list built by processData, with columns in this order: article, description,
     * sync flag, main quantity, site quantity. Only a new process run replaces it.
     */
    private DaoList p_dataList = null;
    /**
     * List the table shows, recreated from a clone of p_dataList on every checkbox change, so each
     * filter pass starts from the full list.
     */
    private DaoList p_showDataList = null;
    /**
     * Stays true until the first non-empty load, so column widths and quantity renderers are
     * applied once.
     */
    private boolean p_gridSetup = true;
    private javax.swing.JButton p_butExp;
    private javax.swing.JButton p_butProc;
    private javax.swing.JButton p_butRett;    
    /**
     * MySQL connection, reused while still valid; getMySqlConnection reopens it, and callers close
     * it after each batch.
     */
    private java.sql.Connection p_mySqlConnection;    
    
    public VmMkCheckGiacSS() {
        initComponents();
    }
     
    /**
     * Builds the form: four code fields with linked description labels, two filter checkboxes and
     * the result table, all inside the mask. The inventory code is mandatory, limited to 7
     * characters and zero-filled. The group, brand and survey codes are optional filters read by
     * elabora.
     */
    private void initComponents() {
        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        txtCodiceInv = new it.dao.beans.DaoEdit();
        lblDescInv = new it.dao.beans.DaoLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        daoTable1 = new it.dao.beans.DaoTable();
        jLabel6 = new javax.swing.JLabel();
        txtGruMerc = new it.dao.beans.DaoEdit();
        daoLabel2 = new it.dao.beans.DaoLabel();
        chkDiff = new it.dao.beans.DaoCheckbox();
        chkArtVMart = new it.dao.beans.DaoCheckbox();
        jLabel31 = new javax.swing.JLabel();
        txtCodMarca = new it.dao.beans.DaoEdit();
        lblDescMarca = new it.dao.beans.DaoLabel();
        jLabel32 = new javax.swing.JLabel();
        txtCodRilevazione = new it.dao.beans.DaoEdit();
        lblDescRilevazione = new it.dao.beans.DaoLabel();

        // The window close button does nothing, so the frame is disposed only through the mask's
        // cancel event.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setContainerTitle("Sincronizzazione Giacenze e-Commerce");
        // The OK button is hidden; processing starts from the buttons added in the load event.
        daoMask1.setShowOkButton(false);
        // Only the cancel, load and after-ok events are routed to handlers; the others are left
        // empty.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Inventario");

        txtCodiceInv.setIdSearch("INVENTARI");
        txtCodiceInv.setLinkComponent(new it.dao.beans.DaoLabel[] {lblDescInv});
        txtCodiceInv.setLinkQueryId("INVENTARI_DEC");
        txtCodiceInv.setMaxLength(7);
        txtCodiceInv.setObligatory(true);
        txtCodiceInv.setObligatoryMessage("Selezionare inventario");
        // Zero fill pads the typed inventory code to the 7-character length set above.
        txtCodiceInv.setZeroFill(true);

        jScrollPane1.setViewportView(daoTable1);

        jLabel6.setText("Gruppo Merc.");


        txtGruMerc.setDbFieldName("CODGRP");
        txtGruMerc.setIdSearch("GRUPPI_MERC_ALL_ID");
        txtGruMerc.setLinkComponent(new javax.swing.JComponent[] {daoLabel2});
        txtGruMerc.setLinkQueryId("GRUPPI_MERC_ALL_DEC");

        chkDiff.setText("Mostra solo differenze");
        // The checkbox value is S when ticked and N otherwise; processCheckBox tests for S.
        chkDiff.setValueSelected("S");
        chkDiff.setValueUnselected("N");
        // Each toggle filters the list already loaded again, without querying either database.
        chkDiff.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkDiffActionPerformed(evt);
            }
        });

        chkArtVMart.setText("Mostra solo articoli sincronizzati con e-Commerce / selezionati");
        chkArtVMart.setValueSelected("S");
        chkArtVMart.setValueUnselected("N");
        chkArtVMart.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkArtVMartActionPerformed(evt);
            }
        });

        jLabel31.setText("Marca");

        txtCodMarca.setDataType("TEXT");
        txtCodMarca.setDbFieldName("AR_IDMARCA");
        txtCodMarca.setIdSearch("MARCHE");
        txtCodMarca.setLinkComponent(new it.dao.beans.DaoLabel[] {lblDescMarca});
        txtCodMarca.setLinkQueryId("MARCHE_DEC");

        jLabel32.setText("Rilevazione");

        txtCodRilevazione.setDataType("TEXT");
        txtCodRilevazione.setDbFieldName("IDRILEV");
        txtCodRilevazione.setIdSearch("MAG_RILEVAZ");
        txtCodRilevazione.setLinkComponent(new it.dao.beans.DaoLabel[] {lblDescRilevazione});
        txtCodRilevazione.setLinkQueryId("MAG_RILEVAZ_DEC");

        // Labels sit in one column and code fields in the next, with description labels stretching
        // to the right. The two checkboxes share a row, and the table takes the remaining height.
        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 752, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 98, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1)
                            .addComponent(jLabel31, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel32, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(chkDiff, javax.swing.GroupLayout.PREFERRED_SIZE, 171, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(chkArtVMart, javax.swing.GroupLayout.PREFERRED_SIZE, 407, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(txtCodRilevazione, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(txtCodMarca, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(txtGruMerc, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(txtCodiceInv, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(daoLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
                                    .addComponent(lblDescInv, javax.swing.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
                                    .addComponent(lblDescMarca, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lblDescRilevazione, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtCodiceInv, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(lblDescInv, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(txtGruMerc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel31)
                    .addComponent(txtCodMarca, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescMarca, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel32)
                    .addComponent(txtCodRilevazione, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescRilevazione, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(chkDiff, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkArtVMart, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 203, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }

        
    /**
     * Cancel closes and releases the frame.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        dispose();
    }

    
    /**
     * Disables both mask buttons, runs a background task that does nothing and returns null, then
     * re-enables the buttons in done on the event thread.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
    SwingWorker work = new SwingWorker() {
        @Override
        protected Object doInBackground() throws Exception {
            return null;
        }

        @Override
        protected void done() {
            daoMask1.getOkButton().setEnabled(true);
            daoMask1.getCancelButton().setEnabled(true);
        }
    };
    daoMask1.getOkButton().setEnabled(false);
    daoMask1.getCancelButton().setEnabled(false);
    work.execute();
    }

    
    /**
     * Runs when the mask is ready. It captures the setup filter and connection before adding the
     * buttons, because every button action reads p_filter and p_connection.
     */
    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
        p_filter = daoMask1.getSetupFilter();
        p_connection = daoMask1.getConnection();

        p_butProc = new javax.swing.JButton();
        p_butProc.setText("Elabora");
        p_butProc.setMaximumSize(new java.awt.Dimension(130, 32));
        p_butProc.setToolTipText("Elabora controllo giacenze gestionale con giacenze e-Commerce");
        // Icons are loaded from the classpath; a missing resource makes getResource return null.
        p_butProc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
        daoMask1.addButton(p_butProc, true);
        p_butProc.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                elabora();
            }
        });
        
        p_butExp = new javax.swing.JButton();
        p_butExp.setText("Esporta");
        p_butExp.setMaximumSize(new java.awt.Dimension(130, 32));
        p_butExp.setToolTipText("Esporta dati");
        p_butExp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/i_export_t.png")));
        daoMask1.addButton(p_butExp, true);
        p_butExp.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
           public void actionPerformed(java.awt.event.ActionEvent e) {
               export();
            }
        });
        
        p_butRett = new javax.swing.JButton();
        p_butRett.setText("Genera Rettifiche");
        p_butRett.setMaximumSize(new java.awt.Dimension(130, 32));
        p_butRett.setToolTipText("Genera documenti di magazzino di rettifica per allineare le giacenze");
        p_butRett.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png")));
        daoMask1.addButton(p_butRett, true);
        p_butRett.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
           public void actionPerformed(java.awt.event.ActionEvent e) {
               elaboraRettifiche();
            }
        });
        
        // Button that writes the main quantities into the site table; its listener calls
        // elaboraRettificheSito.
        p_butRett = new javax.swing.JButton();
        p_butRett.setText("Rettifica giac. sito");
        p_butRett.setMaximumSize(new java.awt.Dimension(130, 32));
        p_butRett.setToolTipText("Aggirona le giacenze del sito con le giacenze del gestionale");
        p_butRett.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png")));
        daoMask1.addButton(p_butRett, true);
        p_butRett.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
           public void actionPerformed(java.awt.event.ActionEvent e) {
               elaboraRettificheSito();
            }
        });        
                        
        // Whole rows are selected. Because each refresh calls selectAll, the adjustment actions
        // cover every shown row unless the user narrows the selection.
        daoTable1.setRowSelectionAllowed(true);
        daoTable1.setColumnSelectionAllowed(false);
        daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        daoTable1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);

        // The model exists before any data arrives, so setModel can always reuse it.
        createModel();
        // The form opens with the filter that shows only synced articles already ticked.
        chkArtVMart.setValue("S");
    }
    
    private void chkDiffActionPerformed(java.awt.event.ActionEvent evt) {
        processCheckBox();
    }

    private void chkArtVMartActionPerformed(java.awt.event.ActionEvent evt) {
        processCheckBox();
    }
    
    /**
     * Rebuilds the shown list from p_dataList by applying both checkbox filters, then shows it
     * with every row selected. Before the first process run p_dataList is null, and nothing
     * happens.
     */
    private void processCheckBox() {
        if (p_dataList != null) {
            p_showDataList = p_dataList.clone();
            // Walks backwards, so removing row z only shifts rows that were already visited. For
            // example, with 4 rows, removing index 3 and then index 1 still reaches index 0
            // unchanged.
            int n = p_showDataList.size() - 1;
            for (int z = n; z >= 0; z--) {
                // compareTo is used instead of equals, so quantities that differ only in scale,
                // such as 5 and 5.000, count as equal.
                java.math.BigDecimal giacGest = (java.math.BigDecimal) it.dao.util.DaoNumeric.getNotNullNumber(p_showDataList.getValue(z, 3), 3); 
                java.math.BigDecimal giacVMart = (java.math.BigDecimal) it.dao.util.DaoNumeric.getNotNullNumber(p_showDataList.getValue(z, 4), 3); 
                String syncro = it.dao.util.DaoString.getNotNullString(p_showDataList.getValue(z, 2));
                boolean remove = false;
                // A row is dropped if it fails any ticked filter. With both filters ticked, main
                // 5, site 5 and flag S is dropped because there is no difference. With only
                // differences ticked, main 5, site 3 and flag N is kept.
                if (it.dao.util.DaoString.getNotNullString(chkDiff.getValue()).equals("S")) {
                    if (giacGest.compareTo(giacVMart) == 0) {remove = true;}
                }
                if (it.dao.util.DaoString.getNotNullString(chkArtVMart.getValue()).equals("S")) {
                    if (!syncro.equals("S")) {remove = true;}
                }
                if (remove) {p_showDataList.remove(z);}
            }        
            setModel(p_showDataList);            
            daoTable1.selectAll();
        }
    }
    
    /**
     * Column titles follow the select list order of the query and the rows that processData
     * builds.
     */
    private void createModel() {
        p_model = new DaoVectorResultSetTableModel();
        p_model.setColumnsName(new String[]{"Articolo", "Descrizione", "Sync", "Giac. Gest.", "Giac. eComm"});
    }

    /**
     * The same model instance gets the new rows and is reattached to the table.
     */
    private void setModel(Vector<Object[]> rowVector) {
        p_model.setData(rowVector);
        daoTable1.setModel(p_model);
    }

    /**
     * Disables the controls, then on a worker thread builds the inventory query from the filters,
     * loads the rows and merges the site quantities. done re-enables the controls, reports any
     * failure and applies the checkbox filters.
     */
    private void elabora() {
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                String filtroGruppo = "";
                // The group filter is a prefix match: code 01 keeps every AR_CODGRP that starts
                // with 01. Single quotes are doubled so an apostrophe in the value stays inside
                // the SQL literal.
                if (!it.dao.util.DaoString.getNotNullString(txtGruMerc.getValue()).equals("")){
                    filtroGruppo = " AND AR_CODGRP LIKE '" + it.dao.util.DaoString.getNotNullString(txtGruMerc.getValue()).replaceAll("'", "''") + "%' ";
                }    
                String filtroMarca = "";                
                // The brand filter is an exact match on AR_IDMARCA, with the same quote doubling.
                if (!it.dao.util.DaoString.getNotNullString(txtCodMarca.getValue()).equals("")){
                    filtroMarca = " AND AR_IDMARCA = '" + it.dao.util.DaoString.getNotNullString(txtCodMarca.getValue()).replaceAll("'", "''") + "' ";
                }    
                String filtroRilevazione = "";                
                if (!it.dao.util.DaoString.getNotNullString(txtCodRilevazione.getValue()).equals("")){
                    // Keeps inventory rows whose article and four variant codes appear in the
                    // chosen survey. Each code is trimmed, null is treated as empty, and the codes
                    // are joined by ^. For example, article A1 with no variants gives the key
                    // A1^^^^ on both sides.
                    filtroRilevazione = " AND TRIM(COALESCE(INC_CODART,'')) || '^' || TRIM(COALESCE(INC_CODVAR1,'')) || '^' || TRIM(COALESCE(INC_CODVAR2,'')) || '^' || TRIM(COALESCE(INC_CODVAR3,'')) || '^' || TRIM(COALESCE(INC_CODVAR4,'')) IN " +
                                        "(SELECT TRIM(COALESCE(RC_CODART,'')) || '^' || TRIM(COALESCE(RC_CODVAR1,'')) || '^' || TRIM(COALESCE(RC_CODVAR2,'')) || '^' || TRIM(COALESCE(RC_CODVAR3,'')) || '^' || TRIM(COALESCE(RC_CODVAR4,'')) " +
                                        "FROM MAG_RILEV_C WHERE RC_FILTER=[PAR:SYS_FILTER2] AND RC_CODICE=[PAR:COD_RILEV] )"; 
                   
                }                    
                // Only rows with an empty first variant are read, so each row is one article. The
                // fifth column is a 0 placeholder that the site quantity replaces later. The left
                // join keeps inventory rows with no ART_ANAG entry, leaving their description and
                // flag null.
                String sql = "SELECT INC_CODART, AR_DESCR,AR_VM_ACTIVE, INC_ESISTATT,0 AS GVMART FROM INVENTARI_C " +
                             "LEFT OUTER JOIN ART_ANAG ON  INC_FILTER=AR_FILTER AND INC_CODART=AR_CODICE " +
                             "WHERE INC_FILTER=[PAR:SYS_FILTER] AND INC_CODICE=[PAR:CODINV] AND COALESCE(INC_CODVAR1,'')=''"
                             + filtroGruppo + filtroMarca + filtroRilevazione; 
                
                // Bracketed PAR placeholders in the SQL are filled by the named parameters added
                // below.
                DaoQuery dq = new DaoQuery(p_connection, sql);
                dq.addParameter("SYS_FILTER", p_filter, java.sql.Types.VARCHAR);
                dq.addParameter("SYS_FILTER2", p_filter, java.sql.Types.VARCHAR);                
                dq.addParameter("CODINV", txtCodiceInv.getValue(), java.sql.Types.VARCHAR);
                dq.addParameter("COD_RILEV", it.dao.util.DaoString.getNotNullString(txtCodRilevazione.getValue()), java.sql.Types.VARCHAR);

                ResultSet rs = dq.executeQuery();
                // With a null result set, p_dataList and the table keep their previous contents.
                if (rs != null) {
                    p_dataList = new it.dao.util.DaoListDb(rs);
                    // processData runs here on the worker thread and posts its own table changes
                    // to the event thread.
                    processData();
                }
                dq.close();

                return null;
            }

            @Override
            protected void done() {
                // done runs on the event thread after the background work ends or fails, so the
                // controls come back even after an error.
                setEnableControl(true);
                try {
                    get();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                } catch (java.util.concurrent.ExecutionException ex) {
                    Throwable causa = ex.getCause() != null ? ex.getCause() : ex;
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + causa, 2, false, true);
                }
                // Applies the current checkbox filters to the list that was just loaded.
                processCheckBox();
                daoTable1.selectAll();
            }
        };
        setEnableControl(false);
        work.execute();
    }

    /**
     * Opens the adjustment dialog class by name and passes the table itself under LIST_ART. With
     * no row selected, only a warning is shown.
     */
    private void elaboraRettifiche() {
        if (daoTable1.getSelectedRowCount() > 0){
            java.util.Hashtable<String, Object> ht = new java.util.Hashtable<>();
            ht.put("LIST_ART", daoTable1);
            it.dao.util.DaoLaunchClass.launchJDialogClass(daoMask1.getMainFrame(), "it.dao.atlantis.vmart.dialog.VmMkSyncroGiac", ht, true);
        } else {
            javax.swing.JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Nessun articolo selezionato", "Attenzione", javax.swing.JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Writes the main quantity of each selected synced row into the site products table, then runs
     * the comparison again. The MySQL work happens only when the fixed setting FS_SS_ATTIVA is S;
     * the completion message and the rerun happen in either case.
     */
    private void elaboraRettificheSito() {
        if (daoTable1.getSelectedRowCount() > 0){
            it.dao.atlantis.Main mn = (it.dao.atlantis.Main) it.dao.util.DaoSingletonObjectProvider.getJMainFrame();
            if (it.dao.atlantis.util.UtSingletonObjectProvider.getEnFissi().GetField("FS_SS_ATTIVA", "").equals("S")) {            
                p_mySqlConnection = getMySqlConnection(p_mySqlConnection);
                // Selected indexes are used directly as positions in the model's data list, which
                // is the filtered list currently shown.
                int[] sel = daoTable1.getSelectedRows();
                it.dao.util.DaoList dl = (it.dao.util.DaoList) ((DaoVectorResultSetTableModel) daoTable1.getModel()).getData();
                for (int z = 0; z < sel.length; z++) {
                    Object[] data = dl.get(sel[z]);
                    String curArt = it.dao.util.DaoString.getNotNullString(data[0]);
                    // Column 3 holds the main quantity, so the site quantity is aligned to the
                    // main value.
                    java.math.BigDecimal curQta = (java.math.BigDecimal) it.dao.util.DaoNumeric.getNotNullNumber(data[3], 3); 
                    // Only rows flagged S in the sync column are written; site-only rows added
                    // with N are skipped.
                    if (it.dao.util.DaoString.getNotNullString(data[2]).equals("S")) {
                        DaoQuery dqArt = new DaoQuery(p_connection, "SELECT AR_VM_IDSKU FROM ART_ANAG WHERE AR_FILTER=? AND AR_CODICE=? ");
                        dqArt.addParameter(1, p_filter);
                        dqArt.addParameter(2, curArt);
                        Object[] row = dqArt.getRow();
                        // An article with no ART_ANAG row is skipped.
                        if (row != null) {
                            String curSku = it.dao.util.DaoString.getNotNullString(row[0]);
                            // The SKU is bound as a parameter, while the quantity is written into
                            // the SQL text. toPlainString renders a value such as 1E+1 as 10
                            // instead of in exponent form.
                            DaoQuery dq = new DaoQuery(p_mySqlConnection, "UPDATE prodotti SET pr_giacenza = " + curQta.toPlainString() + " WHERE pr_codice=?");
                            dq.addParameter(1, curSku);
                            dq.executeUpdate(false);
                        }                
                        dqArt.close();
                    }
                }
                // The connection is closed after the batch; the next call reopens it because a
                // closed connection is not valid. Errors on close are ignored.
                try {p_mySqlConnection.close();} catch (Exception ex) {}
            }
            javax.swing.JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Elaborazione terminata.", "Informazioni", javax.swing.JOptionPane.INFORMATION_MESSAGE);
            // Reloads both sides so the table shows the quantities after the update.
            elabora();
            processCheckBox();            
        } else {
            javax.swing.JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Nessun articolo selezionato", "Attenzione", javax.swing.JOptionPane.WARNING_MESSAGE);
        }
    }    
    
    /**
     * Toggles the inputs and buttons that could start or change a run while elabora is working.
     */
    private void setEnableControl(boolean enable) {
        daoMask1.getCancelButton().setEnabled(enable);
        txtCodiceInv.setEnabled(enable);
        txtGruMerc.setEnabled(enable);
        p_butExp.setEnabled(enable);
        p_butProc.setEnabled(enable);
        chkArtVMart.setEnabled(enable);
        chkDiff.setEnabled(enable);
        p_butRett.setEnabled(enable);
    }
    
    /**
     * Merges the site quantities into p_dataList and shows the result. It is called from the
     * worker thread, so every table change is posted to the event thread.
     */
    private void processData() {
        // Maps each article code to its row index so site rows can be matched. With duplicate
        // codes, the last index wins.
        HashMap<String, Integer> map = new HashMap<>();
        if ((p_dataList != null) && (p_dataList.size() > 0)){
            for (int z=0; z < p_dataList.size(); z++){
                Object[] row = p_dataList.get(z);
                map.put((String) row[0], z);
            }    
            // Site rows are merged only when the inventory query returned at least one row.
            p_mySqlConnection = getMySqlConnection(p_mySqlConnection);
            // Site codes are upper-cased before the lookup, which is exact and case-sensitive
            // against the inventory codes as stored.
            DaoQuery dq = new DaoQuery(p_mySqlConnection, "SELECT upper(pr_codice),pr_nomeI,pr_giacenza FROM prodotti");
            ResultSet rs = dq.executeQuery();
            if (rs != null) {
                DaoList dl = new it.dao.util.DaoListDb(rs);
                for (int z = 0 ; z < dl.size(); z++){
                    String sku = it.dao.util.DaoString.getNotNullString(dl.getValue(z, 0));
                    String desc = it.dao.util.DaoString.getNotNullString(dl.getValue(z, 1));
                    String giacStr = it.dao.util.DaoString.getNotNullString(dl.getValue(z, 2));
                    // The quantity text may use a comma as decimal separator: 12,5 becomes 12.5
                    // before it is converted to BigDecimal.
                    java.math.BigDecimal giac = new java.math.BigDecimal(Double.parseDouble(it.dao.util.DaoString.getNotNullString(giacStr).replace(",",".")));
                    Integer idx = map.get(sku);
                    // A site product that is not in the inventory list is appended with flag N,
                    // main quantity 0 and its site quantity, so it shows up as a difference.
                    if (idx == null) {
                        Object[] rowData = new Object[5];
                        rowData[0] = sku;
                        rowData[1] = desc;
                        rowData[2] = "N";
                        rowData[3] = new BigDecimal(0);
                        rowData[4] = giac;
                        p_dataList.add(rowData);
                    } else {
                        // A matched row keeps its main data and gets the site quantity in column
                        // 4.
                        Object[] rowData = p_dataList.get(idx);
                        rowData[4] = giac;
                        p_dataList.set(idx,rowData);
                    }                    
                }    
                // Sorting on the article column after appending places the added site rows among
                // the inventory rows by code.
                p_dataList.sort(0,true);
                
            }
            dq.close();
            try {p_mySqlConnection.close();} catch (SQLException ex) {}
            // The table first shows an unfiltered clone of the full list.
            p_showDataList = p_dataList.clone();
            // Posted to the event thread because this method runs on the worker.
            SwingUtilities.invokeLater(() -> {
            setModel(p_showDataList);
            // Widths and the quantity renderer for columns 3 and 4 are applied on the first
            // non-empty load only.
            if (p_gridSetup) {
                p_gridSetup = false;
                daoTable1.getColumnModel().getColumn(0).setPreferredWidth(140);
                daoTable1.getColumnModel().getColumn(1).setPreferredWidth(340);
                daoTable1.getColumnModel().getColumn(2).setPreferredWidth(50);
                
                // A single renderer with data type QTA, using the mask's setup provider, is shared
                // by both quantity columns.
                DaoTableCellRenderer tbrQta = new DaoTableCellRenderer(p_connection);
                tbrQta.setColDataType("QTA");
                tbrQta.setSysSetupProvider(daoMask1.getSysSetupProvider());
                daoTable1.getColumnModel().getColumn(3).setPreferredWidth(100);
                daoTable1.getColumnModel().getColumn(3).setCellRenderer(tbrQta);
                daoTable1.getColumnModel().getColumn(4).setPreferredWidth(100);
                daoTable1.getColumnModel().getColumn(4).setCellRenderer(tbrQta);

            }
            });
        } else {
            // Empty result: a one-row vector of five nulls is given to the model, and the row is
            // removed again on the event thread right after setModel.
            java.util.Vector<Object[]> vt = new java.util.Vector<>();
            vt.add(new String[5]);
            SwingUtilities.invokeLater(() -> {
            setModel(vt);
            vt.remove(0);
            });
        }
    }

    /**
     * Exports the rows the table currently shows, with the filters applied, under the same column
     * titles. If no file is chosen, nothing happens.
     */
    public void export() {
        DaoExporter exp = new DaoExporter(((DaoVectorResultSetTableModel) daoTable1.getModel()).getData());
        exp.setColumnsName(((DaoVectorResultSetTableModel) daoTable1.getModel()).getColumnsName());
        File file = exp.selectFile(daoMask1.getMainFrame());
        if (file != null) {
            // export reports success as a boolean, and each outcome shows its own message.
            if (exp.export(file, exp.getSelectedFileType(), true)) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Esportazione terminata.", 3, false, true);
            } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Esportazione non eseguita.", 2, false, true);
            }
        }
    }    

    /**
     * Returns conn when it is not null and is valid. Otherwise it loads the driver class named in
     * FS_SS_MYSQLDRIVER and opens a new connection with the URL, user and password from the fixed
     * settings. On a driver or SQL failure it shows a message and returns null.
     */
    private java.sql.Connection getMySqlConnection(java.sql.Connection conn) {
        java.sql.Connection result = null;
        it.dao.atlantis.Main mn = (it.dao.atlantis.Main) it.dao.util.DaoSingletonObjectProvider.getJMainFrame();
        try {
            // Under JDBC, isValid with timeout 0 puts no time limit on the check.
            if ((conn==null) || (conn.isValid(0) == false)) {
                Class.forName(it.dao.util.DaoString.getNotNullString(it.dao.atlantis.util.UtSingletonObjectProvider.getEnFissi().GetField("FS_SS_MYSQLDRIVER")));
                result = java.sql.DriverManager.getConnection(it.dao.util.DaoString.getNotNullString(it.dao.atlantis.util.UtSingletonObjectProvider.getEnFissi().GetField("FS_SS_MYSQLURL"))
                        , it.dao.util.DaoString.getNotNullString(it.dao.atlantis.util.UtSingletonObjectProvider.getEnFissi().GetField("FS_SS_USER"))
                        , it.dao.util.DaoString.getNotNullString(it.dao.atlantis.util.UtSingletonObjectProvider.getEnFissi().GetField("FS_SS_PWD")));
            } else {result = conn;}
        } catch (ClassNotFoundException ex) {
            String msg = "Errore nella connessione MySql\n" + "Errore nel caricamento del driver\n" + ex.getMessage();
            mn.showMessage(msg, 2, false, true);
        } catch (java.sql.SQLException ex) {
            String msg = "Errore nella connessione MySql\n" + ex.getMessage();
            mn.showMessage(msg, 2, false, true);
        }
        return result;
    }

    private it.dao.beans.DaoCheckbox chkArtVMart;
    private it.dao.beans.DaoCheckbox chkDiff;
    private it.dao.beans.DaoLabel daoLabel2;
    /**
     * Mask that hosts the form and supplies the connection, setup filter, main frame, buttons and
     * setup provider.
     */
    private it.dao.beans.DaoMask daoMask1;
    private it.dao.beans.DaoTable daoTable1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel32;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JScrollPane jScrollPane1;
    private it.dao.beans.DaoLabel lblDescInv;
    private it.dao.beans.DaoLabel lblDescMarca;
    private it.dao.beans.DaoLabel lblDescRilevazione;
    private it.dao.beans.DaoEdit txtCodMarca;
    private it.dao.beans.DaoEdit txtCodRilevazione;
    private it.dao.beans.DaoEdit txtCodiceInv;
    private it.dao.beans.DaoEdit txtGruMerc;

}
