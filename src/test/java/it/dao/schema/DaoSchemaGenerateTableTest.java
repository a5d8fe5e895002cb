/*
 * Tests DaoSchemaGenerateTable.generate on embedded Derby with the cespiti module schema. The
 * cases are creating a table, adding a column while keeping existing rows, regenerating with no
 * differences, creating indexes, and widening a column only when the last argument is true. An
 * unknown table name must give false. open drops both tables first, so every run starts by
 * creating them.
 */
package it.dao.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.data.DaoDbTableUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Generazione delle tabelle di uno schema di modulo (cespiti) su Derby embedded.
 */
public class DaoSchemaGenerateTableTest {

	private static Connection conn;

	@BeforeAll
	static void open() throws Exception {
		// create=true creates the database under target on the first run.
		conn = DriverManager.getConnection("jdbc:derby:target/test-schema;create=true");
		for (String t : new String[] { "CESP_ANAG", "CESP_MOV_T" }) {
			try (Statement st = conn.createStatement()) {
				// DROP fails when the table does not exist yet, and that exception is ignored.
				st.executeUpdate("DROP TABLE " + t);
			} catch (Exception e) {
				// tabella assente al primo avvio
			}
		}
	}

	@AfterAll
	static void close() throws Exception {
		conn.close();
	}

	private static DaoSchemaTableContainer cespiti() {
		// Builds a new container on each call, so fields added by one test do not carry into
		// another.
		return new it.dao.atlantis.cesp.schema.Schema().getSchemaTableContainer(new DaoSchemaTableContainer());
	}

	private static List<String> primaryKey(String table) throws Exception {
		List<String> result = new ArrayList<String>();
		// Reads the primary-key columns from JDBC metadata in the connection's current schema.
		// Derby stores unquoted names in upper case, so the table name is passed in upper case.
		try (ResultSet rs = conn.getMetaData().getPrimaryKeys(null, conn.getSchema(), table)) {
			while (rs.next()) {
				result.add(rs.getString("COLUMN_NAME"));
			}
		}
		return result;
	}

	private static int columnSize(String table, String column) throws Exception {
		try (ResultSet rs = conn.getMetaData().getColumns(null, conn.getSchema(), table, column)) {
			// Returns -1 when the column is not found.
			return rs.next() ? rs.getInt("COLUMN_SIZE") : -1;
		}
	}

	@Test
	void createsTableThenAddsNewColumnKeepingRows() throws Exception {
		DaoSchemaTableContainer c = cespiti();
		assertTrue(DaoSchemaGenerateTable.generate(conn, null, null, c, "CESP_ANAG", false));
		assertEquals(2, primaryKey("CESP_ANAG").size());
		try (Statement st = conn.createStatement()) {
			// CE_TIPO_AMM is left out so that its default from the definition applies.
			st.executeUpdate("INSERT INTO CESP_ANAG (CE_FILTER, CE_CODICE, CE_DESCR) VALUES ('0001', 'C1', 'Tornio')");
		}
		// default della definizione ("''")
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT CE_TIPO_AMM FROM CESP_ANAG")) {
			assertTrue(rs.next());
			assertEquals("", rs.getString(1));
		}

		// seconda generazione con una colonna in piu'
		DaoSchemaTableContainer c2 = cespiti();
		// CE_NOTE gets the default 'N', and the row already present must show 'N' after the column
		// is added.
		c2.getTable("CESP_ANAG").addField(new DaoSchemaField("CE_NOTE", "Note", Types.VARCHAR, 30, "'N'"));
		assertTrue(DaoSchemaGenerateTable.generate(conn, null, null, c2, "CESP_ANAG", false));
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT CE_DESCR, CE_NOTE FROM CESP_ANAG")) {
			assertTrue(rs.next());
			assertEquals("Tornio", rs.getString(1));
			assertEquals("N", rs.getString(2));
			// Exactly one row remains, so the regeneration kept the data without copying it twice.
			assertFalse(rs.next());
		}
		// una generazione senza differenze non cambia nulla
		assertTrue(DaoSchemaGenerateTable.generate(conn, null, null, c2, "CESP_ANAG", false));
	}

	@Test
	void createsIndexesAndWidensColumnsOnlyWithFlag() throws Exception {
		DaoSchemaTableContainer c = cespiti();
		assertTrue(DaoSchemaGenerateTable.generate(conn, null, null, c, "CESP_MOV_T", false));
		assertTrue(DaoDbTableUtils.indexExist(conn, null, conn.getSchema(), "CESP_MOV_T", "IDX_CMT_NUMPIANO", 0));

		DaoSchemaField f = c.getTable("CESP_MOV_T").getField("CMT_NOTE");
		// Records the current width, then defines CMT_NOTE again 50 characters wider.
		int size = columnSize("CESP_MOV_T", "CMT_NOTE");
		c.getTable("CESP_MOV_T").addField(new DaoSchemaField("CMT_NOTE", f.getFieldDescription(), Types.VARCHAR, size + 50));
		assertTrue(DaoSchemaGenerateTable.generate(conn, null, null, c, "CESP_MOV_T", false));
		// With the flag false, the wider definition leaves the column as it was.
		assertEquals(size, columnSize("CESP_MOV_T", "CMT_NOTE"));
		assertTrue(DaoSchemaGenerateTable.generate(conn, null, null, c, "CESP_MOV_T", true));
		// Only with the flag true is the column widened to size + 50.
		assertEquals(size + 50, columnSize("CESP_MOV_T", "CMT_NOTE"));
	}

	@Test
	void unknownTableIsAnError() {
		// A table name not in the container makes generate return false.
		assertFalse(DaoSchemaGenerateTable.generate(conn, null, null, cespiti(), "NON_ESISTE", false));
	}
}
