/*
 * Checks every in-memory database type the factory offers against the shared Derby test database.
 * For each type, the memory database builds SYS_SETUP from the schema and receives one row tagged
 * MEM1, MEM2 and so on. It then copies its table into the Derby one and is destroyed, and the
 * final count expects exactly two tagged rows. The factory type and the schema container are
 * static state, so both are reset around the run.
 */
package it.dao.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.schema.DaoFrameworkSchema;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;

/**
 * Database in memoria (Derby e H2): tabelle dallo schema applicativo e copia delle righe nel
 * database principale.
 */
public class DaoMemDbFactoryTest {

	@Test
	void memoryDatabaseGeneratesTablesAndCopiesRows() throws Exception {
		DaoSingletonObjectProvider.resetApplicationSchemaContainer();
		try (Connection conn = DriverManager.getConnection("jdbc:derby:target/test-data;create=true")) {
			DaoSchemaTableContainer fw = new DaoFrameworkSchema().getSchemaTableContainer(new DaoSchemaTableContainer());
			assertTrue(DaoSchemaGenerateTable.generate(conn, null, null, fw, "SYS_SETUP", false));
			// Clears rows left by an earlier run, since target/test-data persists between builds.
			new DaoQuery(conn, "DELETE FROM SYS_SETUP WHERE SU_FILTER IN ('MEM1', 'MEM2')").executeCommand();
			int n = 0;
			for (DaoMemDbType type : DaoMemDbType.values()) {
				n++;
				DaoMemDbFactory.setDatabaseType(type);
				IDaoMemDb mem = DaoMemDbFactory.getMemDb();
				assertNotNull(mem);
				assertTrue(mem.generateTables(new String[] { "SYS_SETUP" }));
				DaoQuery ins = new DaoQuery(mem.getConnection(), "INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES (?, 2, 'Decimali', '2')");
				ins.addParameter(1, "MEM" + n);
				assertEquals(1, ins.executeCommand());
				assertTrue(mem.copyTable(mem.getConnection(), conn, "SYS_SETUP"));
				mem.closeAndDestroy();
			}
			// Holds only while the enum has exactly two values, one row per type.
			assertEquals(2L, new DaoQuery(conn, "SELECT COUNT(*) FROM SYS_SETUP WHERE SU_FILTER IN ('MEM1', 'MEM2')").getCountFromQuery());
		} finally {
			DaoMemDbFactory.setDatabaseType(DaoMemDbType.DERBY);
			DaoSingletonObjectProvider.resetApplicationSchemaContainer();
		}
	}
}
