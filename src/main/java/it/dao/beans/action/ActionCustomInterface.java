package it.dao.beans.action;

/**
 * Azione personalizzata che la finestra assegna a un tasto di un campo (per esempio F12).
 */
public interface ActionCustomInterface {

	/**
	 * Called with no arguments, so the action must find its own context.
	 */
	void action();
}
