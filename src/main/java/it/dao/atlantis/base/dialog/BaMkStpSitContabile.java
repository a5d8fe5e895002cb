/*
 * Collects the options for an accounting balance print: year, date range, account range, optional
 * customer/supplier range, registration type and several flags. On OK it runs BaPrCreaTmpSaldi in
 * a SwingWorker to build temporary balances, then opens a UtReport on them and afterwards calls
 * cancellaSaldi. The per-frame value in p_id goes to both the balance builder and the report's
 * ID_SESSIONE filter. Four steps share the form's fields: the mask's load event sets the year and
 * registration type, the ready event fills the account range, the initial account's focus handler
 * picks the subject mode, and okEvent reads the final state.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.BaAnPdc;
import it.dao.atlantis.base.proc.BaPrCreaTmpSaldi;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.view.JRHyperlinkListener;

/**
 * Internal frame hosting a single DaoMask; the mask's OK, cancel, load and ready events drive the
 * behaviour, and the frame itself has no close handling of its own.
 */
public class BaMkStpSitContabile extends javax.swing.JInternalFrame {

    /**
     * Value from DaoString.getUID(this), set once in the constructor; it keys the temporary
     * balances so the report query reads only the rows built by this frame.
     */
    protected String p_id = "";
    /**
     * initComponents runs first, so everything set here overrides the generated defaults.
     */
    public BaMkStpSitContabile() {
        initComponents();
        // Replaces the "Stampa Mastrini" title set inside initComponents; moving this line above
        // initComponents would bring the old title back.
        daoMask1.setContainerTitle("Stampa Situazione Contabile");
        daoMask1.setHeplId(1276);
        p_id = DaoString.getUID(this);
        // These two labels are the second link target of the account fields and only carry the
        // account type for txtContoIniFocusLost, so they stay hidden.
        lblTipoIni.setVisible(false);
        lblTipoFin.setVisible(false);
        // Competence dates can be chosen only when the fixed setting COMPETENZA_CONTABILE is
        // exactly "S"; any other value, including the default given to GetField, leaves the box
        // disabled.
        if (!UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE", "").equals("S"))
            chkCompCont.setEnabled(false);
        // The subject-detail box starts disabled and is enabled only by txtContoIniFocusLost, once
        // the initial account's type is C or F.
        daoCheckbox1.setEnabled(false);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        daoMask1 = new it.dao.beans.DaoMask();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        lblTipoIni = new it.dao.beans.DaoLabel();
        lblTipoFin = new it.dao.beans.DaoLabel();
        cmbTipoReg = new it.dao.beans.DaoCombobox();
        jLabel8 = new javax.swing.JLabel();
        chkSoloMovim = new it.dao.beans.DaoCheckbox();
        jLabel1 = new javax.swing.JLabel();
        txtContoIni = new it.dao.beans.DaoEdit();
        lblContoIni = new it.dao.beans.DaoLabel();
        jLabel2 = new javax.swing.JLabel();
        txtContoFin = new it.dao.beans.DaoEdit();
        lblContoFin = new it.dao.beans.DaoLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        txtSoggIni = new it.dao.beans.DaoEdit();
        txtSoggFin = new it.dao.beans.DaoEdit();
        lblSoggIni = new it.dao.beans.DaoLabel();
        lblSoggFin = new it.dao.beans.DaoLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        txtDtIni = new it.dao.beans.DaoEdit();
        txtDtFin = new it.dao.beans.DaoEdit();
        jLabel7 = new javax.swing.JLabel();
        txtEserc = new it.dao.beans.DaoEdit();
        lblEserc = new it.dao.beans.DaoLabel();
        daoCheckbox1 = new it.dao.beans.DaoCheckbox();
        jLabel17 = new javax.swing.JLabel();
        txtCausale = new it.dao.beans.DaoEdit();
        lblDescCauStorno = new it.dao.beans.DaoLabel();
        jPanel2 = new javax.swing.JPanel();
        chkSaldoNoZero = new it.dao.beans.DaoCheckbox();
        chkDopoBil = new it.dao.beans.DaoCheckbox();
        chkCompCont = new it.dao.beans.DaoCheckbox();

        // Closing the window does nothing by itself; the frame is disposed only through the mask's
        // cancel event.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        daoMask1.setContainerTitle("Stampa Mastrini");
        // Only cancel, load, after-OK and ready are forwarded; the other mask events are ignored.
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
                daoMask1DaoEventReady(evt);
            }
        });

        // Its entries come from the TIPI_REG_CMB query; loadEvent adds a "TUTTE" entry with an
        // empty value and selects "E".
        cmbTipoReg.setDataType("TEXT");
        cmbTipoReg.setDbFieldName("TIPOREG");
        cmbTipoReg.setListDataValueQueryId("TIPI_REG_CMB");

        jLabel8.setText("Tipo Reg.");

        chkSoloMovim.setDbFieldName("STP_MOVIM");
        chkSoloMovim.setText("Stampa solo movimentati");
        // The stored value is the string "S" when ticked and "N" when not, which okEvent compares
        // with equals("S").
        chkSoloMovim.setValueSelected(new String("S"));
        chkSoloMovim.setValueUnselected(new String("N"));

        jLabel1.setText("Da Sottoconto");

        txtContoIni.setDataType("TEXT");
        txtContoIni.setDbFieldName("CONTO_INI");
        txtContoIni.setDisableLinkCheck(true);
        txtContoIni.setIdSearch("PDC_SOTCONT");
        // The lookup fills both labels; the second one receives the account type that the focus
        // handler tests for "C" or "F".
        txtContoIni.setLinkComponent(new it.dao.beans.DaoLabel[] {lblContoIni,lblTipoIni});
        txtContoIni.setLinkQueryId("PDC_SOTCONT_DEC");
        txtContoIni.setMaxLength(30);
        // Both account ends are mandatory; the mask shows the obligatory message if either is
        // empty.
        txtContoIni.setObligatory(true);
        txtContoIni.setObligatoryMessage("Impostare il conto iniziale");
        // Leaving this field sets the final account and decides whether customer/supplier detail
        // may be used.
        txtContoIni.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtContoIniFocusLost(evt);
            }
        });

        jLabel2.setText("A Sottoconto");

        txtContoFin.setDataType("TEXT");
        txtContoFin.setDbFieldName("CONTO_FIN");
        txtContoFin.setDisableLinkCheck(true);
        txtContoFin.setIdSearch("PDC_SOTCONT");
        // Same two-label link as the initial account, so lblTipoFin gets the final account's type,
        // though no code here reads it.
        txtContoFin.setLinkComponent(new it.dao.beans.DaoLabel[] {lblContoFin,lblTipoFin});
        txtContoFin.setLinkQueryId("PDC_SOTCONT_DEC");
        txtContoFin.setMaxLength(30);
        txtContoFin.setObligatory(true);
        txtContoFin.setObligatoryMessage("Impostare il conto finale");

        jLabel3.setText("Da Cli./For.");

        jLabel4.setText("A Cli./For.");

        txtSoggIni.setDataType("TEXT");
        txtSoggIni.setDbFieldName("SOGGETTO_INI");
        txtSoggIni.setDisableLinkCheck(true);
        // Both subject fields start disabled and not mandatory; daoCheckbox1ActionPerformed
        // switches them on and off.
        txtSoggIni.setEnabled(false);
        txtSoggIni.setIdSearch("SOGGETTI");
        txtSoggIni.setLinkComponent(new it.dao.beans.DaoLabel[] {lblSoggIni});
        txtSoggIni.setLinkQueryId("SOGGETTI_DEC");
        // The length is fixed at 7 rather than taken from the database, matching the
        // seven-character upper bound "ZZZZZZZ" used when detail is switched on.
        txtSoggIni.setMaxLength(7);
        txtSoggIni.setMaxLengthFromDb(false);
        txtSoggIni.setObligatoryMessage("Impostare il soggetto iniziale");
        // Zero fill pads shorter codes up to the 7-character length.
        txtSoggIni.setZeroFill(true);

        txtSoggFin.setDataType("TEXT");
        txtSoggFin.setDbFieldName("SOGGETTO_FIN");
        txtSoggFin.setDisableLinkCheck(true);
        txtSoggFin.setEnabled(false);
        txtSoggFin.setIdSearch("SOGGETTI");
        txtSoggFin.setLinkComponent(new it.dao.beans.DaoLabel[] {lblSoggFin});
        txtSoggFin.setLinkQueryId("SOGGETTI_DEC");
        txtSoggFin.setMaxLength(7);
        txtSoggFin.setMaxLengthFromDb(false);
        txtSoggFin.setObligatoryMessage("Impostare il soggetto finale");
        txtSoggFin.setZeroFill(true);

        jLabel5.setText("Da Data");

        jLabel6.setText("A Data");

        // The two dates are mandatory and are passed to the balance builder as both the movement
        // range and the year bounds.
        txtDtIni.setDataType("DATE");
        txtDtIni.setDbFieldName("DT_INI");
        txtDtIni.setKeyMaskType("DATE");
        txtDtIni.setObligatory(true);
        txtDtIni.setObligatoryMessage("Impostare la data iniziale");

        txtDtFin.setDataType("DATE");
        txtDtFin.setDbFieldName("DT_FIN");
        txtDtFin.setKeyMaskType("DATE");
        txtDtFin.setObligatory(true);
        txtDtFin.setObligatoryMessage("Impostare la data finale");

        jLabel7.setText("Esercizio");

        txtEserc.setDataType("TEXT");
        txtEserc.setDbFieldName("ESERCIZIO");
        txtEserc.setIdSearch("ESERCIZI");
        // The year lookup is linked to its label and both date fields, so a year lookup can also
        // refill the date range.
        txtEserc.setLinkComponent(new javax.swing.JComponent[] {lblEserc,txtDtIni,txtDtFin});
        txtEserc.setLinkQueryId("ESERCIZI_DEC");
        txtEserc.setMaxLength(4);
        txtEserc.setMaxLengthFromDb(false);
        // An empty year is allowed; the value is passed as is to BaPrCreaTmpSaldi.
        txtEserc.setToolTipText("vuoto=Non filtra per esercizio");

        daoCheckbox1.setDataType("TEXT");
        // This box is the detail switch: "S" selects the SIT_CONTABILE_SOGGETTI report and adds
        // the subject bounds to its query.
        daoCheckbox1.setDbFieldName("DETT_CLIFOR");
        daoCheckbox1.setText("Dettaglio Clienti/fornitori");
        daoCheckbox1.setValueSelected(new String("S"));
        daoCheckbox1.setValueUnselected(new String("N"));
        daoCheckbox1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                daoCheckbox1ActionPerformed(evt);
            }
        });

        jLabel17.setText("Causale");

        txtCausale.setDataType("TEXT");
        txtCausale.setDbFieldName("CAU_CONT");
        txtCausale.setIdSearch("CAU_CONT");
        txtCausale.setLinkComponent(new javax.swing.JComponent[] {lblDescCauStorno});
        txtCausale.setLinkQueryId("CAU_CONT_DEC");
        txtCausale.setMaxLength(5);
        txtCausale.setMaxLengthFromDb(false);

        // A 2x2 grid holding the non-zero-balance and closing-entries boxes; chkCompCont sits in
        // the main panel instead.
        jPanel2.setLayout(new java.awt.GridLayout(2, 2));

        chkSaldoNoZero.setDbFieldName("STP_SALDI_NOZERO");
        chkSaldoNoZero.setText("Stampa se saldo diverso da zero");
        chkSaldoNoZero.setValueSelected(new String("S"));
        chkSaldoNoZero.setValueUnselected(new String("N"));
        jPanel2.add(chkSaldoNoZero);

        // No database field is set, so this box is read only through isSelected in okEvent, where
        // its value is inverted.
        chkDopoBil.setText("Non considerare i movimenti delle chiusure contabili");
        chkDopoBil.setValueSelected(new String("S"));
        chkDopoBil.setValueUnselected(new String("N"));
        jPanel2.add(chkDopoBil);

        // Its "S"/"N" value becomes the boolean last argument of the BaPrCreaTmpSaldi constructor.
        chkCompCont.setDbFieldName("DTCOMP");
        chkCompCont.setText("Date di competenza contabile");
        chkCompCont.setValueSelected("S");
        chkCompCont.setValueUnselected("N");

        // Generated layout: a label column on the left and the input rows on the right, with the
        // flag grid at the bottom.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel7)
                    .add(jLabel5)
                    .add(jLabel1)
                    .add(jLabel2)
                    .add(jLabel3)
                    .add(jLabel4)
                    .add(jLabel8)
                    .add(jLabel17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 59, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(27, 27, 27)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(txtEserc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 81, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lblEserc, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, txtContoFin, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtContoIni, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE)
                            .add(txtDtIni, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(20, 20, 20)
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 42, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtDtFin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(chkCompCont, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(lblContoIni, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(lblContoFin, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                            .add(txtCausale, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtSoggFin, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE)
                            .add(txtSoggIni, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, lblSoggFin, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, lblSoggIni, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(lblDescCauStorno, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(daoCheckbox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 204, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(cmbTipoReg, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 192, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(lblTipoIni, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 30, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(lblTipoFin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 30, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(chkSoloMovim, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                        .add(0, 0, Short.MAX_VALUE))
                    .add(jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(txtEserc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblEserc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(txtDtIni, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel6)
                    .add(txtDtFin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(chkCompCont, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtContoIni, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblContoIni, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(txtContoFin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblContoFin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoCheckbox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(lblSoggIni, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtSoggIni, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(lblSoggFin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtSoggFin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCausale, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel17)
                    .add(lblDescCauStorno, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel8)
                    .add(cmbTipoReg, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblTipoIni, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblTipoFin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(chkSoloMovim, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 51, Short.MAX_VALUE)
                .addContainerGap())
        );
        // All fields sit on the single "Generale" tab inside the mask's content pane.
        jTabbedPane1.addTab("Generale", jPanel1);

        org.jdesktop.layout.GroupLayout daoMask1Layout = new org.jdesktop.layout.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jTabbedPane1)
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jTabbedPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The mask fills the frame, so its buttons and events are the frame's only controls.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        setBounds(0, 0, 684, 450);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * OK runs the whole print in the background through okEvent; nothing waits here for it to
     * finish.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        okEvent();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Called when the user clicks the detail box; it reads the box's new value and sets the
     * subject fields to match.
     */
    private void daoCheckbox1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_daoCheckbox1ActionPerformed
        if (daoCheckbox1.getValue().equals("S"))
        {
            // With detail on, the start subject may stay empty while the end is mandatory and
            // starts at "ZZZZZZZ", so by default the range runs from empty up to a seven-character
            // bound.
            txtSoggIni.setEnabled(true);
            txtSoggFin.setEnabled(true);
            txtSoggIni.setObligatory(false);
            txtSoggFin.setObligatory(true);

            txtSoggIni.setValue("");
            txtSoggFin.setValue("ZZZZZZZ");
        }
        else
        {
            // With detail off, both subject fields are cleared and released, so okEvent passes
            // their empty values to the balance builder.
            txtSoggIni.setEnabled(false);
            txtSoggFin.setEnabled(false);
            txtSoggIni.setValue("");
            txtSoggFin.setValue("");
            txtSoggIni.setObligatory(false);
            txtSoggFin.setObligatory(false);

        }
    }//GEN-LAST:event_daoCheckbox1ActionPerformed

    /**
     * The mask's cancel is the only path that closes the frame, because the window close operation
     * does nothing.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        loadEvent();
    }//GEN-LAST:event_daoMask1DaoEventLoad

    /**
     * Runs only when the mask holds no field value, null or empty; otherwise the account fields
     * keep what they already have.
     */
    private void daoMask1DaoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {//GEN-FIRST:event_daoMask1DaoEventReady
        if (daoMask1.getFieldValue() == null || daoMask1.getFieldValue().isEmpty())
        {
            Connection conn = daoMask1.getConnection();
            // Finds the lowest and highest PC_CODICE among PDC rows for the current setup filter
            // whose PC_NODO is 'N', to use as the default account range.
            DaoQuery dq = new DaoQuery(conn, "SELECT MIN(PC_CODICE) INI, MAX(PC_CODICE) FIN FROM PDC WHERE PC_FILTER = ? AND PC_NODO = 'N'");
            dq.addParameter(1, daoMask1.getSetupFilter());
            Object[] row = dq.getRow();
            // When no row comes back the account fields are left untouched; when there is a row,
            // each end is set and then linked so its description and type labels are filled.
            if (row != null)
            {
                // Each value goes through getNotNullString before it is set, because MIN or MAX
                // return null when no account matches.
                txtContoIni.setValue(DaoString.getNotNullString(row[0]));
                txtContoIni.executeLink();
                txtContoFin.setValue(DaoString.getNotNullString(row[1]));
                txtContoFin.executeLink();
            }
            // The query is closed once both values have been read, whether or not a row came back.
            dq.close();
        }
    }//GEN-LAST:event_daoMask1DaoEventReady

    /**
     * Acts only when the initial account really changed, so tabbing through without editing keeps
     * the current range and detail setting.
     */
    private void txtContoIniFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtContoIniFocusLost
        if (txtContoIni.isChanged())
        {
            // The type comes from the hidden label filled by the account link, so it reflects the
            // last lookup run on the initial account.
            String tipoIni = lblTipoIni.getText();
            // For any type other than C or F the final account is reset to the initial one but
            // stays editable, and subject detail is switched off and cleared along with its
            // fields.
            if (!tipoIni.equals("C") && !tipoIni.equals("F"))
            {
                txtContoFin.setValue(txtContoIni.getValue(), true);
                txtContoFin.executeLink();
                txtContoFin.setEnabled(true);

                daoCheckbox1.setEnabled(false);
                daoCheckbox1.setValue("N");
                txtSoggIni.setEnabled(false);
                txtSoggFin.setEnabled(false);
                txtSoggIni.setValue("");
                txtSoggFin.setValue("");
                txtSoggIni.setObligatory(false);
                txtSoggFin.setObligatory(false);
            }
            else
            {
                // For type C or F the range is pinned to the single account: the final field gets
                // the same code, is relinked and locked, and the detail box becomes available. For
                // example, entering a C account locks both ends to it so that only subjects can
                // then be ranged.
                txtContoFin.setValue(txtContoIni.getValue());
                txtContoFin.executeLink(true);
                txtContoFin.setEnabled(false);

                daoCheckbox1.setEnabled(true);
            }
        }
    }//GEN-LAST:event_txtContoIniFocusLost

    /**
     * Called on the event thread by the mask's after-OK event; it only starts the worker and
     * returns, so the form stays responsive during the calculation.
     */
    public void okEvent()
    {
        SwingWorker w = new SwingWorker()
        {

            @Override
            protected Object doInBackground() throws Exception
            {
                // The wait indicator is switched on here and off in done(), which runs after
                // doInBackground returns or throws.
                daoMask1.setWaitProcessVisibile(true);
                Main mn = (Main)daoMask1.getMainFrame();
                // Every filter value is read from the form when the worker starts; the last
                // argument is true only when chkCompCont holds "S".
                BaPrCreaTmpSaldi saldi = new BaPrCreaTmpSaldi(p_id,
                        daoMask1.getConnection(),
                        daoMask1.getSetupFilter(),
                        (String) txtEserc.getValue(),
                        (Date) txtDtIni.getValue(),
                        (Date) txtDtFin.getValue(),
                        (String) txtContoIni.getValue(),
                        (String) txtContoFin.getValue(),
                        (String) txtSoggIni.getValue(),
                        (String) txtSoggFin.getValue(),
                        (String) cmbTipoReg.getValue(),
                        chkCompCont.getValue().equals("S"));
                // The year start and end are set to the chosen dates, not to the bounds of the
                // year in txtEserc.
                saldi.setDataInizioEsercizio((Date)txtDtIni.getValue());
                saldi.setDataFineEsercizio((Date)txtDtFin.getValue());
                saldi.setTipoCalcolo(1);
                // Inverted on purpose: ticking "Non considerare i movimenti delle chiusure
                // contabili" turns closing-entry processing off.
                saldi.setElaboraChiusura(!chkDopoBil.isSelected());
                // A non-null result from creaSaldi counts as success; null shows the error dialog
                // and skips the report.
                if (saldi.creaSaldi() != null)
                {
                    UtReport dr;
                    // The detail box picks the report: "S" opens SIT_CONTABILE_SOGGETTI, and any
                    // other value opens SIT_CONTABILE_CONTI.
                    if (daoCheckbox1.getValue().equals("S"))
                        dr = new UtReport(daoMask1, "SIT_CONTABILE_SOGGETTI", daoMask1.getSetupFilter(), mn.getUsername());
                    else
                        dr = new UtReport(daoMask1, "SIT_CONTABILE_CONTI", daoMask1.getSetupFilter(), mn.getUsername());
                    // Display parameters: the date range, plus the account bounds with their
                    // descriptions taken from the linked labels.
                    dr.addParameter("data_ini", txtDtIni.getValue());
                    dr.addParameter("data_fin", txtDtFin.getValue());
                    dr.addParameter("conto_ini", txtContoIni.getValue());
                    dr.addParameter("conto_ini_des", DaoString.getNotNullString(lblContoIni.getValue()));
                    dr.addParameter("conto_fin", txtContoFin.getValue());
                    dr.addParameter("conto_fin_des", DaoString.getNotNullString(lblContoFin.getValue()));
                    // The session key ties the report query to the balance rows built above with
                    // the same p_id.
                    dr.addQueryParameter(new DaoFilterParam("ID_SESSIONE", p_id, Types.VARCHAR));
                    // Subject bounds are added only for the subject report, matching the choice
                    // made a few lines above.
                    if (daoCheckbox1.getValue().equals("S"))
                    {
                        dr.addQueryParameter(new DaoFilterParam("SO_INI", txtSoggIni.getValue(), Types.VARCHAR));
                        dr.addQueryParameter(new DaoFilterParam("SO_FIN", txtSoggFin.getValue(), Types.VARCHAR));
                    }
                    dr.addQueryParameter(new DaoFilterParam("C_INI", txtContoIni.getValue(), Types.VARCHAR));
                    dr.addQueryParameter(new DaoFilterParam("C_FIN", txtContoFin.getValue(), Types.VARCHAR));
                    dr.addQueryParameter(new DaoFilterParam("FILTER", daoMask1.getSetupFilter(), Types.VARCHAR));
                    // Each pre-query key is always set, either to a condition or to an empty
                    // string, so the report always has a value to insert. When ticked, only
                    // accounts with a non-zero debit or credit total are kept.
                    if (chkSoloMovim.getValue().equals("S"))
                        dr.addPreQueryParameter("FILTRO_MOVIMENTATI", " AND (SA_TOT_DARE<>0 OR SA_TOT_AVERE<>0)");
                    else
                        dr.addPreQueryParameter("FILTRO_MOVIMENTATI", "");
                    
                    // When ticked, " AND SA_TOT_SALDO <> 0 " is inserted so that accounts with a
                    // zero balance drop out; otherwise an empty string goes in.
                    if (chkSaldoNoZero.getValue().equals("S"))
                        dr.addPreQueryParameter("SALDO_NOZERO", " AND SA_TOT_SALDO <> 0 ");
                    else
                        dr.addPreQueryParameter("SALDO_NOZERO", "");

                    // Clicking a report hyperlink opens a ledger view: a "CONTO" link opens it for
                    // the account alone, and a "SOGG" link opens it for the account and subject.
                    // Any other link type is ignored.
                    dr.setLinkListener(new JRHyperlinkListener()
                    {
                        @Override
                        public void gotoHyperlink(JRPrintHyperlink jrph) throws JRException
                        {
                            // The year and dates passed on below are read from the form when the
                            // link is clicked, so later edits to the mask change what the
                            // drill-down shows.
                            HashMap<String, Object> params = dr.getLinkParameter(jrph);
                            String codConto = DaoString.getNotNullString(params.get("conto"));
                            String tipo = DaoString.getNotNullString(params.get("tipo_link"));
                            String sogg = DaoString.getNotNullString(params.get("soggetto"));
                            if (tipo.equals("CONTO"))
                            {
                                BaAnPdc.showMastrino(codConto, "",
                                        DaoString.getNotNullString(txtEserc.getValue()),
                                        (Date) txtDtIni.getValue(),(Date) txtDtFin.getValue());
                            }
                            else if (tipo.equals("SOGG"))
                            {
                                BaAnPdc.showMastrino(codConto, sogg,
                                    DaoString.getNotNullString(txtEserc.getValue()),
                                    (Date) txtDtIni.getValue(),(Date) txtDtFin.getValue());
                            }
                        }
                    });
                    // The print dialog is shown from the worker thread; cancellaSaldi below runs
                    // only after this call returns.
                    dr.showPrintDialog();
                }
                else
                    JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Errore durante il calcolo dei saldi!", "Errore", JOptionPane.ERROR_MESSAGE);
                // Temporary balances are removed on both branches, after a successful print or an
                // error message, so each OK starts from a clean set for this p_id.
                saldi.cancellaSaldi();
                return null;
            }

            @Override
            protected void done()
            {
                // Runs on the event thread after doInBackground ends, normally or by exception, so
                // the wait indicator is always cleared.
                daoMask1.setWaitProcessVisibile(false);
            }
        };
        // Starts the background work; okEvent returns at once, before the balances are built.
        w.execute();
    }
    
    /**
     * Sets the defaults when the mask loads. The year comes from the main frame, and its link may
     * also refill the two date fields.
     */
    public void loadEvent()
    {
        Main mn = (Main)daoMask1.getMainFrame();
        txtEserc.setValue(mn.getEsercizio());
        txtEserc.executeLink(true);
        // The added "TUTTE" entry carries an empty value, while "E" is then selected as the
        // default registration type.
        cmbTipoReg.addItem("TUTTE", "");
        cmbTipoReg.setValue("E");
        // Detail starts off, which matches the disabled subject fields set in initComponents.
        daoCheckbox1.setValue("N");
        // The "only moved accounts" box is hidden, yet okEvent still reads its value to choose the
        // FILTRO_MOVIMENTATI fragment.
        chkSoloMovim.setVisible(false);
    }

    /**
     * Exposes the mask so code outside the frame can reach its events and settings.
     */
    public DaoMask getDaoMask()
    {
        return daoMask1;
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public it.dao.beans.DaoCheckbox chkCompCont;
    /**
     * Read only through isSelected in okEvent; it has no database field name.
     */
    private it.dao.beans.DaoCheckbox chkDopoBil;
    DaoCheckbox chkSaldoNoZero;
    DaoCheckbox chkSoloMovim;
    public it.dao.beans.DaoCombobox cmbTipoReg;
    /**
     * The customer/supplier detail switch, enabled only after an initial account of type C or F;
     * it also chooses which report is opened.
     */
    public it.dao.beans.DaoCheckbox daoCheckbox1;
    public it.dao.beans.DaoMask daoMask1;
    public javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel17;
    public javax.swing.JLabel jLabel2;
    public javax.swing.JLabel jLabel3;
    public javax.swing.JLabel jLabel4;
    public javax.swing.JLabel jLabel5;
    public javax.swing.JLabel jLabel6;
    public javax.swing.JLabel jLabel7;
    public javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    protected javax.swing.JTabbedPane jTabbedPane1;
    public it.dao.beans.DaoLabel lblContoFin;
    public it.dao.beans.DaoLabel lblContoIni;
    private it.dao.beans.DaoLabel lblDescCauStorno;
    public it.dao.beans.DaoLabel lblEserc;
    public it.dao.beans.DaoLabel lblSoggFin;
    public it.dao.beans.DaoLabel lblSoggIni;
    private it.dao.beans.DaoLabel lblTipoFin;
    /**
     * Hidden holder of the initial account's type, filled by the account link and read in
     * txtContoIniFocusLost.
     */
    private it.dao.beans.DaoLabel lblTipoIni;
    private it.dao.beans.DaoEdit txtCausale;
    public it.dao.beans.DaoEdit txtContoFin;
    public it.dao.beans.DaoEdit txtContoIni;
    public it.dao.beans.DaoEdit txtDtFin;
    public it.dao.beans.DaoEdit txtDtIni;
    public it.dao.beans.DaoEdit txtEserc;
    public it.dao.beans.DaoEdit txtSoggFin;
    public it.dao.beans.DaoEdit txtSoggIni;
    // End of variables declaration//GEN-END:variables
}
