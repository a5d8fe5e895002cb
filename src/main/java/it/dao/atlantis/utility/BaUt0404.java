/*
 * Aligns the DOC_TAG table with the shared application schema as one upgrade step. Call
 * setConnection before start, because start passes the stored connection to both the schema
 * provider and the table generator and reports the outcome as a boolean.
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

/**
* <p><b>Titolo:</b> BaUt0404</p>
* <p><b>Descrizione:</b><br>
* Allineamento tabelle per la versione 25.2 della procedura
*  </p>
* <p><b>Note:</b><br>
* Tabella DOC_TAG
*
*/
public class BaUt0404 implements DaoUtility {
	
	/**
	 * Stays null until setConnection runs, and start depends on it.
	 */
	private Connection p_connection;
	
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	

	private Logger p_log = new DaoLogger().getLogger(BaUt0404.class);
	
	
	public BaUt0404() {
		super();
	}

	public void setConnection(final Connection connection) {		
		this.p_connection = connection;
	}

	public boolean start() throws Exception {
		boolean res = true;
		String table = "";
		try{
			p_mainframe.showMessage(this.getName(), 3);
			
			//recupero lo schema esteso aggiornato
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			
			//TABELLA DOC_TAG
			table = "DOC_TAG";			
			// The generator's result is ANDed into res, which starts as true, so only a false from
			// this call can make start return false without an exception.
			res  &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),  schema,  table, false);
			
			
		}catch(Exception ex){
			// Any exception raised while fetching the schema or generating the table ends here and
			// becomes a false result.
			p_log.error(ex.getMessage());
			return false;
		}
		return res;
	}

	public String getName() {		
		return "Allineamento tabelle versione 25.2 - Allineamento tabelle 9 - Tag su documenti";
	}

	public boolean isRepeatable() {
		// The only work start does is the generate call for DOC_TAG, so a rerun repeats that same
		// call.
		return true;
	}

}
