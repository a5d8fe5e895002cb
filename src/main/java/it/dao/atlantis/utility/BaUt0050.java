/*
 * Rewrites the tax amounts on PRI_NOTA_C rows with a single UPDATE. start shows the step name and
 * looks up the application schema container for the connection without keeping the result. It then
 * runs the statement and returns true whenever executeCommand returns normally.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.sql.SQLException;

public class BaUt0050 implements DaoUtility {
	
	private Connection p_connection = null;
	private DaoJMainFrame	p_mainframe = DaoSingletonObjectProvider.getJMainFrame();;
	
	public void setConnection(Connection pconnection) {
		p_connection = pconnection;
	}

	public boolean start() throws SQLException {
		boolean		res = true;

		p_mainframe.showMessage(getName(), 3);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		aplSch.getSchemaContainer();
		
		// allinea pnc_imposta/pnc_impostav agli importi dare/avere sulle righe dei conti di tipo 'I'
		DaoQuery		dq = null;
		// Each CASE takes the dare amount when non-zero, else the avere amount when non-zero, else
		// keeps the value; e.g. pnc_impdar 0 and pnc_impave 22 sets pnc_imposta to 22. Rows are
		// chosen only by comparing pnc_impdar/pnc_impave with pnc_imposta, so pnc_impostav changes
		// only on rows that pass that test.
		dq = new DaoQuery(p_connection, "UPDATE pri_nota_c SET " +
				"\tpnc_imposta = " +
				"\tCASE " +
				"\t\t\t\t\t\tWHEN pnc_impdar <> 0 THEN pnc_impdar " +
				"\t\t\t\t\t\tWHEN pnc_impave <> 0 THEN pnc_impave ELSE pnc_imposta " +
				"\t\t\t\t\tEND, " +
				"\tpnc_impostav = " +
				"\tCASE " +
				"\t\t\t\t\t\tWHEN pnc_impdarv <> 0 THEN pnc_impdarv " +
				"\t\t\t\t\t\tWHEN pnc_impavev <> 0 THEN pnc_impavev ELSE pnc_impostav " +
				"\t\t\t\t\tEND " +
				"\tWHERE pnc_codiva != '' AND   " +
				"\t\t((pnc_impdar != 0 AND pnc_impdar != pnc_imposta) OR (pnc_impave != 0 AND pnc_impave != pnc_imposta)) AND " +
				"\t\tpnc_conto IN (select pc_codice FROM pdc WHERE pc_tipo = 'I')");
		dq.executeCommand();
		return res;
	}

	public String getName() {
		return "Allineamento tabelle versione 15.6 - allineamenti (IMP)";
	}

	public boolean isRepeatable() {
		return false;
	}
}
