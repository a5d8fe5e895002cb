package it.dao.data;

import java.sql.Connection;

/**
 * Database temporaneo in memoria (Derby o H2) per elaborazioni di appoggio.
 */
public interface IDaoMemDb {

	/** la connessione al database in memoria */
	Connection getConnection();

	/** crea nel database in memoria le tabelle indicate, come sono nello schema applicativo */
	boolean generateTables(String[] tables);

	/** copia tutte le righe della tabella da una connessione all'altra */
	boolean copyTable(Connection from, Connection to, String table);

	/** chiude ed elimina il database in memoria */
	void closeAndDestroy();
}
