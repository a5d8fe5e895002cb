/*
 * Registers a module and its schema class, then processes that schema's tables. start writes a
 * SYS_MODULE row keyed by MODULO and a SYS_SCHEMA row naming the schema class. It resets the
 * cached application schema container, fetches it again and passes each TABELLE entry in array
 * order to DaoSchemaGenerateTable.generate. Any exception is logged with its stack trace, shown on
 * the main frame and returned as false.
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
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

/**
 * Utility di aggiornamento tabelle.
 * <br>Versione 26.2
 * <br>GESTIONE DEL COLLEGAMENTO CON SHOPIFY
 *
 */
@SuppressWarnings("serial")
public class BaUt0441 implements DaoUtility{

	/**
	 * Shared key value: the same string is MO_IDMODULE in SYS_MODULE and SC_ID in SYS_SCHEMA.
	 */
	private static final String MODULO = "EC_SH";
	/**
	 * Processing order for the generate loop; adding a table here needs no other change.
	 */
	private static final String[] TABELLE = new String[]{
		"SITI_SHOPIFY", "SITI_SHOPIFY_ART", "SITI_SHOPIFY_DEP",
		"SHOPIFY_LINK", "SHOPIFY_SYNC_STATE", "SHOPIFY_SYNC_LOG",
		"SHOPIFY_CODA"
	};
	
	private Connection p_connection = null;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0441.class);

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#setConnection(java.sql.Connection)
	 */
	public void setConnection(Connection connection) {

		p_connection = connection;
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#start()
	 */
	public boolean start() throws SQLException {

		boolean res = true;

		p_mainframe.showMessage(getName(), 3);

		//AGGIORNAMENTO DATABASE
		try{
			DaoQueryDML ins = new DaoQueryDML(p_connection, "SYS_MODULE");
			ins.addKey(new KeyValue("MO_IDMODULE",  Types.VARCHAR, MODULO));
			ins.addField(new FieldValue("MO_NAME",  Types.VARCHAR, "ECOMMERCE SHOPIFY"));
			// && short-circuits: if this update returns false, the SYS_SCHEMA update below is
			// skipped, yet the table loop still runs and start returns false.
			res = res && ins.executeUpdate(true);
			
			ins = new DaoQueryDML(p_connection, "SYS_SCHEMA");
			ins.addKey(new KeyValue("SC_ID",  Types.VARCHAR, MODULO));
			ins.addField(new FieldValue("SC_CLASS",  Types.VARCHAR, "it.dao.atlantis.shopify.schema.Schema"));
			res = res && ins.executeUpdate(true);
			
			// The reset comes after both writes, so the container fetched next is only requested
			// once the new module and schema rows have been written.
			DaoSingletonObjectProvider.resetApplicationSchemaContainer();
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection); 
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			
			// &= keeps going after a failed table; for example, if the third table returns false,
			// the remaining four are still processed and the result is false.
			for(String tabella:TABELLE){
				res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
						schema, tabella, false);
			}
			
			return res;

		}catch(Exception e){
			p_log.error(e.getMessage(), e);
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 
					2, false, true);
			return false;
		}

	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#getName()
	 */
	public String getName() {

		return "Allineamento tabelle versione 26.2 - Collegamento e-commerce Shopify";
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() {

		// Constant true; nothing here tracks an earlier run.
		return true;
	}

}
