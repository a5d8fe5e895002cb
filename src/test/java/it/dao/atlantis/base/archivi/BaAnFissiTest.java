/*
 * Tests the company settings forms by driving them as a user would, on the event thread, against
 * one database shared by every test in the class. setUp generates only the tables needed, empties
 * them and inserts one company with a year, a currency, fixed codes, a bank account and a bank
 * branch. Each test opens a form through apri and reaches its private record or buttons by
 * reflection. It then sets fields and saves, and checks the rows with SQL and, where the program
 * caches a value, through main. Windows that a button opens are found by polling the desktop's
 * frames. Rows changed by one test remain for the tests that run after it.
 */
package it.dao.atlantis.base.archivi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.atlantis.base.proc.BaPrRegIvaUtil;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoDbComponent;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.atlantis.base.dialog.BaMkDatiBanca;
import it.dao.atlantis.base.dialog.BaMkEditorLogo;
import it.dao.atlantis.vmart.dialog.ps.VeMkPsStatiOrdine;
import it.dao.util.DaoBeansUtil;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoLaunchClass;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The company's own settings forms opened as the menu opens them: the fixed codes (BaAnFissi,
 * COD_FISSI with COD_FISSI_2) and the company data with its years (BaAnAzienda) save their
 * values for the current company and show them again when opened anew; a year added as a row of
 * the company data is a new ESERCIZI row.
 * <p>
 * Needs a display (run under xvfb-run) and an embedded Derby database in target/test-fissi.
 */
class BaAnFissiTest {

	/**
	 * The window keeps its messages in messaggi, which become the failure message of each save.
	 */
	private static BaAnSoggTest.TestMain main;
	private static Connection conn;

	@BeforeAll
	static void setUp() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		SwingUtilities.invokeAndWait(() -> {
			main = new BaAnSoggTest.TestMain();
			main.setVisible(true);
		});
		// The database folder is reused between runs; the deletes below remove the rows of an
		// earlier run.
		main.connect(new String[] { "11", "", "target/test-fissi", "", "" });
		conn = main.getConnection();
		DaoSchemaTableContainer c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		// Each table is generated by name, and that name is the failure message.
		for (String t : new String[] { "SYS_SETUP", "SYS_SEARCH", "AZIENDE", "VALUTE", "ESERCIZI", "COD_FISSI", "COD_FISSI_2", "COD_FISSI_ESE", "PDC", "BANCHE_ABI",
				"BANCHE_CAB", "BANCHE_AZI" }) {
			assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, t, false), t);
		}
		main.setSetupFilter("01");
		// Seeded after the tables exist. SYS_SETUP and SYS_SEARCH are not in the delete list, so
		// their rows survive the cleanup.
		it.dao.data.DaoSearchSeed.load(conn);
		try (Statement st = conn.createStatement()) {
			// AZIENDE is emptied last, after every table holding the company's rows.
			for (String t : new String[] { "COD_FISSI_ESE", "BANCHE_AZI", "BANCHE_CAB", "BANCHE_ABI", "PDC", "COD_FISSI_2", "COD_FISSI", "ESERCIZI", "VALUTE",
					"AZIENDE" }) {
				st.executeUpdate("DELETE FROM " + t);
			}
			st.executeUpdate("INSERT INTO AZIENDE (AZ_CODICE, AZ_NOME) VALUES ('01', 'DITTA PROVA')");
			st.executeUpdate("INSERT INTO VALUTE (VA_FILTER, VA_CODICE, VA_CODISO, VA_NOME) VALUES ('01', 1, 'EUR', 'EURO')");
			st.executeUpdate("INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_NOME, ES_DTINI, ES_DTFIN, ES_VALUTA) "
					+ "VALUES ('01', '2026', 'Esercizio 2026', '2026-01-01', '2026-12-31', 1)");
			// Only FS_NAZIONE is set, and the fixed-codes test first checks that BaAnFissi shows
			// this IT.
			st.executeUpdate("INSERT INTO COD_FISSI (FS_FILTER, FS_NAZIONE) VALUES ('01', 'IT')");
			// The BAN account is used by the bank-data test and as the F24 debit account.
			st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_LIV1, PC_LIV2, PC_LIV3, PC_LIV4, PC_LIV5, PC_LIV6, PC_DESCR, "
					+ "PC_NODO, PC_LIVELLO, PC_TIPO) VALUES ('01', 'BAN', 'BAN', '', '', '', '', '', 'BANCA', 'N', 1, 'B')");
			// These ABI and CAB codes are the ones entered later in the bank-data mask.
			st.executeUpdate("INSERT INTO BANCHE_ABI (BA_FILTER, BA_CODABI, BA_NOME) VALUES ('01', '03069', 'BANCA')");
			st.executeUpdate("INSERT INTO BANCHE_CAB (BC_FILTER, BC_CODABI, BC_CODCAB, BC_AGENZIA) VALUES ('01', '03069', '01600', 'AGENZIA')");
		}
	}

	@AfterAll
	static void tearDown() throws Exception {
		if (main != null) {
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
	}

	/**
	 * Opens a form by class name from it.dao.atlantis.base.archivi, as the menu does, and fails
	 * with the class name when nothing opens.
	 */
	private static JInternalFrame apri(String classe) throws Exception {
		final JInternalFrame[] w = new JInternalFrame[1];
		SwingUtilities.invokeAndWait(() -> w[0] = (JInternalFrame) DaoLaunchClass.launchGenericWindowClass(main, main.getDesktopPane(),
				"it.dao.atlantis.base.archivi." + classe));
		assertNotNull(w[0], classe + " does not open");
		// the form loads the company's record in later events
		SwingUtilities.invokeAndWait(() -> {
		});
		// A second empty task lets work queued by the events of the first round run as well.
		SwingUtilities.invokeAndWait(() -> {
		});
		return w[0];
	}

	/**
	 * getDeclaredField sees only fields declared by the object's own class, so the name must
	 * belong to the concrete form and not to a superclass.
	 */
	private static Object privato(Object o, String nome) throws Exception {
		Field f = o.getClass().getDeclaredField(nome);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Sets both the value and the changed flag, as a typed edit does.
	 */
	private static void imposta(DaoDbComponent c, Object valore) {
		c.setValue(valore);
		c.setChanged(true);
	}

	/**
	 * Returns the trimmed text of a field, with null as empty, so padded values compare equal to
	 * the expected code.
	 */
	private static String valore(DaoAnagrafica anag, String campo) {
		Object v = ((DaoDbComponent) anag.getDaoComponent(campo)).getValue();
		return v == null ? "" : v.toString().trim();
	}

	/**
	 * Returns null instead of failing when no row matches, so a missing row shows up as an
	 * expected value against null.
	 */
	private static String leggi(String sql) throws Exception {
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			return rs.next() ? String.valueOf(rs.getObject(1)).trim() : null;
		}
	}

	@Test
	void codiciFissiSalvatiERiletti() throws Exception {
		// The form opens on the company's existing COD_FISSI row, so the record is already loaded,
		// and azione_varia switches it to change mode before the edits.
		DaoAnagrafica anag = (DaoAnagrafica) privato(apri("BaAnFissi"), "daoAnagrafica1");
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(anag.isRecordLoaded());
			assertEquals("IT", valore(anag, "FS_NAZIONE"));
			anag.azione_varia();
			imposta((DaoDbComponent) anag.getDaoComponent("FS_PERIODIVA"), "T");
			imposta((DaoDbComponent) anag.getDaoComponent("FS_CODCONTROP"), "V1");
			// FS2_ fields belong to COD_FISSI_2 but are edited in the same form as the COD_FISSI
			// fields.
			imposta((DaoDbComponent) anag.getDaoComponent("FS2_IVA_CONCESS"), "CONC1");
			// the shop's payment codes paired with the program's, as VmPrSyncroSS reads them
			imposta((DaoDbComponent) anag.getDaoComponent("FS_SS_CODPAG"), "BON;RD;CC;RD;");
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
		});
		assertEquals("T", leggi("SELECT FS_PERIODIVA FROM COD_FISSI WHERE FS_FILTER = '01'"));
		assertEquals("BON;RD;CC;RD;", leggi("SELECT FS_SS_CODPAG FROM COD_FISSI WHERE FS_FILTER = '01'"));
		// the COD_FISSI_2 row is created; the flags left unticked are saved as "N"
		assertEquals("CONC1", leggi("SELECT FS2_IVA_CONCESS FROM COD_FISSI_2 WHERE FS2_FILTER = '01'"));
		// An unticked flag is stored as "N", not left null.
		assertEquals("N", leggi("SELECT FS2_REP1_ATTIVO FROM COD_FISSI_2 WHERE FS2_FILTER = '01'"));
		// the program reads the new values
		assertEquals("T", String.valueOf(main.getImpostazioneDatiFissi("FS_PERIODIVA")).trim());

		// A second instance of the form, opened after the save, must read the saved values back
		// from the database.
		DaoAnagrafica anag2 = (DaoAnagrafica) privato(apri("BaAnFissi"), "daoAnagrafica1");
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("T", valore(anag2, "FS_PERIODIVA"));
			assertEquals("V1", valore(anag2, "FS_CODCONTROP"));
			assertEquals("CONC1", valore(anag2, "FS2_IVA_CONCESS"));
		});
	}

	@Test
	void datiAziendaEsercizioNuovo() throws Exception {
		JInternalFrame w = apri("BaAnAzienda");
		DaoAnagrafica anag = (DaoAnagrafica) privato(w, "daoAnagrafica1");
		// The child grid of the company's years, read by reflection like the record.
		DaoChild esercizi = (DaoChild) privato(w, "cldEsercizi");
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(anag.isRecordLoaded());
			assertEquals("DITTA PROVA", valore(anag, "AZ_NOME"));
			// At this point the grid holds only the 2026 year inserted by setUp.
			assertEquals(1, esercizi.getRowCount());
			anag.azione_varia();
			imposta((DaoDbComponent) anag.getDaoComponent("AZ_PIVACOE"), "01234567890");
			imposta((DaoDbComponent) anag.getDaoComponent("AZ_ISOSTATO"), "IT");
			// the year 2027 entered as a new row
			imposta((DaoDbComponent) esercizi.getDaoComponent("ES_CODICE"), "2027");
			imposta((DaoDbComponent) esercizi.getDaoComponent("ES_NOME"), "Esercizio 2027");
			// Months start at 0, so (2027, 0, 1) and (2027, 11, 31) are the first and last days of
			// 2027.
			imposta((DaoDbComponent) esercizi.getDaoComponent("ES_DTINI"), new GregorianCalendar(2027, 0, 1).getTime());
			imposta((DaoDbComponent) esercizi.getDaoComponent("ES_DTFIN"), new GregorianCalendar(2027, 11, 31).getTime());
			DaoEdit valuta = (DaoEdit) esercizi.getDaoComponent("ES_VALUTA");
			imposta(valuta, 1);
			// Runs the currency field's link on code 1 as well as setting it; the saved row is
			// then checked to carry ES_VALUTA 1.
			valuta.executeLink(true);
			// saveCurrentRow returns null on success and otherwise a message. The new row is
			// stored in the grid before the company's save writes it.
			assertEquals(null, esercizi.saveCurrentRow(), String.valueOf(main.messaggi));
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
		});
		assertEquals("01234567890", leggi("SELECT AZ_PIVACOE FROM AZIENDE WHERE AZ_CODICE = '01'"));
		// The date is compared as the text that the JDBC date object's toString gives.
		assertEquals("2027-12-31", leggi("SELECT ES_DTFIN FROM ESERCIZI WHERE ES_FILTER = '01' AND ES_CODICE = '2027'"));
		assertEquals("1", leggi("SELECT ES_VALUTA FROM ESERCIZI WHERE ES_FILTER = '01' AND ES_CODICE = '2027'"));
		// The 2026 year plus the new 2027 one.
		assertEquals("2", leggi("SELECT COUNT(*) FROM ESERCIZI WHERE ES_FILTER = '01'"));
		// the program reads the company's new data
		assertEquals("01234567890", main.getPiva());

		JInternalFrame w2 = apri("BaAnAzienda");
		DaoAnagrafica anag2 = (DaoAnagrafica) privato(w2, "daoAnagrafica1");
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("IT", valore(anag2, "AZ_ISOSTATO"));
			try {
				// privato throws a checked exception, which a Runnable cannot throw, so it is
				// rethrown as an AssertionError.
				assertEquals(2, ((DaoChild) privato(w2, "cldEsercizi")).getRowCount());
			} catch (Exception ex) {
				throw new AssertionError(ex);
			}
		});
	}

	@Test
	void statiOrdineCancellatoDallaLoroTabella() throws Exception {
		// Replaces the COD_FISSI_2 row, so this test starts from states 2, 5 and 6 whatever
		// earlier tests saved there.
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("DELETE FROM COD_FISSI_2");
			st.executeUpdate("INSERT INTO COD_FISSI_2 (FS2_FILTER, FS2_PS_DELSTATE) VALUES ('01', '2,5,6')");
		}
		JInternalFrame w = apri("BaAnFissi");
		DaoAnagrafica anag = (DaoAnagrafica) privato(w, "daoAnagrafica1");
		DaoEdit stati = (DaoEdit) anag.getDaoComponent("FS2_PS_DELSTATE");
		final JButton[] tabella = new JButton[1];
		SwingUtilities.invokeAndWait(() -> {
			anag.azione_varia();
			// The button taken is the one in the same GridBagLayout row as the states field. If
			// several buttons share that row, the last one found is kept.
			for (java.awt.Component c : stati.getParent().getComponents()) {
				tabella[0] = c instanceof JButton && ((java.awt.GridBagLayout) stati.getParent().getLayout()).getConstraints(c).gridy == ((java.awt.GridBagLayout) stati
						.getParent().getLayout()).getConstraints(stati).gridy ? (JButton) c : tabella[0];
			}
		});
		assertNotNull(tabella[0], "no button next to FS2_PS_DELSTATE");
		// the window of the states opens with the field's states (the site is not reached: no names)
		SwingUtilities.invokeLater(tabella[0]::doClick);
		// The click was queued with invokeLater instead of being waited on, so this thread is free
		// to poll while the event thread opens the window.
		VeMkPsStatiOrdine dlg = null;
		// Checks every 100 ms, up to 100 times (about ten seconds), for a visible
		// VeMkPsStatiOrdine frame on the desktop.
		for (int z = 0; z < 100 && dlg == null; z++) {
			Thread.sleep(100);
			for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
				dlg = f instanceof VeMkPsStatiOrdine && f.isVisible() ? (VeMkPsStatiOrdine) f : dlg;
			}
		}
		assertNotNull(dlg, "VeMkPsStatiOrdine does not open " + main.messaggi);
		final VeMkPsStatiOrdine d = dlg;
		SwingUtilities.invokeAndWait(() -> {
			try {
				JEditorPane html = (JEditorPane) privato(d, "txtHtmlPanel");
				// "Canc." on the second state
				for (HyperlinkListener l : html.getHyperlinkListeners()) {
					// Every listener on the HTML panel gets an activated link whose description is
					// "1". That is the 0-based index of the second state, the value the Canc. link
					// of that state carries.
					l.hyperlinkUpdate(new HyperlinkEvent(html, HyperlinkEvent.EventType.ACTIVATED, null, "1"));
				}
			} catch (Exception ex) {
				throw new AssertionError(ex);
			}
			// Saving the dialog writes the remaining states back into the form's field.
			assertTrue(d.getDaoMask().azione_salva(), String.valueOf(main.messaggi));
		});
		// Lets the field update queued by the dialog run before the field is read.
		SwingUtilities.invokeAndWait(() -> {
		});
		SwingUtilities.invokeAndWait(() -> {
			// Removing the second of 2,5,6 leaves 2,6.
			assertEquals("2,6", stati.getString());
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
		});
		assertEquals("2,6", leggi("SELECT FS2_PS_DELSTATE FROM COD_FISSI_2 WHERE FS2_FILTER = '01'"));
	}

	@Test
	void logoDellaDittaDalSuoEditor() throws Exception {
		// The logo's path is fixed under report/ and named with the company code 01. It is deleted
		// before and after the test so no file from another run is read.
		File logo = new File("report/logo_01.bmp");
		logo.delete();
		JInternalFrame w = apri("BaAnAzienda");
		final JButton[] cmd = new JButton[1];
		SwingUtilities.invokeAndWait(() -> {
			for (java.awt.Component b : DaoBeansUtil.getAllComponents(w, JButton.class)) {
				// The button is found by its label text; if several match, the last one is kept.
				cmd[0] = "Logo azienda...".equals(((JButton) b).getText()) ? (JButton) b : cmd[0];
			}
		});
		assertNotNull(cmd[0], "no logo button");
		// Queued, not waited on, so this thread can poll for the editor while the click runs.
		SwingUtilities.invokeLater(cmd[0]::doClick);
		BaMkEditorLogo ed = null;
		for (int z = 0; z < 100 && ed == null; z++) {
			Thread.sleep(100);
			for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
				ed = f instanceof BaMkEditorLogo && f.isVisible() ? (BaMkEditorLogo) f : ed;
			}
		}
		assertNotNull(ed, "BaMkEditorLogo does not open " + main.messaggi);
		final BaMkEditorLogo e = ed;
		try {
			// a new canvas saved as the company's logo
			SwingUtilities.invokeAndWait(() -> {
				for (java.awt.Component b : DaoBeansUtil.getAllComponents(e, AbstractButton.class)) {
					// The button is found by its tooltip prefix. String.valueOf turns a missing
					// tooltip into "null", so buttons without a tooltip never match.
					if (String.valueOf(((AbstractButton) b).getToolTipText()).startsWith("Salva come logo azienda")) {
						((AbstractButton) b).doClick();
					}
				}
			});
			assertTrue(e.isSalvato(), String.valueOf(main.messaggi));
			// Both paths are made canonical, so relative and absolute forms of the same file
			// compare equal.
			assertEquals(logo.getAbsoluteFile().getCanonicalPath(), new File(e.getPercorsoSalvato()).getCanonicalPath());
			BufferedImage img = ImageIO.read(logo);
			// The saved image keeps the editor's default size. It is compared as "WxH" text so
			// both sizes show in one failure.
			assertEquals(BaMkEditorLogo.LARGHEZZA_DEFAULT + "x" + BaMkEditorLogo.ALTEZZA_DEFAULT, img.getWidth() + "x" + img.getHeight());
		} finally {
			// Runs even when a check fails: the editor is closed, then the file is removed, and so
			// is its folder when that folder is empty.
			SwingUtilities.invokeAndWait(e::dispose);
			logo.delete();
			logo.getParentFile().delete();
		}
	}

	@Test
	void datiBancaDalPianoDeiConti() throws Exception {
		Hashtable<String, Object> conto = new Hashtable<String, Object>();
		conto.put("PC_LIV1", "BAN");
		final JInternalFrame[] pdc = new JInternalFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			// The chart-of-accounts form is built directly, with a table holding PC_LIV1 = BAN,
			// then added to the desktop and shown.
			pdc[0] = new BaAnPdc(conto);
			main.getDesktopPane().add(pdc[0]);
			pdc[0].setVisible(true);
		});
		SwingUtilities.invokeAndWait(() -> {
		});
		JButton datiBanca = (JButton) privato(pdc[0], "cmdDatiBanca");
		// the modal mask opens on the account's (empty) row and is confirmed with the bank's data
		SwingUtilities.invokeLater(datiBanca::doClick);
		// Unlike the other polls, this one does not test visibility: any BaMkDatiBanca frame found
		// is taken, and its DaoMask is used.
		DaoMask mask = null;
		for (int z = 0; z < 100 && mask == null; z++) {
			Thread.sleep(100);
			for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
				mask = f instanceof BaMkDatiBanca ? DaoBeansUtil.getDaoMask(f) : mask;
			}
		}
		assertNotNull(mask, "BaMkDatiBanca does not open " + main.messaggi);
		final DaoMask m = mask;
		SwingUtilities.invokeAndWait(() -> {
			Hashtable<String, Object> valori = new Hashtable<String, Object>();
			valori.put("BZ_TIPO", "C");
			valori.put("BZ_PREFIBAN", "IT60");
			valori.put("BZ_CIN", "X");
			valori.put("BZ_CODABI", "03069");
			valori.put("BZ_CODCAB", "01600");
			valori.put("BZ_NUMCC", "000000123456");
			valori.put("BZ_SIA", "A1B2C");
			// The IBAN is given in parts (prefix, CIN, ABI, CAB and account number), not as one
			// value.
			m.setFieldValue(valori);
			assertTrue(m.azione_salva(), String.valueOf(main.messaggi));
		});
		// Waits for the events that close the mask before the rows are queried.
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals("A1B2C", leggi("SELECT BZ_SIA FROM BANCHE_AZI WHERE BZ_FILTER = '01' AND BZ_CODPDC = 'BAN'"));
		assertEquals("03069", leggi("SELECT BZ_CODABI FROM BANCHE_AZI WHERE BZ_FILTER = '01' AND BZ_CODPDC = 'BAN'"));
		// The prefix, CIN, ABI and CAB are joined: IT60 + X + 03069 + 01600 gives IT60X0306901600.
		assertTrue(leggi("SELECT BZ_IBAN FROM BANCHE_AZI WHERE BZ_FILTER = '01' AND BZ_CODPDC = 'BAN'").startsWith("IT60X0306901600"));
	}

	@Test
	void creditoF24VuotoSalvatoComeZero() throws Exception {
		// setUp emptied COD_FISSI_ESE, so the form has no 2026 row to load.
		DaoAnagrafica anag = (DaoAnagrafica) privato(apri("BaAnFissiEse"), "daoAnagrafica1");
		SwingUtilities.invokeAndWait(() -> {
			// azione_carica begins a new record, keyed by the FE_ESERCIZIO set next.
			anag.azione_carica();
			imposta((DaoDbComponent) anag.getDaoComponent("FE_ESERCIZIO"), "2026");
			DaoEdit conto = (DaoEdit) anag.getDaoComponent("FE_PDC_DEBMONO");
			imposta(conto, "BAN");
			// Runs the account field's link on BAN, the account inserted by setUp.
			conto.executeLink(true);
			// The F24 credit field is never set, so it is saved from its empty value.
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
		});
		// the VAT registers read the year's F24 credit
		assertEquals(0, BaPrRegIvaUtil.getCreditoIvaInizioAnnoF24(conn, "01", "2026").signum());
	}
}
