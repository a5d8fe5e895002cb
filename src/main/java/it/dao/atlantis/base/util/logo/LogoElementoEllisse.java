/*
 * Draws an ellipse inside the element's rectangle: the optional fill comes first, then the border
 * in the inherited colour, thickness and dash style. Hit testing treats a filled ellipse as solid
 * and an unfilled one as a ring along the border. The ring is widened by the tolerance or by half
 * the stroke, whichever is larger. The copy and the signature both carry the fill colour, so a
 * copy gives the same signature as its source.
 */
package it.dao.atlantis.base.util.logo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;

/**
 * Ellisse con bordo (spessore/colore/stile dalla base) e riempimento opzionale.
 */

public class LogoElementoEllisse extends LogoElementoGrafico
{
  /** Colore con cui riempire l'ellisse, null = solo bordo. */
  private Color p_coloreRiempimento = null;


  public Color getColoreRiempimento() { return p_coloreRiempimento; }

  public void setColoreRiempimento(Color c) { p_coloreRiempimento = c; }


  @Override
  public String getTipo() { return "ELLISSE"; }

  @Override
  public String getDescrizione()
  {
    return "Ellisse";
  }

  @Override
  public LogoElemento copia()
  {
    LogoElementoEllisse copia = new LogoElementoEllisse();
    copia.copiaGraficoDa(this);
    copia.p_coloreRiempimento = p_coloreRiempimento;
    return copia;
  }

  @Override
  public void disegna(Graphics2D g)
  {
    // Sizes below 1 are raised to 1, so a zero or negative width or height still gives an oval of
    // at least one pixel.
    int w = Math.max(1, p_larghezza);
    int h = Math.max(1, p_altezza);

    if(p_coloreRiempimento != null)
    {
      g.setColor(p_coloreRiempimento);
      g.fillOval(p_x, p_y, w, h);
    }

    // The border is drawn after the fill so it stays on top; it is skipped when there is no border
    // colour or the thickness is not positive.
    if(p_colore != null && p_spessore > 0)
    {
      // The caller's stroke is restored afterwards so the dash pattern does not carry over to
      // elements drawn later with the same context.
      Stroke vecchio = g.getStroke();
      g.setColor(p_colore);
      g.setStroke(creaTratto(p_spessore, p_stile));
      g.drawOval(p_x, p_y, w, h);
      g.setStroke(vecchio);
    }
  }

  /** Senza riempimento, solo la fascia attorno al bordo è considerata interna. */
  @Override
  public boolean contiene(Point p, int tolleranza)
  {
    // The band half-width is the larger of the tolerance and thickness/2+1, truncated: tolerance 3
    // with thickness 10 gives 6, and tolerance 2 with thickness 3 gives 2.
    int t = (int)Math.max(tolleranza, p_spessore / 2f + 1f);
    Ellipse2D esterna = new Ellipse2D.Double(p_x - t, p_y - t, Math.max(1, p_larghezza) + t * 2,
      Math.max(1, p_altezza) + t * 2);
    if(!esterna.contains(p.x, p.y))
      return false;
    if(p_coloreRiempimento != null)
      return true;
    // When the element is narrower than 2t, the shrunken ellipse has a non-positive size and
    // contains nothing, so the whole outer ellipse counts as a hit.
    Ellipse2D interna = new Ellipse2D.Double(p_x + t, p_y + t, Math.max(1, p_larghezza) - t * 2,
      Math.max(1, p_altezza) - t * 2);
    return !interna.contains(p.x, p.y);
  }

  @Override
  public String firma()
  {
    return firmaBase() + ";" + firmaColore(p_coloreRiempimento);
  }
}
