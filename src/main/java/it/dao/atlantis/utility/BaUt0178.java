/*
 * Drops two tables and then brings a group of SITI_OC tables in line with the application schema,
 * as a DaoUtility step that reports itself as not repeatable. start first drops SITI_OC_PUBMARCHE
 * and SITI_OC_PUBGRP when DaoDbTableUtils.tableExist finds them. It then runs
 * DaoSchemaGenerateTable.generate for SITI_OC, SITI_OC_DATA, SITI_OC_DATAIVA and SITI_OC_PUBGRP.
 * Because the drop comes first, SITI_OC_PUBGRP is generated against a database that no longer has
 * it, while SITI_OC_PUBMARCHE is dropped and not generated again.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoDbTableUtils;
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

public class BaUt0178 implements DaoUtility {

	
	private Connection p_connection;
	
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	private Logger p_log = new DaoLogger().getLogger(BaUt0178.class);
		
	public void setConnection(Connection connection) {
		p_connection = connection;
	}
	
	public boolean start() throws SQLException {
		
		boolean res = true;
		
		try {
			
        	p_mainframe.showMessage(this.getName(), 3);

        	// The existence check guards each DROP TABLE, so a table that is not there is skipped
        	// instead of being sent to the database.
        	if (DaoDbTableUtils.tableExist(p_connection, DaoSingletonObjectProvider.getJMainFrame().getCatalog(), 
        			DaoSingletonObjectProvider.getJMainFrame().getSchema(), "SITI_OC_PUBMARCHE", 0)) {
        		
        		DaoQuery dq = new DaoQuery(p_connection, "DROP TABLE SITI_OC_PUBMARCHE");
        		dq.executeCommand();
        	}

        	if (DaoDbTableUtils.tableExist(p_connection, DaoSingletonObjectProvider.getJMainFrame().getCatalog(), 
        			DaoSingletonObjectProvider.getJMainFrame().getSchema(), "SITI_OC_PUBGRP", 0)) {
        		
        		DaoQuery dq = new DaoQuery(p_connection, "DROP TABLE SITI_OC_PUBGRP");
        		dq.executeCommand();
        	}

			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_OC", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_OC_DATA", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_OC_DATAIVA", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_OC_PUBGRP", false);

		} catch(Exception ex) {
			
			p_log.error(ex.getMessage());
			
			return false;
		}

		return res;
	}
	
	@Override
	public String getName() {
		return "Allineamento tabelle versione 18.4 - Allineamento tabelle 21";
	}
	
	@Override
	public boolean isRepeatable() {
		// Returns false, unlike the other steps here, which return true; start drops
		// SITI_OC_PUBGRP on every call, so running it again would drop that table once more.
		return false;
	}
	
}
