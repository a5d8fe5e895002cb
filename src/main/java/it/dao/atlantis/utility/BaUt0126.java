/*
 * Regenerates the TIPI_LOTTO table, then gives defaults to two of its columns on rows where each
 * is null or empty: TL_DOC_STP becomes 'S' and TL_DOC_DESC becomes 'Lotto:'. start depends on a
 * connection set earlier through setConnection, and its result reports only the generator call.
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
 * Utility versione 17.4
 */
public class BaUt0126 implements DaoUtility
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
	private Logger p_log =      (new DaoLogger()).getLogger(BaUt0126.class);
	
	/**
	 * Constructor 
	 */
	public BaUt0126() 
	{
	}


	/**
	 * @see it.dao.util.DaoUtility#setConnection(java.sql.Connection)
	 */
	public void setConnection(Connection connection)
	{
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
		res &=   DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TIPI_LOTTO", false);
		// Each update has its own WHERE, so a row with TL_DOC_STP 'N' and a null TL_DOC_DESC keeps
		// 'N' but receives 'Lotto:'.
		DaoQuery dq = new DaoQuery(p_connection, "UPDATE TIPI_LOTTO SET TL_DOC_STP='S' WHERE COALESCE(TL_DOC_STP,'')=''");
		dq.executeCommand();
		// A new DaoQuery is built for the second statement, reusing the variable. The two updates
		// touch different columns, so they are independent of each other.
		dq = new DaoQuery(p_connection, "UPDATE TIPI_LOTTO SET TL_DOC_DESC='Lotto:' WHERE COALESCE(TL_DOC_DESC,'')=''");
		dq.executeCommand();
		
		return res;
	}

	/**
	 * @see it.dao.util.DaoUtility#getName()
	 */
	public String getName()
	{
		return "Allineamento tabelle versione 17.4 - Allineamento tabelle 2";
	}

	/**
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() 
	{
		return true;
	}

}
