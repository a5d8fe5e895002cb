package it.dao.atlantis.personal.plazzotta.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entity for one PLZ_LISTA_T row, keyed by the setup filter and the list code.
 */
public class PlzEnLista extends DaoEntity {

  //--- Proprietà
  private final Integer p_codice;

  /**
   * Costruttore
   * 
   * @param conn
   * @param ditta
   * @param codice 
   */
  public PlzEnLista(Connection conn, String ditta, Integer codice) {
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
  public PlzEnLista(Integer codice) {
    // This constructor sets no connection or company, so those depend on the DaoEntity defaults.
    p_codice = codice;
    init();
  }

  private void init() {
    //--- Prepara i valori
    ArrayList<KeyValue> v = new ArrayList<>();
    // The filter is read from p_setupFilter at init time, so it must already be set by the
    // superclass.
    v.add(new KeyValue("LI_FILTER", Types.VARCHAR, p_setupFilter));
    v.add(new KeyValue("LI_CODICE", Types.INTEGER, p_codice));

    //--- Imposta il metodo di setup
    String sql = 
            "SELECT * FROM PLZ_LISTA_T WHERE LI_FILTER = [PAR:LI_FILTER] AND LI_CODICE = [PAR:LI_CODICE]";

    setup("PLZ_LISTA_T", sql, v);
  }

}
