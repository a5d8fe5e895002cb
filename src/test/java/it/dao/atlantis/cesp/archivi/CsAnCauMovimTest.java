/*
 * Drives the movement reasons form the same way a user would. The main window is created,
 * connected to embedded Derby, the CESP schema class is registered in SYS_SCHEMA and its tables
 * are created. The form's private DaoAnagrafica, DaoChild, combo boxes and button are reached by
 * reflection. All Swing work runs on the event thread through invokeAndWait. An empty
 * invokeAndWait lets the events the form queues run before the checks. Messages the program would
 * show are collected by TestMain. They serve as failure text and to check the refusal message.
 * Rows are read back with plain SQL.
 */
package it.dao.atlantis.cesp.archivi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.atlantis.Main;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoDbComponent;
import it.dao.data.DaoSearchSeed;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoLaunchClass;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The movement reasons form (CsAnCauMovim) opened as the menu opens it: a reason with two
 * progressive rows is saved, found again by its code and deleted; a row without operation is
 * refused by the form's own check. Needs a display (xvfb-run) and embedded Derby in target/.
 */
class CsAnCauMovimTest {

	/**
	 * Header rows of every company. righe joins each row as filter/code/description, for example
	 * 01/ACQ/Acquisto cespite.
	 */
	private static final String TESTATE = "SELECT CM_FILTER, CM_CODICE, CM_DESCR FROM CESP_CAUMOV";
	/**
	 * Ordered by row number, so the list comparison does not depend on the order the database
	 * returns rows.
	 */
	private static final String RIGHE = "SELECT CMC_FILTER, CMC_CODICE, CMC_RIGA, CMC_CAMPO, CMC_OPERAZIONE FROM CESP_CAUMOV_C ORDER BY CMC_RIGA";
	/**
	 * Created on the event thread in setUp and shared by both tests.
	 */
	private static TestMain main;
	private static Connection conn;

	/** The program's main window, with the messages kept instead of shown in dialogs. */
	static class TestMain extends Main {
		private static final long serialVersionUID = 1L;
		/**
		 * Collected in the order shown and cleared before each test by emptyTables.
		 */
		final List<String> messaggi = new ArrayList<String>();

		@Override
		public void showMessage(String text, int kind, boolean beep, boolean popup) {
			// Nothing is displayed, so no modal message dialog can block the test thread.
			messaggi.add(text);
		}
	}

	@BeforeAll
	static void setUp() throws Exception {
		// Without a display, every test is skipped rather than failed.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		SwingUtilities.invokeAndWait(() -> {
			main = new TestMain();
			main.setVisible(true);
		});
		// The third element names the database directory under target.
		main.connect(new String[] { "11", "", "target/test-caumovim", "", "" });
		conn = main.getConnection();
		// This first container is read before CESP is registered, and it is only used to create
		// SYS_SCHEMA.
		DaoSchemaTableContainer c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, "SYS_SCHEMA", false));
		try (Statement st = conn.createStatement()) {
			// Deleting first lets setUp run again on an existing database without duplicating the
			// CESP row.
			st.executeUpdate("DELETE FROM SYS_SCHEMA WHERE SC_ID = 'CESP'");
			st.executeUpdate("INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES ('CESP', 'it.dao.atlantis.cesp.schema.Schema')");
		}
		// The container is read again so it includes the tables declared by the CESP schema class
		// registered just above.
		c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		for (String t : new String[] { "SYS_SETUP", "SYS_COUNTER", "SYS_SEARCH", "CESP_PARAM", "CESP_CAUMOV", "CESP_CAUMOV_C", "CESP_MOV_T", "CESP_MOV_C" }) {
			assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, t, false), t);
		}
		DaoSearchSeed.load(conn);
		// Company 01. The saved rows carry it as their filter value, as the expected row strings
		// show.
		main.setSetupFilter("01");
	}

	@AfterAll
	static void tearDown() throws Exception {
		// main stays null when setUp was skipped for lack of a display, and the AfterAll method
		// still runs.
		if (main != null) {
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
		if (conn != null) {
			conn.close();
		}
	}

	@BeforeEach
	void emptyTables() throws SQLException {
		try (Statement st = conn.createStatement()) {
			// Both tables are emptied so every test starts with no headers and no rows.
			st.executeUpdate("DELETE FROM CESP_CAUMOV_C");
			st.executeUpdate("DELETE FROM CESP_CAUMOV");
		}
		main.messaggi.clear();
	}

	private static CsAnCauMovim apri() throws Exception {
		// A one-element array lets the lambda pass the window out of invokeAndWait.
		final CsAnCauMovim[] w = new CsAnCauMovim[1];
		SwingUtilities.invokeAndWait(() -> w[0] = (CsAnCauMovim) DaoLaunchClass.launchGenericWindowClass(main, main.getDesktopPane(),
				"it.dao.atlantis.cesp.archivi.CsAnCauMovim"));
		assertNotNull(w[0], "the form does not open");
		SwingUtilities.invokeAndWait(() -> {
		}); // the form finishes loading in later events
		return w[0];
	}

	/**
	 * Looks only at fields declared by the object's own class, not its superclasses. A missing
	 * field fails the test with the reflection error as its cause.
	 */
	private static Object privato(Object o, String nome) {
		try {
			Field f = o.getClass().getDeclaredField(nome);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException ex) {
			throw new AssertionError(ex);
		}
	}

	private static DaoDbComponent campo(DaoAnagrafica anag, String nome) {
		DaoDbComponent c = (DaoDbComponent) anag.getDaoComponent(nome);
		assertNotNull(c, nome);
		return c;
	}

	/**
	 * Marks the field as changed as well as setting its value.
	 */
	private static void imposta(DaoAnagrafica anag, String nome, Object valore) {
		campo(anag, nome).setValue(valore);
		campo(anag, nome).setChanged(true);
	}

	/** the user picks the two entries of the row and presses "Conferma riga" */
	private static void riga(CsAnCauMovim w, String progressivo, String operazione) {
		// Each combo is selected by the position of the shown text in its data list. A text not in
		// the list gives index -1.
		for (String[] voce : new String[][] { { "cmbProgressivo", progressivo }, { "cmbOperazione", operazione } }) {
			DaoCombobox combo = (DaoCombobox) privato(w, voce[0]);
			combo.setSelectedIndex(combo.getData().indexOf(voce[1]));
		}
		((DaoButton) privato(w, "cmdSalvaFisc")).doClick();
	}

	/** the rows of the query, each as its columns joined by "/" */
	private static List<String> righe(String sql) throws SQLException {
		List<String> l = new ArrayList<String>();
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				StringBuilder r = new StringBuilder();
				// Each value is trimmed to drop padding. A null value prints as null.
				for (int z = 1; z <= rs.getMetaData().getColumnCount(); z++) {
					r.append(z > 1 ? "/" : "").append(String.valueOf(rs.getObject(z)).trim());
				}
				l.add(r.toString());
			}
		}
		return l;
	}

	/** answers Yes, from a daemon thread, to the next confirmation the program opens */
	private static void rispondiSi() {
		// Polls every 50 ms, up to 200 times (about ten seconds), for a showing dialog whose first
		// content component is a JOptionPane. It sets Yes on the event thread. It must be started
		// before the delete, because the blocking invokeAndWait would otherwise wait on the modal
		// confirmation.
		Thread t = new Thread(() -> {
			for (int z = 0; z < 200; z++) {
				for (Window win : Window.getWindows()) {
					// the dialog of JOptionPane.showConfirmDialog holds the pane in its content pane
					Component p = win instanceof JDialog && win.isShowing() ? ((JDialog) win).getContentPane().getComponent(0) : null;
					if (p instanceof JOptionPane) {
						SwingUtilities.invokeLater(() -> ((JOptionPane) p).setValue(JOptionPane.YES_OPTION));
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException ex) {
					return;
				}
			}
		});
		// A daemon thread does not keep the JVM alive if no confirmation ever appears.
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Full life of one reason: saved with two rows, cleared, found by code, then deleted along
	 * with its rows.
	 */
	@Test
	void causaleSalvataRitrovataEliminata() throws Exception {
		CsAnCauMovim w = apri();
		DaoAnagrafica anag = (DaoAnagrafica) privato(w, "daoAnagrafica1");
		DaoChild child = (DaoChild) privato(w, "daoChild1");
		SwingUtilities.invokeAndWait(() -> {
			// Puts the form in entry mode, the MODO_CARICA checked after saving.
			anag.azione_carica();
			imposta(anag, "CM_CODICE", "ACQ");
			imposta(anag, "CM_DESCR", "Acquisto cespite");
			riga(w, "Incremento valore/acquisto", "Somma");
			riga(w, "Oneri e spese", "Imposta");
			// The collected messages serve as failure text, so a row rejected by the form shows
			// why.
			assertEquals(2, child.getRowCount(), String.valueOf(main.messaggi));
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
		});
		assertEquals(List.of("01/ACQ/Acquisto cespite"), righe(TESTATE));
		// The progressives are stored by column code, with Somma as + and Imposta as =. The rows
		// are numbered 1 and 2 in the order they were confirmed.
		assertEquals(List.of("01/ACQ/1/CPR_INCREM/+", "01/ACQ/2/CPR_ONERI_SPESE/="), righe(RIGHE));

		// saved: the form is ready for a new record; leaving it clears the form
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(DaoAnagrafica.MODO_CARICA, anag.getModo());
			anag.azione_esci(true);
			assertEquals(DaoAnagrafica.MODO_INTERROGA, anag.getModo());
			assertFalse(anag.isRecordLoaded());
			assertEquals("", String.valueOf(campo(anag, "CM_DESCR").getValue()).trim());
			assertEquals(0, child.getRowCount());
			// found again by its code
			imposta(anag, "CM_CODICE", "ACQ");
			// A search with only the code filled in loads the saved header together with both
			// rows.
			anag.azione_cerca(null);
			assertTrue(anag.isRecordLoaded(), String.valueOf(main.messaggi));
			assertEquals("Acquisto cespite", String.valueOf(campo(anag, "CM_DESCR").getValue()).trim());
			assertEquals(2, child.getRowCount());
			// Row index 1 is the second row confirmed, Oneri e spese.
			assertEquals("CPR_ONERI_SPESE", String.valueOf(child.getRow(1).get("CMC_CAMPO")).trim());
		});

		// deleted, the confirmation answered Yes
		rispondiSi();
		// The delete removes the header and its rows, as the two empty lists confirm.
		SwingUtilities.invokeAndWait(() -> assertTrue(anag.azione_elimina(true), String.valueOf(main.messaggi)));
		assertEquals(List.of(), righe(TESTATE));
		assertEquals(List.of(), righe(RIGHE));
	}

	@Test
	void rigaSenzaOperazioneRifiutata() throws Exception {
		CsAnCauMovim w = apri();
		DaoAnagrafica anag = (DaoAnagrafica) privato(w, "daoAnagrafica1");
		DaoChild child = (DaoChild) privato(w, "daoChild1");
		SwingUtilities.invokeAndWait(() -> {
			anag.azione_carica();
			imposta(anag, "CM_CODICE", "VEN");
			imposta(anag, "CM_DESCR", "Vendita cespite");
			riga(w, "Decremento valore/Cessione", "Sottrae");
			// a row that came without its operation
			Hashtable<String, Object> r = new Hashtable<String, Object>();
			r.put("CMC_CAMPO", "CPR_PLUSV");
			child.rowAdd(r);
			// The save is refused, the form stays in entry mode and nothing is written, not even
			// the valid row.
			assertFalse(anag.azione_salva());
			assertEquals(DaoAnagrafica.MODO_CARICA, anag.getModo());
			assertTrue(main.messaggi.contains("Verificare l'elenco progressivi, sono presenti righe senza operazione valorizzata"),
					String.valueOf(main.messaggi));
		});
		assertEquals(List.of(), righe(TESTATE));
		assertEquals(List.of(), righe(RIGHE));
	}
}
