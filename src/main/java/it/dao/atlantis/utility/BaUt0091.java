/*
 * Regenerates five tables from the application schema container as the second 16.6 alignment step:
 * ODP_C before ODP_T, then DIS_BASE_T, DIS_BASE_C and TIPI_ODP. start shows the step name on the
 * main frame, reads the schema container for the connection set through setConnection and calls
 * the schema generator for each table with the frame's catalog and schema.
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
 *<code>BaUt0091</code> classe di utility per l'allineamento 
 *delle tabelle alla versione 16.6
 *</p>
 *
 */
public class BaUt0091 implements DaoUtility {
	private Connection 					p_connection ;
	private DaoJMainFrame				p_mainframe 	= DaoSingletonObjectProvider.getJMainFrame();
	private Logger						p_log = new DaoLogger().getLogger(BaUt0091.class);

  public void setConnection(Connection connection) {
  	p_connection = connection ;
  }
    
	public boolean start() throws SQLException {
		boolean 						res = true ;
    
    p_mainframe.showMessage(this.getName(),3);
		DaoApplicationSchemaContainer	aplSch 	= DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer				schema                 = aplSch.getSchemaContainer();

		// With the non-short-circuit &, one failing table doesn't stop the rest; the final res is
		// true only when all five calls returned true.
		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"ODP_C",false);
		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"ODP_T",false);
		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"DIS_BASE_T",false);
		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"DIS_BASE_C",false);
    res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"TIPI_ODP",false);
    return res ;
	}
	
	public String getName() {
		return "Allineamento tabelle versione 16.6 - Allineamento versione - 2" ;
	}

	/**
	 * Always answers true; start regenerates the same tables with the same arguments on each run.
	 */
	public boolean isRepeatable() {
		return true ;
	}
}
