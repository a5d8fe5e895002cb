/*
 * Imports a company's exported data from a zip file under a new company code. The user picks a zip
 * with the selector button, and a summary read from the file's manifest appears in a read-only
 * field. On OK the code first checks that the typed company code is not already in AZIENDE. Only
 * then does importAzienda check that the file exists and start BaPrImportAzienda on a SwingWorker.
 * The outcome is reported in a message when the worker finishes, and Cancel just disposes the
 * frame.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.base.proc.BaPrImportAzienda;
import it.dao.atlantis.base.util.dataset.BaDataSetReader;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoButton;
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
import it.dao.data.DaoQuery;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterZip;
import it.dao.util.log.DaoLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * Maschera di importazione di tutti i dati esportati per azienda.
 * <p/>
 * E' necessario indicare un codice di ditta non ancora presente, che verrà utilizzato nell'import 
 * di tutte le tabelle.
 */
public class BaMkImportAzienda extends javax.swing.JInternalFrame {

// <editor-fold defaultstate="collapsed" desc=" Dichiarazioni ">

 private Logger p_log = new DaoLogger().getLogger(BaMkImportAzienda.class);
 private DaoButton cmdSelFile;
 private DaoMask daoMask1;
 private JLabel jLabel1;
 private JLabel jLabel2;
 private JLabel jLabel3;
 /**
  * Read-only summary of the selected file, written only by mostraContenutoFile.
  */
 private DaoEdit txtAzOrgine;
 /**
  * Target company code: required, trimmed before use, at most 4 characters.
  */
 private DaoEdit txtDitta;
 /**
  * Absolute path of the chosen zip; importAzienda reads it back from here rather than from the
  * chooser.
  */
 private DaoEdit txtFile;
// </editor-fold>

 public BaMkImportAzienda() {
  initComponents();
 }

 @SuppressWarnings("unchecked")
 private void initComponents() {
  daoMask1 = new DaoMask();
  jLabel1 = new JLabel();
  txtDitta = new DaoEdit();
  jLabel3 = new JLabel();
  txtFile = new DaoEdit();
  cmdSelFile = new DaoButton();
  jLabel2 = new JLabel();
  txtAzOrgine = new DaoEdit();

  daoMask1.setContainerTitle("Importazione azienda");
  // Only Cancel and AfterOk are forwarded; the other mask events are deliberately empty.
  daoMask1.addDaoListener(new DaoMaskEventListener() {

   @Override
   public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
   }

   @Override
   public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
   }

   @Override
   public void daoEventCancel(DaoMaskEventCancel evt) {
    daoMask1DaoEventCancel(evt);
   }

   @Override
   public void daoEventLoad(DaoMaskEventLoad evt) {
   }

   @Override
   public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
    daoMask1DaoEventAfterOk(evt);
   }

   @Override
   public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
   }

   @Override
   public void daoEventReady(DaoMaskEventReady evt) {
   }
  });

  jLabel1.setText("Codice azienda da creare");
  jLabel1.setToolTipText("Codice azienda da generare nell'importazione");

  txtDitta.setMaxLength(4);
  // The 4-character limit set above is used as is, not replaced by the database column length.
  txtDitta.setMaxLengthFromDb(false);
  txtDitta.setObligatory(true);
  txtDitta.setObligatoryMessage("Inserire un codice azienda");

  jLabel3.setText("File azienda");

  txtFile.setAllCaps(false);
  txtFile.setDbFieldName("IS_DEF_FILE");
  txtFile.setObligatory(true);

  cmdSelFile.setText("...");
  cmdSelFile.addActionListener(new ActionListener() {

   @Override
   public void actionPerformed(ActionEvent evt) {
    cmdSelFileActionPerformed(evt);
   }
  });

  jLabel2.setText("Contenuto del file");

  // The field is derived from the file, so it is neither editable nor focusable.
  txtAzOrgine.setEditable(false);
  txtAzOrgine.setAllCaps(false);
  txtAzOrgine.setFocusable(false);
  txtAzOrgine.setToolTipText("Azienda contenuta nel file selezionato, letta dal file stesso");

  // Labels sit in one column and inputs in a second; the path field stretches with the "..."
  // button kept at its right.
  javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
  daoMask1.getContentPane().setLayout(daoMask1Layout);
  daoMask1Layout.setHorizontalGroup(
    daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(daoMask1Layout.createSequentialGroup()
    .addContainerGap()
    .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addComponent(jLabel1)
    .addComponent(jLabel3)
    .addComponent(jLabel2))
    .addGap(34, 34, 34)
    .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(daoMask1Layout.createSequentialGroup()
    .addComponent(txtFile, javax.swing.GroupLayout.DEFAULT_SIZE, 517, Short.MAX_VALUE)
    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
    .addComponent(cmdSelFile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
    .addComponent(txtAzOrgine, javax.swing.GroupLayout.DEFAULT_SIZE, 572, Short.MAX_VALUE)
    .addGroup(daoMask1Layout.createSequentialGroup()
    .addComponent(txtDitta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
    .addGap(0, 0, Short.MAX_VALUE)))
    .addContainerGap())
    );
  daoMask1Layout.setVerticalGroup(
    daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(daoMask1Layout.createSequentialGroup()
    .addContainerGap()
    .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
    .addComponent(jLabel1)
    .addComponent(txtDitta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
    .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
    .addComponent(jLabel3)
    .addComponent(txtFile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
    .addComponent(cmdSelFile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
    .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
    .addComponent(jLabel2)
    .addComponent(txtAzOrgine, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
    .addContainerGap())
    );

  getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

  pack();

 }

 private void cmdSelFileActionPerformed(ActionEvent evt) {
  JFileChooser fileChooser = new JFileChooser();
  fileChooser.setCurrentDirectory(new java.io.File(System.getProperty("user.home")));
  DaoFileFilterZip zipFile = new DaoFileFilterZip();
  fileChooser.addChoosableFileFilter(zipFile);
  // Only the zip filter is offered, so the dialog cannot switch to showing all files.
  fileChooser.setAcceptAllFileFilterUsed(false);

  int result = fileChooser.showOpenDialog(this);
  // Cancelling the chooser leaves both the path and the summary as they were.
  if (result == JFileChooser.APPROVE_OPTION) {
   File selectedFile = fileChooser.getSelectedFile();
   // The path is stored before the preview, so it stays set even if the manifest cannot be read.
   txtFile.setValue(selectedFile.getAbsolutePath());
   mostraContenutoFile(selectedFile);
  }
 }

 private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
  this.dispose();
 }

 private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
  // Trimmed so that the existence check and the import use the same code, since importAzienda
  // trims it again.
  String codDitta = txtDitta.getString().trim();

  DaoQuery dq = null;
  try {
   dq = new DaoQuery(daoMask1.getConnection(),
     "SELECT COUNT(AZ_CODICE) FROM AZIENDE WHERE AZ_CODICE = ? ");
   dq.addParameter(1, codDitta);
   // Any non-zero count stops here with a message, so an existing company is never overwritten.
   if (dq.getCountFromQuery() != 0) {
    DaoSingletonObjectProvider.getJMainFrame().
      showMessage("Azienda già presente. Impossibile importare la nuova azienda con codice: " + codDitta, 1, false, true);
    return;
   }

  } finally {
   // The finally block closes the query both after the early return and before the import starts.
   if (dq != null) {
    dq.close();
   }
  }

  importAzienda();
 }

 private void mostraContenutoFile(File zipFile) {
  try {
   BaDataSetReader.Manifest manifest = BaPrImportAzienda.leggiManifest(zipFile);
   // A null manifest is treated as a file written by an older export format, not as an error.
   if (manifest == null) {
    txtAzOrgine.setValue("File non riconosciuto: generato con una versione precedente di Atlantis.");
    return;
   }

   StringBuilder text = new StringBuilder();
   // Pieces are joined with " - " and empty ones are skipped; for example, company A1 with no
   // date, no version and 5 tables gives "Azienda A1 - 5 tabelle".
   text.append("Azienda ").append(DaoString.getNotNullString(manifest.getAzienda()));

   String data = formattaData(manifest.getDataExport());
   if (!data.equals("")) {
    text.append(" - esportata il ").append(data);
   }
   String versione = DaoString.getNotNullString(manifest.getVersione());
   if (!versione.equals("")) {
    text.append(" - versione ").append(versione);
   }
   text.append(" - ").append(manifest.getTabelle().size()).append(" tabelle");
   txtAzOrgine.setValue(text.toString());

  } catch (Exception ex) {
   p_log.warn("Impossibile leggere il file " + zipFile.getAbsolutePath(), ex);
   txtAzOrgine.setValue("Impossibile leggere il file: " + DaoString.getNotNullString(ex.getMessage()));
  }
 }

 private String formattaData(String isoDate) {
  // Null or empty input returns "", which makes the caller omit the export date.
  if (DaoString.getNotNullString(isoDate).equals("")) {
   return "";
  }

  try {
   // Turns text of the form yyyy-MM-ddTHH:mm:ss into dd/MM/yyyy HH:mm and drops the seconds; parse
   // reads from the start of the text and ignores anything after the seconds.
   Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(isoDate);
   return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(date);
  } catch (ParseException ex) {
   // Unparseable text is shown unchanged rather than hidden.
   return isoDate;
  }
 }

 private void importAzienda() {
  final String codDitta = txtDitta.getString().trim();
  final File fileImport = new File(txtFile.getString());
  // isFile is false both for a missing path and for a directory, and either case stops the import.
  if (!fileImport.isFile()) {
   DaoSingletonObjectProvider.getJMainFrame().showMessage("File non trovato: " + fileImport.getAbsolutePath(), 1, false, true);
   return;
  }

  // The import runs off the event thread; p_result and p_resultError are set in doInBackground and
  // read in done once it completes.
  SwingWorker worker = new SwingWorker() {
   private boolean p_result = false;
   private String p_resultError = "";

   @Override
   protected Object doInBackground() throws Exception {
    daoMask1.setWaitProcessVisibile(true);
    try {

     BaPrImportAzienda imp = new BaPrImportAzienda(codDitta, false);
     imp.process(fileImport);

     p_result = true;
    } catch (Exception ex) {
     p_log.error("Errore durante importazione", ex);
     p_result = false;
     p_resultError = DaoString.getNotNullString(ex.getMessage());
    } finally {
     // Runs on success and on failure alike, before the worker returns.
     UtSingletonObjectProvider.removeEnFissi();
    }
    return null;
   }

   @Override
   protected void done() {
    super.done();
    daoMask1.setWaitProcessVisibile(false);
    // The message is chosen from the flag; on failure it shows the exception text, or just
    // "Errore. " when that text is null.
    if (p_result) {
     DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
    } else {
     DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + p_resultError, 2, false, true);
    }
   }
  };
  // execute returns at once, so the frame stays open while the import runs.
  worker.execute();
 }

}
