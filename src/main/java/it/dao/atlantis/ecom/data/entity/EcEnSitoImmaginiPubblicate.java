package it.dao.atlantis.ecom.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.DaoEntityCollectionInterface;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Riproduzione ad oggetti della tabella SITI_OC_PUBIMG sul database
 */
public class EcEnSitoImmaginiPubblicate extends DaoEntityCollection implements DaoEntityCollectionInterface {

   /**
    * Site code; AddItem copies it into new rows.
    */
   private Integer p_codice;

   /**
   * Costruttore
   * @param conn la connessione al database
   * @param codice codice del sito.
   */
   public EcEnSitoImmaginiPubblicate(Connection conn, Integer codice) {
      super(conn);

      p_codice=codice;

      this.init();
   }
   
   /**
   * Costruttore
   * @param codice codice del sito.
   */
   public EcEnSitoImmaginiPubblicate(Integer codice) {
      p_codice=codice;

      this.init();
   }
   
   /**
    * Inizializza la collection  
    */
   private void init() {
      ArrayList<KeyValue> v=new ArrayList();
      v.add(new KeyValue("SPI_FILTER", Types.VARCHAR, p_setupFilter));
      v.add(new KeyValue("SPI_CODICE", Types.INTEGER, p_codice));
      this.setup("SITI_OC_PUBIMG",  "SELECT * FROM SITI_OC_PUBIMG WHERE SPI_FILTER = [PAR:SPI_FILTER] AND SPI_CODICE = [PAR:SPI_CODICE] AND [PAR:WHERE_FILTER] [PAR:SORT]", v);
   }
   
   /**
   * @param nRow elemento richiesto
   * @return Proprietà Item.
   */
   @Override
   public EcEnSitoImmaginePubblicata Item(int nRow) {
      // 1-based index. The row key used is site, group and article only, not brand, category or
      // image id.
      return (EcEnSitoImmaginePubblicata) this.getRowInstance(EcEnSitoImmaginePubblicata.class,nRow - 1, new String[] { "SPI_CODICE", "SPI_CODGRP", "SPI_CODART" });
   }
   
   /**
   * Aggiunge un elemento alla collection
   * @return Proprietà AddItem
   */
   @Override
   public EcEnSitoImmaginePubblicata AddItem() {
      // Empty codes and a null id drop every optional condition, so the row starts unbound; filter
      // and site are set next.
      EcEnSitoImmaginePubblicata row = new EcEnSitoImmaginePubblicata(p_connection, null, "", "", "", "", null);
      row.SetField("SPI_FILTER", p_setupFilter);
      row.SetField("SPI_CODICE", p_codice);
      return row;
   }

   
}
