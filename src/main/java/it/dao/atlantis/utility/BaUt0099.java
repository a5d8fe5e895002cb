/*
 * Regenerates COD_FISSI_2, PARTITE_COMP_T and PARTITE_COMP_C from the application schema container
 * as the third 16.8 alignment step. start shows the step name on the main frame, reads the schema
 * container for the connection given to setConnection and calls the schema generator per table
 * with the frame's catalog and schema.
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
 *<code>BaUt0099</code> classe di utility per l'allineamento 
 *delle tabelle alla versione 16.8
 *</p>
 *
 */
public class BaUt0099 implements DaoUtility {
	private Connection 					p_connection ;
	private DaoJMainFrame				p_mainframe 	= DaoSingletonObjectProvider.getJMainFrame();
	private Logger						p_log = new DaoLogger().getLogger(BaUt0099.class);

  public void setConnection(Connection connection) {
  	p_connection = connection ;
  }
    
	public boolean start() throws SQLException {
		boolean 						res = true ;
    
    p_mainframe.showMessage(this.getName(),3);
		DaoApplicationSchemaContainer	        aplSch 	= DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer				            schema  = aplSch.getSchemaContainer();

		// With &, each table is attempted even after a failure, and res ends true only if all
		// three calls returned true.
		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"COD_FISSI_2",false);
		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"PARTITE_COMP_T",false);
		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"PARTITE_COMP_C",false);
		return res ;
	}
	
	public String getName() {
		return "Allineamento tabelle versione 16.8 - Allineamento versione - 3" ;
	}

	/**
	 * Reports true unconditionally.
	 */
	public boolean isRepeatable() {
		return true ;
	}
}
