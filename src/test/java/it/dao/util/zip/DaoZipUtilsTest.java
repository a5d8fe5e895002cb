/*
 * Writes an archive with DaoZipFile, appends a text entry through DaoZipUtils.addTextFileToZip,
 * then extracts it with unZip and compares each file read back as UTF-8. A second test checks that
 * uncompressString restores exactly what compressString produced.
 */
package it.dao.util.zip;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Archivi zip e testi compressi (XML delle fatture con media "gzip"). */
class DaoZipUtilsTest {

	@TempDir
	Path dir;

	@Test
	void zipRoundTrip() throws Exception {
		File doc = dir.resolve("doc.txt").toFile();
		Files.write(doc.toPath(), "contenuto".getBytes(StandardCharsets.UTF_8));
		File zip = dir.resolve("a.zip").toFile();
		DaoZipFile z = new DaoZipFile(zip);
		// The entry name carries a folder, which unZip recreates under the output directory as
		// out/cartella/doc.txt.
		z.addFile(doc, "cartella/doc.txt");
		// The archive is completed before addTextFileToZip opens the same file again by its path.
		z.complete();
		// The accented "è" checks that the text entry keeps its characters through UTF-8 on the
		// way in and out.
		DaoZipUtils.addTextFileToZip(zip.getAbsolutePath(), "<?xml version=\"1.0\"?><a>è</a>", "fattura.xml", false);

		File out = dir.resolve("out").toFile();
		DaoZipUtils.unZip(zip.getAbsolutePath(), out.getAbsolutePath(), null);
		assertEquals("contenuto", new String(Files.readAllBytes(new File(out, "cartella/doc.txt").toPath()), StandardCharsets.UTF_8));
		assertEquals("<?xml version=\"1.0\"?><a>è</a>", new String(Files.readAllBytes(new File(out, "fattura.xml").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	void compressedTextRoundTrip() throws Exception {
		// The accented "città" checks that the text is restored exactly after compression with the
		// same charset.
		String xml = "<?xml version=\"1.0\"?><FatturaElettronica>città</FatturaElettronica>";
		String compresso = DaoZipUtils.compressString(xml, StandardCharsets.UTF_8);
		assertEquals(xml, DaoZipUtils.uncompressString(compresso, StandardCharsets.UTF_8));
	}
}
