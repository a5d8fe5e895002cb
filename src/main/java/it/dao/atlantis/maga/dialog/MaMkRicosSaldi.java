/*
 * Modal dialog that rebuilds warehouse stock balances on a background thread. Confirming in the
 * DaoMask calls ricostruzione. That method disables OK and starts a SwingWorker, which opens its
 * own database connection and runs MaPrSaldiArt.ricorstruzioneSaldi, passing it the read-only date
 * field. When the worker finishes, done re-enables OK on the event thread and shows either a
 * completion or an error message. The dialog closes only on success; cancelling closes it at any
 * time.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.maga.proc.MaPrSaldiArt;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * Ricostruzione dei saldi di magazzino di tutti gli articoli dai movimenti successivi alla data di
 * storicizzazione (MaPrSaldiArt.ricorstruzioneSaldi); aperta anche al termine della ricostruzione
 * dei movimenti (MaMkRicosMovMag).
 */
public class MaMkRicosSaldi extends DaoModalInternalFrame {

  private DaoMask daoMask1;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JPanel jPanel1;
  private DaoEdit txtDataElab;

  public MaMkRicosSaldi() {
    initComponents();
    // Modality is set after the components exist, so the frame is fully built before it blocks.
    setModal(true);
  }

  private void initComponents() {
    daoMask1 = new DaoMask();
    jLabel1 = new javax.swing.JLabel();
    jLabel2 = new javax.swing.JLabel();
    jPanel1 = new javax.swing.JPanel();
    jLabel3 = new javax.swing.JLabel();
    txtDataElab = new DaoEdit();

    daoMask1.setContainerTitle("Ricostruzione saldi di magazzino");
    // Only the OK and cancel actions are needed, so the mask's top bar is hidden.
    daoMask1.setShowTopBar(false);
    daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
      @Override
      public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
      }
      @Override
      public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
      }
      @Override
      public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        dispose();
      }
      @Override
      public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
      }
      @Override
      public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
        // Runs after the mask has handled OK, starting the background rebuild.
        ricostruzione();
      }
      @Override
      public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
      }
      @Override
      public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
      }
    });

    jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabel1.setText("La procedura azzera i saldi di magazzino e li ricalcola leggendo i movimenti");

    jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabel2.setText("dalla data di ultima storicizzazione magazzino in avanti.");

    jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Progressione elaborazione"));

    jLabel3.setText("Data");

    txtDataElab.setDataType("DATE");
    // Read-only for the user; the same field is handed to ricorstruzioneSaldi, inside the
    // "Progressione elaborazione" panel.
    txtDataElab.setEditable(false);

    javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel3)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 128, Short.MAX_VALUE)
        .addComponent(txtDataElab, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
        .addComponent(jLabel3)
        .addComponent(txtDataElab, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
    );

    javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 446, Short.MAX_VALUE)
          .addComponent(jLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, 446, Short.MAX_VALUE)
          .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap())
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel1)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jLabel2)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

    setBounds(0, 0, 486, 200);
  }

  private void ricostruzione() {
    // Disabled while the worker runs so a second click cannot start a concurrent rebuild. done
    // re-enables it whatever the outcome.
    daoMask1.getOkButton().setEnabled(false);
    SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
      @Override
      protected Object doInBackground() throws Exception {
        // The worker uses its own connection, not the mask's. Try-with-resources closes it on both
        // normal and exceptional exit.
        try (Connection conn = DatabaseManager.getConnection()) {
          // The mask's setup filter is passed along with two fixed flags, the same on every run.
          MaPrSaldiArt sal = new MaPrSaldiArt(conn, daoMask1.getSetupFilter(), true, false);
          sal.ricorstruzioneSaldi(txtDataElab);
        } finally {
          // In finally, so removeEnFissi runs even when the rebuild throws; the exception still
          // reaches done through get.
          UtSingletonObjectProvider.removeEnFissi();
        }
        return null;
      }

      @Override
      protected void done() {
        // done runs on the event dispatch thread, so touching the button and showing messages here
        // is allowed.
        daoMask1.getOkButton().setEnabled(true);
        try {
          get();
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
          // Only a successful run closes the dialog. After an error it stays open with OK enabled,
          // so the user can run it again.
          dispose();
        } catch (InterruptedException | ExecutionException ex) {
          // The cause is the exception thrown by the rebuild, and its message is shown. An
          // InterruptedException normally has no cause, so ex itself is used.
          Throwable t = ex.getCause() == null ? ex : ex.getCause();
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + t.getMessage(), 2, false, true);
        }
      }
    };
    // Starts the worker and returns at once; this method does not wait for the rebuild.
    worker.execute();
  }
}
