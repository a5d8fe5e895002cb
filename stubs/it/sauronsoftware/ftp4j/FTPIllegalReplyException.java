// Stand-in for ftp4j's it.sauronsoftware.ftp4j.FTPIllegalReplyException (not served by any registry): only the members this program calls.
package it.sauronsoftware.ftp4j;

/**
 * The server sent a reply that does not follow the FTP protocol.
 */
public class FTPIllegalReplyException extends Exception {
	private static final long serialVersionUID = 1L;

	public FTPIllegalReplyException(String message) {
		super(message);
	}
}
