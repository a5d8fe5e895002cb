package it.dao.atlantis.open2b.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.ShopTestDb;
import it.dao.atlantis.open2b.proc.O2Proc.SyncroType;
import it.dao.beans.DaoButton;
import it.dao.data.DaoSearchSeed;
import it.dao.frame.DaoJMainFrame;
import it.dao.stubs.shop.Open2bServer;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Component;
import java.math.BigDecimal;
import java.sql.Connection;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * open2b v8 against its stand-in on a free port: Gestione sito, opened as the menu opens it,
 * publishes to the first site of its list; through O2Proc the product sync creates the two
 * articles with their item (stock and price of the price list L1), a second run updates a changed
 * price, the quantity sync sends the stock, and a wrong key is refused; a site price list unknown here
 * and a blank quantity type are then met.
 */
class O2ProcTest {

	private static Connection conn;
	private static Open2bServer shop;

	@BeforeAll
	static void setUp() throws Exception {
		conn = ShopTestDb.open("test-shop-o2");
		DaoSearchSeed.load(conn);
		shop = new Open2bServer(0, "privata");
		shop.start();
		// The price list, department and tax class the sites and articles refer to must exist on
		// the shop.
		shop.aggiungi("priceLists", "L1");
		shop.aggiungi("departments", "WEB");
		shop.aggiungi("taxClasses", "22");
		String url = "http://127.0.0.1:" + shop.getPort();
		// Both sites share the URL and differ only in the key.
		ShopTestDb.exec(conn, "INSERT INTO LINGUE (LG_FILTER, LG_CODICE, LG_DESCR, LG_REGCOD) VALUES ('01', 'IT', 'Italiano', 'it')",
				"INSERT INTO COD_FISSI_2 (FS2_FILTER, FS2_CODLINGUA) VALUES ('01', 'IT')",
				"INSERT INTO SITI_O2 (O2_FILTER, O2_CODICE, O2_DESCR, O2_URL, O2_KEY_PRIV, O2_TIPOQTA, O2_CODDEP, O2_ART_CODGRP, O2_ART_VISIBILE, O2_ART_POSIZIONE, O2_ART_QTA_MIN)"
						+ " VALUES ('01', 1, 'Negozio', '" + url + "', 'privata', 'E', 'D1', 'WEB', 'S', '1', 1), ('01', 2, 'Chiave errata', '" + url
						+ "', 'altra', 'E', 'D1', 'WEB', 'S', '1', 1)",
				"INSERT INTO SITI_O2_ART (O2A_FILTER, O2A_CODICE, O2A_CODLISTA, O2A_ESCLUDI) VALUES ('01', 1, 'WEB', 'N')");
	}

	@AfterAll
	static void tearDown() throws Exception {
		ShopTestDb.close(shop);
	}

	/** The message the program shows next on its desktop (within 30 seconds), closed; null if none. */
	private static String messaggio(DaoJMainFrame main) throws Exception {
		// Up to 300 polls every 100 ms, about 30 seconds.
		for (int i = 0; i < 300; i++) {
			for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
				// Only a shown frame is looked into; its first component is the option pane of a
				// message.
				Component c = f.isShowing() ? f.getContentPane().getComponent(0) : null;
				if (c instanceof JOptionPane) {
					// Answering yes lets the process go on past a confirmation.
					SwingUtilities.invokeAndWait(() -> ((JOptionPane) c).setValue(JOptionPane.YES_OPTION));
					return String.valueOf(((JOptionPane) c).getMessage());
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	void pubblicaEAggiornaProdotti() throws Exception {
		// Open2b / Gestione sito as the menu opens it: "Inserisci / aggiorna prodotti" publishes to
		// the site its list shows
		DaoJMainFrame main = DaoSingletonObjectProvider.getJMainFrame();
		Object[] w = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			main.setVisible(true);
			w[0] = main.launchClass(main.getDesktopPane(), "it.dao.atlantis.open2b.dialog.O2MkSynro");
		});
		DaoButton pubblica = RemoteTestMain.campo(w[0], "cmdInserUpdateProduct");
		// invokeLater keeps the test thread free to answer the confirmation below.
		SwingUtilities.invokeLater(pubblica::doClick);
		// The confirmation comes first, then the completion message.
		assertEquals("Procedo con sincronizzazione ?", messaggio(main));
		assertEquals("Operazione terminata.", messaggio(main));
		assertEquals(2, shop.prodotti.size());
		assertEquals("PENNA", shop.prodotti.values().iterator().next().path("name").path("it").asText());
		assertEquals(0, new BigDecimal("10").compareTo(shop.referenze.get("A1").path("price").path("1").decimalValue()));
		assertEquals(0, new BigDecimal("8").compareTo(shop.referenze.get("A2").path("stock").decimalValue()));

		ShopTestDb.exec(conn, "UPDATE LISTINI_ART SET LA_PREZZO = 12 WHERE LA_CODART = 'A1'", "UPDATE ART_SALDI SET AS_ESISTATT = 3 WHERE AS_CODART = 'A2'");
		O2Proc o2 = new O2Proc(conn, "01", 1, true);
		o2.sincronizza(SyncroType.PRODUCT);
		o2.sincronizza(SyncroType.QTA);
		// An empty log means no product or item failed.
		assertEquals("", o2.getErrorLog());
		// Still two products: the second run updates, it does not create.
		assertEquals(2, shop.prodotti.size());
		assertEquals(0, new BigDecimal("12").compareTo(shop.referenze.get("A1").path("price").path("1").decimalValue()));
		assertEquals(0, new BigDecimal("11").compareTo(shop.referenze.get("A2").path("stock").decimalValue()));

		Exception ex = assertThrows(Exception.class, () -> new O2Proc(conn, "01", 2, true).sincronizza(SyncroType.PRODUCT));
		// The refusal comes back as an exception whose message starts with the HTTP status 401.
		assertTrue(ex.getMessage().startsWith("401"), ex.getMessage());

		// a site price list with no price list here is left out of the prices; a blank quantity
		// type ("Non sincronizzare quantità") sends no stock
		shop.aggiungi("priceLists", "L2");
		ShopTestDb.exec(conn, "UPDATE SITI_O2 SET O2_TIPOQTA = '' WHERE O2_CODICE = 1", "UPDATE ART_SALDI SET AS_ESISTATT = 6 WHERE AS_CODART = 'A2'");
		o2 = new O2Proc(conn, "01", 1, true);
		o2.sincronizza(SyncroType.PRODUCT);
		o2.sincronizza(SyncroType.QTA);
		assertEquals("", o2.getErrorLog());
		// The price under "1" is unchanged, with nothing sent for L2.
		assertEquals(0, new BigDecimal("12").compareTo(shop.referenze.get("A1").path("price").path("1").decimalValue()));
		assertEquals(0, new BigDecimal("14").compareTo(shop.referenze.get("A2").path("stock").decimalValue()));
	}
}
