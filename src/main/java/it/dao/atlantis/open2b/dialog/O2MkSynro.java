/*
 * Lets the user pick a site from a combo box, open that site's record in another internal frame,
 * and start product, image or quantity synchronisation for it through O2Proc. The selected site id
 * is stored in p_idSito when the combo selection changes, and the test buttons and the
 * synchronisation worker read it from there. A synchronisation asks for confirmation, then runs on
 * a SwingWorker inside a DaoSafeTransaction, commits or rolls back, and afterwards shows a
 * completion message and any error or info log the run produced. The test panel is shown only in
 * develop mode, and the frame closes itself on cancel or when no site is configured.
 */
package it.dao.atlantis.open2b.dialog;

import it.dao.atlantis.ecommwc.data.entity.WcEnSito;
import it.dao.atlantis.open2b.archivi.O2AnSiti;
import it.dao.atlantis.open2b.data.entity.O2EnSito;
import it.dao.atlantis.open2b.proc.O2Proc;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCombobox;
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
import it.dao.util.DaoDialog;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.log.DaoLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.gpl.JSplitButton.JSplitButton;

/**
 * Internal frame hosting a single DaoMask; the components are built in initComponents and the
 * behaviour lives in the private handlers below.
 */
public class O2MkSynro extends JInternalFrame
{
  /**
   * Site id taken from the combo on each SELECTED event; it stays null until the first such event,
   * and both the worker and the test handlers pass it to O2Proc.
   */
  private Integer p_idSito;
  /**
   * Site entity rebuilt from p_idSito on every selection, replacing the previous one.
   */
  private WcEnSito p_sito;
  
  /**
   * Builds the components first, then sets the test panel's visibility, so the panel exists before
   * it is hidden or shown.
   */
  public O2MkSynro()
  {
    initComponents();
    // Hidden by default; only the develop-mode flag makes the test buttons reachable.
    pnlTest.setVisible(false);
    if (DaoSingletonObjectProvider.getDevelopMode())
      pnlTest.setVisible(true);
    
  }


  /**
   * Creates every widget, wires each listener to a private handler in this class, lays the widgets
   * out with GroupLayout and sizes the frame with pack; all component fields are assigned here
   * before any listener can fire.
   */
  private void initComponents()
  {
    mnuSincroQta = new JPopupMenu();
    mnuSincroCompleta = new JMenuItem();
    mnuSincroVeloce = new JMenuItem();
    daoMask1 = new DaoMask();
    jLabel1 = new JLabel();
    cmbSito = new DaoCombobox();
    cmdApri = new DaoButton();
    cmdSincroQtaSplit = new JSplitButton();
    pnlTest = new JPanel();
    cmdTest = new DaoButton();
    cmdTest1 = new DaoButton();
    cmdInserUpdateProduct = new DaoButton();
    cmdAggiornaImmagini = new DaoButton();

    // Popup menu entries, each forwarding its action to its own handler method.
    mnuSincroCompleta.setFont(new Font("Dialog", Font.PLAIN, 14));
    mnuSincroCompleta.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/resultset_next.png")));
    mnuSincroCompleta.setText("Sincronizzazione standard");
    mnuSincroCompleta.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuSincroCompletaActionPerformed(evt);
      }
    });
    mnuSincroQta.add(mnuSincroCompleta);

    mnuSincroVeloce.setFont(new Font("Dialog", Font.PLAIN, 14));
    mnuSincroVeloce.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/resultset_next2.png")));
    mnuSincroVeloce.setText("Sincronizzazione veloce");
    mnuSincroVeloce.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuSincroVeloceActionPerformed(evt);
      }
    });
    mnuSincroQta.add(mnuSincroVeloce);

    setIconifiable(true);

    // With the OK button hidden, the mask's only action is the cancel button captioned "Chiudi",
    // which closes the frame.
    daoMask1.setCaptionCancel("Chiudi");
    daoMask1.setContainerTitle("Gestione sito");
    daoMask1.setFirstComponentFocus(cmbSito);
    daoMask1.setShowOkButton(false);
    // Only the Cancel and Ready mask events are forwarded; the other callbacks are deliberately
    // empty.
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
      }
      public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
      }
      public void daoEventReady(DaoMaskEventReady evt) {
        daoMask1DaoEventReady(evt);
      }
    });

    jLabel1.setText("Sito");

    // The combo's entries come from the data query with this id, and each selection change is
    // routed to cmbSitoItemStateChanged.
    cmbSito.setListDataValueQueryId("SITI_O2");
    cmbSito.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        cmbSitoItemStateChanged(evt);
      }
    });

    cmdApri.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/folder.png")));
    cmdApri.setText("Apri");
    cmdApri.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdApriActionPerformed(evt);
      }
    });

    // The split button's main press starts a quantity synchronisation.
    cmdSincroQtaSplit.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/building_go.png")));
    cmdSincroQtaSplit.setFocusPainted(false);
    cmdSincroQtaSplit.setFocusable(false);
    cmdSincroQtaSplit.setText("Sincronizza Quantità");
    cmdSincroQtaSplit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdSincroQtaSplitActionPerformed(evt);
      }
    });

    cmdTest.setText("test");
    cmdTest.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdTestActionPerformed(evt);
      }
    });

    cmdTest1.setText("Lista prezzi");
    cmdTest1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdTest1ActionPerformed(evt);
      }
    });

    // The test panel stacks its two test buttons vertically with container gaps around them.
    GroupLayout pnlTestLayout = new GroupLayout(pnlTest);
    pnlTest.setLayout(pnlTestLayout);
    pnlTestLayout.setHorizontalGroup(pnlTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(pnlTestLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(pnlTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(cmdTest, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(cmdTest1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );
    pnlTestLayout.setVerticalGroup(pnlTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(pnlTestLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(cmdTest, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(cmdTest1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    cmdInserUpdateProduct.setText("Inserisci / aggiorna prodotti");
    cmdInserUpdateProduct.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdInserUpdateProductActionPerformed(evt);
      }
    });

    cmdAggiornaImmagini.setText("Aggiorna immagini");
    cmdAggiornaImmagini.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdAggiornaImmaginiActionPerformed(evt);
      }
    });

    // Top row is label, site combo and Apri; below it a column of the three synchronisation
    // buttons sits beside the test panel, and the combo absorbs any extra width.
    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(daoMask1Layout.createSequentialGroup()
            .addComponent(cmbSito, GroupLayout.DEFAULT_SIZE, 399, Short.MAX_VALUE)
            .addGap(18, 18, 18)
            .addComponent(cmdApri, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addGroup(daoMask1Layout.createSequentialGroup()
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
              .addComponent(cmdSincroQtaSplit, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
              .addComponent(cmdInserUpdateProduct, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(cmdAggiornaImmagini, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(pnlTest, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
            .addGap(0, 0, Short.MAX_VALUE)))
        .addContainerGap())
    );
    daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(cmbSito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel1)
          .addComponent(cmdApri, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGap(18, 18, 18)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(cmdInserUpdateProduct, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(pnlTest, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(cmdAggiornaImmagini, GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(cmdSincroQtaSplit, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
        .addGap(54, 54, 54))
    );

    // Forces the product and quantity buttons to share the same height.
    daoMask1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {cmdInserUpdateProduct, cmdSincroQtaSplit});

    getContentPane().add(daoMask1, BorderLayout.CENTER);

    pack();
  }

  /**
   * A selection change fires DESELECTED for the old item and SELECTED for the new one; acting only
   * on SELECTED stores the new id once instead of also processing the old value.
   */
  private void cmbSitoItemStateChanged(ItemEvent evt)
  {
    if (evt.getStateChange() == ItemEvent.SELECTED)
    {
      p_idSito = DaoNumeric.toInteger(cmbSito.getValue());
      p_sito = new WcEnSito(p_idSito);
      if (p_sito.Exists())
      {
      }
    }
  }

  /**
   * Closing the mask closes the whole frame.
   */
  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)
  {
    dispose();
  }

  /**
   * When the combo has no entries there is nothing to manage, so the user is told and the frame
   * closes.
   */
  private void daoMask1DaoEventReady(DaoMaskEventReady evt)
  {
    if (cmbSito.getItemCount() == 0)
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun sito configurato.", 1, false, false);
      // Disposal is deferred with invokeLater so it runs after the current event handling returns,
      // rather than from inside the mask's own ready notification.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          dispose();
        }
      });
    }
  }

  /**
   * Reads the combo directly instead of p_idSito, so it uses whatever value the combo holds at
   * click time.
   */
  private void cmdApriActionPerformed(ActionEvent evt)
  {
    Integer sito = DaoNumeric.toInteger(cmbSito.getValue());
    // A zero id counts as no selection and opens nothing; otherwise the site form receives the id
    // under the key O2_CODICE and is added to the main frame's desktop.
    if (sito != 0)
    {
      Hashtable<String, Object> st = new Hashtable<String, Object>();
      st.put("O2_CODICE", sito);
      O2AnSiti anSito = new O2AnSiti(st);
      DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(anSito);
      anSito.setVisible(true);
    }
  }

  private void mnuSincroCompletaActionPerformed(ActionEvent evt)
  {
  }

  private void mnuSincroVeloceActionPerformed(ActionEvent evt)
  {
  }

  /**
   * Quantity synchronisation started by hand, so scheduled is false.
   */
  private void cmdSincroQtaSplitActionPerformed(ActionEvent evt)
  {
    sincronizza(O2Proc.SyncroType.QTA, false);
  }

  /**
   * Developer test: builds an O2Proc on the main frame's connection, outside any transaction, and
   * calls testProdotto with fixed arguments; a failure is only logged by its message.
   */
  private void cmdTestActionPerformed(ActionEvent evt)
  {
    try
    {
      O2EnSito oSito = new O2EnSito(p_idSito);
      Connection conn = UtSingletonObjectProvider.getMainframe().getConnection();
      O2Proc p_syncro = new O2Proc(conn, daoMask1.getSetupFilter(), p_idSito, false);
      p_syncro.testProdotto("37TE00200038", 421);
    }
    catch (Exception ex)
    {
      DaoLogger log = new DaoLogger();
      log.getLogger(O2MkSynro.class).error(ex.getMessage());
    }
  }

  /**
   * Developer test that fetches the price list the same way, logging only the exception message on
   * failure.
   */
  private void cmdTest1ActionPerformed(ActionEvent evt)
  {
    try
    {
      O2EnSito oSito = new O2EnSito(p_idSito);
      Connection conn = UtSingletonObjectProvider.getMainframe().getConnection();
      O2Proc p_syncro = new O2Proc(conn, daoMask1.getSetupFilter(), p_idSito, false);
      p_syncro.getPriceListTest();
    }
    catch (Exception ex)
    {
      DaoLogger log = new DaoLogger();
      log.getLogger(O2MkSynro.class).error(ex.getMessage());
    }
  }


  /**
   * Product insert/update synchronisation started by hand, not scheduled.
   */
  private void cmdInserUpdateProductActionPerformed(ActionEvent evt)
  {
    sincronizza(O2Proc.SyncroType.PRODUCT, false);
  }

  /**
   * Image synchronisation started by hand, not scheduled.
   */
  private void cmdAggiornaImmaginiActionPerformed(ActionEvent evt)
  {
    sincronizza(O2Proc.SyncroType.IMAGE, false);
  }

  /**
   * Shows an advisory for quantity runs, asks for confirmation, and on YES hands the work to a
   * SwingWorker; on NO nothing happens and no worker is created.
   */
  private void sincronizza(final O2Proc.SyncroType syncroType, final boolean scheduled)
  {
    // True only for QTA today; other types can be added to the array to get the same advisory
    // before their confirmation.
    if (Arrays.asList(O2Proc.SyncroType.QTA).contains(syncroType))
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Si consiglia di aggiornare quantità solo dopo avere inserito tutti gli ordini del sito", 3, false, true);
    }

    String msg = "";
    if (DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Procedo con sincronizzazione "+msg+"?", "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
    {
      // p_result and p_syncro are written on the worker thread in doInBackground and read in done,
      // which SwingWorker calls on the event thread after doInBackground has returned.
      SwingWorker w = new SwingWorker()
      {
        private boolean p_result = false;
        private O2Proc p_syncro;
        @Override
        protected Object doInBackground() throws Exception
        {
          // The wait indicator switched on here is switched off in done, which runs whether the
          // transaction began, committed or failed.
          daoMask1.setWaitProcessVisibile(true);
          O2EnSito oSito = new O2EnSito(p_idSito);
          DaoSafeTransaction tr = new DaoSafeTransaction();
          // If the transaction cannot begin, nothing runs: p_result stays false and p_syncro stays
          // null, so done only hides the wait indicator.
          if (tr.beginTransaction())
          {
            Connection conn = tr.getConnection();
            try
            {
              p_syncro = new O2Proc(conn, daoMask1.getSetupFilter(), p_idSito, scheduled);
              p_syncro.sincronizza(syncroType);
              // A failed commit is followed by a rollback and leaves p_result false, so no
              // completion message appears, though the logs are still shown.
              if (!tr.commit())
                tr.rollback();
              else
                p_result = true;
            }
            catch (Exception ex)
            {
              // The rollback comes before the message so the data is restored whatever the user
              // does with the dialog; p_syncro may already be set, so its logs still appear in
              // done.
              tr.rollback();
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
            finally 
            {
              // Runs after every attempt once the transaction has begun, whether the sync
              // succeeded or threw.
              UtSingletonObjectProvider.removeEnFissi();
            }
          }
          // The returned value is not used; the outcome is passed to done through the two fields.
          return null;
        }

        @Override
        protected void done()
        {
          // Every step below runs on the event thread.
          super.done();
          daoMask1.setWaitProcessVisibile(false);
          // Only a committed run gets the completion message; a rolled-back or unstarted run shows
          // none.
          if (p_result)
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
          
          if (p_syncro != null)
          {
            // Logs are trimmed so a log holding only whitespace counts as empty and opens no
            // window.
            String errorLog = p_syncro.getErrorLog().trim();
            String infoLog = p_syncro.getInfoLog().trim();
            
            if (!errorLog.equals(""))
            {
              // The error log is shown as plain text in its own window.
              DaoLogForm logForm = new DaoLogForm(true);
              logForm.setTitle("Log errori");
              logForm.addText(errorLog);
              logForm.setVisible(true);
            }
            
            if (!infoLog.equals(""))
            {
              // The info log is shown in HTML mode, in a window separate from the error log.
              DaoLogForm logForm = new DaoLogForm(true);
              logForm.setHtmlMode(true);
              logForm.setTitle("Log informazioni");
              logForm.addText(infoLog);
              logForm.setVisible(true);
            }
          }
        }
      };
      // Starts the worker on a background thread, so sincronizza returns at once and the event
      // thread stays free while the sync runs.
      w.execute();
    }
  }

  /**
   * Component fields, all assigned in initComponents before the constructor returns.
   */
  private DaoButton cmdAggiornaImmagini;
  private DaoButton cmdApri;
  private DaoButton cmdInserUpdateProduct;
  private JSplitButton cmdSincroQtaSplit;
  private DaoButton cmdTest;
  private DaoButton cmdTest1;
  private DaoCombobox cmbSito;
  private javax.swing.JMenuItem mnuSincroCompleta;
  private javax.swing.JPopupMenu mnuSincroQta;
  private javax.swing.JMenuItem mnuSincroVeloce;
  private JPanel pnlTest;
  private DaoMask daoMask1;
  private JLabel jLabel1;



}
