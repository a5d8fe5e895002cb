/*
 * Writes a module record keyed WEBAPI through the FrwEnSysModule entity, as an upgrade step run by
 * start. setConnection must come first, because the entity is built on the stored connection.
 */
package it.dao.atlantis.utility;

import it.dao.data.entity.FrwEnSysModule;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class BaUt0407 implements DaoUtility {
	
	/**
	 * Stays null until setConnection runs, and the entity below uses it.
	 */
	private Connection p_connection;

	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	

	private Logger p_log = new DaoLogger().getLogger(BaUt0407.class);
	
	
	public BaUt0407() {
		super();
	}

	public void setConnection(final Connection connection) {		
		this.p_connection = connection;
	}

	public boolean start() throws Exception {
		boolean res = true;
		try{
			p_mainframe.showMessage(this.getName(), 3);
			
			//recupero lo schema esteso aggiornato
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			aplSch.getSchemaContainer();
			
			//Inserisco il modulo al quale attaccare lo schema
			FrwEnSysModule en = new FrwEnSysModule(p_connection,"WEBAPI");// lo chiamo come idmodulo
			en.SetField("MO_IDMODULE", "WEBAPI");
			en.SetField("MO_NAME", "WEP API");			
			// A failure while saving goes to the catch and makes start return false. Since res is
			// never changed, every other path returns true.
			en.Save();
		}catch(Exception ex){
			p_log.error(ex.getMessage());
			return false;
		}
		return res;
	}

	public String getName() {		
		return "Allineamento tabelle versione 26.1 - Allineamento tabelle 3 - Creazione modulo Web API";
	}

	public boolean isRepeatable() {
		return true;
	}

}
