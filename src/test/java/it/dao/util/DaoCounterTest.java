/*
 * Tests DaoCounter numbering on SYS_COUNTER and saving DaoListDb rows back to a table, on embedded
 * Derby. apri creates SYS_COUNTER from the framework schema if needed and deletes the rows for
 * filters T1, T2 and T3. Each test then starts with its counters absent, and each test uses its
 * own filter value.
 */
package it.dao.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.data.KeyValue;
import it.dao.schema.DaoFrameworkSchema;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Vector;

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
		// Without this delete, a rerun would find the counters from the previous run instead of 0.
		conn.createStatement().executeUpdate("DELETE FROM SYS_COUNTER WHERE CN_FILTER IN ('T1', 'T2', 'T3')");
	}

	@AfterAll
	static void chiudi() throws Exception {
		conn.close();
	}

	@Test
	void numberingBySeriesAndRevert() {
		DaoCounter ddt = new DaoCounter(conn, "2024", "A", "DOC_MAG", "T1");
		// A counter with no row reads 0.
		assertEquals(0, ddt.getCounter());
		ddt.setCounter(ddt.getCounter() + 1);
		ddt.setCounter(ddt.getCounter() + 1);
		// A new instance reads 2, so each setCounter was written to the table.
		assertEquals(2, new DaoCounter(conn, "2024", "A", "DOC_MAG", "T1").getCounter());
		// altra serie, altro contatore
		assertEquals(0, new DaoCounter(conn, "2024", "B", "DOC_MAG", "T1").getCounter());
		// With the counter at 2, reverting 1 fails and reverting 2 succeeds and steps it back to
		// 1.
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
				// The DaoListDb is built while the ResultSet is open. It stays usable after the
				// try closes the ResultSet.
				dl = new DaoListDb(rs);
			}
		}
		assertEquals(1, dl.size());
		assertEquals(41L, dl.getLongValue(0, "CN_COUNTER"));
		// Sets CN_ID on every row. saveData then stores the row under SOGGETTI_COPIA, which reads
		// back as 41.
		dl.setAllValue("CN_ID", "SOGGETTI_COPIA");
		assertTrue(dl.saveData(conn, "SYS_COUNTER"));
		assertEquals(41, new DaoCounter(conn, "", "SOGGETTI_COPIA", "T2").getCounter());
	}

	/** saveData con le chiavi (BaPrPartite, UtUtilDoc): aggiorna il record delle chiavi, lo inserisce se manca */
	@Test
	void listSavedByKeysUpdatesOrInserts() throws Exception {
		new DaoCounter(conn, "", "CLIENTI", "T3").setCounter(7L);
		DaoListDb dl = (DaoListDb) new it.dao.data.DaoQuery(conn, "SELECT * FROM SYS_COUNTER WHERE CN_FILTER = 'T3'").getDaoList();
		// Changes the counter from 7 to 8 in the row that was read.
		dl.setValue(0, "CN_COUNTER", 8L);
		Vector<KeyValue> key = new Vector<KeyValue>();
		key.add(new KeyValue("CN_FILTER", Types.VARCHAR, "T3"));
		key.add(new KeyValue("CN_ID", Types.VARCHAR, "CLIENTI"));
		key.add(new KeyValue("CN_HIDDENSERIE", Types.VARCHAR, ""));
		key.add(new KeyValue("CN_SERIE", Types.VARCHAR, ""));
		// The row matches an existing record on the four key columns, so the record is updated to
		// 8.
		assertTrue(dl.saveData(conn, "SYS_COUNTER", key));
		assertEquals(8, new DaoCounter(conn, "", "CLIENTI", "T3").getCounter());
		// la chiave di ogni riga e' la sua: una riga di un altro contatore viene inserita
		dl.setValue(0, "CN_ID", "FORNITORI");
		assertTrue(dl.saveData(conn, "SYS_COUNTER", key));
		assertEquals(8, new DaoCounter(conn, "", "FORNITORI", "T3").getCounter());
		assertEquals(8, new DaoCounter(conn, "", "CLIENTI", "T3").getCounter());
		// Two T3 rows show that the FORNITORI row was inserted and did not overwrite CLIENTI.
		try (ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM SYS_COUNTER WHERE CN_FILTER = 'T3'")) {
			rs.next();
			assertEquals(2, rs.getInt(1));
		}
	}

	/** BaUt0434: un contatore che non si puo' scrivere da' false */
	@Test
	void counterNotWrittenGivesFalse() {
		// The id is far wider than the CN_ID column, so the write fails. The test expects
		// setCounter to report that with false and not throw.
		assertFalse(new DaoCounter(conn, "", "TROPPO_LUNGO_PER_LA_COLONNA_CN_ID_DEL_CONTATORE_" + "X".repeat(100), "T3").setCounter(1L));
	}
}
