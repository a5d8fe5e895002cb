/*
 * Passes five tables through DaoSchemaGenerateTable, then sets defaults on existing rows in one
 * manual transaction: both DEPOSITI flags to 'N', FS_NAZIONE in COD_FISSI to 'SM' and US_LANG in
 * SYS_USER to 'IT'. The updates run only when all table calls succeed. start returns true only if
 * those calls, the three updates and the commit all succeed. If the transaction part throws, it is
 * rolled back, autocommit is restored and the message is shown in an error dialog.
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
 * Allineamento tabelle per VirtueMart2.<br>
 * 
 */
public class BaUt0025 implements DaoUtility {
	
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	public BaUt0025 () {
		super();
	}

	@Override
	public void setConnection(Connection connection) {
		p_connection = connection;
	}

	@Override
	public boolean start() throws SQLException {
		boolean res = true;
		p_mainframe.showMessage("Allineamento tabella VirtueMart2", 3);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		// These calls are outside the try, so an SQLException from them propagates through start's
		// throws clause instead of reaching the dialog.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DEPOSITI", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ART_ANAG", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_FISSI", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_DOC_IMP_CLI", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_USER", false);
		// Each of the three tables updated below appears in the list above, and any false from
		// that list skips the updates entirely.
		if (res) {
			try {
				if (DaoTransaction.setAutocommitOff(p_connection)) {
					// None of the updates has a WHERE clause, so every row in each table receives
					// the value. ok folds all three results together with &=.
					DaoQuery dq = new DaoQuery(p_connection, "UPDATE DEPOSITI SET DP_FITTIZIO='N',DP_WEB='N'");
					boolean ok = dq.executeUpdate();
					dq = new DaoQuery(p_connection, "UPDATE COD_FISSI SET FS_NAZIONE='SM'");
					ok &= dq.executeUpdate();
					dq = new DaoQuery(p_connection, "UPDATE SYS_USER SET US_LANG='IT'");
					ok &= dq.executeUpdate();
					// If an update or the commit fails, the three updates are rolled back together
					// and the step reports false.
					if (!ok || !DaoTransaction.commit(p_connection)) {
						DaoTransaction.rollback(p_connection);
						res = false;
					}
				} else {
					res = false;
				}
				// Runs on both the success and failure paths inside the try. The catch restores
				// autocommit separately, after its own rollback.
				DaoTransaction.setAutocommitOn(p_connection);
			} catch(Exception e) {
				DaoTransaction.rollback(p_connection);
				DaoTransaction.setAutocommitOn(p_connection);
				JOptionPane.showMessageDialog(null, e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
				res = false;
			}
		}
		return res;
	}

	@Override
	public String getName() {
		return "Allineamento tabella VirtueMart2";
	}

	@Override
	public boolean isRepeatable() {
		// Not repeatable. A second run would reset the same columns on all rows again.
		return false;
	}
	
}
