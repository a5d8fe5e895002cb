package it.dao.atlantis.personal.plazzotta.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entity for one PLZ_MACCHINE row, keyed by the setup filter and the machine code.
 */
public class PlzEnMacchinario extends DaoEntity {

  //--- Proprietà
  private final Integer p_codice;

  /**
   * Costruttore
   * 
   * @param conn
   * @param ditta
   * @param codice 
   */
  public PlzEnMacchinario(Connection conn, String ditta, Integer codice) {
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
  public PlzEnMacchinario(Integer codice) {
    // The no-connection constructor relies on DaoEntity defaults for the connection and company.
    p_codice = codice;
    init();
  }

  private void init() {
    //--- Prepara i valori
    ArrayList<KeyValue> v = new ArrayList<>();
    // The parameter names must match the [PAR:...] placeholders in the SQL below.
    v.add(new KeyValue("MC_FILTER", Types.VARCHAR, p_setupFilter));
    v.add(new KeyValue("MC_CODICE", Types.INTEGER, p_codice));

    //--- Imposta il metodo di setup
    String sql = 
            "SELECT * FROM PLZ_MACCHINE WHERE MC_FILTER = [PAR:MC_FILTER] AND MC_CODICE = [PAR:MC_CODICE]";
    
    setup("PLZ_MACCHINE", sql, v);
  }

}
