/*
 * Runs DaoEntity and DaoEntityCollection against T_ENT, a table created by plain SQL in the Derby
 * test-data database. EnProva binds its company and code to the [PAR:...] markers of its query. It
 * names itself as the implementing class, so every event name reaches callBack and is recorded in
 * events. The tests use different companies (0001, 0003/0004, 0005, 0009) so that rows in the
 * shared table do not collide.
 */
package it.dao.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.util.DaoCallbackInterface;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Un'entita' scritta come quelle dell'applicazione: inserimento, rilettura, modifica,
 * cancellazione ed eventi.
 */
public class DaoEntityTest {

	private static Connection conn;

	/** entita' di prova, come BaEnNazione */
	public static class EnProva extends DaoEntity implements DaoCallbackInterface {
		final List<String> events = new ArrayList<String>();
		private final String p_codice;

		public EnProva(Connection conn, String ditta, String codice) {
			super(conn, ditta);
			p_codice = codice;
			// With this assignment the entity receives the insert and update events that the first
			// test checks.
			p_implementClass = this;
			ArrayList<KeyValue> v = new ArrayList<KeyValue>();
			// p_setupFilter is read after super(conn, ditta), which is expected to have set it
			// from ditta. Company 0002 not finding X1 relies on this value.
			v.add(new KeyValue("EN_FILTER", Types.VARCHAR, p_setupFilter));
			v.add(new KeyValue("EN_CODICE", Types.VARCHAR, p_codice));
			setup("T_ENT", "SELECT * FROM T_ENT WHERE EN_FILTER = [PAR:EN_FILTER] AND EN_CODICE = [PAR:EN_CODICE]", v);
		}

		@Override
		public void callBack(Object source, String eventName) {
			events.add(eventName);
		}
	}

	/** collezione di prova: le righe di una ditta */
	public static class EnProvaRighe extends DaoEntityCollection implements DaoEntityCollectionInterface {
		public EnProvaRighe(Connection conn, String ditta) {
			super(conn, ditta);
			// The sort is set before setup fills [PAR:SORT]. With descending codes, Item(1) over
			// R1, R2, R3 is R3.
			SetSort("EN_CODICE DESC");
			ArrayList<KeyValue> v = new ArrayList<KeyValue>();
			v.add(new KeyValue("EN_FILTER", Types.VARCHAR, p_setupFilter));
			setup("T_ENT", "SELECT * FROM T_ENT WHERE EN_FILTER = [PAR:EN_FILTER] AND [PAR:WHERE_FILTER] [PAR:SORT]", v);
		}

		@Override
		public EnProva Item(int nRow) {
			// Item is 1-based, so row nRow of the collection is read at index nRow - 1 and rebuilt
			// as an EnProva from its EN_CODICE.
			return (EnProva) getRowInstance(EnProva.class, nRow - 1, new String[] { "EN_CODICE" });
		}

		@Override
		public EnProva AddItem() {
			return new EnProva(p_connection, p_setupFilter, "NUOVO");
		}
	}

	@BeforeAll
	static void open() throws Exception {
		conn = DriverManager.getConnection("jdbc:derby:target/test-data;create=true");
		try (Statement st = conn.createStatement()) {
			try {
				// The table is dropped and recreated at each run, so X1 does not exist before the
				// first save.
				st.executeUpdate("DROP TABLE T_ENT");
			} catch (Exception e) {
				// tabella assente al primo avvio
			}
			// EN_FLAG's DEFAULT 'N' is what the first test expects to be re-read after an insert
			// that never set it.
			st.executeUpdate("CREATE TABLE T_ENT (EN_FILTER VARCHAR(4) NOT NULL, EN_CODICE VARCHAR(10) NOT NULL, EN_DESCR VARCHAR(50), "
					+ "EN_NUM DECIMAL(19,6), EN_FLAG VARCHAR(1) DEFAULT 'N', PRIMARY KEY (EN_FILTER, EN_CODICE))");
		}
	}

	@AfterAll
	static void close() throws Exception {
		conn.close();
	}

	@Test
	void savesReadsUpdatesAndDeletesARow() {
		EnProva en = new EnProva(conn, "0001", "X1");
		assertFalse(en.Exists());
		en.SetField("EN_DESCR", "Prima");
		en.SetField("EN_NUM", 12.5d);
		assertTrue(en.Save());
		assertTrue(en.Exists());
		assertEquals(List.of("beforeInsert", "afterInsert"), en.events);
		// il default della colonna e' riletto dopo l'inserimento
		assertEquals("N", en.GetFieldString("EN_FLAG"));

		EnProva letta = new EnProva(conn, "0001", "X1");
		assertTrue(letta.Exists());
		assertEquals("Prima", letta.GetField("EN_DESCR"));
		// DECIMAL(19,6) returns a BigDecimal of scale 6 (12.500000), so compareTo is used because
		// equals would also compare the scale.
		assertEquals(0, new java.math.BigDecimal("12.5").compareTo((java.math.BigDecimal) letta.GetField("EN_NUM")));
		// A column the row does not have yields the given default, here "z".
		assertEquals("z", letta.GetField("EN_INESISTENTE", "z"));
		// stessa chiave, altra ditta: non esiste
		assertFalse(new EnProva(conn, "0002", "X1").Exists());

		letta.SetField("EN_DESCR", "Seconda");
		assertTrue(letta.Save());
		// letta was loaded rather than inserted, so its only events are the update pair.
		assertEquals(List.of("beforeUpdate", "afterUpdate"), letta.events);
		assertEquals("Seconda", new EnProva(conn, "0001", "X1").GetFieldString("EN_DESCR"));

		assertTrue(letta.Delete());
		assertFalse(letta.Exists());
		assertFalse(new EnProva(conn, "0001", "X1").Exists());
	}

	/** BaMkCreaAzienda: l'articolo copiato in un'altra ditta tiene le chiavi della destinazione */
	@Test
	void copyDataFromSavesTheSourceRowUnderItsOwnKeys() {
		EnProva orig = new EnProva(conn, "0003", "A1");
		orig.SetField("EN_DESCR", "Originale");
		orig.SetField("EN_FLAG", "S");
		assertTrue(orig.Save());
		EnProva copia = new EnProva(conn, "0004", "A1");
		// The copy takes the source's values, yet the test expects EN_FILTER to stay 0004 and the
		// source row to remain unchanged.
		copia.CopyDataFrom(new EnProva(conn, "0003", "A1"));
		copia.SetField("EN_NUM", 3);
		assertTrue(copia.Save());
		EnProva letta = new EnProva(conn, "0004", "A1");
		assertEquals("Originale", letta.GetFieldString("EN_DESCR"));
		assertEquals("S", letta.GetFieldString("EN_FLAG"));
		assertEquals("0004", letta.GetFieldString("EN_FILTER"));
		assertEquals("Originale", new EnProva(conn, "0003", "A1").GetFieldString("EN_DESCR"));
	}

	/** la chiave dei documenti collegati: la stessa che DaoAnagrafica.buildKey() da' al record */
	@Test
	void buildKeyIsTheRecordKeyAsJson() throws Exception {
		EnProva en = new EnProva(conn, "0005", "K1");
		// The JSON lists the keys in the order of the query's parameters, company first, then
		// code.
		assertEquals("{\"table\":\"T_ENT\",\"keys\":{\"EN_FILTER\":\"0005\",\"EN_CODICE\":\"K1\"}}", en.buildKey());
		assertEquals(2, en.getFilterValue().size());
	}

	@Test
	void collectionGivesRowsAsEntitiesAndDeletesThem() {
		for (String c : new String[] { "R1", "R2", "R3" }) {
			EnProva en = new EnProva(conn, "0009", c);
			en.SetField("EN_DESCR", "Riga " + c);
			assertTrue(en.Save());
		}
		EnProvaRighe righe = new EnProvaRighe(conn, "0009");
		assertEquals(3, righe.Count());
		EnProva prima = righe.Item(1);
		assertEquals("R3", prima.GetFieldString("EN_CODICE").trim());
		assertEquals("Riga R3", prima.GetFieldString("EN_DESCR"));
		// After DeleteAll the same collection and a fresh one both count 0.
		assertTrue(righe.DeleteAll());
		assertEquals(0, righe.Count());
		assertEquals(0, new EnProvaRighe(conn, "0009").Count());
	}
}
