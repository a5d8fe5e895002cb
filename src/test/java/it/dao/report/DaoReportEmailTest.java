/*
 * Tests that a report sent by e-mail reaches a local GreenMail SMTP server through the SMTP
 * settings stored for the user in SYS_USER. The helper spedisci builds the report and opens the
 * print dialog on the event thread. It then clicks the "Invia" button, found by a recursive
 * search, and polls main.messaggi until the window reports an outcome. The first test writes
 * SYS_USER directly, checks the delivered PDF, and then sets a bad port to get the error message.
 * The second test saves the settings through the user frame before sending.
 */
package it.dao.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.admin.DaoAdminUser;
import it.dao.atlantis.RemoteTestMain;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoFilterParam;
import it.dao.util.FrameTestDb;

import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Types;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * A report sent by e-mail as the print dialog's "E-mail (PDF)" does it: the send window takes the
 * user's SMTP settings (SYS_USER) and delivers the PDF to a local mail server (GreenMail); a wrong
 * port gives the window's own error. The SMTP settings set in Base / Archivi / Utenti are those the
 * send uses.
 */
class DaoReportEmailTest {

	/**
	 * Depth-first search of the component tree for the first JButton labelled "Invia". A null
	 * result makes the caller's doClick throw NullPointerException.
	 */
	private static JButton invia(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof JButton && "Invia".equals(((JButton) k).getText())) {
				return (JButton) k;
			}
			// A component that is not a Container gives null, and the loop goes on. A match inside
			// nested panels is passed back up through each level of recursion.
			JButton b = k instanceof Container ? invia((Container) k) : null;
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	private static void spedisci(RemoteTestMain main) throws Exception {
		// Uses the same layout, company "01", user and parameters as DaoReportTest.newReport, so
		// the attachment is that report's PDF.
		DaoReport rep = new DaoReport(main.getConnection(), null, null, "TEST_FRAME_SETUP", "01", "admin");
		rep.addParameter("titolo", "Setup della ditta 01");
		rep.addQueryParameter(new DaoFilterParam("SYS_FILTER", "01", Types.VARCHAR));
		rep.setEmail("cliente@example.test");
		rep.setEmailOggetto("Setup 01");
		rep.setSelectedAction(DaoReport.ACTION_EMAIL);
		// The lambda can only capture effectively final locals, so a one-element array carries the
		// frame out of it.
		JInternalFrame[] w = new JInternalFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			rep.showPrintDialog();
			// Uses the selected internal frame, or the desktop's first frame when none is
			// selected. This assumes showPrintDialog has put the send window on main's desktop.
			w[0] = main.getDesktopPane().getSelectedFrame() != null ? main.getDesktopPane().getSelectedFrame() : main.getDesktopPane().getAllFrames()[0];
			invia(w[0].getContentPane()).doClick();
		});
		// Waits at most 100 × 100 ms, about 10 seconds, and stops as soon as messaggi has an
		// entry. If nothing arrives, the loop just ends and the caller's assertions fail.
		for (int i = 0; i < 100 && main.messaggi.isEmpty(); i++) {
			Thread.sleep(100);
		}
	}

	@Test
	void stampaInviataConIlPdfAlServerDellUtente() throws Exception {
		// Port 0 lets GreenMail bind to a free port, which is read back later through
		// getSmtp().getPort().
		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		RemoteTestMain main = RemoteTestMain.open("test-mail", "SYS_USER", "SYS_REPORT_FILE");
		try {
			Connection conn = main.getConnection();
			FrameTestDb.fillSetup(conn);
			try (Statement st = conn.createStatement()) {
				// SYS_USER is emptied so that the single admin row inserted next is the only
				// source of SMTP settings.
				st.executeUpdate("DELETE FROM SYS_USER");
			}
			try (PreparedStatement ps = conn.prepareStatement("INSERT INTO SYS_USER (US_ID, US_EMAIL, US_SMTP_HOST, US_SMTP_PORT, US_SMTP_AUTH)"
					+ " VALUES ('admin', 'ufficio@example.test', '127.0.0.1', ?, 'N')")) {
				// Points the user at the port GreenMail actually bound. US_SMTP_AUTH is 'N'
				// because this server has no user configured.
				ps.setInt(1, smtp.getSmtp().getPort());
				ps.executeUpdate();
			}
			main.setUsername("admin");
			spedisci(main);
			// messaggi collects the window's messages, so a single success shows as "[E-mail
			// inviata.]".
			assertEquals("[E-mail inviata.]", main.messaggi.toString());
			MimeMessage[] ricevuti = smtp.getReceivedMessages();
			assertEquals(1, ricevuti.length);
			assertEquals("Setup 01", ricevuti[0].getSubject());
			assertEquals("cliente@example.test", ricevuti[0].getAllRecipients()[0].toString());
			// The message is multipart, and the PDF is body part 1, the second part.
			MimeMultipart mp = (MimeMultipart) ricevuti[0].getContent();
			assertEquals("test_frame_setup.pdf", mp.getBodyPart(1).getFileName());
			// Checks that the first bytes of the attachment are the PDF signature "%PDF".
			assertTrue(new String(mp.getBodyPart(1).getInputStream().readNBytes(5)).startsWith("%PDF"));

			try (Statement st = conn.createStatement()) {
				// Nothing listens on port 1, so the second send must fail with the window's error
				// message.
				st.executeUpdate("UPDATE SYS_USER SET US_SMTP_PORT = 1");
			}
			// Cleared so that get(0) sees only the message from the second send.
			main.messaggi.clear();
			spedisci(main);
			assertTrue(main.messaggi.get(0).startsWith("Errore. E-mail non inviata: "), String.valueOf(main.messaggi));
		} finally {
			// Runs even when an assertion fails: it stops the server, disposes main on the event
			// thread and closes the connection.
			smtp.stop();
			SwingUtilities.invokeAndWait(() -> main.dispose());
			main.getConnection().close();
		}
	}

	/**
	 * Looks up a component by the name given with setName anywhere inside c. A missing name fails
	 * the test with an AssertionError that carries the name.
	 */
	private static Component trova(Container c, String name) {
		for (Component k : DaoBeansUtil.getAllComponents(c, Component.class)) {
			if (name.equals(k.getName())) {
				return k;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	void impostazioniDiPostaDellUtenteDaBaseArchiviUtenti() throws Exception {
		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		// Registers a login and password, so the authenticated send configured below is accepted.
		smtp.setUser("ufficio@example.test", "mario.smtp", "Smtp-Pwd1");
		smtp.start();
		RemoteTestMain main = RemoteTestMain.open("test-mail-utente", "SYS_USER", "SYS_USER_GRP", "SYS_USER_GRP_MENU", "SYS_USER_AZ", "SYS_TMP_AZIENDE",
				"SYS_MENU", "AZIENDE", "SYS_REPORT_FILE");
		try {
			Connection conn = main.getConnection();
			FrameTestDb.fillSetup(conn);
			try (Statement st = conn.createStatement()) {
				st.executeUpdate("DELETE FROM SYS_USER");
				// The admin row starts without mail settings, so any that the send uses must come
				// from the frame's save.
				st.executeUpdate("INSERT INTO SYS_USER (US_ID, US_NAME, US_PWD) VALUES ('admin', 'Amministratore', 'admin')");
			}
			DaoAdminUser frm = (DaoAdminUser) main.apri("it.dao.atlantis.base.archivi.BaAnUtenti");
			// Fills the form on the event thread. Row 0 of tblUsers is admin, the only user.
			SwingUtilities.invokeAndWait(() -> {
				Container c = frm.getContentPane();
				((JTable) trova(c, "tblUsers")).setRowSelectionInterval(0, 0);
				((JTextComponent) trova(c, "txtEmail")).setText("ufficio@example.test");
				((JTextComponent) trova(c, "txtEmailName")).setText("Ufficio Vendite");
				((JTextComponent) trova(c, "txtSmtpHost")).setText("127.0.0.1");
				((JTextComponent) trova(c, "txtSmtpPort")).setText(String.valueOf(smtp.getSmtp().getPort()));
				((JComboBox<?>) trova(c, "cmbSmtpSecure")).setSelectedItem("");
				((AbstractButton) trova(c, "chkSmtpAuth")).setSelected(true);
				((JTextComponent) trova(c, "txtAuthUser")).setText("mario.smtp");
				((JTextComponent) trova(c, "txtAuthPwd")).setText("Smtp-Pwd1");
				((AbstractButton) trova(c, "chkVerifyByCC")).setSelected(true);
				((AbstractButton) trova(c, "chkReceipt")).setSelected(true);
				((AbstractButton) trova(c, "cmdSalvaUtente")).doClick();
			});
			// The frame's save confirms with this message, which is then cleared before the send.
			assertEquals("[Utente admin salvato.]", main.messaggi.toString());
			main.messaggi.clear();
			main.setUsername("admin");
			spedisci(main);
			assertEquals("[E-mail inviata.]", main.messaggi.toString());
			// al cliente e, in copia, al mittente
			MimeMessage[] ricevuti = smtp.getReceivedMessages();
			// Two messages are received.
			assertEquals(2, ricevuti.length);
			// The From address combines txtEmailName as the display name with txtEmail.
			assertEquals("Ufficio Vendite <ufficio@example.test>", ricevuti[0].getFrom()[0].toString());
			// With chkReceipt selected, the message asks for a read receipt addressed to the
			// sender.
			assertEquals("ufficio@example.test", ricevuti[0].getHeader("Disposition-Notification-To")[0]);
			assertEquals("test_frame_setup.pdf", ((MimeMultipart) ricevuti[0].getContent()).getBodyPart(1).getFileName());
		} finally {
			smtp.stop();
			SwingUtilities.invokeAndWait(() -> main.dispose());
			main.getConnection().close();
		}
	}
}
