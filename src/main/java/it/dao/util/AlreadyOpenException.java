package it.dao.util;

/**
 * La finestra che si vuole aprire e' gia' aperta (e' stata portata in primo piano).
 */
public class AlreadyOpenException extends Exception {

	private static final long serialVersionUID = 1L;

	public AlreadyOpenException() {
		// Fixed message; it carries no detail about which window.
		super("Finestra gia' aperta");
	}
}
