/*
 * Opens the main window on the event thread with showMessage silenced, connects to an emptied
 * database, and builds SYS_SCHEMA first. It fills SYS_SCHEMA from Main's SCHEMI_MODULI by
 * reflection, then builds every table the reloaded schema lists and seeds year, company, currency,
 * fixed codes and the POS licence. It launches the counter sale window through launchClass and
 * polls the desktop for it. It then runs copyDoc on the event thread from a sale number that has
 * no row, answering each option pane shown meanwhile and keeping its message. The message list,
 * the result and the POS row count are then checked.
 */
package it.dao.atlantis.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.atlantis.Main;
import it.dao.atlantis.pos.archivi.PoAnPosOut;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

/**
 * A document copied, as "Copia documento" copies it, into the counter sale window opened as the
 * menu opens it, from a sale that is no longer there: the copy reports the source, writes nothing
 * and returns false.
 */
class UtUtilDocTest {

	@Test
	void copiaDaDocumentoMancante() throws Exception {
		// Windows and option panes must really show, so without a display the test is skipped
		// rather than failed.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		// Deleting the database directory makes each run start empty, so the final POS count
		// reflects only this run.
		FileUtils.deleteDirectory(new java.io.File("target/test-copy-doc"));
		Main[] m = new Main[1];
		SwingUtilities.invokeAndWait(() -> {
			// With the empty showMessage, messages sent through it open nothing the polling loop
			// below would have to answer; the one-element array carries the instance out of the
			// lambda.
			m[0] = new Main() {
				private static final long serialVersionUID = 1L;

				@Override
				public void showMessage(String text, int kind, boolean beep, boolean popup) {
				}
			};
			m[0].setVisible(true);
		});
		Main main = m[0];
		try {
			main.connect(new String[] { "11", "", "target/test-copy-doc", "", "" });
			Connection conn = main.getConnection();
			// The schema container is reset so it is read again from this connection before
			// SYS_SCHEMA is generated.
			DaoSingletonObjectProvider.resetApplicationSchemaContainer();
			DaoSchemaTableContainer c = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn).getSchemaContainer();
			DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, "SYS_SCHEMA", false);
			try (Statement st = conn.createStatement()) {
				st.executeUpdate("DELETE FROM SYS_SCHEMA");
				// SCHEMI_MODULI is private and static, hence setAccessible and get(null); each
				// entry's first two strings go into SC_ID and SC_CLASS.
				Field moduli = Main.class.getDeclaredField("SCHEMI_MODULI");
				moduli.setAccessible(true);
				for (String[] s : (String[][]) moduli.get(null)) {
					st.executeUpdate("INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES ('" + s[0] + "', '" + s[1] + "')");
				}
			}
			// A second reset makes the container reload after the module rows are in, and the loop
			// then creates every table it now lists.
			DaoSingletonObjectProvider.resetApplicationSchemaContainer();
			c = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn).getSchemaContainer();
			for (String t : c.getTableNameArray()) {
				DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, t, false);
			}
			// Filter 01, currency 1 and year 2024 match the seed rows inserted below.
			main.setSetupFilter("01");
			main.setValuta(1);
			main.setEsercizio("2024");
			it.dao.data.DaoSearchSeed.load(conn);
			try (Statement st = conn.createStatement()) {
				for (String sql : new String[] {
						"INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_NOME, ES_DTINI, ES_DTFIN, ES_VALUTA) VALUES ('01', '2024', '2024', DATE('2024-01-01'), DATE('2024-12-31'), 1)",
						"INSERT INTO AZIENDE (AZ_CODICE, AZ_NOME) VALUES ('01', 'Dao Srl')",
						"INSERT INTO VALUTE (VA_FILTER, VA_CODICE, VA_NOME, VA_CODISO) VALUES ('01', 1, 'EURO', 'EUR')",
						"INSERT INTO COD_FISSI (FS_FILTER, FS_CODCONTROP, FS_CODDEP) VALUES ('01', 'STD', 'SEDE')",
						"INSERT INTO CONTROP_AV (CAV_FILTER, CAV_CODICE, CAV_DESCR) VALUES ('01', 'STD', 'Standard')",
						"DELETE FROM SYS_LICENCE_C", "INSERT INTO SYS_LICENCE_C (LC_ID, LC_MODULE) VALUES (1, 'POS')" }) {
					st.executeUpdate(sql);
				}
			}
			main.loadInstalledModule();
			// The launch is queued, not awaited; the loop polls up to 300 times at 100 ms, about
			// 30 seconds, for a showing PoAnPosOut frame.
			SwingUtilities.invokeLater(() -> main.launchClass(main.getDesktopPane(), "it.dao.atlantis.pos.archivi.PoAnPosOut"));
			PoAnPosOut w = null;
			for (int i = 0; i < 300 && w == null; i++) {
				for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
					// The conditional keeps an earlier match when a later frame is not the window.
					w = f instanceof PoAnPosOut && f.isShowing() ? (PoAnPosOut) f : w;
				}
				Thread.sleep(100);
			}
			assertNotNull(w, "window not shown");
			PoAnPosOut dest = w;
			Boolean[] copiato = { null };
			// copyDoc runs on the event thread, so an option pane it shows waits there while this
			// thread stays free to answer it; sale 0000099 was never inserted.
			SwingUtilities.invokeLater(() -> copiato[0] = UtUtilDoc.copyDoc("POS", "2024", "0000099", "", dest, "", "2024", "POS",
					java.sql.Date.valueOf("2024-05-10"), "SEDE", "", "VEN", true, "N", false, ""));
			List<String> messaggi = new ArrayList<String>();
			// Each pass looks at the first content component of every showing dialog; a
			// JOptionPane has its message kept and OK set on the event thread, so copyDoc can go
			// on.
			for (int i = 0; i < 300 && copiato[0] == null; i++) {
				for (Window win : Window.getWindows()) {
					Component p = win instanceof JDialog && win.isShowing() ? ((JDialog) win).getContentPane().getComponent(0) : null;
					if (p instanceof JOptionPane) {
						messaggi.add(String.valueOf(((JOptionPane) p).getMessage()));
						SwingUtilities.invokeAndWait(() -> ((JOptionPane) p).setValue(JOptionPane.OK_OPTION));
					}
				}
				Thread.sleep(100);
			}
			// The message and the result are checked in one string, so an extra message or a true
			// result fails the same assertion.
			assertEquals("[Sorgente non corretta!] false", messaggi + " " + copiato[0]);
			try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM POS")) {
				rs.next();
				assertEquals(0, rs.getInt(1));
			}
		} finally {
			// Disposing in finally leaves no window open for later tests even when an assertion
			// fails.
			SwingUtilities.invokeAndWait(main::dispose);
		}
	}
}
