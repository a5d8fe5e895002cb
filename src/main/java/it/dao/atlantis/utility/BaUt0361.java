/*
 * Runs DaoSchemaGenerateTable.generate for the single table COD_FISSI_POST, using the application
 * schema container and the main frame's catalog and schema, as a step that reports itself
 * repeatable. setConnection must come first. start then shows the step label, loads the schema
 * container for that connection and generates the table.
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

public class BaUt0361 implements DaoUtility {

  private Connection p_connection;
  private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
  private Logger p_log              = new DaoLogger().getLogger( BaUt0361.class );

  public void setConnection( Connection p_connection ) {
    this.p_connection = p_connection;
  }

  public boolean start() throws Exception {
    boolean res = true;
    try {
      p_mainframe.showMessage( getName(), 3 );
      
      DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer( p_connection );
      DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
      // res starts true, so the step result is whatever generate returns for COD_FISSI_POST.
      res &= DaoSchemaGenerateTable.generate( p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_FISSI_POST", false );
    } catch( Exception ex ) {
      // An exception from any call above, schema loading included, is logged by message and yields
      // false.
      p_log.error( ex.getMessage() );
      res = false;
    }
    return res;
  }

  public String getName() {
    return "Allineamento tabelle versione 24.1 - Allineamento tabelle 1";
  }

  public boolean isRepeatable() {
    return true;
  }

}
