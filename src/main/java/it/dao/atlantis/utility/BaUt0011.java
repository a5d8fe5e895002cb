package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;

import javax.swing.JOptionPane;

/**
 * Utility aggiunta tabella di sistema per gestione integrità database.
 * 
 */
public class BaUt0011 implements DaoUtility {

	// Riferimenti utilizzati
	private Connection p_connection;
	private DaoJMainFrame p_mainframe;

	/**
	 * Costruttore classe
	 */
	public BaUt0011() {
		// The main frame is taken once at construction, so the instance follows the frame that
		// exists at that moment.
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
	 * Crea la tabella SYS_INTEGRITY e inserisce lo stato iniziale
	 * 
	 * @return flag esecuzione.<br>
	 *         <i>true</i> se l'esecuzione dell'utility avviente con successo.<br>
	 *         <i>false</i> altrimenti
	 */
	public boolean start() {

		boolean res = true;

		// The create and the insert run in separate try blocks, so the insert is still attempted
		// when the create fails, for example when the table already exists; either failure shows a
		// dialog and makes the result false.
		try {

			DaoQuery dq = new DaoQuery(p_connection, "CREATE TABLE SYS_INTEGRITY (ID_STATO CHAR(1))");
			if (dq.executeCommand() < 0) {
				throw new Exception("Errore nella creazione della tabella SYS_INTEGRITY");
			}

		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
			res = false;
		}

		try {

			// Seeds the single state row with 'N'. Running the utility again would add a second
			// row, which is consistent with isRepeatable returning false.
			DaoQuery dq = new DaoQuery(p_connection, "INSERT INTO SYS_INTEGRITY (ID_STATO) VALUES ('N')");
			if (dq.executeCommand() < 0) {
				throw new Exception("Errore nell'inserimento dello stato iniziale in SYS_INTEGRITY");
			}

		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
			res = false;
		}

		return res;
	}

	/**
	 * @return descrizione dell'utility
	 */
	public String getName() {
		return "Crea tabella di sistema per gestione integrità database";
	}

	/**
	 * @return flag che indica se si può ripetere esecuzione.<br>
	 *         <i>true</i> se si può ripetere l'esecuzione<br>
	 *         <i>false</i> altrimenti.
	 */
	public boolean isRepeatable() {
		// Not repeatable: both the create and the insert would fail or duplicate on a second run.
		return false;
	}

}
