package it.dao.atlantis.webapi;

/**
 * Riceve le notifiche di stato della connessione al Secure API Proxy
 * (vedi {@link SecureProxyConnector#setStateListener(ConnectionStateListener)}).
 */
public interface ConnectionStateListener {

	/** Stati della connessione WebSocket verso il proxy. */
	enum ConnectionState {
		/** non connesso (iniziale, o dopo la chiusura) */
		DISCONNECTED,
		/** WebSocket aperto, autenticazione inviata */
		CONNECTED,
		/** il proxy ha accettato l'autenticazione: le richieste vengono servite */
		AUTHENTICATED,
		/** in attesa del prossimo tentativo di riconnessione */
		RECONNECTING,
		/** il proxy ha rifiutato l'autenticazione */
		FAILED
	}

	/** Lo stato e' cambiato; message descrive il motivo (puo' essere null). */
	void onStateChange(ConnectionState newState, String message);

	/** Sta per partire il tentativo numero attempt, dopo nextRetryMs millisecondi. */
	void onReconnectAttempt(int attempt, long nextRetryMs);
}
