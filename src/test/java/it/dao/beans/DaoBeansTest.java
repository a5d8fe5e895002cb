/*
 * Drives the form beans against an embedded Derby database through a visible Swing main frame.
 * setUp recreates a header table and a row table, then opens a main frame whose connection and
 * message hooks are overridden, and registers it with DaoSingletonObjectProvider before any window
 * is opened. emptyTables clears both tables before each test. TestWindow wires a header form to a
 * grid of rows linked by code, and addRecord fills it as a user would. Each test works the beans
 * on the event dispatch thread through invokeAndWait and then checks the database with count from
 * the test thread.
 */
package it.dao.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The form beans on an embedded Derby database: a record form with a detail grid, a
 * parameter mask and a zoom, built the way the NetBeans windows build them.
 */
class DaoBeansTest {

	/**
	 * Shared by the tests and by the main frame's overridden getConnection, so the beans and the
	 * count queries use the same Derby session.
	 */
	private static Connection conn;
	/**
	 * Created on the event dispatch thread in setUp; every TestWindow and the zoom frame is added
	 * to its desktop pane.
	 */
	private static DaoJMainFrame mainFrame;
	/**
	 * Written by showMessage on the event dispatch thread; volatile so a read from the test thread
	 * sees the latest text.
	 */
	private static volatile String lastMessage;

	@BeforeAll
	static void setUp() throws Exception {
		// In a headless JVM the whole class is skipped instead of failing, since the frames need a
		// display.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		// create=true makes the database on the first run; later runs reuse it, which is why the
		// tables are dropped and recreated below.
		conn = DriverManager.getConnection("jdbc:derby:target/test-beans;create=true");
		try (Statement st = conn.createStatement()) {
			// Dropping first makes the schema match the CREATE statements even when an earlier run
			// left the tables behind; a missing table raises SQLException, which is ignored.
			for (String t : new String[] { "T_ROW", "T_HEAD" }) {
				try {
					st.executeUpdate("DROP TABLE " + t);
				}
				catch (SQLException ex) {
					// not there yet
				}
			}
			// Both primary keys start with the filter column, so the same code can exist once for
			// each filter value, as the zoom test's rows Z1 to Z3 rely on.
			st.executeUpdate("CREATE TABLE T_HEAD (H_FILTER VARCHAR(5) NOT NULL, H_CODICE VARCHAR(10) NOT NULL, H_DESCR VARCHAR(50), PRIMARY KEY (H_FILTER, H_CODICE))");
			st.executeUpdate("CREATE TABLE T_ROW (R_FILTER VARCHAR(5) NOT NULL, R_CODICE VARCHAR(10) NOT NULL, R_RIGA INTEGER NOT NULL, R_DESCR VARCHAR(50), PRIMARY KEY (R_FILTER, R_CODICE, R_RIGA))");
		}
		// invokeAndWait returns only after the frame is built, visible and registered, so the
		// tests can use mainFrame at once.
		SwingUtilities.invokeAndWait(() -> {
			mainFrame = new DaoJMainFrame() {
				private static final long serialVersionUID = 1L;

				@Override
				public Connection getConnection() {
					return conn;
				}

				@Override
				public void showMessage(String text, int kind, boolean beep, boolean popup) {
					// Only the text is kept; kind, beep and popup are ignored.
					lastMessage = text; // no modal popup in a test
				}
			};
			// The saved rows carry this value in H_FILTER and R_FILTER, and [PAR:SYS_FILTER]
			// resolves to it in the link and zoom queries, as the filter-01 counts and the zoom's
			// two-of-three rows show.
			mainFrame.setSetupFilter("01");
			mainFrame.setSize(1000, 700);
			mainFrame.setVisible(true);
			DaoSingletonObjectProvider.setJMainFrame(mainFrame);
		});
	}

	@AfterAll
	static void tearDown() throws Exception {
		// Both null checks cover a headless run, where the assumption stopped setUp before the
		// frame or the connection existed.
		if (mainFrame != null) {
			SwingUtilities.invokeAndWait(() -> mainFrame.dispose());
		}
		if (conn != null) {
			conn.close();
		}
	}

	/**
	 * Runs before every test, so each test starts from empty tables; T_ROW is emptied first
	 * because its rows belong to header codes.
	 */
	@BeforeEach
	void emptyTables() throws SQLException {
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("DELETE FROM T_ROW");
			st.executeUpdate("DELETE FROM T_HEAD");
		}
	}

	/** a record window like CsAnCauMovim: code, description and a grid of rows */
	static class TestWindow extends JInternalFrame {
		private static final long serialVersionUID = 1L;
		final DaoAnagrafica anag = new DaoAnagrafica();
		final DaoEdit txtCodice = new DaoEdit();
		final DaoEdit txtDescr = new DaoEdit();
		final DaoChild child = new DaoChild();
		final DaoEdit txtRigaDescr = new DaoEdit();

		/**
		 * Lays out the fields first, then binds the data: the header form writes T_HEAD keyed by
		 * H_CODICE and the child grid writes T_ROW keyed by code and row number.
		 */
		TestWindow() {
			txtCodice.setDataType("TEXT");
			txtCodice.setDbFieldName("H_CODICE");
			txtCodice.setObligatory(true);
			txtDescr.setDataType("TEXT");
			txtDescr.setDbFieldName("H_DESCR");
			txtRigaDescr.setDataType("TEXT");
			txtRigaDescr.setDbFieldName("R_DESCR");
			// The row edit sits in the child's content pane and also backs the grid column defined
			// at the end.
			child.getContentPane().add(txtRigaDescr);
			anag.getContentPane().setLayout(new BorderLayout());
			anag.getContentPane().add(txtCodice, BorderLayout.NORTH);
			anag.getContentPane().add(txtDescr, BorderLayout.SOUTH);
			anag.getContentPane().add(child, BorderLayout.CENTER);
			// The code field gets focus when a record is being looked up, and the description gets
			// focus when it is being edited.
			anag.setFocusFirstInterroga(txtCodice);
			anag.setFocusFirstVaria(txtDescr);
			anag.setSaveAndNew(false);
			getContentPane().add(anag, BorderLayout.CENTER);
			setSize(600, 400);

			DaoData dd = new DaoData();
			dd.setTable("T_HEAD");
			// H_CODICE is the only declared key; H_FILTER is filled through the setup filter
			// field, as the count on H_FILTER='01' after the save shows.
			dd.setPrimaryKeyFld(new String[] { "H_CODICE" });
			dd.setSetupFilterField("H_FILTER");
			anag.setDaoData(dd);
			DaoDataChild ddc = new DaoDataChild();
			ddc.setTable("T_ROW");
			ddc.setPrimaryKeyFld(new String[] { "R_CODICE", "R_RIGA" });
			ddc.setOrderField(new String[] { "R_RIGA" });
			// The child numbers R_RIGA itself; after two rows are added the test expects
			// MAX(R_RIGA) to be 2.
			ddc.setNumeratorField("R_RIGA");
			// Rows saved under record A1 get R_CODICE A1 from the header's H_CODICE, and they are
			// loaded again by it.
			ddc.addLinkField("H_CODICE", "R_CODICE");
			ddc.setSetupFilterField("R_FILTER");
			child.setDataChild(ddc);
			child.addGridColumnDef(new DaoChildGridColumnDefinition(txtRigaDescr, "Descrizione", 200, "TEXT", 0));
		}
	}

	/**
	 * The one-element array carries the window out of the lambda; the second, empty invokeAndWait
	 * lets events queued while the window was shown run before the test goes on.
	 */
	private static TestWindow open() throws Exception {
		TestWindow[] w = new TestWindow[1];
		SwingUtilities.invokeAndWait(() -> {
			w[0] = new TestWindow();
			mainFrame.getDesktopPane().add(w[0]);
			w[0].setVisible(true);
		});
		SwingUtilities.invokeAndWait(() -> { });
		return w[0];
	}

	/**
	 * Returns the first column of the single row that a COUNT or MAX query yields; getLong reads
	 * SQL NULL as 0.
	 */
	private static long count(String sql) throws SQLException {
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			rs.next();
			return rs.getLong(1);
		}
	}

	/**
	 * Must be called on the event dispatch thread. It starts a new record, sets the code and
	 * description, then appends each row by selecting the index one past the last row, setting its
	 * text and saving it; the test asserts that each row save returns null.
	 */
	private static void addRecord(TestWindow w, String code, String... rows) {
		w.anag.azione_carica();
		w.txtCodice.setValue(code);
		w.txtDescr.setValue("Testata " + code);
		w.txtDescr.setChanged(true);
		for (String r : rows) {
			w.child.rowSelect(w.child.getRowCount(), false);
			w.txtRigaDescr.setValue(r);
			assertEquals(null, w.child.saveCurrentRow());
		}
	}

	/**
	 * Saves A1 with two rows and checks the tables, abandons a new record to clear the form, loads
	 * A1 again by its key, and deletes it.
	 */
	@Test
	void recordWithTwoRowsIsSavedFoundAgainAndDeleted() throws Exception {
		TestWindow w = open();
		SwingUtilities.invokeAndWait(() -> {
			addRecord(w, "A1", "prima", "seconda");
			assertTrue(w.anag.azione_salva());
			// A successful save leaves the form in mode 1; the cancelled save in the next test
			// leaves it in mode 3.
			assertEquals(1, w.anag.getModo());
		});
		assertEquals(1, count("SELECT COUNT(*) FROM T_HEAD WHERE H_FILTER='01' AND H_CODICE='A1'"));
		assertEquals(2, count("SELECT COUNT(*) FROM T_ROW WHERE R_FILTER='01' AND R_CODICE='A1'"));
		assertEquals(2, count("SELECT MAX(R_RIGA) FROM T_ROW WHERE R_CODICE='A1'"));

		SwingUtilities.invokeAndWait(() -> {
			// clear: a new record abandoned without saving
			w.anag.azione_carica();
			// Leaving the unsaved new record means no record is loaded and the grid is empty.
			w.anag.azione_esci(false);
			assertFalse(w.anag.isRecordLoaded());
			assertEquals(0, w.child.getRowCount());
			// found again by its key
			w.txtCodice.setValue("A1");
			// recLoad finds the record from the key value in txtCodice and refills both the
			// description and the grid.
			assertTrue(w.anag.recLoad());
			assertEquals("Testata A1", w.txtDescr.getValue());
			assertEquals(2, w.child.getRowCount());
			// Rows are zero-based and ordered by R_RIGA, so row 1 is the second row added.
			assertEquals("seconda", w.child.getRow(1).get("R_DESCR"));
			// Deleting the header also removes its two rows, as the counts after the block
			// confirm.
			assertTrue(w.anag.azione_elimina(false));
		});
		assertEquals(0, count("SELECT COUNT(*) FROM T_HEAD"));
		assertEquals(0, count("SELECT COUNT(*) FROM T_ROW"));
	}

	/** a record loaded by the program decodes its linked fields; an editable linked field keeps the record's value */
	@Test
	void loadedRecordDecodesItsLinks() throws Exception {
		// The header is written with plain SQL, so the form loads a record it did not create.
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("INSERT INTO T_HEAD VALUES ('01','L1','Uno')");
		}
		TestWindow w = open();
		DaoLabel lbl = new DaoLabel();
		SwingUtilities.invokeAndWait(() -> {
			// The link query returns two columns, which fill the link components in order: lbl
			// gets H_DESCR, and txtDescr would get the literal, yet the assertion expects it to
			// keep the record's value Uno.
			w.txtCodice.setLinkQuery("SELECT H_DESCR, 'dal link' FROM T_HEAD WHERE H_FILTER=[PAR:SYS_FILTER] AND H_CODICE=[PAR:SYS_SELF]");
			w.txtCodice.setLinkComponent(new java.awt.Component[] { lbl, w.txtDescr });
			w.txtCodice.setValue("L1");
			assertTrue(w.anag.recLoad());
			assertEquals("Uno", lbl.getText());
			assertEquals("Uno", w.txtDescr.getValue());
			// Link state is ok because the query found L1 under filter 01.
			assertTrue(w.txtCodice.isLinkOk());
		});
	}

	@Test
	void saveCancelledByBeforeRecSaveHandlerWritesNothing() throws Exception {
		TestWindow w = open();
		SwingUtilities.invokeAndWait(() -> {
			// The listener cancels every save before it is written, so azione_salva returns false,
			// the form stays in mode 3, and not even the grid row reaches T_ROW.
			w.anag.addDaoListener(new ListenerAdapter() {
				@Override
				public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
					evt.setCancelEvent(true);
				}
			});
			addRecord(w, "B1", "riga");
			assertFalse(w.anag.azione_salva());
			assertEquals(3, w.anag.getModo());
		});
		assertEquals(0, count("SELECT COUNT(*) FROM T_HEAD"));
		assertEquals(0, count("SELECT COUNT(*) FROM T_ROW"));
	}

	@Test
	void maskOkNeedsObligatoryFieldsAndFiresAfterOk() throws Exception {
		DaoMask mask = new DaoMask();
		DaoEdit txt = new DaoEdit();
		AtomicBoolean afterOk = new AtomicBoolean();
		SwingUtilities.invokeAndWait(() -> {
			txt.setDataType("TEXT");
			txt.setDbFieldName("PARAM");
			txt.setObligatory(true);
			txt.setObligatoryMessage("Impostare il parametro");
			mask.getContentPane().add(txt);
			// The interface is implemented in full, but only after-OK is recorded.
			mask.addDaoListener(new DaoMaskEventListener() {
				public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
					afterOk.set(true);
				}
				public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
				}
				public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
				}
				public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
				}
				public void daoEventCancel(DaoMaskEventCancel evt) {
				}
				public void daoEventLoad(DaoMaskEventLoad evt) {
				}
				public void daoEventReady(DaoMaskEventReady evt) {
				}
			});
			// With the obligatory field empty the confirm fails and the mask stays unconfirmed;
			// once a value is set the same call succeeds and fires after-OK.
			assertFalse(mask.azione_salva());
			assertFalse(mask.isConfirmed());
			txt.setValue("X");
			assertTrue(mask.azione_salva());
		});
		assertTrue(mask.isConfirmed());
		assertTrue(afterOk.get());
		// The value map is keyed by the field's dbFieldName, PARAM.
		assertEquals("X", mask.getFieldValue().get("PARAM"));
	}

	@Test
	void zoomReturnsTheChosenKeyToTheForm() throws Exception {
		try (Statement st = conn.createStatement()) {
			// Two rows under filter 01 and one under 02; the zoom query, filtered by SYS_FILTER
			// and ordered by code, yields only Z1 and Z2.
			st.executeUpdate("INSERT INTO T_HEAD VALUES ('01','Z1','Uno'),('01','Z2','Due'),('02','Z3','Altra ditta')");
		}
		TestWindow w = open();
		JInternalFrame[] zf = new JInternalFrame[1];
		DaoZoom zoom = new DaoZoom();
		DaoMask mask = new DaoMask();
		SwingUtilities.invokeAndWait(() -> {
			zoom.setShowSelectionMask(false);
			zoom.setQuery("SELECT H_CODICE, H_DESCR FROM T_HEAD WHERE H_FILTER=[PAR:SYS_FILTER] ORDER BY H_CODICE");
			zoom.addGridColumnDef(new DaoZoomGridColumnDefinition("H_CODICE", "Codice", 80, "TEXT", 0));
			zoom.addGridColumnDef(new DaoZoomGridColumnDefinition("H_DESCR", "Descrizione", 200, "TEXT", 0));
			// The zoom is bound to the form, so confirming a chosen row loads that record into
			// w.anag.
			zoom.setZoomNavigation(w.anag);
			mask.getContentPane().setLayout(new BorderLayout());
			mask.getContentPane().add(zoom, BorderLayout.CENTER);
			zf[0] = new JInternalFrame();
			zf[0].getContentPane().add(mask);
			zf[0].setSize(400, 300);
			mainFrame.getDesktopPane().add(zf[0]);
			zf[0].setVisible(true);
		});
		// Lets the events queued while the frame was shown run before the zoom's data size is
		// checked.
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(2, zoom.getData().size());
			// Row 1 is Z2 because of ORDER BY H_CODICE; confirming the mask loads Z2 and its
			// description Due into the form.
			zoom.getGrid().selectRow(1);
			assertEquals(1, zoom.getCurRow());
			assertTrue(mask.azione_salva());
			assertTrue(w.anag.isRecordLoaded());
			assertEquals("Z2", w.txtCodice.getValue());
			assertEquals("Due", w.txtDescr.getValue());
		});
		assertNotNull(zf[0]);
	}

	/** empty handlers for the events a test does not look at */
	static class ListenerAdapter implements it.dao.beans.event.DaoAnagraficaEventListener {
		public void daoEventAfterFieldFind(it.dao.beans.event.DaoAnagEventAfterFieldFind evt) {
		}
		public void daoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt) {
		}
		public void daoEventAfterRecChange(it.dao.beans.event.DaoAnagEventAfterRecChange evt) {
		}
		public void daoEventAfterRecClear(it.dao.beans.event.DaoAnagEventAfterRecClear evt) {
		}
		public void daoEventAfterRecDelete(it.dao.beans.event.DaoAnagEventAfterRecDelete evt) {
		}
		public void daoEventAfterRecFind(it.dao.beans.event.DaoAnagEventAfterRecFind evt) {
		}
		public void daoEventAfterRecFindByZoom(it.dao.beans.event.DaoAnagEventAfterRecFindByZoom evt) {
		}
		public void daoEventAfterRecLoad(it.dao.beans.event.DaoAnagEventAfterRecLoad evt) {
		}
		public void daoEventAfterRecSave(it.dao.beans.event.DaoAnagEventAfterRecSave evt) {
		}
		public void daoEventAfterSaveCopy(it.dao.beans.event.DaoAnagEventAfterSaveCopy evt) {
		}
		public void daoEventBeforeFieldFind(it.dao.beans.event.DaoAnagEventBeforeFieldFind evt) {
		}
		public void daoEventBeforeNewRecAdd(it.dao.beans.event.DaoAnagEventBeforeNewRecAdd evt) {
		}
		public void daoEventBeforePrint(it.dao.beans.event.DaoAnagEventBeforePrint evt) {
		}
		public void daoEventBeforeRecDelete(it.dao.beans.event.DaoAnagEventBeforeRecDelete evt) {
		}
		public void daoEventBeforeRecFind(it.dao.beans.event.DaoAnagEventBeforeRecFind evt) {
		}
		/**
		 * The cancelled-save test overrides this method.
		 */
		public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
		}
		public void daoEventBeforeSaveCopy(it.dao.beans.event.DaoAnagEventBeforeSaveCopy evt) {
		}
		public void daoEventLoad(it.dao.beans.event.DaoAnagEventLoad evt) {
		}
		public void daoEventUnload(it.dao.beans.event.DaoAnagEventUnload evt) {
		}
	}
}
