/*
 * Child mapping for SITI_O2_LANG, linked to the parent's O2_CODICE through O2L_CODICE, keyed and
 * ordered by O2L_CODLINGUA.
 */
package it.dao.atlantis.open2b.data;

import it.dao.data.DaoDataChild;

public class O2DaSitiLingue extends DaoDataChild {

  public O2DaSitiLingue() {
    setTable("SITI_O2_LANG");
    setPrimaryKeyFld(new String[] { "O2L_CODLINGUA" });
    setOrderField(new String[] { "O2L_CODLINGUA" });
    addLinkField("O2_CODICE", "O2L_CODICE");
    setSetupFilterField("O2L_FILTER");
  }
}
