package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.data.DaoTransaction;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JOptionPane;

/**
 * Utility allineamento tabelle modulo POS
 * 
 */
public class BaUt0014 implements DaoUtility {

	// Riferimenti utilizzati
	private Connection p_connection;
	private DaoJMainFrame p_mainframe;

	/**
	 * Costruttore classe
	 */
	public BaUt0014() {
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
	 * Allineamento tabelle modulo POS e inizializzazione nuovi campi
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

		// Unlike the earlier utilities, alignment here is outside the try block. An SQLException
		// from it leaves start through the throws clause, with no dialog and no update attempted.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema,
				"POS_CORPO", false);

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema,
				"DDT_OUT_CORPO", false);

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema,
				"DOC_MAG_CORPO", false);

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema,
				"FATT_OUT_CORPO", false);

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema,
				"CAUSALI_DOC_C", false);

		try {

			// The COLLIRIGA columns are set to 0 and CDC_DIC1NOTEST is set to 'N' in one
			// transaction, so they are initialised together or not at all.
			if (DaoTransaction.setAutocommitOff(p_connection)) {

				DaoQuery dq = new DaoQuery(p_connection, "UPDATE POS_CORPO SET DCCO_COLLIRIGA=0");
				boolean ok = dq.executeUpdate();

				dq = new DaoQuery(p_connection, "UPDATE DDT_OUT_CORPO SET DCCO_COLLIRIGA=0");
				ok &= dq.executeUpdate();

				dq = new DaoQuery(p_connection, "UPDATE DOC_MAG_CORPO SET DCCO_COLLIRIGA=0");
				ok &= dq.executeUpdate();

				dq = new DaoQuery(p_connection, "UPDATE FATT_OUT_CORPO SET DCCO_COLLIRIGA=0");
				ok &= dq.executeUpdate();

				dq = new DaoQuery(p_connection, "UPDATE CAUSALI_DOC_C SET CDC_DIC1NOTEST='N'");
				ok &= dq.executeUpdate();

				// A failed update or commit is rolled back and reported only through the returned false.
				if (!ok || !DaoTransaction.commit(p_connection)) {
					DaoTransaction.rollback(p_connection);
					res = false;
				}
			} else {
				res = false;
			}
			// Autocommit is always restored, so the connection returns to its usual mode for the
			// caller.
			DaoTransaction.setAutocommitOn(p_connection);

		} catch (Exception e) {
			DaoTransaction.rollback(p_connection);
			DaoTransaction.setAutocommitOn(p_connection);
			JOptionPane.showMessageDialog(null, e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
			res = false;
		}

		return res;
	}

	/**
	 * @return descrizione dell'utility
	 */
	public String getName() {
		return "Creazione tabelle modulo POS";
	}

	/**
	 * @return flag che indica se si può ripetere esecuzione.<br>
	 *         <i>true</i> se si può ripetere l'esecuzione<br>
	 *         <i>false</i> altrimenti.
	 */
	public boolean isRepeatable() {
		// Not repeatable, although the updates would reset any values set since the first run.
		return false;
	}

}
