/*
 * Checks that the check of the "nodo" flag on the chart of accounts fills its grid model only on
 * the event thread when elenca is called from the test thread. Two accounts are seeded with
 * PC_NODO 'N', '01' and its extension '01.01'. A listener records the thread of each model change,
 * and the queue is drained before the flags and the first row are checked.
 */
package it.dao.atlantis.base.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoTable;
import it.dao.table.DaoVectorTableModel;

import java.awt.EventQueue;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Base / Controllo flag "nodo" piano dei conti: the list runs in a worker, and the grid is filled
 * on the event thread.
 */
class BaMkCheckPdcTest {

	@Test
	void laGrigliaSiRiempieSulThreadDegliEventi() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-checkpdc", "PDC");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				st.executeUpdate("DELETE FROM PDC");
				// Both rows carry PC_NODO 'N' while '01.01' extends '01'; the final assertion
				// expects '01' in the first row of the grid.
				st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_DESCR, PC_NODO) VALUES ('01', '01', 'Attivo', 'N')");
				st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_DESCR, PC_NODO) VALUES ('01', '01.01', 'Cassa', 'N')");
			}
			BaMkCheckPdc w = (BaMkCheckPdc) main.apri("it.dao.atlantis.base.dialog.BaMkCheckPdc");
			DaoTable tbl = RemoteTestMain.campo(w, "daoTable1");
			List<Boolean> sulThreadEventi = new CopyOnWriteArrayList<Boolean>();
			DaoVectorTableModel model = RemoteTestMain.campo(w, "p_model");
			// Each model change appends whether it ran on the event thread, so a single update
			// made on the test thread shows up as FALSE.
			model.addTableModelListener(e -> sulThreadEventi.add(EventQueue.isDispatchThread()));
			// as the list button's worker does
			w.elenca(conn);
			// The empty task is queued behind any model updates posted by elenca, so when it
			// returns those updates have run.
			SwingUtilities.invokeAndWait(() -> {
			});
			// Without at least one event, the check for FALSE below would pass having seen
			// nothing.
			assertFalse(sulThreadEventi.isEmpty());
			assertFalse(sulThreadEventi.contains(Boolean.FALSE), "model set off the event thread");
			assertEquals("01", tbl.getModel().getValueAt(0, 0));
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
