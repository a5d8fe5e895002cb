/*
 * Brings three tables in line in a fixed order: CLIENTI, then FORNITORI, then SOGGETTI. Each one
 * goes through DaoSchemaGenerateTable against the schema container for the stored connection. The
 * step succeeds only when all three generate calls return true and nothing throws.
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

public class BaUt0144 implements DaoUtility
{
	private Connection p_connection = null ;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame() ;
	private Logger p_log = new DaoLogger().getLogger(BaUt0144.class) ;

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
			// &= on booleans does not short-circuit, so a false for CLIENTI still lets FORNITORI
			// and SOGGETTI run. For example, results true, false, true make start return false.
			res &= DaoSchemaGenerateTable.generate (p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CLIENTI", false) ;
			res &= DaoSchemaGenerateTable.generate (p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FORNITORI", false) ;
			res &= DaoSchemaGenerateTable.generate (p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SOGGETTI", false) ;
			
			return res ;

		}catch(Exception ex){
			// An exception skips the tables not yet reached, but work already done by earlier
			// generate calls stays. The caller sees only false.
			p_log.error(ex.getMessage());
			return false ;
		}
	}
	
	public String getName()
	{
		return "Allineamento tabelle versione 18.1 - Allineamento tabelle 9" ;
	}
	
	public boolean isRepeatable()
	{
		return true ;
	}
}
