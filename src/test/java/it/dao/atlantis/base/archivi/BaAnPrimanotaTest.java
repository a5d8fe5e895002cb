/*
 * Drives one shared BaAnPrimanota form inside a TestMain that keeps messages instead of showing
 * them, against a database that setUp fills with company 01, year 2026, currency 1, one customer,
 * a payment term and the FV and INC causals. A daemon thread, operatore, acts as the user: it
 * saves each open-item or self-invoice window once, using daChiudere as the amount to close, and
 * presses the default button of any dialog shown. Tests work the form on the event thread through
 * imposta, righe and calcolaAutomatismi, then check the result with SQL through riga and conta.
 * pulisci empties the entry and item tables before each test, and finestre records the windows the
 * operator has handled.
 */
package it.dao.atlantis.base.archivi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnTipoSaldaconto;
import it.dao.atlantis.base.dialog.BaMkChiudiPartite;
import it.dao.atlantis.base.dialog.BaMkCreaPartite;
import it.dao.atlantis.base.dialog.BaMkGeneraAutofattura;
import it.dao.atlantis.base.proc.BaPrRegIvaUtil;
import it.dao.atlantis.base.proc.BaPrSaldacontoContab;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.utility.BaUtCreaView;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoDbComponent;
import it.dao.beans.DaoMask;
import it.dao.data.DaoDbTableUtils;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSearchSeed;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Journal entries (BaAnPrimanota over BaDaPrimanota) as the user makes them, with open items on:
 * a sales invoice opens its item through the window that proposes the instalments and takes the
 * next VAT protocol, a receipt closes part of it through the window that lists the open items,
 * and deleting the entries takes their items and closures away. "Calcola" splits the document
 * total with the causal's automatic rows, and a Saldaconto posting closes an instalment. A
 * reverse-charge purchase makes its self-invoice on the sales register and moves its VAT from the
 * supplier to the customer.
 * <p>
 * Needs a display (run under xvfb-run) and an embedded Derby database in target/test-primanota.
 */
class BaAnPrimanotaTest {

	/**
	 * Its messaggi list is read by the tests and by the operator thread, which includes it in the
	 * entry it records when a window refuses to save.
	 */
	private static TestMain main;
	/** confirms the dialogs of this test only: stopped when it ends */
	private static Thread operatoreAttivo;
	private static Connection conn;
	/**
	 * One form for every test: each test starts with azione_carica (new entry) or
	 * azione_esci(false) (drop the current one) before filling it in.
	 */
	private static BaAnPrimanota pn;
	/** What the user does in the open-item windows the journal opens (amount to close, or 0 just to confirm). */
	private static volatile double daChiudere = 0d;
	/**
	 * Names from nome() of the windows already handled, so each is saved only once; a refused
	 * window also adds a "rifiutata: " entry. Emptied by pulisci.
	 */
	private static final List<String> finestre = new ArrayList<String>();

	static class TestMain extends Main {
		private static final long serialVersionUID = 1L;
		final List<String> messaggi = new ArrayList<String>();

		@Override
		public void showMessage(String text, int kind, boolean beep, boolean popup) {
			messaggi.add(text);
		}
	}

	/**
	 * Order matters: the tables are generated, then the search seed and the views are loaded, then
	 * company, currency and year are set, then the fixtures are written, and only then is the form
	 * opened.
	 */
	@BeforeAll
	static void setUp() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		SwingUtilities.invokeAndWait(() -> {
			main = new TestMain();
			main.setVisible(true);
		});
		main.connect(new String[] { "11", "", "target/test-primanota", "", "" });
		conn = main.getConnection();
		DaoSchemaTableContainer c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		String[] tabelle = { "SYS_SETUP", "SYS_COUNTER", "SYS_SEARCH", "SYS_LICENCE_C", "COD_FISSI", "COD_FISSI_2", "ESERCIZI", "VALUTE",
				"VALUTE_CAMBI", "COD_IVA", "PDC", "SOGGETTI", "CLIENTI", "FORNITORI", "CAU_CONT", "CAU_CONT_AUTO", "CAU_CONT_MONO", "PAGAMENTI_T", "PAGAMENTI_C",
				"PAGAMENTI_SPESE", "TIPI_PAGAMENTI", "TIPO_SALDACONTO", "TIPI_MERCE", "PRI_NOTA_T", "PRI_NOTA_C", "PRI_NOTA_M", "PRI_NOTA_PART",
				"PRI_NOTA_LINK", "PARTITE_T", "PARTITE_C", "CNT_PRI_NOTA_T", "CNT_PRI_NOTA_C", "ATTIVITA_IVA_REGISTRI", "PROG_GIORNALE",
				"TRIBUTI_T", "POS_SPEC", "FATT_OUT_SPEC", "DDT_OUT_SPEC", "IMP_CLI_SPEC", "DIST_EFF_C", "FATT_IN_FE", "REG_RETTIFICA_T",
				"REG_RETTIFICA_C", "TIPI_REG", "REGISTRO_AZ" };
		for (String t : tabelle) {
			// Tables the schema container does not define are skipped instead of failing the
			// setup.
			if (c.getTable(t) != null) {
				assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, t, false), t);
			}
		}
		DaoSearchSeed.load(conn);
		BaUtCreaView viste = new BaUtCreaView();
		viste.setConnection(conn);
		assertTrue(viste.start());
		main.setSetupFilter("01");
		main.setValuta(1);
		main.setEsercizio("2026");
		try (Statement st = conn.createStatement()) {
			for (String t : tabelle) {
				// SYS_SEARCH is left alone because DaoSearchSeed.load has just filled it.
				if (c.getTable(t) != null && !t.equals("SYS_SEARCH")) {
					st.executeUpdate("DELETE FROM " + t);
				}
			}
			st.executeUpdate("INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_NOME, ES_DTINI, ES_DTFIN, ES_VALUTA)"
					+ " VALUES ('01', '2026', 'Esercizio 2026', DATE('2026-01-01'), DATE('2026-12-31'), 1)");
			st.executeUpdate("INSERT INTO VALUTE (VA_FILTER, VA_CODICE, VA_CODISO, VA_NOME) VALUES ('01', 1, 'EUR', 'EURO')");
			st.executeUpdate("INSERT INTO COD_FISSI (FS_FILTER, FS_PARTITE, FS_TIPMERCE) VALUES ('01', 'S', 'N')");
			st.executeUpdate("INSERT INTO COD_IVA (CI_FILTER, CI_CODICE, CI_DESCR, CI_PERC) VALUES ('01', '22', 'IVA 22%', 22)");
			st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_DESCR, PC_TIPO) VALUES ('01', '1.1', 'Clienti', 'C'),"
					+ " ('01', '1.2', 'Banca', ''), ('01', '3.1', 'Ricavi', ''), ('01', '2.1', 'IVA vendite', '')");
			st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC) VALUES ('01', '0000001', 'ROSSI SRL')");
			st.executeUpdate("INSERT INTO CLIENTI (CL_FILTER, CL_CODICE, CL_PDC, CL_PARTITE, CL_CODPAG) VALUES ('01', '0000001', '1.1', 'S', 'RD')");
			st.executeUpdate("INSERT INTO TIPI_PAGAMENTI (TP_CODICE, TP_DESCR, TP_SELBANCA) VALUES ('RD', 'Rimessa diretta', 'N')");
			st.executeUpdate("INSERT INTO PAGAMENTI_T (PG_FILTER, PG_CODICE, PG_DESCR, PG_TIPO, PG_SCONTO) VALUES ('01', 'RD', 'Rimessa diretta', 'RD', 0)");
			st.executeUpdate("INSERT INTO PAGAMENTI_C (PGC_FILTER, PGC_CODICE, PGC_RIGA, PGC_NPERIODI, PGC_TIPOPER, PGC_BASEPER, PGC_FINEMESE,"
					+ " PGC_GGFISSO, PGC_BASECALC, PGC_PERCSCAD) VALUES ('01', 'RD', 1, 30, 'G', 'I', 'N', 0, 'T', 100)");
			// sales invoices (VAT register 1, open items) with customer / revenue split / VAT balance; receipts close items
			st.executeUpdate("INSERT INTO CAU_CONT (CC_FILTER, CC_CODICE, CC_DESCR, CC_PARTITE, CC_REG_AV, CC_NREGIVA, CC_TIPDOC)"
					+ " VALUES ('01', 'FV', 'Fattura di vendita', 'A', 'V', 1, 'F'), ('01', 'INC', 'Incasso', 'C', '', 0, '')");
			// FV rows: 1.1 in debit for the total (T), 3.1 in credit with code 22 (S), 2.1 in
			// credit (Q). The Calcola test checks how they split 1,220: 1,220 in debit, 1,000 and
			// 220 in credit.
			st.executeUpdate("INSERT INTO CAU_CONT_AUTO (CA_FILTER, CA_CODICE, CA_NRIGA, CA_CONTO, CA_CODIVA, CA_SEGNO, CA_AUTO1)"
					+ " VALUES ('01', 'FV', 1, '1.1', '', 'D', 'T'), ('01', 'FV', 2, '3.1', '22', 'A', 'S'), ('01', 'FV', 3, '2.1', '', 'A', 'Q')");
			// The Saldaconto tests post through this type: causal INC with account 1.2, which is
			// why 1.2 takes the debit side there.
			st.executeUpdate("INSERT INTO TIPO_SALDACONTO (TS_FILTER, TS_CODICE, TS_DESCR, TS_CAUCONT, TS_CODPDC, TS_TIPOCLIFOR)"
					+ " VALUES ('01', 'INC', 'Incassi', 'INC', '1.2', 'C')");
		}
		// the fixed settings are kept per thread: the form reads them on the event thread
		UtSingletonObjectProvider.removeEnFissi();
		// Cleared on the test thread and again on the event thread, so neither keeps settings read
		// before the fixtures were written.
		SwingUtilities.invokeAndWait(UtSingletonObjectProvider::removeEnFissi);
		// Started before the form opens and before any save, so the windows that saves open find
		// someone to answer them; as a daemon it cannot keep the JVM alive.
		operatoreAttivo = new Thread(BaAnPrimanotaTest::operatore, "operatore");
		operatoreAttivo.setDaemon(true);
		operatoreAttivo.start();
		SwingUtilities.invokeAndWait(() -> pn = (BaAnPrimanota) DaoLaunchClass.launchGenericWindowClass(main, main.getDesktopPane(),
				"it.dao.atlantis.base.archivi.BaAnPrimanota"));
		assertNotNull(pn, "the form does not open");
	}

	@AfterAll
	static void tearDown() throws Exception {
		// Stopped first so it does not press buttons while the main window is being disposed.
		if (operatoreAttivo != null) {
			operatoreAttivo.interrupt();
		}
		if (main != null) {
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
		if (conn != null) {
			conn.close();
		}
	}

	/**
	 * Only entries, entry-item links and items are deleted; rows that single tests add to other
	 * tables (causals, accounts, VAT codes, register rows) stay until the next setUp.
	 */
	@BeforeEach
	void pulisci() throws Exception {
		try (Statement st = conn.createStatement()) {
			for (String t : new String[] { "PRI_NOTA_T", "PRI_NOTA_C", "PRI_NOTA_PART", "PARTITE_T", "PARTITE_C" }) {
				st.executeUpdate("DELETE FROM " + t);
			}
		}
		main.messaggi.clear();
		finestre.clear();
	}

	/** Confirms the open-item windows (with the amount to close on the first item) and the program's questions. */
	private static void operatore() {
		while (true) {
			try {
				Thread.sleep(200);
				for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
					// the self-invoice for SDI (BaAnPrimanotaAcquistiTest) is left without article: refused and closed
					if (f.isShowing() && (f instanceof BaMkCreaPartite || f instanceof BaMkChiudiPartite || f instanceof BaMkGeneraAutofattura)
							&& !finestre.contains(nome(f))) {
						finestre.add(nome(f));
						SwingUtilities.invokeLater(() -> {
							try {
								// Only the first listed item gets the amount; with daChiudere at 0
								// the window is only confirmed.
								if (f instanceof BaMkChiudiPartite) {
									((DaoList) privato(f, "p_data")).setValue(0, "VALORE", Double.valueOf(daChiudere));
								}
								DaoMask m = (DaoMask) privato(f, "daoMask1");
								// A refused save is noted with the current messages and then
								// cancelled, so the window closes either way.
								if (!m.azione_salva()) {
									finestre.add("rifiutata: " + main.messaggi);
									m.azione_annulla();
								}
							} catch (Exception ex) {
								// Raised on the event thread, so the test sees it only through the
								// database and finestre checks.
								throw new AssertionError(ex);
							}
						});
					}
				}
				confermaDialoghi();
			} catch (InterruptedException e) {
				return;
			} catch (RuntimeException e) {
				// the desktop changes while it is read: look again
			}
		}
	}

	/** Presses the default button of the dialogs shown (the program's questions). */
	static void confermaDialoghi() {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				JButton b = ((JDialog) w).getRootPane().getDefaultButton();
				if (b != null) {
					SwingUtilities.invokeLater(b::doClick);
				}
			}
		}
	}

	/**
	 * Class name plus identity hash keeps two windows of the same class apart, and the startsWith
	 * check in the open-item test relies on the class name coming first.
	 */
	static String nome(JInternalFrame f) {
		return f.getClass().getSimpleName() + "@" + System.identityHashCode(f);
	}

	static Object privato(Object o, String nome) throws ReflectiveOperationException {
		Field f = o.getClass().getDeclaredField(nome);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Marked as changed as well as set, so the form treats the value as one the user entered;
	 * fails at once if the form has no such field.
	 */
	private static void imposta(String campo, Object valore) {
		DaoDbComponent c = (DaoDbComponent) pn.getDaoAnagrafica().getDaoComponent(campo);
		assertNotNull(c, campo);
		c.setValue(valore);
		c.setChanged(true);
	}

	/**
	 * daoChild1 is the form's grid of entry rows.
	 */
	private static DaoChild righe() {
		try {
			return (DaoChild) privato(pn, "daoChild1");
		} catch (ReflectiveOperationException ex) {
			throw new AssertionError(ex);
		}
	}

	/**
	 * Columns come in SELECT order; null when the query returns no rows.
	 */
	private static Object[] riga(String sql) throws Exception {
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			if (!rs.next()) {
				return null;
			}
			Object[] r = new Object[rs.getMetaData().getColumnCount()];
			for (int i = 0; i < r.length; i++) {
				r[i] = rs.getObject(i + 1);
			}
			return r;
		}
	}

	/**
	 * First column of the first row; a query with no rows makes riga return null, and this throws
	 * NullPointerException.
	 */
	private static long conta(String sql) throws Exception {
		return ((Number) riga(sql)[0]).longValue();
	}

	/** A new sales invoice of 1,220 for the customer, its rows from the causal and "Calcola". */
	private static void fattura(String numDoc, String dataDoc) {
		DaoAnagrafica anag = pn.getDaoAnagrafica();
		anag.azione_carica();
		imposta("PNT_DATREG", java.sql.Date.valueOf("2026-03-10"));
		imposta("PNT_NUMDOC", numDoc);
		imposta("PNT_DATDOC", java.sql.Date.valueOf(dataDoc));
		imposta("PNT_TOTDOC", Double.valueOf(1220));
		imposta("PNT_CAUSALE", "FV");
		DaoDbComponent cau = (DaoDbComponent) anag.getDaoComponent("PNT_CAUSALE");
		// Fires the causal field's focus-lost listeners by hand, as leaving the field would; the
		// Calcola test relies on this to get the three FV rows.
		for (FocusListener l : ((java.awt.Component) cau).getFocusListeners()) {
			l.focusLost(new FocusEvent((java.awt.Component) cau, FocusEvent.FOCUS_LOST));
		}
		Hashtable<String, Object> cliente = new Hashtable<String, Object>();
		cliente.put("PNC_SOGGETTO", "0000001");
		// The customer goes on row 0, the 1.1 row of the FV causal.
		righe().setRow(0, cliente);
		pn.calcolaAutomatismi();
	}

	@Test
	void calcolaDivideIlTotaleConLeRigheDellaCausale() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			fattura("1", "2026-03-10");
			DaoChild r = righe();
			assertEquals(3, r.getRowCount());
			assertEquals(1220d, ((Number) r.getRow(0).get("PNC_IMPDAR")).doubleValue(), 0.001);
			assertEquals(1000d, ((Number) r.getRow(1).get("PNC_IMPAVE")).doubleValue(), 0.001);
			assertEquals(220d, ((Number) r.getRow(2).get("PNC_IMPAVE")).doubleValue(), 0.001);
			// pressed again it gives the same split
			pn.calcolaAutomatismi();
			assertEquals(1000d, ((Number) r.getRow(1).get("PNC_IMPAVE")).doubleValue(), 0.001);
			// Left without saving, so no entry and no open-item window remain.
			pn.getDaoAnagrafica().azione_esci(false);
		});
	}

	@Test
	void calcolaDaAlRegistroIvaImponibileEImpostaDellaRigaIva() throws Exception {
		try (Statement st = conn.createStatement()) {
			// Sales register 1 (type V) for FV's register 1; the extraction below covers March
			// only.
			st.executeUpdate("INSERT INTO ATTIVITA_IVA_REGISTRI (AIR_FILTER, AIR_CODATT, AIR_RIGA, AIR_CODREG, AIR_TIPO, AIR_DESCR)"
					+ " VALUES ('01', 1, 1, 1, 'V', 'Vendite')");
		}
		DaoDbTableUtils.installCustomFuncs(conn);
		SwingUtilities.invokeAndWait(() -> {
			fattura("1", "2026-03-10");
			assertTrue(pn.getDaoAnagrafica().azione_salva(), String.valueOf(main.messaggi));
		});
		// the sales register lists the VAT row only: taxable 1,000, tax 220, on code 22
		DaoList dl = BaPrRegIvaUtil.estraiDati(conn, "V", "01", "2026", java.sql.Date.valueOf("2026-03-01"), java.sql.Date.valueOf("2026-03-31"), 1);
		assertEquals(1, dl.size());
		assertEquals("22", String.valueOf(dl.getValue(0, "PNC_CODIVA")).trim());
		assertEquals(1000d, ((Number) dl.getValue(0, "IMPON")).doubleValue(), 0.001);
		assertEquals(220d, ((Number) dl.getValue(0, "IMPOSTA")).doubleValue(), 0.001);
		assertEquals(220d, ((Number) dl.getValue(0, "IMPOSTA_DETR")).doubleValue(), 0.001);
	}

	@Test
	void calcolaPortaSulCostoLaParteIndetraibileDellIva() throws Exception {
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("INSERT INTO COD_IVA (CI_FILTER, CI_CODICE, CI_DESCR, CI_PERC, CI_PERCINDETR) VALUES ('01', '22I', 'IVA 22% indetraibile 40%', 22, 40)");
			st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_DESCR, PC_TIPO) VALUES ('01', '1.9', 'Debiti diversi', ''),"
					+ " ('01', '2.9', 'IVA acquisti', ''), ('01', '4.9', 'Spese', '')");
			// Row 9 rather than 1, so it does not clash with the sales test's row, which pulisci
			// does not delete whatever order the tests run in.
			st.executeUpdate("INSERT INTO ATTIVITA_IVA_REGISTRI (AIR_FILTER, AIR_CODATT, AIR_RIGA, AIR_CODREG, AIR_TIPO, AIR_DESCR)"
					+ " VALUES ('01', 1, 9, 1, 'A', 'Acquisti')");
			st.executeUpdate("INSERT INTO CAU_CONT (CC_FILTER, CC_CODICE, CC_DESCR, CC_PARTITE, CC_REG_AV, CC_NREGIVA, CC_TIPDOC)"
					+ " VALUES ('01', 'FAI', 'Acquisto con IVA indetraibile', 'N', 'A', 1, 'F')");
			// FAI rows: 1.9 in credit for the total, 4.9 in debit with code 22I (40%
			// non-deductible), 2.9 in debit for the VAT; no customer row is entered here.
			st.executeUpdate("INSERT INTO CAU_CONT_AUTO (CA_FILTER, CA_CODICE, CA_NRIGA, CA_CONTO, CA_CODIVA, CA_SEGNO, CA_AUTO1)"
					+ " VALUES ('01', 'FAI', 1, '1.9', '', 'A', 'T'), ('01', 'FAI', 2, '4.9', '22I', 'D', 'S'), ('01', 'FAI', 3, '2.9', '', 'D', 'Q')");
		}
		DaoDbTableUtils.installCustomFuncs(conn);
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = pn.getDaoAnagrafica();
			anag.azione_carica();
			imposta("PNT_DATREG", java.sql.Date.valueOf("2026-04-15"));
			imposta("PNT_NUMDOC", "A2");
			imposta("PNT_DATDOC", java.sql.Date.valueOf("2026-04-15"));
			imposta("PNT_TOTDOC", Double.valueOf(1220));
			imposta("PNT_CAUSALE", "FAI");
			DaoDbComponent cau = (DaoDbComponent) anag.getDaoComponent("PNT_CAUSALE");
			for (FocusListener l : ((java.awt.Component) cau).getFocusListeners()) {
				l.focusLost(new FocusEvent((java.awt.Component) cau, FocusEvent.FOCUS_LOST));
			}
			pn.calcolaAutomatismi();
			// 40% of the tax of 220 goes with the cost: 1,088 on expenses, 132 on the VAT account
			DaoChild r = righe();
			assertEquals(1088d, ((Number) r.getRow(1).get("PNC_IMPDAR")).doubleValue(), 0.001);
			assertEquals(132d, ((Number) r.getRow(2).get("PNC_IMPDAR")).doubleValue(), 0.001);
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
		});
		// the purchase register: taxable 1,000, tax 220 of which 132 deductible
		DaoList dl = BaPrRegIvaUtil.estraiDati(conn, "A", "01", "2026", java.sql.Date.valueOf("2026-04-01"), java.sql.Date.valueOf("2026-04-30"), 1);
		assertEquals(1, dl.size());
		assertEquals(1000d, ((Number) dl.getValue(0, "IMPON")).doubleValue(), 0.001);
		assertEquals(220d, ((Number) dl.getValue(0, "IMPOSTA")).doubleValue(), 0.001);
		assertEquals(132d, ((Number) dl.getValue(0, "IMPOSTA_DETR")).doubleValue(), 0.001);
	}

	@Test
	void partitaApertaChiusaInParteECancellataConLaRegistrazione() throws Exception {
		for (String n : new String[] { "1", "2" }) {
			SwingUtilities.invokeAndWait(() -> {
				// the second invoice's instalment falls due later
				fattura(n, "2026-03-1" + n);
				assertTrue(pn.getDaoAnagrafica().azione_salva(), String.valueOf(main.messaggi));
			});
		}
		// two invoices: protocols 1 and 2 of register 1, one item each with its instalment
		assertEquals(1L, conta("SELECT PNT_NPROT FROM PRI_NOTA_T WHERE PNT_NUMDOC = '1'"));
		assertEquals(2L, conta("SELECT PNT_NPROT FROM PRI_NOTA_T WHERE PNT_NUMDOC = '2'"));
		assertEquals(2L, conta("SELECT COUNT(*) FROM PARTITE_T WHERE PA_CODSOGG = '0000001' AND PA_CHIUSA = 'N' AND PA_TIPO = 'C'"));
		// 2,440 = two invoices of 1,220.
		assertEquals(2440d, ((Number) riga("SELECT SUM(PAC_SALDO) FROM PARTITE_C")[0]).doubleValue(), 0.001);
		// the second invoice corrected to 610: its item, not yet paid, is made again for the new amount
		Object[] seconda = riga("SELECT PNT_NUMREG FROM PRI_NOTA_T WHERE PNT_NUMDOC = '2'");
		// An entry is found again by leaving the current one, setting year, number and
		// registration date, and calling recLoad; azione_varia then allows editing.
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = pn.getDaoAnagrafica();
			anag.azione_esci(false);
			imposta("PNT_ESERCIZIO", "2026");
			imposta("PNT_NUMREG", seconda[0]);
			imposta("PNT_DATREG", java.sql.Date.valueOf("2026-03-10"));
			assertTrue(anag.recLoad());
			anag.azione_varia();
			// The new rows still balance: 610 in debit against 500 + 110 in credit.
			imposta("PNT_TOTDOC", Double.valueOf(610));
			Hashtable<String, Object> importi = new Hashtable<String, Object>();
			importi.put("PNC_IMPDAR", Double.valueOf(610));
			righe().setRow(0, importi);
			importi = new Hashtable<String, Object>();
			importi.put("PNC_IMPAVE", Double.valueOf(500));
			righe().setRow(1, importi);
			importi = new Hashtable<String, Object>();
			importi.put("PNC_IMPAVE", Double.valueOf(110));
			righe().setRow(2, importi);
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
		});
		// Still two items, and 1,830 = 1,220 + 610 after the change.
		assertEquals(2L, conta("SELECT COUNT(*) FROM PARTITE_T"));
		assertEquals(1830d, ((Number) riga("SELECT SUM(PAC_SALDO) FROM PARTITE_C")[0]).doubleValue(), 0.001);
		// The join uses the four key columns that tie an item to its entry.
		Object[] prima = riga("SELECT PA_CODICE, PNT_NUMREG FROM PARTITE_T INNER JOIN PRI_NOTA_T ON PA_FILTER = PNT_FILTER"
				+ " AND PA_ESERCIZIO = PNT_ESERCIZIO AND PA_NUMREG = PNT_NUMREG AND PA_DATREG = PNT_DATREG WHERE PNT_NUMDOC = '1'");
		assertNotNull(prima);

		// a receipt of 500 closes part of the first item
		daChiudere = 500d;
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = pn.getDaoAnagrafica();
			anag.azione_carica();
			imposta("PNT_DATREG", java.sql.Date.valueOf("2026-03-20"));
			imposta("PNT_CAUSALE", "INC");
			DaoChild r = righe();
			Hashtable<String, Object> banca = new Hashtable<String, Object>();
			banca.put("PNC_CONTO", "1.2");
			banca.put("PNC_IMPDAR", Double.valueOf(500));
			banca.put("PNC_IMPAVE", Double.valueOf(0));
			banca.put("PNC_UID_RIGA", "BANCA0000000000001");
			banca.put("PNC_FLGTIPRIGA", "");
			r.rowAdd(banca);
			// The customer row starts as a copy of the bank row, so it keeps the empty row type;
			// account, subject, amounts and uid are then overwritten.
			Hashtable<String, Object> cliente = new Hashtable<String, Object>(banca);
			cliente.put("PNC_CONTO", "1.1");
			cliente.put("PNC_SOGGETTO", "0000001");
			cliente.put("PNC_IMPDAR", Double.valueOf(0));
			cliente.put("PNC_IMPAVE", Double.valueOf(500));
			cliente.put("PNC_UID_RIGA", "CLIEN0000000000001");
			r.rowAdd(cliente);
			// Refreshes the grid with the added rows before the save reads them.
			r.fillDataModel();
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
		});
		// the items proposed for the two invoices and the corrected one, then the customer's open items for the receipt
		assertEquals(4, finestre.size(), String.valueOf(finestre));
		assertTrue(finestre.get(3).startsWith("BaMkChiudiPartite"), String.valueOf(finestre));
		// 720 = 1,220 − 500 left on the first invoice's instalment.
		assertEquals(1L, conta("SELECT COUNT(*) FROM PARTITE_C WHERE PAC_SALDO = 720"));
		// 1,330 = 1,830 − 500.
		assertEquals(1330d, ((Number) riga("SELECT SUM(PAC_SALDO) FROM PARTITE_C")[0]).doubleValue(), 0.001);
		assertEquals(1L, conta("SELECT COUNT(*) FROM PRI_NOTA_PART WHERE PP_SEGNO = 'A' AND PP_PAGATO = 500"));
		// A receipt takes no VAT protocol.
		assertEquals(1L, conta("SELECT COUNT(*) FROM PRI_NOTA_T WHERE PNT_CAUSALE = 'INC' AND (PNT_NPROT IS NULL OR PNT_NPROT = 0)"));

		// the invoice whose item is partly paid cannot be deleted
		Object[] pagata = riga("SELECT PNT_NUMREG FROM PRI_NOTA_T INNER JOIN PARTITE_T ON PA_FILTER = PNT_FILTER AND PA_ESERCIZIO = PNT_ESERCIZIO"
				+ " AND PA_NUMREG = PNT_NUMREG AND PA_DATREG = PNT_DATREG INNER JOIN PARTITE_C ON PA_FILTER = PAC_FILTER AND PA_CODICE = PAC_CODICE"
				+ " WHERE PAC_SALDO = 720");
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = pn.getDaoAnagrafica();
			anag.azione_esci(false);
			imposta("PNT_ESERCIZIO", "2026");
			imposta("PNT_NUMREG", pagata[0]);
			imposta("PNT_DATREG", java.sql.Date.valueOf("2026-03-10"));
			assertTrue(anag.recLoad());
			assertTrue(!anag.azione_elimina(false));
			// Compares the exact message text, so any change to its wording breaks this check.
			assertTrue(main.messaggi.contains("La partita collegata alla registrazione è già stata saldata parzialmente o totalmente."), String.valueOf(main.messaggi));
		});
		assertEquals(2L, conta("SELECT COUNT(*) FROM PARTITE_T"));

		// deleting the receipt reopens the item; deleting the first invoice takes its item away
		elimina(riga("SELECT PNT_NUMREG FROM PRI_NOTA_T WHERE PNT_CAUSALE = 'INC'")[0], "2026-03-20");
		assertEquals(0L, conta("SELECT COUNT(*) FROM PRI_NOTA_PART"));
		assertEquals(1830d, ((Number) riga("SELECT SUM(PAC_SALDO) FROM PARTITE_C")[0]).doubleValue(), 0.001);
		elimina(prima[1], "2026-03-10");
		// prima[0] is the first invoice's item code; the one item left is the second invoice's.
		assertEquals(0L, conta("SELECT COUNT(*) FROM PARTITE_T WHERE PA_CODICE = " + prima[0]));
		assertEquals(1L, conta("SELECT COUNT(*) FROM PARTITE_T"));
	}

	/** The entry found again by its key and deleted. */
	private static void elimina(Object numReg, String data) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = pn.getDaoAnagrafica();
			anag.azione_esci(false);
			imposta("PNT_ESERCIZIO", "2026");
			imposta("PNT_NUMREG", numReg);
			imposta("PNT_DATREG", java.sql.Date.valueOf(data));
			assertTrue(anag.recLoad());
			assertTrue(anag.azione_elimina(false), String.valueOf(main.messaggi));
		});
	}

	/** A row as the user confirms it in the grid. */
	private static Hashtable<String, Object> rigaPn(String conto, String sogg, double dare, double avere, String codIva, double impon) {
		Hashtable<String, Object> r = new Hashtable<String, Object>();
		r.put("PNC_CONTO", conto);
		r.put("PNC_SOGGETTO", sogg);
		r.put("PNC_IMPDAR", Double.valueOf(dare));
		r.put("PNC_IMPAVE", Double.valueOf(avere));
		r.put("PNC_CODIVA", codIva);
		r.put("PNC_IMPON", Double.valueOf(impon));
		r.put("PNC_IMPOSTA", Double.valueOf(codIva.isEmpty() ? 0d : dare + avere));
		r.put("PNC_UID_RIGA", ("RC" + conto + "000000000000000").substring(0, 18));
		r.put("PNC_FLGTIPRIGA", "");
		return r;
	}

	@Test
	void acquistoReverseChargeRegistraAutofatturaEGiroconto() throws Exception {
		try (Statement st = conn.createStatement()) {
			// pulisci does not delete these rows, but setUp empties PDC, SOGGETTI and FORNITORI on
			// the next run, so the inserts do not clash.
			st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_DESCR, PC_TIPO) VALUES ('01', '1.3', 'Fornitori', 'F'),"
					+ " ('01', '2.2', 'IVA acquisti', ''), ('01', '4.1', 'Costi', '')");
			st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC) VALUES ('01', '0000002', 'BIANCHI GMBH')");
			st.executeUpdate("INSERT INTO FORNITORI (FR_FILTER, FR_CODICE, FR_PDC, FR_PARTITE) VALUES ('01', '0000002', '1.3', 'N')");
			// the purchase causal names the sales-register causal, the customer of the self-invoice and the VAT reversal causal
			st.executeUpdate("INSERT INTO CAU_CONT (CC_FILTER, CC_CODICE, CC_DESCR, CC_PARTITE, CC_REG_AV, CC_NREGIVA, CC_TIPDOC, CC_CONTOIVA,"
					+ " CC_SERIEDOC, CC_CAU_REGVEN, CC_CAU_STORNO, CC_CODSOGGVEN) VALUES"
					+ " ('01', 'FA', 'Acquisto reverse charge', 'N', 'A', 1, 'F', '2.2', '', 'FVR', 'GIR', '0000001'),"
					+ " ('01', 'FVR', 'Autofattura reverse charge', 'N', 'V', 2, 'F', '2.1', 'RC', '', '', ''),"
					+ " ('01', 'GIR', 'Giroconto IVA', 'N', '', 0, '', '', '', '', '', '')");
		}
		// a purchase invoice of 1,000 plus 22% VAT, entered and saved in the journal
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = pn.getDaoAnagrafica();
			anag.azione_carica();
			imposta("PNT_DATREG", java.sql.Date.valueOf("2026-04-15"));
			imposta("PNT_CAUSALE", "FA");
			imposta("PNT_NUMDOC", "0045");
			imposta("PNT_DATDOC", java.sql.Date.valueOf("2026-04-10"));
			imposta("PNT_TOTDOC", Double.valueOf(1220));
			DaoChild r = righe();
			r.rowAdd(rigaPn("4.1", "", 1000, 0, "", 0));
			r.rowAdd(rigaPn("2.2", "", 220, 0, "22", 1000));
			r.rowAdd(rigaPn("1.3", "0000002", 0, 1220, "", 0));
			r.fillDataModel();
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
		});
		assertEquals(3L, conta("SELECT COUNT(*) FROM PRI_NOTA_T"), String.valueOf(main.messaggi));
		// the self-invoice on the sales register: the customer in debit, the purchase's VAT in credit on the sales VAT account
		Object[] vend = riga("SELECT PNT_NUMREG, PNT_TOTDOC, PNT_NUMDOC, PNT_SERIEDOC, PNT_NPROT FROM PRI_NOTA_T WHERE PNT_CAUSALE = 'FVR'");
		assertNotNull(vend);
		assertEquals(1220d, ((Number) vend[1]).doubleValue(), 0.001);
		assertEquals("0000001", String.valueOf(vend[2]).trim());
		assertEquals("RC", String.valueOf(vend[3]).trim());
		assertEquals(45L, ((Number) vend[4]).longValue());
		assertEquals(1L, conta("SELECT COUNT(*) FROM PRI_NOTA_C WHERE PNC_NUMREG = " + vend[0]
				+ " AND PNC_CONTO = '1.1' AND PNC_SOGGETTO = '0000001' AND PNC_IMPDAR = 220 AND PNC_IMPAVE = 0"));
		assertEquals(1L, conta("SELECT COUNT(*) FROM PRI_NOTA_C WHERE PNC_NUMREG = " + vend[0]
				+ " AND PNC_CONTO = '2.1' AND PNC_CODIVA = '22' AND PNC_IMPON = 1000 AND PNC_IMPAVE = 220 AND PNC_IMPDAR = 0"));
		// Exactly two rows: the customer in debit for 220 and sales VAT 2.1 in credit for 220 on a
		// taxable amount of 1,000.
		assertEquals(2L, conta("SELECT COUNT(*) FROM PRI_NOTA_C WHERE PNC_NUMREG = " + vend[0]));
		// the VAT moved from the supplier to the customer
		Object[] gir = riga("SELECT PNT_NUMREG FROM PRI_NOTA_T WHERE PNT_CAUSALE = 'GIR'");
		assertNotNull(gir);
		assertEquals(1L, conta("SELECT COUNT(*) FROM PRI_NOTA_C WHERE PNC_NUMREG = " + gir[0]
				+ " AND PNC_CONTO = '1.3' AND PNC_SOGGETTO = '0000002' AND PNC_IMPDAR = 220 AND PNC_IMPAVE = 0"));
		assertEquals(1L, conta("SELECT COUNT(*) FROM PRI_NOTA_C WHERE PNC_NUMREG = " + gir[0]
				+ " AND PNC_CONTO = '1.1' AND PNC_SOGGETTO = '0000001' AND PNC_IMPAVE = 220 AND PNC_IMPDAR = 0"));
		// Exactly two rows: the supplier in debit and the customer in credit, 220 each.
		assertEquals(2L, conta("SELECT COUNT(*) FROM PRI_NOTA_C WHERE PNC_NUMREG = " + gir[0]));

		// the purchase changed and saved again makes no second self-invoice
		Object[] acq = riga("SELECT PNT_NUMREG FROM PRI_NOTA_T WHERE PNT_CAUSALE = 'FA'");
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = pn.getDaoAnagrafica();
			anag.azione_esci(false);
			imposta("PNT_ESERCIZIO", "2026");
			imposta("PNT_NUMREG", acq[0]);
			imposta("PNT_DATREG", java.sql.Date.valueOf("2026-04-15"));
			assertTrue(anag.recLoad());
			anag.azione_varia();
			// Only the note changes; the count below checks that saving again adds no entry.
			imposta("PNT_NOTE", "Servizi");
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
			anag.azione_esci(false);
		});
		assertEquals(3L, conta("SELECT COUNT(*) FROM PRI_NOTA_T"));
	}

	@Test
	void saldacontoContabilizzaEChiudeLaScadenza() throws Exception {
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("INSERT INTO PARTITE_T (PA_FILTER, PA_CODICE, PA_TIPO, PA_MANUALE, PA_CODSOGG, PA_NUMDOC, PA_SERIEDOC, PA_VALUTA,"
					+ " PA_CAMBIO, PA_CHIUSA, PA_CODPAG) VALUES ('01', 900, 'C', 'M', '0000001', '77', '', 1, 1, 'N', 'RD')");
			st.executeUpdate("INSERT INTO PARTITE_C (PAC_FILTER, PAC_CODICE, PAC_RIGA, PAC_DTSCAD, PAC_DARE, PAC_AVERE, PAC_SALDO, PAC_DAREV,"
					+ " PAC_AVEREV, PAC_SALDOV, PAC_UID_SCAD) VALUES ('01', 900, 1, DATE('2026-03-31'), 300, 0, 300, 0, 0, 0, '000900_1')");
		}
		// the selected instalment as the Saldaconto window lists it
		DaoQuery dq = new DaoQuery(conn, "SELECT PAC_UID_SCAD, PA_VALUTA, PAC_CODICE, PA_TIPO, 'S' SEL, PA_NUMDOC N_DOC, PA_DATDOC, PAC_SALDO,"
				+ " PAC_SALDOV, '' NOTE_RIGA, PA_CODSOGG FROM PARTITE_T INNER JOIN PARTITE_C ON PA_FILTER = PAC_FILTER AND PA_CODICE = PAC_CODICE"
				+ " WHERE PA_CODICE = 900");
		DaoList dl = dq.getDaoList();
		dl.insertColumn(dl.getColumnCount(), "DT_REG", java.sql.Date.valueOf("2026-03-25"));
		BaPrSaldacontoContab contab = new BaPrSaldacontoContab(conn, "01", "2026", new BaEnTipoSaldaconto(conn, "01", "INC"), 1d);
		// The posting, at exchange rate 1, puts 300 in credit on the customer account 1.1 and 300
		// in debit on account 1.2 from the INC type, then sets the balance to 0 and closes the
		// item.
		assertNotNull(contab.contabilizza(dl));
		assertEquals(1L, conta("SELECT COUNT(*) FROM PRI_NOTA_C WHERE PNC_CONTO = '1.1' AND PNC_IMPAVE = 300"));
		assertEquals(1L, conta("SELECT COUNT(*) FROM PRI_NOTA_C WHERE PNC_CONTO = '1.2' AND PNC_IMPDAR = 300"));
		assertEquals(0d, ((Number) riga("SELECT PAC_SALDO FROM PARTITE_C WHERE PAC_CODICE = 900")[0]).doubleValue(), 0.001);
		assertEquals("S", riga("SELECT PA_CHIUSA FROM PARTITE_T WHERE PA_CODICE = 900")[0]);
	}

	@Test
	void saldacontoInValutaPareggiaInValutaDiEsercizio() throws Exception {
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("INSERT INTO PARTITE_T (PA_FILTER, PA_CODICE, PA_TIPO, PA_MANUALE, PA_CODSOGG, PA_NUMDOC, PA_SERIEDOC, PA_VALUTA,"
					+ " PA_CAMBIO, PA_CHIUSA, PA_CODPAG) VALUES ('01', 901, 'C', 'M', '0000001', '78', '', 2, 1.25, 'N', 'RD')");
			st.executeUpdate("INSERT INTO PARTITE_C (PAC_FILTER, PAC_CODICE, PAC_RIGA, PAC_DTSCAD, PAC_DARE, PAC_AVERE, PAC_SALDO, PAC_DAREV,"
					+ " PAC_AVEREV, PAC_SALDOV, PAC_UID_SCAD) VALUES ('01', 901, 1, DATE('2026-03-31'), 100, 0, 100, 125, 0, 125, '000901_1')");
		}
		DaoQuery dq = new DaoQuery(conn, "SELECT PAC_UID_SCAD, PA_VALUTA, PAC_CODICE, PA_TIPO, 'S' SEL, PA_NUMDOC N_DOC, PA_DATDOC, PAC_SALDO,"
				+ " PAC_SALDOV, '' NOTE_RIGA, PA_CODSOGG FROM PARTITE_T INNER JOIN PARTITE_C ON PA_FILTER = PAC_FILTER AND PA_CODICE = PAC_CODICE"
				+ " WHERE PA_CODICE = 901");
		DaoList dl = dq.getDaoList();
		dl.insertColumn(dl.getColumnCount(), "DT_REG", java.sql.Date.valueOf("2026-03-25"));
		BaPrSaldacontoContab contab = new BaPrSaldacontoContab(conn, "01", "2026", new BaEnTipoSaldaconto(conn, "01", "INC"), 1.25d);
		assertNotNull(contab.contabilizza(dl));
		assertEquals(1L, conta("SELECT COUNT(*) FROM PRI_NOTA_C WHERE PNC_CONTO = '1.1' AND PNC_IMPAVE = 100 AND PNC_IMPAVEV = 125"));
		assertEquals(1L, conta("SELECT COUNT(*) FROM PRI_NOTA_C WHERE PNC_CONTO = '1.2' AND PNC_IMPDAR = 100 AND PNC_IMPDARV = 125"));
	}
}
