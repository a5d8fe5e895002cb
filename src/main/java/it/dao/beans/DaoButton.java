package it.dao.beans;

import javax.swing.JButton;

/**
 * Pulsante delle maschere: con autoLockUnlock (predefinito) il contenitore lo abilita e
 * disabilita insieme ai campi, secondo lo stato di modifica.
 */
public class DaoButton extends JButton {

	private static final long serialVersionUID = 1L;

	/**
	 * True by default, so the container locks the button with the fields unless this is turned
	 * off.
	 */
	private boolean p_autoLockUnlock = true;

	public DaoButton() {
		super();
	}

	/** false: il pulsante resta com'e' quando il contenitore blocca o sblocca i campi */
	public void setAutoLockUnlock(boolean autoLockUnlock) {
		p_autoLockUnlock = autoLockUnlock;
	}

	public boolean isAutoLockUnlock() {
		return p_autoLockUnlock;
	}
}
