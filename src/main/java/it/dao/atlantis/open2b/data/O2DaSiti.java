/*
 * Data mapping for SITI_O2, keyed by O2_CODICE and filtered on O2_FILTER.
 */
package it.dao.atlantis.open2b.data;

import it.dao.data.DaoData;

public class O2DaSiti extends DaoData {

  public O2DaSiti() {
    setTable("SITI_O2");
    setPrimaryKeyFld(new String[] { "O2_CODICE" });
    setSetupFilterField("O2_FILTER");
  }

}
