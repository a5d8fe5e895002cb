/*
 * Modal dialog that replaces the current company's real data with fictitious data, one category
 * per checkbox. On load it takes the company code from the mask's setup filter and shows a backup
 * warning. Before Ok it refuses to continue unless develop mode is on, at least one box is ticked
 * and, when article codes are to be regenerated, referential integrity is off. After Ok the user
 * must confirm twice. The work then runs in a SwingWorker on its own connection, and the dialog
 * closes after reporting success or the error.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.base.proc.BaPrAnonimizza;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCheckbox;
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
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.util.concurrent.ExecutionException;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * Maschera per l'anonimizzazione dei dati dell'azienda corrente: i dati reali selezionati
 * vengono sostituiti con dati fittizi.
 * <br>
 * Eseguibile solo in modalita' sviluppo e dopo una doppia conferma dell'utente.
 */
public class BaMkAnonimizza extends DaoModalInternalFrame {

  /**
   * Word the user must type in the second confirmation; it is compared ignoring case and
   * surrounding spaces.
   */
  private static final String CONFERMA = "ANONIMIZZA";

  /**
   * Company code read from the mask's setup filter in the load handler; until then it is null. It
   * appears in both warnings and is passed to BaPrAnonimizza, so the load event must run before
   * Ok.
   */
  private String p_ditta;

  private final Logger p_log = new DaoLogger().getLogger(BaMkAnonimizza.class);

  /**
   * Each box maps selected/unselected to "S"/"N". The first four categories start ticked; article
   * codes, company data and received invoices start unticked and must be chosen on purpose.
   */
  private DaoCheckbox chkArticoli;
  private DaoCheckbox chkAzienda;
  private DaoCheckbox chkBancari;
  private DaoCheckbox chkCodiciArt;
  private DaoCheckbox chkDestinazioni;
  private DaoCheckbox chkFattRicevute;
  private DaoCheckbox chkSoggetti;
  private DaoMask daoMask1;
  private JLabel lblAvviso;

  /**
   * The dialog is set modal only after its components are built.
   */
  public BaMkAnonimizza() {
    initComponents();
    setModal(true);
  }

  private void initComponents() {

    daoMask1 = new DaoMask();
    lblAvviso = new JLabel();
    chkSoggetti = new DaoCheckbox();
    chkBancari = new DaoCheckbox();
    chkDestinazioni = new DaoCheckbox();
    chkArticoli = new DaoCheckbox();
    chkCodiciArt = new DaoCheckbox();
    chkAzienda = new DaoCheckbox();
    chkFattRicevute = new DaoCheckbox();

    daoMask1.setAutoCenter(true);
    daoMask1.setCaptionCancel("Esci");
    daoMask1.setCaptionOk("Anonimizza");
    daoMask1.setContainerTitle("Anonimizzazione dati");
    daoMask1.setShowTopBar(false);
    // Only cancel, load and the two Ok events are forwarded to handlers; the search and ready
    // events are left empty.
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
        daoMask1DaoEventLoad(evt);
      }

      @Override
      public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
        daoMask1DaoEventAfterOk(evt);
      }

      @Override
      public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
        daoMask1DaoEventBeforeOk(evt);
      }

      @Override
      public void daoEventReady(DaoMaskEventReady evt) {
      }
    });

    lblAvviso.setText("ATTENZIONE: i dati reali dell'azienda corrente vengono sostituiti con dati fittizi. L'operazione è irreversibile.");

    chkSoggetti.setSelected(true);
    chkSoggetti.setText("Soggetti, contatti e notifiche (ragione sociale, indirizzi, recapiti, dati fiscali)");
    chkSoggetti.setValueSelected("S");
    chkSoggetti.setValueUnselected("N");

    chkBancari.setSelected(true);
    chkBancari.setText("Coordinate bancarie di clienti e fornitori, mandati SEPA e partite");
    chkBancari.setValueSelected("S");
    chkBancari.setValueUnselected("N");

    chkDestinazioni.setSelected(true);
    chkDestinazioni.setText("Destinazioni diverse, comprese le copie riportate sui documenti");
    chkDestinazioni.setValueSelected("S");
    chkDestinazioni.setValueUnselected("N");

    chkArticoli.setSelected(true);
    chkArticoli.setText("Descrizioni di articoli e gruppi merceologici, comprese le copie sui documenti");
    chkArticoli.setValueSelected("S");
    chkArticoli.setValueUnselected("N");

    // Left unticked by default because it needs referential integrity to be off, which the
    // BeforeOk handler checks.
    chkCodiciArt.setText("Codici articolo, rigenerati come progressivi (ART000001, ART000002, ...)");
    chkCodiciArt.setValueSelected("S");
    chkCodiciArt.setValueUnselected("N");

    chkAzienda.setText("Dati anagrafici della ditta e coordinate bancarie aziendali");
    chkAzienda.setValueSelected("S");
    chkAzienda.setValueUnselected("N");

    chkFattRicevute.setText("Fatture elettroniche ricevute (l'xml originale viene svuotato)");
    chkFattRicevute.setValueSelected("S");
    chkFattRicevute.setValueUnselected("N");

    // Single column: the warning label on top, then the seven checkboxes in the same order the
    // procedure setters are called in esegui.
    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(lblAvviso)
          .addComponent(chkSoggetti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(chkBancari, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(chkDestinazioni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(chkArticoli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(chkCodiciArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(chkAzienda, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(chkFattRicevute, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap(111, Short.MAX_VALUE))
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(lblAvviso)
        .addGap(18, 18, 18)
        .addComponent(chkSoggetti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(chkBancari, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(chkDestinazioni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(chkArticoli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(chkCodiciArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(chkAzienda, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(chkFattRicevute, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

    pack();
  }

  /**
   * Exit closes the dialog without touching any data.
   */
  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
    this.dispose();
  }//GEN-LAST:event_daoMask1DaoEventCancel

  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
    // Stores the company code that both the confirmation text and the procedure will use.
    p_ditta = this.daoMask1.getSetupFilter();
    // Queued on the event thread, so the error-styled warning appears after this load handler has
    // returned.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        JOptionPane.showMessageDialog(daoMask1.getMainFrame(), ""
                + "ATTENZIONE! La procedura sostituisce in modo irreversibile i dati reali dell'azienda " + p_ditta + " con dati fittizi."
                + "\n"
                + "Eseguire prima una copia di backup del database.",
                "ATTENZIONE", JOptionPane.ERROR_MESSAGE);
      }
    });
  }//GEN-LAST:event_daoMask1DaoEventLoad

  private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) {//GEN-FIRST:event_daoMask1DaoEventBeforeOk
    // Three checks run in order, and each one that fails cancels the Ok event. The first two
    // return at once. The integrity check comes last, so it needs no return.
    if (!DaoSingletonObjectProvider.getDevelopMode()) {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione eseguibile solo in modalità sviluppo.", JOptionPane.WARNING_MESSAGE, false, true);
      evt.setCancelEvent(true);
      return;
    }
    if (!almenoUnaOpzione()) {
      JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Selezionare almeno un tipo di dato da anonimizzare.", "Attenzione", JOptionPane.WARNING_MESSAGE);
      evt.setCancelEvent(true);
      return;
    }
    if (chkCodiciArt.isSelected()) {
      // The check uses the mask's own connection, not the one the worker opens later.
      DaoDbIntegrity db = new DaoDbIntegrity(daoMask1.getConnection());
      if (db.isEnabled()) {
        // Blocks a run that includes article-code regeneration while integrity is enabled; the
        // user can disable it or untick that box.
        JOptionPane.showMessageDialog(daoMask1.getMainFrame(), ""
                + "Impossibile rigenerare i codici articolo quando è attiva l'integrità referenziale del database."
                + "\n"
                + "Procedere prima con la disattivazione oppure togliere la spunta ai codici articolo.",
                "Attenzione", JOptionPane.ERROR_MESSAGE);
        evt.setCancelEvent(true);
      }
    }
  }//GEN-LAST:event_daoMask1DaoEventBeforeOk

  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
    // Both confirmations run on the event thread before any work starts. Answering No, cancelling
    // or typing a wrong word leaves the data untouched.
    if (!confermaOperazione()) {
      return;
    }
    // Clears the develop-mode flag that the BeforeOk check reads, before the worker starts.
    DaoSingletonObjectProvider.setDevelopMode(false);
    // The wait indicator stays visible until done() hides it, whether the run succeeds or fails.
    daoMask1.setWaitProcessVisibile(true);
    SwingWorker sw = new SwingWorker() {
      @Override
      protected Object doInBackground() throws Exception {
        // Opens a fresh connection that try-with-resources closes after esegui. removeEnFissi is
        // called in the finally block, whether or not esegui throws.
        try (Connection conn = DatabaseManager.getConnection()) {
          esegui(conn);
        } finally {
          UtSingletonObjectProvider.removeEnFissi();
        }
        return null;
      }

      @Override
      protected void done() {
        // Runs on the event thread after doInBackground finishes or throws.
        daoMask1.setWaitProcessVisibile(false);
        Throwable errore = null;
        try {
          // get() lancia ExecutionException se doInBackground() ha alzato un'eccezione
          get();
        } catch (InterruptedException ex) {
          // Restores the thread's interrupt flag, since catching the exception clears it.
          Thread.currentThread().interrupt();
          errore = ex;
        } catch (ExecutionException ex) {
          // Unwraps the exception actually thrown by esegui. The ExecutionException itself is kept
          // only when it carries no cause.
          errore = (ex.getCause() != null) ? ex.getCause() : ex;
        }
        if (errore == null) {
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Anonimizzazione terminata correttamente.", JOptionPane.QUESTION_MESSAGE, false, true);
        } else {
          p_log.error("Anonimizzazione: errore durante l'elaborazione", errore);
          // Falls back to toString when the message is blank or the throwable is an Error rather
          // than an Exception. For example, a NullPointerException with a null message gives an
          // empty description, so its class name is shown instead.
          String descr = DaoString.getNotNullString(errore.getMessage()).trim();
          if ((descr.length() == 0) || !(errore instanceof Exception)) {
            descr = errore.toString();
          }
          // Warns that the tables processed before the failure stay changed; the worker does
          // nothing to undo them.
          JOptionPane.showMessageDialog(daoMask1.getMainFrame(), ""
                  + "Errore durante l'anonimizzazione: " + descr
                  + "\n"
                  + "I dati elaborati fino a questo punto sono gia' stati modificati: ripristinare il backup oppure rilanciare la procedura.",
                  "Anonimizzazione dati", JOptionPane.ERROR_MESSAGE);
        }
        // The dialog closes after either message, so a new run needs a new instance.
        dispose();
      }
    };
    sw.execute();
  }//GEN-LAST:event_daoMask1DaoEventAfterOk

  /**
   * Restituisce true se e' selezionata almeno una delle opzioni
   */
  private boolean almenoUnaOpzione() {
    // True if any of the seven boxes is ticked; with none ticked the BeforeOk handler cancels the
    // Ok.
    return (chkSoggetti.isSelected() || chkBancari.isSelected() || chkDestinazioni.isSelected()
            || chkArticoli.isSelected() || chkCodiciArt.isSelected()
            || chkAzienda.isSelected() || chkFattRicevute.isSelected());
  }

  private boolean confermaOperazione() {
    // First step: a Yes/No dialog. Any answer other than Yes, including closing the dialog,
    // returns false.
    if (JOptionPane.showConfirmDialog(daoMask1.getMainFrame(), "Anonimizzare i dati dell'azienda " + p_ditta + "?" + "\n" + "L'operazione non può essere annullata.", "Anonimizzazione dati", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
      return false;
    }
    String risposta = JOptionPane.showInputDialog(daoMask1.getMainFrame(), "Per confermare digitare " + CONFERMA + ":", "Anonimizzazione dati", JOptionPane.WARNING_MESSAGE);
    // A null answer (Cancel or closing the input dialog) is rejected. The text is trimmed and
    // compared case-insensitively, so " anonimizza " is accepted but "ANONIMIZZ" is not.
    if ((risposta == null) || !CONFERMA.equalsIgnoreCase(risposta.trim())) {
      JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Conferma non valida. Operazione annullata.", "Anonimizzazione dati", JOptionPane.INFORMATION_MESSAGE);
      return false;
    }
    return true;
  }

  /**
   * Called on the worker thread. It copies each checkbox state into the matching procedure flag
   * and runs the procedure. Any exception propagates to doInBackground and is reported in done()
   * through get().
   */
  private void esegui(Connection conn) throws Exception {
    BaPrAnonimizza proc = new BaPrAnonimizza(conn, p_ditta);
    proc.setSoggetti(chkSoggetti.isSelected());
    proc.setBancari(chkBancari.isSelected());
    proc.setDestinazioni(chkDestinazioni.isSelected());
    proc.setArticoli(chkArticoli.isSelected());
    proc.setCodiciArticolo(chkCodiciArt.isSelected());
    proc.setAzienda(chkAzienda.isSelected());
    proc.setFattureRicevute(chkFattRicevute.isSelected());
    proc.esegui();
  }

}
