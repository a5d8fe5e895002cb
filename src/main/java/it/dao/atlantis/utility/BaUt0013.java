/*
 * Aligns the POS module tables and seeds their initial data in one run of start, which needs
 * setConnection to have been called first. start first aligns a fixed list of tables against the
 * definitions in the application schema container, folding each result into one flag. Then, with
 * autocommit off, it registers the POS schema class, adds a POS document type, sets flag columns
 * across many tables to fixed initial values and, when database integrity is enabled, drops two
 * foreign keys. That second phase is committed only if every update reports success.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoDbIntegrity;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoTransaction;
import it.dao.data.FieldValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.sql.Types;

import javax.swing.JOptionPane;

/**
 * Utility creazione nuovo schema POS
 * 
 */
public class BaUt0013 implements DaoUtility {

	// Riferimenti utilizzati
	private Connection p_connection;
	/**
	 * Taken from the singleton provider; gives the progress message target and the catalog and
	 * schema names passed to each table alignment.
	 */
	private DaoJMainFrame p_mainframe;

	/**
	 * Costruttore classe
	 */
	public BaUt0013() {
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
		// Every step of start goes through this connection, so it must be set before start runs.
		p_connection = connection;
	}

	/**
	 * Creazione nuovo schema POS
	 * 
	 * @return flag esecuzione.<br>
	 *         <i>true</i> se l'esecuzione dell'utility avviente con successo.<br>
	 *         <i>false</i> altrimenti
	 */
	public boolean start() {

		boolean res = true;
		// The table definitions used by every alignment below come from this container, fetched
		// for the same connection.
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

		p_mainframe.showMessage("Allineamento tabelle.", 3);

		try {

			// The &= does not short-circuit, so every table is still aligned after a failure: if
			// LISTINI returns false, res stays false but COD_FISSI and the rest are still
			// attempted.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "LISTINI", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "COD_FISSI", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "POS", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "POS_CORPO", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "POS_DEST", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "POS_IMPON", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "POS_SCAD", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "POS_SPEC", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "POS_SPESE", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "POS_TOT", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "POS_VETTORI", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "CLIENTI", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "FORNITORI", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "DDT_OUT", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "DDT_OUT_CORPO", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "DOC_MAG", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "DOC_MAG_CORPO", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "FATT_OUT_CORPO", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "CAUSALI_DOC_POS", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "CAUSALI_DOC_C", false);
			// FATT_OUT is aligned here, and the result is combined with res.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "FATT_OUT", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "NAZIONI", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "CAUSALI_MAG", false);

		} catch (Exception ex) {
			// An exception skips the remaining alignments without showing a dialog; the data phase
			// below still runs.
			res = false;
		}

		// This phase runs whatever the outcome of the alignment, and its failures only lower res
		// further.
		try {

			// If autocommit cannot be turned off, none of the inserts or updates run, res is
			// set to false and autocommit is turned back on.
			if (DaoTransaction.setAutocommitOff(p_connection)) {

				// The two inserts that follow count toward the result only by throwing, since
				// their return values are not checked.
				DaoQuery dq = new DaoQuery(p_connection,
						"INSERT INTO SYS_SCHEMA (SC_ID,SC_CLASS) VALUES ('POS','it.dao.atlantis.pos.schema.Schema')");
				dq.executeCommand();

				// Builds the TIPI_DOC insert from the listed field values, each with its JDBC
				// type.
				DaoQueryDML di = new DaoQueryDML(p_connection, "TIPI_DOC");
				di.addField(new FieldValue("TD_CODICE", Types.VARCHAR, "POS"));
				di.addField(new FieldValue("TD_DESCR", Types.VARCHAR, "POS"));
				di.addField(new FieldValue("TD_IN_OUT", Types.VARCHAR, "O"));
				di.executeInsert();

				dq = new DaoQuery(p_connection, "UPDATE COD_FISSI SET FS_VM_ATTIVA='N',FS_VM_SAFESYNCRO='S'");
				// ok starts from this update and then collects the result of every later UPDATE,
				// including the NAZIONI one after the constraint block.
				boolean ok = dq.executeUpdate();

				dq = new DaoQuery(p_connection, "UPDATE LISTINI SET LS_LORDOIVA='N'");
				ok &= dq.executeUpdate();

				dq = new DaoQuery(p_connection, "UPDATE CLIENTI SET CL_SCORPOROIVA='N'");
				ok &= dq.executeUpdate();

				dq = new DaoQuery(p_connection, "UPDATE FORNITORI SET FR_SCORPOROIVA='N'");
				ok &= dq.executeUpdate();

				dq = new DaoQuery(p_connection, "UPDATE DDT_OUT SET DC_SCORPOROIVA='N',DC_SCORPMONOF='N'");
				ok &= dq.executeUpdate();

				dq = new DaoQuery(p_connection, "UPDATE FATT_OUT SET DC_SCORPOROIVA='N',DC_SCORPMONOF='N'");
				ok &= dq.executeUpdate();

				dq = new DaoQuery(p_connection, "UPDATE DOC_MAG SET DC_SCORPOROIVA='N',DC_SCORPMONOF='N'");
				ok &= dq.executeUpdate();

				dq = new DaoQuery(p_connection, "UPDATE DOC_MAG_CORPO SET DCCO_SCORPIVA='N'");
				ok &= dq.executeUpdate();

				dq = new DaoQuery(p_connection, "UPDATE DDT_OUT_CORPO SET DCCO_SCORPIVA='N'");
				ok &= dq.executeUpdate();

				dq = new DaoQuery(p_connection, "UPDATE FATT_OUT_CORPO SET DCCO_SCORPIVA='N'");
				ok &= dq.executeUpdate();

				dq = new DaoQuery(
						p_connection,
						"UPDATE CAUSALI_DOC_C SET CDC_AUT_DESC='N',CDC_AUT_UM='N',CDC_AUT_SCONTI='N',CDC_AUT_PREZZO='N',CDC_AUT_IMP='N',CDC_AUT_OMA='N'");
				ok &= dq.executeUpdate();

				// Unlike the other updates, this sets a numeric column, to zero.
				dq = new DaoQuery(p_connection, "UPDATE LISTINI SET LS_ARROTONDA=0");
				ok &= dq.executeUpdate();

				dq = new DaoQuery(p_connection, "UPDATE CAUSALI_MAG SET CM_AGG_SALDIVM='S'");
				ok &= dq.executeUpdate();

				DaoDbIntegrity db = new DaoDbIntegrity(p_connection);
				// The constraints are dropped only when integrity handling is enabled.
				if (db.isEnabled()) {
					try {
						// Both drops share one try, so if the first throws, the second is skipped;
						// the empty catch keeps either failure from aborting the transaction or
						// changing ok.
						dq = new DaoQuery(
								p_connection,
								"alter table listini drop constraint FK_LISTINI_LISTINI_LS_FILTER_LS_CODLISTRIF");
						dq.executeCommand();
						dq = new DaoQuery(
								p_connection,
								"alter table causali_mag drop constraint FK_CAUSALI_MAG_CAUSALI_MAG_CM_FILTER_CM_CAUCOL");
						dq.executeCommand();
					} catch (Exception e) {

					}

				}

				dq = new DaoQuery(p_connection, "UPDATE NAZIONI SET NA_RSM='N'");
				ok &= dq.executeUpdate();

				// A failed update or commit is rolled back explicitly and reported through res without
				// showing a dialog.
				if (!ok || !DaoTransaction.commit(p_connection)) {
					DaoTransaction.rollback(p_connection);
					res = false;
				}

			} else {
				res = false;
			}
			// Reached both after a commit or rollback and when autocommit could not be turned off,
			// so the connection always returns to autocommit when no exception occurs.
			DaoTransaction.setAutocommitOn(p_connection);

		} catch (Exception e) {
			// Any exception in the data phase rolls back, restores autocommit, shows the message
			// in an error dialog and returns false.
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
		// Marks the utility as one that is not to be run again.
		return false;
	}

}
