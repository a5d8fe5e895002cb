package it.dao.atlantis.ecom.data.entity;

import it.dao.atlantis.ecom.util.UtFtp;
import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Riproduzione ad oggetti della tabella SITI_OC sul database
 */
public class EcEnSito extends DaoEntity {

   /**
    * Site code; also passed to every child object so they query the same site.
    */
   private Integer p_codice;
   private EcEnSitoData p_data;

   /**
   * Creazione di una entity vuota
   */
   public EcEnSito() {
   }
   
   /**
   * Costruttore
   * @param conn la connessione al database
   * @param codice codice del sito.
   */
   public EcEnSito(Connection conn, Integer codice) {
      super(conn);

      // The code must be set before init, since init binds it as the query parameter.
      p_codice=codice;

      this.init();
   }
   
   /**
   * Costruttore
   * @param codice codice del sito.
   */
   public EcEnSito(Integer codice) {
      p_codice=codice;

      this.init();
   }
   
   /**
    * Inizializza la entity  
    */
   private void init() {
      // The filter is bound before the code; both conditions must match for the row to load.
      ArrayList<KeyValue> v=new ArrayList();
      v.add(new KeyValue("SI_FILTER", Types.VARCHAR, p_setupFilter));
      v.add(new KeyValue("SI_CODICE", Types.INTEGER, p_codice));
      this.setup("SITI_OC",  "SELECT * FROM SITI_OC WHERE SI_FILTER = [PAR:SI_FILTER] AND SI_CODICE = [PAR:SI_CODICE]", v);
   }
   
   /**
   * @return Proprietà Data.
   */
   public EcEnSitoData Data() {
      // Built once and cached; later calls return the same object and its loaded state.
      if (p_data == null) 
         p_data = new EcEnSitoData(p_connection, p_codice);
      
      return p_data;
   }
   
   /**
   * @return Proprietà ArticoliPubblicati.
   */
   public EcEnSitoArticoliPubblicati ArticoliPubblicati() {
      // Not cached: every call builds a new collection with its own query.
      return new EcEnSitoArticoliPubblicati(p_codice);
   }
   
   /**
   * @return Proprietà FtpClient.
   */
   public UtFtp FtpClient() {
      // A new FTP helper on every call, built from the site code.
      return new UtFtp(p_codice);
   }
   
   
}
