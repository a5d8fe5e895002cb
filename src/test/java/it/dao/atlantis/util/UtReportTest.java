/*
 * Sets up an embedded Derby database once through the program's Main, generates the tables the
 * prints read, and seeds one company with its customers. Each test then fills one layout through
 * UtReport and reads back the PDF's text. The data reaches the layout in a different way in each
 * test: the layout's own query with filter parameters, that query plus a text fragment, a session
 * table filled by MaPrSottoScorta, a DaoList, or a Vector of Object[] rows. The static main and
 * conn set in setUp are shared by the sql, report and pdf helpers. Tables are emptied only in
 * setUp, but no two tests insert into the same table, so the tests do not depend on their order.
 */
package it.dao.atlantis.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.proc.BaPrRegIvaUtil;
import it.dao.atlantis.maga.proc.MaPrSottoScorta;
import it.dao.atlantis.util.varianti.UtilVarianti;
import it.dao.data.DaoDbTableUtils;
import it.dao.data.DaoQuery;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JasperCompileManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * The shipped layouts (src/main/resources/report) filled through UtReport as the program's prints
 * fill them, one print for each way the data arrives: the layout's own query, its query narrowed
 * by a pre-query text, a session table filled by the program, a list handed in by column name and
 * one handed in by position. The PDF text carries the rows entered and none of the others.
 * <p>
 * Needs a display (run under xvfb-run) and an embedded Derby database in target/test-reports.
 */
class UtReportTest {

	/**
	 * The application frame. It is built on the event thread and then connected, and it supplies
	 * the connection, the catalog, the schema and the current company.
	 */
	private static Main main;
	/**
	 * The connection taken from main, shared by every helper and test. tearDown closes it.
	 */
	private static Connection conn;

	@BeforeAll
	static void setUp() throws Exception {
		// An assumption that fails in @BeforeAll skips the whole class instead of failing it,
		// because Main is a Swing frame and cannot be built without a display.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		// invokeAndWait returns only after the frame exists, so main is assigned before connect is
		// called on it.
		SwingUtilities.invokeAndWait(() -> main = new Main());
		main.connect(new String[] { "11", "", "target/test-reports", "", "" });
		conn = main.getConnection();
		// the sales and warehouse modules' tables, as their installation registers them
		DaoSchemaTableContainer c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		// SYS_SCHEMA has to exist before the module rows can be written into it.
		assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, "SYS_SCHEMA", false));
		// Leaves exactly the VEND and MAGA registrations, so the container read next includes the
		// tables of those modules.
		sql("DELETE FROM SYS_SCHEMA", "INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES ('VEND', 'it.dao.atlantis.vend.schema.Schema'),"
				+ " ('MAGA', 'it.dao.atlantis.maga.schema.Schema')");
		// The container is read again after the inserts, because the one read above was built
		// before SYS_SCHEMA held the modules.
		c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		String[] tables = { "SYS_SETUP", "SYS_REPORT", "SYS_REPORT_FILE", "SYS_REPORT_USER", "COD_FISSI", "COD_FISSI_2",
				"AZIENDE", "NAZIONI", "SOGGETTI", "PAGAMENTI_T", "FATT_OUT", "FATT_OUT_SPEC", "FATT_OUT_CORPO", "FATT_OUT_TOT", "ART_ANAG",
				"ART_VAR", "ART_DATA", "ART_SALDI", "TMP_SCORTA", "CAU_CONT", "ATTIVITA_IVA_REGISTRI", "COD_IVA", "PRI_NOTA_T", "PRI_NOTA_C" };
		try (Statement st = conn.createStatement()) {
			for (String t : tables) {
				// Fails with the table's name if the container does not know it, before generate
				// is attempted.
				assertNotNull(c.getTable(t), t);
				assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, t, false), t);
				// SYS_ tables keep their rows. Every other table is emptied, so the checks that
				// text is absent only have to account for rows the tests insert.
				if (!t.startsWith("SYS_")) {
					st.executeUpdate("DELETE FROM " + t);
				}
			}
			// The company name must appear in the page heading of the nations list.
			st.executeUpdate("INSERT INTO AZIENDE (AZ_CODICE, AZ_NOME, AZ_CITTA) VALUES ('01', 'DITTA DI PROVA', 'Serravalle')");
			// Company 02 also has a customer coded C1. The invoice test uses this to show that the
			// company filter, not only the customer code, selects the rows.
			st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC, SO_CITTA) VALUES ('01', 'C1', 'ROSSI SRL', 'Borgo'),"
					+ " ('01', 'C2', 'BIANCHI SPA', 'Domagnano'), ('02', 'C1', 'ALTRA DITTA SRL', 'Faetano')");
		}
		// LPAD of the VAT register query, as the update utility BaUt0321 installs it
		DaoDbTableUtils.installCustomFuncs(conn);
		// impostaAzienda is private, so reflection makes company 01 the current one, as a user's
		// choice of company would.
		Method m = Main.class.getDeclaredMethod("impostaAzienda", String.class);
		m.setAccessible(true);
		m.invoke(main, "01");
	}

	@AfterAll
	static void tearDown() throws Exception {
		// main and conn can still be null when the assumption skipped setUp, so each is checked
		// before it is used.
		if (main != null) {
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
		if (conn != null) {
			conn.close();
		}
	}

	/**
	 * Runs the statements in the order given on one Statement. The first one that fails throws,
	 * and the rest are not run.
	 */
	private static void sql(String... statements) throws Exception {
		try (Statement st = conn.createStatement()) {
			for (String s : statements) {
				st.executeUpdate(s);
			}
		}
	}

	/** The PDF of the print, as text; fails if the print gives no PDF. */
	private static String pdf(UtReport rep) throws Exception {
		// A new temporary file for each print, removed when the JVM exits.
		File f = File.createTempFile("rep", ".pdf");
		f.deleteOnExit();
		// The assertion fails the test when generatePdf returns false.
		assertTrue(rep.generatePdf(f.getAbsolutePath()));
		PdfReader reader = new PdfReader(f.getAbsolutePath());
		StringBuilder sb = new StringBuilder();
		PdfTextExtractor ex = new PdfTextExtractor(reader);
		// PdfReader pages start at 1. Each page is followed by a marker, so n pages give n
		// markers; the page count check relies on this.
		for (int p = 1; p <= reader.getNumberOfPages(); p++) {
			sb.append(ex.getTextFromPage(p)).append("\n<pagina>\n");
		}
		// Closes the reader once every page has been read.
		reader.close();
		return sb.toString();
	}

	/**
	 * Every print runs as user admin in company 01.
	 */
	private static UtReport report(String code) {
		return new UtReport(conn, null, null, code, "01", "admin");
	}

	@Test
	void everyShippedLayoutCompiles() throws Exception {
		// The path is relative, so the test must run from the project root. listFiles returns null
		// if the directory is missing, and the next line then throws.
		File[] files = new File("src/main/resources/report").listFiles((d, n) -> n.endsWith(".jrxml"));
		// A lower bound, so that an empty or wrong directory fails instead of passing with nothing
		// compiled.
		assertTrue(files.length >= 74);
		for (File f : files) {
			// The file name is the message, which names the layout that did not compile.
			assertNotNull(JasperCompileManager.compileReport(f.getAbsolutePath()), f.getName());
		}
	}

	@Test
	void ownQueryListsTheNationsOfTheCompany() throws Exception {
		// Two nations for company 01 and one for 02, so the filter has a row to leave out.
		sql("INSERT INTO NAZIONI (NA_FILTER, NA_CODICE, NA_NOME, NA_ISO) VALUES ('01', 'SM', 'San Marino', 'SM'), ('01', 'IT', 'Italia', 'IT'),"
				+ " ('02', 'FR', 'Francia', 'FR')");
		UtReport rep = report("NAZIONI");
		// The company filter of the layout's query. Francia belongs to 02 and must not appear.
		rep.addQueryParameter(new DaoFilterParam("SYS_FILTER", "01", Types.VARCHAR));
		String text = pdf(rep);
		assertTrue(text.contains("DITTA DI PROVA") && text.contains("Elenco nazioni"), text);
		assertTrue(text.contains("San Marino") && text.contains("Italia"), text);
		assertFalse(text.contains("Francia"), text);
	}

	@Test
	void preQueryTextNarrowsTheInvoicesToOneCustomer() throws Exception {
		sql("INSERT INTO FATT_OUT (DC_FILTER, DC_NUMDOC, DC_SERIEDOC, DC_ESERCIZIO, DC_DATDOC, DC_SOGGETTO) VALUES"
				+ " ('01', '0000012', '', '2026', DATE('2026-03-15'), 'C1'), ('01', '0000013', '', '2026', DATE('2026-03-16'), 'C2'),"
				+ " ('02', '0000012', '', '2026', DATE('2026-03-15'), 'C1')",
				"INSERT INTO FATT_OUT_SPEC (DCS_FILTER, DCS_NUMDOC, DCS_SERIEDOC, DCS_ESERCIZIO) VALUES ('01', '0000012', '', '2026'),"
						+ " ('01', '0000013', '', '2026'), ('02', '0000012', '', '2026')",
				"INSERT INTO FATT_OUT_CORPO (DCCO_FILTER, DCCO_NUMDOC, DCCO_SERIEDOC, DCCO_ESERCIZIO, DCCO_RIGA, DCCO_CODART, DCCO_DESCR, DCCO_UM,"
						+ " DCCO_QTA, DCCO_PRZ_NETTO, DCCO_IMPORTO, DCCO_CODIVA) VALUES ('01', '0000012', '', '2026', 1, 'VITE', 'Vite in acciaio',"
						+ " 'PZ', 10, 2.5, 25, '22'), ('01', '0000012', '', '2026', 2, 'DADO', 'Dado M8', 'PZ', 4, 1.25, 5, '22'),"
						+ " ('01', '0000013', '', '2026', 1, 'CHIODO', 'Chiodo', 'PZ', 1, 1, 1, '22')",
				"INSERT INTO FATT_OUT_TOT (DCTT_FILTER, DCTT_NUMDOC, DCTT_SERIEDOC, DCTT_ESERCIZIO, DCTT_TOTMERCE, DCTT_TOTIMP, DCTT_TOTIVA,"
						+ " DCTT_TOTDOC) VALUES ('01', '0000012', '', '2026', 30, 30, 6.6, 36.6)");
		// the filters of BaMkStpDocAbstract.setupReport with the customer set, and the rows
		// reworked as VeMkStpFattOut does
		UtReport rep = report("FATT_OUT_STP");
		// The date, number and series bounds each cover the whole range, so only the customer can
		// leave an invoice out. For example, the empty lower series bound admits the empty series
		// of every row.
		rep.addQueryParameter(new DaoFilterParam("DTINI", Date.valueOf("2026-01-01"), Types.DATE));
		rep.addQueryParameter(new DaoFilterParam("DTFIN", Date.valueOf("2026-12-31"), Types.DATE));
		rep.addQueryParameter(new DaoFilterParam("NDOCINI", "", Types.VARCHAR));
		rep.addQueryParameter(new DaoFilterParam("NDOCFIN", "zzzzzzz", Types.VARCHAR));
		rep.addQueryParameter(new DaoFilterParam("SERIEINI", "", Types.VARCHAR));
		rep.addQueryParameter(new DaoFilterParam("SERIEFIN", "zzz", Types.VARCHAR));
		// The customer is a query parameter, so the fragment below can refer to it through
		// [PAR:SOGGETTO].
		rep.addQueryParameter(new DaoFilterParam("SOGGETTO", "C1", Types.VARCHAR));
		// Text added to the query under the name FILTRO_SOGGETTO. The assertions show that C2's
		// invoice 0000013 is then left out.
		rep.addPreQueryParameter("FILTRO_SOGGETTO", " AND DC_SOGGETTO=[PAR:SOGGETTO]");
		// Each row set is passed through UtilVarianti for company 01. The file argument is not
		// used.
		rep.setDataWorker((file, data) -> UtilVarianti.processGrigliaVariantiReport(conn, "01", data));
		String text = pdf(rep);
		assertTrue(text.contains("0000012") && text.contains("ROSSI SRL"), text);
		assertTrue(text.contains("Vite in acciaio") && text.contains("Dado M8") && text.contains("25,00"), text);
		// The total comes from the FATT_OUT_TOT row, 30 + 6,60 VAT = 36,60.
		assertTrue(text.contains("Totale documento: 36,60"), text);
		// ALTRA DITTA is the C1 of company 02, whose invoice has the same number 0000012. Its
		// absence shows that the company filter applies.
		assertFalse(text.contains("BIANCHI") || text.contains("Chiodo") || text.contains("ALTRA DITTA"), text);
	}

	@Test
	void sessionTableFilledByTheProgramListsTheArticlesUnderMinimumStock() throws Exception {
		sql("INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR, AR_NOGIAC, AR_ARTDESCR) VALUES ('01', 'VITE', 'Vite in acciaio', 'N', 'N'),"
				+ " ('01', 'DADO', 'Dado M8', 'N', 'N'), ('01', 'BULLONE', 'Bullone M10', 'N', 'N')",
				"INSERT INTO ART_DATA (AD_FILTER, AD_CODART, AD_CODVAR1, AD_CODVAR2, AD_CODVAR3, AD_CODVAR4, AD_CODDEP, AD_SCOMIN) VALUES"
						+ " ('01', 'VITE', '', '', '', '', 'D1', 10), ('01', 'DADO', '', '', '', '', 'D1', 0), ('01', 'BULLONE', '', '', '', '', 'D1', 100)",
				"INSERT INTO ART_SALDI (AS_FILTER, AS_CODDEP, AS_CODART, AS_CODVAR1, AS_CODVAR2, AS_CODVAR3, AS_CODVAR4, AS_ESISTINI, AS_ESISTATT,"
						+ " AS_RISERV, AS_ORDFOR, AS_IMPCLI) VALUES ('01', 'D1', 'VITE', '', '', '', '', 0, 3, 0, 0, 0),"
						+ " ('01', 'D1', 'DADO', '', '', '', '', 0, 1, 0, 0, 0), ('01', 'D1', 'BULLONE', '', '', '', '', 0, 134, 0, 0, 0)");
		// Company 01, warehouse D1, checked against existing stock.
		MaPrSottoScorta scorta = new MaPrSottoScorta(conn, "01", "D1", MaPrSottoScorta.TipoControllo.TIPO_ESISTENZA);
		scorta.setArtIni("");
		scorta.setArtFin("");
		scorta.setCodFornitore("");
		scorta.setGruppoMerc("");
		scorta.setCodMarca("");
		// Writes the session's rows. Its id, read next, selects them in the layout's query.
		scorta.process();
		UtReport rep = report("SCORTA_MIN");
		rep.addQueryParameter(new DaoFilterParam("ID_SESSIONE", scorta.getId(), Types.VARCHAR));
		rep.addParameter("TIPO_CONTROLLO", "E");
		String text = pdf(rep);
		// VITE: minimum 10, stock 3, shortfall 10 − 3 = 7.
		assertTrue(text.contains("Vite in acciaio") && text.contains("10,00") && text.contains("3,00") && text.contains("7,00"), text);
		// no minimum, or stock over its minimum (134 against 100): not listed
		assertFalse(text.contains("Dado") || text.contains("Bullone"), text);
	}

	@Test
	void listByColumnNamePrintsTheSalesVatRegister() throws Exception {
		sql("INSERT INTO CAU_CONT (CC_FILTER, CC_CODICE, CC_DESCR, CC_NREGIVA, CC_REG_AV, CC_TIPDOC) VALUES ('01', 'FV', 'Fattura', 1, 'V', 'F')",
				"INSERT INTO ATTIVITA_IVA_REGISTRI (AIR_FILTER, AIR_CODATT, AIR_RIGA, AIR_CODREG, AIR_TIPO, AIR_DESCR, AIR_NUMERAPAG)"
						+ " VALUES ('01', 1, 1, 1, 'V', 'Registro vendite', 'N')",
				"INSERT INTO COD_IVA (CI_FILTER, CI_CODICE, CI_DESCR, CI_PERC) VALUES ('01', '22', 'Aliquota 22%', 22)",
				"INSERT INTO PRI_NOTA_T (PNT_FILTER, PNT_ESERCIZIO, PNT_NUMREG, PNT_DATREG, PNT_CAUSALE, PNT_NUMDOC, PNT_SERIEDOC, PNT_DATDOC,"
						+ " PNT_NPROT, PNT_SERIEPROT, PNT_DATCOMP, PNT_TIPREG) VALUES ('01', '2026', 1, DATE('2026-03-15'), 'FV', '12', '',"
						+ " DATE('2026-03-15'), 12, '', DATE('2026-03-15'), 'E')",
				"INSERT INTO PRI_NOTA_C (PNC_FILTER, PNC_ESERCIZIO, PNC_NUMREG, PNC_DATREG, PNC_RIGA, PNC_CONTO, PNC_SOGGETTO, PNC_CODIVA,"
						+ " PNC_IMPON, PNC_IMPOSTA, PNC_IMPDAR, PNC_IMPAVE, PNC_ESCL_IVA) VALUES ('01', '2026', 1, DATE('2026-03-15'), 1, 'CLI',"
						+ " 'C1', '', 0, 0, 36.6, 0, 'N'), ('01', '2026', 1, DATE('2026-03-15'), 2, 'IVA', '', '22', 30, 6.6, 0, 6.6, 'N')");
		// Sales register 1 of company 01 for March 2026. The customer line and the VAT line of the
		// one entry come back as a single row.
		DaoList data = BaPrRegIvaUtil.estraiDati(conn, "V", "01", "2026", Date.valueOf("2026-03-01"), Date.valueOf("2026-03-31"), 1);
		assertEquals(1, data.size());
		UtReport rep = report("REG_IVA_VEN");
		// A DaoList given to the report, whose fields are matched by column name.
		rep.setData(data);
		rep.addParameter("num_reg", 1);
		rep.addParameter("periodo_ini", Date.valueOf("2026-03-01"));
		rep.addParameter("periodo_fin", Date.valueOf("2026-03-31"));
		String text = pdf(rep);
		// periodo_ini printed as dd/MM/yyyy.
		assertTrue(text.contains("Registro IVA vendite") && text.contains("Dal: 01/03/2026"), text);
		assertTrue(text.contains("ROSSI SRL") && text.contains("15/03/2026") && text.contains("Aliquota 22%"), text);
		// Taxable amount 30, VAT 22% of 30 = 6,60, document total 36,60.
		assertTrue(text.contains("30,00") && text.contains("6,60") && text.contains("36,60"), text);
	}

	@Test
	void periodicSettlementPrintsTheVatDue() throws Exception {
		// the rows of BaMkStpLiqIva: the sales and purchase registers' progressives of the period
		DaoList data = new DaoQuery(conn, "SELECT * FROM (VALUES (1, 'Attivita', 1, 'Vendite', 'V', 'N', '22', 'IVA 22%', 'N', 'Marzo', 1500.00, 330.00, 0.00,"
				+ " 330.00, 0.00, 0.00, 0.00, 0.00), (1, 'Attivita', 1, 'Acquisti', 'A', 'N', '22', 'IVA 22%', 'N', 'Marzo', 800.00, 176.00, 0.00, 176.00,"
				+ " 0.00, 0.00, 0.00, 0.00)) AS T (AIR_CODATT, AI_DESCR, AIR_CODREG, AIR_DESCR, AIR_TIPO, AIR_OSS, PVC_CODIVA, CI_DESCR, CI_SPLITPAY,"
				+ " PI_DESCR, PVC_IMPONIB, PVC_IMPOSTA, PVC_IMPOSTAIND, TOTIMPOSTA, PVC_PRE_IMPOSTA, PVC_SEG_IMPOSTA, PVC_DIF_IMPOSTA, PVC_INC_IMPOSTA)")
				.getDaoList();
		// The rows are built inline with a VALUES table whose aliases give the columns the layout
		// expects. Sales tax is 330 and purchase tax is 176.
		UtReport rep = report("LIQ_IVA_PER");
		rep.setData(data);
		// No credit is carried over from the previous period.
		rep.addParameter("cred_per_prec", BigDecimal.ZERO);
		rep.addParameter("prorata", "N");
		String text = pdf(rep);
		// (?s) lets .* cross line breaks, and " ?" accepts the label and amount with or without a
		// space between them. The tax due is 330 − 176 = 154.
		assertTrue(text.matches("(?s).*IVA a debito ?330,00.*IVA detraibile ?176,00.*IVA dovuta \\(a credito se negativa\\) ?154,00.*"), text);
	}

	@Test
	void listByPositionNumbersOnePagePerRow() throws Exception {
		// the rows of BaMkStpIntestaBoll: heading and page number, pages 5 to 7
		Vector<Object[]> rows = new Vector<>();
		// Three rows, for pages 5, 6 and 7, each holding the heading and a long page number.
		for (long p = 5; p <= 7; p++) {
			rows.add(new Object[] { "LIBRO GIORNALE 2026", p });
		}
		UtReport rep = report("NUM_PAGINE");
		// Rows given by position: the first value is the heading and the second is the page
		// number.
		rep.setData(rows);
		rep.addParameter("serie", "A");
		String text = pdf(rep);
		// One row gives one page. With 3 pages the text holds 3 markers, so split gives 4 pieces
		// and 4 − 1 = 3.
		assertEquals(3, text.split("<pagina>").length - 1, text);
		assertTrue(text.contains("LIBRO GIORNALE 2026") && text.contains("Pagina: 5") && text.contains("Pagina: 7"), text);
	}
}
