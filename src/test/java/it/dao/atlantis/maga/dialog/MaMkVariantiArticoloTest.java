/*
 * Seeds an article whose variant structure has one variant, then opens the article variants
 * window. In one event-thread task it enters the article code, runs the field's link lookup and
 * clicks Elenca. A listener on the grid's model records, for each model event, whether it fired on
 * the event dispatch thread. The test waits for rows and drains the event queue. It then checks
 * that at least one event came and that none came off that thread, and that the grid shows the
 * variant's description under a column header taken from the structure.
 */
package it.dao.atlantis.maga.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoTable;
import it.dao.table.DaoVectorTableModel;

import java.awt.Container;
import java.awt.EventQueue;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Magazzino / Varianti Articolo: Elenca reads the article's variants in a worker, and the grid is
 * filled on the event thread.
 */
class MaMkVariantiArticoloTest {

	@Test
	void laGrigliaSiRiempieSulThreadDegliEventi() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-variantiart", "it.dao.atlantis.maga.schema.Schema", "it.dao.atlantis.docu.schema.Schema", "ART_ANAG",
				"ART_VAR", "STRUT_VAR", "STRUT_VAR_1", "STRUT_VAR_2", "STRUT_VAR_3", "STRUT_VAR_4", "DOCU_DOCUMENTI", "DOCU_LINK", "DOCU_CATEGORIE");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				// Empties the four tables the test fills, so the single rows inserted below are
				// the only ones the window can read.
				for (String t : new String[] { "ART_ANAG", "ART_VAR", "STRUT_VAR", "STRUT_VAR_1" }) {
					st.executeUpdate("DELETE FROM " + t);
				}
				st.executeUpdate("INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR, AR_CODVAR) VALUES ('01', 'M1', 'MAGLIA', 'COL')");
				st.executeUpdate("INSERT INTO STRUT_VAR (SV_FILTER, SV_CODICE, SV_DESCR, SV_DESVAR1) VALUES ('01', 'COL', 'Colori', 'Colore')");
				st.executeUpdate("INSERT INTO STRUT_VAR_1 (SV1_FILTER, SV1_CODSTRU, SV1_RIGA, SV1_CODVAR, SV1_DESCRVAR) VALUES ('01', 'COL', 1, 'R', 'Rosso')");
				st.executeUpdate("INSERT INTO ART_VAR (AV_FILTER, AV_CODART, AV_CODSTRU, AV_RIGAV1, AV_CODVARV1, AV_CODVARV2, AV_CODVARV3, AV_CODVARV4)"
						+ " VALUES ('01', 'M1', 'COL', 1, 'R', '', '', '')");
			}
			Object w = main.apri("it.dao.atlantis.maga.dialog.MaMkVariantiArticolo");
			DaoTable tbl = RemoteTestMain.campo(w, "daoTable1");
			DaoVectorTableModel model = RemoteTestMain.campo(w, "p_model");
			// A CopyOnWriteArrayList is used because the listener may run on a worker thread while
			// the test thread reads the list.
			List<Boolean> sulThreadEventi = new CopyOnWriteArrayList<Boolean>();
			model.addTableModelListener(e -> sulThreadEventi.add(EventQueue.isDispatchThread()));
			DaoEdit articolo = RemoteTestMain.campo(w, "txtCodArt");
			SwingUtilities.invokeAndWait(() -> {
				articolo.setValue("M1");
				articolo.executeLink();
				RemoteTestMain.bottone((Container) w, "Elenca").doClick();
			});
			// Waits up to 300 × 100 ms, about 30 seconds, for the first row. The row count is read
			// off the event thread only to decide when to stop polling.
			for (int i = 0; i < 300 && tbl.getRowCount() == 0; i++) {
				Thread.sleep(100);
			}
			// An empty task queued behind everything already posted. Once it has run, the model
			// events queued earlier have been delivered and recorded.
			SwingUtilities.invokeAndWait(() -> {
			});
			// An empty list would let the next assertion pass with nothing checked, so at least
			// one model event is required.
			assertFalse(sulThreadEventi.isEmpty());
			assertFalse(sulThreadEventi.contains(Boolean.FALSE), "model changed off the event thread");
			// Row 0, column 1 must hold the SV1_DESCRVAR of the inserted variant, and column 0's
			// header must be the SV_DESVAR1 of the structure.
			assertEquals("Rosso", tbl.getModel().getValueAt(0, 1));
			assertEquals("Colore", tbl.getColumnName(0));
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}

}
