/*
 * Checks that the clients/suppliers account check fills both of its grid models on the Swing event
 * thread, even when its list method is called from another thread. The test empties and seeds a
 * database through RemoteTestMain and opens the window. It attaches listeners to both models that
 * record EventQueue.isDispatchThread() for every change, then calls elenca from the test thread.
 * It drains the event queue before asserting, so the recorded flags and the grid contents are read
 * only after the list has been posted.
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
 * Base / Controllo sottoconti clienti / fornitori: the lists run in a worker, and both grids are
 * filled on the event thread.
 */
class BaMkCheckPdcCliForTest {

	@Test
	void laGrigliaSiRiempieSulThreadDegliEventi() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-checkpdcclifor", "PDC", "SOGGETTI", "CLIENTI", "FORNITORI", "PRI_NOTA_C");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				// Every table read by the list is emptied first, so the rows inserted below are
				// the only data and row 0 of each grid is predictable.
				for (String t : new String[] { "PDC", "SOGGETTI", "CLIENTI", "FORNITORI", "PRI_NOTA_C" }) {
					st.executeUpdate("DELETE FROM " + t);
				}
				st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_DESCR, PC_TIPO) VALUES ('01', '01.01', 'Clienti Italia', 'C')");
				st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_DESCR, PC_TIPO) VALUES ('01', '01.02', 'Clienti estero', 'C')");
				st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC) VALUES ('01', '0000001', 'Cliente')");
				// The client's registered account 01.02 differs from the account 01.01 that its
				// journal row below posts to; the final assertions expect subject 0000001 in both
				// grids.
				st.executeUpdate("INSERT INTO CLIENTI (CL_FILTER, CL_CODICE, CL_PDC) VALUES ('01', '0000001', '01.02')");
				st.executeUpdate("INSERT INTO PRI_NOTA_C (PNC_FILTER, PNC_ESERCIZIO, PNC_NUMREG, PNC_RIGA, PNC_DATREG, PNC_SOGGETTO, PNC_CONTO, PNC_IMPDAR)"
						+ " VALUES ('01', '2024', 1, 1, DATE('2024-03-11'), '0000001', '01.01', 100)");
			}
			BaMkCheckPdcCliFor w = (BaMkCheckPdcCliFor) main.apri("it.dao.atlantis.base.dialog.BaMkCheckPdcCliFor");
			DaoTable tbl = RemoteTestMain.campo(w, "daoTable1");
			DaoTable tbl2 = RemoteTestMain.campo(w, "daoTable2");
			// A copy-on-write list because the listeners may add from any thread while the test
			// thread later reads it.
			List<Boolean> sulThreadEventi = new CopyOnWriteArrayList<Boolean>();
			DaoVectorTableModel model = RemoteTestMain.campo(w, "p_model");
			model.addTableModelListener(e -> sulThreadEventi.add(EventQueue.isDispatchThread()));
			DaoVectorTableModel model2 = RemoteTestMain.campo(w, "p_model2");
			model2.addTableModelListener(e -> sulThreadEventi.add(EventQueue.isDispatchThread()));
			// as the list button's worker does
			w.elenca(conn);
			// The empty task returns only after every event queued before it has run, including
			// the model updates the list posted; without it the assertions could race the grid
			// fill.
			SwingUtilities.invokeAndWait(() -> {
			});
			// An empty list would mean no model event fired, and the next check would then pass
			// with nothing recorded.
			assertFalse(sulThreadEventi.isEmpty());
			assertFalse(sulThreadEventi.contains(Boolean.FALSE), "model set off the event thread");
			assertEquals("0000001", tbl.getModel().getValueAt(0, 0));
			// The second grid carries the subject code in column 3, not column 0 as in the first
			// grid.
			assertEquals("0000001", tbl2.getModel().getValueAt(0, 3));
		} finally {
			// Runs whether or not an assertion failed: the window is disposed on the event thread,
			// then the connection is closed.
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
