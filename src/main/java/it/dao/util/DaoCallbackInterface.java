package it.dao.util;

/**
 * Classe che riceve le notifiche di un'altra (avanzamento di una procedura, nuovo messaggio,
 * ...): source e' l'oggetto o il valore notificato, eventName il nome dell'evento.
 */
public interface DaoCallbackInterface {

	/**
	 * Called by the notifying class; eventName says what source carries.
	 */
	void callBack(Object source, String eventName);
}
