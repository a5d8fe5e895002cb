/*
 * Regenerates six tables from the application schema container as the third 16.6 alignment step:
 * the same five tables, in the same order, as BaUt0091, plus IMPEGNO_COMP last. start shows the
 * step name, reads the schema container for the connection from setConnection and calls the schema
 * generator per table with the main frame's catalog and schema.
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
 *<code>BaUt0092</code> classe di utility per l'allineamento 
 *delle tabelle alla versione 16.6
 *</p>
 *
 */
public class BaUt0092 implements DaoUtility {
	private Connection 					p_connection ;
	private DaoJMainFrame				p_mainframe 	= DaoSingletonObjectProvider.getJMainFrame();
	private Logger						p_log = new DaoLogger().getLogger(BaUt0092.class);

  /**
   * This has to be called before start, because the stored connection is what the schema container
   * lookup and every generation call receive.
   */
  public void setConnection(Connection connection) {
  	p_connection = connection ;
  }
    
	public boolean start() throws SQLException {
		boolean 						res = true ;
    
    p_mainframe.showMessage(this.getName(),3);
		DaoApplicationSchemaContainer	aplSch 	= DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer				schema                 = aplSch.getSchemaContainer();

		// Using & rather than && keeps each later call running after a false result, which then
		// sticks in res.
		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"ODP_C",false);
		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"ODP_T",false);
		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"DIS_BASE_T",false);
		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"DIS_BASE_C",false);
    res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"TIPI_ODP",false);
    res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"IMPEGNO_COMP",false);
    return res ;
	}
	
	public String getName() {
		return "Allineamento tabelle versione 16.6 - Allineamento versione - 3" ;
	}

	public boolean isRepeatable() {
		return true ;
	}
}
