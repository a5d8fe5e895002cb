// Stand-in for ftp4j's it.sauronsoftware.ftp4j.FTPDataTransferException (not served by any registry): only the members this program calls.
package it.sauronsoftware.ftp4j;

/**
 * The data connection of an upload or download broke while the file was being sent.
 */
public class FTPDataTransferException extends Exception {
	private static final long serialVersionUID = 1L;

	public FTPDataTransferException(String message, Throwable cause) {
		super(message, cause);
	}
}
