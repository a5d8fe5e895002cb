package it.dao.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.atlantis.Main;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.atlantis.base.data.entity.BaEnLiquidazioneIva;
import it.dao.atlantis.maga.data.entity.MaEnListaArticoli;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.GraphicsEnvironment;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Faults of the framework met by the application's forms, entities and queries, each through
 * the code that met it (forms opened as the menu opens them). Needs a display (xvfb-run) and an
 * embedded Derby database in target/test-fwfaults with the application's tables (base and maga).
 */
class DaoFaultsTest {

	private static TestMain main;
	private static Connection conn;

	/** The program's main window, with the messages kept instead of shown. */
	static class TestMain extends Main {
		private static final long serialVersionUID = 1L;
		/**
		 * Messages are kept so the assertions can include them in their failure text.
		 */
		final List<String> messaggi = new ArrayList<String>();

		@Override
		public void showMessage(String text, int kind, boolean beep, boolean popup) {
			messaggi.add(text);
		}
	}

	@BeforeAll
	static void setUp() throws Exception {
		// Without a display the whole class is skipped, not failed.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		// The main window is built and shown on the event dispatch thread.
		SwingUtilities.invokeAndWait(() -> {
			main = new TestMain();
			main.setVisible(true);
		});
		main.connect(new String[] { "11", "", "target/test-fwfaults", "", "" });
		conn = main.getConnection();
		DaoSchemaTableContainer c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		// SYS_SCHEMA is generated first because the application schemas are registered in it.
		assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, "SYS_SCHEMA", false));
		// Deleting before inserting keeps reruns on the same database from duplicating these rows.
		sql("DELETE FROM SYS_SCHEMA WHERE SC_ID IN ('MAGA', 'ECOM', 'VEND')");
		sql("INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES ('MAGA', 'it.dao.atlantis.maga.schema.Schema'), ('ECOM', 'it.dao.atlantis.ecom.schema.Schema'), "
				+ "('VEND', 'it.dao.atlantis.vend.schema.Schema')");
		// The schema container is cached. It is reset so the reload below sees the schemas just
		// registered, whose tables the loop then generates.
		DaoSingletonObjectProvider.resetApplicationSchemaContainer();
		c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		for (String t : new String[] { "SYS_SETUP", "SYS_COUNTER", "SYS_SEARCH", "COD_FISSI", "COD_FISSI_2", "ZONE", "LIQ_IVA", "ART_ANAG",
				"LISTA_ART_T", "LISTA_ART_C", "PDC", "PRI_NOTA_T", "PRI_NOTA_C", "REGISTRO_AZ", "SITI_OC", "SITI_OC_DATA", "SITI_OC_DATAART",
				"SITI_OC_DATADEP", "SITI_OC_DATAIVA", "DDT_OUT_SPEC", "SOGGETTI", "STRUT_VAR", "TIPI_PAGAMENTI", "PAGAMENTI_T", "PAGAMENTI_C",
				"PAGAMENTI_SPESE", "PAGAMENTI_T_LANG", "VALUTE", "LISTINI", "LISTINI_ART", "LISTINI_RIC" }) {
			assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, t, false), t);
		}
		it.dao.atlantis.utility.BaUtCreaView viste = new it.dao.atlantis.utility.BaUtCreaView();
		viste.setConnection(conn);
		assertTrue(viste.start());
		// the closing and opening causals the ledger's balance reads (cached at their first reading)
		sql("DELETE FROM COD_FISSI");
		sql("INSERT INTO COD_FISSI (FS_FILTER, FS_CAUBILAPE, FS_CAUBILCHI) VALUES ('01', 'APE', 'CHI')");
		main.setSetupFilter("01");
		main.setValuta(1);
		it.dao.data.DaoSearchSeed.load(conn);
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
	void clearMessages() {
		main.messaggi.clear();
	}

	private static DaoAnagrafica apri(String classe) throws Exception {
		final JInternalFrame[] w = new JInternalFrame[1];
		SwingUtilities.invokeAndWait(() -> w[0] = (JInternalFrame) DaoLaunchClass.launchGenericWindowClass(main, main.getDesktopPane(), classe));
		assertNotNull(w[0], classe + " does not open");
		// An empty task on the event thread waits for the events queued while the form opened.
		SwingUtilities.invokeAndWait(() -> {
		});
		if (w[0] instanceof DaoAnagraficaInterface) {
			return ((DaoAnagraficaInterface) w[0]).getDaoAnagrafica();
		}
		// Forms that do not implement DaoAnagraficaInterface are read through their daoAnagrafica1
		// field.
		java.lang.reflect.Field f = w[0].getClass().getDeclaredField("daoAnagrafica1");
		f.setAccessible(true);
		return (DaoAnagrafica) f.get(w[0]);
	}

	private static void imposta(DaoAnagrafica anag, String campo, Object valore) {
		DaoDbComponent c = (DaoDbComponent) anag.getDaoComponent(campo);
		assertNotNull(c, campo);
		c.setValue(valore);
		// The component is marked changed, as typing would leave it.
		c.setChanged(true);
	}

	private static void sql(String sql) throws SQLException {
		try (java.sql.Statement st = conn.createStatement()) {
			st.executeUpdate(sql);
		}
	}

	private static long conta(String sql, Object... par) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < par.length; i++) {
				ps.setObject(i + 1, par[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				// COUNT(*) always returns one row.
				rs.next();
				return rs.getLong(1);
			}
		}
	}

	/** Saves a multi-level record of the given levels, the unused levels left blank. */
	private static void salvaLivelli(DaoAnagrafica anag, String prefisso, String campoDescr, String... livelli) {
		// Each record starts from a new one, with only the given levels set.
		anag.azione_carica();
		for (int z = 0; z < livelli.length; z++) {
			imposta(anag, prefisso + (z + 1), livelli[z]);
		}
		imposta(anag, campoDescr, "LIVELLO " + livelli.length);
		assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
	}

	/** Multi-level archives: a first-level record and its children are saved (zones). */
	@Test
	void multiLevelRecordsAreSavedFromTheFirstLevel() throws Exception {
		sql("DELETE FROM ZONE");
		DaoAnagrafica zone = apri("it.dao.atlantis.base.archivi.BaAnZone");
		SwingUtilities.invokeAndWait(() -> {
			salvaLivelli(zone, "ZO_LIV", "ZO_DESCR", "01");
			salvaLivelli(zone, "ZO_LIV", "ZO_DESCR", "01", "02");
			salvaLivelli(zone, "ZO_LIV", "ZO_DESCR", "01", "02", "03");
		});
		// The first level is saved as a node with its later levels blank. The third level's code
		// joins the levels with dots.
		assertEquals(1, conta("SELECT COUNT(*) FROM ZONE WHERE ZO_FILTER='01' AND ZO_CODICE='01' AND ZO_LIV2='' AND ZO_NODO='S'"));
		assertEquals(1, conta("SELECT COUNT(*) FROM ZONE WHERE ZO_CODICE='01.02.03' AND ZO_LIVELLO=3 AND ZO_NODO='N'"));
	}

	/** Payment terms saved with the discount left blank store 0, the number the documents then read as PG_SCONTO. */
	@Test
	void blankNumericFieldIsSavedAsZero() throws Exception {
		sql("DELETE FROM PAGAMENTI_C");
		sql("DELETE FROM PAGAMENTI_T");
		sql("DELETE FROM TIPI_PAGAMENTI");
		sql("INSERT INTO TIPI_PAGAMENTI (TP_CODICE, TP_DESCR) VALUES ('RD', 'Rimessa diretta')");
		DaoAnagrafica anag = apri("it.dao.atlantis.base.archivi.BaAnPagamenti");
		SwingUtilities.invokeAndWait(() -> {
			anag.azione_carica();
			imposta(anag, "PG_CODICE", "RD");
			imposta(anag, "PG_DESCR", "Rimessa diretta");
			imposta(anag, "PG_TIPO", "RD");
			// one due date for the whole amount
			DaoChild scadenze = anag.getDaoChild("PAGAMENTI_C");
			// Selecting the row past the last one starts a new row. rowSave returns null when it
			// succeeds.
			scadenze.rowSelect(scadenze.getRowCount());
			for (Object[] c : new Object[][] { { "PGC_NPERIODI", 0 }, { "PGC_TIPOPER", "G" }, { "PGC_BASECALC", "T" }, { "PGC_PERCSCAD", 100.0 }, { "PGC_BASEPER", "I" } }) {
				((DaoDbComponent) scadenze.getDaoComponent((String) c[0])).setValue(c[1]);
			}
			assertEquals(null, scadenze.rowSave(scadenze.getRowCount(), false));
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
		});
		assertEquals(1, conta("SELECT COUNT(*) FROM PAGAMENTI_T WHERE PG_FILTER='01' AND PG_CODICE='RD' AND PG_SCONTO = 0"));
	}

	/** A price list typed level by level (VE, VE.001, VE.001.001) gets each level's rules: sale and standard, and at level 3 currency, dates and the article grid. */
	@Test
	void newPriceListLevelsGetTheirRules() throws Exception {
		sql("DELETE FROM LISTINI");
		DaoAnagrafica anag = apri("it.dao.atlantis.vend.archivi.VeAnListini");
		String[][] livelli = { { "VE" }, { "VE", "001" }, { "VE", "001", "001" } };
		for (String[] l : livelli) {
			// Here the key levels are set before azione_carica, and the level-3 checks run after
			// it.
			SwingUtilities.invokeAndWait(() -> {
				for (int z = 0; z < l.length; z++) {
					imposta(anag, "LS_LIV" + (z + 1), l[z]);
				}
				anag.azione_carica();
				imposta(anag, "LS_DESCR", "LIVELLO " + l.length);
				if (l.length == 3) {
					assertTrue(((DaoEdit) anag.getDaoComponent("LS_DATINI")).isObligatory() && ((DaoEdit) anag.getDaoComponent("LS_VALUTA")).isObligatory());
					assertTrue(anag.getDaoChild("LISTINI_ART").isEnabled());
					imposta(anag, "LS_VALUTA", 1);
					imposta(anag, "LS_DATINI", java.sql.Date.valueOf("2024-01-01"));
					imposta(anag, "LS_DATFIN", java.sql.Date.valueOf("2024-12-31"));
				}
				assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
			});
		}
		assertEquals(3, conta("SELECT COUNT(*) FROM LISTINI WHERE LS_FILTER='01' AND LS_TIPO_AV='V' AND LS_TIPO_SP='S'"));
		assertEquals(1, conta("SELECT COUNT(*) FROM LISTINI WHERE LS_CODICE='VE.001.001' AND LS_VALUTA=1 AND LS_DATINI IS NOT NULL"));
	}

	/** A fixed article list binds its [PAR:FILTER] and its list code by place: both articles come back. */
	@Test
	void fixedArticleListBindsNamedMarkersByPlace() throws Exception {
		sql("DELETE FROM LISTA_ART_C");
		// the list reads ART_ANAG's linked-documents mark, which a test database made before that column lacks
		if (conta("SELECT COUNT(*) FROM SYS.SYSCOLUMNS WHERE COLUMNNAME='CHK_ART_ANAG'") == 0) {
			sql("ALTER TABLE ART_ANAG ADD COLUMN CHK_ART_ANAG CHAR(1)");
		}
		sql("DELETE FROM ART_ANAG");
		sql("INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR) VALUES ('01', 'A1', 'PRIMO'), ('01', 'A2', 'SECONDO')");
		sql("INSERT INTO LISTA_ART_C (LAC_FILTER, LAC_CODLISTA, LAC_RIGA, LAC_CODART) VALUES ('01', 'L1', 1, 'A1'), ('01', 'L1', 2, 'A2')");
		assertEquals(2, new MaEnListaArticoli(conn, "01", "L1").Lista().size());
	}

	/** An article list's grid shows each row's article description (a label the code's look-up fills), loaded or just chosen. */
	@Test
	void childGridShowsTheLinkedDescriptionLabel() throws Exception {
		sql("DELETE FROM LISTA_ART_C");
		sql("DELETE FROM LISTA_ART_T");
		sql("DELETE FROM ART_ANAG");
		sql("INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR) VALUES ('01', 'A1', 'PRIMO'), ('01', 'A2', 'SECONDO')");
		sql("INSERT INTO LISTA_ART_T (LA_FILTER, LA_CODICE, LA_LIV1, LA_LIV2, LA_LIV3, LA_LIV4, LA_LIV5, LA_LIV6, LA_DESCR) VALUES ('01', 'L1', 'L1', '', '', '', '', '', 'LISTA')");
		sql("INSERT INTO LISTA_ART_C (LAC_FILTER, LAC_CODLISTA, LAC_RIGA, LAC_CODART) VALUES ('01', 'L1', 1, 'A1'), ('01', 'L1', 2, 'A2')");
		DaoAnagrafica anag = apri("it.dao.atlantis.maga.archivi.MaAnListaArt");
		SwingUtilities.invokeAndWait(() -> {
			java.util.Hashtable<String, Object> chiave = new java.util.Hashtable<String, Object>();
			chiave.put("LA_LIV1", "L1");
			anag.setKeyValue(chiave);
			assertTrue(anag.recLoad(), String.valueOf(main.messaggi));
			DaoChild righe = anag.getDaoChild("LISTA_ART_C");
			// Column 1 of the grid is the description label filled by the look-up.
			assertEquals("PRIMO", righe.getDaoTable().getValueAt(0, 1));
			assertEquals("SECONDO", righe.getDaoTable().getValueAt(1, 1));
			anag.azione_varia();
			righe.rowSelect(righe.getRowCount());
			DaoEdit codice = (DaoEdit) righe.getDaoComponent("LAC_CODART");
			codice.setValue("A2");
			// The look-up fills the new row's label before it is saved. The new row is index 2,
			// after the two loaded rows.
			codice.executeLink();
			assertEquals(null, righe.rowSave(righe.getRowCount(), false));
			assertEquals("SECONDO", righe.getDaoTable().getValueAt(2, 1));
		});
	}

	/** The periodic VAT settlement "removes if present, then writes": a new period is stored. */
	@Test
	void vatSettlementOfANewPeriodIsStored() throws Exception {
		sql("DELETE FROM LIQ_IVA");
		BaEnLiquidazioneIva liq = new BaEnLiquidazioneIva("2026", 1, "01");
		// Deleting a period that has no rows must still succeed, because the settlement deletes
		// before it saves.
		assertTrue(liq.Delete());
		liq.SetField("LQ_DEFINITIVA", "N");
		assertTrue(liq.Save());
		assertEquals(1, conta("SELECT COUNT(*) FROM LIQ_IVA WHERE LQ_FILTER='01' AND LQ_ESERCIZIO='2026' AND LQ_PERIODO='01'"));
	}

	/** Filling a combo box is not a user's choice: the sales invoice panel fills its e-invoice states before it is in its form. */
	@Test
	void comboFilledBeforeItsFormFiresNoItemListener() throws Exception {
		SwingUtilities.invokeAndWait(() -> assertNotNull(new it.dao.atlantis.vend.panel.VePanelFattOut()));
	}

	/** A row added to a grid lists every column, as BaMkImportDoc copies an order row into it. */
	@Test
	void addedChildRowListsItsColumns() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			it.dao.data.DaoDataChild dd = new it.dao.data.DaoDataChild();
			dd.setConnection(conn);
			dd.setTable("LISTA_ART_C");
			DaoChild righe = new DaoChild();
			righe.setDataChild(dd);
			righe.addLastRow();
			java.util.Hashtable<String, Object> riga = righe.getRow(righe.getRowCount() - 1);
			// A new row has "" for text columns and 0 for numeric ones.
			assertEquals("", riga.get("LAC_CODART"));
			assertEquals(0, ((Number) riga.get("LAC_QTA")).intValue());
		});
	}

	/** The ledger card reads and writes its rows by the query's columns: the running balance follows the rows. */
	@Test
	void ledgerCardRunningBalanceFollowsTheRows() throws Exception {
		sql("DELETE FROM PRI_NOTA_C");
		sql("DELETE FROM PRI_NOTA_T");
		for (int n = 1; n <= 2; n++) {
			// Dates are built as "2026-01-0" + n, which holds only while n is a single digit.
			sql("INSERT INTO PRI_NOTA_T (PNT_FILTER, PNT_ESERCIZIO, PNT_NUMREG, PNT_DATREG) VALUES ('01', '2026', " + n + ", '2026-01-0" + n + "')");
			sql("INSERT INTO PRI_NOTA_C (PNC_FILTER, PNC_ESERCIZIO, PNC_NUMREG, PNC_DATREG, PNC_RIGA, PNC_CONTO, PNC_IMPDAR, PNC_IMPAVE) VALUES ('01', '2026', "
					+ n + ", '2026-01-0" + n + "', 1, '01.01', " + (n == 1 ? "100, 0" : "0, 30") + ")");
		}
		final Object[] zoom = new Object[1];
		SwingUtilities.invokeAndWait(() -> zoom[0] = it.dao.atlantis.base.archivi.BaAnPdc.showMastrino("01.01", "", "",
				java.sql.Date.valueOf("2026-01-01"), java.sql.Date.valueOf("2026-12-31")));
		// Three times, the test sleeps and then flushes the event queue so the card's loading can
		// finish.
		for (int z = 0; z < 3; z++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
			});
		}
		java.lang.reflect.Field f = zoom[0].getClass().getDeclaredField("daoZoom1");
		f.setAccessible(true);
		DaoZoom z = (DaoZoom) f.get(zoom[0]);
		assertEquals(2, z.getData().size(), String.valueOf(main.messaggi));
		// Column 11 is the running balance: 100, then 100 - 30 = 70. Math.abs leaves the sign
		// convention out of the check.
		assertEquals(100, Math.abs(((Number) z.getGrid().getValueAt(0, 11)).intValue()));
		assertEquals(70, Math.abs(((Number) z.getGrid().getValueAt(1, 11)).intValue()));
	}

	/** Choosing a site in Amministrazione sito starts its new data record once, with no question. */
	@Test
	void siteChosenOnceStartsItsRecordWithoutQuestions() throws Exception {
		sql("DELETE FROM SITI_OC_DATA");
		sql("DELETE FROM SITI_OC");
		sql("INSERT INTO SITI_OC (SI_FILTER, SI_CODICE, SI_DESCR) VALUES ('01', 1, 'NEGOZIO'), ('01', 2, 'OUTLET')");
		DaoAnagrafica anag = apri("it.dao.atlantis.ecom.archivi.EcAnSitiData");
		List<String> domande = new ArrayList<String>();
		// This thread closes any "Conferma" dialog and records it. A modal question would
		// otherwise block the event-thread waits below.
		Thread risponditore = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				for (java.awt.Window w : java.awt.Window.getWindows()) {
					if (w instanceof javax.swing.JDialog && w.isShowing() && ((javax.swing.JDialog) w).getTitle().equals("Conferma")) {
						domande.add("Conferma");
						// dispose runs on the event dispatch thread.
						SwingUtilities.invokeLater(w::dispose);
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		risponditore.start();
		try {
			DaoCombobox sito = (DaoCombobox) anag.getDaoComponent("SD_CODICE");
			// Index 1 is the second site, code 2, as the last assertion checks.
			SwingUtilities.invokeAndWait(() -> sito.setSelectedIndex(1));
			for (int z = 0; z < 10; z++) {
				Thread.sleep(100);
				SwingUtilities.invokeAndWait(() -> {
				});
			}
		} finally {
			// Interrupting in finally stops the thread even when a wait fails.
			risponditore.interrupt();
		}
		assertTrue(domande.isEmpty(), String.valueOf(domande));
		assertEquals(DaoAnagrafica.MODO_CARICA, anag.getModo());
		assertEquals("2", String.valueOf(((DaoDbComponent) anag.getDaoComponent("SD_CODICE")).getValue()));
	}

	/** A numeric column left empty is 0, as commission generation reads DCS_NREGPROV (BaUt0069 declares it DEFAULT 0). */
	@Test
	void numericColumnLeftEmptyIsZero() throws Exception {
		sql("DELETE FROM DDT_OUT_SPEC");
		sql("INSERT INTO DDT_OUT_SPEC (DCS_FILTER, DCS_NUMDOC, DCS_SERIEDOC, DCS_ESERCIZIO) VALUES ('01', '1', '', '2026')");
		// The row is inserted without DCS_NREGPROV or DCS_GENPROV, so the count checks their
		// defaults: 0 and 'N'.
		assertEquals(1, conta("SELECT COUNT(*) FROM DDT_OUT_SPEC WHERE DCS_NREGPROV = 0 AND DCS_GENPROV = 'N'"));
	}

	/** The program logs from INFO up, as its shipped settings say: a print does not write the reports' DEBUG lines. */
	@Test
	void loggingStartsAtInfo() {
		org.apache.log4j.Logger log = new it.dao.util.log.DaoLogger().getLogger(net.sf.jasperreports.engine.JasperFillManager.class);
		assertTrue(log.isInfoEnabled() && !log.isDebugEnabled());
	}

	/** The documents viewer takes the mask's search button (toolbar component 1) as its "Visualizza" button. */
	@Test
	void documentsViewerUsesTheMasksSearchButton() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			it.dao.atlantis.docu.dialog.DoMkShowDocs w = new it.dao.atlantis.docu.dialog.DoMkShowDocs();
			// Building the window without an exception is the check. dispose then frees it.
			w.dispose();
		});
	}
}
