/*
 * Imports invoices from a semicolon-separated CSV file into the general ledger as balanced journal
 * registrations, all inside one database transaction. The internal frame holds a DaoMask whose
 * load event restores the ledger settings kept as JSON in a registry entry. Its Ok event first
 * saves those settings, then checks the chosen file and calls elaboraImportFile with a flag for
 * customer (FC) or supplier (FF) invoices. For each row, elaboraImportFile creates any missing
 * subject and customer or supplier record, writes an invoice registration and, when a payment
 * account is given, a payment registration; it then groups every created registration under a new
 * registration plan. A row that fails rolls back the whole file, and a second button writes a
 * sample CSV in the expected column layout.
 */
package it.dao.atlantis.personal.brenna.dialog;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.base.data.entity.BaEnCauCont;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnCntPrimanota;
import it.dao.atlantis.base.data.entity.BaEnCodiceIva;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnFornitore;
import it.dao.atlantis.base.data.entity.BaEnPdc;
import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.util.RiferimentiReg;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCombobox;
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
import it.dao.data.DaoSafeTransaction;
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.apache.commons.io.FileUtils;
import org.supercsv.cellprocessor.CellProcessorAdaptor;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvListReader;
import org.supercsv.prefs.CsvPreference;
import org.supercsv.util.CsvContext;

/**
 * Swing internal frame whose content pane holds only daoMask1; every input field, the tab pane and
 * the two buttons sit inside the mask's content pane, and the mask's Ok and Cancel captions act as
 * the Importa and Chiudi actions.
 */
public class BrMkImportPN extends javax.swing.JInternalFrame {

    /**
     * Builds the user interface only; the saved ledger settings are loaded later by the mask's
     * load event, not by this constructor.
     */
    public BrMkImportPN() {
        initComponents();
    }

    /**
     * Builds and wires every component, fills the three settings tabs and lays out the mask. All
     * components are created first, because setLinkComponent and the GroupLayout calls below take
     * the description labels and panels as arguments, and those objects must already exist.
     */
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        cmbTipo = new DaoCombobox();
        daoButton1 = new DaoButton();
        jLabel3 = new JLabel();
        txtFile = new DaoEdit();
        cmdSelFile = new DaoButton();
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        jLabel14 = new JLabel();
        txtCodPdcCli = new DaoEdit();
        daoLabel4 = new DaoLabel();
        jLabel7 = new JLabel();
        txtCausaleRegFattVen = new DaoEdit();
        daoLabel6 = new DaoLabel();
        jLabel17 = new JLabel();
        txtContoRicavo = new DaoEdit();
        daoLabel9 = new DaoLabel();
        jPanel2 = new JPanel();
        jLabel15 = new JLabel();
        txtCodPdcFor = new DaoEdit();
        daoLabel3 = new DaoLabel();
        jLabel8 = new JLabel();
        txtCausaleRegFattAcq = new DaoEdit();
        daoLabel7 = new DaoLabel();
        jLabel16 = new JLabel();
        txtContoCosto = new DaoEdit();
        daoLabel8 = new DaoLabel();
        jPanel3 = new JPanel();
        jLabel9 = new JLabel();
        txtCausIncasso = new DaoEdit();
        lblDescCausIncasso = new DaoLabel();
        jLabel10 = new JLabel();
        txtCausPagam = new DaoEdit();
        lblDescCausPagam = new DaoLabel();

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Importa");
        daoMask1.setContainerTitle("Importazione primanota");
        // The mask's events are routed to handlers only for Cancel, Load and AfterOk; search,
        // ready and before-ok events reach empty methods, so they add no behaviour of their own
        // here.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }

            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }

            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Tipo Import");

        // The display texts and the values pair up by index, so "Fatture Clienti" gives the value
        // FC and "Fatture Fornitori" gives FF. Both switch statements in this class test these
        // exact codes, so a renamed value would stop both the sample file and the import for that
        // choice.
        cmbTipo.setListData(new String[] { "Fatture Clienti", "Fatture Fornitori" });
        cmbTipo.setListValue(new String[] { "FC", "FF" });

        daoButton1.setText("Scarica file esempio");
        daoButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                daoButton1ActionPerformed(evt);
            }
        });

        jLabel3.setText("File da importare");

        // Disabling all-caps keeps the path exactly as typed or chosen, which matters on file
        // systems where letter case is significant.
        txtFile.setAllCaps(false);
        txtFile.setDbFieldName("IA_DEF_FILE");

        cmdSelFile.setText("...");
        cmdSelFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSelFileActionPerformed(evt);
            }
        });

        jLabel14.setText("Sottoconto Clienti");

        // Required ledger sub-account for customers. It is written into CL_PDC only for customers
        // created during the import, and it is saved in the settings JSON under its dbFieldName
        // PDC_CLI. Changing a dbFieldName here therefore orphans the value stored under the old
        // key.
        txtCodPdcCli.setDataType("TEXT");
        txtCodPdcCli.setDbFieldName("PDC_CLI");
        txtCodPdcCli.setIdSearch("PDC_CLI");
        txtCodPdcCli.setLinkComponent(new DaoLabel[] { daoLabel4
        });
        txtCodPdcCli.setLinkQueryId("PDC_CLI_DEC");
        txtCodPdcCli.setObligatory(true);
        txtCodPdcCli.setObligatoryMessage("Impostare il sottoconto contabile");

        jLabel7.setText("Causale reg. fattura");

        // Causale for customer invoice registrations, limited to 5 characters independently of the
        // database. elaboraImportFile uses it twice: once to read the VAT account CC_CONTOIVA
        // before the rows are processed, and again as the causale of every invoice header.
        txtCausaleRegFattVen.setDataType("TEXT");
        txtCausaleRegFattVen.setDbFieldName("CAU_REGFATT_CLI");
        txtCausaleRegFattVen.setIdSearch("CAU_CONT");
        txtCausaleRegFattVen.setLinkComponent(new DaoLabel[] { daoLabel6
        });
        txtCausaleRegFattVen.setLinkQueryId("CAU_CONT_DEC");
        txtCausaleRegFattVen.setMaxLength(5);
        txtCausaleRegFattVen.setMaxLengthFromDb(false);
        txtCausaleRegFattVen.setObligatory(true);

        jLabel17.setText("Conto ricavo");

        // Account that receives the taxable amount row of each customer invoice registration; it
        // is written into PNC_CONTO as typed.
        txtContoRicavo.setDataType("TEXT");
        txtContoRicavo.setDbFieldName("PDC_RICAVO");
        txtContoRicavo.setIdSearch("PDC_SOTCONT");
        txtContoRicavo.setLinkComponent(new DaoLabel[] { daoLabel9
        });
        txtContoRicavo.setLinkQueryId("PDC_SOTCONT_DEC");
        txtContoRicavo.setObligatory(true);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout
                .createParallelGroup(Alignment.LEADING)
                .addGroup(
                        jPanel1Layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addGroup(
                                        jPanel1Layout
                                                .createParallelGroup(
                                                        Alignment.LEADING)
                                                .addComponent(jLabel7,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        130,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel14)
                                                .addComponent(jLabel17))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(
                                        jPanel1Layout
                                                .createParallelGroup(
                                                        Alignment.LEADING)
                                                .addGroup(
                                                        jPanel1Layout
                                                                .createSequentialGroup()
                                                                .addComponent(
                                                                        txtContoRicavo,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        124,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(
                                                                        ComponentPlacement.RELATED)
                                                                .addComponent(
                                                                        daoLabel9,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        333,
                                                                        Short.MAX_VALUE))
                                                .addGroup(
                                                        jPanel1Layout
                                                                .createSequentialGroup()
                                                                .addComponent(
                                                                        txtCodPdcCli,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        123,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(
                                                                        ComponentPlacement.RELATED)
                                                                .addComponent(
                                                                        daoLabel4,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        334,
                                                                        Short.MAX_VALUE))
                                                .addGroup(
                                                        jPanel1Layout
                                                                .createSequentialGroup()
                                                                .addComponent(
                                                                        txtCausaleRegFattVen,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        91,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(
                                                                        ComponentPlacement.RELATED)
                                                                .addComponent(
                                                                        daoLabel6,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        Short.MAX_VALUE)))
                                .addContainerGap()));
        jPanel1Layout
                .setVerticalGroup(jPanel1Layout
                        .createParallelGroup(Alignment.LEADING)
                        .addGroup(
                                jPanel1Layout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(
                                                                Alignment.BASELINE)
                                                        .addComponent(jLabel14)
                                                        .addComponent(
                                                                txtCodPdcCli,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(
                                                                daoLabel4,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(
                                                ComponentPlacement.RELATED)
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(
                                                                Alignment.BASELINE)
                                                        .addComponent(jLabel7)
                                                        .addComponent(
                                                                txtCausaleRegFattVen,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(
                                                                daoLabel6,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(
                                                ComponentPlacement.RELATED)
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(
                                                                Alignment.BASELINE)
                                                        .addComponent(jLabel17)
                                                        .addComponent(
                                                                txtContoRicavo,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(
                                                                daoLabel9,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE))
                                        .addContainerGap()));

        // Customer-side settings (sub-account, causale, revenue account) go on the first tab; the
        // supplier side mirrors them on the second tab.
        jTabbedPane1.addTab("Fatture attive", jPanel1);

        jLabel15.setText("Sottoconto Fornitori");

        // Supplier counterpart of txtCodPdcCli: it goes into FR_PDC, but only for suppliers
        // created by the import, and is saved under key PDC_FOR.
        txtCodPdcFor.setDataType("TEXT");
        txtCodPdcFor.setDbFieldName("PDC_FOR");
        txtCodPdcFor.setIdSearch("PDC_FOR");
        txtCodPdcFor.setLinkComponent(new DaoLabel[] { daoLabel3
        });
        txtCodPdcFor.setLinkQueryId("PDC_FOR_DEC");
        txtCodPdcFor.setObligatory(true);
        txtCodPdcFor.setObligatoryMessage("Impostare il sottoconto");

        jLabel8.setText("Causale reg. fattura");

        // Causale for supplier invoice registrations; like the customer one, it also provides the
        // VAT account read at the start of the import.
        txtCausaleRegFattAcq.setDataType("TEXT");
        txtCausaleRegFattAcq.setDbFieldName("CAU_REGFATT_FOR");
        txtCausaleRegFattAcq.setIdSearch("CAU_CONT");
        txtCausaleRegFattAcq.setLinkComponent(new DaoLabel[] { daoLabel7
        });
        txtCausaleRegFattAcq.setLinkQueryId("CAU_CONT_DEC");
        txtCausaleRegFattAcq.setMaxLength(5);
        txtCausaleRegFattAcq.setMaxLengthFromDb(false);
        txtCausaleRegFattAcq.setObligatory(true);

        jLabel16.setText("Conto costo");

        // Account that receives the taxable amount row of each supplier invoice registration.
        txtContoCosto.setDataType("TEXT");
        txtContoCosto.setDbFieldName("PDC_COSTO");
        txtContoCosto.setIdSearch("PDC_SOTCONT");
        txtContoCosto.setLinkComponent(new DaoLabel[] { daoLabel8
        });
        txtContoCosto.setLinkQueryId("PDC_SOTCONT_DEC");
        txtContoCosto.setObligatory(true);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout
                .createParallelGroup(Alignment.LEADING)
                .addGroup(
                        jPanel2Layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addGroup(
                                        jPanel2Layout
                                                .createParallelGroup(
                                                        Alignment.LEADING)
                                                .addComponent(jLabel8,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        130,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel15)
                                                .addComponent(jLabel16))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(
                                        jPanel2Layout
                                                .createParallelGroup(
                                                        Alignment.LEADING)
                                                .addGroup(
                                                        Alignment.TRAILING,
                                                        jPanel2Layout
                                                                .createSequentialGroup()
                                                                .addComponent(
                                                                        txtContoCosto,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        123,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(
                                                                        ComponentPlacement.RELATED)
                                                                .addComponent(
                                                                        daoLabel8,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        334,
                                                                        GroupLayout.PREFERRED_SIZE))
                                                .addGroup(
                                                        jPanel2Layout
                                                                .createSequentialGroup()
                                                                .addComponent(
                                                                        txtCodPdcFor,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        123,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(
                                                                        ComponentPlacement.RELATED)
                                                                .addComponent(
                                                                        daoLabel3,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        Short.MAX_VALUE))
                                                .addGroup(
                                                        jPanel2Layout
                                                                .createSequentialGroup()
                                                                .addComponent(
                                                                        txtCausaleRegFattAcq,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        91,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(
                                                                        ComponentPlacement.RELATED)
                                                                .addComponent(
                                                                        daoLabel7,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        Short.MAX_VALUE)))
                                .addContainerGap()));
        jPanel2Layout
                .setVerticalGroup(jPanel2Layout
                        .createParallelGroup(Alignment.LEADING)
                        .addGroup(
                                jPanel2Layout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                jPanel2Layout
                                                        .createParallelGroup(
                                                                Alignment.BASELINE)
                                                        .addComponent(jLabel15)
                                                        .addComponent(
                                                                txtCodPdcFor,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(
                                                                daoLabel3,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(
                                                ComponentPlacement.RELATED)
                                        .addGroup(
                                                jPanel2Layout
                                                        .createParallelGroup(
                                                                Alignment.BASELINE)
                                                        .addComponent(jLabel8)
                                                        .addComponent(
                                                                txtCausaleRegFattAcq,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(
                                                                daoLabel7,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(
                                                ComponentPlacement.RELATED)
                                        .addGroup(
                                                jPanel2Layout
                                                        .createParallelGroup(
                                                                Alignment.BASELINE)
                                                        .addComponent(jLabel16)
                                                        .addComponent(
                                                                txtContoCosto,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(
                                                                daoLabel8,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE))
                                        .addContainerGap()));

        jTabbedPane1.addTab("Fatture passive", jPanel2);

        jLabel9.setText("Causale incasso cli.");

        // Causale of the payment registration created for a customer invoice, used only when that
        // row's last column names a payment account.
        txtCausIncasso.setDataType("TEXT");
        txtCausIncasso.setDbFieldName("CAU_INCCLI");
        txtCausIncasso.setIdSearch("CAU_CONT");
        txtCausIncasso.setLinkComponent(new DaoLabel[] { lblDescCausIncasso
        });
        txtCausIncasso.setLinkQueryId("CAU_CONT_DEC");
        txtCausIncasso.setMaxLength(5);
        txtCausIncasso.setMaxLengthFromDb(false);
        txtCausIncasso.setObligatory(true);

        jLabel10.setText("Causale pagam. for.");

        // Causale of the payment registration created for a supplier invoice, under the same
        // condition of a non-empty payment account column.
        txtCausPagam.setDataType("TEXT");
        txtCausPagam.setDbFieldName("CAU_PAGFOR");
        txtCausPagam.setIdSearch("CAU_CONT");
        txtCausPagam.setLinkComponent(new DaoLabel[] { lblDescCausPagam
        });
        txtCausPagam.setLinkQueryId("CAU_CONT_DEC");
        txtCausPagam.setMaxLength(5);
        txtCausPagam.setMaxLengthFromDb(false);
        txtCausPagam.setObligatory(true);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout
                .createParallelGroup(Alignment.LEADING)
                .addGroup(
                        jPanel3Layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addGroup(
                                        jPanel3Layout
                                                .createParallelGroup(
                                                        Alignment.LEADING,
                                                        false)
                                                .addComponent(jLabel9,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        Short.MAX_VALUE)
                                                .addComponent(jLabel10,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        Short.MAX_VALUE))
                                .addGap(36, 36, 36)
                                .addGroup(
                                        jPanel3Layout
                                                .createParallelGroup(
                                                        Alignment.LEADING)
                                                .addComponent(
                                                        txtCausIncasso,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        91,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(
                                                        txtCausPagam,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        91,
                                                        GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(
                                        jPanel3Layout
                                                .createParallelGroup(
                                                        Alignment.LEADING)
                                                .addComponent(
                                                        lblDescCausPagam,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        Short.MAX_VALUE)
                                                .addComponent(
                                                        lblDescCausIncasso,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        365,
                                                        Short.MAX_VALUE))
                                .addContainerGap()));
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(
                Alignment.LEADING).addGroup(
                jPanel3Layout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                                jPanel3Layout
                                        .createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jLabel9)
                                        .addComponent(txtCausIncasso,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblDescCausIncasso,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(
                                jPanel3Layout
                                        .createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jLabel10)
                                        .addComponent(txtCausPagam,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblDescCausPagam,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(49, Short.MAX_VALUE)));

        // Payment causali for both invoice types share the third tab, since either one can be used
        // depending on the import type.
        jTabbedPane1.addTab("Varie", jPanel3);

        // The mask's own content pane stacks the type row (combo plus sample button), the file row
        // (path plus chooser button) and the tab pane with a fixed height of 133.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout
                .setHorizontalGroup(daoMask1Layout
                        .createParallelGroup(Alignment.LEADING)
                        .addGroup(
                                daoMask1Layout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                daoMask1Layout
                                                        .createParallelGroup(
                                                                Alignment.LEADING)
                                                        .addComponent(
                                                                jTabbedPane1,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                0,
                                                                Short.MAX_VALUE)
                                                        .addGroup(
                                                                daoMask1Layout
                                                                        .createSequentialGroup()
                                                                        .addGroup(
                                                                                daoMask1Layout
                                                                                        .createParallelGroup(
                                                                                                Alignment.LEADING)
                                                                                        .addComponent(
                                                                                                jLabel1,
                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                135,
                                                                                                GroupLayout.PREFERRED_SIZE)
                                                                                        .addComponent(
                                                                                                jLabel3,
                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                111,
                                                                                                GroupLayout.PREFERRED_SIZE))
                                                                        .addPreferredGap(
                                                                                ComponentPlacement.RELATED)
                                                                        .addGroup(
                                                                                daoMask1Layout
                                                                                        .createParallelGroup(
                                                                                                Alignment.LEADING)
                                                                                        .addGroup(
                                                                                                daoMask1Layout
                                                                                                        .createSequentialGroup()
                                                                                                        .addComponent(
                                                                                                                txtFile,
                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                Short.MAX_VALUE)
                                                                                                        .addPreferredGap(
                                                                                                                ComponentPlacement.RELATED)
                                                                                                        .addComponent(
                                                                                                                cmdSelFile,
                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                GroupLayout.PREFERRED_SIZE))
                                                                                        .addGroup(
                                                                                                daoMask1Layout
                                                                                                        .createSequentialGroup()
                                                                                                        .addComponent(
                                                                                                                cmbTipo,
                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                343,
                                                                                                                GroupLayout.PREFERRED_SIZE)
                                                                                                        .addPreferredGap(
                                                                                                                ComponentPlacement.RELATED)
                                                                                                        .addComponent(
                                                                                                                daoButton1,
                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                GroupLayout.PREFERRED_SIZE)
                                                                                                        .addGap(0,
                                                                                                                0,
                                                                                                                Short.MAX_VALUE)))))
                                        .addContainerGap()));
        daoMask1Layout
                .setVerticalGroup(daoMask1Layout
                        .createParallelGroup(Alignment.LEADING)
                        .addGroup(
                                daoMask1Layout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                daoMask1Layout
                                                        .createParallelGroup(
                                                                Alignment.BASELINE)
                                                        .addComponent(jLabel1)
                                                        .addComponent(
                                                                cmbTipo,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(
                                                                daoButton1,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(
                                                ComponentPlacement.RELATED)
                                        .addGroup(
                                                daoMask1Layout
                                                        .createParallelGroup(
                                                                Alignment.BASELINE)
                                                        .addComponent(jLabel3)
                                                        .addComponent(
                                                                txtFile,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(
                                                                cmdSelFile,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(
                                                ComponentPlacement.RELATED)
                                        .addComponent(jTabbedPane1,
                                                GroupLayout.PREFERRED_SIZE,
                                                133, GroupLayout.PREFERRED_SIZE)
                                        .addContainerGap(
                                                GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)));

        // Adding the mask at CENTER makes it fill the frame; pack then sizes the frame from the
        // layouts' preferred sizes.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Writes a sample CSV for the selected import type. Both types share the same layout, so FC
     * and FF produce an identical file. Any other combo value falls through the switch and does
     * nothing.
     */
    private void daoButton1ActionPerformed(ActionEvent evt) {

        String tipo = DaoString.getNotNullString(cmbTipo.getValue());

        switch (tipo) {
            case "FC":
            case "FF":
                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setDialogTitle("Salvataggio file esempio");
                // The chooser proposes esempio_fatt.csv, but the user may type a different name or
                // folder before confirming.
                fileChooser.setSelectedFile(new File("esempio_fatt.csv"));
                int userSelection = fileChooser.showSaveDialog(this);
                if (userSelection == JFileChooser.APPROVE_OPTION) {
                    File fileToSave = fileChooser.getSelectedFile();
                    // A missing .csv suffix is appended; for example "prova" becomes "prova.csv"
                    // and "prova.txt" becomes "prova.txt.csv".
                    if (!DaoString.getNotNullString(DaoFileUtil.getExtension(fileToSave)).equals("csv")) {
                        fileToSave = new File(fileToSave.getPath() + ".csv");
                    }

                    try {
                        StringBuilder sb = new StringBuilder();
                        // codice cliente/fornitore;ragione sociale;note;data
                        // fattura;numero fattura;cod.iva;imponibile;obsoleto
                        // (non usato);totale documento;importo scadenza;conto
                        // incasso/pagamento
                        sb.append(
                                "Codice_Anagrafica;Nome_Anagrafica;Note;Data_Fattura;N_Fattura;Codice_Iva;Importo_Netto;NON USATO;Importo_Totale;Valore_chiusura;Conto_pagamento")
                                .append(System.lineSeparator());
                        // Each sample row has the 11 columns that the 11 cell processors in
                        // elaboraImportFile require. Amounts use a comma as the decimal mark,
                        // dates use dd/MM/yyyy, and the eighth column is left empty. In the first
                        // row, 312 minus 302.91 gives the 9.09 that the import posts as tax.
                        sb.append(
                                "0000001;Rossi Srl;Fattura consulenza;01/02/2019;536;V3;302,91;;312;312;1.01.0001")
                                .append(System.lineSeparator());
                        sb.append(
                                "0000002;Serramenti Beta Spa;Fattura fornitura infissi;01/03/2018;2304;V3;92,92;;95,71;95,71;1.01.0001")
                                .append(System.lineSeparator());
                        // The content is written whether or not the file already exists, with no
                        // confirmation; this commons-io overload without a charset writes in the
                        // platform's default encoding.
                        FileUtils.writeStringToFile(fileToSave, sb.toString());
                    } catch (IOException ex) {
                        DaoSingletonObjectProvider.getJMainFrame()
                                .showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    }
                }
                break;
        }

    }

    /**
     * Opens a file chooser starting in the user's home folder and offers a CSV filter in addition
     * to the default all-files choice. On approval the absolute path goes into txtFile; on cancel
     * the field keeps its old value.
     */
    private void cmdSelFileActionPerformed(ActionEvent evt) {
        // Selezione file
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setCurrentDirectory(new File(System.getProperty("user.home")));
        fileChooser.addChoosableFileFilter(new it.dao.util.filefilter.DaoFileFilterCsv());
        int result = fileChooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            txtFile.setValue(selectedFile.getAbsolutePath());
        }
    }

    /**
     * Closing the frame discards any edits in the settings fields, because settings are saved only
     * from the Ok handler.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * Runs when the user presses Importa. Settings are saved first, then the file path is
     * validated, and finally elaboraImportFile runs with true for FC and false for FF.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {

        // Saving before the checks means the ledger settings persist even when the import below
        // stops on an empty path, a missing file or a failing row.
        salvaImpostazioni();

        // The path is trimmed at every use, so a field holding only spaces counts as empty and a
        // path with trailing spaces still resolves.
        if (txtFile.getString().trim().equals("")) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun file selezionato", 1, false,
                    true);
            return;
        }

        File file = new File(txtFile.getString().trim());
        if (!file.exists()) {
            DaoSingletonObjectProvider.getJMainFrame()
                    .showMessage("Errore. File non trovato: " + txtFile.getString().trim(), 2, false,
                            true);
            return;
        }

        try {

            String tipo = DaoString.getNotNullString(cmbTipo.getValue());

            // Only FC and FF start an import; any other value skips the work, and no message is
            // shown.
            switch (tipo) {
                case "FC":
                case "FF":
                    if (tipo.equals("FC")) {
                        elaboraImportFile(file, true);
                    } else {
                        elaboraImportFile(file, false);
                    }
                    break;
            }

        } catch (FileNotFoundException ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false,
                    true);
        } catch (IOException ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false,
                    true);
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false,
                    true);
        }

    }

    /**
     * Fires when the mask loads, so the stored settings fill the fields before the user sees the
     * form.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        caricaImpostazioni();
    }

    /**
     * funzione effettiva che processa le fatture di vendita o di acquisto da
     * importare
     *
     * @param processFile file CSV da importare
     * @param fattClienti true se sono fatture di vendita / false se fatture di
     * acquisto
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     * @throws java.lang.Exception
     */
    private void elaboraImportFile(File processFile, boolean fattClienti)
            throws FileNotFoundException, IOException, Exception {

        // Row values are declared once and overwritten on every loop pass; each one is assigned
        // from the current row before it is read, so nothing carries over from the previous
        // invoice.
        String codCliFor, rsCli, nrFatt, dataFatt, contoIncPag, contoIva, impon, codIva, totIncPag, totDoc, note;
        // Dates in column 3 must match day/month/year with a four-digit year, for example
        // 01/02/2019. SimpleDateFormat is lenient by default, so an out-of-range day such as
        // 31/02/2019 rolls forward into March instead of failing.
        SimpleDateFormat dp = new SimpleDateFormat("dd/MM/yyyy");
        Double percIva, dblImpon, dblTotDoc, dblTotIncPag;
        Date dtFatt;
        // The partite flag comes from the fixed settings, with "S" as the default when the field
        // is absent. It becomes CL_PARTITE or FR_PARTITE ("S" or "N") on customers and suppliers
        // created below.
        boolean partite = UtSingletonObjectProvider.getEnFissi().GetField("FS_PARTITE", "S").equals("S");
        // The goods type from the fixed settings is copied onto every header and row written by
        // this import.
        String tipoMerce = (String) UtSingletonObjectProvider.getEnFissi().GetField("FS_TIPMERCE", "");
        Calendar calendar = Calendar.getInstance();

        // leggo la causale documento in pnt
        BaEnCauCont enCau
                = new BaEnCauCont(fattClienti ? txtCausaleRegFattVen.getString() : txtCausaleRegFattAcq.getString());
        contoIva = (String) enCau.GetField("CC_CONTOIVA", "");

        String quoteChar = "";
        String delimChar = ";";
        String eol = System.lineSeparator();

        // Configures the CSV reader with a semicolon delimiter and char 0 as the quote character,
        // so ordinary double quotes are read as plain text rather than as field enclosures.
        CsvPreference prefs = new CsvPreference.Builder(
                quoteChar.isEmpty() ? (char) 0
                        : quoteChar.charAt(0),
                delimChar.charAt(0), eol)
                .build();
        // This reader feeds the import loop. A separate reader is opened below just to count
        // lines, because the count must be known before the rows are consumed.
        CsvListReader listReader = new CsvListReader(new FileReader(processFile), prefs);

        List<Object> dataRow;

        // Passing true makes the first line count as a header, and its content is not checked. A
        // file without a header line therefore loses its first invoice.
        listReader.getHeader(true);

        // cell processor x importazione
        CellProcessor[] processors = new CellProcessor[]{
            new StringCellProcesor(), new StringCellProcesor(),
            new StringCellProcesor(), new StringCellProcesor(),
            new StringCellProcesor(), new StringCellProcesor(),
            new StringCellProcesor(), new StringCellProcesor(),
            new StringCellProcesor(), new StringCellProcesor(),
            new StringCellProcesor()
        };

        // leggo il file per sapere quanti record
        int nMaxRow = 0;
        // Counts lines only to size the progress bar. This reader does not skip the header, so
        // nMaxRow ends at the line number of the last record; for a header plus two invoices it is
        // 3.
        CsvListReader readerCount = new CsvListReader(new FileReader(processFile), prefs);
        while (readerCount.read() != null) {
            int lineNum = readerCount.getLineNumber();
            nMaxRow = lineNum;
        }

        BaEnEsercizio enEser;

        // Every row, the subjects it creates and the final plan share this transaction. When
        // beginTransaction returns false, the method ends with nothing imported and no message
        // shown.
        DaoSafeTransaction tr = new DaoSafeTransaction();
        if (tr.beginTransaction()) {

            // This connection is passed to the entity and journal constructors that accept one,
            // which is how their reads and saves join the transaction.
            Connection conn = tr.getConnection();
            enEser = null;
            StringBuilder logText = new StringBuilder();
            // References to each saved registration, invoice and payment alike, are collected here
            // in file order and attached to the registration plan after the loop.
            ArrayList<RiferimentiReg> lista = new ArrayList<>();

            try {

                // progressBarAdd returns a handle, pb, that the later progressBarValue and
                // progressBarComplete calls use to address this same bar.
                int pb = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Importazione", 0, nMaxRow);
                int kPb = 0;
                int numImport = 0;

                while ((dataRow = listReader.read(processors)) != null) {

                    listReader.getLineNumber();
                    listReader.getRowNumber();

                    // The counter advances once here and again after the row is posted, so each
                    // invoice moves the bar by two steps.
                    DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pb, kPb++);

                    // Column map: 0 subject code, 1 name, 2 notes, 3 date, 4 invoice number, 5 VAT
                    // code, 6 taxable amount, 8 document total, 9 payment amount, 10 payment
                    // account. The codes and the account are upper-cased, so lower-case codes in
                    // the file match upper-case keys.
                    codCliFor = DaoString.getNotNullString(dataRow.get(0)).trim().toUpperCase();
                    rsCli = DaoString.getNotNullString(dataRow.get(1)).trim();
                    note = DaoString.getNotNullString(dataRow.get(2)).trim();
                    dataFatt = DaoString.getNotNullString(dataRow.get(3)).trim();
                    nrFatt = DaoString.getNotNullString(dataRow.get(4)).trim();
                    codIva = DaoString.getNotNullString(dataRow.get(5)).trim();
                    // Amounts swap a comma for a dot before Double.valueOf, so "302,91" becomes
                    // 302.91. A value with a thousands separator, such as "1.234,56", becomes
                    // "1.234.56", which fails to parse and rolls back the import.
                    impon = DaoString.getNotNullString(dataRow.get(6)).trim().replace(',', '.');
                    DaoString.getNotNullString(dataRow.get(7)).trim();
                    totDoc = DaoString.getNotNullString(dataRow.get(8)).trim().replace(',', '.');
                    totIncPag = DaoString.getNotNullString(dataRow.get(9)).trim().replace(',', '.');
                    contoIncPag = DaoString.getNotNullString(dataRow.get(10)).trim().toUpperCase();

                    // verifico conto incasso/pagamento esistente
                    BaEnPdc enPdcIncPag = new BaEnPdc(conn, daoMask1.getSetupFilter(), contoIncPag);
                    if (!contoIncPag.equals("") && !enPdcIncPag.Exists()) {
                        throw new Exception("Conto incasso pagamento non trovato: " + contoIncPag);
                    }

                    // normalizzo il codice cliente/fornitore
                    if (codCliFor.toUpperCase().equals("N.A.")) {
                        codCliFor = "C999999";
                        rsCli = "GENERICO";
                    } else if (codCliFor.length() < 7) {
                        // se il codice inizia con una lettera riempio di zeri
                        // dopo la lettera (es. R196 -> R000196)
                        if (!DaoString.isNumeric(codCliFor.substring(0, 1))) {
                            codCliFor = codCliFor.substring(0, 1) + DaoString.padl(codCliFor.substring(1), 6, '0');
                        } else {
                            codCliFor = DaoString.padl(codCliFor, 7, '0');
                        }
                    }

                    // A date that cannot be parsed, or an amount that is not a number, throws
                    // here, so that row and every row before it are rolled back.
                    dtFatt = dp.parse(dataFatt);
                    dblImpon = Double.valueOf(impon);
                    dblTotDoc = Double.valueOf(totDoc);

                    // The fiscal year is looked up from the invoice date together with its
                    // calendar year as a string; for 01/03/2018 the year passed is "2018".
                    calendar.setTime(dtFatt);
                    String codEserc = BaEnEsercizio.getEsercizioByDate(conn, daoMask1.getSetupFilter(), dtFatt,
                            String.valueOf(calendar.get(Calendar.YEAR)), null);

                    // The fiscal year found by date must also exist as an entity, because its
                    // ES_VALUTA field supplies the currency for the subject, the header and the
                    // exchange-rate calculation.
                    enEser = new BaEnEsercizio(codEserc);
                    if (!enEser.Exists()) {
                        throw new Exception("Errore, esercizio non presente: " + codEserc);
                    }

                    // recupero dettaglio iva
                    BaEnCodiceIva enCod = new BaEnCodiceIva(codIva);
                    if (!enCod.Exists()) {
                        throw new Exception("Errore. Codice iva non trovato: " + codIva);
                    }
                    percIva = (Double) enCod.GetField("CI_PERC", Double.valueOf(0));

                    // se il soggetto non esiste creo anagrafica soggetto
                    BaEnSoggetto enSoggetto = new BaEnSoggetto(conn, daoMask1.getSetupFilter(), codCliFor);
                    if (!enSoggetto.Exists()) {
                        enSoggetto.SetField("SO_CODICE", codCliFor);
                        enSoggetto.SetField("SO_RAGSOC", rsCli);
                        // A name longer than 50 characters also puts everything from position 50
                        // onward into SO_RAGSOC2; for a 60-character name, the last 10 characters
                        // go there.
                        if (rsCli.length() > 50) {
                            enSoggetto.SetField("SO_RAGSOC2", rsCli.substring(50));
                        }
                        enSoggetto.SetField("SO_VALUTA", enEser.GetField("ES_VALUTA", Integer.valueOf(1)));
                        enSoggetto.Save();
                    }

                    // se non esiste creo l'anagrafica cliente/fornitore
                    if (fattClienti) {
                        BaEnCliente enCliFor = enSoggetto.Cliente();
                        if (!enCliFor.Exists()) {
                            enCliFor.SetField("CL_CODICE", codCliFor);
                            enCliFor.SetField("CL_PDC", txtCodPdcCli.getString());
                            enCliFor.SetField("CL_PARTITE", partite ? "S" : "N");
                            enCliFor.Save();
                        }
                    } else {
                        // Supplier twin of the customer branch, filling FR_CODICE, FR_PDC and
                        // FR_PARTITE when the subject has no supplier record yet.
                        BaEnFornitore enCliFor = enSoggetto.Fornitore();
                        if (!enCliFor.Exists()) {
                            enCliFor.SetField("FR_CODICE", codCliFor);
                            enCliFor.SetField("FR_PDC", txtCodPdcFor.getString());
                            enCliFor.SetField("FR_PARTITE", partite ? "S" : "N");
                            enCliFor.Save();
                        }
                    }

                    // One journal header per invoice: registration date, competence date and
                    // document date all take the invoice date, the series is empty, and the
                    // document number is cut to 10 characters.
                    BaDaPrimanota pnt = new BaDaPrimanota(conn, codEserc, daoMask1.getSetupFilter());
                    pnt.setDatReg(dtFatt);
                    pnt.setDatComp(dtFatt);
                    pnt.setCausale(fattClienti ? txtCausaleRegFattVen.getString() : txtCausaleRegFattAcq.getString());
                    pnt.setTipoRegistrazione("E");
                    pnt.setNumDoc(DaoString.cutTo(nrFatt, 10));
                    pnt.setDatDoc(dtFatt);
                    pnt.setSerieDoc("");
                    pnt.setTipoMerce(tipoMerce);
                    // Header totals are stored as absolute values; the sign of a credit note is
                    // expressed only by which side, debit or credit, each row below is posted on.
                    pnt.setTotDoc(Math.abs(dblTotDoc));
                    pnt.setTotDocValuta(Math.abs(dblTotDoc));
                    pnt.setValuta((Integer) enEser.GetField("ES_VALUTA", Integer.valueOf(1)));
                    // The exchange rate is computed once per invoice for the fiscal year's
                    // currency at the invoice date, and the payment registration below reuses it.
                    BaPrCalcCambio calcCambio = new BaPrCalcCambio(daoMask1.getConnection(), daoMask1.getSetupFilter(),
                            ((Integer) enEser.GetField("ES_VALUTA", Integer.valueOf(1))).intValue(), dtFatt);
                    pnt.setCambio(calcCambio.getCambio());
                    pnt.setNote(note);
                    pnt.setNoteInterne("");
                    pnt.setNDistVend(0);
                    Double dare = Double.valueOf(0);
                    Double avere = Double.valueOf(0);
                    // inserisco i dettagli della primanota in corpo

                    // totale documento
                    if (fattClienti) {
                        if (dblTotDoc > 0) {
                            dare = dblTotDoc;
                            avere = Double.valueOf(0);
                        } else {
                            avere = dblTotDoc * -1;
                            dare = Double.valueOf(0);
                        }
                    } else {
                        if (dblTotDoc > 0) {
                            avere = dblTotDoc;
                            dare = Double.valueOf(0);
                        } else {
                            dare = dblTotDoc * -1;
                            avere = Double.valueOf(0);
                        }
                    }
                    Hashtable<String, Object> ht = new Hashtable<>();
                    // The account is read back from the subject's customer or supplier record, so
                    // for a new subject it is the sub-account from the form, and for an existing
                    // one it is the account already stored on that record.
                    ht.put("PNC_CONTO",
                            fattClienti ? enSoggetto.Cliente().GetField("CL_PDC")
                            : enSoggetto.Fornitore().GetField("FR_PDC"));
                    ht.put("PNC_SOGGETTO", codCliFor);
                    ht.put("PNC_IMPON", Double.valueOf(0));
                    ht.put("PNC_IMPONV", Double.valueOf(0));
                    ht.put("PNC_TIPMERCE", tipoMerce);
                    ht.put("PNC_NOTE", "");
                    ht.put("PNC_NUMGIO", Long.valueOf(0));
                    ht.put("PNC_IMPDAR", dare);
                    ht.put("PNC_IMPDARV", dare);
                    ht.put("PNC_IMPAVE", avere);
                    ht.put("PNC_IMPAVEV", avere);
                    pnt.rowAddCorpo(ht);

                    // imposta
                    dare = Double.valueOf(0);
                    avere = Double.valueOf(0);
                    // The tax is the total minus the taxable amount, posted opposite the customer
                    // or supplier row. For a customer with total 312 and taxable 302.91, the
                    // credit is 9.09; for -312 and -302.91, the debit is 312 - 302.91 = 9.09.
                    if (fattClienti) {
                        if (dblTotDoc > 0) {
                            avere = dblTotDoc - dblImpon;
                            dare = Double.valueOf(0);
                        } else {
                            dare = (dblTotDoc * -1) - (dblImpon * -1);
                            avere = Double.valueOf(0);
                        }
                    } else {
                        if (dblTotDoc > 0) {
                            dare = dblTotDoc - dblImpon;
                            avere = Double.valueOf(0);
                        } else {
                            avere = (dblTotDoc * -1) - (dblImpon * -1);
                            dare = Double.valueOf(0);
                        }
                    }
                    ht = new Hashtable<>();
                    ht.put("PNC_CONTO", contoIva);
                    ht.put("PNC_CODIVA", codIva);
                    ht.put("PNC_IMPON", Math.abs(dblImpon));
                    ht.put("PNC_IMPONV", Math.abs(dblImpon));
                    // PNC_IMPOSTA takes whichever side is non-zero, so the tax amount is stored as
                    // a positive figure for both invoices and credit notes.
                    ht.put("PNC_IMPOSTA", dare != 0 ? dare : avere);
                    ht.put("PNC_IMPOSTAV", dare != 0 ? dare : avere);
                    ht.put("PNC_TIPMERCE", tipoMerce);
                    ht.put("PNC_NOTE", "");
                    ht.put("PNC_NUMGIO", Long.valueOf(0));
                    ht.put("PNC_IMPDAR", dare);
                    ht.put("PNC_IMPDARV", dare);
                    ht.put("PNC_IMPAVE", avere);
                    ht.put("PNC_IMPAVEV", avere);
                    pnt.rowAddCorpo(ht);

                    // imponibile
                    dare = Double.valueOf(0);
                    avere = Double.valueOf(0);
                    // Taxable amount row on the revenue or cost account. With the figures above,
                    // the customer side gets credits of 9.09 + 302.91 = 312 against a debit of
                    // 312. A supplier invoice of 95.71 with taxable 92.92 gets a credit of 95.71
                    // against debits of 2.79 + 92.92.
                    if (fattClienti) {
                        if (dblImpon > 0) {
                            avere = dblImpon;
                            dare = Double.valueOf(0);
                        } else {
                            dare = dblImpon * -1;
                            avere = Double.valueOf(0);
                        }
                    } else {
                        if (dblImpon > 0) {
                            dare = dblImpon;
                            avere = Double.valueOf(0);
                        } else {
                            avere = dblImpon * -1;
                            dare = Double.valueOf(0);
                        }
                    }
                    ht = new Hashtable<>();
                    ht.put("PNC_CONTO", fattClienti ? txtContoRicavo.getString() : txtContoCosto.getString());
                    ht.put("PNC_IMPON", Double.valueOf(0));
                    ht.put("PNC_IMPONV", Double.valueOf(0));
                    ht.put("PNC_TIPMERCE", tipoMerce);
                    ht.put("PNC_NOTE", "");
                    ht.put("PNC_NUMGIO", Long.valueOf(0));
                    ht.put("PNC_IMPDAR", dare);
                    ht.put("PNC_IMPDARV", dare);
                    ht.put("PNC_IMPAVE", avere);
                    ht.put("PNC_IMPAVEV", avere);
                    pnt.rowAddCorpo(ht);

                    // A false result from recAdd is turned into an exception, so the catch below
                    // rolls back this registration together with all the earlier ones.
                    if (!pnt.recAdd()) {
                        throw new Exception("Errore su salvataggio registrazione");
                    }

                    // salvo i riferimenti alle registrazioni create
                    RiferimentiReg r = new RiferimentiReg(codEserc, pnt.getNumReg(), dtFatt);
                    lista.add(r);

                    // genera la registrazione del pagamento se deve
                    if (!contoIncPag.equals("")) {
                        dblTotIncPag = Double.valueOf(totIncPag);
                        pnt = new BaDaPrimanota(conn, codEserc, daoMask1.getSetupFilter());
                        pnt.setDatReg(dtFatt);
                        pnt.setDatComp(dtFatt);
                        pnt.setCausale(fattClienti ? txtCausIncasso.getString() : txtCausPagam.getString());
                        pnt.setTipoRegistrazione("E");
                        pnt.setNumDoc(DaoString.cutTo(nrFatt, 10));
                        pnt.setDatDoc(dtFatt);
                        pnt.setSerieDoc("");
                        pnt.setTipoMerce(tipoMerce);
                        pnt.setTotDoc(Math.abs(dblTotIncPag));
                        pnt.setTotDocValuta(Math.abs(dblTotIncPag));
                        pnt.setValuta((Integer) enEser.GetField("ES_VALUTA", Integer.valueOf(1)));
                        pnt.setCambio(calcCambio.getCambio());
                        pnt.setNote("");
                        pnt.setNoteInterne("");
                        pnt.setNDistVend(0);

                        dare = Double.valueOf(0);
                        avere = Double.valueOf(0);

                        // conto cliente/fornitore
                        if (fattClienti) {
                            if (dblTotIncPag > 0) {
                                avere = dblTotIncPag;
                                dare = Double.valueOf(0);
                            } else {
                                dare = dblTotIncPag * -1;
                                avere = Double.valueOf(0);
                            }
                        } else {
                            if (dblTotIncPag > 0) {
                                dare = dblTotIncPag;
                                avere = Double.valueOf(0);
                            } else {
                                avere = dblTotIncPag * -1;
                                dare = Double.valueOf(0);
                            }
                        }
                        ht = new Hashtable<>();
                        ht.put("PNC_CONTO",
                                fattClienti ? enSoggetto.Cliente().GetField("CL_PDC")
                                : enSoggetto.Fornitore().GetField("FR_PDC"));
                        ht.put("PNC_SOGGETTO", codCliFor);
                        ht.put("PNC_IMPON", Double.valueOf(0));
                        ht.put("PNC_IMPONV", Double.valueOf(0));
                        ht.put("PNC_TIPMERCE", tipoMerce);
                        ht.put("PNC_NOTE", "");
                        ht.put("PNC_NUMGIO", Long.valueOf(0));
                        ht.put("PNC_IMPDAR", dare);
                        ht.put("PNC_IMPDARV", dare);
                        ht.put("PNC_IMPAVE", avere);
                        ht.put("PNC_IMPAVEV", avere);
                        pnt.rowAddCorpo(ht);

                        // conto incasso/pagamento
                        dare = Double.valueOf(0);
                        avere = Double.valueOf(0);
                        // The payment account takes the opposite side; a customer payment of 312
                        // debits the account named in column 10 with 312, and a supplier payment
                        // credits it.
                        if (fattClienti) {
                            if (dblTotIncPag > 0) {
                                dare = dblTotIncPag;
                                avere = Double.valueOf(0);
                            } else {
                                avere = dblTotIncPag * -1;
                                dare = Double.valueOf(0);
                            }
                        } else {
                            if (dblTotIncPag > 0) {
                                avere = dblTotIncPag;
                                dare = Double.valueOf(0);
                            } else {
                                dare = dblTotIncPag * -1;
                                avere = Double.valueOf(0);
                            }
                        }
                        ht = new Hashtable<>();
                        ht.put("PNC_CONTO", contoIncPag);
                        ht.put("PNC_IMPON", Double.valueOf(0));
                        ht.put("PNC_IMPONV", Double.valueOf(0));
                        ht.put("PNC_TIPMERCE", tipoMerce);
                        ht.put("PNC_NOTE", "");
                        ht.put("PNC_NUMGIO", Long.valueOf(0));
                        ht.put("PNC_IMPDAR", dare);
                        ht.put("PNC_IMPDARV", dare);
                        ht.put("PNC_IMPAVE", avere);
                        ht.put("PNC_IMPAVEV", avere);
                        pnt.rowAddCorpo(ht);

                        if (!pnt.recAdd()) {
                            throw new Exception("Errore su salvataggio registrazione");
                        }

                        // salvo i riferimenti alle registrazioni create
                        RiferimentiReg r1 = new RiferimentiReg(codEserc, pnt.getNumReg(), dtFatt);
                        lista.add(r1);

                    }

                    DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pb, kPb++);
                    // One log line per imported invoice, showing the number, the date text as it
                    // appeared in the file, the name (GENERICO for N.A. rows) and the total text
                    // before the comma was replaced.
                    logText.append("Fatt. n. " + nrFatt + " del " + dataFatt + " - Soggetto: " + rsCli + " - Totale: "
                            + totDoc + System.getProperty("line.separator"));

                    numImport++;

                }

                // creo il piano delle registrazioni
                Integer nPiano = BaEnCntPrimanota.getNewCodice(conn, daoMask1.getSetupFilter());
                BaEnCntPrimanota cnt = new BaEnCntPrimanota(conn, daoMask1.getSetupFilter(), nPiano);
                cnt.SetField("CP_NUM", nPiano);
                cnt.SetField("CP_DESCR", "Importazione registrazioni da CSV");
                cnt.SetField("CP_DATA", new Date());
                // If the plan header fails to save, the exception rolls back the whole import.
                if (cnt.Save()) {
                    // salvaRiferimenti stores every entry of lista under this plan number inside
                    // the same transaction, so the references commit or roll back together with
                    // the registrations.
                    cnt.salvaRiferimenti(lista);
                } else {
                    throw new Exception("Impossibile salvare il piano registrazioni.");
                }

                DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pb);

                // fine processo
                if (!tr.commit()) {
                    tr.rollback();
                } else {

                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Creato piano registrazioni n. " + nPiano,
                            3, false, true);
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata. Importate " + numImport
                            + " righe",
                            3, false, true);

                    // se ci sono registrazioni eseguite le mostro in un log
                    if (logText.length() > 0) {
                        DaoLogForm dl = new DaoLogForm(true);
                        dl.setText(logText.toString());
                        dl.setTitle("Log registrazioni eseguite");
                        dl.setVisible(true);
                    }
                }
            } catch (Exception ex) {
                tr.rollback();
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2,
                        false, true);
            }
        }

    }

    /**
     * restituisce il valore della cella come stringa senza spazi iniziali e
     * finali
     */
    private class StringCellProcesor extends CellProcessorAdaptor {

        @Override
        @SuppressWarnings("rawtypes")
        public Object execute(Object o, CsvContext cc) {
            return DaoString.getNotNullString(o).trim();
        }

    }

    /**
     * Restores the eight ledger fields from the registry entry IMPORT_FATTURE_PN. Without that
     * entry the fields keep their initial values and no message is shown.
     */
    private void caricaImpostazioni() {
        BaEnRegistro enReg = new BaEnRegistro("IMPORT_FATTURE_PN");

        if (enReg.Exists()) {

            String json = (String) enReg.GetField("RE_VALORE", "");

            ObjectMapper mapper = new ObjectMapper();
            try {
                // The JSON is read into a raw LinkedHashMap; its values are strings because
                // salvaImpostazioni writes only the getString results of the fields.
                LinkedHashMap<String, String> impostazioni = mapper.readValue(json, LinkedHashMap.class);
                if (impostazioni != null) {

                    // Each field is set only when its dbFieldName key is present, so a JSON saved
                    // with fewer keys leaves the other fields untouched. executeLink follows every
                    // setValue so that the field's linked description label reflects the loaded
                    // code.
                    if (impostazioni.containsKey(txtCodPdcCli.getDbFieldName())) {
                        txtCodPdcCli.setValue(impostazioni.get(txtCodPdcCli.getDbFieldName()));
                        txtCodPdcCli.executeLink();
                    }
                    if (impostazioni.containsKey(txtCausaleRegFattVen.getDbFieldName())) {
                        txtCausaleRegFattVen.setValue(impostazioni.get(txtCausaleRegFattVen.getDbFieldName()));
                        txtCausaleRegFattVen.executeLink();
                    }
                    if (impostazioni.containsKey(txtContoRicavo.getDbFieldName())) {
                        txtContoRicavo.setValue(impostazioni.get(txtContoRicavo.getDbFieldName()));
                        txtContoRicavo.executeLink();
                    }
                    if (impostazioni.containsKey(txtCodPdcFor.getDbFieldName())) {
                        txtCodPdcFor.setValue(impostazioni.get(txtCodPdcFor.getDbFieldName()));
                        txtCodPdcFor.executeLink();
                    }
                    if (impostazioni.containsKey(txtCausaleRegFattAcq.getDbFieldName())) {
                        txtCausaleRegFattAcq.setValue(impostazioni.get(txtCausaleRegFattAcq.getDbFieldName()));
                        txtCausaleRegFattAcq.executeLink();
                    }
                    if (impostazioni.containsKey(txtContoCosto.getDbFieldName())) {
                        txtContoCosto.setValue(impostazioni.get(txtContoCosto.getDbFieldName()));
                        txtContoCosto.executeLink();
                    }
                    if (impostazioni.containsKey(txtCausIncasso.getDbFieldName())) {
                        txtCausIncasso.setValue(impostazioni.get(txtCausIncasso.getDbFieldName()));
                        txtCausIncasso.executeLink();
                    }
                    if (impostazioni.containsKey(txtCausPagam.getDbFieldName())) {
                        txtCausPagam.setValue(impostazioni.get(txtCausPagam.getDbFieldName()));
                        txtCausPagam.executeLink();
                    }
                }
            } catch (IOException ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2,
                        false, true);
            }

        }

    }

    /**
     * Stores the eight ledger fields as a JSON object keyed by dbFieldName; the LinkedHashMap
     * keeps the keys in the order they are put, so the JSON always lists them in the same order.
     */
    private void salvaImpostazioni() {
        try {
            LinkedHashMap<String, String> setup = new LinkedHashMap<>();

            setup.put(txtCodPdcCli.getDbFieldName(), txtCodPdcCli.getString());
            setup.put(txtCausaleRegFattVen.getDbFieldName(), txtCausaleRegFattVen.getString());
            setup.put(txtContoRicavo.getDbFieldName(), txtContoRicavo.getString());
            setup.put(txtCodPdcFor.getDbFieldName(), txtCodPdcFor.getString());
            setup.put(txtCausaleRegFattAcq.getDbFieldName(), txtCausaleRegFattAcq.getString());
            setup.put(txtContoCosto.getDbFieldName(), txtContoCosto.getString());
            setup.put(txtCausIncasso.getDbFieldName(), txtCausIncasso.getString());
            setup.put(txtCausPagam.getDbFieldName(), txtCausPagam.getString());

            ObjectMapper mapper = new ObjectMapper();
            String json = mapper.writeValueAsString(setup);

            // The same registry code is used by caricaImpostazioni. RE_CODICE is set explicitly so
            // that Save has a key both when the entry already exists and when it is being created.
            BaEnRegistro enReg = new BaEnRegistro("IMPORT_FATTURE_PN");
            enReg.SetField("RE_CODICE", "IMPORT_FATTURE_PN");
            enReg.SetField("RE_VALORE", json);
            // A failed save is reported as a message only; the calling Ok handler does not see the
            // failure and goes on with the import.
            if (!enReg.Save()) {
                throw new Exception("Errore sul salvataggio impostazioni.");
            }

        } catch (JsonProcessingException ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false,
                    true);
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false,
                    true);
        }
    }

    /**
     * Its value is FC or FF as set in initComponents, and it selects both the sample file and the
     * import direction.
     */
    private DaoCombobox cmbTipo;
    private DaoButton cmdSelFile;
    private DaoButton daoButton1;
    private DaoLabel daoLabel3;
    private DaoLabel daoLabel4;
    private DaoLabel daoLabel6;
    private DaoLabel daoLabel7;
    private DaoLabel daoLabel8;
    private DaoLabel daoLabel9;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel3;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JTabbedPane jTabbedPane1;
    private DaoLabel lblDescCausIncasso;
    private DaoLabel lblDescCausPagam;
    /**
     * These four causale fields are public; the other input fields are private, and all of them
     * are read only through getString within this class.
     */
    public DaoEdit txtCausIncasso;
    public DaoEdit txtCausPagam;
    public DaoEdit txtCausaleRegFattAcq;
    public DaoEdit txtCausaleRegFattVen;
    private DaoEdit txtCodPdcCli;
    private DaoEdit txtCodPdcFor;
    private DaoEdit txtContoCosto;
    private DaoEdit txtContoRicavo;
    /**
     * Holds the absolute path chosen in the file chooser or typed by hand; the Ok handler trims it
     * before use.
     */
    private DaoEdit txtFile;
    // End of variables declaration
}
