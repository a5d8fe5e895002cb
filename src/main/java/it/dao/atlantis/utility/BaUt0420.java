/*
 * Generates three tables from the application schema in turn: FATT_OUT_SPEC, DDT_OUT_SPEC and
 * POS_SPEC. It runs as a repeatable DaoUtility step. The connection from setConnection must be set
 * before start, since the schema lookup and each generate call use it. start returns the AND of
 * the three results, and any exception is logged by message and returned as false.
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

import org.apache.log4j.Logger;

public class BaUt0420 implements DaoUtility
{

	private Connection								p_connection	= null;
	private DaoJMainFrame							p_mainframe		= DaoSingletonObjectProvider.getJMainFrame();
	private Logger									p_log			= new DaoLogger().getLogger( BaUt0420.class	);

	public BaUt0420()
	{
		super();
	}

	public void setConnection( Connection connection )
	{
		p_connection = connection;
	}

	public boolean start() throws Exception 
	{
		// res starts true and each &= ANDs in one generate result. Because &= always evaluates its
		// right side, all three tables are generated even after an earlier false; for example,
		// true, false, true returns false.
		boolean res = true;
		try
		{
			p_mainframe.showMessage(getName(), 3);
			//settings database
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer( this.p_connection );
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

			//fatt_out_spec
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT_SPEC", false);
			
			// ddt_out_spec
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DDT_OUT_SPEC", false);
			
			// pos_spec
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POS_SPEC", false);
			
			
			
			return res;
			
		}
		catch (Exception ex)
		{
			p_log.error(ex.getMessage());
			return false;
		}
	}

	public String getName()
	{
		return "Allineamento tabelle versione 26.1 - Allineamento tabelle 15 - Gestione agenti su APP. + attibvazione pannello riepilogo documenti";
	}

	public boolean isRepeatable()
	{
		return true;
	}

}
