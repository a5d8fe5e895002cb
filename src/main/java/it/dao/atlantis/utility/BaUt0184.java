/*
 * Brings SITI_OC_DATAIVA, SITI_OC_DATA, COD_IVA and CAU_CONT in line with the application schema,
 * then normalizes two flag columns. start runs DaoSchemaGenerateTable.generate for each table. It
 * then issues two UPDATE statements that set SD_DEL_CATEG_VUOTE in SITI_OC_DATA and CC_IMPON_ZERO
 * in CAU_CONT to 'N' wherever they hold anything other than 'S' or 'N'.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class BaUt0184 implements DaoUtility {

	
	private Connection p_connection;
	
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	private Logger p_log = new DaoLogger().getLogger(BaUt0184.class);
		
	public void setConnection(Connection connection) {
		p_connection = connection;
	}
	
	public boolean start() throws SQLException {
		
		boolean res = true;
		
		try {
			
        	p_mainframe.showMessage(this.getName(), 3);

			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_OC_DATAIVA", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_OC_DATA", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_IVA", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAU_CONT", false);
			
			// The updates run after generate on the same tables and run even when res is already
			// false, and their outcome does not feed res. A row holding 'X' becomes 'N', while 'S'
			// and 'N' stay as they are. Under SQL's NOT IN rules a NULL value is not matched, so
			// it stays NULL.
			DaoQuery dq = new DaoQuery(p_connection, "UPDATE SITI_OC_DATA SET SD_DEL_CATEG_VUOTE='N' WHERE SD_DEL_CATEG_VUOTE NOT IN ('S','N')" );
			dq.executeCommand();
			
			dq = new DaoQuery(p_connection, "UPDATE CAU_CONT SET CC_IMPON_ZERO='N' WHERE CC_IMPON_ZERO NOT IN ('S','N')" );
			dq.executeCommand();

		} catch(Exception ex) {
			
			p_log.error(ex.getMessage());
			
			return false;
		}

		return res;
	}
	
	@Override
	public String getName() {
		return "Allineamento tabelle versione 18.5 - Allineamento tabelle 6";
	}
	
	@Override
	public boolean isRepeatable() {
		return true;
	}
}
