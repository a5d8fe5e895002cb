package it.dao.atlantis.ecom.data.entity;

import it.dao.atlantis.maga.data.entity.MaEnListaArticoli;
import it.dao.data.DaoEntityCollection;
import it.dao.data.DaoEntityCollectionInterface;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Riproduzione ad oggetti della tabella SITI_OC_DATAART sul database
 */
public class EcEnSitoListeArticoli extends DaoEntityCollection implements DaoEntityCollectionInterface {

   /**
    * Site code; SITI_OC_DATAART rows of this site give the article lists.
    */
   private final Integer p_codice;

   /**
   * Costruttore
   * @param conn la connessione al database
   * @param codice codice del sito.
   */
   public EcEnSitoListeArticoli(Connection conn, Integer codice) {
      super(conn);

      p_codice=codice;

      this.init();
   }
   
   /**
   * Costruttore
   * @param codice codice del sito.
   */
   public EcEnSitoListeArticoli(Integer codice) {
      p_codice=codice;

      this.init();
   }
   
   /**
    * Inizializza la collection  
    */
   private void init() {
      ArrayList<KeyValue> v=new ArrayList();
      v.add(new KeyValue("SDA_FILTER", Types.VARCHAR, p_setupFilter));
      v.add(new KeyValue("SDA_CODICE", Types.INTEGER, p_codice));
      this.setup("SITI_OC_DATAART",  "SELECT * FROM SITI_OC_DATAART WHERE SDA_FILTER = [PAR:SDA_FILTER] AND SDA_CODICE = [PAR:SDA_CODICE] AND [PAR:WHERE_FILTER] [PAR:SORT]", v);
   }
   
   /**
   * @param nRow elemento richiesto
   * @return Proprietà Item.
   */
   @Override
   public MaEnListaArticoli Item(int nRow) {
      // Rows become MaEnListaArticoli built from SDA_CODLISTA; nRow is 1-based.
      return (MaEnListaArticoli) this.getRowInstance(MaEnListaArticoli.class,nRow - 1, new String[] { "SDA_CODLISTA" });
   }
   
   /**
   * Aggiunge un elemento alla collection
   * @return Proprietà AddItem
   */
   @Override
   public MaEnListaArticoli AddItem() {
      // New rows are list entities: LA_CODICE gets the site code, not SDA_CODICE.
      MaEnListaArticoli row = new MaEnListaArticoli(p_connection, null);
      row.SetField("LA_FILTER", p_setupFilter);
      row.SetField("LA_CODICE", p_codice);
      return row;
   }

   
}
