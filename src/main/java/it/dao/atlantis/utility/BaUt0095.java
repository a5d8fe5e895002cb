/*
 * Regenerates CAUSALI_DOC_POS, POS_SPEC and CAUSALI_DOC_DDT_OUT from the application schema
 * container as the first 16.7 alignment step. start shows the step name on the main frame, reads
 * the schema container for the connection set through setConnection and calls the schema generator
 * once per table with the frame's catalog and schema.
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
 *<code>BaUt0095</code> classe di utility per l'allineamento 
 *delle tabelle alla versione 16.7
 *</p>
 *
 */
public class BaUt0095 implements DaoUtility {
	private Connection 					p_connection ;
	private DaoJMainFrame				p_mainframe 	= DaoSingletonObjectProvider.getJMainFrame();
	private Logger						p_log = new DaoLogger().getLogger(BaUt0095.class);

  public void setConnection(Connection connection) {
  	p_connection = connection ;
  }
    
	public boolean start() throws SQLException {
		boolean 						res = true ;
    
    p_mainframe.showMessage(this.getName(),3);
		DaoApplicationSchemaContainer	        aplSch 	= DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer				            schema  = aplSch.getSchemaContainer();

		// Results are joined with &, so all three tables are attempted, and start gives true only
		// when every call did.
		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"CAUSALI_DOC_POS",false);
		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"POS_SPEC",false);
		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"CAUSALI_DOC_DDT_OUT",false);
		return res ;
	}
	
	public String getName() {
		return "Allineamento tabelle versione 16.7 - Allineamento versione - 1" ;
	}

	/**
	 * Answers true regardless of state.
	 */
	public boolean isRepeatable() {
		return true ;
	}
  
}
