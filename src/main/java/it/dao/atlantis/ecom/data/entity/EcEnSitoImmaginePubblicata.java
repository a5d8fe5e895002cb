package it.dao.atlantis.ecom.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Riproduzione ad oggetti della tabella SITI_OC_PUBIMG sul database
 */
public class EcEnSitoImmaginePubblicata extends DaoEntity {

   private final Integer p_codiceSito;
   private final String p_codiceArt;
   private final String p_codiceGrp;
   private final String p_codiceMarca;
   private final String p_codCat;
   /**
    * Image id; null or 0 turns off the image condition.
    */
   private final Long p_idImage;

   /**
   * Costruttore
   * @param conn la connessione al database
   * @param codiceSito codice del sito.
   * @param codiceArt codice dell'articolo.
   * @param codiceGrp codice del gruppo.
   * @param codiceMarca codice della marca.
   * @param codCat codice della categoria.
   * @param idImg id dell'immagine.
   */
   public EcEnSitoImmaginePubblicata(Connection conn, Integer codiceSito, String codiceArt, String codiceGrp, String codiceMarca, String codCat, Long idImg) {
      super(conn);

      p_codiceSito=codiceSito;
      p_codiceArt=codiceArt;
      p_codiceGrp=codiceGrp;
      p_codiceMarca=codiceMarca;
      p_codCat=codCat;
      p_idImage=idImg;

      this.init();
   }
   
   /**
   * Costruttore
   * @param codiceSito codice del sito.
   * @param codiceArt codice dell'articolo.
   * @param codiceGrp codice del gruppo.
   * @param codiceMarca codice della marca.
   * @param codCat codice della categoria.
   * @param idImg id dell'immagine.
   */
   public EcEnSitoImmaginePubblicata(Integer codiceSito, String codiceArt, String codiceGrp, String codiceMarca, String codCat, Long idImg) {
      p_codiceSito=codiceSito;
      p_codiceArt=codiceArt;
      p_codiceGrp=codiceGrp;
      p_codiceMarca=codiceMarca;
      p_codCat=codCat;
      p_idImage=idImg;

      this.init();
   }
   
   /**
    * Inizializza la entity; i filtri vuoti diventano condizioni sempre vere (1=1)
    */
   private void init() {
      // Every parameter is added even when its condition is dropped from the SQL.
      ArrayList<KeyValue> v=new ArrayList();
      v.add(new KeyValue("SPI_FILTER", Types.VARCHAR, p_setupFilter));
      v.add(new KeyValue("SPI_CODICE", Types.INTEGER, p_codiceSito));
      v.add(new KeyValue("SPI_CODGRP", Types.VARCHAR, p_codiceGrp));
      v.add(new KeyValue("SPI_CODART", Types.VARCHAR, p_codiceArt));
      v.add(new KeyValue("SPI_CODMARCA", Types.VARCHAR, p_codiceMarca));
      v.add(new KeyValue("SPI_CODCAT", Types.VARCHAR, p_codCat));
      v.add(new KeyValue("SPI_IMGID", Types.BIGINT, p_idImage));
      // Each empty or null code becomes "1=1", so the query widens. Example: only site and article
      // set gives SPI_CODART = ? AND 1=1 AND 1=1 AND 1=1 AND 1=1. The last term has no trailing
      // AND, so it must stay last.
      this.setup("SITI_OC_PUBIMG",  "SELECT * FROM SITI_OC_PUBIMG WHERE SPI_FILTER = [PAR:SPI_FILTER] AND SPI_CODICE = [PAR:SPI_CODICE] AND " + (!DaoString.getNotNullString(p_codiceArt).equals("") ? " SPI_CODART = [PAR:SPI_CODART] AND" : " 1=1 AND " ) + (!DaoString.getNotNullString(p_codiceMarca).equals("") ? " SPI_CODMARCA = [PAR:SPI_CODMARCA] AND" : " 1=1 AND " ) + (!DaoString.getNotNullString(p_codCat).equals("") ? " SPI_CODCAT = [PAR:SPI_CODCAT] AND" : " 1=1 AND " ) + (!DaoNumeric.toLong(p_idImage).equals(0L) ? " SPI_IMGID = [PAR:SPI_IMGID] AND" : " 1=1 AND " ) + (!DaoString.getNotNullString(p_codiceGrp).equals("") ? " SPI_CODGRP = [PAR:SPI_CODGRP]" : " 1=1" ), v);
   }

   
}
