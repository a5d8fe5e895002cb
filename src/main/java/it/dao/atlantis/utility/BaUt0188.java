/*
 * Upgrade step that regenerates the ART_ANAG table from the application schema. The caller sets
 * the connection, then calls start. start shows the step name on the main frame, builds the schema
 * container from that connection and hands it to DaoSchemaGenerateTable with the main frame's
 * catalog and schema. It returns the generator's result, or false after logging the message if
 * anything throws.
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

public class BaUt0188 implements DaoUtility
{
  private Connection           p_connection;
  private DaoJMainFrame        p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
  private org.apache.log4j.Logger p_log = new DaoLogger().getLogger(BaUt0188.class);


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
      
      // The false flag is the same one most steps here pass; res stays true only if generate
      // returns true.
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ART_ANAG", false);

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
    return "Allineamento tabelle versione 18.5 - Allineamento tabelle 10";
  }
  
  @Override
  public boolean isRepeatable() 
  {
    return true;
  }

}
