/*
 * Drives the attach-and-list path end to end against a fresh embedded database. It opens a
 * TestMain window and connects, creates the two system tables, registers the DOC module and
 * reloads the installed modules so that the module's tables can be generated, then seeds one
 * company's rows. Swing work runs through invokeAndWait or invokeLater, while the test thread
 * polls for the modal file chooser and for the internal frames that open later. Results are
 * checked in the database rows and in the DoMkShowDocs grid. The static main and conn fields are
 * shared with tearDown, which releases each one only if it was set.
 */
package it.dao.atlantis.docu.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.atlantis.Main;
import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.base.archivi.BaAnSogg;
import it.dao.atlantis.docu.dialog.DoMkAddDoc;
import it.dao.atlantis.docu.dialog.DoMkShowDocs;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoDbComponent;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoLaunchClass;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * A file attached to a customer from its form, as a user does it where the documents module (DOC) is
 * installed: toolbar "Allega", the file chooser, the archive mask DoMkAddDoc with its category and
 * description, Ok. The file is copied under FS_DOC_BASEDIR with its DOCU_DOCUMENTI and DOCU_LINK rows,
 * the record's CHK_SOGGETTI is marked, and "Documenti" lists it in DoMkShowDocs.
 * <p>
 * Needs a display (run under xvfb-run) and an embedded Derby database in target/test-docu.
 */
class DoStaticFunctionTest {

	/**
	 * Set by the test and read by tearDown and attendi; it stays null when the test is skipped
	 * before the window is built.
	 */
	private static Main main;
	private static Connection conn;

	/**
	 * Collects each message text instead of showing it, so that failed assertions can print what
	 * the program reported.
	 */
	static class TestMain extends Main {
		private static final long serialVersionUID = 1L;
		final List<String> messaggi = new ArrayList<String>();

		@Override
		public void showMessage(String text, int kind, boolean beep, boolean popup) {
			messaggi.add(text);
		}
	}

	/**
	 * Disposes the window on the event thread because it is a Swing component; each null check
	 * covers a run that stopped before that resource existed.
	 */
	@AfterAll
	static void tearDown() throws Exception {
		if (main != null) {
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
		if (conn != null) {
			conn.close();
		}
	}

	/**
	 * Skipped rather than failed without a display, because the file chooser and the internal
	 * frames need one.
	 */
	@Test
	void fileAllegatoAlClienteEElencato() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		TestMain tm = new TestMain();
		main = tm;
		SwingUtilities.invokeAndWait(() -> main.setVisible(true));
		// Connects to the embedded database under target/test-docu; this connection is then shared
		// for the direct SQL below.
		main.connect(new String[] { "11", "", "target/test-docu", "", "" });
		conn = main.getConnection();
		DaoSchemaTableContainer c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		// Only these two tables are needed at first, because the module registration rows below
		// are written into them.
		for (String t : new String[] { "SYS_SCHEMA", "SYS_LICENCE_C" }) {
			assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, t, false), t);
		}
		File arch = new File("target/test-docu-arch").getAbsoluteFile();
		// Empties the archive directory so that a file left by an earlier run cannot satisfy the
		// later content check.
		FileUtils.deleteDirectory(arch);
		try (Statement st = conn.createStatement()) {
			// Replaces any existing rows so that exactly one schema class, the DOC module's, and
			// one licence row for it are registered.
			st.executeUpdate("DELETE FROM SYS_SCHEMA");
			st.executeUpdate("INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES ('DOC', 'it.dao.atlantis.docu.schema.Schema')");
			st.executeUpdate("DELETE FROM SYS_LICENCE_C");
			st.executeUpdate("INSERT INTO SYS_LICENCE_C (LC_ID, LC_MODULE) VALUES (1, 'DOC')");
		}
		// Must follow the inserts above, which it reads to find the installed modules.
		main.loadInstalledModule();
		// Read again after the module is loaded so that the DOCU_ tables listed below can be
		// generated from it.
		c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		for (String t : new String[] { "SYS_SETUP", "SYS_COUNTER", "SYS_SEARCH", "COD_FISSI", "COD_FISSI_2", "COD_FISSI_POST", "SOGGETTI",
				"SOGGETTI_CONTATTI", "SOGGETTI_NOTIFICHE", "CLIENTI", "FORNITORI", "PDC", "NAZIONI", "VALUTE", "DOCU_CATEGORIE", "DOCU_CATEGORIE_ATTR",
				"DOCU_DOCUMENTI", "DOCU_DOCUMENTI_ATTR", "DOCU_LINK" }) {
			assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, t, false), t);
		}
		// a company of its own: the fixed codes read by the program's threads are those of this database
		main.setSetupFilter("D1");
		// Currency 1 matches the VALUTE row inserted below.
		main.setValuta(1);
		it.dao.data.DaoSearchSeed.load(conn);
		try (Statement st = conn.createStatement()) {
			// Cleared in this order so that link and document rows go before the categories and
			// subjects they name.
			for (String t : new String[] { "DOCU_LINK", "DOCU_DOCUMENTI", "DOCU_CATEGORIE", "SYS_COUNTER", "SOGGETTI", "COD_FISSI", "NAZIONI", "VALUTE" }) {
				st.executeUpdate("DELETE FROM " + t);
			}
			st.executeUpdate("INSERT INTO NAZIONI (NA_FILTER, NA_CODICE, NA_NOME) VALUES ('D1', 'ITA', 'ITALIA')");
			st.executeUpdate("INSERT INTO VALUTE (VA_FILTER, VA_CODICE, VA_CODISO, VA_NOME) VALUES ('D1', 1, 'EUR', 'EURO')");
			// FS_DOC_BASEDIR points at the cleared archive directory. Single quotes in the path
			// are doubled to keep the SQL literal valid, so /tmp/o'k becomes '/tmp/o''k'.
			st.executeUpdate("INSERT INTO COD_FISSI (FS_FILTER, FS_DOC_BASEDIR) VALUES ('D1', '" + arch.getPath().replace("'", "''") + "')");
			// One level-1 category, CON, with its other levels empty; the mask's category field is
			// set to it later.
			st.executeUpdate("INSERT INTO DOCU_CATEGORIE (DC_FILTER, DC_LIV1, DC_LIV2, DC_LIV3, DC_LIV4, DC_LIV5, DC_LIV6, DC_CODICE, DC_DESCR, DC_NODO, "
					+ "DC_LIVELLO, DC_SPOSTA, DC_BYDATE) VALUES ('D1', 'CON', '', '', '', '', '', 'CON', 'CONTRATTI', 'N', 1, 'N', 'N')");
			// Subject 0000001 of company D1 is the record the form loads and the document is
			// linked to.
			st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC) VALUES ('D1', '0000001', 'ROSSI SRL')");
		}
		// Source file whose contents are later compared with the archived copy; it must still
		// exist after archiving.
		File file = File.createTempFile("contratto", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "contratto di fornitura".getBytes(StandardCharsets.UTF_8));

		// the customer's form, its record loaded by its code
		BaAnSogg[] w = new BaAnSogg[1];
		// The one-element array lets the lambda on the event thread hand the created frame back to
		// the test thread.
		SwingUtilities.invokeAndWait(() -> w[0] = (BaAnSogg) DaoLaunchClass.launchGenericWindowClass(main, main.getDesktopPane(),
				"it.dao.atlantis.base.archivi.BaAnSogg"));
		assertNotNull(w[0], String.valueOf(tm.messaggi));
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = w[0].getDaoAnagrafica();
			((DaoDbComponent) anag.getDaoComponent("SO_CODICE")).setValue("0000001");
			assertTrue(anag.recLoad());
		});

		// "Allega": the file chooser is modal, the file is chosen in it
		AbstractButton allega = RemoteTestMain.bottone(w[0], "Allega");
		// The button is found by its text.
		assertNotNull(allega, "no Allega button with the DOC module");
		// Uses invokeLater, not invokeAndWait: the click opens a modal chooser that does not
		// return until it is closed, so waiting for the click here would block the thread that has
		// to close it.
		SwingUtilities.invokeLater(allega::doClick);
		JFileChooser fc = null;
		// Polls up to 100 times at 100 ms intervals, about ten seconds, searching every showing
		// window's component tree; the first chooser found is kept.
		for (int i = 0; i < 100 && fc == null; i++) {
			Thread.sleep(100);
			for (Window win : Window.getWindows()) {
				fc = fc == null && win.isShowing() ? trova(win, JFileChooser.class) : fc;
			}
		}
		assertNotNull(fc, "no file chooser");
		JFileChooser scelta = fc;
		// Selection and approval run on the event thread; approving closes the chooser and lets
		// the Allega action go on to open DoMkAddDoc.
		SwingUtilities.invokeAndWait(() -> {
			scelta.setSelectedFiles(new File[] { file });
			scelta.approveSelection();
		});
		DoMkAddDoc add = (DoMkAddDoc) attendi(DoMkAddDoc.class);
		SwingUtilities.invokeAndWait(() -> {
			DaoMask dm = DaoBeansUtil.getDaoMask(add);
			// The mask must already carry the chosen file's original name.
			assertEquals(file.getName(), ((DaoDbComponent) dm.getDaoComponent("DO_FILENAME_ORI")).getValue());
			DaoEdit categ = (DaoEdit) dm.getDaoComponent("DO_CODCATEG");
			categ.setValue("CON", true);
			// The category is resolved through its link, which must succeed for CON before the
			// description is set and Ok is pressed.
			assertTrue(categ.executeLink());
			((DaoEdit) dm.getDaoComponent("DO_DESCR")).setValue("Contratto 2026", true);
			RemoteTestMain.bottone(add, "Ok").doClick();
		});
		// A frame still open after Ok means the save did not complete; the collected messages are
		// printed to show why.
		assertTrue(add.isClosed(), String.valueOf(tm.messaggi));

		// Joins each document to its link rows and cross-joins the subject's CHK_SOGGETTI, so that
		// one row carries every value checked; only the first row is read.
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT DO_CODICE, DO_CODCATEG, DO_DESCR, DO_PATH, DO_FILENAME, DL_CLASS, DL_KEY, SO_CHK "
				+ "FROM DOCU_DOCUMENTI JOIN DOCU_LINK ON DL_FILTER = DO_FILTER AND DL_CODDOC = DO_CODICE, "
				+ "(SELECT CHK_SOGGETTI SO_CHK FROM SOGGETTI WHERE SO_FILTER = 'D1' AND SO_CODICE = '0000001') S WHERE DO_FILTER = 'D1'")) {
			assertTrue(rs.next(), "no document and link rows");
			assertEquals("CON", rs.getString(2));
			assertEquals("Contratto 2026", rs.getString(3));
			// DL_CLASS must hold the form's class name, and DL_KEY must contain the subject code,
			// which ties the document to this record.
			assertEquals(BaAnSogg.class.getName(), rs.getString(6));
			assertTrue(rs.getString(7).contains("0000001"), rs.getString(7));
			assertNotNull(rs.getString(8), "CHK_SOGGETTI not marked");
			// The archived file lies under the base directory joined with DO_PATH and then
			// DO_FILENAME.
			File archiviato = new File(new File(arch, rs.getString(4)), rs.getString(5));
			assertEquals("contratto di fornitura", new String(Files.readAllBytes(archiviato.toPath()), StandardCharsets.UTF_8));
			assertTrue(file.exists(), "the category copies, not moves");
		}

		// "Documenti": the record's documents
		SwingUtilities.invokeAndWait(RemoteTestMain.bottone(w[0], "Documenti")::doClick);
		DoMkShowDocs docs = (DoMkShowDocs) attendi(DoMkShowDocs.class);
		SwingUtilities.invokeAndWait(() -> {
			try {
				// tblDoc is private, so it is read by reflection; a missing or renamed field
				// surfaces as an AssertionError.
				Field f = DoMkShowDocs.class.getDeclaredField("tblDoc");
				f.setAccessible(true);
				DaoTable tbl = (DaoTable) f.get(docs);
				// Exactly one listed document; column 4 must show the original file name and
				// column 0 must not be empty.
				assertEquals(1, tbl.getRowCount());
				assertEquals(file.getName(), tbl.getValueAt(0, 4));
				assertNotEquals("", String.valueOf(tbl.getValueAt(0, 0)));
			} catch (ReflectiveOperationException ex) {
				throw new AssertionError(ex);
			}
		});
	}

	/** the internal frame of that class on the desktop, once its mask has loaded */
	private static JInternalFrame attendi(Class<?> cls) throws Exception {
		// Runs up to 50 rounds 100 ms apart, about five seconds. Each round first drains the event
		// queue with an empty invokeAndWait so that frames added by pending events are on the
		// desktop. When a matching open frame is found, a second empty call lets its queued
		// loading events run before the frame is returned.
		for (int i = 0; i < 50; i++) {
			SwingUtilities.invokeAndWait(() -> {
			});
			for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
				if (cls.isInstance(f) && !f.isClosed()) {
					SwingUtilities.invokeAndWait(() -> {
					});
					return f;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError(cls.getSimpleName() + " not opened");
	}


	/**
	 * Depth-first search of the component tree that returns the first component of the class in
	 * child order, or null. The children of a matching component are not searched.
	 */
	private static <T> T trova(Container c, Class<T> cls) {
		for (Component comp : c.getComponents()) {
			T t = cls.isInstance(comp) ? cls.cast(comp) : comp instanceof Container ? trova((Container) comp, cls) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}
}
