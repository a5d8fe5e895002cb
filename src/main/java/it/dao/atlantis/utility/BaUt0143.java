/*
 * Repeats the COD_FISSI_2 generation under its own step name. start shows the name, takes the
 * schema container for the stored connection, and passes it with the main frame's catalog and
 * schema to DaoSchemaGenerateTable.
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

public class BaUt0143 implements DaoUtility
{
	/**
	 * Starts null. start hands whatever setConnection last stored to both the schema lookup and
	 * generate, so set it first.
	 */
	private Connection p_connection = null ;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame() ;
	private Logger p_log = new DaoLogger().getLogger(BaUt0143.class) ;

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
			res &= DaoSchemaGenerateTable.generate (p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_FISSI_2", false) ;
			
			return res ;

		}catch(Exception ex){
			// Every exception ends here, SQLException included. Only its message is logged, and
			// start returns false instead of throwing.
			p_log.error(ex.getMessage());
			return false ;
		}
	}
	
	public String getName()
	{
		return "Allineamento tabelle versione 18.1 - Allineamento tabelle 8" ;
	}
	
	public boolean isRepeatable()
	{
		return true ;
	}
}
