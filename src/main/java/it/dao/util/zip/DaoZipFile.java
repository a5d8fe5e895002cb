package it.dao.util.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Archivio zip scritto in sequenza: il file e' creato (o sostituito) alla costruzione, i file si
 * aggiungono con addFile e complete() chiude l'archivio.
 */
public class DaoZipFile {

	private final ZipOutputStream p_out;

	public DaoZipFile(File zip) throws IOException {
		// An existing file is truncated right here, before any entry is added.
		p_out = new ZipOutputStream(new FileOutputStream(zip));
	}

	/** Aggiunge il file all'archivio con il nome (percorso interno) dato. */
	public void addFile(File file, String nomeNelZip) throws IOException {
		// A name already used in this archive makes putNextEntry throw ZipException.
		p_out.putNextEntry(new ZipEntry(nomeNelZip));
		Files.copy(file.toPath(), p_out);
		p_out.closeEntry();
	}

	/** Completa e chiude l'archivio. */
	public void complete() throws IOException {
		// Without this call the zip directory is never written and the archive cannot be read.
		p_out.close();
	}
}
