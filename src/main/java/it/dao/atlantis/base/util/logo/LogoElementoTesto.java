package it.dao.atlantis.base.util.logo;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Testo di etichetta.
 * Il testo può essere impostato su una sola riga o con a-capo automatico: in quest'ultimo caso il
 * testo va a capo alla larghezza dell'elemento. Il font definisce il nome, il corpo ed i tratti
 * (grassetto/corsivo). Il disegno è ritagliato entro il rettangolo dell'elemento.
 */

public class LogoElementoTesto extends LogoElemento
{
  /** Allineamenti disponibili. L'indice corrisponde all'etichetta. */
  public static final int ALLINEA_SINISTRA = 0;
  public static final int ALLINEA_CENTRO = 1;
  public static final int ALLINEA_DESTRA = 2;
  public static final String[] ETICHETTE_ALLINEAMENTO = { "Sinistra", "Centro", "Destra" };

  /** Graphics2D di servizio per la misura del testo (non vincolata al canvas di disegno). */
  private static Graphics2D p_misura = null;

  private String p_testo = "Testo";
  private String p_nomeFont = "Arial";
  /** Corpo carattere in punti tipografici. */
  private int p_corpo = 38;
  private boolean p_grassetto = false;
  private boolean p_corsivo = false;
  private Color p_colore = Color.BLACK;
  private int p_allineamento = ALLINEA_SINISTRA;
  /** Se true il testo va a capo alla larghezza disponibile; altrimenti ogni paragrafo resta su una riga
   * e adatta() allarga l'elemento al contenuto. */
  private boolean p_aCapoAutomatico = true;


  public String getTesto() { return p_testo; }

  /**
   * Null becomes "" so spezza and getDescrizione can use p_testo without checks.
   */
  public void setTesto(String testo) { p_testo = testo != null ? testo : ""; }

  public String getNomeFont() { return p_nomeFont; }

  public void setNomeFont(String nomeFont) { p_nomeFont = nomeFont; }

  public int getCorpo() { return p_corpo; }

  public void setCorpo(int corpo) { p_corpo = corpo < 1 ? 1 : corpo; }

  public boolean isGrassetto() { return p_grassetto; }

  public void setGrassetto(boolean grassetto) { p_grassetto = grassetto; }

  public boolean isCorsivo() { return p_corsivo; }

  public void setCorsivo(boolean corsivo) { p_corsivo = corsivo; }

  public Color getColore() { return p_colore; }

  public void setColore(Color colore) { p_colore = colore; }

  public int getAllineamento() { return p_allineamento; }

  public void setAllineamento(int allineamento) { p_allineamento = allineamento; }

  public boolean isACapoAutomatico() { return p_aCapoAutomatico; }

  public void setACapoAutomatico(boolean aCapoAutomatico) { p_aCapoAutomatico = aCapoAutomatico; }


  /** Costruisce il Font descritto dalle proprietà correnti. */
  public Font getFont()
  {
    int stile = (p_grassetto ? Font.BOLD : Font.PLAIN)
      | (p_corsivo ? Font.ITALIC : Font.PLAIN);
    return new Font(p_nomeFont, stile, p_corpo);
  }


  @Override
  public String getTipo() { return "TESTO"; }

  @Override
  public String getDescrizione()
  {
    // Line breaks are replaced with spaces and the text is cut to 30 characters plus "..."; empty
    // text shows "Testo".
    String t = p_testo.replace("\n", " ").trim();
    if(t.length() > 30)
      t = t.substring(0, 30) + "...";
    return t.isEmpty() ? "Testo" : t;
  }

  @Override
  public LogoElemento copia()
  {
    LogoElementoTesto copia = new LogoElementoTesto();
    copia.copiaBaseDa(this);
    copia.p_testo = p_testo;
    copia.p_nomeFont = p_nomeFont;
    copia.p_corpo = p_corpo;
    copia.p_grassetto = p_grassetto;
    copia.p_corsivo = p_corsivo;
    copia.p_colore = p_colore;
    copia.p_allineamento = p_allineamento;
    copia.p_aCapoAutomatico = p_aCapoAutomatico;
    return copia;
  }

  @Override
  public void disegna(Graphics2D g)
  {
    Font vecchioFont = g.getFont();
    Shape vecchioClip = g.getClip();
    Font font = getFont();
    g.setFont(font);
    g.setColor(p_colore);

    FontMetrics fm = g.getFontMetrics(font);
    // The lines are split at the current width, so drawing wraps just as adatta() measured it.
    List<String> righe = spezza(fm, p_larghezza);

    // Il testo viene ritagliato entro il rettangolo di riferimento dell'elemento
    g.clipRect(p_x - 1, p_y - 1, Math.max(1, p_larghezza) + 2,
      Math.max(1, p_altezza) + 2);

    // drawString takes the baseline, so the first line starts one ascent below the top.
    int y = p_y + fm.getAscent();
    for(int z = 0; z < righe.size(); z ++)
    {
      String riga = righe.get(z);
      int larghezzaRiga = fm.stringWidth(riga);
      int x = p_x;
      if(p_allineamento == ALLINEA_CENTRO)
        x = p_x + (p_larghezza - larghezzaRiga) / 2;
      else if(p_allineamento == ALLINEA_DESTRA)
        x = p_x + p_larghezza - larghezzaRiga;
      g.drawString(riga, x, y);
      y += fm.getHeight();
    }

    g.setClip(vecchioClip);
    g.setFont(vecchioFont);
  }

  /**
   * Adatta larghezza e altezza al testo effettivo in base al font corrente.
   * In modalità a-capo automatico con larghezza positiva la larghezza resta quella impostata e
   * l'altezza segue il numero di righe; altrimenti la larghezza segue quella della riga più lunga.
   */
  public void adatta()
  {
    Graphics2D g = graficaMisura();
    Font font = getFont();
    FontMetrics fm = g.getFontMetrics(font);

    // Width 0 here turns off wrapping, so in single-line mode each paragraph is measured whole.
    List<String> righe = spezza(fm, p_aCapoAutomatico ? p_larghezza : 0);
    int massima = 0;
    for(int z = 0; z < righe.size(); z ++)
      massima = Math.max(massima, fm.stringWidth(righe.get(z)));

    if(!p_aCapoAutomatico || p_larghezza <= 0)
      p_larghezza = Math.max(10, massima + 4);

    // There is always at least one line of height, even for empty text.
    p_altezza = Math.max(fm.getHeight(), righe.size() * fm.getHeight());
  }

  /** Spezza il testo in righe rispettando gli a-capo espliciti e il a-capo automatico. */
  private List<String> spezza(FontMetrics fm, int larghezzaMax)
  {
    List<String> risultato = new ArrayList<String>();
    // The limit -1 keeps empty trailing paragraphs, so a final "\n" adds an empty line.
    String[] paragrafi = p_testo.split("\n", -1);

    for(int z = 0; z < paragrafi.length; z ++)
    {
      String paragrafo = paragrafi[z];
      if(!p_aCapoAutomatico || larghezzaMax <= 0
        || fm.stringWidth(paragrafo) <= larghezzaMax)
      {
        risultato.add(paragrafo);
        continue;
      }

      // A capo per parole
      StringBuilder riga = new StringBuilder();
      // A word wider than the limit is never broken; it stays on its own line and goes past the
      // width.
      String[] parole = paragrafo.split(" ");
      for(int w = 0; w < parole.length; w ++)
      {
        String candidata = riga.length() == 0 ? parole[w]
          : riga + " " + parole[w];
        // The riga.length() > 0 check puts the first word of a line in place even when it alone is
        // too wide.
        if(fm.stringWidth(candidata) > larghezzaMax && riga.length() > 0)
        {
          risultato.add(riga.toString());
          riga = new StringBuilder(parole[w]);
        }
        else
        {
          riga.setLength(0);
          riga.append(candidata);
        }
      }
      risultato.add(riga.toString());
    }
    return risultato;
  }

  /** Grafica di servizio per la misura del testo (antialias del testo attivo). */
  private static synchronized Graphics2D graficaMisura()
  {
    if(p_misura == null)
    {
      // A 1x1 image is enough: it only supplies font metrics with text antialiasing on, not
      // pixels.
      BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
      p_misura = img.createGraphics();
      p_misura.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }
    return p_misura;
  }

  @Override
  public String firma()
  {
    return firmaBase() + ";" + p_testo + ";" + p_nomeFont + ";" + p_corpo
      + ";" + p_grassetto + ";" + p_corsivo + ";" + firmaColore(p_colore)
      + ";" + p_allineamento + ";" + p_aCapoAutomatico;
  }
}
