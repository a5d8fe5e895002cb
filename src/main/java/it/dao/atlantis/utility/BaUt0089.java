/*
 * Regenerates four tables from the definitions in the application schema container, as a step of
 * the 16.6 alignment. After setConnection, start shows the step name on the main frame and fetches
 * the shared schema container for that connection. It then hands each table name to the schema
 * generator together with the frame's catalog and schema.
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

/**
 *<p>
 *<code>BaUt0089</code> classe di utility per l'allineamento 
 *delle tabelle alla versione 16.6
 *</p>
 *
 */
public class BaUt0089 implements DaoUtility {
	private Connection 					p_connection ;
	private DaoJMainFrame				p_mainframe 	= DaoSingletonObjectProvider.getJMainFrame();
	private Logger						p_log = new DaoLogger().getLogger(BaUt0089.class);

  /**
   * start uses this connection for the schema container lookup and for each generation call, so it
   * has to be set first.
   */
  public void setConnection(Connection connection) {
  	p_connection = connection ;
  }
    
	public boolean start() throws SQLException {
		boolean 						res = true ;
    
    p_mainframe.showMessage(this.getName(),3);
		DaoApplicationSchemaContainer	aplSch 	= DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer				schema                 = aplSch.getSchemaContainer();

	   	// The non-short-circuit & means every table is still processed after a failure, and res
	   	// stays false from the first false result on.
	   	res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"DIS_BASE_T",false);
	   	res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"PRESTAZIONI_DB",false);
	   	res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"LAVORAZIONI_DB_T",false);
	   	res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"LAVORAZIONI_DB_C",false);
    
		return res ;
	}
	
	public String getName() {
		return "Allineamento tabelle versione 16.6 - Creazione modulo distinta base - step 2" ;
	}

	public boolean isRepeatable() {
		return true ;
	}
}
