/*
 * Generates table ART_BCODE from the application schema, then writes one TIPI_BCODE row with code
 * CVAR for each company code read from AZIENDE. The connection from setConnection serves the
 * schema lookup, the query and every write. start returns the generate result, which the row
 * writes do not change. An exception stops the loop, is logged, and yields false, leaving earlier
 * writes in place.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.Types;

import org.apache.log4j.Logger;

public class BaUt0340 implements DaoUtility
{
	/**
	 * Set by setConnection; every step of start runs on it, so it must be set first.
	 */
	private Connection			p_connection; 
	private DaoJMainFrame		p_mainframe	= DaoSingletonObjectProvider.getJMainFrame();
    private Logger 				p_log 		= new DaoLogger().getLogger(BaUt0340.class);
		
    
	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#setConnection(java.sql.Connection)
	 */
	@Override
	public void setConnection(Connection conn)
	{
		p_connection = conn;
	}
	
	
	@Override
	public boolean start() throws Exception
	{
		boolean				res		= true;
		
		try
		{
			p_mainframe.showMessage(getName(), 3);
			
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
 			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
 			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ART_BCODE", false);
 	 			
 			DaoQuery dq = new DaoQuery(p_connection, "SELECT AZ_CODICE FROM AZIENDE");
 			// The query result is held as a DaoList indexed by row and column, and column 0 holds
 			// AZ_CODICE.
 			DaoList dl = dq.getDaoList();
 			// With no AZIENDE rows the loop does nothing, and no TIPI_BCODE row is written.
 			for(int z = 0; z< dl.size(); z++)
 			{
 				DaoQueryDML ins = new DaoQueryDML(p_connection, "TIPI_BCODE");
 				// The company code becomes TB_FILTER, so each company gets its own CVAR row keyed
 				// by TB_FILTER and TB_CODICE.
 				ins.addKey(new KeyValue("TB_FILTER", Types.VARCHAR, DaoString.getNotNullString(dl.getValue(z, 0))));
 				ins.addKey(new KeyValue("TB_CODICE", Types.VARCHAR, "CVAR"));
 				ins.addField(new FieldValue("TB_DESCR", Types.VARCHAR, "COD. ARTICOLO VARIANTE"));
 				ins.addField(new FieldValue("TB_TIPO", Types.VARCHAR, "N"));
 				ins.executeUpdate(true);
 			}
 			
			// res reflects only the ART_BCODE generation: if generate returns false and there are
			// three companies, three rows are still written and false is returned.
			return res;
		}
		catch (Exception ex)
		{
			p_log.error(ex.getMessage());
		}

		return false;
	}

	
	@Override
	public String getName()
	{
		return "Allineamento tabelle versione 23.1 - Allineamento tabelle 1";
	}

    @Override
    public boolean isRepeatable()
    {
        return true;
    }
    
}
