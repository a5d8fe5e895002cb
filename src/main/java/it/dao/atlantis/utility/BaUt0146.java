/*
 * Generates FATT_OUT_SPEC and then COD_FISSI_2 against the application schema for the stored
 * connection, with the catalog and schema from the main frame. Failures from generate are combined
 * into a single boolean, and exceptions become false.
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

public class BaUt0146 implements DaoUtility
{
	/**
	 * Must be set before start, because its value feeds both the schema lookup and every generate
	 * call.
	 */
	private Connection p_connection = null ;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame() ;
	private Logger p_log = new DaoLogger().getLogger(BaUt0146.class) ;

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
			// If the first table fails, the second is still generated, but start returns false.
			// For example, false then true gives false.
			res &= DaoSchemaGenerateTable.generate (p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT_SPEC", false) ;
			res &= DaoSchemaGenerateTable.generate (p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_FISSI_2", false) ;
			
			return res ;

		}catch(Exception ex){
			// A thrown exception means start returns false, even if earlier tables were already
			// generated.
			p_log.error(ex.getMessage());
			return false ;
		}
	}
	
	public String getName()
	{
		return "Allineamento tabelle versione 18.2 - Allineamento tabelle 2" ;
	}
	
	public boolean isRepeatable()
	{
		return true ;
	}
}
