/*
 * Imports accounting journal entries from semicolon-separated CSV files into the database, from a
 * Swing internal frame where the user picks an import type and a file. The mask's OK action sends
 * the selected type code to one of two import routines. A separate button writes a sample CSV for
 * the selected type. Each routine reads the file once to count lines for the progress bar, then
 * reads it again row by row inside one DaoSafeTransaction, building BaDaPrimanota registrations.
 * At the end it saves a BaEnCntPrimanota record that lists the registrations created. An exception
 * inside the transaction rolls it back and is shown as an error message.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.base.data.BaDaPartite;
import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.base.data.entity.BaEnCauCont;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnCntPrimanota;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnFornitore;
import it.dao.atlantis.base.data.entity.BaEnPagamento;
import it.dao.atlantis.base.data.entity.BaEnPdc;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.util.RiferimentiReg;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoSafeTransaction;
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterCsv;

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
import java.util.List;

import javax.swing.JFileChooser;

import org.apache.commons.io.FileUtils;
import org.supercsv.cellprocessor.CellProcessorAdaptor;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvListReader;
import org.supercsv.prefs.CsvPreference;
import org.supercsv.util.CsvContext;

/**
 * Internal frame whose whole content is a single DaoMask. The mask's Importa and Chiudi buttons
 * start the import and close the frame through the listener set up in initComponents.
 */
public class BaMkImportPN extends javax.swing.JInternalFrame {
       
    /**
     * Only builds the components. Nothing is read or imported until the user confirms the mask.
     */
    public BaMkImportPN() {
        initComponents();
    }


   
    /**
     * Creates the widgets, connects the mask and button listeners to the handler methods below,
     * and lays them out in two rows: import type with the sample button, then file path with the
     * browse button.
     */
    @SuppressWarnings("Convert2Diamond") 
    private void initComponents() {//GEN-BEGIN:initComponents
        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        cmbTipo = new it.dao.beans.DaoCombobox();
        daoButton1 = new it.dao.beans.DaoButton();
        jLabel3 = new javax.swing.JLabel();
        txtFile = new it.dao.beans.DaoEdit();
        cmdSelFile = new it.dao.beans.DaoButton();

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Importa");
        daoMask1.setContainerTitle("Importazione primanota");
        // Only the cancel and after-OK events are handled and the other callbacks are empty, so
        // the import is started from the after-OK event.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            @Override
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            @Override
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            @Override
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            @Override
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
            }
            @Override
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            @Override
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            @Override
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Tipo Import");

        // Index i of the display list pairs with index i of the value list below, so the handlers
        // only see "GEN" or "CLI_FOR_SCAD". A new import type needs an entry in both arrays and a
        // new case in both switch statements that read cmbTipo.
        cmbTipo.setListData(new String[] {
            "Registrazioni generiche", 
            "Registrazioni saldi clienti/fornitori con scadenziario"});
        cmbTipo.setListValue(new String[] {
            "GEN", 
            "CLI_FOR_SCAD"});

        daoButton1.setText("Scarica file esempio");
        daoButton1.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                daoButton1ActionPerformed(evt);
            }
        });

        jLabel3.setText("File da importare");

        txtFile.setAllCaps(false);
        txtFile.setDbFieldName("IA_DEF_FILE");

        cmdSelFile.setText("...");
        cmdSelFile.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSelFileActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 135, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 111, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(txtFile, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdSelFile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(cmbTipo, javax.swing.GroupLayout.PREFERRED_SIZE, 343, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(daoButton1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(cmbTipo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoButton1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtFile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdSelFile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    /**
     * Asks where to save, then writes a small sample CSV in the column layout the selected import
     * type expects. The import skips the header row, but the column count and order must be kept
     * exactly, because the import routines take cells by position.
     */
    private void daoButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_daoButton1ActionPerformed
        String tipo = DaoString.getNotNullString(cmbTipo.getValue());
        switch (tipo) {
            case "GEN": {
                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setDialogTitle("Salvataggio file esempio");   
                fileChooser.setSelectedFile(new File("esempio_reg_gen.csv"));
                int userSelection = fileChooser.showSaveDialog(this);
                if (userSelection == JFileChooser.APPROVE_OPTION) {
                    File fileToSave = fileChooser.getSelectedFile();
                    // A chosen name without a csv extension gets ".csv" appended, so "esempio"
                    // becomes "esempio.csv" and "dati.txt" becomes "dati.txt.csv".
                    if (!DaoString.getNotNullString(DaoFileUtil.getExtension(fileToSave)).equals("csv")) {
                        fileToSave = new File(fileToSave.getPath() + ".csv");
                    }
                    try {
                        StringBuilder sb = new StringBuilder();
                        // The GEN layout has six columns: date, causale code, description,
                        // sottoconto, dare amount and avere amount. Consecutive rows sharing date
                        // and causale become one registration, so these four rows give two
                        // registrations, balanced at 120,00 and at 100,00.
                        sb.append("DATA;COD CAUSALE;DESCRIZIONE;SOTTOCONTO;IMPORTO DARE;IMPORTO AVERE").append(System.lineSeparator());
                        sb.append("27/08/2018;GEN;DESCRIZIONE DI RIGA 1;01.01.001;120,00;0").append(System.lineSeparator());
                        sb.append("27/08/2018;GEN;DESCRIZIONE DI RIGA 2;01.01.002;0;120,00").append(System.lineSeparator());
                        sb.append("28/08/2018;GEN;DESCRIZIONE DI RIGA 1;01.01.003;100,00;0").append(System.lineSeparator());
                        sb.append("28/08/2018;GEN;DESCRIZIONE DI RIGA 2;01.01.004;0;100,00").append(System.lineSeparator());
                        // This two-argument form writes with the platform default charset. An
                        // IOException is shown in the main frame rather than thrown.
                        FileUtils.writeStringToFile(fileToSave, sb.toString());
                    } catch (IOException ex) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    }
                }
            }
            break;            
            case "CLI_FOR_SCAD": {
                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setDialogTitle("Salvataggio file esempio");   
                fileChooser.setSelectedFile(new File("esempio_reg_saldi_cli_for.csv"));
                int userSelection = fileChooser.showSaveDialog(this);
                if (userSelection == JFileChooser.APPROVE_OPTION) {
                    File fileToSave = fileChooser.getSelectedFile();
                    if (!DaoString.getNotNullString(DaoFileUtil.getExtension(fileToSave)).equals("csv")) {
                        fileToSave = new File(fileToSave.getPath() + ".csv");
                    }
                    try {
                        StringBuilder sb = new StringBuilder();
                        // The CLI_FOR_SCAD layout has eight columns. Each row alone becomes one
                        // registration with a dare line and an avere line for the same amount,
                        // plus the subject code and payment code used for the optional partita.
                        sb.append("DATA;COD CAUSALE;DESCRIZIONE;SOTTOCONTO DARE;SOTTOCONTO AVERE;CODICE SOGGETTO;IMPORTO;COD PAGAMENTO").append(System.lineSeparator());
                        sb.append("01/01/2023;APECF;DESCRIZIONE DI RIGA ...;01.01.001;01.01.010;0000001;120,00;RDVIS").append(System.lineSeparator());
                        sb.append("01/01/2023;GAPECFEN;DESCRIZIONE DI RIGA ...;01.01.002;01.01.011;0000002;200,00;RDVIS").append(System.lineSeparator());
                        FileUtils.writeStringToFile(fileToSave, sb.toString());
                    } catch (IOException ex) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    }
                };
            }
            break;            
            // Any other combo value writes nothing.
            default:
            break;
        }
    }//GEN-LAST:event_daoButton1ActionPerformed

    /**
     * Opens a chooser that starts in the user's home directory with a CSV filter added, and puts
     * the absolute path of the chosen file into txtFile. The path is only read again when OK is
     * pressed.
     */
    private void cmdSelFileActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSelFileActionPerformed
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setCurrentDirectory(new File(System.getProperty("user.home")));
        fileChooser.addChoosableFileFilter(new DaoFileFilterCsv());
        int result = fileChooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            txtFile.setValue(selectedFile.getAbsolutePath());
        }
    }//GEN-LAST:event_cmdSelFileActionPerformed

    /**
     * Closing with Chiudi disposes the frame without importing anything.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * Checks the path and dispatches on the import type. Exceptions thrown before a routine opens
     * its transaction, such as opening the file, counting lines or reading the header, arrive here
     * and are shown as error messages. Errors after the transaction starts are handled inside the
     * routines.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // The path is trimmed at each use, so spaces around a pasted path do not cause a "not
        // found" error.
        if (txtFile.getString().trim().equals("")) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun file selezionato", 1, false, true);
            return;
        }
        File file = new File(txtFile.getString().trim());
        if (!file.exists()) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. File non trovato: " + txtFile.getString().trim(), 2, false, true);
            return;
        }
        try {
            String tipo = DaoString.getNotNullString(cmbTipo.getValue());
            // An unknown type code reaches default and imports nothing, with no message.
            switch (tipo) {
                case "GEN":
                    elaboraImportFile(file);
                break;
                case "CLI_FOR_SCAD":
                    elaboraImportFileCliForScad(file);
                break;
                default:
                break;
            }
        } catch (FileNotFoundException ex) {        
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        } catch (IOException ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Imports the GEN layout. A registration is saved with recAdd only when the date-and-causale
     * key changes or after the last row, so rows must be grouped by key: keys in the order A, B, A
     * produce three registrations, not two. Each saved registration's exercise, number and date go
     * into lista, which the closing BaEnCntPrimanota record stores as its references.
     */
    private void elaboraImportFile(File processFile) throws FileNotFoundException, IOException, Exception {
        // Righe consecutive con stessa data e causale formano una sola registrazione
        SimpleDateFormat dp = new SimpleDateFormat("dd/MM/yyyy");
        // The goods type from the fixed settings is copied onto every registration header and body
        // line.
        String tipoMerce = (String) UtSingletonObjectProvider.getEnFissi().GetField("FS_TIPMERCE", "");
        // Holds the exercise of the registration being built. The save step for a finished group
        // reads it before the new key's exercise overwrites it, and that order must be kept.
        String codEserc = "";
        Calendar calendar = Calendar.getInstance();     
        String quoteChar = "";
        String delimChar = ";";
        String eol = System.lineSeparator();
        // With quoteChar empty, char 0 is passed as the quote character, so no printable character
        // acts as a quote and a semicolon inside a description always starts a new column.
        CsvPreference prefs = new CsvPreference.Builder(quoteChar.isEmpty() ? 0 : quoteChar.charAt(0), delimChar.charAt(0), eol).build();
        
        CsvListReader listReader = new CsvListReader(new FileReader(processFile), prefs);
        // Reads the first line as the header and discards it, so data starts at the second line.
        listReader.getHeader(true);
        
        // Super CSV needs as many processors as there are columns in each row. Every data row must
        // have exactly six cells, or read throws and the import is rolled back.
        CellProcessor[] processors = new CellProcessor[]{
            new StringCellProcesor(), new StringCellProcesor(), new StringCellProcesor()  
            ,new StringCellProcesor(), new StringCellProcesor(), new StringCellProcesor()
        };  
        // nMaxRow ends as the line number of the last line read by a second reader over the same
        // file. That reader does not skip the header, so a header plus four data rows gives 5. The
        // value only sizes the progress bar.
        int nMaxRow = 0;
        CsvListReader readerCount = new CsvListReader(new FileReader(processFile), prefs);       
        while (readerCount.read() != null) {
            nMaxRow = (readerCount.getLineNumber());            
        }        
        DaoSafeTransaction tr = new DaoSafeTransaction();
        // If the transaction cannot be started, the method ends without importing or showing
        // anything.
        if (tr.beginTransaction()) {
            Connection conn = tr.getConnection();
            StringBuilder logText = new StringBuilder();
            // One reference per saved registration, in file order, for the closing record.
            ArrayList<RiferimentiReg> lista = new ArrayList<>();
            RiferimentiReg r;
            try {
                int pb = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Importazione", 0, nMaxRow);
                int kPb = 0;
                int numImport = 0;
                String dataReg;
                String causale;
                String note;
                // oldRottura starts empty, so the first row always opens a new registration
                // without saving anything. The empty check below works because a real key always
                // contains "|" and is never empty.
                String oldRottura = "";
                String curRottura;
                String conto;
                String importoDare;
                String importoAvere;
                Double dare;
                Double avere;
                List<Object> customerList;
                BaEnCauCont enCauCont;
                BaEnPdc enPdc;
                BaDaPrimanota pnt = null;
                Date dtCurReg = null;
                // Ciclo
                while ((customerList = listReader.read(processors)) != null) {
                    int lineNum = listReader.getLineNumber();
                    listReader.getRowNumber();
                    DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pb, kPb++);
                    dataReg = DaoString.getNotNullString(customerList.get(0)).trim();                    
                    causale = DaoString.getNotNullString(customerList.get(1)).trim();
                    note = DaoString.getNotNullString(customerList.get(2)).trim();
                    conto = DaoString.getNotNullString(customerList.get(3)).trim();
                    // The decimal comma becomes a dot, so "120,00" becomes "120.00" and later
                    // parses as 120.0. Grouping separators are not removed: "1.200,00" becomes
                    // "1.200.00", Double.valueOf throws, and the import is rolled back.
                    importoDare = DaoString.getNotNullString(customerList.get(4)).trim().replace(',', '.');
                    importoAvere = DaoString.getNotNullString(customerList.get(5)).trim().replace(',', '.');
                    // The key joins the raw date text and the causale, for example
                    // "27/08/2018|GEN". It compares text, so "27/08/2018" and "27/8/2018" are
                    // different keys even though both parse to the same date.
                    curRottura = dataReg + "|" + causale;
                    if (!curRottura.equals(oldRottura)) {
                        // Salvataggio registrazione precedente
                        if (!oldRottura.equals("")) { 
                            // recAdd stores the finished registration, after which getNumReg gives
                            // its number for the reference. A false return aborts the whole import
                            // through the catch below.
                            if (!pnt.recAdd()) {
                                throw new Exception("Errore su salvataggio registrazione");
                            }
                            r = new RiferimentiReg(codEserc, pnt.getNumReg(), dtCurReg);
                            lista.add(r);                        
                        }
                        // Inizializzo nuova reg
                        oldRottura = curRottura;
                        // SimpleDateFormat is lenient by default, so an out-of-range date such as
                        // "31/02/2023" is moved forward to 3 March 2023 rather than rejected. Text
                        // that cannot be parsed throws ParseException and aborts the import.
                        dtCurReg = dp.parse(dataReg);
                        calendar.setTime(dtCurReg);                        
                        // The exercise is looked up from the registration date and its calendar
                        // year. The code returned must exist as a BaEnEsercizio, otherwise the
                        // import stops with that code in the message.
                        codEserc = BaEnEsercizio.getEsercizioByDate(conn, daoMask1.getSetupFilter(), dtCurReg, String.valueOf(calendar.get(Calendar.YEAR)), null);
                        BaEnEsercizio enEser = new BaEnEsercizio(codEserc);
                        if (!enEser.Exists()) {
                            throw new Exception("Errore, esercizio non presente: " + codEserc);
                        }
                        // Da qui pnt 
                        pnt = new BaDaPrimanota(conn, codEserc, daoMask1.getSetupFilter());
                        pnt.setDatReg(dtCurReg);
                        pnt.setDatComp(dtCurReg);
                        pnt.setCausale(causale);
                        pnt.setTipoRegistrazione("E");
                        pnt.setNumDoc("");
                        pnt.setDatDoc(null);
                        pnt.setSerieDoc("");                   
                        pnt.setTipoMerce(tipoMerce);
                        pnt.setTotDoc(0.0);
                        pnt.setTotDocValuta(0.0);
                        pnt.setValuta((Integer) enEser.GetField("ES_VALUTA", new Integer(1)));
                        BaPrCalcCambio calcCambio = new BaPrCalcCambio(this.daoMask1.getConnection(), daoMask1.getSetupFilter(), (Integer) enEser.GetField("ES_VALUTA", new Integer(1)), dtCurReg);
                        pnt.setCambio(calcCambio.getCambio());
                        pnt.setNote("");
                        pnt.setNoteInterne("");
                        pnt.setNDistVend(0);
                    }                    
                    // Aggiunta riga
                    // Controllo causale presente
                    enCauCont = new BaEnCauCont(causale);
                    if (!enCauCont.Exists()) {
                        throw new Exception("Riga: " + lineNum + " - Causale non presente: " + causale);
                    }                    
                    // Controllo sottoconto presente
                    enPdc = new BaEnPdc(conto);
                    if (!enPdc.Exists()) {
                        throw new Exception("Riga: " + lineNum + " - Conto non presente: " + conto);                    
                    }
                    dare = Double.valueOf(importoDare);
                    avere = Double.valueOf(importoAvere);                  
                    // PNC_IMPDAR and PNC_IMPDARV both get the dare amount, and PNC_IMPAVE and
                    // PNC_IMPAVEV both get the avere amount. Taxable amounts and the day count are
                    // set to zero, and PNC_NOTE carries the row's description.
                    Hashtable<String, Object> ht2 = new Hashtable<>();
                    ht2.put("PNC_CONTO", conto);
                    ht2.put("PNC_IMPON", new Double(0));
                    ht2.put("PNC_IMPONV", new Double(0));
                    ht2.put("PNC_TIPMERCE", tipoMerce);
                    ht2.put("PNC_NOTE", note);
                    ht2.put("PNC_NUMGIO", new Long(0));
                    ht2.put("PNC_IMPDAR", dare);
                    ht2.put("PNC_IMPDARV", dare);
                    ht2.put("PNC_IMPAVE", avere);
                    ht2.put("PNC_IMPAVEV", avere);
                    // Aggiungo corpo
                    pnt.rowAddCorpo(ht2);                    
                    DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pb, kPb++);
                    // numImport counts data rows, not registrations: the four-row sample gives 4
                    // here but only two registrations.
                    numImport++;                                    
                }
                // Salvataggio ultima registrazione
                if (!pnt.recAdd()) {
                    throw new Exception("Errore su salvataggio registrazione");
                }                
                r = new RiferimentiReg(codEserc, pnt.getNumReg(), dtCurReg);
                lista.add(r);
                // Salvataggio C.Primanota
                Integer nPiano = BaEnCntPrimanota.getNewCodice(conn, daoMask1.getSetupFilter());
                BaEnCntPrimanota cnt = new BaEnCntPrimanota(conn, daoMask1.getSetupFilter(), nPiano);
                cnt.SetField("CP_NUM", nPiano);
                cnt.SetField("CP_DESCR", "Importazione registrazioni generiche da CSV");
                cnt.SetField("CP_DATA", new Date());
                if (cnt.Save()) {
                    cnt.salvaRiferimenti(lista);
                } else {
                    throw new Exception("Impossibile salvare il piano registrazioni.");
                }                
                DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pb);   
                // A failed commit is rolled back and no message is shown.
                if (!tr.commit()) {
                    tr.rollback();
                } else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Creato piano registrazioni n. " + nPiano, 3, false, true);
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata. Importate " + numImport + " righe", 3, false, true);
                    if (logText.length()>0) {
                        DaoLogForm dl = new DaoLogForm(true);
                        dl.setText(logText.toString());
                        dl.setTitle("Log registrazioni eseguite");
                        dl.setVisible(true);
                    }
                    
                }
            } catch (Exception ex) {                
                tr.rollback();
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        }        
    }
    
    /**
     * Imports the CLI_FOR_SCAD layout, where each row is a separate registration, saved at once
     * with one dare line and one avere line for the same amount. If one of the two accounts is a
     * customer or supplier account, the row's subject goes on that line. If both the FS_PARTITE
     * setting and the subject's own flag are "S", a partita with one due entry on the registration
     * date is also saved. References to all registrations go into one closing BaEnCntPrimanota
     * record, as in the GEN import.
     */
    private void elaboraImportFileCliForScad(File processFile) throws FileNotFoundException, IOException, Exception {

        SimpleDateFormat dp = new SimpleDateFormat("dd/MM/yyyy");
        String tipoMerce = (String) UtSingletonObjectProvider.getEnFissi().GetField("FS_TIPMERCE", "");
        String codEserc;
        Calendar calendar = Calendar.getInstance();     
        String quoteChar = "";
        String delimChar = ";";
        String eol = System.lineSeparator();
        CsvPreference prefs = new CsvPreference.Builder(quoteChar.isEmpty() ? 0 : quoteChar.charAt(0), delimChar.charAt(0), eol).build();
        CsvListReader listReader = new CsvListReader(new FileReader(processFile), prefs);
        listReader.getHeader(true);
        // Eight processors, so each data row must have exactly eight cells.
        CellProcessor[] processors = new CellProcessor[]{
            new StringCellProcesor(), new StringCellProcesor(), new StringCellProcesor()  
            ,new StringCellProcesor(), new StringCellProcesor(), new StringCellProcesor()
            ,new StringCellProcesor(), new StringCellProcesor()
        };  
        int nMaxRow = 0;
        CsvListReader readerCount = new CsvListReader(new FileReader(processFile), prefs);       
        while (readerCount.read() != null) {
            nMaxRow = (readerCount.getLineNumber());            
        }        
        DaoSafeTransaction tr = new DaoSafeTransaction();
        if (tr.beginTransaction()) {
            Connection conn = tr.getConnection();
            StringBuilder logText = new StringBuilder();
            ArrayList<RiferimentiReg> lista = new ArrayList<>();
            RiferimentiReg r;
            try {
                int pb = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Importazione", 0, nMaxRow);
                int kPb = 0;
                int numImport = 0;
                String dataReg;
                String causale;
                String note;
                String contoDare;
                String contoAvere;
                String codSoggetto;
                String importoDareAvere;
                Double importoDareAvere1;
                boolean generaPartita;
                String tipoAnag;
                String segno;
                String codPag;
                List<Object> customerList;
                Date dtCurReg;
                BaEnCauCont enCauCont;
                BaEnPdc enPdcDare;
                BaEnPdc enPdcAvere;
                BaEnPagamento enPag;
                BaDaPrimanota pnt;
                // Partite
                String part = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_PARTITE"));
                boolean gestionePartite = false;
                if (part.equalsIgnoreCase("S")) {
                    gestionePartite = true;
                }
                // Ciclo
                while ((customerList = listReader.read(processors)) != null) {
                    int lineNum = listReader.getLineNumber();
                    listReader.getRowNumber();
                    DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pb, kPb++);
                    dataReg = DaoString.getNotNullString(customerList.get(0)).trim();                    
                    causale = DaoString.getNotNullString(customerList.get(1)).trim();
                    note = DaoString.getNotNullString(customerList.get(2)).trim();
                    contoDare = DaoString.getNotNullString(customerList.get(3)).trim();
                    contoAvere = DaoString.getNotNullString(customerList.get(4)).trim();
                    codSoggetto = DaoString.getNotNullString(customerList.get(5)).trim();
                    importoDareAvere = DaoString.getNotNullString(customerList.get(6)).trim().replace(',', '.');
                    // The amount is parsed before any code is checked, so a malformed amount stops
                    // the import even when all codes are valid. "120,00" gives 120.0.
                    importoDareAvere1 = Double.valueOf(importoDareAvere);
                    codPag = DaoString.getNotNullString(customerList.get(7)).trim();
                    // These three are reset on every row, so a previous row's customer or supplier
                    // state never carries over to a row whose two accounts are both ordinary.
                    tipoAnag = "";
                    segno = "";
                    generaPartita = false;
                    // Controlli righe ogni riga crea una registrazione
                    dtCurReg = dp.parse(dataReg);
                    calendar.setTime(dtCurReg);                        
                    codEserc = BaEnEsercizio.getEsercizioByDate(conn, daoMask1.getSetupFilter(), dtCurReg, String.valueOf(calendar.get(Calendar.YEAR)), null);
                    BaEnEsercizio enEser = new BaEnEsercizio(codEserc);
                    if (!enEser.Exists()) {
                        throw new Exception("Errore, esercizio non presente: " + codEserc);
                    }
                    // Controllo causale presente
                    enCauCont = new BaEnCauCont(causale);
                    if (!enCauCont.Exists()) {
                        throw new Exception("Riga: " + lineNum + " - Causale non presente: " + causale);
                    }                    
                    // Controllo sottoconto dare presente
                    enPdcDare = new BaEnPdc(contoDare);
                    if (!enPdcDare.Exists()) {
                        throw new Exception("Riga: " + lineNum + " - Conto dare non presente: " + contoDare);                    
                    }                    
                    // Controllo sottoconto avere presente
                    enPdcAvere = new BaEnPdc(contoAvere);
                    if (!enPdcAvere.Exists()) {
                        throw new Exception("Riga: " + lineNum + " - Conto avere non presente: " + contoAvere);                    
                    }                    
                    // Controllo codice pagamento presente
                    enPag = new BaEnPagamento(codPag);
                    if (!enPag.Exists()) {
                        throw new Exception("Riga: " + lineNum + " - Codice pagamento non presente: " + codPag);                    
                    }                    
                    Integer codValuta = (Integer) enEser.GetField("ES_VALUTA", new Integer(1));
                    pnt = new BaDaPrimanota(conn, codEserc, daoMask1.getSetupFilter());                        
                    pnt.setDatReg(dtCurReg);
                    pnt.setDatComp(dtCurReg);
                    pnt.setCausale(causale);
                    pnt.setTipoRegistrazione("E");
                    pnt.setNumDoc("");
                    // Here the document date is the registration date. The partita below uses the
                    // same date for its document date and its due date.
                    pnt.setDatDoc(dtCurReg);
                    pnt.setSerieDoc("");                   
                    pnt.setTipoMerce(tipoMerce);
                    pnt.setTotDoc(0.0);
                    pnt.setTotDocValuta(0.0);
                    pnt.setValuta(codValuta);
                    BaPrCalcCambio calcCambio = new BaPrCalcCambio(this.daoMask1.getConnection(), daoMask1.getSetupFilter(), (Integer) enEser.GetField("ES_VALUTA", new Integer(1)), dtCurReg);
                    pnt.setCambio(calcCambio.getCambio());
                    pnt.setNote("");
                    pnt.setNoteInterne("");
                    pnt.setNDistVend(0);                    
                    // Aggiunta riga
                    Hashtable<String, Object> ht2 = new Hashtable<>();
                    ht2.put("PNC_CONTO", contoDare);
                    // Se conto cliente/fornitore
                    if (enPdcDare.GetFieldString("PC_TIPO").equals("C") || enPdcDare.GetFieldString("PC_TIPO").equals("F")) {
                        ht2.put("PNC_SOGGETTO", codSoggetto);
                        tipoAnag = enPdcDare.GetFieldString("PC_TIPO");
                        segno = "D";
                    }
                    ht2.put("PNC_IMPON", new Double(0));
                    ht2.put("PNC_IMPONV", new Double(0));
                    ht2.put("PNC_TIPMERCE", tipoMerce);
                    ht2.put("PNC_NOTE", note);
                    ht2.put("PNC_NUMGIO", new Long(0));
                    // The dare line carries the whole amount as dare with zero avere, and the
                    // avere line below mirrors it, so each registration balances by construction.
                    ht2.put("PNC_IMPDAR", importoDareAvere1);
                    ht2.put("PNC_IMPDARV", importoDareAvere1);
                    ht2.put("PNC_IMPAVE", 0.0);
                    ht2.put("PNC_IMPAVEV", 0.0);
                    // Aggiungo corpo
                    pnt.rowAddCorpo(ht2);
                    ht2 = new Hashtable<>();
                    ht2.put("PNC_CONTO", contoAvere);
                    // Se conto cliente/fornitore
                    if (enPdcAvere.GetFieldString("PC_TIPO").equals("C") || enPdcAvere.GetFieldString("PC_TIPO").equals("F")) {
                        ht2.put("PNC_SOGGETTO", codSoggetto);
                        tipoAnag = enPdcAvere.GetFieldString("PC_TIPO");
                        segno = "A";
                    }
                    ht2.put("PNC_IMPON", new Double(0));
                    ht2.put("PNC_IMPONV", new Double(0));
                    ht2.put("PNC_TIPMERCE", tipoMerce);
                    ht2.put("PNC_NOTE", note);
                    ht2.put("PNC_NUMGIO", new Long(0));
                    ht2.put("PNC_IMPDAR", 0.0);
                    ht2.put("PNC_IMPDARV", 0.0);
                    ht2.put("PNC_IMPAVE", importoDareAvere1);
                    ht2.put("PNC_IMPAVEV", importoDareAvere1);
                    // Aggiungo corpo
                    pnt.rowAddCorpo(ht2);
                    // Controllo se gestione partite
                    if (tipoAnag.equals("C")) {
                        BaEnCliente enCli = new BaEnCliente(codSoggetto);
                        if (!enCli.Exists()) {
                            throw new Exception("Riga: " + lineNum + " - Cliente non trovato con codice: " + codSoggetto);                    
                        }                        
                        // The subject's own CL_PARTITE or FR_PARTITE flag must be exactly "S" for
                        // a partita to be generated.
                        generaPartita = enCli.GetFieldString("CL_PARTITE").equals("S") ? true : false;
                    }
                    if (tipoAnag.equals("F")) {
                        BaEnFornitore enFor = new BaEnFornitore(codSoggetto);
                        if (!enFor.Exists()) {
                            throw new Exception("Riga: " + lineNum + " - Fornitore non trovato con codice: " + codSoggetto);                    
                        }                        
                        generaPartita = enFor.GetFieldString("FR_PARTITE").equals("S") ? true : false;
                    }
                    // The registration is saved first, and the partita then takes its number from
                    // getNumReg.
                    if (!pnt.recAdd()) {
                        throw new Exception("Errore su salvataggio registrazione");
                    }                    
                                        
                    // Aggiungo partita e/o scadenze
                    if (gestionePartite && generaPartita) {
                        String abi = "";
                        String cab = "";
                        String iban = "";
                        // The partita has no document number, series or bank data, and both its
                        // totals equal the row amount.
                        BaDaPartite daPartite = new BaDaPartite(daoMask1.getConnection(), daoMask1.getSetupFilter());
                        daPartite.setTipo(tipoAnag);
                        daPartite.setManuale(false);
                        daPartite.setEsercizio(codEserc);
                        daPartite.setNumRegistrazione(pnt.getNumReg());
                        daPartite.setDataRegistrazione(dtCurReg);
                        daPartite.setDescrizione("");
                        daPartite.setCodPagamento(codPag);
                        daPartite.setSoggetto(codSoggetto);
                        daPartite.setNumDocumento("");
                        daPartite.setSerieDocumento("");
                        daPartite.setDataDocumento(dtCurReg);
                        daPartite.setValuta(codValuta);
                        daPartite.setCambio(calcCambio.getCambio());
                        daPartite.setTotDocumento(importoDareAvere1);
                        daPartite.setTotDocumentoVal(importoDareAvere1);
                        daPartite.setChiusa(false);
                        daPartite.setAbi(abi);
                        daPartite.setCab(cab);
                        daPartite.setIban(iban);
                        // One due entry on the registration date. With sign D the saldo is the
                        // positive amount; with sign A it is negated. A 120,00 row whose avere
                        // account is the customer's gives PAC_DARE 0, PAC_AVERE 120.0 and
                        // PAC_SALDO -120.0.
                        Hashtable htRigaPartita = new Hashtable();
                        htRigaPartita.put("PAC_DTSCAD", dtCurReg);
                        if (segno.equals("D")) {
                            htRigaPartita.put("PAC_DARE", new Double(importoDareAvere1));
                            htRigaPartita.put("PAC_DAREV", new Double(importoDareAvere1));
                            htRigaPartita.put("PAC_AVERE", new Double(0));
                            htRigaPartita.put("PAC_AVEREV", new Double(0));
                            htRigaPartita.put("PAC_SALDO", new Double(importoDareAvere1));
                            htRigaPartita.put("PAC_SALDOV", new Double(importoDareAvere1));
                        }
                        if (segno.equals("A")) {
                            htRigaPartita.put("PAC_DARE", new Double(0));
                            htRigaPartita.put("PAC_DAREV", new Double(0));
                            htRigaPartita.put("PAC_AVERE", new Double(importoDareAvere1));
                            htRigaPartita.put("PAC_AVEREV", new Double(importoDareAvere1));
                            htRigaPartita.put("PAC_SALDO", new Double(importoDareAvere1 * -1));
                            htRigaPartita.put("PAC_SALDOV", new Double(importoDareAvere1 * -1));
                        }
                        daPartite.rowAddCorpo(htRigaPartita);
                        daPartite.recAdd();
                    }                    
                    // Each row adds exactly one reference, so numImport equals the number of
                    // references, unlike the GEN import where several rows share one registration.
                    r = new RiferimentiReg(codEserc, pnt.getNumReg(), dtCurReg);
                    lista.add(r);
                    DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pb, kPb++);
                    numImport++;                                    
                }              
                // Salvataggio C.Primanota
                Integer nPiano = BaEnCntPrimanota.getNewCodice(conn, daoMask1.getSetupFilter());
                BaEnCntPrimanota cnt = new BaEnCntPrimanota(conn, daoMask1.getSetupFilter(), nPiano);
                cnt.SetField("CP_NUM", nPiano);
                // Only the description differs from the closing record of the GEN import.
                cnt.SetField("CP_DESCR", "Importazione registrazioni saldi cli/for da CSV");
                cnt.SetField("CP_DATA", new Date());
                if (cnt.Save()) {
                    cnt.salvaRiferimenti(lista);
                } else {
                    throw new Exception("Impossibile salvare il piano registrazioni.");
                }                
                DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pb);   
                // As in the GEN import, a failed commit is rolled back with no message.
                if (!tr.commit()) {
                    tr.rollback();
                } else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Creato piano registrazioni n. " + nPiano, 3, false, true);
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata. Importate " + numImport + " righe", 3, false, true);
                    if (logText.length()>0) {
                        DaoLogForm dl = new DaoLogForm(true);
                        dl.setText(logText.toString());
                        dl.setTitle("Log registrazioni eseguite");
                        dl.setVisible(true);
                    }
                    
                }
            } catch (Exception ex) {                
                // Rolls back the transaction for any error raised while importing, shows it, and
                // does not rethrow it.
                tr.rollback();
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        }        
    }
    
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoCombobox cmbTipo;
    private it.dao.beans.DaoButton cmdSelFile;
    /**
     * Button that saves the sample CSV for the import type currently selected.
     */
    private it.dao.beans.DaoButton daoButton1;
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    /**
     * Holds the path of the CSV to import. The browse button sets it and the OK handler reads it.
     */
    private it.dao.beans.DaoEdit txtFile;
    // End of variables declaration//GEN-END:variables

    private class StringCellProcesor extends CellProcessorAdaptor {
        /**
         * Applied to every cell by both import routines: the value goes through
         * DaoString.getNotNullString and is trimmed, so the lists returned by read contain trimmed
         * strings.
         */
        @Override
        public Object execute(Object value, CsvContext cc) {
            return DaoString.getNotNullString(value).trim();
        }
    }

}
