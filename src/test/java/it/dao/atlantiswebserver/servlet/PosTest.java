/*
 * Starts the desktop application once, with a subclass that records messages instead of showing
 * them. It builds every module's tables in an empty embedded Derby database, seeds one company,
 * user, station and two articles, and starts the embedded Tomcat. The tests then call the servlet
 * through one static HttpClient whose CookieManager carries the login session from call to call,
 * so both tests share the server, the database and the session. Prints go through the
 * PrintServiceLookup that stampantePostScript registers, which writes them into in-memory streams
 * that stampato reads back.
 */
package it.dao.atlantiswebserver.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.web.TomcatServer;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The web POS as a cashier uses it: the server WEB started by TomcatServer on a free port serves
 * the page of www/webapps/pos and the servlet on /pos/ajax; a wrong login is refused; a sale of
 * two articles posted to the save action is written with its totals, and in demo mode the licence
 * flag stays false; the sale printed as a document and as a receipt goes to the station's printer
 * (a PostScript stream) with the layouts the servlet names. Needs a display (xvfb-run) and embedded
 * Derby in target/.
 */
class PosTest {

	private static Main main;
	/**
	 * Synchronized list, so adds from whichever thread calls showMessage cannot race with the test
	 * clearing and reading it.
	 */
	private static final List<String> messaggi = Collections.synchronizedList(new ArrayList<String>());
	/** what the station's printer ("Postscript output") received, one stream per print service looked up */
	private static final List<ByteArrayOutputStream> stampe = Collections.synchronizedList(new ArrayList<ByteArrayOutputStream>());
	private static Connection conn;
	private static TomcatServer server;
	private static String base;
	/**
	 * The CookieManager keeps the session cookie from a successful login, and every later ajax
	 * call then runs as that user.
	 */
	private static final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	@BeforeAll
	static void setUp() throws Exception {
		// A failed assumption skips the class rather than failing it, but tearDown still runs with
		// main and server left null.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		// Removes the previous run's database, so the schema generation and the inserts below
		// start from an empty database.
		FileUtils.deleteDirectory(new java.io.File("target/test-pos"));
		// Main is a Swing window, so it is built and later disposed on the event thread;
		// invokeAndWait makes main set before the next line.
		SwingUtilities.invokeAndWait(() -> main = new Main() {
			private static final long serialVersionUID = 1L;

			@Override
			public void showMessage(String text, int kind, boolean beep, boolean popup) {
				// Recording the text instead of opening a dialog lets tests assert that an action
				// produced no message, or exactly one.
				messaggi.add(text);
			}
		});
		main.connect(new String[] { "11", "localhost", "target/test-pos", "", "" });
		conn = main.getConnection();
		DaoSchemaTableContainer c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		// SYS_SCHEMA is generated alone first because the inserts below register the module
		// schemas in it.
		assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, "SYS_SCHEMA", false));
		try (Statement st = conn.createStatement()) {
			for (String m : new String[] { "MAGA", "VEND", "POS" }) {
				// Each code gives a class name from its lowercase form, for example POS becomes
				// it.dao.atlantis.pos.schema.Schema.
				st.executeUpdate("INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES ('" + m + "', 'it.dao.atlantis." + m.toLowerCase() + ".schema.Schema')");
			}
		}
		// Re-read so the container now holds the tables of the three registered modules; the table
		// name is the message if one generation fails.
		c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		for (String t : c.getTableNameArray()) {
			assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, t, false), t);
		}
		// The fiscal year spans the current calendar year, so a sale dated today falls inside it.
		int anno = LocalDate.now().getYear();
		try (Statement st = conn.createStatement()) {
			for (String sql : new String[] { "INSERT INTO SYS_USER (US_ID, US_PWD, US_NAME) VALUES ('cassa', 'segreta', 'Cassiere')",
					"INSERT INTO SYS_LICENCE_C (LC_ID, LC_MODULE) VALUES (1, 'POS')",
					"INSERT INTO AZIENDE (AZ_CODICE, AZ_NOME) VALUES ('0001', 'DITTA PROVA')",
					"INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_DTINI, ES_DTFIN, ES_NOME, ES_VALUTA) VALUES ('0001', '" + anno + "', '" + anno
							+ "-01-01', '" + anno + "-12-31', 'Esercizio', 1)",
					"INSERT INTO VALUTE (VA_FILTER, VA_CODICE, VA_CODISO, VA_NOME) VALUES ('0001', 1, 'EUR', 'Euro')",
					"INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0001', 2, 'Decimali importi', '2'), ('0001', 4, 'Decimali prezzi', '2'), ('0001', 16, 'Decimali quantita', '2')",
					"INSERT INTO COD_FISSI (FS_FILTER) VALUES ('0001')",
					"INSERT INTO COD_FISSI_POST (FP_NOME, FP_PRINTER_CASSA) VALUES ('CASSA1', 'Postscript output')",
					"INSERT INTO COD_IVA (CI_FILTER, CI_CODICE, CI_DESCR, CI_PERC) VALUES ('0001', '22', 'IVA 22%', 22)",
					"INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR, AR_UM, AR_CODIVA) VALUES ('0001', 'A1', 'PENNA', 'PZ', '22'), ('0001', 'A2', 'QUADERNO', 'PZ', '22')",
					"INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC) VALUES ('0001', 'C1', 'CLIENTE BANCO')",
					"INSERT INTO CLIENTI (CL_FILTER, CL_CODICE) VALUES ('0001', 'C1')" }) {
				// The seed holds the login the tests use (cassa/segreta), the station CASSA1 whose
				// receipt printer is named "Postscript output", VAT code 22 at 22%, articles A1
				// and A2, and customer C1.
				st.executeUpdate(sql);
			}
		}
		// Port 0 makes the system pick a free port; the socket is closed before Tomcat binds that
		// port.
		try (ServerSocket s = new ServerSocket(0)) {
			server = new TomcatServer(s.getLocalPort());
		}
		server.start();
		// Polls at most 600 times 100 ms, so startup gets up to 60 seconds before the assertion
		// fails.
		for (int i = 0; i < 600 && !server.isRunning(); i++) {
			Thread.sleep(100);
		}
		assertTrue(server.isRunning());
		base = "http://127.0.0.1:" + server.getPort() + "/pos/";
	}

	/** A printer that writes PostScript, as the printers of the system are found. */
	private static void stampantePostScript() {
		// Every call to getPrintServices makes a new stream and appends it to stampe, so each
		// printer lookup by the application leaves an entry, even if nothing is printed to it.
		PrintServiceLookup.registerServiceProvider(new PrintServiceLookup() {
			@Override
			public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				stampe.add(out);
				return new PrintService[] {
						StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0]
								.getPrintService(out) };
			}

			@Override
			public PrintService[] getPrintServices() {
				// The no-argument lookup goes through the same path, so it also creates and
				// records a stream.
				return getPrintServices(null, null);
			}

			@Override
			public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
				return new MultiDocPrintService[0];
			}

			@Override
			public PrintService getDefaultPrintService() {
				return null;
			}
		});
	}

	/** The PostScript of the last print, or "" if nothing was printed. */
	private static String stampato() {
		// Keeps the last non-empty stream. For streams [empty, A, empty] the result is A, and for
		// no streams it is "".
		String result = "";
		// A synchronizedList must be locked by hand while it is iterated. Clearing under the same
		// lock means the next call sees only later prints.
		synchronized (stampe) {
			for (ByteArrayOutputStream out : stampe) {
				// ISO-8859-1 maps each byte to one char, so the PostScript bytes come back
				// unchanged for the text checks.
				result = out.size() > 0 ? out.toString(StandardCharsets.ISO_8859_1) : result;
			}
			stampe.clear();
		}
		return result;
	}

	private static String get(String path) throws Exception {
		return http.send(HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.ofString()).body();
	}

	/**
	 * The parameters come in name, value pairs: ("action","login","u","cassa") gives
	 * action=login&u=cassa. Only values are URL-encoded, and an odd count fails with an index
	 * error.
	 */
	private static JsonNode ajax(boolean post, String... param) throws Exception {
		StringBuilder q = new StringBuilder();
		for (int i = 0; i < param.length; i += 2) {
			q.append(i == 0 ? "" : "&").append(param[i]).append('=').append(URLEncoder.encode(param[i + 1], StandardCharsets.UTF_8));
		}
		// A GET puts the query in the URL; a POST sends the same string as a form body.
		HttpRequest.Builder r = HttpRequest.newBuilder(URI.create(base + "ajax" + (post ? "" : "?" + q)));
		if (post) {
			r.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(q.toString()));
		}
		// The reply must be JSON; any other body makes readTree throw.
		return new ObjectMapper().readTree(http.send(r.build(), HttpResponse.BodyHandlers.ofString()).body());
	}

	@AfterAll
	static void tearDown() throws Exception {
		// The null checks cover a setUp that stopped early, such as the display assumption.
		if (server != null) {
			server.stop();
		}
		if (main != null) {
			SwingUtilities.invokeAndWait(main::dispose);
		}
	}

	@Test
	void venditaDiDueArticoli() throws Exception {
		assertTrue(get("").contains("Punto vendita"), "the page of www/webapps/pos");
		JsonNode r = ajax(false, "action", "login", "u", "cassa", "p", "sbagliata");
		assertFalse(r.get("success").asBoolean());
		assertEquals("Utente/password errati", r.get("msg").asText());
		// The correct password succeeds, and the session cookie from this reply is kept for the
		// following calls.
		assertTrue(ajax(false, "action", "login", "u", "cassa", "p", "segreta").get("success").asBoolean());
		assertEquals("0001", ajax(false, "action", "getAziende").get("ditte").get(0).get("code").asText());
		r = ajax(false, "action", "setAzienda", "cod", "0001");
		assertTrue(r.get("success").asBoolean(), r.toString());
		assertEquals("QUADERNO", ajax(false, "action", "getArticolo", "code", "A2").get("descr").asText());

		assertFalse(DaoSingletonObjectProvider.isLicOk(), "demo mode");
		// Expected totals: A1 is 2 × 10 = 20, and A2 is 5.5 less 10% = 4.95, so the goods total
		// 24.95. VAT at 22% is 5.489, rounded to 5.49, and the document totals 30.44. The 40 in
		// cash ends up in POS_SPEC.
		r = ajax(true, "action", "save", "cli", "C1", "data", LocalDate.now().toString(), "contanti", "40", "resto", "8.89", "arts",
				"[{\"code\":\"A1\",\"descr\":\"\",\"qta\":2,\"prezzo\":10,\"sconti\":\"0,0,0\"},"
						+ "{\"code\":\"A2\",\"descr\":\"QUADERNO A4\",\"qta\":1,\"prezzo\":5.5,\"sconti\":\"10,0,0\"}]");
		assertTrue(r.get("success").asBoolean(), r.toString());
		assertFalse(DaoSingletonObjectProvider.isLicOk(), "a sale does not lift the demo mode");

		try (Statement st = conn.createStatement()) {
			ResultSet rs = st.executeQuery("SELECT DCTT_TOTMERCE, DCTT_TOTIVA, DCTT_TOTDOC FROM POS_TOT WHERE DCTT_FILTER = '0001'");
			assertTrue(rs.next());
			assertEquals(24.95, rs.getDouble(1), 0.001);
			assertEquals(5.49, rs.getDouble(2), 0.001);
			assertEquals(30.44, rs.getDouble(3), 0.001);
			rs = st.executeQuery("SELECT DCS_CASH FROM POS_SPEC");
			assertTrue(rs.next());
			assertEquals(40, rs.getDouble(1), 0.001);
			// The rows are ordered by line number. The first stores PENNA although its posted
			// description was empty, so the article's own name is expected. The second row's
			// amount is the discounted 4.95, and there must be exactly two rows.
			rs = st.executeQuery("SELECT DCCO_DESCR, DCCO_IMPORTO FROM POS_CORPO ORDER BY DCCO_RIGA");
			assertTrue(rs.next());
			assertEquals("PENNA", rs.getString(1));
			assertTrue(rs.next());
			assertEquals(4.95, rs.getDouble(2), 0.001);
			assertFalse(rs.next());
		}

		// the station's printer prints the sale with the document and the receipt layouts
		stampantePostScript();
		// Cleared so that an empty list below means printing produced no message at all.
		messaggi.clear();
		// Selects CASSA1, whose printer name matches the one the fake lookup serves.
		assertTrue(ajax(false, "action", "setPostaz", "cod", "CASSA1").get("success").asBoolean());
		r = ajax(false, "action", "print", "mode", "doc");
		assertTrue(r.get("success").asBoolean(), r.toString());
		assertEquals("[]", messaggi.toString());
		String doc = stampato();
		// 595 × 842 points is the A4 page.
		assertTrue(doc.startsWith("%!PS") && doc.contains("/PageSize [595.0 842.0]"), doc);
		r = ajax(false, "action", "print", "mode", "nofisc");
		assertTrue(r.get("success").asBoolean(), r.toString());
		assertEquals("[]", messaggi.toString());
		String scontrino = stampato();
		// the receipt, 80 mm wide
		assertTrue(scontrino.startsWith("%!PS") && scontrino.contains("/PageSize [226.0 842.0]"), scontrino);
	}

	@Test
	void unaRichiestaCheFallisceNonApreDialoghiSulServer() throws Exception {
		// Logs in itself because JUnit does not fix the order of the tests.
		assertTrue(ajax(false, "action", "login", "u", "cassa", "p", "segreta").get("success").asBoolean());
		messaggi.clear();
		// a sale whose article list is not JSON fails in the servlet
		HttpResponse<String> r = http.send(HttpRequest.newBuilder(URI.create(base + "ajax")).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString("action=save&arts=%5B")).build(), HttpResponse.BodyHandlers.ofString());
		// The servlet answers the failed save with HTTP 500.
		assertEquals(500, r.statusCode());
		Thread.sleep(500);
		// The empty runnable returns only after every event queued before it has run, so any
		// dialog the failure queued is showing by the next step.
		SwingUtilities.invokeAndWait(() -> {
		});
		List<String> dialoghi = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				if (w instanceof javax.swing.JDialog && w.isShowing()) {
					dialoghi.add(((javax.swing.JDialog) w).getTitle());
					// Each showing dialog is disposed as well as recorded, so it does not stay
					// open for later tests.
					w.dispose();
				}
			}
		});
		assertEquals("[]", dialoghi.toString(), "dialogs on the server");
		// The failure is expected to come through showMessage exactly once instead of as a dialog.
		assertEquals(1, messaggi.size(), messaggi.toString());
	}
}
