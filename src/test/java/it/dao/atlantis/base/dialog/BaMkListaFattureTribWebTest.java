package it.dao.atlantis.base.dialog;

import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoMask;

import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Controllo nuove fatture multiazienda with no HUB-SM access token in the company register: the
 * search fails before any call to the gateway, and the error is shown.
 */
class BaMkListaFattureTribWebTest {

	@Test
	void ricercaSenzaTokenMostraErrore() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-listafatturetribweb", "AZIENDE", "REGISTRO_AZ");
		Connection conn = main.getConnection();
		try {
			Object w = main.apri("it.dao.atlantis.base.dialog.BaMkListaFattureTribWeb");
			JButton elenca = pulsante(RemoteTestMain.<DaoMask>campo(w, "daoMask2"), "Elenca Fatture");
			SwingUtilities.invokeAndWait(() -> elenca.doClick());
			for (int i = 0; i < 100 && main.messaggi.isEmpty(); i++) {
				Thread.sleep(100);
			}
			assertTrue(main.messaggi.contains("Errore. Token di accesso HUB-SM non impostato"), "messages: " + main.messaggi);
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}

	private static JButton pulsante(Container c, String testo) {
		for (Component k : c.getComponents()) {
			if (k instanceof JButton && testo.equals(((JButton) k).getText())) {
				return (JButton) k;
			}
			if (k instanceof Container) {
				JButton b = pulsante((Container) k, testo);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
