/*
 * Builds a fresh database for the shop tests and hands its connection to them, with helpers to run
 * statements, count rows and close everything down. open must run first: it skips the test when
 * there is no display, wipes the folder under target/, creates and connects the program's window
 * on the event thread, and generates SYS_SCHEMA. It then registers the module schema classes in
 * SYS_SCHEMA, generates every table they declare and inserts the company's rows. The window sits
 * in one static field, so close disposes whichever window the latest open created. exec clears the
 * cached company settings after each batch.
 */
package it.dao.atlantis;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.stubs.shop.ShopServer;
import it.dao.util.DaoCollectionUtil;

import java.awt.GraphicsEnvironment;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

/**
 * The program's database for the shop tests (embedded Derby under target/, opened by Main, tables
 * of the base, warehouse, sales, orders and shop modules): company 01, this year's fiscal year,
 * euro, VAT 22, articles A1 and A2 in the list WEB (a selection) with price list L1 (10 and 4 net) and stock in
 * deposit D1 (5 and 8), causal WEB of the customer orders (commits stock in D1).
 */
public class ShopTestDb {

	/**
	 * Set on the event thread by open and read by close; each call to open overwrites it.
	 */
	private static Main main;

	/**
	 * Returns a connection to a database built anew in target/ under the given folder name, and
	 * fails the test if any table cannot be generated.
	 */
	public static Connection open(String cartella) throws Exception {
		// Skips the test rather than failing it when no display exists, because Main is a Swing
		// window.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		FileUtils.deleteDirectory(new java.io.File("target/" + cartella));
		// invokeAndWait builds the window on the event thread and blocks until it exists, so main
		// is set before connect is called.
		SwingUtilities.invokeAndWait(() -> main = new Main());
		main.connect(new String[] { "11", "localhost", "target/" + cartella, "", "" });
		Connection conn = main.getConnection();
		DaoSchemaTableContainer c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		// SYS_SCHEMA is generated on its own first, because the rows inserted next are what bring
		// the other modules' tables into the schema container.
		assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, "SYS_SCHEMA", false));
		exec(conn, "INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES ('MAGA', 'it.dao.atlantis.maga.schema.Schema'),"
				+ " ('VEND', 'it.dao.atlantis.vend.schema.Schema'), ('ORD', 'it.dao.atlantis.ord.schema.Schema'),"
				+ " ('ECOM', 'it.dao.atlantis.ecom.schema.Schema'), ('EC_WC', 'it.dao.atlantis.ecommwc.schema.Schema'),"
				+ " ('OPEN2B', 'it.dao.atlantis.open2b.schema.Schema')");
		// Read again after the insert, so the table list includes the tables of the modules just
		// registered.
		c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		// The table name is the assertion message, so a failing generation reports which table
		// failed.
		for (String t : c.getTableNameArray())
			assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, t, false), t);
		// Filter '01', currency 1 and the year set on main match the values used in the rows
		// inserted below.
		main.setSetupFilter("01");
		main.setValuta(1);
		// The fiscal year follows the clock, so the ESERCIZI row always spans the whole current
		// year, from its first of January to its thirty-first of December.
		int anno = LocalDate.now().getYear();
		main.setEsercizio(String.valueOf(anno));
		// Every row uses filter '01'. The list WEB keeps its A1 to A2 range as a map turned into a
		// string. Prices are set per PZ for quantities from 0 to 999999. D1's opening stock is set
		// with all other balances at 0. The order cause WEB points at the stock cause IMP, whose
		// CM_FLGIMP is '+'.
		exec(conn, "INSERT INTO AZIENDE (AZ_CODICE, AZ_NOME) VALUES ('01', 'DITTA PROVA')",
				"INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_DTINI, ES_DTFIN, ES_NOME, ES_VALUTA) VALUES ('01', '" + anno + "', '" + anno
						+ "-01-01', '" + anno + "-12-31', 'Esercizio', 1)",
				"INSERT INTO VALUTE (VA_FILTER, VA_CODICE, VA_CODISO, VA_NOME) VALUES ('01', 1, 'EUR', 'Euro')",
				"INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('01', 2, 'Decimali importi', '2'), ('01', 4, 'Decimali prezzi', '2')",
				"INSERT INTO COD_FISSI (FS_FILTER) VALUES ('01')",
				"INSERT INTO COD_IVA (CI_FILTER, CI_CODICE, CI_DESCR, CI_PERC) VALUES ('01', '22', 'IVA 22%', 22)",
				"INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR, AR_UM, AR_CODIVA) VALUES ('01', 'A1', 'PENNA', 'PZ', '22'), ('01', 'A2', 'QUADERNO', 'PZ', '22')",
				// a selection list (A1 to A2): the fixed lists' query binds [PAR:FILTER] by position
				"INSERT INTO LISTA_ART_T (LA_FILTER, LA_LIV1, LA_LIV2, LA_LIV3, LA_LIV4, LA_LIV5, LA_LIV6, LA_CODICE, LA_DESCR, LA_DINAMICA, LA_SELEZIONI)"
						+ " VALUES ('01', '', '', '', '', '', '', 'WEB', 'Articoli web', 'S', '" + DaoCollectionUtil.mapToString(new HashMap<>(Map.of("CODINI", "A1", "CODFIN", "A2"))) + "')",
				"INSERT INTO LISTINI (LS_FILTER, LS_LIV1, LS_LIV2, LS_LIV3, LS_CODICE, LS_DESCR, LS_TIPO_AV, LS_TIPO_SP, LS_VALUTA, LS_LORDOIVA, LS_DATINI, LS_DATFIN)"
						+ " VALUES ('01', '', '', '', 'L1', 'Web', 'V', 'S', 1, 'N', '2000-01-01', '2099-12-31')",
				"INSERT INTO LISTINI_ART (LA_FILTER, LA_CODICE, LA_RIGA, LA_CODART, LA_UM, LA_QTAMIN, LA_QTAMAX, LA_PREZZO) VALUES"
						+ " ('01', 'L1', 1, 'A1', 'PZ', 0, 999999, 10), ('01', 'L1', 2, 'A2', 'PZ', 0, 999999, 4)",
				"INSERT INTO DEPOSITI (DP_FILTER, DP_LIV1, DP_LIV2, DP_LIV3, DP_LIV4, DP_CODICE, DP_DESCR) VALUES ('01', '', '', '', '', 'D1', 'Magazzino')",
				"INSERT INTO ART_SALDI (AS_FILTER, AS_CODDEP, AS_CODART, AS_CODVAR1, AS_CODVAR2, AS_CODVAR3, AS_CODVAR4, AS_ESISTINI, AS_ESISTATT, AS_ORDFOR, AS_IMPCLI, AS_RISERV) VALUES"
						+ " ('01', 'D1', 'A1', '', '', '', '', 5, 0, 0, 0, 0), ('01', 'D1', 'A2', '', '', '', '', 8, 0, 0, 0, 0)",
				"INSERT INTO CAUSALI_DOC_C (CDC_FILTER, CDC_TIPDOC, CDC_CODICE, CDC_DESCR, CDC_TIPOANAGR, CDC_CODSERIE, CDC_CODCAUMAG, CDC_CODDEP1)"
						+ " VALUES ('01', 'IMP_CLI', 'WEB', 'Ordine web', 'C', '', 'IMP', 'D1')",
				"INSERT INTO CAUSALI_MAG (CM_FILTER, CM_CODICE, CM_DESCR, CM_TIPOMOV, CM_FLGESIST, CM_FLGORD, CM_FLGIMP, CM_FLGRIS)"
						+ " VALUES ('01', 'IMP', 'Impegno', 'N', 'N', 'N', '+', 'N')");
		return conn;
	}

	/** Runs the statements; the company settings cached by the thread are read again afterwards. */
	public static void exec(Connection conn, String... sql) throws Exception {
		// Statements run in order on one Statement; the first failure throws, and the ones after
		// it are not run.
		try (Statement st = conn.createStatement()) {
			for (String s : sql)
				st.executeUpdate(s);
		}
		// Reached only when every statement succeeds, so a failing batch leaves the cached
		// settings as they were.
		UtSingletonObjectProvider.removeEnFissi();
	}

	/**
	 * The table name is concatenated into the query, so it must be a plain table name.
	 */
	public static int count(Connection conn, String tabella) throws Exception {
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM " + tabella)) {
			// COUNT(*) always returns exactly one row, so the result of next is not checked.
			rs.next();
			return rs.getInt(1);
		}
	}

	/** Stops the shop stand-in and closes the program's window. */
	public static void close(ShopServer shop) throws Exception {
		// Each step is skipped when its object is null, so close can run after an open that
		// stopped early or with no shop server.
		if (shop != null)
			shop.stop();
		// Disposed on the event thread, and close waits for it, so the window is gone by the time
		// close returns.
		if (main != null)
			SwingUtilities.invokeAndWait(main::dispose);
	}
}
