package it.dao.util.net;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Funzioni di rete.
 */
public class DaoNet {

	private DaoNet() {
	}

	/** true se il testo e' una URL http/https (o ftp) sintatticamente valida con un host. */
	public static boolean isValidURL(String url) {
		if (url == null || url.trim().isEmpty())
			return false;
		try {
			URL u = new URL(url.trim());
			// toURI rejects text that URL accepts but that is not a valid URI, such as one
			// containing spaces.
			u.toURI();
			String p = u.getProtocol();
			// The host must be non-empty, so "http:/path" is refused.
			return (p.equals("http") || p.equals("https") || p.equals("ftp")) && u.getHost() != null && !u.getHost().isEmpty();
		} catch (MalformedURLException | URISyntaxException ex) {
			return false;
		}
	}
}
