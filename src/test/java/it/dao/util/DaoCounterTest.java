package it.dao.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.schema.DaoFrameworkSchema;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Numerazione su SYS_COUNTER e copia di righe con DaoListDb, su Derby embedded. */
class DaoCounterTest {

	private static Connection conn;

	@BeforeAll
	static void apri() throws Exception {
		conn = DriverManager.getConnection("jdbc:derby:target/test-util;create=true");
		DaoSchemaTableContainer schema = new DaoFrameworkSchema().getSchemaTableContainer(new DaoSchemaTableContainer());
		assertTrue(DaoSchemaGenerateTable.generate(conn, null, null, schema, "SYS_COUNTER", false));
		conn.createStatement().executeUpdate("DELETE FROM SYS_COUNTER WHERE CN_FILTER IN ('T1', 'T2')");
	}

	@AfterAll
	static void chiudi() throws Exception {
		conn.close();
	}

	@Test
	void numberingBySeriesAndRevert() {
		DaoCounter ddt = new DaoCounter(conn, "2024", "A", "DOC_MAG", "T1");
		assertEquals(0, ddt.getCounter());
		ddt.setCounter(ddt.getCounter() + 1);
		ddt.setCounter(ddt.getCounter() + 1);
		assertEquals(2, new DaoCounter(conn, "2024", "A", "DOC_MAG", "T1").getCounter());
		// altra serie, altro contatore
		assertEquals(0, new DaoCounter(conn, "2024", "B", "DOC_MAG", "T1").getCounter());
		assertFalse(ddt.revertCounter(1));
		assertTrue(ddt.revertCounter(2));
		assertEquals(1, ddt.getCounter());
	}

	@Test
	void listReadAndSavedToTable() throws Exception {
		new DaoCounter(conn, "", "SOGGETTI", "T2").setCounter(41L);
		DaoListDb dl;
		try (PreparedStatement ps = conn.prepareStatement("SELECT * FROM SYS_COUNTER WHERE CN_FILTER = ?")) {
			ps.setString(1, "T2");
			try (ResultSet rs = ps.executeQuery()) {
				dl = new DaoListDb(rs);
			}
		}
		assertEquals(1, dl.size());
		assertEquals(41L, dl.getLongValue(0, "CN_COUNTER"));
		dl.setAllValue("CN_ID", "SOGGETTI_COPIA");
		assertTrue(dl.saveData(conn, "SYS_COUNTER"));
		assertEquals(41, new DaoCounter(conn, "", "SOGGETTI_COPIA", "T2").getCounter());
	}
}
