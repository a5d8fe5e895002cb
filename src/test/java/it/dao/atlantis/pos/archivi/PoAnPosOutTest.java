/*
 * Creates a Main whose messages are collected instead of shown, builds an empty embedded database
 * with every module's tables, and inserts the data a counter sale needs. The sale window is
 * launched by class name, two rows are typed and confirmed, and the save is completed in the
 * totals dialog; the stored totals and rows are then checked. finestra waits for an internal
 * frame, digita imitates typing in a field, and privato reads private fields up the class
 * hierarchy; it is public and also used by OrPanelImpCliTest.
 */
package it.dao.atlantis.pos.archivi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.atlantis.Main;
import it.dao.atlantis.pos.dialog.PoMkTotali;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.GraphicsEnvironment;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * The counter sale window opened as the menu opens it: two articles entered and confirmed, the
 * sale saved through its totals dialog, with its totals in POS_TOT and its rows in POS_CORPO.
 * Needs a display (xvfb-run) and embedded Derby in target/test-banco.
 */
public class PoAnPosOutTest {

	/**
	 * Static so that tearDown, finestra and the lambdas reach the same frame.
	 */
	private static Main main;
	/**
	 * Collects the text of every message the program would show; used as failure text.
	 */
	private static final java.util.List<String> messaggi = new java.util.ArrayList<String>();

	@AfterAll
	static void tearDown() throws Exception {
		if (main != null) {
			SwingUtilities.invokeAndWait(main::dispose);
		}
	}

	@Test
	void venditaAlBanco() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		FileUtils.deleteDirectory(new java.io.File("target/test-banco"));
		SwingUtilities.invokeAndWait(() -> {
			// The override keeps every message in messaggi instead of displaying it, so no popup
			// can hold up the event thread.
			main = new Main() {
				private static final long serialVersionUID = 1L;

				@Override
				public void showMessage(String text, int kind, boolean beep, boolean popup) {
					messaggi.add(text);
				}
			};
			main.setVisible(true);
		});
		// Connects to the embedded database in the directory just cleared; the schema steps that
		// follow match those of OrPanelImpCliTest.
		main.connect(new String[] { "11", "", "target/test-banco", "", "" });
		Connection conn = main.getConnection();
		DaoSingletonObjectProvider.resetApplicationSchemaContainer();
		DaoSchemaTableContainer c = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn).getSchemaContainer();
		assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, "SYS_SCHEMA", false));
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("DELETE FROM SYS_SCHEMA");
			Field moduli = Main.class.getDeclaredField("SCHEMI_MODULI");
			moduli.setAccessible(true);
			for (String[] m : (String[][]) moduli.get(null)) {
				st.executeUpdate("INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES ('" + m[0] + "', '" + m[1] + "')");
			}
		}
		DaoSingletonObjectProvider.resetApplicationSchemaContainer();
		c = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn).getSchemaContainer();
		for (String t : c.getTableNameArray()) {
			assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, t, false), t);
		}
		// No working date is set here; the document date is typed into txtDtDoc instead.
		main.setSetupFilter("01");
		main.setValuta(1);
		main.setEsercizio("2024");
		it.dao.data.DaoSearchSeed.load(conn);
		it.dao.atlantis.utility.BaUt0005 tipiDoc = new it.dao.atlantis.utility.BaUt0005();
		tipiDoc.setConnection(conn);
		assertTrue(tipiDoc.start());
		try (Statement st = conn.createStatement()) {
			// The contra-account code STD is mapped to the revenue and purchase accounts in PDC,
			// and the POS reason uses stock reason VEN and depot SEDE. Only the POS module is
			// licensed.
			for (String sql : new String[] {
					"INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_NOME, ES_DTINI, ES_DTFIN, ES_VALUTA) VALUES ('01', '2024', '2024', DATE('2024-01-01'), DATE('2024-12-31'), 1)",
					"INSERT INTO AZIENDE (AZ_CODICE, AZ_NOME) VALUES ('01', 'Dao Srl')",
					"INSERT INTO VALUTE (VA_FILTER, VA_CODICE, VA_NOME, VA_CODISO) VALUES ('01', 1, 'EURO', 'EUR')",
					"INSERT INTO COD_IVA (CI_FILTER, CI_CODICE, CI_DESCR, CI_PERC) VALUES ('01', '22', 'Iva 22%', 22)",
					"INSERT INTO COD_FISSI (FS_FILTER, FS_CODCONTROP, FS_CODDEP) VALUES ('01', 'STD', 'SEDE')",
					"INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_DESCR, PC_NODO, PC_TIPO) VALUES ('01', '0510001', 'Ricavi vendite', 'N', 'E'), ('01', '0410001', 'Acquisti', 'N', 'E')",
					"INSERT INTO CONTROP_AV (CAV_FILTER, CAV_CODICE, CAV_DESCR) VALUES ('01', 'STD', 'Standard')",
					"INSERT INTO CONTROP_VEN (CV_FILTER, CV_CODICE, CV_IDCONTR, CV_CONTO) VALUES ('01', 'STD', 0, '0510001')",
					"INSERT INTO CONTROP_ACQ (CA_FILTER, CA_CODICE, CA_IDCONTR, CA_CONTO) VALUES ('01', 'STD', 0, '0410001')",
					"INSERT INTO CAUSALI_MAG (CM_FILTER, CM_CODICE, CM_DESCR, CM_TIPOMOV, CM_NORDGIORNO, CM_FLGESIST) VALUES ('01', 'VEN', 'Vendita', 'V', 1, '-')",
					"INSERT INTO DEPOSITI (DP_FILTER, DP_LIV1, DP_LIV2, DP_LIV3, DP_LIV4, DP_CODICE, DP_DESCR, DP_NODO, DP_FITTIZIO) VALUES ('01', 'SEDE', '', '', '', 'SEDE', 'Sede', 'N', 'N')",
					"INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR, AR_UM, AR_CODIVA) VALUES ('01', 'A1', 'Penna', 'NR', '22'), ('01', 'A2', 'Quaderno', 'NR', '22')",
					"INSERT INTO TIPI_DOC (TD_CODICE, TD_DESCR, TD_IN_OUT) VALUES ('POS', 'VENDITA AL BANCO', 'O')",
					"INSERT INTO PAGAMENTI_T (PG_FILTER, PG_CODICE, PG_DESCR, PG_TIPO, PG_TIPO_FE, PG_MODO_FE) VALUES ('01', 'RD', 'Rimessa diretta', 'RD', 'TP02', 'MP01')",
					"INSERT INTO CAUSALI_DOC_T (CD_FILTER, CD_TIPDOC) VALUES ('01', 'POS')",
					"INSERT INTO CAUSALI_DOC_C (CDC_FILTER, CDC_TIPDOC, CDC_CODICE, CDC_DESCR, CDC_TIPOANAGR, CDC_CODSERIE, CDC_CODCAUMAG, CDC_CODDEP1, CDC_CHECKSEQUENZA, CDC_CALCPESO, CDC_CALCCOLLI)"
							+ " VALUES ('01', 'POS', 'POS', 'Vendita al banco', 'N', '', 'VEN', 'SEDE', 'N', 'N', 'N')",
					"INSERT INTO CAUSALI_DOC_POS (CD_POS_FILTER, CD_POS_TIPDOC, CD_POS_CODICE, CD_POS_SCAMAG, CD_POS_DACONTAB) VALUES ('01', 'POS', 'POS', 'S', 'N')",
					"DELETE FROM SYS_LICENCE_C", "INSERT INTO SYS_LICENCE_C (LC_ID, LC_MODULE) VALUES (1, 'POS')" }) {
				st.executeUpdate(sql);
			}
		}
		// Runs after the licence rows are written, so POS is found installed.
		main.loadInstalledModule();
		SwingUtilities.invokeAndWait(it.dao.atlantis.util.UtSingletonObjectProvider::removeEnFissi);
		it.dao.atlantis.util.UtSingletonObjectProvider.invalidaImpostazioniDatiFissi();

		// Opens the window by class name; invokeLater keeps the test thread free for finestra.
		SwingUtilities.invokeLater(() -> main.launchClass(main.getDesktopPane(), "it.dao.atlantis.pos.archivi.PoAnPosOut"));
		PoAnPosOut w = finestra(PoAnPosOut.class);
		// The whole entry is one event-thread task. azione_carica runs before any field is typed;
		// each row is confirmed with cmdSalvaRiga, giving 2 × 10.0 = 20 and 1 × 5.5 = 5.5.
		SwingUtilities.invokeAndWait(() -> {
			w.getDaoAnagrafica().azione_carica();
			digita(w, "txtCausale", "POS");
			digita(w, "txtDtDoc", java.sql.Date.valueOf("2024-05-10"));
			digita(w, "txtContropartite", "STD");
			digita(w, "txtPagamento", "RD");
			Object[][] righe = { { "A1", 2, 10.0 }, { "A2", 1, 5.5 } };
			for (Object[] r : righe) {
				digita(w, "txtCorpoCodArt", r[0]);
				digita(w, "txtCorpoQta", r[1]);
				digita(w, "txtCorpoPrzLordo", r[2]);
				((AbstractButton) privato(w, "cmdSalvaRiga")).doClick();
			}
		});
		// the save waits in the totals dialog until it is confirmed
		SwingUtilities.invokeLater(() -> w.getDaoAnagrafica().azione_salva());
		// The totals dialog's private mask; a disabled OK button would mean the dialog refuses to
		// confirm, so the messages are shown.
		DaoMask totali = (DaoMask) privato(finestra(PoMkTotali.class), "daoMask1");
		assertTrue(totali.getOkButton().isEnabled(), String.valueOf(messaggi));
		// Awaited on the event thread; confirming closes the dialog and the queued save then goes
		// on.
		SwingUtilities.invokeAndWait(totali::azione_salva);
		try (Statement st = conn.createStatement()) {
			// the save goes on once the dialog has closed
			for (int i = 0; i < 100 && !st.executeQuery("SELECT * FROM POS_TOT").next(); i++) {
				// Up to 100 polls at 100 ms for the POS_TOT row to appear.
				Thread.sleep(100);
			}
			// Goods 25.5, VAT 22% of 25.5 = 5.61, document total 31.11.
			ResultSet rs = st.executeQuery("SELECT DCTT_TOTMERCE, DCTT_TOTIVA, DCTT_TOTDOC FROM POS_TOT WHERE DCTT_FILTER = '01'");
			assertTrue(rs.next(), String.valueOf(messaggi));
			assertEquals(25.5, rs.getDouble(1), 0.001);
			assertEquals(5.61, rs.getDouble(2), 0.001);
			assertEquals(31.11, rs.getDouble(3), 0.001);
			// No WHERE clause is needed because the database started empty, so only this sale's
			// two rows exist.
			rs = st.executeQuery("SELECT COUNT(*), SUM(DCCO_IMPORTO) FROM POS_CORPO");
			assertTrue(rs.next());
			assertEquals(2, rs.getInt(1));
			assertEquals(25.5, rs.getDouble(2), 0.001);
		}
	}

	/** The internal frame of that class on the desktop, once shown and its mask ready. */
	private static <T> T finestra(Class<T> c) throws Exception {
		// Up to 300 polls at 100 ms; once the frame shows, two trips through the event queue let
		// its pending setup finish.
		for (int i = 0; i < 300; i++) {
			for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
				if (c.isInstance(f) && f.isShowing()) {
					SwingUtilities.invokeAndWait(() -> SwingUtilities.invokeLater(() -> {
					}));
					SwingUtilities.invokeAndWait(() -> {
					});
					return c.cast(f);
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError(c.getSimpleName() + " not shown");
	}

	/** A field of the form, typed by the user: the value, its look-up, then the focus that leaves it. */
	private static void digita(Object w, String nome, Object valore) {
		// setValue is called with true, then executeLink runs the field's look-up.
		DaoEdit e = (DaoEdit) privato(w, nome);
		e.setValue(valore, true);
		e.executeLink();
		// Each focus listener gets a synthetic FOCUS_LOST directly, because no real focus change
		// takes place in the test.
		for (FocusListener l : e.getFocusListeners()) {
			l.focusLost(new FocusEvent(e, FocusEvent.FOCUS_LOST));
		}
	}

	/**
	 * getDeclaredField sees only the fields of one exact class, so the search climbs superclass by
	 * superclass. The most specific class wins where names repeat, and a name found in none of
	 * them fails with the name as message.
	 */
	public static Object privato(Object w, String nome) {
		for (Class<?> k = w.getClass(); k != null; k = k.getSuperclass()) {
			try {
				Field f = k.getDeclaredField(nome);
				f.setAccessible(true);
				return f.get(w);
			} catch (NoSuchFieldException e) {
				// declared higher up
			} catch (IllegalAccessException e) {
				// An access failure that remains after setAccessible is turned into a test
				// failure.
				throw new AssertionError(e);
			}
		}
		throw new AssertionError(nome);
	}
}
