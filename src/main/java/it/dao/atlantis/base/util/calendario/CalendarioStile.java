package it.dao.atlantis.base.util.calendario;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

/**
 * Insieme di colori e caratteri utilizzati per disegnare il calendario.
 *
 * <p>Tutti i campi sono pubblici per rendere semplice la personalizzazione:</p>
 * <pre>
 *   CalendarioStile s = cal.getStile();
 *   s.sfondoSelezione = Color.YELLOW;
 * </pre>
 */
public class CalendarioStile {

	// --- Colori ---
	public Color sfondo = Color.WHITE;
	public Color sfondoFuoriMese = new Color(0xF5F5F5);
	public Color sfondoWeekend = new Color(0xF9F9F7);
	public Color sfondoFuoriOrario = new Color(0xF4F5F7);
	public Color sfondoOggi = new Color(0xFFF8E1);
	public Color sfondoSelezione = new Color(0xBBDEFB);
	public Color sfondoIntestazione = new Color(0xECEFF1);
	public Color griglia = new Color(0xD6D9DC);
	public Color grigliaLeggera = new Color(0xE9EBED);
	public Color bordo = new Color(0xB0B7BD);
	public Color testo = new Color(0x21252B);
	public Color testoSecondario = new Color(0x6B7480);
	public Color testoOggi = new Color(0x0D47A1);
	public Color testoFuoriMese = new Color(0x9AA1A9);
	public Color testoFestivo = new Color(0xC62828);
	public Color coloreEvento = new Color(0x1E88E5);
	public Color bordoSelezione = new Color(0x263238);
	public Color oraCorrente = new Color(0xE53935);

	// --- Caratteri ---
	public Font fontIntestazione;
	public Font fontGiorno;
	public Font fontGiornoGrande;
	public Font fontEvento;
	public Font fontOra;
	public Font fontTitolo;

	// --- Dimensioni e spaziature ---
	public int altezzaBarra = 17;
	public int spazioBarra = 2;
	public int altezzaOra = 44;
	public int larghezzaColonnaOre = 56;
	public int arcoBarra = 6;

	/**
	 * Fonts derive from the Look and Feel label font, falling back to 11-point sans serif. With an
	 * 11-point base, events, hours and headers are 10 points and the title is 14.
	 */
	public CalendarioStile() {
		Font base = UIManager.getFont("Label.font");
		if (base == null) {
			base = new Font(Font.SANS_SERIF, Font.PLAIN, 11);
		}
		fontEvento = base.deriveFont(Font.PLAIN, base.getSize2D() - 1);
		fontOra = base.deriveFont(Font.PLAIN, base.getSize2D() - 1);
		fontIntestazione = base.deriveFont(Font.BOLD, base.getSize2D() - 1);
		fontGiorno = base.deriveFont(Font.PLAIN, base.getSize2D());
		fontGiornoGrande = base.deriveFont(Font.BOLD, base.getSize2D() + 3);
		fontTitolo = base.deriveFont(Font.BOLD, base.getSize2D() + 3);
	}

	/** Colore risolto per un evento: quello dell'evento oppure il predefinito. */
	public Color coloreDi(CalendarioEvento evento) {
		Color c = evento == null ? null : evento.getColore();
		return c == null ? coloreEvento : c;
	}

	/** Schiarisce un colore verso il bianco di una certa quantità (0-1). */
	public Color schiarisci(Color c, double fattore) {
		int r = (int) Math.min(255, c.getRed() + (255 - c.getRed()) * fattore);
		int g = (int) Math.min(255, c.getGreen() + (255 - c.getGreen()) * fattore);
		int b = (int) Math.min(255, c.getBlue() + (255 - c.getBlue()) * fattore);
		return new Color(r, g, b);
	}

	/** Scurisce un colore di una certa quantità (0-1). */
	public Color scurisci(Color c, double fattore) {
		int r = (int) Math.max(0, c.getRed() * (1 - fattore));
		int g = (int) Math.max(0, c.getGreen() * (1 - fattore));
		int b = (int) Math.max(0, c.getBlue() * (1 - fattore));
		return new Color(r, g, b);
	}

	/** Seleziona bianco o grigio scuro in base alla luminosità del colore di sfondo. */
	public Color testoSu(Color sfondo) {
		double l = (0.299 * sfondo.getRed() + 0.587 * sfondo.getGreen() + 0.114 * sfondo.getBlue()) / 255.0;
		return l > 0.62 ? new Color(0x21252B) : Color.WHITE;
	}
}
