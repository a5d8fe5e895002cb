/*
 * Swing dialog that prints the accounting journal report for one exercise and date range and, on a
 * definitive print, numbers the journal rows and saves the running totals. The mask's load event
 * fills in the exercise and runs its link, then caricaProgressivi reads the saved totals into the
 * read-only panel and impostaNumerazione fills in the page-numbering year and counter. The OK
 * event builds the report parameters from those fields and from the company row, then shows the
 * print dialog. If an action is chosen and the type is "D", one transaction writes a row number
 * into each unnumbered row, saves the new totals through salvaProgressivi, commits or rolls back,
 * and reloads both panels. The row, debit and credit fields are the state shared between loading
 * and printing: the print starts from whatever they held before it.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.BaAnProgGiornale;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.proc.BaPrPrimanota;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.util.DaoCounter;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Internal frame holding a single DaoMask; every action reaches the code through the mask's Load,
 * AfterOk and Cancel callbacks, the exercise link callback, or the Modifica Progressivi button.
 */
public class BaMkStpLibroGiorn extends javax.swing.JInternalFrame
{

    /** Creates new form */
    public BaMkStpLibroGiorn()
    {
        // Builds every component and registers the listeners; the event handlers below read these
        // fields, so this must run before the frame is shown.
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // The mask is created first because its content pane hosts all other components and its
        // listener drives loading, printing and closing.
        daoMask1 = new DaoMask();
        jLabel2 = new javax.swing.JLabel();
        daoEdit2 = new DaoEdit();
        jLabel3 = new javax.swing.JLabel();
        daoEdit3 = new DaoEdit();
        jLabel1 = new javax.swing.JLabel();
        daoEdit1 = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        daoEdit4 = new DaoEdit();
        jLabel5 = new javax.swing.JLabel();
        daoEdit5 = new DaoEdit();
        jLabel6 = new javax.swing.JLabel();
        daoEdit6 = new DaoEdit();
        jLabel7 = new javax.swing.JLabel();
        daoEdit7 = new DaoEdit();
        cmdProgress = new DaoButton();
        jLabel8 = new javax.swing.JLabel();
        daoEdit8 = new DaoEdit();
        chkStpIntesta = new DaoCheckbox();
        jPanel2 = new javax.swing.JPanel();
        chkNumera = new DaoCheckbox();
        jLabel9 = new javax.swing.JLabel();
        txtAnnoNumera = new DaoEdit();
        jLabel10 = new javax.swing.JLabel();
        txtNumeroNumera = new DaoEdit();
        jLabel11 = new javax.swing.JLabel();
        cmbTipo = new DaoCombobox();

        daoMask1.setContainerTitle("Stampa Giornale Bollato");
        daoMask1.setHeplId(2904);
        // Only Cancel, Load and AfterOk are forwarded to handlers; the search, BeforeOk and Ready
        // callbacks are left empty.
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

        jLabel2.setText("Da Data");

        // Start of the period: it is the DTINI report filter and the lower bound of the BETWEEN in
        // the definitive numbering query.
        daoEdit2.setDataType("DATE");
        daoEdit2.setKeyMaskType("DATE");
        daoEdit2.setObligatory(true);
        daoEdit2.setObligatoryMessage("Impostare la data iniziale");

        jLabel3.setText("A Data");

        // End of the period: it is the DTFIN report filter, the upper bound of the numbering
        // query, and the date saved as PG_DATASTP after a definitive print.
        daoEdit3.setDataType("DATE");
        daoEdit3.setKeyMaskType("DATE");
        daoEdit3.setObligatory(true);
        daoEdit3.setObligatoryMessage("Impostare la data finale");

        jLabel1.setText("Esercizio");

        // Exercise code of at most 4 characters; it is the ESERCIZIO report filter, the
        // PNC_ESERCIZIO and PG_ESERCIZIO key in every query, and the key handed to the
        // progressives window.
        daoEdit1.setDataType("TEXT");
        daoEdit1.setIdSearch("ESERCIZI");
        // The link on the exercise is tied to the description label and both date fields through
        // the ESERCIZI_DEC link query.
        daoEdit1.setLinkComponent(new JComponent[] { daoLabel1,daoEdit2,daoEdit3 });
        daoEdit1.setLinkQueryId("ESERCIZI_DEC");
        daoEdit1.setMaxLength(4);
        daoEdit1.setObligatory(true);
        daoEdit1.setObligatoryMessage("Impostare l'esercizio");
        // Only the after-link callback is handled, so the check for non-effective registrations
        // runs after the linked fields have been set.
        daoEdit1.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt) {
                daoEdit1DaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {
            }
        });

        // Panel of progressives read from PROG_GIORNALE; its fields are disabled, so the user can
        // change them only through the separate window opened by the button.
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Progressivi"));
        jLabel4.setText("Data Ultima Stp.");

        // Date of the last definitive print (PG_DATASTP); it is not passed to the report.
        daoEdit4.setDataType("DATE");
        daoEdit4.setDbFieldName("DATA");
        daoEdit4.setEnabled(false);

        jLabel5.setText("Prog. Riga");

        // Last row number used; the OK handler casts this value to Long and continues the
        // numbering from it.
        daoEdit5.setDataType("NUMERIC");
        daoEdit5.setDbFieldName("PROG");
        daoEdit5.setEnabled(false);

        jLabel6.setText("Prog. Dare");

        // Running debit total carried over from earlier prints; it goes to the report rounded and
        // is the starting sum for the definitive update.
        daoEdit6.setDataType("AMOUNT");
        daoEdit6.setDbFieldName("DARE");
        daoEdit6.setEnabled(false);

        jLabel7.setText("Prog. Avere");

        // Running credit total, handled the same way as the debit total.
        daoEdit7.setDataType("AMOUNT");
        daoEdit7.setDbFieldName("AVERE");
        daoEdit7.setEnabled(false);

        // Opens the window that edits the stored progressives for the current exercise.
        cmdProgress.setText("Modifica Progressivi");
        cmdProgress.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdProgressActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 96, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(22, 22, 22)
                                .add(daoEdit4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 99, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 79, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(39, 39, 39)
                                .add(daoEdit6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 99, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 78, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 83, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(daoEdit5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 99, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(daoEdit7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 99, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(72, Short.MAX_VALUE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(cmdProgress, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap()))
                )
        );

        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(daoEdit6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(daoEdit7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLabel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(cmdProgress, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Label of the registration-number threshold passed to the report as no_stampa_da_riga.
        jLabel8.setText("Non stampare fino a reg. n°");

        // Integer-only field; the load event sets it to 0 and the report receives its value
        // unchanged.
        daoEdit8.setDataType("NUMERIC");
        daoEdit8.setKeyMaskType("NUMERIC_INT");

        // Selected by default; the S/N values are what the OK handler compares against "S" to
        // build the stp_intestazione flag.
        chkStpIntesta.setDbFieldName("STP_INTESTAZIONE");
        chkStpIntesta.setSelected(true);
        chkStpIntesta.setText("Stampa intestazione");
        chkStpIntesta.setValueSelected("S");
        chkStpIntesta.setValueUnselected("N");

        // Page-numbering options: the flag, the year and the last printed page number are all sent
        // to the report.
        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Numerazione pagine"));
        // Its default is set in the load event from FS_NAZIONE, overriding whatever the builder
        // sets here.
        chkNumera.setDbFieldName("STP_NUMERA");
        chkNumera.setText("Numera pagine");
        chkNumera.setValueSelected("S");
        chkNumera.setValueUnselected("N");

        jLabel9.setText("Anno");

        // Filled by impostaNumerazione with the year of the exercise start date.
        txtAnnoNumera.setDataType("NUMERIC_INTEGER");
        txtAnnoNumera.setKeyMaskType("NUMERIC_INT");

        jLabel10.setText("Ultimo numero stampato");

        // Filled by impostaNumerazione from the GIORNALE_CONT counter.
        txtNumeroNumera.setDataType("NUMERIC_INTEGER");
        txtNumeroNumera.setKeyMaskType("NUMERIC_INT");

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(chkNumera, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 167, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(21, 21, 21)
                        .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel9)
                            .add(jLabel10))
                        .add(31, 31, 31)
                        .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(txtNumeroNumera, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 79, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtAnnoNumera, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 79, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(chkNumera, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(txtAnnoNumera, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel10)
                    .add(txtNumeroNumera, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jLabel11.setText("Tipo stampa");

        // The display list and value list are parallel, so the first entry maps to "P" and the
        // second to "D"; only "D" makes the print update the database.
        cmbTipo.setListData(new String[] {"Stampa di prova","Stampa definitiva"});
        cmbTipo.setListValue(new String[] {"P","D"});

        // Main layout: header fields at the top, then the numbering panel, then the progressives
        // panel, which takes any extra height.
        org.jdesktop.layout.GroupLayout daoMask1Layout = new org.jdesktop.layout.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 71, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 64, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel8)
                            .add(jLabel11))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(daoMask1Layout.createSequentialGroup()
                                .add(daoEdit8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 83, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(chkStpIntesta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 167, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(cmbTipo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(daoMask1Layout.createSequentialGroup()
                                .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 83, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(daoLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 258, Short.MAX_VALUE))
                            .add(daoMask1Layout.createSequentialGroup()
                                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                    .add(daoEdit3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(daoEdit2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .add(0, 0, Short.MAX_VALUE))))
                        )
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(daoEdit2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(daoEdit3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(chkStpIntesta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel11)
                    .add(cmbTipo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The mask fills the frame, so the frame itself shows no other components.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // Fixed starting size of the internal frame.
        setBounds(0, 0, 553, 507);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Builds the report from the current field values, shows the print dialog, and on a definitive
     * print numbers the rows and saves the new totals in one transaction.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)//GEN-FIRST:event_daoMask1DaoEventAfterOk
    {//GEN-HEADEREND:event_daoMask1DaoEventAfterOk
        // The main frame provides the username for the report and is also the owner of the error
        // dialogs below.
        Main mn = (Main)daoMask1.getMainFrame();
        // The configured number of amount decimals is sent to the report as ndec, while the totals
        // below are rounded with a fixed 2.
        int nDec = daoMask1.getSysSetupProvider().getNumDecimalAmount();
        // The setup filter picks the company both for the report and for every query in this
        // class.
        UtReport dr = new UtReport(daoMask1, "GIORNALE_CONTAB", daoMask1.getSetupFilter(), mn.getUsername());
        // These three typed parameters filter the report's query, so the report covers the same
        // exercise and range that the definitive update later numbers.
        dr.addQueryParameter(new DaoFilterParam("ESERCIZIO", daoEdit1.getValue(), java.sql.Types.VARCHAR));
        dr.addQueryParameter(new DaoFilterParam("DTINI", daoEdit2.getValue(), java.sql.Types.DATE));
        dr.addQueryParameter(new DaoFilterParam("DTFIN", daoEdit3.getValue(), java.sql.Types.DATE));
        // The progressives sent are the values from before this print, so the report continues the
        // numbering and totals from them.
        dr.addParameter("prog_riga", daoEdit5.getValue());
        dr.addParameter("no_stampa_da_riga", daoEdit8.getValue());
        // Both totals are converted to double and rounded with 2 decimals before reaching the
        // report.
        dr.addParameter("prog_dare", DaoMath.round(DaoNumeric.toDouble(daoEdit6.getValue()).doubleValue(), 2));
        dr.addParameter("prog_avere", DaoMath.round(DaoNumeric.toDouble(daoEdit7.getValue()).doubleValue(), 2));
        // Checkbox values are the strings S/N, so each flag becomes a Boolean by comparing with
        // "S".
        dr.addParameter("stp_intestazione", new Boolean(chkStpIntesta.getValue().equals("S")));
        dr.addParameter("ndec", new Integer(nDec));
        dr.addParameter("numera", new Boolean(chkNumera.getValue().equals("S")));
        dr.addParameter("numera_anno", txtAnnoNumera.getInteger());
        dr.addParameter("numera_numero", txtNumeroNumera.getLong());
        // The report is told whether the print is definitive; only "D" sets this to true.
        dr.addParameter("stp_definitiva", new Boolean(cmbTipo.getValue().equals("D")));

        // Reads the address and tax codes of the company whose AZ_CODICE equals the setup filter.
        DaoQuery ditta = new DaoQuery(daoMask1.getConnection(),
            "SELECT AZ_INDIR,AZ_CAP,AZ_CITTA,AZ_PROV,AZ_PIVACOE,AZ_COE,AZ_CODFISC FROM AZIENDE " +
            "WHERE AZ_CODICE=? ");
        ditta.addParameter(1, daoMask1.getSetupFilter());

        // If no company row is found, none of the address or tax parameters below are added to the
        // report.
        Hashtable hditta = ditta.getRowHasHashtable();
        if(hditta != null)
        {
            dr.addParameter("indir", hditta.get("AZ_INDIR"));
            dr.addParameter("cap", hditta.get("AZ_CAP"));
            dr.addParameter("citta", hditta.get("AZ_CITTA"));
            dr.addParameter("prov", hditta.get("AZ_PROV"));
            // When FS_NAZIONE is "SM" the COE code is printed in place of the VAT number, and the
            // label below switches between "COE:" and "P.IVA:" on the same test.
            dr.addParameter("piva", UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE").equals("SM") ?
                hditta.get("AZ_COE") : hditta.get("AZ_PIVACOE"));
            dr.addParameter("codfisc", hditta.get("AZ_CODFISC"));
            dr.addParameter("titolo_pivacoe", 
                UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE").equals("SM") ?
                "COE:" : "P.IVA:"
            );
            dr.addParameter("stato_azienda", UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE"));
        }
        
        // Numbering and totals are updated only after this dialog returns, and only when it
        // reports a chosen action.
        dr.showPrintDialog();
        //===========================================
        // Aggiornamento progressivi e numerazione
        //===========================================
        if(dr.getSelectedAction() != -1)
        {
            // A trial print ("P") never changes the database; only a definitive print ("D")
            // numbers the rows.
            if(cmbTipo.getValue().equals("D"))
            {
                // Selects the rows of the exercise and period whose header has PNT_TIPREG "E" and
                // whose PNC_NUMGIO is still 0. Rows numbered by an earlier definitive print are
                // skipped, and the ordering by date, registration and row fixes the order in which
                // numbers are given.
                DaoQuery dq = new DaoQuery(daoMask1.getConnection(),
                    "SELECT PNC_FILTER,PNC_ESERCIZIO,PNC_DATREG,PNC_NUMREG,PNC_RIGA,PNC_IMPDAR,PNC_IMPAVE FROM PRI_NOTA_C C,PRI_NOTA_T T " +
                    "WHERE PNC_FILTER=? AND PNC_ESERCIZIO=? AND PNC_DATREG BETWEEN ? AND ? AND PNT_TIPREG=? " +
                    "AND PNT_FILTER=PNC_FILTER AND PNT_ESERCIZIO=PNC_ESERCIZIO AND PNT_DATREG=PNC_DATREG AND PNT_NUMREG=PNC_NUMREG " +
                    "AND PNC_NUMGIO=0 " +
                    "ORDER BY PNC_DATREG,PNC_NUMREG,PNC_RIGA");
                dq.addParameter(1, daoMask1.getSetupFilter());
                dq.addParameter(2, daoEdit1.getValue(), java.sql.Types.VARCHAR);
                dq.addParameter(3, daoEdit2.getValue(), java.sql.Types.DATE);
                dq.addParameter(4, daoEdit3.getValue(), java.sql.Types.DATE);
                dq.addParameter(5, "E");

                // These casts rely on the panel holding a Double and a Long, as caricaProgressivi
                // sets them; they run before the try block.
                Double tmp = (Double)daoEdit6.getValue();
                double progDare = tmp.doubleValue();
                tmp = (Double)daoEdit7.getValue();
                double progAvere = tmp.doubleValue();
                Long tmpl = (Long)daoEdit5.getValue();
                long progRiga = tmpl.longValue();
                try
                {
                    // Auto-commit is turned off so that every row update and the progressives save
                    // commit or roll back as one unit.
                    daoMask1.getConnection().setAutoCommit(false);
                    ResultSet  rs = dq.executeQuery();
                    // With no result set no rows are numbered, but the progressives are still
                    // saved with their old values and the new end date.
                    if(rs != null)
                    {
                        while(rs.next())
                        {
                            // The counter is incremented before use, so with a stored value of 150
                            // and three rows the rows get 151, 152 and 153, and 153 is saved.
                            progRiga++;
                            
                            // JDBC getDouble returns 0 for a NULL amount, so such a row adds
                            // nothing to either total.
                            Double dare = rs.getDouble("PNC_IMPDAR");
                            Double avere = rs.getDouble("PNC_IMPAVE");
                            // Totals accumulate row by row: a stored debit of 1000 plus rows of
                            // 200 and 50 gives 1250.
                            progDare += dare.doubleValue();
                            progAvere += avere.doubleValue();
                            Date curDtReg = rs.getDate("PNC_DATREG");
                            long curNrReg = rs.getLong("PNC_NUMREG");
                            int curRigaReg = rs.getInt("PNC_RIGA");
                            
                            // Each row is updated by its full key (filter, exercise, date,
                            // registration, row), so exactly that row receives the number.
                            DaoQuery up = new DaoQuery(daoMask1.getConnection(),
                                "UPDATE PRI_NOTA_C SET PNC_NUMGIO=? " +
                                "WHERE PNC_FILTER=? AND PNC_ESERCIZIO=? AND PNC_DATREG=? AND PNC_NUMREG=? AND PNC_RIGA=? ");
                            up.addParameter(1, new Long(progRiga));
                            up.addParameter(2, daoMask1.getSetupFilter());
                            up.addParameter(3, (String)daoEdit1.getValue(), java.sql.Types.VARCHAR);
                            up.addParameter(4, curDtReg);
                            up.addParameter(5, new Long(curNrReg));
                            up.addParameter(6, new Integer(curRigaReg));
                            // A failed update throws, which jumps to the rollback and leaves every
                            // row of this print unnumbered.
                            if(!up.executeUpdate())
                                throw new SQLException("Errore durante l'aggiornamento del progressivo su prima nota.");
                        }
                    }
                    // A false result here throws, so the row numbers are rolled back together
                    // with the progressive record that was not written.
                    if(!salvaProgressivi((String)daoEdit1.getValue(), (java.util.Date)daoEdit3.getValue(), new Long(progRiga), new Double(progDare), new Double(progAvere)))
                        throw new SQLException("Errore durante il salvataggio dei progressivi!");
                    // Commit happens only after all rows and the progressives record have been
                    // written.
                    daoMask1.getConnection().commit();
                }
                catch(Exception e)
                {
                    // The error is shown first, then the whole transaction is rolled back.
                    JOptionPane.showMessageDialog(daoMask1.getMainFrame(), e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
                    try
                    {
                        // Rolling back undoes both the PNC_NUMGIO values and any change to
                        // PROG_GIORNALE made in this run.
                        daoMask1.getConnection().rollback();
                    }
                    catch(Exception ex)
                    {
                        JOptionPane.showMessageDialog(daoMask1.getMainFrame(), ex.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
                    }
                }
                try
                {
                    // Auto-commit is restored whether the transaction committed or failed; if that
                    // fails, the user is told to leave the application.
                    daoMask1.getConnection().setAutoCommit(true);
                }
                catch(Exception ex)
                {
                    JOptionPane.showMessageDialog(null, ex.getMessage() + "\n USCIRE DALL'APPLICAZIONE!!!", "Errore", JOptionPane.ERROR_MESSAGE);
                }
                // Reloading shows the saved totals after a commit, or the unchanged ones after a
                // rollback, and refreshes the page counter.
                caricaProgressivi();
                impostaNumerazione();
                // The numbering query is closed only after both reloads.
                dq.close();
            }
        }
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)//GEN-FIRST:event_daoMask1DaoEventCancel
    {//GEN-HEADEREND:event_daoMask1DaoEventCancel
        // Cancel closes the frame without saving anything.
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt)//GEN-FIRST:event_daoMask1DaoEventLoad
    {//GEN-HEADEREND:event_daoMask1DaoEventLoad
        // The exercise is set from the main frame and its link is run before caricaProgressivi,
        // because that query reads the exercise field.
        Main mn = (Main)daoMask1.getMainFrame();
        daoEdit1.setValue(mn.getEsercizio());
        daoEdit1.executeLink(true);
        // The threshold starts at 0 on every load.
        daoEdit8.setValue(new Long(0));
        caricaProgressivi();
        // Page numbering defaults to off when FS_NAZIONE is "SM" and on otherwise.
        if(UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE").equals("SM"))
            chkNumera.setValue("N");
        else
            chkNumera.setValue("S");
        impostaNumerazione();
    }//GEN-LAST:event_daoMask1DaoEventLoad

    private void cmdProgressActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdProgressActionPerformed
    {//GEN-HEADEREND:event_cmdProgressActionPerformed
        // The window is opened with the current exercise as its PG_EXERCISE key; this frame does
        // not reload its panel when that window closes.
        Hashtable<String, Object> ht = new Hashtable<String, Object>();
        ht.put("PG_ESERCIZIO", daoEdit1.getString());
        BaAnProgGiornale pg = new BaAnProgGiornale(ht);
        // The window is added to the main desktop pane, not to this frame.
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(pg);
        pg.setVisible(true);
    }//GEN-LAST:event_cmdProgressActionPerformed

    /**
     * Runs each time the exercise link runs, using the two dates present at that moment.
     */
    private void daoEdit1DaoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt)//GEN-FIRST:event_daoEdit1DaoEventAfterExecutelink
    {//GEN-HEADEREND:event_daoEdit1DaoEventAfterExecutelink
        // Avviso sul controllo di registrazioni non effettive
        if(BaPrPrimanota.checkRegistrazioniNonEffettive(daoMask1.getConnection(), daoMask1.getSetupFilter(), daoEdit2.getDate(), daoEdit3.getDate()))
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Sono presenti registrazioni di tipo 'non effettivo' nel periodo.", 3, true, true);
    }//GEN-LAST:event_daoEdit1DaoEventAfterExecutelink

    //============================
    // Caricamento progressivi
    //============================
    private void caricaProgressivi()
    {
        // Reads the single progressives row for the company filter and the exercise in the field.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(),
            "SELECT * FROM PROG_GIORNALE WHERE PG_FILTER=? AND PG_ESERCIZIO=? ");
        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, daoEdit1.getValue(), java.sql.Types.VARCHAR);
        
        Hashtable ht = dq.getRowHasHashtable();
        // A found row fills all four fields; otherwise the counter and totals are reset to 0 with
        // the types the OK handler casts to, and the last-print date is left as it was.
        if(ht != null)
        {
            daoEdit4.setValue(ht.get("PG_DATASTP"));
            daoEdit5.setValue(ht.get("PG_NUMPROG"));
            daoEdit6.setValue(ht.get("PG_PROGDARE"));
            daoEdit7.setValue(ht.get("PG_PROGAVERE"));
        }
        else
        {
            daoEdit5.setValue(new Long(0));
            daoEdit6.setValue(new Double(0));
            daoEdit7.setValue(new Double(0));
        }
    }

    //==========================
    // Salvataggio progressivi
    //==========================
    private boolean salvaProgressivi(String eserc, java.util.Date dt, Long prgRiga, Double prgDare, Double prgAvere)
    {
        // Looks up the existing row to choose between UPDATE and INSERT; the lookup reads the
        // exercise field, while the write uses eserc, which the only caller takes from that same
        // field.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(),
            "SELECT PG_NUMPROG FROM PROG_GIORNALE WHERE PG_FILTER=? AND PG_ESERCIZIO=? ");
        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, daoEdit1.getValue(), java.sql.Types.VARCHAR);
        
        // Stays false unless the chosen statement reports success; the caller treats false as a
        // failure and rolls back.
        boolean result = false;
        Hashtable ht = dq.getRowHasHashtable();
        DaoQuery ins;
        // An existing row is overwritten with the new date, counter and totals.
        if(ht != null)
        {
            ins = new DaoQuery(daoMask1.getConnection(),
                "UPDATE PROG_GIORNALE SET PG_DATASTP=?,PG_NUMPROG=?,PG_PROGDARE=?,PG_PROGAVERE=? WHERE PG_FILTER=? AND PG_ESERCIZIO=? ");
            // dt is the period end date, so the next print shows it as the last print date.
            ins.addParameter(1, dt);
            ins.addParameter(2, prgRiga);
            ins.addParameter(3, prgDare);
            ins.addParameter(4, prgAvere);
            ins.addParameter(5, daoMask1.getSetupFilter());
            ins.addParameter(6, eserc);
            result = ins.executeUpdate();
        }
        else
        {
            // With no row yet for this filter and exercise, a new one is inserted with the same
            // values.
            ins = new DaoQuery(daoMask1.getConnection(),
                "INSERT INTO PROG_GIORNALE (PG_FILTER,PG_ESERCIZIO,PG_DATASTP,PG_NUMPROG,PG_PROGDARE,PG_PROGAVERE) VALUES (?,?,?,?,?,?)");
            ins.addParameter(1, daoMask1.getSetupFilter());
            ins.addParameter(2, eserc);
            ins.addParameter(3, dt);
            ins.addParameter(4, prgRiga);
            ins.addParameter(5, prgDare);
            ins.addParameter(6, prgAvere);
            result = ins.executeUpdate();
        }
        // Returns whatever executeUpdate reported for the statement that ran.
        return result;
    }

    //=====================================
    // Impostazione numerazione giornale
    //=====================================
    private void impostaNumerazione()
    {
        // Uses the exercise of the main frame, not the one typed in the exercise field.
        Main mn = (Main)DaoSingletonObjectProvider.getJMainFrame();
        BaEnEsercizio enEs = new BaEnEsercizio(mn.getEsercizio());
        // A missing start date leaves the year field unchanged.
        java.util.Date dt = (java.util.Date)enEs.GetField("ES_DTINI", null);
        if(dt != null)
        {   
            // Only the year of the start date is kept, so an exercise that starts in the autumn is
            // numbered with the year in which it starts.
            java.util.Calendar calendar = new java.util.GregorianCalendar();  
            calendar.setTime(dt);  
            int year = calendar.get(java.util.Calendar.YEAR);
            txtAnnoNumera.setValue(new Integer(year));
        }
        // The GIORNALE_CONT counter, scoped to exercise and company filter, supplies the value
        // shown as the last printed page number.
        DaoCounter dc = new DaoCounter(daoMask1.getConnection(), mn.getEsercizio(), "GIORNALE_CONT", daoMask1.getSetupFilter());
        txtNumeroNumera.setValue(new Long(dc.getCounter()));
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoCheckbox chkNumera;
    /**
     * Header flag; its S/N value becomes stp_intestazione.
     */
    private DaoCheckbox chkStpIntesta;
    /**
     * Trial or definitive print; "D" enables the database update.
     */
    private DaoCombobox cmbTipo;
    private DaoButton cmdProgress;
    /**
     * Exercise code shared by the report, the progressives queries and the numbering update.
     */
    private DaoEdit daoEdit1;
    /**
     * Period start date.
     */
    private DaoEdit daoEdit2;
    /**
     * Period end date, also saved as the last print date.
     */
    private DaoEdit daoEdit3;
    /**
     * Last print date read from PROG_GIORNALE.
     */
    private DaoEdit daoEdit4;
    /**
     * Last row number used; it must hold a Long.
     */
    private DaoEdit daoEdit5;
    /**
     * Running debit total; it must hold a Double.
     */
    private DaoEdit daoEdit6;
    /**
     * Running credit total; it must hold a Double.
     */
    private DaoEdit daoEdit7;
    /**
     * Registration-number threshold passed to the report.
     */
    private DaoEdit daoEdit8;
    /**
     * Exercise description label, tied to the exercise link.
     */
    private DaoLabel daoLabel1;
    /**
     * The mask that supplies the connection, the setup filter and the events.
     */
    private DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    /**
     * Page-numbering year taken from the exercise start.
     */
    private DaoEdit txtAnnoNumera;
    /**
     * Last printed page number taken from the counter.
     */
    private DaoEdit txtNumeroNumera;
    // End of variables declaration//GEN-END:variables
    
}
