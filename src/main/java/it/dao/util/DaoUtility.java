package it.dao.util;

import java.sql.Connection;

/**
 * Una utility di aggiornamento (it.dao.atlantis.utility.BaUtNNNN): allinea tabelle e dati alla
 * versione. Le utility si eseguono in ordine; quelle ripetibili si rieseguono a ogni nuova
 * versione.
 */
public interface DaoUtility
{
	/**
	 * La connessione su cui lavora l'utility; va impostata prima di start().
	 */
	void setConnection(Connection connection);

	/**
	 * Esegue l'utility.
	 *
	 * @return true se l'esecuzione e' andata a buon fine
	 */
	boolean start() throws Exception;

	/**
	 * La descrizione dell'utility.
	 */
	String getName();

	/**
	 * true se l'utility si puo' eseguire di nuovo.
	 */
	boolean isRepeatable();
}
