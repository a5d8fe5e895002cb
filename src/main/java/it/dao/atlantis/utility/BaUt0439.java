/*
 * Implements DaoUtility for the AZIENDE table and, conditionally, six POS tables. start displays
 * getName(), obtains the schema container for the stored connection and always passes AZIENDE to
 * DaoSchemaGenerateTable.generate. It processes POS_SPEC, POS_SCO_LOG, POS_SCO_RIGHE, POS_PV,
 * POS_PV_CASSE and POS_SCO_CASSIERI in that order only when the schema contains POS_SPEC. All
 * results are combined with &=, and any exception is shown on the main frame and reported as
 * false.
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
 * <br>SCONTRINO ELETTRONICO SENZA REGISTRATORE DI CASSA
 *
 */
@SuppressWarnings("serial")
public class BaUt0439 implements DaoUtility{

	/**
	 * Null until setConnection is called; start reads it for every lookup and generate call.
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
			// AZIENDE runs before the POS check, so it is processed even for schemas without POS
			// tables.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "AZIENDE", false);
			//tabelle POS solo se presenti nello schema
			if(schema.getTable("POS_SPEC") == null){
				// Only POS_SPEC is tested; its absence skips all six POS tables, and start returns
				// the AZIENDE result alone.
				return res;
			}
			// &= does not short-circuit, so every POS table is attempted even if an earlier one
			// returns false; one false anywhere makes the final result false.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "POS_SPEC", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "POS_SCO_LOG", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "POS_SCO_RIGHE", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "POS_PV", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "POS_PV_CASSE", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "POS_SCO_CASSIERI", false);
			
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

		// Constant true; nothing here tracks prior runs.
		return true;
	}

}
