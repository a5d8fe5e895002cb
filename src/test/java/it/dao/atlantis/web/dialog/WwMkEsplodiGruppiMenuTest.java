package it.dao.atlantis.web.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoMask;

import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

/**
 * Web / Aggiorna struttura gruppi menù while another station holds the web menu table: the rebuild
 * cannot read the menu, and the user is told of the error instead of "Operazione terminata.".
 */
class WwMkEsplodiGruppiMenuTest {

	@Test
	void unErroreNelRicalcoloNonEOperazioneTerminata() throws Exception {
		FileUtils.deleteDirectory(new File("target/test-esplodimenu"));
		RemoteTestMain main = RemoteTestMain.open("test-esplodimenu", "it.dao.atlantis.web.schema.Schema", "WMENU", "WMENU_GRP_DETT", "WMENU_GRP_ESPL");
		Connection altra = DriverManager.getConnection("jdbc:derby:target/test-esplodimenu");
		try {
			try (Statement st = main.getConnection().createStatement()) {
				st.executeUpdate("INSERT INTO WMENU (WM_LIV1, WM_LIV2, WM_LIV3, WM_LIV4, WM_LIV5, WM_LIV6, WM_CODICE, WM_DESCR, WM_NODO, WM_LIVELLO)"
						+ " VALUES ('01', '', '', '', '', '', '01', 'Vendite', 'N', 1)");
				st.executeUpdate("INSERT INTO WMENU_GRP_DETT VALUES ('01', 'CASSA', '01', 'S', 'N')");
				st.execute("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.locks.waitTimeout', '2')");
			}
			// the other station's open transaction on the menu
			altra.setAutoCommit(false);
			altra.createStatement().execute("LOCK TABLE APP.WMENU IN EXCLUSIVE MODE");
			Object w = main.apri("it.dao.atlantis.web.dialog.WwMkEsplodiGruppiMenu");
			String messaggio = aggiorna(w);
			assertEquals("Errore. ", messaggio.substring(0, 8), messaggio);

			// with the menu free, an entry that an earlier inclusion of the group already gave is no error
			altra.rollback();
			try (Statement st = main.getConnection().createStatement()) {
				st.executeUpdate("INSERT INTO WMENU (WM_LIV1, WM_LIV2, WM_LIV3, WM_LIV4, WM_LIV5, WM_LIV6, WM_CODICE, WM_DESCR, WM_NODO, WM_LIVELLO)"
						+ " VALUES ('01', '01', '', '', '', '', '0101', 'Cassa', 'N', 2)");
				st.executeUpdate("INSERT INTO WMENU_GRP_DETT VALUES ('01', 'CASSA', '0101', 'N', 'N')");
			}
			assertEquals("Operazione terminata.", aggiorna(w));
			try (Statement st = main.getConnection().createStatement()) {
				ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM WMENU_GRP_ESPL");
				rs.next();
				assertEquals(2, rs.getInt(1));
			}
		} finally {
			altra.rollback();
			altra.close();
			SwingUtilities.invokeAndWait(() -> main.dispose());
			main.getConnection().close();
		}
	}

	/** Presses Aggiorna and closes the message it shows; returns the message. */
	private static String aggiorna(Object w) throws Exception {
		DaoMask mask = RemoteTestMain.campo(w, "daoMask1");
		SwingUtilities.invokeLater(() -> mask.getOkButton().doClick());
		String[] messaggio = new String[1];
		for (int i = 0; i < 100 && messaggio[0] == null; i++) {
			Thread.sleep(100);
			// looked at on the event thread, which builds the dialog
			SwingUtilities.invokeAndWait(() -> {
				for (Window d : Window.getWindows()) {
					if (d instanceof JDialog && d != w && d.isShowing() && ((JDialog) d).getContentPane().getComponentCount() > 0 && ((JDialog) d).getContentPane().getComponent(0) instanceof JOptionPane) {
						messaggio[0] = String.valueOf(((JOptionPane) ((JDialog) d).getContentPane().getComponent(0)).getMessage());
						d.dispose();
						return;
					}
				}
			});
		}
		return messaggio[0];
	}
}
