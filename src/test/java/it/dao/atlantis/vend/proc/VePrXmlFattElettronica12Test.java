/*
 * Builds a sales invoice in the application's own tables, generates its FatturaPA 1.2 XML with
 * VePrXmlFattElettronica12, and checks the file. JAXB reads the header, lines and payment from the
 * file, and XPath reads the VAT summary. setUp runs once: it opens a visible main window, creates
 * the schema tables, and fills in a company, a customer, a payment term and invoice 000123/A with
 * two lines and one due date. The figures fit together: 2 × 50 + 50.50 = 150.50 taxable, plus 22%
 * VAT of 33.11, gives a total of 183.61. The single test, and tearDown after it, use the window
 * and connection that setUp left in static fields.
 */
package it.dao.atlantis.vend.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.atlantis.Main;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.DatiAnagraficiCedenteType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.DatiAnagraficiCessionarioType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.DatiGeneraliDocumentoType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.DettaglioLineeType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.DettaglioPagamentoType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.FatturaElettronicaBodyType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.FatturaElettronicaType;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.xml.bind.JAXBContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * FatturaPA 1.2 of a sales invoice, generated as the e-invoice generation mask does (forced name
 * empty, one document, check on) from a company, a customer and an invoice of two lines with one
 * due date stored in the application's tables, then read back with the JAXB bindings of the
 * v1.2.3 schema.
 * <p>
 * Needs a display (run under xvfb-run) and an embedded Derby database in target/test-fexml.
 */
class VePrXmlFattElettronica12Test {

	private static TestMain main;
	private static Connection conn;

	/** The program's main window, with the messages kept instead of shown in dialogs. */
	static class TestMain extends Main {
		private static final long serialVersionUID = 1L;
		/**
		 * Collects every message the program tries to show, so the test can require that no
		 * message appeared during generation.
		 */
		final List<String> messaggi = new ArrayList<String>();

		@Override
		public void showMessage(String text, int kind, boolean beep, boolean popup) {
			messaggi.add(text);
		}
	}

	@BeforeAll
	static void setUp() throws Exception {
		// On a headless JVM the whole class is skipped instead of failing.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		// The window is created and made visible on the event thread, and invokeAndWait holds
		// setUp until that is done.
		SwingUtilities.invokeAndWait(() -> {
			main = new TestMain();
			main.setVisible(true);
		});
		main.connect(new String[] { "11", "", "target/test-fexml", "", "" });
		conn = main.getConnection();
		DaoSchemaTableContainer c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		// SYS_SCHEMA has to exist before the VEND row can be inserted into it.
		assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, "SYS_SCHEMA", false));
		try (Statement st = conn.createStatement()) {
			// The row is deleted before it is inserted, so a rerun on the same database does not
			// add it twice.
			st.executeUpdate("DELETE FROM SYS_SCHEMA WHERE SC_ID = 'VEND'");
			st.executeUpdate("INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES ('VEND', 'it.dao.atlantis.vend.schema.Schema')");
		}
		// the container again, now with the sales tables
		c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		String[] tabelle = { "SYS_SETUP", "SYS_COUNTER", "COD_FISSI", "COD_FISSI_2", "AZIENDE", "SOGGETTI", "CLIENTI", "NAZIONI", "VALUTE",
				"COD_IVA", "PAGAMENTI_T", "REGISTRO_AZ", "FATT_OUT", "FATT_OUT_CORPO", "FATT_OUT_TOT", "FATT_OUT_IMPON", "FATT_OUT_SPEC", "FATT_OUT_SPESE",
				"FATT_OUT_CASSA_PREV", "FATT_OUT_SCAD" };
		// Each table must be known to the container and must be generated, and the table name is
		// the failure message.
		for (String t : tabelle) {
			assertNotNull(c.getTable(t), t);
			assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, t, false), t);
		}
		try (Statement st = conn.createStatement()) {
			for (String t : tabelle) {
				// Tables whose names start with SYS_ are generated but not emptied; every other
				// table is cleared before the rows below are written.
				if (!t.startsWith("SYS_")) {
					st.executeUpdate("DELETE FROM " + t);
				}
			}
			// The company's VAT number 01234567890 is what produces the file name
			// IT01234567890_00001.xml.
			st.executeUpdate("INSERT INTO AZIENDE (AZ_CODICE, AZ_NOME, AZ_PIVACOE, AZ_CODFISC, AZ_INDIR, AZ_CIVICO, AZ_CAP, AZ_CITTA, AZ_PROV)"
					+ " VALUES ('01', 'Dao Informatica Srl', '01234567890', '01234567890', 'Via Roma', '10', '47921', 'Rimini', 'RN')");
			st.executeUpdate("INSERT INTO VALUTE (VA_FILTER, VA_CODICE, VA_NOME, VA_CODISO) VALUES ('01', 1, 'Euro', 'EUR')");
			st.executeUpdate("INSERT INTO COD_IVA (CI_FILTER, CI_CODICE, CI_DESCR, CI_PERC) VALUES ('01', '22', 'Iva 22%', 22)");
			// as the payments form stores them: conditions (TP) in PG_TIPO_FE, method (MP) in PG_MODO_FE
			st.executeUpdate("INSERT INTO PAGAMENTI_T (PG_FILTER, PG_CODICE, PG_DESCR, PG_TIPO_FE, PG_MODO_FE) VALUES ('01', 'BB30', 'Bonifico 30 gg', 'TP02', 'MP05')");
			// SO_FTEL_UFF holds ABC1234, which the test expects to appear as CodiceDestinatario.
			st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC, SO_PIVACOE, SO_INDIR, SO_CAP, SO_CITTA, SO_PROV, SO_FTEL_UFF)"
					+ " VALUES ('01', 'C000001', 'Rossi Mario Spa', '09876543210', 'Corso Italia 5', '20122', 'Milano', 'MI', 'ABC1234')");
			st.executeUpdate("INSERT INTO CLIENTI (CL_FILTER, CL_CODICE) VALUES ('01', 'C000001')");
			// Invoice 000123, series A, dated 2024-03-15, paid with BB30 to this IBAN. The test
			// expects these values to come out as the number 123/A, the date, MP05/TP02 and the
			// IBAN.
			st.executeUpdate("INSERT INTO FATT_OUT (DC_FILTER, DC_ESERCIZIO, DC_NUMDOC, DC_SERIEDOC, DC_DATDOC, DC_SOGGETTO, DC_VALUTA, DC_CAMBIO, DC_CODPAG, DC_IBAN)"
					+ " VALUES ('01', '2024', '000123', 'A', DATE('2024-03-15'), 'C000001', 1, 1, 'BB30', 'IT60X0542811101000000123456')");
			// A single due date whose amount equals the document total of 183.61.
			st.executeUpdate("INSERT INTO FATT_OUT_SCAD (DCSC_FILTER, DCSC_ESERCIZIO, DCSC_NUMDOC, DCSC_SERIEDOC, DCSC_RIGA, DCSC_DATSCAD, DCSC_IMPSCAD)"
					+ " VALUES ('01', '2024', '000123', 'A', 1, DATE('2024-04-30'), 183.61)");
			st.executeUpdate("INSERT INTO FATT_OUT_SPEC (DCS_FILTER, DCS_ESERCIZIO, DCS_NUMDOC, DCS_SERIEDOC, DCS_TIPO)"
					+ " VALUES ('01', '2024', '000123', 'A', 'FA')");
			// One VAT summary row: 150.50 taxable and 33.11 of VAT at code 22.
			st.executeUpdate("INSERT INTO FATT_OUT_IMPON (DCIM_FILTER, DCIM_ESERCIZIO, DCIM_NUMDOC, DCIM_SERIEDOC, DCIM_RIGA, DCIM_CODIVA, DCIM_IMPON, DCIM_IVA)"
					+ " VALUES ('01', '2024', '000123', 'A', 1, '22', 150.5, 33.11)");
			st.executeUpdate("INSERT INTO FATT_OUT_TOT (DCTT_FILTER, DCTT_ESERCIZIO, DCTT_NUMDOC, DCTT_SERIEDOC, DCTT_TOTDOC, DCTT_TOTPAG)"
					+ " VALUES ('01', '2024', '000123', 'A', 183.61, 183.61)");
		}
		// DCCO_IMPORTO is the line total, so the quantity 2 with an amount of 100 is expected to
		// come out as a unit price of 50.
		riga(1, "ART1", "Tornio da banco", 2, 100);
		riga(2, "ART2", "Servizio di montaggio", 1, 50.5);
		// Sets filter 01 as the one the window's setup is read for, matching the company code used
		// in every row above.
		main.setSetupFilter("01");
	}

	/**
	 * Adds one body line to invoice 000123/A with VAT code 22.
	 */
	private static void riga(int n, String art, String descr, double qta, double importo) throws Exception {
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO FATT_OUT_CORPO (DCCO_FILTER, DCCO_ESERCIZIO, DCCO_NUMDOC, DCCO_SERIEDOC,"
				+ " DCCO_RIGA, DCCO_CODART, DCCO_DESCR, DCCO_QTA, DCCO_IMPORTO, DCCO_CODIVA) VALUES ('01', '2024', '000123', 'A', ?, ?, ?, ?, ?, '22')")) {
			ps.setInt(1, n);
			ps.setString(2, art);
			ps.setString(3, descr);
			ps.setDouble(4, qta);
			ps.setDouble(5, importo);
			ps.executeUpdate();
		}
	}

	@AfterAll
	static void tearDown() throws Exception {
		if (main != null) {
			// The window is disposed on the event thread before the connection it uses is closed.
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
		if (conn != null) {
			conn.close();
		}
	}

	@Test
	void fatturaGenerataELettaConIBinding() throws Exception {
		// The output folder is deleted so that the existence check proves this run wrote the file.
		File dir = new File("target/test-fexml-out");
		FileUtils.deleteDirectory(dir);
		VePrXmlFattElettronica12 f = new VePrXmlFattElettronica12(conn, "01");
		// With an empty forced name, the test expects the standard name built from the country,
		// the VAT number and a progressive number.
		f.setNomeForzatoFile("");
		f.addDocumento("2024", "000123", "A");
		// Generates into dir with the check switched on.
		f.genera(dir, true);
		File xml = new File(f.getFileName(true));
		assertEquals("IT01234567890_00001.xml", xml.getName());
		assertTrue(xml.exists(), xml.getPath());
		// A clean run must leave no generator warnings and no messages for the window.
		assertTrue(f.getWarnings().isEmpty(), String.valueOf(f.getWarnings()));
		assertTrue(main.messaggi.isEmpty(), String.valueOf(main.messaggi));

		// The JAXB context is built from the package of the v1.2.3 bindings.
		JAXBContext ctx = JAXBContext.newInstance("it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3");
		// Unmarshalling with the declared type returns a JAXBElement, and getValue() gives its
		// content.
		FatturaElettronicaType fe = ctx.createUnmarshaller().unmarshal(new StreamSource(xml), FatturaElettronicaType.class).getValue();

		DatiAnagraficiCedenteType ced = fe.getFatturaElettronicaHeader().getCedentePrestatore().getDatiAnagrafici();
		assertEquals("IT", ced.getIdFiscaleIVA().getIdPaese());
		assertEquals("01234567890", ced.getIdFiscaleIVA().getIdCodice());
		assertEquals("Dao Informatica Srl", ced.getAnagrafica().getDenominazione());
		DatiAnagraficiCessionarioType ces = fe.getFatturaElettronicaHeader().getCessionarioCommittente().getDatiAnagrafici();
		assertEquals("09876543210", ces.getIdFiscaleIVA().getIdCodice());
		assertEquals("Rossi Mario Spa", ces.getAnagrafica().getDenominazione());
		assertEquals("20122", fe.getFatturaElettronicaHeader().getCessionarioCommittente().getSede().getCAP());

		assertEquals(1, fe.getFatturaElettronicaBody().size());
		FatturaElettronicaBodyType body = fe.getFatturaElettronicaBody().get(0);
		DatiGeneraliDocumentoType dgd = body.getDatiGenerali().getDatiGeneraliDocumento();
		// The expected number drops the leading zeros of 000123 and adds the series after a slash.
		assertEquals("123/A", dgd.getNumero());
		// Only the first ten characters are compared, so any time or time zone in the XML value is
		// ignored.
		assertEquals("2024-03-15", dgd.getData().toXMLFormat().substring(0, 10));
		// compareTo is used instead of equals, so 183.61 matches whatever scale the XML used.
		assertEquals(0, new BigDecimal("183.61").compareTo(dgd.getImportoTotaleDocumento()));

		// the two lines, with no rounding line: they add up to the VAT summary's taxable amount
		List<DettaglioLineeType> linee = body.getDatiBeniServizi().getDettaglioLinee();
		assertEquals(2, linee.size());
		assertEquals("Tornio da banco", linee.get(0).getDescrizione());
		assertEquals(0, new BigDecimal("2").compareTo(linee.get(0).getQuantita()));
		assertEquals(0, new BigDecimal("50").compareTo(linee.get(0).getPrezzoUnitario()));
		assertEquals(0, new BigDecimal("100.00").compareTo(linee.get(0).getPrezzoTotale()));
		assertEquals("ART2", linee.get(1).getCodiceArticolo().get(0).getCodiceValore());
		assertEquals(0, new BigDecimal("50.50").compareTo(linee.get(1).getPrezzoTotale()));
		assertEquals(0, new BigDecimal("22").compareTo(linee.get(1).getAliquotaIVA()));

		// the due date, paid by bank transfer
		DettaglioPagamentoType pag = body.getDatiPagamento().get(0).getDettaglioPagamento().get(0);
		// MP05 is the method taken from PG_MODO_FE of the BB30 payment term.
		assertEquals("MP05", pag.getModalitaPagamento().value());
		assertEquals("2024-04-30", pag.getDataScadenzaPagamento().toXMLFormat().substring(0, 10));
		assertEquals(0, new BigDecimal("183.61").compareTo(pag.getImportoPagamento()));
		assertEquals("IT60X0542811101000000123456", pag.getIBAN());

		// the VAT summary, not bound (the application does not read it), from the same file
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// The XPath steps have no prefix, so they match only elements in no namespace. The test
		// expects the inner elements to be of that kind, with only the root prefixed.
		dbf.setNamespaceAware(true);
		Document doc = dbf.newDocumentBuilder().parse(xml);
		XPath xp = XPathFactory.newInstance().newXPath();
		// 150.50 is 100 plus 50.50, the sum of the two lines, written with two decimals.
		assertEquals("150.50", xp.evaluate("//DatiRiepilogo/ImponibileImporto", doc));
		assertEquals("33.11", xp.evaluate("//DatiRiepilogo/Imposta", doc));
		assertEquals("I", xp.evaluate("//DatiRiepilogo/EsigibilitaIVA", doc));
		// ABC1234 comes from the customer's SO_FTEL_UFF.
		assertEquals("ABC1234", xp.evaluate("//DatiTrasmissione/CodiceDestinatario", doc));
		assertEquals("TP02", xp.evaluate("//DatiPagamento/CondizioniPagamento", doc));
	}
}
