/*
 * Aligns PRI_NOTA_C with the application schema and then registers the CONT module row in
 * SYS_MODULE. start shows the step name and runs the table generation. Only after that does it
 * attempt the module write, folding both outcomes into the returned flag.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public class BaUt0053 implements DaoUtility {
	
	private Connection p_connection = null;
	private DaoJMainFrame	p_mainframe = DaoSingletonObjectProvider.getJMainFrame();;
	
	public void setConnection(Connection pconnection) {
		p_connection = pconnection;
	}

	public boolean start() throws SQLException {
		boolean		res = true;
		
		p_mainframe.showMessage(getName(), 3);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),
				p_mainframe.getSchema(), schema, "PRI_NOTA_C", false);

		try {
			DaoQueryDML ins = new DaoQueryDML(p_connection, "SYS_MODULE");
			ins.addKey(new KeyValue("MO_IDMODULE", Types.VARCHAR, "CONT"));
			ins.addField(new FieldValue("MO_NAME", Types.VARCHAR, "MODULO CONTABILITA"));
			// && skips the write when the PRI_NOTA_C generation has already returned false, so the
			// module row is written only after a successful alignment.
			res = res && ins.executeUpdate(true);
		} catch(Exception e) {
			// Any exception from building or executing the write is shown on the main frame and
			// turned into a false result instead of propagating.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(),
					     			2, false, true);
			res = false;
		}
		
		return res;
	}

	public String getName() {
		return "Allineamento tabelle versione 15.6 - Creazione modulo contab.";
	}

	public boolean isRepeatable() {
		return true;
	}
}
