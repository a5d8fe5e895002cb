/*
 * Tests the multi-company check for new invoices. The first test opens the window with no token
 * row in the company register, presses "Elenca Fatture" and expects the token error. The second
 * runs main in a separate JVM through HttpsStandIn.esegui and passes when that JVM prints its
 * marker. main builds a folder holding one invoice for operator code 4454 and starts TribfeServer
 * on it, seeds a company with its token and lists. It then checks that the table's model was
 * replaced on the event thread and shows that invoice. pulsante finds a button by its text
 * anywhere under a container.
 */
package it.dao.atlantis.base.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.HttpsStandIn;
import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

import standin.TribfeServer;

/**
 * Controllo nuove fatture multiazienda with no HUB-SM access token in the company register: the
 * search fails before any call to the gateway, and the error is shown. With a token, against the
 * HUB-SM stand-in at www.pa.sm (127.0.0.5:443, main below in a second JVM, HttpsStandIn), the
 * operator's received invoice is listed on the event thread.
 */
class BaMkListaFattureTribWebTest {

	@Test
	void ricercaSenzaTokenMostraErrore() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-listafatturetribweb", "AZIENDE", "REGISTRO_AZ");
		Connection conn = main.getConnection();
		try {
			Object w = main.apri("it.dao.atlantis.base.dialog.BaMkListaFattureTribWeb");
			// pulsante returns null when no button has this text, and the click below would then
			// throw.
			JButton elenca = pulsante(RemoteTestMain.<DaoMask>campo(w, "daoMask2"), "Elenca Fatture");
			SwingUtilities.invokeAndWait(() -> elenca.doClick());
			for (int i = 0; i < 100 && main.messaggi.isEmpty(); i++) {
				Thread.sleep(100);
			}
			// contains on the message list needs an exact message, not a substring.
			assertTrue(main.messaggi.contains("Errore. Token di accesso HUB-SM non impostato"), "messages: " + main.messaggi);
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}

	@Test
	void elencoSulThreadDegliEventi() throws Exception {
		// Passes only if the returned text holds the marker, which main prints after all of its
		// assertions have passed.
		String uscita = HttpsStandIn.esegui(getClass(), "www.pa.sm", "127.0.0.5");
		assertTrue(uscita.contains("TRIBWEB OK"), uscita);
	}

	public static void main(String[] args) {
		try {
			File hub = new File("target/test-tribweb-hub");
			// The folder is rebuilt on every run; the directory name 4454 is the same code typed
			// into txtCoe and carried in the company's AZ_COE.
			FileUtils.deleteDirectory(hub);
			new File(hub, "sdi/4454").mkdirs();
			Files.writeString(new File(hub, "sdi/4454/IT01234567890_00001.xml").toPath(), "<FatturaElettronica/>");
			// The token given to the server is the same value stored in REGISTRO_AZ below.
			TribfeServer.main(new String[] { "127.0.0.5:443", "TOK", hub.getPath() });
			RemoteTestMain main = RemoteTestMain.open("test-listafatturetribweb-hub", "AZIENDE", "REGISTRO_AZ");
			try (Statement st = main.getConnection().createStatement()) {
				st.executeUpdate("DELETE FROM AZIENDE");
				st.executeUpdate("DELETE FROM REGISTRO_AZ");
				st.executeUpdate("INSERT INTO AZIENDE (AZ_CODICE, AZ_NOME, AZ_COE) VALUES ('01', 'Dao Srl', 'SM4454')");
				st.executeUpdate("INSERT INTO REGISTRO_AZ (RZ_FILTER, RZ_CODICE, RZ_VALORE) VALUES ('01', 'TOKEN_FE_RSM', 'TOK')");
			}
			Object w = main.apri("it.dao.atlantis.base.dialog.BaMkListaFattureTribWeb");
			DaoTable tbl = RemoteTestMain.campo(w, "tblFatture");
			List<Boolean> sulThreadEventi = new CopyOnWriteArrayList<Boolean>();
			// Records the thread each time the table's "model" property changes, that is, each
			// time a new model is set on the table.
			tbl.addPropertyChangeListener("model", e -> sulThreadEventi.add(EventQueue.isDispatchThread()));
			DaoEdit coe = RemoteTestMain.campo(w, "txtCoe");
			JButton elenca = pulsante(RemoteTestMain.<DaoMask>campo(w, "daoMask2"), "Elenca Fatture");
			SwingUtilities.invokeAndWait(() -> {
				coe.setValue(4454);
				elenca.doClick();
			});
			// Stops at the first row, at any message, or after about 30 seconds.
			for (int i = 0; i < 300 && tbl.getRowCount() == 0 && main.messaggi.isEmpty(); i++) {
				Thread.sleep(100);
			}
			SwingUtilities.invokeAndWait(() -> {
			});
			// An empty message list, so an error shown in place of rows fails here.
			assertEquals("[]", main.messaggi.toString());
			assertFalse(sulThreadEventi.isEmpty());
			assertFalse(sulThreadEventi.contains(Boolean.FALSE), "model set off the event thread");
			assertEquals("Dao Srl", tbl.getModel().getValueAt(0, 1));
			assertEquals("IT01234567890_00001.xml", tbl.getModel().getValueAt(0, 2));
			SwingUtilities.invokeAndWait(main::dispose);
			System.out.println("TRIBWEB OK");
		} catch (Throwable t) {
			t.printStackTrace(System.out);
		} finally {
			// Ends this JVM whatever happened, even if other threads started during the run are
			// still alive.
			System.exit(0);
		}
	}

	/**
	 * Depth-first in component order, returning the first match or null; a button is also a
	 * Container, so one with other text is searched as well.
	 */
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
