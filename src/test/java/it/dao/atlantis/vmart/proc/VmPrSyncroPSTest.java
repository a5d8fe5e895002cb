/*
 * Drives VmPrSyncroPS against a PrestashopServer and a ShopTestDb database, both opened once in
 * setUp and shared by all three tests. The import test runs executeHttp twice over the same shop
 * data and checks by counts that nothing comes in twice. The log test runs the sync on its own
 * thread, reads the error dialog it opens, then closes it so the sync can finish. The stock test
 * drives the VmMkCheckGiacPS window on the Swing event thread: it loads the differing rows,
 * answers the confirmation, and checks the shop's quantity and the reloaded empty table.
 */
package it.dao.atlantis.vmart.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.ShopTestDb;
import it.dao.beans.DaoTable;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoLogForm;
import it.dao.stubs.shop.PrestashopServer;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Component;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.HashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * PrestaShop HTTP sync through VmPrSyncroPS against its stand-in on a free port: the shop's
 * category, two products, a customer and two orders come in as group, articles, customer and
 * customer orders, once each on a second run. Run in a worker thread, as its window runs it, the
 * sync shows the log of a product it skips and finishes once the log is closed. Sincronizzazione
 * Giacenze Prestashop shows the articles whose stock differs from the shop's and sets the shop's
 * stock to the program's.
 */
class VmPrSyncroPSTest {

	/**
	 * Opened in setUp and used by every test, so rows one test writes are seen by the tests that
	 * run after it.
	 */
	private static Connection conn;
	/**
	 * Built with port 0 and asked for its port only after start(), which is why the COD_FISSI_2
	 * insert holding the URL comes after shop.start().
	 */
	private static PrestashopServer shop;

	@BeforeAll
	static void setUp() throws Exception {
		conn = ShopTestDb.open("test-shop-ps");
		shop = new PrestashopServer(0, "1", "");
		shop.start();
		// Company '01' settings: the shop sync is switched on with causal WEB, list L1, depot D1,
		// site 1 and this server's URL. Customer C0 and the IMP_CLI causal WEB give imported
		// orders a customer and a causal to use.
		ShopTestDb.exec(conn, "UPDATE COD_FISSI SET FS_PARTITE = 'N'",
				"INSERT INTO COD_FISSI_2 (FS2_FILTER, FS2_PS_ATTIVA, FS2_PS_DEST, FS2_PS_CAUVENORD, FS2_PS_CODLIST, FS2_PS_CODDEP, FS2_PS_SYNCROHTTP_URL,"
						+ " FS2_PS_SITEID) VALUES ('01', 'S', 'O', 'WEB', 'L1', 'D1', 'http://127.0.0.1:" + shop.getPort() + "/', 1)",
				"INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC) VALUES ('01', 'C0', 'CLIENTE WEB')",
				"INSERT INTO CLIENTI (CL_FILTER, CL_CODICE) VALUES ('01', 'C0')",
				"INSERT INTO CAUSALI_DOC_IMP_CLI (CD_IMP_FILTER, CD_IMP_TIPDOC, CD_IMP_CODICE, CD_IMP_CODCLI, CD_IMP_SCAMAG) VALUES ('01', 'IMP_CLI', 'WEB', 'C0', 'S')");
	}

	@AfterAll
	static void tearDown() throws Exception {
		ShopTestDb.close(shop);
	}

	@Test
	void importaArticoliClientiOrdini() throws Exception {
		// The category comes first, since both products are created inside it by its id.
		int categoria = shop.categoria(null, "Cancelleria");
		int penna = shop.prodotto("P1", "PENNA BLU", new BigDecimal("2.50"), new BigDecimal("22"), categoria).get("id").asInt();
		int gomma = shop.prodotto("P2", "GOMMA", new BigDecimal("1"), new BigDecimal("22"), categoria).get("id").asInt();
		int cliente = shop.cliente("Mario", "Rossi", "mario@example.com", "Via Roma 1", "47921", "Rimini").get("id").asInt();
		// Each "id:qty" string is one order row, so the first order holds two pens and one eraser
		// and the second holds five erasers.
		shop.ordina(cliente, "Bonifico", penna + ":2", gomma + ":1");
		shop.ordina(cliente, "Bonifico", gomma + ":5");
		// The second pass meets the same two orders again. IMP_CLI stays at 2 after each pass,
		// which shows an order already imported is not imported a second time.
		for (int giro = 0; giro < 2; giro++) {
			HashMap<String, Object> r = new VmPrSyncroPS(conn, "01", false, "admin").executeHttp(true, true, true, false, 1);
			// The whole result map is the failure message, so a failed run shows what the sync
			// reported.
			assertEquals(Boolean.TRUE, r.get("SUCCESS"), r.toString());
			assertEquals(2, ShopTestDb.count(conn, "IMP_CLI"));
		}
		// Only P1 and P2 are counted because other tests add articles to the same database. The
		// CLIENTI total of 2 is C0 plus the one shop customer.
		assertEquals(2, ShopTestDb.count(conn, "ART_ANAG WHERE AR_CODICE IN ('P1', 'P2')"));
		assertEquals(2, ShopTestDb.count(conn, "CLIENTI"));
	}

	@Test
	void logDellaSincronizzazioneDaUnThreadDiLavoro() throws Exception {
		// Neither product has a category. The first reference is too long for an article code and
		// the second is empty, so each gets its own log line instead of being imported.
		int lungo = shop.prodotto("RIFERIMENTO-TROPPO-LUNGO", "PENNA ROSSA", BigDecimal.ONE, new BigDecimal("22")).get("id").asInt();
		int vuoto = shop.prodotto("", "MATITA", BigDecimal.ONE, new BigDecimal("22")).get("id").asInt();
		try {
			// Run on a worker thread as the window runs it: executeHttp returns only after its log
			// dialog is closed, so calling it on this thread would leave nobody to close it.
			FutureTask<HashMap<String, Object>> sync = new FutureTask<>(() -> new VmPrSyncroPS(conn, "01", false, "admin").executeHttp(true, false, false, false, 1));
			new Thread(sync).start();
			JDialog log = RemoteTestMain.attendiDialogo("Errori di sincronizzazione");
			assertNotNull(log);
			assertTrue(((DaoLogForm) log).getText().contains("Codice articolo troppo lungo. Articolo non sincronizzabile. Codice prodotto (referenza): RIFERIMENTO-TROPPO-LUNGO"),
					((DaoLogForm) log).getText());
			assertTrue(((DaoLogForm) log).getText().contains("Articolo 'MATITA' senza codice di riferimento, non importato!"), ((DaoLogForm) log).getText());
			// Disposing on the event thread lets executeHttp return; get then waits at most 30
			// seconds for its result.
			SwingUtilities.invokeLater(log::dispose);
			assertEquals(Boolean.TRUE, sync.get(30, TimeUnit.SECONDS).get("SUCCESS"));
		} finally {
			// Taken off the server's product list so the syncs in other tests do not meet the two
			// unimportable products again.
			shop.prodotti.remove(lungo);
			shop.prodotti.remove(vuoto);
		}
	}

	/** Waits until the window's table, loaded by its worker, has the rows and returns their codes. */
	private static String righe(DaoTable tabella, int attese) throws Exception {
		// One-slot array so the lambda run on the event thread can hand its result back to this
		// thread.
		String[] codici = new String[1];
		// Up to 300 polls of 100 ms, about 30 seconds, while the window's worker fills the table.
		for (int i = 0; i < 300; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				StringBuilder sb = new StringBuilder();
				for (int r = 0; r < tabella.getRowCount(); r++)
					sb.append(tabella.getValueAt(r, 0)).append('=').append(((Number) tabella.getValueAt(r, 5)).intValue()).append(';');
				// Stays null until the row count equals the expected one, so a table still loading
				// keeps the loop going.
				codici[0] = tabella.getRowCount() == attese ? sb.toString() : null;
			});
			if (codici[0] != null)
				return codici[0];
		}
		// On timeout it returns the row count reached, which then shows up in the caller's
		// assertEquals failure.
		return "rows: " + tabella.getRowCount();
	}

	@Test
	void giacenzeDelSitoControllateERettificate() throws Exception {
		// Sets current stock back to opening stock so the program's A1 figure is the known 5
		// whatever earlier tests moved.
		ShopTestDb.exec(conn, "UPDATE ART_SALDI SET AS_ESISTATT = AS_ESISTINI");
		// A1 at 2 differs from the program's stock, while A2 at 8 is expected to match, since only
		// A1 is listed below.
		shop.prodotto("A1", "PENNA", new BigDecimal("8.20"), new BigDecimal("22")).put("quantity", 2);
		shop.prodotto("A2", "QUADERNO", new BigDecimal("3.28"), new BigDecimal("22")).put("quantity", 8);
		DaoJMainFrame main = DaoSingletonObjectProvider.getJMainFrame();
		JInternalFrame[] w = new JInternalFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			// the window's mask is set up once shown
			main.setVisible(true);
			// The window is created on the event thread, as Swing components must be.
			w[0] = (JInternalFrame) main.launchClass(main.getDesktopPane(), "it.dao.atlantis.vmart.dialog.VmMkCheckGiacPS");
		});
		DaoTable tabella = RemoteTestMain.campo(w[0], "daoTable1");
		// the mask adds its buttons in later events
		for (int i = 0; i < 100 && RemoteTestMain.campo(w[0], "p_butProc") == null; i++)
			Thread.sleep(100);
		// Read only after the loop above has seen the button appear.
		JButton elabora = RemoteTestMain.campo(w[0], "p_butProc");
		SwingUtilities.invokeAndWait(elabora::doClick);
		// only the article whose stock differs: 5 here, 2 on the site
		assertEquals("A1=2;", righe(tabella, 1));

		JButton rettifica = RemoteTestMain.campo(w[0], "p_butRettSito");
		// invokeLater rather than invokeAndWait, because the click opens a question that blocks
		// its event until it is answered.
		SwingUtilities.invokeLater(rettifica::doClick);
		JOptionPane domanda = null;
		// The question opens as an internal frame on the desktop, so frames whose first content
		// component is a JOptionPane are scanned, for up to 10 seconds.
		for (int i = 0; i < 100 && domanda == null; i++) {
			Thread.sleep(100);
			for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
				Component c = f.isShowing() ? f.getContentPane().getComponent(0) : null;
				domanda = c instanceof JOptionPane ? (JOptionPane) c : domanda;
			}
		}
		assertNotNull(domanda, "no question");
		JOptionPane si = domanda;
		// Setting the value answers the question as pressing Yes would, which starts the
		// adjustment.
		SwingUtilities.invokeAndWait(() -> si.setValue(JOptionPane.YES_OPTION));
		JDialog fine = RemoteTestMain.attendiDialogo("Informazioni");
		assertNotNull(fine, "no 'Elaborazione terminata.'");
		SwingUtilities.invokeAndWait(() -> ((JOptionPane) fine.getContentPane().getComponent(0)).setValue(JOptionPane.OK_OPTION));
		// After the adjustment, A1's quantity on the server is the program's 5.
		assertEquals(5, shop.prodotti.values().stream().filter(p -> p.get("reference").asText().equals("A1")).findFirst().get().get("quantity").asInt());
		// the window loads again: no difference left
		assertEquals("", righe(tabella, 0));
		SwingUtilities.invokeAndWait(w[0]::dispose);
	}
}
