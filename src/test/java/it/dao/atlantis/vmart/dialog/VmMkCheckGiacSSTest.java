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

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Magazzino / Sincronizzazione Giacenze e-Commerce: Elabora reads the inventory and the site's
 * `prodotti` table (here a table of the test's own Derby database, reached through the settings'
 * driver and URL) in a worker, and the grid is filled on the event thread.
 */
class VmMkCheckGiacSSTest {

	private RemoteTestMain main;
	private Connection conn;
	/** For each change of the grid's model, whether it was made on the event thread. */
	private final List<Boolean> sulThreadEventi = new CopyOnWriteArrayList<Boolean>();

	@BeforeEach
	void apri() throws Exception {
		main = RemoteTestMain.open("test-checkgiacss", "it.dao.atlantis.maga.schema.Schema", "INVENTARI", "INVENTARI_C", "ART_ANAG");
		conn = main.getConnection();
		try (Statement st = conn.createStatement()) {
			for (String t : new String[] { "INVENTARI_C", "ART_ANAG" }) {
				st.executeUpdate("DELETE FROM " + t);
			}
			st.executeUpdate("INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR, AR_VM_ACTIVE) VALUES ('01', 'A1', 'PENNA', 'S')");
			st.executeUpdate("INSERT INTO INVENTARI_C (INC_FILTER, INC_CODICE, INC_CODART, INC_CODVAR1, INC_CODVAR2, INC_CODVAR3, INC_CODVAR4, INC_ESISTATT)"
					+ " VALUES ('01', '0000001', 'A1', '', '', '', '', 5)");
			if (!conn.getMetaData().getTables(null, null, "PRODOTTI", null).next()) {
				st.executeUpdate("CREATE TABLE prodotti (pr_codice VARCHAR(20), pr_nomeI VARCHAR(50), pr_giacenza VARCHAR(20))");
			}
			st.executeUpdate("DELETE FROM prodotti");
		}
	}

	@AfterEach
	void chiudi() throws Exception {
		SwingUtilities.invokeAndWait(() -> main.dispose());
		conn.close();
	}

	/** The site's database in the settings, the site's products, and Elabora pressed on inventory 0000001. */
	private VmMkCheckGiacSS elabora(String url, String... prodotti) throws Exception {
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("DELETE FROM COD_FISSI");
			st.executeUpdate("INSERT INTO COD_FISSI (FS_FILTER, FS_SS_MYSQLDRIVER, FS_SS_MYSQLURL, FS_SS_USER) VALUES ('01', '"
					+ DriverManager.getDriver(conn.getMetaData().getURL()).getClass().getName() + "', '" + url + "', '" + conn.getMetaData().getUserName() + "')");
			for (String p : prodotti) {
				st.executeUpdate("INSERT INTO prodotti VALUES (" + p + ")");
			}
		}
		VmMkCheckGiacSS w = (VmMkCheckGiacSS) main.apri("it.dao.atlantis.vmart.dialog.VmMkCheckGiacSS");
		DaoVectorTableModel model = RemoteTestMain.campo(w, "p_model");
		model.addTableModelListener(e -> sulThreadEventi.add(EventQueue.isDispatchThread()));
		DaoEdit inventario = RemoteTestMain.campo(w, "txtCodiceInv");
		JButton elabora = RemoteTestMain.campo(w, "p_butProc");
		SwingUtilities.invokeAndWait(() -> {
			inventario.setValue("0000001");
			elabora.doClick();
		});
		return w;
	}

	/** Waits until done() has enabled the button again. */
	private static void attendi(VmMkCheckGiacSS w) throws Exception {
		JButton elabora = RemoteTestMain.campo(w, "p_butProc");
		boolean[] finito = new boolean[1];
		for (int i = 0; i < 300 && !finito[0]; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> finito[0] = elabora.isEnabled());
		}
	}

	@Test
	void laGrigliaSiRiempieSulThreadDegliEventi() throws Exception {
		VmMkCheckGiacSS w = elabora(conn.getMetaData().getURL(), "'A1', 'Penna', '2'");
		attendi(w);
		assertFalse(sulThreadEventi.isEmpty());
		assertFalse(sulThreadEventi.contains(Boolean.FALSE), "model set off the event thread");
		DaoTable tbl = RemoteTestMain.campo(w, "daoTable1");
		assertEquals("A1", tbl.getModel().getValueAt(0, 0));
		assertEquals(2, ((Number) tbl.getModel().getValueAt(0, 4)).intValue());
	}

	@Test
	void sitoNonRaggiungibileErroreSulThreadDegliEventi() throws Exception {
		elabora("jdbc:derby:target/test-checkgiacss-nessuno");
		// the error goes through the main window's messages, shown on the event thread, and the
		// worker is not held by a dialog of its own
		for (int i = 0; i < 300 && main.messaggi.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(main.messaggi.toString().contains("Errore nella connessione MySql"), main.messaggi.toString());
	}

	@Test
	void giacenzaDelSitoVuotaMostraLErrore() throws Exception {
		attendi(elabora(conn.getMetaData().getURL(), "'A0', 'Matita', NULL", "'A1', 'Penna', '2'"));
		assertTrue(main.messaggi.toString().contains("NumberFormatException"), main.messaggi.toString());
	}
}
