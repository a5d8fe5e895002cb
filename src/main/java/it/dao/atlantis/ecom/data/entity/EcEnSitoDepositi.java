package it.dao.atlantis.ecom.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Riproduzione ad oggetti della tabella SITI_OC_DATADEP sul database
 */
public class EcEnSitoDepositi extends DaoEntityCollection {

   /**
    * Site code; the collection holds only this site's warehouses.
    */
   private final Integer p_codice;

   /**
   * Costruttore
   * @param conn la connessione al database
   * @param codice codice del sito.
   */
   public EcEnSitoDepositi(Connection conn, Integer codice) {
      super(conn);

      p_codice=codice;

      this.init();
   }
   
   /**
   * Costruttore
   * @param codice codice del sito.
   */
   public EcEnSitoDepositi(Integer codice) {
      p_codice=codice;

      this.init();
   }
   
   /**
    * Inizializza la collection  
    */
   private void init() {
      ArrayList<KeyValue> v=new ArrayList();
      v.add(new KeyValue("SDD_FILTER", Types.VARCHAR, p_setupFilter));
      v.add(new KeyValue("SDD_CODICE", Types.INTEGER, p_codice));
      // Only the filter and site are fixed; extra WHERE_FILTER and SORT come from the collection.
      this.setup("SITI_OC_DATADEP",  "SELECT * FROM SITI_OC_DATADEP WHERE SDD_FILTER = [PAR:SDD_FILTER] AND SDD_CODICE = [PAR:SDD_CODICE] AND [PAR:WHERE_FILTER] [PAR:SORT]", v);
   }

   
}
