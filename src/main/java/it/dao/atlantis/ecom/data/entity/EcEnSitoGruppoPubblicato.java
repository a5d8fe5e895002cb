package it.dao.atlantis.ecom.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Riproduzione ad oggetti della tabella SITI_OC_PUBGRP sul database
 */
public class EcEnSitoGruppoPubblicato extends DaoEntity {

   /**
    * Site and group code, with the setup filter, pick one SITI_OC_PUBGRP row.
    */
   private final Integer p_codiceSito;
   private final String p_codiceGrp;

   /**
   * Costruttore
   * @param conn la connessione al database
   * @param codiceSito codice del sito.
   * @param codiceGrp codice del gruppo.
   */
   public EcEnSitoGruppoPubblicato(Connection conn, Integer codiceSito, String codiceGrp) {
      super(conn);

      p_codiceSito=codiceSito;
      p_codiceGrp=codiceGrp;

      this.init();
   }
   
   /**
   * Costruttore
   * @param codiceSito codice del sito.
   * @param codiceGrp codice del gruppo.
   */
   public EcEnSitoGruppoPubblicato(Integer codiceSito, String codiceGrp) {
      p_codiceSito=codiceSito;
      p_codiceGrp=codiceGrp;

      this.init();
   }
   
   /**
    * Inizializza la entity  
    */
   private void init() {
      ArrayList<KeyValue> v=new ArrayList();
      v.add(new KeyValue("SPG_FILTER", Types.VARCHAR, p_setupFilter));
      v.add(new KeyValue("SPG_CODICE", Types.INTEGER, p_codiceSito));
      v.add(new KeyValue("SPG_CODGRP", Types.VARCHAR, p_codiceGrp));
      // Both codes are required; a null group code matches no row.
      this.setup("SITI_OC_PUBGRP",  "SELECT * FROM SITI_OC_PUBGRP WHERE SPG_FILTER = [PAR:SPG_FILTER] AND SPG_CODICE = [PAR:SPG_CODICE] AND SPG_CODGRP = [PAR:SPG_CODGRP]", v);
   }

   
}
