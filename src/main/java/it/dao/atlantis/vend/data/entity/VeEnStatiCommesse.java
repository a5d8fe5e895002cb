/*
 * Maps one STATI_COMMESSE row selected by filter and CS_CODICE. Each constructor stores the code
 * and then runs init, so the code is bound as a parameter of the select that setup receives.
 */
package it.dao.atlantis.vend.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class VeEnStatiCommesse extends DaoEntity {
  private final String p_codice;
  public VeEnStatiCommesse(Connection conn,String ditta, String codice) {
    super(conn, ditta);
    p_codice = codice;
    init();
  }
  public VeEnStatiCommesse(Connection conn,String codice) {
    super(conn);
    p_codice = codice;
    init();
  }
  public VeEnStatiCommesse(String codice) {
    p_codice = codice;
    init();
  }
  /**
   * The filter is read from p_setupFilter once the superclass constructor has run; p_codice is
   * already assigned at this point.
   */
  private void init() {
    ArrayList<KeyValue> params = new ArrayList<>();
    params.add(new KeyValue("CS_FILTER", Types.VARCHAR, p_setupFilter));
    params.add(new KeyValue("CS_CODICE", Types.VARCHAR, p_codice));
    this.setup("STATI_COMMESSE", "SELECT * FROM STATI_COMMESSE WHERE CS_FILTER = [PAR:CS_FILTER] AND CS_CODICE = [PAR:CS_CODICE]",params);
  }
}
