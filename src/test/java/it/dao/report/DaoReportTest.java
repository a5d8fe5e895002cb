/*
 * Tests PDF generation by DaoReport on a Derby test database whose SYS_SETUP is filled by
 * FrameTestDb.fillSetup. Each test builds a report with newReport, writes it to a temporary PDF
 * and extracts the text to check what was printed. The cases cover a pre-query SQL fragment, a
 * data worker that rewrites rows, an unknown layout, and rows supplied by the caller instead of a
 * query.
 */
package it.dao.report;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.FrameTestDb;

import java.io.File;
import java.sql.Connection;
import java.sql.Types;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

class DaoReportTest
{
	/**
	 * Opened once in setUp for every test and closed in tearDown.
	 */
	private static Connection conn;

	@BeforeAll
	static void setUp() throws Exception
	{
		conn = FrameTestDb.open("test-frame-report", "SYS_SETUP", "SYS_REPORT", "SYS_REPORT_FILE");
		FrameTestDb.fillSetup(conn);
	}

	@AfterAll
	static void tearDown() throws Exception
	{
		conn.close();
	}

	/**
	 * Appends the text of each page, with pages numbered from 1 and a newline after each. The
	 * reader is closed in finally even when extraction fails.
	 */
	private static String pdfText(File f) throws Exception
	{
		PdfReader reader = new PdfReader(f.getAbsolutePath());
		try
		{
			StringBuilder sb = new StringBuilder();
			PdfTextExtractor ex = new PdfTextExtractor(reader);
			for (int p = 1; p <= reader.getNumberOfPages(); p++)
			{
				sb.append(ex.getTextFromPage(p)).append('\n');
			}
			return sb.toString();
		}
		finally
		{
			reader.close();
		}
	}

	private static DaoReport newReport()
	{
		DaoReport rep = new DaoReport(conn, null, null, "TEST_FRAME_SETUP", "01", "admin");
		rep.addParameter("titolo", "Setup della ditta 01");
		rep.addQueryParameter(new DaoFilterParam("SYS_FILTER", "01", Types.VARCHAR));
		return rep;
	}

	@Test
	void pdfHoldsTheRowsOfTheQueryFilteredByPreQueryParameter() throws Exception
	{
		DaoReport rep = newReport();
		// The fragment contains [PAR:MAXID], which is bound by the MAXID query parameter added
		// next. With MAXID 10, rows ID 2 and ID 4 print and ID 18 does not.
		rep.addPreQueryParameter("FILTRO_ID", " AND SU_ID < [PAR:MAXID]");
		rep.addQueryParameter(new DaoFilterParam("MAXID", 10, Types.INTEGER));
		File pdf = File.createTempFile("rep", ".pdf");
		pdf.deleteOnExit();

		assertTrue(rep.generatePdf(pdf.getAbsolutePath()));

		String text = pdfText(pdf);
		assertTrue(text.contains("Setup della ditta 01"), text);
		assertTrue(text.contains("ID 2") && text.contains("Decimali importi") && text.contains("ID 4") && text.contains("dd.MM.yy"), text);
		assertFalse(text.contains("ID 18"), text);
		assertFalse(text.contains("altra ditta"), text);
	}

	@Test
	void dataWorkerReworksTheRowsAndAnUnknownLayoutIsNotPrinted() throws Exception
	{
		DaoReport rep = newReport();
		rep.setDataWorker(new DaoReportDataWorker()
		{
			@Override
			public DaoList processData(String repFile, DaoList data)
			{
				for (int r = 0; r < data.size(); r++)
				{
					// Overwrites SU_NAME in every row with the row id and the layout file name
					// that processData receives. For SU_ID 18 this gives "RIGA 18 DI
					// TEST_FRAME_SETUP.jrxml".
					data.setValue(r, "SU_NAME", "RIGA " + data.getValue(r, "SU_ID") + " DI " + repFile);
				}
				return data;
			}
		});
		File pdf = File.createTempFile("rep", ".pdf");
		pdf.deleteOnExit();

		// Generates with the layout named "ELENCO SETUP". "Decimali" must be absent because the
		// worker replaced every SU_NAME.
		assertTrue(rep.generatePdf("ELENCO SETUP", pdf.getAbsolutePath()));
		String text = pdfText(pdf);
		assertTrue(text.contains("RIGA 18 DI TEST_FRAME_SETUP.jrxml"), text);
		assertFalse(text.contains("Decimali"), text);

		// A layout name that is not found makes generatePdf return false.
		assertFalse(rep.generatePdf("LAYOUT INESISTENTE", pdf.getAbsolutePath()));
	}

	@Test
	void rowsGivenWithoutColumnNamesBindToTheFieldsByPosition() throws Exception
	{
		DaoReport rep = newReport();
		Vector<Object[]> rows = new Vector<>();
		// With no column names, values bind by position: 99 goes to the first field, the text to
		// the second and "X" to the third.
		rows.add(new Object[] { 99, "Riga data dal chiamante", "X" });
		// Caller rows replace the query result, so no setup row such as "Decimali" is printed.
		rep.setData(rows);
		File pdf = File.createTempFile("rep", ".pdf");
		pdf.deleteOnExit();

		assertTrue(rep.generatePdf(pdf.getAbsolutePath()));
		String text = pdfText(pdf);
		assertTrue(text.contains("ID 99") && text.contains("Riga data dal chiamante"), text);
		assertFalse(text.contains("Decimali"), text);
	}
}
