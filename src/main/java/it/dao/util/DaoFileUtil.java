package it.dao.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.Optional;

/**
 * Funzioni di utilita' sui file.
 */
public class DaoFileUtil {

	/** Caratteri non ammessi nei nomi di file (Windows e Unix). */
	private static final String CARATTERI_NON_VALIDI = "[\\\\/:*?\"<>|\\p{Cntrl}]";

	private DaoFileUtil() {
	}

	/** Estensione del file in minuscolo, senza punto; null se il nome non ne ha. */
	public static String getExtension(File f) {
		if (f == null)
			return null;
		String nome = f.getName();
		int i = nome.lastIndexOf('.');
		// A leading dot (".profile") or a trailing dot ("a.") counts as having no extension.
		if (i <= 0 || i == nome.length() - 1)
			return null;
		return nome.substring(i + 1).toLowerCase(Locale.ROOT);
	}

	/** Il file con l'estensione data, aggiunta solo se il nome non l'ha gia'. */
	public static File addExtension(File f, String ext) {
		if (f == null || ext == null || ext.isEmpty())
			return f;
		// The comparison ignores case. "A.XLSX" with "xlsx" is returned unchanged, while "a.xls"
		// with "xlsx" becomes "a.xls.xlsx".
		if (ext.equalsIgnoreCase(getExtension(f)))
			return f;
		return new File(f.getPath() + "." + ext);
	}

	/** Rinomina il file togliendo l'estensione; true se il file e' stato rinominato. */
	public static boolean removeFileExtension(File f) {
		if (f == null || getExtension(f) == null)
			return false;
		String nome = f.getName();
		// Only the last extension is removed: "a.tar.gz" becomes "a.tar".
		return f.renameTo(new File(f.getParentFile(), nome.substring(0, nome.lastIndexOf('.'))));
	}

	/** Copia il file (sovrascrive la destinazione). */
	public static void copy(File sorgente, File destinazione) throws IOException {
		Files.copy(sorgente.toPath(), destinazione.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Il file della cartella il cui nome e' uguale a 'nome' senza distinguere le maiuscole. */
	public static Optional<File> findFileIgnoreCase(String cartella, String nome) {
		// listFiles returns null when the folder does not exist or is not a directory. If several
		// names match, the first in listing order wins.
		File[] files = new File(cartella).listFiles();
		if (files == null || nome == null)
			return Optional.empty();
		for (File f : files) {
			if (f.isFile() && f.getName().equalsIgnoreCase(nome))
				return Optional.of(f);
		}
		return Optional.empty();
	}

	/** Come sanitizeFilenameInvalidChar(String): i caratteri non ammessi diventano "_". */
	public static String sanitize(String nome) {
		return sanitizeFilenameInvalidChar(nome);
	}

	/** Il nome con i caratteri non ammessi nei nomi di file sostituiti da "_". */
	public static String sanitizeFilenameInvalidChar(String nome) {
		return sanitizeFilenameInvalidChar(nome, "_");
	}

	/** Il nome con i caratteri non ammessi nei nomi di file sostituiti da 'sostituto'. */
	public static String sanitizeFilenameInvalidChar(String nome, String sostituto) {
		if (nome == null)
			return null;
		// quoteReplacement makes a '$' or '\' in the substitute literal. A null substitute deletes
		// the characters.
		return nome.replaceAll(CARATTERI_NON_VALIDI, java.util.regex.Matcher.quoteReplacement(DaoString.getNotNullString(sostituto)));
	}
}
