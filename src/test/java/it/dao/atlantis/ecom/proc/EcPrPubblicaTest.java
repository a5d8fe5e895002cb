package it.dao.atlantis.ecom.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import it.dao.atlantis.ShopTestDb;
import it.dao.atlantis.ecom.proc.EcPrPubblica.SyncroType;
import it.dao.stubs.shop.EcommerceServer;
import it.dao.util.DaoCollectionUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The E-commerce client protocol through EcPrPubblica against its stand-in on a free port: the
 * full sync creates the two articles (with their site ids kept in SITI_OC_PUBART), a changed price
 * goes out with the price/quantity sync, a site with the wrong key is refused, and an article taken
 * out of the selection is deleted from the site by the next full sync.
 */
class EcPrPubblicaTest {

	private static Connection conn;
	private static EcommerceServer shop;

	@BeforeAll
	static void setUp() throws Exception {
		conn = ShopTestDb.open("test-shop-ec");
		shop = new EcommerceServer(0, "chiave-sito");
		shop.start();
		String url = "http://127.0.0.1:" + shop.getPort();
		ShopTestDb.exec(conn, "INSERT INTO SITI_OC (SI_FILTER, SI_CODICE, SI_DESCR, SI_URL, SI_KEY) VALUES ('01', 1, 'Sito', '" + url + "', 'chiave-sito'),"
				+ " ('01', 2, 'Sito con chiave errata', '" + url + "', 'altra')",
				"INSERT INTO SITI_OC_DATA (SD_FILTER, SD_CODICE, SD_CODLIST, SD_CODDEP, SD_NDECPREZZI, SD_NDECQTA, SD_NUMART_FILES, SD_TIPOQTA)"
						+ " VALUES ('01', 1, 'L1', 'D1', 2, 0, 100, 'E'), ('01', 2, 'L1', 'D1', 2, 0, 100, 'E')",
				"INSERT INTO SITI_OC_DATAART (SDA_FILTER, SDA_CODICE, SDA_CODLISTA) VALUES ('01', 1, 'WEB'), ('01', 2, 'WEB')",
				"INSERT INTO SITI_OC_DATADEP (SDD_FILTER, SDD_CODICE, SDD_CODDEP) VALUES ('01', 1, 'D1'), ('01', 2, 'D1')",
				"INSERT INTO SITI_OC_DATAIVA (SDI_FILTER, SDI_CODICE, SDI_CODIVA, SDI_TAXCLASS) VALUES ('01', 1, '22', 9), ('01', 2, '22', 9)");
	}

	@AfterAll
	static void tearDown() throws Exception {
		ShopTestDb.close(shop);
	}

	@Test
	void pubblicaESincronizzaPrezzi() throws Exception {
		new EcPrPubblica(conn, "01", 1).sincronizza(SyncroType.ALL);
		assertEquals(2, shop.prodotti.size());
		assertEquals(0, new BigDecimal("10").compareTo(shop.prodotti.get("A1").prezzo));
		assertEquals(0, new BigDecimal("8").compareTo(shop.prodotti.get("A2").quantita));
		assertEquals(2, ShopTestDb.count(conn, "SITI_OC_PUBART"));

		ShopTestDb.exec(conn, "UPDATE LISTINI_ART SET LA_PREZZO = 11.5 WHERE LA_CODART = 'A1'");
		new EcPrPubblica(conn, "01", 1).sincronizza(SyncroType.PRICEQTA);
		assertEquals(0, new BigDecimal("11.5").compareTo(shop.prodotti.get("A1").prezzo));
		assertEquals(2, shop.prodotti.size());

		assertEquals("Dati non validi: chiave errata", assertThrows(Exception.class, () -> new EcPrPubblica(conn, "01", 2).sincronizza(SyncroType.ALL)).getMessage());

		// A2 taken out of the site's selection: the full sync deletes it from the site
		ShopTestDb.exec(conn, "UPDATE LISTA_ART_T SET LA_SELEZIONI = '" + DaoCollectionUtil.mapToString(new HashMap<>(Map.of("CODINI", "A1", "CODFIN", "A1"))) + "'");
		new EcPrPubblica(conn, "01", 1).sincronizza(SyncroType.ALL);
		assertEquals("[A1]", shop.prodotti.keySet().toString());
		assertEquals(1, ShopTestDb.count(conn, "SITI_OC_PUBART"));
	}
}
