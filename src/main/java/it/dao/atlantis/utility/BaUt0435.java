/*
 * Aligns GRUPPI_MERC and then LISTA_ART_T against the application schema through the connection
 * given via setConnection. start shows the utility name on the main frame and combines both
 * generation results into the returned boolean. Any exception inside the try becomes an error
 * message plus false.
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

public class BaUt0435 implements DaoUtility {
  private Connection p_connection;
  private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
  private Logger p_log = new DaoLogger().getLogger(BaUt0435.class);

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

      // Catalog and schema are read from the main frame on each call rather than kept in this
      // class.
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "GRUPPI_MERC", false);
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "LISTA_ART_T", false);
    }
    catch (Exception e) {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
      return false;
    }

    return res;
  }

  @Override
  public String getName() {
    return "Allineamento tabelle versione 26.1 - Colore e ordinamento gruppi merceologici e liste articoli per pannello POS";
  }

  @Override
  public boolean isRepeatable() {
    // Always true, independent of the connection or of earlier runs.
    return true;
  }
}
