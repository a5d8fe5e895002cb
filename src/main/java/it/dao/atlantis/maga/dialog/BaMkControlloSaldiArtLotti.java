/*
 * Lists the articles with a lot code whose stock per deposit (initial plus current) does not match
 * the total of their lot balances, and offers fixes for the selected row. The mask's load event
 * builds the toolbar buttons and creates the table model, so it must run before any listing.
 * "Elenca" runs the query on a SwingWorker with its own connection. The result is then handed to
 * the event thread, which stores it in p_dataList and shows it in the table. Export reads
 * p_dataList, while open article, ledger, balance rebuild and lot assignment read article and
 * deposit codes from the table model.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.proc.MaPrSaldiArt;
import it.dao.atlantis.magav.data.entity.MavEnLotti;
import it.dao.atlantis.magav.proc.MavPrLotti;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilMag;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoExporter;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Dimension;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;

import org.gpl.JSplitButton.JSplitButton;

public class BaMkControlloSaldiArtLotti extends javax.swing.JInternalFrame {

    /**
     * Last list loaded by elenca; the export button reads it and does nothing beyond a message
     * while it is null or empty.
     */
    private DaoList p_dataList;
    /**
     * Created in the load event with the six column headers; setData reuses it for every reload,
     * so it must not be used before that event.
     */
    private DaoVectorResultSetTableModel p_model; //modello tabella
    /**
     * True until the first non-empty load, so column widths and quantity renderers are applied
     * only once.
     */
    private boolean p_gridSetup = true;

    
    /**
     * Creates new form BaMkControlloSaldiArtLotti
     */
    public BaMkControlloSaldiArtLotti() {
        initComponents();
    }
    
    /**
     * Builds the popup for the rebuild split button, the mask and the table, and wires their
     * listeners to the handlers below; toolbar buttons are added later, in the load event.
     */
    @SuppressWarnings({"unchecked", "Convert2Lambda"})  
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        mnuPopSaldi = new javax.swing.JPopupMenu();
        mnuArticSel = new javax.swing.JMenuItem();
        mnuArtTutti = new javax.swing.JMenuItem();
        daoMask1 = new it.dao.beans.DaoMask();
        jScrollPane1 = new javax.swing.JScrollPane();
        daoTable1 = new it.dao.beans.DaoTable();

        mnuArticSel.setText("Articolo selezionato");
        mnuArticSel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuArticSelActionPerformed(evt);
            }
        });
        mnuPopSaldi.add(mnuArticSel);

        mnuArtTutti.setText("Tutti articoli della lista");
        mnuArtTutti.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuArtTuttiActionPerformed(evt);
            }
        });
        mnuPopSaldi.add(mnuArtTutti);

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setContainerTitle("Controllo saldi articolo / saldi lotti");
        daoMask1.setShowOkButton(false);
        daoMask1.setShowSearchButton(false);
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
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });

        // Any click goes to daoTable1MouseClicked, which acts only on double clicks.
        daoTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                daoTable1MouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(daoTable1);

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 788, Short.MAX_VALUE)
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Adds the toolbar buttons in display order and prepares the table; the model created at the
     * end is what setData fills.
     */
    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        
        JButton but = new JButton();
        but.setText("Elenca");
        but.setMaximumSize(new Dimension(160, 48));
        but.setToolTipText("Elenca dati");
        but.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
        daoMask1.addButton(but, true);

        but.addActionListener(e -> {
            // The query runs off the event thread; the wait indicator is turned off in done(),
            // which runs whether elenca ends normally or throws.
            SwingWorker w = new SwingWorker() {
                @Override
                protected Object doInBackground() throws Exception {
                    daoMask1.setWaitProcessVisibile(true);
                    try {
                        // A fresh connection is taken for this run and closed by
                        // try-with-resources before removeEnFissi runs.
                        try(Connection conn = DatabaseManager.getConnection()) {  
                            elenca(conn);
                        }
                    } finally {
                        // In finally, so it runs even when the connection or the query fails.
                        UtSingletonObjectProvider.removeEnFissi();    
                    }
                    return null;
                }
                
                @Override
                protected void done() {
                    daoMask1.setWaitProcessVisibile(false);
                }
            };
            w.execute();
        });
            
        JButton butArticolo = new JButton();
        butArticolo.setText("Apri articolo");
        butArticolo.setMaximumSize(new Dimension(160, 48));
        butArticolo.setToolTipText("Apri anagrafica articolo");
        butArticolo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_brick.png")));
        daoMask1.addButton(butArticolo, true);
        butArticolo.addActionListener(e -> apriArt());
        
        JButton mastrinoArt = new JButton();
        mastrinoArt.setText("Mastrino articolo");
        mastrinoArt.setMaximumSize(new Dimension(160, 48));
        mastrinoArt.setToolTipText("Apri mastrino movimenti articolo");
        mastrinoArt.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_view_list.png")));
        daoMask1.addButton(mastrinoArt, true);
        mastrinoArt.addActionListener(e -> apriMastrino());
        
        // Has no action of its own; the popup offers a rebuild for the selected article or for
        // every listed row.
        JSplitButton ricostrSaldi = new JSplitButton();
        ricostrSaldi.setText("Ricostr. saldi");
        ricostrSaldi.setMaximumSize(new Dimension(160, 48));
        ricostrSaldi.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png")));
        ricostrSaldi.setAlwaysDropDown(true);
        ricostrSaldi.setPopupMenu(mnuPopSaldi);
        daoMask1.addButton(ricostrSaldi, true);
        
        JButton impostaLotto = new JButton();
        impostaLotto.setText("Imposta Lotto");
        impostaLotto.setMaximumSize(new Dimension(160, 48));
        impostaLotto.setToolTipText("Imposta codice lotto su movimenti senza lotto");
        impostaLotto.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/bricks.png")));
        daoMask1.addButton(impostaLotto, true);
        impostaLotto.addActionListener(e -> impostaLotto());
        
        JButton butExportExcel = new JButton();
        butExportExcel.setText("Esporta");
        butExportExcel.setMaximumSize(new Dimension(160, 48));
        butExportExcel.setToolTipText("Elenca dati");
        butExportExcel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/i_export_t.png")));
        daoMask1.addButton(butExportExcel, true);
        
        // Column names come from the table model, so the export headers match the grid; the list
        // itself must hold at least one row.
        butExportExcel.addActionListener(e -> {
            if(p_dataList != null && !p_dataList.isEmpty()) {
                DaoExporter exp = new DaoExporter(p_dataList);
                exp.setColumnsName(((DaoVectorResultSetTableModel)daoTable1.getModel()).getColumnsName());
                File file = exp.selectFile(DaoSingletonObjectProvider.getJMainFrame());
                if(file != null) {
                    if(exp.export(file, exp.getSelectedFileType(), true))
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Esportazione terminata.", 3, false, true);
                    else
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non eseguita", 2, false, false);
                }
            }
            else
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato da esportare", 1, false, true);
        });
        
        // Selection is one whole row at a time, which every action below relies on when it reads
        // getSelectedRow.
        daoTable1.setRowSelectionAllowed(true);
        daoTable1.setColumnSelectionAllowed(false);
        daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        daoTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        daoTable1.setSortable(true);
        p_model = new DaoVectorResultSetTableModel();
        // Order must match the SELECT columns of elenca: article code, description, deposit code,
        // deposit description, article stock, lot stock.
        p_model.setColumnsName(new String[] {"Cod. art.", "Descizione", "Cod. dep.", "Descr. deposito", "Esistenza", "Esistenza lotti"});
        
    }//GEN-LAST:event_daoMask1DaoEventLoad

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoTable1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_daoTable1MouseClicked
        if(evt.getClickCount() == 2)
            apriArt();
    }//GEN-LAST:event_daoTable1MouseClicked

    /**
     * Rebuild limited to the article on the selected row.
     */
    private void mnuArticSelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuArticSelActionPerformed
        ricostruzioneSaldi(true);
    }//GEN-LAST:event_mnuArticSelActionPerformed

    /**
     * Rebuild for every article code currently in the table model.
     */
    private void mnuArtTuttiActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuArtTuttiActionPerformed
        ricostruzioneSaldi(false);
    }//GEN-LAST:event_mnuArtTuttiActionPerformed

    // <editor-fold defaultstate="collapsed" desc="Variables declaration">//GEN-BEGIN:variables
    private it.dao.beans.DaoMask daoMask1;
    private it.dao.beans.DaoTable daoTable1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JMenuItem mnuArtTutti;
    private javax.swing.JMenuItem mnuArticSel;
    private javax.swing.JPopupMenu mnuPopSaldi;
    // End of variables declaration//GEN-END:variables

    
    public void elenca(java.sql.Connection conn) {

        // A row is kept only when the article stock for a deposit differs from the lot total for
        // the same filter, deposit and article. Example: initial 10 plus current 5 gives 15; lots
        // totalling 12 give a row showing 15 and 12. If no lot balance exists, COALESCE gives 0,
        // so 15 against 0 is listed while 0 against 0 is not. The inner join on DEPOSITI and the
        // WHERE test use SA columns, so articles without a balance row drop out despite the LEFT
        // JOIN.
        String sql = "SELECT AA.AR_CODICE,        " +
"       AA.AR_DESCR,        " +
"       SA.AS_CODDEP,        " +
"       D.DP_DESCR,        " +
"       (SA.AS_ESISTINI + SA.AS_ESISTATT) ESIST,        " +
"       COALESCE(TMP_LOTTI.ESIST,0) ESIST_LOTTI " +
"FROM ART_ANAG AA  " +
" LEFT JOIN ART_SALDI SA         " +
"         ON AA.AR_FILTER = SA.AS_FILTER        " +
"        AND AA.AR_CODICE = SA.AS_CODART  " +
" LEFT JOIN (SELECT SL.SL_FILTER,                    " +
"                    SL.SL_CODDEP,                    " +
"                    SL.SL_CODART,                    " +
"                    SUM(SL.SL_ESISTINI + SL.SL_ESISTATT) ESIST            " +
"                FROM SALDI_LOTTO SL            " +
"                GROUP BY SL.SL_FILTER,                     " +
"                         SL.SL_CODDEP,                     " +
"                         SL.SL_CODART) TMP_LOTTI         " +
"         ON SA.AS_FILTER = TMP_LOTTI.SL_FILTER        " +
"        AND SA.AS_CODART = TMP_LOTTI.SL_CODART        " +
"        AND SA.AS_CODDEP = TMP_LOTTI.SL_CODDEP  " +
" INNER JOIN DEPOSITI D          " +
"         ON SA.AS_FILTER = D.DP_FILTER         " +
"        AND SA.AS_CODDEP = D.DP_CODICE" +
" WHERE 1 = 1 AND   " +
"       AA.AR_FILTER = [PAR:FILTER] AND   " +
"       AA.AR_ARTDESCR <> 'S' AND   " +
"       COALESCE(AA.AR_CODLOTTO,'') <> '' AND   " +
"       (SA.AS_ESISTINI + SA.AS_ESISTATT) <>COALESCE(TMP_LOTTI.ESIST,0) " +
"ORDER BY 1 ";
                
        DaoQuery dq = new DaoQuery(conn, sql);
        
        // Binds the mask's setup filter by name to the [PAR:FILTER] placeholder in the SQL.
        dq.addParameter("FILTER", daoMask1.getSetupFilter(), java.sql.Types.VARCHAR);
        
        ResultSet rs = dq.executeQuery();
        // With a null result set nothing is scheduled, so the table and p_dataList keep their
        // previous content.
        if(rs != null) {
            // The list is built on the worker thread; the same object is later stored for export
            // and passed to setData, which takes it as a Vector of rows.
            DaoList lista = new it.dao.util.DaoListDb(rs);
            javax.swing.SwingUtilities.invokeLater(() -> {
                p_dataList = lista;
                setData(lista);
            });
        }
        // Runs after the list has been built from the result set, while the table update may still
        // be pending on the event thread.
        dq.close();
    }
    
    /**
     * Runs on the event thread. A non-empty list replaces the model data; otherwise a single row
     * of nulls sized to the column count is set instead.
     */
    private void setData(Vector<Object[]> data) {
        if(data != null && data.size() > 0) {
            p_model.setData(data);
            daoTable1.setModel(p_model);
            if(p_gridSetup) {
                p_gridSetup = false;
                // One renderer of type QTA is shared by the two stock columns, 4 and 5.
                DaoTableCellRenderer tbrQta = new DaoTableCellRenderer(daoMask1.getConnection());
                tbrQta.setColDataType("QTA");
                tbrQta.setSysSetupProvider(daoMask1.getSysSetupProvider());

                daoTable1.getColumnModel().getColumn(0).setPreferredWidth(120);
                daoTable1.getColumnModel().getColumn(1).setPreferredWidth(250);
                daoTable1.getColumnModel().getColumn(2).setPreferredWidth(70);
                daoTable1.getColumnModel().getColumn(3).setPreferredWidth(220);
                daoTable1.getColumnModel().getColumn(4).setPreferredWidth(90);
                daoTable1.getColumnModel().getColumn(4).setCellRenderer(tbrQta);
                daoTable1.getColumnModel().getColumn(5).setPreferredWidth(90);
                daoTable1.getColumnModel().getColumn(5).setCellRenderer(tbrQta);
            }    
            }    
        else {
            // inserisce una riga vuota
            Vector<Object[]> vt = new Vector<>();
            // The row is an array of nulls, one cell per header, so the table still has the model
            // and its column headers.
            vt.add(new String[p_model.getColumnCount()]);
            p_model.setData(vt);
            daoTable1.setModel(p_model);
            // Removes the row from the local vector after the model has been set.
            vt.remove(0);
        }
    }
    
    /**
     * Opens the article on the selected row, reading the code from column 0. A double click also
     * lands here.
     */
    private void apriArt() {
        if(daoTable1.getSelectedRow() != -1) {
            int nRow = daoTable1.getSelectedRow();
            // The selected row index is used directly on the model. DaoTable sorts the model's
            // own rows, so it is the article shown highlighted.
            UtUtilMag.openArt(DaoString.getNotNullString(daoTable1.getModel().getValueAt(nRow, 0)));
        } else
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una riga documento", 1, false, true);
    }
    
    /**
     * Opens the movement ledger for the selected row's deposit (column 2) and article (column 0);
     * the remaining filters are passed as empty strings.
     */
    private void apriMastrino() {
        if(daoTable1.getSelectedRow() != -1) {
            int nRow = daoTable1.getSelectedRow();
            String codArt = DaoString.getNotNullString(daoTable1.getModel().getValueAt(nRow, 0));
            String codDep = DaoString.getNotNullString(daoTable1.getModel().getValueAt(nRow, 2));
            UtUtilMag.mastrinoArticolo(codDep, false, codArt, "", "", "", "");
        } else
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una riga", 1, false, true );
    }
    
    /**
     * With soloSelezionato true, only the selected row's article is rebuilt; otherwise every model
     * row is. Codes are collected on the event thread before the worker starts, so the worker
     * reads only this list. An article stocked in two deposits shows up twice in the table, so its
     * code is added twice in the "all" case.
     */
    private void ricostruzioneSaldi(boolean soloSelezionato) {
        
        ArrayList<String> listaArt = new ArrayList<>();
                
        if(soloSelezionato) {
            if(daoTable1.getSelectedRow() == -1) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun articolo selezionato.", 1, false, true);
                // Returns before any worker is created, so the wait indicator never appears.
                return;
            }
            int nRow = daoTable1.getSelectedRow();
            listaArt.add(DaoString.getNotNullString(daoTable1.getModel().getValueAt(nRow, 0)));
        } else {
            for(int z=0; z < daoTable1.getModel().getRowCount(); z++) {
                listaArt.add(DaoString.getNotNullString(daoTable1.getModel().getValueAt(z, 0)));
            }   
        }
        
        SwingWorker w = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                daoMask1.setWaitProcessVisibile(true);
                try {
                    try(Connection conn = DatabaseManager.getConnection()) {  
                        // Uses its own connection and the mask's filter; the codes are loaded into
                        // the processor's rebuild list before the rebuild call.
                        MaPrSaldiArt sal = new MaPrSaldiArt(conn, daoMask1.getSetupFilter(), true, false);
                        listaArt.forEach(codArt -> {
                            sal.getListaRicostruzioneSaldi().add(codArt);
                        });
                        // Called once for the whole list after every code is queued. An exception
                        // here leaves the try blocks, which close the connection and run
                        // removeEnFissi, and the error then reaches done().
                        sal.ricorstruzioneSaldi(null);
                    }
                } finally {
                    UtSingletonObjectProvider.removeEnFissi();    
                }    
                return null;
            }

            @Override
            protected void done() {
                // Turns off the indicator before reporting, so it hides on success and on failure.
                super.done();
                daoMask1.setWaitProcessVisibile(false);
                // The outcome is checked with get(), so a failed rebuild is reported as an error.
                try {
                    get();
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
                } catch (Exception ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                }
            }
        };
        w.execute();
        
    }
    
    /**
     * Runs on the event thread with the mask's connection, so the window waits for the lot update
     * and the rebuild to finish. Steps: check the article exists, ask for a lot code, create the
     * lot if needed, move lot-less movements to it, then rebuild that article's balances.
     */
    private void impostaLotto() {
        if(daoTable1.getSelectedRow() != -1) {
            int nRow = daoTable1.getSelectedRow();
            String codArt = DaoString.getNotNullString(daoTable1.getModel().getValueAt(nRow, 0));
            MaEnArticolo enArt = new MaEnArticolo(daoMask1.getConnection(), daoMask1.getSetupFilter(), codArt);
            // Stops with an error if the code from the row no longer matches an article for this
            // filter.
            if(!enArt.Exists()) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Articolo non trovato " + codArt, 2, false, true);
                return;
            }
            // The answer comes from a modal internal dialog on the main desktop; an empty answer
            // takes the "Operazione annullata" branch below.
            String lotto = DaoString.getNotNullString(JOptionPane.showInternalInputDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Codice lotto (max 20 caratteri)", "Seleziona lotto", JOptionPane.QUESTION_MESSAGE));
            if(!lotto.equals("")) {
                // Done after the empty check, so typed lowercase such as "ab12 " becomes "AB12".
                lotto = lotto.toUpperCase().trim();
                MavEnLotti enLotto = new MavEnLotti(daoMask1.getConnection(), daoMask1.getSetupFilter(), codArt, lotto);
                // An existing lot for this article and code is reused as is. A new one is saved
                // with the article, the code, state C and the current date.
                if(!enLotto.Exists()) {
                    enLotto.SetField("AL_CODART", codArt);
                    enLotto.SetField("AL_CODLOTTO", lotto);
                    enLotto.SetField("AL_STATO", "C");
                    enLotto.SetField("AL_DTCREAZ", new Date());
                    enLotto.Save();
                }
                try {
                    // Passes the article's AR_CODLOTTO, trimmed, together with the new lot code.
                    // The cast and trim run inside the try, so any exception here ends in the
                    // error message.
                    MavPrLotti.setLottoInizialeDocumenti(daoMask1.getConnection(), daoMask1.getSetupFilter(), codArt, ((String)enArt.GetField("AR_CODLOTTO", codArt)).trim(), lotto);
                    // The balance rebuild follows the lot assignment, so the recomputed lot totals
                    // include the movements just updated.
                    MaPrSaldiArt sal = new MaPrSaldiArt(daoMask1.getConnection(), daoMask1.getSetupFilter(), true, false);
                    sal.getListaRicostruzioneSaldi().add(codArt);
                    sal.ricorstruzioneSaldi(null);
                    // The table is not reloaded; pressing "Elenca" again shows whether the row has
                    // gone.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.", 3, false, true);
                } catch (Exception ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                }
            }
            else
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione annullata", 1, false, true); 
        } else
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una riga", 1, false, true); 
    }
}
