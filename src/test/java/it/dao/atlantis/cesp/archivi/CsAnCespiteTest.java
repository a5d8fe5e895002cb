/*
 * Drives the asset categories form and the fixed-asset form with embedded Derby. setUp starts the
 * main window, registers the CESP schema class, creates its tables and a fiscal year for the
 * current year. It then saves category MAC with a six-year civil plan and a four-year fiscal plan
 * through the categories form. emptyTables clears only the asset tables, so every test builds on
 * that category. Each test enters an asset of MAC, which receives the category's plans, and then
 * either checks the saved plans and the rates CsPrCalcoli derives from them, or the refusal of a
 * plan above 100%.
 */
package it.dao.atlantis.cesp.archivi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.atlantis.Main;
import it.dao.atlantis.cesp.proc.CsPrCalcoli;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoDbComponent;
import it.dao.beans.DaoEdit;
import it.dao.data.DaoSearchSeed;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoLaunchClass;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The asset categories form (CsAnCategCespiti) saves a category with its civil and fiscal plans;
 * the fixed-asset form (CsAnCespite) opened as the menu opens it: an asset of that category is
 * entered, the category proposes its civil and fiscal plans, the asset is saved and the
 * depreciation rate of the year is computed from its plan; a plan over 100% is refused.
 * <p>
 * Needs a display (run under xvfb-run) and an embedded Derby database in target/test-modules2,
 * with the tables of the application schema and the cespiti module registered in SYS_SCHEMA.
 */
class CsAnCespiteTest {

	private static TestMain main;
	private static Connection conn;
	/**
	 * The current year as text. It is the code of the fiscal-year row created in setUp and the
	 * year passed to CsPrCalcoli.
	 */
	private static String esercizio;

	/** The program's main window, with the messages kept instead of shown in dialogs. */
	static class TestMain extends Main {
		private static final long serialVersionUID = 1L;
		final List<String> messaggi = new ArrayList<String>();

		@Override
		public void showMessage(String text, int kind, boolean beep, boolean popup) {
			messaggi.add(text);
		}
	}

	@BeforeAll
	static void setUp() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		SwingUtilities.invokeAndWait(() -> {
			main = new TestMain();
			main.setVisible(true);
		});
		// A separate database directory from the movement reasons test.
		main.connect(new String[] { "11", "", "target/test-modules2", "", "" });
		conn = main.getConnection();
		DaoSchemaTableContainer c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, "SYS_SCHEMA", false));
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("DELETE FROM SYS_SCHEMA WHERE SC_ID = 'CESP'");
			st.executeUpdate("INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES ('CESP', 'it.dao.atlantis.cesp.schema.Schema')");
		}
		// the container again, now with the cespiti tables
		c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		for (String t : new String[] { "SYS_SETUP", "SYS_COUNTER", "SYS_SEARCH", "COD_FISSI", "COD_FISSI_2", "ESERCIZI", "SOGGETTI",
				"CESP_PARAM", "CESP_CATEG", "CESP_CATEG_CIV", "CESP_CATEG_FIS", "CESP_ANAG", "CESP_ANAG_CIV", "CESP_ANAG_FIS", "CESP_PROGR",
				"CESP_CAUMOV", "CESP_CAUMOV_C", "CESP_MOV_T", "CESP_MOV_C" }) {
			// Each table must be declared by the container. Checking before generate makes a
			// missing declaration fail with the table name.
			assertNotNull(c.getTable(t), t);
			assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, t, false), t);
		}
		DaoSearchSeed.load(conn);
		main.setSetupFilter("01");
		// Currency 1, the same value stored as ES_VALUTA in the fiscal-year row below.
		main.setValuta(1);

		// the fiscal year of today
		int anno = Calendar.getInstance().get(Calendar.YEAR);
		esercizio = String.valueOf(anno);
		try (Statement st = conn.createStatement()) {
			// Cleared so setUp can run again on an existing database without duplicate years or
			// categories.
			for (String t : new String[] { "ESERCIZI", "CESP_CATEG", "CESP_CATEG_CIV", "CESP_CATEG_FIS" }) {
				st.executeUpdate("DELETE FROM " + t);
			}
			// The year runs from 1 January to 31 December, so an asset activated today falls
			// inside it.
			st.executeUpdate("INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_NOME, ES_DTINI, ES_DTFIN, ES_VALUTA) VALUES ('01', '" + esercizio
					+ "', 'Esercizio " + anno + "', DATE('" + anno + "-01-01'), DATE('" + anno + "-12-31'), 1)");
		}
		// a category with its plans, entered in the categories form (CsAnCategCespiti)
		final CsAnCategCespiti[] cat = new CsAnCategCespiti[1];
		SwingUtilities.invokeAndWait(() -> cat[0] = (CsAnCategCespiti) DaoLaunchClass.launchGenericWindowClass(main, main.getDesktopPane(),
				"it.dao.atlantis.cesp.archivi.CsAnCategCespiti"));
		assertNotNull(cat[0], "the categories form does not open");
		// Lets the categories form finish loading before its fields are used.
		SwingUtilities.invokeAndWait(() -> {
		});
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = (DaoAnagrafica) privato(cat[0], "daoAnagrafica1");
			anag.azione_carica();
			imposta(anag, "CC_CODICE", "MAC");
			imposta(anag, "CC_DESCR", "Macchinari");
			imposta(anag, "CC_TIPO", "M");
			// 80% deductibility. The asset form later proposes it as CE_PERC_DEDUC.
			imposta(anag, "CC_PERC_DEDUC", new BigDecimal(80));
			imposta(anag, "CC_MAX_DEDUC", new BigDecimal(5000));
			imposta(anag, "CC_RATEOCIV_PRIMO", "S");
			// Six civil years adding up to 100: 10+20+20+20+20+10. The first year, 10, is the
			// civil rate expected for the asset.
			for (double perc : new double[] { 10, 20, 20, 20, 20, 10 }) {
				Hashtable<String, Object> riga = new Hashtable<String, Object>();
				riga.put("CCC_PERC", new BigDecimal(perc));
				((DaoChild) privato(cat[0], "cldPianoCivile")).rowAdd(riga);
			}
			// Four ordinary (O) fiscal years adding up to 100: 15+30+30+25. Year one is 15 and
			// year two is 30, as checked later.
			for (double perc : new double[] { 15, 30, 30, 25 }) {
				Hashtable<String, Object> riga = new Hashtable<String, Object>();
				riga.put("CCF_TIPO", "O");
				riga.put("CCF_PERC", new BigDecimal(perc));
				((DaoChild) privato(cat[0], "cldPianoFiscale")).rowAdd(riga);
			}
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
		});
		assertEquals(4, numero("SELECT COUNT(*) FROM CESP_CATEG_FIS WHERE CCF_FILTER='01' AND CCF_CODICE='MAC' AND CCF_TIPO='O'"));
	}

	@AfterAll
	static void tearDown() throws Exception {
		if (main != null) {
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
		if (conn != null) {
			conn.close();
		}
	}

	@BeforeEach
	void emptyTables() throws SQLException {
		// Only the asset tables are cleared. The category saved in setUp stays for every test.
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("DELETE FROM CESP_ANAG");
			st.executeUpdate("DELETE FROM CESP_ANAG_CIV");
			st.executeUpdate("DELETE FROM CESP_ANAG_FIS");
		}
		main.messaggi.clear();
	}

	private static CsAnCespite apri() throws Exception {
		final CsAnCespite[] w = new CsAnCespite[1];
		SwingUtilities.invokeAndWait(() -> w[0] = (CsAnCespite) DaoLaunchClass.launchGenericWindowClass(main, main.getDesktopPane(),
				"it.dao.atlantis.cesp.archivi.CsAnCespite"));
		assertNotNull(w[0], "the form does not open");
		// the form finishes loading in later events
		SwingUtilities.invokeAndWait(() -> {
		});
		return w[0];
	}

	private static Object privato(Object o, String nome) {
		try {
			Field f = o.getClass().getDeclaredField(nome);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException ex) {
			throw new AssertionError(ex);
		}
	}

	private static void imposta(DaoAnagrafica anag, String campo, Object valore) {
		DaoDbComponent c = (DaoDbComponent) anag.getDaoComponent(campo);
		assertNotNull(c, campo);
		c.setValue(valore);
		c.setChanged(true);
	}

	/**
	 * Binds each parameter by position and returns the first column of the first row as a double.
	 */
	private static double numero(String sql, Object... par) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < par.length; i++) {
				ps.setObject(i + 1, par[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getDouble(1);
			}
		}
	}

	/** A new asset of category MAC, first used today: the category's data and plans are proposed. */
	private static void nuovoCespite(CsAnCespite w, String codice) {
		DaoAnagrafica anag = (DaoAnagrafica) privato(w, "daoAnagrafica1");
		// Entry mode on the asset form, as a new record.
		anag.azione_carica();
		imposta(anag, "CE_CODICE", codice);
		imposta(anag, "CE_DESCR", "Tornio a controllo numerico");
		// Today's date as the activation date, inside the fiscal year created in setUp.
		imposta(anag, "CE_DTATT", new java.util.Date());
		imposta(anag, "CE_CODCAT", "MAC");
		// the user leaves the category field: its link decodes it
		((DaoEdit) anag.getDaoComponent("CE_CODCAT")).executeLink();
	}

	/**
	 * The asset receives the category plans, is saved, the calculation uses the saved plans, and
	 * reopening by key shows them.
	 */
	@Test
	void cespiteSalvatoConIlPianoDellaCategoria() throws Exception {
		CsAnCespite w = apri();
		SwingUtilities.invokeAndWait(() -> {
			nuovoCespite(w, "C001");
			DaoAnagrafica anag = (DaoAnagrafica) privato(w, "daoAnagrafica1");
			// plans and deductibility proposed by the category
			assertEquals(6, ((DaoChild) privato(w, "cldPianoCivile")).getRowCount());
			assertEquals(4, ((DaoChild) privato(w, "cldPianoFiscale")).getRowCount());
			// Compared through the text form, as a BigDecimal, so the check does not depend on the
			// value's Java type.
			assertEquals(0, new BigDecimal(80).compareTo(new BigDecimal(((DaoDbComponent) anag.getDaoComponent("CE_PERC_DEDUC")).getValue().toString())));
			assertEquals("S", ((DaoDbComponent) anag.getDaoComponent("CE_RATEOCIV_PRIMO")).getValue());
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
		});
		assertEquals(1, numero("SELECT COUNT(*) FROM CESP_ANAG WHERE CE_FILTER='01' AND CE_CODICE='C001' AND CE_CODCAT='MAC'"));
		assertEquals(6, numero("SELECT COUNT(*) FROM CESP_ANAG_CIV WHERE CEC_FILTER='01' AND CEC_CODICE='C001'"));
		// The six civil percentages copied from the category add up to 100.
		assertEquals(100, numero("SELECT SUM(CEC_PERC) FROM CESP_ANAG_CIV WHERE CEC_FILTER='01' AND CEC_CODICE='C001'"), 0.001);
		// The second year of the fiscal plan holds 30, the second value of the category plan.
		assertEquals(30, numero("SELECT CEF_PERC FROM CESP_ANAG_FIS WHERE CEF_FILTER='01' AND CEF_CODICE='C001' AND CEF_NUM_ESERC=2"), 0.001);

		// the rate of the first year of use comes from the saved plans
		CsPrCalcoli calc = new CsPrCalcoli(conn, "01");
		// The asset is activated in the current fiscal year, so that is year one of each plan:
		// civil 10, fiscal 15.
		assertEquals(0, new BigDecimal(10).compareTo(calc.getPercentualeAmmortamento("C001", esercizio, CsPrCalcoli.TipoAmmortamento.CIVILE)));
		assertEquals(0, new BigDecimal(15).compareTo(calc.getPercentualeAmmortamento("C001", esercizio, CsPrCalcoli.TipoAmmortamento.FISCALE)));

		// opened again as the asset selection opens it, the form shows the saved plans
		Hashtable<String, Object> chiave = new Hashtable<String, Object>();
		// With this key the constructor opens the form on the saved asset, the way the asset
		// selection does.
		chiave.put("CE_CODICE", "C001");
		final CsAnCespite[] w2 = new CsAnCespite[1];
		SwingUtilities.invokeAndWait(() -> w2[0] = new CsAnCespite(chiave));
		SwingUtilities.invokeAndWait(() -> {
			main.getDesktopPane().add(w2[0]);
			w2[0].setVisible(true);
		});
		// Lets the reopened form load its record before the checks.
		SwingUtilities.invokeAndWait(() -> {
		});
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = (DaoAnagrafica) privato(w2[0], "daoAnagrafica1");
			assertTrue(anag.isRecordLoaded());
			assertEquals("Tornio a controllo numerico", ((DaoDbComponent) anag.getDaoComponent("CE_DESCR")).getValue().toString().trim());
			assertEquals(6, ((DaoChild) privato(w2[0], "cldPianoCivile")).getRowCount());
		});
	}

	@Test
	void quotaDiSetteMesiSenzaArrotondamento() throws Exception {
		CsAnCespite w = apri();
		SwingUtilities.invokeAndWait(() -> {
			nuovoCespite(w, "C003");
			assertTrue(((DaoAnagrafica) privato(w, "daoAnagrafica1")).azione_salva(), String.valueOf(main.messaggi));
		});
		// Parameters and year totals are replaced so the calculation sees only these values.
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("DELETE FROM CESP_PARAM");
			st.executeUpdate("DELETE FROM CESP_PROGR");
			// rounding step 0: no extra rounding of the quotas
			st.executeUpdate("INSERT INTO CESP_PARAM (CP_FILTER, CP_MM_CAUORD, CP_MM_ARROT) VALUES ('01', 'AMO', 0)");
			// the asset is worth 2000 in its first year
			st.executeUpdate("INSERT INTO CESP_PROGR (CPR_FILTER, CPR_CODCESP, CPR_ESERCIZIO, CPR_TIPOAMM, CPR_INCREM) VALUES ('01', 'C003', '"
					+ esercizio + "', 'F', 2000)");
		}
		// The finally block removes these rows even when a check fails, so later tests do not see
		// them.
		try {
			// fiscal rate of the first year 15%, for 7 months of 12: 2000 x 15% x 7 / 12 = 175.00
			ArrayList<CsPrCalcoli.RecordMovimenti> mov = new CsPrCalcoli(conn, "01").calcolaAmmortamento("C003", esercizio, 7,
					CsPrCalcoli.TipoAmmortamento.FISCALE);
			// The movement's reason code is taken from CP_MM_CAUORD, stored as AMO above.
			assertEquals("AMO", mov.get(0).codCausale);
			// compareTo accepts any scale, so 175, 175.0 and 175.00 would all pass.
			assertEquals(0, new BigDecimal("175.00").compareTo(mov.get(0).importo), String.valueOf(mov.get(0).importo));
		} finally {
			try (Statement st = conn.createStatement()) {
				st.executeUpdate("DELETE FROM CESP_PARAM");
				st.executeUpdate("DELETE FROM CESP_PROGR");
			}
		}
	}

	@Test
	void pianoOltreIlCentoPerCentoRifiutato() throws Exception {
		CsAnCespite w = apri();
		SwingUtilities.invokeAndWait(() -> {
			nuovoCespite(w, "C002");
			DaoChild civ = (DaoChild) privato(w, "cldPianoCivile");
			Hashtable<String, Object> riga = new Hashtable<String, Object>();
			// An extra 5% row raises the civil plan from 100 to 105%.
			riga.put("CEC_PERC", new BigDecimal(5));
			civ.rowAdd(riga);
			DaoAnagrafica anag = (DaoAnagrafica) privato(w, "daoAnagrafica1");
			// The save is refused, with the form still in entry mode and the civil-plan message
			// recorded.
			assertFalse(anag.azione_salva());
			assertEquals(DaoAnagrafica.MODO_CARICA, anag.getModo());
			assertTrue(main.messaggi.contains("Il piano di ammortamento civile supera il 100%."), String.valueOf(main.messaggi));
		});
		// Nothing is stored for the refused asset.
		assertEquals(0, numero("SELECT COUNT(*) FROM CESP_ANAG WHERE CE_CODICE='C002'"));
	}
}
