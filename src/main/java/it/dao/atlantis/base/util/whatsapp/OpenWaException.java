package it.dao.atlantis.base.util.whatsapp;

/**
 * Eccezione del {@link OpenWaClient}.
 * <p>Porta con se' l'eventuale codice HTTP restituito dal gateway, il codice
 * descrittivo dell'errore e i secondi di attesa dichiarati.</p>
 */
public class OpenWaException extends Exception {

	/**
	 * Codice con cui il gateway segnala che sta rallentando gli invii.
	 */
	public static final String CODICE_SEND_PACING = "SEND_PACING_LIMITED";

	private final int httpCode;
	private final String codice;
	private final long retryAfterSeconds;

	/**
	 * @param msg messaggio di errore
	 * @param ex causa originale
	 */
	public OpenWaException(String msg, Throwable ex) {
		// This constructor is used for failures with no HTTP response, so the code is 0, which
		// isRitentabile treats as retryable.
		super(msg, ex);
		this.httpCode = 0;
		this.codice = "";
		this.retryAfterSeconds = 0L;
	}
	/**
	 * @param httpCode codice di stato HTTP (0 se non e' arrivata una risposta)
	 * @param codice codice descrittivo del gateway
	 * @param msg messaggio di errore
	 * @param retryAfterSeconds secondi dichiarati da aspettare
	 */
	public OpenWaException(int httpCode, String codice, String msg, long retryAfterSeconds) {
		super(msg);
		this.httpCode = httpCode;
		// A null code is stored as "", so isSendPacing and the callers need no null check.
		this.codice = codice == null ? "" : codice;
		this.retryAfterSeconds = retryAfterSeconds;
	}
	/**
	 * vedi {@link #httpCode}
	 * @return il codice HTTP
	 */
	public int getHttpCode() {
		return this.httpCode;
	}
	/**
	 * vedi {@link #codice}
	 * @return il codice descrittivo del gateway oppure vuoto
	 */
	public String getCodice() {
		return this.codice;
	}
	/**
	 * Secondi di attesa dichiarati dal gateway, zero se non indicati.
	 * @return secondi consigliati prima di riprovare
	 */
	public long getRetryAfterSeconds() {
		return this.retryAfterSeconds;
	}
	/**
	 * @return vero se l'errore e' il pacing di uscita del gateway
	 */
	public boolean isSendPacing() {
		// This depends only on the gateway's body field "code", not on the HTTP status.
		return CODICE_SEND_PACING.equals(this.codice);
	}
	/**
	 * @return vero se ha senso riprovare l'operazione
	 */
	public boolean isRitentabile() {
		// Besides the listed codes, only 5xx statuses other than 501 are retryable. Every other
		// 4xx status, including 400 and 413, is not.
		switch (this.httpCode) {
			case 0:   /* nessuna risposta dal gateway */
			case 404:
			case 408:
			case 409:
			case 429: /* pacing */
				return true;
			case 501:
				return false;
			default:
				/* errori del server ritentabili, gli altri no */
				return this.httpCode >= 500;
		}
	}
}
