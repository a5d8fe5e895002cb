/*
 * Runs the sales chain end to end on an embedded database. A one-time set-up builds every table
 * and seeds one company, one customer, an agent with commission tables and two delivery notes;
 * each test then runs a real job or form and checks the stored figures with SQL. All tests share
 * one TestMain window and one connection, so rows one test writes mostly stay for the others, and
 * most assertions filter by the number a job returns or compute the expected value. Form tests
 * launch a window on the event thread, wait for it with finestra, type into private fields through
 * digita and privato, then confirm with ok or azione_salva while polling loops wait for the posted
 * work.
 */
package it.dao.atlantis.vend.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.doc.BaAnDoc;
import it.dao.atlantis.vend.archivi.VeAnDdtOut;
import it.dao.atlantis.vend.archivi.VeAnFattOut;
import it.dao.atlantis.base.dialog.doc.BaMkImportDoc;
import it.dao.atlantis.age.dialog.AgMkGenProvv;
import it.dao.atlantis.maga.dialog.MaMkRicosMovMag;
import it.dao.atlantis.maga.dialog.MaMkRicosSaldi;
import it.dao.atlantis.maga.proc.MaPrSaldiArt;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.data.DaoData;
import it.dao.data.DatabaseManager;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * The sales chain over one company: invoice generation from two delivery notes, VAT per rate,
 * invoice duplication and the rebuild of the warehouse movements.
 * <p>
 * Needs a display (run under xvfb-run) and an embedded Derby database in target/test-vendite.
 */
class VePrGenFattTest {

	/**
	 * Shared by every test and created once in setUp; it stays null when the class is skipped for
	 * lack of a display, which tearDown checks.
	 */
	private static TestMain main;
	/**
	 * The program's own connection, taken after connect; the ad hoc SQL and the jobs built in the
	 * tests use it, so each query sees what the previous steps wrote.
	 */
	private static Connection conn;

	/** The program's main window, with the messages kept instead of shown in dialogs. */
	static class TestMain extends Main {
		private static final long serialVersionUID = 1L;
		/**
		 * Every text passed to showMessage, in order; tests clear it before counting messages, and
		 * failed assertions append it to explain the failure.
		 */
		final List<String> messaggi = new ArrayList<String>();

		@Override
		public void showMessage(String text, int kind, boolean beep, boolean popup) {
			// Collected only: no dialog is shown, so a message never blocks the event thread
			// waiting for a click.
			messaggi.add(text);
		}
	}

	@BeforeAll
	static void setUp() throws Exception {
		// In a @BeforeAll an unmet assumption skips the whole class, leaving main and conn null.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		// The window is built and shown on the event thread, and invokeAndWait holds the test
		// until main is assigned.
		SwingUtilities.invokeAndWait(() -> {
			main = new TestMain();
			main.setVisible(true);
		});
		// Must come first: every later step reads the catalog, schema and connection from main.
		main.connect(new String[] { "11", "", "target/test-vendite", "", "" });
		conn = main.getConnection();
		// The schema container is cached; resetting it before the first read makes it load through
		// this connection rather than keep an earlier one.
		DaoSingletonObjectProvider.resetApplicationSchemaContainer();
		DaoSchemaTableContainer c = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn).getSchemaContainer();
		// Only SYS_SCHEMA is generated at first, because the module list has to be written into it
		// before the full schema can be read.
		assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, "SYS_SCHEMA", false));
		try (Statement st = conn.createStatement()) {
			// Emptied so a rerun on the same database directory never meets module rows already
			// stored.
			st.executeUpdate("DELETE FROM SYS_SCHEMA");
			// every module, as the program registers them on a new database (the warehouse jobs look up the tables of all)
			Field moduli = Main.class.getDeclaredField("SCHEMI_MODULI");
			// SCHEMI_MODULI is private in Main; each entry holds the module id at index 0 and its
			// class at index 1, as the INSERT uses them.
			moduli.setAccessible(true);
			for (String[] m : (String[][]) moduli.get(null)) {
				st.executeUpdate("INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES ('" + m[0] + "', '" + m[1] + "')");
			}
		}
		// Reset again so the container is rebuilt from the module rows just written, now listing
		// every module's tables.
		DaoSingletonObjectProvider.resetApplicationSchemaContainer();
		c = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn).getSchemaContainer();
		for (String t : c.getTableNameArray()) {
			// Each table is created or brought up to date; the table name is the failure message,
			// so a broken table is named.
			assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, t, false), t);
		}
		// Filter 01, currency 1 and year 2024 match the filter columns, the VALUTE row and the
		// ESERCIZI row written below.
		main.setSetupFilter("01");
		main.setValuta(1);
		main.setEsercizio("2024");
		// as at the program's start: the search and link definitions the forms read, the document types (in/out)
		it.dao.data.DaoSearchSeed.load(conn);
		// The document-type job needs the connection before start, and start must report true.
		it.dao.atlantis.utility.BaUt0005 tipiDoc = new it.dao.atlantis.utility.BaUt0005();
		tipiDoc.setConnection(conn);
		assertTrue(tipiDoc.start());
		// Emptied on every run so the seed inserts never hit a key left by an earlier run, and
		// SYS_COUNTER hands out numbers from scratch.
		String[] dati = { "AZIENDE", "ESERCIZI", "VALUTE", "VALUTE_CAMBI", "COD_IVA", "SOGGETTI", "CLIENTI", "PAGAMENTI_T", "COD_FISSI", "COD_FISSI_2", "CONTROP_AV", "CONTROP_VEN", "PDC", "CAUSALI_DOC_C",
				"CAUSALI_DOC_DDT_OUT", "CAUSALI_DOC_FATT_OUT", "CAUSALI_MAG", "DEPOSITI", "ART_ANAG", "AGENTI", "TAB_PROV_T", "TAB_PROV_C", "MOV_PROV_T", "MOV_PROV_C", "DDT_OUT", "DDT_OUT_CORPO", "DDT_OUT_SPEC", "DDT_OUT_TOT", "DDT_OUT_DEST",
				"FATT_OUT", "FATT_OUT_CORPO", "FATT_OUT_SPEC", "FATT_OUT_TOT", "FATT_OUT_IMPON", "FATT_OUT_SCAD", "FATT_OUT_DEST", "MOV_MAG", "SYS_COUNTER" };
		try (Statement st = conn.createStatement()) {
			for (String t : dati) {
				st.executeUpdate("DELETE FROM " + t);
			}
			// A year spanning all of 2024, so every document date used here, March to May, falls
			// inside it.
			st.executeUpdate("INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_NOME, ES_DTINI, ES_DTFIN, ES_VALUTA) VALUES ('01', '2024', '2024', DATE('2024-01-01'), DATE('2024-12-31'), 1)");
			st.executeUpdate("INSERT INTO AZIENDE (AZ_CODICE, AZ_NOME, AZ_PIVACOE, AZ_CODFISC, AZ_INDIR, AZ_CIVICO, AZ_CAP, AZ_CITTA, AZ_PROV)"
					+ " VALUES ('01', 'Dao Srl', '01234567890', '01234567890', 'Via Roma', '10', '47921', 'Rimini', 'RN')");
			st.executeUpdate("INSERT INTO VALUTE (VA_FILTER, VA_CODICE, VA_NOME, VA_CODISO) VALUES ('01', 1, 'EURO', 'EUR')");
			// Two VAT codes, so invoices get two summary lines: ART1 uses 22 and ART2 uses 10.
			st.executeUpdate("INSERT INTO COD_IVA (CI_FILTER, CI_CODICE, CI_DESCR, CI_PERC) VALUES ('01', '22', 'Iva 22%', 22), ('01', '10', 'Iva 10%', 10)");
			st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC, SO_PIVACOE, SO_INDIR, SO_CAP, SO_CITTA, SO_PROV, SO_NAZIONE, SO_VALUTA)"
					+ " VALUES ('01', 'C0001', 'Rossi Spa', '09876543210', 'Corso Italia 5', '20122', 'Milano', 'MI', 'I', 1)");
			// The customer takes payment RD and agent AG1, both seeded below and copied into each
			// document.
			st.executeUpdate("INSERT INTO CLIENTI (CL_FILTER, CL_CODICE, CL_CODPAG, CL_CODAGE1) VALUES ('01', 'C0001', 'RD', 'AG1')");
			st.executeUpdate("INSERT INTO PAGAMENTI_T (PG_FILTER, PG_CODICE, PG_DESCR, PG_TIPO, PG_TIPO_FE, PG_MODO_FE) VALUES ('01', 'RD', 'Rimessa diretta', 'RD', 'TP02', 'MP01')");
			// DESC is the descriptive article and VEN the sales counterpart, both inserted further
			// on.
			st.executeUpdate("INSERT INTO COD_FISSI (FS_FILTER, FS_CODARTDESC, FS_CODCONTROP, FS_CODDEP) VALUES ('01', 'DESC', 'VEN', 'SEDE')");
			st.executeUpdate("INSERT INTO CONTROP_AV (CAV_FILTER, CAV_CODICE, CAV_DESCR) VALUES ('01', 'VEN', 'Vendite')");
			st.executeUpdate("INSERT INTO CONTROP_VEN (CV_FILTER, CV_CODICE, CV_IDCONTR, CV_CONTO) VALUES ('01', 'VEN', 0, '0510001')");
			st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_DESCR, PC_NODO, PC_TIPO) VALUES ('01', '0510001', 'Ricavi vendite', 'N', 'E')");
			// One causale per document type; both use warehouse causale VEN from depot SEDE.
			st.executeUpdate("INSERT INTO CAUSALI_DOC_C (CDC_FILTER, CDC_TIPDOC, CDC_CODICE, CDC_DESCR, CDC_TIPOANAGR, CDC_CODSERIE, CDC_CODCAUMAG, CDC_CODDEP1,"
					+ " CDC_CHECKSEQUENZA, CDC_CALCPESO, CDC_CALCCOLLI) VALUES ('01', 'DDT_OUT', 'DDT', 'Ddt vendita', 'C', '', 'VEN', 'SEDE', 'N', 'N', 'N'),"
					+ " ('01', 'FATT_OUT', 'FAT', 'Fattura', 'C', '', 'VEN', 'SEDE', 'N', 'N', 'N')");
			// Notes with causale DDT are to be invoiced with causale FAT; only the invoice causale
			// has GENPROV set to S.
			st.executeUpdate("INSERT INTO CAUSALI_DOC_DDT_OUT (CD_DTO_FILTER, CD_DTO_TIPDOC, CD_DTO_CODICE, CD_DTO_FATTURARE, CD_DTO_SCAMAG, CD_DTO_CAUFATT, CD_DTO_GENPROV)"
					+ " VALUES ('01', 'DDT_OUT', 'DDT', 'S', 'S', 'FAT', 'N')");
			st.executeUpdate("INSERT INTO CAUSALI_DOC_FATT_OUT (CD_FTO_FILTER, CD_FTO_TIPDOC, CD_FTO_CODICE, CD_FTO_TIPO, CD_FTO_SCAMAG, CD_FTO_DACONTAB, CD_FTO_GENPROV)"
					+ " VALUES ('01', 'FATT_OUT', 'FAT', 'FA', 'S', 'N', 'S')");
			// agent AG1 earns 5% of the taxable
			st.executeUpdate("INSERT INTO AGENTI (AG_FILTER, AG_CODICE, AG_NOME, AG_CODCATP) VALUES ('01', 'AG1', 'Bianchi', 'CA')");
			// Table 1 applies to agent category CA, the category of AG1, with no customer or
			// article category.
			st.executeUpdate("INSERT INTO TAB_PROV_T (TP_FILTER, TP_CODTAB, TP_DESCR, TP_CODCATAG, TP_CODCATCL, TP_CODCATAR) VALUES ('01', 1, 'Agenti', 'CA', '', '')");
			// Row 1, active from 2024-01-01; the second agent's share is 0.
			st.executeUpdate("INSERT INTO TAB_PROV_C (TPC_FILTER, TPC_CODTAB, TPC_RIGA, TPC_DTATT, TPC_SCONTO, TPC_PERCAGE1, TPC_PERCAGE2, TPC_CODCATAR)"
					+ " VALUES ('01', 1, 1, DATE('2024-01-01'), 100, 5, 0, '')");
			// Sales causale VEN with a '-' stock sign, which ricostruzioneMovimentiESaldi reflects
			// by expecting the negated sum of movements.
			st.executeUpdate("INSERT INTO CAUSALI_MAG (CM_FILTER, CM_CODICE, CM_DESCR, CM_TIPOMOV, CM_NORDGIORNO, CM_FLGESIST) VALUES ('01', 'VEN', 'Vendita', 'V', 1, '-')");
			st.executeUpdate("INSERT INTO DEPOSITI (DP_FILTER, DP_LIV1, DP_LIV2, DP_LIV3, DP_LIV4, DP_CODICE, DP_DESCR, DP_NODO, DP_FITTIZIO) VALUES ('01', 'SEDE', '', '', '', 'SEDE', 'Sede', 'N', 'N')");
			st.executeUpdate("INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR, AR_UM, AR_CODIVA) VALUES ('01', 'ART1', 'Tornio', 'PZ', '22'),"
					+ " ('01', 'ART2', 'Libro', 'PZ', '10'), ('01', 'DESC', 'Descrittivo', '', '22')");
			// DESC is marked as descriptive and as kept out of stock.
			st.executeUpdate("UPDATE ART_ANAG SET AR_ARTDESCR = 'S', AR_NOGIAC = 'S' WHERE AR_CODICE = 'DESC'");
		}
		// the sales and orders modules of the licence, which the document forms check
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("DELETE FROM SYS_LICENCE_C");
			// Modules VEND and ORD under licence 1.
			st.executeUpdate("INSERT INTO SYS_LICENCE_C (LC_ID, LC_MODULE) VALUES (1, 'VEND'), (1, 'ORD')");
		}
		// Runs after the licence rows exist, so the forms find both modules enabled.
		main.loadInstalledModule();
		// the forms read the fixed codes and the company settings through caches, perhaps filled by another test's database
		SwingUtilities.invokeAndWait(it.dao.atlantis.util.UtSingletonObjectProvider::removeEnFissi);
		it.dao.atlantis.util.UtSingletonObjectProvider.invalidaImpostazioniDatiFissi();
		// The notes fatturaDaDueDdt invoices: 2 x 100.25 = 200.50 at 22% and 1 x 50 = 50 at 10%,
		// then 1 x 30 = 30 at 22% below, so 230.50 at 22% in all.
		ddt("0000001", "2024-03-01", new Object[][] { { "ART1", 2, 100.25, "22" }, { "ART2", 1, 50, "10" } });
		ddt("0000002", "2024-03-05", new Object[][] { { "ART1", 1, 30, "22" } });
	}

	/** A delivery note as the form stores it: header, rows (one warehouse movement each), specific data and totals. */
	private static void ddt(String num, String data, Object[][] righe) throws Exception {
		try (Statement st = conn.createStatement()) {
			// Header in currency 1 at rate 1, with no discounts or down-payments, customer C0001
			// and agent AG1; num and data go into the SQL text as given, so they must be plain
			// digits and an ISO date.
			st.executeUpdate("INSERT INTO DDT_OUT (DC_FILTER, DC_ESERCIZIO, DC_NUMDOC, DC_SERIEDOC, DC_DATDOC, DC_CODCAU, DC_SOGGETTO, DC_VALUTA, DC_CAMBIO,"
					+ " DC_CAMBIOFISSO, DC_CODPAG, DC_SCONTOPAG, DC_SCONTOVAL, DC_SCONTOVALV, DC_ACCONTO, DC_ACCONTOV, DC_SCORPOROIVA, DC_SCORPMONOF, DC_NOSPESEPAG,"
					+ " DC_CODCAUMAG, DC_CODDEP1, DC_CODDEP2, DC_CODAGE1, DC_CODAGE2) VALUES ('01', '2024', '" + num + "', '', DATE('" + data + "'), 'DDT', 'C0001', 1, 1, 'N', 'RD',"
					+ " 0, 0, 0, 0, 0, 'N', 'N', 'S', 'VEN', 'SEDE', '', 'AG1', '')");
			// Marked to invoice, with an empty invoice number and warehouse movement on;
			// fatturaDaDueDdt later finds DCS_NUMFATT filled on both notes.
			st.executeUpdate("INSERT INTO DDT_OUT_SPEC (DCS_FILTER, DCS_ESERCIZIO, DCS_NUMDOC, DCS_SERIEDOC, DCS_SCAMAG, DCS_FATTURARE, DCS_NUMFATT, DCS_NREGPROV)"
					+ " VALUES ('01', '2024', '" + num + "', '', 'S', 'S', '', 0)");
			// A totals row holding only its key.
			st.executeUpdate("INSERT INTO DDT_OUT_TOT (DCTT_FILTER, DCTT_ESERCIZIO, DCTT_NUMDOC, DCTT_SERIEDOC) VALUES ('01', '2024', '" + num + "', '')");
		}
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO DDT_OUT_CORPO (DCCO_FILTER, DCCO_ESERCIZIO, DCCO_NUMDOC, DCCO_SERIEDOC, DCCO_RIGA,"
				+ " DCCO_CODART, DCCO_DESCR, DCCO_UM, DCCO_QTA, DCCO_UM_UMB, DCCO_QTA_UMB, DCCO_PRZ_LORDO, DCCO_PRZ_NETTO, DCCO_IMPORTO, DCCO_IMPORTOFISC,"
				+ " DCCO_PRZNETTOFISC, DCCO_CODIVA, DCCO_CODCAUMAG, DCCO_CODCAUMAGCOL, DCCO_CODDEP, DCCO_CODDEPCOL, DCCO_MUOVIMAG, DCCO_UID_RIGA, DCCO_DATDOC,"
				+ " DCCO_SC1, DCCO_SC2, DCCO_SC3, DCCO_SC4, DCCO_SC5, DCCO_OMAGGIO, DCCO_EVADI_OR, DCCO_PROV1, DCCO_PROV2)"
				+ " VALUES ('01', '2024', ?, '', ?, ?, ?, 'PZ', ?, 'PZ', ?, ?, ?, ?, ?, ?, ?, 'VEN', '', 'SEDE', '', 'S', ?, ?, 0, 0, 0, 0, 0, 'N', 'N', 0, 0)")) {
			// Each entry of righe is {article, quantity, price, VAT code}; rows are numbered from
			// 1 in array order.
			for (int z = 0; z < righe.length; z++) {
				// Values arrive as Integer or Double, hence the cast to Number.
				double qta = ((Number) righe[z][1]).doubleValue();
				double prz = ((Number) righe[z][2]).doubleValue();
				// k follows the placeholders left to right, so a new column needs its setter at
				// the same position.
				int k = 1;
				ps.setString(k++, num);
				ps.setInt(k++, z + 1);
				ps.setString(k++, (String) righe[z][0]);
				ps.setString(k++, "Riga " + (z + 1));
				ps.setDouble(k++, qta);
				// The base-unit quantity equals the quantity because both units are PZ.
				ps.setDouble(k++, qta);
				ps.setDouble(k++, prz);
				// Gross and net price are equal because all five discounts are 0.
				ps.setDouble(k++, prz);
				// Amount and fiscal amount are quantity times price: 2 x 100.25 gives 200.5.
				ps.setDouble(k++, qta * prz);
				ps.setDouble(k++, qta * prz);
				ps.setDouble(k++, prz);
				ps.setString(k++, (String) righe[z][3]);
				// Row id is note number and row, such as 0000001-1, distinct across notes.
				ps.setString(k++, num + "-" + (z + 1));
				// valueOf accepts only yyyy-mm-dd and throws IllegalArgumentException otherwise.
				ps.setDate(k++, java.sql.Date.valueOf(data));
				ps.executeUpdate();
			}
		}
	}

	/** The internal frame of that class on the desktop, once shown. */
	private static <T> T finestra(Class<T> c) throws Exception {
		// Up to 300 polls every 100 ms, about 30 seconds, for a frame launched with invokeLater.
		for (int i = 0; i < 300; i++) {
			for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
				// isShowing, not mere presence, so a frame still being built is passed over.
				if (c.isInstance(f) && f.isShowing()) {
					// the mask finishes loading in later events
					SwingUtilities.invokeAndWait(() -> SwingUtilities.invokeLater(() -> {
					}));
					// The first call returns once the earlier events have run and it has posted an
					// empty task; this call waits for that task too, so events the mask queued
					// while loading have run.
					SwingUtilities.invokeAndWait(() -> {
					});
					return c.cast(f);
				}
			}
			Thread.sleep(100);
		}
		// The collected messages usually hold the reason the frame never opened.
		throw new AssertionError(c.getSimpleName() + " not shown; messages: " + main.messaggi);
	}

	/** The window's mask, confirmed as the user presses OK. */
	private static void ok(Object w) throws Exception {
		// getDeclaredField looks only at the window's own class, so daoMask1 must be declared
		// there; privato is the version that climbs the superclasses.
		Field fm = w.getClass().getDeclaredField("daoMask1");
		fm.setAccessible(true);
		DaoMask mask = (DaoMask) fm.get(w);
		// Posted without waiting, since the save may open windows or take time; callers poll for
		// its effect.
		SwingUtilities.invokeLater(() -> mask.azione_salva());
	}

	private static BigDecimal valore(String sql) throws Exception {
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			// A query with no row fails here with the SQL as message.
			assertTrue(rs.next(), sql);
			// Only the first column of the first row is read.
			return rs.getBigDecimal(1);
		}
	}

	private static String valoreStringa(String sql) throws Exception {
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			assertTrue(rs.next(), sql);
			return rs.getString(1);
		}
	}

	private static void uguale(String atteso, String sql) throws Exception {
		// Rounded to two decimals HALF_UP: 14.025 becomes 14.03.
		BigDecimal v = valore(sql).setScale(2, java.math.RoundingMode.HALF_UP);
		// compareTo ignores scale, so 280.5 matches a stored 280.50, which BigDecimal.equals would
		// reject.
		assertEquals(0, new BigDecimal(atteso).compareTo(v), sql + " = " + v);
	}

	@AfterAll
	static void tearDown() throws Exception {
		// Both may be null when the assumption in setUp skipped the class.
		if (main != null) {
			// Disposed on the event thread, before the connection it uses is closed.
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
		if (conn != null) {
			conn.close();
		}
	}

	@Test
	void fatturaDaDueDdt() throws Exception {
		// GregorianCalendar months count from 0: (2024, 2, 31) is 31 March 2024, used for both
		// dates.
		VePrGenFatt gen = new VePrGenFatt(conn, new GregorianCalendar(2024, 2, 31).getTime(), new GregorianCalendar(2024, 2, 31).getTime(), main);
		// Each note goes in with its own date, the DC_DATDOC written by ddt.
		gen.addDTT("2024", "", "0000001", new GregorianCalendar(2024, 2, 1).getTime());
		gen.addDTT("2024", "", "0000002", new GregorianCalendar(2024, 2, 5).getTime());
		// The table model starts empty; on failure the message carries the job's warnings and the
		// window messages.
		assertTrue(gen.genera("2024", "", new DefaultTableModel(0, 3), false), gen.getAvvisiTxt() + main.messaggi);
		// Totals are picked by the generated number, so invoices created by other tests don't
		// interfere.
		String n = "WHERE DCTT_SERIEDOC = '' AND DCTT_NUMDOC = '" + gen.getNumFattura() + "'";
		// the taxable of the two notes, 230.50 at 22% and 50 at 10%, with the VAT of each rate
		uguale("280.5", "SELECT DCTT_TOTIMP FROM FATT_OUT_TOT " + n);
		// 22% of 230.50 is 50.71 and 10% of 50 is 5, so 55.71.
		uguale("55.71", "SELECT DCTT_TOTIVA FROM FATT_OUT_TOT " + n);
		n = " AND DCIM_SERIEDOC = '' AND DCIM_NUMDOC = '" + gen.getNumFattura() + "'";
		// the invoice is in the year's currency: its rate is 1 and each rate keeps its VAT
		uguale("1", "SELECT DC_CAMBIO FROM FATT_OUT WHERE DC_SERIEDOC = '' AND DC_NUMDOC = '" + gen.getNumFattura() + "'");
		uguale("50.71", "SELECT DCIM_IVA FROM FATT_OUT_IMPON WHERE DCIM_CODIVA = '22'" + n);
		uguale("5", "SELECT DCIM_IVA FROM FATT_OUT_IMPON WHERE DCIM_CODIVA = '10'" + n);
		// Both notes now record this invoice number in their specific data.
		uguale("2", "SELECT COUNT(*) FROM DDT_OUT_SPEC WHERE DCS_NUMFATT = '" + gen.getNumFattura() + "'");

		// its electronic invoice carries the same figures per rate
		Document doc = fatturaElettronica(gen.getNumFattura());
		XPath xp = XPathFactory.newInstance().newXPath();
		// 280.50 taxable plus 55.71 VAT.
		assertEquals("336.21", xp.evaluate("//ImportoTotaleDocumento", doc));
		// The XML writes two decimals, hence 22.00 in the filter and 230.50 rather than 230.5; the
		// comparison is on text, so the format counts.
		assertEquals("230.50 50.71", xp.evaluate("//DatiRiepilogo[AliquotaIVA='22.00']/ImponibileImporto", doc) + " "
				+ xp.evaluate("//DatiRiepilogo[AliquotaIVA='22.00']/Imposta", doc));
		assertEquals("50.00 5.00", xp.evaluate("//DatiRiepilogo[AliquotaIVA='10.00']/ImponibileImporto", doc) + " "
				+ xp.evaluate("//DatiRiepilogo[AliquotaIVA='10.00']/Imposta", doc));

		// and the commissions of the period find it: 5% of its taxable to its agent
		provvigioni("2024-03-01", "2024-03-31", 1);
		// Commission rows joined to their header by filter and registration number, restricted to
		// this invoice.
		String mp = " FROM MOV_PROV_C JOIN MOV_PROV_T ON MP_FILTER = MPC_FILTER AND MP_NUMREG = MPC_NUMREG WHERE MP_TIPODOC = 'FATT_OUT' AND MP_NUMDOC = '" + gen.getNumFattura() + "'";
		uguale("280.5", "SELECT MPC_IMPON1" + mp);
		uguale("5", "SELECT MPC_PERC1" + mp);
		// 5% of 280.50 is 14.025, which uguale's rounding turns into 14.03.
		uguale("14.03", "SELECT MPC_PROV1" + mp);
		assertEquals("AG1", valoreStringa("SELECT MP_CODAGE1" + mp));
	}

	/** A commission table for the customer's own category wins over the generic one of the agent's category. */
	@Test
	void provvigioneDellaCategoriaCliente() throws Exception {
		try (Statement st = conn.createStatement()) {
			// The customer gets category CC, which the new table 2 names together with agent
			// category CA.
			st.executeUpdate("UPDATE CLIENTI SET CL_CODCATP = 'CC' WHERE CL_FILTER = '01' AND CL_CODICE = 'C0001'");
			st.executeUpdate("INSERT INTO TAB_PROV_T (TP_FILTER, TP_CODTAB, TP_DESCR, TP_CODCATAG, TP_CODCATCL, TP_CODCATAR) VALUES ('01', 2, 'Clienti CC', 'CA', 'CC', '')");
			// 8 for the first agent, against 5 in table 1.
			st.executeUpdate("INSERT INTO TAB_PROV_C (TPC_FILTER, TPC_CODTAB, TPC_RIGA, TPC_DTATT, TPC_SCONTO, TPC_PERCAGE1, TPC_PERCAGE2, TPC_CODCATAR)"
					+ " VALUES ('01', 2, 1, DATE('2024-01-01'), 100, 8, 0, '')");
		}
		try {
			// One note of 1 x 100 at 22%, so a rate of 8% yields a commission of 8.
			ddt("0000061", "2024-03-15", new Object[][] { { "ART1", 1, 100, "22" } });
			// Month 3 is April: the invoice is dated 15 April, the note 15 March.
			Date dataFattura = new GregorianCalendar(2024, 3, 15).getTime();
			VePrGenFatt gen = new VePrGenFatt(conn, dataFattura, dataFattura, main);
			gen.addDTT("2024", "", "0000061", new GregorianCalendar(2024, 2, 15).getTime());
			assertTrue(gen.genera("2024", "", new DefaultTableModel(0, 3), false), gen.getAvvisiTxt() + main.messaggi);
			// The period is the invoice date alone, and one new commission row is awaited.
			provvigioni("2024-04-15", "2024-04-15", 1);
			String mp = " FROM MOV_PROV_C JOIN MOV_PROV_T ON MP_FILTER = MPC_FILTER AND MP_NUMREG = MPC_NUMREG WHERE MP_TIPODOC = 'FATT_OUT' AND MP_NUMDOC = '" + gen.getNumFattura() + "'";
			uguale("8", "SELECT MPC_PERC1" + mp);
			uguale("8", "SELECT MPC_PROV1" + mp);
		} finally {
			// Runs even after a failed assertion, so the other tests keep the set-up's customer
			// and commission tables.
			try (Statement st = conn.createStatement()) {
				st.executeUpdate("UPDATE CLIENTI SET CL_CODCATP = NULL WHERE CL_FILTER = '01' AND CL_CODICE = 'C0001'");
				st.executeUpdate("DELETE FROM TAB_PROV_C WHERE TPC_FILTER = '01' AND TPC_CODTAB = 2");
				st.executeUpdate("DELETE FROM TAB_PROV_T WHERE TP_FILTER = '01' AND TP_CODTAB = 2");
			}
		}
	}

	/** Two invoices generated, one from each delivery note: each has its specific data and totals under its own number, not the note's, and numbers its rows from 1. */
	@Test
	void fattureConDatiSottoIlProprioNumero() throws Exception {
		// Two fresh notes with numbers apart from the set-up's, one per VAT rate.
		ddt("0000051", "2024-03-11", new Object[][] { { "ART1", 1, 10, "22" } });
		ddt("0000052", "2024-03-12", new Object[][] { { "ART2", 2, 5, "10" } });
		// Each entry is note number, day of March and expected total: 1 x 10 plus 22% is 12.2, 2 x
		// 5 plus 10% is 11.
		for (String[] d : new String[][] { { "0000051", "11", "12.2" }, { "0000052", "12", "11" } }) {
			Date dataFattura = new GregorianCalendar(2024, 3, 1).getTime();
			// A new generator per note, so each invoice holds exactly one note.
			VePrGenFatt gen = new VePrGenFatt(conn, dataFattura, dataFattura, main);
			gen.addDTT("2024", "", d[0], new GregorianCalendar(2024, 2, Integer.parseInt(d[1])).getTime());
			assertTrue(gen.genera("2024", "", new DefaultTableModel(0, 3), false), gen.getAvvisiTxt() + main.messaggi);
			uguale(d[2], "SELECT DCTT_TOTDOC FROM FATT_OUT_TOT WHERE DCTT_SERIEDOC = '' AND DCTT_NUMDOC = '" + gen.getNumFattura() + "'");
			// Exactly one specific-data row under the invoice's own number.
			uguale("1", "SELECT COUNT(*) FROM FATT_OUT_SPEC WHERE DCS_SERIEDOC = '' AND DCS_NUMDOC = '" + gen.getNumFattura() + "'");
			// Rows numbered from 1 in the invoice.
			uguale("1", "SELECT MIN(DCCO_RIGA) FROM FATT_OUT_CORPO WHERE DCCO_SERIEDOC = '' AND DCCO_NUMDOC = '" + gen.getNumFattura() + "'");
		}
		// No specific-data row was written into the invoice table under the notes' numbers.
		uguale("0", "SELECT COUNT(*) FROM FATT_OUT_SPEC WHERE DCS_NUMDOC IN ('0000051', '0000052')");
	}

	/** The electronic invoice file of that invoice, as VePrXmlFattElettronica12 writes it. */
	private static Document fatturaElettronica(String num) throws Exception {
		// Deleted first, so the file checked below can only be one this call wrote.
		File dir = new File("target/test-vendite-fe");
		FileUtils.deleteDirectory(dir);
		VePrXmlFattElettronica12 fe = new VePrXmlFattElettronica12(conn, "01");
		// An empty forced name; the actual file name is read back from getFileName.
		fe.setNomeForzatoFile("");
		fe.addDocumento("2024", num, "");
		// Writes the XML for the one invoice added, into dir.
		fe.genera(dir, true);
		File xml = new File(fe.getFileName(true));
		// A missing file fails with the generator's warnings and the window messages.
		assertTrue(xml.exists(), fe.getWarnings() + " " + main.messaggi);
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
	}

	/** Commission generation (Agenti / Generazione provvigioni) over the period, as the user confirms it. */
	private static void provvigioni(String ini, String fin, int documenti) throws Exception {
		// Counted before launch, so the wait can tell when the job has added its own rows.
		int prima = valore("SELECT COUNT(*) FROM MOV_PROV_C").intValue();
		// launchClass runs on the event thread, while the test thread waits for the window in
		// finestra.
		SwingUtilities.invokeLater(() -> main.launchClass(main.getDesktopPane(), "it.dao.atlantis.age.dialog.AgMkGenProvv"));
		AgMkGenProvv w = finestra(AgMkGenProvv.class);
		SwingUtilities.invokeAndWait(() -> {
			try {
				// Both private date fields are set from ISO strings; a renamed field ends in
				// AssertionError.
				for (String[] d : new String[][] { { "txtDtIni", ini }, { "txtDtFin", fin } }) {
					Field fd = AgMkGenProvv.class.getDeclaredField(d[0]);
					fd.setAccessible(true);
					((DaoEdit) fd.get(w)).setValue(java.sql.Date.valueOf(d[1]));
				}
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		// Confirms as OK does; the job's work shows only in the table.
		ok(w);
		// Waits up to about 10 seconds for documenti new rows without asserting; a shortfall shows
		// in the caller's queries.
		for (int i = 0; i < 100 && valore("SELECT COUNT(*) FROM MOV_PROV_C").intValue() < prima + documenti; i++) {
			Thread.sleep(100);
		}
	}

	@Test
	void salvataggioNonRiuscitoDiceIlMotivo() {
		// A bare DaoData on table SOGGETTI, filtered by SO_FILTER 01, outside any form.
		DaoData d = new DaoData();
		d.setConnection(conn);
		d.setSetupFilter("01");
		d.setTable("SOGGETTI");
		d.setSetupFilterField("SO_FILTER");
		Hashtable<String, Object> rec = new Hashtable<>();
		// C0001 already exists from setUp, so inserting it again breaks the primary key.
		rec.put("SO_CODICE", "C0001");
		rec.put("SO_RAGSOC", "Doppione");
		// Cleared so the check below sees only this save's messages.
		main.messaggi.clear();
		// The save in MODO_CARICA must report false.
		assertFalse(d.recSave(rec, "", new Vector<Object>(), DaoData.MODO_CARICA));
		// Exactly one message, and it names PK_SOGGETTI, so the reason reaches the user.
		assertTrue(main.messaggi.size() == 1 && main.messaggi.get(0).contains("PK_SOGGETTI"), String.valueOf(main.messaggi));
	}

	@Test
	void ricostruzioneMovimentiESaldi() throws Exception {
		try (Statement st = conn.createStatement()) {
			// All movements deleted, so any found later were written by the rebuild.
			st.executeUpdate("DELETE FROM MOV_MAG");
		}
		SwingUtilities.invokeLater(() -> main.launchClass(main.getDesktopPane(), "it.dao.atlantis.maga.dialog.MaMkRicosMovMag"));
		// Waits for the movement rebuild window, then confirms it.
		ok(finestra(MaMkRicosMovMag.class));
		// the message box "Operazione terminata" is closed, then the balance rebuild opens
		boolean saldi = false;
		// Up to 300 rounds of 100 ms: each disposes the showing dialogs and looks for the balance
		// rebuild frame.
		for (int i = 0; i < 300 && !saldi; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					SwingUtilities.invokeLater(w::dispose);
				}
			}
			for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
				// The or-assignment keeps true once any frame matches.
				saldi |= f instanceof MaMkRicosSaldi && f.isShowing();
			}
			Thread.sleep(100);
		}
		// Confirms the balance rebuild.
		ok(finestra(MaMkRicosSaldi.class));
		// The end is known only from the message text TestMain collected.
		for (int i = 0; i < 300 && !main.messaggi.contains("Operazione terminata."); i++) {
			Thread.sleep(100);
		}
		assertTrue(main.messaggi.contains("Operazione terminata."), String.valueOf(main.messaggi));
		// the two delivery notes' rows are back as movements, and the balance sums the sales (the orders commit, not move, stock)
		uguale("2", "SELECT MM_QTA FROM MOV_MAG WHERE MM_DOCTABLE = 'DDT_OUT' AND MM_NUMDOC = '0000001' AND MM_CODART = 'ART1'");
		uguale("1", "SELECT MM_QTA FROM MOV_MAG WHERE MM_DOCTABLE = 'DDT_OUT' AND MM_NUMDOC = '0000002' AND MM_CODART = 'ART1'");
		// Sums every ART1 movement except orders, including those of invoices or copies other
		// tests made, so the expected balance is computed rather than fixed.
		BigDecimal venduto = valore("SELECT SUM(MM_QTA) FROM MOV_MAG WHERE MM_CODART = 'ART1' AND MM_DOCTABLE <> 'IMP_CLI'");
		// VEN lowers stock, so the balance is the negated sum: the movements 2 and 1 alone give
		// -3.
		uguale(venduto.negate().toString(), "SELECT AS_ESISTATT FROM ART_SALDI WHERE AS_CODART = 'ART1' AND AS_CODDEP = 'SEDE'");
	}

	@Test
	void ricostruzioneSaldiInterrottaLasciaISaldi() throws Exception {
		// a movement whose linked causale no longer exists stops the rebuild: the balance zeroed before it comes back
		try (Statement st = conn.createStatement()) {
			// ART9 is kept in stock, so the rebuild takes it up.
			st.executeUpdate("INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR, AR_UM, AR_CODIVA, AR_NOGIAC, AR_ARTDESCR) VALUES ('01', 'ART9', 'Vite', 'PZ', '22', 'N', 'N')");
			// A balance of 7 that the rebuild resets before summing.
			st.executeUpdate("INSERT INTO ART_SALDI (AS_FILTER, AS_CODDEP, AS_CODART, AS_CODVAR1, AS_CODVAR2, AS_CODVAR3, AS_CODVAR4, AS_ESISTINI, AS_ESISTATT)"
					+ " VALUES ('01', 'SEDE', 'ART9', '', '', '', '', 0, 7)");
			// Only VEN is in CAUSALI_MAG, so the linked causale ORDC is not found.
			st.executeUpdate("INSERT INTO MOV_MAG (MM_FILTER, MM_CODART, MM_CODVAR1, MM_CODVAR2, MM_CODVAR3, MM_CODVAR4, MM_CODDEP, MM_CODCAUMAG, MM_CODCAUMAGCOL, MM_DATDOC, MM_UM_UMB, MM_QTA_UMB)"
					+ " VALUES ('01', 'ART9', '', '', '', '', 'SEDE', 'VEN', 'ORDC', DATE('2024-05-02'), 'PZ', 1)");
		}
		// Closed by try-with-resources whatever the outcome.
		try (Connection proprio = DatabaseManager.getConnection()) {
			// on its own connection, as the rebuild masks run it
			MaPrSaldiArt sal = new MaPrSaldiArt(proprio, "01", true, false);
			// Only ART9 is rebuilt.
			sal.getListaRicostruzioneSaldi().add("ART9");
			// Any Exception subtype satisfies the check.
			assertThrows(Exception.class, () -> sal.ricorstruzioneSaldi(null));
			// Read through the shared connection: the 7 is back, so the zeroing was not kept.
			uguale("7", "SELECT AS_ESISTATT FROM ART_SALDI WHERE AS_CODART = 'ART9' AND AS_CODDEP = 'SEDE'");
		} finally {
			// Removes every ART9 row so the other rebuild test never meets the failing movement.
			try (Statement st = conn.createStatement()) {
				st.executeUpdate("DELETE FROM MOV_MAG WHERE MM_CODART = 'ART9'");
				st.executeUpdate("DELETE FROM ART_SALDI WHERE AS_CODART = 'ART9'");
				st.executeUpdate("DELETE FROM ART_ANAG WHERE AR_CODICE = 'ART9'");
			}
		}
	}

	@Test
	void duplicazioneFattura() throws Exception {
		try (Statement st = conn.createStatement()) {
			// An invoice in series X, number 0000900, with one row of 5 x ART1 for 50 that moves
			// the warehouse.
			st.executeUpdate("INSERT INTO FATT_OUT (DC_FILTER, DC_ESERCIZIO, DC_NUMDOC, DC_SERIEDOC, DC_DATDOC, DC_CODCAU, DC_SOGGETTO, DC_VALUTA, DC_CAMBIO, DC_CODPAG)"
					+ " VALUES ('01', '2024', '0000900', 'X', DATE('2024-04-02'), 'FAT', 'C0001', 1, 1, 'RD')");
			st.executeUpdate("INSERT INTO FATT_OUT_SPEC (DCS_FILTER, DCS_ESERCIZIO, DCS_NUMDOC, DCS_SERIEDOC, DCS_TIPO) VALUES ('01', '2024', '0000900', 'X', 'FA')");
			st.executeUpdate("INSERT INTO FATT_OUT_TOT (DCTT_FILTER, DCTT_ESERCIZIO, DCTT_NUMDOC, DCTT_SERIEDOC, DCTT_TOTDOC, DCTT_TOTPAG) VALUES ('01', '2024', '0000900', 'X', 61, 61)");
			st.executeUpdate("INSERT INTO FATT_OUT_CORPO (DCCO_FILTER, DCCO_ESERCIZIO, DCCO_NUMDOC, DCCO_SERIEDOC, DCCO_RIGA, DCCO_CODART, DCCO_DESCR, DCCO_UM, DCCO_QTA,"
					+ " DCCO_QTA_UMB, DCCO_IMPORTO, DCCO_CODIVA, DCCO_CODCAUMAG, DCCO_CODDEP, DCCO_MUOVIMAG, DCCO_UID_RIGA, DCCO_DATDOC) VALUES"
					+ " ('01', '2024', '0000900', 'X', 1, 'ART1', 'Tornio', 'PZ', 5, 5, 50, '22', 'VEN', 'SEDE', 'S', 'F900-1', DATE('2024-04-02'))");
		}
		// Options read by copyFattOut by key, each an S/N flag or a code.
		HashMap<String, Object> opt = new HashMap<>();
		opt.put("DUPLICA_STATO", "S");
		opt.put("DUPLICA_CAMPI_UTENTE", "N");
		opt.put("NEW_CAUDOC", "");
		opt.put("NEW_CAUDOC_MAG", "");
		opt.put("RIGA_RIF", "N");
		opt.put("MSG_AUTO", "N");
		// Copy dated 10 April 2024 into year 2024 and series X; the map gives the new number under
		// ndoc.
		HashMap<String, String> rif = UtUtilDoc.copyFattOut(conn, "01", "2024", "0000900", "X", new GregorianCalendar(2024, 3, 10).getTime(), "2024", "X", null, opt);
		// No earlier invoice number was handed out in series X, so the copy gets 0000001.
		assertEquals("0000001", rif.get("ndoc"));
		String doc = " WHERE DCCO_SERIEDOC = 'X' AND DCCO_NUMDOC = '0000001'";
		// The row amount is copied unchanged.
		uguale("50", "SELECT DCCO_IMPORTO FROM FATT_OUT_CORPO" + doc);
		// the copy moves the warehouse as its rows say
		uguale("5", "SELECT MM_QTA FROM MOV_MAG WHERE MM_DOCTABLE = 'FATT_OUT' AND MM_SERIEDOC = 'X' AND MM_NUMDOC = '0000001'");
		// and so does the copy of a delivery note
		String ddt = UtUtilDoc.copyDDT(conn, "01", "2024", "0000002", "", new GregorianCalendar(2024, 3, 10).getTime(), "2024", "X", null);
		assertEquals("0000001", ddt);
		// Its single row of 1 x ART1 gives a movement of 1.
		uguale("1", "SELECT MM_QTA FROM MOV_MAG WHERE MM_DOCTABLE = 'DDT_OUT' AND MM_SERIEDOC = 'X' AND MM_NUMDOC = '0000001'");
	}

	/** A field of the document form, typed by the user: the value, its look-up, then the focus that leaves it. */
	private static void digita(Object w, String nome, Object valore) {
		try {
			// Found through privato, so fields declared in BaAnDoc are reached too.
			DaoEdit e = (DaoEdit) privato(w, nome);
			e.setValue(valore, true);
			// Runs the look-up tied to the field, filling the fields it links.
			e.executeLink();
			// Every focus listener gets focusLost directly, since the field never really held
			// focus; callers run this inside invokeAndWait, on the event thread like the form's
			// own handlers.
			for (FocusListener l : e.getFocusListeners()) {
				l.focusLost(new FocusEvent(e, FocusEvent.FOCUS_LOST));
			}
		} catch (ReflectiveOperationException ex) {
			throw new AssertionError(ex);
		}
	}

	/** A new document in its form as the user enters it: causal, date, customer, then each row confirmed. */
	private static void inserisci(BaAnDoc w, String causale, String data, Object[][] righe) {
		// Starts a blank document before any field is typed.
		w.getDaoAnagrafica().azione_carica();
		// Causale, then date, then customer, the order a user fills the header in.
		digita(w, "txtCausale", causale);
		digita(w, "txtDtDoc", java.sql.Date.valueOf(data));
		digita(w, "txtSogg", "C0001");
		// Each row is {article, quantity, gross price}; an empty array leaves just the header.
		for (Object[] r : righe) {
			digita(w, "txtCorpoCodArt", r[0]);
			digita(w, "txtCorpoQta", r[1]);
			digita(w, "txtCorpoPrzLordo", r[2]);
			// cmdSalvaRiga confirms the row into the body before the next one is typed.
			try {
				((javax.swing.AbstractButton) privato(w, "cmdSalvaRiga")).doClick();
			} catch (ReflectiveOperationException ex) {
				throw new AssertionError(ex);
			}
		}
	}

	/** A field of the form, as the user reaches it. */
	private static Object privato(Object w, String nome) throws ReflectiveOperationException {
		// getDeclaredField sees one class only, so the search climbs to the superclasses and the
		// most derived match wins.
		for (Class<?> c = w.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(nome);
				f.setAccessible(true);
				return f.get(w);
			} catch (NoSuchFieldException e) {
				// declared higher up
			}
		}
		// Reached when no class up to Object declares the field.
		throw new NoSuchFieldException(nome);
	}

	/** The print dialog that follows a save is closed as the user closes it, until the thread is interrupted. */
	private static Thread chiudiDialoghi() {
		// Every 200 ms, each showing JDialog is disposed on the event thread.
		Thread chiudi = new Thread(() -> {
			while (true) {
				// A modal dialog opened during a save on the event thread still runs the posted
				// dispose, since a modal dialog keeps pumping events.
				for (Window d : Window.getWindows()) {
					if (d instanceof JDialog && d.isShowing()) {
						SwingUtilities.invokeLater(d::dispose);
					}
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					// An interrupt during the sleep, or one set before it, ends the thread.
					return;
				}
			}
		});
		// Daemon, so a thread left running can't keep the JVM alive.
		chiudi.setDaemon(true);
		chiudi.start();
		return chiudi;
	}

	/** Two invoices entered in the invoice form as the program opens it, two VAT rates each. */
	@Test
	void fattureDalModulo() throws Exception {
		// Opens the invoice form as the menu does.
		SwingUtilities.invokeLater(() -> main.launchClass(main.getDesktopPane(), "it.dao.atlantis.vend.archivi.VeAnFattOut"));
		VeAnFattOut w = finestra(VeAnFattOut.class);
		// Started before the saves, whose follow-up dialogs would otherwise wait for a user.
		Thread chiudi = chiudiDialoghi();
		for (int k = 0; k < 2; k++) {
			final int n = k;
			SwingUtilities.invokeAndWait(() -> {
				// Dates 2024-04-20 and 2024-04-21; ART1 costs 10.5, then 11.5, and ART2 7.25 both
				// times.
				inserisci(w, "FAT", "2024-04-2" + n, new Object[][] { { "ART1", 3, 10.5 + n }, { "ART2", 2, 7.25 } });
				// The save must succeed; its messages explain a failure.
				assertTrue(w.getDaoAnagrafica().azione_salva(), String.valueOf(main.messaggi));
			});
		}
		// Stopped once both saves have returned.
		chiudi.interrupt();
		// 3 x 10.50 at 22% and 2 x 7.25 at 10%; then 3 x 11.50 and 2 x 7.25
		String[][] attesi = { { "46", "8.38", "6.93", "1.45" }, { "49", "9.04", "7.59", "1.45" } };
		for (int k = 0; k < 2; k++) {
			// Each invoice is found by its date, since the form chose its number.
			String num = valoreStringa("SELECT DC_NUMDOC FROM FATT_OUT WHERE DC_SERIEDOC = '' AND DC_DATDOC = DATE('2024-04-2" + k + "')");
			String n = " DCTT_SERIEDOC = '' AND DCTT_NUMDOC = '" + num + "'";
			uguale(attesi[k][0], "SELECT DCTT_TOTIMP FROM FATT_OUT_TOT WHERE" + n);
			uguale(attesi[k][1], "SELECT DCTT_TOTIVA FROM FATT_OUT_TOT WHERE" + n);
			n = " AND DCIM_SERIEDOC = '' AND DCIM_NUMDOC = '" + num + "'";
			uguale(attesi[k][2], "SELECT DCIM_IVA FROM FATT_OUT_IMPON WHERE DCIM_CODIVA = '22'" + n);
			uguale(attesi[k][3], "SELECT DCIM_IVA FROM FATT_OUT_IMPON WHERE DCIM_CODIVA = '10'" + n);
		}
		// the electronic invoice of the first one: 31.50 at 22% and 14.50 at 10%
		Document doc = fatturaElettronica(valoreStringa("SELECT DC_NUMDOC FROM FATT_OUT WHERE DC_SERIEDOC = '' AND DC_DATDOC = DATE('2024-04-20')"));
		XPath xp = XPathFactory.newInstance().newXPath();
		// 46 + 8.38 = 54.38 in all.
		assertEquals("54.38 31.50 6.93 14.50 1.45", xp.evaluate("//ImportoTotaleDocumento", doc) + " " + xp.evaluate("//DatiRiepilogo[AliquotaIVA='22.00']/ImponibileImporto", doc)
				+ " " + xp.evaluate("//DatiRiepilogo[AliquotaIVA='22.00']/Imposta", doc) + " " + xp.evaluate("//DatiRiepilogo[AliquotaIVA='10.00']/ImponibileImporto", doc)
				+ " " + xp.evaluate("//DatiRiepilogo[AliquotaIVA='10.00']/Imposta", doc));
		// the commissions of the period: 5% of each invoice's taxable
		provvigioni("2024-04-20", "2024-04-30", 2);
		// 5% of 46 + 49 = 95 is 4.75.
		uguale("4.75", "SELECT SUM(MPC_PROV1) FROM MOV_PROV_C JOIN MOV_PROV_T ON MP_FILTER = MPC_FILTER AND MP_NUMREG = MPC_NUMREG WHERE MP_DATDOC >= DATE('2024-04-20')");
	}

	/** An order's rows imported into a delivery note made in its form, with a partial quantity each. */
	@Test
	void importazioneRigheOrdine() throws Exception {
		try (Statement st = conn.createStatement()) {
			// Emptied so the import lists this order only.
			for (String t : new String[] { "IMP_CLI", "IMP_CLI_SPEC", "IMP_CLI_CORPO", "IMP_CLI_TOT", "CAUSALI_DOC_ORIG" }) {
				st.executeUpdate("DELETE FROM " + t);
			}
			// the two delivery notes of the set-up are numbered 1 and 2; the program's demo mode keeps the notes within 30 days
			st.executeUpdate("DELETE FROM DDT_OUT WHERE DC_SERIEDOC = 'X'");
			st.executeUpdate("DELETE FROM SYS_COUNTER WHERE CN_ID = 'DDT_OUT' AND CN_SERIE = ''");
			// The counter of notes in series '' is set back to 2, the set-up's two notes.
			st.executeUpdate("INSERT INTO SYS_COUNTER (CN_FILTER, CN_ID, CN_HIDDENSERIE, CN_SERIE, CN_COUNTER) VALUES ('01', 'DDT_OUT', '2024', '', 2)");
			// Lets causale DDT import orders of type IMP_CLI with causale ORD.
			st.executeUpdate("INSERT INTO CAUSALI_DOC_ORIG (CDCOC_FILTER, CDCOC_TIPDOC, CDCOC_CODICE, CDCOC_ORTIPDOC, CDCOC_ORCODCAU, CDCOC_NOEVADI) VALUES ('01', 'DDT_OUT', 'DDT', 'IMP_CLI', 'ORD', 'N')");
			// Order 0000001 of 10 March for C0001, agent AG1.
			st.executeUpdate("INSERT INTO IMP_CLI (DC_FILTER, DC_ESERCIZIO, DC_NUMDOC, DC_SERIEDOC, DC_DATDOC, DC_CODCAU, DC_SOGGETTO, DC_VALUTA, DC_CAMBIO, DC_CAMBIOFISSO, DC_CODPAG,"
					+ " DC_CODCONTROP, DC_SCORPOROIVA, DC_SCORPMONOF, DC_CODAGE1, DC_CODAGE2, DC_CODCOMMESSA) VALUES ('01', '2024', '0000001', '', DATE('2024-03-10'), 'ORD', 'C0001', 1, 1, 'N', 'RD', 'VEN', 'N', 'N', 'AG1', '', NULL)");
			st.executeUpdate("INSERT INTO IMP_CLI_SPEC (DCS_FILTER, DCS_ESERCIZIO, DCS_NUMDOC, DCS_SERIEDOC, DCS_DTCONS, DCS_RIFCLI) VALUES ('01', '2024', '0000001', '', DATE('2024-03-20'), 'Rif. 7')");
			st.executeUpdate("INSERT INTO IMP_CLI_TOT (DCTT_FILTER, DCTT_ESERCIZIO, DCTT_NUMDOC, DCTT_SERIEDOC) VALUES ('01', '2024', '0000001', '')");
			// Two open rows: 5 x ART1 at 20 (100, VAT 22) and 3 x ART2 at 8 (24, VAT 10), each
			// with its own description.
			st.executeUpdate("INSERT INTO IMP_CLI_CORPO (DCCO_FILTER, DCCO_ESERCIZIO, DCCO_NUMDOC, DCCO_SERIEDOC, DCCO_RIGA, DCCO_CODART, DCCO_DESCR, DCCO_UM, DCCO_QTA,"
					+ " DCCO_UM_UMB, DCCO_QTA_UMB, DCCO_PRZ_LORDO, DCCO_PRZ_NETTO, DCCO_IMPORTO, DCCO_CODIVA, DCCO_CODDEP, DCCO_UID_RIGA, DCCO_DATDOC, DCCO_DTCONS, DCCO_EVASO, DCCO_CONTO, DCCO_MUOVIMAG, DCCO_OMAGGIO)"
					+ " VALUES ('01', '2024', '0000001', '', 1, 'ART1', 'Tornio grande', 'PZ', 5, 'PZ', 5, 20, 20, 100, '22', 'SEDE', 'O1-1', DATE('2024-03-10'), DATE('2024-03-20'), 'N', '0510001', 'S', 'N'),"
					+ " ('01', '2024', '0000001', '', 2, 'ART2', 'Libro rosso', 'PZ', 3, 'PZ', 3, 8, 8, 24, '10', 'SEDE', 'O1-2', DATE('2024-03-10'), DATE('2024-03-20'), 'N', '0510001', 'S', 'N')");
		}
		SwingUtilities.invokeLater(() -> main.launchClass(main.getDesktopPane(), "it.dao.atlantis.vend.archivi.VeAnDdtOut"));
		VeAnDdtOut w = finestra(VeAnDdtOut.class);
		// Header only: causale, date and customer, no rows typed.
		SwingUtilities.invokeAndWait(() -> inserisci(w, "DDT", "2024-03-20", new Object[0][]));
		// Importa documento: the order listed for the customer, ticked, then 2 of 5 and 1 of 3 to deliver
		Method importa = BaAnDoc.class.getDeclaredMethod("importaDocumento");
		importa.setAccessible(true);
		// Posted without waiting, leaving the test thread free to wait for the import window.
		SwingUtilities.invokeLater(() -> {
			try {
				importa.invoke(w);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		BaMkImportDoc im = finestra(BaMkImportDoc.class);
		SwingUtilities.invokeAndWait(() -> {
			try {
				Method seleziona = BaMkImportDoc.class.getDeclaredMethod("selectRigaTesta", int.class);
				seleziona.setAccessible(true);
				// Selects the first listed order, then ticks it at row 0, column 0 of tblTesta.
				seleziona.invoke(im, 0);
				Method evadi = BaMkImportDoc.class.getDeclaredMethod("checkUncheck", JTable.class, Object.class, int.class, int.class, boolean.class);
				evadi.setAccessible(true);
				evadi.invoke(im, privato(im, "tblTesta"), "S", 0, 0, true);
				javax.swing.table.TableModel corpo = (javax.swing.table.TableModel) privato(im, "p_modelCorpo");
				// Column 6 of the body gets 2 for ART1 on row 0 and 1 for ART2 on row 1; column 7
				// becomes N on both.
				for (int z = 0; z < 2; z++) {
					corpo.setValueAt(new BigDecimal(2 - z), z, 6);
					corpo.setValueAt("N", z, 7);
				}
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		// Confirms the import; the loop then waits up to about 10 seconds for the window to close.
		ok(im);
		for (int i = 0; i < 100 && im.isShowing(); i++) {
			Thread.sleep(100);
		}
		// Closes the dialogs the save brings up.
		Thread chiudi = chiudiDialoghi();
		SwingUtilities.invokeAndWait(() -> assertTrue(w.getDaoAnagrafica().azione_salva(), String.valueOf(main.messaggi)));
		chiudi.interrupt();
		String r = " FROM DDT_OUT_CORPO WHERE DCCO_DATDOC = DATE('2024-03-20') AND DCCO_CODART = ";
		// Descriptions come from the order rows, 'Tornio grande' rather than the article's
		// 'Tornio'.
		assertEquals("Tornio grande 22 Libro rosso 10", valoreStringa("SELECT DCCO_DESCR" + r + "'ART1'") + " " + valoreStringa("SELECT DCCO_CODIVA" + r + "'ART1'") + " "
				+ valoreStringa("SELECT DCCO_DESCR" + r + "'ART2'") + " " + valoreStringa("SELECT DCCO_CODIVA" + r + "'ART2'"));
		// Only the quantity chosen: 2 of 5.
		uguale("2", "SELECT DCCO_QTA" + r + "'ART1'");
		uguale("20", "SELECT DCCO_PRZ_LORDO" + r + "'ART1'");
		// 2 x 20 = 40, the amount for the partial quantity, not the order's 100.
		uguale("40", "SELECT DCCO_IMPORTO" + r + "'ART1'");
		// 1 of 3 for ART2, at the order's price of 8.
		uguale("1", "SELECT DCCO_QTA" + r + "'ART2'");
		uguale("8", "SELECT DCCO_PRZ_LORDO" + r + "'ART2'");
	}
}
