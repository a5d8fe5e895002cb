/*
 * Checks that the check of postings on master accounts fills its grid model only on the event
 * thread when elenca is called from the test thread. The seed is one parent account '01' with a
 * child '01.01' and one journal row posted directly to '01'. A listener records the thread of each
 * model change; the queue is drained before the assertions read the flags and the first row.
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
 * Base / Controllo registrazioni su conti mastro: the list runs in a worker, and the grid is
 * filled on the event thread.
 */
class BaMkCheckPdcMastroTest {

	@Test
	void laGrigliaSiRiempieSulThreadDegliEventi() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-checkpdcmastro", "PDC", "SOGGETTI", "PRI_NOTA_C");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				// Emptied first so the single journal row inserted below is the only one the list
				// can report.
				for (String t : new String[] { "PDC", "SOGGETTI", "PRI_NOTA_C" }) {
					st.executeUpdate("DELETE FROM " + t);
				}
				// Code '01' has the child code '01.01', and the journal row that follows posts to
				// '01' itself.
				st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_DESCR) VALUES ('01', '01', 'Attivo'), ('01', '01.01', 'Cassa')");
				st.executeUpdate("INSERT INTO PRI_NOTA_C (PNC_FILTER, PNC_ESERCIZIO, PNC_NUMREG, PNC_RIGA, PNC_DATREG, PNC_CONTO, PNC_IMPDAR)"
						+ " VALUES ('01', '2024', 7, 1, DATE('2024-03-11'), '01', 100)");
			}
			BaMkCheckPdcMastro w = (BaMkCheckPdcMastro) main.apri("it.dao.atlantis.base.dialog.BaMkCheckPdcMastro");
			DaoTable tbl = RemoteTestMain.campo(w, "daoTable1");
			List<Boolean> sulThreadEventi = new CopyOnWriteArrayList<Boolean>();
			DaoVectorTableModel model = RemoteTestMain.campo(w, "p_model");
			model.addTableModelListener(e -> sulThreadEventi.add(EventQueue.isDispatchThread()));
			// as the list button's worker does
			w.elenca(conn);
			// Waits until every event queued so far, the model updates included, has run on the
			// event thread.
			SwingUtilities.invokeAndWait(() -> {
			});
			assertFalse(sulThreadEventi.isEmpty());
			assertFalse(sulThreadEventi.contains(Boolean.FALSE), "model set off the event thread");
			// Column 1 must hold registration number 7 from the seeded journal row; it is read
			// through Number so that any numeric type the model stores compares as a long.
			assertEquals(7L, ((Number) tbl.getModel().getValueAt(0, 1)).longValue());
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
