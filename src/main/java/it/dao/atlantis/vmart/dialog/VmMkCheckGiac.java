/*
 * Internal frame that compares two quantity columns for the rows of a chosen inventory and lets
 * the user filter, export and act on them. The mask's load event reads the setup filter, adds the
 * extra buttons and creates the table model; that order matters, because setEnableControl and
 * setModel use what the load event creates. The Elabora button runs the inventory query on a
 * SwingWorker and stores the full result in p_dataList. Its done() step then calls
 * processCheckBox, which filters a clone of that list into p_showDataList and shows it. Export
 * writes out what the table currently shows, and the adjustment button hands the table itself to
 * another dialog.
 */
package it.dao.atlantis.vmart.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.data.DaoQuery;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoExporter;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;

/**
 * Swing internal frame whose whole content is one DaoMask, which provides the buttons, connection
 * and setup filter used by the handlers below.
 */
public class VmMkCheckGiac extends javax.swing.JInternalFrame {

    
     /**
      * Created once in createModel and reused, so each new query or filter change only replaces
      * its row data through setModel.
      */
     private DaoVectorResultSetTableModel p_model;        
    /**
     * Setup filter read from the mask on load; elabora binds it as the SYS_FILTER query parameter.
     */
    private String p_filter = "";
    private Connection p_connection = null;
    /**
     * Created in the load handler; setEnableControl dereferences them, so it must not run before
     * the mask's load event.
     */
    private JButton p_butProc,p_butExp,p_butRett;
    /**
     * Full, unfiltered result of the last successful query; null until then, so the checkboxes do
     * nothing before the first Elabora.
     */
    private DaoList p_dataList = null;    
    /**
     * Filtered copy actually shown; rebuilt from p_dataList on every checkbox change, so unticking
     * a box brings hidden rows back.
     */
    private DaoList p_showDataList = null;    
    
    private boolean p_gridSetup = true;
    
    /**
     * Creates new form VmMkCheckGiac
     */
    public VmMkCheckGiac() {
        initComponents();
    }

    
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtCodiceInv = new DaoEdit();
        lblDescInv = new DaoLabel();
        jScrollPane1 = new JScrollPane();
        daoTable1 = new DaoTable();
        jLabel6 = new JLabel();
        txtGruMerc = new DaoEdit();
        daoLabel2 = new DaoLabel();
        chkDiff = new DaoCheckbox();
        chkArtVMart = new DaoCheckbox();

        // The frame's own close control does nothing; closing goes through the mask's cancel
        // button (captioned "Chiudi"), whose handler disposes the frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setContainerTitle("Sincronizzazione Giacenze VirtueMart");
        // With the OK button hidden, processing is started from the "Elabora" button added in the
        // load handler.
        daoMask1.setShowOkButton(false);
        // Only the cancel, load and after-OK events are forwarded to handlers; the other callbacks
        // are left empty.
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

        // The zero-filled inventory code, at most 7 characters, is read by elabora and bound as
        // the CODINV parameter.
        txtCodiceInv.setIdSearch("INVENTARI");
        txtCodiceInv.setLinkComponent(new DaoLabel[]{lblDescInv});
        txtCodiceInv.setLinkQueryId("INVENTARI_DEC");
        txtCodiceInv.setMaxLength(7);
        txtCodiceInv.setObligatory(true);
        txtCodiceInv.setObligatoryMessage("Selezionare inventario");
        txtCodiceInv.setZeroFill(true);

        jScrollPane1.setViewportView(daoTable1);

        jLabel6.setText("Gruppo Merc.");

        // Any non-empty value here becomes a prefix match on AR_CODGRP in elabora's query.
        txtGruMerc.setDbFieldName("CODGRP");
        txtGruMerc.setIdSearch("GRUPPI_MERC_ALL_ID");
        txtGruMerc.setLinkComponent(new javax.swing.JComponent[] {daoLabel2});
        txtGruMerc.setLinkQueryId("GRUPPI_MERC_ALL_DEC");

        chkDiff.setText("Mostra solo differenze");
        // Both checkboxes report "S" when ticked, and processCheckBox tests exactly for "S".
        chkDiff.setValueSelected("S");
        chkDiff.setValueUnselected("N");
        chkDiff.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkDiffActionPerformed(evt);
            }
        });

        chkArtVMart.setText("Mostra solo articoli sincronizzati con VMart");
        chkArtVMart.setValueSelected("S");
        chkArtVMart.setValueUnselected("N");
        chkArtVMart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkArtVMartActionPerformed(evt);
            }
        });

        // Generated GroupLayout: the inventory and group fields with their description labels sit
        // on top, the two checkboxes below them, and the table takes the remaining height.
        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 752, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 98, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(txtGruMerc, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(txtCodiceInv, javax.swing.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(daoLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
                                    .addComponent(lblDescInv, javax.swing.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(chkDiff, javax.swing.GroupLayout.PREFERRED_SIZE, 192, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(chkArtVMart, javax.swing.GroupLayout.PREFERRED_SIZE, 294, javax.swing.GroupLayout.PREFERRED_SIZE)))))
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
                    .addComponent(chkDiff, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkArtVMart, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(12, 12, 12)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Disposes the whole internal frame.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        dispose();
    }

    /**
     * OK and Cancel are disabled before execute() and re-enabled in done(), so they stay off for
     * the worker's whole run.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
            
          javax.swing.SwingWorker work = new javax.swing.SwingWorker()
                {
                            @Override
                            protected Object doInBackground() throws Exception
                            {
                  
                              return null;
                            }

                            @Override
                            protected void done()
                            {
                                daoMask1.getOkButton().setEnabled(true);
                                daoMask1.getCancelButton().setEnabled(true);

                            }
                 };
        daoMask1.getOkButton().setEnabled(false);
        daoMask1.getCancelButton().setEnabled(false);
        
        work.execute();
        
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
          // Runs once when the mask loads; the buttons and the model must exist before any query
          // or checkbox action.
          p_filter = daoMask1.getSetupFilter();
          p_connection = daoMask1.getConnection();
        
          p_butProc = new JButton();
          p_butProc.setText("Elabora");
          p_butProc.setMaximumSize(new java.awt.Dimension(130, 32));
          p_butProc.setToolTipText("Elabora controllo giacenze gestionale con giacenze VMart");
          p_butProc.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
          // Each added button is wired to one action: Elabora queries, Esporta exports, and the
          // adjustment buttons open follow-up actions on the selected rows.
          daoMask1.addButton(p_butProc, true);
          p_butProc.addActionListener(new java.awt.event.ActionListener() {
              public void actionPerformed(java.awt.event.ActionEvent e) {
                  elabora();
              }
          });
          
          p_butExp = new JButton();
          p_butExp.setText("Esporta");
          p_butExp.setMaximumSize(new java.awt.Dimension(130, 32));
          p_butExp.setToolTipText("Esporta dati");
          p_butExp.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_export_t.png")));
          daoMask1.addButton(p_butExp, true);
          p_butExp.addActionListener(new java.awt.event.ActionListener() {
              public void actionPerformed(java.awt.event.ActionEvent e) {
                  export();
              }
          });
           
          p_butRett = new JButton();
          p_butRett.setText("Genera Rettifiche");
          p_butRett.setMaximumSize(new java.awt.Dimension(130, 32));
          p_butRett.setToolTipText("Genera documenti di magazzino di rettifica per allineare le giacenze");
          p_butRett.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png")));
          daoMask1.addButton(p_butRett, true);
          p_butRett.addActionListener(new java.awt.event.ActionListener() {
              public void actionPerformed(java.awt.event.ActionEvent e) {
                  elaboraRettifiche();
              }
          });
          
          p_butRett = new JButton();
          p_butRett.setText("Rettifica giac. sito");
          p_butRett.setMaximumSize(new java.awt.Dimension(130, 32));
          p_butRett.setToolTipText("Aggirona le giacenze del sito con le giacenze del gestionale");
          p_butRett.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png")));
          daoMask1.addButton(p_butRett, true);
          p_butRett.addActionListener(new java.awt.event.ActionListener() {
              public void actionPerformed(java.awt.event.ActionEvent e) {
                  elaboraRettificheSito();
              }
          });
          
            
          // Whole-row selection matters because elaboraRettifiche passes the table on together
          // with its selection, and the refresh code selects every shown row.
          daoTable1.setRowSelectionAllowed(true);
          daoTable1.setColumnSelectionAllowed(false);
          daoTable1.getSelectionModel().setSelectionInterval(0,0);
          daoTable1.setAutoResizeMode(daoTable1.AUTO_RESIZE_OFF);
          
          // Must run before setModel is first called, which happens only after a query.
          createModel();
        
    }//GEN-LAST:event_daoMask1DaoEventLoad

    private void chkDiffActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkDiffActionPerformed
        processCheckBox();
    }//GEN-LAST:event_chkDiffActionPerformed

    private void chkArtVMartActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkArtVMartActionPerformed
        processCheckBox();
    }//GEN-LAST:event_chkArtVMartActionPerformed

    /**
     * Rebuilds the shown list from the full list, and does nothing while no query has run. Columns
     * 2, 3 and 4 are the sync flag and the two quantities, in the order of elabora's SELECT. A row
     * is dropped when either ticked box rejects it. Example: with both boxes ticked, a row with
     * sync "N" and quantities 3 and 1 is dropped by the sync test. A row with sync "S" and
     * quantities 5.000 and 5 is dropped by the difference test, because compareTo ignores scale.
     */
    private void processCheckBox()
    {
        if (p_dataList != null)
        {
            // Works on a clone, so removals never touch p_dataList and a later change can restore
            // rows.
            p_showDataList = p_dataList.clone();
            
            int n = p_showDataList.size() - 1;
            
            // Walks from the last index down, so removing row z never shifts the indexes still to
            // be visited.
            for (int z=n;z>=0;z--)
            {
                BigDecimal giacGest = (BigDecimal) DaoNumeric.getNotNullNumber(p_showDataList.getValue(z, 3),3);
                BigDecimal giacVMart = (BigDecimal) DaoNumeric.getNotNullNumber(p_showDataList.getValue(z, 4),3);
                String syncro = DaoString.getNotNullString(p_showDataList.getValue(z, 2));
                
                boolean remove = false;
                
                if (DaoString.getNotNullString(chkDiff.getValue()).equals("S"))
                {
                    if (giacGest.compareTo(giacVMart)==0)
                    {
                        remove = true;
                    }
                    
                }
                
                if (DaoString.getNotNullString(chkArtVMart.getValue()).equals("S"))
                {
                    if (!syncro.equals("S"))
                    {
                        remove = true;
                    }
                }
                
                if (remove)
                {
                    p_showDataList.remove(z);
                }
            }
            
            // Selecting every shown row makes "Genera Rettifiche" act on the whole filtered list
            // unless the user narrows the selection.
            setModel(p_showDataList);
            daoTable1.selectAll();
        }
        
    }
    
    /**
     * The five column names match the five columns of elabora's SELECT, in the same order.
     */
    private void createModel()
    {
        p_model= new DaoVectorResultSetTableModel();
                
        p_model.setColumnsName(new String[]{"Articolo","Descrizione","Sync","Giac. Gest.","Giac. VMart"});
                   
    }
    /**
     * DaoList values are passed in here, so DaoList is usable as a Vector of Object arrays; the
     * model is reattached to the table so it redraws.
     */
    private void setModel(Vector<Object[]> rowVector)
    {
        p_model.setData(rowVector);
               
        daoTable1.setModel(p_model);
    }

    /**
     * Disables the controls, queries on a background thread, then re-enables them and re-applies
     * the checkbox filters on the event thread.
     */
    private void elabora()
    {
        javax.swing.SwingWorker work = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {


                try 
                { 
                    // Opens its own connection from DatabaseManager; try-with-resources closes it
                    // after dq.close(), even if the query throws.
                    try (Connection conn = it.dao.data.DatabaseManager.getConnection()) {
                        
                        String filtroGruppo = "";
                        if (!DaoString.getNotNullString(txtGruMerc.getValue()).equals(""))
                        {
                              // Single quotes are doubled before the value is put into the
                              // literal, e.g. group A'B gives AR_CODGRP LIKE 'A''B%'.
                              filtroGruppo = " AND AR_CODGRP LIKE '"+ DaoString.getNotNullString(txtGruMerc.getValue()).replaceAll("'", "''")+"%' ";
                        }
                        
                        // Inventory lines are left-joined to the article table, so articles
                        // missing from it still appear with null description and sync flag. Lines
                        // whose INC_CODVAR1 is non-empty are excluded, and the last column is the
                        // constant 0 from the query.
                        String sql = "SELECT INC_CODART, AR_DESCR,AR_VM_ACTIVE, INC_ESISTATT,0 AS GVMART "+
                                     "FROM INVENTARI_C LEFT OUTER JOIN ART_ANAG ON  INC_FILTER=AR_FILTER AND INC_CODART=AR_CODICE "+
                                     "WHERE INC_FILTER=[PAR:SYS_FILTER] AND INC_CODICE=[PAR:CODINV] AND COALESCE(INC_CODVAR1,'')=''"+filtroGruppo;
                        
                         DaoQuery dq = new DaoQuery(conn,sql);
                         dq.addParameter("SYS_FILTER",p_filter,Types.VARCHAR);
                         dq.addParameter("CODINV", txtCodiceInv.getValue(),Types.VARCHAR);
                         
                         ResultSet rs = dq.executeQuery();
                         
                         // If no result set comes back, p_dataList keeps the rows of the previous
                         // run.
                         if (rs != null)
                         {
                             // Assigned on the worker thread; done() reads it later on the event
                             // thread through processCheckBox.
                             p_dataList = new DaoListDb(rs);
                             processData();
                         } 
                        
                        dq.close();
                    }
                }
                       
                finally
                {
                    // Runs whether the query succeeds or throws.
                    UtSingletonObjectProvider.removeEnFissi();
                  
                }
              return null;
            }

            @Override
            protected void done() {

                // Controls are re-enabled before get(), so they come back even when the query
                // failed.
                setEnableControl(true);
                // get() rethrows any exception from doInBackground wrapped in an
                // ExecutionException, whose message is shown to the user.
                try {
                    get();
                } catch (Exception ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                }
                // Runs even after a failure, so the table shows the filtered rows of the last
                // successful query, if there was one.
                processCheckBox();
                daoTable1.selectAll();
               

            }
        };
        
        setEnableControl(false);
        work.execute();
    }
    
    private void elaboraRettifiche()
    {
        // Sends the DaoTable itself, not a copy of its rows, under key LIST_ART to the dialog
        // class launched by name; with nothing selected, only a warning is shown.
        if (daoTable1.getSelectedRowCount() > 0)
        {
            Hashtable<String,Object> ht = new Hashtable<>();
            
            ht.put("LIST_ART",daoTable1);
            
            DaoLaunchClass.launchJDialogClass(daoMask1.getMainFrame(),
                                                "it.dao.atlantis.vmart.dialog.VmMkSyncroGiac", 
                                                ht,
                                                true);
        }
        else
        {
            JOptionPane.showMessageDialog(daoMask1.getMainFrame(),"Nessun articolo selezionato","Attenzione",JOptionPane.WARNING_MESSAGE);
        }
    }
    
 
    private void elaboraRettificheSito()
    {
        // Uses the same selection check as elaboraRettifiche and gives the same warning when no
        // row is selected.
        if (daoTable1.getSelectedRowCount() > 0)
        {
            Main jMainFrame = (Main)DaoSingletonObjectProvider.getJMainFrame();
        }
        else
        {
            JOptionPane.showMessageDialog(daoMask1.getMainFrame(),"Nessun articolo selezionato","Attenzione",JOptionPane.WARNING_MESSAGE);
        }
    }
    
    /**
     * Toggles every input and button the user could trigger during a query; the mask's OK button
     * is not included.
     */
    private void setEnableControl(boolean enable)
    {
        daoMask1.getCancelButton().setEnabled(enable);
        txtCodiceInv.setEnabled(enable);
        txtGruMerc.setEnabled(enable);
        p_butExp.setEnabled(enable);
        p_butProc.setEnabled(enable);
        chkArtVMart.setEnabled(enable);
        chkDiff.setEnabled(enable);
        p_butRett.setEnabled(enable);
        
    }
    
    private void processData()
    {
    }
    
    /**
     * Exports the model currently attached to the table, so only the rows left by the checkbox
     * filters are written, under the model's column names.
     */
    public void export()
    {
        DaoExporter exp = new DaoExporter(((DaoVectorResultSetTableModel)daoTable1.getModel()).getData());
        exp.setColumnsName(((DaoVectorResultSetTableModel)daoTable1.getModel()).getColumnsName());
        
        File file = exp.selectFile(daoMask1.getMainFrame());
        
        // A null file means the file chooser was cancelled, and nothing is exported or reported.
        if (file != null) {
            if (exp.export(file,exp.getSelectedFileType(),true)) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Esportazione terminata.",3,false,true);
            } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Esportazione non eseguita.",2,false,true);
            }
        }
    }
    
    
    /**
     * Generated component fields, assigned in initComponents before any handler can run.
     */
    private DaoCheckbox chkArtVMart;
    private DaoCheckbox chkDiff;
    private DaoLabel daoLabel2;
    private DaoMask daoMask1;
    private DaoTable daoTable1;
    private JLabel jLabel1;
    private JLabel jLabel6;
    private JScrollPane jScrollPane1;
    private DaoLabel lblDescInv;
    private DaoEdit txtCodiceInv;
    private DaoEdit txtGruMerc;
    // End of variables declaration//GEN-END:variables
}
