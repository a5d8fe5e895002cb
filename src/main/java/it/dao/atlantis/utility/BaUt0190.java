/*
 * Upgrade step that regenerates BILANCIO_T and then BILANCIO_C from the application schema on the
 * connection given through setConnection. start shows the step name, builds the schema container
 * once and passes it to both generate calls. It returns true only when both calls succeed, and
 * false after logging the message on any exception.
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

public class BaUt0190 implements DaoUtility
{
  private Connection           p_connection;
  private DaoJMainFrame        p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
  private org.apache.log4j.Logger p_log = new DaoLogger().getLogger(BaUt0190.class);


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
      
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "BILANCIO_T", false);
      // Runs even if the BILANCIO_T call returned false, because &= evaluates both sides; it is
      // skipped only if that call threw.
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "BILANCIO_C", false);

      return res;
    }
    catch (Exception ex)
    {
      p_log.error(ex.getMessage());

      return false;
    }
  }

  @Override
  public String getName()
  {
    return "Allineamento tabelle versione 18.5 - Allineamento tabelle 12";
  }
  
  @Override
  public boolean isRepeatable() 
  {
    return true;
  }

}
