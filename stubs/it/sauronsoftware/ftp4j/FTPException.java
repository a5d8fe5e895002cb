// Stand-in for ftp4j's it.sauronsoftware.ftp4j.FTPException (not served by any registry): only the members this program calls.
package it.sauronsoftware.ftp4j;

/**
 * The server answered a command with a negative reply; the message is the reply (code and
 * text).
 */
public class FTPException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * ftp4j's FTPException also holds the reply code apart, for getCode. Here the code exists only
	 * inside this message.
	 */
	public FTPException(String message) {
		super(message);
	}
}
