/*
 * Announces this step on the main frame, loads the application schema for the stored connection,
 * and asks DaoSchemaGenerateTable to generate table COD_FISSI_2. The catalog and schema come from
 * the main frame. setConnection must be called before start, and any exception is logged and
 * reported as a false result.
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

public class BaUt0142 implements DaoUtility
{
	private Connection p_connection = null ;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame() ;
	private Logger p_log = new DaoLogger().getLogger(BaUt0142.class) ;

	public void setConnection(Connection connection)
	{
		p_connection = connection ;
	}

	public boolean start() throws SQLException
	{
		boolean res = true ;

		try{
			p_mainframe.showMessage(this.getName(), 3) ;
			
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer (p_connection) ;
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer() ;
			// The generate flag becomes the result: res starts true, so it ends true only if
			// generate returns true.
			res &= DaoSchemaGenerateTable.generate (p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_FISSI_2", false) ;
			
			return res ;

		}catch(Exception ex){
			p_log.error(ex.getMessage());
			return false ;
		}
	}
	
	public String getName()
	{
		return "Allineamento tabelle versione 17.6 - Allineamento tabelle 7" ;
	}
	
	public boolean isRepeatable()
	{
		return true ;
	}
}
