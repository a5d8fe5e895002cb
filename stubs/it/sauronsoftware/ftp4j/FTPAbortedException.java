// Stand-in for ftp4j's it.sauronsoftware.ftp4j.FTPAbortedException (not served by any registry): only the members this program calls.
package it.sauronsoftware.ftp4j;

/**
 * The server aborted the data transfer (reply 426).
 */
public class FTPAbortedException extends Exception {
	private static final long serialVersionUID = 1L;

	public FTPAbortedException(String message) {
		super(message);
	}
}
