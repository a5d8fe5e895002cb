/*
 * Sets the purchase VAT code of every article from its existing VAT code and registers the ACQ
 * module and its schema class in SYS_MODULE and SYS_SCHEMA. start runs the bulk UPDATE first, then
 * the two DaoQueryDML writes. Last, it resets the cached application schema container in
 * DaoSingletonObjectProvider.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public class BaUt0046 implements DaoUtility {
	
	private Connection p_connection = null;
	private DaoJMainFrame	p_mainframe = DaoSingletonObjectProvider.getJMainFrame();;
	
	public void setConnection(Connection pconnection) {
		p_connection = pconnection;
	}

	public boolean start() throws SQLException {
		boolean		res = true;
		
		p_mainframe.showMessage(getName(), 3);
		DaoQuery		dq = null;
		// No WHERE clause, so AR_CODIVAACQ is overwritten on every ART_ANAG row.
		dq = new DaoQuery(DaoSingletonObjectProvider.getJMainFrame().getConnection(), "UPDATE ART_ANAG SET AR_CODIVAACQ=AR_CODIVA");
		dq.executeCommand();
		
		try {
			DaoQueryDML ins = new DaoQueryDML(p_connection, "SYS_MODULE");
			ins.addKey(new KeyValue("MO_IDMODULE", Types.VARCHAR, "ACQ"));
			ins.addField(new FieldValue("MO_NAME", Types.VARCHAR, "MODULO ACQUISTI"));
			// Because of &&, a false result here means the SYS_SCHEMA write below is never
			// executed; an exception also skips it and goes to the catch.
			res = res && ins.executeUpdate(true);

			ins = new DaoQueryDML(p_connection, "SYS_SCHEMA");
			ins.addKey(new KeyValue("SC_ID", Types.VARCHAR, "ACQ"));
			ins.addField(new FieldValue("SC_CLASS", Types.VARCHAR, "it.dao.atlantis.acq.schema.Schema"));
			res = res && ins.executeUpdate(true);
		} catch(Exception e) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(),
					     			2, false, true);
			res = false;
		}

		// Reached whether the module writes succeed, fail or throw, since the catch absorbs any
		// Exception.
		DaoSingletonObjectProvider.resetApplicationSchemaContainer();

		return res;
	}

	public String getName() {
		return "Allineamento tabelle versione 15.6 - Impostazione codice iva acquisto/modulo acquisti";
	}

	public boolean isRepeatable() {
		return false;
	}
}
