/*
 * Regenerates the COD_IVA table from its schema definition, then puts 'S' in three of its columns
 * wherever they hold null or an empty string. setConnection must come first, since start uses the
 * stored connection for the schema lookup, the generator and each update. The returned flag
 * reflects only the generate call; the updates do not change it.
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
 * Utility versione 17.2
 */
public class BaUt0122 implements DaoUtility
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
	private Logger p_log =      (new DaoLogger()).getLogger(BaUt0122.class);
	
	/**
	 * Constructor 
	 */
	public BaUt0122() 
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
		res &=   DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_IVA", false);
		/*
		 * Init dei nuovi campi
		 */
		DaoQuery dq = new DaoQuery(p_connection, "UPDATE COD_IVA SET CI_MODOLIQIVA='S' WHERE COALESCE(CI_MODOLIQIVA,'')=''");
		// COALESCE turns null into '', so the WHERE picks both null and empty rows: a row with
		// null becomes 'S', while a row already holding 'N' is left as it is.
		dq.executeCommand();
		
		dq = new DaoQuery(p_connection, "UPDATE COD_IVA SET CI_MODO_OPATT = 'S' WHERE COALESCE(CI_MODO_OPATT,'')=''");
		dq.executeCommand();
		
		dq = new DaoQuery(p_connection, "UPDATE COD_IVA SET CI_MODO_OPPASS = 'S' WHERE COALESCE(CI_MODO_OPPASS,'')=''");
		// Rows that are already filled no longer match, so running the step again changes nothing
		// already set, which fits isRepeatable returning true.
		dq.executeCommand();
		
		return res;
	}

	/**
	 * @see it.dao.util.DaoUtility#getName()
	 */
	public String getName()
	{
		return "Allineamento tabelle versione 17.2 - Allineamento tabelle 3";
	}

	/**
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() 
	{
		return true;
	}

}
