/*
 * Modal dialog that creates a new company code by copying data from a source company shown in the
 * form. On OK it first checks a company-count limit when a particular module is installed, then
 * checks that the new code is not already in AZIENDE, and only then runs the copy on a SwingWorker
 * with its own connection from DatabaseManager. The combo picks one of three modes: V writes only
 * the AZIENDE row and SYS_SETUP, P copies a fixed table list where three checkboxes can leave out
 * subjects, chart of accounts or articles and then adds base price lists, and T copies every
 * schema table that has a filter field. All copy helpers read the source code from daoEdit1 and
 * report failures in dialogs instead of throwing. When the worker finishes, done() fills a default
 * text in COD_FISSI_2 for the new code and closes the dialog.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnFissi;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCheckbox;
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
import it.dao.data.DaoDbIntegrity;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoTransferTableFilter;
import it.dao.data.DatabaseManager;
import it.dao.data.FieldValue;
import it.dao.data.entity.FrwEnCounter;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.Types;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Creazione nuova ditta.
 */
public class BaMkCreaAzienda extends DaoModalInternalFrame
{
  /**
   * Main frame taken from the mask in the load event; copiaTabella uses it as the parent of its
   * error dialogs, so it is null until daoMask1DaoEventLoad has run.
   */
  private DaoJMainFrame            p_mainFrame = null;
  /**
   * The three "Azzera" checkboxes hold "S" or "N". "S" means the matching group of tables is not
   * copied in mode P, and the boxes are enabled only while that mode is selected.
   */
  private DaoCheckbox     daoCheckbox1;
  private DaoCheckbox     daoCheckbox2;
  private DaoCheckbox     daoCheckbox3;
  /**
   * Creation mode selector whose stored values are "V", "P" or "T"; daoMask1DaoEventAfterOk
   * branches on these strings.
   */
  private DaoCombobox     daoCombobox1;
  /**
   * daoEdit1 is the read-only source company code and daoEdit2 is the new code typed by the user;
   * both allow at most 4 characters.
   */
  private DaoEdit         daoEdit1;
  private DaoEdit         daoEdit2;
  private DaoLabel        daoLabel1;
  private DaoMask         daoMask1;
  private JLabel          jLabel1;
  private JLabel          jLabel2;
  private JLabel          jLabel3;
  private JPanel          jPanel1;

  /**
   * Builds the widgets first, then makes the frame modal so the rest of the application waits
   * until this dialog is disposed.
   */
  public BaMkCreaAzienda()
  {
    this.initComponents();
    this.setModal(true);
  }

  private void initComponents()
  {

    daoMask1 = new DaoMask();
    jLabel1 = new JLabel();
    daoLabel1 = new DaoLabel();
    jLabel2 = new JLabel();
    daoEdit2 = new DaoEdit();
    daoEdit1 = new DaoEdit();
    daoCombobox1 = new DaoCombobox();
    jLabel3 = new JLabel();
    jPanel1 = new JPanel();
    daoCheckbox1 = new DaoCheckbox();
    daoCheckbox2 = new DaoCheckbox();
    daoCheckbox3 = new DaoCheckbox();

    // The window close button is ignored, so the dialog closes only through the mask's cancel
    // event or after the worker has finished.
    this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

    daoMask1.setContainerTitle("Creazione Azienda");
    // Focus starts on the new company code because the source code is filled in automatically.
    daoMask1.setFirstComponentFocus(daoEdit2);
    daoMask1.setHeplId(6239);
    // Only the cancel, load and after-OK events are forwarded to methods of this class; the other
    // mask events are left empty on purpose.
    daoMask1.addDaoListener(new DaoMaskEventListener()
        {
          public void daoEventAfterSearch(DaoMaskEventAfterSearch evt)
          {
          }

          public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt)
          {
          }

          public void daoEventCancel(DaoMaskEventCancel evt)
          {
            BaMkCreaAzienda.this.daoMask1DaoEventCancel(evt);
          }

          public void daoEventLoad(DaoMaskEventLoad evt)
          {
            BaMkCreaAzienda.this.daoMask1DaoEventLoad(evt);
          }

          public void daoEventAfterOk(DaoMaskEventAfterOk evt)
          {
            BaMkCreaAzienda.this.daoMask1DaoEventAfterOk(evt);
          }

          public void daoEventBeforeOk(DaoMaskEventBeforeOk evt)
          {
          }

          public void daoEventReady(DaoMaskEventReady evt)
          {
          }

        });
    jLabel1.setText("Azienda Matrice");

    jLabel2.setText("Nuova Azienda");

    // The new code is limited to 4 characters and marked obligatory, with the message to show when
    // it is left empty.
    daoEdit2.setMaxLength(4);
    daoEdit2.setObligatory(true);
    daoEdit2.setObligatoryMessage("Impostare il codice nuova azienda");

    daoEdit1.setDataType("TEXT");
    // The source field is not editable; its value is set at load time, and its link query writes
    // the matching description into daoLabel1.
    daoEdit1.setEditable(false);
    daoEdit1.setIdSearch("AZIENDE");
    daoEdit1.setLinkComponent(new DaoLabel[]
      { daoLabel1 });
    daoEdit1.setLinkQueryId("AZIENDE_DEC");
    daoEdit1.setMaxLength(4);
    daoEdit1.setObligatory(true);
    daoEdit1.setObligatoryMessage("Impostare l'esercizio");

    daoCombobox1.setDataType("TEXT");
    // Labels and stored values pair by index, so "Azzeramento parziale" stores "P" and "Uguale
    // alla matrice" stores "T".
    daoCombobox1.setListData(new String[]
      { "Ditta completamente vuota", "Azzeramento parziale", "Uguale alla matrice" });
    daoCombobox1.setListValue(new String[]
      { "V", "P", "T" });
    // Each selection change re-evaluates whether the three checkboxes can be used.
    daoCombobox1.addItemListener(new ItemListener()
        {
          @Override
          public void itemStateChanged(ItemEvent evt)
          {
            BaMkCreaAzienda.this.daoCombobox1ItemStateChanged(evt);
          }

        });
    jLabel3.setText("Tipo creazione");

    jPanel1.setBorder(BorderFactory.createTitledBorder("Azzera"));

    daoCheckbox1.setText("Soggetti");
    // Checked stores "S" and unchecked stores "N"; the after-OK code compares against "S" to build
    // the booleans it passes on.
    daoCheckbox1.setValueSelected(new String("S"));
    daoCheckbox1.setValueUnselected(new String("N"));

    daoCheckbox2.setText("Piano dei conti");
    daoCheckbox2.setValueSelected(new String("S"));
    daoCheckbox2.setValueUnselected(new String("N"));

    daoCheckbox3.setText("Articoli");
    daoCheckbox3.setValueSelected(new String("S"));
    daoCheckbox3.setValueUnselected(new String("N"));

    // The checkbox panel stacks the three boxes vertically, each with a preferred width of 153.
    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(daoCheckbox1, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE)
                .add(daoCheckbox2, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE)
                .add(daoCheckbox3, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE))
            .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    jPanel1Layout.setVerticalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jPanel1Layout.createSequentialGroup()
            .add(daoCheckbox1, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(daoCheckbox2, GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(daoCheckbox3, GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    // The mask lays out three label/field rows (source, new code, mode), with the checkbox panel
    // below them, indented 163 pixels.
    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
        daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(daoMask1Layout.createSequentialGroup()
            .add(daoMask1Layout.createParallelGroup(GroupLayout.TRAILING)
                .add(GroupLayout.LEADING, daoMask1Layout.createSequentialGroup()
                    .add(163, 163, 163)
                    .add(jPanel1, GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(GroupLayout.LEADING, daoMask1Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jLabel1, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel2, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel3, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING, false)
                        .add(daoMask1Layout.createSequentialGroup()
                            .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(daoLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(daoEdit2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .add(GroupLayout.TRAILING, daoCombobox1, GroupLayout.PREFERRED_SIZE, 320, GroupLayout.PREFERRED_SIZE))))
            .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    daoMask1Layout.setVerticalGroup(
        daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(daoMask1Layout.createSequentialGroup()
            .addContainerGap()
            .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel1)
                .add(daoEdit1, GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(daoLabel1, GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel2)
                .add(daoEdit2, GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel3, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .add(daoCombobox1, GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jPanel1, GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
    );

    getContentPane().add(daoMask1, BorderLayout.CENTER);

    // Fixed initial size of the dialog at the frame's origin.
    this.setBounds(0, 0, 506, 325);
  }

  /**
   * Runs when the user confirms the mask. It checks the limit and that the code is unused, then
   * starts the copy in the background; any failing check only shows a message and the dialog stays
   * open.
   */
  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)
  {
    // The company-count limit applies only when the module whose identifier is hex-encoded here is
    // installed.
    if (DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled(DaoString.decodeHex("415a4c495445")))
    {
      DaoQuery dq = new DaoQuery(DaoSingletonObjectProvider.getJMainFrame().getConnection(),
          "SELECT COUNT(AZ_CODICE) NUM FROM AZIENDE");
      // The creation is blocked once the number of existing companies reaches the limit. For
      // example, with a limit of 3 and 3 rows in AZIENDE, 3 >= 3 stops the creation.
      if (dq.getCountFromQuery() >= DaoSingletonObjectProvider.getNAzLite())
      {
        // The limit message is queued on the event thread, and the method returns before anything
        // is written.
        SwingUtilities.invokeLater(new Runnable()
            {
              @Override
              public void run()
              {
                DaoSingletonObjectProvider.getJMainFrame().showMessage(
                    DaoString.decodeHex("4c6120637265617a696f6e6520646920756e61206e756f766120617a69656e646120706f72746120616c207375706572616d656e746f2064656c206e756d65726f20646920617a69656e646520636f6e73656e746974652064616c6c61206c6963656e7a61"),
                    2, false, false);
              }
            });
        return;
      }
    }
    // Kept final so the anonymous SwingWorker below can read the new code.
    final String newDitta = (String) daoEdit2.getValue();
    // Controllo se la ditta esiste gia'
    DaoQuery dq = new DaoQuery(daoMask1.getConnection(),
        "SELECT COUNT(AZ_CODICE) FROM AZIENDE WHERE AZ_CODICE=? ");
    dq.addParameter(1, newDitta);
    // The worker starts only when no AZIENDE row already has this code; otherwise the else branch
    // warns the user.
    if (dq.getCountFromQuery() == 0)
    {
      SwingWorker worker = new SwingWorker()
      {
        @Override
        protected Object doInBackground() throws Exception
        {
          // The wait indicator stays visible until done() or its error branch hides it.
          daoMask1.setWaitProcessVisibile(true);
          // The three if tests are independent, but the values "V", "P" and "T" are distinct, so
          // at most one copy routine runs.
          final String value = (String) daoCombobox1.getValue();
          try
          {
            // A separate connection is used for the copy, and try-with-resources closes it as soon
            // as the chosen routine returns or throws.
            try (Connection conn = DatabaseManager.getConnection())
            {
              if (value.equals("V"))
              {
                creaDittaVuota(conn, newDitta);
              }
              if (value.equals("P"))
              {
                // Each checkbox becomes true when it is ticked ("S"); creaDittaParziale reads true
                // as "do not copy this group".
                creaDittaParziale(conn, newDitta, daoCheckbox1.getValue().equals("S"),
                    daoCheckbox2.getValue().equals("S"), daoCheckbox3.getValue().equals("S"));
              }
              if (value.equals("T"))
              {
                creaDittaCompleta(conn, newDitta);
              }
            }
          }
          finally
          {
            // Called in finally, so it runs both after a successful copy and when a routine
            // throws.
            UtSingletonObjectProvider.removeEnFissi();
          }
          return null;
        }

        // Runs on the event dispatch thread after doInBackground has ended, so hiding the
        // indicator and disposing the frame happen on the UI thread.
        @Override
        protected void done()
        {
          // get() rethrows any exception from doInBackground wrapped in an ExecutionException,
          // which is why the cause is unwrapped below for the message.
          try
          {
            get();
          }
          catch (Exception ex)
          {
            // The copy threw: the error is shown instead of the completion message and the
            // wording below is not filled.
            Throwable t = ex.getCause() != null ? ex.getCause() : ex;
            daoMask1.setWaitProcessVisibile(false);
            dispose();
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + t.getMessage(),
                2, false, true);
            return;
          }
          // Sets the default wording only where FS2_DICSPLITPAY_DOC is null or blank for the new
          // company, so a value copied from the source company is kept. This uses the mask's
          // connection because the worker's connection is already closed.
          DaoQuery dq = new DaoQuery(daoMask1.getConnection(),
              "UPDATE COD_FISSI_2 SET FS2_DICSPLITPAY_DOC = 'IVA versata dal committente ai sensi dell`articolo 17-ter DPR 633/72' WHERE TRIM(COALESCE(FS2_DICSPLITPAY_DOC,'')) = '' AND FS2_FILTER = ? ");
          dq.addParameter(1, newDitta);
          dq.executeCommand();
          daoMask1.setWaitProcessVisibile(false);
          // The dialog is disposed before the completion message so the message is not covered by
          // the modal frame.
          dispose();
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.",
              3, false, true);
        }
      };
      worker.execute();
    }
    else
    // Se esiste ....
    {
      JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Ditta già esistente.", "",
          JOptionPane.WARNING_MESSAGE);
    }
    // Closes the existence query in both branches; the worker has its own queries and does not use
    // this one.
    dq.close();
  }

  /**
   * Enables the three checkboxes only for mode "P"; in "V" and "T" they are disabled because those
   * modes ignore them.
   */
  private void daoCombobox1ItemStateChanged(ItemEvent evt)
  {
    // getNotNullString turns a missing selection into an empty string, so the comparison cannot
    // fail and the boxes end up disabled.
    String value = DaoString.getNotNullString(daoCombobox1.getValue());
    if (value.equals("P"))
    {
      daoCheckbox1.setEnabled(true);
      daoCheckbox2.setEnabled(true);
      daoCheckbox3.setEnabled(true);
    }
    else
    {
      daoCheckbox1.setEnabled(false);
      daoCheckbox2.setEnabled(false);
      daoCheckbox3.setEnabled(false);
    }
  }

  /**
   * Sets the form defaults each time the mask loads: the source is the company of the current
   * setup filter, the mode is partial, and every checkbox is "N", so all optional groups are
   * copied.
   */
  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt)
  {
    p_mainFrame = daoMask1.getMainFrame();
    daoEdit1.setValue(p_mainFrame.getSetupFilter());
    // Fills daoLabel1 with the description of the source code that was just set, since the field
    // cannot be edited to trigger the lookup.
    daoEdit1.executeLink();
    daoCombobox1.setValue("P");
    daoCheckbox1.setValue("N");
    daoCheckbox2.setValue("N");
    daoCheckbox3.setValue("N");
  }

  /**
   * Cancelling just closes the dialog; nothing has been written before OK.
   */
  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)
  {
    dispose();
  }

  /**
   * Empty company: only the AZIENDE row and the SYS_SETUP settings copied from the source company
   * (daoEdit1) are created. Errors are reported to the user and not rethrown, so the worker still
   * reaches done().
   */
  private void creaDittaVuota(Connection conn, String newDitta)
  {
    try
    {
      // Crea la tabella azienda
      creaTabellaAzienda(conn, newDitta);
      // Crea la tabella impostazioni
      DaoTransferTableFilter tr = new DaoTransferTableFilter(
          conn,
          "SYS_SETUP",
          daoEdit1.getString(),
          newDitta, "SU_FILTER");
      // A failed SYS_SETUP transfer is only reported; the AZIENDE row already inserted stays in
      // place.
      if (!tr.start())
      {
        JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Tabella impostazioni non creata!",
            "Errore", JOptionPane.ERROR_MESSAGE);
      }
    }
    catch (Exception e)
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage(
          "Errore. " + e.getMessage(),
          2, false, true);
    }
  }

  /**
   * Full copy: every table in the application schema that declares a filter field is copied from
   * the source company (daoEdit1) to the new code; tables without a filter field are shared and
   * are skipped.
   */
  private void creaDittaCompleta(Connection conn, String newDitta)
  {
    // Disattivo il controllo di integrita' durante la copia
    DaoDbIntegrity intDb = new DaoDbIntegrity(conn);
    // The previous state is remembered so that integrity checking is turned back on only if it was
    // active before the copy.
    boolean integrityActive = intDb.isEnabled();
    if (integrityActive)
      intDb.setEnabled(false);
    try
    {
      // Crea la tabella azienda
      creaTabellaAzienda(conn, newDitta);
      DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn);
      DaoSchemaTableContainer schemas = aplSch.getSchemaContainer();
      // Crea le altre tabelle
      final String[] tables = schemas.getTableNameArray();
      // Walks every table name known to the application schema; names for which getTable returns
      // null are skipped.
      for (int z = 0; z < tables.length; z++)
      {
        DaoSchemaTable table = schemas.getTable(tables[z]);
        if (table != null)
        {
          // Only tables with a non-blank filter field are copied; a blank or null filter field
          // means the table is not split by company.
          if (!DaoString.getNotNullString(table.getFilterField()).equals(""))
          {
            // Each copied table gets its own progress entry with range 0 to 1; it is set to 1 and
            // completed only when the transfer succeeds.
            int pr = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd(
                "Copia tabella " + table.getTableName(), 0, 1);
            DaoTransferTableFilter tr = new DaoTransferTableFilter(
                conn,
                tables[z],
                daoEdit1.getString(),
                newDitta, table.getFilterField());
            // A failed table is reported in a dialog and the loop goes on with the next table, so
            // one error does not stop the full copy.
            if (!tr.start())
            {
              JOptionPane.showMessageDialog(daoMask1.getMainFrame(),
                  "Errore durante la creazione della tabella " + tables[z], "Errore",
                  JOptionPane.ERROR_MESSAGE);
            }
            else
            {
              DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr, 1);
              DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pr);
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage(
          "Errore. " + e.getMessage(),
          2, false, true);
    }
    // Reached after a normal run and after a caught exception, so integrity checking is restored
    // in both cases.
    if (integrityActive)
      intDb.setEnabled(true);
  }

  /**
   * Partial copy: creates the company row and settings, always copies the shared lookup tables,
   * copies the accounts, subject and article groups only when their reset flag is false, then
   * creates the base price lists and carries over the description article. Integrity checking is
   * off for the whole run.
   */
  private void creaDittaParziale(
      Connection conn,
      String newDitta,
      boolean azzSoggetti,
      boolean azzPdc,
      boolean azzArt)
  {
    // Disattivo il controllo di integrita' durante la copia
    DaoDbIntegrity intDb = new DaoDbIntegrity(conn);
    // Same save-and-restore pattern as creaDittaCompleta, so a database where integrity checking
    // was already off is left that way.
    boolean integrityActive = intDb.isEnabled();
    if (integrityActive)
      intDb.setEnabled(false);
    try
    {
      // Crea la tabella azienda
      creaTabellaAzienda(conn, newDitta);
      // Crea la tabella impostazioni
      DaoTransferTableFilter tr = new DaoTransferTableFilter(
          conn,
          "SYS_SETUP",
          daoEdit1.getString(),
          newDitta, "SU_FILTER");
      if (!tr.start())
      {
        JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Tabella impostazioni non creata!",
            "Errore", JOptionPane.ERROR_MESSAGE);
      }
      // Crea le altre tabelle
      copiaTabella(conn, "ATTIVITA_IVA", newDitta, "AI_FILTER");
      copiaTabella(conn, "ATTIVITA_IVA_REGISTRI", newDitta, "AIR_FILTER");
      copiaTabella(conn, "ASPETTO_BENI", newDitta, "AB_FILTER");
      copiaTabella(conn, "BANCHE_ABI", newDitta, "BA_FILTER");
      copiaTabella(conn, "BANCHE_CAB", newDitta, "BC_FILTER");
      copiaTabella(conn, "CAU_CONT", newDitta, "CC_FILTER");
      copiaTabella(conn, "CAU_DIST", newDitta, "CD_FILTER");
      copiaTabella(conn, "CAU_DIST_SCAD", newDitta, "CDT_FILTER");
      copiaTabella(conn, "CAUSALI_DOC_T", newDitta, "CD_FILTER");
      copiaTabella(conn, "CAUSALI_DOC_C", newDitta, "CDC_FILTER");
      copiaTabella(conn, "CAUSALI_DOC_DDT_IN", newDitta, "CD_DTI_FILTER");
      copiaTabella(conn, "CAUSALI_DOC_DDT_OUT", newDitta, "CD_DTO_FILTER");
      copiaTabella(conn, "CAUSALI_DOC_FATT_IN", newDitta, "CD_FTI_FILTER");
      copiaTabella(conn, "CAUSALI_DOC_FATT_OUT", newDitta, "CD_FTO_FILTER");
      copiaTabella(conn, "CAUSALI_DOC_IMP_CLI", newDitta, "CD_IMP_FILTER");
      copiaTabella(conn, "CAUSALI_DOC_ORD_FOR", newDitta, "CD_ORD_FILTER");
      copiaTabella(conn, "CAUSALI_DOC_POS", newDitta, "CD_POS_FILTER");
      copiaTabella(conn, "CAUSALI_DOC_ORIG", newDitta, "CDCOC_FILTER");
      copiaTabella(conn, "CAUSALI_MAG", newDitta, "CM_FILTER");
      copiaTabella(conn, "CAUSALI_TRASP", newDitta, "CT_FILTER");
      copiaTabella(conn, "COD_IVA", newDitta, "CI_FILTER");
      copiaTabella(conn, "CONTROP_AV", newDitta, "CAV_FILTER");
      copiaTabella(conn, "DEPOSITI", newDitta, "DP_FILTER");
      copiaTabella(conn, "DOCU_CATEGORIE", newDitta, "DC_FILTER");
      copiaTabella(conn, "DOCU_CATEGORIE_ATTR", newDitta, "DCA_FILTER");
      copiaTabella(conn, "ESERCIZI", newDitta, "ES_FILTER");
      copiaTabella(conn, "LINGUE", newDitta, "LG_FILTER");
      copiaTabella(conn, "NAZIONI", newDitta, "NA_FILTER");
      copiaTabella(conn, "PROVINCE", newDitta, "PR_FILTER");
      copiaTabella(conn, "PAGAMENTI_T", newDitta, "PG_FILTER");
      copiaTabella(conn, "PAGAMENTI_C", newDitta, "PGC_FILTER");
      copiaTabella(conn, "PAGAMENTI_SPESE", newDitta, "PGS_FILTER");
      copiaTabella(conn, "PAGAMENTI_T_LANG", newDitta, "PL_FILTER");
      copiaTabella(conn, "PORTO", newDitta, "PO_FILTER");
      copiaTabella(conn, "RICLASS_BILANCIO", newDitta, "RB_FILTER");
      copiaTabella(conn, "RUOLI", newDitta, "RU_FILTER");
      copiaTabella(conn, "TIPI_BCODE", newDitta, "TB_FILTER");
      copiaTabella(conn, "TIPI_MERCE", newDitta, "TM_FILTER");
      copiaTabella(conn, "TIPI_ODP", newDitta, "TO_FILTER");
      copiaTabella(conn, "TIPI_REG", newDitta, "TR_FILTER");
      copiaTabella(conn, "TIPI_RILEVAZ", newDitta, "RI_FILTER");
      copiaTabella(conn, "TRASPORTO", newDitta, "TR_FILTER");
      copiaTabella(conn, "TRIBUTI_TIPI", newDitta, "TR_FILTER");
      copiaTabella(conn, "UNITA_MIS", newDitta, "UM_FILTER");
      copiaTabella(conn, "VALUTE", newDitta, "VA_FILTER");
      copiaTabella(conn, "VALUTE_CAMBI", newDitta, "VAC_FILTER");
      copiaTabella(conn, "VETTORI", newDitta, "VE_FILTER");
      copiaTabella(conn, "VETTORI_SERV", newDitta, "VES_FILTER");
      copiaTabella(conn, "STATI_COMMESSE", newDitta, "CS_FILTER");
      copiaTabella(conn, "IMPORT_ART_T", newDitta, "IA_FILTER");
      copiaTabella(conn, "IMPORT_ART_C", newDitta, "IAC_FILTER");
      // REGISTRO_AZ is copied in full first, and the rows listed in keyDel are then removed for
      // the new company only.
      copiaTabella(conn, "REGISTRO_AZ", newDitta, "RZ_FILTER");
      String[] keyDel = new String[]
        { "FE_HOSTSOLUTION", "TOKEN_FE_RSM", "TOKEN_FE_RSM_SCAD" };
      // Builds a literal IN list by joining the keys with "','" between quotes, giving IN
      // ('FE_HOSTSOLUTION','TOKEN_FE_RSM','TOKEN_FE_RSM_SCAD'); only the company code is bound as
      // a parameter.
      String sqlDel = "DELETE FROM REGISTRO_AZ WHERE RZ_FILTER = ? AND RZ_CODICE IN ('"
          + StringUtils.join(keyDel, "','") + "')";
      DaoQuery dqDelReg = new DaoQuery(conn, sqlDel);
      dqDelReg.addParameter(1, newDitta);
      dqDelReg.executeCommand();

      // An unticked "Piano dei conti" box (azzPdc false) copies the fixed codes, counterpart
      // accounts, accounts plan, automatic causals, expenses and reclassification tables.
      if (!azzPdc)
      {
        copiaTabella(conn, "COD_FISSI", newDitta, "FS_FILTER");
        copiaTabella(conn, "COD_FISSI_2", newDitta, "FS2_FILTER");
        copiaTabella(conn, "COD_FISSI_ESE", newDitta, "FE_FILTER");
        copiaTabella(conn, "CONTROP_ACQ", newDitta, "CA_FILTER");
        copiaTabella(conn, "CONTROP_VEN", newDitta, "CV_FILTER");
        copiaTabella(conn, "PDC", newDitta, "PC_FILTER");
        copiaTabella(conn, "CAU_CONT_AUTO", newDitta, "CA_FILTER");
        copiaTabella(conn, "CAU_CONT_MONO", newDitta, "CM_FILTER");
        copiaTabella(conn, "CAU_MONO", newDitta, "MO_FILTER");
        copiaTabella(conn, "SPESE", newDitta, "SP_FILTER");
        copiaTabella(conn, "SPESE_IMP_VAL", newDitta, "SPIV_FILTER");
        copiaTabella(conn, "TIPI_RICLASS2_T", newDitta, "TRB_FILTER");
        copiaTabella(conn, "TIPI_RICLASS2_C", newDitta, "TRBC_FILTER");
        copiaTabella(conn, "TIPI_RICLASS_T", newDitta, "TRB_FILTER");
        copiaTabella(conn, "TIPI_RICLASS_C", newDitta, "TRBC_FILTER");
      }
      // An unticked "Soggetti" box copies subjects, customers, suppliers, their destinations,
      // categories and zones.
      if (!azzSoggetti)
      {
        copiaTabella(conn, "SOGGETTI", newDitta, "SO_FILTER");
        copiaTabella(conn, "SOGGETTI_CONTATTI", newDitta, "SC_FILTER");
        copiaTabella(conn, "CLIENTI", newDitta, "CL_FILTER");
        copiaTabella(conn, "CLIENTI_DESTINAZIONI", newDitta, "CLD_FILTER");
        copiaTabella(conn, "FORNITORI", newDitta, "FR_FILTER");
        copiaTabella(conn, "FORNITORI_DESTINAZIONI", newDitta, "FRD_FILTER");
        copiaTabella(conn, "CAT_CLI", newDitta, "CT_FILTER");
        copiaTabella(conn, "CAT_FOR", newDitta, "CF_FILTER");
        copiaTabella(conn, "ZONE", newDitta, "ZO_FILTER");
        // Copio anche il counter utilizzato per i soggetti (preso dall'azienda matrice).
        FrwEnCounter enCon = new FrwEnCounter(conn, daoEdit1.getString(), "SOGGETTI", "", "");
        // The source company's SOGGETTI counter is read and saved under the new code, so the
        // copied subjects and the new company's counter start from the same value.
        Long n = DaoNumeric.toLong(enCon.GetField("CN_COUNTER"));
        FrwEnCounter enConNew = new FrwEnCounter(conn, newDitta, "SOGGETTI", "", "");
        enConNew.SetField("CN_COUNTER", n);
        enConNew.Save();
      }
      // An unticked "Articoli" box copies article master data, prices, units, variants, product
      // groups, locations, brands and seasons.
      if (!azzArt)
      {
        copiaTabella(conn, "ART_ANAG", newDitta, "AR_FILTER");
        copiaTabella(conn, "ART_ANAG_WLANG", newDitta, "AL_FILTER");
        copiaTabella(conn, "ART_BCODE", newDitta, "AB_FILTER");
        copiaTabella(conn, "ART_CMPADV", newDitta, "ACA_FILTER");
        copiaTabella(conn, "ART_CODEST", newDitta, "AS_FILTER");
        copiaTabella(conn, "ART_COSTI", newDitta, "AC_FILTER");
        copiaTabella(conn, "ART_DATA", newDitta, "AD_FILTER");
        copiaTabella(conn, "ART_DETT", newDitta, "AT_FILTER");
        copiaTabella(conn, "ART_GRUPPI", newDitta, "AG_FILTER");
        copiaTabella(conn, "ART_PRZ", newDitta, "AP_FILTER");
        copiaTabella(conn, "ART_UM", newDitta, "AU_FILTER");
        copiaTabella(conn, "ART_VAR", newDitta, "AV_FILTER");
        copiaTabella(conn, "GRUPPI_MERC", newDitta, "GR_FILTER");
        copiaTabella(conn, "STRUT_VAR", newDitta, "SV_FILTER");
        copiaTabella(conn, "STRUT_VAR_1", newDitta, "SV1_FILTER");
        copiaTabella(conn, "STRUT_VAR_2", newDitta, "SV2_FILTER");
        copiaTabella(conn, "STRUT_VAR_3", newDitta, "SV3_FILTER");
        copiaTabella(conn, "STRUT_VAR_4", newDitta, "SV4_FILTER");
        copiaTabella(conn, "UBICAZ", newDitta, "UB_FILTER");
        copiaTabella(conn, "MARCHE", newDitta, "MR_FILTER");
        copiaTabella(conn, "STAGIONI", newDitta, "SG_FILTER");
      }
      // Creo i listini base
      int valuta = ((Main) DaoSingletonObjectProvider.getJMainFrame()).getValuta();
      // Eight rows form a three-level tree for sales (VEN), purchases (ACQ) and personalised sales
      // lists (VEN.PERS). Rows with LS_NODO 'S' are grouping nodes at levels 1 and 2, and the
      // three rows with 'N' at level 3 are the usable lists.
      String[] sqls = new String[]
        {
          "INSERT INTO LISTINI (LS_FILTER,LS_LIV1,LS_LIV2,LS_LIV3,LS_CODICE,LS_DESCR,LS_TIPO_AV,LS_TIPO_SP,LS_VALUTA,LS_DATINI,LS_DATFIN,LS_CODLISTRIF,LS_PERCLISTRIF,LS_NODO,LS_LIVELLO,LS_LORDOIVA,LS_ARROTONDA,LS_COSTORIF,LS_PERCCOSTORIF,LS_ARROTONDA_COSTI) VALUES ("
              + "?,'VEN','','','VEN','LISTINI DI VENDITA','V','S',NULL,NULL,NULL,'',0.0,'S',1,'N',0.0,'',0.0,0.0)",
          "INSERT INTO LISTINI (LS_FILTER,LS_LIV1,LS_LIV2,LS_LIV3,LS_CODICE,LS_DESCR,LS_TIPO_AV,LS_TIPO_SP,LS_VALUTA,LS_DATINI,LS_DATFIN,LS_CODLISTRIF,LS_PERCLISTRIF,LS_NODO,LS_LIVELLO,LS_LORDOIVA,LS_ARROTONDA,LS_COSTORIF,LS_PERCCOSTORIF,LS_ARROTONDA_COSTI) VALUES ("
              + "?,'VEN','BASE','','VEN.BASE','LISTINI DI VENDITA BASE','V','S',NULL,NULL,NULL,'',0.0,'S',2,'N',0.0,'',0.0,0.0)",
          "INSERT INTO LISTINI (LS_FILTER,LS_LIV1,LS_LIV2,LS_LIV3,LS_CODICE,LS_DESCR,LS_TIPO_AV,LS_TIPO_SP,LS_VALUTA,LS_DATINI,LS_DATFIN,LS_CODLISTRIF,LS_PERCLISTRIF,LS_NODO,LS_LIVELLO,LS_LORDOIVA,LS_ARROTONDA,LS_COSTORIF,LS_PERCCOSTORIF,LS_ARROTONDA_COSTI) VALUES ("
              + "?,'VEN','BASE','001','VEN.BASE.001','LISTINO DI VENDITA','V','S',"
              + valuta + ",'2019-01-01','2099-12-31','',0.0,'N',3,'N',0.0,'',0.0,0.0)",
          "INSERT INTO LISTINI (LS_FILTER,LS_LIV1,LS_LIV2,LS_LIV3,LS_CODICE,LS_DESCR,LS_TIPO_AV,LS_TIPO_SP,LS_VALUTA,LS_DATINI,LS_DATFIN,LS_CODLISTRIF,LS_PERCLISTRIF,LS_NODO,LS_LIVELLO,LS_LORDOIVA,LS_ARROTONDA,LS_COSTORIF,LS_PERCCOSTORIF,LS_ARROTONDA_COSTI) VALUES ("
              + "?,'ACQ','','','ACQ','LISTINI DI ACQUISTO','A','S',NULL,NULL,NULL,'',0.0,'S',1,'N',0.0,'',0.0,0.0)",
          "INSERT INTO LISTINI (LS_FILTER,LS_LIV1,LS_LIV2,LS_LIV3,LS_CODICE,LS_DESCR,LS_TIPO_AV,LS_TIPO_SP,LS_VALUTA,LS_DATINI,LS_DATFIN,LS_CODLISTRIF,LS_PERCLISTRIF,LS_NODO,LS_LIVELLO,LS_LORDOIVA,LS_ARROTONDA,LS_COSTORIF,LS_PERCCOSTORIF,LS_ARROTONDA_COSTI) VALUES ("
              + "?,'ACQ','BASE','','ACQ.BASE','LISTINI DI ACQUISTO BASE','A','S',NULL,NULL,NULL,'',0.0,'S',2,'N',0.0,'',0.0,0.0)",
          "INSERT INTO LISTINI (LS_FILTER,LS_LIV1,LS_LIV2,LS_LIV3,LS_CODICE,LS_DESCR,LS_TIPO_AV,LS_TIPO_SP,LS_VALUTA,LS_DATINI,LS_DATFIN,LS_CODLISTRIF,LS_PERCLISTRIF,LS_NODO,LS_LIVELLO,LS_LORDOIVA,LS_ARROTONDA,LS_COSTORIF,LS_PERCCOSTORIF,LS_ARROTONDA_COSTI) VALUES ("
              + "?,'ACQ','BASE','001','ACQ.BASE.001','LISTINO DI ACQUISTO','A','S',"
              + valuta + ",'2019-01-01','2099-12-31','',0.0,'N',3,'N',0.0,'',0.0,0.0)",
          // Nodo dei listini personalizzati, senza valuta.
          "INSERT INTO LISTINI (LS_FILTER,LS_LIV1,LS_LIV2,LS_LIV3,LS_CODICE,LS_DESCR,LS_TIPO_AV,LS_TIPO_SP,LS_VALUTA,LS_DATINI,LS_DATFIN,LS_CODLISTRIF,LS_PERCLISTRIF,LS_NODO,LS_LIVELLO,LS_LORDOIVA,LS_ARROTONDA,LS_COSTORIF,LS_PERCCOSTORIF,LS_ARROTONDA_COSTI) VALUES ("
              + "?,'VEN','PERS','','VEN.PERS','LISTINI DI VENDITA PERSONALIZZATI','V','P',NULL,NULL,NULL,'',0.0,'S',2,'N',0.0,'',0.0,0.0)",
          // Listino personalizzato di esempio.
          "INSERT INTO LISTINI (LS_FILTER,LS_LIV1,LS_LIV2,LS_LIV3,LS_CODICE,LS_DESCR,LS_TIPO_AV,LS_TIPO_SP,LS_VALUTA,LS_DATINI,LS_DATFIN,LS_CODLISTRIF,LS_PERCLISTRIF,LS_NODO,LS_LIVELLO,LS_LORDOIVA,LS_ARROTONDA,LS_COSTORIF,LS_PERCCOSTORIF,LS_ARROTONDA_COSTI) VALUES ("
              + "?,'VEN','PERS','001','VEN.PERS.001','LISTINO PERSONALIZZATO ESEMPIO','V','P',"
              + valuta + ",'2019-01-01','2099-12-31','',0.0,'N',3,'N',0.0,'',0.0,0.0)" };
      // Each statement binds the new company code as its only parameter, LS_FILTER. These rows are
      // inserted whatever the reset flags are.
      for (String sql : sqls)
      {
        DaoQuery insListini = new DaoQuery(conn, sql);
        insListini.addParameter(1, newDitta);
        insListini.executeUpdate();
      }

      // Porto l'articolo FS_CODARTDESC e lo forzo senza gruppo merceologico:
      String codArtDesc = DaoString
          .getNotNullString(new BaEnFissi(conn, daoEdit1.getString()).GetField("FS_CODARTDESC")).trim();
      // A blank FS_CODARTDESC in the source company means there is no article to carry over, so
      // this step is skipped.
      if (!codArtDesc.equals(""))
      {
        MaEnArticolo enArtOrig = new MaEnArticolo(conn, daoEdit1.getString(), codArtDesc);
        // The article is copied only when it exists in the source company. Its product group is
        // then cleared so the new row does not point to a group that may not have been copied.
        if (enArtOrig.Exists())
        {
          MaEnArticolo enArt = new MaEnArticolo(conn, newDitta, codArtDesc);
          enArt.CopyDataFrom(enArtOrig);
          enArt.SetField("AR_CODGRP", "");
          enArt.Save();
        }
      }
    }
    catch (Exception e)
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage(
          "Errore. " + e.getMessage(),
          2, false, true);
    }
    // Ripristino il controllo di integrita', anche dopo un errore.
    if (integrityActive)
      intDb.setEnabled(true);
  }

  /**
   * Inserts the AZIENDE row for the new code with the name "DITTA " plus the code (for example
   * "DITTA A1") and empty strings for every address and tax field. Any exception is passed up to
   * the calling routine, which catches it and shows it.
   */
  private void creaTabellaAzienda(Connection conn, String newDitta)
      throws Exception
  {
    DaoQueryDML di = new DaoQueryDML(conn, "AZIENDE");
    di.addField(new FieldValue("AZ_CODICE", Types.VARCHAR, newDitta));
    di.addField(new FieldValue("AZ_NOME", Types.VARCHAR, "DITTA " + newDitta));
    di.addField(new FieldValue("AZ_INDIR", Types.VARCHAR, ""));
    di.addField(new FieldValue("AZ_CAP", Types.VARCHAR, ""));
    di.addField(new FieldValue("AZ_CITTA", Types.VARCHAR, ""));
    di.addField(new FieldValue("AZ_PROV", Types.VARCHAR, ""));
    di.addField(new FieldValue("AZ_TELEFONO", Types.VARCHAR, ""));
    di.addField(new FieldValue("AZ_FAX", Types.VARCHAR, ""));
    di.addField(new FieldValue("AZ_CELL", Types.VARCHAR, ""));
    di.addField(new FieldValue("AZ_WEB", Types.VARCHAR, ""));
    di.addField(new FieldValue("AZ_EMAIL", Types.VARCHAR, ""));
    di.addField(new FieldValue("AZ_CODFISC", Types.VARCHAR, ""));
    di.addField(new FieldValue("AZ_PIVACOE", Types.VARCHAR, ""));
    di.addField(new FieldValue("AZ_COE", Types.VARCHAR, ""));
    di.addField(new FieldValue("AZ_STATO", Types.VARCHAR, ""));
    di.executeInsert();
  }

  /**
   * Copies one table's rows from the source company (daoEdit1) to the new code using the given
   * filter column. A failure is shown to the user and the copy continues; the progress entry is
   * marked complete either way.
   */
  private void copiaTabella(
      Connection conn,
      String nomeTabella,
      String newDitta,
      String campo)
  {
    // The progress entry is created before the transfer with range 0 to 1.
    int pr = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Copia tabella " + nomeTabella, 0,
        1);
    DaoTransferTableFilter tr = new DaoTransferTableFilter(
        conn,
        nomeTabella,
        daoEdit1.getString(),
        newDitta, campo);
    // A failed transfer is reported with p_mainFrame as the dialog parent, and execution continues
    // to the progress update below.
    if (!tr.start())
    {
      JOptionPane.showMessageDialog(p_mainFrame, "Tabella " + nomeTabella + " non creata!",
          "Errore", JOptionPane.ERROR_MESSAGE);
    }
    // The progress entry is filled and completed after both a successful and a failed transfer.
    DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr, 1);
    DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pr);
  }

}
