/*
 * Renames an article code: the user picks an existing article and types a new code, and on OK the
 * rename runs through UtCambioCodArt.cambiaCodice in one manual transaction on a SwingWorker
 * thread. The load event caches the mask's connection and setup filter and posts warnings,
 * disposing the frame when DaoDbIntegrity reports that it is enabled. The after-OK event copies
 * both codes into fields, shows the wait indicator and starts the worker. esegui then rejects a
 * new code that esisteArticolo finds, or else commits or rolls back. Dialogs raised from the
 * worker go through invokeLater, and done hides the indicator.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.util.UtCambioCodArt;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.data.DaoDbIntegrity;
import it.dao.data.DaoTransaction;
import it.dao.util.DaoDialog;

import java.awt.BorderLayout;
import java.sql.Connection;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Unlike MaMkAzzSaldi, this is a plain JInternalFrame and never sets itself modal.
 */
public class MaMkChangeArt extends JInternalFrame {
    /**
     * Set by daoMask1DaoEventLoad and read by esegui, so the load event must have run before OK is
     * pressed.
     */
    private Connection p_connection;
    private String p_ditta;
    /**
     * Filled on the event thread in daoMask1DaoEventAfterOk so that esegui can read them on the
     * worker thread.
     */
    private String p_codArt;
    private String p_newCodArt;

    /** Creates new form MaMkChangeArt */
    public MaMkChangeArt() {
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel27 = new JLabel();
        txtCodArt = new DaoEdit();
        lblDescArt = new DaoLabel();
        jLabel28 = new JLabel();
        txtNewCodArt = new DaoEdit();

        daoMask1.setContainerTitle("Cambio codice articolo");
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

        jLabel27.setText("Articolo");

        txtCodArt.setIdSearch("ART_ANAG");
        txtCodArt.setLinkComponent(new JComponent[] {lblDescArt});
        txtCodArt.setLinkQueryId("ART_ANAG_DEC");
        txtCodArt.setObligatory(true);

        jLabel28.setText("Nuovo codice");

        // Unlike txtCodArt, this field has no search id or linked label, so it holds free text
        // that is checked only by esegui.
        txtNewCodArt.setDbFieldName("CODART");
        txtNewCodArt.setObligatory(true);

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel27)
                        .addComponent(jLabel28))
                    .addGap(22, 22, 22)
                    .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(daoMask1Layout.createSequentialGroup()
                            .addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(lblDescArt, GroupLayout.DEFAULT_SIZE, 371, Short.MAX_VALUE))
                        .addComponent(txtNewCodArt, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel27)
                        .addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDescArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel28)
                        .addComponent(txtNewCodArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        dispose();
    }

    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
        // Both values are read here on the event thread because Swing components should not be
        // touched from the worker; the casts expect both editors to hold Strings.
        p_codArt = (String)txtCodArt.getValue();
        p_newCodArt = (String)txtNewCodArt.getValue();
        // The indicator goes on before the worker starts and goes off in done, so it covers the
        // whole background run.
        daoMask1.setWaitProcessVisibile(true);
        SwingWorker worker = new SwingWorker() {
            protected Object doInBackground() throws Exception {
                // This runs on the worker thread, not on the event thread, and so does the whole
                // esegui call; its messages are posted to the event thread.
                try {
                    esegui();
                } finally {
                    // This is in finally, so removeEnFissi runs whether esegui returns or throws.
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }

            // done runs on the event thread once doInBackground ends, even when it ends with an
            // exception.
            protected void done() {
                daoMask1.setWaitProcessVisibile(false);
            }
        };
        // execute returns at once, which leaves the event thread free while the rename runs.
        worker.execute();
    }

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
        p_ditta = this.daoMask1.getSetupFilter();
        p_connection = this.daoMask1.getConnection();

        // The warnings are posted with invokeLater, so they appear after the load event has
        // returned rather than inside it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                DaoDbIntegrity db = new DaoDbIntegrity(daoMask1.getConnection());
                // When integrity is enabled, an error is shown and the frame is disposed; the
                // general warning below follows either way.
                if (db.isEnabled()) {
                    DaoDialog.showInternalMessageDialog(daoMask1.getMainFrame().getDesktopPane(),"Attenzione! Impossibile eseguire il cambio codice quando è attiva l'integrità referenziale del database.\nProcedere prima con la disattivazione!","Attenzione",JOptionPane.ERROR_MESSAGE);
                    dispose();
                }
                DaoDialog.showInternalMessageDialog(daoMask1.getMainFrame().getDesktopPane(),"Attenzione! L'operazione di cambio codice non va eseguita nel caso si utilizzi il modulo Document-Management se sono presenti dei file collegati ad archivi con codice articolo come chiave di ricerca primaria.","Attenzione",JOptionPane.ERROR_MESSAGE);
            }
        });
    }


    /**
     * For old code A and new code B: if B exists, an error is posted and nothing changes;
     * otherwise autocommit goes off, cambiaCodice moves A to B, and a successful commit posts the
     * success message. If setAutocommitOff returns false, no rename runs.
     */
    private void esegui() {
        // Both values were read and cast to String on the event thread before the worker started.
        String codArt = p_codArt;
        final String newCodArt = p_newCodArt;

        if (UtCambioCodArt.esisteArticolo(p_connection,p_ditta,newCodArt)) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // This dialog is a plain JOptionPane on the main frame, not an internal dialog
                    // on its desktop pane like those from mostraMessaggio.
                    JOptionPane.showMessageDialog(daoMask1.getMainFrame(),"Articolo '"+newCodArt+"' già presente in magazzino!\nImpossibile continuare.","Attenzione",JOptionPane.ERROR_MESSAGE);
                }
            });
            // It returns before the try, so autocommit is left untouched and the finally block
            // below is not reached.
            return;
        }

        try {
            if (DaoTransaction.setAutocommitOff(p_connection)) {
                UtCambioCodArt.cambiaCodice(p_connection,p_ditta,codArt,newCodArt);
                // If commit reports false, the work is rolled back and no success message is
                // posted.
                if (!DaoTransaction.commit(p_connection)) {
                    DaoTransaction.rollback(p_connection);
                }else {
                    mostraMessaggio("Procedura terminata correttamente.","Informazioni",JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }catch(Exception ex) {
            // Any exception from cambiaCodice or from the transaction calls inside the try rolls
            // back the work and posts an error.
            DaoTransaction.rollback(p_connection);
            mostraMessaggio("Errore! Procedura non eseguita.","Attenzione",JOptionPane.ERROR_MESSAGE);
        }finally {
            // This runs on every path through the try, including after a rollback, and a failure
            // to restore autocommit gets its own error message.
            if (!DaoTransaction.setAutocommitOn(p_connection))
                mostraMessaggio("Errore durante riattivazione transazioni automatiche!\nUscire dall'applicazione!.","Attenzione",JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Every dialog is wrapped in invokeLater because esegui calls this from the worker thread; the
     * parameters are final so the Runnable can capture them.
     */
    private void mostraMessaggio(final String msg, final String title, final int type) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                DaoDialog.showInternalMessageDialog(daoMask1.getMainFrame().getDesktopPane(),msg,title,type);
            }
        });
    }

    // Variables declaration
    private DaoMask daoMask1;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private DaoLabel lblDescArt;
    private DaoEdit txtCodArt;
    private DaoEdit txtNewCodArt;
    // End of variables declaration

}
