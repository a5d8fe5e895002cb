/*
 * Aligns CAUSALI_DOC_IMP_CLI and then IMP_CLI_SPEC against the application schema, through the
 * connection passed in with setConnection. start shows the utility name and runs both generation
 * calls, returning true only when both report true. Any exception inside the try is shown as an
 * error and gives false.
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

public class BaUt0431 implements DaoUtility {
  private Connection p_connection;
  private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
  private Logger p_log = new DaoLogger().getLogger(BaUt0431.class);

  @Override
  public void setConnection(Connection con) {
    p_connection = con;
  }

  @Override
  public boolean start() throws SQLException {
    boolean res = true;
    p_mainframe.showMessage(this.getName(), 3);

    // Failures in this first schema lookup are outside the try, so they propagate to the caller.
    // The same lookup is repeated inside the try, and its result replaces these values.
    DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
    DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

    try {
      aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
      schema = aplSch.getSchemaContainer();

      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_DOC_IMP_CLI", false);
      // This call runs even when the previous one returned false, since &= does not short-circuit.
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "IMP_CLI_SPEC", false);
    }
    catch (Exception e) {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
      return false;
    }

    return res;
  }

  @Override
  public String getName() {
    return "Allineamento tabelle versione 26.1 - Generazione vendita al banco da impegno";
  }

  @Override
  public boolean isRepeatable() {
    return true;
  }
}
