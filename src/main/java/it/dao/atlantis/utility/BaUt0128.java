/*
 * Regenerates four tables, POLIVALENTE, DATI_FATT, DATI_FATT_SOGG and DATI_FATT_SOGGDETT, from the
 * table definitions the schema provider returns for the connection set through setConnection.
 * start first shows the step's name on the main frame. It then calls the generator once per table,
 * in the order written, with the frame's catalog and schema, and returns true only if every call
 * returned true.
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
 * Utility versione 17.5
 */
public class BaUt0128 implements DaoUtility
{
	/**
	 * Connection
	 */
	private Connection p_connection;
	/**
	 * Main frame 
	 */
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	/**
	 * Logger
	 */
	private Logger p_log =      (new DaoLogger()).getLogger(BaUt0128.class);
	
	/**
	 * Constructor 
	 */
	public BaUt0128() 
	{
	}


	/**
	 * @see it.dao.util.DaoUtility#setConnection(java.sql.Connection)
	 */
	public void setConnection(Connection connection)
	{
		// Must be set before start, which passes it to the schema provider and to each generator
		// call.
		p_connection = connection;
	}


	/**
	 * @see it.dao.util.DaoUtility#start()
	 */
	public boolean start() throws SQLException 
	{
		boolean    res   = true;
		
		p_mainframe.showMessage(getName(), 3);
		
		DaoApplicationSchemaContainer aplSch =   DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		
		/*
		 * Ottengo la lista delle definizione di tabelle
		 */
		DaoSchemaTableContainer schema =   aplSch.getSchemaContainer();
		
		/*
		 * Generazione / ri-generazione di alcune tabelle
		 */
		res &=   DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POLIVALENTE", false);
		// &= does not short-circuit, so this call runs even if POLIVALENTE returned false, but res
		// stays false from then on; for example, true, false, true, true yields false.
		res &=   DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DATI_FATT", false);
		res &=   DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DATI_FATT_SOGG", false);
		res &=   DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DATI_FATT_SOGGDETT", false);
		// No statements other than the four generator calls are run.
		return res;
	}

	/**
	 * @see it.dao.util.DaoUtility#getName()
	 */
	public String getName()
	{
		return "Allineamento tabelle versione 17.5 - Allineamento tabelle 1";
	}

	/**
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() 
	{
		return true;
	}

}
