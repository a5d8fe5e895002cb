/*
 * Opens the unsold-articles window on a database holding one article with stock 5 and no
 * movements, and waits for the load on opening. It then runs elenca(true) on a separate thread, as
 * a worker would, and answers the confirmation dialog. Once that thread finishes, it checks that
 * the dialog did not appear on that thread's stack, that every table model event arrived on the
 * event thread, and that the grid shows one row for A1.
 */
package it.dao.atlantis.maga.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoTable;
import it.dao.table.DaoVectorTableModel;

import java.awt.EventQueue;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Magazzino / Controllo vendite articoli - giorni invenduto: the list is built in a worker; the
 * question whether to list again is asked, and the grid is filled, on the event thread.
 */
class MaMkCheckInvendutiTest {

	@Test
	void domandaEGrigliaSulThreadDegliEventi() throws Exception {
		// Emptied before seeding so that the grid can only list the article inserted here.
		String[] tabelle = { "ART_ANAG", "ART_SALDI", "MOV_MAG", "CAUSALI_MAG" };
		RemoteTestMain main = RemoteTestMain.open("test-checkinvenduti", "it.dao.atlantis.maga.schema.Schema", "ART_ANAG", "ART_SALDI", "MOV_MAG",
				"CAUSALI_MAG");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				for (String t : tabelle) {
					st.executeUpdate("DELETE FROM " + t);
				}
				// an article in stock, never sold nor bought
				st.executeUpdate("INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR, AR_UM, AR_ARTDESCR) VALUES ('01', 'A1', 'VITE', 'PZ', 'N')");
				st.executeUpdate("INSERT INTO ART_SALDI (AS_FILTER, AS_CODDEP, AS_CODART, AS_CODVAR1, AS_CODVAR2, AS_CODVAR3, AS_CODVAR4, AS_ESISTATT)"
						+ " VALUES ('01', '01', 'A1', '', '', '', '', 5)");
			}
			MaMkCheckInvenduti w = (MaMkCheckInvenduti) main.apri("it.dao.atlantis.maga.dialog.MaMkCheckInvenduti");
			DaoTable tbl = RemoteTestMain.campo(w, "daoTable1");
			// the load on opening
			for (int i = 0; i < 300 && tbl.getRowCount() == 0; i++) {
				Thread.sleep(100);
			}
			// Copy-on-write because listener callbacks and the test thread both use the list.
			List<Boolean> sulThreadEventi = new CopyOnWriteArrayList<Boolean>();
			DaoVectorTableModel model = RemoteTestMain.campo(w, "p_model");
			model.addTableModelListener(e -> sulThreadEventi.add(EventQueue.isDispatchThread()));
			// Elenca, as its worker runs it
			Thread lavoro = new Thread(() -> {
				try {
					w.elenca(true);
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}
			});
			lavoro.start();
			JDialog domanda = RemoteTestMain.attendiDialogo("Informazioni");
			assertNotNull(domanda);
			// Sampled while the dialog is up; showConfirmDialog on the worker's stack would mean
			// the worker itself is blocked on the question.
			boolean mostrataDalLavoro = Arrays.stream(lavoro.getStackTrace()).anyMatch(e -> e.getMethodName().equals("showConfirmDialog"));
			// Answers YES on the option pane, which closes the dialog and lets elenca go on to
			// list again.
			SwingUtilities.invokeAndWait(() -> ((JOptionPane) domanda.getContentPane().getComponent(0)).setValue(JOptionPane.YES_OPTION));
			// Waits up to 30 seconds for the worker; the empty invokeAndWait then runs any model
			// updates it queued before the checks.
			lavoro.join(30000);
			SwingUtilities.invokeAndWait(() -> {
			});
			assertFalse(mostrataDalLavoro, "question shown off the event thread");
			assertFalse(sulThreadEventi.isEmpty());
			assertFalse(sulThreadEventi.contains(Boolean.FALSE), "model set off the event thread");
			assertEquals(1, tbl.getRowCount());
			assertEquals("A1", tbl.getModel().getValueAt(0, 0));
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
