/*
 * Collection of the SITI_O2_LANG language rows of one site, selected by company filter and site
 * code.
 */
package it.dao.atlantis.open2b.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class O2EnSitoLingue extends DaoEntityCollection {

  private final Integer p_codice;

  public O2EnSitoLingue(Connection conn, Integer codice) {
    super(conn);
    p_codice = codice;
    init();
  }

  public O2EnSitoLingue(Integer codice) {
    p_codice = codice;
    init();
  }

  private void init() {
    ArrayList<KeyValue> v = new ArrayList<KeyValue>();
    v.add(new KeyValue("O2L_FILTER", Types.VARCHAR, p_setupFilter));
    v.add(new KeyValue("O2L_CODICE", Types.INTEGER, p_codice));
    // WHERE_FILTER and SORT get no KeyValue here, unlike the filter and site code. p_setupFilter
    // comes from the base collection.
    setup("SITI_O2_LANG", "SELECT * FROM SITI_O2_LANG WHERE O2L_FILTER = [PAR:O2L_FILTER] AND O2L_CODICE = [PAR:O2L_CODICE] AND [PAR:WHERE_FILTER] [PAR:SORT]", v);
  }

}
