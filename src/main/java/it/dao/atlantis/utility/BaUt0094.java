/*
 * Regenerates the single table TIPI_ODP from the application schema container as the fifth 16.6
 * alignment step. After setConnection, start shows the step name on the main frame and reads the
 * schema container for that connection. It returns exactly the generator's result, because res
 * starts at true and true & x is x.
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
 *<code>BaUt0094</code> classe di utility per l'allineamento 
 *delle tabelle alla versione 16.6
 *</p>
 *
 */
public class BaUt0094 implements DaoUtility {
	private Connection 					p_connection ;
	private DaoJMainFrame				p_mainframe 	= DaoSingletonObjectProvider.getJMainFrame();
	private Logger						p_log = new DaoLogger().getLogger(BaUt0094.class);

  /**
   * Stored for start; if start runs without it, a null connection is what gets passed on.
   */
  public void setConnection(Connection connection) {
  	p_connection = connection ;
  }
    
	public boolean start() throws SQLException {
		boolean 						res = true ;
    
    p_mainframe.showMessage(this.getName(),3);
		DaoApplicationSchemaContainer	aplSch 	= DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer				schema                 = aplSch.getSchemaContainer();

		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"TIPI_ODP",false);
		return res ;
	}
	
	public String getName() {
		return "Allineamento tabelle versione 16.6 - Allineamento versione - 5" ;
	}

	public boolean isRepeatable() {
		return true ;
	}
}
