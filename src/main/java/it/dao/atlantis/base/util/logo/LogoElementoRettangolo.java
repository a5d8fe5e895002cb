/*
 * Draws a rectangle with an optional fill and optional rounded corners, fill first and then the
 * border using the inherited stroke. Hit testing accepts the whole area when the rectangle is
 * filled, and otherwise only a band of half-width t around the edges. The copy and the signature
 * carry both the fill colour and the radius.
 */
package it.dao.atlantis.base.util.logo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * Rettangolo con bordo (spessore/colore/stile dalla base) e riempimento opzionale,
 * angoli arrotondati facoltativi.
 */

public class LogoElementoRettangolo extends LogoElementoGrafico
{
  /** Colore con cui riempire il rettangolo, null = solo bordo. */
  private Color p_coloreRiempimento = null;
  /** Raggio angoli arrotondati, 0 = angoli retti. */
  private int p_raggio = 0;


  public Color getColoreRiempimento() { return p_coloreRiempimento; }

  public void setColoreRiempimento(Color c) { p_coloreRiempimento = c; }

  public int getRaggio() { return p_raggio; }

  /**
   * A negative radius is stored as 0, which means square corners.
   */
  public void setRaggio(int raggio) { p_raggio = raggio < 0 ? 0 : raggio; }


  @Override
  public String getTipo() { return "RETTANGOLO"; }

  @Override
  public String getDescrizione()
  {
    return "Rettangolo";
  }

  @Override
  public LogoElemento copia()
  {
    LogoElementoRettangolo copia = new LogoElementoRettangolo();
    copia.copiaGraficoDa(this);
    copia.p_coloreRiempimento = p_coloreRiempimento;
    copia.p_raggio = p_raggio;
    return copia;
  }

  @Override
  public void disegna(Graphics2D g)
  {
    int w = Math.max(1, p_larghezza);
    int h = Math.max(1, p_altezza);

    if(p_coloreRiempimento != null)
    {
      g.setColor(p_coloreRiempimento);
      // The Graphics arc arguments are diameters, so the radius is doubled: a radius of 5 gives
      // arcs of 10.
      if(p_raggio > 0)
        g.fillRoundRect(p_x, p_y, w, h, p_raggio * 2, p_raggio * 2);
      else
        g.fillRect(p_x, p_y, w, h);
    }

    // The border is painted after the fill so it covers the fill's edge; it is skipped when there
    // is no colour or the thickness is not positive.
    if(p_colore != null && p_spessore > 0)
    {
      // The prior stroke is saved and put back so the dash pattern does not leak into later
      // elements.
      Stroke vecchio = g.getStroke();
      g.setColor(p_colore);
      g.setStroke(creaTratto(p_spessore, p_stile));
      if(p_raggio > 0)
        g.drawRoundRect(p_x, p_y, w, h, p_raggio * 2, p_raggio * 2);
      else
        g.drawRect(p_x, p_y, w, h);
      g.setStroke(vecchio);
    }
  }

  /** Senza riempimento, solo la fascia attorno al bordo è considerata interna. */
  @Override
  public boolean contiene(Point p, int tolleranza)
  {
    Rectangle r = getBounds();
    // Same band width as the ellipse: the larger of the tolerance and thickness/2+1, truncated to
    // an int.
    int t = (int)Math.max(tolleranza, p_spessore / 2f + 1f);
    Rectangle esterno = new Rectangle(r);
    esterno.grow(t, t);
    if(!esterno.contains(p))
      return false;
    if(p_coloreRiempimento != null)
      return true;
    Rectangle interno = new Rectangle(r);
    // For a rectangle at 0,0 of size 100×50 with t=2, the outer box spans -2..102 by -2..52 and
    // the inner one 2..98 by 2..48; (50,25) misses and (1,25) hits.
    interno.grow(-t, -t);
    // If shrinking empties the inner box (width or height at most 2t, for example height 3 with
    // t=2), the whole outer box counts as a hit.
    return interno.width <= 0 || interno.height <= 0 || !interno.contains(p);
  }

  @Override
  public String firma()
  {
    // The radius is appended so two rectangles that differ only in corner rounding give different
    // signatures.
    return firmaBase() + ";" + firmaColore(p_coloreRiempimento) + ";" + p_raggio;
  }
}
