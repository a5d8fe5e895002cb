/*
 * Runs WcPrPubblica against a WooCommerceServer started on a free port, with site 1 holding the
 * server's token and site 2 a different one. A single test goes through product upload, a price
 * sync, order import without and then with the customer account, and a refused call. Each step
 * reads what the step before left in the database and in the server, so the steps must keep this
 * order.
 */
package it.dao.atlantis.ecommwc.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.ShopTestDb;
import it.dao.atlantis.ecommwc.proc.WcPrPubblica.SyncroType;
import it.dao.stubs.shop.WooCommerceServer;

import java.math.BigDecimal;
import java.sql.Connection;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * WooCommerce through WcPrPubblica against the atlantis_server.php stand-in on a free port: two
 * articles published with price and stock, a changed price synced, two orders placed in the shop
 * imported once each; with the site's customer account missing no customer is written; a wrong
 * token is refused.
 */
class WcPrPubblicaTest {

	private static Connection conn;
	private static WooCommerceServer shop;

	@BeforeAll
	static void setUp() throws Exception {
		conn = ShopTestDb.open("test-shop-wc");
		// Port 0 lets the server take a free port, read back with getPort to build the site URLs.
		shop = new WooCommerceServer(0, "segreto");
		shop.start();
		// Site 1 starts with an empty WC_PDCCLI, which makes the first order import find no
		// customer account; site 1's URL ends with a slash and site 2's does not.
		ShopTestDb.exec(conn, "INSERT INTO SITI_WC (WC_FILTER, WC_CODICE, WC_URL, WC_TOKEN, WC_CODLIST, WC_CODDEP, WC_CAUDOC_IMP, WC_STATO_ORDINI, WC_PDCCLI, WC_NDECPREZZI)"
				+ " VALUES ('01', 1, 'http://127.0.0.1:" + shop.getPort() + "/', 'segreto', 'L1', 'D1', 'WEB', 'wc-processing', '', 2),"
						+ " ('01', 2, 'http://127.0.0.1:" + shop.getPort() + "', 'sbagliato', 'L1', 'D1', 'WEB', 'wc-processing', 'C01', 2)",
				"INSERT INTO SITI_WC_ART (WCA_FILTER, WCA_CODICE, WCA_CODLISTA, WCA_ESCLUDI) VALUES ('01', 1, 'WEB', 'N')");
	}

	@AfterAll
	static void tearDown() throws Exception {
		ShopTestDb.close(shop);
	}

	@Test
	void pubblicaEImportaOrdini() throws Exception {
		WcPrPubblica pub = new WcPrPubblica(conn, "01", 1, true);
		pub.sincronizza(SyncroType.PRODUCT_UPLOAD, 0, 0);
		// The info and error logs are the failure message, so a failed upload shows its cause.
		assertEquals(2, shop.prodotti.size(), pub.getInfoLog() + pub.getErrorLog());
		assertEquals(0, new BigDecimal("10.00").compareTo(shop.prodotti.get("A1").netto));
		// The gross prices are the net ones times 1.22: 10.00 gives 12.20 here, and after the
		// change to 11 the check below expects 13.42.
		assertEquals(0, new BigDecimal("12.20").compareTo(shop.prodotti.get("A1").lordo));
		assertEquals(0, new BigDecimal("5").compareTo(shop.prodotti.get("A1").quantita));
		ShopTestDb.exec(conn, "UPDATE LISTINI_ART SET LA_PREZZO = 11 WHERE LA_CODART = 'A1'");
		new WcPrPubblica(conn, "01", 1, true).sincronizza(SyncroType.PRICEQTA, 0, 0);
		assertEquals(0, new BigDecimal("13.42").compareTo(shop.prodotti.get("A1").lordo));

		shop.ordina("7", "Mario Rossi", "mario@example.com", "A1:2", "A2:1");
		shop.ordina("8", "Anna Bianchi", "anna@example.com", "A2:3");
		WcPrPubblica senzaConto = new WcPrPubblica(conn, "01", 1, true);
		senzaConto.sincronizza(SyncroType.ORDER, 5, 5);
		assertTrue(senzaConto.getErrorLog().contains("conto contabile dei clienti non impostato"), senzaConto.getErrorLog());
		// Without the account the import reports through the error log instead of throwing, and
		// writes neither a customer nor an imported order.
		assertEquals(0, ShopTestDb.count(conn, "SOGGETTI"), "no customer without the site's account");
		assertEquals(0, ShopTestDb.count(conn, "IMP_CLI"));

		// The update has no WHERE, so it also sets C01 on site 2, which already had it.
		ShopTestDb.exec(conn, "UPDATE SITI_WC SET WC_PDCCLI = 'C01'");
		// Two passes over the same two orders must both end with two customers and two imported
		// orders, so orders already imported are not written again.
		for (int giro = 0; giro < 2; giro++) {
			WcPrPubblica wc = new WcPrPubblica(conn, "01", 1, true);
			wc.sincronizza(SyncroType.ORDER, 5, 5);
			assertEquals("", wc.getErrorLog());
			assertEquals(2, ShopTestDb.count(conn, "CLIENTI"));
			assertEquals(2, ShopTestDb.count(conn, "IMP_CLI"));
		}
		// Site 2's token differs from the server's; the refusal surfaces as an exception whose
		// message names the call and the status.
		Exception ex = assertThrows(Exception.class, () -> new WcPrPubblica(conn, "01", 2, true).sincronizza(SyncroType.ORDER, 5, 5));
		assertTrue(ex.getMessage().startsWith("Errore 401 su chiamata 'get_orders' al sito."), ex.getMessage());
	}
}
