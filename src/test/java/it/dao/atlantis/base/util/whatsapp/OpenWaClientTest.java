/*
 * Checks the company's messaging link end to end against an OpenWaServer started on a free local
 * port with API key "chiave". The client is built from WaConfig values saved for company 01; it
 * connects, receives a QR code and becomes ready. Texts queued in WA_CODA are sent by
 * SchInvioWhatsApp. A document is sent directly and then read back from the server's directory. A
 * client with a wrong key fails, and a text queued while the saved key is wrong ends in state E
 * after one attempt.
 */
package it.dao.atlantis.base.util.whatsapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.base.schedule.SchInvioWhatsApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import standin.OpenWaServer;

/**
 * The company's WhatsApp link against the gateway stand-in on 127.0.0.1: the session is created
 * and started, its QR read links it; two queued texts go out with the scheduled sending, a
 * document goes straight; a wrong API key gets the gateway's refusal, and a text queued with it
 * goes to error at once, not back to the queue.
 */
class OpenWaClientTest {

	@Test
	void sessioneCollegataEMessaggiConsegnati() throws Exception {
		File dir = new File("target/test-whatsapp");
		// The directory is emptied first, so the file checked below must come from this run.
		FileUtils.deleteDirectory(dir);
		OpenWaServer wa = new OpenWaServer("chiave", dir);
		// Port 0 lets the system pick a free port, which is read back to build the URL.
		HttpServer server = wa.start(0);
		RemoteTestMain main = RemoteTestMain.open("test-whatsapp", "REGISTRO_AZ", "WA_CODA");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				st.executeUpdate("DELETE FROM REGISTRO_AZ");
				st.executeUpdate("DELETE FROM WA_CODA");
			}
			String url = "http://127.0.0.1:" + server.getAddress().getPort();
			WaConfig.scrivi(conn, "01", WaConfig.K_ATTIVO, "S");
			WaConfig.scrivi(conn, "01", WaConfig.K_URL, url);
			WaConfig.scrivi(conn, "01", WaConfig.K_APIKEY, "chiave");
			WaConfig.scrivi(conn, "01", WaConfig.K_SESSIONE, "ufficio");

			// The configuration is loaded back from the database, so the client is tested with the
			// values just saved.
			OpenWaClient cli = new OpenWaClient(WaConfig.carica(conn, "01"));
			assertTrue(cli.collega().isInAttesaQr());
			assertNotNull(cli.getQrCode());
			assertTrue(cli.isPronto());

			WaCodaInvii coda = new WaCodaInvii(conn, "01");
			coda.accodaTesto("PROVA", "333 1234567", "Buongiorno");
			coda.accodaTesto("PROVA", "+39 347 7654321", "Fattura pronta");
			SchInvioWhatsApp sch = new SchInvioWhatsApp();
			// The scheduled sending runs in the test thread, so when start returns the queue has
			// already been processed.
			sch.setParam("0");
			sch.start();
			assertEquals(2, wa.received.size());
			assertEquals("393331234567@c.us Buongiorno", wa.received.get(0).path("chatId").asText() + " " + wa.received.get(0).path("text").asText());
			assertEquals("393477654321@c.us", wa.received.get(1).path("chatId").asText());
			try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM WA_CODA WHERE WQ_STATO = 'I'")) {
				assertTrue(rs.next());
				assertEquals(2, rs.getInt(1));
			}

			File pdf = new File(dir, "fattura.pdf");
			FileUtils.writeStringToFile(pdf, "%PDF-1.4 fattura", StandardCharsets.UTF_8);
			assertTrue(cli.inviaDocumento("3331234567", pdf, "fattura 1.pdf", "La fattura").isOk());
			// The server stores the document under the name "3_fattura 1.pdf", and its content
			// must match the uploaded file byte for byte.
			assertEquals("%PDF-1.4 fattura", FileUtils.readFileToString(new File(dir, "3_fattura 1.pdf"), StandardCharsets.UTF_8));

			// This client is built directly with a wrong key and prefix 39; the server answers 401
			// and the error text keeps both the status and the server's message.
			OpenWaException e = assertThrows(OpenWaException.class, () -> new OpenWaClient(url, "sbagliata", "ufficio", "39").collega());
			assertEquals("Errore http 401 - Invalid API key", e.getMessage());

			// The saved key is changed, so the next scheduled run loads the wrong key from the
			// configuration.
			WaConfig.scrivi(conn, "01", WaConfig.K_APIKEY, "sbagliata");
			coda.accodaTesto("PROVA", "333 1234567", "Chiave errata");
			sch.start();
			try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT WQ_STATO, WQ_TENTATIVI FROM WA_CODA WHERE WQ_STATO <> 'I'")) {
				assertTrue(rs.next());
				assertEquals("E 1", rs.getString(1) + " " + rs.getInt(2), "a refused key is not retried");
			}
		} finally {
			// The server is stopped in finally, so the port is freed even when an assert fails.
			server.stop(0);
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
