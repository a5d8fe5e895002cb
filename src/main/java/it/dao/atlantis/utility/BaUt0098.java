/*
 * Regenerates the single table COD_FISSI_2 from the application schema container as the second
 * 16.8 alignment step. start shows the step name on the main frame and reads the schema container
 * for the connection set through setConnection. It returns the generator's result unchanged, since
 * true & x equals x.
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
 *<code>BaUt0098</code> classe di utility per l'allineamento 
 *delle tabelle alla versione 16.8
 *</p>
 *
 */
public class BaUt0098 implements DaoUtility {
	private Connection 					p_connection ;
	private DaoJMainFrame				p_mainframe 	= DaoSingletonObjectProvider.getJMainFrame();
	private Logger						p_log = new DaoLogger().getLogger(BaUt0098.class);

  /**
   * Needed before start, which passes the stored connection to the schema lookup and the
   * generator.
   */
  public void setConnection(Connection connection) {
  	p_connection = connection ;
  }
    
	public boolean start() throws SQLException {
		boolean 						res = true ;
    
    p_mainframe.showMessage(this.getName(),3);
		DaoApplicationSchemaContainer	        aplSch 	= DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer				            schema  = aplSch.getSchemaContainer();

		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"COD_FISSI_2",false);
		return res ;
	}
	
	public String getName() {
		return "Allineamento tabelle versione 16.8 - Allineamento versione - 2" ;
	}

	public boolean isRepeatable() {
		return true ;
	}
}
