/*
 * Shows a thumbnail of the file picked in a file chooser. Each selected-file change clears the
 * image, reads the file with ImageIO, shrinks it to fit 145 pixels (155 minus two 5-pixel margins)
 * and repaints. Directories, files ImageIO cannot decode and read errors leave the image null, so
 * paintComponent draws nothing.
 */
package it.dao.panel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * Anteprima dell'immagine selezionata in un JFileChooser (da usare come accessory e come
 * PropertyChangeListener del chooser). File che non sono immagini lasciano l'anteprima vuota.
 */
public class ImagePreviewPanel extends JPanel implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;
	private static final int LATO = 155;
	private static final int MARGINE = 5;

	private Image p_image;

	public ImagePreviewPanel() {
		// Fixes the preferred width at 155 pixels.
		setPreferredSize(new Dimension(LATO, -1));
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if (!JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(e.getPropertyName()))
			return;
		p_image = null;
		Object v = e.getNewValue();
		if (v instanceof File && ((File) v).isFile()) {
			try {
				BufferedImage img = ImageIO.read((File) v);
				if (img != null)
					p_image = scala(img, LATO - 2 * MARGINE);
			} catch (IOException ex) {
				p_image = null;
			}
		}
		repaint();
	}

	private static Image scala(BufferedImage img, int max) {
		int w = img.getWidth();
		int h = img.getHeight();
		if (w <= max && h <= max)
			return img;
		// Keeps the aspect ratio: a 600x300 image with max 145 gives f = min(0.2417, 0.4833) =
		// 0.2417, so it is drawn at 145x72.
		double f = Math.min((double) max / w, (double) max / h);
		// Math.max(1, ...) keeps a very thin image from scaling to zero pixels.
		return img.getScaledInstance(Math.max(1, (int) (w * f)), Math.max(1, (int) (h * f)), Image.SCALE_SMOOTH);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (p_image == null)
			return;
		int w = p_image.getWidth(null);
		int h = p_image.getHeight(null);
		// Centers the image, but never closer than 5 pixels to the left or top edge.
		g.drawImage(p_image, Math.max(MARGINE, (getWidth() - w) / 2), Math.max(MARGINE, (getHeight() - h) / 2), this);
	}
}
