/*
 * Child mapping for SITI_O2_ART, linked to the parent's O2_CODICE through O2A_CODICE, keyed by
 * site and list, ordered by list.
 */
package it.dao.atlantis.open2b.data;

import it.dao.data.DaoDataChild;

public class O2DaSitiArt extends DaoDataChild {

  public O2DaSitiArt() {
    setTable("SITI_O2_ART");
    setPrimaryKeyFld(new String[] { "O2A_CODICE", "O2A_CODLISTA" });
    setOrderField(new String[] { "O2A_CODLISTA" });
    addLinkField("O2_CODICE", "O2A_CODICE");
    setSetupFilterField("O2A_FILTER");
  }

}
