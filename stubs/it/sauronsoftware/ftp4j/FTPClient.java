// Stand-in for ftp4j's it.sauronsoftware.ftp4j.FTPClient (not served by any registry): only the members this program calls.
// The work is handed on to Apache commons-net's FTP client.
package it.sauronsoftware.ftp4j;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.apache.commons.net.MalformedServerReplyException;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;
import org.apache.commons.net.io.CopyStreamException;

/**
 * FTP client session: connect, login, then directory and file commands on the current remote
 * directory. Files travel in binary mode. A negative server reply becomes an FTPException with
 * the server's reply (code and text); an unreadable reply an FTPIllegalReplyException; a data connection
 * that breaks mid-file an FTPDataTransferException.
 */
public class FTPClient {
	/** Plain FTP. */
	public static final int SECURITY_FTP = 0;
	/** FTP over implicit TLS (FTPS). */
	public static final int SECURITY_FTPS = 1;
	/** FTP with explicit TLS negotiated by AUTH TLS (FTPES). */
	public static final int SECURITY_FTPES = 2;

	private org.apache.commons.net.ftp.FTPClient p_client;
	private boolean p_passive;
	private int p_security = SECURITY_FTP;
	private long p_autoNoopTimeout;

	/**
	 * Passive mode makes the client open the data connections; it can be switched before or
	 * during a session.
	 */
	public void setPassive(boolean passive) {
		p_passive = passive;
		if (isConnected()) applyPassive();
	}

	/**
	 * One of SECURITY_FTP, SECURITY_FTPS, SECURITY_FTPES; it applies from the next connect.
	 */
	public void setSecurity(int security) {
		if (security != SECURITY_FTP && security != SECURITY_FTPS && security != SECURITY_FTPES)
			throw new IllegalArgumentException("Security mode non valido: " + security);
		p_security = security;
	}

	/**
	 * While a file is being sent or received, a NOOP goes on the control connection every
	 * timeInMils milliseconds so that the server does not drop it; 0 turns this off.
	 */
	public void setAutoNoopTimeout(long timeInMils) {
		// ftp4j also sends the NOOP when the session sits idle between commands. Here the
		// commons-net keep-alive only acts during a file transfer.
		p_autoNoopTimeout = timeInMils;
		if (p_client != null) applyAutoNoop();
	}

	public boolean isConnected() {
		return p_client != null && p_client.isConnected();
	}

	/**
	 * In ftp4j, connect returns the server's welcome message lines as a String[]; this stub
	 * returns nothing.
	 */
	public void connect(String host, int port) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
		if (isConnected()) throw new IllegalStateException("Client già connesso a un server");
		org.apache.commons.net.ftp.FTPClient client;
		if (p_security == SECURITY_FTPS)
			client = new FTPSClient(true);
		else if (p_security == SECURITY_FTPES)
			client = new FTPSClient(false);
		else
			client = new org.apache.commons.net.ftp.FTPClient();
		try {
			client.connect(host, port);
		} catch (MalformedServerReplyException ex) {
			closeQuietly(client);
			throw new FTPIllegalReplyException(ex.getMessage());
		}
		if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
			FTPException refused = new FTPException(replyText(client));
			closeQuietly(client);
			throw refused;
		}
		p_client = client;
		applyPassive();
		applyAutoNoop();
	}

	public void login(String user, String password) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
		checkConnected();
		try {
			if (!p_client.login(user, password)) throw refused();
			if (p_client instanceof FTPSClient) {
				// The data connections are protected as well as the control connection.
				((FTPSClient) p_client).execPBSZ(0);
				((FTPSClient) p_client).execPROT("P");
			}
			// ftp4j chooses text or binary mode per file extension by default (TYPE_AUTO). This
			// stub makes every transfer binary.
			if (!p_client.setFileType(FTP.BINARY_FILE_TYPE)) throw refused();
		} catch (MalformedServerReplyException ex) {
			throw new FTPIllegalReplyException(ex.getMessage());
		}
	}

	/**
	 * An empty path leaves the current directory as it is.
	 */
	public void changeDirectory(String path) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
		checkConnected();
		if (path == null || path.equals("")) return;
		try {
			if (!p_client.changeWorkingDirectory(path)) throw refused();
		} catch (MalformedServerReplyException ex) {
			throw new FTPIllegalReplyException(ex.getMessage());
		}
	}

	public void changeDirectoryUp() throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
		checkConnected();
		try {
			if (!p_client.changeToParentDirectory()) throw refused();
		} catch (MalformedServerReplyException ex) {
			throw new FTPIllegalReplyException(ex.getMessage());
		}
	}

	public void createDirectory(String directoryName) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
		checkConnected();
		try {
			if (!p_client.makeDirectory(directoryName)) throw refused();
		} catch (MalformedServerReplyException ex) {
			throw new FTPIllegalReplyException(ex.getMessage());
		}
	}

	public void deleteDirectory(String path) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
		checkConnected();
		try {
			if (!p_client.removeDirectory(path)) throw refused();
		} catch (MalformedServerReplyException ex) {
			throw new FTPIllegalReplyException(ex.getMessage());
		}
	}

	public void deleteFile(String path) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
		checkConnected();
		try {
			if (!p_client.deleteFile(path)) throw refused();
		} catch (MalformedServerReplyException ex) {
			throw new FTPIllegalReplyException(ex.getMessage());
		}
	}

	public void rename(String oldPath, String newPath) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
		checkConnected();
		try {
			if (!p_client.rename(oldPath, newPath)) throw refused();
		} catch (MalformedServerReplyException ex) {
			throw new FTPIllegalReplyException(ex.getMessage());
		}
	}

	/**
	 * Names in the current directory (NLST). A server that answers "no files" (450 or 550) to
	 * an empty directory gives an empty array.
	 */
	public String[] listNames() throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException, FTPDataTransferException, FTPAbortedException {
		checkConnected();
		String[] names;
		try {
			names = p_client.listNames();
		} catch (MalformedServerReplyException ex) {
			throw new FTPIllegalReplyException(ex.getMessage());
		} catch (CopyStreamException ex) {
			throw new FTPDataTransferException("Trasferimento della lista interrotto", ex);
		}
		if (names == null) {
			int code = p_client.getReplyCode();
			if (code == 450 || code == 550) return new String[0];
			if (code == 426) throw new FTPAbortedException(replyText(p_client));
			throw refused();
		}
		return names;
	}

	/**
	 * Entries of the current directory matching fileSpec; a name that does not exist gives an
	 * empty array. The names are asked with NLST, which every server answers in the same
	 * format, unlike the directory listing of LIST.
	 */
	public FTPFile[] list(String fileSpec) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException, FTPDataTransferException, FTPAbortedException {
		checkConnected();
		String[] names;
		try {
			// ftp4j's list sends MLSD or LIST and fills in each entry's type, size and date. This
			// stub sends NLST, so each entry holds only its name.
			names = p_client.listNames(fileSpec);
		} catch (MalformedServerReplyException ex) {
			throw new FTPIllegalReplyException(ex.getMessage());
		} catch (CopyStreamException ex) {
			throw new FTPDataTransferException("Trasferimento della lista interrotto", ex);
		}
		if (names == null) {
			int code = p_client.getReplyCode();
			if (code == 450 || code == 550) return new FTPFile[0];
			if (code == 426) throw new FTPAbortedException(replyText(p_client));
			throw refused();
		}
		FTPFile[] result = new FTPFile[names.length];
		for (int i = 0; i < names.length; i++)
			result[i] = new FTPFile(names[i]);
		return result;
	}

	/**
	 * Sends the local file into the current remote directory under its own name.
	 */
	public void upload(File file) throws IllegalStateException, FileNotFoundException, IOException, FTPIllegalReplyException, FTPException, FTPDataTransferException, FTPAbortedException {
		checkConnected();
		if (!file.isFile()) throw new FileNotFoundException(file.getAbsolutePath());
		boolean ok;
		try (InputStream in = new FileInputStream(file)) {
			ok = p_client.storeFile(file.getName(), in);
		} catch (MalformedServerReplyException ex) {
			throw new FTPIllegalReplyException(ex.getMessage());
		} catch (CopyStreamException ex) {
			throw new FTPDataTransferException("Upload di " + file.getName() + " interrotto", ex);
		}
		if (!ok) {
			if (p_client.getReplyCode() == 426) throw new FTPAbortedException(replyText(p_client));
			throw refused();
		}
	}

	/**
	 * Writes the remote file into localFile, replacing its content.
	 */
	public void download(String remoteFileName, File localFile) throws IllegalStateException, FileNotFoundException, IOException, FTPIllegalReplyException, FTPException, FTPDataTransferException, FTPAbortedException {
		checkConnected();
		boolean ok;
		try (OutputStream out = new FileOutputStream(localFile)) {
			ok = p_client.retrieveFile(remoteFileName, out);
		} catch (MalformedServerReplyException ex) {
			throw new FTPIllegalReplyException(ex.getMessage());
		} catch (CopyStreamException ex) {
			throw new FTPDataTransferException("Download di " + remoteFileName + " interrotto", ex);
		}
		if (!ok) {
			if (p_client.getReplyCode() == 426) throw new FTPAbortedException(replyText(p_client));
			throw refused();
		}
	}

	/**
	 * Closes the session; with sendQuitCommand the server is told first (QUIT).
	 */
	public void disconnect(boolean sendQuitCommand) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
		checkConnected();
		org.apache.commons.net.ftp.FTPClient client = p_client;
		p_client = null;
		try {
			if (sendQuitCommand) {
				client.logout();
				int code = client.getReplyCode();
				if (!FTPReply.isPositiveCompletion(code)) throw new FTPException(replyText(client));
			}
		} catch (MalformedServerReplyException ex) {
			throw new FTPIllegalReplyException(ex.getMessage());
		} finally {
			client.disconnect();
		}
	}

	private void checkConnected() {
		if (!isConnected()) throw new IllegalStateException("Client non connesso");
	}

	private FTPException refused() {
		return new FTPException(replyText(p_client));
	}

	private static String replyText(org.apache.commons.net.ftp.FTPClient client) {
		String reply = client.getReplyString();
		return reply == null ? "" : reply.trim();
	}

	private void applyPassive() {
		if (p_passive)
			p_client.enterLocalPassiveMode();
		else
			p_client.enterLocalActiveMode();
	}

	private void applyAutoNoop() {
		p_client.setControlKeepAliveTimeout(Duration.ofMillis(Math.max(0, p_autoNoopTimeout)));
	}

	private static void closeQuietly(org.apache.commons.net.ftp.FTPClient client) {
		try {
			client.disconnect();
		} catch (IOException ex) {
			// the connection is being dropped after a failed connect
		}
	}
}
