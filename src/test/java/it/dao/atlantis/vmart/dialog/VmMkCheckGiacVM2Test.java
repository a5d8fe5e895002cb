/*
 * Seeds article A1 as active and one inventory line for it, then opens the VirtueMart2 sync
 * window. A listener on the grid model records whether each change comes on the event thread. The
 * test enters inventory 0000001, presses Elabora and polls until the button is enabled again. It
 * then checks that every recorded change came on the event thread and that the first row shows A1
 * with 4 in column 4.
 */
package it.dao.atlantis.vmart.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoTable;
import it.dao.table.DaoVectorTableModel;

import java.awt.EventQueue;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Magazzino / Sincronizzazione Giacenze VirtueMart2: Elabora reads the inventory in a worker (the
 * site is not asked, HTTP sync being off), and the grid is filled on the event thread.
 */
class VmMkCheckGiacVM2Test {

	@Test
	void laGrigliaSiRiempieSulThreadDegliEventi() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-checkgiacvm2", "it.dao.atlantis.maga.schema.Schema", "INVENTARI", "INVENTARI_C", "ART_ANAG");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				for (String t : new String[] { "INVENTARI_C", "ART_ANAG" }) {
					st.executeUpdate("DELETE FROM " + t);
				}
				st.executeUpdate("INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR, AR_VM_ACTIVE) VALUES ('01', 'A1', 'PENNA', 'S')");
				st.executeUpdate("INSERT INTO INVENTARI_C (INC_FILTER, INC_CODICE, INC_CODART, INC_CODVAR1, INC_CODVAR2, INC_CODVAR3, INC_CODVAR4, INC_ESISTATT, INC_IMPCLI)"
						+ " VALUES ('01', '0000001', 'A1', '', '', '', '', 5, 1)");
			}
			VmMkCheckGiacVM2 w = (VmMkCheckGiacVM2) main.apri("it.dao.atlantis.vmart.dialog.VmMkCheckGiacVM2");
			DaoTable tbl = RemoteTestMain.campo(w, "daoTable1");
			// The list is copy-on-write because the listener may be called from the worker as well
			// as from the event thread.
			List<Boolean> sulThreadEventi = new CopyOnWriteArrayList<Boolean>();
			DaoVectorTableModel model = RemoteTestMain.campo(w, "p_model");
			// The listener is registered before the click, so every model change of the run is
			// recorded.
			model.addTableModelListener(e -> sulThreadEventi.add(EventQueue.isDispatchThread()));
			DaoEdit inventario = RemoteTestMain.campo(w, "txtCodiceInv");
			JButton elabora = RemoteTestMain.campo(w, "p_butProc");
			SwingUtilities.invokeAndWait(() -> {
				inventario.setValue("0000001");
				elabora.doClick();
			});
			// done() enables the button again
			boolean[] finito = new boolean[1];
			// Up to 300 checks at 100 ms each, reading isEnabled on the event thread; if time runs
			// out the loop just ends and the assertions decide.
			for (int i = 0; i < 300 && !finito[0]; i++) {
				Thread.sleep(100);
				SwingUtilities.invokeAndWait(() -> finito[0] = elabora.isEnabled());
			}
			// An empty list would mean the grid was never changed, which would let the next check
			// pass with nothing recorded.
			assertFalse(sulThreadEventi.isEmpty());
			assertFalse(sulThreadEventi.contains(Boolean.FALSE), "model set off the event thread");
			assertEquals("A1", tbl.getModel().getValueAt(0, 0));
			assertEquals(4, ((Number) tbl.getModel().getValueAt(0, 4)).intValue());
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
