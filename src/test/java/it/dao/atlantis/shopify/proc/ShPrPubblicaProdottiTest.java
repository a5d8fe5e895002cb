/*
 * Runs the Shopify sync against a local HTTPS test server in a second JVM started by HttpsStandIn,
 * and checks that JVM's output for a success marker. main loads a PKCS12 key store, starts
 * ShopifyServer on the test address with that TLS context, calls sincronizza and prints the
 * marker; any failure prints its stack trace to the same output so it appears in the parent's
 * assertion message. sincronizza creates the Shopify tables and two sites, publishes, sends stock,
 * publishes again, imports orders twice and checks that a wrong secret is refused.
 */
package it.dao.atlantis.shopify.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import it.dao.atlantis.HttpsStandIn;
import it.dao.atlantis.ShopTestDb;
import it.dao.atlantis.shopify.client.ShopifyException;
import it.dao.atlantis.shopify.data.entity.ShEnSito;
import it.dao.atlantis.shopify.sync.ShopifyImmagini;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.stubs.shop.ShopifyServer;
import it.dao.util.DaoSimpleCrypt;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.sql.Connection;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.jupiter.api.Test;

/**
 * Shopify through ShPrPubblicaProdotti, ShPrInviaGiacenze and ShPrImportaOrdini against the Admin API stand-in:
 * two articles published with price and stock, a changed price published again, two orders placed in the shop imported once each, a wrong
 * secret refused. The code fixes the host (prova.myshopify.com, HTTPS on 443), and a JVM is pointed at the
 * stand-in only by -Djdk.net.hosts.file read at its start: the sync (main below) runs in a second JVM (HttpsStandIn).
 */
class ShPrPubblicaProdottiTest {

	/**
	 * The launcher and the server both receive these two values, so the name resolves to the
	 * address the server listens on.
	 */
	private static final String HOST = "prova.myshopify.com", IP = "127.0.0.6";

	@Test
	void pubblicaEImportaOrdini() throws Exception {
		// Returns everything the second JVM wrote, which becomes the failure message when the
		// marker is missing.
		String uscita = HttpsStandIn.esegui(getClass(), HOST, IP);
		assertTrue(uscita.contains("SINCRO OK"), uscita);
	}

	/** The sync, in the JVM pointed at the stand-in; args[0] the stand-in's key store. */
	public static void main(String[] args) throws Exception {
		ShopifyServer shop = null;
		try {
			// The key store path comes from args[0]; the server presents its key.
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (FileInputStream in = new FileInputStream(args[0])) {
				ks.load(in, "changeit".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, "changeit".toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			// Only key managers are given; null trust managers and random source leave the JDK
			// defaults in place.
			ssl.init(kmf.getKeyManagers(), null, null);
			// The server accepts client id "app" with one secret; site 1 below stores that secret,
			// site 2 a different one.
			shop = new ShopifyServer(new InetSocketAddress(IP, 443), ssl, HOST, "app", "segreto");
			shop.start();
			sincronizza(shop);
			System.out.println("SINCRO OK");
		} catch (Throwable t) {
			t.printStackTrace(System.out);
		} finally {
			ShopTestDb.close(shop);
			// Ends the JVM in every case, including when the server still holds threads, so the
			// parent is never left waiting.
			System.exit(0);
		}
	}

	private static void sincronizza(ShopifyServer shop) throws Exception {
		// Registering the Shopify schema class in SYS_SCHEMA lets the container list its tables;
		// only tables whose names start with SITI_SHOPIFY or SHOPIFY are generated.
		Connection conn = ShopTestDb.open("test-shop-shopify");
		ShopTestDb.exec(conn, "INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES ('EC_SH', 'it.dao.atlantis.shopify.schema.Schema')");
		DaoSchemaTableContainer c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		for (String t : c.getTableNameArray())
			if (t.startsWith("SITI_SHOPIFY") || t.startsWith("SHOPIFY"))
				assertTrue(DaoSchemaGenerateTable.generate(conn, UtSingletonObjectProvider.getMainframe().getCatalog(),
						UtSingletonObjectProvider.getMainframe().getSchema(), c, t, false), t);
		// Site 1 has a location and takes orders from yesterday on; site 2 has a wrong secret and
		// no location. Both secrets are stored encrypted with DaoSimpleCrypt.
		ShopTestDb.exec(conn, "INSERT INTO SITI_SHOPIFY (SHY_FILTER, SHY_CODICE, SHY_DOMINIO, SHY_API_VER, SHY_CLIENT_ID, SHY_CLIENT_SECRET,"
				+ " SHY_LOCATION_GID, SHY_CODLIST, SHY_CAUDOC_IMP, SHY_SERIEDOC, SHY_PDCCLI, SHY_ORDINI_DAL, SHY_ALLINEATO) VALUES"
				+ " ('01', 1, 'prova', '2025-10', 'app', '" + DaoSimpleCrypt.encryptString("segreto", "PLACEHOLDER_CRYPT_KEY") + "',"
				+ " 'gid://shopify/Location/1', 'L1', 'WEB', 'W', 'C01', '" + LocalDate.now().minusDays(1) + "', 'S'),"
				+ " ('01', 2, 'prova', '2025-10', 'app', '" + DaoSimpleCrypt.encryptString("sbagliato", "PLACEHOLDER_CRYPT_KEY") + "',"
				+ " '', 'L1', 'WEB', 'W', 'C01', '" + LocalDate.now() + "', 'S')",
				"INSERT INTO SITI_SHOPIFY_ART (SHYA_FILTER, SHYA_CODICE, SHYA_CODLISTA, SHYA_ESCLUDI) VALUES ('01', 1, 'WEB', 'N')",
				"INSERT INTO SITI_SHOPIFY_DEP (SHYD_FILTER, SHYD_CODICE, SHYD_CODDEP) VALUES ('01', 1, 'D1')",
				"INSERT INTO CAUSALI_DOC_IMP_CLI (CD_IMP_FILTER, CD_IMP_TIPDOC, CD_IMP_CODICE) VALUES ('01', 'IMP_CLI', 'WEB')");
		ShEnSito sito = new ShEnSito(conn, "01", 1);
		// Progress messages go to standard output, so they end up in the text checked by the
		// parent.
		ShPrPubblicaProdotti.Avanzamento avanzamento = System.out::println;
		// The first publication must create two products, and the server must hold exactly two.
		ShPrPubblicaProdotti.Esito pubblicati = pubblica(conn, sito, avanzamento);
		assertEquals(2, pubblicati.creati, pubblicati.toString());
		assertEquals(2, shop.prodotti.size());
		new ShPrInviaGiacenze(conn, sito, ShPrConnessione.getClient(sito), avanzamento).inviaTutte();
		// A TreeMap sorts by SKU, so the string compared at 614 has a fixed order; each entry is
		// the first variant's price and the stock recorded for its inventory item id.
		Map<String, String> negozio = new TreeMap<>();
		for (JsonNode p : shop.prodotti.values()) {
			JsonNode v = p.path("variants").path("nodes").path(0);
			negozio.put(v.path("sku").asText(), v.path("price").asText() + " x " + shop.giacenze.get(v.path("inventoryItem").path("id").asText()));
		}
		assertEquals("{A1=12.20 x 5, A2=4.88 x 8}", negozio.toString());
		// Only A1's list price changes, so the second publication updates one product and leaves
		// the other unchanged.
		ShopTestDb.exec(conn, "UPDATE LISTINI_ART SET LA_PREZZO = 11 WHERE LA_CODART = 'A1'");
		ShPrPubblicaProdotti.Esito ripubblicati = pubblica(conn, sito, avanzamento);
		assertEquals(1, ripubblicati.aggiornati, ripubblicati.toString());
		assertEquals(1, ripubblicati.invariati, ripubblicati.toString());
		// Reads the price of the first product the server map returns.
		assertEquals("13.42", shop.prodotti.values().iterator().next().path("variants").path("nodes").path(0).path("price").asText());

		shop.ordina(Map.of("email", "mario@example.com", "firstName", "Mario", "lastName", "Rossi", "city", "Torino"),
				new LinkedHashMap<>(Map.of("A1", 2)));
		shop.ordina(Map.of("email", "anna@example.com", "firstName", "Anna", "lastName", "Bianchi", "city", "Roma"), Map.of("A2", 3));
		// Imports twice with no errors; the counts stay at 2 after the second pass, so no order or
		// customer is imported twice.
		for (int giro = 0; giro < 2; giro++) {
			ShPrImportaOrdini.Esito esito = new ShPrImportaOrdini(conn, sito, ShPrConnessione.getClient(sito), avanzamento).importa();
			assertEquals(0, esito.errori, esito.toString());
			assertEquals(2, ShopTestDb.count(conn, "CLIENTI"));
			assertEquals(2, ShopTestDb.count(conn, "IMP_CLI"));
		}
		// Site 2's wrong secret must make the first call fail with the server's credentials error.
		ShopifyException ex = assertThrows(ShopifyException.class, () -> ShPrConnessione.getClient(new ShEnSito(conn, "01", 2)).execute("ShopInfo", null));
		assertTrue(ex.getMessage().contains("Client ID o Client secret non corretti"), ex.getMessage());
	}

	/** "Pubblica tutti" as ShMkSincro runs it. */
	private static ShPrPubblicaProdotti.Esito pubblica(Connection conn, ShEnSito sito, ShPrPubblicaProdotti.Avanzamento avanzamento)
			throws Exception {
		// Builds a new client and image uploader on every call, as one "publish all" run would.
		return new ShPrPubblicaProdotti(conn, sito, ShPrConnessione.getClient(sito),
				new ShopifyImmagini(ShPrConnessione.getClient(sito), ShPrConnessione.getHttp()), avanzamento).pubblicaTutti(false);
	}
}
