/*
 * Imports invoices from a semicolon-delimited text file into the accounting journal, creating a
 * subject and a customer record for any buyer that cannot be matched. Optionally, it also posts a
 * matching collection entry. When the mask loads, the form fills its fields (file path, posting
 * reasons, accounts and collection flag) from a JSON value kept in a registry record; pressing OK
 * writes them back and then starts the import on a SwingWorker. The worker first counts the file's
 * lines to size a progress bar, then reads every row inside one transaction. Each row becomes a
 * journal entry that debits the customer account and credits the revenue account with the net
 * total, plus, when the checkbox holds "S", a second entry that credits the customer and debits
 * the deposit account. All rows are committed together at the end, and any failure shows the error
 * with its line number and rolls the whole file back.
 */
package it.dao.atlantis.personal.faitanini;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.csvparser.UtParseDouble;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoCounter;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterCsv;
import it.dao.util.filefilter.DaoFileFilterText;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingWorker;

import org.supercsv.cellprocessor.ParseDate;
import org.supercsv.cellprocessor.ParseLong;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvListReader;
import org.supercsv.io.ICsvListReader;
import org.supercsv.prefs.CsvPreference;

/**
 * Internal frame whose whole content is one DaoMask; the mask's OK, cancel and load events drive
 * everything else in the class.
 */
public class FaiMkImportFatt extends javax.swing.JInternalFrame {

    /**
     * Only builds the components; saved settings are applied later, when the mask raises its load
     * event.
     */
    public FaiMkImportFatt() {
        initComponents();
    }

    /**
     * Creates and wires the components. The db field name given to each edit and to the checkbox
     * is also the key under which its value is saved as JSON, so renaming one makes the form stop
     * finding the value stored under the old key.
     */
    private void initComponents() {

        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        txtFile = new it.dao.beans.DaoEdit();
        cmdSeleziona = new it.dao.beans.DaoButton();
        jPanel1 = new javax.swing.JPanel();
        jLabel14 = new javax.swing.JLabel();
        txtContoCli = new it.dao.beans.DaoEdit();
        daoLabel4 = new it.dao.beans.DaoLabel();
        jLabel15 = new javax.swing.JLabel();
        txtContoRicavo = new it.dao.beans.DaoEdit();
        daoLabel8 = new it.dao.beans.DaoLabel();
        jLabel7 = new javax.swing.JLabel();
        txtCausaleRegFatt = new it.dao.beans.DaoEdit();
        daoLabel6 = new it.dao.beans.DaoLabel();
        jLabel8 = new javax.swing.JLabel();
        txtCausaleRegIncasso = new it.dao.beans.DaoEdit();
        daoLabel7 = new it.dao.beans.DaoLabel();
        jLabel16 = new javax.swing.JLabel();
        txtContoAccredito = new it.dao.beans.DaoEdit();
        daoLabel9 = new it.dao.beans.DaoLabel();
        chkRegistraIncasso = new it.dao.beans.DaoCheckbox();


        // The OK button, captioned to start processing, leads through daoEventAfterOk to elabora;
        // the cancel button just closes the frame.
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Elabora");
        daoMask1.setContainerTitle("Import fatture / incassi");
        daoMask1.setFirstComponentFocus(txtFile);
        // Only the cancel, load and after-OK events are routed to handlers; the other callbacks
        // are left empty on purpose of the interface contract, so search and before-OK events do
        // nothing here.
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

        jLabel1.setText("File fatture");

        // "FILE" is both the field name and the JSON key that remembers the last imported path
        // between sessions.
        txtFile.setDbFieldName("FILE");
        txtFile.setObligatory(true);

        cmdSeleziona.setText("Seleziona");
        cmdSeleziona.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSelezionaActionPerformed(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createTitledBorder("Impostazioni"));

        jLabel14.setText("Sottoconto Clienti");

        // Each account or reason edit is paired with a description label, filled by its link
        // query; after a programmatic setValue the link must be run again to refresh that label.
        txtContoCli.setDataType("TEXT");
        txtContoCli.setDbFieldName("PDC_CLI");
        txtContoCli.setIdSearch("PDC_CLI");
        txtContoCli.setLinkComponent(new it.dao.beans.DaoLabel[] {daoLabel4});
        txtContoCli.setLinkQueryId("PDC_CLI_DEC");
        txtContoCli.setObligatory(true);

        jLabel15.setText("Conto ricavo");

        txtContoRicavo.setDataType("TEXT");
        txtContoRicavo.setDbFieldName("PDC_CONTO_RICAVO");
        txtContoRicavo.setIdSearch("PDC_SOTCONT");
        txtContoRicavo.setLinkComponent(new it.dao.beans.DaoLabel[] {daoLabel8});
        txtContoRicavo.setLinkQueryId("PDC_SOTCONT_DEC");
        txtContoRicavo.setObligatory(true);

        jLabel7.setText("Causale reg. fattura");

        txtCausaleRegFatt.setDataType("TEXT");
        txtCausaleRegFatt.setDbFieldName("CAU_REGFATT");
        txtCausaleRegFatt.setIdSearch("CAU_CONT");
        txtCausaleRegFatt.setLinkComponent(new it.dao.beans.DaoLabel[] {daoLabel6});
        txtCausaleRegFatt.setLinkQueryId("CAU_CONT_DEC");
        // The reason codes are capped at five characters explicitly instead of taking the length
        // from the database column.
        txtCausaleRegFatt.setMaxLength(5);
        txtCausaleRegFatt.setMaxLengthFromDb(false);
        txtCausaleRegFatt.setObligatory(true);

        jLabel8.setText("Causale reg. incasso");

        txtCausaleRegIncasso.setDataType("TEXT");
        txtCausaleRegIncasso.setDbFieldName("CAU_REGINCASSO");
        txtCausaleRegIncasso.setIdSearch("CAU_CONT");
        txtCausaleRegIncasso.setLinkComponent(new it.dao.beans.DaoLabel[] {daoLabel7});
        txtCausaleRegIncasso.setLinkQueryId("CAU_CONT_DEC");
        txtCausaleRegIncasso.setMaxLength(5);
        txtCausaleRegIncasso.setMaxLengthFromDb(false);
        txtCausaleRegIncasso.setObligatory(true);

        jLabel16.setText("Conto accredito incasso");

        txtContoAccredito.setDataType("TEXT");
        txtContoAccredito.setDbFieldName("PDC_CONTO_ACCREDITO");
        txtContoAccredito.setIdSearch("PDC_SOTCONT");
        txtContoAccredito.setLinkComponent(new it.dao.beans.DaoLabel[] {daoLabel9});
        txtContoAccredito.setLinkQueryId("PDC_SOTCONT_DEC");
        txtContoAccredito.setObligatory(true);

        // The checkbox maps to "S" or "N"; elabora compares its value with "S" to decide whether
        // the collection entry is posted, and the saved settings store that same letter.
        chkRegistraIncasso.setDbFieldName("FLG_REGISTRA_INCASSO");
        chkRegistraIncasso.setText("Registra incassi");
        chkRegistraIncasso.setValueSelected("S");
        chkRegistraIncasso.setValueUnselected("N");

        // Settings panel laid out in three columns: captions, input edits, then the description
        // labels that grow with the window.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jLabel14)
                        .addComponent(jLabel15)
                        .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel16))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(chkRegistraIncasso, GroupLayout.PREFERRED_SIZE, 214, GroupLayout.PREFERRED_SIZE)
                            .addGap(0, 0, Short.MAX_VALUE))
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(txtContoAccredito, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                                .addComponent(txtCausaleRegIncasso, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(txtCausaleRegFatt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(txtContoCli, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(txtContoRicavo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(daoLabel4, GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE)
                                .addComponent(daoLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(daoLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(daoLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(daoLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .addContainerGap())
        );
        // Vertically the invoice reason comes first, followed by customer account, revenue
        // account, collection reason, deposit account and the checkbox.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel7)
                        .addComponent(txtCausaleRegFatt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(daoLabel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel14)
                        .addComponent(txtContoCli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(daoLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel15)
                        .addComponent(txtContoRicavo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(daoLabel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel8)
                        .addComponent(txtCausaleRegIncasso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(daoLabel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel16)
                        .addComponent(txtContoAccredito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(daoLabel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(18, 18, 18)
                    .addComponent(chkRegistraIncasso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(22, Short.MAX_VALUE))
        );

        // Mask layout: file caption and path on one row, the select button under the path, and the
        // settings panel taking the remaining height.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(daoMask1Layout.createSequentialGroup()
                            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(txtFile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(daoMask1Layout.createSequentialGroup()
                                    .addComponent(cmdSeleziona, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)
                                    .addGap(0, 0, Short.MAX_VALUE)))))
                    .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(txtFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(cmdSeleziona, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
        );

        // The mask fills the frame's centre, and pack sizes the frame to the preferred sizes set
        // by the layouts above.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Opens a file chooser offering text and CSV filters; a null current directory makes the
     * chooser start from the user's default directory. The path is copied into the field only when
     * a file was approved and it exists, so cancelling leaves the previous value untouched.
     */
    private void cmdSelezionaActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser jFileChooser1 = new JFileChooser();
        jFileChooser1.setDialogTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Seleziona file", new String[0]));
        jFileChooser1.setCurrentDirectory(null);
        DaoFileFilterText filTxt = new DaoFileFilterText();
        DaoFileFilterCsv filCsv = new DaoFileFilterCsv();
        jFileChooser1.addChoosableFileFilter(filTxt);
        jFileChooser1.addChoosableFileFilter(filCsv);
        if (jFileChooser1.showOpenDialog(daoMask1.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
            File fil = jFileChooser1.getSelectedFile();
            if (fil.exists()) {
                txtFile.setValue(fil.getAbsolutePath());
            }
        }
    }

    /**
     * Closes the frame without saving settings; only the OK path persists them.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * Runs after the mask accepts OK; elabora saves the settings first and then starts the
     * background import.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
        elabora();
    }

    /**
     * Called when the mask loads, so the fields are prefilled from the last saved run.
     */
    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
        caricaImpostazioni();
    }

    /**
     * Reads the registry record under the fixed import key and, if it exists, parses its value as
     * a JSON object whose keys are the components' db field names. If no record exists yet, every
     * field keeps its empty initial state, including the checkbox.
     */
    @SuppressWarnings("unchecked")
    private void caricaImpostazioni() {
        BaEnRegistro enReg = new BaEnRegistro("FAITANINI_IMPORT_FATTURE");
        if (enReg.Exists()) {
            // A record without a value yields an empty string, which Jackson rejects; that failure
            // lands in the IOException handler below.
            String json = (String) enReg.GetField("RE_VALORE", "");
            ObjectMapper mapper = new ObjectMapper();
            try {
                // Jackson returns an untyped map, hence the unchecked conversion; the values are
                // used as strings because salvaImpostazioni only ever writes strings.
                LinkedHashMap<String, String> impostazioni = mapper.readValue(json, LinkedHashMap.class);
                // default
                if (!impostazioni.containsKey(chkRegistraIncasso.getDbFieldName())) {
                    impostazioni.put(chkRegistraIncasso.getDbFieldName(), "S");
                }
                if (impostazioni != null) {
                    // Each key is applied only if present, so a partial JSON object fills just the
                    // matching fields.
                    if (impostazioni.containsKey(txtFile.getDbFieldName())) {
                        txtFile.setValue(impostazioni.get(txtFile.getDbFieldName()));
                    }
                    if (impostazioni.containsKey(txtCausaleRegFatt.getDbFieldName())) {
                        txtCausaleRegFatt.setValue(impostazioni.get(txtCausaleRegFatt.getDbFieldName()));
                        // Running the link after setValue fills the paired description label, the
                        // same as when the user types the code.
                        txtCausaleRegFatt.executeLink();
                    }
                    if (impostazioni.containsKey(txtContoCli.getDbFieldName())) {
                        txtContoCli.setValue(impostazioni.get(txtContoCli.getDbFieldName()));
                        txtContoCli.executeLink();
                    }
                    if (impostazioni.containsKey(txtContoRicavo.getDbFieldName())) {
                        txtContoRicavo.setValue(impostazioni.get(txtContoRicavo.getDbFieldName()));
                        txtContoRicavo.executeLink();
                    }
                    if (impostazioni.containsKey(txtCausaleRegIncasso.getDbFieldName())) {
                        txtCausaleRegIncasso.setValue(impostazioni.get(txtCausaleRegIncasso.getDbFieldName()));
                        txtCausaleRegIncasso.executeLink();
                    }
                    if (impostazioni.containsKey(txtContoAccredito.getDbFieldName())) {
                        txtContoAccredito.setValue(impostazioni.get(txtContoAccredito.getDbFieldName()));
                        txtContoAccredito.executeLink();
                    }
                    // The checkbox receives "S" or "N", the values it was configured to map to its
                    // selected and unselected states.
                    if (impostazioni.containsKey(chkRegistraIncasso.getDbFieldName())) {
                        chkRegistraIncasso.setValue(impostazioni.get(chkRegistraIncasso.getDbFieldName()));
                    }
                }
            }
            catch (IOException ex) {
                // Covers unreadable or malformed JSON, since Jackson's parse errors are
                // IOExceptions; the form stays usable with whatever was already set.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        }
    }

    /**
     * Serialises the current field values into a JSON object keyed by db field name, in insertion
     * order, and stores it in the registry record under the fixed import key. Any failure is only
     * shown as a message, so elabora goes on to the import regardless.
     */
    private void salvaImpostazioni() {
        try {
            LinkedHashMap<String, String> setup = new LinkedHashMap<>();
            setup.put(txtFile.getDbFieldName(), txtFile.getString());
            setup.put(txtCausaleRegFatt.getDbFieldName(), txtCausaleRegFatt.getString());
            setup.put(txtContoCli.getDbFieldName(), txtContoCli.getString());
            setup.put(txtContoRicavo.getDbFieldName(), txtContoRicavo.getString());
            setup.put(txtCausaleRegIncasso.getDbFieldName(), txtCausaleRegIncasso.getString());
            setup.put(txtContoAccredito.getDbFieldName(), txtContoAccredito.getString());
            // The checkbox value is turned into a non-null string, so an unset box is stored as an
            // empty string rather than null.
            setup.put(chkRegistraIncasso.getDbFieldName(), DaoString.getNotNullString(chkRegistraIncasso.getValue()));
            ObjectMapper mapper = new ObjectMapper();
            String json = mapper.writeValueAsString(setup);
            BaEnRegistro enReg = new BaEnRegistro("FAITANINI_IMPORT_FATTURE");
            // The code is set explicitly as well as passed to the constructor so that a new record
            // gets its key when saved.
            enReg.SetField("RE_CODICE", "FAITANINI_IMPORT_FATTURE");
            enReg.SetField("RE_VALORE", json);
            // A failed save is turned into an exception purely to reuse the message handler below.
            if (!enReg.Save()) {
                throw new Exception("Errore sul salvataggio impostazioni.");
            }
        }
        catch (JsonProcessingException ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
        catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }

    /**
     * Saves settings, checks that the goods type is defined in the fixed codes, then runs the
     * import on a SwingWorker. The goods type is read here, on the calling thread, and captured as
     * final because every journal entry and row built in the worker needs it.
     */
    private void elabora() {
        salvaImpostazioni();
        final String tipoMerce = (String) UtSingletonObjectProvider.getEnFissi().GetField("FS_TIPMERCE");
        // An empty goods type stops the whole import before any file is opened or transaction
        // started.
        if (tipoMerce.equals("")) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Tipo merce non definito in codici fissi!", 1, false, true);
            return;
        }
        // The worker does all file and database work off the event thread; done always runs
        // afterwards, on success or error, and hides the wait indicator.
        SwingWorker w = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                daoMask1.setWaitProcessVisibile(true);
                // One transaction spans the whole file, so every subject, customer and journal
                // entry written through its connection is committed or rolled back together.
                DaoSafeTransaction tr = new DaoSafeTransaction();
                ICsvListReader listReader = null;
                // -1 means no data row has been read yet, which keeps the line number out of the
                // error message for failures before the first row.
                int nLine = -1;
                try {
                    File processFile = new File(txtFile.getString());
                    // The path is checked again here because the field may have been typed or
                    // loaded from settings rather than picked in the chooser.
                    if (!processFile.exists()) {
                        throw new Exception("File " + txtFile.getString() + " non trovato.");
                    }
                    // delimitato da ";".
                    CsvPreference prefs = new CsvPreference.Builder('\0', ";".charAt(0), "\r\n").build();
                    listReader = new CsvListReader(new FileReader(processFile), prefs);
                    // One processor per column, and Super CSV requires each row to have exactly as
                    // many columns as processors (22), otherwise reading the row throws. Column 0
                    // must parse as a long and column 1 as a dd/MM/yyyy date, and both reject
                    // empty cells; null processors pass the column through as text. No header row
                    // is skipped, so a title line in the file would fail on column 0.
                    final CellProcessor[] processors = new CellProcessor[] {
                        new ParseLong(), // N. fattura
                        new ParseDate("dd/MM/yyyy"), // data fattura
                        null, null, // nominativo
                        null, null,
                        null, // ISS/PIVA
                        null, // indirizzo
                        null, // CAP
                        null, // Citta
                        null, // Prov
                        new UtParseDouble(), // totale fattura
                        new UtParseDouble(),
                        new UtParseDouble(),
                        new UtParseDouble(),
                        new UtParseDouble(), // sconto
                        new UtParseDouble(),
                        null, null, null, null, null,
                    };

                    // A separate reader scans the file once so the import progress bar knows its
                    // maximum; nMaxRow ends as the line number of the last row read, 0 for an
                    // empty file.
                    int pbCount = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Conteggio righe", 0, 1);
                    int nMaxRow = 0;
                    CsvListReader readerCount = new CsvListReader(new FileReader(processFile), prefs);
                    while (readerCount.read() != null) {
                        nMaxRow = readerCount.getLineNumber();
                    }
                    readerCount.close();
                    DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pbCount, 1);
                    DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pbCount);

                    // The import bar runs from 0 to the counted line total and is advanced once
                    // per imported row.
                    int pb = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Importazione.", 0, nMaxRow);
                    List<Object> dataRow;
                    // If the transaction cannot be started, no row is read and the code falls
                    // straight through to completing the bar and the completion message.
                    if (tr.beginTransaction()) {
                        Connection conn = tr.getConnection();
                        StringBuilder logText = new StringBuilder();
                        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                        int kPb = 0;
                        // Each iteration turns one CSV row into at most two journal entries,
                        // creating the customer first when needed.
                        while ((dataRow = listReader.read(processors)) != null) {
                            // Remembered so the catch block can report which file line caused the
                            // failure.
                            nLine = listReader.getLineNumber();
                            // dati header
                            Long nFatt = DaoNumeric.toLong(dataRow.get(0));
                            Date dtFatt = (Date) dataRow.get(1);
                            // The two name columns are joined with a space and trimmed, so "X" and
                            // "Y" become "X Y" while "X" and an empty cell become just "X".
                            String cognomeNome = (DaoString.getNotNullString(dataRow.get(2)) + " " + DaoString.getNotNullString(dataRow.get(3))).trim();
                            String issPiva = DaoString.getNotNullString(dataRow.get(6)).trim();
                            String indir = DaoString.getNotNullString(dataRow.get(7)).trim();
                            String cap = DaoString.getNotNullString(dataRow.get(8)).trim();
                            String citta = DaoString.getNotNullString(dataRow.get(9)).trim();
                            String prov = DaoString.getNotNullString(dataRow.get(10)).trim();
                            Double totFatt = DaoNumeric.toDouble(dataRow.get(11));
                            Double sconto = DaoNumeric.toDouble(dataRow.get(15));
                            // The amount posted everywhere is column 11 minus column 15: a total
                            // of 122.00 with a discount of 2.00 posts 120.00.
                            Double nettoFatt = totFatt - sconto;
                            // The accounting year is chosen from the invoice date, with the main
                            // frame's current year also passed in, so rows with different dates
                            // can land in different years.
                            String esercizio = BaEnEsercizio.getEsercizioByDate(conn, daoMask1.getSetupFilter(), dtFatt, UtSingletonObjectProvider.getMainframe().getEsercizio(), null);
                            Integer valuta = UtSingletonObjectProvider.getMainframe().getValuta();
                            BaEnEsercizio enEse = new BaEnEsercizio(esercizio);
                            // A date with no matching year aborts the whole import; otherwise the
                            // currency comes from that year, replacing the main frame's currency
                            // read just above.
                            if (!enEse.Exists()) {
                                throw new Exception("Esercizio non definito: " + esercizio);
                            }
                            else {
                                valuta = DaoNumeric.toInteger(enEse.GetField("ES_VALUTA"));
                            }

                            // An empty result means no existing customer matched, and it is always
                            // empty when the row has no tax code, so such rows each get a new
                            // subject.
                            String codCli = getCodiceCliente(cognomeNome, issPiva);
                            if (DaoString.getNotNullString(codCli).equals("")) {
                                // se non esiste il cliente (soggetto)
                                int num = BaEnSoggetto.NuovoCodice(conn, daoMask1.getSetupFilter(), "");
                                codCli = DaoString.padl(String.valueOf(num), 7, '0');
                                BaEnSoggetto enSogg = new BaEnSoggetto(codCli);
                                enSogg.SetField("SO_CODICE", codCli);
                                enSogg.SetField("SO_RAGSOC", cognomeNome);
                                enSogg.SetField("SO_INDIR", indir);
                                enSogg.SetField("SO_CAP", cap);
                                enSogg.SetField("SO_CITTA", citta);
                                enSogg.SetField("SO_PROV", prov);
                                enSogg.SetField("SO_CODFISC", issPiva);
                                enSogg.SetField("SO_VALUTA", valuta);
                                if (!enSogg.Save()) {
                                    throw new Exception("Errore durante la creazione del cliente (soggetto): " + cognomeNome);
                                }
                                else {
                                    // aggiorno il contatore
                                    DaoCounter dc = new DaoCounter(conn, "", "SOGGETTI", daoMask1.getSetupFilter());
                                    dc.setCounter(Integer.valueOf(num).longValue());
                                }
                                // dati cliente
                                BaEnCliente enCli = new BaEnCliente(codCli);
                                enCli.SetField("CL_CODICE", codCli);
                                enCli.SetField("CL_PDC", txtContoCli.getString());
                                enCli.SetField("CL_PARTITE", UtSingletonObjectProvider.getEnFissi().GetField("FS_PARTITE", "N"));
                                if (!enCli.Save()) {
                                    throw new Exception("Errore durante la creazione del cliente (dati cliente): " + cognomeNome);
                                }
                            }
                            // The customer is read back to get its stored account, so an existing
                            // customer is posted on its own account, which may differ from the one
                            // in the form.
                            BaEnCliente enCli = new BaEnCliente(codCli);
                            String contoCli = (String) enCli.GetField("CL_PDC", "");

                            // The invoice number is zero-padded to seven digits, e.g. 15 becomes
                            // "0000015", and is used for both the invoice and the collection
                            // entry.
                            String numeroFattura = DaoString.padl(String.valueOf(nFatt), 7, '0');

                            // salvataggio registrazione
                            BaDaPrimanota pnt = new BaDaPrimanota(conn, esercizio, daoMask1.getSetupFilter());
                            pnt.setDatReg(dtFatt);
                            pnt.setDatComp(dtFatt);
                            pnt.setCausale(txtCausaleRegFatt.getString());
                            pnt.setTipoRegistrazione("E");
                            pnt.setNumDoc(numeroFattura);
                            pnt.setDatDoc(dtFatt);
                            pnt.setSerieDoc("");
                            pnt.setTipoMerce(tipoMerce);
                            pnt.setTotDoc(nettoFatt);
                            pnt.setTotDocValuta(nettoFatt);
                            pnt.setValuta(valuta);
                            // The exchange rate for the entry's currency on the invoice date is
                            // computed through the mask's connection rather than the
                            // transaction's.
                            BaPrCalcCambio calcCambio = new BaPrCalcCambio(daoMask1.getConnection(), daoMask1.getSetupFilter(), valuta.intValue(), dtFatt);
                            pnt.setCambio(calcCambio.getCambio());
                            pnt.setNote("");
                            pnt.setNoteInterne("");
                            pnt.setNDistVend(0);   
                            // First body row: the customer account, with the subject code, is
                            // debited with the net amount; the amount is repeated in the currency
                            // column because the same value is used for both.
                            Hashtable<String, Object> ht = new Hashtable<>();
                            ht.put("PNC_CONTO", contoCli);
                            ht.put("PNC_SOGGETTO", codCli);
                            ht.put("PNC_IMPON", new Double(0.0));
                            ht.put("PNC_IMPONV", new Double(0.0));
                            ht.put("PNC_TIPMERCE", tipoMerce);
                            ht.put("PNC_NOTE", "");
                            ht.put("PNC_NUMGIO", new Long(0));
                            ht.put("PNC_IMPDAR", nettoFatt);
                            ht.put("PNC_IMPDARV", nettoFatt);
                            ht.put("PNC_IMPAVE", new Double(0.0));
                            ht.put("PNC_IMPAVEV", new Double(0.0));
                            pnt.rowAddCorpo(ht);
                            // Second body row: the revenue account from the form is credited with
                            // the same net amount, so the entry balances with no VAT or
                            // taxable-base lines.
                            ht = new Hashtable<>();
                            ht.put("PNC_CONTO", txtContoRicavo.getString());
                            ht.put("PNC_IMPON", new Double(0.0));
                            ht.put("PNC_IMPONV", new Double(0.0));
                            ht.put("PNC_TIPMERCE", tipoMerce);
                            ht.put("PNC_NOTE", "");
                            ht.put("PNC_NUMGIO", new Long(0));
                            ht.put("PNC_IMPDAR", new Double(0.0));
                            ht.put("PNC_IMPDARV", new Double(0.0));
                            ht.put("PNC_IMPAVE", nettoFatt);
                            ht.put("PNC_IMPAVEV", nettoFatt);
                            pnt.rowAddCorpo(ht);
                            // A failed insert raises an exception, which rolls back every row
                            // imported so far.
                            if (!pnt.recAdd()) {
                                throw new Exception("Errore su salvataggio registrazione");
                            }
                            // The collection entry mirrors the invoice: same dates, number and
                            // amount, but the customer is credited and the deposit account
                            // debited, which settles the customer's balance.
                            if (chkRegistraIncasso.getValue().equals("S")) {
                                pnt = new BaDaPrimanota(conn, esercizio, daoMask1.getSetupFilter());
                                pnt.setDatReg(dtFatt);
                                pnt.setDatComp(dtFatt);
                                pnt.setCausale(txtCausaleRegIncasso.getString());
                                pnt.setTipoRegistrazione("E");
                                pnt.setNumDoc(numeroFattura);
                                pnt.setDatDoc(dtFatt);
                                pnt.setSerieDoc("");
                                pnt.setTipoMerce(tipoMerce);
                                pnt.setTotDoc(nettoFatt);
                                pnt.setTotDocValuta(nettoFatt);
                                pnt.setValuta(valuta);
                                calcCambio = new BaPrCalcCambio(daoMask1.getConnection(), daoMask1.getSetupFilter(), valuta.intValue(), dtFatt);
                                pnt.setCambio(calcCambio.getCambio());
                                pnt.setNote("");
                                pnt.setNoteInterne("");
                                pnt.setNDistVend(0);   
                                ht = new Hashtable<>();
                                ht.put("PNC_CONTO", contoCli);
                                ht.put("PNC_SOGGETTO", codCli);
                                ht.put("PNC_IMPON", new Double(0.0));
                                ht.put("PNC_IMPONV", new Double(0.0));
                                ht.put("PNC_TIPMERCE", tipoMerce);
                                ht.put("PNC_NOTE", "");
                                ht.put("PNC_NUMGIO", new Long(0));
                                ht.put("PNC_IMPDAR", new Double(0.0));
                                ht.put("PNC_IMPDARV", new Double(0.0));
                                ht.put("PNC_IMPAVE", nettoFatt);
                                ht.put("PNC_IMPAVEV", nettoFatt);
                                pnt.rowAddCorpo(ht);
                                ht = new Hashtable<>();
                                ht.put("PNC_CONTO", txtContoAccredito.getString());
                                ht.put("PNC_IMPON", new Double(0.0));
                                ht.put("PNC_IMPONV", new Double(0.0));
                                ht.put("PNC_TIPMERCE", tipoMerce);
                                ht.put("PNC_NOTE", "");
                                ht.put("PNC_NUMGIO", new Long(0));
                                ht.put("PNC_IMPDAR", nettoFatt);
                                ht.put("PNC_IMPDARV", nettoFatt);
                                ht.put("PNC_IMPAVE", new Double(0.0));
                                ht.put("PNC_IMPAVEV", new Double(0.0));
                                pnt.rowAddCorpo(ht);
                                if (!pnt.recAdd()) {
                                    throw new Exception("Errore su salvataggio registrazione");
                                }
                            }
                            // The bar receives the count before incrementing, so after the first
                            // row it shows 0 and after the last it shows one less than the rows
                            // imported.
                            DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pb, kPb++);
                            // One log line per invoice, with number, date, customer name and net
                            // total, shown after the commit.
                            logText.append("Fatt. n. " + numeroFattura + " del " + df.format(dtFatt) + " - Cliente: " + cognomeNome + " - Totale: " + nettoFatt.toString() + System.getProperty("line.separator"));
                        }
                        // Committed only after the last row, which gives all-or-nothing behaviour
                        // for the file.
                        tr.commit();

                        // The log window opens only if at least one row was imported.
                        if (logText.length() > 0) {
                            DaoLogForm dl = new DaoLogForm(true);
                            dl.setText(logText.toString());
                            dl.setTitle("Log registrazioni eseguite");
                            dl.setVisible(true);
                        }
                    }
                    DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pb);
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
                }
                catch (Exception ex) {
                    // Shows the exception text plus the failing line when one was reached;
                    // returning here still runs the finally block, which rolls back.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage() + (nLine != -1 ? " - linea n." + nLine : ""), 2, false, true);
                    return null;
                }
                finally {
                    // The import reader is closed on every path, success or failure.
                    if (listReader != null) {
                        listReader.close();
                    }
                    // After a successful commit the transaction is expected to be inactive, so
                    // this rollback only undoes work left pending by an exception.
                    if (tr.isTransactionActive()) {
                        tr.rollback();
                    }
                    // Drops the fixed-codes object that elabora and the loop read from the
                    // provider.
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }

            @Override
            protected void done() {
                super.done();
                daoMask1.setWaitProcessVisibile(false);
            }
        };
        w.execute();
    }

    /**
     * Looks up an existing customer by tax code and company name, both trimmed and truncated to 50
     * and 16 characters before comparison. Only subjects that also have a customer row qualify,
     * because of the inner join, and an empty tax code returns "" without querying. The query goes
     * through the mask's connection, and only the first column of the returned row is used.
     */
    private String getCodiceCliente(String ragSoc, String issPiva) {
        ragSoc = DaoString.getNotNullString(ragSoc).trim();
        ragSoc = DaoString.cutTo(ragSoc, 50).trim();
        issPiva = DaoString.getNotNullString(issPiva).trim();
        issPiva = DaoString.cutTo(issPiva, 16).trim();
        if (issPiva.equals("")) {
            return "";
        }
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT SO_CODICE FROM SOGGETTI S INNER JOIN CLIENTI CL ON S.SO_FILTER = CL.CL_FILTER AND S.SO_CODICE = CL.CL_CODICE WHERE S.SO_CODFISC = ? AND S.SO_RAGSOC = ? ");
        dq.addParameter(1, issPiva);
        dq.addParameter(2, ragSoc);
        Object[] row = dq.getRow();
        if (row != null) {
            return DaoString.getNotNullString(row[0]);
        }
        return "";
    }

    /**
     * Components created in initComponents; the edits and the checkbox also act as the source and
     * target of the saved settings.
     */
    private DaoCheckbox chkRegistraIncasso;
    private DaoButton cmdSeleziona;
    private DaoLabel daoLabel4;
    private DaoLabel daoLabel6;
    private DaoLabel daoLabel7;
    private DaoLabel daoLabel8;
    private DaoLabel daoLabel9;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    public DaoEdit txtCausaleRegFatt;
    public DaoEdit txtCausaleRegIncasso;
    private DaoEdit txtContoAccredito;
    private DaoEdit txtContoCli;
    private DaoEdit txtContoRicavo;
    private DaoEdit txtFile;
}
