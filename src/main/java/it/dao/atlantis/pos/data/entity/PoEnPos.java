/*
 * Document entity that fixes the document type code "POS" and hands the caller's connection,
 * ditta, esercizio, number and series to the matching BaEnDoc constructor.
 */
package it.dao.atlantis.pos.data.entity;

import it.dao.atlantis.base.data.entity.BaEnDoc;

import java.sql.Connection;

public class PoEnPos extends BaEnDoc {
  
  public PoEnPos(Connection conn, String ditta, String esercizio, String num, String serie) {
    super(conn, ditta, "POS", esercizio, num, serie);
  }

  public PoEnPos(Connection conn, String esercizio, String num, String serie) {
    super(conn, "POS", esercizio, num, serie);
  }

  public PoEnPos(String esercizio, String num, String serie) {
    super("POS", esercizio, num, serie);
  }
  
}
