package it.dao.atlantis.utility;

import it.dao.data.DaoDbTableUtils;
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
 * Allineamento tabelle versione 17.5 - Allineamento tabelle 6
 */
public class BaUt0134 implements DaoUtility {
		
	// riferimento alla connessione da usare
	private Connection p_connection;
		
	// riferimento all'oggetto DaoJMainFrame
	private DaoJMainFrame p_mainframe = 
			DaoSingletonObjectProvider.getJMainFrame();
	
	// riferimento all'oggetto Logger
	private Logger p_log = new DaoLogger().getLogger(BaUt0134.class);

	/**
	 * @see it.dao.util.DaoUtility#setConnection(java.sql.Connection)
	 */
	@Override
	public void setConnection(Connection connection) { this.p_connection = connection; }

	/**
	 * @see it.dao.util.DaoUtility#start()
	 */
	@Override
	public boolean start() throws SQLException {
		// Stays true when both fields already exist, since then nothing is run.
		boolean res = true;
		try {	
			// mostro un messaggio all'utente
			p_mainframe.showMessage(getName(), 3);
	
			// ricevo il contenitore applicativo
			DaoApplicationSchemaContainer aplSch = 
				DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
				
			// prendo il contenitore dello schema
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			
			// allineo la tabella solo se il campo non esiste ancora
			if(!DaoDbTableUtils.fieldExist(p_connection,
					p_mainframe.getCatalog(), p_mainframe.getSchema(), "PRI_NOTA_C", 
					"PNC_STPNOTA_REGIVA", 0)) {

				// genero le tabelle nuove
				res &= DaoSchemaGenerateTable.generate(p_connection,
						p_mainframe.getCatalog(), p_mainframe.getSchema(), 
						schema, "PRI_NOTA_C", false);


				// Runs only on the run that adds the column, filling NULL or empty values with
				// 'N'.
				DaoQuery dq = new DaoQuery(p_connection,
						"UPDATE PRI_NOTA_C SET PNC_STPNOTA_REGIVA='N' WHERE COALESCE(PNC_STPNOTA_REGIVA,'')=''");
				dq.executeCommand();

			}
			
			// allineo la tabella solo se il campo non esiste ancora
			if(!DaoDbTableUtils.fieldExist(p_connection,
					p_mainframe.getCatalog(), p_mainframe.getSchema(), "PRI_NOTA_T", 
					"PNT_RIF_SMAC", 0)) {
			
				// genero le tabelle nuove
				res &= DaoSchemaGenerateTable.generate(p_connection,
						p_mainframe.getCatalog(), p_mainframe.getSchema(), 
						schema, "PRI_NOTA_T", false);

				// Sets NULL values to the empty string, so afterwards the column holds '' rather
				// than NULL; rows already '' are rewritten unchanged.
				DaoQuery dq = new DaoQuery(p_connection,
						"UPDATE PRI_NOTA_T SET PNT_RIF_SMAC='' WHERE COALESCE(PNT_RIF_SMAC,'')=''");
				dq.executeCommand();
				
			}
		
		} catch(Exception ex) {
			// Any failure here, including in the existence check, ends the step with false.
			p_log.error(ex.getMessage());
			res = false;
		}
		
		return res;
	}

	/**
	 * @see it.dao.util.DaoUtility#getName()
	 */
	@Override
	public String getName() {
		return "Allineamento tabelle versione 17.5 - Allineamento tabelle 6";
	}

	/**
	 * Repeating is harmless because each block is skipped once its field exists.
	 */
	@Override
	public boolean isRepeatable() {
		return true;
	}

}
