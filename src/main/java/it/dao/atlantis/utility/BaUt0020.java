/*
 * Aligns fifteen tables through DaoSchemaGenerateTable. Only when every one succeeds does it reset
 * DCCO_EVADI_OR to 'N' in six document body tables, inside a single manual transaction. The
 * connection comes from setConnection, and the catalog and schema come from the main frame. The
 * result is true only if all table calls, all six updates and the commit succeed. Exceptions from
 * the table calls leave start unhandled, while those from the transaction part are caught, rolled
 * back and shown in an error dialog.
 */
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
 * Allineamento tabelle.<br>
 * Nuove tabelle gestione ordini.<br>
 * 
 */
public class BaUt0020 implements DaoUtility {
	
	/**
	 * Set by setConnection and shared by the table calls and by every DaoQuery and DaoTransaction
	 * call in start.
	 */
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	public BaUt0020 () {
		super();
	}

	@Override
	public void setConnection(Connection connection) {
		p_connection = connection;
	}

	@Override
	public boolean start() throws SQLException {
		boolean res = true;
		p_mainframe.showMessage("Allineamento tabelle.", 3);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		// These calls sit outside the try below. An SQLException from one of them leaves start
		// through its throws clause, with no rollback and no dialog.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DDT_OUT_CORPO", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT_CORPO", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DOC_MAG_CORPO", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "IMP_CLI_CORPO", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ORD_FOR_CORPO", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POS_CORPO", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ART_DATA", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "UBICAZ", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "MOV_MAG", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "AZIENDE", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "BANCHE_CAB", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAP", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CLIENTI_DESTINAZIONI", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FORNITORI_DESTINAZIONI", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SOGGETTI", false);
		// The updates run only when all fifteen table calls returned true. Otherwise start returns
		// false without running any update.
		if (res) {
			try {
				// If autocommit cannot be switched off, all updates are skipped and the step
				// reports failure. Autocommit is then restored.
				if (DaoTransaction.setAutocommitOff(p_connection)) {
					// There is no WHERE clause, so every row of each table gets 'N'. ok collects
					// the six results with &=, so all six updates still execute after one fails,
					// and the rollback below then discards them together.
					DaoQuery dq = new DaoQuery(p_connection, "UPDATE DDT_OUT_CORPO SET DCCO_EVADI_OR='N'");
					boolean ok = dq.executeUpdate();
					dq = new DaoQuery(p_connection, "UPDATE FATT_OUT_CORPO SET DCCO_EVADI_OR='N'");
					ok &= dq.executeUpdate();
					dq = new DaoQuery(p_connection, "UPDATE DOC_MAG_CORPO SET DCCO_EVADI_OR='N'");
					ok &= dq.executeUpdate();
					dq = new DaoQuery(p_connection, "UPDATE IMP_CLI_CORPO SET DCCO_EVADI_OR='N'");
					ok &= dq.executeUpdate();
					dq = new DaoQuery(p_connection, "UPDATE ORD_FOR_CORPO SET DCCO_EVADI_OR='N'");
					ok &= dq.executeUpdate();
					dq = new DaoQuery(p_connection, "UPDATE POS_CORPO SET DCCO_EVADI_OR='N'");
					ok &= dq.executeUpdate();
					// A failed update or commit triggers a rollback and marks the step failed, so the caller
					// does not treat it as done.
					if (!ok || !DaoTransaction.commit(p_connection)) {
						DaoTransaction.rollback(p_connection);
						res = false;
					}
				} else {
					res = false;
				}
				// Reached on both the success path and the failure paths inside the try, so the
				// connection returns to autocommit before start returns.
				DaoTransaction.setAutocommitOn(p_connection);
			} catch(Exception e) {
				// Any exception from the updates, the commit or the autocommit calls lands here.
				// The rollback comes first, so the pending updates are discarded before autocommit
				// mode is switched back on.
				DaoTransaction.rollback(p_connection);
				DaoTransaction.setAutocommitOn(p_connection);
				// With a null parent, JOptionPane places the dialog on a default frame. The text
				// shown is the exception's own message.
				JOptionPane.showMessageDialog(null, e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
				res = false;
			}
		}
		return res;
	}

	@Override
	public String getName() {
		return "Allineamento tabelle Ordini-impegni";
	}

	@Override
	public boolean isRepeatable() {
		// Not repeatable. A second run would again overwrite DCCO_EVADI_OR in all six tables.
		return false;
	}
	
}
