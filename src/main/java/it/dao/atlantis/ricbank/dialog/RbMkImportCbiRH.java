/*
 * Modal dialog that imports bank movements from a CBI file or a CSV file into the database for one
 * bank account. The user picks a bank, a file type, a CSV layout configuration when the type is
 * CSV, and a file path. Choosing a bank looks up the latest registration date already stored in
 * MOV_BANCA for that bank under the mask's setup filter, and shows it read-only. Pressing OK runs
 * process(), which checks the file and passes the mask's connection, the setup filter, the main
 * frame's user name, the path and the trimmed bank code to RbPrImportCbiRH or RbPrImportCsv. It
 * then reports the imported row count and closes. Cancel just disposes the dialog.
 */
package it.dao.atlantis.ricbank.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.ricbank.proc.RbPrImportCbiRH;
import it.dao.atlantis.ricbank.proc.RbPrImportCsv;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.filefilter.DaoFileFilterCsv;
import it.dao.util.filefilter.DaoFileFilterText;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;

/**
 * The dialog form: the DaoMask owns the fields, the OK and Cancel buttons and the database
 * connection, and the event handlers below tie them to the import processors.
 */
public class RbMkImportCbiRH extends DaoModalInternalFrame {
    
    /** Creates new form RbMkImportCbiRH */
    public RbMkImportCbiRH() {
        initComponents();
        // Modality is switched on only after initComponents has built and packed the mask.
        this.setModal(true);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Every component is created before any is configured, because the layout below refers to
        // all of them at once.
        daoMask1 = new DaoMask();
        jLabel22 = new JLabel();
        txtBancazi = new DaoEdit();
        daoLabel10 = new DaoLabel();
        jLabel3 = new JLabel();
        txtFile = new DaoEdit();
        cmdSelFile = new DaoButton();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        txtDataMov = new DaoEdit();
        jLabel23 = new JLabel();
        cmbTipoFile = new DaoCombobox();
        jLabel24 = new JLabel();
        txtTipoTracciato = new DaoEdit();
        lblDescTracciato = new DaoLabel();

        // The OK button is captioned as the import action and Cancel as the close action, so the
        // mask's own buttons drive the whole dialog.
        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Importa");
        daoMask1.setContainerTitle("Importazione movimenti bancari");
        // Only the Cancel and AfterOk events are forwarded; search, load, ready and BeforeOk are
        // accepted and ignored.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel22.setText("Banca");

        // The bank field is bound to CL_BANCAZI and searched with PDC_BAN; after a code is
        // entered, the PDC_BAN_DEC link query fills daoLabel10 with its description. It is
        // mandatory and carries the message shown when empty.
        txtBancazi.setDbFieldName("CL_BANCAZI");
        txtBancazi.setIdSearch("PDC_BAN");
        txtBancazi.setLinkComponent(new JComponent[] {daoLabel10});
        txtBancazi.setLinkQueryId("PDC_BAN_DEC");
        txtBancazi.setObligatory(true);
        txtBancazi.setObligatoryMessage("Seleziona una banca");
        // The AfterExecutelink hook runs once the bank code has been decoded, and is used to
        // refresh the last-movement date.
        txtBancazi.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtBancaziDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            }
        });

        jLabel3.setText("File da importare");

        // All-caps is off so that the path keeps its case as typed or chosen, which matters on
        // case-sensitive file systems.
        txtFile.setAllCaps(false);
        txtFile.setDbFieldName("IA_DEF_FILE");
        txtFile.setObligatory(true);
        txtFile.setObligatoryMessage("Seleziona un file da importare");

        cmdSelFile.setText("...");
        cmdSelFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSelFileActionPerformed(evt);
            }
        });

        jLabel1.setText("Rilevati movimenti per la banca selezionata fino al");

        // The date field is read-only and filled only by the bank lookup, as information for the
        // user; process() never reads it.
        txtDataMov.setDataType("DATE");
        txtDataMov.setEditable(false);
        txtDataMov.setKeyMaskType("DATE");

        jLabel23.setText("Tipo file");

        // Display texts and stored values are parallel arrays: index 0 shows the CBI text and
        // yields "CBI", index 1 the CSV text and yields "CSV". process() and
        // cmbTipoFileItemStateChanged compare against these codes, so they must change together.
        cmbTipoFile.setListData(new String[] {"File in formato CBI", "File in formato Excel CSV"});
        cmbTipoFile.setListValue(new String[] {"CBI", "CSV"});
        cmbTipoFile.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbTipoFileItemStateChanged(evt);
            }
        });

        jLabel24.setText("Tipo tracciato CSV");

        // The CSV layout field takes an integer id searched with IMPORT_RICBAN_CSV and described
        // in lblDescTracciato. It is not mandatory here; the combo listener makes it mandatory
        // only while CSV is selected.
        txtTipoTracciato.setDataType("NUMERIC_INTEGER");
        txtTipoTracciato.setIdSearch("IMPORT_RICBAN_CSV");
        txtTipoTracciato.setKeyMaskType("NUMERIC_INT");
        txtTipoTracciato.setLinkComponent(new JComponent[] {lblDescTracciato});
        txtTipoTracciato.setLinkQueryId("IMPORT_RICBAN_CSV_DEC");
        txtTipoTracciato.setObligatoryMessage("Seleziona una configurazione tracciato CSV");

        // Rows from top to bottom: bank with description, file type, CSV layout with description,
        // file path with browse button, separator, and last movement date.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator1)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 299, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtDataMov, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jLabel23, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel22, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtBancazi, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(daoLabel10, GroupLayout.DEFAULT_SIZE, 465, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtFile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmdSelFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(cmbTipoFile, GroupLayout.PREFERRED_SIZE, 368, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(jLabel24, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtTipoTracciato, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescTracciato, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel22)
                    .addComponent(daoLabel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtBancazi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel23)
                    .addComponent(cmbTipoFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel24)
                    .addComponent(txtTipoTracciato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescTracciato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdSelFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtDataMov, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The mask fills the centre of the frame, and pack() then sizes the frame to the layout's
        // preferred sizes.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    /**
     * Closing imports nothing; the dialog is simply disposed.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        this.dispose();
    }
    
    /**
     * The import runs after the mask has finished its OK handling. process() disposes the dialog
     * only on success, so after an error the user can correct the fields and retry.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        this.process();
    }
    
    /**
     * Opens a file chooser starting in the user's home directory, with CSV and text filters
     * offered.
     */
    private void cmdSelFileActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSelFileActionPerformed
        JFileChooser fileChooser = new JFileChooser();
        
        fileChooser.setCurrentDirectory(new File(System.getProperty("user.home")));
        
        fileChooser.addChoosableFileFilter(new DaoFileFilterCsv());
        fileChooser.addChoosableFileFilter(new DaoFileFilterText());
        
        int result = fileChooser.showOpenDialog(this);
        
        // Only an approved choice writes the absolute path into txtFile; cancelling the chooser
        // leaves the previous value.
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            
            txtFile.setValue(selectedFile.getAbsolutePath());
        }
    }//GEN-LAST:event_cmdSelFileActionPerformed
    
    private void txtBancaziDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {//GEN-FIRST:event_txtBancaziDaoEventAfterExecutelink
        // Reads the most recent MB_DTREG for the current setup filter and bank code. Being an
        // aggregate without GROUP BY, the query yields one row even when the bank has no
        // movements, and then DT_MAX is null.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), 
                "SELECT MAX(MB_DTREG) DT_MAX FROM MOV_BANCA WHERE MB_FILTER = ? AND MB_CODPDC = ? ");
        
        // Parameters are positional and 1-based: the first binds MB_FILTER, the second MB_CODPDC.
        dq.addParameter(1 , daoMask1.getSetupFilter());
        dq.addParameter(2 , txtBancazi.getString());
        
        DaoList dl = dq.getDaoList();
    
        if (dl.size() > 0) {
            txtDataMov.setValue(dl.getDateValue(0, "DT_MAX"));
        } else {
            txtDataMov.setValue(null);
        }
    }//GEN-LAST:event_txtBancaziDaoEventAfterExecutelink
    
    private void cmbTipoFileItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cmbTipoFileItemStateChanged
        // A selection change fires DESELECTED for the old item and SELECTED for the new one. For
        // example, switching from CBI to CSV fires two events, and only the SELECTED one is
        // handled, so the rule is applied once, on the new value.
        if(evt.getStateChange() == ItemEvent.SELECTED){
            
            String tipo = (String) cmbTipoFile.getValue();

            // For CSV a layout configuration becomes mandatory; for CBI the requirement is lifted,
            // so a leftover layout id no longer blocks the form.
            if (tipo.equals("CSV")) 
                txtTipoTracciato.setObligatory(true);
            else
                txtTipoTracciato.setObligatory(false);
            
        }

    }//GEN-LAST:event_cmbTipoFileItemStateChanged
    
    /**
     * Checks the file, runs the processor for the chosen type, and reports the result. Any
     * exception, including those thrown by the processors, is caught and shown as an error message
     * with its text, and the dialog stays open.
     */
    private void process() {
        try {
            // An empty path is rejected first, before a File object is built from it.
            if (txtFile.getString().length() == 0) {
                throw new Exception("File non selezionato");
            }
            
            String file = txtFile.getString();
            
            File f = new File(file);

            // The existence check runs before any processor is created, so a wrong path fails
            // without touching the database.
            if (f.exists() == false) {
                throw new Exception("File non trovato!");
            }
            Main mn = ((Main) DaoSingletonObjectProvider.getJMainFrame());
            int nImport = 0;
            // Dispatch is on the combo's stored code. Any value other than "CBI" or "CSV" leaves
            // nImport at 0, and the dialog still reports 0 movements and closes.
            if(cmbTipoFile.getValue().equals("CBI")){
                // The bank code is trimmed before it reaches the processor, the same value that
                // getConto returns.
                RbPrImportCbiRH imp = new RbPrImportCbiRH(daoMask1.getConnection(), daoMask1.getSetupFilter(), mn.getUsername(), file, txtBancazi.getString().trim());    
                imp.process();
                nImport = imp.getNRigheImportate();
            } else if (cmbTipoFile.getValue().equals("CSV")){
                // The CSV processor also receives the layout configuration id, read as a long and
                // placed between the user name and the file path.
                RbPrImportCsv imp = new RbPrImportCsv(daoMask1.getConnection(), daoMask1.getSetupFilter(), mn.getUsername(), txtTipoTracciato.getLong(), file, txtBancazi.getString().trim());
                imp.process();
                nImport = imp.getNRigheImportate();
            }

            
            // The success message and the dispose that follows are reached only if no step above
            // threw.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Importati n. " + nImport + " movimenti", 3, false, true);
            
            dispose();
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }
    
    /**
     * Returns the bank code as trimmed for the import, so callers see the same account the
     * processors received.
     */
    public String getConto() {
        return txtBancazi.getString().trim();
    }
    
    /**
     * Exposes the mask whose connection and setup filter both the date lookup and the imports use.
     */
    public DaoMask getDaoMask() {
        return daoMask1;
    }
    
    // Variables declaration//GEN-BEGIN:variables
    private DaoCombobox cmbTipoFile;
    private DaoButton cmdSelFile;
    /**
     * Shows the bank description decoded by the PDC_BAN_DEC link query.
     */
    private DaoLabel daoLabel10;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel3;
    private JSeparator jSeparator1;
    /**
     * Shows the description of the CSV layout configuration decoded by IMPORT_RICBAN_CSV_DEC.
     */
    private DaoLabel lblDescTracciato;
    private DaoEdit txtBancazi;
    /**
     * Holds the latest stored movement date for the selected bank, or null when none was found.
     */
    private DaoEdit txtDataMov;
    private DaoEdit txtFile;
    /**
     * CSV layout configuration id, read with getLong() only when the CSV branch of process() runs.
     */
    private DaoEdit txtTipoTracciato;
    // End of variables declaration//GEN-END:variables
    
}
