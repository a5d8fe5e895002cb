/*
 * Runs DaoSchemaGenerateTable.generate for tables SITI_O2 and SITI_O2_LANG, using the application
 * schema container and the main frame's catalog and schema, as a step that reports itself
 * repeatable. setConnection must come first. start then shows the step label, loads the schema
 * container for that connection and generates both tables, SITI_O2 first.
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

import org.apache.log4j.Logger;

public class BaUt0358 implements DaoUtility {

  private Connection p_connection;
  private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
  private Logger p_log              = new DaoLogger().getLogger( BaUt0358.class );

  public void setConnection( Connection p_connection ) {
    this.p_connection = p_connection;
  }

  public boolean start() throws Exception {
    boolean res = true;
    try {
      p_mainframe.showMessage( getName(), 3 );
      
      DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer( p_connection );
      DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
      // With &=, both generate calls run whatever the first one returns. res ends true only if
      // each returns true.
      res &= DaoSchemaGenerateTable.generate( p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_O2", false );
      res &= DaoSchemaGenerateTable.generate( p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_O2_LANG", false );
    } catch( Exception ex ) {
      // Any exception is logged by message only and turned into a false result.
      p_log.error( ex.getMessage() );
      res = false;
    }
    return res;
  }

  public String getName() {
    return "Allineamento tabelle versione 23.2 - Allineamento tabelle 7";
  }

  public boolean isRepeatable() {
    return true;
  }

}
