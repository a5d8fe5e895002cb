/*
 * Second 18.8 alignment step: saves a system module record with id AZLITE, then regenerates five
 * tables from the application schema and returns one success flag. setConnection must be called
 * before start, because the constructor only fetches the main frame and the logger.
 */
package it.dao.atlantis.utility;

import it.dao.data.entity.FrwEnSysModule;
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
public class BaUt0200 implements DaoUtility
{
	/**
	 * Set only by setConnection; start passes it to every entity, schema and query call, so it is
	 * null if start runs first.
	 */
	private Connection p_connection;
	private DaoJMainFrame p_mainframe;
	private Logger		p_log;

	public BaUt0200()
	{
		p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
		p_log = (new DaoLogger()).getLogger(BaUt0200.class);
	}

	public void setConnection(Connection connection)
	{
		p_connection = connection;
	}

	public boolean start() throws SQLException
	{
		DaoSchemaTableContainer     schema;
		DaoApplicationSchemaContainer aplSch;
		// Starts true and is ANDed with each generate result. &= does not short-circuit, so every
		// table is still processed, and a sequence such as true, true, false, true, true returns
		// false.
		boolean res = true;
		try
		{
			p_mainframe.showMessage(this.getName(), 3);	
			
			aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			schema = aplSch.getSchemaContainer();
			
			//Inserimento del nuovo modulo di AZIENDA LITE
			FrwEnSysModule en = new FrwEnSysModule(p_connection, "AZLITE");
			en.SetField("MO_IDMODULE", "AZLITE");
			en.SetField("MO_NAME", "AZIENDA LITE");
			// The module row is saved before any table work, so a throw here goes straight to the
			// catch and no table is generated.
			en.Save();

			//Aggiornamento tabelle nuova struttura
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CNT_PRI_NOTA_T", true);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CNT_PRI_NOTA_C", true);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "IMP_CLI_CORPO", true);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_SCRIPT_FLD", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_IN_FE", true);

		}
		catch (Exception ex)
		{
			// Only the exception message is logged, and the caller sees false instead of an
			// exception.
			p_log.error(ex.getMessage());
			return false;
		}
		
		return res;
	}

	public String getName()
	{
		return "Allineamento tabelle versione 18.8 - Allineamento tabelle 2";
	}
	
	public boolean isRepeatable() {
		return true;
	}
}
