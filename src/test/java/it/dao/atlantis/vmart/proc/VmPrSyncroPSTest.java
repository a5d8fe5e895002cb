package it.dao.atlantis.vmart.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.ShopTestDb;
import it.dao.frame.DaoLogForm;
import it.dao.stubs.shop.PrestashopServer;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.HashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * PrestaShop HTTP sync through VmPrSyncroPS against its stand-in on a free port: the shop's
 * category, two products, a customer and two orders come in as group, articles, customer and
 * customer orders, once each on a second run. Run in a worker thread, as its window runs it, the
 * sync shows the log of a product it skips and finishes once the log is closed.
 */
class VmPrSyncroPSTest {

	private static Connection conn;
	private static PrestashopServer shop;

	@BeforeAll
	static void setUp() throws Exception {
		conn = ShopTestDb.open("test-shop-ps");
		shop = new PrestashopServer(0, "1", "");
		shop.start();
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
		int categoria = shop.categoria(null, "Cancelleria");
		int penna = shop.prodotto("P1", "PENNA BLU", new BigDecimal("2.50"), new BigDecimal("22"), categoria).get("id").asInt();
		int gomma = shop.prodotto("P2", "GOMMA", new BigDecimal("1"), new BigDecimal("22"), categoria).get("id").asInt();
		int cliente = shop.cliente("Mario", "Rossi", "mario@example.com", "Via Roma 1", "47921", "Rimini").get("id").asInt();
		shop.ordina(cliente, "Bonifico", penna + ":2", gomma + ":1");
		shop.ordina(cliente, "Bonifico", gomma + ":5");
		for (int giro = 0; giro < 2; giro++) {
			HashMap<String, Object> r = new VmPrSyncroPS(conn, "01", false, "admin").executeHttp(true, true, true, false, 1);
			assertEquals(Boolean.TRUE, r.get("SUCCESS"), r.toString());
			assertEquals(2, ShopTestDb.count(conn, "IMP_CLI"));
		}
		assertEquals(2, ShopTestDb.count(conn, "ART_ANAG WHERE AR_CODICE IN ('P1', 'P2')"));
		assertEquals(2, ShopTestDb.count(conn, "CLIENTI"));
	}

	@Test
	void logDellaSincronizzazioneDaUnThreadDiLavoro() throws Exception {
		int lungo = shop.prodotto("RIFERIMENTO-TROPPO-LUNGO", "PENNA ROSSA", BigDecimal.ONE, new BigDecimal("22")).get("id").asInt();
		try {
			FutureTask<HashMap<String, Object>> sync = new FutureTask<>(() -> new VmPrSyncroPS(conn, "01", false, "admin").executeHttp(true, false, false, false, 1));
			new Thread(sync).start();
			JDialog log = RemoteTestMain.attendiDialogo("Errori di sincronizzazione");
			assertNotNull(log);
			assertTrue(((DaoLogForm) log).getText().contains("Codice articolo troppo lungo. Articolo non sincronizzabile. Codice prodotto (referenza): RIFERIMENTO-TROPPO-LUNGO"),
					((DaoLogForm) log).getText());
			SwingUtilities.invokeLater(log::dispose);
			assertEquals(Boolean.TRUE, sync.get(30, TimeUnit.SECONDS).get("SUCCESS"));
		} finally {
			shop.prodotti.remove(lungo);
		}
	}
}
