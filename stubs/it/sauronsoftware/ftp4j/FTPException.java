// Stand-in for ftp4j's it.sauronsoftware.ftp4j.FTPException (not served by any registry): only the members this program calls.
package it.sauronsoftware.ftp4j;

/**
 * The server answered a command with a negative reply; the reply code and text are kept.
 */
public class FTPException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int p_code;

	public FTPException(int code, String message) {
		super(message);
		p_code = code;
	}

	public int getCode() {
		return p_code;
	}
}
