/*
 * Collection of the SITI_O2_DEPGIAC depot rows of one site, selected by company filter and site
 * code.
 */
package it.dao.atlantis.open2b.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class O2EnSitoDepositi extends DaoEntityCollection {

  private final Integer p_codice;

  public O2EnSitoDepositi(Connection conn, Integer codice) {
    super(conn);
    p_codice = codice;
    init();
  }

  public O2EnSitoDepositi(Integer codice) {
    p_codice = codice;
    init();
  }

  private void init() {
    ArrayList<KeyValue> v = new ArrayList<KeyValue>();
    v.add(new KeyValue("O2D_FILTER", Types.VARCHAR, p_setupFilter));
    v.add(new KeyValue("O2D_CODICE", Types.INTEGER, p_codice));
    // WHERE_FILTER and SORT get no KeyValue here, unlike the two parameters that fix the site.
    // p_setupFilter is inherited from the base collection.
    setup("SITI_O2_DEPGIAC", "SELECT * FROM SITI_O2_DEPGIAC WHERE O2D_FILTER = [PAR:O2D_FILTER] AND O2D_CODICE = [PAR:O2D_CODICE] AND [PAR:WHERE_FILTER] [PAR:SORT]", v);
  }

}
