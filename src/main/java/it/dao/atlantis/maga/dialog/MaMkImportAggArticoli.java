/*
 * Swing internal frame that imports extra article data from semicolon-separated CSV files:
 * barcodes, per-deposit minimum and maximum stock, customer/supplier article codes, or price-list
 * prices. The type combo drives the form. It decides which dependent controls are enabled, which
 * sample file the sample button writes, and which import routine the mask's Importa action runs.
 * Each import routine follows one pattern: skip the header, count lines for the progress bar, read
 * rows through trimming cell processors, note and skip rows whose article is missing, save the
 * rest, then report a count and the collected notes. The mask daoMask1 supplies the database
 * connection and setup filter that every lookup and save shares.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.maga.data.MaDaArticoliBarcode;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnArticoloCodEsterni;
import it.dao.atlantis.maga.data.entity.MaEnArticoloDataArticolo;
import it.dao.atlantis.vend.data.VeDaListini;
import it.dao.atlantis.vend.data.entity.VeEnListinoArticolo;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoExporter;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterCsv;

import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Types;
import java.util.List;

import javax.swing.JFileChooser;

import org.apache.commons.io.FileUtils;
import org.supercsv.cellprocessor.CellProcessorAdaptor;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvListReader;
import org.supercsv.prefs.CsvPreference;
import org.supercsv.util.CsvContext;

/**
 * Importazione da file CSV di dati aggiuntivi degli articoli
 */
public class MaMkImportAggArticoli extends javax.swing.JInternalFrame {

    /**
     * Costruttore di classe
     */
    public MaMkImportAggArticoli()
    {
        // Only builds the components and wires their listeners. The warning text and the enabled
        // state of the options, subject and Excel controls change only later, in
        // cmbTipoItemStateChanged.
        initComponents();
    }

    /**
     * Creates every component and sets its captions, list data and listeners. It then lays the
     * controls out with two GroupLayouts, puts the mask in the frame's centre and sizes the frame
     * with pack.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // daoMask1 hosts all other controls in its content pane and owns the Ok/Cancel actions
        // that start the import or close the frame.
        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        cmbTipo = new it.dao.beans.DaoCombobox();
        daoButton1 = new it.dao.beans.DaoButton();
        jLabel3 = new javax.swing.JLabel();
        txtFile = new it.dao.beans.DaoEdit();
        cmdSelFile = new it.dao.beans.DaoButton();
        jPanel1 = new javax.swing.JPanel();
        lblAvvisi = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        txtCodCliFor = new it.dao.beans.DaoEdit();
        lblDescForn = new it.dao.beans.DaoLabel();
        cmbOpzioni = new it.dao.beans.DaoCombobox();
        jLabel2 = new javax.swing.JLabel();
        cmdFoglioExcel = new it.dao.beans.DaoButton();

        // The Ok caption is the import trigger: the import runs in the AfterOk handler, and Cancel
        // disposes the frame.
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Importa");
        daoMask1.setContainerTitle("Importazione alti dati articoli");
        // Only two mask callbacks do anything. AfterOk starts the import for the selected type and
        // Cancel closes the frame; the other callbacks are intentionally empty.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
        });

        jLabel1.setText("Tipo Import");

        // Labels here and codes on the next line pair up by position, so "Prezzi" yields "PRZ".
        // Keep both arrays the same length and order, because every switch in this class tests
        // only the codes BAR, SCO, PRZ and CCF.
        cmbTipo.setListData(new String[]{"Codici a barre","Scorte","Prezzi","Codici Clienti/Fornitori"});
        cmbTipo.setListValue(new String[]{"BAR","SCO","PRZ","CCF"});
        // Every selection change goes through cmbTipoItemStateChanged, which resets the dependent
        // controls and re-enables only those the new type uses.
        cmbTipo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbTipoItemStateChanged(evt);
            }
        });

        // Writes a sample CSV whose header and column count match what the import routine of the
        // selected type reads.
        daoButton1.setText("Scarica file esempio");
        daoButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                daoButton1ActionPerformed(evt);
            }
        });

        jLabel3.setText("File da importare");

        // Caps are off so a file path keeps its letter case; daoMask1DaoEventAfterOk reads the
        // path back with getString and trims it.
        txtFile.setAllCaps(false);
        txtFile.setDbFieldName("IA_DEF_FILE");

        // Opens a CSV file chooser and stores the chosen absolute path in txtFile.
        cmdSelFile.setText("...");
        cmdSelFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSelFileActionPerformed(evt);
            }
        });

        // Titled panel around lblAvvisi, where cmbTipoItemStateChanged shows the warning for the
        // selected type.
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Avvisi"));

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblAvvisi, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblAvvisi, javax.swing.GroupLayout.DEFAULT_SIZE, 64, Short.MAX_VALUE)
                .addContainerGap())
        );

        jLabel15.setText("Soggetto");

        // Subject code read only by the price import's "C" option, where it filters ART_CODEST on
        // AS_CODSOGG. The seven-character limit matches the subject width in the CCF sample row.
        txtCodCliFor.setDataType("TEXT");
        txtCodCliFor.setIdSearch("SOGGETTI");
        txtCodCliFor.setLinkComponent(new it.dao.beans.DaoLabel[]{lblDescForn});
        txtCodCliFor.setLinkQueryId("SOGGETTI_DEC");
        txtCodCliFor.setMaxLength(7);
        // This message matters only while the field is obligatory, which
        // cmbOpzioniItemStateChanged sets for option "C".
        txtCodCliFor.setObligatoryMessage("Seleziona un codice soggetto");
        txtCodCliFor.setToolTipText("Indica il codice cliente / fornitore legato al codice articolo presente nel file CSV");
        txtCodCliFor.setZeroFill(true);

        lblDescForn.setAutoAbbreviate(true);

        // Values pair with labels by position. "" makes the price import use CSV article codes as
        // they are, "C" maps them through external codes of the chosen subject, and "P" maps them
        // through the producer code AR_CODPROD.
        cmbOpzioni.setListData(new String[]{"-","Usa codici prodotto cliente / fornitore","Usa codice produttore (liguetta VARIE)"});
        cmbOpzioni.setListValue(new String[]{"","C","P"});
        // Each selection toggles whether txtCodCliFor is obligatory.
        cmbOpzioni.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbOpzioniItemStateChanged(evt);
            }
        });

        jLabel2.setText("Opzioni");

        // Exports the current article, variant and barcode list to Excel; cmbTipoItemStateChanged
        // enables it only for the barcode type.
        cmdFoglioExcel.setText("Scarica foglio Excel");
        cmdFoglioExcel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdFoglioExcelActionPerformed(evt);
            }
        });

        // Rows from top to bottom are type, options, subject and file; the warning panel below
        // them takes the remaining height.
        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE)
                            .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtFile, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmdSelFile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addGroup(daoMask1Layout.createSequentialGroup()
                                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                            .addComponent(jLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(jLabel15, javax.swing.GroupLayout.DEFAULT_SIZE, 64, Short.MAX_VALUE))
                                        .addGap(22, 22, 22)
                                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                            .addGroup(daoMask1Layout.createSequentialGroup()
                                                .addComponent(txtCodCliFor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(lblDescForn, javax.swing.GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE))
                                            .addComponent(cmbOpzioni, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                    .addComponent(cmbTipo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(cmdFoglioExcel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(daoButton1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))))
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
                    .addComponent(cmbOpzioni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(cmdFoglioExcel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel15)
                    .addComponent(lblDescForn, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCodCliFor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtFile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdSelFile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The mask sits in CENTER, so it fills the frame's content pane.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * All four cases share the same steps: propose a name, ask where to save, force a .csv suffix,
     * write a header plus one example row. A type code that matches no case opens no dialog.
     */
    private void daoButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_daoButton1ActionPerformed
        
        String tipo = DaoString.getNotNullString(cmbTipo.getValue());
        JFileChooser fileChooser = new JFileChooser();
        // This starting value is always overwritten by showSaveDialog inside a case before it is
        // tested.
        int userSelection = JFileChooser.APPROVE_OPTION;

        switch (tipo)
        {
            //Codici a barre
            case "BAR":
                
                fileChooser.setDialogTitle("Salvataggio file esempio");
                // Suggested file name only; the user can pick any name and folder.
                fileChooser.setSelectedFile(new File("esempio.csv"));

                // If the user cancels the dialog, nothing is written.
                userSelection = fileChooser.showSaveDialog(this);

                if (userSelection == JFileChooser.APPROVE_OPTION) 
                {
                    File fileToSave = fileChooser.getSelectedFile();

                    // Appends ".csv" whenever the reported extension is not exactly "csv", so
                    // "barcode" becomes "barcode.csv" and "barcode.txt" becomes "barcode.txt.csv".
                    if (!DaoString.getNotNullString(DaoFileUtil.getExtension(fileToSave)).equals("csv"))
                        fileToSave = new File(fileToSave.getPath() + ".csv");

                    try {
                        StringBuilder sb = new StringBuilder();
                        // Seven columns, matching the seven processors of elaboraImportBarcode,
                        // which skips this header line. The example row follows the platform line
                        // separator and has no separator after it.
                        sb.append("CODICE ART;DESCRIZIONE;CODICE VAR 1;CODICE VAR 2;CODICE VAR 3;CODICE VAR 4;BARCODE").append(System.lineSeparator());
                        sb.append("PROVA;Articolo di prova;L;ROSSO;;;8063859271246");
                        // This two-argument Commons IO overload writes with the platform default
                        // charset and replaces any existing file of that name.
                        FileUtils.writeStringToFile(fileToSave, sb.toString());
                    } catch (IOException ex) {
                        // A write failure is only reported; the user can press the button again.
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    }
                }
                break;

            //Scorte
            case "SCO":
                
                fileChooser.setDialogTitle("Salvataggio file esempio");
                fileChooser.setSelectedFile(new File("esempio_scorte.csv"));

                userSelection = fileChooser.showSaveDialog(this);

                if (userSelection == JFileChooser.APPROVE_OPTION) 
                {
                    File fileToSave = fileChooser.getSelectedFile();

                    if (!DaoString.getNotNullString(DaoFileUtil.getExtension(fileToSave)).equals("csv"))
                        fileToSave = new File(fileToSave.getPath() + ".csv");

                    try {
                        StringBuilder sb = new StringBuilder();
                        // Nine columns, matching elaboraImportScorte. SCORTA MIN and SCORTA MAX
                        // are parsed as doubles there, so the example's 10 and 0 are both valid
                        // numbers.
                        sb.append("CODICE ART;DESCRIZIONE;CODICE VAR 1;CODICE VAR 2;CODICE VAR 3;CODICE VAR 4;CODICE DEPOSITO;SCORTA MIN;SCORTA MAX").append(System.lineSeparator());
                        sb.append("PROVA;Articolo di prova;L;ROSSO;;;01.01;10;0");
                        FileUtils.writeStringToFile(fileToSave, sb.toString());
                    } catch (IOException ex) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    }
                }
                break;

            //Prezzi
            case "PRZ":
                
                fileChooser.setDialogTitle("Salvataggio file esempio");
                fileChooser.setSelectedFile(new File("esempio_prezzi.csv"));

                userSelection = fileChooser.showSaveDialog(this);

                if (userSelection == JFileChooser.APPROVE_OPTION) 
                {
                    File fileToSave = fileChooser.getSelectedFile();

                    if (!DaoString.getNotNullString(DaoFileUtil.getExtension(fileToSave)).equals("csv"))
                        fileToSave = new File(fileToSave.getPath() + ".csv");

                    try {
                        StringBuilder sb = new StringBuilder();
                        // Eight columns, matching elaboraImportPrezzi: the seventh is the
                        // price-list code and the eighth the price, which may use a decimal comma.
                        sb.append("COD.ARTICOLO;DESCRIZIONE;CODICE VAR 1;CODICE VAR 2;CODICE VAR 3;CODICE VAR 4;COD.LISTINO;PREZZO").append(System.lineSeparator());
                        sb.append("PROVA;Articolo di prova;L;ROSSO;;;VEN.BASE.001;10");
                        FileUtils.writeStringToFile(fileToSave, sb.toString());
                    } catch (IOException ex) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    }
                }
                break;

            //Codici Clienti / Fornitori
            case "CCF":
                
                fileChooser.setDialogTitle("Salvataggio file esempio");
                fileChooser.setSelectedFile(new File("esempio_cod_clifor.csv"));

                userSelection = fileChooser.showSaveDialog(this);

                if (userSelection == JFileChooser.APPROVE_OPTION) 
                {
                    File fileToSave = fileChooser.getSelectedFile();

                    if (!DaoString.getNotNullString(DaoFileUtil.getExtension(fileToSave)).equals("csv"))
                        fileToSave = new File(fileToSave.getPath() + ".csv");

                    try {
                        StringBuilder sb = new StringBuilder();
                        // Eleven columns, matching elaboraImportCodiciCliFor. The first is the
                        // subject and the last the print flag, where any value other than S is
                        // stored as N.
                        sb.append("COD.SOGGETTO;COD.ARTICOLO;DESCRIZIONE ARTICOLO;COD. VARIANTE 1;COD. VARIANTE 2;COD. VARIANTE 3;COD. VARIANTE 4;COD.ARTICOLO CLI/FOR;DESCRIZIONE ARTICOLO CLI/FOR;COD. PER FE;STAMPA SU DOC. S/N").append(System.lineSeparator());
                        sb.append("0000001;MONITOR22;Monitor 22 pollici;;;;;MON22;Monitor 22 Samsung;MON22;S");
                        FileUtils.writeStringToFile(fileToSave, sb.toString());
                    } catch (IOException ex) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    }
                }
                break;            
        }
    }//GEN-LAST:event_daoButton1ActionPerformed

    private void cmdSelFileActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSelFileActionPerformed
        
        // A new chooser is built on every click, so it always opens in the user's home directory
        // rather than the last folder used.
        JFileChooser fileChooser = new JFileChooser();  
        fileChooser.setCurrentDirectory(new File(System.getProperty("user.home")));                
        fileChooser.addChoosableFileFilter(new DaoFileFilterCsv());
        
        int result = fileChooser.showOpenDialog(this);
    
        if (result == JFileChooser.APPROVE_OPTION) 
        {
            File selectedFile = fileChooser.getSelectedFile();                    
            // The absolute path makes the File built in daoMask1DaoEventAfterOk independent of the
            // working directory.
            txtFile.setValue(selectedFile.getAbsolutePath());
        }            
    }//GEN-LAST:event_cmdSelFileActionPerformed

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * Checks that a path was given and exists, then dispatches to the import routine of the
     * selected type. Every exception an import throws ends up in the catch blocks here.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        
        //Controlli preliminari
        if (txtFile.getString().trim().equals(""))
        {
            // A blank or whitespace-only path stops here, before any File is built.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun file selezionato", 1, false, true);
            return;
        }

        //Il file esiste?
        File file = new File(txtFile.getString().trim());
        // exists() is also true for a directory; FileReader then fails with FileNotFoundException,
        // which the first catch below reports.
        if (!file.exists())
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. File non trovato: " + txtFile.getString().trim(), 2, false, true);
            return;
        }

        //Elaborazione  
        try {
            // A code that matches no case imports nothing and shows no message.
            String tipo = DaoString.getNotNullString(cmbTipo.getValue());
            
            switch (tipo)
            {
                //Codici a barre
                case "BAR":
                    elaboraImportBarcode(file);
                    break;
                
                //Scorte
                case "SCO":
                    elaboraImportScorte(file);
                    break;
                
                //Codici Clienti / Fornitori
                case "CCF":
                    elaboraImportCodiciCliFor(file);
                    break;                    
                
                //Prezzi
                case "PRZ":
                    elaboraImportPrezzi(file);
                    break;
            }
            
        } catch (FileNotFoundException ex) {            
            // All three handlers show the same message. An import stops at the first failing row,
            // so its summary and notes are not shown; rows saved before the failure are not undone
            // by this code.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);            
        } catch (IOException ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }            
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Both DESELECTED and SELECTED events disable the three controls, and only SELECTED re-enables
     * those the new type uses. Switching from PRZ to BAR therefore leaves options and subject
     * disabled and enables only the Excel button.
     */
    private void cmbTipoItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbTipoItemStateChanged
        
        cmbOpzioni.setEnabled(false);
        cmdFoglioExcel.setEnabled(false);
        txtCodCliFor.setEnabled(false);
        
        if (evt.getStateChange() == ItemEvent.SELECTED)
        {
            // The label is cleared first; each of the four cases then sets its own text.
            lblAvvisi.setText("");                        
            switch ((String)cmbTipo.getValue())
            {
                //Codici a barre
                case "BAR":
                    lblAvvisi.setText("<html>Nessuno</html>");
                    // Only the barcode type has an Excel export in cmdFoglioExcelActionPerformed.
                    cmdFoglioExcel.setEnabled(true);
                    break;
                
                //Scorte
                case "SCO":
                    lblAvvisi.setText("<html>Nessuno</html>");
                    break;
                
                //Prezzi
                case "PRZ":
                    // Only elaboraImportPrezzi reads cmbOpzioni and txtCodCliFor, so they are
                    // enabled only here.
                    cmbOpzioni.setEnabled(true);
                    txtCodCliFor.setEnabled(true);
                    // The price import writes one price per list row, and any row it creates
                    // covers quantities 0.01 to 99,999,999, so tiered quantity prices are not
                    // represented.
                    lblAvvisi.setText("<html>L'importazione non deve essere utilizzata nel caso si utilizzano prezzi per quantità (prezzo che varia a seconda della quantità acquistata / venduta)</html>");                    
                    break;
                
                //Codici Clienti / Fornitori
                case "CCF":
                    lblAvvisi.setText("<html>Nessuno</html>");
                    break;
            }
        }
    }//GEN-LAST:event_cmbTipoItemStateChanged

    private void cmbOpzioniItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbOpzioniItemStateChanged
        
        // Deselection events are ignored; only the newly selected value decides.
        if (evt.getStateChange() == ItemEvent.SELECTED)
        {
            // Option "C" needs a subject because its mapping query filters on AS_CODSOGG. The
            // options "" and "P" make the field optional again.
            if (cmbOpzioni.getValue().equals("C"))            
                txtCodCliFor.setObligatory(true);            
            else
                txtCodCliFor.setObligatory(false);            
        }
    }//GEN-LAST:event_cmbOpzioniItemStateChanged

    /**
     * Only the BAR case produces an export; the other codes reach the default case and do nothing.
     */
    private void cmdFoglioExcelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdFoglioExcelActionPerformed
        
        switch ((String)cmbTipo.getValue()) {
            // The UNION builds one row per article variant with its barcode, plus one row per
            // article without a variant structure. The first half joins barcodes on all four
            // variant codes through COALESCE, so a null code equals an empty one. The second half
            // keeps only barcodes with all variant codes empty. Both halves exclude articles with
            // AR_ARTDESCR = 'S', and ordering is by article code then the four variant columns.
            // This case has no break and runs into default, which only breaks.
            case "BAR":
            //Query
            String sql = "SELECT *    " +
                "FROM (SELECT AR_CODICE,                 " +
                "AR_DESCR,                 " +
                "AV_CODVARV1 VAR1,                 " +
                "AV_CODVARV2 VAR2,                 " +
                "AV_CODVARV3 VAR3,                 " +
                "AV_CODVARV4 VAR4,                 " +
                "SV1_DESCRVAR DESVAR1,                 " +
                "SV2_DESCRVAR DESVAR2,                 " +
                "SV3_DESCRVAR DESVAR3,                 " +
                "SV4_DESCRVAR DESVAR4,                 " +
                "AB_CODBAR          " +
                "FROM ART_ANAG            " +
                "LEFT JOIN ART_VAR                   ON AR_FILTER = AV_FILTER                  AND AR_CODICE = AV_CODART            " +
                "LEFT JOIN STRUT_VAR_1                   ON AV_FILTER = SV1_FILTER                  AND AR_CODVAR = SV1_CODSTRU                  AND AV_CODVARV1 = SV1_CODVAR            " +
                "LEFT JOIN STRUT_VAR_2                   ON AV_FILTER = SV2_FILTER                  AND AR_CODVAR = SV2_CODSTRU                  AND AV_CODVARV2 = SV2_CODVAR            " +
                "LEFT JOIN STRUT_VAR_3                   ON AV_FILTER = SV3_FILTER                  AND AR_CODVAR = SV3_CODSTRU                  AND AV_CODVARV3 = SV3_CODVAR            " +
                "LEFT JOIN STRUT_VAR_4                   ON AV_FILTER = SV4_FILTER                  AND AR_CODVAR = SV4_CODSTRU                  AND AV_CODVARV4 = SV4_CODVAR            " +
                "LEFT JOIN ART_BCODE                   ON AV_FILTER = AB_FILTER                  AND AV_CODART = AB_CODART                  AND COALESCE (AV_CODVARV1,'') = COALESCE (AB_CODVAR1,'')                  AND COALESCE (AV_CODVARV2,'') = COALESCE (AB_CODVAR2,'')                  AND COALESCE (AV_CODVARV3,'') = COALESCE (AB_CODVAR3,'')                  AND COALESCE (AV_CODVARV4,'') = COALESCE (AB_CODVAR4,'')          " +
                "WHERE AR_FILTER = [PAR:SYS_FILTER]          " +
                "AND AR_ARTDESCR <> 'S'          " +
                "AND   COALESCE(AR_CODVAR,'') <> ''          " +
                "UNION          " +
                "SELECT AR_CODICE,                 " +
                "AR_DESCR,                 " +
                "'' VAR1,                 " +
                "'' VAR2,                 " +
                "'' VAR3,                 " +
                "'' VAR4,                 " +
                "'' DESVAR1,                 " +
                "'' DESVAR2,                 " +
                "'' DESVAR3,                 " +
                "'' DESVAR4,                 " +
                "AB_CODBAR          " +
                "FROM ART_ANAG            " +
                "LEFT JOIN ART_BCODE                   ON AR_FILTER = AB_FILTER                  AND AR_CODICE = AB_CODART          " +
                "WHERE AR_FILTER = [PAR:SYS_FILTER]          " +
                "AND   AR_ARTDESCR <> 'S'          " +
                "AND   COALESCE(AB_CODVAR1,'') = ''          " +
                "AND   COALESCE(AB_CODVAR2,'') = ''          " +
                "AND   COALESCE(AB_CODVAR3,'') = ''          " +
                "AND   COALESCE(AB_CODVAR4,'') = ''          " +
                "AND   COALESCE(AR_CODVAR,'') = ''          " +
                ") TMP    " +
                "ORDER BY 1,             " +
                "3,             " +
                "4,             " +
                "5,             " +
                "6";
                    
                //Estraggo i dati
                DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
                // The [PAR:SYS_FILTER] placeholder in both UNION halves is bound by name to the
                // mask's setup filter.
                dq.addParameter("SYS_FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
                DaoList dl = dq.getDaoList();                
                DaoExporter exp = new DaoExporter(dl);
                exp.setOpenAfterGeneration(true);                            
                // Excel headers are the query's column names and aliases: AR_CODICE, AR_DESCR,
                // VAR1 to VAR4, DESVAR1 to DESVAR4 and AB_CODBAR.
                exp.setColumnsName(dl.getColumnName());
                // The sheet goes to a fresh temporary xlsx file from the main frame and opens
                // automatically once generated.
                exp.export(DaoSingletonObjectProvider.getJMainFrame().getTempFile("xlsx"), 1, true, false);
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione foglio Excel terminata.", 3);
            default:
                break;
        }
    }//GEN-LAST:event_cmdFoglioExcelActionPerformed

    /**
     * Reads seven columns per row: article code, description (read but not used), four variant
     * codes and a barcode. It adds each barcode to an existing article and notes unknown articles.
     * A failed add aborts the whole import with an exception.
     */
    private void elaboraImportBarcode(File processFile) throws FileNotFoundException, IOException, Exception
    {
        StringBuilder sb = new StringBuilder();        
        // An empty quote string becomes char 0 at the builder, so no ordinary character, double
        // quote included, acts as a quote. A value containing a semicolon is always split.
        String quoteChar = "";
        String delimChar = ";";
        String eol = System.lineSeparator();
            
        CsvPreference prefs = new CsvPreference.Builder((quoteChar.isEmpty() ? 0 : quoteChar.charAt(0)), delimChar.charAt(0), eol).build();
        // FileReader uses the platform default charset. This reader consumes the first line as a
        // header below, so data starts at the second line.
        CsvListReader listReader = new CsvListReader(new FileReader(processFile), prefs);

        //Intestazioni
        listReader.getHeader(true);

        //Processori delle colonne
        CellProcessor[] processors = new CellProcessor[] {
                new StringCellProcesor(),
                new StringCellProcesor(),
                new StringCellProcesor(),
                new StringCellProcesor(),
                new StringCellProcesor(),
                new StringCellProcesor(),
                new StringCellProcesor(),};

        //Determino il numero di righe esatto
        int nMaxRow = 0;
        // A second reader counts from the top, header included, and nMaxRow ends as the line
        // number of the last record. For a header plus three single-line rows, nMaxRow is 4, while
        // kPb takes the values 0, 1 and 2 during the import.
        CsvListReader readerCount = new CsvListReader(new FileReader(processFile), prefs);
        while( (readerCount.read()) != null ) {
            int lineNum = readerCount.getLineNumber();
            nMaxRow = lineNum;
        }

        //Processo fino a quando non raggiungo il termine del file
        int pb = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Importazione dati articoli", 0, nMaxRow);
        List<Object> dataRow;
        int kPb = 0;
        int numImport = 0;
        
        // read(processors) requires each row to have exactly as many columns as processors, seven
        // here. A shorter or longer row throws, which ends the import in the AfterOk handler.
        while ((dataRow = listReader.read(processors)) != null) 
        {  
            listReader.getLineNumber();
            listReader.getRowNumber();             
            // Progress is set before the row is processed, so it lags one row behind the work
            // done.
            DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pb, kPb++);

            //Estraggo i dati
            String codArt = DaoString.getNotNullString(dataRow.get(0)).trim().toUpperCase();
            DaoString.getNotNullString(dataRow.get(1)).trim();
            String var1 = DaoString.getNotNullString(dataRow.get(2)).trim().toUpperCase();
            String var2 = DaoString.getNotNullString(dataRow.get(3)).trim().toUpperCase();
            String var3 = DaoString.getNotNullString(dataRow.get(4)).trim().toUpperCase();
            String var4 = DaoString.getNotNullString(dataRow.get(5)).trim().toUpperCase();
            String barcode = DaoString.getNotNullString(dataRow.get(6)).trim();

            //== Se l'articolo non esiste lo salto
            MaEnArticolo enArt = new MaEnArticolo(daoMask1.getConnection(), daoMask1.getSetupFilter(), codArt);
            // An unknown article is noted and skipped, and it is not counted in numImport.
            if (!enArt.Exists())
            {
                sb.append("Articolo ").append(codArt).append(" non trovato").append(System.lineSeparator());
                continue;
            }

            // EAN13 is chosen only when the whole value is exactly 13 digits. "8063859271246"
            // becomes EAN13, while a 12-digit or alphanumeric code stays CODE39.
            String tipo = "CODE39";
            if (barcode.matches("[0-9]{13}"))
                tipo = "EAN13";

            //Aggiungo il dato
            MaDaArticoliBarcode bar = new MaDaArticoliBarcode();
            // A fresh helper is created per row but shares the mask's connection.
            bar.setConnection(daoMask1.getConnection());

            // A false result throws with the article and variants in the message, stopping the
            // loop. Barcodes added for earlier rows stay as the helper left them.
            if (!bar.addBarcodeVarianti(daoMask1.getSetupFilter(), codArt, var1, var2, var3, var4, barcode, false, tipo))
            {
                throw new Exception("Errore durante l'importazione. " + "Articolo: " +  codArt + " var1: " + var1 + " var2: " + var2 + " var3: " + var3 + " var4: " + var4);
            }

            numImport++;
        }

        DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pb);
        // The count covers only added rows. Five data rows with two unknown articles report
        // "Importate 3 righe".
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata. Importate " + numImport + " righe", 3, false, true);
        
        // The notes window opens only when at least one row was skipped.
        if (sb.length() > 0)
        {
            DaoLogForm log = new DaoLogForm(true);
            log.setTitle("Note di importazione");
            log.setText(sb.toString());
            log.setVisible(true);
        }
    }
    
    /**
     * Same reading steps as the barcode import, with nine columns: article, description (unused),
     * four variants, deposit code, and minimum and maximum stock. Each row is saved on the stock
     * record of that article, variant combination and deposit.
     */
    private void elaboraImportScorte(File processFile) throws FileNotFoundException, IOException, Exception
    {
        StringBuilder sb = new StringBuilder();        
        String quoteChar = "";
        String delimChar = ";";
        String eol = System.lineSeparator();
            
        CsvPreference prefs = new CsvPreference.Builder((quoteChar.isEmpty() ? 0 : quoteChar.charAt(0)), delimChar.charAt(0), eol).build();
        CsvListReader listReader = new CsvListReader(new FileReader(processFile), prefs);

        //Intestazioni
        listReader.getHeader(true);

        //Processori delle colonne
        CellProcessor[] processors = new CellProcessor[] {
                new StringCellProcesor(),
                new StringCellProcesor(),
                new StringCellProcesor(),
                new StringCellProcesor(),
                new StringCellProcesor(),
                new StringCellProcesor(),
                new StringCellProcesor(),
                new StringCellProcesor(),
                new StringCellProcesor()};

        //Determino il numero di righe esatto
        int nMaxRow = 0;
        // Same line count as the barcode import: the header is included and the last record's line
        // number is kept.
        CsvListReader readerCount = new CsvListReader(new FileReader(processFile), prefs);
        while( (readerCount.read()) != null ) {
            int lineNum = readerCount.getLineNumber();
            nMaxRow = lineNum;
        }

        //Processo fino a quando non raggiungo il termine del file
        int pb = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Importazione dati articoli", 0, nMaxRow);
        List<Object> dataRow;
        int kPb = 0;
        int numImport = 0;
        
        while ((dataRow = listReader.read(processors)) != null) 
        {  
            listReader.getLineNumber();
            listReader.getRowNumber();             
            DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pb, kPb++);

            //Estraggo i dati
            String codArt = DaoString.getNotNullString(dataRow.get(0)).trim().toUpperCase();
            DaoString.getNotNullString(dataRow.get(1)).trim();
            String var1 = DaoString.getNotNullString(dataRow.get(2)).trim().toUpperCase();
            String var2 = DaoString.getNotNullString(dataRow.get(3)).trim().toUpperCase();
            String var3 = DaoString.getNotNullString(dataRow.get(4)).trim().toUpperCase();
            String var4 = DaoString.getNotNullString(dataRow.get(5)).trim().toUpperCase();
            // The deposit code is trimmed but keeps its letter case, unlike the article and
            // variant codes.
            String codDep = DaoString.getNotNullString(dataRow.get(6)).trim();
            // A decimal comma becomes a point: "10,5" turns into "10.5" and parses as 10.5. A
            // thousands separator breaks parsing, because "1.000,5" becomes "1.000.5", which
            // Double.valueOf rejects.
            String scortaMin = DaoString.getNotNullString(dataRow.get(7)).trim().replace(',', '.');
            String scortaMax = DaoString.getNotNullString(dataRow.get(8)).trim().replace(',', '.');

            //== Se l'articolo non esiste lo salto
            MaEnArticolo enArt = new MaEnArticolo(daoMask1.getConnection(), daoMask1.getSetupFilter(), codArt);
            // Unknown articles are noted and skipped before any stock record is built.
            if (!enArt.Exists())
            {
                sb.append("Articolo ").append(codArt).append(" non trovato").append(System.lineSeparator());
                continue;
            }
            
            // The record is located by article, four variants and deposit. The same key fields are
            // then set on it, so a new record carries them when saved.
            MaEnArticoloDataArticolo enData = new MaEnArticoloDataArticolo(daoMask1.getConnection(), daoMask1.getSetupFilter(), codArt, var1, var2, var3, var4, codDep);
            enData.SetField("AD_CODART", codArt);
            enData.SetField("AD_CODVAR1", var1);
            enData.SetField("AD_CODVAR2", var2);
            enData.SetField("AD_CODVAR3", var3);
            enData.SetField("AD_CODVAR4", var4);
            enData.SetField("AD_CODDEP", codDep);
            
            // An empty or non-numeric value throws NumberFormatException and ends the import at
            // this row; the AfterOk handler reports it.
            enData.SetField("AD_SCOMIN", Double.valueOf(scortaMin));
            enData.SetField("AD_SCOMAX", Double.valueOf(scortaMax));
            // Each row is saved on its own, so rows before a failing one stay written.
            enData.Save();
            numImport++;
        }

        DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pb);
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata. Importate " + numImport + " righe", 3, false, true);
        
        if (sb.length() > 0)
        {
            DaoLogForm log = new DaoLogForm(true);
            log.setTitle("Note di importazione");
            log.setText(sb.toString());
            log.setVisible(true);
        }
    }    
    
    /**
     * Reads eleven columns: subject, article, article description (unused), four variants, the
     * subject's article code and description, the code for FE and a print flag. It stores one
     * external-code record per row after checking that the article exists.
     */
    private void elaboraImportCodiciCliFor(File processFile) throws FileNotFoundException, IOException, Exception
    {
        StringBuilder sb = new StringBuilder();        
        String quoteChar = "";
        String delimChar = ";";
        String eol = System.lineSeparator();
            
        CsvPreference prefs = new CsvPreference.Builder((quoteChar.isEmpty() ? 0 : quoteChar.charAt(0)), delimChar.charAt(0), eol).build();
        CsvListReader listReader = new CsvListReader(new FileReader(processFile), prefs);

        //Intestazioni
        listReader.getHeader(true);

        //Processori delle colonne
        CellProcessor[] processors = new CellProcessor[] {
                new StringCellProcesor(),
                new StringCellProcesor(),
                new StringCellProcesor(),
                new StringCellProcesor(),
                new StringCellProcesor(),
                new StringCellProcesor(),
                new StringCellProcesor(),
                new StringCellProcesor(),
                new StringCellProcesor(),
                new StringCellProcesor(),
                new StringCellProcesor()};

        //Determino il numero di righe esatto
        int nMaxRow = 0;
        // Same line count as the other imports: the header is included and the last record's line
        // number is kept.
        CsvListReader readerCount = new CsvListReader(new FileReader(processFile), prefs);
        while( (readerCount.read()) != null ) {
            int lineNum = readerCount.getLineNumber();
            nMaxRow = lineNum;
        }

        //Processo fino a quando non raggiungo il termine del file
        int pb = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Importazione dati articoli", 0, nMaxRow);
        List<Object> dataRow;
        int kPb = 0;
        int numImport = 0;
        
        while ((dataRow = listReader.read(processors)) != null) 
        {  
            listReader.getLineNumber();
            listReader.getRowNumber();             
            DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pb, kPb++);

            //Estraggo i dati
            String codSogg = DaoString.getNotNullString(dataRow.get(0)).trim().toUpperCase();
            String codArt = DaoString.getNotNullString(dataRow.get(1)).trim().toUpperCase();
            DaoString.getNotNullString(dataRow.get(2)).trim();
            String var1 = DaoString.getNotNullString(dataRow.get(3)).trim().toUpperCase();
            String var2 = DaoString.getNotNullString(dataRow.get(4)).trim().toUpperCase();
            String var3 = DaoString.getNotNullString(dataRow.get(5)).trim().toUpperCase();
            String var4 = DaoString.getNotNullString(dataRow.get(6)).trim().toUpperCase();
            String codArtCliFor = DaoString.getNotNullString(dataRow.get(7)).trim().toUpperCase();
            // The external description keeps its letter case, while every code column is
            // uppercased.
            String descrArtCliFor = DaoString.getNotNullString(dataRow.get(8)).trim();
            String codArtFE = DaoString.getNotNullString(dataRow.get(9)).trim().toUpperCase();
            String stampaArt = DaoString.getNotNullString(dataRow.get(10)).trim().toUpperCase();
            
            // Only "S" survives, after uppercasing, so "s" stays "S" and "", "N" or "X" all become
            // "N".
            if (!stampaArt.equals("S"))
                stampaArt = "N";
            
            //== Se l'articolo non esiste lo salto
            MaEnArticolo enArt = new MaEnArticolo(daoMask1.getConnection(), daoMask1.getSetupFilter(), codArt);
            // Unknown articles are noted and skipped; an unknown subject is not detected at this
            // point.
            if (!enArt.Exists())
            {
                sb.append("Articolo ").append(codArt).append(" non trovato").append(System.lineSeparator());
                continue;
            }
            
            // The record is looked up by article, four variants, subject and external code, so
            // each distinct external code for the same subject and article gets its own lookup.
            MaEnArticoloCodEsterni enData = new MaEnArticoloCodEsterni(daoMask1.getConnection(), daoMask1.getSetupFilter(), codArt, var1, var2, var3, var4, codSogg, codArtCliFor);
            enData.SetField("AS_CODART", codArt);
            enData.SetField("AS_CODVAR1", var1);
            enData.SetField("AS_CODVAR2", var2);
            enData.SetField("AS_CODVAR3", var3);
            enData.SetField("AS_CODVAR4", var4);
            
            enData.SetField("AS_CODSOGG", codSogg);
            enData.SetField("AS_CODARTEST", codArtCliFor);
            enData.SetField("AS_DESCREST", descrArtCliFor);
            enData.SetField("AS_STAMPA", stampaArt);
            // The tenth CSV column, labelled COD. PER FE in the sample, is stored in
            // AS_FE_CODTIPO.
            enData.SetField("AS_FE_CODTIPO", codArtFE);
            
            // Saved row by row, so an exception on a later row leaves earlier rows written.
            enData.Save();
            numImport++;
        }

        DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pb);
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata. Importate " + numImport + " righe", 3, false, true);
        
        if (sb.length() > 0)
        {
            DaoLogForm log = new DaoLogForm(true);
            log.setTitle("Note di importazione");
            log.setText(sb.toString());
            log.setVisible(true);
        }
    }    
    
    /**
     * Reads eight columns and sets the price of one price-list row per CSV row. Depending on
     * cmbOpzioni, the article column is first mapped to an internal article. An existing list row
     * for the same article, variants and unit of measure has its price replaced; otherwise a new
     * row with default quantities and discounts is created.
     */
    private void elaboraImportPrezzi(File processFile) throws FileNotFoundException, IOException, Exception
    {
        StringBuilder sb = new StringBuilder();        
        String quoteChar = "";
        String delimChar = ";";
        String eol = System.lineSeparator();
                    
        CsvPreference prefs = new CsvPreference.Builder((quoteChar.isEmpty() ? 0 : quoteChar.charAt(0)), delimChar.charAt(0), eol).build();
        CsvListReader listReader = new CsvListReader(new FileReader(processFile), prefs);

        //Intestazioni
        listReader.getHeader(true);

        //Processori delle colonne
        CellProcessor[] processors = new CellProcessor[] {
                new StringCellProcesor(), //COD.ARTICO
                new StringCellProcesor(), //DESCR.ARTICO
                new StringCellProcesor(), //VAR.1
                new StringCellProcesor(), //VAR.2
                new StringCellProcesor(), //VAR.3
                new StringCellProcesor(), //VAR.4
                new StringCellProcesor(), //COD.LISTINO
                new StringCellProcesor(), //PREZZO
        };
        
        //Determino il numero di righe esatto
        int nMaxRow = 0;
        // Same line count as the other imports, header included.
        CsvListReader readerCount = new CsvListReader(new FileReader(processFile), prefs);
        while( (readerCount.read()) != null ) {
            int lineNum = readerCount.getLineNumber();
            nMaxRow = lineNum;
        }

        //Processo fino a quando non raggiungo il termine del file
        int pb = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Importazione dati articoli (prezzi)", 0, nMaxRow);
        List<Object> dataRow;
        int kPb = 0;
        int numImport = 0;
        
        while ((dataRow = listReader.read(processors)) != null) 
        {
            listReader.getLineNumber();
            listReader.getRowNumber();             
            DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pb, kPb++);

            //Estraggo i dati
            String codArt = DaoString.getNotNullString(dataRow.get(0)).trim().toUpperCase();
            DaoString.getNotNullString(dataRow.get(1)).trim();
            String var1 = DaoString.getNotNullString(dataRow.get(2)).trim().toUpperCase();
            String var2 = DaoString.getNotNullString(dataRow.get(3)).trim().toUpperCase();
            String var3 = DaoString.getNotNullString(dataRow.get(4)).trim().toUpperCase();
            String var4 = DaoString.getNotNullString(dataRow.get(5)).trim().toUpperCase();
 
            // The option decides what the article column means: an external code of the chosen
            // subject for "C", a producer code for "P", and the internal code for "". The option
            // is read for every row, so it should not change during an import.
            if (cmbOpzioni.getValue().equals("C"))
            {                
                //Cerco l'articolo di Atlantis Evo
                DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT AS_CODART,AS_CODVAR1,AS_CODVAR2,AS_CODVAR3,AS_CODVAR4 FROM ART_CODEST WHERE AS_FILTER = ? AND AS_CODARTEST = ? AND AS_CODSOGG = ? ");
                // Positional parameters in query order are the setup filter, the CSV code treated
                // as an external code, and the subject from txtCodCliFor.
                dq.addParameter(1, daoMask1.getSetupFilter());
                dq.addParameter(2, codArt);
                dq.addParameter(3, txtCodCliFor.getString().trim());
                DaoList dl = dq.getDaoList();

                //Non trovato
                if (dl.isEmpty())
                {
                    // No mapping for this subject means the row is noted and skipped.
                    sb.append("Nessun articolo Atlantis Evo trovato per codice: ").append(codArt).append(System.lineSeparator());
                    continue;
                }

                // An ambiguous mapping is also noted and skipped, so processing goes on only with
                // exactly one match.
                if (dl.size() > 1)
                {
                    sb.append("Più di un articolo di Atlantis Evo trovato per codice: '").append(codArt).append("'. Dato non elaborato.").append(System.lineSeparator());
                    continue;
                }
                // The mapped article and variants replace the CSV ones entirely, so for option "C"
                // the CSV variant columns are ignored.
                codArt = DaoString.getNotNullString(dl.getValue(0, "AS_CODART"));
                var1 = DaoString.getNotNullString(dl.getValue(0, "AS_CODVAR1"));
                var2 = DaoString.getNotNullString(dl.getValue(0, "AS_CODVAR2"));
                var3 = DaoString.getNotNullString(dl.getValue(0, "AS_CODVAR3"));
                var4 = DaoString.getNotNullString(dl.getValue(0, "AS_CODVAR4"));
            }
            else if (cmbOpzioni.getValue().equals("P"))
            {
                //Cerco l'articolo di Atlantis Evo
                DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT AR_CODICE FROM ART_ANAG WHERE AR_FILTER = ? AND AR_CODPROD = ? ");
                // Only the filter and the producer code are bound; the subject field plays no part
                // in this mapping.
                dq.addParameter(1, daoMask1.getSetupFilter());
                dq.addParameter(2, codArt);
                DaoList dl = dq.getDaoList();

                //Non trovato
                if (dl.isEmpty())
                {
                    sb.append("Nessun articolo Atlantis Evo trovato per codice: ").append(codArt).append(System.lineSeparator());
                    continue;
                }
                // The first match is used even when several articles share the producer code, and
                // the CSV variants are kept.
                codArt = DaoString.getNotNullString(dl.getValue(0, "AR_CODICE"));
            }            
            
            // The list code and price are read after mapping, from the seventh and eighth columns.
            String codList = DaoString.getNotNullString(dataRow.get(6)).trim();
            // A comma becomes a point, so "12,50" parses as 12.5; an empty price makes
            // Double.valueOf throw at the price assignment below.
            String prezzo = DaoString.getNotNullString(dataRow.get(7)).trim().replace(',', '.');

            //== Se l'articolo non esiste lo salto
            MaEnArticolo enArt = new MaEnArticolo(daoMask1.getConnection(), daoMask1.getSetupFilter(), codArt);
            // The existence check runs on the mapped code, so a note names the internal code, not
            // the CSV value.
            if (!enArt.Exists())
            {
                sb.append("Articolo ").append(codArt).append(" non trovato").append(System.lineSeparator());
                continue;
            }

            //Unità di misura
            String um = DaoString.getNotNullString(enArt.GetField("AR_UM")).trim();

            //Cerco l'articolo e mi porto la data della riga di listino
            VeEnListinoArticolo row = VeEnListinoArticolo.getRigaListinoByCodiceArticolo(daoMask1.getConnection(), daoMask1.getSetupFilter(), codList, codArt, var1, var2, var3, var4, um);
            // A null result means the list has no row for this article, variant combination and
            // unit of measure, so a new row is built. Otherwise only the price of the found row is
            // changed.
            if (row == null)
            {
                //Ultima riga presente del listino
                VeDaListini lisData = new VeDaListini(daoMask1.getConnection());
                lisData.setSetupFilter(daoMask1.getSetupFilter());
                // The number returned for this list is used as the key and the LA_RIGA value of
                // the new row.
                Integer nRiga = lisData.getUltimaRiga(codList);

                // The entity is addressed by list code and row number, and the same values are set
                // as fields below before saving.
                row = new VeEnListinoArticolo(daoMask1.getConnection(), daoMask1.getSetupFilter(), codList, nRiga);

                //Imposto i dati
                row.SetField("LA_CODICE", codList);
                row.SetField("LA_RIGA", nRiga);
                row.SetField("LA_CODART", codArt);
                row.SetField("LA_CODVAR1", var1);
                row.SetField("LA_CODVAR2", var2);
                row.SetField("LA_CODVAR3", var3);
                row.SetField("LA_CODVAR4", var4);
                row.SetField("LA_UM", um);
                // New rows cover quantities 0.01 to 9.9999999E07, that is 99,999,999, with all
                // three discounts at zero.
                row.SetField("LA_QTAMIN", 0.01);
                row.SetField("LA_QTAMAX", 9.9999999E07);
                row.SetField("LA_SCONTO1", 0.0);
                row.SetField("LA_SCONTO2", 0.0);
                row.SetField("LA_SCONTO3", 0.0);
            }

            //Imposto il nuovo prezzo
            row.SetField("LA_PREZZO", Double.valueOf(prezzo));
            // Saved per row; earlier rows stay written if a later one fails.
            row.Save();

            numImport++;
        }

        DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pb);
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata. Importate " + numImport + " righe", 3, false, true);
        
        if (sb.length() > 0)
        {
            DaoLogForm log = new DaoLogForm(true);
            log.setTitle("Note di importazione");
            log.setText(sb.toString());
            log.setVisible(true);        
        }
    }
        
    //Processore che restituisce il valore della cella come stringa senza spazi
    private class StringCellProcesor extends CellProcessorAdaptor 
    {
        /**
         * Super CSV calls this for every column, passing null for an empty one. The value passes
         * through DaoString.getNotNullString and is trimmed, and the result is returned directly
         * without chaining to another processor.
         */
        public Object execute(Object value, CsvContext context) {
            return DaoString.getNotNullString(value).trim();
        }
    }   
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoCombobox cmbOpzioni;
    /**
     * Its code values (BAR, SCO, PRZ, CCF) drive every switch in this class: warnings, sample
     * file, Excel export and import dispatch.
     */
    private it.dao.beans.DaoCombobox cmbTipo;
    private it.dao.beans.DaoButton cmdFoglioExcel;
    private it.dao.beans.DaoButton cmdSelFile;
    private it.dao.beans.DaoButton daoButton1;
    /**
     * The source of the connection and setup filter for every query, entity and helper in this
     * class.
     */
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    /**
     * Its text is set as HTML by cmbTipoItemStateChanged.
     */
    private javax.swing.JLabel lblAvvisi;
    private it.dao.beans.DaoLabel lblDescForn;
    /**
     * Read only by the price import's "C" mapping; enabled only for the price type.
     */
    private it.dao.beans.DaoEdit txtCodCliFor;
    /**
     * Holds the path chosen in cmdSelFileActionPerformed or typed by hand; it is trimmed before
     * use.
     */
    private it.dao.beans.DaoEdit txtFile;
    // End of variables declaration//GEN-END:variables
}
