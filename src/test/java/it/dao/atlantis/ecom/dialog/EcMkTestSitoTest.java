/*
 * Runs the site test from its dialog against a local FTP server, with a site URL on a port nothing
 * listens on, then checks that the FTP folder is left empty. The database is created fresh in
 * target/test-testsito, and the FTP home in target/test-testsito-home with an empty www folder.
 * The test waits for the dialog's worker to finish before checking, and the finally block stops
 * the server, disposes the window and closes the connection.
 */
package it.dao.atlantis.ecom.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;

import java.io.File;
import java.net.ServerSocket;
import java.sql.PreparedStatement;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.junit.jupiter.api.Test;

/**
 * E-commerce / Test Sito against a local FTP server (Apache FtpServer) whose site URL does not
 * answer: the test still deletes its folder, page and script from the site's FTP folder.
 */
class EcMkTestSitoTest {

	@Test
	void conIlSitoCheNonRispondeCancellaCioCheHaCaricato() throws Exception {
		File home = new File("target/test-testsito-home").getAbsoluteFile();
		FileUtils.deleteDirectory(home);
		new File(home, "www").mkdirs();
		FileUtils.deleteDirectory(new File("target/test-testsito"));
		RemoteTestMain main = RemoteTestMain.open("test-testsito", "it.dao.atlantis.ecom.schema.Schema", "SITI_OC");
		FtpServer server = RemoteTestMain.serverFtp(home);
		int chiusa;
		// Binds a free port and closes it at once, so the URL built from it points at a port with
		// no listener.
		try (ServerSocket s = new ServerSocket(0)) {
			chiusa = s.getLocalPort();
		}
		try (PreparedStatement ps = main.getConnection().prepareStatement("INSERT INTO SITI_OC (SI_FILTER, SI_CODICE, SI_DESCR, SI_URL, SI_FTPHOST,"
				+ " SI_FTPPORT, SI_FTUSER, SI_FTUPWD, SI_FTPFOLDER, SI_FTPPASSIVE) VALUES ('01', 1, 'Sito', ?, '127.0.0.1', ?, 'sito', 'segreta', 'www', 'S')")) {
			ps.setString(1, "http://127.0.0.1:" + chiusa);
			// Uses the port the local server actually bound, read from its default listener.
			ps.setInt(2, ((DefaultFtpServer) server).getListener("default").getPort());
			ps.executeUpdate();
		}
		try {
			Object w = main.apri("it.dao.atlantis.ecom.dialog.EcMkTestSito");
			DaoMask mask = RemoteTestMain.campo(w, "daoMask1");
			DaoEdit sito = RemoteTestMain.campo(w, "txtSito");
			SwingUtilities.invokeAndWait(() -> {
				sito.setValue(1);
				mask.getOkButton().doClick();
			});
			// the test's thread shows its messages after it has disabled the buttons
			for (int i = 0; i < 300 && (main.messaggi.isEmpty() || !mask.getOkButton().isEnabled()); i++) {
				Thread.sleep(100);
			}
			assertTrue(mask.getOkButton().isEnabled(), "the test ends");
			// An empty listing, shown as [], means nothing uploaded is left in the site folder.
			assertEquals("[]", Arrays.toString(new File(home, "www").list()), "messages " + main.messaggi);
		} finally {
			server.stop();
			SwingUtilities.invokeAndWait(() -> main.dispose());
			main.getConnection().close();
		}
	}
}
