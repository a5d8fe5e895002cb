/*
 * Checks that BaEnContropartiteVenAcq loads the CONTROP_AV row for a company code and a
 * contropartita code. A Derby database, shared by all tests through a static connection, is set up
 * once with two rows for company "01" and closed after the last test.
 */
package it.dao.atlantis.base.data.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.data.DaoQuery;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Contropartita acquisto/vendita letta per ditta e codice.
 */
public class BaEnContropartiteVenAcqTest {

	private static Connection conn;

	@BeforeAll
	static void open() throws Exception {
		// create=true makes Derby create the database if it is not there yet.
		conn = DriverManager.getConnection("jdbc:derby:target/test-contropav;create=true");
		DaoSchemaTableContainer vend = new it.dao.atlantis.vend.schema.Schema().getSchemaTableContainer(new DaoSchemaTableContainer());
		// Generates only CONTROP_AV from the sales schema; the call must report success.
		assertTrue(DaoSchemaGenerateTable.generate(conn, null, conn.getSchema(), vend, "CONTROP_AV", false));
		// Emptied before inserting, so a rerun on the same database does not duplicate the rows.
		new DaoQuery(conn, "DELETE FROM CONTROP_AV").executeCommand();
		new DaoQuery(conn, "INSERT INTO CONTROP_AV (CAV_FILTER, CAV_CODICE, CAV_DESCR) VALUES ('01', 'A', 'Merci'), ('01', 'B', 'Servizi')").executeCommand();
	}

	@AfterAll
	static void close() throws Exception {
		conn.close();
	}

	@Test
	void loadsTheRowOfItsCode() {
		assertEquals("Servizi", new BaEnContropartiteVenAcq(conn, "01", "B").GetFieldString("CAV_DESCR"));
		assertEquals("Merci", new BaEnContropartiteVenAcq(conn, "01", "A").GetFieldString("CAV_DESCR"));
		// Code "C" was never inserted, so the entity must report that it does not exist.
		assertFalse(new BaEnContropartiteVenAcq(conn, "01", "C").Exists());
	}
}
