/*
 * Exports the same two-row DaoList to XLSX and CSV and reads both back. The names given to
 * setColumnsName become the header in place of the list's column names, and numbers are written as
 * numeric cells. The CSV uses semicolons, quotes a value that contains a semicolon, writes a
 * decimal comma and formats dates as dd/MM/yyyy.
 */
package it.dao.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.GregorianCalendar;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

class DaoExporterTest
{
	private static DaoList data()
	{
		DaoList dl = new DaoList();
		dl.setColumnName(new String[] { "CODICE", "DESCR", "PREZZO" });
		dl.add(new Object[] { "A1", "Vite; testa piana", 1.5 });
		// Month 0 of GregorianCalendar is January, so the date exports as 15/01/2024.
		dl.add(new Object[] { "B2", "Bullone", new GregorianCalendar(2024, 0, 15).getTime() });
		return dl;
	}

	@Test
	void exportsExcelWithTypedCellsAndCsvWithTheHeader() throws Exception
	{
		File xlsx = File.createTempFile("exp", ".xlsx");
		File csv = File.createTempFile("exp", ".csv");
		xlsx.deleteOnExit();
		csv.deleteOnExit();
		DaoExporter exp = new DaoExporter(data());
		exp.setColumnsName(new String[] { "Codice", "Descrizione", "Prezzo" });

		// The true argument writes the header in row 0, so the data starts at row 1.
		assertTrue(exp.export(xlsx, DaoExporter.TYPE_XLSX, true, false));
		try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(xlsx)))
		{
			Sheet s = wb.getSheetAt(0);
			assertEquals("Descrizione", s.getRow(0).getCell(1).getStringCellValue());
			assertEquals(1.5, s.getRow(1).getCell(2).getNumericCellValue(), 0.0001);
			assertEquals("Bullone", s.getRow(2).getCell(1).getStringCellValue());
		}

		assertTrue(exp.export(csv, DaoExporter.TYPE_CSV, true));
		String text = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8);
		assertTrue(text.startsWith("Codice;Descrizione;Prezzo"), text);
		// "Vite; testa piana" is quoted because it contains the separator, and 1.5 is written as
		// 1,5.
		assertTrue(text.contains("A1;\"Vite; testa piana\";1,5"), text);
		assertTrue(text.contains("B2;Bullone;15/01/2024"), text);
	}
}
