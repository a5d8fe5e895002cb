package it.dao.util.zip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

/**
 * Archivi zip (zip4j) e testi compressi: un testo compresso e' Base64 del gzip dei suoi byte
 * (cosi' e' memorizzato, ad es., l'XML di una fattura elettronica con media "gzip").
 */
public class DaoZipUtils {

	private DaoZipUtils() {
	}

	/**
	 * Aggiunge all'archivio (creato se manca) una voce di testo UTF-8 con il nome dato; con
	 * nuovoArchivio=true un archivio esistente e' prima cancellato.
	 */
	public static void addTextFileToZip(String zip, String testo, String nomeNelZip, boolean nuovoArchivio) throws ZipException {
		File f = new File(zip);
		// Deletes only when asked; a failed delete stops before anything is written.
		if (nuovoArchivio && f.exists() && !f.delete())
			throw new ZipException("Impossibile sostituire l'archivio " + zip);
		ZipParameters par = new ZipParameters();
		par.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
		par.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
		par.setFileNameInZip(nomeNelZip);
		// The source is a stream, so the entry name comes only from setFileNameInZip.
		par.setSourceExternalStream(true);
		// A null text gives an empty entry.
		try (InputStream in = new ByteArrayInputStream(testo == null ? new byte[0] : testo.getBytes(StandardCharsets.UTF_8))) {
			new ZipFile(f).addStream(in, par);
		} catch (IOException ex) {
			throw new ZipException(ex);
		}
	}

	/** Estrae tutto l'archivio nella cartella; la password si usa se l'archivio e' cifrato. */
	public static void unZip(String zip, String cartella, String password) throws ZipException {
		ZipFile zf = new ZipFile(zip);
		// A password for an archive that is not encrypted is ignored.
		if (zf.isEncrypted() && password != null)
			zf.setPassword(password);
		zf.extractAll(cartella);
	}

	/** Il testo compresso: Base64 del gzip dei byte del testo nella codifica data. */
	public static String compressString(String testo, Charset codifica) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
			// A null text throws NullPointerException.
			gz.write(testo.getBytes(codifica));
		}
		// The gzip stream is closed before the bytes are taken, so the gzip trailer is included.
		return Base64.getEncoder().encodeToString(bos.toByteArray());
	}

	/** Il testo da un testo compresso con compressString (Base64 di gzip). */
	public static String uncompressString(String compresso, Charset codifica) throws IOException {
		// The MIME decoder skips line breaks, so Base64 wrapped in lines also decodes; the charset
		// must match the one used to compress.
		byte[] dati = Base64.getMimeDecoder().decode(compresso.trim());
		try (GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(dati))) {
			return new String(gz.readAllBytes(), codifica);
		}
	}
}
