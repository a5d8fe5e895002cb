package it.dao.atlantis.base.util.logo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Elemento componibile di un logo. Ogni elemento possiede una posizione (x, y)
 * e una dimensione (larghezza, altezza).
 * Classe astratta per consentire le diverse specializzazioni (testo, grafico, immagine).
 */

public abstract class LogoElemento
{
  // --- Geometria ---
  protected int p_x;
  protected int p_y;
  protected int p_altezza;
  protected int p_larghezza;

  /** Identifica il tipo di elemento. */
  public abstract String getTipo();

  /** Descrizione breve dell'elemento. */
  public abstract String getDescrizione();

  /** Restituisce una copia indipendente dell'elemento. */
  public abstract LogoElemento copia();

  /** Disegna l'elemento sul contesto grafico indicato. */
  public abstract void disegna(Graphics2D g);


  public int getX() { return p_x; }

  public void setX(int x) { p_x = x; }

  public int getY() { return p_y; }

  public void setY(int y) { p_y = y; }

  public int getAltezza() { return p_altezza; }

  public void setAltezza(int altezza) { p_altezza = altezza; }

  public int getLarghezza() { return p_larghezza; }

  public void setLarghezza(int larghezza) { p_larghezza = larghezza; }

  /** Vero se il ridimensionamento deve mantenere le proporzioni (es. immagine). */
  public boolean isProporzioniVincolate() { return false; }

  /** Altezza minima consentita. Le linee la azzerano. */
  public int getAltezzaMinima() { return 1; }


  /** Rettangolo geometrico (x, y, larghezza, altezza). */
  public Rectangle getBounds()
  {
    return new Rectangle(p_x, p_y, p_larghezza, p_altezza);
  }

  public void setBounds(Rectangle r)
  {
    p_x = r.x;
    p_y = r.y;
    p_larghezza = r.width;
    p_altezza = r.height;
  }

  public void sposta(int dx, int dy)
  {
    p_x += dx;
    p_y += dy;
  }

  /** Vero se il punto cade nel rettangolo dell'elemento, allargato della tolleranza. */
  public boolean contiene(Point p, int tolleranza)
  {
    Rectangle r = getBounds();
    // A zero or negative size is widened to 1 so empty elements and lines can still be hit; e.g. a
    // 50x0 line at (10,10) with tolerance 3 tests the box (7,7,56,7).
    if(r.width < 1)
      r.width = 1;
    if(r.height < 1)
      r.height = 1;
    r.grow(tolleranza, tolleranza);
    return r.contains(p);
  }


  /**
   * Firma testuale dell'elemento (geometria + contenuto).
   */
  public abstract String firma();

  /**
   * Copies only the geometry; subclasses call this from copia() and then copy their own fields.
   */
  protected void copiaBaseDa(LogoElemento sorgente)
  {
    p_x = sorgente.p_x;
    p_y = sorgente.p_y;
    p_larghezza = sorgente.p_larghezza;
    p_altezza = sorgente.p_altezza;
  }

  protected String firmaBase()
  {
    // The order of the fields is fixed: a signature built as "TIPO;x;y;w;h" is only comparable
    // with another built the same way.
    return getTipo() + ";" + p_x + ";" + p_y + ";" + p_larghezza + ";" + p_altezza;
  }

  protected static String firmaColore(Color c)
  {
    // A null color gets its own token so it never matches a real color.
    return c == null ? "null" : String.valueOf(c.getRGB());
  }
}
