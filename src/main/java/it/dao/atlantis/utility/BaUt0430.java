/*
 * Aligns three tables, SOLLECITI_TESTI, PARTITE_C and CLIENTI, against the application schema in
 * that fixed order, using the connection supplied via setConnection. Each generation outcome is
 * folded into one boolean that start returns. An exception from any step is shown on the main
 * frame and yields false.
 */
package it.dao.atlantis.utility;

import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class BaUt0430 implements DaoUtility {
  private Connection p_connection;
  private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
  private Logger p_log = new DaoLogger().getLogger(BaUt0430.class);

  @Override
  public void setConnection(Connection con) {
    p_connection = con;
  }

  @Override
  public boolean start() throws SQLException {
    boolean res = true;
    p_mainframe.showMessage(this.getName(), 3);

    DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
    DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

    try {
      aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
      schema = aplSch.getSchemaContainer();

      // If SOLLECITI_TESTI throws, PARTITE_C and CLIENTI are never reached. A plain false from it
      // still lets the next two run, because &= does not short-circuit.
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SOLLECITI_TESTI", false);
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "PARTITE_C", false);
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CLIENTI", false);

    }
    catch (Exception e) {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
      return false;
    }

    return res;
  }

  @Override
  public String getName() {
    return "Allineamento tabelle versione 26.1 - Gestione solleciti clienti";
  }

  /**
   * Reports true regardless of the database state or of earlier runs.
   */
  @Override
  public boolean isRepeatable() {
    return true;
  }
}
