/*
 * Sends stock updates and reads to a local shop server from VirtueMartServer through VmHttpClient,
 * and a new client is built for each request. A stock update is sent first, then a select that
 * must see the new stock, and finally a select with a different key, which the server answers with
 * a refusal message.
 */
package it.dao.atlantis.vmart.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.stubs.shop.VirtueMartServer;

import java.sql.Statement;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * VirtueMart 2 HTTP sync: the stock update and the stock read of the VirtueMart check window sent
 * by VmHttpClient, encrypted with the key, to the stand-in shop database; another key is refused.
 */
class VmHttpClientTest {

	@Test
	void aggiornaELeggeGiacenze() throws Exception {
		// The server listens on port 0, uses the table prefix jos and the key chiave, and its
		// database is reached directly as shop.db.
		VirtueMartServer shop = new VirtueMartServer(0, "jos", "chiave");
		shop.start();
		try (Statement st = shop.db.createStatement()) {
			st.execute("INSERT INTO jos_virtuemart_products (product_sku, product_in_stock) VALUES ('A1', 3), ('A2', 0)");
			// The descriptions refer to product ids 1 and 2, which the products get in the order
			// they were inserted.
			st.execute("INSERT INTO jos_virtuemart_products_it_it (virtuemart_product_id, product_s_desc) VALUES (1, 'Penna'), (2, 'Quaderno')");
			String url = "http://127.0.0.1:" + shop.getPort() + "/sync.php";
			VmHttpClient http = new VmHttpClient(url, "chiave");
			http.addCommand(VmHttpClient.CommandType.UPDATE, "UPDATE jos_virtuemart_products SET product_in_stock = 7 WHERE product_sku='A2'");
			assertTrue(http.executePost());
			http = new VmHttpClient(url, "chiave");
			http.addCommand(VmHttpClient.CommandType.SELECT, "SELECT product_sku, product_s_desc, product_in_stock FROM jos_virtuemart_products AS P"
					+ " LEFT OUTER JOIN jos_virtuemart_products_it_it AS D ON P.virtuemart_product_id=D.virtuemart_product_id");
			assertTrue(http.executePost());
			JsonNode righe = http.mapToNode().get("data").get("1");
			// Row index 1 is product A2, whose stock of 0 was set to 7 by the first request.
			assertEquals("Quaderno", righe.get(1).get("product_s_desc").asText());
			assertEquals(7, righe.get(1).get("product_in_stock").asInt());
			http = new VmHttpClient(url, "altra");
			http.addCommand(VmHttpClient.CommandType.SELECT, "SELECT product_sku FROM jos_virtuemart_products");
			// The post itself still succeeds with a wrong key; the refusal is carried in the msg
			// field of the reply.
			assertTrue(http.executePost());
			assertEquals("Comando non decifrabile", http.mapToNode().get("msg").asText());
		} finally {
			shop.stop();
		}
	}
}
