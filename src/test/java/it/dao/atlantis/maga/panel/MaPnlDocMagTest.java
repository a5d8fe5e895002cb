/*
 * Checks that the duplicate-reference check of the warehouse document panel shows its list dialog
 * on the event dispatch thread. A process-wide AWT hierarchy listener records the current thread
 * each time a dialog with the expected title becomes showing. The test seeds one document of a
 * subject with a reference number and date, and puts the same subject and values on the head panel
 * of the document window. It calls the check, waits for the dialog and closes it. Exactly one
 * recorded show, on the event thread, is expected.
 */
package it.dao.atlantis.maga.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.maga.archivi.MaAnDocMag;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.HierarchyEvent;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Magazzino / Documenti di magazzino: a reference number, series and date that another document of
 * the same subject already carries shows the list of those documents, on the event thread.
 */
class MaPnlDocMagTest {

	/**
	 * The same title is used by the listener's filter and by the dialog lookup, so it must match
	 * the window's title exactly.
	 */
	private static final String TITOLO = "Documenti con gli stessi estremi.";

	@Test
	void riferimentoDoppioMostratoSulThreadDegliEventi() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-pnldocmag", "it.dao.atlantis.maga.schema.Schema", "DOC_MAG", "DOC_MAG_SPEC", "SOGGETTI");
		Connection conn = main.getConnection();
		List<Boolean> sulThreadEventi = new CopyOnWriteArrayList<Boolean>();
		// Counts only JDialog sources with the expected title that are showing, and only events
		// whose change flags include SHOWING_CHANGED. The cast to HierarchyEvent holds because the
		// listener is registered with HIERARCHY_EVENT_MASK alone.
		AWTEventListener l = e -> {
			if (e.getSource() instanceof JDialog && TITOLO.equals(((JDialog) e.getSource()).getTitle()) && ((JDialog) e.getSource()).isShowing()
					&& (((HierarchyEvent) e).getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
				sulThreadEventi.add(EventQueue.isDispatchThread());
			}
		};
		// Registered before the dialog can appear and removed in finally. The toolkit listener is
		// process-wide and would otherwise outlive the test.
		Toolkit.getDefaultToolkit().addAWTEventListener(l, AWTEvent.HIERARCHY_EVENT_MASK);
		try {
			try (Statement st = conn.createStatement()) {
				for (String t : new String[] { "DOC_MAG", "DOC_MAG_SPEC", "SOGGETTI" }) {
					st.executeUpdate("DELETE FROM " + t);
				}
				st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC) VALUES ('01', 'F0001', 'Bianchi Srl')");
				st.executeUpdate("INSERT INTO DOC_MAG (DC_FILTER, DC_ESERCIZIO, DC_NUMDOC, DC_SERIEDOC, DC_DATDOC, DC_CODCAU, DC_SOGGETTO)"
						+ " VALUES ('01', '2024', '0000001', '', DATE('2024-05-02'), 'CAR', 'F0001')");
				// The existing document's reference is number 15 with an empty series, and its
				// date equals the one set on the panel below.
				st.executeUpdate("INSERT INTO DOC_MAG_SPEC (DCS_FILTER, DCS_ESERCIZIO, DCS_NUMDOC, DCS_SERIEDOC, DCS_RIFNUMDOC, DCS_RIFSERIEDOC, DCS_RIFDATDOC)"
						+ " VALUES ('01', '2024', '0000001', '', '15', '', DATE('2024-05-01'))");
			}
			MaAnDocMag w = (MaAnDocMag) main.apri("it.dao.atlantis.maga.archivi.MaAnDocMag");
			MaPnlDocMag pnl = w.getPannelloSpecificoTesta();
			SwingUtilities.invokeAndWait(() -> {
				// The subject, number, date and the check itself run in one event-thread task, so
				// the check sees all three values together.
				w.setSoggDoc("F0001", false);
				pnl.txtNDocRif.setValue("15");
				pnl.txtDtDocRif.setValue(java.sql.Date.valueOf("2024-05-01"));
				pnl.controlloRifDoppi();
			});
			JDialog d = RemoteTestMain.attendiDialogo(TITOLO);
			assertNotNull(d, String.valueOf(main.messaggi));
			SwingUtilities.invokeAndWait(d::dispose);
			// Comparing with List.of(TRUE) fails both when the dialog was shown from another
			// thread and when it was shown more than once.
			assertEquals(List.of(Boolean.TRUE), sulThreadEventi, "list shown off the event thread");
		} finally {
			Toolkit.getDefaultToolkit().removeAWTEventListener(l);
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
