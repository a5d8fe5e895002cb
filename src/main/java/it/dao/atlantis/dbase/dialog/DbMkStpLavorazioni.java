/*
 * Collects a range of lavorazione codes, from an initial to a final one, and prints report
 * LAVORAZ_DB for that range through UtReport. Callers may preset both codes with setCodIni and
 * setCodFin. These values are kept in p_ini and p_fin and are copied into the two fields only when
 * the mask's load handler runs, so they must be set before then. The OK action builds the report
 * with the system filter and the two codes as query parameters and opens the print dialog; cancel
 * disposes the frame.
 */
package it.dao.atlantis.dbase.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtReport;
import it.dao.beans.DaoLabel;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoString;

/**
 * Maschera per la scelta delle lavorazioni da stampare
 */
public class DbMkStpLavorazioni extends javax.swing.JInternalFrame {

    /**
     * Preset initial code; empty by default, so without a setCodIni call the field starts blank.
     */
    private String p_ini = "";
    private String p_fin = "";

    /**
     * Creates new form DbMkStpLavorazioni
     */
    public DbMkStpLavorazioni() {
        // Only builds the components; the preset codes are applied later by the load handler.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new it.dao.beans.DaoMask();
        jLabel4 = new javax.swing.JLabel();
        txtCodLavorIni = new it.dao.beans.DaoEdit();
        lblDescrLavor = new it.dao.beans.DaoLabel();
        jLabel5 = new javax.swing.JLabel();
        txtCodLavorFin = new it.dao.beans.DaoEdit();
        lblDescrLavor1 = new it.dao.beans.DaoLabel();

        // Only the title and the first focus are set; no button captions are set here, unlike the
        // implosion mask.
        daoMask1.setContainerTitle("Stampa schede lavorazione");
        daoMask1.setFirstComponentFocus(txtCodLavorIni);
        // Only cancel, load and after-OK reach handlers here; the other callbacks are empty.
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

        jLabel4.setText("Da lavorazione");

        // Both code fields are bound to DB_CODLAVOR, search on LAVORAZIONI_DB_T and fill their own
        // description label through LAVORAZIONI_DB_T_DESC; both are obligatory, so the range needs
        // both ends.
        txtCodLavorIni.setDbFieldName("DB_CODLAVOR");
        txtCodLavorIni.setIdSearch("LAVORAZIONI_DB_T");
        txtCodLavorIni.setLinkComponent(new DaoLabel[] {lblDescrLavor});
        txtCodLavorIni.setLinkQueryId("LAVORAZIONI_DB_T_DESC");
        txtCodLavorIni.setObligatory(true);

        jLabel5.setText("A lavorazione");

        // Same setup as the initial field, with lblDescrLavor1 as its description label.
        txtCodLavorFin.setDbFieldName("DB_CODLAVOR");
        txtCodLavorFin.setIdSearch("LAVORAZIONI_DB_T");
        txtCodLavorFin.setLinkComponent(new DaoLabel[] {lblDescrLavor1});
        txtCodLavorFin.setLinkQueryId("LAVORAZIONI_DB_T_DESC");
        txtCodLavorFin.setObligatory(true);

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // Labels form the first column; the two code fields sit in a non-resizable group so they
        // share one width; the description labels take the remaining width, the first starting at
        // 389 pixels.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5))
                .addGap(26, 26, 26)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(txtCodLavorFin, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtCodLavorIni, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblDescrLavor, javax.swing.GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE)
                    .addComponent(lblDescrLavor1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The two rows are baseline-aligned, and any spare height goes below the second row.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtCodLavorIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescrLavor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtCodLavorFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescrLavor1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Evento 'daoEventAfterOk' su 'DaoMask'
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // stampa le lavorazioni tra la lavorazione iniziale e finale
        Main mn = (Main) daoMask1.getMainFrame();
        // The cast requires the mask's main frame to be Main, which supplies the setup filter and
        // the user name; any other frame type would throw ClassCastException here.
        UtReport rep = new UtReport(daoMask1, "LAVORAZ_DB",
                mn.getSetupFilter(), mn.getUsername());
        // SYS_FILTER, INI and FIN are the parameter names handed to the report; the two codes are
        // sent as typed, with no ordering check between them.
        rep.addQueryParameter(new DaoFilterParam("SYS_FILTER", mn.getSetupFilter(), 12));
        rep.addQueryParameter(new DaoFilterParam("INI", txtCodLavorIni.getString(), 12));
        rep.addQueryParameter(new DaoFilterParam("FIN", txtCodLavorFin.getString(), 12));

        // The print dialog opens with all three parameters already attached.
        rep.showPrintDialog();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Evento 'daoEventLoad' su 'DaoMask'
     */
    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        // Copies the presets into the fields; a code set after this handler has run does not reach
        // its field.
        txtCodLavorIni.setValue(p_ini);
        txtCodLavorFin.setValue(p_fin);
    }//GEN-LAST:event_daoMask1DaoEventLoad

    /**
     * Evento 'daoEventCancel' su 'DaoMask'
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        // Disposes the frame on cancel, discarding the chosen range.
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private it.dao.beans.DaoLabel lblDescrLavor;
    private it.dao.beans.DaoLabel lblDescrLavor1;
    /**
     * Final code of the range, sent as FIN.
     */
    private it.dao.beans.DaoEdit txtCodLavorFin;
    /**
     * Initial code of the range, sent as INI.
     */
    private it.dao.beans.DaoEdit txtCodLavorIni;
    // End of variables declaration//GEN-END:variables

    public void setCodIni(String ini) {
        // The code goes through DaoString.getNotNullString before it is stored; only the load
        // handler reads p_ini, so the call must come before load.
        ini = DaoString.getNotNullString(ini);
        p_ini = ini;
    }

    /**
     * Same as setCodIni for the final code, which the load handler puts into txtCodLavorFin.
     */
    public void setCodFin(String fin) {
        fin = DaoString.getNotNullString(fin);
        p_fin = fin;
    }
}
