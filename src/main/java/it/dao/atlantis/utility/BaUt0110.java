/*
 * Passes TIPI_RICLASS2_C to DaoSchemaGenerateTable.generate, then runs two UPDATE statements on
 * the same connection that fill empty TRBC_SOTTOLIN values with 'N' and empty TRBC_NCOLONNA values
 * with '1'. The returned flag reflects only the generate call: the results of the updates are not
 * checked, and any exception propagates out of start.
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

public class BaUt0110 implements DaoUtility {
	private Connection p_connection;
	private DaoJMainFrame p_mainframe= DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log;
	
	public BaUt0110()
	{
		p_log=new DaoLogger().getLogger(BaUt0110.class);
	}
	
	public void setConnection(Connection p_connection) {
		this.p_connection = p_connection;
	}

	@Override
	public boolean start() throws SQLException {
		boolean res=true;
		
		p_mainframe.showMessage(getName(),3);
		
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		
		res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TIPI_RICLASS2_C",false);
		// TRIM(COALESCE(...,'')) makes NULL, '' and all-blank values such as '   ' match, so each
		// becomes 'N'; a row holding 'S' is unchanged.
		DaoQuery dqUpd=new DaoQuery(p_connection, "UPDATE TIPI_RICLASS2_C SET TRBC_SOTTOLIN='N' WHERE TRIM(COALESCE(TRBC_SOTTOLIN,''))=''");
		dqUpd.executeUpdate();
		// Same rule for TRBC_NCOLONNA: a NULL or blank becomes '1', while an existing '2' stays.
		dqUpd=new DaoQuery(p_connection, "UPDATE TIPI_RICLASS2_C SET TRBC_NCOLONNA='1' WHERE TRIM(COALESCE(TRBC_NCOLONNA,''))=''");
		dqUpd.executeUpdate();
		
		return res;
	}

	@Override
	public String getName() {
		return "Allineamenti per riclassificazione 3 - v. 17.0";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
