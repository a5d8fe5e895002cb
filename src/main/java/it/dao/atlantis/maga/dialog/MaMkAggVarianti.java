/*
 * Swing internal frame that rebuilds the stored variant rows (ART_VAR) of articles from a variant
 * structure. A caller can preset a structure and an article code through the setters, and the
 * mask's load event copies them into the fields. On OK, the article is checked, then a SwingWorker
 * opens a transaction. Inside it, the worker deletes and re-adds variants through UtilVarianti for
 * one article, for every "all variants" article of one structure, or, with "Aggiorna tutte"
 * checked, for every structure after purging stale rows. When the worker ends, the frame hides its
 * wait indicator and disposes itself.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.varianti.UtilVarianti;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.data.DaoDbIntegrity;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.SwingWorker;

public class MaMkAggVarianti extends javax.swing.JInternalFrame {
 

   /**
    * Preset structure code, written into txtCodVar by the load event; empty by default.
    */
   private String p_codStrutt = "";
   /**
    * Preset article code, also reused by aggiornaVarianti as the article to process. It is
    * overwritten with the field text before the worker starts and cleared to "" in "Aggiorna
    * tutte" mode, where an empty value means every article of each structure.
    */
   private String p_codArt = "";
  
    /** Creates new form MaMkAggVarianti */
    public MaMkAggVarianti() {
        // Only builds the controls; the preset codes are applied later by the mask load event.
        initComponents();
       
    }

  
    private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel1 = new javax.swing.JLabel();
        txtCodVar = new DaoEdit();
        lblDescVar = new DaoLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        txtCodArt = new DaoEdit();
        lblDescArt = new DaoLabel();
        chkTutte = new DaoCheckbox();

        daoMask1.setAutoCenter(true);
        daoMask1.setContainerTitle("Aggiorna Varianti Articoli");
        daoMask1.setFirstComponentFocus(txtCodVar);
        // Only the cancel, load and after-OK events are forwarded; search, before-OK and ready
        // events do nothing.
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

        jLabel1.setText("Codice Struttura");

        // The structure field is bound to CODSTRU, searched through STRUT_VAR and decoded into
        // lblDescVar. It starts mandatory, but chkTutteActionPerformed drops that requirement
        // while "Aggiorna tutte" is checked.
        txtCodVar.setDbFieldName("CODSTRU");
        txtCodVar.setIdSearch("STRUT_VAR");
        txtCodVar.setLinkComponent(new DaoLabel[] {lblDescVar});
        txtCodVar.setLinkQueryId("STRUT_VAR_DEC");
        txtCodVar.setObligatory(true);
        txtCodVar.setObligatoryMessage("Impostare codice struttura variante");

        
  
  
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel3.setText("<html>\n<center>\nLa procedura aggiorna le varianti disponibili per gli articoli<br>\ncollegati alla struttura selezionata, in seguito alla modifica della struttura.<br>\nAttivando l'opzione \"Aggiorna tutte\" vengono inltre ripulite le varianti per gli articoli<br>\nnon più gestiti a varianti.\n</center>\n</html>");
        jLabel3.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        jLabel10.setText("Cod. Articolo");

        // Optional article filter; when left empty the worker processes every article of the
        // structure that uses all variants.
        txtCodArt.setDbFieldName("CODART");
        txtCodArt.setIdSearch("ART_ANAG");
        txtCodArt.setLinkComponent(new JComponent[] {lblDescArt});
        txtCodArt.setLinkQueryId("ART_ANAG_DEC");
        txtCodArt.setToolTipText("<html>\nLasciare vuoto per elaborare tutti gli articoli\n</html>");

        chkTutte.setText("Aggiorna tutte");
        // The checkbox value is the string "S" or "N", and both chkTutteActionPerformed and the
        // worker compare against "S".
        chkTutte.setValueSelected("S");
        chkTutte.setValueUnselected("N");
        chkTutte.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkTutteActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE, 588, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel10))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtCodArt, javax.swing.GroupLayout.PREFERRED_SIZE, 173, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescArt, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtCodVar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescVar, javax.swing.GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(chkTutte, javax.swing.GroupLayout.PREFERRED_SIZE, 210, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(chkTutte, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(11, 11, 11)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodVar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescVar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(txtCodArt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescArt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
  }

    /**
     * Cancel closes the frame without touching the database.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
     this.dispose();
    }

    /**
     * Runs the update only after the article passes its checks. An empty article code skips
     * validation, and so does a code with no article record. For an existing article, a missing
     * AR_TUTTEVAR defaults to "N" and aborts. An AR_CODVAR that differs from the structure field
     * also aborts, so "ART1" with AR_CODVAR "S1" against structure "S2" stops here.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
    
        if (!txtCodArt.getString().trim().equals("")) {
            MaEnArticolo enArt = new MaEnArticolo(txtCodArt.getString());
            if (enArt.Exists()) {
                if (enArt.GetField("AR_TUTTEVAR", "N").equals("N")) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Articolo non gestito come 'Usa tutte le varianti'. Operazione annullata.", 1, false, true);
                    return;
                }
                if (!enArt.GetField("AR_CODVAR", "").equals(txtCodVar.getString())) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Struttura articolo errata rispetto alla struttura indicata nell'articolo. Operazione annullata.", 1, false, true);
                    return;
                }
            }
            
        }
        aggiornaVarianti();
    }

    /**
     * Copies the preset codes into the fields and runs executeLink so the description labels are
     * filled. The article is set only when a preset exists, so the field stays empty otherwise.
     */
    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
        txtCodVar.setValue(p_codStrutt);
        txtCodVar.executeLink();
        if (!p_codArt.equals("")) {
            txtCodArt.setValue(p_codArt);
            txtCodArt.executeLink();
        }
    }

    /**
     * Checking "Aggiorna tutte" makes both fields read-only and the structure no longer mandatory,
     * because the worker then ignores them. Unchecking restores the original state.
     */
    private void chkTutteActionPerformed(java.awt.event.ActionEvent evt) {            
        if (chkTutte.getValue().equals("S")) {            
            txtCodVar.setObligatory(false);
            txtCodVar.setEditable(false);
            txtCodArt.setEditable(false);
        }
        else {
            txtCodVar.setObligatory(true);
            txtCodVar.setEditable(true);
            txtCodArt.setEditable(true);
        }
    }

    /**
     * Starts the update on a background thread so the UI stays responsive; the article text is
     * captured into p_codArt first.
     */
    private void aggiornaVarianti() {
        p_codArt = txtCodArt.getString();
        SwingWorker w = new SwingWorker() {
            protected Object doInBackground() throws Exception {
               // The wait indicator is turned off in done().
               daoMask1.setWaitProcessVisibile(true);
                DaoSafeTransaction tr = new DaoSafeTransaction();
                // If the transaction cannot start, nothing is changed and the worker returns null,
                // but done() still disposes the frame.
                if (tr.beginTransaction()) {
                    Connection conn = tr.getConnection();
                    try {
                        String ditta = daoMask1.getSetupFilter(); 
                        String codStru = (String)txtCodVar.getValue();
                        boolean integrita = false; 
                        DaoDbIntegrity db = new DaoDbIntegrity(conn);
                        boolean result = true;
                        // Integrity checking is switched off only if it was on, and the flag
                        // remembers whether to switch it back after the loop.
                        if (db.isEnabled()) {
                            integrita = true;
                            db.setEnabled(false);
                        }
                        
                        
                        ArrayList<String> listaStrut = new ArrayList();
                        // In "Aggiorna tutte" mode the worker collects every structure code whose
                        // SV_FILTER matches the setup filter, and p_codArt is cleared so each
                        // structure goes through the all-articles branch.
                        if (chkTutte.getValue().equals("S")) {
                            p_codArt = "";
                           DaoQuery dqStru = new DaoQuery(conn, "SELECT SV_CODICE FROM STRUT_VAR WHERE SV_FILTER = ? ");
                           dqStru.addParameter(1, daoMask1.getSetupFilter());
                           DaoList dl = dqStru.getDaoList();
                           for (int z = 0; z < dl.size(); z++) {
                               listaStrut.add(DaoString.getNotNullString(dl.getValue(z, 0)));
                           }
                           
                           // Removes variant rows of articles that no longer have a structure;
                           // NULL and blank AR_CODVAR are both matched through COALESCE and TRIM.
                           DaoQuery dqDel = new DaoQuery(conn, "DELETE FROM ART_VAR V WHERE V.AV_FILTER = ? AND V.AV_CODART IN (SELECT AR_CODICE FROM ART_ANAG WHERE AR_FILTER = ? AND TRIM(COALESCE(AR_CODVAR,'')) = '')");
                           dqDel.addParameter(1, daoMask1.getSetupFilter());
                           dqDel.addParameter(2, daoMask1.getSetupFilter());
                           dqDel.executeCommand();

                           // Removes variant rows whose structure differs from the article's
                           // current AR_CODVAR. For example, rows with structure S1 for an article
                           // now on S2 are deleted. An article with NULL AR_CODVAR never satisfies
                           // <> here, which is why the previous delete handles those.
                           dqDel = new DaoQuery(conn, "DELETE FROM ART_VAR AVO " +
                           "WHERE 1 = 1 " +
                           "AND   AVO.AV_FILTER = ? " +
                           "AND   EXISTS (SELECT AV.* " +
                           "              FROM ART_VAR AV " +
                           "                INNER JOIN ART_ANAG AN " +
                           "                        ON AV.AV_FILTER = AN.AR_FILTER " +
                           "                       AND AV.AV_CODART = AN.AR_CODICE " +
                           "              WHERE 1 = 1 " +
                           "              AND   AV.AV_CODSTRU <> AN.AR_CODVAR " +
                           "              AND   AV.AV_FILTER = AVO.AV_FILTER " +
                           "              AND   AV.AV_CODART = AVO.AV_CODART " +
                           "              AND   AV.AV_CODSTRU = AVO.AV_CODSTRU)"); 
                           dqDel.addParameter(1, daoMask1.getSetupFilter());
                           dqDel.executeCommand();
     
                        }
                        else {
                            // In normal mode only the structure typed in the field is processed.
                            listaStrut.add(codStru);
                        }

                        Iterator<String> it = listaStrut.iterator();
                        while (it.hasNext()) {
                        
                        String workCodStru = it.next();
                        // In single-article mode the article is reloaded with the transaction
                        // connection and filter. It is rebuilt only when it uses all variants and
                        // its structure matches the current one; the old rows are deleted before
                        // the full set is added again.
                        if (!p_codArt.equals("")) {
                            MaEnArticolo enArt = new MaEnArticolo(conn, daoMask1.getSetupFilter(), p_codArt);
                            
                            if (enArt.GetField("AR_TUTTEVAR", "N").equals("S") && 
                                enArt.GetField("AR_CODVAR", "").equals(workCodStru)) {
                                UtilVarianti.cancellaVarianti(conn, ditta, p_codArt, workCodStru);
                                UtilVarianti.aggiungiTutteVarianti(conn, ditta, p_codArt, workCodStru);
                                
                            }
                            else {
                                // The warning does not stop the worker: the loop continues and the
                                // transaction is still committed.
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Articolo che non usa tutte le varianti o struttura non valida. Aggiornamento varianti annullata.", 3, false, true);
                            }
                        }
                        else {
                           // Trova tutti gli articoli che usano la struttura
                           DaoQuery sel = new DaoQuery(conn, "SELECT AR_CODICE FROM ART_ANAG WHERE AR_FILTER=? AND AR_CODVAR=? AND AR_TUTTEVAR=? ");
                           sel.addParameter(1, ditta);
                           sel.addParameter(2, workCodStru);
                           sel.addParameter(3, "S");
                           ResultSet rs = sel.executeQuery();
                                                      // A null ResultSet is treated as no articles for
                                                      // this structure.
                                                      if (rs != null) {
                              DaoList list = new DaoListDb(rs);
                              // The column is looked up by name, so the loop does not depend on
                              // column order.
                              int colArt = list.getColumnIndex("AR_CODICE");
                              for (int z = 0; z < list.size(); z++) {
                                 String codArt = DaoString.getNotNullString(list.getValue(z, colArt));
                                 // Cancella tutte le varianti dell'articolo
                                 UtilVarianti.cancellaVarianti(conn, ditta, codArt, workCodStru);
                                 // Inserisce tutte le varianti dell'articolo
                                 UtilVarianti.aggiungiTutteVarianti(conn, ditta, codArt, workCodStru);
                              }
                           }
                            sel.close();
                        }
                        }
                        // Integrity is restored only if the loop completed; an exception jumps
                        // straight to the catch block.
                        if (integrita) {
                            db.setEnabled(true);
                        }
                        if (!result) {
                           throw new Exception("Errore durante l'aggiornamento delle varianti. Nessuna operazione eseguita.");
                        }
                        // The completion message is shown before the commit. If the commit then
                        // fails, a rollback follows and the catch block reports the error as well.
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
                        if (!tr.commit()) {
                            tr.rollback();
                            throw new Exception("Errore durante il commit della transazione. Nessuna variante aggiornata.");
                        }
                   }
                    catch (Exception ex) {
                        // Any failure rolls back the whole transaction, including the bulk deletes
                        // done in "Aggiorna tutte" mode.
                        tr.rollback();
                       DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    }
                    finally {
                       // Runs after the transaction body whether it succeeded or failed.
                       UtSingletonObjectProvider.removeEnFissi();
                    }

                }
                return null;
            }

            @Override
            protected void done() {	
                // done() runs on the event thread after doInBackground finishes, whatever the
                // outcome, and closes the frame.
                super.done();
                daoMask1.setWaitProcessVisibile(false);
                MaMkAggVarianti.this.dispose();
            }
        };
        w.execute();
   }
///////////////////////////////////////////////////////////////////////////////
//Metodi e funzioni public
///////////////////////////////////////////////////////////////////////////////

public void setCodiceStruttura(String struttura) {
   // Has an effect only if called before the mask's load event copies it into the structure field.
   this.p_codStrutt = struttura;
}

 public void setCodiceArticolo(String codArt) {
     // The value is applied at load only when not empty, and it is replaced by the field's text
     // when the update starts.
     this.p_codArt = codArt;
 }
    // Variables declaration - do not modify
    private DaoCheckbox chkTutte;
    /**
     * Mask hosting every control; its events drive cancel, load and the update.
     */
    private DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel3;
    private DaoLabel lblDescArt;
    private DaoLabel lblDescVar;
    private DaoEdit txtCodArt;
    private DaoEdit txtCodVar;
    // End of variables declaration
}
