/*
 * Opens the site synchronisation window on a fresh database with one site row. For both split
 * buttons it simulates a press near the right edge followed by a click, then expects that button's
 * popup menu to be visible. Widgets are reached by field name, and the window and connection are
 * released in finally.
 */
package it.dao.atlantis.ecommwc.dialog;

import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;

import java.awt.event.MouseEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.gpl.JSplitButton.JSplitButton;
import org.junit.jupiter.api.Test;

/**
 * WooCommerce / Gestione sito: a click on the arrow of the quantity and price/quantity buttons
 * opens their menu with the standard and the fast synchronisation.
 */
class WcMkSynroTest {

	@Test
	void lFrecciaApreIlMenuDellaSincronizzazioneVeloce() throws Exception {
		FileUtils.deleteDirectory(new File("target/test-wcsynro"));
		RemoteTestMain main = RemoteTestMain.open("test-wcsynro", "it.dao.atlantis.ecommwc.schema.Schema", "SITI_WC");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				st.executeUpdate("INSERT INTO SITI_WC (WC_FILTER, WC_CODICE, WC_DESCR, WC_ATTIVO, WC_MODO, WC_TIPOQTA, WC_TIPOPREZZI)"
						+ " VALUES ('01', 1, 'Negozio', 'S', '', 'E', 'G')");
			}
			WcMkSynro w = (WcMkSynro) main.apri("it.dao.atlantis.ecommwc.dialog.WcMkSynro");
			// Each pair names a split button field and the popup menu field it should show.
			for (String[] b : new String[][] { { "cmdSincroQtaSplit", "mnuSincroQta" }, { "cmdSincroQtaPrezziSplit", "mnuSincroQtaPrezzi" } }) {
				JSplitButton but = RemoteTestMain.campo(w, b[0]);
				JPopupMenu menu = RemoteTestMain.campo(w, b[1]);
				SwingUtilities.invokeAndWait(() -> {
					// The press at x = width - 4, y = 4 falls on the button's right edge, so the
					// click that follows is expected to open the menu; for example, a
					// 120-pixel-wide button gets x = 116.
					but.dispatchEvent(new MouseEvent(but, MouseEvent.MOUSE_PRESSED, 0, 0, but.getWidth() - 4, 4, 1, false));
					but.doClick();
				});
				assertTrue(menu.isVisible(), b[0] + " enabled " + but.isEnabled() + ", messages " + main.messaggi);
				// Hides the menu so the next button is tested with no popup showing.
				SwingUtilities.invokeAndWait(() -> menu.setVisible(false));
			}
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
