/*
 * Runs the article import with a CSV that sets the main image column for two articles, then checks
 * which previously linked documents survive. Article A1 links its main-image document 101 and
 * document 102 of another category. Document 103, in the main-image category, is linked by both A2
 * and A3. After the import, 101 must be gone, 102 kept and 103 kept, so the remaining codes read
 * "102 103 ". The import runs directly on the test thread, and the opened main only provides the
 * environment and the collected messages.
 */
package it.dao.atlantis.maga.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import it.dao.atlantis.RemoteTestMain;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * The article import with a main image column: the image an article had before is unlinked, and
 * its document removed only where nothing else links it. Needs a display (run under xvfb-run) and
 * an embedded Derby database in target/test-importart.
 */
class MaPrImportArtTest {

	/**
	 * Static so the AfterAll hook can dispose the window the test opened. It stays null if opening
	 * failed, hence the check there.
	 */
	private static RemoteTestMain main;

	@AfterAll
	static void tearDown() throws Exception {
		if (main != null) {
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
	}

	/**
	 * Builds the DL_KEY JSON for an article with filter 01, in the form the link rows below store.
	 * The code is concatenated unescaped, so it must contain no quote or backslash.
	 */
	private static String chiave(String codArt) {
		return "{\"table\":\"ART_ANAG\",\"keys\":{\"AR_FILTER\":\"01\",\"AR_CODICE\":\"" + codArt + "\"}}";
	}

	@Test
	void immaginePrecedenteTolta() throws Exception {
		String[] tabelle = { "it.dao.atlantis.maga.schema.Schema", "it.dao.atlantis.docu.schema.Schema", "ART_ANAG", "IMPORT_ART_T", "IMPORT_ART_C",
				"DOCU_CATEGORIE", "DOCU_DOCUMENTI", "DOCU_DOCUMENTI_ATTR", "DOCU_LINK" };
		main = RemoteTestMain.open("test-importart", tabelle);
		Connection conn = main.getConnection();
		// The archive folder that COD_FISSI names as the document base directory. It is emptied
		// each run so files stored by earlier imports are not present.
		File arch = new File("target/test-importart-arch").getAbsoluteFile();
		FileUtils.deleteDirectory(arch);
		File img = new File(arch.getParentFile(), "test-importart.png");
		// A small file at the path the CSV gives for both A1 and A2.
		Files.write(img.toPath(), "png".getBytes(StandardCharsets.UTF_8));
		File csv = new File(arch.getParentFile(), "test-importart.csv");
		// Two rows, each an article code then the image path, separated by ';' and ended by LF.
		// This matches the delimiter, end-of-line and no-header settings of the import definition
		// below.
		Files.write(csv.toPath(), ("A1;" + img.getPath() + "\nA2;" + img.getPath() + "\n").getBytes(StandardCharsets.UTF_8));
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("DELETE FROM SYS_SCHEMA WHERE SC_ID IN ('MAGA', 'DOC')");
			st.executeUpdate("INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES ('MAGA', 'it.dao.atlantis.maga.schema.Schema'), ('DOC', 'it.dao.atlantis.docu.schema.Schema')");
			// Walks tabelle from the end down to index 2, skipping the two schema class names at 0
			// and 1. DOCU_LINK is emptied first and ART_ANAG last.
			for (int z = tabelle.length - 1; z > 1; z--) {
				st.executeUpdate("DELETE FROM " + tabelle[z]);
			}
			st.executeUpdate("DELETE FROM COD_FISSI");
			// Single quotes in the path are doubled so it stays a valid SQL literal. The same is
			// done for the CSV path below.
			st.executeUpdate("INSERT INTO COD_FISSI (FS_FILTER, FS_CODCAT_IMGPRI, FS_DOC_BASEDIR) VALUES ('01', 'IMG', '" + arch.getPath().replace("'", "''") + "')");
			st.executeUpdate("INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR) VALUES ('01', 'A1', 'PRIMO'), ('01', 'A2', 'SECONDO'), ('01', 'A3', 'TERZO')");
			st.executeUpdate("INSERT INTO IMPORT_ART_T (IA_FILTER, IA_CODICE, IA_DESCR, IA_DEF_FILE, IA_INTESTAZ, IA_QUOTECHAR, IA_DELIMITER, IA_EOL, IA_NEWART_MODE) "
					+ "VALUES ('01', 1, 'IMMAGINI', '" + csv.getPath().replace("'", "''") + "', 'N', '\"', ';', 'LF', 'F')");
			st.executeUpdate("INSERT INTO IMPORT_ART_C (IAC_FILTER, IAC_CODICE, IAC_RIGA, IAC_CAMPO, IAC_REMOVE_IFEMPTY, IAC_TIPO_IMPORT) "
					+ "VALUES ('01', 1, 1, 'Cod. articolo', 'N', 'S'), ('01', 1, 2, 'Immagine principale', 'N', 'S')");
			st.executeUpdate("INSERT INTO DOCU_CATEGORIE (DC_FILTER, DC_LIV1, DC_LIV2, DC_LIV3, DC_LIV4, DC_LIV5, DC_LIV6, DC_CODICE, DC_DESCR, DC_NODO, "
					+ "DC_LIVELLO, DC_SPOSTA, DC_BYDATE) VALUES ('01', 'IMG', '', '', '', '', '', 'IMG', 'IMMAGINI', 'N', 1, 'N', 'N')");
			// A1: its main image (101) and a document of another category (102); A2: a main image (103) that A3 shows too
			st.executeUpdate("INSERT INTO DOCU_DOCUMENTI (DO_FILTER, DO_CODICE, DO_CODCATEG, DO_DESCR) VALUES ('01', 101, 'IMG', 'FOTO A1'), "
					+ "('01', 102, 'SCHEDA', 'SCHEDA A1'), ('01', 103, 'IMG', 'FOTO A2 E A3')");
			st.executeUpdate("INSERT INTO DOCU_LINK (DL_FILTER, DL_CODDOC, DL_CLASS, DL_KEY) VALUES ('01', 101, 'it.dao.atlantis.maga.archivi.MaAnArt', '" + chiave("A1")
					+ "'), ('01', 102, 'it.dao.atlantis.maga.archivi.MaAnArt', '" + chiave("A1") + "'), ('01', 103, 'it.dao.atlantis.maga.archivi.MaAnArt', '"
					+ chiave("A2") + "'), ('01', 103, 'it.dao.atlantis.maga.archivi.MaAnArt', '" + chiave("A3") + "')");
		}

		MaPrImportArt imp = new MaPrImportArt("01", 1L, "");
		imp.execute("NR", "", "", 0);
		// An empty log is expected. The main's messages are added to the failure text so an error
		// reported there is visible.
		assertEquals("", imp.getLog(), String.valueOf(main.messaggi));
		StringBuilder rimasti = new StringBuilder();
		// Only codes above 100 are listed, the range the seeded documents use. They are ordered so
		// the built string can be compared exactly.
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT DO_CODICE FROM DOCU_DOCUMENTI WHERE DO_CODICE > 100 ORDER BY DO_CODICE")) {
			while (rs.next()) {
				rimasti.append(rs.getLong(1)).append(' ');
			}
		}
		assertEquals("102 103 ", rimasti.toString());
	}
}
