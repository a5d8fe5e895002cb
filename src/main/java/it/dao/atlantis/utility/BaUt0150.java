/*
 * Generates TRASPORTO and SYS_SCHEDULE, then sets TR_STPVETT to 'S' wherever it is null or empty.
 * The return value reflects only the two generate calls and whether anything threw. Because only
 * blank rows are touched, running the step again leaves existing values alone.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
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

public class BaUt0150 implements DaoUtility
{
	private Connection p_connection = null ;
	/**
	 * Taken from the singleton provider when the object is built. It serves both as the message
	 * display and as the source of catalog and schema.
	 */
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame() ;
	private Logger p_log = new DaoLogger().getLogger(BaUt0150.class) ;

	public void setConnection(Connection connection)
	{
		p_connection = connection ;
	}

	public boolean start() throws SQLException
	{
		DaoQuery dq ;
		boolean res = true ;

		try{
			p_mainframe.showMessage(this.getName(), 3) ;
			
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer (p_connection) ;
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer() ;
			// &= keeps evaluating, so SYS_SCHEDULE is generated even if TRASPORTO returns false.
			res &= DaoSchemaGenerateTable.generate (p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TRASPORTO", false) ;
			res &= DaoSchemaGenerateTable.generate (p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_SCHEDULE", false) ;
			
			// This runs after the TRASPORTO generate call. A row with TR_STPVETT null or ''
			// becomes 'S', while 'N' stays 'N'.
			dq = new DaoQuery(p_connection, "UPDATE TRASPORTO SET TR_STPVETT = 'S' WHERE COALESCE(TR_STPVETT,'') = ''") ;
			dq.executeCommand() ;
			
			return res ;

		}catch(Exception ex){
			// An exception from generate or from the UPDATE lands here, and the step returns
			// false.
			p_log.error(ex.getMessage());
			return false ;
		}
	}
	
	public String getName()
	{
		return "Allineamento tabelle versione 18.2 - Allineamento tabelle 6" ;
	}
	
	public boolean isRepeatable()
	{
		return true ;
	}
}
