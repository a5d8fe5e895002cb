/*
 * Single SITI_O2_ART row identified by company filter, site code and list code. It is the row type
 * returned by O2EnSitoListeArticoli.Item and created by its AddItem.
 */
package it.dao.atlantis.open2b.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class O2EnSitoListaArticoli extends DaoEntity {

  private final Integer p_codiceSito;
  private final String p_codiceLista;

  public O2EnSitoListaArticoli(Connection conn, Integer codiceSito, String codiceLista) {
    super(conn);
    p_codiceSito = codiceSito;
    p_codiceLista = codiceLista;
    init();
  }

  public O2EnSitoListaArticoli(Integer codiceSito, String codiceLista) {
    p_codiceSito = codiceSito;
    p_codiceLista = codiceLista;
    init();

  }

  /**
   * All three key parts are bound. When AddItem passes null for both codes, the site and list
   * parameters are bound as null and the fields are set on the row afterwards.
   */
  private void init() {
    ArrayList<KeyValue> v = new ArrayList<KeyValue>();
    v.add(new KeyValue("O2A_FILTER", Types.VARCHAR, p_setupFilter));
    v.add(new KeyValue("O2A_CODICE", Types.INTEGER, p_codiceSito));
    v.add(new KeyValue("O2A_CODLISTA", Types.VARCHAR, p_codiceLista));
    setup("SITI_O2_ART", "SELECT * FROM SITI_O2_ART WHERE O2A_FILTER = [PAR:O2A_FILTER] AND O2A_CODICE = [PAR:O2A_CODICE] AND O2A_CODLISTA = [PAR:O2A_CODLISTA]", v);
  }

}
