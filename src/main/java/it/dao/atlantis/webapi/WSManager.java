/*
 * Keeps, as static state, the active web API instances for one company and a watchdog that
 * restarts them when none is connected. startAll stores the company code and user name, creates
 * and connects a WS for each active WEB_API row, and starts the watchdog even if a start fails.
 * Every 60 seconds the watchdog checks the instances, and after three checks in a row with no
 * ready connection it closes and restarts them all with the stored parameters. The public start,
 * stop and restart methods and the watchdog check synchronize on the class, so they do not
 * overlap.
 */
package it.dao.atlantis.webapi;

import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.util.DaoList;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class WSManager {

	private static final long WATCHDOG_INTERVAL_MS = 60_000;
	private static final int MAX_CHECK_FALLITI = 3;
	
	/**
	 * Copy-on-write so isAnyConnected and getInstances can iterate without locking while starts
	 * and stops change the list.
	 */
	private static final List<WS> p_instances = new CopyOnWriteArrayList<>();
	/**
	 * Remembered by startAll for restartAll and the watchdog.
	 */
	private static String p_lastCodiceAzienda;
	private static String p_lastUsername;
	private static volatile Timer p_watchdog;
	/**
	 * Counts consecutive watchdog checks with no connected instance; it is only touched under the
	 * class lock.
	 */
	private static int p_checkFalliti = 0;

	private static final Logger p_log = new DaoLogger().getLogger(WSManager.class);

	private WSManager() {}

	public static synchronized void startAll(String codiceAzienda, String username) throws Exception {
		p_lastCodiceAzienda = codiceAzienda;
		p_lastUsername = username;
		try {
			avviaIstanze(codiceAzienda, username);
		} finally {
			// In finally so a failing start still leaves the watchdog running to retry later;
			// instances started before the failure stay in the list.
			startWatchdog();
		}
	}

	public static synchronized void stopAll() {
		stopWatchdog();
		chiudiIstanze();
	}

	public static synchronized void restartAll() throws Exception {
		// Fails if startAll has never run.
		if (p_lastCodiceAzienda == null || p_lastUsername == null) {
			throw new Exception("Parametri di avvio non disponibili. Riavviare l'applicazione.");
		}
		restartAll(p_lastCodiceAzienda, p_lastUsername);
	}

	public static synchronized void restartAll(String codiceAzienda, String username) throws Exception {
		stopAll();
		startAll(codiceAzienda, username);
	}

	public static boolean isAnyConnected() {
		for (WS ws : p_instances) {
			if (ws.isConnected()) return true;
		}
		return false;
	}

	public static boolean isAvviato() {
		// Started means the watchdog exists, not that any instance is connected.
		return p_watchdog != null;
	}

	public static int getCount() {
		return p_instances.size();
	}

	public static List<WS> getInstances() {
		// Returns a snapshot copy, so callers see a fixed list.
		return Collections.unmodifiableList(new ArrayList<>(p_instances));
	}

	// --- Interni ---

	private static void avviaIstanze(String codiceAzienda, String username) throws Exception {
		try (Connection conn = DatabaseManager.getConnection()) {
			DaoQuery dqWS = new DaoQuery(conn, "SELECT WS_CODICE FROM WEB_API WHERE WS_FILTER = ? AND WS_ATTIVA = 'S'");
			dqWS.addParameter(1, codiceAzienda);
			DaoList dlWS = dqWS.getDaoList();

			for (int z = 0; z < dlWS.size(); z++) {
				WS ws = new WS(dlWS.getIntegerValue(z, "WS_CODICE"), username);
				// connect throws on the first failure, which stops the loop and leaves later rows
				// unstarted; only connected instances are added.
				ws.connect(codiceAzienda);
				p_instances.add(ws);
			}
		}
	}

	private static void chiudiIstanze() {
		for (WS ws : p_instances) {
			try {
				ws.shutdown();
			} catch (Exception e) {
				p_log.error("Errore shutdown WS: " + e.getMessage());
			}
		}
		p_instances.clear();
	}

	private static void startWatchdog() {
		// A second call keeps the existing timer.
		if (p_watchdog != null) return;
		
		p_checkFalliti = 0;
		// Daemon timer, so it does not keep the JVM alive.
		p_watchdog = new Timer("WebApiWatchdog", true);
		p_watchdog.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					verificaConnessioni();
				} catch (Throwable t) {
					p_log.error("Watchdog WEB Api: errore durante il controllo: " + t.getMessage());
				}
			}
		}, WATCHDOG_INTERVAL_MS, WATCHDOG_INTERVAL_MS);
		
		p_log.info("Watchdog WEB Api avviato (controllo ogni " + (WATCHDOG_INTERVAL_MS / 1000) + " secondi)");
	}

	private static void stopWatchdog() {
		if (p_watchdog != null) {
			p_watchdog.cancel();
			p_watchdog = null;
		}
	}

	private static synchronized void verificaConnessioni() {
		// Returns if stopAll has run or startAll never stored its parameters.
		if (p_watchdog == null || p_lastCodiceAzienda == null || p_lastUsername == null) return;

		if (isAnyConnected()) {
			p_checkFalliti = 0;
			return;
		}

		p_checkFalliti++;
		p_log.warn("Watchdog WEB Api: nessuna connessione pronta (" + p_checkFalliti + "/" + MAX_CHECK_FALLITI + ")");

		// With MAX_CHECK_FALLITI at 3, the restart happens on the third failed check, about three
		// minutes after the last ready connection was seen.
		if (p_checkFalliti < MAX_CHECK_FALLITI) return;

		// Reset before restarting, so a failed restart waits another three checks before the next
		// attempt.
		p_checkFalliti = 0;
		p_log.error("Watchdog WEB Api: riavvio forzato delle connessioni");

		try {
			chiudiIstanze();
			avviaIstanze(p_lastCodiceAzienda, p_lastUsername);
			p_log.info("Watchdog WEB Api: riavvio completato, connessioni registrate: " + p_instances.size());
		} catch (Exception e) {
			p_log.error("Watchdog WEB Api: riavvio fallito: " + e.getMessage());
		}
	}
}
