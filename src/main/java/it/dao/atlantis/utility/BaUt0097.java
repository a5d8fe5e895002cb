/*
 * Regenerates six tables from the application schema container as the first 16.8 alignment step:
 * CLIENTI, FORNITORI, CAU_DIST, PROG_SEMPLIF, AZIENDE and BANCHE_AZI, in that order. start shows
 * the step name on the main frame, reads the schema container for the connection given through
 * setConnection and calls the schema generator for each table with the frame's catalog and schema.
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
 *<code>BaUt0097</code> classe di utility per l'allineamento 
 *delle tabelle alla versione 16.8
 *</p>
 *
 */
public class BaUt0097 implements DaoUtility {
	private Connection 					p_connection ;
	private DaoJMainFrame				p_mainframe 	= DaoSingletonObjectProvider.getJMainFrame();
	private Logger						p_log = new DaoLogger().getLogger(BaUt0097.class);

  /**
   * start relies on this connection for both the schema lookup and each generation call, so it
   * must be set beforehand.
   */
  public void setConnection(Connection connection) {
  	p_connection = connection ;
  }
    
	public boolean start() throws SQLException {
		boolean 						res = true ;
    
    p_mainframe.showMessage(this.getName(),3);
		DaoApplicationSchemaContainer	        aplSch 	= DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer				            schema  = aplSch.getSchemaContainer();

		// The & operator evaluates every call, so all six tables are attempted; one false result
		// makes start return false.
		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"CLIENTI",false);
		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"FORNITORI",false);
		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"CAU_DIST",false);
		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"PROG_SEMPLIF",false);
		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"AZIENDE",false);
		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"BANCHE_AZI",false);
		return res ;
	}
	
	public String getName() {
		return "Allineamento tabelle versione 16.8 - Allineamento versione - 1" ;
	}

	public boolean isRepeatable() {
		return true ;
	}
}
