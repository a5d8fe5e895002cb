/*
 * Checks uploads and deletes against a local FTP server and a local SFTP server, both rooted at
 * target/test-ftp-home. setUp creates www/feed there, opens the program with the two e-commerce
 * schemas and clears both site tables, so each test inserts its own site rows. The shared window
 * and connection are closed once, in tearDown. Files to send are written under target/test-ftp-out
 * by locale.
 */
package it.dao.atlantis.ecom.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.util.App;
import it.dao.util.SFTPClient;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.jcraft.jsch.JSchException;

/**
 * Uploads to the site's FTP server (Apache FtpServer) through the e-commerce site's FTP settings
 * (SITI_OC, UtFtp) and to its SFTP server (Apache SSHD) through the WooCommerce site's settings
 * (SITI_WC, SFTPClient), both on 127.0.0.1.
 */
class UtFtpTest {

	private static final File HOME = new File("target/test-ftp-home").getAbsoluteFile();
	private static RemoteTestMain main;

	@BeforeAll
	static void setUp() throws Exception {
		FileUtils.deleteDirectory(HOME);
		// Creates the site folder www and the feed subfolder that feed/feed.xml is uploaded into.
		new File(HOME, "www/feed").mkdirs();
		main = RemoteTestMain.open("test-ftp", "it.dao.atlantis.ecom.schema.Schema", "it.dao.atlantis.ecommwc.schema.Schema", "SITI_OC", "SITI_WC");
		try (Statement st = main.getConnection().createStatement()) {
			st.executeUpdate("DELETE FROM SITI_OC");
			st.executeUpdate("DELETE FROM SITI_WC");
		}
	}

	@AfterAll
	static void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> main.dispose());
		main.getConnection().close();
	}

	/**
	 * Writes the text to a file of that name, replacing any earlier one, and returns it; the same
	 * text is what the test expects to find on the server.
	 */
	private static File locale(String nome, String testo) throws Exception {
		File f = new File("target/test-ftp-out", nome);
		FileUtils.writeStringToFile(f, testo, StandardCharsets.UTF_8);
		return f;
	}

	@Test
	void ftpCaricaECancellaNellaCartellaDelSito() throws Exception {
		// Server rooted at HOME and stopped in finally; site 1's row points at the port it
		// actually bound, with folder www and SI_FTPPASSIVE set to 'S'.
		FtpServer server = RemoteTestMain.serverFtp(HOME);
		try (PreparedStatement ps = main.getConnection().prepareStatement("INSERT INTO SITI_OC (SI_FILTER, SI_CODICE, SI_FTPHOST, SI_FTPPORT,"
				+ " SI_FTUSER, SI_FTUPWD, SI_FTPFOLDER, SI_FTPPASSIVE) VALUES ('01', 1, '127.0.0.1', ?, 'sito', 'segreta', 'www', 'S')")) {
			ps.setInt(1, ((DefaultFtpServer) server).getListener("default").getPort());
			ps.executeUpdate();
		}
		try {
			// Remote paths are relative to the site folder, so feed/feed.xml lands in
			// HOME/www/feed.
			new UtFtp(1).UploadFile(locale("prodotti.xml", "<feed/>").getPath(), "feed/feed.xml");
			new UtFtp(1).UploadFile(locale("logo.txt", "logo").getPath(), "logo.txt");
			assertEquals("<feed/>", FileUtils.readFileToString(new File(HOME, "www/feed/feed.xml"), StandardCharsets.UTF_8));
			assertEquals("logo", FileUtils.readFileToString(new File(HOME, "www/logo.txt"), StandardCharsets.UTF_8));
			// Each call builds a new UtFtp from site 1's row.
			new UtFtp(1).DeleteFile("logo.txt");
			assertFalse(new File(HOME, "www/logo.txt").exists());
		} finally {
			server.stop();
		}
	}

	@Test
	void sftpCaricaNellaCartellaDelSito() throws Exception {
		SshServer sshd = SshServer.setUpDefaultServer();
		sshd.setHost("127.0.0.1");
		// Port 0 lets the system pick a free port, which is read back with getPort after start.
		sshd.setPort(0);
		// The host key is kept under target, so it is generated once and then reused.
		sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(Paths.get("target/test-sftp-hostkey.ser")));
		sshd.setPasswordAuthenticator((user, pwd, session) -> "sito".equals(user) && "segreta".equals(pwd));
		sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
		sshd.setFileSystemFactory(new VirtualFileSystemFactory(HOME.toPath()));
		sshd.start();
		try (PreparedStatement ps = main.getConnection().prepareStatement("INSERT INTO SITI_WC (WC_FILTER, WC_CODICE, WC_FTPHOST, WC_FTPPORT,"
				+ " WC_FTUSER, WC_FTUPWD, WC_FTPFOLDER, WC_TIPO_CONN) VALUES ('01', ?, '127.0.0.1', ?, 'sito', ?, 'www', 'S')")) {
			// Two sites on the same server: site 1 has the password the authenticator accepts, and
			// site 2 has a wrong one for the refusal case.
			for (int sito = 1; sito <= 2; sito++) {
				ps.setInt(1, sito);
				ps.setInt(2, sshd.getPort());
				ps.setString(3, sito == 1 ? "segreta" : "sbagliata");
				ps.executeUpdate();
			}
		}
		try {
			for (String nome : new String[] { "foto1.jpg", "foto2.jpg" }) {
				// A fresh client for each file; it connects, enters www, uploads into the current
				// folder and disconnects.
				SFTPClient cli = App.SitoWc(1).FTPSClient();
				cli.connect();
				cli.getSFTPChannel().cd("www");
				cli.upload(".", locale(nome, nome).getPath());
				cli.disconnect();
				assertEquals(nome, FileUtils.readFileToString(new File(HOME, "www/" + nome), StandardCharsets.UTF_8));
			}
			// Site 2's connect must be refused with a JSch message starting with Auth fail.
			assertTrue(assertThrows(JSchException.class, () -> App.SitoWc(2).FTPSClient().connect()).getMessage().startsWith("Auth fail"));
		} finally {
			sshd.stop();
		}
	}
}
