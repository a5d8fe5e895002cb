/*
 * Sends two invoices through VePrHostSolutionGateway to a local HTTP server from
 * HostSolutionServer, then runs BaPrControlloEsitiFe to read the receipts back into the invoice
 * tables. The gateway's account is the JSON held in REGISTRO_AZ, and account() rewrites it between
 * phases. The database window from RemoteTestMain, the server and the connection are shared by
 * every step, and all three are released in the finally block.
 */
package it.dao.atlantis.vend.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.base.proc.BaPrControlloEsitiFe;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import standin.HostSolutionServer;

/**
 * Two invoices sent to the Host Solution intermediary (its stand-in on 127.0.0.1, account in the
 * company register FE_HOSTSOLUTION) as the e-invoice window sends them; the check of the outcomes
 * then reads the delivery receipts and marks both invoices delivered. A wrong password is refused.
 */
class VePrHostSolutionGatewayTest {

	/**
	 * Builds the smallest FatturaPA 1.2 document that carries only the recipient code, so each
	 * invoice can later be recognised by that code in the stored receipts.
	 */
	private static String fattura(String dest) {
		return "<p:FatturaElettronica xmlns:p=\"http://ivaservizi.agenziaentrate.gov.it/docs/xsd/fatture/v1.2\" versione=\"FPR12\">"
				+ "<FatturaElettronicaHeader><DatiTrasmissione><CodiceDestinatario>" + dest + "</CodiceDestinatario></DatiTrasmissione>"
				+ "</FatturaElettronicaHeader><FatturaElettronicaBody/></p:FatturaElettronica>";
	}

	/**
	 * Leaves REGISTRO_AZ holding exactly one FE_HOSTSOLUTION row for filter 01. The URL uses the
	 * server's real port, because the server is started on port 0.
	 */
	private static void account(Connection conn, HttpServer server, String pwd) throws Exception {
		try (Statement st = conn.createStatement();
				PreparedStatement ps = conn.prepareStatement("INSERT INTO REGISTRO_AZ (RZ_FILTER, RZ_CODICE, RZ_VALORE) VALUES ('01', 'FE_HOSTSOLUTION', ?)")) {
			// Emptying the whole table first is what lets the second call replace the password
			// instead of adding a second row.
			st.executeUpdate("DELETE FROM REGISTRO_AZ");
			ps.setString(1, "{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/\",\"user\":\"ditta01\",\"password\":\"" + pwd + "\"}");
			ps.executeUpdate();
		}
	}

	@Test
	void fattureInviateEConsegnate() throws Exception {
		// Any files left by an earlier run are removed, so the server's folders hold only what
		// this test sends.
		File dir = new File("target/test-hostsolution");
		FileUtils.deleteDirectory(dir);
		HttpServer server = new HostSolutionServer("ditta01", "segreta", dir).start(0);
		RemoteTestMain main = RemoteTestMain.open("test-hostsolution", "it.dao.atlantis.vend.schema.Schema", "REGISTRO_AZ", "FATT_OUT",
				"FATT_OUT_SPEC", "FATT_OUT_FE", "FATT_OUT_FE_C");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				// These tables are emptied so that the outcome count and the ordered rows checked
				// below come only from this run.
				for (String t : new String[] { "FATT_OUT_SPEC", "FATT_OUT_FE", "FATT_OUT_FE_C" }) {
					st.executeUpdate("DELETE FROM " + t);
				}
			}
			account(conn, server, "segreta");
			VePrHostSolutionGateway hs = new VePrHostSolutionGateway(conn, "01");
			assertTrue(hs.inviaFattura(hs.getMsgInviaFattura("IT01234567897_00001.xml", fattura("ABC1234")), "2024", "0000001", "A"));
			assertTrue(hs.inviaFattura(hs.getMsgInviaFattura("IT01234567897_00002.xml", fattura("XYZ9876")), "2024", "0000002", "A"));
			// The test expects the server to keep the second invoice under inviate with its
			// sequence number 2 as a prefix.
			assertTrue(new File(dir, "inviate/2_IT01234567897_00002.xml").isFile());
			// Checking a document that is not an invoice must give an ESITO of false.
			assertFalse((Boolean) hs.verificaFattura(hs.getMsgVerificaFattura("<Ordine/>")).get("ESITO"));

			// One receipt is processed for each of the two invoices.
			assertEquals(2, new BaPrControlloEsitiFe(conn, "01").processMessaggiHostSolution());
			try (Statement st = conn.createStatement();
					ResultSet rs = st.executeQuery("SELECT S.DCS_NUMDOC, S.DCS_FE_STATO, F.DCFE_ID_FATTURA, F.DCFE_ID_FATTURA_SDI FROM FATT_OUT_SPEC S"
							+ " INNER JOIN FATT_OUT_FE F ON S.DCS_FILTER = F.DCFE_FILTER AND S.DCS_NUMDOC = F.DCFE_NUMDOC ORDER BY 1")) {
				for (int i = 1; i <= 2; i++) {
					assertTrue(rs.next());
					// For i = 1, the expected string is "0000001 OK 1 1": the document number, the
					// state trimmed of padding, and then the invoice id and the SDI id, both equal
					// to 1.
					assertEquals("000000" + i + " OK " + i + " " + i, rs.getString(1) + " " + rs.getString(2).trim() + " " + rs.getString(3) + " " + rs.getString(4));
				}
			}
			try (Statement st = conn.createStatement();
					ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM FATT_OUT_FE_C WHERE DCFEC_TIPO = 'RC' AND DCFEC_ORIG_DATA LIKE '%XYZ9876%'")) {
				assertTrue(rs.next());
				assertEquals(1, rs.getInt(1));
			}
			// read once: a second check finds nothing new
			assertEquals(0, new BaPrControlloEsitiFe(conn, "01").processMessaggiHostSolution());

			// The same gateway object is used after the password changes, and the test expects the
			// send to be refused.
			account(conn, server, "sbagliata");
			assertFalse(hs.inviaFattura(hs.getMsgInviaFattura("IT01234567897_00003.xml", fattura("ABC1234")), "2024", "0000003", "A"));
		} finally {
			// The server is stopped first, then the window is disposed on the event thread and the
			// call waits for that, and only then is the connection closed.
			server.stop(0);
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
