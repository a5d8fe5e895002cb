/*
 * Maps table SITI_OC_DATADEP as a child connector whose rows are keyed by site code plus
 * SDD_CODDEP and listed in SDD_CODDEP order.
 */
package it.dao.atlantis.ecom.data;

import it.dao.data.DaoDataChild;

/**
 * Connettore implementativo della tabella SITI_OC_DATADEP sul database
 */
public class EcDaSitiDataDep extends DaoDataChild {

   /**
   * Costruttore
   */
  public EcDaSitiDataDep() {
    this.setTable("SITI_OC_DATADEP");
    this.setPrimaryKeyFld(new String[] { "SDD_CODICE", "SDD_CODDEP" });
    this.setOrderField(new String[] { "SDD_CODDEP" });
    // Ties each row to its parent by matching SD_CODICE, the key of SITI_OC_DATA, to SDD_CODICE.
    this.addLinkField("SD_CODICE", "SDD_CODICE");
    this.setSetupFilterField("SDD_FILTER");
  }

   
}
