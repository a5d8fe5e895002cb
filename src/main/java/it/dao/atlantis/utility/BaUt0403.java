/*
 * Aligns the SOGGETTI table with the definition held in the shared application schema container,
 * as one upgrade step driven by start. The connection is read from a field instead of being passed
 * to start, so setConnection has to run first.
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
* <p><b>Titolo:</b> BaUt0403</p>
* <p><b>Descrizione:</b><br>
* Allineamento tabelle per la versione 25.2 della procedura
*  </p>
* <p><b>Note:</b><br>
* Tabella SOGGETTI, aggiunta la coordinata sui soggetti
*
*/
public class BaUt0403 implements DaoUtility {
	
	/**
	 * Set only by setConnection, and used on every path through start.
	 */
	private Connection p_connection;
	
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	

	private Logger p_log = new DaoLogger().getLogger(BaUt0403.class);
	
	
	public BaUt0403() {
		super();
	}

	public void setConnection(final Connection connection) {		
		this.p_connection = connection;
	}

	public boolean start() throws Exception {
		boolean res = true;
		String table = "";
		try{
			// Shows the same text that getName returns, so the progress message matches the step's
			// reported name.
			p_mainframe.showMessage(this.getName(), 3);
			
			//recupero lo schema esteso aggiornato
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			
			//TABELLA SOGGETTI
			table = "SOGGETTI";			
			// A false from the generator stays in res rather than being thrown, so start returns
			// false without logging anything.
			res  &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),  schema,  table, false);
			
			
		}catch(Exception ex){
			// Logs only the message, not the stack trace, before turning the failure into a false
			// result.
			p_log.error(ex.getMessage());
			return false;
		}
		return res;
	}

	public String getName() {		
		return "Allineamento tabelle versione 25.2 - Allineamento tabelle 8 - Coordinate su soggetti";
	}

	public boolean isRepeatable() {
		return true;
	}

}
