/*
 * Implements DaoUtility for AZIENDE and, when POS tables exist, POS_PV. start displays getName(),
 * gets the schema container for the stored connection and calls DaoSchemaGenerateTable.generate
 * for AZIENDE. It calls it for POS_PV only if the schema holds POS_SPEC. The results are combined
 * with &=, and any exception inside the try is shown on the main frame and turns into false.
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
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Utility di aggiornamento tabelle.
 * <br>Versione 26.2
 * <br>SCONTRINO ELETTRONICO SENZA REGISTRATORE DI CASSA - Correzioni
 *
 */
@SuppressWarnings("serial")
public class BaUt0440 implements DaoUtility{

	/**
	 * Holds the connection from setConnection; it must be set before start.
	 */
	private Connection p_connection = null;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0439.class);

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#setConnection(java.sql.Connection)
	 */
	public void setConnection(Connection connection) {

		p_connection = connection;
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#start()
	 */
	public boolean start() throws SQLException {

		boolean res = true;

		p_mainframe.showMessage(getName(), 3);

		//AGGIORNAMENTO DATABASE
		try{
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection); 
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			// Processed unconditionally, before the POS check.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "AZIENDE", false);
			
			//tabelle POS solo se presenti nello schema
			if(schema.getTable("POS_SPEC") == null){
				return res;
			}
			// Runs even if AZIENDE returned false, because &= evaluates both sides; false and then
			// true still yields false.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "POS_PV", false);
			

			return res;

		}catch(Exception e){
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 
					2, false, true);
			return false;
		}

	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#getName()
	 */
	public String getName() {

		return "Allineamento tabelle versione 26.2 - Scontrino elettronico senza registratore di cassa";
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() {

		// Always true; the class keeps no run state.
		return true;
	}

}
