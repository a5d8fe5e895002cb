/*
 * Seventh 18.8 alignment step: regenerates BILANCIO_C, TIPI_RICLASS2_C and four SYS_USER tables,
 * then fills empty exercise values in TIPI_RICLASS2_C and BILANCIO_C with '3'. The generation
 * results are combined into one flag. The two updates run whenever no exception occurred.
 * setConnection must be called first so that every call uses the same connection.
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
public class BaUt0205 implements DaoUtility
{
	private Connection p_connection;
	private DaoJMainFrame p_mainframe;
	private Logger		p_log;

	public BaUt0205()
	{
		p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
		p_log = (new DaoLogger()).getLogger(BaUt0205.class);
	}

	public void setConnection(Connection connection)
	{
		p_connection = connection;
	}

	public boolean start() throws SQLException
	{
		DaoSchemaTableContainer     schema;
		DaoApplicationSchemaContainer aplSch;
		// &= evaluates every generate call, so all six tables are attempted even after one returns
		// false, and any false makes the final result false.
		boolean res = true;
		try
		{
			p_mainframe.showMessage(this.getName(), 3);	
			
			aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			schema = aplSch.getSchemaContainer();
			
			//Aggiornamento tabelle nuova struttura
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "BILANCIO_C", true);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TIPI_RICLASS2_C", true);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_USERWINDOWSSETUP", true);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_USER_GRP_MENU", true);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_USER", true);
	    	res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_USER_GRP", true);
						
			//AGGIORNO ESERCIZIO SU TIPI_RICLASS2_C
			DaoQuery dq = new DaoQuery(p_connection, "UPDATE TIPI_RICLASS2_C SET TRBC_VAL_ESERC = '3' WHERE COALESCE(TRBC_VAL_ESERC,'')=''");
			dq.executeCommand();

			//AGGIORNO ESERCIZIO SU BILANCIO_C
			dq = new DaoQuery(p_connection, "UPDATE BILANCIO_C SET BLC_VAL_ESERC = '3' WHERE COALESCE(BLC_VAL_ESERC,'')=''");
			// Applies the same rule to BLC_VAL_ESERC after BILANCIO_C has been generated above.
			// The outcome of executeCommand is not added to res.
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
		return "Allineamento tabelle versione 18.8 - Allineamento tabelle 7";
	}
	
	public boolean isRepeatable() {
		return true;
	}
}
