/*
 * Lets the user pick a company code and export that company's data to a ZIP file. The mask's OK
 * event calls exportAzienda, which shows a save dialog on the event dispatch thread and fixes the
 * file extension. It then starts a SwingWorker whose background step opens a database connection
 * and runs BaPrExportAzienda. When the worker finishes, done() hides the wait indicator and shows
 * one of three messages: cancelled, finished, or error with the exception text. Cancel on the mask
 * just disposes the frame.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.base.proc.BaPrExportAzienda;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DatabaseManager;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.filefilter.DaoFileFilterZip;
import it.dao.util.log.DaoLogger;

import java.io.File;
import java.sql.Connection;

import javax.swing.JFileChooser;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

/**
 * Maschera di dialogo per l'esportazione dei dati delle aziende.
 */
public class BaMkExportAzienda extends javax.swing.JInternalFrame {

    private Logger p_log = new DaoLogger().getLogger(BaMkExportAzienda.class);

    /**
     * Crea una nuova istanza di <code>BaMkExportAzienda</code>.
     */
    public BaMkExportAzienda() {
        // All widgets and listeners are built here, so every other method assumes initComponents
        // has already run.
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new javax.swing.JLabel();
        daoEdit1 = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();

        daoMask1.setContainerTitle("Esportazione aziende");
        // Only the Cancel and AfterOk events are forwarded; the other mask events are handled as
        // no-ops.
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
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Azienda");

        // The company code is text of at most 4 characters and must be filled in, with its own
        // message when empty. It is tied to the search id and link query set here, with daoLabel1
        // as its linked label.
        daoEdit1.setDataType("TEXT");
        daoEdit1.setIdSearch("AZIENDE");
        daoEdit1.setLinkComponent(new DaoLabel[] {daoLabel1});
        daoEdit1.setLinkQueryId("AZIENDE_DEC");
        daoEdit1.setMaxLength(4);
        daoEdit1.setObligatory(true);
        daoEdit1.setObligatoryMessage("Impostare il codice azienda");

        jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        // The text is wrapped in html so the label breaks it over several lines within the panel's
        // width.
        jLabel2.setText("<html>\nLa procedura di esportazione aziende genera un file compresso in formato ZIP. Per l'elaborazione \u00e8 necessario che la cartella denominata \"scambio\" dentro alla cartella di Atlantis abbia i permessi di scrittura.\n</html>");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 69, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(daoEdit1, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(daoLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 290, Short.MAX_VALUE)))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoEdit1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The mask fills the whole frame, so its OK/Cancel handling drives the dialog.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)//GEN-FIRST:event_daoMask1DaoEventCancel
    {//GEN-HEADEREND:event_daoMask1DaoEventCancel
        // Cancel only closes the frame; nothing has been exported at that point.
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)//GEN-FIRST:event_daoMask1DaoEventAfterOk
    {//GEN-HEADEREND:event_daoMask1DaoEventAfterOk
        // The export runs only after the mask has accepted OK, so the obligatory company code has
        // been checked first.
        exportAzienda();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Shows the file choice on the event dispatch thread, then runs the export in a SwingWorker.
     * done() hides the wait indicator and shows the outcome message.
     */
    private void exportAzienda() {
        JFileChooser fc = new JFileChooser();

        //Inizio.
        fc.setCurrentDirectory(null);

        // Hidden files are left out of the chooser's listing.
        fc.setFileHidingEnabled(true);

        //Filtri.
        fc.addChoosableFileFilter(new DaoFileFilterZip());
        // Turning off the accept-all filter leaves the ZIP filter as the only choice, so the
        // extension check below applies to whatever the user picks.
        fc.setAcceptAllFileFilterUsed(false);

        // showSaveDialog is modal and blocks the event thread until the user closes it. The result
        // is kept in a final boolean so the worker can read it.
        final boolean approvato = fc.showSaveDialog(DaoSingletonObjectProvider.getJMainFrame()) == JFileChooser.APPROVE_OPTION;
        File zipFile = null;
        if (approvato) {
            zipFile = fc.getSelectedFile();

            //Aggiunge l'estensione del filtro se mancante.
            FileFilter ff = fc.getFileFilter();
            // The extension is compared in lower case. For example, "dati" becomes "dati.zip" and
            // "dati.ZIP" is kept as it is, while "dati.txt" becomes "dati.txt.zip". getExtension
            // returns an empty string when there is no extension.
            if (ff instanceof DaoFileFilterZip && !FilenameUtils.getExtension(zipFile.toString()).toLowerCase().equals("zip".toLowerCase())) {
                zipFile = new File(zipFile.getPath() + "." + "zip");
            }

            //Avvia l'esportazione.
            daoMask1.setWaitProcessVisibile(true);
        }
        // zipFile is reassigned above, so the anonymous worker cannot capture it; this final copy
        // is what it reads.
        final File zipFileScelto = zipFile;

        // The code is read on the event thread before the worker starts, so the background thread
        // never touches the Swing field.
        final String codDitta = daoEdit1.getString();

        // The worker is started even when the dialog was cancelled, so done() reports every
        // outcome in the same place.
        SwingWorker w = new SwingWorker() {

            // Set only when process() returns without throwing. done() reads it to choose the
            // success or error message.
            private boolean p_result = false;

            // Marks that the save dialog was cancelled. done() then shows the cancel message
            // instead of the outcome message.
            private boolean p_annullato = false;

            // Starts empty and receives the exception message when the export fails.
            private String p_resultError = "";

            private File p_zipFile;

            @Override
            protected Object doInBackground() throws Exception {
                // Only an approved dialog reaches the export; otherwise the worker just flags the
                // cancel.
                if (approvato) {
                    this.p_zipFile = zipFileScelto;

                    try {
                        // try-with-resources closes the connection after the export, whether or
                        // not it succeeded.
                        try (Connection conn = DatabaseManager.getConnection()) {
                            BaPrExportAzienda exp = new BaPrExportAzienda(conn, codDitta, false);
                            // Any exception from process() is caught here and turned into p_result
                            // false plus its message, so done() can report it. An exception from
                            // getConnection is not caught here and leaves doInBackground; p_result
                            // then stays false and done() shows "Errore. " with an empty message.
                            try {
                                exp.process(p_zipFile);
                                p_result = true;
                            } catch (Exception ex) {
                                p_result = false;
                                p_resultError = ex.getMessage();
                            }
                        }
                    } finally {
                        // This runs after every approved attempt, including when the connection
                        // could not be opened.
                        UtSingletonObjectProvider.removeEnFissi();
                    }
                } else {
                    p_annullato = true;
                }

                return null;
            }

            @Override
            protected void done() {
                super.done();
                // The indicator is hidden on every path, including cancel, where it was never
                // shown.
                daoMask1.setWaitProcessVisibile(false);

                // On cancel the outcome messages are skipped.
                if (p_annullato) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione annullata.", 1, false, true);
                    //Fine di tutto.
                    return;
                }

                //Messaggi.
                if (p_result) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
                } else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + p_resultError, 2, false, true);
                }
            }

        };
        // execute() returns at once; from here on the event thread is free while the export runs.
        w.execute();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoEdit daoEdit1;

    /**
     * Label linked to daoEdit1.
     */
    private DaoLabel daoLabel1;

    /**
     * Hosts the widgets and raises the OK/Cancel events that drive the frame.
     */
    private DaoMask daoMask1;

    private javax.swing.JLabel jLabel1;

    private javax.swing.JLabel jLabel2;

    private javax.swing.JPanel jPanel1;
    // End of variables declaration//GEN-END:variables

}
