/*
 * Static helpers that connect archived documents to records in the desktop client. They resolve
 * the archive base directory from fixed settings, open dialogs that attach picked files or a
 * freshly generated report PDF to a loaded record, and find documents by id to open, edit or mail
 * them. File lookup runs getDocFile, then getDocFileName, then getPathArchivioDocumenti, placing
 * the row's path and name under the base directory for the current company filter. Linked
 * documents are found by querying a class name plus a key string; one overload builds that key as
 * JSON from a table's filter field and primary key values. Every method reaches the main frame
 * through the singleton provider, so that frame must exist first.
 */
package it.dao.atlantis.docu.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.Main;
import it.dao.atlantis.docu.data.entity.DoEnDocumento;
import it.dao.atlantis.docu.dialog.DoMkAddDoc;
import it.dao.atlantis.docu.dialog.DoMkShowDocs;
import it.dao.atlantis.util.UtFileTypeDetector;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoPane;
import it.dao.data.DaoData;
import it.dao.data.DaoQuery;
import it.dao.data.entity.FrwEnUser;
import it.dao.frame.DaoReportDialog;
import it.dao.frame.DaoSendMail;
import it.dao.frame.DaoSimpleHtmlViewer;
import it.dao.panel.ImagePreviewPanel;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.text.DaoDateFormatter;
import it.dao.util.DaoDialog;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;
import it.dao.util.zip.DaoZipFile;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Types;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

public class DoStaticFunction {

  /**
   * Shared logger for the error paths of showDocOpen.
   */
  private static final Logger p_log = new DaoLogger().getLogger(DoStaticFunction.class);
  /**
   * Evaluated once at class load and true only when the system property xpra is exactly "1", so a
   * missing property gives false. When true, showDocOpen copies the file to the user's report
   * directory instead of showing it.
   */
  private static boolean p_inXpra = DaoString.getNotNullString(System.getProperty("xpra")).equals("1");

  /**
   * Builds the archive base directory for a company code from FS_DOC_BASEDIR. Unless
   * ARCHIVIA_DOC_PER_AZIENDA is "S", the code is blanked so every company shares one directory.
   */
  public static String getPathArchivioDocumenti(String ditta) {
    String path = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_DOC_BASEDIR")).trim();
    boolean archiviaPerAzienda = UtSingletonObjectProvider.getEnFissi().GetFieldString("ARCHIVIA_DOC_PER_AZIENDA").trim().equals("S");
    if (!archiviaPerAzienda) {
      ditta = "";
    }
    // Group 1 of the pattern is the [PAR:AZIENDA] placeholder, which is swapped for the company
    // code. For example "/arch/[PAR:AZIENDA]/doc" with "01" gives "/arch/01/doc", but with a
    // blanked code it gives "/arch//doc".
    path = DaoString.replaceGroup(path, ".*(\\[PAR\\:AZIENDA\\]).*", 1, ditta);
    // Collapses the double slash left by a blanked company code. String.replace makes a single
    // left-to-right pass, so "///" still ends up as "//".
    path = path.replace("//", "/");
    return path;
  }

  /**
   * Mostra il dialog dei documenti collegati all'anagrafica
   */
  public static void showOpenDoc(DaoAnagrafica anag) {
    // Without a loaded record there is nothing to link documents to, so only an informational
    // message is shown.
    if (anag.isRecordLoaded()) {
      // The dialog is created by class name and cast, and the record is handed over after creation
      // so the dialog can list that record's documents.
      DoMkShowDocs doc = (DoMkShowDocs) DaoLaunchClass.launchGenericWindowClass(DaoSingletonObjectProvider.getJMainFrame(), DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "it.dao.atlantis.docu.dialog.DoMkShowDocs", null);
      doc.setAnag(anag);
    } else {
      DaoSingletonObjectProvider.getJMainFrame().showMessage(DaoSingletonObjectProvider.getLangUtil().getRes("Nessun record caricato",new String[]{}), JOptionPane.INFORMATION_MESSAGE,false, true);
    }
  }

  /**
   * Mostra il dialog per aggiungere un documento
   */
  public static void showAddDoc(DaoAnagrafica anag) {
    if (anag.isRecordLoaded()) {
      Main mn=(Main) DaoSingletonObjectProvider.getJMainFrame();
      // The upper-cased host name is the workstation key under which the default browsing
      // directory FP_DOC_DIRDEF is stored.
      String nomePostazione = mn.getHostName().toUpperCase();
      String defDir = DaoString.getNotNullString(mn.getImpostazioneDatiFissiPostazione(nomePostazione, "FP_DOC_DIRDEF"));
      JFileChooser fc = new JFileChooser(new File(defDir));
      ImagePreviewPanel preview = new ImagePreviewPanel();
      fc.setAccessory(preview);
      fc.addPropertyChangeListener(preview);
      // With multi-selection, each chosen file gets its own add-document dialog. Cancelling the
      // chooser opens none.
      fc.setMultiSelectionEnabled(true);
      int returnVal = fc.showOpenDialog(DaoSingletonObjectProvider.getJMainFrame());
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        File[] files = fc.getSelectedFiles();
        for (File file : files) {
          // Each dialog is prefilled through this table with the original file name, the current
          // user and the main frame's working date.
          Hashtable<String,Object> values = new Hashtable<String,Object>();
          values.put("DO_FILENAME_ORI", file.getName());
          values.put("DO_IDUSER", DaoSingletonObjectProvider.getJMainFrame().getUsername());
          values.put("DO_DATA", ((Main)DaoSingletonObjectProvider.getJMainFrame()).getData());

          DoMkAddDoc doc = (DoMkAddDoc) DaoLaunchClass.launchGenericWindowClass(DaoSingletonObjectProvider.getJMainFrame(), DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "it.dao.atlantis.docu.dialog.DoMkAddDoc", values);
          doc.setFile(file);
          doc.setAnag(anag);
        }
      }
    } else {
      DaoSingletonObjectProvider.getJMainFrame().showMessage(DaoSingletonObjectProvider.getLangUtil().getRes("Nessun record caricato",new String[]{}), JOptionPane.INFORMATION_MESSAGE,false, true);
    }
  }

  /**
   * Archivia il report corrente come documento dell'anagrafica selezionata
   */
  public static void showArcDoc(DaoReportDialog repDiag,DaoPane daopane) {
    // Only a pane that is an anagrafica can receive the archived report; any other pane, or null,
    // gets a warning.
    if (daopane != null && daopane instanceof DaoAnagrafica) {
       final DaoAnagrafica anag = (DaoAnagrafica) daopane;
       try {
          // The report dialog is told to write its PDF into this temporary file, which the JVM
          // deletes on exit, so it exists only for the rest of the session.
          final File tmpFile = File.createTempFile("arc",".pdf");
          tmpFile.deleteOnExit();
          repDiag.setGeneratePdfFilename(tmpFile.toString());
          // The check is queued on the event dispatch thread, so it runs after the events already
          // pending, by which time the report is expected to have written the PDF. A missing or
          // zero-length file produces a warning showing its path instead of the add dialog.
          javax.swing.SwingUtilities.invokeLater(new Runnable() {
             @Override
             public void run() {
                if (!tmpFile.exists() || tmpFile.length() == 0) {
                   JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                           DaoSingletonObjectProvider.getLangUtil().getRes("Archiviazione non possibile. File non trovato: " + tmpFile.getAbsolutePath(),new String[]{}),
                           DaoSingletonObjectProvider.getLangUtil().getRes("Attenzione",new String[]{}),
                           JOptionPane.WARNING_MESSAGE);
                } else {
                  // Whether the record is loaded is checked when the queued task runs, not when
                  // showArcDoc was called.
                  if (anag.isRecordLoaded()) {
                    Main mn=(Main) DaoSingletonObjectProvider.getJMainFrame();
                    mn.getHostName().toUpperCase();
                    // The temporary file itself is attached, so the stored original name is the
                    // generated temp name, such as arc followed by random digits and ".pdf".
                    File file = tmpFile;
                    Hashtable<String,Object> values = new Hashtable<String,Object>();
                    values.put("DO_FILENAME_ORI", file.getName());
                    values.put("DO_IDUSER", DaoSingletonObjectProvider.getJMainFrame().getUsername());
                    values.put("DO_DATA", ((Main)DaoSingletonObjectProvider.getJMainFrame()).getData());

                    DoMkAddDoc doc = (DoMkAddDoc) DaoLaunchClass.launchGenericWindowClass(DaoSingletonObjectProvider.getJMainFrame(), DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "it.dao.atlantis.docu.dialog.DoMkAddDoc", values);
                    doc.setFile(file);
                    doc.setAnag(anag);
                  } else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage(DaoSingletonObjectProvider.getLangUtil().getRes("Nessun record caricato",new String[]{}), JOptionPane.INFORMATION_MESSAGE,false, true);
                  }
                }
             }
          });
       } catch (Exception ex) {
         // Only exceptions thrown before the task is queued reach this handler; failures inside
         // the queued task are not caught here.
         new DaoLogger().getLogger(DoStaticFunction.class).error(ex.getMessage(),ex);
       }
    } else {
       JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
               DaoSingletonObjectProvider.getLangUtil().getRes("Archiviazione non possibile",new String[]{}),
               DaoSingletonObjectProvider.getLangUtil().getRes("Attenzione",new String[]{}),
               JOptionPane.WARNING_MESSAGE);
    }
  }

  /**
   * Returns the document's file only when its row has a file name and the file exists under the
   * current company's archive directory; otherwise it returns null.
   */
  public static File getDocFile(Long id) {
    String fileName = getDocFileName(id);
    if (fileName != null) {
      String basePath = getPathArchivioDocumenti(DaoSingletonObjectProvider.getJMainFrame().getSetupFilter());
      // For example, base "/arch/01" and stored name "clienti/a.pdf" resolve to
      // "/arch/01/clienti/a.pdf".
      String fullFile = FilenameUtils.concat(basePath, fileName);
      File file = new File(fullFile);
      if (file.exists()) {
        return file;
      } else {
        return null;
      }
    } else {
      return null;
    }
  }

  /**
   * Loads the document row by id and returns DO_PATH joined with DO_FILENAME, a name relative to
   * the archive base. An empty DO_FILENAME gives null, while an empty DO_PATH leaves just the file
   * name.
   */
  public static String getDocFileName(Long id) {
    DoEnDocumento doc = new DoEnDocumento(id);
    String fileName = DaoString.getNotNullString(doc.GetField("DO_FILENAME"));
    String filePath = DaoString.getNotNullString(doc.GetField("DO_PATH"));
    if (!fileName.equals("")) {
      return FilenameUtils.concat(filePath, fileName);
    } else {
      return null;
    }
  }

  /**
   * Funzione per spedire via mail un documento
   * @param id
   */
  public static void showDocSendByMail(Long id) {
    File file = getDocFile(id);
    if (file != null) {
      try {
        // The zip is deleted only at JVM exit, so it remains available while the mail window uses
        // it as an attachment.
        File tmpFile = File.createTempFile("doc_", ".zip");
        tmpFile.deleteOnExit();
        DaoZipFile z = new DaoZipFile(tmpFile);
        // The zip entry takes only the last part of the stored name, dropping any DO_PATH folders.
        z.addFile(file, FilenameUtils.getName(getDocFileName(id)));
        // The archive is completed before its path is handed to the mail window.
        z.complete();
        DaoSendMail sm = new DaoSendMail();
        sm.setAttachment1(tmpFile.getAbsolutePath());
        // The mail window is added to the main desktop pane before it is shown.
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(sm);
        sm.show();
      } catch (IOException ioe) {
        JOptionPane.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                ioe.getMessage(),
                "Errore",
                JOptionPane.ERROR_MESSAGE);
      }
    } else {
        JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(),
                DaoSingletonObjectProvider.getLangUtil().getRes("File non trovato",new String[]{}) + ": " + getDocFileName(id),
                DaoSingletonObjectProvider.getLangUtil().getRes("Errore",new String[]{}),
                JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Funzione che cerca il documento partendo dall'id e lo apre a video
   * @param id
   */
  public static void showDocOpen(Long id) {
    File file = getDocFile(id);
    if (file != null) {
      try {
        // In the normal mode the viewer is chosen by detected type, checked in the order HTML,
        // image, plain text, Word. Anything else goes to the operating system's default
        // application.
        if (!p_inXpra) {
            DaoSimpleHtmlViewer brow = new DaoSimpleHtmlViewer(false);
            brow.setTitle("");
            if (UtFileTypeDetector.isHtml(file)) {
                // readFileToString without a charset decodes with the platform default encoding.
                brow.setText(FileUtils.readFileToString(file));
                brow.setDocType(DaoSimpleHtmlViewer.DocType.HTML);
                brow.setFile(file);
                brow.setVisible(true);
            } else if (UtFileTypeDetector.isImage(file)) {
                // Images are displayed through an img tag pointing at the file's absolute path.
                brow.setText("<img src=\"" + file.getAbsolutePath() + "\">");
                brow.setDocType(DaoSimpleHtmlViewer.DocType.IMAGE);
                brow.setFile(file);
                brow.setVisible(true);
            } else if (UtFileTypeDetector.isPlainText(file)) {
                brow.setText(FileUtils.readFileToString(file));
                brow.setDocType(DaoSimpleHtmlViewer.DocType.TXT);
                brow.setFile(file);
                brow.setVisible(true);
            } else if (UtFileTypeDetector.isWordDocument(file)) {
                brow.getHtmlPane().openDocxFile(file);
                brow.setDocType(DaoSimpleHtmlViewer.DocType.DOC);             
                brow.setFile(file);
                brow.setVisible(true);
            } else {
                Desktop.getDesktop().open(file);
            }
        } else {
            // In xpra mode the file is only copied to the current user's report directory. If that
            // directory is empty, nothing happens and no message is shown.
            String dir=FrwEnUser.getCurrentUserReportDir();
            if (!dir.equals("")) {
               FileUtils.copyFileToDirectory(file, new File(dir));
            }
        }
      } catch (IOException ex) {
        DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                ex.getMessage(),
                DaoSingletonObjectProvider.getLangUtil().getRes("Errore",new String[]{}),
                JOptionPane.ERROR_MESSAGE);
        // On Windows, after an I/O error, the user may instead open the file in Notepad.
        if (System.getProperty("os.name").toLowerCase().startsWith("win")) {
          int sel = JOptionPane.showConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                  DaoSingletonObjectProvider.getLangUtil().getRes("Aprire con visualizzatore documenti testo",new String[]{}) + "?",
                  DaoSingletonObjectProvider.getLangUtil().getRes("Domanda",new String[]{}),
                  JOptionPane.YES_NO_OPTION);
          if (sel == JOptionPane.YES_OPTION) {
            try {
                // The path is quoted so that paths containing spaces reach Notepad as a single
                // argument.
                Runtime.getRuntime().exec("notepad.exe "
                        + "\"" + file.getAbsolutePath() + "\"");
            } catch (IOException ex1) {
              p_log.error(ex1.getMessage());
            }
          }
        }
        // The original I/O error is logged only after the dialogs have closed.
        p_log.error(ex.getMessage());
      } catch (Exception ex) {
        // Any other failure is shown to the user but not logged.
        DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                ex.getMessage(),
                DaoSingletonObjectProvider.getLangUtil().getRes("Errore",new String[]{}),
                JOptionPane.ERROR_MESSAGE);
      }
    } else {
        DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                DaoSingletonObjectProvider.getLangUtil().getRes("File non trovato",new String[]{}) + ": " + getDocFileName(id),
                DaoSingletonObjectProvider.getLangUtil().getRes("Errore",new String[]{}),
                JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Funzione che cerca il documento partendo dall'id e lo apre in modifica con l'applicazione predefinita
   * @param id
   */
  public static void showDocEdit(Long id) {
    File file = getDocFile(id);
    if (file != null) {
      try {
        // Editing goes through the operating system's default application. Where editing is not
        // supported a warning is shown, and an IOException from the edit call is ignored without
        // any message.
        if (Desktop.getDesktop().isSupported(Desktop.Action.EDIT)) {
            Desktop.getDesktop().edit(file);
        } else {
            JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), DaoSingletonObjectProvider.getLangUtil().getRes("Modifica non consentita",new String[]{}) + ": " + getDocFileName(id),
                    DaoSingletonObjectProvider.getLangUtil().getRes("Attenzione",new String[]{}),
                    JOptionPane.WARNING_MESSAGE);
        }
      } catch (IOException e) {
      }
    } else {
        JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(),
                DaoSingletonObjectProvider.getLangUtil().getRes("File non trovato",new String[]{}) + ": " + getDocFileName(id),
                DaoSingletonObjectProvider.getLangUtil().getRes("Errore",new String[]{}),
                JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Recupera tutti i documenti collegati a partire da una anagrafica
   * @param anag
   */
  public static DaoList getArcDocs(DaoAnagrafica anag) {
    // The class key is the container's fully qualified name, with the "class " prefix that
    // Class.toString adds removed. If building the key fails to serialize, an empty list is
    // returned.
    try {
      return getArcDocs(anag.getContainer().getClass().toString().replaceFirst("class ", ""),
            anag.buildKey());
    } catch (JsonProcessingException ex) {
        return new DaoList();
    }
  }

  /**
   * Recupera tutti i documenti collegati a partire dalla tabella e dai valori della chiave primaria
   */
  public static DaoList getArcDocs(final Connection conn, final String classe, final DaoData data, final HashMap<String, Object> values) throws JsonProcessingException {
    // The key has the form {"table":...,"keys":{...}}. Linked maps keep insertion order, so the
    // same record always serializes to the same string, which matters because DL_KEY is compared
    // by exact equality.
    LinkedHashMap<String, Object> obj = new LinkedHashMap<String, Object>();
    obj.put("table", data.getTable());

    // The connection argument is used only for this schema lookup; the final query runs on the
    // main frame's connection.
    DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn);
    DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
    DaoSchemaTable tbl = schema.getTable(data.getTable());

    LinkedHashMap<String, String> k = new LinkedHashMap<String, String>();
    // If the table has a filter field, it comes first in the keys, and the values map must contain
    // it or toString throws a NullPointerException.
    if (!DaoString.getNotNullString(tbl.getFilterField()).equals("")) {
      k.put(tbl.getFilterField(), values.get(tbl.getFilterField()).toString());
    }
    // Primary key fields follow in their key order. For example, table ART with filter value 01
    // and code X1 gives {"table":"ART","keys":{"FILTER":"01","CODE":"X1"}}.
    for (int z = 0; z < data.getNumPrimaryKeyFld(); z++) {
      DaoSchemaField fld = tbl.getField(data.getPrimaryKeyFld(z));
      // Date keys are written as yyyy-MM-dd, so the key does not depend on a date's default
      // toString.
      if (fld.getFieldType() == Types.DATE) {
        DaoDateFormatter df = new DaoDateFormatter("yyyy-MM-dd");
        k.put(fld.getFieldName(), df.getFormatter().format(values.get(fld.getFieldName())));
      } else {
        k.put(fld.getFieldName(), values.get(fld.getFieldName()).toString());
      }
    }
    obj.put("keys", k);

    ObjectMapper mapper = new ObjectMapper();
    String js = mapper.writeValueAsString(obj);

    return getArcDocs(classe, js);
  }

  /**
   * Recupera tutti i documenti collegati a partire dalla classe e dalla chiave
   */
  public static DaoList getArcDocs(String classe,String key) {
            // Documents are matched by the current company filter, the class name and the exact
            // key string.
            String ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT DO_CODICE,DO_CODCATEG,DC_DESCR,DO_DESCR,DO_FILENAME_ORI,DO_DATA,DO_NOTE,DO_IDUSER,DO_FILENAME,DO_PATH,DL_CODICE ");
            sb.append("FROM DOCU_DOCUMENTI ");
            // The inner join on DOCU_LINK keeps only documents that have a link row, while the
            // left join keeps documents without a category, giving them a null DC_DESCR.
            sb.append("INNER JOIN DOCU_LINK ON DO_FILTER = DL_FILTER AND DO_CODICE = DL_CODDOC ");
            sb.append("LEFT OUTER JOIN DOCU_CATEGORIE ON DO_FILTER = DC_FILTER AND DO_CODCATEG = DC_CODICE ");
            sb.append("WHERE DL_FILTER = ? AND DL_CLASS = ? AND DL_KEY=? ");
            DaoQuery dqDoc = new DaoQuery(DaoSingletonObjectProvider.getJMainFrame().getConnection(), sb.toString());
            // Parameters are bound by position, 1 to 3, matching the three placeholders in the
            // WHERE clause.
            dqDoc.addParameter(1, ditta);
            dqDoc.addParameter(2, classe);
            dqDoc.addParameter(3, key);
            return dqDoc.getDaoList();
  }

}
