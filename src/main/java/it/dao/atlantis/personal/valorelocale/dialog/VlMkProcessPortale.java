/*
 * Internal frame for picking a portal site, opening that site's registry form and running the
 * invoice import for a chosen invoice date. Selecting a site stores its code in p_idSito, which
 * the processing button later passes to VlPrProcess. Processing runs on a SwingWorker that
 * downloads the files, imports master data from the first file in one transaction, and then
 * imports invoices from the second file in a separate transaction. The invoice step is skipped
 * when the first commit fails. If no site is configured when the mask is ready, the frame shows a
 * message and closes.
 */
package it.dao.atlantis.personal.valorelocale.dialog;

import it.dao.atlantis.personal.valorelocale.anag.VlAnSiti;
import it.dao.atlantis.personal.valorelocale.data.entity.VlEnSito;
import it.dao.atlantis.personal.valorelocale.proc.VlPrProcess;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.DatabaseManager;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class VlMkProcessPortale extends JInternalFrame {
    /**
     * Site code from the last combo selection. It is null until a selection event has fired, and
     * the processing worker reads it instead of the combo.
     */
    private Integer p_idSito;
    /**
     * Entity loaded for p_idSito on each selection.
     */
    private VlEnSito p_sito;
    private JButton cmbElabora;

    /**
     * Site selector; its value is read as a numeric site code.
     */
    private DaoCombobox cmbSito;
    private DaoButton cmdApri;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JMenuBar jMenuBar1;
    private DaoEdit txtDtFattura;

    public VlMkProcessPortale() {
        initComponents();
    }

    private void initComponents() {

        daoMask1=new DaoMask();
        jLabel1=new JLabel();
        cmbSito=new DaoCombobox();
        cmdApri=new DaoButton();
        cmbElabora=new JButton();
        jLabel2=new JLabel();
        txtDtFattura=new DaoEdit();
        jMenuBar1=new JMenuBar();

        setIconifiable(true);

        // Only the Cancel button is shown, captioned as close, and its event disposes the frame.
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setContainerTitle("Gestione portale");
        daoMask1.setFirstComponentFocus(cmbSito);
        daoMask1.setShowOkButton(false);

        // Only the cancel and ready events are handled; the others are left empty.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(DaoMaskEventLoad evt) {
            }

            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }

            public void daoEventReady(DaoMaskEventReady evt) {
                daoMask1DaoEventReady(evt);
            }
        });

        jLabel1.setText("Portale");

        // Items come from the named query VALLOC_PORTALE_ATTIVI, not from an inline query.
        cmbSito.setListDataValueQuery("");
        cmbSito.setListDataValueQueryId("VALLOC_PORTALE_ATTIVI");
        cmbSito.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                cmbSitoItemStateChanged(evt);
            }
        });

        cmdApri.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/folder.png")));
        // NOI18N
        cmdApri.setText("Apri");

        cmdApri.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cmdApriActionPerformed(evt);
            }
        });

        cmbElabora.setIcon(new ImageIcon(getClass()
                .getResource("/it/dao/atlantis/base/risorse/famfam/application_side_contract.png"))); // NOI18N
        cmbElabora.setText("Elaborazione fatture");

        cmbElabora.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cmbElaboraActionPerformed(evt);
            }
        });

        jLabel2.setText("Data fattura");

        // Date type, so the processing button can read getDate; a null date blocks processing.
        txtDtFattura.setDataType("DATE");

        // Row one holds the label, site combo and open button; row two holds the date label and
        // field, with the processing button under the date field.
        GroupLayout daoMask1Layout=new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
                daoMask1Layout.createParallelGroup(Alignment.LEADING).addGroup(
                        daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(
                                daoMask1Layout.createParallelGroup(Alignment.LEADING).addGroup(
                                        daoMask1Layout.createSequentialGroup()
                                                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(cmbSito, GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE).addGap(18, 18, 18)
                                                .addComponent(cmdApri, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.PREFERRED_SIZE)).addGroup(
                                        daoMask1Layout.createSequentialGroup().addComponent(jLabel2).addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                                                        .addComponent(cmbElabora, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(txtDtFattura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE)).addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap()));
        daoMask1Layout.setVerticalGroup(
                daoMask1Layout.createParallelGroup(Alignment.LEADING).addGroup(
                        daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(
                                daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(cmbSito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel1)
                                        .addComponent(cmdApri, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(39, 39, 39).addGroup(
                                daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(txtDtFattura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE).addComponent(jLabel2))
                                .addPreferredGap(ComponentPlacement.RELATED).addComponent(cmbElabora, GroupLayout.PREFERRED_SIZE, 38,
                                GroupLayout.PREFERRED_SIZE).addContainerGap()));

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        setJMenuBar(jMenuBar1);

        pack();
    }

    private void cmbSitoItemStateChanged(ItemEvent evt) {
        // Only SELECTED updates the stored site, since a selection change can also fire a
        // DESELECTED event for the previous item.
        if(evt.getStateChange()==ItemEvent.SELECTED){
            // Stores the code and loads its entity, so p_idSito and p_sito follow the combo.
            p_idSito=DaoNumeric.toInteger(cmbSito.getValue());
            p_sito=new VlEnSito(p_idSito);
            if(p_sito.Exists()){

            }
        }
    }

    /**
     * Closing through the mask's cancel button disposes this internal frame.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {
        // An empty combo means no active portal, so the frame closes.
        if(cmbSito.getItemCount()==0){
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun portale configurato.", 1, false,
                    false);
            // Dispose is queued with invokeLater so it runs after the ready event has finished on
            // the event thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    dispose();
                }
            });
        }
    }

    private void cmdApriActionPerformed(ActionEvent evt) {
        // Reads the combo directly; a code of 0 opens nothing.
        Integer sito=DaoNumeric.toInteger(cmbSito.getValue());
        if(sito!=0){
            // The registry form receives its key as a map of VL_CODICE to the site code and is
            // added to the main desktop.
            java.util.Hashtable<String, Object> st=new Hashtable<String, Object>();
            st.put("VL_CODICE", sito);
            VlAnSiti anSito=new VlAnSiti(st);
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(anSito);
            anSito.setVisible(true);
        }
    }

    private void cmbElaboraActionPerformed(ActionEvent evt) {
        // Without an invoice date, an error is shown and no work is started.
        if(txtDtFattura.getDate()==null)
            DaoSingletonObjectProvider.getJMainFrame()
                    .showMessage("Errore. Impostare una data di fatturazione.", 2, false, true);
        else {
            // The import runs off the event thread, and done runs on the event thread once it
            // ends.
            SwingWorker w=new SwingWorker() {
                @Override
                protected Object doInBackground() throws Exception {
                    // The wait indicator is shown from the worker thread when the run starts.
                    daoMask1.setWaitProcessVisibile(true);
                    // The connection given to VlPrProcess is closed when this block ends,
                    // including on the early return after a failed master-data commit.
                    try(Connection conn=DatabaseManager.getConnection()){
                        // The process works with the mask's company filter and the stored site
                        // code.
                        VlPrProcess proc=new VlPrProcess(conn, daoMask1.getSetupFilter(), p_idSito);
                        // The steps below depend on the array order: index 0 is the master-data
                        // file and index 1 is the invoice file.
                        String[] files=proc.scaricaFiles();
                        // elaborazione anagrafiche
                        // START TRANSAZIONE
                        DaoSafeTransaction trAnag=new DaoSafeTransaction();
                        // Master data get their own transaction; if it cannot be started, this
                        // step is skipped and the invoice step still runs.
                        if(trAnag.beginTransaction()){
                            Connection connTrans=trAnag.getConnection();
                            try{
                                // EXEC TRANSACTION
                                proc.elaboraAnagrafiche(connTrans, files[0]);
                                // A failed commit is rolled back and reported, and the invoice step
                                // is skipped; the success message appears only after a real commit.
                                if(!trAnag.commit()){
                                    trAnag.rollback();
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Anagrafiche non aggiornate.", 2,
                                            false, true);
                                    return null;
                                }else{
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Anagrafiche aggiornate.", 3,
                                            false, true);
                                }
                            }catch(Exception ex){
                                // ERROR IN TRANSACTION -> ROLLBACK
                                trAnag.rollback();
                                // Rethrown after rollback, so the outer catch shows the error and
                                // the invoice step does not run.
                                throw ex;
                            }
                        }
                        // elaborazione fatture
                        // START TRANSAZIONE
                        DaoSafeTransaction trFatt=new DaoSafeTransaction();
                        // Invoices use a second transaction, so committed master data stay even if
                        // this one rolls back.
                        if(trFatt.beginTransaction()){
                            Connection connTrans=trFatt.getConnection();
                            try{
                                // EXEC TRANSACTION
                                proc.elaboraFatture(connTrans, files[1], txtDtFattura.getDate());
                                // On a failed commit, the invoices are rolled back and the
                                // completion message is not shown.
                                if(!trFatt.commit()){
                                    trFatt.rollback();
                                }else{
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione fatture completa.",
                                            3, false, true);
                                }
                            }catch(Exception ex){
                                // ERROR IN TRANSACTION -> ROLLBACK
                                trFatt.rollback();
                                throw ex;
                            }
                        }
                    }catch(Exception ex){
                        // Every exception raised above, from the download or from a rethrown step
                        // error, ends here as an error message.
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    }

                    return null;
                }

                @Override
                protected void done() {
                    super.done();
                    // Runs however doInBackground ended, so the wait indicator is always hidden.
                    daoMask1.setWaitProcessVisibile(false);
                }
            };
            // Starts the worker and returns at once; the click handler does not wait for the
            // import.
            w.execute();
        }
    }
}
