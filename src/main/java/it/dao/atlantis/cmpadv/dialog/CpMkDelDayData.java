/*
 * Deletes the stored price details of one competitor site over an inclusive date range. The user
 * fills three mandatory fields: a site code, whose description is shown in a linked label, a start
 * date and an end date. When the mask raises its after-OK event, elabora runs the DELETE in a
 * SwingWorker off the event thread, showing the mask's wait indicator while it runs. done then
 * hides the indicator and reports the error or the completion through the main frame. Cancel
 * disposes the window, and the field values are read only when the worker runs.
 */
package it.dao.atlantis.cmpadv.dialog;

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
import it.dao.data.DaoQuery;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;


import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;

/**
 * Maschera cancellazione dei dati rilevati su un sito in un periodo
 */
public class CpMkDelDayData
        extends JInternalFrame {

    /**
     * Creates new form CpMkDelDayData
     */
    public CpMkDelDayData() {
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel11 = new JLabel();
        txtSite = new DaoEdit();
        lblDescSito = new DaoLabel();
        jLabel1 = new JLabel();
        txtDtIni = new DaoEdit();
        jLabel2 = new JLabel();
        txtDtFin = new DaoEdit();

        daoMask1.setContainerTitle("Cancellazione dati periodo");
        // The cursor starts on the site code, the first field the delete depends on.
        daoMask1.setFirstComponentFocus(txtSite);
        // Only cancel and after-OK are forwarded to handler methods; the other events have empty
        // bodies.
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

        jLabel11.setText("Codice sito");

        // The site code is read as an integer; setIdSearch names the lookup used to pick a site.
        txtSite.setDataType("NUMERIC_INTEGER");
        txtSite.setDbFieldName("COD_SITO");
        txtSite.setIdSearch("CMP_SITE");
        txtSite.setKeyMaskType("NUMERIC_INT");
        // lblDescSito is tied to this field, and setLinkQueryId names the query that fills it.
        txtSite.setLinkComponent(new JComponent [] {lblDescSito}
    );

    txtSite.setLinkQueryId("CMP_SITE_DEC");
    // All three fields feed the DELETE, so each is marked obligatory with a message of its own.
    txtSite.setObligatory(true);
    txtSite.setObligatoryMessage("Seleziona un sito da elaborare");

    jLabel1.setText("Da data");

    // The two date fields are read with getDate and bound as the limits of the BETWEEN clause.
    txtDtIni.setDataType("DATE");
    txtDtIni.setDbFieldName("DTINI");
    txtDtIni.setObligatory(true);
    txtDtIni.setObligatoryMessage("Impostare la data documento iniziale");

    jLabel2.setText("A data");

    txtDtFin.setDataType("DATE");
    txtDtFin.setDbFieldName("DTFIN");
    txtDtFin.setObligatory(true);
    txtDtFin.setObligatoryMessage("Impostare la data documento finale");

    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    // Labels sit in one column and editors in a second, while the site description takes the
    // remaining width and stretches with the window.
    daoMask1Layout.setHorizontalGroup(
        daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, 112, Short.MAX_VALUE))
        .addComponent(jLabel2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        .addComponent(txtSite, GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE)
        .addComponent(txtDtIni, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
        .addComponent(txtDtFin, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(lblDescSito, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)
        .addContainerGap())
    );
    // Each row aligns its label and editor on a shared baseline, with the site row also holding
    // the description label.
    daoMask1Layout.setVerticalGroup(
        daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(jLabel11)
        .addComponent(txtSite, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(lblDescSito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
        .addComponent(txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(jLabel2)
        .addComponent(txtDtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );

    getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

    // pack sizes the window to the preferred sizes set in the layout.
    pack();
}// </editor-fold>//GEN-END:initComponents

    /**
     * Cancellazione maschera
     *
     * @param evt dati di evento
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        // Cancel closes the window without deleting anything.
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * Dopo ok maschera
     *
     * @param evt dati di evento
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // elabora is reached only through the after-OK event, so the delete starts only once the
        // mask has accepted OK.
        elabora();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Cancella in background i dettagli del sito compresi nel periodo indicato
     */
    private void elabora() {
        // The DELETE runs on a worker thread so the window stays responsive while rows are
        // removed.
        SwingWorker w = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                // The wait indicator is turned on inside doInBackground, so it appears only once
                // the worker has actually started.
                daoMask1.setWaitProcessVisibile(true);
                // BETWEEN includes both limits: a range from 1 March to 3 March also removes the
                // rows dated 1 and 3 March, and a start later than the end matches no rows.
                DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "DELETE FROM CMP_SITE_URLDETAIL "
                        + "WHERE SUD_FILTER = ? "
                        + "AND SUD_CODICE = ? "
                        + "AND SUD_DATA BETWEEN ? AND ? ");
                // The filter and site parameters match the CpMkCompare query, but there is no URL
                // uid condition, so every link of the site loses its rows in the range.
                dq.addParameter(1, daoMask1.getSetupFilter());
                dq.addParameter(2, DaoNumeric.toInteger(txtSite.getValue()));
                dq.addParameter(3, txtDtIni.getDate());
                dq.addParameter(4, txtDtFin.getDate());
                // There is no confirmation step: the rows are removed as soon as OK is accepted.
                // A database error is raised, so done reports it.
                dq.executeCommand(true);
                // The returned value is never used; done calls get only to learn whether the
                // delete threw.
                return false;
            }

            @Override
            protected void done() {
                // done runs on the event thread after doInBackground ends, including when it
                // throws; get reports any failure, so the completion message appears only on success.
                daoMask1.setWaitProcessVisibile(false);
                try {
                    get();
                } catch (Exception ex) {
                    // get wraps a failure from doInBackground in an ExecutionException, so the
                    // cause is unwrapped to show the database's own message.
                    Throwable t = ex.getCause() != null ? ex.getCause() : ex;
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + t.getMessage(), 2, false, true);
                    return;
                }
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
            }
        };
        // execute schedules the worker and returns at once; the outcome message comes later from
        // done.
        w.execute();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoMask daoMask1;
    /**
     * Holds the "Da data" label text set in initComponents.
     */
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private DaoLabel lblDescSito;
    /**
     * Read by getDate and bound as the end of the date range.
     */
    private DaoEdit txtDtFin;
    private DaoEdit txtDtIni;
    /**
     * Its value is turned into an integer and bound as the SUD_CODICE parameter.
     */
    private DaoEdit txtSite;
    // End of variables declaration//GEN-END:variables
}
