/*
 * Checks how DatabaseManager turns start-up arguments into JDBC URLs and connections. The type
 * code in the first argument picks the URL form. Unknown codes and short argument arrays raise
 * SQLException.
 */
package it.dao.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

/**
 * Connessioni dagli argomenti di avvio TIPO HOST DATABASE UTENTE PASSWORD.
 */
public class DatabaseManagerTest {

	@Test
	void urlsForTheThreeDatabaseTypes() throws Exception {
		// Code 11 gives an embedded Derby URL and ignores the host argument; code 10 puts host and
		// port into a network Derby URL; code 14 gives a PostgreSQL URL.
		assertEquals("jdbc:derby:db1;create=true", DatabaseManager.getUrl(new String[] { "11", "x", "db1", "u", "p" }));
		assertEquals("jdbc:derby://srv:1527/db1;create=true", DatabaseManager.getUrl(new String[] { "10", "srv:1527", "db1", "u", "p" }));
		assertEquals("jdbc:postgresql://srv/db1?autosave=always", DatabaseManager.getUrl(new String[] { "14", "srv", "db1", "u", "p" }));
		assertThrows(SQLException.class, () -> DatabaseManager.getUrl(new String[] { "99", "srv", "db1", "u", "p" }));
		assertThrows(SQLException.class, () -> DatabaseManager.setArguments(new String[] { "11", "x" }));
	}

	@Test
	void opensANewEmbeddedConnectionEachTime() throws Exception {
		// setArguments keeps the arguments statically, so each later getConnection uses them.
		DatabaseManager.setArguments(new String[] { "11", "localhost", "target/test-dbmanager", "atlantis", "atlantis" });
		try (Connection c1 = DatabaseManager.getConnection(); Connection c2 = DatabaseManager.getConnection()) {
			assertNotNull(c1);
			assertNotNull(c2);
			assertEquals(false, c1 == c2);
			assertEquals(DatabaseManager.DB_DERBY_EMBEDDED, DatabaseManager.getDatabaseType());
		}
	}
}
