package it.dao.atlantis.base.util.logo;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.commons.io.FilenameUtils;

/**
 * Piccoli aiuti grafici per il modulo logo: caricamento immagini normalizzate
 * allo spazio colore ARGB ed icone della suite.
 */
public class LogoIO {

	private static final String PATH_ICONE = "/it/dao/atlantis/base/risorse/famfam/";

	private LogoIO() {
	}

	/** Percorso in cui conservare il logo dell'azienda: "./report/logo_&lt;sistema&gt;.bmp". */
	public static File percorsoLogoAzienda(String setupFilter) {
		// A null filter gives "./report/logo_.bmp". The filter is lowercased, so "ABC" maps to
		// "./report/logo_abc.bmp".
		return new File("./report/logo_" + (setupFilter == null ? "" : setupFilter.toLowerCase()) + ".bmp");
	}

	public static ImageIcon icona(String nomeFile) {
		try {
			// The path is absolute from the classpath root. A missing resource or any failure
			// returns null, so callers must check for null.
			URL url = LogoIO.class.getResource(PATH_ICONE + nomeFile);
			return url == null ? null : new ImageIcon(url);
		} catch (Exception ex) {
			return null;
		}
	}

	/** Hint di rendering di alta qualita' (antialiasing, interpolazione bilineare). */
	public static void applicaHint(Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
	}

	/**
	 * Legge un'immagine da disco (BMP, PNG, JPG...) e la restituisce come
	 * ARGB. Errore con messaggio leggibile se il file non esiste o non e' leggibile.
	 */
	public static BufferedImage leggi(File file) throws IOException {
		if (file == null || !file.exists()) {
			throw new IOException("File non trovato: " + (file == null ? "" : file.getAbsolutePath()));
		}
		BufferedImage img;
		try {
			// ImageIO.read returns null when no installed reader handles the format. That case is
			// reported separately below.
			img = ImageIO.read(file);
		} catch (Exception ex) {
			throw new IOException("Immagine non leggibile: " + file.getName() + " - " + ex.getMessage());
		}
		if (img == null) {
			throw new IOException("Formato immagine non riconosciuto: " + file.getName());
		}
		return normalizza(img);
	}

	/** Copia in ARGB per avere un alfa affidabile. */
	public static BufferedImage normalizza(BufferedImage src) {
		if (src == null) {
			return null;
		}
		// An image that is already ARGB comes back as the same instance, not a copy. Callers that
		// draw on the result must use copia instead.
		if (src.getType() == BufferedImage.TYPE_INT_ARGB) {
			return src;
		}
		BufferedImage dest = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = dest.createGraphics();
		g.drawImage(src, 0, 0, null);
		g.dispose();
		return dest;
	}

	/** Copia fedele del raster (per l'undo del fondo). */
	public static BufferedImage copia(BufferedImage src) {
		if (src == null) {
			return null;
		}
		// This always allocates a new raster, even when src is already ARGB. Drawing on the result
		// never touches src, which keeps undo snapshots that share src intact.
		BufferedImage dest = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = dest.createGraphics();
		g.drawImage(src, 0, 0, null);
		g.dispose();
		return dest;
	}

	/** Tela trasparente vuota. */
	public static BufferedImage creaVuota(int larghezza, int altezza) {
		// Sizes are clamped to at least 1 because BufferedImage rejects zero or negative
		// dimensions.
		return new BufferedImage(Math.max(1, larghezza), Math.max(1, altezza), BufferedImage.TYPE_INT_ARGB);
	}

	/** Ridimensiona la tela mantenendo il contenuto nell'angolo in alto a sinistra. */
	public static BufferedImage ridimensionaTela(BufferedImage src, int larghezza, int altezza) {
		BufferedImage dest = creaVuota(larghezza, altezza);
		if (src != null) {
			Graphics2D g = dest.createGraphics();
			// Content wider or taller than the new canvas is cut at the right and bottom. A larger
			// canvas leaves the extra area transparent.
			g.drawImage(src, 0, 0, null);
			g.dispose();
		}
		return dest;
	}

	/** Riduce l'immagine per adattarla al riquadro indicato (mai ingrandisce). */
	public static BufferedImage riduciA(BufferedImage src, int larghezzaMax, int altezzaMax) {
		// When the image already fits, src itself is returned, not a copy.
		if (src == null || (src.getWidth() <= larghezzaMax && src.getHeight() <= altezzaMax)) {
			return src;
		}
		// The smaller ratio keeps the aspect ratio. For example, 400x200 into 100x100 gives
		// min(0.25, 0.5) = 0.25, so the result is 100x50.
		double fattore = Math.min((double) larghezzaMax / src.getWidth(), (double) altezzaMax / src.getHeight());
		// Very thin images could round to 0 pixels, so each side is clamped to 1.
		int w = Math.max(1, (int) Math.round(src.getWidth() * fattore));
		int h = Math.max(1, (int) Math.round(src.getHeight() * fattore));
		BufferedImage dest = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = dest.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(src, 0, 0, w, h, null);
		g.dispose();
		return dest;
	}

	/** Formato di salvataggio in base all'estensione (default BMP, come il logo dell'azienda). */
	public static String formatoDa(File file) {
		// The extension is compared case-insensitively. A missing or unknown extension falls back
		// to BMP.
		String est = FilenameUtils.getExtension(file.getName());
		est = est == null ? "" : est.toLowerCase();
		if (est.equals("png")) {
			return "png";
		}
		if (est.equals("jpg") || est.equals("jpeg")) {
			return "jpg";
		}
		return "bmp";
	}

	/** Scrive l'immagine nel formato richiesto, creando le cartelle necessarie. */
	public static void salva(BufferedImage immagine, File file, String formato) throws IOException {
		File cartella = file.getParentFile();
		if (cartella != null && !cartella.exists() && !cartella.mkdirs()) {
			throw new IOException("Impossibile creare la cartella " + cartella.getAbsolutePath());
		}
		// ImageIO.write returns false when no writer accepts this image in this format. That
		// result is turned into an exception.
		if (!ImageIO.write(immagine, formato, file)) {
			throw new IOException("Formato " + formato.toUpperCase() + " non supportato da questa installazione Java.");
		}
	}
}
