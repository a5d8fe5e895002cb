/*
 * Fifth 18.8 alignment step: regenerates TIPI_RICLASS2_C and BILANCIO_C, then normalizes
 * TRBC_DESCR so that null descriptions become empty strings. The result is false if either
 * generate call returns false or if any step throws.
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

/**
 * Description: Utility di allineamento tabelle per versione 18.8
 */
public class BaUt0203 implements DaoUtility
{
	private Connection p_connection;
	private DaoJMainFrame p_mainframe;
	private Logger		p_log;

	public BaUt0203()
	{
		p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
		p_log = (new DaoLogger()).getLogger(BaUt0203.class);
	}

	public void setConnection(Connection connection)
	{
		p_connection = connection;
	}

	public boolean start() throws SQLException
	{
		DaoSchemaTableContainer     schema;
		DaoApplicationSchemaContainer aplSch;
		boolean res = true;
		try
		{
			p_mainframe.showMessage(this.getName(), 3);	
			
			aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			schema = aplSch.getSchemaContainer();
			
			//Aggiornamento tabelle nuova struttura
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TIPI_RICLASS2_C", true);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "BILANCIO_C", true);
			
			//AGGIORNO I CAMPI VUOTI SU TIPI_RICLASS2_C
			DaoQuery dq = new DaoQuery(p_connection, "UPDATE TIPI_RICLASS2_C SET TRBC_DESCR='' WHERE COALESCE(TRBC_DESCR,'') = ''");
			// Runs after both generate calls even when they returned false; only an exception
			// stops it from running.
			dq.executeCommand();
		}
		catch (Exception ex)
		{
			p_log.error(ex.getMessage());
			return false;
		}
		
		return res;
	}

	public String getName()
	{
		return "Allineamento tabelle versione 18.8 - Allineamento tabelle 5";
	}
	
	public boolean isRepeatable() {
		return true;
	}
}
