/*
 * Regenerates the tables CAU_CONT, ODP_T and ODP_C from the application schema container, as the
 * first 16.6 alignment step. start shows the step name on the main frame, takes the schema
 * container for the connection given to setConnection and runs the schema generator once per table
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
 *<code>BaUt0090</code> classe di utility per l'allineamento 
 *delle tabelle alla versione 16.6
 *</p>
 *
 */
public class BaUt0090 implements DaoUtility {
	private Connection 					p_connection ;
	private DaoJMainFrame				p_mainframe 	= DaoSingletonObjectProvider.getJMainFrame();
	private Logger						p_log = new DaoLogger().getLogger(BaUt0090.class);

  public void setConnection(Connection connection) {
  	p_connection = connection ;
  }
    
	public boolean start() throws SQLException {
		boolean 						res = true ;
    
    p_mainframe.showMessage(this.getName(),3);
		DaoApplicationSchemaContainer	aplSch 	= DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer				schema                 = aplSch.getSchemaContainer();

		// Each result is combined with &, so later tables are generated even when an earlier one
		// fails; start returns true only if all three calls did.
		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"CAU_CONT",false);
		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"ODP_T",false);
		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"ODP_C",false);
		
		return res ;
	}
	
	public String getName() {
		return "Allineamento tabelle versione 16.6 - Allineamento versione - 1" ;
	}

	public boolean isRepeatable() {
		return true ;
	}
}
