package it.dao.atlantis.ecom.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Riproduzione ad oggetti della tabella SITI_OC_PUBART sul database
 */
public class EcEnSitoArticoloPubblicato extends DaoEntity {

   /**
    * Together with SPA_CODART these make the row key within the setup filter.
    */
   private final Integer p_codiceSito;
   private final String p_codiceArt;

   /**
   * Costruttore
   * @param conn la connessione al database
   * @param codiceSito codice del sito.
   * @param codiceArt codice dell'articolo.
   */
   public EcEnSitoArticoloPubblicato(Connection conn, Integer codiceSito, String codiceArt) {
      super(conn);

      p_codiceSito=codiceSito;
      p_codiceArt=codiceArt;

      this.init();
   }
   
   /**
   * Costruttore
   * @param codiceSito codice del sito.
   * @param codiceArt codice dell'articolo.
   */
   public EcEnSitoArticoloPubblicato(Integer codiceSito, String codiceArt) {
      p_codiceSito=codiceSito;
      p_codiceArt=codiceArt;

      this.init();
   }
   
   /**
    * Inizializza la entity  
    */
   private void init() {
      ArrayList<KeyValue> v=new ArrayList();
      v.add(new KeyValue("SPA_FILTER", Types.VARCHAR, p_setupFilter));
      v.add(new KeyValue("SPA_CODICE", Types.INTEGER, p_codiceSito));
      v.add(new KeyValue("SPA_CODART", Types.VARCHAR, p_codiceArt));
      // All three values are needed to find one row; a null key means no row matches.
      this.setup("SITI_OC_PUBART",  "SELECT * FROM SITI_OC_PUBART WHERE SPA_FILTER = [PAR:SPA_FILTER] AND SPA_CODICE = [PAR:SPA_CODICE] AND SPA_CODART = [PAR:SPA_CODART]", v);
   }
   
}
