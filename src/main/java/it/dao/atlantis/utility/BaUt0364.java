/*
 * Registers a system module record keyed "P_ACINI" rather than generating any table. start shows
 * the step name and loads the schema container for the connection. It then builds a FrwEnSysModule
 * on that connection, fills its id and name fields, and saves it. setConnection must be called
 * beforehand.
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

public class BaUt0364 implements DaoUtility {

	/**
	 * Null until setConnection runs; it is passed to both the schema provider and the entity.
	 */
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame(); 
	private Logger p_log = new DaoLogger().getLogger(BaUt0364.class);
	
	public BaUt0364() {
		super();
	}

	public void setConnection(Connection connection) {
		p_connection = connection;
	}
	
	public boolean start() throws Exception {
		boolean res = true;
		try {
			
			p_mainframe.showMessage(getName(), 3);
			
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			// The returned container is not kept here.
			aplSch.getSchemaContainer();
			
			// The returned value is not kept.
			DaoSingletonObjectProvider.getJMainFrame().getTipoFonte();
			
			// Registers the customization module
		    FrwEnSysModule en = new FrwEnSysModule(p_connection, "P_ACINI");
			en.SetField("MO_IDMODULE", "P_ACINI");
			en.SetField("MO_NAME", "Personalizzazioni Esempio");
			en.Save();
			
			// res is never changed, so this is always true; false comes only from the catch below.
			return res;
			
		}catch(Exception ex) {
			p_log.error(ex.getMessage());
			return false;
		}
	}

	@Override
	public String getName() {
		return "Allineamento tabelle versione 24.1 - Allineamento tabelle 4";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
