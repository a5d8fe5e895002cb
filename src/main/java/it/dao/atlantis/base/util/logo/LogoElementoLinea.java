/*
 * Draws a straight segment along one diagonal of the element's rectangle, with the diagonal chosen
 * by direction and the stroke taken from the graphic base. The minimum height is zero, so a height
 * of 0 gives a horizontal line. Hit testing first rejects points outside the enlarged box, then
 * measures the distance from the point to the segment.
 */
package it.dao.atlantis.base.util.logo;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Line2D;

/**
 * Linea di andamento.
 * Con direzione di default (discendente) è Alto-Sinistra -> Basso-Destra.
 * Per converso (ascendente) è Basso-Sinistra -> Alto-Destra.
 */

public class LogoElementoLinea extends LogoElementoGrafico
{
  /** Direzione dell'andamento. L'indice corrisponde all'etichetta. */
  public static final int DIREZIONE_DISCENDENTE = 0;
  /**
   * Direction values index ETICHETTE_DIREZIONE; any value other than DIREZIONE_ASCENDENTE is drawn
   * and hit-tested as descending.
   */
  public static final int DIREZIONE_ASCENDENTE = 1;
  public static final String[] ETICHETTE_DIREZIONE = { "Discendente", "Ascendente" };

  private int p_direzione = DIREZIONE_DISCENDENTE;


  public int getDirezione() { return p_direzione; }

  public void setDirezione(int direzione) { p_direzione = direzione; }


  @Override
  public String getTipo() { return "LINEA"; }

  @Override
  public String getDescrizione() { return "Linea"; }

  /**
   * Zero is allowed so the segment can lie flat; a zero width likewise gives a vertical line.
   */
  @Override
  public int getAltezzaMinima() { return 0; }

  @Override
  public LogoElemento copia()
  {
    LogoElementoLinea copia = new LogoElementoLinea();
    copia.copiaGraficoDa(this);
    copia.p_direzione = p_direzione;
    return copia;
  }

  @Override
  public void disegna(Graphics2D g)
  {
    Stroke vecchio = g.getStroke();
    g.setColor(p_colore);
    g.setStroke(creaTratto(p_spessore, p_stile));

    // With x=10, y=20, width 100 and height 50, an ascending line runs from (10,70) to (110,20)
    // and a descending one from (10,20) to (110,70).
    if(p_direzione == DIREZIONE_ASCENDENTE)
      g.drawLine(p_x, p_y + p_altezza, p_x + p_larghezza, p_y);
    else
      g.drawLine(p_x, p_y, p_x + p_larghezza, p_y + p_altezza);

    // The previous stroke is restored so this line's dash style does not affect later drawing.
    g.setStroke(vecchio);
  }

  /** Vero se il punto dista dal segmento non più della tolleranza (o di metà spessore). */
  @Override
  public boolean contiene(Point p, int tolleranza)
  {
    Rectangle r = getBounds();
    int t = (int)Math.max(tolleranza, p_spessore / 2f + 1f);
    // Growing the box by t matters for flat lines: a height-0 rectangle contains no point, but
    // after growing it is 2t tall.
    r.grow(t, t);
    if(!r.contains(p))
      return false;
    int x1 = p_x;
    // The endpoints must match the ones disegna uses, otherwise clicks would select a different
    // diagonal from the one shown.
    int y1 = p_direzione == DIREZIONE_ASCENDENTE ? p_y + p_altezza : p_y;
    int x2 = p_x + p_larghezza;
    int y2 = p_direzione == DIREZIONE_ASCENDENTE ? p_y : p_y + p_altezza;
    // The distance is to the finite segment, so points past an end are measured to that end; for
    // (0,0)-(100,0) with t=3, the point (50,2) is a hit and (50,4) is not.
    return Line2D.ptSegDist(x1, y1, x2, y2, p.x, p.y) <= t;
  }

  @Override
  public String firma()
  {
    return firmaBase() + ";" + p_direzione;
  }
}
