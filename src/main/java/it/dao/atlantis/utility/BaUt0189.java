/*
 * Upgrade step that runs DaoSchemaGenerateTable over eight tables in a fixed order against one
 * connection. All calls share the catalog and schema read from the main frame and the single
 * schema container built from the connection. setConnection must come first, because start uses
 * p_connection directly. start returns the combined result of the calls, or false with a logged
 * message if any step throws.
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

public class BaUt0189 implements DaoUtility
{
  private Connection           p_connection;
  private DaoJMainFrame        p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
  private org.apache.log4j.Logger p_log = new DaoLogger().getLogger(BaUt0189.class);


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
      
      // &= does not short-circuit, so every call runs even after an earlier one returns false, and
      // res ends true only if all eight return true. For example, if POS returns false, ORD_FOR
      // through DDT_IN still run but start returns false. An exception behaves differently: it
      // skips every table after the failing one.
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_DOC_STATI", false);
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POS", false);
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ORD_FOR", false);
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "IMP_CLI", false);
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT", false);
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DOC_MAG", false);
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DDT_OUT", false);
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DDT_IN", false);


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
    return "Allineamento tabelle versione 18.5 - Allineamento tabelle 11";
  }
  
  @Override
  public boolean isRepeatable() 
  {
    return true;
  }

}
