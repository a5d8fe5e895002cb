package it.dao.atlantis.ecom.data;

import it.dao.data.DaoData;

/**
 * Connettore implementativo della tabella SITI_OC sul database
 */
public class EcDaSiti extends DaoData {

   /**
   * Costruttore
   */
  public EcDaSiti() {
    // Each site is one SITI_OC row, keyed by SI_CODICE alone; rows are also scoped by the
    // SI_FILTER setup column.
    this.setTable("SITI_OC");
    this.setPrimaryKeyFld(new String[] { "SI_CODICE" });
    this.setSetupFilterField("SI_FILTER");
  }

   
}
