/*
 * Builds the fixed-width text file for one "polivalente" communication, identified by a number,
 * from a Swing dialog. The dialog edits header data stored in a BaEnPolivalente entity. generaFile
 * saves those fields, reads detail rows from the POLIVALENTE_SOGG and POLIVALENTE_SOGGDETT tables,
 * and turns them into A, B, D, E and Z records of 1898 characters each. The per-quadro helpers
 * (quadroFE to quadroTU) take rows from a shared DaoList one module at a time, append 24-character
 * code/value boxes, raise counter fields that the E record reads later, and add messages to
 * p_errors. All rows go into one in-memory stream and are re-sorted so that D modules interleave
 * by progressive number and quadro order. They are then written to the file the user picks, and
 * any collected errors are shown in a log window.
 */
package it.dao.atlantis.base.dialog;

import com.univocity.parsers.common.processor.ObjectRowWriterProcessor;
import com.univocity.parsers.conversions.Conversions;
import com.univocity.parsers.fixed.FixedWidthFieldLengths;
import com.univocity.parsers.fixed.FixedWidthWriter;
import com.univocity.parsers.fixed.FixedWidthWriterSettings;

import it.dao.atlantis.base.data.entity.BaEnAzienda;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnPolivalente;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.util.App;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoLogForm;
import it.dao.text.DaoNumberFormatter;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;

/**
 * Dialog whose only real action is generation. Everything runs on the calling thread from mask
 * events; nothing here is executed in the background.
 */
public class BaMkPolivalenteFile extends javax.swing.JDialog {
    
    /**
     * Number of the communication being edited. It is the key for loading p_enPol and is passed as
     * the communication code parameter to every query in this class.
     */
    private Long p_numero;
    /**
     * Entity loaded once in the constructor. Its fields fill the mask on load and are replaced by
     * the mask values at the start of generaFile. It also supplies the communication type,
     * protocol numbers, aggregation flag, esercizio and month code read while the B record is
     * built.
     */
    private BaEnPolivalente p_enPol;
    /**
     * FE counters, recreated on both branches of generaFile. Index 0 counts rows identified by
     * P.IVA or codice fiscale, and index 1 counts summary rows. The E record writes them as boxes
     * TA004001 and TA004002 when they are greater than zero.
     */
    private int[] p_nFe;
    /**
     * FR counters with the same layout as p_nFe. Index 0 counts rows identified by P.IVA, index 1
     * counts summary rows, and they are written as TA005001 and TA005002.
     */
    private int[] p_nFr;
    /**
     * Number of NE rows that received a P.IVA or codice fiscale box. Reset to zero before the NE
     * loop and written as TA006001.
     */
    private int p_nNe;
    /**
     * Number of NR rows that received a P.IVA box. Reset before the NR loop and written as
     * TA007001.
     */
    private int p_nNr;
    /**
     * Number of DF rows that received a codice fiscale box. Reset before the DF loop and written
     * as TA008001.
     */
    private int p_nDf;
    /**
     * Number of FN rows consumed by quadroFN, counted at the top of each iteration whatever the
     * subject type. Written as TA009001.
     */
    private int p_nFn;
    /**
     * Number of SE rows consumed by quadroSE, counted per row even when the state code is missing.
     * Written as TA010001.
     */
    private int p_nSe;
    /**
     * Number of TU rows consumed by quadroTU, counted per row. Written as TA011001.
     */
    private int p_nTu;
    /**
     * Messages collected during one generation. generaFile creates a fresh list before any quadro
     * helper runs, because the helpers add to it directly. A non-empty list changes the final
     * message to an error notice and opens a DaoLogForm listing one message per line.
     */
    private ArrayList<String> p_errors;
    
    /**
     * Creates new form BaMkPolivalenteFile
     */
    public BaMkPolivalenteFile(java.awt.Frame parent, boolean modal, Long numero) {
        // Passes the parent frame and modality straight to JDialog, so a modal dialog blocks its
        // caller until it is disposed.
        super(parent, modal);
        // Creates all widgets and the mask listener before the entity exists. The load handler
        // that later reads p_enPol therefore only works once the constructor has finished.
        initComponents();
        p_numero=numero;
        // Loads the stored record for this number. The load event copies its fields into the mask,
        // and generaFile copies the mask back into it before saving.
        p_enPol=new BaEnPolivalente(p_numero);
        
    }

    

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The mask wraps the tabbed pane and provides the OK and cancel buttons plus the load and
        // ready events that drive this dialog. The field widgets created below are placed inside
        // it.
        daoMask1 = new it.dao.beans.DaoMask();
        daoTabbedPane1 = new it.dao.beans.DaoTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtPiva = new it.dao.beans.DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        txtCodFisc = new it.dao.beans.DaoEdit();
        jLabel3 = new javax.swing.JLabel();
        txtAttivita = new it.dao.beans.DaoEdit();
        jLabel4 = new javax.swing.JLabel();
        txtTelefono = new it.dao.beans.DaoEdit();
        jLabel5 = new javax.swing.JLabel();
        txtFax = new it.dao.beans.DaoEdit();
        jLabel6 = new javax.swing.JLabel();
        txtEmail = new it.dao.beans.DaoEdit();
        jScrollPane1 = new javax.swing.JScrollPane();
        lstTipoPres = new it.dao.beans.DaoJList();
        jPanel4 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        txtNome = new it.dao.beans.DaoEdit();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        txtNascita = new it.dao.beans.DaoEdit();
        jLabel10 = new javax.swing.JLabel();
        txtComuneStatoEstNascita = new it.dao.beans.DaoEdit();
        jLabel11 = new javax.swing.JLabel();
        txtProvNascita = new it.dao.beans.DaoEdit();
        jLabel12 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        lstSesso = new it.dao.beans.DaoJList();
        txtCognome = new it.dao.beans.DaoEdit();
        jPanel5 = new javax.swing.JPanel();
        jLabel13 = new javax.swing.JLabel();
        txtDenominazione = new it.dao.beans.DaoEdit();
        jPanel2 = new javax.swing.JPanel();
        jLabel14 = new javax.swing.JLabel();
        chkAttivaTenuto = new it.dao.beans.DaoCheckbox();
        jLabel15 = new javax.swing.JLabel();
        txtCodFisc2 = new it.dao.beans.DaoEdit();
        jLabel16 = new javax.swing.JLabel();
        cmbCarica = new it.dao.beans.DaoCombobox();
        jLabel17 = new javax.swing.JLabel();
        txtDtInizioProc = new it.dao.beans.DaoEdit();
        jLabel18 = new javax.swing.JLabel();
        txtDtFineProc = new it.dao.beans.DaoEdit();
        chkPersonafisica = new it.dao.beans.DaoCheckbox();
        jPanel6 = new javax.swing.JPanel();
        jLabel19 = new javax.swing.JLabel();
        txtCognome2 = new it.dao.beans.DaoEdit();
        jLabel20 = new javax.swing.JLabel();
        txtNome2 = new it.dao.beans.DaoEdit();
        jLabel21 = new javax.swing.JLabel();
        txtNascita2 = new it.dao.beans.DaoEdit();
        jLabel22 = new javax.swing.JLabel();
        txtComuneStatoEstNascita2 = new it.dao.beans.DaoEdit();
        jLabel23 = new javax.swing.JLabel();
        txtProvNascita2 = new it.dao.beans.DaoEdit();
        jLabel24 = new javax.swing.JLabel();
        jScrollPane3 = new javax.swing.JScrollPane();
        lstSesso2 = new it.dao.beans.DaoJList();
        jPanel7 = new javax.swing.JPanel();
        jLabel25 = new javax.swing.JLabel();
        txtDenominazione2 = new it.dao.beans.DaoEdit();
        jPanel3 = new javax.swing.JPanel();
        jLabel26 = new javax.swing.JLabel();
        txtCodFiscIntermed = new it.dao.beans.DaoEdit();
        jLabel27 = new javax.swing.JLabel();
        txtNumCaf = new it.dao.beans.DaoEdit();
        jLabel28 = new javax.swing.JLabel();
        txtDtImpegno = new it.dao.beans.DaoEdit();
        jScrollPane4 = new javax.swing.JScrollPane();
        lstPredisposta = new it.dao.beans.DaoJList();

        // Closing the window frame does nothing by itself. The dialog goes away only through the
        // mask's cancel event or the dispose call after a successful generation.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);

        daoMask1.setCaptionCancel("Chiudi");
        // The OK button, captioned "Genera", raises daoEventAfterOk, which runs generaFile.
        // Cancel, captioned "Chiudi", disposes the dialog.
        daoMask1.setCaptionOk("Genera");
        daoMask1.setContainerTitle("Generazione file");
        // Keyboard focus starts on the P.IVA field when the mask opens.
        daoMask1.setFirstComponentFocus(txtPiva);
        daoMask1.setHeplId(1299);
        // Only the cancel, load, after-OK and ready events are forwarded to handlers. The search
        // and before-OK callbacks are left empty.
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

        jLabel1.setText("Partita Iva");

        // The column name set here is what pairs this widget with the field of the same name when
        // the mask exchanges values with p_enPol through getFieldValue and setFieldValue.
        txtPiva.setDbFieldName("PL_OBB_PIVA");
        // Eleven characters, the same width as the B_PIVA column written later.
        txtPiva.setMaxLength(11);

        jLabel2.setText("Cod. Fiscale");

        // No maximum length is set here. The value is written into 16-character codice fiscale
        // columns of the B, D and E records.
        txtCodFisc.setDbFieldName("PL_OBB_CODFISC");

        jLabel3.setText("Codice attività");

        txtAttivita.setDbFieldName("PL_OBB_ATTIVITA");
        // Six characters, matching the B_CODATT column.
        txtAttivita.setMaxLength(6);

        jLabel4.setText("Telefono (prefisso e numero)");

        txtTelefono.setDbFieldName("PL_OBB_TEL");
        // Twelve characters, matching the B_TEL column. Fax uses the same width for B_FAX.
        txtTelefono.setMaxLength(12);

        jLabel5.setText("Fax (prefisso e numero)");

        txtFax.setDbFieldName("PL_OBB_FAX");
        txtFax.setMaxLength(12);

        jLabel6.setText("Indirizzo di posta elettronica");

        // All-caps is switched off only for e-mail, so the address keeps its case in the
        // 50-character B_EMAIL column.
        txtEmail.setAllCaps(false);
        txtEmail.setDbFieldName("PL_OBB_EMAIL");
        txtEmail.setMaxLength(50);

        // Holds the presentation type code, P or C, loaded in daoMask1DaoEventLoad. P becomes "01"
        // in record A, and C enables the intermediary columns of record B.
        lstTipoPres.setDbFieldName("PL_OBB_PRESEN");
        jScrollPane1.setViewportView(lstTipoPres);

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Dati Anagrafici del Soggetto cui si riferisce la comunicazione - Persona fisica", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10)));

        jLabel7.setText("Cognome / Nome");

        // The contribuente name field. Leaving it triggers the check for whether both the
        // natural-person data and the denominazione are filled in.
        txtNome.setDbFieldName("PL_OBB_NOME");
        txtNome.setMaxLength(24);
        txtNome.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtNomeFocusLost(evt);
            }
        });

        jLabel8.setText("/");

        jLabel9.setText("Data nascita");

        // Date-typed field. generaFile formats its Date value as ddMMyyyy, or writes 00000000 when
        // it is empty.
        txtNascita.setDataType("DATE");
        txtNascita.setDbFieldName("PL_OBB_DTNAS");
        txtNascita.setKeyMaskType("DATE");

        jLabel10.setText("Comune o stato estero nascita");

        txtComuneStatoEstNascita.setDbFieldName("PL_OBB_COMUNENAS");
        // Forty characters, matching B_COMUNENASC.
        txtComuneStatoEstNascita.setMaxLength(40);

        jLabel11.setText("Provincia nascita");

        txtProvNascita.setDbFieldName("PL_OBB_PROVNAS");
        // Two characters, matching B_PROVNASC. The label beside it gives EE for a foreign state.
        txtProvNascita.setMaxLength(2);

        jLabel12.setText("(EE = stato estero)");

        // Holds M or F. generaFile writes it into B_SESSO only when the contribuente is treated as
        // a natural person.
        lstSesso.setDbFieldName("PL_OBB_SESSO");
        jScrollPane2.setViewportView(lstSesso);

        // The surname field. Its focus-lost listener runs the same check as the name and
        // denominazione fields.
        txtCognome.setDbFieldName("PL_OBB_COGNOME");
        txtCognome.setMaxLength(20);
        txtCognome.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCognomeFocusLost(evt);
            }
        });

        // Generated layout for the natural-person box. Labels sit in a left column, fields in a
        // middle column, and the sex list on the right spans the first two rows.
        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel7)
                    .addComponent(jLabel9)
                    .addComponent(jLabel10)
                    .addComponent(jLabel11))
                .addGap(22, 22, 22)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(txtComuneStatoEstNascita, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                .addComponent(txtCognome, javax.swing.GroupLayout.PREFERRED_SIZE, 187, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtNome, javax.swing.GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)))
                        .addGap(32, 32, 32))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(txtNascita, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                .addComponent(txtProvNascita, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel12)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 96, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel7)
                            .addComponent(txtNome, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel8)
                            .addComponent(txtCognome, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel9)
                            .addComponent(txtNascita, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtComuneStatoEstNascita, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtProvNascita, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11)
                    .addComponent(jLabel12))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Dati del soggetto cui si riferisce la comunicazione - Persona non fisica", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10)));

        jLabel13.setText("Denominazione");

        // The denominazione field. If it is filled together with surname or name,
        // controlloPersonaFisicaGiuridica shows a warning when focus leaves.
        txtDenominazione.setDbFieldName("PL_OBB_DENOM");
        txtDenominazione.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDenominazioneFocusLost(evt);
            }
        });

        javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel13)
                .addGap(109, 109, 109)
                .addComponent(txtDenominazione, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel13)
                    .addComponent(txtDenominazione, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Generated layout for the first tab. The identification fields and the presentation-type
        // list sit on top, above the natural-person and non-natural-person boxes.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4)
                            .addComponent(jLabel5)
                            .addComponent(jLabel6))
                        .addGap(51, 51, 51)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(txtCodFisc, javax.swing.GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE)
                                    .addComponent(txtPiva, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(txtAttivita, javax.swing.GroupLayout.PREFERRED_SIZE, 84, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtTelefono, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(txtFax, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 299, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 50, Short.MAX_VALUE))
                            .addComponent(txtEmail, javax.swing.GroupLayout.DEFAULT_SIZE, 544, Short.MAX_VALUE)))
                    .addComponent(jPanel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel1)
                            .addComponent(txtPiva, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel2)
                            .addComponent(txtCodFisc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtAttivita, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtTelefono, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtFax, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(txtEmail, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(12, 12, 12)
                .addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // First tab: the contribuente data.
        daoTabbedPane1.addTab("Dati del contribuente", jPanel1);

        jLabel14.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 10)); // NOI18N
        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel14.setText("(soggetto che effettua la comunicazione, se diverso dal soggetto cui si riferisce la comunicazione)");

        // Stores S or N. generaFile fills every tenuto (B_T_*) column only when this is S, and
        // otherwise writes blanks and zeros.
        chkAttivaTenuto.setDbFieldName("PL_TEN_ATTIVO");
        chkAttivaTenuto.setText("Attiva");
        chkAttivaTenuto.setValueSelected("S");
        chkAttivaTenuto.setValueUnselected("N");

        jLabel15.setText("Codice fiscale");

        txtCodFisc2.setDbFieldName("PL_TEN_CODFISC");
        // Sixteen characters, matching B_T_CODFISC. It also feeds record A's codice fiscale when
        // the intermediary code is blank.
        txtCodFisc2.setMaxLength(16);

        jLabel16.setText("Codice carica");

        // Carries a numeric code from 1 to 12. generaFile parses it with Integer.parseInt and
        // writes it on two digits.
        cmbCarica.setDbFieldName("PL_TEN_CARICA");

        jLabel17.setText("Data inizio procedura");

        txtDtInizioProc.setDataType("DATE");
        txtDtInizioProc.setDbFieldName("PL_TEN_DTINI");
        txtDtInizioProc.setKeyMaskType("DATE");

        jLabel18.setText("Data fine procedura");

        txtDtFineProc.setDataType("DATE");
        txtDtFineProc.setDbFieldName("PL_TEN_DTFIN");
        txtDtFineProc.setKeyMaskType("DATE");

        // Stores S or N. With the tenuto section active, S selects the natural-person columns and
        // N selects B_T_DENOM.
        chkPersonafisica.setDbFieldName("PL_TEN_PERFIS");
        chkPersonafisica.setText("Persona fisica");
        chkPersonafisica.setValueSelected("S");
        chkPersonafisica.setValueUnselected("N");

        jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Dati Anagrafici del Soggetto tenuto alla comunicazione - Persona fisica", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10)));

        jLabel19.setText("Cognome / Nome");

        txtCognome2.setDbFieldName("PL_TEN_COGNOME");
        // Twenty-four characters, matching B_T_COGNOME. The name field below uses 20, matching
        // B_T_NOME.
        txtCognome2.setMaxLength(24);

        jLabel20.setText("/");

        txtNome2.setDbFieldName("PL_TEN_NOME");
        txtNome2.setMaxLength(20);

        jLabel21.setText("Data nascita");

        txtNascita2.setDataType("DATE");
        txtNascita2.setDbFieldName("PL_TEN_DTNAS");
        txtNascita2.setKeyMaskType("DATE");

        jLabel22.setText("Comune o stato estero nascita");

        txtComuneStatoEstNascita2.setDbFieldName("PL_TEN_COMUNENAS");
        // Forty characters, matching B_T_COMUNENASC.
        txtComuneStatoEstNascita2.setMaxLength(40);

        jLabel23.setText("Provincia nascita");

        txtProvNascita2.setDbFieldName("PL_TEN_PROVNAS");
        txtProvNascita2.setMaxLength(2);

        jLabel24.setText("(EE = stato estero)");

        lstSesso2.setDbFieldName("PL_TEN_SESSO");
        jScrollPane3.setViewportView(lstSesso2);

        javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel19)
                    .addComponent(jLabel21)
                    .addComponent(jLabel22)
                    .addComponent(jLabel23))
                .addGap(22, 22, 22)
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(txtComuneStatoEstNascita2, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel6Layout.createSequentialGroup()
                                .addComponent(txtCognome2, javax.swing.GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel20, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtNome2, javax.swing.GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE)))
                        .addGap(32, 32, 32))
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(txtNascita2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel6Layout.createSequentialGroup()
                                .addComponent(txtProvNascita2, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel24)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, 96, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel19)
                            .addComponent(txtCognome2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel20)
                            .addComponent(txtNome2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel21)
                            .addComponent(txtNascita2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtComuneStatoEstNascita2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel22))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtProvNascita2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel23)
                    .addComponent(jLabel24))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel7.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Dati del soggetto tenuto alla comunicazione - Persona non fisica", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10)));

        jLabel25.setText("Denominazione");

        txtDenominazione2.setDbFieldName("PL_TEN_DENOM");
        // Sixty characters, matching B_T_DENOM.
        txtDenominazione2.setMaxLength(60);

        javax.swing.GroupLayout jPanel7Layout = new javax.swing.GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel25)
                .addGap(109, 109, 109)
                .addComponent(txtDenominazione2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel25)
                    .addComponent(txtDenominazione2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Generated layout for the tenuto tab. The heading label, the Attiva checkbox, the tenuto
        // fields and the two sub-panels are stacked vertically.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabel14, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(chkAttivaTenuto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jPanel7, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanel6, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel15)
                                    .addComponent(jLabel16)
                                    .addComponent(jLabel17)
                                    .addComponent(jLabel18)
                                    .addComponent(chkPersonafisica, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(92, 92, 92)
                                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(cmbCarica, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                            .addComponent(txtCodFisc2, javax.swing.GroupLayout.PREFERRED_SIZE, 175, javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addComponent(txtDtInizioProc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addComponent(txtDtFineProc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addGap(0, 0, Short.MAX_VALUE)))))))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jLabel14)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkAttivaTenuto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel15)
                    .addComponent(txtCodFisc2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel16)
                    .addComponent(cmbCarica, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel17)
                    .addComponent(txtDtInizioProc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel18)
                    .addComponent(txtDtFineProc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkPersonafisica, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel6, javax.swing.GroupLayout.PREFERRED_SIZE, 136, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel7, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 17, Short.MAX_VALUE))
        );

        // Second tab: the party obliged to make the communication, used only when Attiva is
        // checked.
        daoTabbedPane1.addTab("Dati del soggetto tenuto alla comunicazione", jPanel2);

        jLabel26.setText("Codice fiscale intermediario");

        txtCodFiscIntermed.setDbFieldName("PL_INT_CODFISC");
        // Sixteen characters, matching B_INT_CODFISC. A non-blank value here takes priority for
        // record A's codice fiscale.
        txtCodFiscIntermed.setMaxLength(16);

        jLabel27.setText("Numero iscriz. all'albo del C.A.F.");

        txtNumCaf.setDbFieldName("PL_INT_CAF");
        // Integer-only input of at most five digits, matching the five-digit zero-padded B_INT_CAF
        // column.
        txtNumCaf.setKeyMaskType("NUMERIC_INT");
        txtNumCaf.setMaxLength(5);

        jLabel28.setText("Data impegno");

        txtDtImpegno.setDataType("DATE");
        txtDtImpegno.setDbFieldName("PL_INT_DTIMPEGNO");
        txtDtImpegno.setKeyMaskType("DATE");

        // Holds O or I. generaFile writes B_INT_TIPO as 1 for O and 2 for anything else.
        lstPredisposta.setDbFieldName("PL_PREDISPOSTA");
        jScrollPane4.setViewportView(lstPredisposta);

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jScrollPane4)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel26)
                            .addComponent(jLabel27)
                            .addComponent(jLabel28))
                        .addGap(42, 42, 42)
                        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(txtDtImpegno, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtNumCaf, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtCodFiscIntermed, javax.swing.GroupLayout.PREFERRED_SIZE, 201, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(337, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel26)
                    .addComponent(txtCodFiscIntermed, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel27)
                    .addComponent(txtNumCaf, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel28)
                    .addComponent(txtDtImpegno, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane4, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addGap(272, 272, 272))
        );

        // Third tab: intermediary and commitment data.
        daoTabbedPane1.addTab("Impegno alla trasmissione telematica", jPanel3);

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // The mask fills the centre of the dialog, and the tabbed pane fills the mask's content
        // pane.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // The dialog is packed to its preferred size and then centred on the screen because the
        // reference component is null.
        pack();
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Closes without saving. Values already saved by an earlier generaFile call stay stored.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // Runs the whole save and generation process. On success that process disposes the dialog
        // itself.
        generaFile();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Fills the choice lists before the stored values are applied, so that saved codes have a
     * matching item to select.
     */
    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        // The second argument of addItem is the stored code. generaFile compares against these
        // codes, not against the visible text.
        lstTipoPres.addItem("Soggetti che inviano le proprie dichiarazioni", "P");
        lstTipoPres.addItem("C.A.F. / Commercialista", "C");
        lstSesso.addItem("Maschio", "M");
        lstSesso.addItem("Femmina", "F");
        lstSesso2.addItem("Maschio", "M");
        lstSesso2.addItem("Femmina", "F");
        
        lstPredisposta.addItem("Comunicazione prodisposta dal soggetto obbligato", "O");
        lstPredisposta.addItem("Comunicazione predisposta dall'intermediario", "I");
        
        // Codes "1" to "12" are parsed as integers and zero-padded. For example, "7" becomes "07"
        // in B_T_CARICA.
        cmbCarica.addItem("Rappresentante legale, negoziale o di fatto, socio amministratore", "1");
        cmbCarica.addItem("Rappresentante di minore, inabilitato o interdetto, ovvero curatore ....", "2");
        cmbCarica.addItem("Curatore fallimentare", "3");
        cmbCarica.addItem("Commissario liquidatore (liquidazione coatta amministrativa ovvero ...", "4");
        cmbCarica.addItem("Commissario giudiziale (amministrazione controllata) ovvero custode giud...", "5");
        cmbCarica.addItem("Rappresentante fiscale di soggetto non residente", "6");
        cmbCarica.addItem("Erede", "7");
        cmbCarica.addItem("Liquidatore (liquidazione volontaria)", "8");
        cmbCarica.addItem("Soggetto tenuto a presentare la dichiarazione ai fini IVA per conto ...", "9");
        cmbCarica.addItem("Rappresentante fiscale di soggetto non residente con le limitazioni di cui...", "10");
        cmbCarica.addItem("Soggetto esercente l?attività tutoria del minore o interdetto in relazione...", "11");
        cmbCarica.addItem("Liquidatore (liquidazione volontaria di ditta individuale - periodo ante messa...", "12");
        
        
        
        // Defaults are set before setFieldValue, so a value stored in p_enPol, applied next,
        // replaces them.
        lstTipoPres.setValue("P");
        lstSesso.setValue("M");
        lstSesso2.setValue("M");
        lstPredisposta.setValue("O");
        
        // Copies the entity fields into the bound widgets by column name.
        daoMask1.setFieldValue(p_enPol.getFields());
    }//GEN-LAST:event_daoMask1DaoEventLoad

    /**
     * Left empty. No work is needed once the mask is ready.
     */
    private void daoMask1DaoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {//GEN-FIRST:event_daoMask1DaoEventReady

    }//GEN-LAST:event_daoMask1DaoEventReady

    private void txtDenominazioneFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDenominazioneFocusLost
       // Each of the three focus-lost handlers runs the same check, so the warning appears
       // whichever field the user leaves last.
       controlloPersonaFisicaGiuridica();
    }//GEN-LAST:event_txtDenominazioneFocusLost

    private void txtCognomeFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCognomeFocusLost
        controlloPersonaFisicaGiuridica();
    }//GEN-LAST:event_txtCognomeFocusLost

    private void txtNomeFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtNomeFocusLost
        controlloPersonaFisicaGiuridica();
    }//GEN-LAST:event_txtNomeFocusLost

    
    private void generaFile() {
        // The mask values are stored in the entity and saved first. The data are therefore kept
        // even when the limit check, the file chooser or an exception later stops the generation.
        p_enPol.setFields(daoMask1.getFieldValue());
        p_enPol.Save();
        
        
        // Limited mode applies when the licence check fails or when the module identified by the
        // hex-encoded name is installed. In that mode, more than 3 detail rows for this
        // communication block the file.
        if (!DaoSingletonObjectProvider.isLicOk() || DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled(DaoString.decodeHex("4c495445")) ) {
            DaoQuery dq=new DaoQuery( daoMask1.getConnection(), "SELECT COUNT(PLSD_FILTER) FROM POLIVALENTE_SOGGDETT WHERE PLSD_FILTER = ? AND PLSD_CODICE = ? ");
            dq.addParameter(1, daoMask1.getSetupFilter());
            dq.addParameter(2, p_numero);
            // getCountFromQuery returns the COUNT result. A fourth detail row is enough to trigger
            // the warning, and return leaves the dialog open.
            if(dq.getCountFromQuery()>3){
                JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), 
                    DaoString.decodeHex("537570657261746f20696c206c696d697465206469206661747475726520706572206c612076657273696f6e652064656d6f2f4c697465"),
                    "Attenzione", JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        
        
        // A fresh error list for this run. Messages from an earlier attempt in the same dialog are
        // discarded.
        p_errors = new ArrayList<>();
        BaEnAzienda enAz = App.Azienda();
        JFileChooser jFileChooser1 = new JFileChooser ();
        jFileChooser1.setDialogTitle("Salvataggio distinta...");
        // Suggests a file name made of the company P.IVA, an underscore, the esercizio of the
        // communication and the .nsp extension.
        jFileChooser1.setSelectedFile(new File(enAz.GetField("AZ_PIVACOE", "")+"_"+p_enPol.GetField("PL_ESERCIZIO")+".nsp"));
        
        // If the save dialog is cancelled, nothing is written and the dialog stays open.
        if (jFileChooser1.showSaveDialog(daoMask1.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
            File fileDich = jFileChooser1.getSelectedFile();
            
            // Every record writer below appends to this one buffer. The buffer is later split into
            // lines, re-sorted and written to disk in a single call.
            ByteArrayOutputStream stream=new ByteArrayOutputStream();
            
            //contatori dei record
            int nRecB = 1;
            // Totals for the Z record. B starts at 1 and E is fixed at 1 because one of each is
            // written, C is never incremented, and nRecD grows by one for each D record.
            int nRecC = 0;
            int nRecD = 0;
            int nRecE = 1;
            
            // Any exception in the block, for example a NumberFormatException from an empty carica
            // code, shows its message and skips the file write and the dispose.
            try{
                //espongo in listaqauri i quadri scelti
                ArrayList<String> listaQuari = getQuadri();
                // Produces eight digits, the width of every date column. Inside D-record boxes the
                // date is left-padded to 16 characters.
                SimpleDateFormat sdf=new SimpleDateFormat("ddMMyyyy");
                // Shared formatter passed to the quadro helpers for amounts and reused for the E
                // record counters.
                DaoNumberFormatter nf = new DaoNumberFormatter(0, 16, false);
                DecimalFormat numFormat = nf.getFormatter();
                // Insertion order is column order. The widths add up to 1898
                // (1+14+5+2+16+483+4+4+100+1068+200+1), the same total as the B, D, E and Z
                // layouts.
                LinkedHashMap<String,Integer> fldDefsRecordA=new LinkedHashMap<>();
                fldDefsRecordA.put("A_TIPO", 1);//--> A
                fldDefsRecordA.put("A_FILLER1", 14);//--> spazio
                fldDefsRecordA.put("A_FORNITURA", 5);//--> NSP00
                fldDefsRecordA.put("A_TIPO_FORN", 2);//-> 01=soggetti che inviano dichiarazione / 10 = CAF/Commercialisti
                fldDefsRecordA.put("A_CODFISC", 16);//--> cod. fiscale / partita iva
                fldDefsRecordA.put("A_FILLER2", 483);//-->spazio
                fldDefsRecordA.put("A_PROGINVIO", 4);//-->0
                fldDefsRecordA.put("A_NUMINVII", 4);//-->0
                fldDefsRecordA.put("A_UTE", 100);//-->sempre spazio
                fldDefsRecordA.put("A_FILLER3", 1068);
                fldDefsRecordA.put("A_TELE", 200);//-->sempre spazio
                fldDefsRecordA.put("A_FILLER4", 1);//-->"A"
                FixedWidthFieldLengths lengthsRecordA = new FixedWidthFieldLengths(fldDefsRecordA);
                FixedWidthWriterSettings settingsRecordA = new FixedWidthWriterSettings(lengthsRecordA);
                //numero con 000
                ObjectRowWriterProcessor processorRecordA = new ObjectRowWriterProcessor();
                // The 0000 pattern writes zero as "0000", filling the four-character column with
                // digits instead of one digit plus padding.
                processorRecordA.convertFields(Conversions.formatToNumber("0000")).add("A_PROGINVIO");
                processorRecordA.convertFields(Conversions.formatToNumber("0000")).add("A_NUMINVII");
                settingsRecordA.setRowWriterProcessor(processorRecordA);
                // Records end with CR LF. The split at the end of the method depends on this exact
                // separator.
                settingsRecordA.getFormat().setLineSeparator("\r\n");
                // Each record type has its own writer and settings but shares the output buffer,
                // so rows land in the order they are written.
                FixedWidthWriter writerA = new FixedWidthWriter(stream, settingsRecordA);
                writerA.addValue("A_TIPO", "A");//-> A record di testa
                writerA.addValue("A_FILLER1", "");//-->spazi
                writerA.addValue("A_FORNITURA", "NSP00");
                // Presentation type P gives "01". Any other value, including C, gives "10".
                writerA.addValue("A_TIPO_FORN", lstTipoPres.getValue().equals("P") ? "01" : "10");
                //cod. fiscale: intermediario, altrimenti soggetto tenuto, altrimenti contribuente
                String cf = DaoString.getNotNullString(txtCodFisc.getValue());
                
                // The intermediary code is trimmed before use, while the tenuto code is taken as
                // entered. An inactive tenuto section is ignored even when its code is filled in.
                if(! DaoString.getNotNullString(txtCodFiscIntermed.getValue()).trim().equals("")){
                    cf = DaoString.getNotNullString(txtCodFiscIntermed.getValue()).trim();
                }else if(chkAttivaTenuto.getValue().equals("S") && ! DaoString.getNotNullString(txtCodFisc2.getValue()).trim().equals("")){
                    cf = DaoString.getNotNullString(txtCodFisc2.getValue());
                }
                // getNotNullString turns a null into text, so a blank codice fiscale still
                // produces a column of padding.
                writerA.addValue("A_CODFISC", DaoString.getNotNullString(cf));
                writerA.addValue("A_FILLER2", "");//-->spazi
                writerA.addValue("A_PROGINVIO", 0);
                writerA.addValue("A_NUMINVII", 0);
                writerA.addValue("A_UTE", "");//-->sempre spazi
                writerA.addValue("A_FILLER3", "");
                writerA.addValue("A_TELE", "");
                writerA.addValue("A_FILLER4", "A");
                // Builds the row from the values added by column name. Closing the writer pushes
                // the row into the shared buffer before the B writer starts appending.
                writerA.processValuesToRow();
                writerA.close();
                
                // Offsets follow from the widths. The header through B_PRODSOFTWARE takes 89
                // characters, the flags start at 89, and the total is 1898, the same as record A.
                LinkedHashMap<String,Integer> fldDefsRecordB=new LinkedHashMap<>();
                fldDefsRecordB.put("B_TIPO", 1);//--> B Questo è il carattere che indica il tipo di record
                fldDefsRecordB.put("B_CODFISC", 16);//--> Codice fiscale
                fldDefsRecordB.put("B_PROGMOD", 8);//--> sempre 1
                fldDefsRecordB.put("B_UTE1", 3);//--> 3 spazi
                fldDefsRecordB.put("B_FILLER1", 25);//--> 25 spazi
                fldDefsRecordB.put("B_UTE2", 20);//--> 20 spazi
                fldDefsRecordB.put("B_PRODSOFTWARE", 16);//--> 16 spazi
                fldDefsRecordB.put("B_COM_ORD", 1);//--> 1 se originaria
                fldDefsRecordB.put("B_COM_SOST", 1);//--> 1 se sostitutiva
                fldDefsRecordB.put("B_COM_ANN", 1);//--> 1 se annullamento
                fldDefsRecordB.put("B_PROT_SOSANN", 17);//--> protocollo comunicazione
                fldDefsRecordB.put("B_DOC_SOSANN", 6);//--> progressivo documento
                fldDefsRecordB.put("B_DATI_AGGR", 1);//-->(1con importi aggregati | 0 )
                fldDefsRecordB.put("B_DATI_ANAL", 1);//-->(0 se dati aggregati | 1 = importi separati)
                fldDefsRecordB.put("B_Q_FA", 1);//--> 1 se quadro presente
                fldDefsRecordB.put("B_Q_SA", 1);//--> 1 se quadro presente
                fldDefsRecordB.put("B_Q_BL", 1);//--> 1 se quadro presente
                fldDefsRecordB.put("B_Q_FE", 1);
                fldDefsRecordB.put("B_Q_FR", 1);
                fldDefsRecordB.put("B_Q_NE", 1);
                fldDefsRecordB.put("B_Q_NR", 1);
                fldDefsRecordB.put("B_Q_DF", 1);
                fldDefsRecordB.put("B_Q_FN", 1);
                fldDefsRecordB.put("B_Q_SE", 1);
                fldDefsRecordB.put("B_Q_TU", 1);
                fldDefsRecordB.put("B_Q_TA", 1);//--> sempre 1
                fldDefsRecordB.put("B_PIVA", 11);//--> P.iva soggetto che effettua la fornitura
                fldDefsRecordB.put("B_CODATT", 6);//--> codice attività
                fldDefsRecordB.put("B_TEL", 12);//--> telefono
                fldDefsRecordB.put("B_FAX", 12);//--> fax
                fldDefsRecordB.put("B_EMAIL", 50);//--> email
                fldDefsRecordB.put("B_COGNOME", 24);
                fldDefsRecordB.put("B_NOME", 20);
                fldDefsRecordB.put("B_SESSO", 1);//--> M/F se presente cognome e denominazione vuota, altrimenti spazio
                fldDefsRecordB.put("B_DTNASC", 8);//->data nascita persona fisica
                fldDefsRecordB.put("B_COMUNENASC", 40);//-->comune nascita persona fisica
                fldDefsRecordB.put("B_PROVNASC", 2);//-->prov. nascita
                fldDefsRecordB.put("B_DENOM", 60);//-->denominazione
                fldDefsRecordB.put("B_ANNO", 4);//--> anno rif. del modello
                fldDefsRecordB.put("B_MESE", 2);//--> mese es. 01=gen | 12=dic. | T1 | T2 | T3 | T4
                fldDefsRecordB.put("B_T_CODFISC", 16);//--> cod. fisc. Soggetto tenuto alla comunicazione
                fldDefsRecordB.put("B_T_CARICA", 2);//--> cod. carica soggetto tenuto alla comunicazione
                fldDefsRecordB.put("B_T_DTINI", 8);//--> Data inizio procedura
                fldDefsRecordB.put("B_T_DTFIN", 8);//--> Data fine procedura
                fldDefsRecordB.put("B_T_COGNOME", 24);//--> cognome persona fisica
                fldDefsRecordB.put("B_T_NOME", 20);//--> nome persona fisica
                fldDefsRecordB.put("B_T_SESSO", 1);//--> sesso persona fisica - spazi se persona non fisica
                fldDefsRecordB.put("B_T_DTNASC", 8);//--> data nasc. persona fisica
                fldDefsRecordB.put("B_T_COMUNENASC", 40);//--> comune nascita persona fisica
                fldDefsRecordB.put("B_T_PROVNASC", 2);//--> prov. nascita p.
                fldDefsRecordB.put("B_T_DENOM", 60);//--> denominazione  - spazi se pf.
                fldDefsRecordB.put("B_INT_CODFISC", 16);//-->Cod fiscale soggetto incaricato (professionista abilitato o CAF)
                fldDefsRecordB.put("B_INT_CAF", 5);//--> Numero iscrizione
                fldDefsRecordB.put("B_INT_TIPO", 1);//-->(1=predisposta dal soggetto obbligato | 2=dall'intermediario)
                fldDefsRecordB.put("B_FILLER2", 1);//--> spazio
                fldDefsRecordB.put("B_DTIMPEGNO", 8);//->data impegno
                fldDefsRecordB.put("B_FILLER3", 1258);//-->spazi
                fldDefsRecordB.put("B_SPAZIO_TEL", 20);//-->spazi
                fldDefsRecordB.put("B_FILLER4", 18);//--> spazi
                fldDefsRecordB.put("B_FILLER5", 1);//-->A
                
                FixedWidthFieldLengths lengthsRecordB = new FixedWidthFieldLengths(fldDefsRecordB);
                FixedWidthWriterSettings settingsRecordB = new FixedWidthWriterSettings(lengthsRecordB);
                //numero con 000
                ObjectRowWriterProcessor processorRecordB = new ObjectRowWriterProcessor();
                // Each numeric column gets a zero pattern as wide as the column. For example,
                // protocol 123 becomes "00000000000000123" in the 17-character B_PROT_SOSANN.
                processorRecordB.convertFields(Conversions.formatToNumber("0")).add("B_COM_ORD");
                processorRecordB.convertFields(Conversions.formatToNumber("00000000")).add("B_PROGMOD");
                processorRecordB.convertFields(Conversions.formatToNumber("0")).add("B_COM_SOST");
                processorRecordB.convertFields(Conversions.formatToNumber("0")).add("B_COM_ANN");
                processorRecordB.convertFields(Conversions.formatToNumber("00000000000000000")).add("B_PROT_SOSANN");
                processorRecordB.convertFields(Conversions.formatToNumber("000000")).add("B_DOC_SOSANN");
                
                processorRecordB.convertFields(Conversions.formatToNumber("0")).add("B_DATI_AGGR");
                processorRecordB.convertFields(Conversions.formatToNumber("0")).add("B_DATI_ANAL");
                processorRecordB.convertFields(Conversions.formatToNumber("0")).add("B_Q_FA");
                processorRecordB.convertFields(Conversions.formatToNumber("0")).add("B_Q_SA");
                processorRecordB.convertFields(Conversions.formatToNumber("0")).add("B_Q_BL");
                processorRecordB.convertFields(Conversions.formatToNumber("0")).add("B_Q_FE");
                processorRecordB.convertFields(Conversions.formatToNumber("0")).add("B_Q_FR");
                processorRecordB.convertFields(Conversions.formatToNumber("0")).add("B_Q_NE");
                processorRecordB.convertFields(Conversions.formatToNumber("0")).add("B_Q_NR");
                processorRecordB.convertFields(Conversions.formatToNumber("0")).add("B_Q_DF");
                processorRecordB.convertFields(Conversions.formatToNumber("0")).add("B_Q_FN");
                processorRecordB.convertFields(Conversions.formatToNumber("0")).add("B_Q_SE");
                processorRecordB.convertFields(Conversions.formatToNumber("0")).add("B_Q_TU");
                processorRecordB.convertFields(Conversions.formatToNumber("0")).add("B_Q_TA");
                processorRecordB.convertFields(Conversions.formatToNumber("0000")).add("B_ANNO");
                processorRecordB.convertFields(Conversions.formatToNumber("00")).add("B_T_CARICA");
                processorRecordB.convertFields(Conversions.formatToNumber("00000")).add("B_INT_CAF");
                
                settingsRecordB.setRowWriterProcessor(processorRecordB);
                // Same CR LF separator as record A, so the buffer splits uniformly later.
                settingsRecordB.getFormat().setLineSeparator("\r\n");
                FixedWidthWriter writerB = new FixedWidthWriter(stream, settingsRecordB);
                
                writerB.addValue("B_TIPO", "B");
                writerB.addValue("B_CODFISC", DaoString.getNotNullString(txtCodFisc.getValue()));
                // The module number of record B is fixed at 1 and written as "00000001".
                writerB.addValue("B_PROGMOD", 1);//-->sempre 1
                writerB.addValue("B_UTE1", "");//-->spazio
                writerB.addValue("B_FILLER1", "");//-->spazio
                writerB.addValue("B_UTE2", "");//-->spazio
                writerB.addValue("B_PRODSOFTWARE", "");//-->spazio
                
                // O is the fallback passed to GetField. Exactly one of the three flags below is 1
                // for O, S or A, and any other code gives 0, 0, 0.
                String tipoDic = (String) p_enPol.GetField("PL_TIPOCOM", "O");
                
                writerB.addValue("B_COM_ORD", tipoDic.equals("O") ? 1 : 0);//-->Originaria=1/0 - Sostitutiva=1/0 - Annulla=1/0 
                writerB.addValue("B_COM_SOST", tipoDic.equals("S") ? 1 : 0);//-->Originaria=1/0 - Sostitutiva=1/0 - Annulla=1/0 
                writerB.addValue("B_COM_ANN", tipoDic.equals("A") ? 1 : 0);//-->Originaria=1/0 - Sostitutiva=1/0 - Annulla=1/0 
                // The protocol and document number go through toLong so that the number patterns
                // above can zero-pad them.
                writerB.addValue("B_PROT_SOSANN", DaoNumeric.toLong(p_enPol.GetField("PL_PROTCOM")));//-->Protocollo 
                writerB.addValue("B_DOC_SOSANN", DaoNumeric.toLong(p_enPol.GetField("PL_PROTDOC")));//-->Prog. Doc.
                
                // Both flags read the same PL_AGGREG test, so they are always opposite. S gives
                // aggregate 1 and analytic 0, and anything else gives 0 and 1.
                writerB.addValue("B_DATI_AGGR", DaoString.getNotNullString(p_enPol.GetField("PL_AGGREG")).equals("S") ? 1 : 0);
                writerB.addValue("B_DATI_ANAL", DaoString.getNotNullString(p_enPol.GetField("PL_AGGREG")).equals("S") ? 0 : 1);
                
                // Each quadro flag is 1 when getQuadri returned that code among the detail rows of
                // this communication that are still to be sent.
                writerB.addValue("B_Q_FA", listaQuari.contains("FA") ? 1 : 0);//-->Quadro FA
                writerB.addValue("B_Q_SA", listaQuari.contains("SA") ? 1 : 0);//-->Quadro SA
                writerB.addValue("B_Q_BL", listaQuari.contains("BL") ? 1 : 0);//-->Quadro BL
                writerB.addValue("B_Q_FE", listaQuari.contains("FE") ? 1 : 0);//-->Quadro FE
                writerB.addValue("B_Q_FR", listaQuari.contains("FR") ? 1 : 0);//-->Quadro FR
                writerB.addValue("B_Q_NE", listaQuari.contains("NE") ? 1 : 0);//-->Quadro NE
                writerB.addValue("B_Q_NR", listaQuari.contains("NR") ? 1 : 0);//-->Quadro NR
                writerB.addValue("B_Q_DF", listaQuari.contains("DF") ? 1 : 0);//-->Quadro DF
                writerB.addValue("B_Q_FN", listaQuari.contains("FN") ? 1 : 0);//-->Quadro FN
                writerB.addValue("B_Q_SE", listaQuari.contains("SE") ? 1 : 0);//-->Quadro SE
                writerB.addValue("B_Q_TU", listaQuari.contains("TU") ? 1 : 0);//-->Quadro TU
                // TA is set without looking at the detail rows.
                writerB.addValue("B_Q_TA", 1);//-->SEMPRE SELEZIONATO
                
                writerB.addValue("B_PIVA", DaoString.getNotNullString(txtPiva.getValue()));//-->PARITA IVA
                writerB.addValue("B_CODATT", DaoString.getNotNullString(txtAttivita.getValue()));//-->codice attività
                // Telephone and fax are passed through subtractEachChar with a space argument
                // before being written. A null value first becomes text via getNotNullString.
                writerB.addValue("B_TEL", DaoString.subtractEachChar(DaoString.getNotNullString(txtTelefono.getValue()), " "));//-->telefono
                writerB.addValue("B_FAX", DaoString.subtractEachChar(DaoString.getNotNullString(txtFax.getValue()), " "));//-->fax
                writerB.addValue("B_EMAIL", DaoString.getNotNullString(txtEmail.getValue()));//-->email
                
                writerB.addValue("B_COGNOME", DaoString.getNotNullString(txtCognome.getValue()));
                writerB.addValue("B_NOME", DaoString.getNotNullString(txtNome.getValue()));
                //se riempie cognome e nome pf obbligatoria
                if( (! DaoString.getNotNullString(txtCognome.getValue()).trim().equals("")) && DaoString.getNotNullString(txtDenominazione.getValue()).trim().equals("") ){
                    writerB.addValue("B_SESSO", DaoString.getNotNullString(lstSesso.getValue()));
                }else{
                    writerB.addValue("B_SESSO", " ");
                }
                
                // A missing birth date is written as eight zeros rather than left blank.
                writerB.addValue("B_DTNASC", txtNascita.getValue() != null ? sdf.format(txtNascita.getValue()) : "00000000");//-->data nasc persona fisica
                writerB.addValue("B_COMUNENASC", DaoString.getNotNullString(txtComuneStatoEstNascita.getValue()));
                writerB.addValue("B_PROVNASC", DaoString.getNotNullString(txtProvNascita.getValue()));
                
                writerB.addValue("B_DENOM", DaoString.getNotNullString(txtDenominazione.getValue()));
                
                // The year comes from the start date of the esercizio linked to the communication,
                // not from today's date.
                BaEnEsercizio enEse = new BaEnEsercizio(DaoString.getNotNullString(p_enPol.GetField("PL_ESERCIZIO")));
                Date dtEse = (Date) enEse.GetField("ES_DTINI");
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(dtEse);
                
                writerB.addValue("B_ANNO", calendar.get(java.util.Calendar.YEAR));//-->anno   
                // Month code stored on the communication, translated through the map below.
                Integer mese  = DaoNumeric.toInteger(p_enPol.GetField("PL_MESERSM"));
                //inizializzo mappa dei mesi
                HashMap<Integer, String> mesi = new HashMap<>();
                // Codes 1 to 12 become two-digit months and 20 to 23 become quarters. For example,
                // 7 gives "07" and 22 gives "T3". Code 0 gives an empty column, and a code not in
                // the map yields null from get.
                mesi.put(0,"");
                mesi.put(1,"01");
                mesi.put(2,"02");
                mesi.put(3,"03");
                mesi.put(4,"04");
                mesi.put(5,"05");
                mesi.put(6,"06");
                mesi.put(7,"07");
                mesi.put(8,"08");
                mesi.put(9,"09");
                mesi.put(10,"10");
                mesi.put(11,"11");
                mesi.put(12,"12");
                mesi.put(20,"T1");
                mesi.put(21,"T2");
                mesi.put(22,"T3");
                mesi.put(23,"T4");
                                
                writerB.addValue("B_MESE", mesi.get(mese));//--> mese es. 01=gen | 12=dic. | T1 | T2 | T3 | T4
                
                // Both tenuto flags are computed once and gate every B_T_* column below.
                boolean attTenuto = DaoString.getNotNullString(chkAttivaTenuto.getValue()).equals("S");
                boolean attTenutoPf = DaoString.getNotNullString(chkPersonafisica.getValue()).equals("S");
                
                writerB.addValue("B_T_CODFISC", attTenuto ? DaoString.getNotNullString(txtCodFisc2.getValue()) : "");//-->Codice fiscale
                // With the section active, the combo code is parsed, so an empty selection throws
                // and ends generation in the catch block. With it inactive, 0 is written as "00".
                writerB.addValue("B_T_CARICA", attTenuto ? Integer.parseInt(DaoString.getNotNullString(cmbCarica.getValue())) : 0);//-->codice carica
                // Procedure dates need the section to be active and a date to be present.
                // Otherwise the column holds eight zeros.
                writerB.addValue("B_T_DTINI", attTenuto && txtDtInizioProc.getValue() != null ? sdf.format(txtDtInizioProc.getValue()) : "00000000");
                writerB.addValue("B_T_DTFIN", attTenuto && txtDtFineProc.getValue() != null ? sdf.format(txtDtFineProc.getValue()) : "00000000");
                writerB.addValue("B_T_COGNOME",attTenuto && attTenutoPf ? DaoString.getNotNullString(txtCognome2.getValue()) : "");
                writerB.addValue("B_T_NOME", attTenuto && attTenutoPf ? DaoString.getNotNullString(txtNome2.getValue()) : "");
                // The natural-person columns require both flags, and B_T_DENOM below requires an
                // active section with the person flag off. Only one of the two groups is filled.
                writerB.addValue("B_T_SESSO", attTenuto && attTenutoPf ? lstSesso2.getValue() : "");
                writerB.addValue("B_T_DTNASC", attTenuto && attTenutoPf && txtNascita2.getValue() != null ? sdf.format(txtNascita2.getValue()) : "00000000");
                writerB.addValue("B_T_COMUNENASC", attTenuto && attTenutoPf ? DaoString.getNotNullString(txtComuneStatoEstNascita2.getValue()) : "");
                writerB.addValue("B_T_PROVNASC", attTenuto && attTenutoPf ? DaoString.getNotNullString(txtProvNascita2.getValue()) : "");
                writerB.addValue("B_T_DENOM", attTenuto && ! attTenutoPf ? DaoString.getNotNullString(txtDenominazione2.getValue()) : "");
                
                // Intermediary code and CAF number are written only for presentation type C.
                // Otherwise they are blank and 00000.
                boolean inter = lstTipoPres.getValue().equals("C");
                writerB.addValue("B_INT_CODFISC", inter ? DaoString.getNotNullString(txtCodFiscIntermed.getValue()) : "");
                writerB.addValue("B_INT_CAF", inter ? DaoNumeric.toInteger(txtNumCaf.getValue()).intValue() : 0);
                // Written from the predisposition list whatever the presentation type.
                writerB.addValue("B_INT_TIPO", lstPredisposta.getValue().equals("O") ? 1 : 2);
                writerB.addValue("B_FILLER2", "");//-->spazio
                // A missing commitment date is written as eight zeros.
                writerB.addValue("B_DTIMPEGNO", txtDtImpegno.getValue() != null ? sdf.format(txtDtImpegno.getValue()) : "00000000");
                writerB.addValue("B_FILLER3", "");
                writerB.addValue("B_SPAZIO_TEL", "");
                writerB.addValue("B_FILLER4", "");
                writerB.addValue("B_FILLER5", "A");
                writerB.processValuesToRow();
                writerB.close();
                
                // In aggregated mode no D records are written and nRecD stays 0. The FE and FR
                // arrays are still created here because the E record reads them on both branches.
                if(DaoString.getNotNullString(p_enPol.GetField("PL_AGGREG")).equals("S")){
                    nRecC=0;
                    //contatori a zero per il record E
                    p_nFe = new int[] {0,0};
                    p_nFr = new int[] {0,0};
                
                }else{
                    //scrivo tutti i quadri disponibili
                    LinkedHashMap<String,Integer> fldDefsRecordD=new LinkedHashMap<>();
                    fldDefsRecordD.put("D_TIPO", 1);//--> D
                    fldDefsRecordD.put("D_CODFISC", 16);//--> cod. fiscale / partita iva
                    fldDefsRecordD.put("D_PROGMOD", 8);//-->il progressivo del modulo va in ordine crescente da 1 a N
                    fldDefsRecordD.put("D_UTE1", 3);//--> sempre spazio
                    fldDefsRecordD.put("D_FILLER1", 25);//--> sempre spazio
                    fldDefsRecordD.put("D_UTE2", 20);//--> sempre spazio
                    fldDefsRecordD.put("D_PRODSOFTWARE", 16);//--> sempre spazio
                    fldDefsRecordD.put("D_RIGA", 1800);//--> caselle da 24 caratteri (8 codice + 16 valore)
                    fldDefsRecordD.put("D_FILLER2", 8);//--> sempre spazio
                    fldDefsRecordD.put("D_FILLER3", 1);//-->"A"
                    
                    FixedWidthFieldLengths lengthsRecordD = new FixedWidthFieldLengths(fldDefsRecordD);
                    FixedWidthWriterSettings settingsRecordD = new FixedWidthWriterSettings(lengthsRecordD);
                    //numero con 000
                    ObjectRowWriterProcessor processorRecordD = new ObjectRowWriterProcessor();
                    // The module number is zero-padded to 8 digits. These first 25 characters
                    // (type, codice fiscale, module) are what the final sort compares.
                    processorRecordD.convertFields(Conversions.formatToNumber("00000000")).add("D_PROGMOD");
                    settingsRecordD.setRowWriterProcessor(processorRecordD);
                    settingsRecordD.getFormat().setLineSeparator("\r\n");
                    
                    //prendo i dati
                    DaoList dlFE = getQuadro("FE");
                    DaoList dlFR = getQuadro("FR");
                    DaoList dlNE = getQuadro("NE");
                    DaoList dlNR = getQuadro("NR");
                    DaoList dlDF = getQuadro("DF");
                    DaoList dlFN = getQuadro("FN");
                    DaoList dlSE = getQuadro("SE");
                    DaoList dlTU = getQuadro("TU");
                    
                    //scrivo il quadro FE
                    int progMod = 1;//progressivo del modulo
                    // Each pass writes one D record and quadroFE removes up to 6 rows. For
                    // example, 14 FE rows give modules 1, 2 and 3 holding 6, 6 and 2 rows, and
                    // nRecD grows by 3.
                    p_nFe = new int[] {0,0};//--> contatori pivacf e riepilogativo
                    while(dlFE.size()>0){
                         nRecD++;
                         // A new writer per record, because the previous one was closed to flush
                         // its row into the buffer.
                         FixedWidthWriter writerD = new FixedWidthWriter(stream, settingsRecordD);
                         writerD.addValue("D_TIPO", "D");
                         writerD.addValue("D_CODFISC", DaoString.getNotNullString(txtCodFisc.getValue()));
                         writerD.addValue("D_PROGMOD", progMod);//-->numero zero padded a 8 crescente
                         writerD.addValue("D_UTE1", "");//-->spazio
                         writerD.addValue("D_FILLER1", "");//-->spazio
                         writerD.addValue("D_UTE2", "");//-->spazio
                         writerD.addValue("D_PRODSOFTWARE", "");
                         
                         String riga = "";
                         // The helper appends this module's boxes to the empty string and returns
                         // them. It also removes the rows it used and updates p_nFe and p_errors.
                         riga = quadroFE(dlFE,riga,sdf,numFormat);
                         
                         writerD.addValue("D_RIGA",riga);
                         writerD.addValue("D_FILLER2", "");//-->spazio
                         writerD.addValue("D_FILLER3", "A");//-->A
                         writerD.processValuesToRow();
                         writerD.close();
                        progMod++;
                    }
                    
                    //scrivo quadro FR
                    progMod = 1;//progressivo del modulo
                    // FR also takes up to 6 rows per D record.
                    p_nFr = new int[] {0,0};
                    while(dlFR.size()>0){
                         nRecD++;
                         FixedWidthWriter writerD = new FixedWidthWriter(stream, settingsRecordD);
                         writerD.addValue("D_TIPO", "D");
                         writerD.addValue("D_CODFISC", DaoString.getNotNullString(txtCodFisc.getValue()));
                         writerD.addValue("D_PROGMOD", progMod);//-->numero zero padded a 8 crescente
                         writerD.addValue("D_UTE1", "");//-->spazio
                         writerD.addValue("D_FILLER1", "");//-->spazio
                         writerD.addValue("D_UTE2", "");//-->spazio
                         writerD.addValue("D_PRODSOFTWARE", "");
                         
                         String riga = "";
                         riga = quadroFR(dlFR,riga,sdf,numFormat);
                         
                         writerD.addValue("D_RIGA",riga);
                         writerD.addValue("D_FILLER2", "");//-->spazio
                         writerD.addValue("D_FILLER3", "A");//-->A
                         writerD.processValuesToRow();
                         writerD.close();
                        progMod++;
                    }
                    
                    //scrivo quadro NE
                    progMod = 1;//progressivo del modulo
                    // NE takes up to 10 rows per D record, so 25 rows give modules 1, 2 and 3.
                    p_nNe = 0;
                    while(dlNE.size()>0){
                         nRecD++;
                         FixedWidthWriter writerD = new FixedWidthWriter(stream, settingsRecordD);
                         writerD.addValue("D_TIPO", "D");
                         writerD.addValue("D_CODFISC", DaoString.getNotNullString(txtCodFisc.getValue()));
                         writerD.addValue("D_PROGMOD", progMod);//-->numero zero padded a 8 crescente
                         writerD.addValue("D_UTE1", "");//-->spazio
                         writerD.addValue("D_FILLER1", "");//-->spazio
                         writerD.addValue("D_UTE2", "");//-->spazio
                         writerD.addValue("D_PRODSOFTWARE", "");
                         
                         String riga = "";
                         riga = quadroNE(dlNE,riga,sdf,numFormat);
                         
                         writerD.addValue("D_RIGA",riga);
                         writerD.addValue("D_FILLER2", "");//-->spazio
                         writerD.addValue("D_FILLER3", "A");//-->A
                         writerD.processValuesToRow();
                         writerD.close();
                        progMod++;
                    }
                    
                    //scrivo quadro NR
                    progMod = 1;//progressivo del modulo
                    // NR takes up to 10 rows per D record.
                    p_nNr = 0;
                    while(dlNR.size()>0){
                         nRecD++;
                         FixedWidthWriter writerD = new FixedWidthWriter(stream, settingsRecordD);
                         writerD.addValue("D_TIPO", "D");
                         writerD.addValue("D_CODFISC", DaoString.getNotNullString(txtCodFisc.getValue()));
                         writerD.addValue("D_PROGMOD", progMod);//-->numero zero padded a 8 crescente
                         writerD.addValue("D_UTE1", "");//-->spazio
                         writerD.addValue("D_FILLER1", "");//-->spazio
                         writerD.addValue("D_UTE2", "");//-->spazio
                         writerD.addValue("D_PRODSOFTWARE", "");
                         
                         String riga = "";
                         riga = quadroNR(dlNR,riga,sdf,numFormat);
                         
                         writerD.addValue("D_RIGA",riga);
                         writerD.addValue("D_FILLER2", "");//-->spazio
                         writerD.addValue("D_FILLER3", "A");//-->A
                         writerD.processValuesToRow();
                         writerD.close();
                        progMod++;
                    }
                    
                    //scrivo quadro DF
                    progMod = 1;//progressivo del modulo
                    // DF takes up to 10 rows per D record.
                    p_nDf = 0;
                    while(dlDF.size()>0){
                         nRecD++;
                         FixedWidthWriter writerD = new FixedWidthWriter(stream, settingsRecordD);
                         writerD.addValue("D_TIPO", "D");
                         writerD.addValue("D_CODFISC", DaoString.getNotNullString(txtCodFisc.getValue()));
                         writerD.addValue("D_PROGMOD", progMod);//-->numero zero padded a 8 crescente
                         writerD.addValue("D_UTE1", "");//-->spazio
                         writerD.addValue("D_FILLER1", "");//-->spazio
                         writerD.addValue("D_UTE2", "");//-->spazio
                         writerD.addValue("D_PRODSOFTWARE", "");
                         
                         String riga = "";
                         riga = quadroDF(dlDF,riga,sdf,numFormat);
                         
                         writerD.addValue("D_RIGA",riga);
                         writerD.addValue("D_FILLER2", "");//-->spazio
                         writerD.addValue("D_FILLER3", "A");//-->A
                         writerD.processValuesToRow();
                         writerD.close();
                        progMod++;
                    }
                    
                    //scrivo quadro FN
                    progMod = 1;//progressivo del modulo
                    // FN takes up to 3 rows per D record, because each row carries many split
                    // address and name boxes.
                    p_nFn = 0;
                    while(dlFN.size()>0){
                         nRecD++;
                         FixedWidthWriter writerD = new FixedWidthWriter(stream, settingsRecordD);
                         writerD.addValue("D_TIPO", "D");
                         writerD.addValue("D_CODFISC", DaoString.getNotNullString(txtCodFisc.getValue()));
                         writerD.addValue("D_PROGMOD", progMod);//-->numero zero padded a 8 crescente
                         writerD.addValue("D_UTE1", "");//-->spazio
                         writerD.addValue("D_FILLER1", "");//-->spazio
                         writerD.addValue("D_UTE2", "");//-->spazio
                         writerD.addValue("D_PRODSOFTWARE", "");
                         
                         String riga = "";
                         riga = quadroFN(dlFN,riga,sdf,numFormat);
                         
                         writerD.addValue("D_RIGA",riga);
                         writerD.addValue("D_FILLER2", "");//-->spazio
                         writerD.addValue("D_FILLER3", "A");//-->A
                         writerD.processValuesToRow();
                         writerD.close();
                        progMod++;
                    }
                    
                    
                    //scrivo quadro SE
                    progMod = 1;//progressivo del modulo
                    // SE takes up to 3 rows per D record.
                    p_nSe = 0;
                    while(dlSE.size()>0){
                         nRecD++;
                         FixedWidthWriter writerD = new FixedWidthWriter(stream, settingsRecordD);
                         writerD.addValue("D_TIPO", "D");
                         writerD.addValue("D_CODFISC", DaoString.getNotNullString(txtCodFisc.getValue()));
                         writerD.addValue("D_PROGMOD", progMod);//-->numero zero padded a 8 crescente
                         writerD.addValue("D_UTE1", "");//-->spazio
                         writerD.addValue("D_FILLER1", "");//-->spazio
                         writerD.addValue("D_UTE2", "");//-->spazio
                         writerD.addValue("D_PRODSOFTWARE", "");
                         
                         String riga = "";
                         riga = quadroSE(dlSE,riga,sdf,numFormat);
                         
                         writerD.addValue("D_RIGA",riga);
                         writerD.addValue("D_FILLER2", "");//-->spazio
                         writerD.addValue("D_FILLER3", "A");//-->A
                         writerD.processValuesToRow();
                         writerD.close();
                        progMod++;
                    }
                    
                    //scrivo quadro TU
                    progMod = 1;//progressivo del modulo
                    // TU takes up to 3 rows per D record.
                    p_nTu = 0;
                    while(dlTU.size()>0){
                         nRecD++;
                         FixedWidthWriter writerD = new FixedWidthWriter(stream, settingsRecordD);
                         writerD.addValue("D_TIPO", "D");
                         writerD.addValue("D_CODFISC", DaoString.getNotNullString(txtCodFisc.getValue()));
                         writerD.addValue("D_PROGMOD", progMod);//-->numero zero padded a 8 crescente
                         writerD.addValue("D_UTE1", "");//-->spazio
                         writerD.addValue("D_FILLER1", "");//-->spazio
                         writerD.addValue("D_UTE2", "");//-->spazio
                         writerD.addValue("D_PRODSOFTWARE", "");
                         
                         String riga = "";
                         riga = quadroTU(dlTU,riga,sdf,numFormat);
                         
                         writerD.addValue("D_RIGA",riga);
                         writerD.addValue("D_FILLER2", "");//-->spazio
                         writerD.addValue("D_FILLER3", "A");//-->A
                         writerD.processValuesToRow();
                         writerD.close();
                        progMod++;
                    }
                }
                
                
                
                // Same 89-character header plus 1800-character data layout as record D, but
                // written once with module 1.
                LinkedHashMap<String,Integer> fldDefsRecordE=new LinkedHashMap<>();
                fldDefsRecordE.put("E_TIPO", 1);//--> E
                fldDefsRecordE.put("E_CODFISC", 16);//--> cod. fiscale / partita iva
                fldDefsRecordE.put("E_PROGMOD", 8);//--> valore a 1
                fldDefsRecordE.put("E_UTE1", 3);//-->spazi
                fldDefsRecordE.put("E_FILLER1", 25);//--> spazi
                fldDefsRecordE.put("E_UTE2", 20);//--> spazi
                fldDefsRecordE.put("E_PRODSOFTWARE", 16);//--> spazi
                fldDefsRecordE.put("E_RIGA", 1800);//--> caselle da 24 caratteri: codice campo (8) + valore (16)
                fldDefsRecordE.put("E_FILLER2", 8);//--> spazi
                fldDefsRecordE.put("E_FILLER3", 1);//--> A
                
                FixedWidthFieldLengths lengthsRecordE = new FixedWidthFieldLengths(fldDefsRecordE);
                FixedWidthWriterSettings settingsRecordE = new FixedWidthWriterSettings(lengthsRecordE);
                //numero con 000
                ObjectRowWriterProcessor processorRecordE = new ObjectRowWriterProcessor();
                processorRecordE.convertFields(Conversions.formatToNumber("00000000")).add("E_PROGMOD");
                settingsRecordE.setRowWriterProcessor(processorRecordE);
                settingsRecordE.getFormat().setLineSeparator("\r\n");
                // Written after every D record so that all counters filled by the quadro helpers
                // are final.
                FixedWidthWriter writerE = new FixedWidthWriter(stream, settingsRecordE);
                
                writerE.addValue("E_TIPO", "E");
                writerE.addValue("E_CODFISC", DaoString.getNotNullString(txtCodFisc.getValue()));
                writerE.addValue("E_PROGMOD", 1);
                writerE.addValue("E_UTE1", "");
                writerE.addValue("E_FILLER1", "");
                writerE.addValue("E_UTE2", "");
                writerE.addValue("E_PRODSOFTWARE", "");
                
                
                // Adds one 24-character box per non-zero counter, in FE, FR, NE, NR, DF, FN, SE,
                // TU order. Each box is an 8-character code followed by the formatted count,
                // left-padded to 16 characters. Zero counters add nothing.
                String riga = "";
                
                //FE
                if(p_nFe[0] > 0){
                    riga+= "TA004001" + DaoString.padl( numFormat.format(p_nFe[0]) ,16,' ');                   
                }
                //FE
                if(p_nFe[1] > 0){
                    // The second FE box carries the summary-row count from p_nFe[1]. FR uses the
                    // same pair scheme below.
                    riga+= "TA004002" + DaoString.padl( numFormat.format(p_nFe[1]) ,16,' ');                   
                }
                //FR
                if(p_nFr[0] > 0){
                    riga+= "TA005001" + DaoString.padl( numFormat.format(p_nFr[0]) ,16,' ');                   
                }
                //FR
                if(p_nFr[1] > 0){
                    riga+= "TA005002" + DaoString.padl( numFormat.format(p_nFr[1]) ,16,' ');                   
                }
                //NE
                if(p_nNe > 0){
                    riga+= "TA006001" + DaoString.padl( numFormat.format(p_nNe) ,16,' ');                   
                }
                //NR
                if(p_nNr > 0){
                    riga+= "TA007001" + DaoString.padl( numFormat.format(p_nNr) ,16,' ');                   
                }
                //DF
                if(p_nDf > 0){
                    riga+= "TA008001" + DaoString.padl( numFormat.format(p_nDf) ,16,' ');                   
                }
                //FN
                if(p_nFn > 0){
                    riga+= "TA009001" + DaoString.padl( numFormat.format(p_nFn) ,16,' ');                   
                }
                //SE
                if(p_nSe > 0){
                    riga+= "TA010001" + DaoString.padl( numFormat.format(p_nSe) ,16,' ');                   
                }
                //TU
                if(p_nTu > 0){
                    riga+= "TA011001" + DaoString.padl( numFormat.format(p_nTu) ,16,' ');                   
                }
                
                
                //recupero e formatto i dati agregati
                writerE.addValue("E_RIGA", riga);
                writerE.addValue("E_FILLER2", "");
                writerE.addValue("E_FILLER3", "A");
                writerE.processValuesToRow();
                writerE.close();
                
                //fldDefsRecordZ
                LinkedHashMap<String,Integer> fldDefsRecordZ=new LinkedHashMap<>();
                // Widths 1+14+4×9+1846+1 give 1898, matching the other records.
                fldDefsRecordZ.put("Z_TIPO", 1);//--> Z
                fldDefsRecordZ.put("Z_FILLER1", 14);//--> blank
                fldDefsRecordZ.put("Z_NUMB", 9);//--> sempre uno
                fldDefsRecordZ.put("Z_NUMC", 9);//-->zeri
                fldDefsRecordZ.put("Z_NUMD", 9);//-->N righe scritte
                fldDefsRecordZ.put("Z_NUME", 9);//--> 1
                fldDefsRecordZ.put("Z_FILLER2", 1846);//--> spazi 
                fldDefsRecordZ.put("Z_FILLER3", 1);//-- "A"
                FixedWidthFieldLengths lengthsRecordZ = new FixedWidthFieldLengths(fldDefsRecordZ);
                FixedWidthWriterSettings settingsRecordZ = new FixedWidthWriterSettings(lengthsRecordZ);
                //numero con 000
                ObjectRowWriterProcessor processorRecordZ = new ObjectRowWriterProcessor();
                // Each count is zero-padded to nine digits. For example, 3 D records give
                // "000000003".
                processorRecordZ.convertFields(Conversions.formatToNumber("000000000")).add("Z_NUMB");
                processorRecordZ.convertFields(Conversions.formatToNumber("000000000")).add("Z_NUMC");
                processorRecordZ.convertFields(Conversions.formatToNumber("000000000")).add("Z_NUMD");
                processorRecordZ.convertFields(Conversions.formatToNumber("000000000")).add("Z_NUME");
                settingsRecordZ.setRowWriterProcessor(processorRecordZ);
                settingsRecordZ.getFormat().setLineSeparator("\r\n");
                FixedWidthWriter writerZ = new FixedWidthWriter(stream, settingsRecordZ);
                
                writerZ.addValue("Z_TIPO", "Z");
                writerZ.addValue("Z_FILLER1", "");//spazi
                // The totals were counted while writing, so they match the rows already in the
                // buffer.
                writerZ.addValue("Z_NUMB", nRecB);//--> sempre uno
                writerZ.addValue("Z_NUMC", nRecC);//-->zeri
                writerZ.addValue("Z_NUMD", nRecD);//--> numero di righe scritte
                writerZ.addValue("Z_NUME", nRecE);//-->1
                writerZ.addValue("Z_FILLER2", "");//--> spazi
                writerZ.addValue("Z_FILLER3", "A");// A
                writerZ.processValuesToRow();
                writerZ.close();
                
                
                // String.split drops the trailing empty string left after the final CR LF, so
                // every element is a complete 1898-character record.
                String[] lines = stream.toString().split("\r\n");
                // Creare la lista modificabile
                List<String> rowList = new ArrayList<>(Arrays.asList(lines));
               
                // Collections.sort is stable, so records that compare equal keep their write
                // order.
                Collections.sort(rowList, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        // The first character is the record type. A, B, D, E and Z are already in
                        // alphabetical order, so only D records can move relative to each other.
                        String c1 = o1.substring(0, 1);
                        String c2 = o2.substring(0, 1);
                        
                        if(c1.equals("D") && c2.equals("D")){
                            //se entrambi D confronto posizioni 1-25 del record
                            String part1 = o1.substring(0, 25);
                            String part2 = o2.substring(0, 25);
                            int compare1 = part1.compareTo(part2);
                            if (compare1 == 0) {
                                //a parità confronto il quadro (primi 2 caratteri della riga dati)
                                String q1 = o1.substring(89, 91);
                                String q2 = o2.substring(89, 91);
                                // Maps quadro codes to letters so they order FE, FR, NE, NR, DF,
                                // FN, SE, TU. For example, FE module 2 against NE module 1 differs
                                // in the first 25 characters, so NE module 1 comes first. FE
                                // module 1 against NE module 1 ties and falls back to A before C.
                                HashMap<String,String> mappaQuadri = new HashMap<>();
                                mappaQuadri.put("FE","A");
                                mappaQuadri.put("FR","B");
                                mappaQuadri.put("NE","C");
                                mappaQuadri.put("NR","D");
                                mappaQuadri.put("DF","E");
                                mappaQuadri.put("FN","F");
                                mappaQuadri.put("SE","G");
                                mappaQuadri.put("TU","H");
                                return mappaQuadri.get(q1).compareTo(mappaQuadri.get(q2));
                                
                            }else{
                                return compare1;
                            }
                        }else{
                            return c1.compareTo(c2);
                        }
                    }
                 });
                
                // Rejoins the sorted records with CR LF, including after the last one, restoring
                // the separator removed by split.
                StringBuilder output = new StringBuilder();
                for(String rigaOut : rowList){
                    output.append(rigaOut).append("\r\n");
                }
                
                
                
                // Overwrites the chosen file. This FileUtils overload, without a charset argument,
                // uses the platform default encoding.
                FileUtils.writeStringToFile(fileDich, output.toString());
                // Errors do not stop the file from being written. They only change the message and
                // add the log window.
                if(p_errors.size()==0){
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione effettuata.",3,false,true);
                }else{
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata con errori.",1,false,true);
                    // The log window lists each collected message on its own line.
                    DaoLogForm dl = new DaoLogForm(true);
                    StringBuilder sb = new StringBuilder();
                    for(String curErr: p_errors){
                        sb.append(curErr).append("\n");
                    }
                    dl.setText(sb.toString());
                    dl.setTitle("Errori su generazione file");
                    dl.setVisible(true);
                }
                // The dialog closes after the file is written, whether or not errors were
                // collected.
                dispose();
                
            }catch(Exception ex){
                // Shows only the exception message. The dialog stays open, so the user can correct
                // the fields and press Genera again.
                JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), ex.getMessage());
            }
        }  
    }
    
    /**
     * Returns the detail rows of one quadro for this communication, joined with their summary row
     * and the subject record. Rows whose subject is excluded or whose detail is flagged not to
     * send are left out. The RAGSOC alias is read by the helpers' error messages.
     */
    private DaoList getQuadro(String quadro){
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), " "+
        "SELECT S.*,D.*,SO.SO_RAGSOC RAGSOC  "+
        "FROM POLIVALENTE_SOGG S  "+
        " INNER JOIN POLIVALENTE_SOGGDETT D "+
        "        ON S.PLS_FILTER = D.PLSD_FILTER "+
        "        AND S.PLS_CODICE = D.PLSD_CODICE "+
        "        AND S.PLS_CLIFOR = D.PLSD_CLIFOR "+
        "        AND S.PLS_CODSOGG = D.PLSD_CODSOGG  "+
        " INNER JOIN SOGGETTI SO ON S.PLS_FILTER = SO.SO_FILTER "+
        "        AND S.PLS_CODSOGG = SO.SO_CODICE "+
        "WHERE S.PLS_FILTER = ? "+
        "AND   S.PLS_CODICE = ? "+
        "AND   S.PLS_ESCLUDI = 'N' "+
        "AND   D.PLSD_NONINVIARE = 'N' "+
        "AND   D.PLSD_QUADRO = ? "+
        "");
        // Parameters are the company filter, the communication number and the quadro code, in the
        // order of the placeholders.
        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, p_numero);
        dq.addParameter(3, quadro);
        
        return dq.getDaoList();
    }
    
    /**
     * Lists the distinct quadro codes present among the detail rows still to be sent. The B record
     * turns this list into its presence flags.
     */
    private ArrayList<String> getQuadri(){
        ArrayList<String> result = new ArrayList<>();
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), " "+
        "SELECT DISTINCT D.PLSD_QUADRO  "+
        "FROM POLIVALENTE_SOGGDETT D  "+
        "INNER JOIN POLIVALENTE_SOGG S "+
        "        ON S.PLS_FILTER = D.PLSD_FILTER "+
        "        AND S.PLS_CODICE = D.PLSD_CODICE "+
        "        AND S.PLS_CLIFOR = D.PLSD_CLIFOR "+
        "        AND S.PLS_CODSOGG = D.PLSD_CODSOGG "+
        "WHERE D.PLSD_FILTER = ? "+
        "AND   D.PLSD_CODICE = ? "+
        "AND   S.PLS_ESCLUDI <> 'S' "+
        "AND   D.PLSD_NONINVIARE = 'N' "+
        "");
        // Company filter and communication number, matching the two placeholders.
        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, p_numero);
        DaoList dl = dq.getDaoList();
        
        // Column 0 is the single selected column, PLSD_QUADRO. A null value becomes text before it
        // is stored.
        for(int z = 0; z<dl.size() ; z++ ){
            result.add(DaoString.getNotNullString(dl.getValue(z, 0)));
        }
        
        return result;
    }
    
    
    /**
     * Appends up to 6 FE rows as boxes to riga, taking them from the front of dl and removing each
     * one. Along the way it updates p_nFe and records identification errors, and the caller writes
     * one D record per call.
     */
    private String quadroFE(DaoList dl,String riga,SimpleDateFormat sdf,DecimalFormat numFormat){
        int prog = 1;
        
        while(dl.size()>0){
            // With prog from 1 to 6 this gives "FE001" to "FE006". Adding the 3-digit field number
            // gives the 8-character box code, for example "FE002010".
            String codRiga = "FE00" + prog;
            
            //campo 1 partita iva / cod. fisc
            boolean okPivaCf = false;
            // The value is passed through toMaxLenght with 11 before use. The length check below
            // reports any P.IVA that does not have exactly 11 characters.
            String piva = DaoString.toMaxLenght(DaoString.getNotNullString(dl.getValue(0,"PLS_PIVACOE")),11);
            String cf = DaoString.toMaxLenght(DaoString.getNotNullString(dl.getValue(0,"PLS_CODFISC")),16);
            // Summary rows change which identification box is written and which counter is raised.
            String riep = DaoString.getNotNullString(dl.getValue(0, "PLSD_RIEPILOGA")).equals("S") ? "1" :"0" ;
            
            // A non-summary row with a P.IVA gets box 001 and counts in p_nFe[0].
            if(! piva.trim().equals("") && riep.equals("0")){
                riga += DaoString.padr(codRiga + "001" + piva,24,' ');
                okPivaCf = true;
                // A wrong length is reported but the box is still written.
                if(piva.length() != 11){
                    p_errors.add("Errore lunghezza P.IVA. Quadro FE - Soggetto " + DaoString.getNotNullString(dl.getValue(0,"PLS_CODSOGG")) + " " + DaoString.getNotNullString(dl.getValue(0,"RAGSOC")));                    
                }
                
                p_nFe[0]++;
            }
            
            //campo 2 cod fisc
            if(piva.trim().equals("") && ! cf.trim().equals("") && riep.equals("0") && okPivaCf == false ){
                riga += DaoString.padr(codRiga + "002" + cf,24,' ');
                okPivaCf = true;
                p_nFe[0]++;
            }
            
            // A summary row gets box 003 with value "1" instead of an identification box, and
            // counts in p_nFe[1].
            if(riep.equals("1")){
                riga += codRiga + "003"+ DaoString.padl(riep, 16, ' ');
                okPivaCf = true;
                p_nFe[1]++;
            }
            
            // A row with no identification and no summary flag is reported, but its remaining
            // boxes are still written.
            if(okPivaCf == false){
                 p_errors.add("Errore P.IVA/Cod. fiscale. Quadro FE - Soggetto " + DaoString.getNotNullString(dl.getValue(0,"PLS_CODSOGG")) + " " + DaoString.getNotNullString(dl.getValue(0,"RAGSOC")));
            }
            //iva non esposta
            String ivaNoEsposta = DaoString.getNotNullString(dl.getValue(0, "PLSD_IVANOESPOSTA")).equals("S") ? "1" :"0" ;
            // This flag box is written only when set. For example, "FE001004" is followed by 15
            // spaces and "1".
            if(ivaNoEsposta.equals("1") ){
                riga += codRiga + "004" + DaoString.padl(ivaNoEsposta, 16, ' ');
            }
                  
            //campo 5 noleggio / leasing
            if(! DaoString.getNotNullString(dl.getValue(0, "PLSD_NOLEGGIO")).equals("") ){
                // The free text is cut or padded so the whole box is 24 characters.
                riga += DaoString.padr(codRiga + "005" + DaoString.getNotNullString(dl.getValue(0, "PLSD_NOLEGGIO")),24,' ');
            }
            
            //campo 6 autofattura
            String autoFatt = DaoString.getNotNullString(dl.getValue(0, "PLSD_AUTOFATTURA")).equals("S") ? "1" :"0" ; 
            // Autofattura is written only for non-summary rows.
            if(autoFatt.equals("1") && riep.equals("0") ){
                riga += codRiga + "006" + DaoString.padl(autoFatt, 16, ' ');
            }
            
            //campo 7 data fattura
            riga += codRiga + "007" + DaoString.padl(sdf.format(dl.getValue(0, "PLSD_DATDOC")), 16, ' ');
                    
            //campo 8 data registrazione
            riga += codRiga + "008" + DaoString.padl(sdf.format(dl.getValue(0, "PLSD_DATREG")), 16, ' ');
                    
            //campo 09 num documento
            riga += codRiga + "009" + DaoString.padr(DaoString.getNotNullString(dl.getValue(0, "PLSD_NUMDOC")),16,' ');
                    
            //campo 10 Imponibile
            riga += codRiga + "010" + DaoString.padl(numFormat.format(DaoMath.truncate(DaoNumeric.toDouble(dl.getValue(0, "PLSD_IMPON")))), 16, ' ');
                
            //campo 11 Imposta
            riga +=  codRiga + "011" + DaoString.padl(numFormat.format(DaoMath.truncate( DaoNumeric.toDouble(dl.getValue(0, "PLSD_IMPOSTA") ))), 16, ' ');
            
            //OPTIONAL
            String confImporta = DaoString.getNotNullString(dl.getValue(0, "PLSD_CONFERMA")).equals("S") ? "1" : "0";
            // Confirmation box 012 is added only when PLSD_CONFERMA is S.
            if(confImporta.equals("1") ){
                riga += codRiga + "012" + DaoString.padl(confImporta, 16, ' ');
            }
            
            // Removing row 0 moves the next row to index 0. It also lets the caller's loop end
            // once the list is empty.
            dl.remove(0);
            prog++;
            // After the sixth row the method returns even if rows remain. The caller then starts a
            // new D record with the next module number.
            if(prog >6 ){
                break;
            }
        }
        return riga;
    }
    
    /**
     * Appends up to 6 FR rows to riga and removes them from dl. It updates p_nFr and p_errors.
     * Purchases have no codice fiscale box, so identification is by P.IVA or summary flag only.
     */
    private String quadroFR(DaoList dl,String riga,SimpleDateFormat sdf,DecimalFormat numFormat){
        int prog = 1;
        
        while(dl.size()>0){
            // Produces "FR001" to "FR006" for prog 1 to 6.
            String codRiga = "FR00" + prog;
            
            //campo 1 partita iva
            boolean okPivaRiep = false;
            String piva = DaoString.toMaxLenght(DaoString.getNotNullString(dl.getValue(0,"PLS_PIVACOE")),11);
            String riep = DaoString.getNotNullString(dl.getValue(0, "PLSD_RIEPILOGA")).equals("S") ? "1" :"0" ;
            
            // A non-summary row with a P.IVA gets box 001 and counts in p_nFr[0].
            if(! piva.trim().equals("") && riep.equals("0")){
                riga += DaoString.padr(codRiga + "001" + piva,24,' ');
                okPivaRiep = true;
                if(piva.length() != 11){
                    p_errors.add("Errore lunghezza P.IVA. Quadro FR - Soggetto " + DaoString.getNotNullString(dl.getValue(0,"PLS_CODSOGG")) + " " + DaoString.getNotNullString(dl.getValue(0,"RAGSOC")));                    
                }
                
                p_nFr[0]++;
            }
           
            // A summary row gets box 002 with "1" and counts in p_nFr[1]. It receives no P.IVA box
            // because of the check above.
            if(riep.equals("1")){
                riga += codRiga + "002" + DaoString.padl(riep, 16, ' ');
                okPivaRiep = true;
                p_nFr[1]++;
            }
            
            // Without a P.IVA or summary flag the row is reported, but its remaining boxes are
            // still written.
            if(okPivaRiep == false){
                 p_errors.add("Errore P.IVA/Cod. fiscale. Quadro FR - Soggetto " + DaoString.getNotNullString(dl.getValue(0,"PLS_CODSOGG")) + " " + DaoString.getNotNullString(dl.getValue(0,"RAGSOC")));
            }
            
            //campo 3 data doc
            riga += codRiga + "003" + DaoString.padl(sdf.format(dl.getValue(0, "PLSD_DATDOC")), 16, ' ');
                    
            //campo 4 data registrazione
            riga += codRiga + "004" + DaoString.padl(sdf.format(dl.getValue(0, "PLSD_DATREG")), 16, ' ');
            
            //campo 5 iva non esposta
            String ivaNoEsposta = DaoString.getNotNullString(dl.getValue(0, "PLSD_IVANOESPOSTA")).equals("S") ? "1" :"0" ;
            // Optional flag boxes 005 to 007 appear only when set. Autofattura also requires a
            // non-summary row.
            if(ivaNoEsposta.equals("1") ){
                riga += codRiga + "005" + DaoString.padl(ivaNoEsposta, 16, ' ');
            }
            
            //campo 6 REVERSE
            String reverseCharge = DaoString.getNotNullString(dl.getValue(0, "PLSD_REVERSECHRG")).equals("S") ? "1" :"0" ;
            if(reverseCharge.equals("1") ){
                riga += codRiga + "006" + DaoString.padl(reverseCharge, 16, ' ');
            }
            
            //campo 7 autofattura
            String autoFatt = DaoString.getNotNullString(dl.getValue(0, "PLSD_AUTOFATTURA")).equals("S") ? "1" :"0" ; 
            if(autoFatt.equals("1") && riep.equals("0") ){
                riga += codRiga + "007" + DaoString.padl(autoFatt, 16, ' ');
            }
            //campo 8 Imponibile
            riga += codRiga + "008" + DaoString.padl(numFormat.format(DaoMath.truncate(DaoNumeric.toDouble(dl.getValue(0, "PLSD_IMPON")))), 16, ' ');
                
            //campo 9 Imposta
            riga +=  codRiga + "009" + DaoString.padl(numFormat.format(DaoMath.truncate( DaoNumeric.toDouble(dl.getValue(0, "PLSD_IMPOSTA") ))), 16, ' ');
            
            //OPTIONAL
            String confImporta = DaoString.getNotNullString(dl.getValue(0, "PLSD_CONFERMA")).equals("S") ? "1" : "0";
            // Confirmation box 010 appears only when PLSD_CONFERMA is S.
            if(confImporta.equals("1") ){
                riga += codRiga + "010" + DaoString.padl(confImporta, 16, ' ');
            }
            
            // Consumes the row so the caller's loop makes progress.
            dl.remove(0);
            prog++;
            // Caps each FR module at 6 rows.
            if(prog >6 ){
                break;
            }
        }
        
        return riga;
    }
    
    /**
     * Appends up to 10 NE rows to riga and removes them from dl. It counts identified rows in
     * p_nNe and reports rows that lack both P.IVA and codice fiscale.
     */
    private String quadroNE(DaoList dl,String riga,SimpleDateFormat sdf,DecimalFormat numFormat){
        int prog = 1;
         
        while(dl.size()>0){
            // The row number is zero-padded to 3 digits, so prog 10 gives "NE010" and still fits
            // the 5-character prefix.
            String codRiga = "NE" + DaoString.padl(String.valueOf(prog),3,'0');
            
            //campo 1 partita iva / cod. fisc
            boolean okPivaCf = false;
            String piva = DaoString.toMaxLenght(DaoString.getNotNullString(dl.getValue(0,"PLS_PIVACOE")),11);
            String cf = DaoString.toMaxLenght(DaoString.getNotNullString(dl.getValue(0,"PLS_CODFISC")),16);
            
            // The P.IVA takes precedence. Box 001 is written and counted, and a length other than
            // 11 is reported.
            if(! piva.trim().equals("")){
                riga += DaoString.padr(codRiga + "001" + piva,24,' ');
                okPivaCf = true;
                if(piva.length() != 11){
                    p_errors.add("Errore lunghezza P.IVA. Quadro NE - Soggetto " + DaoString.getNotNullString(dl.getValue(0,"PLS_CODSOGG")) + " " + DaoString.getNotNullString(dl.getValue(0,"RAGSOC")));                    
                }
                
                p_nNe++;
            }
            
            //campo 2 cod fisc
            if(piva.trim().equals("") && ! cf.trim().equals("")  && okPivaCf == false ){
                riga += DaoString.padr(codRiga + "002" + cf,24,' ');
                okPivaCf = true;
                p_nNe++;
            }
            
            // An unidentified row is reported but still written.
            if(okPivaCf == false){
                 p_errors.add("Errore P.IVA/Cod. fiscale. Quadro NE - Soggetto " + DaoString.getNotNullString(dl.getValue(0,"PLS_CODSOGG")) + " " + DaoString.getNotNullString(dl.getValue(0,"RAGSOC")));
            }
                
            //campo 3 data doc
            riga += codRiga + "003" + DaoString.padl(sdf.format(dl.getValue(0, "PLSD_DATDOC")), 16, ' ');
                    
            //campo 04 data registrazione
            riga += codRiga + "004" + DaoString.padl(sdf.format(dl.getValue(0, "PLSD_DATREG")), 16, ' ');
                    
            //campo 05 num documento
            riga += codRiga + "005" + DaoString.padr(DaoString.getNotNullString(dl.getValue(0, "PLSD_NUMDOC")),16,' ');
                    
            //campo 06 Imponibile
            riga += codRiga + "006" + DaoString.padl(numFormat.format(DaoMath.truncate(DaoNumeric.toDouble(dl.getValue(0, "PLSD_IMPON")))), 16, ' ');
                
            //campo 07 Imposta
            riga +=  codRiga + "007" + DaoString.padl(numFormat.format(DaoMath.truncate( DaoNumeric.toDouble(dl.getValue(0, "PLSD_IMPOSTA") ))), 16, ' ');
            
            //OPTIONAL
            String confImporta = DaoString.getNotNullString(dl.getValue(0, "PLSD_CONFERMA")).equals("S") ? "1" : "0";
            // Confirmation box 008 appears only when PLSD_CONFERMA is S.
            if(confImporta.equals("1") ){
                riga += codRiga + "008" + DaoString.padl(confImporta, 16, ' ');
            }
            dl.remove(0);
            prog++;
            // Caps each NE module at 10 rows.
            if(prog > 10 ){
                break;
            }
        }
        
        return riga;
    }
    
    /**
     * Appends up to 10 NR rows to riga and removes them from dl. Identification is by P.IVA only,
     * counted in p_nNr.
     */
    private String quadroNR(DaoList dl,String riga,SimpleDateFormat sdf,DecimalFormat numFormat){
        int prog = 1;
        
        while(dl.size()>0){
            // Zero-padded row number from "NR001" to "NR010".
            String codRiga = "NR" + DaoString.padl(String.valueOf(prog),3,'0');
            
            //campo 1 partita iva
            boolean okPivaCf = false;
            String piva = DaoString.toMaxLenght(DaoString.getNotNullString(dl.getValue(0,"PLS_PIVACOE")),11);
            
            // Box 001 is written and counted only for a non-blank P.IVA. A length other than 11 is
            // reported.
            if(! piva.trim().equals("")){
                riga += DaoString.padr(codRiga + "001" + piva,24,' ');
                okPivaCf = true;
                if(piva.length() != 11){
                    p_errors.add("Errore lunghezza P.IVA. Quadro NR - Soggetto " + DaoString.getNotNullString(dl.getValue(0,"PLS_CODSOGG")) + " " + DaoString.getNotNullString(dl.getValue(0,"RAGSOC")));                    
                }
                
                p_nNr++;
            }
           
            // A blank P.IVA is reported, and the row still gets its date and amount boxes.
            if(okPivaCf == false){
                 p_errors.add("Errore P.IVA. Quadro NR - Soggetto " + DaoString.getNotNullString(dl.getValue(0,"PLS_CODSOGG")) + " " + DaoString.getNotNullString(dl.getValue(0,"RAGSOC")));
            }
                
            //campo 2 data doc
            riga += codRiga + "002" + DaoString.padl(sdf.format(dl.getValue(0, "PLSD_DATDOC")), 16, ' ');
                    
            //campo 03 data registrazione
            riga += codRiga + "003" + DaoString.padl(sdf.format(dl.getValue(0, "PLSD_DATREG")), 16, ' ');
                    
            //campo 04 Imponibile
            riga += codRiga + "004" + DaoString.padl(numFormat.format(DaoMath.truncate(DaoNumeric.toDouble(dl.getValue(0, "PLSD_IMPON")))), 16, ' ');
                
            //campo 05 Imposta
            riga +=  codRiga + "005" + DaoString.padl(numFormat.format(DaoMath.truncate( DaoNumeric.toDouble(dl.getValue(0, "PLSD_IMPOSTA") ))), 16, ' ');
            
            //OPTIONAL
            String confImporta = DaoString.getNotNullString(dl.getValue(0, "PLSD_CONFERMA")).equals("S") ? "1" : "0";
            // Confirmation box 006 appears only when PLSD_CONFERMA is S.
            if(confImporta.equals("1") ){
                riga += codRiga + "006" + DaoString.padl(confImporta, 16, ' ');
            }
            dl.remove(0);
            prog++;
            
            // Caps each NR module at 10 rows.
            if(prog > 10 ){
                break;
            }
        }
        
        return riga;
    }
    
    /**
     * Appends up to 10 DF rows to riga and removes them from dl. Identification is by codice
     * fiscale only, counted in p_nDf.
     */
    private String quadroDF(DaoList dl,String riga,SimpleDateFormat sdf,DecimalFormat numFormat){
        int prog = 1;
         
        while(dl.size()>0){
            // Zero-padded row number from "DF001" to "DF010".
            String codRiga = "DF" + DaoString.padl(String.valueOf(prog),3,'0');
            
            //campo 1 cod. fisc
            boolean okCf = false;
            String cf = DaoString.toMaxLenght(DaoString.getNotNullString(dl.getValue(0,"PLS_CODFISC")),16);
            
            // A non-blank codice fiscale gets box 001 and raises the counter.
            if(! cf.trim().equals("")){
                riga += DaoString.padr(codRiga + "001" + cf,24,' ');
                okCf = true;
                p_nDf++;
            }
            
            
            // A missing codice fiscale is reported, but the rest of the row is still written.
            if(okCf == false){
                 p_errors.add("Errore Cod. fiscale. Quadro DF - Soggetto " + DaoString.getNotNullString(dl.getValue(0,"PLS_CODSOGG")) + " " + DaoString.getNotNullString(dl.getValue(0,"RAGSOC")));
            }
                
            //campo 2 data registrazione
            riga += codRiga + "002" + DaoString.padl(sdf.format(dl.getValue(0, "PLSD_DATREG")), 16, ' ');
                    
            //campo 03 Imponibile
            riga += codRiga + "003" + DaoString.padl(numFormat.format(DaoMath.truncate(DaoNumeric.toDouble(dl.getValue(0, "PLSD_IMPON")))), 16, ' ');
            
            //campo 04 noleggio / leasing
            if(! DaoString.getNotNullString(dl.getValue(0, "PLSD_NOLEGGIO")).equals("") ){
                // The free-text box 004 is written only when the text is non-empty.
                riga += DaoString.padr(codRiga + "004" + DaoString.getNotNullString(dl.getValue(0, "PLSD_NOLEGGIO")),24,' ');
            }
            
            //OPTIONAL campo 05
            String confImporta = DaoString.getNotNullString(dl.getValue(0, "PLSD_CONFERMA")).equals("S") ? "1" : "0";
            // Confirmation box 005 appears only when PLSD_CONFERMA is S.
            if(confImporta.equals("1") ){
                riga += codRiga + "005" + DaoString.padl(confImporta, 16, ' ');
            }
            
            dl.remove(0);
            prog++;
            // Caps each DF module at 10 rows.
            if(prog > 10 ){
                break;
            }
        }
        
        return riga;
    }
    
    /**
     * Appends up to 3 FN rows to riga. Name and address come from the subject entity rather than
     * the query row, and long texts are split into 15-character boxes. Each consumed row raises
     * p_nFn.
     */
    private String quadroFN(DaoList dl,String riga,SimpleDateFormat sdf,DecimalFormat numFormat){
        int prog = 1;
          
        while(dl.size()>0){
            // Counted before any checks, so every consumed row adds one to the FN total.
            p_nFn++;
            String codRiga = "FN00" + prog;
            String codSogg = DaoString.getNotNullString(dl.getValue(0,"PLS_CODSOGG"));
            // Loads the subject once per row by its code. Type and state code drive the choices
            // below.
            BaEnSoggetto enSogg = new  BaEnSoggetto(codSogg);
            String tipoSogg = DaoString.getNotNullString(enSogg.GetField("SO_TIPO"));
            String codStato =  DaoString.getNotNullString(enSogg.GetField("SO_STATO_ESTERO"));
            
            // SO_TIPO 3 takes the natural-person branch with boxes 001 to 006. Any other type
            // writes only the denominazione boxes 007.
            if(tipoSogg.equals("3")){
                //persona fisica
                String cognome = DaoString.getNotNullString(enSogg.GetField("SO_COGNOME")).trim();
                //spezzato in caselle da 15 caratteri
                riga+=spezzaSinistra(codRiga+"001",cognome);
                
                //nome
                String nome = DaoString.getNotNullString(enSogg.GetField("SO_NOME"));
                // The surname is trimmed before splitting but the name is not. Leading spaces in
                // the name therefore stay in its first box.
                riga+=spezzaSinistra(codRiga+"002",nome);
                
                //data nasc
                Date dtNasc=(Date) enSogg.GetField("SO_DATANAS");
                // The cast expects a Date. The ddMMyyyy text is left-padded to 16 characters.
                riga += codRiga + "003" + DaoString.padl(sdf.format(dtNasc),16,' ');
                
                //comune nasc
                riga += spezzaSinistra(codRiga+"004",DaoString.getNotNullString(enSogg.GetField("SO_COMUNENAS")));
                
                //prov. nasc
                riga += codRiga + "005" + DaoString.padr(DaoString.getNotNullString(enSogg.GetField("SO_PROVNAS")),16,' ');
                
                //campo 6  Stato estero
                riga += codRiga + "006" + DaoString.padl(DaoString.getNotNullString(codStato),16,' ');
            }else{
               //denominazione
                String ragSoc = DaoString.getNotNullString(enSogg.GetField("SO_RAGSOC")).trim();
                // The denominazione is split into as many 007 boxes as needed, with continuation
                // boxes starting with "+".
                riga+=spezzaSinistra(codRiga+"007",ragSoc);
            }
            
            
            //citta
            String citta = DaoString.getNotNullString(enSogg.GetField("SO_CITTA")).trim();
            // City and address are written for both subject types after the type-specific part.
            riga+=spezzaSinistra(codRiga+"008",citta);
            
            //campo 09 Stato estero
            riga += codRiga + "009" + DaoString.padl(DaoString.getNotNullString(codStato),16,' ');
            
            //indirizzo
            String indir = DaoString.getNotNullString(enSogg.GetField("SO_INDIR")).trim();
            // Address boxes 010 use the same 15-character splitting.
            riga+=spezzaSinistra(codRiga+"010",indir);
          
            //campo 11 data fattura
            riga += codRiga + "011" + DaoString.padl(sdf.format(dl.getValue(0, "PLSD_DATDOC")), 16, ' ');
            
            //campo 12 data registrazione
            riga += codRiga + "012" + DaoString.padl(sdf.format(dl.getValue(0, "PLSD_DATREG")), 16, ' ');
            
            //campo 13 Num. documento
            riga += codRiga + "013" + DaoString.padr(DaoString.getNotNullString(dl.getValue(0, "PLSD_NUMDOC")),16,' ');
            
            //campo 14 		Descrizione altri dettagli cessione di beni
            if(! DaoString.getNotNullString(dl.getValue(0, "PLSD_NOLEGGIO")).equals("") ){
                // The free-text box 014 is written only when non-empty.
                riga += DaoString.padr(codRiga + "014" + DaoString.getNotNullString(dl.getValue(0, "PLSD_NOLEGGIO")),24,' ');
            }
            
            //campo 15 		Imponibile
            riga += codRiga + "015" + DaoString.padl(numFormat.format(DaoMath.truncate(DaoNumeric.toDouble(dl.getValue(0, "PLSD_IMPON")))), 16, ' ');
                
            //campo 16 		Imposta
            riga +=  codRiga + "016" + DaoString.padl(numFormat.format(DaoMath.truncate( DaoNumeric.toDouble(dl.getValue(0, "PLSD_IMPOSTA") ))), 16, ' ');
            
            //OPTIONAL campo 17 se 1 attiva conferma importi
            String confImporta = DaoString.getNotNullString(dl.getValue(0, "PLSD_CONFERMA")).equals("S") ? "1" : "0";
            // Confirmation box 017 appears only when PLSD_CONFERMA is S.
            if(confImporta.equals("1") ){
                riga += codRiga + "017" + DaoString.padl(confImporta, 16, ' ');
            }
            
            dl.remove(0);
            prog++;
            // Caps each FN module at 3 rows.
            if(prog >3){
                break;
            }
        }
        
        return riga;
    }
    
    /**
     * Appends up to 3 SE rows to riga in the same way as quadroFN. It also adds a P.IVA box for
     * one state code and reports subjects with no state code, counting every row in p_nSe.
     */
    private String quadroSE(DaoList dl,String riga,SimpleDateFormat sdf,DecimalFormat numFormat){
        int prog = 1;
         
        while(dl.size()>0){
            // Counted per consumed row, before any validation.
            p_nSe++;
            String codRiga = "SE00" + prog;
            String codSogg = DaoString.getNotNullString(dl.getValue(0,"PLS_CODSOGG"));
            BaEnSoggetto enSogg = new  BaEnSoggetto(codSogg);
            String tipoSogg = DaoString.getNotNullString(enSogg.GetField("SO_TIPO"));
            String codStato =  DaoString.getNotNullString(enSogg.GetField("SO_STATO_ESTERO"));
            String cognome = DaoString.getNotNullString(enSogg.GetField("SO_COGNOME")).trim();
            String nome = DaoString.getNotNullString(enSogg.GetField("SO_NOME")).trim();
            String ragSoc = DaoString.getNotNullString(enSogg.GetField("SO_RAGSOC")).trim();
            // The P.IVA comes from the query row, not from the subject entity, and is used only by
            // box 011 below.
            String piva = DaoString.toMaxLenght(DaoString.getNotNullString(dl.getValue(0,"PLS_PIVACOE")),11);
            
            
            // SO_TIPO 3 selects the natural-person boxes 001 to 006. Other types write only the
            // denominazione boxes 007.
            if(tipoSogg.equals("3")){
                //persona fisica
                riga+=spezzaSinistra(codRiga+"001",cognome);
                riga+=spezzaSinistra(codRiga+"002",nome);
                //data nasc
                Date dtNasc=(Date) enSogg.GetField("SO_DATANAS");
                riga += codRiga + "003" + DaoString.padl(sdf.format(dtNasc),16,' ');
                //comune nasc
                riga += spezzaSinistra(codRiga+"004",DaoString.getNotNullString(enSogg.GetField("SO_COMUNENAS")));
                //prov. nasc
                riga += codRiga + "005" + DaoString.padl(DaoString.getNotNullString(enSogg.GetField("SO_PROVNAS")),16,' ');
                //campo 6  Stato estero
                riga += codRiga + "006" + DaoString.padl(DaoString.getNotNullString(codStato),16,' ');
            }else{
                //denominazione
                
                riga+=spezzaSinistra(codRiga+"007",ragSoc);
            }
            
            
            //citta
            String citta = DaoString.getNotNullString(enSogg.GetField("SO_CITTA")).trim();
            riga+=spezzaSinistra(codRiga+"008",citta);
            
            //campo 09 Stato estero
            riga += codRiga + "009" + DaoString.padl(DaoString.getNotNullString(codStato),16,' ');
            
            //indirizzo
            String indir = DaoString.getNotNullString(enSogg.GetField("SO_INDIR")).trim();
            riga+=spezzaSinistra(codRiga+"010",indir);
          
            //partita iva
            if(codStato.equals("037")){
                // The P.IVA box is written only when the subject's state code equals the value
                // compared on this line.
                riga+= codRiga+"011" + DaoString.padr(piva,16,' ');
            }
            
            //campo 12 data fattura
            riga += codRiga + "012" + DaoString.padl(sdf.format(dl.getValue(0, "PLSD_DATDOC")), 16, ' ');
            
            //campo 13 data registrazione
            riga += codRiga + "013" + DaoString.padl(sdf.format(dl.getValue(0, "PLSD_DATREG")), 16, ' ');
            
            //campo 14 Num. documento
            riga += codRiga + "014" + DaoString.padr(DaoString.getNotNullString(dl.getValue(0, "PLSD_NUMDOC")),16,' ');
            
            //campo 15 		Imponibile
            riga += codRiga + "015" + DaoString.padl(numFormat.format(DaoMath.truncate(DaoNumeric.toDouble(dl.getValue(0, "PLSD_IMPON")))), 16, ' ');
                
            //campo 16 		Imposta
            riga +=  codRiga + "016" + DaoString.padl(numFormat.format(DaoMath.truncate( DaoNumeric.toDouble(dl.getValue(0, "PLSD_IMPOSTA") ))), 16, ' ');
            
            //OPTIONAL campo 17 se 1 attiva conferma importi
            String confImporta = DaoString.getNotNullString(dl.getValue(0, "PLSD_CONFERMA")).equals("S") ? "1" : "0";
            
            if(confImporta.equals("1") ){
                riga += codRiga + "017" + DaoString.padl(confImporta, 16, ' ');
            }
            // A blank state code is reported by name after the row's boxes are built. The row
            // stays in the output.
            if(codStato.trim().equals("")){
                p_errors.add("Errore. Stato estero non definito per soggetto: " + ragSoc +" " + cognome + " " + nome);
            }
            
            dl.remove(0);
            prog++;
            // Caps each SE module at 3 rows.
            if(prog >3){
                break;
            }
        }

        return riga;
    }
    
    /**
     * Appends up to 3 TU rows to riga. Every subject is written with the natural-person boxes,
     * with no type check, and each row counts in p_nTu.
     */
    private String quadroTU(DaoList dl,String riga,SimpleDateFormat sdf,DecimalFormat numFormat){
        int prog = 1;
      
        while(dl.size()>0){
            // Counted per consumed row.
            p_nTu++;
            String codRiga = "TU00" + prog;
            String codSogg = DaoString.getNotNullString(dl.getValue(0,"PLS_CODSOGG"));
            BaEnSoggetto enSogg = new  BaEnSoggetto(codSogg);
            String codStato =  DaoString.getNotNullString(enSogg.GetField("SO_STATO_ESTERO"));
   
            //cognome
            String cognome = DaoString.getNotNullString(enSogg.GetField("SO_COGNOME")).trim();
            // The surname is trimmed before splitting and the name is not, as in quadroFN.
            riga+=spezzaSinistra(codRiga+"001",cognome);
            
            //nome
            String nome = DaoString.getNotNullString(enSogg.GetField("SO_NOME"));
            riga+=spezzaSinistra(codRiga+"002",nome);
            
            //data nasc
            Date dtNasc=(Date) enSogg.GetField("SO_DATANAS");
            // The birth date cast expects a Date. The text is left-padded to 16 characters.
            riga += codRiga + "003" + DaoString.padl(sdf.format(dtNasc),16,' ');

            //comune nasc
            riga += spezzaSinistra(codRiga+"004",DaoString.getNotNullString(enSogg.GetField("SO_COMUNENAS")));
                
            //prov.
            riga += codRiga + "005" + DaoString.padl(DaoString.getNotNullString(enSogg.GetField("SO_PROV")),16,' ');
                

            //citta
            String citta = DaoString.getNotNullString(enSogg.GetField("SO_CITTA")).trim();
            // City boxes 006 use 15-character splitting with "+" continuation.
            riga+=spezzaSinistra(codRiga+"006",citta);
          
            //campo 07 Stato estero
            riga += codRiga + "007" + DaoString.padl(DaoString.getNotNullString(codStato),16,' ');
                
            //indirizzo
            String indir = DaoString.getNotNullString(enSogg.GetField("SO_INDIR")).trim();
            // Address boxes 008 use the same splitting.
            riga+=spezzaSinistra(codRiga+"008",indir);
        
            //campo 09 data fattura
            riga += codRiga + "009" + DaoString.padl(sdf.format(dl.getValue(0, "PLSD_DATDOC")), 16, ' ');
            
            //campo 10 data registrazione
            riga += codRiga + "010" + DaoString.padl(sdf.format(dl.getValue(0, "PLSD_DATREG")), 16, ' ');
            
            //campo 11 Num. documento
            riga += codRiga + "011" + DaoString.padr(DaoString.getNotNullString(dl.getValue(0, "PLSD_NUMDOC")),16,' ');
            
            //campo 12 		Imponibile
            riga += codRiga + "012" + DaoString.padl(numFormat.format(DaoMath.truncate(DaoNumeric.toDouble(dl.getValue(0, "PLSD_IMPON")))), 16, ' ');
                
            //campo 13 		Imposta
            riga +=  codRiga + "013" + DaoString.padl(numFormat.format(DaoMath.truncate( DaoNumeric.toDouble(dl.getValue(0, "PLSD_IMPOSTA") ))), 16, ' ');
            
            //OPTIONAL campo 14 se 1 attiva conferma importi
            String confImporta = DaoString.getNotNullString(dl.getValue(0, "PLSD_CONFERMA")).equals("S") ? "1" : "0";
            // Confirmation box 014 appears only when PLSD_CONFERMA is S.
            if(confImporta.equals("1") ){
                riga += codRiga + "014" + DaoString.padl(confImporta, 16, ' ');
            }
            
            dl.remove(0);
            prog++;
            // Caps each TU module at 3 rows.
            if(prog >3){
                break;
            }
        }

        return riga;
    }
    
    //spezza il testo in caselle da 15 caratteri; le successive alla prima iniziano con "+"
    private String spezzaSinistra(String tag, String data){
        // Each produced box is the 8-character tag followed by 16 characters, so callers can
        // concatenate the result directly into a data area.
        String result = "";
        // Always allocates one more chunk than whole 15-character pieces. For example, 20
        // characters give n = 2, padded to 30. Exactly 15 characters also give n = 2, but the
        // second chunk is all spaces and gets skipped.
        int n = (data.length()/15)+1;
        data = DaoString.padr(data, n*15, ' ');
        
        for(int z=1; z<=n; z++){
            // Blank chunks are skipped, so empty text returns an empty string and adds no box.
            if(! data.substring((z-1)*15, z*15 ).trim().equals("")){
                // Continuation chunks get a leading "+", giving 16 characters. The first chunk
                // gets a trailing space from padr. For example, a 20-character text gives a
                // 15-character chunk plus a space, then "+" and the remaining 5 characters plus 10
                // spaces.
                result+= tag + DaoString.padr((  z>1 ? "+" : "") + data.substring((z-1)*15, z*15 ),16,' ');
            }
        }
        return result;
    }
        
    /**
     * Only warns. It neither clears a field nor blocks generation, so both sets of data can still
     * reach the file, where B_SESSO falls back to a space.
     */
    private void controlloPersonaFisicaGiuridica(){
        String denom = DaoString.getNotNullString(txtDenominazione.getValue()).trim();
        String nome = DaoString.getNotNullString(txtNome.getValue()).trim();
        String cognome = DaoString.getNotNullString(txtCognome.getValue()).trim();
        // Surname and name are joined, so either one being non-blank counts as natural-person
        // data.
        if(! denom.equals("") && ! (cognome + nome).equals("")){
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Compilare denominazione o dati persona fisica, non compilare entrambi.", 1, false,true);
        }
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoCheckbox chkAttivaTenuto;
    private it.dao.beans.DaoCheckbox chkPersonafisica;
    private it.dao.beans.DaoCombobox cmbCarica;
    /**
     * The mask whose connection and setup filter parameterise every query in this class, and whose
     * getFieldValue supplies the saved entity fields.
     */
    private it.dao.beans.DaoMask daoMask1;
    private it.dao.beans.DaoTabbedPane daoTabbedPane1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private it.dao.beans.DaoJList lstPredisposta;
    private it.dao.beans.DaoJList lstSesso;
    private it.dao.beans.DaoJList lstSesso2;
    /**
     * Holds P or C and drives record A's supply type and whether the intermediary columns are
     * filled.
     */
    private it.dao.beans.DaoJList lstTipoPres;
    private it.dao.beans.DaoEdit txtAttivita;
    private it.dao.beans.DaoEdit txtCodFisc;
    private it.dao.beans.DaoEdit txtCodFisc2;
    private it.dao.beans.DaoEdit txtCodFiscIntermed;
    private it.dao.beans.DaoEdit txtCognome;
    private it.dao.beans.DaoEdit txtCognome2;
    private it.dao.beans.DaoEdit txtComuneStatoEstNascita;
    private it.dao.beans.DaoEdit txtComuneStatoEstNascita2;
    private it.dao.beans.DaoEdit txtDenominazione;
    private it.dao.beans.DaoEdit txtDenominazione2;
    private it.dao.beans.DaoEdit txtDtFineProc;
    private it.dao.beans.DaoEdit txtDtImpegno;
    private it.dao.beans.DaoEdit txtDtInizioProc;
    private it.dao.beans.DaoEdit txtEmail;
    private it.dao.beans.DaoEdit txtFax;
    private it.dao.beans.DaoEdit txtNascita;
    private it.dao.beans.DaoEdit txtNascita2;
    private it.dao.beans.DaoEdit txtNome;
    private it.dao.beans.DaoEdit txtNome2;
    /**
     * Its value goes through DaoNumeric.toInteger before being written into the five-digit
     * B_INT_CAF.
     */
    private it.dao.beans.DaoEdit txtNumCaf;
    private it.dao.beans.DaoEdit txtPiva;
    private it.dao.beans.DaoEdit txtProvNascita;
    private it.dao.beans.DaoEdit txtProvNascita2;
    private it.dao.beans.DaoEdit txtTelefono;
    // End of variables declaration//GEN-END:variables
}
