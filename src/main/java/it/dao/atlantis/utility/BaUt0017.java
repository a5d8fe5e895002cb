package it.dao.atlantis.utility;

import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Utility per creazione tabella schedulatore
 * 
 */
public class BaUt0017 implements DaoUtility {

	// Riferimenti utilizzati
	private Connection p_connection;
	private DaoJMainFrame p_mainframe;

	/**
	 * Costruttore classe
	 */
	public BaUt0017() {
		// The main frame is fetched at construction and supplies the catalog and schema used by
		// the alignments.
		p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	}

	/**
	 * Imposto riferimento a classe per gestione connessione database utilizzata
	 * per aggiornare gli schemi database.
	 * 
	 * @param connection
	 *            connessione al database
	 */
	public void setConnection(Connection connection) {
		p_connection = connection;
	}

	/**
	 * Allineamento tabelle SYS_SCHEDULE e COD_FISSI
	 * 
	 * @return flag esecuzione.<br>
	 *         <i>true</i> se l'esecuzione dell'utility avviente con successo.<br>
	 *         <i>false</i> altrimenti
	 * @throws SQLException
	 *             errore allineando le tabelle
	 */
	public boolean start() throws SQLException {

		boolean res = true;
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

		p_mainframe.showMessage("Allineamento tabelle.", 3);
		
		// SYS_SCHEDULE is aligned before COD_FISSI. Both results are combined with res, so a false
		// from either makes the utility report failure, though both are still attempted.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema,
				"SYS_SCHEDULE", false);

		// An SQLException from the first alignment skips this one and reaches the caller.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema,
				"COD_FISSI", false);

		return res;
	}

	/**
	 * @return descrizione dell'utility
	 */
	public String getName() {
		return "Creazione tabella schedulatore";
	}

	/**
	 * @return flag che indica se si può ripetere esecuzione.<br>
	 *         <i>true</i> se si può ripetere l'esecuzione<br>
	 *         <i>false</i> altrimenti.
	 */
	public boolean isRepeatable() {
		// Repeatable: the utility only aligns table structures and writes no rows.
		return true;
	}

}
