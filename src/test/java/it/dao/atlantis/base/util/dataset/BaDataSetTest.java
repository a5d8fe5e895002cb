/*
 * Exports one company's rows of two tables to a zip file with BaDataSetWriter and imports them
 * into another company with BaDataSetReader, on an embedded Derby database under target. The
 * connection and the schema container are opened once for the class, the two tables are created
 * from the schema definitions, and each test starts from empty tables. The first test checks the
 * manifest, the row counts, how values come back (quotes, accented letters, six-decimal amounts,
 * null dates) and that link keys are assigned again on import. The second test checks what columns
 * missing from the file receive.
 */
package it.dao.atlantis.base.util.dataset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Archivio dataset (BaDataSetWriter / BaDataSetReader sul formato BaDataSet): esportazione delle
 * righe di una ditta e importazione in un'altra ditta, su Derby embedded.
 */
public class BaDataSetTest {

	/**
	 * Shared by every test. Opened in open and closed in close, so the tests depend on svuota to
	 * keep them apart.
	 */
	private static Connection conn;
	/**
	 * The table definitions are used both to create the tables and as the metadata handed to the
	 * writer and the reader.
	 */
	private static DaoSchemaTableContainer schema;

	@BeforeAll
	static void open() throws Exception {
		// The database and both exported zip files live under target, so the directory has to
		// exist first.
		new File("target").mkdirs();
		// create=true builds the database on the first run and reuses it afterwards. Rows left by
		// earlier runs stay until svuota removes them.
		conn = DriverManager.getConnection("jdbc:derby:target/test-dataset;create=true");
		schema = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn).getSchemaContainer();
		for (String t : new String[] { "MOV_BANCA", "MOV_BANCA_LINK_PN" }) {
			// The table name is the failure message, so a table that cannot be created is named in
			// the report.
			assertTrue(DaoSchemaGenerateTable.generate(conn, null, null, schema, t, false), t);
		}
	}

	@AfterAll
	static void close() throws Exception {
		conn.close();
	}

	@BeforeEach
	void svuota() throws Exception {
		// Emptying both tables before each test makes the counts and MAX queries see only the rows
		// that test inserted.
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("DELETE FROM MOV_BANCA");
			st.executeUpdate("DELETE FROM MOV_BANCA_LINK_PN");
		}
	}

	/**
	 * Adds one MOV_BANCA row. The debit is parsed as a BigDecimal, the credit is always zero,
	 * dtreg must be in yyyy-mm-dd form for Date.valueOf, and the value date is null so the null
	 * round trip can be checked.
	 */
	private static void movBanca(String ditta, String id, String conto, String descr, String dare, String dtreg) throws Exception {
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO MOV_BANCA (MB_FILTER, MB_ID, MB_CODPDC, MB_DESCR, MB_IMP_DARE, MB_IMP_AVERE, MB_DTREG, MB_DTVALUTA) VALUES (?,?,?,?,?,?,?,?)")) {
			ps.setString(1, ditta);
			ps.setString(2, id);
			ps.setString(3, conto);
			ps.setString(4, descr);
			ps.setBigDecimal(5, new BigDecimal(dare));
			ps.setBigDecimal(6, BigDecimal.ZERO);
			ps.setDate(7, java.sql.Date.valueOf(dtreg));
			ps.setDate(8, null);
			ps.executeUpdate();
		}
	}

	/**
	 * MBL_PK_AUTO is not in the column list, so the database assigns it. The row number is always
	 * 1 and the date is fixed.
	 */
	private static void link(String ditta, String movId, long numReg) throws Exception {
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO MOV_BANCA_LINK_PN (MBL_FILTER, MBL_MOVBANCA_ID, MBL_NUMREG, MBL_RIGA, MBL_DATREG) VALUES (?,?,?,1,?)")) {
			ps.setString(1, ditta);
			ps.setString(2, movId);
			ps.setLong(3, numReg);
			ps.setDate(4, java.sql.Date.valueOf("2024-03-01"));
			ps.executeUpdate();
		}
	}

	/**
	 * Reads the first column of the first row, for single-value queries such as COUNT or MAX.
	 */
	private static int intValue(String sql) throws Exception {
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	void esportaUnaDittaEImportaInUnAltra() throws Exception {
		// Double quotes, an accented letter and six decimal places test that the file format
		// returns text and amounts unchanged.
		movBanca("01", "M1", "1001", "Bonifico \"Rossi\" - caffè", "1234.567891", "2024-03-01");
		// The empty account code must come back as NULL after the import, as checked below.
		movBanca("01", "M2", "", "Giroconto", "10", "2024-03-02");
		// This company-99 row must not be exported, because the export query filters on company
		// 01.
		movBanca("99", "MX", "1001", "Altra ditta", "1", "2024-03-02");
		link("01", "M1", 7L);
		link("01", "M2", 8L);
		link("03", "Z9", 1L); // riga gia' presente nella ditta di destinazione
		// Imported link rows must get keys above this value. Copied source keys would be at or
		// below it.
		int maxIdPrima = intValue("SELECT MAX(MBL_PK_AUTO) FROM MOV_BANCA_LINK_PN");

		File zip = new File("target/test-dataset-export.zip");
		// Closing the writer at the end of the try block completes the zip before the reader opens
		// it.
		try (BaDataSetWriter w = new BaDataSetWriter(new FileOutputStream(zip))) {
			// The trailing argument binds the single ? in the query, so only company 01 is read.
			// The return value is the number of rows written.
			assertEquals(2, w.writeTable(conn, schema.getTable("MOV_BANCA"), "SELECT * FROM MOV_BANCA WHERE MB_FILTER = ? ", "01"));
			assertEquals(2, w.writeTable(conn, schema.getTable("MOV_BANCA_LINK_PN"), "SELECT * FROM MOV_BANCA_LINK_PN WHERE MBL_FILTER = ? ", "01"));
			// Written after the tables. The reader later reports per-table row counts from the
			// manifest.
			w.writeManifest("01", "9.9");
		}

		try (BaDataSetReader r = new BaDataSetReader(zip)) {
			BaDataSetReader.Manifest m = r.readManifest();
			assertNotNull(m);
			assertEquals(1, m.getFormato());
			assertEquals("01", m.getAzienda());
			assertEquals("9.9", m.getVersione());
			// The export time is a local timestamp to the second, for example 2024-03-01T10:15:30.
			assertTrue(m.getDataExport().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d"), m.getDataExport());
			assertEquals(Long.valueOf(2), m.getTabelle().get("MOV_BANCA"));
			assertEquals(Long.valueOf(2), m.getTabelle().get("MOV_BANCA_LINK_PN"));
			// The table lookup ignores case: the lower-case name still finds MOV_BANCA.
			assertTrue(r.hasTable("mov_banca"));
			assertFalse(r.hasTable("PDC"));
			// A table missing from the file returns -1 rather than 0, so "absent" can be told
			// apart from "empty".
			assertEquals(-1, r.importTable(conn, schema, schema.getTable("PDC"), "03", null));

			// The rows are written under company 03, not the 01 they were exported from.
			assertEquals(2, r.importTable(conn, schema, schema.getTable("MOV_BANCA"), "03", null));
			assertEquals(2, r.importTable(conn, schema, schema.getTable("MOV_BANCA_LINK_PN"), "03", null));
		}

		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT MB_ID, MB_CODPDC, MB_DESCR, MB_IMP_DARE, MB_DTREG, MB_DTVALUTA FROM MOV_BANCA WHERE MB_FILTER = '03' ORDER BY MB_ID")) {
			assertTrue(rs.next());
			assertEquals("M1", rs.getString(1));
			assertEquals("1001", rs.getString(2));
			assertEquals("Bonifico \"Rossi\" - caffè", rs.getString(3));
			// compareTo is used instead of equals, so a different scale in the column does not
			// fail the check.
			assertEquals(0, new BigDecimal("1234.567891").compareTo(rs.getBigDecimal(4)));
			assertEquals(java.sql.Date.valueOf("2024-03-01"), rs.getDate(5));
			assertNull(rs.getDate(6));
			assertTrue(rs.next());
			assertEquals("M2", rs.getString(1));
			// campo di relazione (MOV_BANCA -> PDC) vuoto: importato come NULL
			assertNull(rs.getString(2));
			assertFalse(rs.next());
		}
		// le righe della ditta d'origine restano, la terza ditta non e' esportata
		assertEquals(2, intValue("SELECT COUNT(*) FROM MOV_BANCA WHERE MB_FILTER = '01'"));
		assertEquals(0, intValue("SELECT COUNT(*) FROM MOV_BANCA WHERE MB_FILTER = '03' AND MB_ID = 'MX'"));
		// ID autoincrementali nuovi, oltre quelli gia' presenti
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT MBL_PK_AUTO, MBL_MOVBANCA_ID, MBL_NUMREG FROM MOV_BANCA_LINK_PN WHERE MBL_FILTER = '03' AND MBL_MOVBANCA_ID <> 'Z9' ORDER BY MBL_NUMREG")) {
			assertTrue(rs.next());
			assertTrue(rs.getInt(1) > maxIdPrima);
			assertEquals("M1", rs.getString(2));
			assertEquals(7L, rs.getLong(3));
			assertTrue(rs.next());
			assertTrue(rs.getInt(1) > maxIdPrima);
			assertEquals(8L, rs.getLong(3));
			assertFalse(rs.next());
		}
	}

	@Test
	void colonneAssentiNelFilePrendonoIlDefaultPerTipo() throws Exception {
		movBanca("01", "M1", "1001", "Bonifico", "50", "2024-03-01");

		// la query non restituisce descrizione, importi e date: il file non ha quelle colonne
		File zip = new File("target/test-dataset-parziale.zip");
		// Only three columns are selected, so the file holds no description, amounts or dates.
		try (BaDataSetWriter w = new BaDataSetWriter(new FileOutputStream(zip))) {
			w.writeTable(conn, schema.getTable("MOV_BANCA"), "SELECT MB_FILTER, MB_ID, MB_CODPDC FROM MOV_BANCA WHERE MB_FILTER = ? ", "01");
			// A null version is read back as an empty string.
			w.writeManifest("01", null);
		}
		try (BaDataSetReader r = new BaDataSetReader(zip)) {
			assertEquals("", r.readManifest().getVersione());
			// One row is imported into company 02. The missing columns get a default that depends
			// on their type.
			assertEquals(1, r.importTable(conn, schema, schema.getTable("MOV_BANCA"), "02", null));
		}
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT MB_CODPDC, MB_DESCR, MB_IMP_DARE, MB_DTREG FROM MOV_BANCA WHERE MB_FILTER = '02' AND MB_ID = 'M1'")) {
			assertTrue(rs.next());
			assertEquals("1001", rs.getString(1));
			// The defaults are an empty string for text, zero for the amount and NULL for the
			// date.
			assertEquals("", rs.getString(2));
			assertEquals(0, BigDecimal.ZERO.compareTo(rs.getBigDecimal(3)));
			assertNull(rs.getDate(4));
		}
	}
}
