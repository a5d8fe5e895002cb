/*
 * Runs the refresh scan of one competitor site end to end. A local HTTP server serves product
 * pages, and the site with three product URLs is written straight into the company database.
 * CpPrScan is then run with the mode passed as its fourth argument. The helper prezzi flattens the
 * price detail rows, joined to their URLs, into one string, so each scan's outcome is checked with
 * contains. The second scan runs after the shop's price changes, so its assertion depends on the
 * rows the first scan left.
 */
package it.dao.atlantis.cmpadv.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import standin.ShopPagesServer;

/**
 * The refresh scan of a competitor site (the only one open in demo mode) over the product pages
 * of the shop stand-in, read by the Gmsa driver: each known URL gets its product data and a price
 * row, a page gone gets its HTTP code, and a price changed on the shop shows in the next scan.
 */
class CpPrScanTest {

	/**
	 * Each detail row becomes "code httpcode net gross availability;", ordered by the detail's
	 * date and then the URL. getBigDecimal keeps the column's scale, which is why the asserted
	 * prices read like 1234.500000. A null availability text prints as null.
	 */
	private static String prezzi(Connection conn) throws Exception {
		StringBuilder sb = new StringBuilder();
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT U.SU_PCODE, D.SUD_HTTPCODE, D.SUD_PRZNETTO, D.SUD_PRZLORDO, D.SUD_DISPTXT FROM CMP_SITE_URLDETAIL D"
						+ " INNER JOIN CMP_SITE_URL U ON D.SUD_FILTER = U.SU_FILTER AND D.SUD_UID_URL = U.SU_UID_URL ORDER BY D.SUD_DATA, U.SU_URL")) {
			while (rs.next()) {
				sb.append(rs.getString(1)).append(' ').append(rs.getInt(2)).append(' ').append(rs.getBigDecimal(3)).append(' ')
						.append(rs.getBigDecimal(4)).append(' ').append(rs.getString(5)).append(';');
			}
		}
		return sb.toString();
	}

	@Test
	void scansioneAggiornaPrezziDalSitoConcorrente() throws Exception {
		ShopPagesServer shop = new ShopPagesServer();
		// A1 has an old price and is available; B2 has no old price and is not available. C3 is
		// never put, and the test expects its page to answer 404.
		shop.put(Map.of("code", "A1", "title", "Trapano", "price", "1234.5", "old_price", "1300", "available", "S"));
		shop.put(Map.of("code", "B2", "title", "Sega", "price", "19.9", "available", "N"));
		// Port 0 lets the system pick a free port, and the site URL is built from the port
		// actually bound.
		HttpServer server = shop.start(0);
		String site = "http://127.0.0.1:" + server.getAddress().getPort();
		RemoteTestMain main = RemoteTestMain.open("test-cmpadv", "it.dao.atlantis.cmpadv.schema.Schema", "CMP_SITE", "CMP_SITE_URL", "CMP_SITE_URLDETAIL");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				for (String t : new String[] { "CMP_SITE", "CMP_SITE_URL", "CMP_SITE_URLDETAIL" }) {
					// Emptying the three tables first means the later contains checks see only
					// this test's rows, even on a database left by an earlier run.
					st.executeUpdate("DELETE FROM " + t);
				}
				st.executeUpdate("INSERT INTO CMP_SITE (CP_FILTER, CP_CODICE, CP_SITEURL, CP_CRAWL_DRV, CP_CRAWL_PAUSA, CP_CRAWL_NTHRD)"
						+ " VALUES ('01', 1, '" + site + "', 'it.dao.atlantis.cmpadv.driver.Gmsa', 0, 2)");
			}
			try (PreparedStatement ps = conn.prepareStatement("INSERT INTO CMP_SITE_URL (SU_FILTER, SU_CODICE, SU_UID_URL, SU_URL, SU_PCODE, SU_ALERT_PRZ)"
					+ " VALUES ('01', 1, ?, ?, ?, 'S')")) {
				for (String code : new String[] { "A1", "B2", "C3" }) {
					// The URL key is the SHA-256 hex of the same string stored in SU_URL. prezzi
					// joins detail rows back to their URL through this key and the filter, so each
					// detail must carry it.
					ps.setString(1, DigestUtils.sha256Hex(site + "/" + code + ".html"));
					ps.setString(2, site + "/" + code + ".html");
					ps.setString(3, code);
					ps.executeUpdate();
				}
			}
			// Mode N is refused with exactly this message. Every later scan here uses mode A.
			assertEquals("Funzione non disponibile in versione demo",
					assertThrows(Exception.class, () -> new CpPrScan(conn, "01", 1, "N", null).process()).getMessage());

			assertTrue(new CpPrScan(conn, "01", 1, "A", null).process());
			String primo = prezzi(conn);
			// A1 is read with HTTP 200, net 1234.5 and its old price 1300 as gross, and
			// availability S shows as OK. B2, without old_price, gets gross 0, and N shows as NO.
			// C3 gets 404, zero prices and no availability text.
			assertTrue(primo.contains("A1 200 1234.500000 1300.000000 OK;"), primo);
			assertTrue(primo.contains("B2 200 19.900000 0.000000 NO;"), primo);
			assertTrue(primo.contains("C3 404 0.000000 0.000000 null;"), primo);
			// The scan also writes the page title onto the URL row.
			try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT SU_TITLE FROM CMP_SITE_URL WHERE SU_PCODE = 'A1'")) {
				assertTrue(rs.next());
				assertEquals("Trapano", rs.getString(1));
			}

			// Putting A1 again without old_price replaces its page, so the next scan reads net 999
			// and gross 0.
			shop.put(Map.of("code", "A1", "title", "Trapano", "price", "999", "available", "S"));
			new CpPrScan(conn, "01", 1, "A", null).process();
			// one price row a day: the new price replaces today's
			assertTrue(prezzi(conn).contains("A1 200 999.000000 0.000000 OK;"), prezzi(conn));
		} finally {
			// Server, window and connection are released in finally, so a failed assertion leaves
			// no port or database open. dispose runs on the event thread.
			server.stop(0);
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
