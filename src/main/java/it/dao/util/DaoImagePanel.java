/*
 * Paints a single image centred in the panel, scaled down to fit without distortion and never
 * enlarged. setImage stores the image and repaints, and loadImageByUrl reads one through ImageIO.
 */
package it.dao.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * Pannello che mostra un'immagine ridotta alle sue dimensioni (senza deformarla), al centro.
 */
public class DaoImagePanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private Image p_image = null;

	public void setImage(Image image)
	{
		p_image = image;
		repaint();
	}

	public void clearImage()
	{
		setImage(null);
	}

	/**
	 * Carica l'immagine da un indirizzo (http, https, file).
	 */
	public void loadImageByUrl(String url) throws IOException
	{
		Image img = ImageIO.read(new URL(url));
		if (img == null)
		{
			// ImageIO.read returns null when no reader recognises the data, and that case becomes
			// an IOException.
			throw new IOException("Formato immagine non riconosciuto: " + url);
		}
		setImage(img);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (p_image == null)
		{
			return;
		}
		int iw = p_image.getWidth(this);
		int ih = p_image.getHeight(this);
		// The size is -1 while the image is not yet loaded. Passing this as the observer lets
		// painting retry once the size is known.
		if (iw <= 0 || ih <= 0)
		{
			return;
		}
		// An 800x600 image in a 400x400 panel gives a scale of min(0.5, 0.667) = 0.5, so it is
		// drawn at 400x300 at (0, 50). A smaller image is capped at scale 1.
		double scale = Math.min(1.0, Math.min((double) getWidth() / iw, (double) getHeight() / ih));
		int w = (int) Math.round(iw * scale);
		int h = (int) Math.round(ih * scale);
		// The hint is set on a copy of the graphics, which is then disposed, so it does not affect
		// the rest of the painting.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2.drawImage(p_image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, this);
		g2.dispose();
	}
}
