/*
 * Runs DaoData saves of a header with its rows against an embedded Derby database in
 * target/test-data. Before any test runs, setup builds SYS_SCHEMA from the framework schema and
 * registers SchemaProva in it under the key TEST. It then generates T_HDR, T_ROW and T_REF from
 * the merged application container. Each test builds a fresh DaoData through testata() for company
 * 0001 and checks the outcome with COUNT queries. The tests share the tables, so each works on its
 * own header code (K1, K2, K3), and those that insert T_REF rows delete them at the end.
 */
package it.dao.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoFrameworkSchema;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaJoin;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Testata con righe di dettaglio: salvataggio, lettura, modifica, controllo dei record collegati e
 * cancellazione, con uno schema di modulo registrato in SYS_SCHEMA.
 */
public class DaoDataTest {

	/**
	 * One connection, opened in open() and closed in close(), serves every test in the class.
	 */
	private static Connection conn;

	/** schema di prova: testata, righe e una tabella che fa riferimento alla testata */
	public static class SchemaProva implements DaoSchemaInterface {
		@Override
		public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer c) {
			// T_HDR is keyed by company plus code; setFilterField marks H_FILTER as the company
			// column that DaoData fills from its setup filter.
			DaoSchemaTable t = new DaoSchemaTable("T_HDR", "Testata di prova");
			t.setFilterField("H_FILTER");
			t.addField(new DaoSchemaField("H_FILTER", "Codice azienda", Types.VARCHAR, 4));
			t.addField(new DaoSchemaField("H_CODICE", "Codice", Types.VARCHAR, 10));
			t.addField(new DaoSchemaField("H_DESCR", "Descrizione", Types.VARCHAR, 50));
			DaoSchemaPK pk = new DaoSchemaPK("PK_T_HDR");
			pk.addField(new DaoSchemaField("H_FILTER", "", Types.VARCHAR, 4));
			pk.addField(new DaoSchemaField("H_CODICE", "", Types.VARCHAR, 10));
			t.setPK(pk);
			c.addTable(t);

			t = new DaoSchemaTable("T_ROW", "Righe di prova");
			t.setFilterField("R_FILTER");
			t.addField(new DaoSchemaField("R_FILTER", "Codice azienda", Types.VARCHAR, 4));
			t.addField(new DaoSchemaField("R_CODICE", "Codice testata", Types.VARCHAR, 10));
			t.addField(new DaoSchemaField("R_RIGA", "Riga", Types.INTEGER, 10));
			t.addField(new DaoSchemaField("R_TESTO", "Testo", Types.VARCHAR, 50));
			pk = new DaoSchemaPK("PK_T_ROW");
			pk.addField(new DaoSchemaField("R_FILTER", "", Types.VARCHAR, 4));
			pk.addField(new DaoSchemaField("R_CODICE", "", Types.VARCHAR, 10));
			pk.addField(new DaoSchemaField("R_RIGA", "", Types.INTEGER, 10));
			t.setPK(pk);
			c.addTable(t);
			// The join ties each row to its header by company and code, which is how the rows are
			// found when a header is read or deleted.
			DaoSchemaJoin j = new DaoSchemaJoin("T_ROW", "T_HDR");
			j.addJoinFields("R_FILTER", "H_FILTER");
			j.addJoinFields("R_CODICE", "H_CODICE");
			c.addJoin(j);

			// T_REF has no primary key; its join to T_HDR is what makes a referenced header
			// undeletable in recordUsedElsewhereIsNotDeleted and what becomes a foreign key in
			// databaseIntegrityCreatesAndDropsForeignKeys.
			t = new DaoSchemaTable("T_REF", "Documenti di prova");
			t.setFilterField("RF_FILTER");
			t.addField(new DaoSchemaField("RF_FILTER", "Codice azienda", Types.VARCHAR, 4));
			t.addField(new DaoSchemaField("RF_NUM", "Numero", Types.INTEGER, 10));
			t.addField(new DaoSchemaField("RF_CODHDR", "Testata collegata", Types.VARCHAR, 10));
			c.addTable(t);
			j = new DaoSchemaJoin("T_REF", "T_HDR");
			j.addJoinFields("RF_FILTER", "H_FILTER");
			j.addJoinFields("RF_CODHDR", "H_CODICE");
			c.addJoin(j);
			return c;
		}
	}

	@BeforeAll
	static void open() throws Exception {
		// create=true lets Derby make the database on the first run; DaoEntityTest opens the same
		// database.
		conn = DriverManager.getConnection("jdbc:derby:target/test-data;create=true");
		try (Statement st = conn.createStatement()) {
			// The tables are dropped so that each run regenerates them from SchemaProva; a failed
			// drop is ignored because on the first run they do not exist.
			for (String tb : new String[] { "T_HDR", "T_ROW", "T_REF" }) {
				try {
					st.executeUpdate("DROP TABLE " + tb);
				} catch (Exception e) {
					// tabella assente al primo avvio
				}
			}
		}
		DaoSchemaTableContainer fw = new DaoFrameworkSchema().getSchemaTableContainer(new DaoSchemaTableContainer());
		assertTrue(DaoSchemaGenerateTable.generate(conn, null, null, fw, "SYS_SCHEMA", false));
		DaoQueryDML ins = new DaoQueryDML(conn, "SYS_SCHEMA");
		ins.addKey(new KeyValue("SC_ID", Types.VARCHAR, "TEST"));
		ins.addField(new FieldValue("SC_CLASS", Types.VARCHAR, SchemaProva.class.getName()));
		assertTrue(ins.executeUpdate(true));

		// The cached application container is reset so that the next read loads the new TEST row.
		// The SYS_USER check shows that framework tables are still present after the merge.
		DaoSingletonObjectProvider.resetApplicationSchemaContainer();
		DaoSchemaTableContainer app = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		assertNotNull(app.getTable("SYS_USER"));
		for (String tb : new String[] { "T_HDR", "T_ROW", "T_REF" }) {
			assertTrue(DaoSchemaGenerateTable.generate(conn, null, null, app, tb, false));
		}
	}

	@AfterAll
	static void close() throws Exception {
		// Removing the TEST row and resetting the cache again keeps later readers of the container
		// from seeing SchemaProva.
		new DaoQuery(conn, "DELETE FROM SYS_SCHEMA WHERE SC_ID = 'TEST'").executeCommand();
		DaoSingletonObjectProvider.resetApplicationSchemaContainer();
		conn.close();
	}

	/**
	 * The header names only H_CODICE as its key because the company part comes from the setup
	 * filter. The child is linked by H_CODICE to R_CODICE, and R_RIGA is both its order field and
	 * its numerator.
	 */
	private static DaoData testata() {
		DaoData dd = new DaoData();
		dd.setTable("T_HDR");
		dd.setPrimaryKeyFld(new String[] { "H_CODICE" });
		dd.setSetupFilterField("H_FILTER");
		DaoDataChild ddc = new DaoDataChild();
		ddc.setTable("T_ROW");
		ddc.setPrimaryKeyFld(new String[] { "R_CODICE", "R_RIGA" });
		ddc.setOrderField(new String[] { "R_RIGA" });
		// The rows passed in by the first test carry no R_RIGA, yet the test expects them stored
		// as 1 and 2.
		ddc.setNumeratorField("R_RIGA");
		ddc.addLinkField("H_CODICE", "R_CODICE");
		ddc.setSetupFilterField("R_FILTER");
		dd.addChild(ddc);
		dd.setConnection(conn);
		dd.setSetupFilter("0001");
		return dd;
	}

	private static Vector<KeyValue> chiave(String codice) {
		Vector<KeyValue> k = new Vector<KeyValue>();
		k.add(new KeyValue("H_FILTER", Types.VARCHAR, "0001"));
		k.add(new KeyValue("H_CODICE", Types.VARCHAR, codice));
		return k;
	}

	private static long count(String sql) {
		return new DaoQuery(conn, sql).getCountFromQuery();
	}

	/**
	 * The row array has the child's layout, which is why tests address its cells through
	 * getFieldIndex().
	 */
	private static Object[] riga(DaoDataChild ddc, String testo) {
		Hashtable<String, Object> ht = new Hashtable<String, Object>();
		ht.put("R_TESTO", testo);
		return ddc.rowArrayTransform(ht);
	}

	@Test
	void savesLoadsUpdatesAndDeletesHeaderWithRows() {
		DaoData dd = testata();
		DaoDataChild ddc = dd.getDaoDataChild("T_ROW");
		Vector<Object[]> rows = new Vector<Object[]>();
		rows.add(riga(ddc, "uno"));
		rows.add(riga(ddc, "due"));
		ddc.setData(rows);
		// The rows are attached through setData before recSave, which writes the header and the
		// rows together.
		assertTrue(dd.recSave(new String[] { "H_CODICE", "H_DESCR" }, new Object[] { "K1", "Testata" }, "H_FILTER=? AND H_CODICE=?", chiave("K1"), 3));
		assertEquals(1, count("SELECT COUNT(*) FROM T_HDR WHERE H_FILTER = '0001' AND H_CODICE = 'K1'"));
		assertEquals(2, count("SELECT COUNT(*) FROM T_ROW WHERE R_FILTER = '0001' AND R_CODICE = 'K1' AND R_RIGA IN (1, 2)"));

		// lettura: il filtro azienda assente dalle chiavi prende la ditta del DaoData
		DaoData letta = testata();
		Vector<KeyValue> soloCodice = new Vector<KeyValue>();
		soloCodice.add(new KeyValue("H_CODICE", Types.VARCHAR, "K1"));
		// Only the code is passed as a key, and the where clause comes from
		// setupWhereFilterString().
		assertTrue(letta.recLoad(letta.setupWhereFilterString(), soloCodice));
		assertEquals("Testata", letta.getFieldValue("H_DESCR"));
		Vector<Object[]> lette = letta.getDaoDataChild("T_ROW").getData();
		int idxTesto = letta.getDaoDataChild("T_ROW").getFieldIndex().get("R_TESTO");
		assertEquals(2, lette.size());
		// "uno" comes back first because the child is ordered by R_RIGA.
		assertEquals("uno", lette.get(0)[idxTesto]);

		// modifica: testata e una riga in meno
		lette.remove(0);
		letta.getDaoDataChild("T_ROW").setData(lette);
		// The saved row list has one row removed, so the save is expected to delete the missing
		// row from T_ROW, leaving 1.
		assertTrue(letta.recSave(new String[] { "H_DESCR" }, new Object[] { "Cambiata" }, letta.setupWhereFilterString(), chiave("K1"), 2));
		assertEquals(1, count("SELECT COUNT(*) FROM T_ROW WHERE R_CODICE = 'K1'"));
		assertEquals(1, count("SELECT COUNT(*) FROM T_HDR WHERE H_DESCR = 'Cambiata'"));

		// salvataggio della sola testata (righe non lette ne' date): le righe restano
		assertTrue(testata().recSave(new String[] { "H_DESCR" }, new Object[] { "Ancora" }, "", chiave("K1"), 2));
		assertEquals(1, count("SELECT COUNT(*) FROM T_ROW WHERE R_CODICE = 'K1'"));

		// Deleting the header is expected to remove its rows as well.
		assertTrue(testata().recDelete(chiave("K1")));
		assertEquals(0, count("SELECT COUNT(*) FROM T_HDR WHERE H_CODICE = 'K1'"));
		assertEquals(0, count("SELECT COUNT(*) FROM T_ROW WHERE R_CODICE = 'K1'"));
		// un record che non esiste: niente da cancellare, nessun errore
		assertTrue(testata().recDelete(chiave("K1")));
	}

	@Test
	void recordUsedElsewhereIsNotDeleted() {
		DaoData dd = testata();
		assertTrue(dd.recSave(new String[] { "H_CODICE", "H_DESCR" }, new Object[] { "K2", "Usata" }, "", chiave("K2"), 3));
		new DaoQuery(conn, "INSERT INTO T_REF (RF_FILTER, RF_NUM, RF_CODHDR) VALUES ('0001', 1, 'K2')").executeCommand();

		// The T_REF row that points at K2 blocks the delete. Skipping T_REF in the referential
		// check lets the same delete go through.
		assertFalse(testata().recDelete(chiave("K2")));
		assertEquals(1, count("SELECT COUNT(*) FROM T_HDR WHERE H_CODICE = 'K2'"));

		DaoData forzata = testata();
		forzata.addSkipTableReferentialIntegrity("T_REF");
		assertTrue(forzata.recDelete(chiave("K2")));
		assertEquals(0, count("SELECT COUNT(*) FROM T_HDR WHERE H_CODICE = 'K2'"));
		new DaoQuery(conn, "DELETE FROM T_REF").executeCommand();
	}

	@Test
	void databaseIntegrityCreatesAndDropsForeignKeys() {
		// The result of CREATE TABLE is not asserted, so a table left by an earlier run does not
		// fail the test. The DELETE makes integrity start disabled, as the next assertion
		// requires.
		new DaoQuery(conn, "CREATE TABLE SYS_INTEGRITY (ID_STATO CHAR(1))").executeCommand();
		new DaoQuery(conn, "DELETE FROM SYS_INTEGRITY").executeCommand();
		DaoDbIntegrity db = new DaoDbIntegrity(conn);
		assertFalse(db.isEnabled());
		assertTrue(db.setEnabled(true));
		assertTrue(db.isEnabled());
		// riga che fa riferimento a una testata inesistente: rifiutata dalla foreign key
		assertEquals(-1, new DaoQuery(conn, "INSERT INTO T_REF (RF_FILTER, RF_NUM, RF_CODHDR) VALUES ('0001', 9, 'NESSUNA')").executeCommand());
		assertTrue(db.setEnabled(false));
		assertFalse(db.isEnabled());
		assertEquals(1, new DaoQuery(conn, "INSERT INTO T_REF (RF_FILTER, RF_NUM, RF_CODHDR) VALUES ('0001', 9, 'NESSUNA')").executeCommand());
		new DaoQuery(conn, "DELETE FROM T_REF").executeCommand();
	}

	@Test
	void failedRowRollsBackTheHeader() {
		DaoData dd = testata();
		DaoDataChild ddc = dd.getDaoDataChild("T_ROW");
		Vector<Object[]> rows = new Vector<Object[]>();
		Object[] r1 = riga(ddc, "a");
		Object[] r2 = riga(ddc, "b");
		int idxRiga = ddc.getFieldIndex().get("R_RIGA");
		// Both rows are forced to R_RIGA 5, so the second insert breaks T_ROW's primary key. The
		// save must then fail and leave no K3 header, which shows the header write is undone.
		r1[idxRiga] = 5;
		r2[idxRiga] = 5;
		rows.add(r1);
		rows.add(r2);
		ddc.setData(rows);
		assertFalse(dd.recSave(new String[] { "H_CODICE" }, new Object[] { "K3" }, "", chiave("K3"), 3));
		assertEquals(0, count("SELECT COUNT(*) FROM T_HDR WHERE H_CODICE = 'K3'"));
	}
}
