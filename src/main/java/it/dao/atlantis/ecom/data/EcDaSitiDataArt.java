/*
 * Maps table SITI_OC_DATAART as a child connector whose rows are keyed by site code plus
 * SDA_CODLISTA and listed in SDA_CODLISTA order.
 */
package it.dao.atlantis.ecom.data;

import it.dao.data.DaoDataChild;

/**
 * Connettore implementativo della tabella SITI_OC_DATAART sul database
 */
public class EcDaSitiDataArt extends DaoDataChild {

   /**
   * Costruttore
   */
  public EcDaSitiDataArt() {
    this.setTable("SITI_OC_DATAART");
    this.setPrimaryKeyFld(new String[] { "SDA_CODICE", "SDA_CODLISTA" });
    this.setOrderField(new String[] { "SDA_CODLISTA" });
    // Ties each row to its parent by matching SD_CODICE, the key of SITI_OC_DATA, to SDA_CODICE.
    this.addLinkField("SD_CODICE", "SDA_CODICE");
    this.setSetupFilterField("SDA_FILTER");
  }

   
}
