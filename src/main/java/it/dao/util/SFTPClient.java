package it.dao.util;

import it.sauronsoftware.ftp4j.FTPAbortedException;
import it.sauronsoftware.ftp4j.FTPDataTransferException;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

/**
 * Client SFTP (JSch) con utente e password. Dopo connect() le operazioni sui file remoti si fanno
 * sul canale getSFTPChannel(), relative alla sua cartella corrente.
 */
public class SFTPClient implements Closeable {

	public static final int PORTA_DEFAULT = 22;
	private static final int TIMEOUT_MS = 30000;

	/** Selettore dei file di una cartella remota per download(): raccoglie le voci scelte. */
	public interface CustomLsSelector extends ChannelSftp.LsEntrySelector {

		/** Le voci scelte da select. */
		Vector<ChannelSftp.LsEntry> getEntries();

		/** Nomi di file da non scegliere. */
		void setListExclude(ArrayList<String> listExclude);
	}

	private final String p_host;
	private final int p_port;
	private final String p_user;
	private final String p_password;
	private Session p_session;
	private ChannelSftp p_channel;

	/** Porta null o 0: la 22. */
	public SFTPClient(String host, Integer port, String user, String password) {
		p_host = host;
		p_port = port == null || port.intValue() <= 0 ? PORTA_DEFAULT : port.intValue();
		p_user = user;
		p_password = password;
	}

	/** Apre la sessione (autenticazione con password) e il canale SFTP. */
	public void connect() throws JSchException {
		JSch jsch = new JSch();
		Session s = jsch.getSession(p_user, p_host, p_port);
		s.setPassword(p_password);
		// I server dei siti non sono in known_hosts: la chiave dell'host non e' verificata.
		s.setConfig("StrictHostKeyChecking", "no");
		s.connect(TIMEOUT_MS);
		ChannelSftp ch = (ChannelSftp) s.openChannel("sftp");
		try {
			ch.connect(TIMEOUT_MS);
		} catch (JSchException ex) {
			s.disconnect();
			throw ex;
		}
		p_session = s;
		p_channel = ch;
	}

	/** Il canale SFTP aperto da connect(). */
	public ChannelSftp getSFTPChannel() {
		if (p_channel == null)
			throw new IllegalStateException("Client SFTP non connesso");
		return p_channel;
	}

	/**
	 * Carica il file locale nella cartella remota (relativa alla cartella corrente del canale),
	 * con lo stesso nome. Dichiara anche le eccezioni del client FTP, perche' i chiamanti trattano
	 * allo stesso modo i due trasferimenti.
	 */
	public void upload(String cartellaRemota, String fileLocale) throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException, FTPDataTransferException, FTPAbortedException, SftpException {
		File f = new File(fileLocale);
		if (!f.isFile())
			throw new FileNotFoundException(fileLocale);
		getSFTPChannel().put(f.getAbsolutePath(), remoto(cartellaRemota, f.getName()));
	}

	/**
	 * Scarica nella cartella locale (con lo stesso nome) i file della cartella remota scelti dal
	 * selettore; con eliminaRemoti=true li cancella dal server dopo averli scaricati. Restituisce
	 * i nomi dei file scaricati.
	 */
	public ArrayList<String> download(String cartellaRemota, String cartellaLocale, CustomLsSelector selettore, boolean eliminaRemoti)
			throws SftpException {
		ChannelSftp ch = getSFTPChannel();
		ch.ls(cartellaRemota, selettore);
		ArrayList<String> res = new ArrayList<String>();
		for (ChannelSftp.LsEntry e : selettore.getEntries()) {
			if (e.getAttrs().isDir())
				continue;
			String nome = e.getFilename();
			String rem = remoto(cartellaRemota, nome);
			ch.get(rem, new File(cartellaLocale, nome).getAbsolutePath());
			if (eliminaRemoti)
				ch.rm(rem);
			res.add(nome);
		}
		return res;
	}

	/** Chiude canale e sessione. */
	public void disconnect() {
		if (p_channel != null)
			p_channel.disconnect();
		if (p_session != null)
			p_session.disconnect();
		p_channel = null;
		p_session = null;
	}

	@Override
	public void close() {
		disconnect();
	}

	private static String remoto(String cartella, String nome) {
		if (cartella == null || cartella.isEmpty() || ".".equals(cartella))
			return nome;
		return cartella.endsWith("/") ? cartella + nome : cartella + "/" + nome;
	}
}
