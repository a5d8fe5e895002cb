/*
 * Checks that deleting a company from a database lacking most of its tables reports each failure
 * in a dialog built on the event thread, and still completes. The modal dialog is opened with
 * invokeLater and found by polling the desktop. A container-event listener records any event fired
 * off the event thread. The test thread then closes each "Errore" dialog as it appears until the
 * completion message arrives, and finally checks that the deleted company's rows are gone.
 */
package it.dao.atlantis.base.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Cancella azienda on a database that lacks most of the company tables: each table that cannot be
 * emptied is reported in a dialog, built and shown on the event thread, and the deletion goes on.
 */
class BaMkCancellaAziendaTest {

	@Test
	void erroriMostratiSulThreadDegliEventi() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-cancellaazienda", "AZIENDE", "LINGUE");
		Connection conn = main.getConnection();
		// Records thread name and source class of each container event fired off the event thread;
		// copy-on-write because the listener may run on any thread.
		Set<String> fuoriThreadEventi = new CopyOnWriteArraySet<String>();
		AWTEventListener l = e -> {
			if (!SwingUtilities.isEventDispatchThread()) {
				fuoriThreadEventi.add(Thread.currentThread().getName() + ": " + e.getSource().getClass().getSimpleName());
			}
		};
		try {
			try (Statement st = conn.createStatement()) {
				st.executeUpdate("DELETE FROM AZIENDE");
				st.executeUpdate("DELETE FROM LINGUE");
				// Two companies, so only the rows of "02" may disappear while those of "01" stay.
				st.executeUpdate("INSERT INTO AZIENDE (AZ_CODICE, AZ_NOME) VALUES ('01', 'CORRENTE'), ('02', 'DA CANCELLARE')");
				st.executeUpdate("INSERT INTO LINGUE (LG_FILTER, LG_CODICE, LG_DESCR) VALUES ('01', 'IT', 'Italiano'), ('02', 'EN', 'Inglese')");
			}
			// a modal window: its opening returns when it closes
			SwingUtilities.invokeLater(() -> main.launchClass(main.getDesktopPane(), "it.dao.atlantis.base.dialog.BaMkCancellaAzienda"));
			BaMkCancellaAzienda w = null;
			// Polls the desktop frames up to 30 s for the dialog to be showing.
			for (int i = 0; i < 300 && w == null; i++) {
				for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
					w = f instanceof BaMkCancellaAzienda && f.isShowing() ? (BaMkCancellaAzienda) f : w;
				}
				Thread.sleep(100);
			}
			assertNotNull(w, "window not shown");
			DaoMask mask = RemoteTestMain.campo(w, "daoMask1");
			DaoEdit ditta = RemoteTestMain.campo(w, "daoEdit1");
			// Added only once the window is shown, so only events from the deletion are recorded.
			Toolkit.getDefaultToolkit().addAWTEventListener(l, AWTEvent.CONTAINER_EVENT_MASK);
			SwingUtilities.invokeAndWait(() -> {
				ditta.setValue("02");
				mask.getOkButton().doClick();
			});
			int errori = 0;
			// Up to 3000 × 10 ms = 30 s: each showing "Errore" dialog is disposed on the event
			// thread and counted, which lets the deletion go on, until the first message arrives.
			for (int i = 0; i < 3000 && main.messaggi.isEmpty(); i++) {
				for (Window d : Window.getWindows()) {
					if (d instanceof JDialog && d.isShowing() && "Errore".equals(((JDialog) d).getTitle())) {
						SwingUtilities.invokeAndWait(d::dispose);
						errori++;
					}
				}
				Thread.sleep(10);
			}
			assertEquals("[Operazione terminata.]", main.messaggi.toString());
			assertTrue(errori > 0, "no table reported");
			// Any event built off the event thread would appear in the set.
			assertEquals("[]", fuoriThreadEventi.toString(), "dialogs built off the event thread");
			try (Statement st = conn.createStatement()) {
				ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM LINGUE WHERE LG_FILTER = '02'");
				rs.next();
				// LINGUE is one of the tables present, so the rows of company "02" must have been
				// emptied.
				assertEquals(0, rs.getInt(1), "rows of the deleted company");
			}
		} finally {
			// Removed in finally, so the global listener does not outlive the test.
			Toolkit.getDefaultToolkit().removeAWTEventListener(l);
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
