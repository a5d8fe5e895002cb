/*
 * Shows an annual VAT settlement in a modal internal frame whose form, a DaoMask, holds one panel
 * of debit and credit amounts and one panel of net results. The constructor builds everything in
 * initComponents, which gives each DaoEdit an AMOUNT data type, a database field name and a
 * NUMERIC_REAL key mask, and gives each of the twelve editable amounts a focus listener. When the
 * mask fires its ready event, and whenever any of those twelve fields loses focus, calcolaTotali
 * re-reads every amount. It copies the two VAT figures into the balance row, sums a debit side and
 * a credit side, and writes only the positive difference into one of the two result fields. Cancel
 * and the after-OK event both dispose of the frame.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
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
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Its own code only recalculates the figures shown on screen and closes the window. Each amount is
 * tagged with a database field name for the DaoMask it sits in.
 */
public class BaMkLiqIvaAnn extends DaoModalInternalFrame {

    // variabili private
    private boolean p_definitiva = false;
    
    // Variables declaration - do not modify
    private DaoMask daoMask1;
    /**
     * The nineteen DaoEdit fields split into seven read-only ones (the two VAT figures, the
     * balance pair and the three results) and twelve editable ones. In calcolaTotali each editable
     * field feeds exactly one of the two sides of the totals.
     */
    private DaoEdit txtCredIvaDicPrec;
    /**
     * CRED_DICH_PREC amount, added by calcolaTotali to the debit side, together with
     * txtCredIvaTrim, txtCredTrasf, txtRimbInfrann and both interest fields.
     */
    private DaoEdit txtCredIvaPrec;
    private DaoEdit txtCredIvaTrim;
    private DaoEdit txtCredTrasf;
    private DaoEdit txtCredUtil;
    /**
     * SALDO_CRED, read-only. Each calcolaTotali run overwrites it with the current IVA_CREDITO
     * value.
     */
    private DaoEdit txtCredito;
    /**
     * DEB_TRASF amount, added to the credit side in calcolaTotali rather than the debit side.
     */
    private DaoEdit txtDebitiTrasf;
    /**
     * SALDO_DEB, read-only. Each calcolaTotali run overwrites it with the current IVA_DEBITO
     * value.
     */
    private DaoEdit txtDebito;
    /**
     * INTERESSI_LIQ, read-only. calcolaTotali sets it to 0.00 on every run, whatever the other
     * amounts are.
     */
    private DaoEdit txtInteressiLiqAnn;
    private DaoEdit txtInteressiLiqTrim;
    private DaoEdit txtInteressiRavved;
    private DaoEdit txtIvaCredito;
    private DaoEdit txtIvaDebito;
    private DaoEdit txtRimbAnniPrec;
    private DaoEdit txtRimbInfrann;
    /**
     * TOT_CRED result: how much the credit side exceeds the debit side, or 0.0 when it does not.
     */
    private DaoEdit txtTOTCredito;
    /**
     * TOT_DEB result: how much the debit side exceeds the credit side, or 0.0 when it does not. At
     * most one of this field and txtTOTCredito is non-zero.
     */
    private DaoEdit txtTOTDebito;
    private DaoEdit txtTotVersPeriod;
    private DaoEdit txtVersIntegrImposta;
    private JLabel lblvers;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel2;
    private JPanel jPanel3;
    // End of variables declaration         
    
    public BaMkLiqIvaAnn() {
        // Builds, configures, lays out and wires every component before the frame is made modal.
        // No total is computed here; the first calculation waits for the mask's ready event.
        initComponents();
        // Makes the frame modal through the DaoModalInternalFrame base class.
        setModal(true);
    }
    
    /**
     * Creates all components first and configures them afterwards, because the listeners and
     * layouts refer to fields that must already exist. It ends by putting the mask in the content
     * pane and fixing the frame size.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // The mask holds both panels. It also supplies the system setup that calcolaTotali reads
        // for the number of amount decimals.
        daoMask1 = new DaoMask();
        jPanel2 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        txtIvaDebito = new DaoEdit();
        jLabel7 = new javax.swing.JLabel();
        txtIvaCredito = new DaoEdit();
        jLabel8 = new javax.swing.JLabel();
        txtDebito = new DaoEdit();
        txtCredito = new DaoEdit();
        jLabel9 = new javax.swing.JLabel();
        txtRimbInfrann = new DaoEdit();
        jLabel10 = new javax.swing.JLabel();
        txtCredTrasf = new DaoEdit();
        jLabel11 = new javax.swing.JLabel();
        txtCredIvaPrec = new DaoEdit();
        jLabel12 = new javax.swing.JLabel();
        txtCredIvaTrim = new DaoEdit();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        txtInteressiRavved = new DaoEdit();
        jLabel15 = new javax.swing.JLabel();
        txtInteressiLiqTrim = new DaoEdit();
        txtCredIvaDicPrec = new DaoEdit();
        txtRimbAnniPrec = new DaoEdit();
        txtCredUtil = new DaoEdit();
        txtTotVersPeriod = new DaoEdit();
        txtDebitiTrasf = new DaoEdit();
        txtVersIntegrImposta = new DaoEdit();
        jLabel21 = new javax.swing.JLabel();
        jLabel22 = new javax.swing.JLabel();
        lblvers = new javax.swing.JLabel();
        jLabel24 = new javax.swing.JLabel();
        jLabel25 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jLabel16 = new javax.swing.JLabel();
        txtTOTDebito = new DaoEdit();
        jLabel19 = new javax.swing.JLabel();
        txtInteressiLiqAnn = new DaoEdit();
        txtTOTCredito = new DaoEdit();
        jLabel20 = new javax.swing.JLabel();

        // Closing the window disposes it, which is the same end state reached through Cancel or a
        // completed OK.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Sets the container title and hides the mask's top bar.
        daoMask1.setContainerTitle("Liquidazione IVA annuale");
        daoMask1.setShowTopBar(false);
        // Of the seven callbacks, only cancel, after-OK and ready do any work. The search, load
        // and before-OK callbacks are left empty.
        daoMask1.addDaoListener(new DaoMaskEventListener()
        {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt)
            {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt)
            {
            }
            public void daoEventCancel(DaoMaskEventCancel evt)
            {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt)
            {
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt)
            {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt)
            {
            }
            // The ready event runs the first calculation, so the result fields match the amounts
            // present when the mask becomes ready, before the user edits anything.
            public void daoEventReady(DaoMaskEventReady evt)
            {
                daoMask1DaoEventReady(evt);
            }
        });

        // An etched border frames the debit/credit panel; jPanel3 gets the same border further
        // down.
        jPanel2.setBorder(BorderFactory.createEtchedBorder());

        jLabel4.setText("Debiti");

        jLabel5.setText("Crediti");

        jLabel6.setText("Iva a debito");

        // The IVA debit total is neither editable nor focusable, so it can never raise a
        // focus-lost event. calcolaTotali only reads it. IVA_CREDITO below is set up the same way.
        txtIvaDebito.setDataType("AMOUNT");
        txtIvaDebito.setDbFieldName("IVA_DEBITO");
        txtIvaDebito.setEditable(false);
        txtIvaDebito.setKeyMaskType("NUMERIC_REAL");
        txtIvaDebito.setFocusable(false);

        jLabel7.setText("Iva a credito");

        txtIvaCredito.setDataType("AMOUNT");
        txtIvaCredito.setDbFieldName("IVA_CREDITO");
        txtIvaCredito.setEditable(false);
        txtIvaCredito.setKeyMaskType("NUMERIC_REAL");
        txtIvaCredito.setFocusable(false);

        jLabel8.setText("Debito / credito");

        // The balance pair is locked like the VAT figures. Its values come only from the copies
        // made at the start of calcolaTotali.
        txtDebito.setDataType("AMOUNT");
        txtDebito.setDbFieldName("SALDO_DEB");
        txtDebito.setEditable(false);
        txtDebito.setKeyMaskType("NUMERIC_REAL");
        txtDebito.setFocusable(false);

        txtCredito.setDataType("AMOUNT");
        txtCredito.setDbFieldName("SALDO_CRED");
        txtCredito.setEditable(false);
        txtCredito.setKeyMaskType("NUMERIC_REAL");
        txtCredito.setFocusable(false);

        jLabel9.setText("Rimborsi infrannuali richiesti");

        // This is the first of the twelve editable amounts. They all share the AMOUNT data type
        // and NUMERIC_REAL key mask and differ only in field name and in which handler their
        // listener calls.
        txtRimbInfrann.setDataType("AMOUNT");
        txtRimbInfrann.setDbFieldName("RIMB_INFRA");
        txtRimbInfrann.setKeyMaskType("NUMERIC_REAL");
        // Each editable amount gets its own FocusAdapter. Its focusLost calls a one-line handler
        // that reruns calcolaTotali, so totals refresh when the user tabs or clicks away, not on
        // every keystroke.
        txtRimbInfrann.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt)
            {
                txtRimbInfrannFocusLost(evt);
            }
        });

        jLabel10.setText("Ammontare dei crediti trasferiti");

        txtCredTrasf.setDataType("AMOUNT");
        txtCredTrasf.setDbFieldName("CRED_TRASF");
        txtCredTrasf.setKeyMaskType("NUMERIC_REAL");
        txtCredTrasf.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt)
            {
                txtCredTrasfFocusLost(evt);
            }
        });

        jLabel11.setText("Credito IVA risult. da dichiaraz. preced.");

        txtCredIvaPrec.setDataType("AMOUNT");
        txtCredIvaPrec.setDbFieldName("CRED_DICH_PREC");
        txtCredIvaPrec.setKeyMaskType("NUMERIC_REAL");
        txtCredIvaPrec.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt)
            {
                txtCredIvaPrecFocusLost(evt);
            }
        });

        jLabel12.setText("Credito IVA risult. da primi 3 trimestri");

        txtCredIvaTrim.setDataType("AMOUNT");
        txtCredIvaTrim.setDbFieldName("CRED_TRIM_PREC");
        txtCredIvaTrim.setKeyMaskType("NUMERIC_REAL");
        txtCredIvaTrim.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt)
            {
                txtCredIvaTrimFocusLost(evt);
            }
        });

        // The label texts are tied to fields only through their position in jPanel2's layout, not
        // through any code link.
        jLabel13.setText("Interessi su liquid. trimestrali");

        jLabel14.setText("Interessi dovuti a seguito di ravvedimenti");

        txtInteressiRavved.setDataType("AMOUNT");
        txtInteressiRavved.setDbFieldName("INTERESSI_RAVVED");
        txtInteressiRavved.setKeyMaskType("NUMERIC_REAL");
        txtInteressiRavved.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt)
            {
                txtInteressiRavvedFocusLost(evt);
            }
        });

        // In the vertical layout this label shares the top row of the block that starts with
        // txtCredIvaDicPrec, not the row of txtInteressiLiqTrim.
        jLabel15.setText("Credito IVA risult. dalla dichiar. preced.");

        txtInteressiLiqTrim.setDataType("AMOUNT");
        txtInteressiLiqTrim.setDbFieldName("INTERESSI_LIQ_TRIM");
        txtInteressiLiqTrim.setKeyMaskType("NUMERIC_REAL");
        txtInteressiLiqTrim.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt)
            {
                txtInteressiLiqTrimFocusLost(evt);
            }
        });

        // This field and the five after it, ending with txtVersIntegrImposta, make up the extra
        // credit-side terms in calcolaTotali. They are placed in their own column group in the
        // horizontal layout.
        txtCredIvaDicPrec.setDataType("AMOUNT");
        txtCredIvaDicPrec.setDbFieldName("CRED_RIS_PREC");
        txtCredIvaDicPrec.setKeyMaskType("NUMERIC_REAL");
        txtCredIvaDicPrec.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt)
            {
                txtCredIvaDicPrecFocusLost(evt);
            }
        });

        txtRimbAnniPrec.setDataType("AMOUNT");
        txtRimbAnniPrec.setDbFieldName("CRED_RIMB_PREC");
        txtRimbAnniPrec.setKeyMaskType("NUMERIC_REAL");
        txtRimbAnniPrec.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt)
            {
                txtRimbAnniPrecFocusLost(evt);
            }
        });

        txtCredUtil.setDataType("AMOUNT");
        txtCredUtil.setDbFieldName("CRED_UTIL");
        txtCredUtil.setKeyMaskType("NUMERIC_REAL");
        txtCredUtil.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt)
            {
                txtCredUtilFocusLost(evt);
            }
        });

        txtTotVersPeriod.setDataType("AMOUNT");
        txtTotVersPeriod.setDbFieldName("VERSAM_PERIOD");
        txtTotVersPeriod.setKeyMaskType("NUMERIC_REAL");
        txtTotVersPeriod.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt)
            {
                txtTotVersPeriodFocusLost(evt);
            }
        });

        txtDebitiTrasf.setDataType("AMOUNT");
        txtDebitiTrasf.setDbFieldName("DEB_TRASF");
        txtDebitiTrasf.setKeyMaskType("NUMERIC_REAL");
        txtDebitiTrasf.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt)
            {
                txtDebitiTrasfFocusLost(evt);
            }
        });

        txtVersIntegrImposta.setDataType("AMOUNT");
        txtVersIntegrImposta.setDbFieldName("VERSAM_INTEGRA");
        txtVersIntegrImposta.setKeyMaskType("NUMERIC_REAL");
        txtVersIntegrImposta.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt)
            {
                txtVersIntegrImpostaFocusLost(evt);
            }
        });

        // The five labels for the credit-side block. Each sits beside its field through a baseline
        // group in the vertical layout, except jLabel21, which is positioned by a fixed gap.
        jLabel21.setText("Credito richiesto a rimborso in anni preced.");

        jLabel22.setText("Crediti d'imposta utilizzati nelle liquid. periodiche/acconto");

        lblvers.setText("Ammontare versam. periodici, compreso acconto");

        jLabel24.setText("Ammontare dei debiti trasferiti");

        jLabel25.setText("Versamenti integrativi d'imposta");

        // GroupLayout needs a horizontal and a vertical group that each mention every child. A
        // component left out of either group gets no valid position.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Horizontally, every label sits in one leading column, followed by a stretchable gap
        // (preferred 16). The debit fields and the "Debiti" header form one column. Thirty-seven
        // pixels to the right, "Crediti", IVA_CREDITO and SALDO_CRED form a second column. The
        // credit-side block is a separate trailing-aligned group.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel6)
                    .addComponent(jLabel7)
                    .addComponent(jLabel8)
                    .addComponent(jLabel10)
                    .addComponent(jLabel11)
                    .addComponent(jLabel13)
                    .addComponent(jLabel12)
                    .addComponent(jLabel9)
                    .addComponent(jLabel14)
                    .addComponent(jLabel15)
                    .addComponent(jLabel21)
                    .addComponent(jLabel22)
                    .addComponent(lblvers)
                    .addComponent(jLabel24)
                    .addComponent(jLabel25))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 16, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(txtIvaDebito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel4)
                                .addComponent(txtDebito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtRimbInfrann, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtCredTrasf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtCredIvaPrec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtInteressiRavved, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtCredIvaTrim, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGap(37, 37, 37)
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel5)
                                .addComponent(txtIvaCredito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtCredito, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addComponent(txtInteressiLiqTrim, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(txtCredIvaDicPrec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtRimbAnniPrec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtCredUtil, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtVersIntegrImposta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtTotVersPeriod, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtDebitiTrasf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Vertically, the header row comes first, then baseline-aligned label/field rows, then an
        // 18-pixel gap after the balance row. In the final block the six credit-side fields stack
        // in sequence, jLabel15 sits at its top and jLabel21 is pushed down 26 pixels to meet the
        // second field.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(txtIvaDebito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(txtIvaCredito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(txtDebito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCredito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(txtRimbInfrann, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(txtCredTrasf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(txtCredIvaPrec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel12)
                    .addComponent(txtCredIvaTrim, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel13)
                    .addComponent(txtInteressiLiqTrim, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(txtInteressiRavved, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addGap(26, 26, 26)
                            .addComponent(jLabel21))
                        .addComponent(jLabel15))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(txtCredIvaDicPrec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtRimbAnniPrec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(txtCredUtil, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel22))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(txtTotVersPeriod, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblvers))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(txtDebitiTrasf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel24))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(txtVersIntegrImposta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel25))))
                .addContainerGap())
        );

        // The results panel uses the same etched border as jPanel2.
        jPanel3.setBorder(BorderFactory.createEtchedBorder());

        jLabel16.setText("IVA A DEBITO");

        // All three result fields are locked and unfocusable. Their values come only from
        // calcolaTotali, so typing can never change them.
        txtTOTDebito.setDataType("AMOUNT");
        txtTOTDebito.setDbFieldName("TOT_DEB");
        txtTOTDebito.setEditable(false);
        txtTOTDebito.setKeyMaskType("NUMERIC_REAL");
        txtTOTDebito.setFocusable(false);

        jLabel19.setText("Interessi dovuti in sede di liquid. annuale");

        txtInteressiLiqAnn.setDataType("AMOUNT");
        txtInteressiLiqAnn.setDbFieldName("INTERESSI_LIQ");
        txtInteressiLiqAnn.setEditable(false);
        txtInteressiLiqAnn.setKeyMaskType("NUMERIC_REAL");
        txtInteressiLiqAnn.setFocusable(false);

        txtTOTCredito.setDataType("AMOUNT");
        txtTOTCredito.setDbFieldName("TOT_CRED");
        txtTOTCredito.setEditable(false);
        txtTOTCredito.setKeyMaskType("NUMERIC_REAL");
        txtTOTCredito.setFocusable(false);

        jLabel20.setText("IVA A CREDITO");

        // The results panel has its own GroupLayout, separate from jPanel2, so changing one
        // panel's alignment leaves the other unchanged.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // The credit result gets its own row, with its field pushed right by a stretchable gap.
        // The debit result and the annual interest share a trailing-aligned column that stops 146
        // pixels short of the panel's right side.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel20)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(txtTOTCredito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel16)
                            .addComponent(jLabel19))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(txtInteressiLiqAnn, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtTOTDebito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(146, 146, 146))))
        );
        // Top to bottom the rows are the credit result, the debit result and the annual interest,
        // each baseline-aligned with its label.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtTOTCredito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel20))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel16)
                    .addComponent(txtTOTDebito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel19)
                    .addComponent(txtInteressiLiqAnn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Both panels stretch to the mask's full width.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // jPanel2 keeps its preferred height. jPanel3 is the only child allowed to grow, so it
        // takes any extra vertical space when the frame is resized.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The mask fills the centre of the frame's content pane, so it takes the whole client
        // area.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // Fixed initial size of 668 by 636 pixels, used instead of packing to the preferred size.
        setSize(new Dimension(668, 636));
    }//GEN-END:initComponents

    /**
     * Cancel only disposes the frame; there is no recalculation or other step of its own first.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * Nothing is recalculated on after-OK, so the totals shown at that moment are those from the
     * last focus-lost or ready event.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        
        dispose();
        
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /** Calcola totali **/
    private void txtRimbInfrannFocusLost(FocusEvent evt)//GEN-FIRST:event_txtRimbInfrannFocusLost
    {//GEN-HEADEREND:event_txtRimbInfrannFocusLost
        // All twelve focus-lost handlers are identical, and none of them reads its event. Each run
        // recomputes from every field, not only from the one that lost focus.
        calcolaTotali();
    }//GEN-LAST:event_txtRimbInfrannFocusLost

    private void txtCredTrasfFocusLost(FocusEvent evt)//GEN-FIRST:event_txtCredTrasfFocusLost
    {//GEN-HEADEREND:event_txtCredTrasfFocusLost
        calcolaTotali();
    }//GEN-LAST:event_txtCredTrasfFocusLost

    private void txtCredIvaPrecFocusLost(FocusEvent evt)//GEN-FIRST:event_txtCredIvaPrecFocusLost
    {//GEN-HEADEREND:event_txtCredIvaPrecFocusLost
        calcolaTotali();
    }//GEN-LAST:event_txtCredIvaPrecFocusLost

    private void txtCredIvaTrimFocusLost(FocusEvent evt)//GEN-FIRST:event_txtCredIvaTrimFocusLost
    {//GEN-HEADEREND:event_txtCredIvaTrimFocusLost
        calcolaTotali();
    }//GEN-LAST:event_txtCredIvaTrimFocusLost

    private void txtInteressiRavvedFocusLost(FocusEvent evt)//GEN-FIRST:event_txtInteressiRavvedFocusLost
    {//GEN-HEADEREND:event_txtInteressiRavvedFocusLost
        calcolaTotali();
    }//GEN-LAST:event_txtInteressiRavvedFocusLost

    private void daoMask1DaoEventReady(DaoMaskEventReady evt)//GEN-FIRST:event_daoMask1DaoEventReady
    {//GEN-HEADEREND:event_daoMask1DaoEventReady
        // Same recalculation as the focus handlers. It runs once the mask is ready, so the result
        // fields are filled before the first edit.
        calcolaTotali();
    }//GEN-LAST:event_daoMask1DaoEventReady

    private void txtInteressiLiqTrimFocusLost(FocusEvent evt)//GEN-FIRST:event_txtInteressiLiqTrimFocusLost
    {//GEN-HEADEREND:event_txtInteressiLiqTrimFocusLost
        calcolaTotali();
    }//GEN-LAST:event_txtInteressiLiqTrimFocusLost

    private void txtCredIvaDicPrecFocusLost(FocusEvent evt)//GEN-FIRST:event_txtCredIvaDicPrecFocusLost
    {//GEN-HEADEREND:event_txtCredIvaDicPrecFocusLost
        calcolaTotali();
    }//GEN-LAST:event_txtCredIvaDicPrecFocusLost

    private void txtRimbAnniPrecFocusLost(FocusEvent evt)//GEN-FIRST:event_txtRimbAnniPrecFocusLost
    {//GEN-HEADEREND:event_txtRimbAnniPrecFocusLost
        calcolaTotali();
    }//GEN-LAST:event_txtRimbAnniPrecFocusLost

    private void txtCredUtilFocusLost(FocusEvent evt)//GEN-FIRST:event_txtCredUtilFocusLost
    {//GEN-HEADEREND:event_txtCredUtilFocusLost
        calcolaTotali();
    }//GEN-LAST:event_txtCredUtilFocusLost

    private void txtTotVersPeriodFocusLost(FocusEvent evt)//GEN-FIRST:event_txtTotVersPeriodFocusLost
    {//GEN-HEADEREND:event_txtTotVersPeriodFocusLost
        calcolaTotali();
    }//GEN-LAST:event_txtTotVersPeriodFocusLost

    private void txtDebitiTrasfFocusLost(FocusEvent evt)//GEN-FIRST:event_txtDebitiTrasfFocusLost
    {//GEN-HEADEREND:event_txtDebitiTrasfFocusLost
        calcolaTotali();
    }//GEN-LAST:event_txtDebitiTrasfFocusLost

    private void txtVersIntegrImpostaFocusLost(FocusEvent evt)//GEN-FIRST:event_txtVersIntegrImpostaFocusLost
    {//GEN-HEADEREND:event_txtVersIntegrImpostaFocusLost
        calcolaTotali();
    }//GEN-LAST:event_txtVersIntegrImpostaFocusLost

    /** Calcola totali */
    private void calcolaTotali()
    {
        
        Main mn = (Main) daoMask1.getMainFrame();
        
        // ndec is the number of amount decimals from the system setup, used for every rounding
        // below. With ndec 2, the sums and differences are kept to two decimal places.
        int ndec = daoMask1.getSysSetupProvider().getNumDecimalAmount();
        
        // Only the two read-only VAT figures are used both as inputs to the sums and as the source
        // for the balance pair.
        double ivaDebito = DaoNumeric.toDouble(txtIvaDebito.getValue());
        double ivaCredito = DaoNumeric.toDouble(txtIvaCredito.getValue());
        
        // The balance row always mirrors the two VAT figures directly rather than showing their
        // net, and each call replaces whatever value the fields held before.
        txtDebito.setValue(ivaDebito);
        txtCredito.setValue(ivaCredito);
        
        // The six debit-side inputs, read fresh on every call so that edits to any of them count.
        double rimbInfrann = DaoNumeric.toDouble(txtRimbInfrann.getValue());
        double credTrasf = DaoNumeric.toDouble(txtCredTrasf.getValue());
        double credIvaPrec = DaoNumeric.toDouble(txtCredIvaPrec.getValue());
        double credIvaTrim = DaoNumeric.toDouble(txtCredIvaTrim.getValue());
        double interLiqTrim = DaoNumeric.toDouble(txtInteressiLiqTrim.getValue());
        double interRavved = DaoNumeric.toDouble(txtInteressiRavved.getValue());
        
        // The six credit-side inputs, which are summed on top of the IVA credit figure.
        double credIvaDicPrec = DaoNumeric.toDouble(txtCredIvaDicPrec.getValue());
        double rimbAnniPrec = DaoNumeric.toDouble(txtRimbAnniPrec.getValue());
        double credUtil = DaoNumeric.toDouble(txtCredUtil.getValue());
        double totVersPeriod = DaoNumeric.toDouble(txtTotVersPeriod.getValue());
        double debitTrasf = DaoNumeric.toDouble(txtDebitiTrasf.getValue());
        double versIntegrImposta = DaoNumeric.toDouble(txtVersIntegrImposta.getValue());
        
        // Credit side: the IVA credit plus the six extra credit-side amounts, rounded to ndec.
        // Example: 1000.00 + 150.00 + 50.00 with the rest zero gives totCredito 1200.00.
        double totCredito = DaoMath.round(ivaCredito + (credIvaDicPrec+rimbAnniPrec+credUtil+totVersPeriod+debitTrasf+versIntegrImposta),ndec);
        // The debit side adds the annual VAT debit to the infra-year refunds, transferred credits,
        // the previous-declaration credit, the first-three-quarters credit and both kinds of
        // interest. It is rounded the same way
        // as the credit side, so the comparison below works on values that are already rounded.
        double totDebito = DaoMath.round(ivaDebito + (rimbInfrann+credTrasf+credIvaPrec+credIvaTrim+interLiqTrim+interRavved),ndec);
        
        // Only the larger side produces a result. With totCredito 1200.00 and totDebito 1600.00,
        // TOT_CRED becomes 0.0. When both sides are equal, both results are 0.0. The difference is
        // rounded again because double subtraction can leave tails, for example 0.3 - 0.1 =
        // 0.19999999999999998, which rounds to 0.20 at ndec 2.
        txtTOTCredito.setValue(totCredito>totDebito ? DaoMath.round(totCredito-totDebito,ndec) : 0.0);
        // Mirror of the line above. With the same figures, TOT_DEB becomes round(1600.00 -
        // 1200.00) = 400.00.
        txtTOTDebito.setValue(totDebito>totCredito ? DaoMath.round(totDebito-totCredito,ndec) : 0.0);
        // The annual interest field is always reset to zero here, whatever the other amounts are.
        txtInteressiLiqAnn.setValue(0.00);
        
    }
    
}
