package it.dao.atlantis.ecom.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.DaoEntityCollectionInterface;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Riproduzione ad oggetti della tabella SITI_OC_PUBART sul database
 */
public class EcEnSitoArticoliPubblicati extends DaoEntityCollection implements DaoEntityCollectionInterface {

   /**
    * Site code; AddItem copies it into each new row.
    */
   private Integer p_codice;

   /**
   * Costruttore
   * @param conn la connessione al database
   * @param codice codice del sito.
   */
   public EcEnSitoArticoliPubblicati(Connection conn, Integer codice) {
      super(conn);

      p_codice=codice;

      this.init();
   }
   
   /**
   * Costruttore
   * @param codice codice del sito.
   */
   public EcEnSitoArticoliPubblicati(Integer codice) {
      p_codice=codice;

      this.init();
   }
   
   /**
    * Inizializza la collection  
    */
   private void init() {
      ArrayList<KeyValue> v=new ArrayList();
      v.add(new KeyValue("SPA_FILTER", Types.VARCHAR, p_setupFilter));
      v.add(new KeyValue("SPA_CODICE", Types.INTEGER, p_codice));
      // WHERE_FILTER and SORT are filled in later by the collection, so the fixed conditions
      // always hold.
      this.setup("SITI_OC_PUBART",  "SELECT * FROM SITI_OC_PUBART WHERE SPA_FILTER = [PAR:SPA_FILTER] AND SPA_CODICE = [PAR:SPA_CODICE] AND [PAR:WHERE_FILTER] [PAR:SORT]", v);
   }
   
   /**
   * @param nRow elemento richiesto
   * @return Proprietà Item.
   */
   @Override
   public EcEnSitoArticoloPubblicato Item(int nRow) {
      // Item is 1-based: nRow 1 reads row index 0. The row is built from SPA_CODICE and
      // SPA_CODART.
      return (EcEnSitoArticoloPubblicato) this.getRowInstance(EcEnSitoArticoloPubblicato.class,nRow - 1, new String[] { "SPA_CODICE", "SPA_CODART" });
   }
   
   /**
   * Aggiunge un elemento alla collection
   * @return Proprietà AddItem
   */
   @Override
   public EcEnSitoArticoloPubblicato AddItem() {
      // Keys are null, so the row starts empty; filter and site are set right after, and the
      // caller sets SPA_CODART.
      EcEnSitoArticoloPubblicato row = new EcEnSitoArticoloPubblicato(p_connection, null, null);
      row.SetField("SPA_FILTER", p_setupFilter);
      row.SetField("SPA_CODICE", p_codice);
      return row;
   }

   
}
