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
 * Utility per creazione campo prefisso tabelle joomla
 * 
 */
public class BaUt0016 implements DaoUtility {

	// Riferimenti utilizzati
	private Connection p_connection;
	private DaoJMainFrame p_mainframe;

	/**
	 * Costruttore classe
	 */
	public BaUt0016() {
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
	 * Allineamento tabella COD_FISSI
	 * 
	 * @return flag esecuzione.<br>
	 *         <i>true</i> se l'esecuzione dell'utility avviente con successo.<br>
	 *         <i>false</i> altrimenti
	 * @throws SQLException
	 *             errore allineando la tabella
	 */
	public boolean start() throws SQLException {

		boolean res = true;
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

		// The message is shown before the alignment. Any SQLException propagates to the caller
		// without a dialog.
		p_mainframe.showMessage("Allineamento tabelle.", 3);
		
		// The prefix field is expected to come from the COD_FISSI definition in the schema
		// container. No data is written, so nothing is initialised in existing rows.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema,
				"COD_FISSI", false);

		return res;
	}

	/**
	 * @return descrizione dell'utility
	 */
	public String getName() {
		return "Aggiunta campo prefisso tabelle Joomla in COD_FISSI";
	}

	/**
	 * @return flag che indica se si può ripetere esecuzione.<br>
	 *         <i>true</i> se si può ripetere l'esecuzione<br>
	 *         <i>false</i> altrimenti.
	 */
	public boolean isRepeatable() {
		// Repeatable: the only step is a schema alignment, with no inserts or fixed keys.
		return true;
	}

}
