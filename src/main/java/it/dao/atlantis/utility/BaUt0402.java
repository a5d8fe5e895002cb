/*
 * Brings the ART_ANAG_TAG table in line with the shared application schema as a single upgrade
 * step run through start. Call setConnection before start, because start reads the connection from
 * a field and passes it to both the schema provider and the table generator.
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
* <p><b>Titolo:</b> BaUt0402</p>
* <p><b>Descrizione:</b><br>
* Allineamento tabelle per la versione 25.2 della procedura
*  </p>
* <p><b>Note:</b><br>
* Tabella ART_ANAG_TAG
*
*/
public class BaUt0402 implements DaoUtility {
	
	/**
	 * Stays null until setConnection is called, and start depends on it.
	 */
	private Connection p_connection;
	
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	

	private Logger p_log = new DaoLogger().getLogger(BaUt0402.class);
	
	
	public BaUt0402() {
		super();
	}

	public void setConnection(final Connection connection) {		
		this.p_connection = connection;
	}

	/**
	 * Any exception is logged by its message only and becomes a false result, so callers learn of
	 * failure through the return value rather than a throw.
	 */
	public boolean start() throws Exception {
		boolean res = true;
		String table = "";
		try{
			p_mainframe.showMessage(this.getName(), 3);
			
			//recupero lo schema esteso aggiornato
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			
			//TABELLA ART_ANAG_TAG
			table = "ART_ANAG_TAG";			
			// The generator's boolean is ANDed into res, so a false from it makes start return
			// false without anything being logged.
			res  &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),  schema,  table, false);
			
			
		}catch(Exception ex){
			p_log.error(ex.getMessage());
			return false;
		}
		return res;
	}

	public String getName() {		
		return "Allineamento tabelle versione 25.2 - Allineamento tabelle 7 - Tag articoli";
	}

	public boolean isRepeatable() {
		return true;
	}

}
