/*
 * Holds the stroke state (colour, thickness, dash style) shared by the outlined shapes, together
 * with the stroke factory their disegna methods call. Subclasses call copiaGraficoDa from copia,
 * so geometry and stroke are copied in one step. Overriding firmaBase means every subclass
 * signature includes the stroke fields without having to add them itself.
 */
package it.dao.atlantis.base.util.logo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

/**
 * Base comune agli elementi disegnati geometricamente (linea, rettangolo, ellisse):
 * colore, spessore e stile di tratteggio condivisi.
 * Classe astratta.
 */

public abstract class LogoElementoGrafico extends LogoElemento
{
  /** Stili di tratteggio disponibili. L'indice corrisponde all'etichetta. */
  public static final int STILE_CONTINUA = 0;
  /**
   * Style values are indices into ETICHETTE_STILE; setStile accepts any int, and creaTratto draws
   * unknown values as solid.
   */
  public static final int STILE_TRATTEGGIATA = 1;
  public static final int STILE_PUNTEGGIATA = 2;
  public static final String[] ETICHETTE_STILE = { "Continua", "Tratteggiata", "Punteggiata" };

  protected Color p_colore = Color.BLACK;
  protected float p_spessore = 1f;
  /** STILE_CONTINUA / STILE_TRATTEGGIATA / STILE_PUNTEGGIATA. */
  protected int p_stile = STILE_CONTINUA;


  public Color getColore() { return p_colore; }

  public void setColore(Color colore) { p_colore = colore; }

  public float getSpessore() { return p_spessore; }

  /**
   * Thickness has a floor of 0.1: setSpessore(0) stores 0.1, so a value set here stays positive.
   */
  public void setSpessore(float spessore) { p_spessore = spessore < 0.1f ? 0.1f : spessore; }

  public int getStile() { return p_stile; }

  public void setStile(int stile) { p_stile = stile; }


  /**
   * Copies the base geometry first and then the stroke fields; the colour object is shared, which
   * is harmless because Color is immutable.
   */
  protected void copiaGraficoDa(LogoElementoGrafico sorgente)
  {
    copiaBaseDa(sorgente);
    p_colore = sorgente.p_colore;
    p_spessore = sorgente.p_spessore;
    p_stile = sorgente.p_stile;
  }

  /**
   * For a black 1.0 solid ellipse at 10,20 with size 30×40, this yields
   * "ELLISSE;10;20;30;40;-16777216;1.0;0".
   */
  @Override
  protected String firmaBase()
  {
    return super.firmaBase() + ";" + firmaColore(p_colore)
      + ";" + p_spessore + ";" + p_stile;
  }


  /** Crea il tratto di disegno coerente con spessore e stile indicati. */
  public static Stroke creaTratto(float spessore, int stile)
  {
    // The floor is repeated here because this static method can be called with any thickness, not
    // only one that went through the setter.
    float s = spessore < 0.1f ? 0.1f : spessore;
    switch(stile)
    {
      case STILE_TRATTEGGIATA:
        // Dash and gap are each four times the thickness, with a minimum of 4: thickness 2 gives 8
        // on and 8 off, and thickness 0.5 gives 4 and 4.
        return new BasicStroke(s, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
          new float[] { Math.max(4f, s * 4f), Math.max(4f, s * 4f) }, 0f);
      case STILE_PUNTEGGIATA:
        // An almost zero-length dash with round caps leaves dots as wide as the stroke; the gap is
        // three times the thickness, at least 3, so thickness 2 gives a gap of 6.
        return new BasicStroke(s, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10f,
          new float[] { 0.1f, Math.max(3f, s * 3f) }, 0f);
      case STILE_CONTINUA:
      default:
        return new BasicStroke(s, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
    }
  }
}
