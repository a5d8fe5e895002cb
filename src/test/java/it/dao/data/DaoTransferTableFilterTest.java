/*
 * Checks that DaoTransferTableFilter copies the SYS_SETUP rows of one SU_FILTER value to another
 * and leaves the source rows in place. Two rows for TRA are seeded and copied to TRB, and one
 * copied value is read back.
 */
package it.dao.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.schema.DaoFrameworkSchema;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;

/**
 * Copia delle righe di una tabella da una ditta a un'altra (creazione di una nuova azienda).
 */
public class DaoTransferTableFilterTest {

	@Test
	void copiesTheRowsOfOneCompanyToAnother() throws Exception {
		try (Connection conn = DriverManager.getConnection("jdbc:derby:target/test-data;create=true")) {
			DaoSchemaTableContainer fw = new DaoFrameworkSchema().getSchemaTableContainer(new DaoSchemaTableContainer());
			assertTrue(DaoSchemaGenerateTable.generate(conn, null, null, fw, "SYS_SETUP", false));
			// Removes both companies' rows first because target/test-data persists, so the copy
			// starts with no TRB rows.
			new DaoQuery(conn, "DELETE FROM SYS_SETUP WHERE SU_FILTER IN ('TRA', 'TRB')").executeCommand();
			// Values follow the column order SU_FILTER, SU_ID, SU_NAME, SU_VALUE.
			new DaoQuery(conn, "INSERT INTO SYS_SETUP VALUES ('TRA', 2, 'Decimali importi', '2')").executeCommand();
			new DaoQuery(conn, "INSERT INTO SYS_SETUP VALUES ('TRA', 4, 'Decimali prezzi', '5')").executeCommand();

			assertTrue(new DaoTransferTableFilter(conn, "SYS_SETUP", "TRA", "TRB", "SU_FILTER").start());
			DaoQuery dq = new DaoQuery(conn, "SELECT SU_VALUE FROM SYS_SETUP WHERE SU_FILTER = 'TRB' AND SU_ID = 4");
			assertEquals("5", dq.getRow()[0]);
			// The source company still has both rows after the copy.
			assertEquals(2L, new DaoQuery(conn, "SELECT COUNT(*) FROM SYS_SETUP WHERE SU_FILTER = 'TRA'").getCountFromQuery());
			// la ditta di destinazione ha gia' le righe: la copia non riesce
			assertFalse(new DaoTransferTableFilter(conn, "SYS_SETUP", "TRA", "TRB", "SU_FILTER").start());
		}
	}
}
