/*
 * Aligns four tables with the shared application schema in a fixed order: WEB_API, FATT_OUT_SPEC,
 * SITI_WC, then COD_IVA. All of them use one schema container and one connection. An exception
 * from any call skips the tables after it, while a plain false lets the rest run and only marks
 * the result false. Call setConnection before start.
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

public class BaUt0413 implements DaoUtility {
	
	/**
	 * Stays null until setConnection runs, and every generate call uses it.
	 */
	private Connection p_connection;

	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	

	private Logger p_log = new DaoLogger().getLogger(BaUt0413.class);
	
	
	public BaUt0413() {
		super();
	}

	public void setConnection(final Connection connection) {		
		this.p_connection = connection;
	}

	public boolean start() throws Exception {
		boolean res = true;
		try{
			p_mainframe.showMessage(this.getName(), 3);
			
			//recupero lo schema esteso aggiornato
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			
			//TABELLA WEB_API
			String table = "WEB_API";			
			// Example: if this call returns false and the other three return true, res ends as
			// false and start returns false.
			res  &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),  schema,  table, false);
			
			//TABELLA FATT_OUT_SPEC
			table = "FATT_OUT_SPEC";			
			// Uses the same container fetched above, so no table sees a schema refreshed partway
			// through.
			res  &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),  schema,  table, false);
			
			//TABELLA SITI_WC
			table = "SITI_WC";			
			res  &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),  schema,  table, false);
			
			//TABELLA COD_IVA
			table = "COD_IVA";			
			// The last table. It is generated only if none of the three earlier calls threw.
			res  &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),  schema,  table, false);
			
			
			
		}catch(Exception ex){
			// A failure in any of the four tables ends here, and the whole step returns false.
			p_log.error(ex.getMessage());
			return false;
		}
		return res;
	}

	public String getName() {		
		return "Allineamento tabelle versione 26.1 - Allineamento tabelle 9 - Percorso archiviazione documenti";
	}

	public boolean isRepeatable() {
		return true;
	}

}
