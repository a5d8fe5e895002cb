/*
 * Dialog that imports general journal entries from a semicolon-separated CSV file with seven
 * columns: date, description, causale, debit account, debit amount, credit account and credit
 * amount. The user picks the import type, can save a sample file, then picks the file to import;
 * pressing the OK button ("Importa") runs the after-OK handler, which checks the path and calls
 * elaboraImportFile. That method reads the file once to count lines for the progress bar and again
 * to import. Consecutive rows with the same date and causale become one registration, and each row
 * adds a debit line and a credit line. All registrations plus a plan header that references them
 * are saved in one transaction, so any error leaves nothing written.
 */
package it.dao.atlantis.personal.brenna.dialog;

import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.base.data.entity.BaEnCauCont;
import it.dao.atlantis.base.data.entity.BaEnCntPrimanota;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnPdc;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.util.RiferimentiReg;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCombobox;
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
import it.dao.data.DaoSafeTransaction;
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterCsv;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

import org.apache.commons.io.FileUtils;
import org.supercsv.cellprocessor.CellProcessorAdaptor;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvListReader;
import org.supercsv.prefs.CsvPreference;
import org.supercsv.util.CsvContext;

/**
 * Maschera importazione registrazioni generiche da CSV
 */
public class BrMkImportPN2 extends JInternalFrame {
    
    /**
     * Costruttore senza parametri
     */
    public BrMkImportPN2() {
        // Every widget field is null until initComponents runs, so it must stay the first step of
        // construction.
        initComponents();
    }
    
    /**
     * Questo metodo viene chiamato nel costruttore.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new javax.swing.JLabel();
        cmbTipo = new DaoCombobox();
        daoButton1 = new DaoButton();
        jLabel3 = new javax.swing.JLabel();
        txtFile = new DaoEdit();
        cmdSelFile = new DaoButton();

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Importa");
        daoMask1.setContainerTitle("Importazione primanota reg. generiche");
        // Only the cancel and after-OK callbacks are forwarded; the search, load, ready and
        // before-OK callbacks are empty, so the mask does nothing on those events.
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

        jLabel1.setText("Tipo Import");

        // Display list and value list are parallel arrays: the combo shows "Tracciato generico"
        // while getValue returns "GEN", the code both the sample and import handlers switch on.
        cmbTipo.setListData(new String[] {"Tracciato generico"});
        cmbTipo.setListValue(new String[] {"GEN"});

        daoButton1.setText("Scarica file esempio");
        daoButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                daoButton1ActionPerformed(evt);
            }
        });

        jLabel3.setText("File da importare");

        txtFile.setAllCaps(false);
        txtFile.setDbFieldName("IA_DEF_FILE");

        cmdSelFile.setText("...");
        cmdSelFile.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdSelFileActionPerformed(evt);
            }
        });

        // Two columns: labels on the left, controls on the right. The first row has the combo
        // fixed at 343 wide plus the sample button; the second row has the file field, which
        // stretches, plus the "..." browse button.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(txtFile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdSelFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, 343, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdSelFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The mask fills the frame centre, and pack sizes the frame from the components' preferred
        // sizes set above.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void daoButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_daoButton1ActionPerformed
        // The combo value is normalised before the switch; a Java switch on a null String would
        // throw NullPointerException. Any value other than "GEN" falls to default and does
        // nothing.
        String tipo = DaoString.getNotNullString(cmbTipo.getValue());
        switch(tipo) {
            case "GEN":
                JFileChooser fileChooser = new JFileChooser(); // file chooser instance
                fileChooser.setDialogTitle("Salvataggio file esempio"); // set dialog title
                fileChooser.setSelectedFile(new File("esempio_fatt.csv"));
                // The file is written only when the user confirms the save dialog; cancelling or
                // closing it returns another option and nothing happens.
                int userSelection = fileChooser.showSaveDialog(this);
                if(userSelection == JFileChooser.APPROVE_OPTION) {
                    File fileToSave = fileChooser.getSelectedFile();
                    // If the chosen name's extension is not exactly "csv", ".csv" is appended, so
                    // "dati" becomes "dati.csv" and "dati.txt" becomes "dati.txt.csv".
                    if(!DaoString.getNotNullString(DaoFileUtil.getExtension(fileToSave)).equals("csv"))
                        fileToSave = new File(fileToSave.getPath() + ".csv");
                    try {
                        StringBuilder sb = new StringBuilder();
                        // The sample matches the layout elaboraImportFile reads by position:
                        // dd/MM/yyyy date, description, causale, debit account, debit amount with
                        // a comma decimal, credit account, credit amount. Header names are never
                        // read, because the import skips the first line whatever it contains.
                        sb.append("DATE;DESCRIPTION;CAUSALE;SOTTOCONTO;DARE;SOTTOCONTO;AVERE").append(System.lineSeparator());
                        sb.append("27/08/2018;EXCHANGE;GG;1.140.144;120,00;1.140.141;120,00").append(System.lineSeparator());
                        sb.append("28/08/2018;FOOD;PV;3.350.3510;94,00;1.140.141;94,00").append(System.lineSeparator());
                        // This two-argument commons-io call writes with the platform default
                        // encoding and replaces any existing file at that path.
                        FileUtils.writeStringToFile(fileToSave, sb.toString());
                    } catch (IOException ex) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " +ex.getMessage(), 2, false, true);
                    }
                }
                break;
            default:
                break;
        }
    }//GEN-LAST:event_daoButton1ActionPerformed

    private void cmdSelFileActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSelFileActionPerformed
        JFileChooser fileChooser = new JFileChooser();
        // Browsing starts in the user's home directory. The CSV filter is added as a choice, and
        // the chooser still keeps its accept-all filter, so any file can be selected.
        fileChooser.setCurrentDirectory(new File(System.getProperty("user.home")));
        fileChooser.addChoosableFileFilter(new DaoFileFilterCsv());
        int result = fileChooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION){
            File selectedFile = fileChooser.getSelectedFile();
            // The absolute path goes into txtFile, which the after-OK handler reads back; the
            // field can also be typed into directly.
            txtFile.setValue(selectedFile.getAbsolutePath());
        }
    }//GEN-LAST:event_cmdSelFileActionPerformed

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        // Closing needs no other cleanup, because all import state lives in local variables of
        // elaboraImportFile.
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // The path is trimmed before the check, so a field holding only spaces counts as no file
        // selected.
        if(txtFile.getString().trim().equals("")) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun file selezionato", 1, false, true);
            return;
        }
        File file = new File(txtFile.getString().trim());
        // Only existence is checked here; a path that exists but cannot be read as a file fails
        // later when the reader opens it, and that error is shown by the catch blocks below.
        if(!file.exists()) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. File non trovato: " + txtFile.getString().trim(), 2, false, true);
            return;
        }
        try {
            String tipo = DaoString.getNotNullString(cmbTipo.getValue());
            // Only "GEN" starts an import, so the flag passed is always true; any other value
            // returns without a message.
            switch(tipo) {
                case "GEN":
                    elaboraImportFile(file, tipo.equals("GEN"));
                    break;
                default:
                    break;
            }
        } catch(FileNotFoundException ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        } catch (IOException ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        } catch(Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Esegue le registrazioni in base al file selezionato
     * @param processFile file da processare
     * @param fattClienti flag del tipo di import (non utilizzato)
     */
    private void elaboraImportFile(File processFile, boolean fattClienti) throws FileNotFoundException, IOException, Exception {
        // SimpleDateFormat is lenient by default and parse(String) ignores trailing text, so
        // "32/08/2018" rolls over to 1 September 2018 rather than failing.
        SimpleDateFormat dp = new SimpleDateFormat("dd/MM/yyyy");
        // The merchandise type is read once from the fixed settings, with an empty default, and
        // copied into every registration header and body line.
        String tipoMerce = (String)UtSingletonObjectProvider.getEnFissi().GetField("FS_TIPMERCE","");
        Calendar calendar = Calendar.getInstance();
        // An empty quote setting becomes the '\0' character, so in practice no field is quoted and
        // a semicolon inside a description splits it into an extra column.
        String quoteChar="";
        String delimChar=";";
        String eol=System.lineSeparator();
        CsvPreference prefs = new CsvPreference.Builder(quoteChar.isEmpty() ? '\0' : quoteChar.charAt(0),
                                                        delimChar.charAt(0),eol).build();
        CsvListReader listReader = new CsvListReader(new FileReader(processFile), prefs);
        // Reading the header consumes the first line, so the following read calls start at the
        // first data row; the header's content is discarded.
        listReader.getHeader(true);
        // dimensiona il numero di campi
        CellProcessor[] processors = new CellProcessor[]{
            new StringCellProcesor(),
            new StringCellProcesor(),
            new StringCellProcesor(),
            new StringCellProcesor(),
            new StringCellProcesor(),
            new StringCellProcesor(),
            new StringCellProcesor()
        };
        // A second reader over the same file exists only to size the progress bar. It does not
        // skip the header, so nMaxRow ends as the last line number read: 3 for the sample file
        // (header plus two rows).
        int nMaxRow = 0;
        CsvListReader readerCount = new CsvListReader(new FileReader(processFile),prefs);
        while(true) {
            List<String> dataRow = readerCount.read();
            if(dataRow==null)
                break;
            int lineNum = readerCount.getLineNumber();
            nMaxRow = lineNum;
        }
        // ora inizia l'importazione elencando i record
        DaoSafeTransaction tr = new DaoSafeTransaction();
        // If the transaction cannot begin, the method returns without importing anything and
        // without a message.
        if(tr.beginTransaction()) {
            Connection conn = tr.getConnection();
            StringBuilder logText = new StringBuilder();
            // Collects exercise code, registration number and date for each saved registration;
            // the plan header stores them at the end.
            ArrayList<RiferimentiReg> lista = new ArrayList<>();
            try {
                // kPb is advanced twice per data row, here and after the row's lines are added.
                // For the sample's two rows it reaches 4, against a maximum of 3.
                int pb = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Importazione", 0, nMaxRow);
                int kPb=0;
                int numImport=0;
                // Empty oldRottura means no registration is open yet, so the first row opens one
                // without saving anything.
                String oldRottura="";
                String codEserc="";
                BaDaPrimanota pnt = null;
                Date dtCurReg = null;
                while(true) {
                    List<Object> dataRow = listReader.read(processors);
                    if(dataRow == null)
                        break;
                    // qui il record è stato letto
                    int lineNum = listReader.getLineNumber();
                    listReader.getRowNumber();
                    DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pb, kPb++);
                    String dataReg = DaoString.getNotNullString(dataRow.get(0)).trim();
                    String note = DaoString.getNotNullString(dataRow.get(1)).trim();
                    String causale = DaoString.getNotNullString(dataRow.get(2)).trim();
                    String contoDare = DaoString.getNotNullString(dataRow.get(3)).trim();
                    // The comma decimal becomes a dot so Double.valueOf accepts it: "120,00"
                    // becomes "120.00" and then 120.0. A thousands separator as in "1.200,00"
                    // becomes "1.200.00" and fails.
                    String importoDare = DaoString.getNotNullString(dataRow.get(4)).trim().replace(',','.');
                    String contoAvere = DaoString.getNotNullString(dataRow.get(5)).trim();
                    String importoAvere = DaoString.getNotNullString(dataRow.get(6)).trim().replace(',','.');
                    // The break key is date plus causale, compared only with the previous row. Two
                    // consecutive "27/08/2018|GG" rows share one registration with four body
                    // lines, while the same key reappearing after a different key opens a new
                    // registration.
                    String curRottura = dataReg+"|"+causale;
                    if(!curRottura.equals(oldRottura)) {
                        // A key change closes the open registration. It is saved with recAdd, and
                        // its number is read only after the save so the reference points at the
                        // stored record.
                        if(!oldRottura.equals("")) {
                            if(!pnt.recAdd())
                                throw new Exception("Errore su salvataggio registrazione");
                            RiferimentiReg r = new RiferimentiReg(codEserc, pnt.getNumReg(), dtCurReg);
                            lista.add(r);
                        }
                        // nuova rottura
                        oldRottura = curRottura;
                        // A bad date throws ParseException, which the catch below turns into a
                        // rollback.
                        dtCurReg = dp.parse(dataReg);
                        calendar.setTime(dtCurReg);
                        // The exercise is looked up from the registration date and its year as a
                        // string; a code with no matching exercise stops the import.
                        codEserc = BaEnEsercizio.getEsercizioByDate(conn, daoMask1.getSetupFilter(), dtCurReg, String.valueOf(calendar.get(Calendar.YEAR)),null);
                        BaEnEsercizio enEser = new BaEnEsercizio(codEserc);
                        if(!enEser.Exists())
                            throw new Exception("Errore, esercizio non presente: " + codEserc);
                        // crea un oggetto primanota da elaborare
                        pnt = new BaDaPrimanota(conn, codEserc, daoMask1.getSetupFilter());
                        pnt.setDatReg(dtCurReg);
                        pnt.setDatComp(dtCurReg);
                        pnt.setCausale(causale);
                        pnt.setTipoRegistrazione("E");
                        pnt.setNumDoc("");        // Numero del documento
                        pnt.setDatDoc(null);        // Data del documento
                        pnt.setSerieDoc("");      // Serie del documento
                        pnt.setTipoMerce(tipoMerce);      // Causale tipo di merce
                        pnt.setTotDoc(0.0D);          // Totale documento
                        pnt.setTotDocValuta(0.0D);     // Totale documento in valuta
                        pnt.setValuta((Integer)enEser.GetField("ES_VALUTA",new Integer(1)));
                        BaPrCalcCambio calcCambio = new BaPrCalcCambio(daoMask1.getConnection(), daoMask1.getSetupFilter(), ((Integer)enEser.GetField("ES_VALUTA",new Integer(1))).intValue(),dtCurReg);
                        pnt.setCambio(calcCambio.getCambio());
                        pnt.setNote("");
                        pnt.setNoteInterne("");
                        pnt.setNDistVend(0);
                    }
                    // verifica l'esistenza di causale e conti
                    BaEnCauCont enCauCont = new BaEnCauCont(causale);
                    if(!enCauCont.Exists())
                        throw new Exception("Riga: " + lineNum + " - Causale non presente: " + causale);
                    BaEnPdc enPdc = new BaEnPdc(contoDare);
                    if(!enPdc.Exists())
                        throw new Exception("Riga: " + lineNum + " - Conto dare non presente: " + contoDare);
                    enPdc = new BaEnPdc(contoAvere);
                    if(!enPdc.Exists())
                        throw new Exception("Riga: " + lineNum + " - Conto avere non presente: " + contoAvere);
                    // Empty or malformed amounts throw NumberFormatException here. Debit and
                    // credit amounts are taken separately, and nothing compares them.
                    Double dare = Double.valueOf(importoDare);
                    Double avere = Double.valueOf(importoAvere);
                    // inserisce il conto dare
                    Hashtable<String,Object> ht = new Hashtable<>();
                    ht.put("PNC_CONTO", contoDare);
                    ht.put("PNC_IMPON", new Double(0));
                    ht.put("PNC_IMPONV", new Double(0));
                    ht.put("PNC_TIPMERCE", tipoMerce);
                    ht.put("PNC_NOTE", note);
                    ht.put("PNC_NUMGIO", new Long(0));
                    ht.put("PNC_IMPDAR", dare);
                    ht.put("PNC_IMPDARV", dare);
                    ht.put("PNC_IMPAVE", 0.0D);
                    ht.put("PNC_IMPAVEV", 0.0D);
                    pnt.rowAddCorpo(ht);
                    // inserisce il conto avere
                    ht = new Hashtable<>();
                    ht.put("PNC_CONTO", contoAvere);
                    ht.put("PNC_IMPON", new Double(0));
                    ht.put("PNC_IMPONV", new Double(0));
                    ht.put("PNC_TIPMERCE", tipoMerce);
                    ht.put("PNC_NOTE", note);
                    ht.put("PNC_NUMGIO", new Long(0));
                    ht.put("PNC_IMPDAR", 0.0D);
                    ht.put("PNC_IMPDARV", 0.0D);
                    ht.put("PNC_IMPAVE", avere);
                    ht.put("PNC_IMPAVEV", avere);
                    pnt.rowAddCorpo(ht);
                    DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pb, kPb++);
                    numImport++;
                }
                // The last open registration is saved after the loop. With no data rows pnt is
                // still null, so this call throws and the catch rolls everything back.
                if(!pnt.recAdd())
                    throw new Exception("Errore su salvataggio registrazione");
                RiferimentiReg r = new RiferimentiReg(codEserc, pnt.getNumReg(), dtCurReg);
                lista.add(r);
                // crea piano registrazioni
                Integer nPiano = BaEnCntPrimanota.getNewCodice(conn, daoMask1.getSetupFilter());
                BaEnCntPrimanota cnt = new BaEnCntPrimanota(conn, daoMask1.getSetupFilter(),nPiano);
                cnt.SetField("CP_NUM", nPiano);
                cnt.SetField("CP_DESCR", "Importazione registrazioni generiche da CSV");
                cnt.SetField("CP_DATA", new java.util.Date());
                // The references to the saved registrations are written only if the plan header
                // was saved; otherwise the exception rolls back the whole import.
                if(cnt.Save()) {
                    cnt.salvaRiferimenti(lista);
                } else {
                    throw new Exception("Impossibile salvare il piano registrazioni.");
                }
                // The progress bar is completed before the commit, whatever the commit's outcome.
                DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pb);
                // A failed commit is rolled back with no message shown; the success messages
                // appear only after a successful commit.
                if(!tr.commit())
                    tr.rollback();
                else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Creato piano registrazioni n. " + nPiano, 3, false, true);
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata. Importate " + numImport + " righe", 3, false, true);
                    if(logText.length()>0) {
                        DaoLogForm dl = new DaoLogForm(true);
                        dl.setText(logText.toString());
                        dl.setTitle("Log registrazioni eseguite");
                        dl.setVisible(true);
                    }
                }
            } catch(Exception ex) {
                // Rolls back every registration and the plan written so far, then shows the
                // exception text.
                tr.rollback();
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        }
    }
    // <editor-fold defaultstate="collapsed" desc=" -- Dichiarazione delle variabili -- ">
    private DaoCombobox cmbTipo;
    private DaoButton cmdSelFile;
    private DaoButton daoButton1;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private DaoEdit txtFile;
    // </editor-fold>
    
    private class StringCellProcesor extends CellProcessorAdaptor {
        @Override
        public Object execute(Object value, CsvContext context) {
            return DaoString.getNotNullString(value).trim();
        }
    }    
}
