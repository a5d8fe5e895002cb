/*
 * Runs DaoSchemaGenerateTable.generate for tables POS_SPEC and CAUSALI_DOC_POS, using the
 * application schema container and the main frame's catalog and schema, as a step that reports
 * itself repeatable. setConnection must come first. start then shows the step label, loads the
 * schema container for that connection and generates both tables in that order.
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

public class BaUt0355 implements DaoUtility {

  private Connection p_connection;
  private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
  private Logger p_log              = new DaoLogger().getLogger( BaUt0355.class );

  public void setConnection( Connection p_connection ) {
    this.p_connection = p_connection;
  }

  public boolean start() throws Exception {
    boolean res = true;
    try {
      p_mainframe.showMessage( getName(), 3 );
      
      DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer( p_connection );
      DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
      // Because &= does not short-circuit, CAUSALI_DOC_POS is still generated when POS_SPEC
      // returns false. The step returns true only if both calls do.
      res &= DaoSchemaGenerateTable.generate( p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POS_SPEC", false );
      res &= DaoSchemaGenerateTable.generate( p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_DOC_POS", false );
    } catch( Exception ex ) {
      // Exceptions are logged by message and become a false result rather than propagating.
      p_log.error( ex.getMessage() );
      res = false;
    }
    return res;
  }

  public String getName() {
    return "Allineamento tabelle versione 23.2 - Allineamento tabelle 4";
  }

  public boolean isRepeatable() {
    return true;
  }

}
