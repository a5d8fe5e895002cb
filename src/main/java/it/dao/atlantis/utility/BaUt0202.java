/*
 * Fourth 18.8 alignment step: regenerates BILANCIO_C and then TIPI_RICLASS2_C from the
 * connection's application schema and returns one combined success flag. setConnection has to come
 * before start, because start passes the stored connection to every call.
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
 * Description: Utility di allineamento tabelle per versione 18.8
 */
public class BaUt0202 implements DaoUtility
{
	private Connection p_connection;
	private DaoJMainFrame p_mainframe;
	private Logger		p_log;

	public BaUt0202()
	{
		p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
		p_log = (new DaoLogger()).getLogger(BaUt0202.class);
	}

	public void setConnection(Connection connection)
	{
		p_connection = connection;
	}

	public boolean start() throws SQLException
	{
		DaoSchemaTableContainer     schema;
		DaoApplicationSchemaContainer aplSch;
		// ANDed with each generate result. Because &= does not short-circuit, TIPI_RICLASS2_C is
		// still generated when BILANCIO_C returns false, and the method then returns false.
		boolean res = true;
		try
		{
			p_mainframe.showMessage(this.getName(), 3);	
			
			aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			schema = aplSch.getSchemaContainer();
			
			//Aggiornamento tabelle nuova struttura
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "BILANCIO_C", true);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TIPI_RICLASS2_C", true);

		}
		catch (Exception ex)
		{
			// An exception ends the run here, so a throw while generating BILANCIO_C means
			// TIPI_RICLASS2_C is never generated.
			p_log.error(ex.getMessage());
			return false;
		}
		
		return res;
	}

	public String getName()
	{
		return "Allineamento tabelle versione 18.8 - Allineamento tabelle 4";
	}
	
	public boolean isRepeatable() {
		return true;
	}
}
