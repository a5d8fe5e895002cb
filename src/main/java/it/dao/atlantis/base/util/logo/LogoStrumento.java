package it.dao.atlantis.base.util.logo;

/**
 * Strumenti dell'editor del logo.
 *
 * Ogni strumento ha un'etichetta, un suggerimento, un'icona e una
 * grandezza predefinita (p_larghezzaDefault x p_altezzaDefault).
 */
public enum LogoStrumento {

   /** Cursore: seleziona, sposta e ridimensiona gli oggetti. */
   SELEZIONE("Selezione",
             "Seleziona, sposta e ridimensiona gli oggetti",
             "cursor.png",
             0, 0),

   /** Casella di testo. */
   TESTO("Testo",
         "Casella di testo",
         "font.png",
         500, 60),

   /** Linea. */
   LINEA("Linea",
         "Linea",
         "chart_line.png",
         300, 1),

   /** Rettangolo (con o senza riempimento). */
   RETTANGOLO("Rettangolo",
              "Rettangolo",
              "shape_square.png",
              300, 150),

   /** Ellisse (con o senza riempimento). */
   ELLISSE("Ellisse",
           "Ellisse",
           "shape_handles.png",
           250, 150),

   /** Inserimento di un'immagine da file. */
   IMMAGINE("Immagine",
            "Inserisce un'immagine da file (bmp, jpg, png)",
            "picture_add.png",
            0, 0),

   /** Disegno a mano libera (raster, sullo sfondo). */
   MATITA("Matita",
          "Disegno a mano libera sullo sfondo",
          "pencil.png",
          0, 0),

   /** Gomma: cancella tratti dallo sfondo. */
   GOMMA("Gomma",
         "Cancella dallo sfondo",
         "paintbrush.png",
         0, 0);

   private final String p_etichetta;
   private final String p_suggerimento;
   private final String p_icona;
   private final int    p_larghezzaDefault;
   private final int    p_altezzaDefault;

   LogoStrumento(String etichetta,
                 String suggerimento,
                 String icona,
                 int    larghezza,
                 int    altezza) {
      p_etichetta        = etichetta;
      p_suggerimento     = suggerimento;
      p_icona            = icona;
      p_larghezzaDefault = larghezza;
      p_altezzaDefault   = altezza;
   }

   public String getEtichetta() {
      return p_etichetta;
   }

   public String getSuggerimento() {
      return p_suggerimento;
   }

   public String getIcona() {
      return p_icona;
   }

   public int getLarghezzaDefault() {
      return p_larghezzaDefault;
   }

   public int getAltezzaDefault() {
      return p_altezzaDefault;
   }

   /** Matita e gomma lavorano sul raster dello sfondo, non su oggetti. */
   public boolean isRaster() {
      return this == MATITA
          || this == GOMMA;
   }

   /**
    * Gli strumenti che creano oggetti di testo o forme.
    */
   public boolean isDisegnabile() {
      return this == TESTO
          || this == LINEA
          || this == RETTANGOLO
          || this == ELLISSE;
   }
}
