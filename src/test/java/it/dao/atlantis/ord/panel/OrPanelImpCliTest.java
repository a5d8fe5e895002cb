/*
 * Builds a fresh embedded database, creates every module's tables, inserts a customer commitment
 * with its reasons, and opens the commitment in its form to generate a counter sale from it. The
 * single test then drives the date dialog and reads the resulting tables. The order of steps
 * matters: SYS_SCHEMA before the other tables, fixture rows before loadInstalledModule, and the
 * cached fixed data dropped before any window opens. The static main is shared with tearDown and
 * finestra, and private fields are reached through privato, borrowed from PoAnPosOutTest.
 */
package it.dao.atlantis.ord.panel;

import static it.dao.atlantis.pos.archivi.PoAnPosOutTest.privato;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.atlantis.Main;
import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.ord.archivi.OrAnImpCli;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.GraphicsEnvironment;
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
 * A customer commitment of two rows, opened in its form as the program opens a document, becomes a
 * counter sale through "Genera vendita", at the date chosen in PoMkSelDtPos, with the counter-sale reason of its reason: the sale's
 * totals in POS_TOT, its rows in POS_CORPO and its reference on the commitment. Needs a display
 * (xvfb-run) and embedded Derby in target/test-impegno-banco.
 */
class OrPanelImpCliTest {

	/**
	 * Static so that tearDown and finestra reach the same frame; it stays null when the test is
	 * skipped before creating it.
	 */
	private static RemoteTestMain main;

	/**
	 * Disposes the frame on the event thread; the null check covers a run skipped by the headless
	 * assumption.
	 */
	@AfterAll
	static void tearDown() throws Exception {
		if (main != null) {
			SwingUtilities.invokeAndWait(main::dispose);
		}
	}

	@Test
	void venditaAlBancoDaImpegno() throws Exception {
		// An assumption rather than an assertion, so a run without a display is reported as
		// skipped and not as failed.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		// Removes the previous run's Derby files so every table starts empty and the queries below
		// need no extra filters.
		FileUtils.deleteDirectory(new java.io.File("target/test-impegno-banco"));
		SwingUtilities.invokeAndWait(() -> {
			main = new RemoteTestMain();
			main.setVisible(true);
		});
		// Connects to the embedded database in the directory just cleared; its tables do not exist
		// yet.
		main.connect(new String[] { "11", "", "target/test-impegno-banco", "", "" });
		Connection conn = main.getConnection();
		// Drops the cached schema container so it is read again from this new connection.
		DaoSingletonObjectProvider.resetApplicationSchemaContainer();
		DaoSchemaTableContainer c = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn).getSchemaContainer();
		// SYS_SCHEMA comes first because the list of module schemas is stored in it.
		assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, "SYS_SCHEMA", false));
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("DELETE FROM SYS_SCHEMA");
			// SCHEMI_MODULI is private in Main, so it is read by reflection; each entry is an id
			// and a class name, written as one SYS_SCHEMA row.
			Field moduli = Main.class.getDeclaredField("SCHEMI_MODULI");
			moduli.setAccessible(true);
			for (String[] m : (String[][]) moduli.get(null)) {
				st.executeUpdate("INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES ('" + m[0] + "', '" + m[1] + "')");
			}
		}
		// Reset again so the container now lists the tables of every module just registered; each
		// table name is the failure message.
		DaoSingletonObjectProvider.resetApplicationSchemaContainer();
		c = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn).getSchemaContainer();
		for (String t : c.getTableNameArray()) {
			assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, t, false), t);
		}
		// Filter "01" matches the filter column of every fixture row. The working date set here is
		// the one the date dialog must propose.
		main.setSetupFilter("01");
		main.setValuta(1);
		main.setEsercizio("2024");
		main.setData(java.sql.Date.valueOf("2024-05-20"));
		it.dao.data.DaoSearchSeed.load(conn);
		it.dao.atlantis.utility.BaUt0005 tipiDoc = new it.dao.atlantis.utility.BaUt0005();
		tipiDoc.setConnection(conn);
		assertTrue(tipiDoc.start());
		try (Statement st = conn.createStatement()) {
			// The commitment reason IMP points through CD_IMP_CAUPOS to the sale reason POS, whose
			// series 'B' is what POS_TOT is filtered on. The commitment rows are 2 × 10 = 20 and 1
			// × 5.5 = 5.5. The licence rows enable both ORD and POS.
			for (String sql : new String[] {
					"INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_NOME, ES_DTINI, ES_DTFIN, ES_VALUTA) VALUES ('01', '2024', '2024', DATE('2024-01-01'), DATE('2024-12-31'), 1)",
					"INSERT INTO AZIENDE (AZ_CODICE, AZ_NOME) VALUES ('01', 'Dao Srl')",
					"INSERT INTO VALUTE (VA_FILTER, VA_CODICE, VA_NOME, VA_CODISO) VALUES ('01', 1, 'EURO', 'EUR')",
					"INSERT INTO COD_IVA (CI_FILTER, CI_CODICE, CI_DESCR, CI_PERC) VALUES ('01', '22', 'Iva 22%', 22)",
					"INSERT INTO COD_FISSI (FS_FILTER, FS_CODARTDESC, FS_CODCONTROP, FS_CODDEP) VALUES ('01', 'DESC', 'STD', 'SEDE')",
					"INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC, SO_VALUTA) VALUES ('01', 'C0001', 'Rossi Spa', 1)",
					"INSERT INTO CLIENTI (CL_FILTER, CL_CODICE, CL_CODPAG) VALUES ('01', 'C0001', 'RD')",
					"INSERT INTO PAGAMENTI_T (PG_FILTER, PG_CODICE, PG_DESCR, PG_TIPO, PG_TIPO_FE, PG_MODO_FE) VALUES ('01', 'RD', 'Rimessa diretta', 'RD', 'TP02', 'MP01')",
					"INSERT INTO CAUSALI_MAG (CM_FILTER, CM_CODICE, CM_DESCR, CM_TIPOMOV, CM_NORDGIORNO, CM_FLGESIST) VALUES ('01', 'VEN', 'Vendita', 'V', 1, '-')",
					"INSERT INTO DEPOSITI (DP_FILTER, DP_LIV1, DP_LIV2, DP_LIV3, DP_LIV4, DP_CODICE, DP_DESCR, DP_NODO, DP_FITTIZIO) VALUES ('01', 'SEDE', '', '', '', 'SEDE', 'Sede', 'N', 'N')",
					"INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR, AR_UM, AR_CODIVA) VALUES ('01', 'A1', 'Penna', 'NR', '22'), ('01', 'A2', 'Quaderno', 'NR', '22'), ('01', 'DESC', 'Descrittivo', '', '22')",
					"UPDATE ART_ANAG SET AR_ARTDESCR = 'S', AR_NOGIAC = 'S' WHERE AR_CODICE = 'DESC'",
					"INSERT INTO TIPI_DOC (TD_CODICE, TD_DESCR, TD_IN_OUT) VALUES ('POS', 'VENDITA AL BANCO', 'O')",
					"INSERT INTO CAUSALI_DOC_T (CD_FILTER, CD_TIPDOC) VALUES ('01', 'POS'), ('01', 'IMP_CLI')",
					"INSERT INTO CAUSALI_DOC_C (CDC_FILTER, CDC_TIPDOC, CDC_CODICE, CDC_DESCR, CDC_TIPOANAGR, CDC_CODSERIE, CDC_CODCAUMAG, CDC_CODDEP1, CDC_CHECKSEQUENZA, CDC_CALCPESO, CDC_CALCCOLLI)"
							+ " VALUES ('01', 'POS', 'POS', 'Vendita al banco', 'C', 'B', 'VEN', 'SEDE', 'N', 'N', 'N'), ('01', 'IMP_CLI', 'IMP', 'Impegno cliente', 'C', '', '', 'SEDE', 'N', 'N', 'N')",
					"INSERT INTO CAUSALI_DOC_POS (CD_POS_FILTER, CD_POS_TIPDOC, CD_POS_CODICE, CD_POS_SCAMAG, CD_POS_DACONTAB) VALUES ('01', 'POS', 'POS', 'S', 'N')",
					"INSERT INTO CAUSALI_DOC_IMP_CLI (CD_IMP_FILTER, CD_IMP_TIPDOC, CD_IMP_CODICE, CD_IMP_SCAMAG, CD_IMP_CAUPOS) VALUES ('01', 'IMP_CLI', 'IMP', 'N', 'POS')",
					// the commitment: header, specific data, totals and two rows
					"INSERT INTO IMP_CLI (DC_FILTER, DC_ESERCIZIO, DC_NUMDOC, DC_SERIEDOC, DC_DATDOC, DC_CODCAU, DC_TIPOANA, DC_SOGGETTO, DC_VALUTA, DC_CAMBIO, DC_CAMBIOFISSO,"
							+ " DC_CODPAG, DC_SCONTOPAG, DC_SCONTOVAL, DC_SCONTOVALV, DC_ACCONTO, DC_ACCONTOV, DC_SCORPOROIVA, DC_SCORPMONOF, DC_CODDEP1)"
							+ " VALUES ('01', '2024', '0000001', '', DATE('2024-05-10'), 'IMP', 'C', 'C0001', 1, 1, 'N', 'RD', 0, 0, 0, 0, 0, 'N', 'N', 'SEDE')",
					"INSERT INTO IMP_CLI_SPEC (DCS_FILTER, DCS_ESERCIZIO, DCS_NUMDOC, DCS_SERIEDOC, DCS_SCAMAG, DCS_CONFERMATO) VALUES ('01', '2024', '0000001', '', 'N', 'S')",
					"INSERT INTO IMP_CLI_TOT (DCTT_FILTER, DCTT_ESERCIZIO, DCTT_NUMDOC, DCTT_SERIEDOC) VALUES ('01', '2024', '0000001', '')",
					"INSERT INTO IMP_CLI_CORPO (DCCO_FILTER, DCCO_ESERCIZIO, DCCO_NUMDOC, DCCO_SERIEDOC, DCCO_RIGA, DCCO_CODART, DCCO_DESCR, DCCO_UM, DCCO_QTA, DCCO_UM_UMB, DCCO_QTA_UMB,"
							+ " DCCO_PRZ_LORDO, DCCO_PRZ_LORDOV, DCCO_PRZ_NETTO, DCCO_PRZ_NETTOV, DCCO_IMPORTO, DCCO_IMPORTOV, DCCO_IMPORTOFISC, DCCO_IMPORTOFISCV, DCCO_PRZNETTOFISC,"
							+ " DCCO_PRZNETTOFISCV, DCCO_CODIVA, DCCO_CODCAUMAG, DCCO_CODDEP, DCCO_MUOVIMAG, DCCO_UID_RIGA, DCCO_SC1, DCCO_SC2, DCCO_SC3, DCCO_SC4, DCCO_SC5, DCCO_OMAGGIO) VALUES"
							+ " ('01', '2024', '0000001', '', 1, 'A1', 'Penna', 'NR', 2, 'NR', 2, 10, 10, 10, 10, 20, 20, 20, 20, 10, 10, '22', '', 'SEDE', 'N', 'I1-1', 0, 0, 0, 0, 0, 'N'),"
							+ " ('01', '2024', '0000001', '', 2, 'A2', 'Quaderno', 'NR', 1, 'NR', 1, 5.5, 5.5, 5.5, 5.5, 5.5, 5.5, 5.5, 5.5, 5.5, 5.5, '22', '', 'SEDE', 'N', 'I1-2', 0, 0, 0, 0, 0, 'N')",
					"DELETE FROM SYS_LICENCE_C", "INSERT INTO SYS_LICENCE_C (LC_ID, LC_MODULE) VALUES (1, 'ORD'), (1, 'POS')" }) {
				st.executeUpdate(sql);
			}
		}
		// Runs only after the licence rows exist, so ORD and POS are found installed.
		main.loadInstalledModule();
		// Discards the cached fixed data so the COD_FISSI row inserted above is read when the form
		// opens; the removal runs on the event thread.
		SwingUtilities.invokeAndWait(it.dao.atlantis.util.UtSingletonObjectProvider::removeEnFissi);
		it.dao.atlantis.util.UtSingletonObjectProvider.invalidaImpostazioniDatiFissi();

		// invokeLater, so the test thread stays free to poll for the frame with finestra.
		SwingUtilities.invokeLater(() -> UtUtilDoc.openDoc(main.getDesktopPane(), "IMP_CLI", "2024", "0000001", ""));
		OrAnImpCli w = finestra(OrAnImpCli.class);
		// Polls up to 100 times at 100 ms, about 10 seconds, for the commitment record to finish
		// loading.
		for (int i = 0; i < 100 && !w.getDaoAnagrafica().isRecordLoaded(); i++) {
			Thread.sleep(100);
		}
		assertTrue(w.getDaoAnagrafica().isRecordLoaded(), String.valueOf(main.messaggi));
		// The click is queued rather than awaited because it opens the date dialog, which finestra
		// then waits for.
		SwingUtilities.invokeLater(() -> ((AbstractButton) privato(w.getPnlSpecTesta(), "cmdGeneraPos")).doClick());
		// the sale's date: the working date proposed, another one chosen
		it.dao.atlantis.pos.dialog.PoMkSelDtPos selData = finestra(it.dao.atlantis.pos.dialog.PoMkSelDtPos.class);
		// Runs on the event thread. The proposed date must equal the working date; a day of 32
		// makes the save fail; then a different date set through setFieldValue, keyed by the field
		// name DT_POS, makes it succeed.
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(java.sql.Date.valueOf("2024-05-20").getTime(), selData.getDataSelezionata().getTime());
			// a date typed wrong is not confirmed as the proposed one
			((javax.swing.JTextField) privato(selData, "txtDtPos")).setText("32/05/2024");
			assertFalse(selData.getDaoMask().azione_salva());
			java.util.Hashtable<String, Object> data = new java.util.Hashtable<String, Object>();
			data.put("DT_POS", java.sql.Date.valueOf("2024-05-22"));
			selData.getDaoMask().setFieldValue(data);
			assertTrue(selData.getDaoMask().azione_salva(), String.valueOf(main.messaggi));
		});
		// An empty task awaited on the event thread, so events queued by the confirmation run
		// before the database is read.
		SwingUtilities.invokeAndWait(() -> {
		});

		try (Statement st = conn.createStatement()) {
			// Expected totals: goods 20 + 5.5 = 25.5, VAT 22% of 25.5 = 5.61, document 25.5 + 5.61
			// = 31.11.
			ResultSet rs = st.executeQuery("SELECT DCTT_TOTMERCE, DCTT_TOTIVA, DCTT_TOTDOC FROM POS_TOT WHERE DCTT_FILTER = '01' AND DCTT_SERIEDOC = 'B'");
			assertTrue(rs.next(), String.valueOf(main.messaggi));
			assertEquals(25.5, rs.getDouble(1), 0.001);
			assertEquals(5.61, rs.getDouble(2), 0.001);
			assertEquals(31.11, rs.getDouble(3), 0.001);
			// a first row refers to the commitment, then its two rows
			rs = st.executeQuery("SELECT COUNT(*), SUM(DCCO_IMPORTO), MAX(DCCO_NUMDOC) FROM POS_CORPO WHERE DCCO_NUMDOC_OR = '0000001'");
			assertTrue(rs.next());
			assertEquals(2, rs.getInt(1));
			assertEquals(25.5, rs.getDouble(2), 0.001);
			String numPos = rs.getString(3);
			// The sale holds one row more than the two matched above, three in all.
			assertEquals(3, count(st, "SELECT COUNT(*) FROM POS_CORPO WHERE DCCO_NUMDOC = '" + numPos + "'"));
			// The commitment's specific data must now hold the sale's number, series B and the
			// date chosen in the dialog rather than the working date.
			rs = st.executeQuery("SELECT DCS_NUMPOS, DCS_SERIEPOS, DCS_DATPOS FROM IMP_CLI_SPEC WHERE DCS_NUMDOC = '0000001'");
			assertTrue(rs.next());
			assertEquals(numPos + " B 2024-05-22", rs.getString(1) + " " + rs.getString(2) + " " + rs.getDate(3));
		}
	}

	/**
	 * Reads the first column of the first row; a COUNT query returns exactly one row, so next() is
	 * not checked.
	 */
	private static int count(Statement st, String sql) throws Exception {
		try (ResultSet rs = st.executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/** The internal frame of that class on the desktop, once shown and its mask ready. */
	private static <T> T finestra(Class<T> c) throws Exception {
		// Up to 300 passes at 100 ms, about 30 seconds, before giving up.
		for (int i = 0; i < 300; i++) {
			for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
				if (c.isInstance(f) && f.isShowing()) {
					// Two trips through the event queue, so events posted while the frame was
					// being shown, and any they post in turn, run before the frame is returned.
					SwingUtilities.invokeAndWait(() -> SwingUtilities.invokeLater(() -> {
					}));
					SwingUtilities.invokeAndWait(() -> {
					});
					return c.cast(f);
				}
			}
			Thread.sleep(100);
		}
		// The collected messages go into the failure so an error shown by the program is visible.
		throw new AssertionError(c.getSimpleName() + " not shown " + main.messaggi);
	}
}
