/*
 * A collection over the lines of one tribute in TRIBUTI_C, identified by filter and tribute code.
 * Item wraps an existing row as a BaEnTributoTributo. AddItem builds a new line entity with the
 * next free line number and the key fields preset. The new entity is returned without being stored
 * here.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.DaoEntityCollectionInterface;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnTributoRighe extends DaoEntityCollection implements DaoEntityCollectionInterface {



  private final Long p_codice;



  public BaEnTributoRighe(Connection conn, Long codice) {

    super(conn);

    p_codice = codice;

    init();

  }



  public BaEnTributoRighe(Long codice) {

    p_codice = codice;

    init();

  }



  private void init() {



    ArrayList<KeyValue> v = new ArrayList<>();

    v.add(new KeyValue("TBC_FILTER", Types.VARCHAR, p_setupFilter));

    v.add(new KeyValue("TBC_CODICE", Types.BIGINT, p_codice));

    // WHERE_FILTER and SORT are not among the key values given here; the base collection fills
    // them when the query runs.
    setup("TRIBUTI_C", "SELECT * FROM TRIBUTI_C "

                                   + "WHERE TBC_FILTER = [PAR:TBC_FILTER] AND TBC_CODICE = [PAR:TBC_CODICE] AND [PAR:WHERE_FILTER] [PAR:SORT]", v);



  }



  /**
   * riga is 1-based: it is shifted to the 0-based row index, and the row instance is built from
   * the TBC_CODICE and TBC_RIGA columns.
   */
  @Override

  public BaEnTributoTributo Item(int riga) {

      return (BaEnTributoTributo)getRowInstance(BaEnTributoTributo.class, riga - 1, new String[]{"TBC_CODICE", "TBC_RIGA"});

  }



  @Override

  public BaEnTributoTributo AddItem() {



    Object[] rsRow;

    DaoQuery dq = new DaoQuery(p_connection,

                              "SELECT COALESCE(MAX(TBC_RIGA),0)+1 FROM TRIBUTI_C WHERE TBC_FILTER = ? AND TBC_CODICE = ? ");

    dq.addParameter(1, p_setupFilter);

    dq.addParameter(2, p_codice);

    rsRow = dq.getRow();

    dq.close();

    BaEnTributoTributo row = new BaEnTributoTributo(p_connection, p_codice, DaoNumeric.toInteger(rsRow[0]));

    // The key fields are also written as field values, so the new row carries them when it is
    // stored.
    row.SetField("TBC_FILTER", p_setupFilter);

    row.SetField("TBC_CODICE", p_codice);

    row.SetField("TBC_RIGA",   DaoNumeric.toInteger(rsRow[0]));

    return row;



  }



}
