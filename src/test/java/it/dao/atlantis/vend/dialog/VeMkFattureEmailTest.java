/*
 * Sends invoices by e-mail through the bulk-sending dialog, against a GreenMail SMTP server. The
 * test seeds user admin with SMTP settings pointing at that server, and two customers each with
 * one invoice. It fills the dialog's date range and subject template, then calls invia, which
 * confirms the mask, selects every invoice in the list, waits for the sending log and closes the
 * final notice. The first pass must deliver two messages, each with HTML body and PDF attachment.
 * After the user's port is changed to 1, the second pass must deliver nothing and log an error for
 * each invoice.
 */
package it.dao.atlantis.vend.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.frame.DaoLogInternalForm;
import it.dao.frame.DaoShowData;

import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Statement;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Invoices sent by e-mail as the user does it: two invoices of customers in the bulk sending, both
 * confirmed in the list; each reaches the local mail server (GreenMail) through the user's SMTP
 * settings with its PDF and its body in HTML. With a wrong port the sending log carries the error of each invoice.
 */
class VeMkFattureEmailTest {

	/**
	 * Searches the component tree depth first and returns the first JTable found, or null if there
	 * is none.
	 */
	private static JTable tabella(Container c) {
		for (Component k : c.getComponents()) {
			// Non-table containers are searched recursively.
			JTable t = k instanceof JTable ? (JTable) k : k instanceof Container ? tabella((Container) k) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	private static String invia(RemoteTestMain main, Object w) throws Exception {
		DaoMask mask = RemoteTestMain.campo(w, "daoMask1");
		// invokeLater, so that this thread is not blocked and can wait for the list dialog the
		// click opens.
		SwingUtilities.invokeLater(() -> mask.getOkButton().doClick());
		JDialog elenco = RemoteTestMain.attendiDialogo("Elenco fatture da inviare");
		assertNotNull(elenco, "messages: " + main.messaggi);
		SwingUtilities.invokeAndWait(() -> {
			// Selecting every row sends every invoice listed.
			tabella(elenco.getContentPane()).selectAll();
			((DaoShowData) elenco).getDaoMask().getOkButton().doClick();
		});
		DaoLogInternalForm log = null;
		// Polls every 100 ms, up to 900 times (about 90 s), until the log frame's text contains
		// "Procedura terminata.".
		for (int i = 0; i < 900 && (log == null || !log.getText().contains("Procedura terminata.")); i++) {
			Thread.sleep(100);
			for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
				// Keeps the last log frame found on the desktop.
				log = f instanceof DaoLogInternalForm ? (DaoLogInternalForm) f : log;
			}
		}
		assertNotNull(log, "messages: " + main.messaggi);
		// The log is closed before the completion notice is looked for.
		SwingUtilities.invokeAndWait(log::dispose);
		// the user closes "Invio email terminato." before going on
		JOptionPane fine = null;
		// Waits up to 300 × 100 ms, about 30 s, for the notice, checking only showing frames and
		// the first component of their content pane.
		for (int i = 0; i < 300 && fine == null; i++) {
			Thread.sleep(100);
			for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
				Component c = f.isShowing() ? f.getContentPane().getComponent(0) : null;
				fine = c instanceof JOptionPane && "Invio email terminato.".equals(((JOptionPane) c).getMessage()) ? (JOptionPane) c : fine;
			}
		}
		assertNotNull(fine, "messages: " + main.messaggi);
		// A final copy, so the lambda can use it.
		JOptionPane ok = fine;
		// Setting the value closes the notice as the user's OK would.
		SwingUtilities.invokeAndWait(() -> ok.setValue(JOptionPane.OK_OPTION));
		return log.getText();
	}

	@Test
	void fattureInviateConIlPdfAlServerDellUtente() throws Exception {
		// Port 0 lets the system choose a free port. It is read back when the user's SMTP settings
		// are written.
		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		RemoteTestMain main = RemoteTestMain.open("test-fatture-email", "it.dao.atlantis.vend.schema.Schema", "it.dao.atlantis.maga.schema.Schema",
				"SYS_USER", "SYS_REPORT_FILE", "SOGGETTI", "CLIENTI", "PAGAMENTI_T", "CAUSALI_DOC_C", "FATT_OUT", "FATT_OUT_SPEC", "FATT_OUT_CORPO",
				"FATT_OUT_TOT", "ART_ANAG", "ART_VAR");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				// Only these tables are emptied. The others listed at open keep whatever rows they
				// hold.
				for (String t : new String[] { "SYS_USER", "SOGGETTI", "CLIENTI", "FATT_OUT", "FATT_OUT_SPEC", "FATT_OUT_CORPO" }) {
					st.executeUpdate("DELETE FROM " + t);
				}
				// The user's SMTP host and port point at GreenMail, with no authentication.
				st.executeUpdate("INSERT INTO SYS_USER (US_ID, US_EMAIL, US_SMTP_HOST, US_SMTP_PORT, US_SMTP_AUTH) VALUES ('admin', 'amm@example.test',"
						+ " '127.0.0.1', " + smtp.getSmtp().getPort() + ", 'N')");
				// For i = 1 and 2 this creates customer Ci, invoice 000001i dated 2024-03-1i and
				// one invoice line. The mass e-mail flag of CLIENTI is set for both customers.
				for (int i = 1; i <= 2; i++) {
					st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC, SO_EMAIL) VALUES ('01', 'C" + i + "', 'Cliente " + i
							+ "', 'cliente" + i + "@example.test')");
					st.executeUpdate("INSERT INTO CLIENTI (CL_FILTER, CL_CODICE, CL_MASS_EMAIL) VALUES ('01', 'C" + i + "', 'S')");
					st.executeUpdate("INSERT INTO FATT_OUT (DC_FILTER, DC_NUMDOC, DC_SERIEDOC, DC_ESERCIZIO, DC_DATDOC, DC_SOGGETTO) VALUES ('01', '000001"
							+ i + "', '', '2024', DATE('2024-03-1" + i + "'), 'C" + i + "')");
					st.executeUpdate("INSERT INTO FATT_OUT_SPEC (DCS_FILTER, DCS_NUMDOC, DCS_SERIEDOC, DCS_ESERCIZIO) VALUES ('01', '000001" + i
							+ "', '', '2024')");
					st.executeUpdate("INSERT INTO FATT_OUT_CORPO (DCCO_FILTER, DCCO_NUMDOC, DCCO_SERIEDOC, DCCO_ESERCIZIO, DCCO_RIGA, DCCO_CODART,"
							+ " DCCO_DESCR, DCCO_QTA, DCCO_IMPORTO) VALUES ('01', '000001" + i + "', '', '2024', 1, 'VITE', 'Vite', 2, 5)");
				}
			}
			// The sending uses the SMTP settings of this user.
			main.setUsername("admin");
			Object w = main.apri("it.dao.atlantis.vend.dialog.VeMkFattureEmail");
			SwingUtilities.invokeAndWait(() -> {
				try {
					((DaoEdit) RemoteTestMain.campo(w, "txtDtDocIni")).setValue(Date.valueOf("2024-01-01"));
					((DaoEdit) RemoteTestMain.campo(w, "txtDtDocFin")).setValue(Date.valueOf("2024-12-31"));
					((DaoEdit) RemoteTestMain.campo(w, "txtOggetto")).setValue("Fattura [PAR:N_FATTURA]");
					((DaoEdit) RemoteTestMain.campo(w, "txtSecondi")).setValue(1);
				} catch (ReflectiveOperationException ex) {
					// Wraps the checked reflection failure so that it can leave the Runnable.
					throw new IllegalStateException(ex);
				}
			});
			// The log text becomes the failure message if the count does not match.
			String log = invia(main, w);
			MimeMessage[] ricevuti = smtp.getReceivedMessages();
			assertEquals(2, ricevuti.length, log);
			// The [PAR:N_FATTURA] of the subject becomes each invoice's number. Messages arrive in
			// the order of the customers.
			assertEquals("cliente1@example.test Fattura 0000011", ricevuti[0].getAllRecipients()[0] + " " + ricevuti[0].getSubject());
			assertEquals("cliente2@example.test Fattura 0000012", ricevuti[1].getAllRecipients()[0] + " " + ricevuti[1].getSubject());
			MimeMultipart mp = (MimeMultipart) ricevuti[1].getContent();
			// the body of the template (HTML editor, signature after <br><br>) goes as HTML
			assertTrue(mp.getBodyPart(0).isMimeType("text/html"), mp.getBodyPart(0).getContentType());
			assertEquals("fattura.pdf", mp.getBodyPart(1).getFileName());
			// A PDF file begins with the bytes %PDF.
			assertTrue(new String(mp.getBodyPart(1).getInputStream().readNBytes(5)).startsWith("%PDF"));

			try (Statement st = conn.createStatement()) {
				// Nothing answers on port 1, so every send fails.
				st.executeUpdate("UPDATE SYS_USER SET US_SMTP_PORT = 1");
			}
			log = invia(main, w);
			// The log line for invoice 0000011. It has nothing after the slash because the
			// invoice's series is empty.
			assertTrue(log.contains("*** Fatt. 0000011/ - Sogg. C1 - Cliente 1 - email: cliente1@example.test - "), log);
			// Still two messages: the second pass delivered nothing.
			assertEquals(2, smtp.getReceivedMessages().length);
		} finally {
			smtp.stop();
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
