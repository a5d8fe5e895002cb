package it.dao.util;

import java.sql.Connection;

/**
 * Classe eseguita su un evento dell'applicazione (es. la scelta di un soggetto): prima build con
 * connessione e azienda, eventuali parametri, poi execute con il valore dell'evento.
 */
public interface DaoEventClassInterface {

	/**
	 * Called first; setParams and execute rely on what is set here.
	 */
	void build(Connection conn, String setupFilter);

	void setParams(String[] params);

	void execute(Object value);
}
