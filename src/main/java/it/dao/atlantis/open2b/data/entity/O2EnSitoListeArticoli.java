/*
 * Collection of all SITI_O2_ART rows of one site, selected by company filter and site code. Item
 * turns each row into an O2EnSitoListaArticoli, and AddItem prepares a new row with the site's
 * filter and code already filled in.
 */
package it.dao.atlantis.open2b.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.DaoEntityCollectionInterface;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class O2EnSitoListeArticoli extends DaoEntityCollection implements DaoEntityCollectionInterface {

  private final Integer p_codiceSito;

  public O2EnSitoListeArticoli(Connection conn, Integer codiceSito) {
    super(conn);
    p_codiceSito = codiceSito;
    init();
  }

  public O2EnSitoListeArticoli(Integer codice) {
    p_codiceSito = codice;
    init();
  }

  private void init() {
    ArrayList<KeyValue> v = new ArrayList<KeyValue>();
    v.add(new KeyValue("O2A_FILTER", Types.VARCHAR, p_setupFilter));
    v.add(new KeyValue("O2A_CODICE", Types.INTEGER, p_codiceSito));
    setup("SITI_O2_ART", "SELECT * FROM SITI_O2_ART WHERE O2A_FILTER = [PAR:O2A_FILTER] AND O2A_CODICE = [PAR:O2A_CODICE]", v);
  }

  @Override
  public O2EnSitoListaArticoli Item(int nRow) {
    // Item is 1-based: Item(1) reads row 0. The row object is built from the key columns
    // O2A_CODICE and O2A_CODLISTA.
    return (O2EnSitoListaArticoli) getRowInstance(it.dao.atlantis.open2b.data.entity.O2EnSitoListaArticoli.class, nRow - 1, new String[] { "O2A_CODICE", "O2A_CODLISTA" });
  }

  @Override
  public O2EnSitoListaArticoli AddItem() {
    // Built with null codes, then given the collection's filter and site code. O2A_CODLISTA, the
    // rest of the key, is left for the caller to set.
    O2EnSitoListaArticoli row = new O2EnSitoListaArticoli(p_connection, null, null);
    row.SetField("O2A_FILTER", p_setupFilter);
    row.SetField("O2A_CODICE", p_codiceSito);
    return row;
  }

}
