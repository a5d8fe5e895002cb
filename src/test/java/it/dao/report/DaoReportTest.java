package it.dao.report;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Types;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

class DaoReportTest
{
	private static Connection conn;

	@BeforeAll
	static void setUp() throws Exception
	{
		conn = DriverManager.getConnection("jdbc:derby:target/test-frame-report;create=true");
		try (Statement st = conn.createStatement())
		{
			try
			{
				st.executeUpdate("DROP TABLE TEST_FRAME_ART");
			}
			catch (Exception e)
			{
				// prima esecuzione
			}
			st.executeUpdate("CREATE TABLE TEST_FRAME_ART (AR_FILTER VARCHAR(4), AR_CODICE VARCHAR(20), AR_DESCR VARCHAR(100), AR_CATEG VARCHAR(4), AR_PREZZO DECIMAL(19,6))");
			st.executeUpdate("INSERT INTO TEST_FRAME_ART VALUES ('01','ART001','Vite a testa piana','VIT',1.5)");
			st.executeUpdate("INSERT INTO TEST_FRAME_ART VALUES ('01','ART002','Bullone esagonale','BUL',2.25)");
			st.executeUpdate("INSERT INTO TEST_FRAME_ART VALUES ('01','ART003','Vite autofilettante','VIT',0.8)");
			st.executeUpdate("INSERT INTO TEST_FRAME_ART VALUES ('02','ART004','Vite di altra ditta','VIT',9)");
		}
	}

	@AfterAll
	static void tearDown() throws Exception
	{
		conn.close();
	}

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
		DaoReport rep = new DaoReport(conn, null, null, "TEST_FRAME_ART", "01", "admin");
		rep.addParameter("titolo", "Elenco viti");
		rep.addQueryParameter(new DaoFilterParam("SYS_FILTER", "01", Types.VARCHAR));
		return rep;
	}

	@Test
	void pdfHoldsTheRowsOfTheQueryFilteredByPreQueryParameter() throws Exception
	{
		DaoReport rep = newReport();
		rep.addPreQueryParameter("FILTRO_CATEG", " AND AR_CATEG = [PAR:CATEG]");
		rep.addQueryParameter(new DaoFilterParam("CATEG", "VIT", Types.VARCHAR));
		File pdf = File.createTempFile("rep", ".pdf");
		pdf.deleteOnExit();

		assertTrue(rep.generatePdf(pdf.getAbsolutePath()));

		String text = pdfText(pdf);
		assertTrue(text.contains("Elenco viti"), text);
		assertTrue(text.contains("ART001") && text.contains("Vite a testa piana") && text.contains("1,50"), text);
		assertTrue(text.contains("ART003") && text.contains("Vite autofilettante"), text);
		assertFalse(text.contains("ART002"), text);
		assertFalse(text.contains("ART004"), text);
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
					data.setValue(r, "AR_DESCR", "LAVORATO " + data.getValue(r, "AR_CODICE"));
				}
				return data;
			}
		});
		File pdf = File.createTempFile("rep", ".pdf");
		pdf.deleteOnExit();

		assertTrue(rep.generatePdf("ELENCO ARTICOLI", pdf.getAbsolutePath()));
		String text = pdfText(pdf);
		assertTrue(text.contains("LAVORATO ART002"), text);
		assertFalse(text.contains("Bullone"), text);

		assertFalse(rep.generatePdf("LAYOUT INESISTENTE", pdf.getAbsolutePath()));
	}
}
