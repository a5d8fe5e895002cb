/*
 * Checks the file chooser filters by name alone. Uppercase extensions pass, the strict Excel
 * filter refuses ".xlsx", and a real directory is accepted by the CSV filter.
 */
package it.dao.util.filefilter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** I filtri dei file chooser: estensione senza distinzione di maiuscole, cartelle sempre visibili. */
class DaoFileFilterTest {

	@TempDir
	Path dir;

	@Test
	void excelFilters() {
		assertTrue(new DaoFileFilterXls().accept(new File("Analisi.XLSX")));
		assertTrue(new DaoFileFilterXls().accept(new File("analisi.xls")));
		assertFalse(new DaoFileFilterXlsStrict().accept(new File("analisi.xlsx")));
		// The extension must end the name, so ".csv.bak" is refused.
		assertFalse(new DaoFileFilterCsv().accept(new File("dati.csv.bak")));
		assertTrue(new DaoFileFilterCsv().accept(dir.toFile()));
	}
}
