/*
 * Swing modal dialog that edits the per-company WhatsApp gateway settings and drives an
 * OpenWaClient session from them. The mask's load event fills the fields from WaConfig and, when
 * the saved configuration is complete, creates a client and starts a Swing Timer. The timer keeps
 * calling leggiStato, which reads the session state and QR image on a SwingWorker and paints them
 * on the event thread. The buttons validate and save the fields, replace the shared p_client, and
 * run each gateway call on its own SwingWorker with the buttons disabled until it ends. Workers
 * compare their captured client with p_client and check p_chiusa, so results that arrive after a
 * reconnect or after dispose are dropped.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.base.util.whatsapp.EsitoInvio;
import it.dao.atlantis.base.util.whatsapp.OpenWaClient;
import it.dao.atlantis.base.util.whatsapp.WaCodaInvii;
import it.dao.atlantis.base.util.whatsapp.WaConfig;
import it.dao.atlantis.base.util.whatsapp.WaUtil;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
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
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoLogForm;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.log.DaoLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.sql.Connection;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Configurazione del gateway WhatsApp (OpenWA) per la ditta corrente.
 * <br>Dalla finestra e' possibile collegare il telefono (QR code o codice di
 * abbinamento), scollegarlo, inviare un messaggio di prova e mostrare
 * l'elenco dei gruppi della sessione.
 */
public class BaMkWhatsAppCollega extends DaoModalInternalFrame {

    private final Logger p_log = new DaoLogger().getLogger(BaMkWhatsAppCollega.class);
    /**
     * Polling timer, created in the constructor but started only by the load event, a successful
     * connect or a disconnect. It is stopped when the session is ready, on a read error, or in
     * dispose.
     */
    private final Timer p_timer;
    /**
     * Prevents overlapping status reads: leggiStato starts a worker only when it can flip this
     * from false to true, and the worker's done() resets it. A slow gateway reply therefore never
     * piles up extra requests on each 3 s tick.
     */
    private final AtomicBoolean p_letturaInCorso = new AtomicBoolean(false);
    // client OpenWA corrente (lo si rinnova ad ogni collegamento)
    private volatile OpenWaClient p_client = null;
    /**
     * Time in ms when the current QR was shown. A value of 0 means no QR is held; because the
     * current time minus 0 always exceeds INTERVALLO_QR_MS, the next poll that finds the session
     * waiting downloads a QR.
     */
    private long p_ultimoQr = 0L;
    /**
     * Set by dispose and checked both before starting a read and again in done(), so late worker
     * results don't touch a closed window.
     */
    private boolean p_chiusa = false;

    /**
     * Period of p_timer in ms, which is how often the session state is re-read.
     */
    private static final int INTERVALLO_STATO_MS = 3000;
    /**
     * Minimum age of the displayed QR before it is downloaded again. With polls every 3000 ms, a
     * QR painted at t=100000 is next fetched at the first poll where now - p_ultimoQr >= 20000,
     * around t=121000. Polls in between read only the state.
     */
    private static final long INTERVALLO_QR_MS = 20000L;
    /**
     * Side in pixels the QR image is scaled to, which leaves a small margin inside the 280 px
     * square given to lblQr by the layout.
     */
    private static final int LATO_QR = 270;

    /**
     * Builds the components first, because the label styling below and the timer's listener use
     * fields created by initComponents. The timer is only created here; nothing polls until it is
     * started.
     */
    public BaMkWhatsAppCollega() {
        initComponents();
        setModal(true);
        lblQr.setHorizontalAlignment(SwingConstants.CENTER);
        lblQr.setOpaque(true);
        lblQr.setBackground(Color.WHITE);
        lblQr.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        lblStato.setFont(lblStato.getFont().deriveFont(Font.BOLD));
        // A Swing Timer fires on the event dispatch thread, so leggiStato can read and write Swing
        // state directly and hand only the network calls to a worker.
        p_timer = new Timer(INTERVALLO_STATO_MS, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                leggiStato();
            }
        });
        // A zero initial delay makes start() and restart() poll at once instead of waiting for the
        // first 3 s.
        p_timer.setInitialDelay(0);
    }

    /**
     * Creates every widget, wires the mask events and button listeners to the handlers below, and
     * lays everything out with a GroupLayout. It must run before any handler touches the fields.
     */
    @SuppressWarnings({"unchecked", "Convert2Lambda"})
    private void initComponents() {

        daoMask1 = new DaoMask();
        chkAttivo = new DaoCheckbox();
        jLabel1 = new JLabel();
        txtUrl = new DaoEdit();
        jLabel2 = new JLabel();
        txtApiKey = new DaoEdit();
        jLabel3 = new JLabel();
        txtSessione = new DaoEdit();
        jLabel5 = new JLabel();
        txtPrefisso = new DaoEdit();
        jLabel4 = new JLabel();
        txtMaxGiorno = new DaoEdit();
        chkStop = new DaoCheckbox();
        jLabel6 = new JLabel();
        lblStato = new JLabel();
        lblQr = new JLabel();
        cmdCollega = new DaoButton();
        cmdPairing = new DaoButton();
        cmdScollega = new DaoButton();
        cmdProva = new DaoButton();
        cmdGruppi = new DaoButton();

        setTitle("Collegamento WhatsApp");

        daoMask1.setAutoCenter(true);
        daoMask1.setShowTopBar(false);
        // Only load, before-ok, after-ok and cancel are forwarded to handlers; the search and
        // ready events are ignored.
        daoMask1.addDaoListener(new DaoMaskEventListener() {

            @Override
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }

            @Override
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
                daoMask1DaoEventBeforeOk(evt);
            }

            @Override
            public void daoEventReady(DaoMaskEventReady evt) {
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
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            @Override
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
        });

        chkAttivo.setText("Integrazione WhatsApp attiva");
        // S and N are the stored values. leggiCampi compares getValue() with "S" and the load
        // handler writes back S or N, so these three places must agree.
        chkAttivo.setValueSelected("S");
        chkAttivo.setValueUnselected("N");

        jLabel1.setText("Indirizzo del gateway");

        txtUrl.setToolTipText("Indirizzo del gateway OpenWA, es. https://wa.miodominio.it");

        jLabel2.setText("Chiave API");

        txtApiKey.setToolTipText("Chiave API del gateway con ruolo almeno OPERATOR");

        jLabel3.setText("Nome sessione");

        // The 50 limit matches the upper bound of the session pattern in valida; the lower bound
        // of 3 is enforced only there.
        txtSessione.setMaxLength(50);
        txtSessione.setToolTipText("Da 3 a 50 caratteri: lettere, cifre e trattini");

        jLabel5.setText("Prefisso internazionale");

        // The prefix is not checked by valida. It is used by WaUtil.toChatId for the test message
        // and is saved with the other fields.
        txtPrefisso.setMaxLength(4);
        txtPrefisso.setToolTipText("Prefisso anteposto ai numeri che ne sono privi, es. 39 oppure 378");

        jLabel4.setText("Massimo invii massivi al giorno");

        // leggiCampi turns this text into an int and falls back to 200 when it cannot.
        txtMaxGiorno.setMaxLength(4);
        txtMaxGiorno.setToolTipText("Con un numero nuovo partire da 20-30 al giorno e aumentare gradualmente");

        chkStop.setText("Stop di emergenza: sospendi tutti gli invii");
        chkStop.setValueSelected("S");
        chkStop.setValueUnselected("N");

        jLabel6.setText("Stato della sessione");

        lblStato.setText("-");

        lblQr.setText("QR code");

        // Enabling of the five gateway buttons is handled by abilitaPulsanti around each
        // background call.
        cmdCollega.setAutoLockUnlock(false);
        cmdCollega.setText("Collega il telefono");
        cmdCollega.setToolTipText("Salva i parametri, avvia la sessione e mostra il QR code da inquadrare con il telefono");
        cmdCollega.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdCollegaActionPerformed(evt);
            }
        });

        cmdPairing.setAutoLockUnlock(false);
        cmdPairing.setText("Codice di abbinamento...");
        cmdPairing.setToolTipText("In alternativa al QR code: richiede un codice da digitare sul telefono");
        cmdPairing.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdPairingActionPerformed(evt);
            }
        });

        cmdScollega.setAutoLockUnlock(false);
        cmdScollega.setText("Scollega il telefono");
        cmdScollega.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdScollegaActionPerformed(evt);
            }
        });

        cmdProva.setAutoLockUnlock(false);
        cmdProva.setText("Messaggio di prova...");
        cmdProva.setToolTipText("Accoda e invia subito un messaggio di prova a un numero a scelta");
        cmdProva.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdProvaActionPerformed(evt);
            }
        });

        cmdGruppi.setAutoLockUnlock(false);
        cmdGruppi.setText("Elenco gruppi...");
        cmdGruppi.setToolTipText("Mostra i gruppi della sessione con il loro identificativo, da usare come destinatario degli avvisi interni");
        cmdGruppi.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdGruppiActionPerformed(evt);
            }
        });

        // Horizontal layout: a label column beside a field column, with the QR label and the
        // button column in a row beneath them.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(chkAttivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkStop, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4)
                            .addComponent(jLabel6))
                        .addGap(18, 18, 18)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtUrl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(txtMaxGiorno, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(lblStato, GroupLayout.PREFERRED_SIZE, 420, GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(txtApiKey, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtSessione, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel5)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(txtPrefisso, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(lblQr, GroupLayout.PREFERRED_SIZE, 280, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(cmdCollega, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(cmdPairing, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(cmdScollega, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(cmdProva, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(cmdGruppi, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Rows from top to bottom: active flag, URL, key, session with prefix, daily limit, stop
        // flag, and state. Below them the 280 px QR square sits beside the stack of buttons.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chkAttivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtUrl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtApiKey, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtSessione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(txtPrefisso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtMaxGiorno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(chkStop, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(lblStato))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblQr, GroupLayout.PREFERRED_SIZE, 280, GroupLayout.PREFERRED_SIZE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(cmdCollega, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cmdPairing, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cmdScollega, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(cmdProva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cmdGruppi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        // Sizes the frame to the preferred sizes set by the layout above.
        pack();
    }

    /**
     * Caricamento della maschera: legge i parametri salvati e avvia il monitoraggio
     * se la sessione e' gia' configurata.
     *
     * @param evt l'evento
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        try {
            // Reads the saved parameters for the current company through the mask's own
            // connection.
            WaConfig cfg = WaConfig.carica(daoMask1.getConnection(), getDitta());
            chkAttivo.setValue(cfg.isAttivo() ? "S" : "N");
            txtUrl.setValue(cfg.getUrl());
            txtApiKey.setValue(cfg.getApiKey());
            txtSessione.setValue(cfg.getSessione());
            txtPrefisso.setValue(cfg.getPrefisso());
            // The int limit is shown as text; for example, 30 becomes "30".
            txtMaxGiorno.setValue(String.valueOf(cfg.getMaxGiorno()));
            chkStop.setValue(cfg.isStop() ? "S" : "N");
            // Polling starts only for a configuration that WaConfig reports as complete. Otherwise
            // p_client stays null, and the pairing and groups buttons ask the user to connect
            // first.
            if (cfg.isConfigurato()) {
                p_client = new OpenWaClient(cfg);
                p_timer.start();
            } else {
                lblStato.setText("Da configurare");
            }
        } catch (Exception ex) {
            // After a read failure no timer is running and the fields keep whatever was set before
            // the exception. The error is logged with its stack trace and shown to the user.
            p_log.error(ex.getMessage(), ex);
            messaggio("Errore nella lettura dei parametri. " + ex.getMessage(), 2);
        }
    }

    // ------------------------------------------------------------------
    //  Salvataggio
    // ------------------------------------------------------------------
    /**
     * Prima del "Salva" si validano i parametri: se non sono coerenti
     * l'operazione viene annullata.
     *
     * @param evt l'evento
     */
    private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) {
        // A null result means the fields pass; any text is the message to show.
        String errore = valida();
        if (errore != null) {
            messaggio(errore, 1);
            // Cancelling the event is how this handler blocks the save when the fields are
            // invalid.
            evt.setCancelEvent(true);
        }
    }

    /**
     * Dopo il "Salva" si chiude la finestra.
     *
     * @param evt l'evento
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        // salva writes the current fields through WaConfig. The window closes only when that
        // succeeds, so on failure the user keeps the edited values and sees the error.
        if (salva()) {
            dispose();
        }
    }

    /**
     * Chiusura della finestra.
     *
     * @param evt l'evento
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        // dispose also stops polling and marks the window as closed.
        dispose();
    }

    // ------------------------------------------------------------------
    //  Pulsanti
    // ------------------------------------------------------------------
    /**
     * Salva i parametri, avvia la sessione e mostra il QR code.
     *
     * @param evt l'evento
     */
    private void cmdCollegaActionPerformed(ActionEvent evt) {
        // Validates and saves before connecting, so the stored configuration matches the one the
        // new client is built from. If either step fails, nothing else changes.
        String errore = valida();
        if (errore != null) {
            messaggio(errore, 1);
            return;
        }
        if (!salva()) {
            return;
        }
        // A fresh client replaces the shared one. Status reads still in flight for the old client
        // see client != p_client in done() and drop their result.
        final OpenWaClient client = new OpenWaClient(leggiCampi());
        p_client = client;
        // Zero makes the first poll after connecting fetch the QR at once.
        p_ultimoQr = 0L;
        lblStato.setText("Avvio della sessione in corso...");
        // The buttons stay disabled until done(), so a second connect or another gateway action
        // can't start in parallel.
        abilitaPulsanti(false);
        new SwingWorker<OpenWaClient.StatoSessione, Void>() {
            @Override
            protected OpenWaClient.StatoSessione doInBackground() throws Exception {
                // Runs off the event thread because it calls the gateway.
                return client.collega();
            }

            @Override
            protected void done() {
                // Re-enabled before get(), so the buttons come back whether the call succeeded or
                // threw.
                abilitaPulsanti(true);
                // get() is used only to rethrow a failure from collega; the returned state is
                // ignored, because the restarted timer reads it again immediately. On failure the
                // timer is not restarted here.
                try {
                    get();
                    p_timer.restart();
                } catch (Exception ex) {
                    lblStato.setText("Errore");
                    messaggio("Collegamento non riuscito. " + causa(ex), 2);
                }
            }
        }.execute();
    }

    /**
     * Richiede il codice di abbinamento (alternativa al QR code).
     *
     * @param evt l'evento
     */
    private void cmdPairingActionPerformed(ActionEvent evt) {
        // Copies the volatile field once, so the null check and the worker use the same client
        // even if a reconnect replaces it in the meantime.
        final OpenWaClient client = p_client;
        if (client == null) {
            messaggio("Premere prima \"Collega il telefono\".", 1);
            return;
        }
        String numero = JOptionPane.showInputDialog(this,
                "Numero del telefono da collegare (con prefisso internazionale)",
                "Codice di abbinamento", JOptionPane.QUESTION_MESSAGE);
        // Cancel returns null, and a blank entry is rejected as well. A non-blank number is passed
        // to the gateway exactly as typed, without trimming.
        if (numero == null || numero.trim().isEmpty()) {
            return;
        }
        final String numero0 = numero;
        abilitaPulsanti(false);
        new SwingWorker<String, Void>() {
            @Override
            protected String doInBackground() throws Exception {
                return client.richiediPairingCode(numero0);
            }

            @Override
            protected void done() {
                abilitaPulsanti(true);
                try {
                    String codice = get();
                    messaggio("Codice di abbinamento: " + codice
                            + "\n\nSul telefono: WhatsApp, Dispositivi collegati, Collega un dispositivo,"
                            + "\n\"Collega con il numero di telefono\" e digitare il codice.",
                            3);
                } catch (Exception ex) {
                    messaggio("Codice di abbinamento non ottenuto. " + causa(ex)
                            + "\n\nIl codice si puo' richiedere solo mentre la sessione e' in attesa del collegamento.",
                            2);
                }
            }
        }.execute();
    }

    /**
     * Scollega il telefono dalla sessione.
     *
     * @param evt l'evento
     */
    private void cmdScollegaActionPerformed(ActionEvent evt) {
        // Without a client there is no session to disconnect, so the click does nothing and shows
        // no message.
        final OpenWaClient client = p_client;
        if (client == null) {
            return;
        }
        // Any answer other than Yes, including closing the dialog, cancels.
        if (JOptionPane.showConfirmDialog(this,
                "Scollegare il telefono dalla sessione?\nPer ricollegarlo servira' inquadrare un nuovo QR code.",
                "Scollega il telefono", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        abilitaPulsanti(false);
        new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                client.scollegaSessione();
                return null;
            }

            @Override
            protected void done() {
                abilitaPulsanti(true);
                try {
                    get();
                } catch (Exception ex) {
                    messaggio("Scollegamento non riuscito. " + causa(ex), 2);
                }
                // Runs after both success and failure. Clearing the QR timestamp and restarting
                // polling make the label show the session's new state and pull a fresh QR as soon
                // as the gateway waits for one.
                p_ultimoQr = 0L;
                p_timer.restart();
            }
        }.execute();
    }

    /**
     * Accoda un messaggio di prova e ne avvia subito la consegna.
     *
     * @param evt l'evento
     */
    private void cmdProvaActionPerformed(ActionEvent evt) {
        // The test message goes through WaCodaInvii rather than p_client, so this button works
        // without a client and without pressing connect first.
        String numero = JOptionPane.showInputDialog(this,
                "Numero WhatsApp a cui inviare il messaggio di prova",
                "Messaggio di prova", JOptionPane.QUESTION_MESSAGE);
        if (numero == null || numero.trim().isEmpty()) {
            return;
        }
        // A null from WaUtil.toChatId marks the number as unusable. The check uses the prefix
        // currently typed in the field, which may differ from the saved one.
        if (WaUtil.toChatId(numero, txtPrefisso.getText()) == null) {
            messaggio("Numero non valido: " + numero, 1);
            return;
        }
        // Read on the event thread before the worker starts, so the background code works only
        // with captured plain values.
        final String ditta = getDitta();
        final String numero0 = numero;
        abilitaPulsanti(false);
        new SwingWorker<EsitoInvio, Void>() {
            @Override
            protected EsitoInvio doInBackground() throws Exception {
                // Uses its own connection from DatabaseManager rather than the mask's;
                // try-with-resources closes it when the send ends or throws.
                try (Connection conn = DatabaseManager.getConnection()) {
                    WaCodaInvii coda = new WaCodaInvii(conn, ditta);
                    // Queues the text with the tag INTERNO and gets back its id, then sends that
                    // single entry at once. The returned EsitoInvio tells whether delivery worked.
                    long id = coda.accodaTesto("INTERNO", numero0,
                            "Messaggio di prova da Atlantis Evo: il collegamento WhatsApp funziona.");
                    return coda.inviaSubito(id);
                } finally {
                    // Placed in finally so it runs whether the queueing and send succeed or throw.
                    UtSingletonObjectProvider.removeEnFissi();
                }
            }

            @Override
            protected void done() {
                abilitaPulsanti(true);
                try {
                    EsitoInvio esito = get();
                    // There are two failure paths: an outcome that is not ok carries its own error
                    // text, while an exception is unwrapped by causa.
                    if (esito.isOk()) {
                        messaggio("Messaggio di prova inviato.", 3);
                    } else {
                        messaggio("Messaggio di prova NON inviato. " + esito.getErrore(),
                                2);
                    }
                } catch (Exception ex) {
                    messaggio("Messaggio di prova NON inviato. " + causa(ex),
                            2);
                }
            }
        }.execute();
    }

    /**
     * Mostra i gruppi della sessione con il loro identificativo.
     *
     * @param evt l'evento
     */
    private void cmdGruppiActionPerformed(ActionEvent evt) {
        // Same guard as the pairing button: the group list needs the client created by load or by
        // connect.
        final OpenWaClient client = p_client;
        if (client == null) {
            messaggio("Premere prima \"Collega il telefono\".", 1);
            return;
        }
        abilitaPulsanti(false);
        new SwingWorker<List<OpenWaClient.Gruppo>, Void>() {
            @Override
            protected List<OpenWaClient.Gruppo> doInBackground() throws Exception {
                return client.elencoGruppi();
            }

            @Override
            protected void done() {
                abilitaPulsanti(true);
                try {
                    List<OpenWaClient.Gruppo> gruppi = get();
                    StringBuilder sb = new StringBuilder();
                    sb.append("GRUPPI DELLA SESSIONE (nome - identificativo)\n\n");
                    // An empty list prints a placeholder but still appends the notes below.
                    if (gruppi.isEmpty()) {
                        sb.append("- nessuno -");
                    }
                    for (OpenWaClient.Gruppo g : gruppi) {
                        // One line per group, name then id, for example "Staff   -   <id>@g.us".
                        sb.append(g.getNome()).append("   -   ").append(g.getId()).append("\n");
                    }
                    sb.append("\n\nL'identificativo (...@g.us) e' il destinatario da indicare per gli avvisi interni.");
                    sb.append("\nI gruppi vanno usati solo per comunicazioni interne, mai verso i clienti.");
                    DaoLogForm l = new DaoLogForm(true);
                    l.setText(sb.toString());
                    l.setVisible(true);
                } catch (Exception ex) {
                    messaggio("Elenco dei gruppi non ottenuto. " + causa(ex),
                            2);
                }
            }
        }.execute();
    }

    // ------------------------------------------------------------------
    //  Stato e QR
    // ------------------------------------------------------------------
    /**
     * Rilegge lo stato della sessione (e, se in attesa, il QR code). La
     * lettura avviene in un thread di sfondo.
     */
    private void leggiStato() {
        // A tick is skipped in three cases: there is no client yet, the window is closed, or a
        // previous read is still running so compareAndSet fails.
        final OpenWaClient client = p_client;
        if (client == null || p_chiusa || !p_letturaInCorso.compareAndSet(false, true)) {
            return;
        }
        // Decided on the event thread when the read starts. For example, right after p_ultimoQr is
        // set to 0 this is always true.
        final boolean qrDaRileggere = System.currentTimeMillis() - p_ultimoQr >= INTERVALLO_QR_MS;
        new SwingWorker<Object[], Void>() {
            @Override
            protected Object[] doInBackground() throws Exception {
                // The state is always read; the QR is read only when the session waits for one and
                // the image on screen is old enough.
                OpenWaClient.StatoSessione stato = client.getStatoSessione();
                BufferedImage qr = null;
                if (stato.isInAttesaQr() && qrDaRileggere) {
                    // Dropping this error keeps the state read above from being lost. qr stays
                    // null and p_ultimoQr keeps its old value, so qrDaRileggere is true again on
                    // the next tick.
                    try {
                        qr = client.getQrCode();
                    } catch (Exception ex) {
                        // in caso di errore si riprovera' al giro successivo
                    }
                }
                // The state and the image travel back together in a two-slot array that done()
                // reads by position.
                return new Object[]{stato, qr};
            }

            @Override
            protected void done() {
                // Cleared before any early return, so the next tick can start a read even when
                // this result is discarded.
                p_letturaInCorso.set(false);
                // Drops results for a closed window or for a client that a newer connect has
                // replaced.
                if (p_chiusa || client != p_client) {
                    return;
                }
                try {
                    Object[] r = get();
                    OpenWaClient.StatoSessione stato = (OpenWaClient.StatoSessione) r[0];
                    BufferedImage qr = (BufferedImage) r[1];
                    lblStato.setText(stato.getDescrizione());
                    if (stato.isInAttesaQr()) {
                        // A null QR leaves the previous image on screen. Only a successful
                        // download moves p_ultimoQr forward and restarts the 20 s wait.
                        if (qr != null) {
                            p_ultimoQr = System.currentTimeMillis();
                            lblQr.setText("");
                            // The QR is scaled to 270x270 with smooth scaling before being set as
                            // the label's icon.
                            lblQr.setIcon(new ImageIcon(qr.getScaledInstance(LATO_QR, LATO_QR, Image.SCALE_SMOOTH)));
                        }
                    } else {
                        // Leaving the waiting state clears the QR and its timestamp, so a later
                        // return to waiting fetches a new QR at the first poll.
                        p_ultimoQr = 0L;
                        lblQr.setIcon(null);
                        lblQr.setText(stato.isPronta() ? "Telefono collegato" : "");
                        if (stato.isPronta()) {
                            // sessione operativa: inutile continuare a interrogare il gateway
                            p_timer.stop();
                        }
                    }
                } catch (Exception ex) {
                    // Any read error stops polling until the next connect or disconnect restarts
                    // it. The label gets at most 70 characters of the cause plus "...", and the
                    // full cause goes into the tooltip.
                    p_timer.stop();
                    lblQr.setIcon(null);
                    lblQr.setText("");
                    lblStato.setText(taglia(causa(ex), 70));
                    lblStato.setToolTipText(causa(ex));
                }
            }
        }.execute();
    }

    // ------------------------------------------------------------------
    //  Utilita'
    // ------------------------------------------------------------------
    /**
     * @return i parametri letti dai campi della finestra
     */
    private WaConfig leggiCampi() {
        // Builds a new WaConfig from the current field contents, unsaved edits included. Each
        // checkbox maps "S" to true and any other value to false.
        WaConfig cfg = new WaConfig();
        cfg.setAttivo("S".equals(chkAttivo.getValue()));
        cfg.setUrl(txtUrl.getText());
        cfg.setApiKey(txtApiKey.getText());
        cfg.setSessione(txtSessione.getText());
        cfg.setPrefisso(txtPrefisso.getText());
        cfg.setStop("S".equals(chkStop.getValue()));
        try {
            // If the text returned by WaUtil.soloCifre cannot be parsed by Integer.parseInt, for
            // example an empty string, the fallback 200 is used instead of an error. For example,
            // "30" gives 30.
            cfg.setMaxGiorno(Integer.parseInt(WaUtil.soloCifre(txtMaxGiorno.getText())));
        } catch (NumberFormatException ex) {
            cfg.setMaxGiorno(200);
        }
        return cfg;
    }

    /**
     * Controlla la coerenza dei parametri inseriti.
     *
     * @return null se va bene, altrimenti il motivo dell'errore
     */
    private String valida() {
        WaConfig cfg = leggiCampi();
        // The checks are skipped only when the flag is off and URL, key and session are all empty.
        // With the flag off but any of them filled in, the full checks still run.
        if (!cfg.isAttivo() && cfg.getUrl().isEmpty() && cfg.getApiKey().isEmpty()
                && cfg.getSessione().isEmpty()) {
            // nulla da controllare: l'integrazione e' disattivata e non c'e' nulla di compilato
            return null;
        }
        String url = cfg.getUrl().toLowerCase();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return "Indicare l'indirizzo del gateway completo di http:// o https://";
        }
        if (cfg.getApiKey().isEmpty()) {
            return "Indicare la chiave API del gateway.";
        }
        // matches requires the whole name to fit the pattern: "ab" and "my_session" fail, while
        // "sede-01" passes.
        if (!cfg.getSessione().matches("[A-Za-z0-9-]{3,50}")) {
            return "Il nome della sessione deve avere da 3 a 50 caratteri: lettere, cifre e trattini.";
        }

        // The prefix, the daily limit and the stop flag are not checked here.
        return null;
    }

    /**
     * Salva la configurazione.
     *
     * @return true se il salvataggio e' andato a buon fine
     */
    private boolean salva() {
        try {
            // Saves the current fields, not the values loaded at open, through the mask's
            // connection for the current company. Callers use the boolean to decide whether to go
            // on.
            leggiCampi().salva(daoMask1.getConnection(), getDitta());
            return true;
        } catch (Exception ex) {
            p_log.error(ex.getMessage(), ex);
            messaggio("Errore nel salvataggio dei parametri. " + ex.getMessage(), 2);
            return false;
        }
    }

    /**
     * Abilita o disabilita i pulsanti che lavorano sul gateway.
     *
     * @param abilita true/false
     */
    private void abilitaPulsanti(boolean abilita) {
        // Covers all five gateway buttons; the status polling does not depend on them and keeps
        // running.
        cmdCollega.setEnabled(abilita);
        cmdPairing.setEnabled(abilita);
        cmdScollega.setEnabled(abilita);
        cmdProva.setEnabled(abilita);
        cmdGruppi.setEnabled(abilita);
    }

    /**
     * @return la ditta corrente (SetupFilter)
     */
    private String getDitta() {
        // Read from the main frame on each call, so every load and save uses the company selected
        // at that moment.
        return DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
    }

    /**
     * Mostra un messaggio tramite la finestra principale dell'applicazione.
     *
     * @param testo il testo
     * @param icona il tipo di icona
     */
    private void messaggio(String testo, int icona) {
        // The icona code is passed unchanged to showMessage, along with two fixed flags.
        DaoSingletonObjectProvider.getJMainFrame().showMessage(testo, icona, false, true);
    }

    /**
     * @param ex l'eccezione
     * @return il messaggio della causa originale (senza gli involucri intermedi)
     */
    private static String causa(Exception ex) {
        // Unwraps only ExecutionException layers, such as those added by SwingWorker.get(). For
        // example, an ExecutionException around an IOException with the message "timeout" gives
        // "timeout". The walk stops at the first other exception type or at a missing cause.
        Throwable t = ex;
        while (t.getCause() != null && t instanceof ExecutionException) {
            t = t.getCause();
        }
        // A null message falls back to toString(), which at least names the exception class.
        return t.getMessage() == null ? t.toString() : t.getMessage();
    }

    /**
     * @param testo il testo
     * @param lunghezza la lunghezza massima
     * @return il testo troncato
     */
    private static String taglia(String testo, int lunghezza) {
        // For example, a 100-character text with lunghezza 70 gives its first 70 characters plus
        // "...", 73 characters in all. Texts of 70 characters or fewer come back unchanged.
        return testo.length() > lunghezza ? testo.substring(0, lunghezza) + "..." : testo;
    }

    @Override
    public void dispose() {
        // Set first, so any worker that finishes after this point skips its UI update.
        p_chiusa = true;
        if (p_timer != null) {
            // Stopping the timer ends polling; a read already in flight is then discarded through
            // p_chiusa.
            p_timer.stop();
        }
        super.dispose();
    }

    /**
     * @return la maschera
     */
    public DaoMask getDaoMask() {
        return daoMask1;
    }

    private DaoCheckbox chkAttivo;
    private DaoCheckbox chkStop;
    private DaoButton cmdCollega;
    private DaoButton cmdGruppi;
    private DaoButton cmdPairing;
    private DaoButton cmdProva;
    private DaoButton cmdScollega;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    /**
     * Shows either the QR image or a short text. The constructor makes it opaque and white so the
     * QR sits on a white background.
     */
    private JLabel lblQr;
    /**
     * Holds the session description, or a truncated error whose full text is in the tooltip.
     */
    private JLabel lblStato;
    private DaoEdit txtApiKey;
    private DaoEdit txtMaxGiorno;
    private DaoEdit txtPrefisso;
    private DaoEdit txtSessione;
    private DaoEdit txtUrl;
}
