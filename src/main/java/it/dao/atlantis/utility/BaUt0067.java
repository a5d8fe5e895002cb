/*
 * Adds two CHAR(1) columns with default 'S': DCS_DACONTAB on FATT_OUT_SPEC and CD_FTO_DACONTAB on
 * CAUSALI_DOC_FATT_OUT. Each column is added only when the field lookup reports it absent. res is
 * never changed, so start returns true whenever it completes.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoDbTableUtils;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.sql.SQLException;

public class BaUt0067 implements DaoUtility {

	private Connection p_connection = null;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
			
	@Override
	public void setConnection(Connection connection) {
		this.p_connection = connection;
	}

	@Override
	public boolean start() throws SQLException 
	{
		// Se true significa che è andata ok
		boolean res = true;
		p_mainframe.showMessage(getName(), 3);

		// The existence check is what lets the step be rerun. On a second run the column is found
		// and the ALTER is skipped, so it is never issued for a column that is already there.
		boolean exist = DaoDbTableUtils.fieldExist(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), "FATT_OUT_SPEC", "DCS_DACONTAB", 0);
		if (!exist) {
			DaoQuery dq = new DaoQuery(p_connection, "ALTER TABLE FATT_OUT_SPEC ADD COLUMN DCS_DACONTAB CHAR(1) DEFAULT 'S'");
		    dq.executeCommand();
		}

		// The same check-then-alter pattern as above, applied to the second table; the two checks
		// don't depend on each other.
		exist = DaoDbTableUtils.fieldExist(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), "CAUSALI_DOC_FATT_OUT", "CD_FTO_DACONTAB", 0);
		if (!exist) {
			DaoQuery dq = new DaoQuery(p_connection, "ALTER TABLE CAUSALI_DOC_FATT_OUT ADD COLUMN CD_FTO_DACONTAB CHAR(1) DEFAULT 'S'");
		    dq.executeCommand();
		}
		
		return res;
	}
	
	public String getName() {
		return "Allineamento tabelle versione 16.1 - Flag contabilizza su fatture";
	}

	@Override
	public boolean isRepeatable() {
		// Se true significa che è sempre ripetibile
		return true;
	}
	
}
