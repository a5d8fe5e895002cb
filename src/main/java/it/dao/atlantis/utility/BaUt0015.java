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
 * Utility per allineamento tabella COD_FISSI
 * 
 */
public class BaUt0015 implements DaoUtility {

	// Riferimenti utilizzati
	private Connection p_connection;
	private DaoJMainFrame p_mainframe;

	/**
	 * Costruttore classe
	 */
	public BaUt0015() {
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

		// The progress message is shown before the alignment, which may throw SQLException to the
		// caller.
		p_mainframe.showMessage("Allineamento tabelle.", 3);
		
		// Only an alignment is done here, with no data change, so the utility can be run again and
		// isRepeatable returns true.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema,
				"COD_FISSI", false);

		return res;
	}

	/**
	 * @return descrizione dell'utility
	 */
	public String getName() {
		// The description matches BaUt0013 and BaUt0014, even though this utility only aligns
		// COD_FISSI.
		return "Creazione tabelle modulo POS";
	}

	/**
	 * @return flag che indica se si può ripetere esecuzione.<br>
	 *         <i>true</i> se si può ripetere l'esecuzione<br>
	 *         <i>false</i> altrimenti.
	 */
	public boolean isRepeatable() {
		// Repeatable because re-aligning the table is the only step.
		return true;
	}

}
