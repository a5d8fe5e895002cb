/*
 * A form for changing the depreciation rate of the cespiti it was opened with, driven by the
 * DaoMask events. Loading fills in the main frame's esercizio. When exactly one cespite is given,
 * its current rate for the chosen esercizio and plan is proposed each time either of those
 * changes. OK is refused when the rate is outside its range; otherwise a SwingWorker calls
 * CsPrCespiti.cambiaAliquota for each cespite inside one transaction. A checked exception from
 * that call is collected as a refusal and shown in a log window, while a runtime exception rolls
 * the whole transaction back.
 */
package it.dao.atlantis.cesp.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.cesp.proc.CsPrCalcoli;
import it.dao.atlantis.cesp.proc.CsPrCespiti;
import it.dao.atlantis.util.UtSingletonObjectProvider;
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
import it.dao.data.DaoSafeTransaction;
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;

/**
 * Cambio dell'aliquota di ammortamento di uno o piu' cespiti (dalla selezione cespiti) per un
 * esercizio, sul piano civile o fiscale: solo l'esercizio (la differenza va a fine piano) oppure
 * l'esercizio e i successivi (il piano e' ricostruito con la nuova aliquota). Il lavoro e' di
 * CsPrCespiti.cambiaAliquota; i cespiti rifiutati dalle sue regole sono elencati e non modificati.
 */
@SuppressWarnings({"unchecked","serial"})
public class CsMkChangeAliq extends JInternalFrame {

  // codici dei cespiti su cui cambiare l'aliquota
  private final ArrayList<String> p_cespiti;

  // A null list becomes an empty one, so the size checks below and in proponiAliquota never meet
  // null. The caller's list is kept as given and is read again when the work runs.
  public CsMkChangeAliq(ArrayList<String> cespiti) {
    p_cespiti = cespiti == null ? new ArrayList<String>() : cespiti;
    initComponents();
    // One cespite shows its code; any other count, zero included, shows only the number, for
    // example "Cespiti selezionati: 3".
    lblCespiti.setText(p_cespiti.size() == 1
        ? "Cespite " + p_cespiti.get(0)
        : "Cespiti selezionati: " + p_cespiti.size());
  }

  // Builds the widgets and ties the mask's lifecycle to this frame. The field objects are created
  // before any listener or layout refers to them.
  private void initComponents() {

    daoMask1 = new DaoMask();
    jLabel1 = new JLabel();
    txtEsercizio = new DaoEdit();
    lblDescEserc = new DaoLabel();
    jLabel2 = new JLabel();
    cmbTipoAmm = new DaoCombobox();
    jLabel3 = new JLabel();
    txtAliquota = new DaoEdit();
    jLabel4 = new JLabel();
    cmbTipoCambio = new DaoCombobox();
    lblCespiti = new JLabel();

    setIconifiable(true);

    daoMask1.setCaptionCancel("Chiudi");
    daoMask1.setCaptionOk("Elabora");
    daoMask1.setContainerTitle("Cambio aliquota ammortamento");
    daoMask1.setFirstComponentFocus(txtAliquota);
    // Cancel disposes the frame, load runs eventLoad, before-OK runs the rate check, and after-OK
    // starts elabora; search and ready are not used.
    daoMask1.addDaoListener(new DaoMaskEventListener() {
      public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
      }
      public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
      }
      public void daoEventCancel(DaoMaskEventCancel evt) {
        dispose();
      }
      public void daoEventLoad(DaoMaskEventLoad evt) {
        eventLoad();
      }
      public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
        elabora();
      }
      public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
        daoMask1DaoEventBeforeOk(evt);
      }
      public void daoEventReady(DaoMaskEventReady evt) {
      }
    });

    jLabel1.setText("Esercizio");
    txtEsercizio.setDataType("TEXT");
    txtEsercizio.setDbFieldName("ES_CODICE");
    txtEsercizio.setIdSearch("ESERCIZI");
    txtEsercizio.setLinkComponent(new DaoLabel[] {lblDescEserc});
    txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
    txtEsercizio.setObligatory(true);
    txtEsercizio.setObligatoryMessage("Impostare l'esercizio");
    // Once the esercizio code has been linked to its description, the proposed rate is refreshed
    // for the new esercizio.
    txtEsercizio.addDaoListener(new DaoEditEventListener() {
      public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        proponiAliquota();
      }
      public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
      }
    });

    jLabel2.setText("Piano");
    cmbTipoAmm.setListData(new String[] {"Fiscale", "Civile"});
    // The values run parallel to the captions, so getValue returns "F" or "C", which getTipoAmm
    // maps to the calculation's enum.
    cmbTipoAmm.setListValue(new String[] {"F", "C"});
    cmbTipoAmm.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        // A selection change also reports the deselection of the old item; filtering on SELECTED
        // runs the proposal once per change.
        if (evt.getStateChange() == ItemEvent.SELECTED)
          proponiAliquota();
      }
    });

    jLabel3.setText("Nuova aliquota");
    // The field holds a percentage, for example 12.5 for 12.5%, which is the scale checked later
    // against 0..100.
    txtAliquota.setDataType("PERCENT");
    txtAliquota.setKeyMaskType("NUMERIC_REAL");
    txtAliquota.setObligatory(true);
    txtAliquota.setObligatoryMessage("Impostare la nuova aliquota");

    jLabel4.setText("Applica a");
    // ESERC_CORRENTE: cambia la sola riga dell'esercizio e sposta la differenza a fine piano;
    // ESERC_TUTTI: la nuova aliquota vale anche per gli esercizi successivi.
    cmbTipoCambio.setListData(new String[] {"Solo esercizio (differenza a fine piano)", "Esercizio e successivi"});
    // getTipoCambio matches these codes; anything that is not ESERC_TUTTI is treated as
    // ESERC_CORRENTE.
    cmbTipoCambio.setListValue(new String[] {"ESERC_CORRENTE", "ESERC_TUTTI"});

    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    // Two columns, with captions on the left and inputs on the right; the cespiti label spans both
    // above them. Only the esercizio description grows with the width.
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(lblCespiti)
          .addGroup(daoMask1Layout.createSequentialGroup()
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jLabel1)
              .addComponent(jLabel2)
              .addComponent(jLabel3)
              .addComponent(jLabel4))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(daoMask1Layout.createSequentialGroup()
                .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblDescEserc, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
              .addComponent(cmbTipoAmm, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
              .addComponent(txtAliquota, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
              .addComponent(cmbTipoCambio, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))))
        .addContainerGap())
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(lblCespiti)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel1)
          .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel2)
          .addComponent(cmbTipoAmm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel3)
          .addComponent(txtAliquota, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel4)
          .addComponent(cmbTipoCambio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );

    getContentPane().add(daoMask1, BorderLayout.CENTER);

    // Sizes the frame to the preferred sizes set in the layout.
    pack();
  }

  // Preselects the current esercizio of the main frame, as the other cespiti procedures do.
  private void eventLoad() {
    // The cast relies on the application's main frame being Main, which supplies the working
    // esercizio.
    Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
    txtEsercizio.setValue(mn.getEsercizio());
    // Runs the ESERCIZI_DEC link, so lblDescEserc shows the description of the preset code.
    txtEsercizio.executeLink();
    proponiAliquota();
  }

  /**
   * With a single cespite the current rate of the chosen esercizio and plan is proposed; when it
   * cannot be determined (no plan row, esercizio before first use) the field is left as it is.
   */
  private void proponiAliquota() {
    // With several cespiti their rates can differ, so nothing is proposed; a blank esercizio gives
    // nothing to look up.
    if (p_cespiti.size() != 1 || txtEsercizio.getString().trim().equals(""))
      return;
    try {
      // A new calculator is built on each call with the mask's connection and its setup filter,
      // which is the ditta.
      CsPrCalcoli calc = new CsPrCalcoli(daoMask1.getConnection(), daoMask1.getSetupFilter());
      BigDecimal perc = calc.getPercentualeAmmortamento(p_cespiti.get(0), txtEsercizio.getString().trim(), getTipoAmm());
      // Reached only when the lookup did not throw, so a failed lookup keeps whatever the user
      // typed.
      txtAliquota.setValue(perc);
    } catch (Exception ex) {
      // rate not available for this esercizio: the user types it
    }
  }

  private CsPrCalcoli.TipoAmmortamento getTipoAmm() {
    // getNotNullString turns a missing selection into text, which falls through to FISCALE.
    return DaoString.getNotNullString(cmbTipoAmm.getValue()).equals("C")
        ? CsPrCalcoli.TipoAmmortamento.CIVILE : CsPrCalcoli.TipoAmmortamento.FISCALE;
  }

  private CsPrCalcoli.TipoCambioAliquota getTipoCambio() {
    return DaoString.getNotNullString(cmbTipoCambio.getValue()).equals("ESERC_TUTTI")
        ? CsPrCalcoli.TipoCambioAliquota.ESERC_TUTTI : CsPrCalcoli.TipoCambioAliquota.ESERC_CORRENTE;
  }

  // The rate must lie in 0..100 (0 is refused: the rebuilt plan divides the residual by it).
  private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) {
    // Examples: 12.5 and 100 pass; 0, a negative value and 150 show the warning.
    BigDecimal perc = DaoNumeric.toBigDecimal(txtAliquota.getValue());
    if (perc.compareTo(BigDecimal.ZERO) <= 0 || perc.compareTo(new BigDecimal(100)) > 0) {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Aliquota non valida: indicare un valore maggiore di 0 e non superiore a 100.", 2, false, true);
      // Cancelling the before-OK event keeps the mask from going on to the after-OK step, so
      // elabora does not run with an invalid rate.
      evt.setCancelEvent(true);
    }
  }

  /**
   * Applies the change to every cespite in one transaction. A cespite refused by the rules of
   * cambiaAliquota (already depreciated, not the next depreciable esercizio, fully depreciated...)
   * is reported and left unchanged, since those checks run before anything is written; an
   * unexpected failure rolls back everything.
   */
  private void elabora() {
    // Every input is read here on the event thread. The background code uses only these final
    // copies and never touches the widgets.
    final String esercizio = txtEsercizio.getString().trim();
    final CsPrCalcoli.TipoAmmortamento tipoAmm = getTipoAmm();
    final CsPrCalcoli.TipoCambioAliquota tipoCambio = getTipoCambio();
    final BigDecimal perc = DaoNumeric.toBigDecimal(txtAliquota.getValue());
    final String ditta = daoMask1.getSetupFilter();
    // Filled by the worker thread and read in done(), which runs only after doInBackground has
    // finished.
    final StringBuilder avvisi = new StringBuilder();
    SwingWorker w = new SwingWorker() {
      protected Object doInBackground() throws Exception {
        daoMask1.setWaitProcessVisibile(true);
        // The work uses the transaction's own connection, not the mask's. When beginTransaction
        // returns false, the body is skipped and the worker returns null.
        DaoSafeTransaction tr = new DaoSafeTransaction();
        if (tr.beginTransaction()) {
          Connection conn = tr.getConnection();
          try {
            int nOk = 0;
            // Cespiti are handled in list order, and nOk counts those the call accepted.
            for (String codCesp : p_cespiti) {
              try {
                CsPrCespiti.cambiaAliquota(conn, ditta, codCesp, esercizio, tipoAmm, perc, tipoCambio);
                nOk++;
              } catch (RuntimeException ex) {
                // a database error (DaoQuery raises it as RuntimeException) rolls back everything
                throw ex;
              } catch (Exception ex) {
                // A checked exception is a refusal. Its message becomes one line of the log, and
                // the loop goes on, so the other cespiti are still committed.
                avvisi.append(ex.getMessage()).append(System.lineSeparator());
              }
            }
            // Example: with 3 cespiti and one refused, the commit succeeds and the message reads
            // "Aliquota cambiata su 2 cespiti su 3."
            if (!tr.commit()) {
              tr.rollback();
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore nel salvataggio delle aliquote.", 1, false, true);
            } else {
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Aliquota cambiata su " + nOk + " cespiti su " + p_cespiti.size() + ".", 3, false, true);
            }
          } catch (Exception ex) {
            // The rollback comes before rethrowing, so no partial change stays; the exception then
            // reaches done() through get().
            tr.rollback();
            throw ex;
          } finally {
            // Runs for every outcome once the transaction has begun, including a commit failure or
            // a rethrown error.
            UtSingletonObjectProvider.removeEnFissi();
          }
        }
        return null;
      }
      @Override
      protected void done() {
        super.done();
        // The wait indicator is hidden before any message, whether the work succeeded or failed.
        daoMask1.setWaitProcessVisibile(false);
        try {
          get();
        } catch (Exception ex) {
          // get() wraps a failure of the background work, so the cause carries the real message;
          // String.valueOf keeps a null message printable.
          Throwable t = (ex.getCause() != null) ? ex.getCause() : ex;
          DaoSingletonObjectProvider.getJMainFrame()
            .showMessage("Errore. " + String.valueOf(t.getMessage()), 2, false, true);
          // After a failure the refusal log is not shown, because everything was rolled back.
          return;
        }
        // The log window opens only when at least one cespite was refused.
        if (avvisi.length() > 0) {
          DaoLogForm log = new DaoLogForm(false);
          log.setHtmlMode(false);
          log.setText(avvisi.toString());
          log.setTitle("Cespiti non variati");
          log.setVisible(true);
        }
      }
    };
    // Starts the background work and returns at once; the mask stays usable while the wait
    // indicator shows.
    w.execute();
  }

  // The widgets are created in initComponents, which the constructor calls before anything else
  // uses them.
  private DaoCombobox cmbTipoAmm;
  private DaoCombobox cmbTipoCambio;
  private DaoMask daoMask1;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel lblCespiti;
  private DaoLabel lblDescEserc;
  private DaoEdit txtAliquota;
  private DaoEdit txtEsercizio;

}
