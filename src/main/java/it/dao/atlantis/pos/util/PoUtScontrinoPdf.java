package it.dao.atlantis.pos.util;

import it.dao.atlantis.base.util.openapi.OpenApiBrokerFile;
import it.dao.util.DaoString;

import java.awt.Desktop;
import java.io.File;

import org.apache.commons.io.FileUtils;

/*
 * Salvataggio locale, apertura e stampa del PDF del documento commerciale.
 */
public class PoUtScontrinoPdf {

	private PoUtScontrinoPdf() {
	}

	/**
	 * The file is a temporary one deleted when the JVM exits, so anyone who must keep it has to
	 * copy it first.
	 */
	public static File salva(OpenApiBrokerFile file, String numeroDocumento) throws Exception {
		if (file == null || file.isVuoto()) {
			throw new Exception("Il servizio non ha restituito il documento commerciale.");
		}
		// createTempFile needs a prefix of at least 3 characters; with "scontrino_" in front this
		// always holds, and nomeSicuro also keeps the document number free of path characters.
		File tmp = File.createTempFile("scontrino_" + nomeSicuro(numeroDocumento), ".pdf");
		tmp.deleteOnExit();
		FileUtils.writeByteArrayToFile(tmp, file.getContenuto());
		return tmp;
	}

	/**
	 * Throws with the saved path when the desktop cannot open files, so the user can still find
	 * the PDF.
	 */
	public static void apri(File pdf) throws Exception {
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
			Desktop.getDesktop().open(pdf);
			return;
		}
		throw new Exception("Documento salvato in " + pdf.getAbsolutePath()
				+ ": questo sistema non e' in grado di aprirlo da solo.");
	}

	/* Stampa il PDF; se la stampa diretta non e' supportata lo apre. */
	public static void stampa(File pdf) throws Exception {
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.PRINT)) {
			Desktop.getDesktop().print(pdf);
			return;
		}
		// Falls back to opening, which can itself throw if opening is not supported either.
		apri(pdf);
	}

	/* Tiene solo i caratteri ammessi nel nome del file, con almeno 3 caratteri. */
	private static String nomeSicuro(String numeroDocumento) {
		// Example: "12/A" becomes "12A"; a null or fully stripped value becomes "doc", and "7"
		// becomes "7__".
		String n = DaoString.getNotNullString(numeroDocumento).replaceAll("[^A-Za-z0-9_-]", "");
		if (n.isEmpty()) {
			n = "doc";
		}
		while (n.length() < 3) {
			n += "_";
		}
		return n;
	}
}
