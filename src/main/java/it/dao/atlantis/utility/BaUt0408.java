/*
 * Registers a schema entry keyed WEBAPI, then generates the WEB_API and SYS_USER tables. The order
 * matters: the schema row is saved first, the shared schema container is reset, and a new
 * container is fetched, so both generate calls receive a container obtained after the save. Call
 * setConnection before start.
 */
package it.dao.atlantis.utility;

import it.dao.data.entity.FrwEnSysSchema;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class BaUt0408 implements DaoUtility {
	
	/**
	 * Stays null until setConnection runs, and start uses it for the entity, the provider and the
	 * generator.
	 */
	private Connection p_connection;

	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	

	private Logger p_log = new DaoLogger().getLogger(BaUt0408.class);
	
	
	public BaUt0408() {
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
			// This first container is replaced below before any table is generated.
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			
			//Inserisco la definizione dello schema all'interno del modulo Atlantis
			FrwEnSysSchema enSchema = new FrwEnSysSchema(p_connection,"WEBAPI");			
			enSchema.SetField("SC_ID", "WEBAPI");
			// SC_CLASS holds a fully qualified class name stored as plain text, so the compiler
			// does not check it.
			enSchema.SetField("SC_CLASS", "it.dao.atlantis.webapi.schema.Schema");			
			enSchema.Save();
			
			//Provvedo al reset del DaoAplicationSchemaContainer
			DaoSingletonObjectProvider.resetApplicationSchemaContainer();
			
			//recupero lo schema esteso aggiornato
			aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			// Fetching again after the reset replaces the container obtained at the start of the
			// method, so WEB_API and SYS_USER are generated against one obtained after SC_ID
			// WEBAPI was saved.
			schema = aplSch.getSchemaContainer();
			
			//TABELLA WEB_API
			table = "WEB_API";			
			// If this call throws, SYS_USER is not generated. If it only returns false, SYS_USER
			// still runs and res stays false.
			res  &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),  schema,  table, false);
			
			//TABELLA SYS_USER
			table = "SYS_USER";			
			// The result is ANDed in, so start returns true only when both tables report true.
			res  &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),  schema,  table, false);
			
		}catch(Exception ex){
			p_log.error(ex.getMessage());
			return false;
		}
		return res;
	}

	public String getName() {		
		return "Allineamento tabelle versione 26.1 - Allineamento tabelle 4 - Schema tabelle Web API";
	}

	public boolean isRepeatable() {
		return true;
	}

}
