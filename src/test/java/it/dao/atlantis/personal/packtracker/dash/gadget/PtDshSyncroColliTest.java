package it.dao.atlantis.personal.packtracker.dash.gadget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.personal.packtracker.dash.gadget.dialog.PtDshMkSyncroColli;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;

import java.sql.Connection;
import java.util.HashMap;

import javax.swing.JInternalFrame;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The Pack Tracker parcel gadget on the dashboard: sync was active, the user unticks "Sincronizzazione
 * attiva" in its settings and confirms, and the gadget refreshes. Nothing is sent, so neither log
 * gets a line.
 */
class PtDshSyncroColliTest {

	@Test
	void sincronizzazioneDisattivataNonInviaColli() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-ptrack-gadget");
		Connection conn = main.getConnection();
		try {
			CollapsiblePaneGadgetComponent[] pannello = new CollapsiblePaneGadgetComponent[1];
			PtDshSyncroColli[] gadget = new PtDshSyncroColli[1];
			// the gadget as the dashboard builds it, with sync active
			SwingUtilities.invokeAndWait(() -> {
				pannello[0] = new CollapsiblePaneGadgetComponent(null);
				gadget[0] = new PtDshSyncroColli(pannello[0]);
				HashMap<String, String> impostazioni = new HashMap<>();
				impostazioni.put("attivo", "S");
				impostazioni.put("refresh", "60");
				gadget[0].setSettings(impostazioni);
			});
			JTextPane info = RemoteTestMain.campo(gadget[0], "txtPaneInfo");
			JTextPane errori = RemoteTestMain.campo(gadget[0], "txtPaneErr");
			// the gadget's "Imposta gadget" button: untick, new title, OK
			SwingUtilities.invokeLater(gadget[0]::showCofiguration);
			PtDshMkSyncroColli dialogo = null;
			for (int i = 0; i < 300 && dialogo == null; i++) {
				for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
					if (f instanceof PtDshMkSyncroColli && f.isShowing()) {
						dialogo = (PtDshMkSyncroColli) f;
					}
				}
				Thread.sleep(100);
			}
			assertNotNull(dialogo, "settings dialog");
			DaoCheckbox attiva = RemoteTestMain.campo(dialogo, "chkAttiva");
			DaoEdit titolo = RemoteTestMain.campo(dialogo, "txtTitolo");
			DaoMask mask = RemoteTestMain.campo(dialogo, "daoMask1");
			SwingUtilities.invokeAndWait(() -> {
				assertEquals("S", attiva.getValue());
				attiva.setValue("N");
				titolo.setValue("Colli spenti");
			});
			SwingUtilities.invokeLater(mask::azione_salva);
			// the refresh that follows sets the new title first, then would send
			for (int i = 0; i < 300 && !"Colli spenti".equals(pannello[0].getTitle()); i++) {
				Thread.sleep(100);
			}
			assertEquals("Colli spenti", pannello[0].getTitle());
			assertEquals("N", gadget[0].getSettings().get("attivo"));
			Thread.sleep(3000);
			SwingUtilities.invokeAndWait(() -> {
			});
			assertTrue(info.getText().isEmpty() && errori.getText().isEmpty(), "sent anyway: " + info.getText() + errori.getText());
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
