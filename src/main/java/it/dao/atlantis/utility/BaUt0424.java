/*
 * Registers the P_VALLOC module and points its schema entry at the valore locale Schema class. It
 * then generates the VALLOC_PORTALE table from the reloaded application schema. The registration
 * rows go to SYS_MODULE and SYS_SCHEMA through DaoQueryDML, each with one key and one field. The
 * order of register, reload, then generate must be kept. Errors inside the try are shown on the
 * main frame and give false.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

public class BaUt0424 implements DaoUtility
{

	private Connection								p_connection	= null;
	private DaoJMainFrame							p_mainframe		= DaoSingletonObjectProvider.getJMainFrame();
	private Logger									p_log			= new DaoLogger().getLogger( BaUt0424.class	);

	public BaUt0424()
	{
		super();
	}

	public void setConnection( Connection connection )
	{
		this.p_connection = connection;
	}

	public boolean start() throws SQLException
	{
		boolean res = true;
		// These calls sit outside the try, so an exception from the frame message or the first
		// schema lookup propagates to the caller instead of becoming false.
		p_mainframe.showMessage(getName(), 3);
		//settings database
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer( this.p_connection );
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		
		try
		{
			
			DaoQueryDML ins = new DaoQueryDML(p_connection, "SYS_MODULE");
			ins.addKey(new KeyValue("MO_IDMODULE", Types.VARCHAR, "P_VALLOC"));
			ins.addField(new FieldValue("MO_NAME", Types.VARCHAR, "PERSONALIZZAZIONE VALORE LOCALE"));
			// && short-circuits: if the SYS_MODULE update returns false, the SYS_SCHEMA update
			// below is skipped and res stays false, though the reload and the table generation
			// still run.
			res = res && ins.executeUpdate(true);
			
			ins = new DaoQueryDML(p_connection, "SYS_SCHEMA");
			ins.addKey(new KeyValue("SC_ID", Types.VARCHAR, "P_VALLOC"));
			ins.addField(new FieldValue("SC_CLASS", Types.VARCHAR, "it.dao.atlantis.personal.valorelocale.schema.Schema"));
			res = res && ins.executeUpdate(true);
			
			// reload the schema container so the new module schema is included
			DaoSingletonObjectProvider.resetApplicationSchemaContainer();
			aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer( this.p_connection );
			schema = aplSch.getSchemaContainer();
			
			//valore_locale_portale
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "VALLOC_PORTALE", false);
							
		}
		catch ( Exception e )
		{
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
			return false;

		}
		return res;
	}

	public String getName()
	{
		return "Allineamento tabelle modulo Valore Locale";
	}

	public boolean isRepeatable()
	{
		return true;
	}

}
