package it.dao.atlantis.personal.plazzotta.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entity for one PLZ_LISTA_C row, keyed by the setup filter, the list code and the row number.
 */
public class PlzEnListaCorpo extends DaoEntity {

  //--- Proprietà
  private final Integer p_codice;
  private final Integer p_riga;

  /**
   * Costruttore
   * 
   * @param conn
   * @param ditta
   * @param codice 
   * @param riga
   */
  public PlzEnListaCorpo(Connection conn, String ditta, Integer codice, Integer riga) {
    //--- Eredita
    super(conn, ditta);
    
    //--- Imposta
    p_codice = codice;
    // Both codice and riga must be set before init, because init binds them into the key
    // parameters.
    p_riga = riga;
    
    //--- Inizializza
    init();
  }

  /**
   * Costruttore
   * 
   * @param codice 
   * @param riga
   */
  public PlzEnListaCorpo(Integer codice, Integer riga) {
    // Without a connection or company this relies on the defaults of the superclass.
    p_codice = codice;
    p_riga = riga;
    init();
  }

  private void init() {
    //--- Prepara i valori
    ArrayList<KeyValue> v = new ArrayList<>();
    v.add(new KeyValue("LIC_FILTER", Types.VARCHAR, p_setupFilter));
    v.add(new KeyValue("LIC_CODICE", Types.INTEGER, p_codice));
    // The row number completes the key; without it the query could match every row of the list.
    v.add(new KeyValue("LIC_RIGA", Types.INTEGER, p_riga));

    //--- Imposta il metodo di setup
    String sql = 
            "SELECT * FROM PLZ_LISTA_C WHERE LIC_FILTER = [PAR:LIC_FILTER] AND LIC_CODICE = [PAR:LIC_CODICE] AND LIC_RIGA = [PAR:LIC_RIGA]";

    setup("PLZ_LISTA_C", sql, v);
  }

}
