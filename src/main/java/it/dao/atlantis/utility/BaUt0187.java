/*
 * Database upgrade step driven through the DaoUtility interface: the caller hands it a connection,
 * then start shows the step name on the main frame, loads the application schema container for
 * that connection and passes its table container to DaoSchemaGenerateTable for the
 * SOGGETTI_NOTIFICHE table. start reports the outcome as a boolean and turns any exception into a
 * log entry and false.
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

public class BaUt0187 implements DaoUtility
{
  /**
   * Null until setConnection runs, and start reads it at once, so setConnection has to be called
   * before start.
   */
  private Connection           p_connection;
  private DaoJMainFrame        p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
  private org.apache.log4j.Logger p_log = new DaoLogger().getLogger(BaUt0187.class);


  @Override
  public void setConnection(java.sql.Connection connection)
  {
    p_connection = connection;
  }

  @Override
  public boolean start() throws java.sql.SQLException
  {
    boolean res = true;

    try
    {
      p_mainframe.showMessage(getName(), 3);

      DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);

      DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
      
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SOGGETTI_NOTIFICHE", false);

      return res;
    }
    catch (Exception ex)
    {
      // Only the exception message is logged, without the stack trace; the caller sees just false.
      p_log.error(ex.getMessage());

      return false;
    }
  }

  @Override
  public String getName()
  {
    return "Allineamento tabelle versione 18.5 - Allineamento tabelle 9";
  }
  
  @Override
  public boolean isRepeatable() 
  {
    return true;
  }

}
