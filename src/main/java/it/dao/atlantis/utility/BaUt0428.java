/*
 * Aligns the single table PACK_LIST_T against the application schema held by the singleton
 * provider, using the connection set beforehand through setConnection. start shows the utility
 * name on the main frame, runs the generation and returns its boolean outcome. If anything inside
 * the try throws, it shows an error message and returns false.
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

public class BaUt0428 implements DaoUtility {
  private Connection p_connection;
  private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
  private Logger p_log = new DaoLogger().getLogger(BaUt0428.class);

  @Override
  public void setConnection(Connection con) {
    p_connection = con;
  }

  @Override
  public boolean start() throws SQLException {
    boolean res = true;
    p_mainframe.showMessage(this.getName(), 3);

    // This lookup sits outside the try, so an exception here leaves start instead of becoming a
    // false result. The try repeats the same lookup and replaces these values.
    DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
    DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

    try {
      aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
      schema = aplSch.getSchemaContainer();

      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "PACK_LIST_T", false);

    }
    catch (Exception e) {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
      return false;
    }

    return res;
  }

  @Override
  public String getName() {
    return "Allineamento tabelle versione 26.1 - Allineamento tabelle 22 - gestione packing list";
  }

  @Override
  public boolean isRepeatable() {
    return true;
  }
}
