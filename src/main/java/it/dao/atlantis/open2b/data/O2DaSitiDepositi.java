/*
 * Child mapping for SITI_O2_DEPGIAC, linked to the parent's O2_CODICE through O2D_CODICE, keyed
 * and ordered by O2D_CODDEP.
 */
package it.dao.atlantis.open2b.data;

import it.dao.data.DaoDataChild;

public class O2DaSitiDepositi extends DaoDataChild {

  public O2DaSitiDepositi() {
    setTable("SITI_O2_DEPGIAC");
    setPrimaryKeyFld(new String[] { "O2D_CODDEP" });
    setOrderField(new String[] { "O2D_CODDEP" });
    addLinkField("O2_CODICE", "O2D_CODICE");
    setSetupFilterField("O2D_FILTER");
  }

}
