package it.dao.atlantis.personal.plazzotta.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entity for one PLZ_LISTA_DATA row, found by its LID_PK_AUTO key and not by list code.
 */
public class PlzEnProdData extends DaoEntity {

  //--- Proprietà
  private final Integer p_codice;

  /**
   * Costruttore
   * 
   * @param conn
   * @param ditta
   * @param codice 
   */
  public PlzEnProdData(Connection conn, String ditta, Integer codice) {
    //--- Eredita
    super(conn, ditta);
    
    //--- Imposta
    p_codice = codice;
    
    //--- Inizializza
    init();
  }

  /**
   * Costruttore
   * 
   * @param codice 
   */
  public PlzEnProdData(Integer codice) {
    // The codice parameter is bound to LID_PK_AUTO, the row's own key, not to LID_CODICE.
    p_codice = codice;
    init();
  }

  private void init() {
    //--- Prepara i valori
    ArrayList<KeyValue> v = new ArrayList<>();
    v.add(new KeyValue("LID_FILTER", Types.VARCHAR, p_setupFilter));
    // The "codice" given here is the auto key of the row, a different value from a list code.
    v.add(new KeyValue("LID_PK_AUTO", Types.INTEGER, p_codice));

    //--- Imposta il metodo di setup
    String sql = 
            "SELECT * FROM PLZ_LISTA_DATA WHERE LID_FILTER = [PAR:LID_FILTER] AND LID_PK_AUTO = [PAR:LID_PK_AUTO]";
    
    setup("PLZ_LISTA_DATA", sql, v);
  }

}
