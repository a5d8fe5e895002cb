/*
 * Shows an internal dialog asking whether to run a synchronisation, with checkboxes for articles,
 * clients and orders and a numeric limit beside each. On load the mask ticks all three boxes and
 * fills each limit with 999999, and cancel disposes the frame. On OK the handler locks the buttons
 * and checkboxes, gets a new connection and runs VmPrSyncroSS on a SwingWorker thread with the
 * checkbox flags and the limits. When the worker finishes, done() unlocks the controls, shows the
 * counts from the returned map or an error dialog, and closes the connection.
 */
package it.dao.atlantis.vmart.dialog;

import it.dao.atlantis.vmart.proc.VmPrSyncroSS;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Internal frame whose whole content is one DaoMask; the mask's cancel, load and after-OK events
 * drive every action of the dialog.
 */
public class VmMkSyncroSS extends javax.swing.JInternalFrame {

    /**
     * Used only by done(), to record a failed synchronisation and a failure to close the
     * connection.
     */
    private final Logger p_log = new DaoLogger().getLogger(VmMkSyncroSS.class); // Logger

    // Variables declaration - do not modify
    private it.dao.beans.DaoCheckbox chkArticoli;
    /**
     * Each checkbox holds "S" when ticked and "N" otherwise; the OK handler turns each into a
     * boolean by comparing with "S", so any other value counts as unticked.
     */
    private it.dao.beans.DaoCheckbox chkClienti;
    private it.dao.beans.DaoCheckbox chkOrdini;
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    /**
     * The three limit fields are passed to execute as its fourth, fifth and sixth arguments
     * (articles, clients, orders in that order); they are created disabled and no shown code
     * enables them.
     */
    private it.dao.beans.DaoEdit txtNMaxArt;
    private it.dao.beans.DaoEdit txtNMaxOrd;
    private it.dao.beans.DaoEdit txtStepCli;
    // End of variables declaration

    public VmMkSyncroSS() {
        // Builds the component tree only; the field values are set in the load handler, not here.
        initComponents();
    }

    /**
     * Creates the components, wires the mask listener, configures the checkboxes and integer
     * fields, and lays them out as a question label above a three-row options panel.
     */
    private void initComponents() {
        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        txtStepCli = new it.dao.beans.DaoEdit();
        txtNMaxArt = new it.dao.beans.DaoEdit();
        chkOrdini = new it.dao.beans.DaoCheckbox();
        chkClienti = new it.dao.beans.DaoCheckbox();
        chkArticoli = new it.dao.beans.DaoCheckbox();
        jLabel3 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        txtNMaxOrd = new it.dao.beans.DaoEdit();

        daoMask1.setAutoCenter(true);
        daoMask1.setContainerTitle("Sincronizzazione Solutione Software");
        daoMask1.setShowTopBar(false);
        // Only cancel, load and after-OK are forwarded to handlers; the search, before-OK and
        // ready callbacks are empty, so nothing runs for them.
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

        jLabel1.setText("Eseguire la sincronizzazione con sito?");

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Opzioni"));

        // Integer data type for the client field; like the other two limit fields it starts
        // disabled, so the user sees the value from the load handler but cannot edit it in the
        // dialog.
        txtStepCli.setDataType("NUMERIC_INTEGER");
        txtStepCli.setEnabled(false);

        txtNMaxArt.setDataType("NUMERIC_INTEGER");
        txtNMaxArt.setEnabled(false);

        chkOrdini.setDbFieldName("CDC_AUT_DESC");
        chkOrdini.setText("Ordini");
        // The "S"/"N" pair matches the strings the load handler sets and the OK handler tests for.
        chkOrdini.setValueSelected(new String("S"));
        chkOrdini.setValueUnselected(new String("N"));
        chkOrdini.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkOrdini.setMargin(new java.awt.Insets(0, 0, 0, 0));

        chkClienti.setDbFieldName("CDC_AUT_DESC");
        chkClienti.setText("Clienti");
        chkClienti.setValueSelected(new String("S"));
        chkClienti.setValueUnselected(new String("N"));
        chkClienti.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkClienti.setMargin(new java.awt.Insets(0, 0, 0, 0));

        chkArticoli.setDbFieldName("CDC_AUT_DESC");
        chkArticoli.setText("Articoli");
        chkArticoli.setValueSelected(new String("S"));
        chkArticoli.setValueUnselected(new String("N"));
        chkArticoli.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkArticoli.setMargin(new java.awt.Insets(0, 0, 0, 0));

        jLabel3.setText("N.max");

        jLabel2.setText("N. max");

        jLabel4.setText("N. max");

        txtNMaxOrd.setDataType("NUMERIC_INTEGER");
        txtNMaxOrd.setEnabled(false);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontally the panel has three columns: the checkboxes, then after a 63-pixel gap the
        // labels, then the 90-pixel-wide fields.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(chkArticoli, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkClienti, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkOrdini, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(63, 63, 63)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel2)
                    .addComponent(jLabel4))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(txtNMaxOrd, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtNMaxArt, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtStepCli, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(47, Short.MAX_VALUE))
        );
        // Vertically each row aligns a checkbox, label and field on their baseline: articles with
        // txtNMaxArt, clients with txtStepCli, orders with txtNMaxOrd, which is also the order of
        // the flags and limits passed to execute.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(chkArticoli, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(txtNMaxArt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(chkClienti, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(txtStepCli, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(chkOrdini, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(txtNMaxOrd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The mask's content pane stacks the question label, fixed at 54 pixels high, above the
        // options panel, which is indented 12 pixels.
        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGap(12, 12, 12)
                        .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 342, Short.MAX_VALUE))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 54, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(15, Short.MAX_VALUE))
        );

        // The mask fills the frame's center, and pack() then sizes the frame to the preferred
        // sizes of the layout.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        // Cancel disposes the frame without starting any synchronisation.
        dispose();
    }

    /**
     * Runs the synchronisation off the event dispatch thread: the work is done in doInBackground
     * on a worker thread, and control comes back to done() on the dispatch thread.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {

        javax.swing.SwingWorker work = new javax.swing.SwingWorker() {
            // The connection is requested when the worker object is created, on the thread running
            // this handler and before the controls are disabled; it is closed only at the end of
            // done().
            private Connection conn = DaoSingletonObjectProvider.getJMainFrame().getNewConnection();

            @Override
            protected Object doInBackground()
                    throws Exception {

                VmPrSyncroSS sy = new VmPrSyncroSS(
                        conn,
                        daoMask1.getSetupFilter(),
                        false,
                        DaoSingletonObjectProvider.getJMainFrame().getUsername());

                // Each limit is passed through getNotNullNumber with 0 as the fallback, and the
                // (Integer) cast needs an Integer result, so a ClassCastException here reaches
                // done() through get(). After the load defaults, the call is execute(true, true,
                // true, 999999, 999999, 999999).
                HashMap<String, Object> res = sy.execute(
                        chkArticoli.getValue().equals("S"),
                        chkClienti.getValue().equals("S"),
                        chkOrdini.getValue().equals("S"),
                        (Integer) DaoNumeric.getNotNullNumber(txtNMaxArt.getValue(), 0),
                        (Integer) DaoNumeric.getNotNullNumber(txtStepCli.getValue(), 0),
                        (Integer) DaoNumeric.getNotNullNumber(txtNMaxOrd.getValue(), 0)
                );

                // This map is what get() returns in done().
                return res;
            }

            @Override
            protected void done() {
                // The controls are re-enabled before get(), so the dialog is usable again whether
                // the run succeeded, failed or threw.
                daoMask1.getOkButton().setEnabled(true);
                daoMask1.getCancelButton().setEnabled(true);
                chkClienti.setEnabled(true);
                chkArticoli.setEnabled(true);
                chkOrdini.setEnabled(true);

                try {
                    // get() rethrows any exception from doInBackground wrapped in an
                    // ExecutionException, which the catch below turns into the error dialog.
                    HashMap<String, Object> res = (HashMap<String, Object>) get();
                    // res.get("SUCCESS") is compared with equals(true), so the map must hold a
                    // Boolean under "SUCCESS"; a missing key throws a NullPointerException that is
                    // reported as an error below.
                    if (res.get("SUCCESS").equals(true)) {
                        // On success the counts are unboxed straight from the map, so "PROD",
                        // "USER" and "ORDER" must all be present as Integer values or the cast or
                        // unboxing fails and is reported as an error below.
                        int nProd = (Integer) res.get("PROD");
                        int nUser = (Integer) res.get("USER");
                        int nOrder = (Integer) res.get("ORDER");

                        // The dialogs are opened from done(), on the event dispatch thread.
                        JOptionPane.showMessageDialog(
                                daoMask1.getMainFrame(),
                                "Sincronizzazione terminata correttamente.\nSincronizzati:\n" + "N. Articoli: " + nProd + "\nN. Clienti: " + nUser + "\nN. Ordini: " + nOrder,
                                "Informazioni",
                                JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        // Reached when SUCCESS holds anything other than Boolean true, for example
                        // false.
                        JOptionPane.showMessageDialog(
                                daoMask1.getMainFrame(),
                                "Errore durante la sincronizzazione.",
                                "Attenzione",
                                JOptionPane.ERROR_MESSAGE);
                    }
                } catch (Exception ex) {
                    // Logged with its stack trace; for a failed background run the logged
                    // exception is the ExecutionException wrapper.
                    p_log.error(ex.getMessage(), ex);
                    JOptionPane.showMessageDialog(
                            daoMask1.getMainFrame(),
                            "Errore durante la sincronizzazione.",
                            "Attenzione",
                            JOptionPane.ERROR_MESSAGE);
                }

                try {
                    // The close runs after the result is handled, on the success, failure and
                    // exception paths alike, so done() closes the connection opened for this
                    // worker in every case.
                    conn.close();
                } catch (SQLException ex) {
                    // Only the message is logged here, without the stack trace.
                    p_log.error(ex.getMessage());
                }
            }

        };

        // Disabling OK, cancel and the checkboxes before execute() stops a second OK from starting
        // another worker, and a cancel from disposing the frame, through these controls while this
        // worker runs; the limit fields are already disabled.
        daoMask1.getOkButton().setEnabled(false);
        daoMask1.getCancelButton().setEnabled(false);
        chkClienti.setEnabled(false);
        chkArticoli.setEnabled(false);
        chkOrdini.setEnabled(false);
        // execute() returns at once, so this handler ends while the worker is still running.
        work.execute();
    }

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
        // Default choice is to synchronise articles, clients and orders.
        chkArticoli.setValue("S");
        chkClienti.setValue("S");
        chkOrdini.setValue("S");
        // Each limit starts at 999999; because the limit fields are disabled, this value is what
        // the OK handler passes to execute unless code outside this class changes it.
        txtNMaxArt.setValue(999999);
        txtStepCli.setValue(999999);
        txtNMaxOrd.setValue(999999);
    }

}
