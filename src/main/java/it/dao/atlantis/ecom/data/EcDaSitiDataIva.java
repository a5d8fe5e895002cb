/*
 * Maps table SITI_OC_DATAIVA as a child connector whose rows are keyed by site code plus
 * SDI_CODIVA and listed in SDI_CODIVA order.
 */
package it.dao.atlantis.ecom.data;

import it.dao.data.DaoDataChild;

/**
 * Connettore implementativo della tabella SITI_OC_DATAIVA sul database
 */
public class EcDaSitiDataIva extends DaoDataChild {

   /**
   * Costruttore
   */
  public EcDaSitiDataIva() {
    this.setTable("SITI_OC_DATAIVA");
    this.setPrimaryKeyFld(new String[] { "SDI_CODICE", "SDI_CODIVA" });
    this.setOrderField(new String[] { "SDI_CODIVA" });
    // Ties each row to its parent by matching SD_CODICE, the key of SITI_OC_DATA, to SDI_CODICE.
    this.addLinkField("SD_CODICE", "SDI_CODICE");
    this.setSetupFilterField("SDI_FILTER");
  }

   
}
