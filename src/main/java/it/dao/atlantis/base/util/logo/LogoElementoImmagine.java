package it.dao.atlantis.base.util.logo;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import org.apache.commons.io.FilenameUtils;

/**
 * Immagine raster, disegnata nel rettangolo dell'elemento con opacità regolabile.
 * Se mantieniProporzioni è attivo il ridimensionamento preserva la proporzione dell'immagine.
 * Le copie dell'elemento condividono il medesimo riferimento all'immagine.
 */

public class LogoElementoImmagine extends LogoElemento
{
  private BufferedImage p_immagine;
  /** Percorso di origine (file/risorsa), il cui nome è usato come descrizione. */
  private String p_percorsoOrigine = "";
  /** Se true la proporzione originale dell'immagine viene preservata. */
  private boolean p_mantieniProporzioni = true;
  /** Opacità in percentuale 0..100. */
  private int p_opacita = 100;


  public LogoElementoImmagine()
  {
  }

  /** Costruisce l'elemento da immagine già caricata; la dimensione iniziale segue quella reale. */
  public LogoElementoImmagine(BufferedImage immagine, String percorsoOrigine)
  {
    p_immagine = immagine;
    // Null is stored as "" so getDescrizione and firma never see a null path.
    p_percorsoOrigine = percorsoOrigine != null ? percorsoOrigine : "";
    // Without an image the size stays 0 until it is set from outside.
    if(immagine != null)
    {
      p_larghezza = immagine.getWidth();
      p_altezza = immagine.getHeight();
    }
  }


  public BufferedImage getImmagine() { return p_immagine; }

  public void setImmagine(BufferedImage immagine) { p_immagine = immagine; }

  public String getPercorsoOrigine() { return p_percorsoOrigine; }

  public void setPercorsoOrigine(String percorsoOrigine)
  {
    p_percorsoOrigine = percorsoOrigine != null ? percorsoOrigine : "";
  }

  public boolean isMantieniProporzioni() { return p_mantieniProporzioni; }

  public void setMantieniProporzioni(boolean mantieniProporzioni)
  {
    p_mantieniProporzioni = mantieniProporzioni;
  }

  public int getOpacita() { return p_opacita; }

  /**
   * Clamped to 0..100; e.g. 150 becomes 100 and -5 becomes 0.
   */
  public void setOpacita(int opacita) { p_opacita = opacita < 0 ? 0 : opacita > 100 ? 100 : opacita; }

  /** Proporzione larghezza/altezza dell'immagine reale. */
  public double getProporzione()
  {
    // Returns 0 without an image or with zero height, so callers must treat 0 as "no ratio" rather
    // than divide by it.
    return p_immagine != null && p_immagine.getHeight() != 0
      ? (double)p_immagine.getWidth() / p_immagine.getHeight() : 0;
  }

  @Override
  public boolean isProporzioniVincolate() { return p_mantieniProporzioni; }


  @Override
  public String getTipo() { return "IMMAGINE"; }

  @Override
  public String getDescrizione()
  {
    String nome = FilenameUtils.getName(p_percorsoOrigine);
    return nome != null && !nome.isEmpty() ? nome : "Immagine";
  }

  @Override
  public LogoElemento copia()
  {
    LogoElementoImmagine copia = new LogoElementoImmagine();
    copia.copiaBaseDa(this);
    // L'immagine non viene duplicata: è condivisa da tutti gli elementi riferenti
    copia.p_immagine = p_immagine;
    copia.p_percorsoOrigine = p_percorsoOrigine;
    copia.p_mantieniProporzioni = p_mantieniProporzioni;
    copia.p_opacita = p_opacita;
    return copia;
  }

  @Override
  public void disegna(Graphics2D g)
  {
    if(p_immagine == null)
      return;

    Object vecchioHint = g.getRenderingHint(RenderingHints.KEY_INTERPOLATION);
    Composite vecchioComposite = g.getComposite();
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    // At full opacity the composite is left alone, so whatever composite the caller set is kept.
    if(p_opacita < 100)
      g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, p_opacita / 100f));
    g.drawImage(p_immagine, p_x, p_y, Math.max(1, p_larghezza),
      Math.max(1, p_altezza), null);
    // The composite and hint are restored so the following elements are not affected; a null hint
    // is not passed back.
    g.setComposite(vecchioComposite);
    if(vecchioHint != null)
      g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, vecchioHint);
  }

  @Override
  public String firma()
  {
    // Si usa l'identità dell'oggetto immagine
    return firmaBase() + ";" + System.identityHashCode(p_immagine)
      + ";" + p_percorsoOrigine + ";" + p_mantieniProporzioni + ";" + p_opacita;
  }
}
