package it.dao.atlantis.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Utilita' sulle immagini.
 */
public class UtImage {

	private UtImage() {
	}

	/**
	 * Converte un'immagine (png, gif, bmp, ...) in JPEG. Le parti trasparenti prendono il colore
	 * di sfondo indicato, perche' il JPEG non ha trasparenza.
	 * @param source immagine da convertire
	 * @param dest file JPEG da scrivere (sovrascritto)
	 * @param background colore di sfondo (null: bianco)
	 * @throws IOException se l'immagine non si legge o non e' un formato riconosciuto
	 */
	public static void covertJPG(File source, File dest, Color background) throws IOException {
		// ImageIO.read returns null when no reader recognises the file, hence the check.
		BufferedImage img = ImageIO.read(source);
		if (img == null) {
			throw new IOException("Formato immagine non riconosciuto: " + source.getName());
		}
		// TYPE_INT_RGB has no alpha. Filling first makes transparent pixels take the background
		// colour.
		BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		try {
			g.setColor(background == null ? Color.WHITE : background);
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			// The source is a fully loaded BufferedImage, so no observer is needed.
			g.drawImage(img, 0, 0, null);
		} finally {
			g.dispose();
		}
		// write returns false when no JPEG writer exists, and dest is then not written.
		if (!ImageIO.write(rgb, "jpg", dest)) {
			throw new IOException("Scrittura JPEG non disponibile");
		}
	}

	/**
	 * Il contenuto del file codificato in Base64 (senza ritorni a capo).
	 * @throws IOException se il file non si legge
	 */
	public static String getBase64(File file) throws IOException {
		// The whole file is read into memory. Output is 4/3 the size: 3 bytes give 4 characters.
		return Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
	}
}
