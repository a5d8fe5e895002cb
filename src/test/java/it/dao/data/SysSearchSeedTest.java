/*
 * Builds a fresh Derby database from the application schema, registers the module schemas in
 * SYS_SCHEMA, and generates again so their tables exist too. It then loads the bundled searches
 * with DaoSearchSeed and checks that a second load adds nothing. Every stored SQLSEARCH is
 * prepared and run, plus a text-filtered variant wherever result fields are set. Failures are
 * gathered in a list rather than stopping at the first, so one run reports every invalid search.
 */
package it.dao.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Le ricerche fornite (sys_search.tsv) sul database generato dallo schema applicativo: ogni
 * SQLSEARCH si prepara ed esegue come la eseguono DaoEdit/DaoCombobox (i parametri [PAR:NOME]
 * di DaoQuery) e, per le ricerche, come la filtra DaoSearch.
 */
public class SysSearchSeedTest {

	/**
	 * A directory separate from target/test-data, since the test deletes it at the start.
	 */
	private static final String DB = "target/test-searches";

	/** gli schemi dei moduli, registrati in SYS_SCHEMA come fanno il programma e le utility */
	private static final String[] MODULI = { "acq", "age", "autom", "cesp", "cmpadv", "dbase", "docu", "ecom", "ecommwc", "fcbk", "lav", "maga",
			"magav", "open2b", "ord", "pfis", "pos", "shopify", "statv", "vend", "web", "webapi", "personal.plazzotta", "personal.tms",
			"personal.valorelocale" };

	@Test
	void ogniRicercaSiPreparaSulloSchemaGenerato() throws Exception {
		// Starting from an empty database keeps the load count, and the second load's zero, free
		// of rows from an earlier run.
		deleteDir(new File(DB));
		try (Connection conn = DriverManager.getConnection("jdbc:derby:" + DB + ";create=true")) {
			generate(conn);
			try (PreparedStatement ps = conn.prepareStatement("INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES (?, ?)")) {
				for (String m : MODULI) {
					// SC_ID is the part after the last dot, in upper case, so acq becomes ACQ; for
					// names without a dot lastIndexOf gives -1 and substring starts at 0.
					ps.setString(1, m.substring(m.lastIndexOf('.') + 1).toUpperCase());
					ps.setString(2, "it.dao.atlantis." + m + ".schema.Schema");
					ps.executeUpdate();
				}
			}
			// The second pass creates the tables of the modules just registered.
			generate(conn);

			int n = DaoSearchSeed.load(conn);
			assertTrue(n > 300, "ricerche inserite: " + n);
			assertEquals(0, DaoSearchSeed.load(conn), "un secondo caricamento non inserisce nulla");

			List<String[]> rows = new ArrayList<String[]>();
			try (PreparedStatement ps = conn.prepareStatement("SELECT IDRICERCA, SQLSEARCH, RESULTFIELDS, FIRSTFILTERCOLNAME FROM SYS_SEARCH");
					ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					rows.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4) });
				}
			}
			// Every inserted search is read back, as the table was empty before the load.
			assertEquals(n, rows.size());
			List<String> errors = new ArrayList<String>();
			for (String[] r : rows) {
				check(conn, r[0], r[1], errors);
				if (!r[2].isEmpty()) {
					// la ricerca filtrata per testo sulla prima colonna di filtro, come in DaoSearch
					check(conn, r[0] + " (filtro)", "SELECT * FROM (" + r[1] + ") DAO_SRC WHERE UPPER(DAO_SRC." + r[3]
							+ ") LIKE [PAR:DAO_SEARCH_FILTER] FETCH FIRST 10 ROWS ONLY", errors);
				}
			}
			assertTrue(errors.isEmpty(), errors.size() + " ricerche non valide:\n" + String.join("\n", errors));
		}
		finally {
			try {
				DriverManager.getConnection("jdbc:derby:" + DB + ";shutdown=true");
			}
			catch (SQLException e) {
				// chiusura del database: Derby risponde sempre con un'eccezione
			}
		}
	}

	private static void check(Connection conn, String id, String sql, List<String> errors) {
		DaoQuery dq = new DaoQuery(conn, sql);
		// Both names are bound on every query; a name absent from the text is ignored by DaoQuery.
		dq.addParameter("SYS_FILTER", "0001", java.sql.Types.VARCHAR);
		dq.addParameter("DAO_SEARCH_FILTER", "%A%", java.sql.Types.VARCHAR);
		try {
			PreparedStatement ps = dq.getPreparedStatement();
			if (ps == null) {
				errors.add(id + ": " + (dq.getLastError() != null ? dq.getLastError().getMessage() : "non preparata") + " | " + sql);
			}
			else {
				// The query is run as well as prepared, and its result set is closed at once
				// without reading rows.
				ps.executeQuery().close();
			}
		}
		catch (SQLException e) {
			errors.add(id + ": " + e.getMessage() + " | " + sql);
		}
		finally {
			dq.close();
		}
	}

	private static void generate(Connection conn) throws SQLException {
		DaoSchemaTableContainer c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		for (String t : c.getTableNameArray()) {
			assertTrue(DaoSchemaGenerateTable.generate(conn, conn.getCatalog(), conn.getSchema(), c, t, false), "tabella " + t);
		}
	}

	private static void deleteDir(File f) {
		File[] children = f.listFiles();
		// listFiles returns null for a plain file or a missing path, which ends the recursion.
		if (children != null) {
			for (File c : children) {
				deleteDir(c);
			}
		}
		f.delete();
	}
}
