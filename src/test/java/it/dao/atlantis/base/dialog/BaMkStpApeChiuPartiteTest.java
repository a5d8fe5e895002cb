/*
 * Checks the thread use of the partite opening and closing control. The list is run from a
 * non-event thread, as a worker would run it, and a listener on the table model records on which
 * thread each change arrives. A second run from a new thread must raise its "Informazioni"
 * question on the event thread. The test reads the worker's stack while the question is showing,
 * then answers No so that the worker can finish.
 */
package it.dao.atlantis.base.dialog;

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
 * Base / Controllo registrazioni apertura/chiusura partite: the list runs in a worker; the grid
 * is filled, and the question whether to list again is asked, on the event thread.
 */
class BaMkStpApeChiuPartiteTest {

	@Test
	void grigliaEDomandaSulThreadDegliEventi() throws Exception {
		String[] tabelle = { "PRI_NOTA_T", "PRI_NOTA_C", "CAU_CONT", "SOGGETTI", "PDC", "CLIENTI", "FORNITORI", "PARTITE_T", "PRI_NOTA_PART" };
		RemoteTestMain main = RemoteTestMain.open("test-stpapechiupartite", tabelle);
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				for (String t : tabelle) {
					st.executeUpdate("DELETE FROM " + t);
				}
				// an entry whose causal is marked N for partite, on a customer who keeps partite
				st.executeUpdate("INSERT INTO CAU_CONT (CC_FILTER, CC_CODICE, CC_PARTITE) VALUES ('01', 'GIR', 'N')");
				st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_DESCR, PC_TIPO) VALUES ('01', '01.01', 'Clienti', 'C')");
				st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC) VALUES ('01', '0000001', 'Cliente')");
				st.executeUpdate("INSERT INTO CLIENTI (CL_FILTER, CL_CODICE, CL_PARTITE) VALUES ('01', '0000001', 'S')");
				st.executeUpdate("INSERT INTO PRI_NOTA_T (PNT_FILTER, PNT_ESERCIZIO, PNT_NUMREG, PNT_DATREG, PNT_CAUSALE)"
						+ " VALUES ('01', '2024', 7, DATE('2024-03-11'), 'GIR')");
				st.executeUpdate("INSERT INTO PRI_NOTA_C (PNC_FILTER, PNC_ESERCIZIO, PNC_NUMREG, PNC_RIGA, PNC_DATREG, PNC_CONTO, PNC_SOGGETTO, PNC_IMPDAR)"
						+ " VALUES ('01', '2024', 7, 1, DATE('2024-03-11'), '01.01', '0000001', 100)");
			}
			BaMkStpApeChiuPartite w = (BaMkStpApeChiuPartite) main.apri("it.dao.atlantis.base.dialog.BaMkStpApeChiuPartite");
			DaoTable tbl = RemoteTestMain.campo(w, "daoTable1");
			// A thread-safe list, because the listener can be called from either thread.
			List<Boolean> sulThreadEventi = new CopyOnWriteArrayList<Boolean>();
			DaoVectorTableModel model = RemoteTestMain.campo(w, "p_model");
			model.addTableModelListener(e -> sulThreadEventi.add(EventQueue.isDispatchThread()));
			// as the list workers do
			w.elenca(conn, false);
			// Waits until the updates posted to the event thread have run, before the list is
			// checked.
			SwingUtilities.invokeAndWait(() -> {
			});
			assertFalse(sulThreadEventi.isEmpty());
			assertFalse(sulThreadEventi.contains(Boolean.FALSE), "model set off the event thread");
			// The first cell of the single row reads "Causale" once trimmed.
			assertEquals("Causale", tbl.getModel().getValueAt(0, 0).toString().trim());
			// Elenca again: the question is shown by the event thread, not by the worker
			Thread lavoro = new Thread(() -> {
				try {
					// Passing true makes the second run ask whether to list again.
					w.elenca(conn, true);
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}
			});
			lavoro.start();
			JDialog domanda = RemoteTestMain.attendiDialogo("Informazioni");
			assertNotNull(domanda);
			// Sampled while the dialog is still open: if the worker had shown it, its stack would
			// be inside showConfirmDialog at this moment.
			boolean mostrataDalLavoro = Arrays.stream(lavoro.getStackTrace()).anyMatch(e -> e.getMethodName().equals("showConfirmDialog"));
			// Answering No releases whichever thread is waiting on the dialog.
			SwingUtilities.invokeAndWait(() -> ((JOptionPane) domanda.getContentPane().getComponent(0)).setValue(JOptionPane.NO_OPTION));
			// Waits for up to 10 seconds, so a blocked worker does not hang the test.
			lavoro.join(10000);
			assertFalse(mostrataDalLavoro, "question shown off the event thread");
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
