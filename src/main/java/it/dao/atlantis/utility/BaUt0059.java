/*
 * Regenerates COD_FISSI_2 and fills FS2_DOC_ARTDOPPI with 'S' where it is NULL or empty. It then
 * widens DCCO_DESCR to VARCHAR(2048) in seven tables. Only the generation result reaches res; the
 * UPDATE and ALTER statements do not change it.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.sql.SQLException;

public class BaUt0059 implements DaoUtility {
	private Connection p_connection;
	private DaoJMainFrame p_mainframe;

	public BaUt0059() {
		p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	}
	public void setConnection(Connection connection) {
		// Must be set before start; the generation and every statement run on this connection.
		p_connection = connection;
	}
	public boolean start() throws SQLException {
		boolean res=true;
		p_mainframe.showMessage(getName(),3);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		//COD_FISSI_2
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_FISSI_2", false);
		// Follows the generation so the table is aligned with the schema before the update. Only
		// rows with NULL or '' in the column are matched, so existing values survive a rerun.
		DaoQuery dq = new DaoQuery(p_connection,"UPDATE COD_FISSI_2 SET FS2_DOC_ARTDOPPI='S' WHERE COALESCE(FS2_DOC_ARTDOPPI,'')=''");
		dq.executeUpdate();
		// The same type change is sent as a separate command for each of the seven tables, and the
		// column is named DCCO_DESCR in all of them.
		dq = new DaoQuery(p_connection,"ALTER TABLE DDT_IN_CORPO ALTER COLUMN DCCO_DESCR SET DATA TYPE VARCHAR(2048)");
		dq.executeCommand();
		dq = new DaoQuery(p_connection,"ALTER TABLE DDT_OUT_CORPO ALTER COLUMN DCCO_DESCR SET DATA TYPE VARCHAR(2048)");
		dq.executeCommand();
		dq = new DaoQuery(p_connection,"ALTER TABLE DOC_MAG_CORPO ALTER COLUMN DCCO_DESCR SET DATA TYPE VARCHAR(2048)");
		dq.executeCommand();
		dq = new DaoQuery(p_connection,"ALTER TABLE FATT_OUT_CORPO ALTER COLUMN DCCO_DESCR SET DATA TYPE VARCHAR(2048)");
		dq.executeCommand();
		dq = new DaoQuery(p_connection,"ALTER TABLE IMP_CLI_CORPO ALTER COLUMN DCCO_DESCR SET DATA TYPE VARCHAR(2048)");
		dq.executeCommand();
		dq = new DaoQuery(p_connection,"ALTER TABLE ORD_FOR_CORPO ALTER COLUMN DCCO_DESCR SET DATA TYPE VARCHAR(2048)");
		dq.executeCommand();
		dq = new DaoQuery(p_connection,"ALTER TABLE POS_CORPO ALTER COLUMN DCCO_DESCR SET DATA TYPE VARCHAR(2048)");
		dq.executeCommand();
		return(res);
	}
	public String getName() {
		return "Allineamento tabelle versione 15.6 - Flag articoli doppi documenti";
	}
	public boolean isRepeatable() {
		return true;
	}
}
