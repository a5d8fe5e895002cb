package it.dao.atlantis.webapi.dialog;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.webapi.WSManager;
import it.dao.util.DaoSingletonObjectProvider;

import javax.swing.SwingUtilities;

/**
 * GUI amministrativa per il controllo del servizio Web API / WebSocket.
 *
 * <p>Questa finestra consente all'operatore amministrativo di:
 * <ul>
 *   <li>visualizzare lo stato del servizio WebSocket (avviato / fermo, con il numero
 *       di connessioni attive)</li>
 *   <li>avviare o riavviare il servizio con un solo clic</li>
 *   <li>fermare il servizio</li>
 * </ul>
 *
 * <p>Lo stato viene aggiornato periodicamente tramite un {@link javax.swing.Timer Swing Timer}
 * con intervallo di {@value #INTERVALLO_REFRESH_MS} ms (evento sul thread EDT). Il timer
 * viene fermato quando la finestra viene chiusa tramite {@link #dispose()}.
 *
 * <p>Le operazioni di avvio / stop vengono eseguite su un thread di background
 * per non bloccare l'interfaccia utente.
 *
 * <p>Il pulsante <em>Chiudi</em> chiude la finestra corrente.
 *
 * @see WSManager
 */
public class WaWebSocketGui extends javax.swing.JInternalFrame {

	/**
	 * Intervallo in millisecondi tra due aggiornamenti consecutivi dello stato.
	 */
	private static final int INTERVALLO_REFRESH_MS = 1000;

	/**
	 * Timer Swing responsabile del refresh periodico dello stato delle connessioni.
	 * Gira sul thread EDT (AWT Event Dispatch Thread) e viene fermato in {@link #dispose()}.
	 */
	private javax.swing.Timer p_refreshTimer;
	
    /** 
	 * Costruttore. Inizializza lo stato iniziale dei componenti, aggiorna
	 * l'indicazione di stato (connesso / fermo) e avvia il refresh automatico.
	 */
	public WaWebSocketGui() {

		initComponents();

		// ── Stato iniziale prima dell'apertura della finestra ─────────────
		aggiornaStato();

		// ── Timer di refresh automatico ───────────────────────────────────
		avviaRefreshAutomatico();
	} 

	/**
	 * Initializes the components.
	 * This method is called from within the constructor.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		daoMask1 = new it.dao.beans.DaoMask();
		cmdAvvia = new it.dao.beans.DaoButton();
		cmdStop = new it.dao.beans.DaoButton();
		jLabel4 = new javax.swing.JLabel();
		lblRunning = new javax.swing.JLabel();
		lblStopped = new javax.swing.JLabel();

		// Closing through the frame's title bar does nothing; the window closes only through the
		// Chiudi button, which calls dispose and so stops the timer.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

		daoMask1.setCaptionOk("Chiudi");
		daoMask1.setContainerTitle("Servizi Web API");
		daoMask1.setHeplId(6076);
		daoMask1.setShowCancelButton(false);
		daoMask1.setShowSearchButton(false);
		daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
			public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
			}
			public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
			}
			public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
			}
			public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
			}
			public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
				daoMask1DaoEventAfterOk(evt);
			}
			public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
			}
			public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
				daoMask1DaoEventReady(evt);
			}
		});

		cmdAvvia.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/control_play.png"))); // NOI18N
		cmdAvvia.setText("Avvia / Riavvia");
		cmdAvvia.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdAvviaActionPerformed(evt);
			}
		});

		cmdStop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/control_pause.png"))); // NOI18N
		cmdStop.setText("Ferma");
		cmdStop.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdStopActionPerformed(evt);
			}
		});

		jLabel4.setText("Stato");

		lblRunning.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/accept.png"))); // NOI18N

		lblStopped.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/exclamation.png"))); // NOI18N

		javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(
				daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(daoMask1Layout.createSequentialGroup()
								.addGap(16, 16, 16)
								.addComponent(jLabel4)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addGroup(daoMask1Layout.createSequentialGroup()
												.addComponent(lblRunning)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(lblStopped))
										.addGroup(daoMask1Layout.createSequentialGroup()
												.addComponent(cmdAvvia, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(cmdStop, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
								.addContainerGap(44, Short.MAX_VALUE))
		);

		daoMask1Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {cmdAvvia, cmdStop});

		daoMask1Layout.setVerticalGroup(
				daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(daoMask1Layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(jLabel4)
										.addComponent(lblRunning)
										.addComponent(lblStopped))
								.addGap(18, 18, 18)
								.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(cmdAvvia, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(cmdStop, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addContainerGap())
		);

		getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

		pack();
	}//GEN-END:initComponents

	// ─────────────────────────────────────────────────────────────────────────
	//  Azioni utente
	// ─────────────────────────────────────────────────────────────────────────

	/**
	 * Gestisce il clic sul pulsante <em>Avvia / Riavvia</em>.
	 *
	 * <p>Disabilita i controlli, avvia {@link WSManager#restartAll} su un thread
	 * di background e, al termine, riabilita i controlli e aggiorna lo stato visibile.
	 *
	 * @param evt l'evento di azione prodotto dal click.
	 */
	private void cmdAvviaActionPerformed(java.awt.event.ActionEvent evt) {
		// The flag is set and the state redrawn on the EDT before the thread starts, so both
		// buttons are already disabled and a second click cannot start a parallel restart.
		p_inTransizione = true;
		aggiornaStato();

		new Thread(() -> {
			try {
				WSManager.restartAll(
						UtSingletonObjectProvider.getMainframe().getCodiceAzienda(),
						UtSingletonObjectProvider.getMainframe().getUsername());

			} catch (Exception ex) {
				// The exception is captured on the background thread, but the message is shown
				// through invokeLater because Swing components may only be touched on the EDT.
				SwingUtilities.invokeLater(() ->
						DaoSingletonObjectProvider.getJMainFrame().showMessage(
								"Errore. " + ex.getMessage(),
								2, false, true));
			} finally {
				// The flag is cleared before the refresh is queued, so the final aggiornaStato
				// sees the transition as finished and re-enables the buttons.
				p_inTransizione = false;
				SwingUtilities.invokeLater(this::aggiornaStato);
			}
		}, "WebApiGui-Avvia").start();
	}

	/**
	 * Gestisce il clic sul pulsante <em>Ferma</em>.
	 *
	 * <p>Disabilita i controlli, ferma il WebSocket tramite {@link WSManager#stopAll()}
	 * su un thread di background e, al termine, riabilita i controlli.
	 *
	 * @param evt l'evento di azione prodotto dal click.
	 */
	private void cmdStopActionPerformed(java.awt.event.ActionEvent evt) {
		// Same sequence as the start action: disable first on the EDT, then stop in the
		// background, so the UI never waits for stopAll.
		p_inTransizione = true;
		aggiornaStato();

		new Thread(() -> {
			try {
				WSManager.stopAll();

			} catch (Exception ex) {
				SwingUtilities.invokeLater(() ->
						DaoSingletonObjectProvider.getJMainFrame().showMessage(
								"Errore. " + ex.getMessage(),
								2, false, true));
			} finally {
				// Runs even when stopAll throws, so a failed stop never leaves the buttons
				// permanently disabled.
				p_inTransizione = false;
				SwingUtilities.invokeLater(this::aggiornaStato);
			}
		}, "WebApiGui-Stop").start();
	}

	/**
	 * Gestisce l'evento post-conferma del pannello DaoMask (azione "Chiudi")
	 * chiudendo la finestra.
	 *
	 * @param evt l'evento DaoMask post-conferma.
	 */
	private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
		dispose();
	}

	/**
	 * Gestisce l'evento di disponibilità del pannello DaoMask.
	 * Aggiorna lo stato visibile del servizio (connesso / in transizione / fermo).
	 *
	 * @param evt l'evento DaoMask di disponibilità.
	 */
	private void daoMask1DaoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
		aggiornaStato();
	}

	/**
	 * Avvia il refresh automatico dello stato delle connessioni tramite un
	 * {@link javax.swing.Timer Swing Timer} eseguito sul thread EDT con intervallo
	 * di {@value #INTERVALLO_REFRESH_MS} ms.
	 *
	 * <p>Ad ogni tick viene verificato che la finestra sia ancora visualizzabile:
	 * in caso contrario il timer si interrompe autonomamente senza invocare
	 * {@link #aggiornaStato()}.
	 *
	 * <p>Il timer ha la modalità di ripetizione attiva ed è avviato immediatamente;
	 * viene fermato in modo esplicito da {@link #dispose()} alla chiusura della finestra.
	 */
	private void avviaRefreshAutomatico() {
		// Swing Timer: gli eventi vengono consegnati sul thread EDT,
		// quindi possiamo toccare l'UI direttamente senza SwingUtilities.invokeLater.
		p_refreshTimer = new javax.swing.Timer(INTERVALLO_REFRESH_MS, e -> {
			// A tick can still arrive after the frame is disposed; stopping here avoids querying
			// WSManager for a window no one sees.
			if (!isDisplayable()) {
				// La finestra non è più visualizzabile → interrompe il timer
				p_refreshTimer.stop();
				return;
			}
			aggiornaStato();
		});
		p_refreshTimer.setRepeats(true);
		p_refreshTimer.start();
	}

	@Override
	public void dispose() {
		// The timer is created in the constructor, but dispose may be reached while it is still
		// null if initialization failed before avviaRefreshAutomatico.
		if (p_refreshTimer != null) {
			p_refreshTimer.stop();
		}
		super.dispose();
	}

	// ─────────────────────────────────────────────────────────────────────────
	//  Aggiornamento visuale
	// ─────────────────────────────────────────────────────────────────────────

	/**
	 * Aggiorna l'indicazione di stato (connesso / fermo) e l'abilitazione
	 * dei pulsanti in base allo stato del servizio e al flag di transizione.
	 *
	 * <p>Deve essere invocato sempre sul thread EDT.
	 * <ul>
	 *   <li>Se connesso: viene mostrata l'icona di servizio attivo.</li>
	 *   <li>Se in transizione: pulsanti disabilitati.</li>
	 *   <li>Se il servizio non è avviato: pulsante <em>Ferma</em> disabilitato.</li>
	 * </ul>
	 */
	private void aggiornaStato() {
		// Connection and started state are read separately: the service can be started with no
		// connection open, which is the third tooltip case below.
		boolean connesso = WSManager.isAnyConnected();
		boolean inServizio = WSManager.isAvviato();

		// Le due label sono sempre abilitate; viene mostrata
		// solo quella relativa allo stato corrente
		lblRunning.setVisible(connesso);
		lblStopped.setVisible(!connesso);
		lblRunning.setEnabled(true);
		lblStopped.setEnabled(true);

		// The tooltip cases are checked in priority order: an open connection wins over an ongoing
		// transition, so during a restart with connections still open the running icon is shown.
		if (connesso) {
			lblRunning.setToolTipText("Servizio attivo ("
					+ WSManager.getCount() + " connessione/i)");
		} else if (p_inTransizione) {
			lblStopped.setToolTipText("Operazione in corso...");
		} else if (inServizio) {
			lblStopped.setToolTipText("Servizio avviato, connessione al server non disponibile");
		} else {
			lblStopped.setToolTipText("Servizio non attivo");
		}

		// Pulsanti: durante la transizione sono sempre disabilitati;
		// "Ferma" è disponibile solo se il servizio risulta avviato.
		cmdAvvia.setEnabled(!p_inTransizione);
		// Example: started, no transition gives Avvia on and Ferma on; stopped gives only Avvia;
		// any transition disables both.
		cmdStop.setEnabled(!p_inTransizione && inServizio);
	}

	// ─────────────────────────────────────────────────────────────────────────
	//  Campi
	// ─────────────────────────────────────────────────────────────────────────

	/**
	 * Flag di transizione: {@code true} mentre un'operazione di avvio/stop è in corso.
	 *
	 * <p>Volatile perché letto dal thread EDT e scritto dal thread di background.
	 */
	private volatile boolean p_inTransizione = false;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoButton cmdAvvia;
    private it.dao.beans.DaoButton cmdStop;
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel lblRunning;
    private javax.swing.JLabel lblStopped;
    // End of variables declaration//GEN-END:variables
	
}
