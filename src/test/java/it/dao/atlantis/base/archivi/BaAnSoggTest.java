/*
 * GUI tests of the subjects form, opened through the menu launcher on a main window and Derby
 * connection built once in setUp. A daemon thread, rispondi, clicks the default button of every
 * confirm dialog and keeps its question in domande, while TestMain keeps the messages in messaggi.
 * Before each test, both lists and the subject tables are emptied. Tests fill the form on the
 * event thread through imposta and nuovoSoggetto, save it, and check the result with COUNT queries
 * through conta.
 */
package it.dao.atlantis.base.archivi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.atlantis.Main;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoDbComponent;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoLaunchClass;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The customers and suppliers form (BaAnSogg) opened as the menu opens it: a subject is saved,
 * found again by its code, and a second subject with the same VAT number is refused.
 * <p>
 * Needs a display (run under xvfb-run) and an embedded Derby database in
 * target/test-appbase, created with the tables of the application schema.
 */
class BaAnSoggTest {

	private static TestMain main;
	/** confirms the dialogs of this test only: stopped when it ends */
	private static Thread risponditoreAttivo;
	private static Connection conn;
	/** The program's confirm questions, answered by {@link #rispondi()} with the default button. */
	private static final List<String> domande = Collections.synchronizedList(new ArrayList<String>());

	/** The program's main window, with the messages kept instead of shown in dialogs. */
	static class TestMain extends Main {
		private static final long serialVersionUID = 1L;
		/**
		 * Filled by showMessage in order and read and cleared by the tests.
		 */
		final List<String> messaggi = new ArrayList<String>();

		/**
		 * Only the text is kept; kind, beep and popup are ignored, so no message dialog stops a
		 * test.
		 */
		@Override
		public void showMessage(String text, int kind, boolean beep, boolean popup) {
			messaggi.add(text);
		}
	}

	@BeforeAll
	static void setUp() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		// Started before the main window exists, so confirms shown while it opens are answered
		// too.
		risponditoreAttivo = new Thread(BaAnSoggTest::rispondi, "risponditore");
		risponditoreAttivo.setDaemon(true);
		risponditoreAttivo.start();
		SwingUtilities.invokeAndWait(() -> {
			main = new TestMain();
			main.setVisible(true);
		});
		main.connect(new String[] { "11", "", "target/test-appbase", "", "" });
		conn = main.getConnection();
		DaoSchemaTableContainer c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		for (String t : new String[] { "SYS_SETUP", "SYS_COUNTER", "SYS_SEARCH", "COD_FISSI", "COD_FISSI_2", "SOGGETTI",
				"SOGGETTI_CONTATTI", "SOGGETTI_NOTIFICHE", "CLIENTI", "FORNITORI", "PDC", "NAZIONI", "VALUTE" }) {
			// Names that are not in the application schema are skipped rather than generated.
			if (c.getTable(t) != null) {
				assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, t, false), t);
			}
		}
		main.setSetupFilter("01");
		main.setValuta(1);
		// as at the program's start: the search and link definitions; the country and currency the form proposes
		it.dao.data.DaoSearchSeed.load(conn);
		try (Statement st = conn.createStatement()) {
			// One country, ITA, and one currency, 1 (EUR): the values the form proposes.
			st.executeUpdate("DELETE FROM NAZIONI");
			st.executeUpdate("INSERT INTO NAZIONI (NA_FILTER, NA_CODICE, NA_NOME) VALUES ('01', 'ITA', 'ITALIA')");
			st.executeUpdate("DELETE FROM VALUTE");
			st.executeUpdate("INSERT INTO VALUTE (VA_FILTER, VA_CODICE, VA_CODISO, VA_NOME) VALUES ('01', 1, 'EUR', 'EURO')");
		}
	}

	@AfterAll
	static void tearDown() throws Exception {
		if (risponditoreAttivo != null) {
			risponditoreAttivo.interrupt();
		}
		if (main != null) {
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
		if (conn != null) {
			conn.close();
		}
	}

	@BeforeEach
	void emptyTables() throws SQLException {
		// Only subject tables are emptied. SYS_COUNTER is not, so proposed codes continue from one
		// test to the next.
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("DELETE FROM SOGGETTI");
			st.executeUpdate("DELETE FROM CLIENTI");
			st.executeUpdate("DELETE FROM FORNITORI");
			st.executeUpdate("DELETE FROM SOGGETTI_NOTIFICHE");
		}
		// Each test sees only its own messages and questions.
		main.messaggi.clear();
		domande.clear();
	}

	/** Answers every confirm the program shows (e.g. "Abbandonare le modifiche?") with its default button. */
	private static void rispondi() {
		// The pane last answered. The same pane, still showing on the next scan, is not clicked
		// again.
		JOptionPane risposta = null;
		while (true) {
			for (Window w : Window.getWindows()) {
				// Only showing dialogs that hold a JOptionPane and have a default button are
				// answered.
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane op = trova((JDialog) w);
					JButton b = ((JDialog) w).getRootPane().getDefaultButton();
					if (op != null && op != risposta && b != null) {
						risposta = op;
						domande.add(String.valueOf(op.getMessage()));
						// The click is queued to run on the event thread.
						SwingUtilities.invokeLater(b::doClick);
					}
				}
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Depth-first search of the component tree. Returns the first JOptionPane found, or null.
	 */
	private static JOptionPane trova(java.awt.Container c) {
		for (java.awt.Component comp : c.getComponents()) {
			JOptionPane op = comp instanceof JOptionPane ? (JOptionPane) comp
					: comp instanceof java.awt.Container ? trova((java.awt.Container) comp) : null;
			if (op != null) {
				return op;
			}
		}
		return null;
	}

	/**
	 * Launches the form on the event thread as the menu does and fails if the launcher returns
	 * null.
	 */
	private static BaAnSogg apri() throws Exception {
		final BaAnSogg[] w = new BaAnSogg[1];
		SwingUtilities.invokeAndWait(() -> w[0] = (BaAnSogg) DaoLaunchClass.launchGenericWindowClass(main, main.getDesktopPane(),
				"it.dao.atlantis.base.archivi.BaAnSogg"));
		assertNotNull(w[0], "the form does not open");
		// the form finishes loading in later events
		SwingUtilities.invokeAndWait(() -> {
		});
		return w[0];
	}

	private static void imposta(DaoAnagrafica anag, String campo, Object valore) {
		// Fails with the field name when the form has no such component. Besides setting the
		// value, it sets the component's changed flag.
		DaoDbComponent c = (DaoDbComponent) anag.getDaoComponent(campo);
		assertNotNull(c, campo);
		c.setValue(valore);
		c.setChanged(true);
	}

	private static String valore(DaoAnagrafica anag, String campo) {
		Object v = ((DaoDbComponent) anag.getDaoComponent(campo)).getValue();
		// A null value reads as ""; others are trimmed.
		return v == null ? "" : v.toString().trim();
	}

	private static Object privato(Object o, String nome) throws Exception {
		// getDeclaredField looks only at the object's own class, so fields declared in a
		// superclass are not found.
		Field f = o.getClass().getDeclaredField(nome);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Binds the arguments to the placeholders in order from 1 and returns the first column of the
	 * first row, which for a COUNT always exists.
	 */
	private static long conta(String sql, Object... par) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < par.length; i++) {
				ps.setObject(i + 1, par[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}

	private static void nuovoSoggetto(DaoAnagrafica anag, String codice, String ragSoc, String piva) {
		anag.azione_carica();
		// The code is typed only when the new record has none proposed, so the saved code may
		// differ from the argument; callers read SO_CODICE back.
		if (valore(anag, "SO_CODICE").isEmpty()) {
			imposta(anag, "SO_CODICE", codice);
		}
		imposta(anag, "SO_RAGSOC", ragSoc);
		imposta(anag, "SO_PIVACOE", piva);
	}

	@Test
	void soggettoSalvatoERitrovato() throws Exception {
		BaAnSogg w = apri();
		final String[] codice = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = w.getDaoAnagrafica();
			nuovoSoggetto(anag, "0000001", "ROSSI SRL", "01234567890");
			// The code actually used, read after nuovoSoggetto.
			codice[0] = valore(anag, "SO_CODICE");
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
			// saved and new (the form's default): a blank new record follows
			assertEquals(DaoAnagrafica.MODO_CARICA, anag.getModo());
			assertEquals("", valore(anag, "SO_RAGSOC"));
		});
		assertFalse(codice[0].isEmpty());
		assertEquals(1, conta("SELECT COUNT(*) FROM SOGGETTI WHERE SO_FILTER='01' AND SO_CODICE=? AND SO_RAGSOC='ROSSI SRL' AND SO_PIVACOE='01234567890'",
				codice[0]));

		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = w.getDaoAnagrafica();
			// the new record abandoned, then the saved one found again by its code
			anag.azione_esci(false);
			assertFalse(anag.isRecordLoaded());
			// With the record abandoned, the code typed and recLoad read back the stored subject
			// with that key.
			imposta(anag, "SO_CODICE", codice[0]);
			assertTrue(anag.recLoad());
			assertEquals("ROSSI SRL", valore(anag, "SO_RAGSOC"));
			assertEquals("01234567890", valore(anag, "SO_PIVACOE"));
			// neither customer nor supplier
			try {
				// The subject was saved with both checkboxes unchecked, so it is neither customer
				// nor supplier.
				assertEquals("N", ((DaoCheckbox) privato(w, "chkCliente")).getValue());
				assertEquals("N", ((DaoCheckbox) privato(w, "chkFornitore")).getValue());
			} catch (Exception ex) {
				throw new AssertionError(ex);
			}
		});
	}

	@Test
	void notificheAperteMostrateAllaLettura() throws Exception {
		BaAnSogg w = apri();
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = w.getDaoAnagrafica();
			nuovoSoggetto(anag, "0000004", "VERDI SNC", "22222222222");
			String codice = valore(anag, "SO_CODICE");
			// One open note ("N") and one closed note ("S"); only the open one is expected on
			// screen.
			String[][] note = { { "N", "Chiedere il saldo arretrato" }, { "S", "Gia' risolto" } };
			for (String[] nota : note) {
				Hashtable<String, Object> riga = new Hashtable<String, Object>();
				riga.put("SN_CHIUSA", nota[0]);
				riga.put("SC_NOTE", nota[1]);
				anag.getDaoChild("SOGGETTI_NOTIFICHE").rowAdd(riga);
			}
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
			anag.azione_esci(false);
			imposta(anag, "SO_CODICE", codice);
			assertTrue(anag.recLoad());
		});
		// Lets events queued by the load run, so the notification frames exist before the desktop
		// is read.
		SwingUtilities.invokeAndWait(() -> {
		});
		// the open note is shown in the desktop's corner, the closed one is not
		List<String> mostrate = new ArrayList<String>();
		for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
			if ("Notifica".equals(f.getTitle())) {
				// Each Notifica frame holds a scroll pane whose view is a JLabel. Its text is
				// collected and the frame disposed, so it does not stay on the desktop.
				JLabel l = (JLabel) ((JScrollPane) f.getContentPane().getComponent(0)).getViewport().getView();
				mostrate.add(l.getText());
				f.dispose();
			}
		}
		assertEquals(1, mostrate.size(), String.valueOf(mostrate));
		assertTrue(mostrate.get(0).contains("VERDI SNC (") && mostrate.get(0).contains("Chiedere il saldo arretrato"), mostrate.get(0));
	}

	@Test
	void partitaIvaDoppiaRifiutata() throws Exception {
		BaAnSogg w = apri();
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = w.getDaoAnagrafica();
			nuovoSoggetto(anag, "0000001", "ROSSI SRL", "01234567890");
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));

			main.messaggi.clear();
			nuovoSoggetto(anag, "0000002", "ROSSI BIS SRL", "01234567890");
			// the blank record that followed the save, untouched, is left without questions
			assertTrue(domande.isEmpty(), String.valueOf(domande));
			// The second subject has the same VAT number, so the save is refused.
			assertFalse(anag.azione_salva());
			// still in the new record, with the reason shown to the user
			assertEquals(DaoAnagrafica.MODO_CARICA, anag.getModo());
			boolean motivo = false;
			for (String m : main.messaggi) {
				motivo |= m != null && m.contains("Partita IVA 01234567890 gia' presente");
			}
			assertTrue(motivo, String.valueOf(main.messaggi));
		});
		// Only the first subject was written.
		assertEquals(1, conta("SELECT COUNT(*) FROM SOGGETTI WHERE SO_FILTER='01' AND SO_PIVACOE='01234567890'"));

		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = w.getDaoAnagrafica();
			// with its own VAT number the second subject is saved
			imposta(anag, "SO_PIVACOE", "09876543210");
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
		});
		assertEquals(2, conta("SELECT COUNT(*) FROM SOGGETTI WHERE SO_FILTER='01'"));
	}

	@Test
	void clienteSenzaContoRifiutato() throws Exception {
		BaAnSogg w = apri();
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = w.getDaoAnagrafica();
			nuovoSoggetto(anag, "0000003", "BIANCHI SPA", "11111111111");
			try {
				// Marking the subject as a customer without a customer account is what makes the
				// save fail.
				DaoCheckbox chk = (DaoCheckbox) privato(w, "chkCliente");
				chk.setValue("S");
				chk.setChanged(true);
			} catch (Exception ex) {
				throw new AssertionError(ex);
			}
			assertFalse(anag.azione_salva());
			boolean motivo = false;
			for (String m : main.messaggi) {
				motivo |= m != null && m.contains("conto cliente");
			}
			assertTrue(motivo, String.valueOf(main.messaggi));
		});
		// Neither the subject nor the customer row is written when the save is refused.
		assertEquals(0, conta("SELECT COUNT(*) FROM SOGGETTI"));
		assertEquals(0, conta("SELECT COUNT(*) FROM CLIENTI"));
	}

	/** The counter keeps the code's zero fill: a subject is saved under the code the form shows. */
	@Test
	void codiceDelContatoreConGliZeri() throws Exception {
		BaAnSogg w = apri();
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = w.getDaoAnagrafica();
			// No code is typed, so each subject is saved under the code the form proposes from the
			// counter.
			for (String piva : new String[] { "22222222222", "33333333333" }) {
				anag.azione_carica();
				imposta(anag, "SO_RAGSOC", "SOGGETTO " + piva);
				imposta(anag, "SO_PIVACOE", piva);
				assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
			}
		});
		// Both codes are seven characters long, for example "0000001".
		assertEquals(2, conta("SELECT COUNT(*) FROM SOGGETTI WHERE SO_FILTER='01' AND LENGTH(SO_CODICE)=7"));
	}
	/** A code typed in search mode and not found stays the code of the new subject ("Carica"). */
	@Test
	void codiceDigitatoInRicerca() throws Exception {
		BaAnSogg w = apri();
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = w.getDaoAnagrafica();
			// The code is typed before azione_carica, while the form is still in search mode; the
			// assertion below checks that the new record keeps it.
			imposta(anag, "SO_CODICE", "C0001");
			anag.azione_carica();
			assertEquals("C0001", valore(anag, "SO_CODICE"));
			imposta(anag, "SO_RAGSOC", "VERDI SNC");
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
		});
		assertEquals(1, conta("SELECT COUNT(*) FROM SOGGETTI WHERE SO_FILTER='01' AND SO_CODICE='C0001' AND SO_RAGSOC='VERDI SNC'"));
	}
}
