package it.dao.atlantis.base.util.openapi;

/**
 * Errore di chiamata a un servizio del broker OpenApi.
 *
 * <p>
 * Distingue l'origine dell'errore per permettere decisioni automatiche:</p>
 * <ul>
 *	<li>codice HTTP 0: errore di rete/di trasporto (il broker non e' stato
 *	raggiunto), ritentabile;</li>
 *	<li>408, 429 e &gt;= 500: ritentabili;</li>
 *	<li>altri 4xx: non ritentabili.</li>
 * </ul>
 */
public class OpenApiBrokerException extends Exception {

	/**
	 * Codice errore: il payload contiene un campo che il servizio non
	 * prevede.
	 */
	public static final int ERRORE_CHIAVE_SCONOSCIUTA = 341;

	/**
	 * 0 means the broker was not reached or the failure came from before or after the HTTP
	 * exchange.
	 */
	private final int p_httpStatus;
	private final int p_errorCode;
	private final String p_providerMessage;

	public OpenApiBrokerException(String message, Throwable cause) {
		super(message, cause);
		p_httpStatus = 0;
		p_errorCode = 0;
		p_providerMessage = "";
	}

	/**
	 * Used for responses that were received: providerMessage carries the raw body, with null
	 * stored as "".
	 */
	public OpenApiBrokerException(int httpStatus, int errorCode, String message, String providerMessage) {
		super(message);
		p_httpStatus = httpStatus;
		p_errorCode = errorCode;
		p_providerMessage = providerMessage == null ? "" : providerMessage;
	}

	/**
	 * @return codice HTTP della risposta, 0 se il broker non e' stato
	 * raggiunto
	 */
	public int getHttpStatus() {
		return p_httpStatus;
	}

	/**
	 * @return codice errore OpenApi (error:N), 0 se assente
	 */
	public int getErrorCode() {
		return p_errorCode;
	}

	/**
	 * @return testo grezzo della risposta, "" se non disponibile
	 */
	public String getProviderMessage() {
		return p_providerMessage;
	}

	/**
	 * @return true se il payload contiene un campo che il servizio non
	 * prevede
	 */
	public boolean isChiaveSconosciuta() {
		return p_errorCode == ERRORE_CHIAVE_SCONOSCIUTA;
	}

	/**
	 * @return true se il tentativo e' prevedibilmente ritentabile: errore di
	 * rete, timeout, troppe richieste o errore di infrastruttura del broker
	 */
	public boolean isRitentabile() {
		// Explicit 4xx cases return false; any other status below 500 that is not listed,
		// including 2xx from a success=false reply, also returns false via the default branch.
		switch (p_httpStatus) {
			case 0:
			case 408:
			case 429:
				return true;
			case 400:
			case 402:
			case 403:
			case 404:
			case 422:
				return false;
			default:
				return p_httpStatus >= 500;
		}
	}
}
