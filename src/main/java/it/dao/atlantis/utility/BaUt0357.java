/*
 * Runs DaoSchemaGenerateTable.generate for table ART_UM and then sets blank AU_WEB values to 'N',
 * as a step that reports itself repeatable. setConnection must come first. start shows the step
 * label, loads the schema container for that connection, generates the table and then runs the
 * update.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class BaUt0357 implements DaoUtility {

  private Connection p_connection;
  private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
  private Logger p_log              = new DaoLogger().getLogger( BaUt0357.class );

  public void setConnection( Connection p_connection ) {
    this.p_connection = p_connection;
  }

  public boolean start() throws Exception {
    boolean res = true;
    try {
      p_mainframe.showMessage( getName(), 3 );
      
      DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer( p_connection );
      DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
      res &= DaoSchemaGenerateTable.generate( p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ART_UM", false );
      // COALESCE maps NULL to '', so rows whose AU_WEB is NULL or '' become 'N', while a value
      // such as 'S' stays. The update runs even when generate returned false, and a second run
      // finds no blank rows left to change.
      DaoQuery dq = new DaoQuery( p_connection, "UPDATE ART_UM SET AU_WEB='N' WHERE COALESCE(AU_WEB,'')=''" );
      dq.executeCommand();
    } catch( Exception ex ) {
      // An exception from generate or the update is logged by message and yields false.
      p_log.error( ex.getMessage() );
      res = false;
    }
    return res;
  }

  public String getName() {
    return "Allineamento tabelle versione 23.2 - Allineamento tabelle 6";
  }

  public boolean isRepeatable() {
    return true;
  }

}
