/*
 * Represents a single line of TRIBUTI_C, identified by filter, tribute code and line number. A
 * line can be opened directly by code and number, or by code and row uid. The uid constructor
 * looks up the line number first and fails if there is none. init registers the entity as its own
 * callback target and builds the three-part key.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnTributoTributo extends DaoEntity implements DaoCallbackInterface {



  private final Long p_codice;

  private final Integer p_riga;



  public BaEnTributoTributo(Connection conn, Long codice, Integer riga) {

    super(conn);

    p_codice = codice;

    p_riga = riga;

    init();

  }



  public BaEnTributoTributo(Long codice, Integer riga) {

    p_codice = codice;

    p_riga = riga;

    init();

  }



  /**
   * No connection is passed, so the lookup runs on the p_connection and p_setupFilter already set
   * up by the base default constructor.
   */
  public BaEnTributoTributo(Long codice, String uidRiga) throws Exception {



    p_codice = codice;



    Object[] row = null;

    DaoQuery dq = new DaoQuery(p_connection,

                              "SELECT TBC_RIGA FROM TRIBUTI_C WHERE TBC_FILTER = ? AND TBC_CODICE = ? AND TBC_UIDRIGA = ? ");

    dq.addParameter(1, p_setupFilter);

    dq.addParameter(2, codice);

    dq.addParameter(3, uidRiga);

    row = dq.getRow();

    dq.close();

    // init runs only after a line number is found. Otherwise an exception is thrown and no key is
    // ever built.
    if (row != null) {

      p_riga = DaoNumeric.toInteger(row[0]);

      init();

    } else {

      throw new Exception("Riga tributo non trovata.");

    }

  }



  private void init() {



    // Registers this object as the callback target; callBack below takes no action on any event.
    p_implementClass = this;



    ArrayList<KeyValue> v = new ArrayList<>();

    v.add(new KeyValue("TBC_FILTER", Types.VARCHAR, this.p_setupFilter));

    v.add(new KeyValue("TBC_CODICE", Types.BIGINT, this.p_codice));

    v.add(new KeyValue("TBC_RIGA", Types.INTEGER, this.p_riga));

    setup("TRIBUTI_C", "SELECT * FROM TRIBUTI_C "

                               + "WHERE TBC_FILTER = [PAR:TBC_FILTER] AND TBC_CODICE = [PAR:TBC_CODICE] AND TBC_RIGA = [PAR:TBC_RIGA]", v);



  }



  @Override

  public void callBack(Object source, String eventName) {



  }



}
