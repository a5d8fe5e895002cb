/*
 * Starts an in-process SMTP server and opens the application through RemoteTestMain with the
 * tables the reminders need. It fills them with one user whose SMTP settings point at that server,
 * one reminder text, and two customers that each have one instalment. It then drives the reminder
 * mask: OK opens the preview, all rows are selected and confirmed. The test waits for both mails
 * and checks the reminder level in PARTITE_C. The finally block stops the server and closes the
 * window and the connection even when an assertion fails.
 */
package it.dao.atlantis.base.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoMask;
import it.dao.frame.DaoShowData;

import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.mail.internet.MimeMessage;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Payment reminders sent as the user does it: two customers with an overdue instalment, the
 * preview confirmed with both rows; the reminders reach the local mail server (GreenMail) through
 * the user's SMTP settings and the instalments move to reminder level 1.
 */
class BaMkInvioSollecitiTest {

	/**
	 * Depth-first search for the first JTable under c, or null; used to reach the grid of the
	 * preview dialog.
	 */
	private static JTable tabella(Container c) {
		for (Component k : c.getComponents()) {
			JTable t = k instanceof JTable ? (JTable) k : k instanceof Container ? tabella((Container) k) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	@Test
	void sollecitiInviatiELivelloAggiornato() throws Exception {
		// Port 0 leaves the choice of a free port to the server; the real port is read back after
		// start and written into the user's SMTP row.
		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		RemoteTestMain main = RemoteTestMain.open("test-solleciti", "SYS_USER", "PARTITE_T", "PARTITE_C", "PARTITE_COMP_C", "SOGGETTI", "CLIENTI",
				"CLIENTI_DESTINAZIONI", "PAGAMENTI_T", "TIPI_PAGAMENTI", "SOLLECITI_TESTI");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				// Only these tables are emptied; the other tables opened above keep whatever an
				// earlier run left in them.
				for (String t : new String[] { "SYS_USER", "PARTITE_T", "PARTITE_C", "SOGGETTI", "CLIENTI", "SOLLECITI_TESTI" }) {
					st.executeUpdate("DELETE FROM " + t);
				}
				st.executeUpdate("INSERT INTO SYS_USER (US_ID, US_EMAIL, US_SMTP_HOST, US_SMTP_PORT, US_SMTP_AUTH) VALUES ('admin', 'amm@example.test',"
						+ " '127.0.0.1', " + smtp.getSmtp().getPort() + ", 'N')");
				st.executeUpdate("INSERT INTO SOLLECITI_TESTI (SOL_FILTER, SOL_CODICE, SOL_DESCR, SOL_GG_ATTESA, SOL_LIVELLO, SOL_OGGETTO, SOL_TESTO)"
						+ " VALUES ('01', 'S1', 'Primo', 0, 1, 'Sollecito di pagamento', 'Risultano scadute le fatture.')");
				// Customers C1 and C2, each with document 00000i dated 10 January 2024 and one
				// instalment of 100.5 due on 10 February 2024.
				for (int i = 1; i <= 2; i++) {
					st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC, SO_EMAIL) VALUES ('01', 'C" + i + "', 'Cliente " + i
							+ "', 'cliente" + i + "@example.test')");
					st.executeUpdate("INSERT INTO CLIENTI (CL_FILTER, CL_CODICE) VALUES ('01', 'C" + i + "')");
					st.executeUpdate("INSERT INTO PARTITE_T (PA_FILTER, PA_CODICE, PA_TIPO, PA_CODSOGG, PA_NUMDOC, PA_SERIEDOC, PA_DATDOC, PA_VALUTA)"
							+ " VALUES ('01', " + i + ", 'C', 'C" + i + "', '00000" + i + "', 'A', DATE('2024-01-10'), 1)");
					st.executeUpdate("INSERT INTO PARTITE_C (PAC_FILTER, PAC_CODICE, PAC_RIGA, PAC_DTSCAD, PAC_SALDO, PAC_UID_SCAD)"
							+ " VALUES ('01', " + i + ", 1, DATE('2024-02-10'), 100.5, 'U" + i + "')");
				}
			}
			// The user whose SMTP settings were inserted above.
			main.setUsername("admin");
			Object w = main.apri("it.dao.atlantis.base.dialog.BaMkInvioSolleciti");
			DaoMask mask = RemoteTestMain.campo(w, "daoMask1");
			// Posted with invokeLater because OK opens the preview dialog, and the test thread has
			// to be free to wait for it.
			SwingUtilities.invokeLater(() -> mask.getOkButton().doClick());
			JDialog anteprima = RemoteTestMain.attendiDialogo("Solleciti da inviare");
			assertNotNull(anteprima, "messages: " + main.messaggi);
			SwingUtilities.invokeAndWait(() -> {
				tabella(anteprima.getContentPane()).selectAll();
				((DaoShowData) anteprima).getDaoMask().getOkButton().doClick();
			});
			// the second mail follows the pause of two seconds
			for (int i = 0; i < 100 && smtp.getReceivedMessages().length < 2; i++) {
				Thread.sleep(100);
			}
			MimeMessage[] ricevuti = smtp.getReceivedMessages();
			// Recipients are checked in insertion order, C1 first and then C2.
			assertEquals(2, ricevuti.length);
			assertEquals("cliente1@example.test Sollecito di pagamento", ricevuti[0].getAllRecipients()[0] + " " + ricevuti[0].getSubject());
			assertEquals("cliente2@example.test", ricevuti[1].getAllRecipients()[0].toString());
			// the level is raised after each mail sent
			Thread.sleep(500);
			// Both instalments must be at level 1 and have a reminder date set.
			try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM PARTITE_C WHERE PAC_LIVSOLL = 1 AND PAC_DTSOLL IS NOT NULL")) {
				assertTrue(rs.next());
				assertEquals(2, rs.getInt(1));
			}
		} finally {
			smtp.stop();
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
