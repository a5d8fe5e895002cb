/*
 * Builds an internal frame where the user picks a competitor site and an ID range, then asks
 * CpPrUtils.generaUlrs to generate product links for that site. Choosing a site pre-fills the
 * starting ID from the site record's CP_LASTID. Confirming the mask first checks that the site's
 * crawl driver can be built and exposes a standard CMS URL, and only then starts generation on a
 * SwingWorker. Cancelling the mask disposes the frame.
 */
package it.dao.atlantis.cmpadv.dialog;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.driver.BaseScrapeDriverAbstract;
import it.dao.atlantis.cmpadv.proc.CpPrUtils;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import javax.swing.SwingWorker;

/**
 * Internal frame whose content is one DaoMask; the mask's OK and Cancel events drive the whole
 * workflow.
 */
public class CpMkGenUrls extends javax.swing.JInternalFrame {

    /**
     * Creates new form CpMkGenUrls
     */
    public CpMkGenUrls() {
        // All fields, listeners and layout are set up here, so the frame is ready to show as soon
        // as it is constructed.
        initComponents();
    }

    /**
     * Only the mask's Cancel and AfterOk events and the site field's AfterExecutelink event are
     * forwarded to handlers; the other listener methods are left empty on purpose, so those events
     * do nothing.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        txtSite = new it.dao.beans.DaoEdit();
        lblDescSito = new it.dao.beans.DaoLabel();
        jLabel2 = new javax.swing.JLabel();
        txtIni = new it.dao.beans.DaoEdit();
        jLabel3 = new javax.swing.JLabel();
        txtFin = new it.dao.beans.DaoEdit();

        daoMask1.setContainerTitle("Generazione link prodotto");
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Codice sito");

        txtSite.setDataType("NUMERIC_INTEGER");
        txtSite.setDbFieldName("COD_SITO");
        txtSite.setIdSearch("CMP_SITE");
        txtSite.setKeyMaskType("NUMERIC_INT");
        // The description label is linked to the site field and filled through the CMP_SITE_DEC
        // link query, so it shows the chosen site next to its code.
        txtSite.setLinkComponent(new javax.swing.JComponent[] {lblDescSito});
        txtSite.setLinkQueryId("CMP_SITE_DEC");
        // The site is obligatory because elabora loads the site record by this code with no null
        // check of its own.
        txtSite.setObligatory(true);
        txtSite.setObligatoryMessage("Seleziona un sito da elaborare");
        txtSite.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt) {
                txtSiteDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {
            }
        });

        jLabel2.setText("ID iniziale");

        // The starting ID is not obligatory, unlike the final ID, and is normally pre-filled from
        // the site's CP_LASTID when a site is chosen.
        txtIni.setDataType("NUMERIC_INTEGER");
        txtIni.setDbFieldName("ID_INI");
        txtIni.setKeyMaskType("NUMERIC_INT");

        jLabel3.setText("ID finale");

        txtFin.setDataType("NUMERIC_INTEGER");
        txtFin.setDbFieldName("ID_FIN");
        txtFin.setKeyMaskType("NUMERIC_INT");
        txtFin.setObligatory(true);

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // Labels sit in one column and fields in a second column; the description label starts at
        // 350 pixels wide and may grow to fill the row.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addGap(22, 22, 22)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(txtSite, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescSito, javax.swing.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(txtFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, 0)))
                .addContainerGap())
        );
        // Each label and its field share a baseline row, stacked in the order site, starting ID,
        // final ID.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtSite, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescSito, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The mask fills the centre of the frame, and pack then sizes the frame to the layout's
        // preferred size.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        elabora();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Runs after the site field's link lookup; if the site record exists, its CP_LASTID is read
     * with 0 as the default and put into the starting ID, for example CP_LASTID 1200 makes the
     * range start at 1200. If the record is missing, the starting ID is left unchanged.
     */
    private void txtSiteDaoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt) {//GEN-FIRST:event_txtSiteDaoEventAfterExecutelink
        CpEnSiteCompet enSite = new CpEnSiteCompet(txtSite.getInteger());
        if (enSite.Exists()) {
            txtIni.setValue(DaoNumeric.toInteger(enSite.GetField("CP_LASTID", 0)));
        }
    }//GEN-LAST:event_txtSiteDaoEventAfterExecutelink

    /**
     * Reads the site's base URL and driver class name from the site record, checks that the driver
     * is usable, then starts generation in the background.
     */
    private void elabora() {
        CpEnSiteCompet enSite = new CpEnSiteCompet(txtSite.getInteger());
        // Both fields default to an empty string when missing, so buildDriver receives an empty
        // class name rather than null.
        String baseUrl = (String)enSite.GetField("CP_SITEURL", "");
        String driverStrClass = (String)enSite.GetField("CP_CRAWL_DRV", "");
        BaseScrapeDriverAbstract drv;
        // The site's driver must provide a standard CMS URL for link generation
        try {
            // Any exception while building the driver, for example an unknown class name, is
            // caught below and shown as a message; in that case no generation starts.
            drv = CpPrUtils.buildDriver(driverStrClass, baseUrl);
            // A null CMS URL is treated like an empty one, so a driver without a standard CMS URL
            // stops the process here with a message.
            if (DaoString.getNotNullString(drv.getStandardUrlCms()).equals("")) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Il driver del sito non supporta la funzione.", 2, false, true);
                return;
            }
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            return;
        }
        
        // Runs the generation off the event thread so the frame stays responsive; the wait
        // indicator is hidden and the completion message, or the error if the generation threw,
        // shown in done(), which runs back on the event thread.
        SwingWorker w = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                // The wait indicator is switched on at the start of the background work and
                // switched off in done, whether generation finished normally or failed.
                daoMask1.setWaitProcessVisibile(true);
                // Generation uses the mask's own connection and setup filter, with the site code
                // and the ID range read from the three fields.
                CpPrUtils.generaUlrs(daoMask1.getConnection(), daoMask1.getSetupFilter(), txtSite.getInteger(), txtIni.getInteger(), txtFin.getInteger());
                return null;
            }

            @Override
            protected void done() {
                // Because done hides the indicator before checking the result, the indicator is
                // cleared even when generation threw an exception.
                daoMask1.setWaitProcessVisibile(false);
                try {
                    get();
                } catch (Exception ex) {
                    // get() wraps any exception from doInBackground in an ExecutionException, so
                    // the cause is unwrapped to show the generation's own message. If there is no
                    // cause, the caught exception's message is shown instead.
                    Throwable t = ex.getCause() != null ? ex.getCause() : ex;
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + t.getMessage(), 2, false, true);
                    return;
                }
                // This message is reached only when get() returned without throwing.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.",
                        3, false, true);
            }
        };
        // execute returns at once, so elabora finishes before generation ends and the user sees
        // the outcome only through the messages shown in done.
        w.execute();
    }
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private it.dao.beans.DaoLabel lblDescSito;
    /**
     * Final ID of the range, obligatory, so the mask requires it before OK runs elabora.
     */
    private it.dao.beans.DaoEdit txtFin;
    /**
     * Starting ID of the range, filled either by the user or from the site's CP_LASTID.
     */
    private it.dao.beans.DaoEdit txtIni;
    /**
     * Site code, used to load the site record both when a site is chosen and when generation is
     * confirmed.
     */
    private it.dao.beans.DaoEdit txtSite;
    // End of variables declaration//GEN-END:variables
}
