package it.dao.atlantis.ecom.data;

import it.dao.data.DaoData;

/**
 * Connettore implementativo della tabella SITI_OC_DATA sul database
 */
public class EcDaSitiData extends DaoData {

   /**
   * Costruttore
   */
  public EcDaSitiData() {
    // Same key value as SITI_OC: SD_CODICE holds the site code, so each site has at most one
    // SITI_OC_DATA row.
    this.setTable("SITI_OC_DATA");
    this.setPrimaryKeyFld(new String[] { "SD_CODICE" });
    this.setSetupFilterField("SD_FILTER");
  }

   
}
