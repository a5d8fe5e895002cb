package it.dao.atlantis.ecom.data.entity;

import it.dao.atlantis.util.App;
import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Riproduzione ad oggetti della tabella SITI_OC_DATA sul database
 */
public class EcEnSitoData extends DaoEntity {

   /**
    * Site code shared with SITI_OC; SD_CODICE uses the same value.
    */
   private final Integer p_codice;
   private EcEnSitoListeArticoli p_listeArt;
   private EcEnSitoDepositi p_depositi;

   /**
   * Costruttore
   * @param conn la connessione al database
   * @param codice codice del sito.
   */
   public EcEnSitoData(Connection conn, Integer codice) {
      super(conn);

      p_codice=codice;

      this.init();
   }
   
   /**
   * Costruttore
   * @param codice codice del sito.
   */
   public EcEnSitoData(Integer codice) {
      p_codice=codice;

      this.init();
   }
   
   /**
    * Inizializza la entity  
    */
   private void init() {
      ArrayList<KeyValue> v=new ArrayList();
      v.add(new KeyValue("SD_FILTER", Types.VARCHAR, p_setupFilter));
      v.add(new KeyValue("SD_CODICE", Types.INTEGER, p_codice));
      this.setup("SITI_OC_DATA",  "SELECT * FROM SITI_OC_DATA WHERE SD_FILTER = [PAR:SD_FILTER] AND SD_CODICE = [PAR:SD_CODICE]", v);
   }
   
   /**
   * @return Proprietà ListeArticoli.
   */
   public EcEnSitoListeArticoli ListeArticoli() {
      // Cached after the first call, so changes made through it stay on this object.
      if (p_listeArt == null)
         p_listeArt = new EcEnSitoListeArticoli(p_connection, p_codice);
      
      return p_listeArt;
   }
   
   /**
   * @return Proprietà Depositi.
   */
   public EcEnSitoDepositi Depositi() {
      if (p_depositi == null)
         p_depositi = new EcEnSitoDepositi(p_connection, p_codice);
      
      return p_depositi;
   }
   
   /**
   * @return Proprietà ElencoArticoli.
   */
   public DaoList ElencoArticoli() {
      DaoList dl=new DaoList();

      // This goes through App.Sito for the site, not this object's cached lists, so it may count
      // from another instance.
      int nListe=App.Sito(p_codice).Data().ListeArticoli().Count();
      for (int z=1;z<=nListe;z++) {
         // Lists are 1-based, from 1 to nListe. Reading through App each time can be costly.
         DaoList curLista=App.Sito(p_codice).Data().ListeArticoli().Item(z).Lista();

         // Rows of every list go into one DaoList; the column names are taken from the last list
         // read.
         dl.merge(curLista);
         dl.setColumnName(curLista.getColumnName());
      }

      // With no lists the result is an empty DaoList.
      return dl;
   }
   
   /**
   * @param codIva codice iva
   * @return Proprietà TaxClass.
   * @throws java.lang.Exception errore sql o codice iva inesistente
   */
   public Integer getTaxClass(String codIva) throws Exception {
      // Plain SQL with positional parameters, in the order filter, site, VAT code.
      DaoQuery dq=new DaoQuery(p_connection, "SELECT SDI_TAXCLASS FROM SITI_OC_DATAIVA WHERE SDI_FILTER = ? AND SDI_CODICE = ? AND SDI_CODIVA = ? ");
      dq.addParameter(1, p_setupFilter);
      dq.addParameter(2, p_codice);
      dq.addParameter(3, codIva);
      Object[] row=dq.getRow();
      // A missing VAT row throws and does not return null; the message names the VAT code.
      if (row == null)
         throw new Exception("Codice iva "+codIva+" non configurato in Iva/Tasse sito");
      else
         return DaoNumeric.toInteger(row[0]);
   }
   
   
}
