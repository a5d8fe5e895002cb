package it.dao.atlantis.vmart.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoTable;
import it.dao.table.DaoVectorTableModel;

import java.awt.EventQueue;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Magazzino / Sincronizzazione Giacenze e-Commerce: Elabora reads the inventory and the site's
 * `prodotti` table (here a table of the test's own Derby database, reached through the settings'
 * driver and URL) in a worker, and the grid is filled on the event thread.
 */
class VmMkCheckGiacSSTest {

	@Test
	void laGrigliaSiRiempieSulThreadDegliEventi() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-checkgiacss", "it.dao.atlantis.maga.schema.Schema", "INVENTARI", "INVENTARI_C", "ART_ANAG");
		Connection conn = main.getConnection();
		try {
			String url = conn.getMetaData().getURL();
			try (Statement st = conn.createStatement()) {
				for (String t : new String[] { "COD_FISSI", "INVENTARI_C", "ART_ANAG" }) {
					st.executeUpdate("DELETE FROM " + t);
				}
				st.executeUpdate("INSERT INTO COD_FISSI (FS_FILTER, FS_SS_MYSQLDRIVER, FS_SS_MYSQLURL, FS_SS_USER) VALUES ('01', '"
						+ DriverManager.getDriver(url).getClass().getName() + "', '" + url + "', '" + conn.getMetaData().getUserName() + "')");
				st.executeUpdate("INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR, AR_VM_ACTIVE) VALUES ('01', 'A1', 'PENNA', 'S')");
				st.executeUpdate("INSERT INTO INVENTARI_C (INC_FILTER, INC_CODICE, INC_CODART, INC_CODVAR1, INC_CODVAR2, INC_CODVAR3, INC_CODVAR4, INC_ESISTATT)"
						+ " VALUES ('01', '0000001', 'A1', '', '', '', '', 5)");
				if (!conn.getMetaData().getTables(null, null, "PRODOTTI", null).next()) {
					st.executeUpdate("CREATE TABLE prodotti (pr_codice VARCHAR(20), pr_nomeI VARCHAR(50), pr_giacenza VARCHAR(20))");
					st.executeUpdate("INSERT INTO prodotti VALUES ('A1', 'Penna', '2')");
				}
			}
			VmMkCheckGiacSS w = (VmMkCheckGiacSS) main.apri("it.dao.atlantis.vmart.dialog.VmMkCheckGiacSS");
			DaoTable tbl = RemoteTestMain.campo(w, "daoTable1");
			List<Boolean> sulThreadEventi = new CopyOnWriteArrayList<Boolean>();
			DaoVectorTableModel model = RemoteTestMain.campo(w, "p_model");
			model.addTableModelListener(e -> sulThreadEventi.add(EventQueue.isDispatchThread()));
			DaoEdit inventario = RemoteTestMain.campo(w, "txtCodiceInv");
			JButton elabora = RemoteTestMain.campo(w, "p_butProc");
			SwingUtilities.invokeAndWait(() -> {
				inventario.setValue("0000001");
				elabora.doClick();
			});
			// done() enables the button again
			boolean[] finito = new boolean[1];
			for (int i = 0; i < 300 && !finito[0]; i++) {
				Thread.sleep(100);
				SwingUtilities.invokeAndWait(() -> finito[0] = elabora.isEnabled());
			}
			assertFalse(sulThreadEventi.isEmpty());
			assertFalse(sulThreadEventi.contains(Boolean.FALSE), "model set off the event thread");
			assertEquals("A1", tbl.getModel().getValueAt(0, 0));
			assertEquals(2, ((Number) tbl.getModel().getValueAt(0, 4)).intValue());
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}

	@Test
	void sitoNonRaggiungibileErroreSulThreadDegliEventi() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-checkgiacss", "it.dao.atlantis.maga.schema.Schema", "INVENTARI", "INVENTARI_C", "ART_ANAG");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				st.executeUpdate("DELETE FROM COD_FISSI");
				st.executeUpdate("INSERT INTO COD_FISSI (FS_FILTER, FS_SS_MYSQLDRIVER, FS_SS_MYSQLURL) VALUES ('01', '"
						+ DriverManager.getDriver(conn.getMetaData().getURL()).getClass().getName() + "', 'jdbc:derby:target/test-checkgiacss-nessuno')");
			}
			VmMkCheckGiacSS w = (VmMkCheckGiacSS) main.apri("it.dao.atlantis.vmart.dialog.VmMkCheckGiacSS");
			DaoEdit inventario = RemoteTestMain.campo(w, "txtCodiceInv");
			JButton elabora = RemoteTestMain.campo(w, "p_butProc");
			SwingUtilities.invokeAndWait(() -> {
				inventario.setValue("0000001");
				elabora.doClick();
			});
			// the error goes through the main window's messages, shown on the event thread, and the
			// worker is not held by a dialog of its own
			for (int i = 0; i < 300 && main.messaggi.isEmpty(); i++) {
				Thread.sleep(100);
			}
			assertTrue(main.messaggi.toString().contains("Errore nella connessione MySql"), main.messaggi.toString());
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
