package it.dao.atlantis.base.util.whatsapp;

import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Coda di invio dei messaggi WhatsApp di una ditta, su tabella {@code WA_CODA}.
 * <p>
 * Ogni messaggio viene prima accodato ({@link #accodaTesto}) e poi consegnato, o subito
 * ({@link #inviaSubito}) o dal processo schedulato che svuota la coda ({@link #elaboraCoda}).
 * <p>
 * Stati del messaggio (WQ_STATO): {@code A} in attesa, {@code I} inviato, {@code E} in errore
 * (errore definitivo o tentativi esauriti).
 * <p>
 * Regole di consegna, dalla configurazione della ditta ({@link WaConfig}):
 * <ul>
 * <li>con lo stop di emergenza attivo non viene inviato nulla: i messaggi restano in attesa;</li>
 * <li>la coda viene elaborata solo con l'integrazione attiva;</li>
 * <li>non si superano i messaggi giornalieri indicati (conteggio degli inviati di oggi);</li>
 * <li>un errore ritentabile lascia il messaggio in attesa, fino a {@link #MAX_TENTATIVI}
 * tentativi; un errore non ritentabile lo porta in errore.</li>
 * </ul>
 * Ogni cambio di stato viene confermato subito (commit se la connessione non e' in autocommit),
 * cosi' un messaggio inviato non viene piu' rispedito anche se il giro si interrompe dopo.
 */
public class WaCodaInvii {

	/** Messaggio in attesa di invio */
	public static final String STATO_ATTESA = "A";
	/** Messaggio inviato */
	public static final String STATO_INVIATO = "I";
	/** Messaggio in errore definitivo */
	public static final String STATO_ERRORE = "E";

	/** Tentativi massimi per un messaggio con errori ritentabili */
	public static final int MAX_TENTATIVI = 5;

	/** Pausa tra un invio e il successivo durante un giro (ms), per non inviare a raffica */
	public static final long PAUSA_TRA_INVII_MS = 3000;

	/** Attesa massima accettata dentro un giro quando il gateway chiede di rallentare (s) */
	private static final long ATTESA_MAX_GIRO_S = 30;

	/** Lunghezze colonne della tabella */
	private static final int LEN_ORIGINE = 20;
	/**
	 * Origin, recipient and error text are cut to these lengths before writing, but the message
	 * text is written whole.
	 */
	private static final int LEN_DESTINATARIO = 100;
	private static final int LEN_ERRORE = 1024;

	private final Connection p_conn;
	private final String p_ditta;
	private final Logger p_log = new DaoLogger().getLogger(WaCodaInvii.class);

	/** Canale di invio; se null viene creato dalla configurazione */
	private CanaleMessaggi p_canale = null;

	/**
	 * @param conn connessione al database
	 * @param ditta codice ditta (WQ_FILTER)
	 */
	public WaCodaInvii(Connection conn, String ditta) {
		p_conn = conn;
		// A null company becomes the empty string, so every query filters on a non-null WQ_FILTER.
		p_ditta = ditta == null ? "" : ditta;
	}

	/**
	 * Imposta il canale di invio da usare al posto del client del gateway costruito sulla
	 * configurazione della ditta.
	 *
	 * @param canale canale di invio
	 */
	public void setCanale(CanaleMessaggi canale) {
		p_canale = canale;
	}

	/**
	 * Accoda un messaggio di testo.
	 *
	 * @param origine origine del messaggio (es. INTERNO, nome procedura)
	 * @param destinatario numero di telefono o identificativo chat
	 * @param testo testo del messaggio
	 * @return identificativo del messaggio in coda
	 * @throws Exception destinatario o testo vuoti, errore database
	 */
	public long accodaTesto(String origine, String destinatario, String testo) throws Exception {
		String dest = destinatario == null ? "" : destinatario.trim();
		if (dest.isEmpty()) {
			throw new Exception("Destinatario del messaggio non indicato");
		}
		if (testo == null || testo.trim().isEmpty()) {
			throw new Exception("Testo del messaggio vuoto");
		}
		// The class lock keeps the MAX+1 read and the insert together, so two calls in this
		// process never get the same id.
		synchronized (WaCodaInvii.class) {
			long id = prossimoId();
			try (PreparedStatement ps = p_conn.prepareStatement("INSERT INTO WA_CODA (WQ_FILTER, WQ_ID, WQ_ORIGINE, WQ_DESTINATARIO, WQ_TESTO, WQ_STATO, WQ_TENTATIVI, WQ_ERRORE, WQ_DTINS) VALUES (?,?,?,?,?,?,?,?,?)")) {
				ps.setString(1, p_ditta);
				ps.setLong(2, id);
				ps.setString(3, taglia(origine == null ? "" : origine.trim(), LEN_ORIGINE));
				ps.setString(4, taglia(dest, LEN_DESTINATARIO));
				ps.setString(5, testo);
				ps.setString(6, STATO_ATTESA);
				ps.setInt(7, 0);
				ps.setString(8, "");
				ps.setTimestamp(9, new Timestamp(System.currentTimeMillis()));
				ps.executeUpdate();
			}
			// This is committed at once, so the queued message is visible to other connections.
			conferma();
			return id;
		}
	}

	/**
	 * Invia subito un messaggio gia' in coda. Lo stop di emergenza e i messaggi giornalieri vengono
	 * rispettati; non serve invece l'integrazione attiva (serve per il messaggio di prova).
	 * Un messaggio gia' inviato non viene rispedito.
	 *
	 * @param id identificativo del messaggio
	 * @return esito dell'invio (mai null)
	 * @throws Exception messaggio inesistente, errore database o configurazione
	 */
	public EsitoInvio inviaSubito(long id) throws Exception {
		Messaggio m = leggi(id);
		if (m == null) {
			throw new Exception("Messaggio " + id + " non presente nella coda WhatsApp");
		}
		// Only sent messages are refused. A message in error is sent again here, whereas the queue
		// run takes only waiting messages.
		if (STATO_INVIATO.equals(m.stato)) {
			return EsitoInvio.errore(0, "", "Messaggio " + id + " gia' inviato", false, 0);
		}
		WaConfig cfg = WaConfig.carica(p_conn, p_ditta);
		if (cfg.isStop()) {
			return EsitoInvio.errore(0, "STOP", "Invii WhatsApp sospesi (stop di emergenza)", false, 0);
		}
		// With a channel set through setCanale, the gateway configuration is not needed.
		if (p_canale == null && !cfg.isConfigurato()) {
			return EsitoInvio.errore(0, "", "Collegamento WhatsApp non configurato (indirizzo, chiave API e sessione)", false, 0);
		}
		if (inviatiOggi() >= cfg.getMaxGiorno()) {
			// No row is updated, so the message keeps its state and attempt count.
			return EsitoInvio.errore(0, "LIMITE", "Raggiunto il limite di " + cfg.getMaxGiorno() + " messaggi giornalieri", true, 0);
		}
		return consegna(m, canale(cfg));
	}

	/**
	 * Elabora i messaggi in attesa, in ordine di accodamento, per al massimo la durata indicata.
	 * Con durata 0 (o negativa) invia senza pause i messaggi pronti e termina.
	 *
	 * @param finestraMs durata massima del giro in millisecondi
	 * @return esito del giro
	 * @throws Exception errore database o di configurazione
	 */
	public EsitoGiro elaboraCoda(long finestraMs) throws Exception {
		EsitoGiro esito = new EsitoGiro();
		long inizio = System.currentTimeMillis();
		WaConfig cfg = WaConfig.carica(p_conn, p_ditta);
		if (!cfg.isAttivo() || cfg.isStop()) {
			// integrazione spenta o stop di emergenza: la coda resta com'e', nulla da segnalare
			return esito;
		}
		if (p_canale == null && !cfg.isConfigurato()) {
			esito.errore("Collegamento WhatsApp non configurato (indirizzo, chiave API e sessione)");
			return esito;
		}
		List<Long> ids = inAttesa();
		if (ids.isEmpty()) {
			return esito;
		}
		CanaleMessaggi canale = canale(cfg);
		// This is counted once and then increased for each send that succeeds, so the daily limit
		// holds without a query per message.
		int inviatiOggi = inviatiOggi();
		boolean primo = true;
		for (Long id : ids) {
			if (inviatiOggi >= cfg.getMaxGiorno()) {
				esito.info("Raggiunto il limite di " + cfg.getMaxGiorno() + " messaggi giornalieri: i rimanenti restano in coda");
				break;
			}
			// Example: with a 60000 ms window and 58000 ms elapsed, 58000 + 3000 >= 60000, so the
			// run stops rather than pausing past the window. The first message is never delayed.
			if (!primo && finestraMs > 0) {
				long trascorso = System.currentTimeMillis() - inizio;
				if (trascorso + PAUSA_TRA_INVII_MS >= finestraMs) {
					break;
				}
				attendi(PAUSA_TRA_INVII_MS);
			}
			primo = false;
			// lo stop puo' essere attivato durante il giro
			if (WaConfig.isStop(p_conn, p_ditta)) {
				esito.info("Stop di emergenza attivato: giro interrotto");
				break;
			}
			Messaggio m = leggi(id);
			// Each row is read again before sending, and one changed since the list was taken
			// (sent, put in error or gone) is skipped.
			if (m == null || !STATO_ATTESA.equals(m.stato)) {
				continue;
			}
			EsitoInvio e = consegna(m, canale);
			if (e.isOk()) {
				inviatiOggi++;
				esito.inviati++;
				esito.info("Inviato messaggio " + id + " a " + m.destinatario);
			} else {
				esito.errore("Messaggio " + id + " a " + m.destinatario + ": " + e.toString());
				if (e.isRitentabile() && e.getAttesaSecondi() > 0) {
					// il gateway chiede di rallentare: si attende se la finestra lo consente,
					// altrimenti il giro termina e si riprende al prossimo
					long attesaMs = Math.min(e.getAttesaSecondi(), ATTESA_MAX_GIRO_S) * 1000L;
					long trascorso = System.currentTimeMillis() - inizio;
					// Example: a requested 45 s exceeds ATTESA_MAX_GIRO_S (30), so the run stops
					// even if the window could hold it. A request for 10 s with 25000 ms of the
					// window left waits 10000 ms.
					if (finestraMs <= 0 || e.getAttesaSecondi() > ATTESA_MAX_GIRO_S || trascorso + attesaMs >= finestraMs) {
						break;
					}
					attendi(attesaMs);
				}
			}
		}
		return esito;
	}

	/**
	 * Numero di messaggi ancora in attesa.
	 */
	public int getNumeroInAttesa() throws SQLException {
		try (PreparedStatement ps = p_conn.prepareStatement("SELECT COUNT(*) FROM WA_CODA WHERE WQ_FILTER=? AND WQ_STATO=?")) {
			ps.setString(1, p_ditta);
			ps.setString(2, STATO_ATTESA);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getInt(1) : 0;
			}
		}
	}

	/**
	 * Rimette in attesa un messaggio in errore, azzerando i tentativi.
	 *
	 * @param id identificativo del messaggio
	 * @return true se il messaggio era in errore ed e' stato rimesso in coda
	 */
	public boolean rimettiInCoda(long id) throws SQLException {
		int n;
		// The state condition makes this do nothing for a message that is not in error, so a
		// waiting or sent message is never reset.
		try (PreparedStatement ps = p_conn.prepareStatement("UPDATE WA_CODA SET WQ_STATO=?, WQ_TENTATIVI=0, WQ_ERRORE='' WHERE WQ_FILTER=? AND WQ_ID=? AND WQ_STATO=?")) {
			ps.setString(1, STATO_ATTESA);
			ps.setString(2, p_ditta);
			ps.setLong(3, id);
			ps.setString(4, STATO_ERRORE);
			n = ps.executeUpdate();
		}
		conferma();
		return n > 0;
	}

	/* ---------------------------------------------------------------- */

	/** Invia un messaggio e ne aggiorna lo stato in coda. */
	private EsitoInvio consegna(Messaggio m, CanaleMessaggi canale) throws SQLException {
		EsitoInvio e;
		try {
			// A runtime exception or a null answer from the channel becomes a retryable error and
			// counts as an attempt.
			e = canale.inviaTesto(m.destinatario, m.testo);
			if (e == null) {
				e = EsitoInvio.errore(0, "", "Nessuna risposta dal canale di invio", true, 0);
			}
		} catch (RuntimeException ex) {
			p_log.error(ex.getMessage(), ex);
			e = EsitoInvio.errore(0, "", ex.getMessage() == null ? ex.toString() : ex.getMessage(), true, 0);
		}
		int tentativi = m.tentativi + 1;
		if (e.isOk()) {
			try (PreparedStatement ps = p_conn.prepareStatement("UPDATE WA_CODA SET WQ_STATO=?, WQ_TENTATIVI=?, WQ_ERRORE='', WQ_DTINVIO=? WHERE WQ_FILTER=? AND WQ_ID=?")) {
				ps.setString(1, STATO_INVIATO);
				ps.setInt(2, tentativi);
				ps.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
				ps.setString(4, p_ditta);
				ps.setLong(5, m.id);
				ps.executeUpdate();
			}
		} else {
			// Example: with MAX_TENTATIVI at 5, the fifth failed attempt moves the message to
			// error even when the failure is retryable. A non-retryable failure does so at the
			// first attempt.
			String stato = e.isRitentabile() && tentativi < MAX_TENTATIVI ? STATO_ATTESA : STATO_ERRORE;
			try (PreparedStatement ps = p_conn.prepareStatement("UPDATE WA_CODA SET WQ_STATO=?, WQ_TENTATIVI=?, WQ_ERRORE=? WHERE WQ_FILTER=? AND WQ_ID=?")) {
				ps.setString(1, stato);
				ps.setInt(2, tentativi);
				ps.setString(3, taglia(e.toString(), LEN_ERRORE));
				ps.setString(4, p_ditta);
				ps.setLong(5, m.id);
				ps.executeUpdate();
			}
		}
		conferma();
		return e;
	}

	/**
	 * The channel is built on first use and reused for later messages of this instance.
	 */
	private CanaleMessaggi canale(WaConfig cfg) {
		if (p_canale == null) {
			p_canale = new OpenWaClient(cfg);
		}
		return p_canale;
	}

	private long prossimoId() throws SQLException {
		try (PreparedStatement ps = p_conn.prepareStatement("SELECT MAX(WQ_ID) FROM WA_CODA WHERE WQ_FILTER=?")) {
			ps.setString(1, p_ditta);
			try (ResultSet rs = ps.executeQuery()) {
				// getLong reads the SQL NULL of MAX over no rows as 0, so the first message of a
				// company gets id 1.
				long max = 0;
				if (rs.next()) {
					max = rs.getLong(1);
				}
				return max + 1;
			}
		}
	}

	private Messaggio leggi(long id) throws SQLException {
		try (PreparedStatement ps = p_conn.prepareStatement("SELECT WQ_DESTINATARIO, WQ_TESTO, WQ_STATO, WQ_TENTATIVI FROM WA_CODA WHERE WQ_FILTER=? AND WQ_ID=?")) {
			ps.setString(1, p_ditta);
			ps.setLong(2, id);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()) {
					return null;
				}
				Messaggio m = new Messaggio();
				m.id = id;
				m.destinatario = nn(rs.getString(1)).trim();
				m.testo = nn(rs.getString(2));
				m.stato = nn(rs.getString(3)).trim();
				m.tentativi = rs.getInt(4);
				return m;
			}
		}
	}

	private List<Long> inAttesa() throws SQLException {
		List<Long> ids = new ArrayList<Long>();
		// Ids are ascending, which is the order in which messages were queued.
		try (PreparedStatement ps = p_conn.prepareStatement("SELECT WQ_ID FROM WA_CODA WHERE WQ_FILTER=? AND WQ_STATO=? ORDER BY WQ_ID")) {
			ps.setString(1, p_ditta);
			ps.setString(2, STATO_ATTESA);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					ids.add(rs.getLong(1));
				}
			}
		}
		return ids;
	}

	/** Messaggi inviati dalla mezzanotte di oggi */
	private int inviatiOggi() throws SQLException {
		// This is midnight in the default time zone of the JVM.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		try (PreparedStatement ps = p_conn.prepareStatement("SELECT COUNT(*) FROM WA_CODA WHERE WQ_FILTER=? AND WQ_STATO=? AND WQ_DTINVIO>=?")) {
			ps.setString(1, p_ditta);
			ps.setString(2, STATO_INVIATO);
			ps.setTimestamp(3, new Timestamp(c.getTimeInMillis()));
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getInt(1) : 0;
			}
		}
	}

	private void conferma() throws SQLException {
		// With autocommit on, each statement is already committed, and commit() would be refused.
		if (!p_conn.getAutoCommit()) {
			p_conn.commit();
		}
	}

	private static void attendi(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException ex) {
			// The interrupt flag is restored for the calling thread; the pause ends early and the
			// run goes on.
			Thread.currentThread().interrupt();
		}
	}

	private static String nn(String s) {
		return s == null ? "" : s;
	}

	/**
	 * s must not be null.
	 */
	private static String taglia(String s, int len) {
		return s.length() > len ? s.substring(0, len) : s;
	}

	/** Riga della coda */
	private static class Messaggio {
		long id;
		String destinatario;
		String testo;
		String stato;
		int tentativi;
	}

	/**
	 * Esito di un giro di elaborazione della coda.
	 */
	public static class EsitoGiro {

		private int inviati = 0;
		private final StringBuilder p_info = new StringBuilder();
		private final StringBuilder p_errori = new StringBuilder();

		/** Vero se il giro ha inviato messaggi o incontrato errori */
		public boolean isDaSegnalare() {
			// A run that only wrote info lines, such as reaching the limit or a stop, has nothing
			// to report.
			return inviati > 0 || p_errori.length() > 0;
		}

		/** Messaggi inviati nel giro */
		public int getInviati() {
			return inviati;
		}

		/** Righe informative, una per riga */
		public String getInfoLog() {
			return p_info.toString();
		}

		/** Righe di errore, una per riga */
		public String getErrorLog() {
			return p_errori.toString();
		}

		/**
		 * Lines are joined with a newline, with none before the first.
		 */
		void info(String riga) {
			if (p_info.length() > 0) {
				p_info.append('\n');
			}
			p_info.append(riga);
		}

		void errore(String riga) {
			if (p_errori.length() > 0) {
				p_errori.append('\n');
			}
			p_errori.append(riga);
		}
	}
}
