/*
 * Aligns two tables with the shared application schema in a fixed order: ART_ANAG_DOC_MAG first,
 * then CAUSALI_DOC_C. Both use the same schema container and connection. Call setConnection before
 * start.
 */
package it.dao.atlantis.utility;

import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class BaUt0406 implements DaoUtility {
	
	/**
	 * Stays null until setConnection runs, and start reads it for every call.
	 */
	private Connection p_connection;

	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	

	private Logger p_log = new DaoLogger().getLogger(BaUt0406.class);
	
	
	public BaUt0406() {
		super();
	}

	public void setConnection(final Connection connection) {		
		this.p_connection = connection;
	}

	public boolean start() throws Exception {
		boolean res = true;
		String table = "";
		try{
			p_mainframe.showMessage(this.getName(), 3);
			
			//recupero lo schema esteso aggiornato
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			
			//TABELLA ART_ANAG_DOC_MAG
			table = "ART_ANAG_DOC_MAG";			
			// If generating ART_ANAG_DOC_MAG throws, control jumps to the catch and CAUSALI_DOC_C
			// is skipped. If it only returns false, the second table is still generated and res
			// stays false.
			res  &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),  schema,  table, false);
			
			//TABELLA CAUSALI_DOC_C
			table = "CAUSALI_DOC_C";			
			// Because of the AND, start returns true only when both tables report true.
			res  &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),  schema,  table, false);
			
		}catch(Exception ex){
			// A failure in either table ends up here, and the whole step returns false.
			p_log.error(ex.getMessage());
			return false;
		}
		return res;
	}

	public String getName() {		
		return "Allineamento tabelle versione 26.1 - Allineamento tabelle 2 - Deposito in base a causale documento";
	}

	public boolean isRepeatable() {
		return true;
	}

}
