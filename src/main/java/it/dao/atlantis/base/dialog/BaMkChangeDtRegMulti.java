/*
 * Modal dialog that asks for a replacement registration date inside a period's date range and
 * reports it to the caller together with an S/N flag. The caller sets the period code and the
 * current date with setEsercizio and setDtReg, shows the dialog, then reads getNewDtReg and
 * isDataCompIvaUgualeDtReg once it closes. When the mask is ready, the period code goes into a
 * read-only field whose link query fills a description label and two hidden date fields. On OK the
 * new date is checked against those two dates before the outputs are stored and the dialog
 * disposed; cancel disposes without writing anything.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCheckbox;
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
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Each instance is single-use: the outputs start as null and false and only a successful OK writes
 * them, so a fresh instance per request lets the caller tell a cancel (null new date) from a
 * confirmed change.
 */
public class BaMkChangeDtRegMulti extends DaoModalInternalFrame {
  
    /**
     * Input period code, set by the caller before display and copied into txtEserc when the mask
     * reports ready.
     */
    private String p_esercizio;
    /**
     * Output flag, true only when an OK passed the range check with chkCompIva's value equal to
     * "S"; it stays false after a cancel.
     */
    private boolean p_compIVAcomeDtReg;
    /**
     * Input current registration date, used only as the initial value of txtDtNew.
     */
    private Date p_dtReg;
    /**
     * Output date, null until an OK passes the range check; the caller reads it through
     * getNewDtReg.
     */
    private Date p_newDtReg;

    /**
     * Creates new form BaMkChangeDtRegMulti
     */
    public BaMkChangeDtRegMulti() {
        // Every component field is created here, so this must run before the lines below touch
        // them.
        initComponents();
        this.setModal(true);
        // The two date fields stay in the layout but hidden, because they only carry the range
        // bounds that the period link writes into them and that the OK handler compares against.
        txtDtIni.setVisible(false);
        txtDtFin.setVisible(false);
        // Se nazione San Marino non visualizza il flag di impostare data competenza IVA = data registrazione
        if (UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM")) {
            chkCompIva.setVisible(false);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtEserc = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel2 = new JLabel();
        txtDtIni = new DaoEdit();
        txtDtFin = new DaoEdit();
        txtDtNew = new DaoEdit();
        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        chkCompIva = new DaoCheckbox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionCancel("Annulla");
        daoMask1.setCaptionOk("Esegui");
        daoMask1.setContainerTitle("Cambio data registrazione");
        // Focus starts on the new-date field because it is the only input meant for editing;
        // txtEserc is read-only.
        daoMask1.setFirstComponentFocus(txtDtNew);
        // Only the cancel, after-OK and ready events are routed to handlers; the search, load and
        // before-OK events are accepted and ignored.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch daoMaskEventAfterSearch) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch daoMaskEventBeforeSearch) {
            }
            public void daoEventCancel(DaoMaskEventCancel daoMaskEventCancel) {
                daoMask1DaoEventCancel(daoMaskEventCancel);
            }
            public void daoEventLoad(DaoMaskEventLoad daoMaskEventLoad) {
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk daoMaskEventAfterOk) {
                daoMask1DaoEventAfterOk(daoMaskEventAfterOk);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk daoMaskEventBeforeOk) {
            }
            public void daoEventReady(DaoMaskEventReady daoMaskEventReady) {
                daoMask1DaoEventReady(daoMaskEventReady);
            }
        });

        jLabel1.setText("Esercizio");

        txtEserc.setDataType("TEXT");
        txtEserc.setEditable(false);
        txtEserc.setIdSearch("ESERCIZI");
        // When the link runs, the ESERCIZI_DEC query results go to these three components, filling
        // the description label and the two hidden date fields that the OK handler uses as the
        // lower and upper bound.
        txtEserc.setLinkComponent(new JComponent[] {daoLabel1, txtDtIni, txtDtFin});
        txtEserc.setLinkQueryId("ESERCIZI_DEC");
        txtEserc.setMaxLength(4);

        jLabel2.setText("Data registrazione");

        txtDtIni.setDataType("DATE");

        txtDtFin.setDataType("DATE");

        txtDtNew.setDataType("DATE");
        txtDtNew.setKeyMaskType("DATE");
        txtDtNew.setObligatory(true);
        txtDtNew.setObligatoryMessage("Impostare nuova data");

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("<html><center><span style=\"color:red\">ATTENZIONE!</span> La procedura non controlla se il cambio data registrazione<br>può causare incongruenze con la progressione dei numeri di documento<br>in caso di registrazioni relative a documenti di vendita/acquisto<br>e non controlla la corretta progressione dei protocolli acquisti<br>sulle registrazioni di acquisto in riferimento alla nuova data</center></html>");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jLabel3)
                    .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 108, Short.MAX_VALUE)
                    .addContainerGap())
        );

        chkCompIva.setText("Imposta data competenza IVA uguale a data registrazione");
        // The checkbox value is the string "S" or "N"; the OK handler turns it into a boolean by
        // comparing it with "S".
        chkCompIva.setValueSelected("S");
        chkCompIva.setValueUnselected("N");

        // Form layout: the warning panel on top, then a row with the period code and its
        // description (plus the two hidden bound dates), a row with the new date, and the checkbox
        // at the bottom.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(daoMask1Layout.createSequentialGroup()
                            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addContainerGap())
                        .addGroup(daoMask1Layout.createSequentialGroup()
                            .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel1)
                                .addComponent(jLabel2))
                            .addGap(29, 29, 29)
                            .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(daoMask1Layout.createSequentialGroup()
                                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(txtEserc, GroupLayout.DEFAULT_SIZE, 83, Short.MAX_VALUE)
                                        .addComponent(txtDtNew, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                            .addComponent(daoLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addContainerGap())
                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                            .addGap(12, 12, 12)
                                            .addComponent(txtDtIni, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(txtDtFin, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                                            .addContainerGap(220, Short.MAX_VALUE))))
                                .addGroup(daoMask1Layout.createSequentialGroup()
                                    .addComponent(chkCompIva, GroupLayout.PREFERRED_SIZE, 370, GroupLayout.PREFERRED_SIZE)
                                    .addGap(0, 0, Short.MAX_VALUE))))))
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(txtEserc, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                        .addComponent(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(txtDtNew, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtDtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(chkCompIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Cancel only disposes, leaving p_newDtReg null and the flag false, which the caller reads as
     * no change.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel daoMaskEventCancel) {//GEN-FIRST:event_daoMask1DaoEventCancel
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * Runs after the caller's setters. The period code is set and its link run before txtDtNew
     * gets the current date, so the bound fields are filled before any OK can happen.
     */
    private void daoMask1DaoEventReady(DaoMaskEventReady daoMaskEventReady) {//GEN-FIRST:event_daoMask1DaoEventReady
        txtEserc.setValue(p_esercizio);
        // Without this call the linked components get no values, and the range comparison in the
        // OK handler would have no bounds to read.
        txtEserc.executeLink(true);
        txtDtNew.setValue(p_dtReg);
    }//GEN-LAST:event_daoMask1DaoEventReady

    /**
     * Validates and publishes the user's choice. If the date is rejected, the handler returns
     * early and leaves the dialog open with the outputs unchanged, so the user can correct the
     * date.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk daoMaskEventAfterOk) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // Bounds are inclusive and compared in milliseconds. For example, with a start of 100 and
        // an end of 200, a new date of 100 or 200 passes, while 99 or 201 shows the message and
        // returns.
        if (((Date)txtDtNew.getValue()).getTime() < ((Date)txtDtIni.getValue()).getTime() || ((Date)txtDtNew.getValue()).getTime() > ((Date)txtDtFin.getValue()).getTime()) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nuova data fuori dall'intervallo date dell'esercizio", 1, false, true);
            return;
        }
        // Outputs are written only after the check passes; dispose then closes the modal dialog so
        // the caller can read them.
        p_newDtReg = (Date)txtDtNew.getValue();
        p_compIVAcomeDtReg = (chkCompIva.getValue().equals("S"));
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    public String getEsercizio() {
        return p_esercizio;
    }

    public void setEsercizio(String esercizio) {
        p_esercizio = esercizio;
    }

    public Date getDtReg() {
        return p_dtReg;
    }
    
    /**
     * Null unless the dialog was closed by a successful OK.
     */
    public Date getNewDtReg() {
        return p_newDtReg;
    }

    public void setDtReg(Date dtReg) {
        p_dtReg = dtReg;
    }
    
    /**
     * False unless a successful OK found the checkbox value equal to "S". The checkbox is hidden
     * when the nation setting is SM, but its value is still read.
     */
    public boolean isDataCompIvaUgualeDtReg() {
        return p_compIVAcomeDtReg;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoCheckbox chkCompIva;
    private DaoLabel daoLabel1;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private DaoEdit txtDtFin;
    private DaoEdit txtDtIni;
    private DaoEdit txtDtNew;
    private DaoEdit txtEserc;
    // End of variables declaration//GEN-END:variables
}
