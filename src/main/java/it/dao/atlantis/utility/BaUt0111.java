/*
 * Registers module CMPADV in SYS_MODULE and schema id CMADV with its Schema class in SYS_SCHEMA,
 * resets and reloads the shared application schema container, then passes CMP_SITE, CMP_SITE_URL
 * and CMP_SITE_URLDETAIL to DaoSchemaGenerateTable.generate. setConnection must be called before
 * start. Any exception inside the try is shown on the main frame as an error and makes the result
 * false instead of propagating.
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

public class BaUt0111 implements DaoUtility {
	private Connection p_connection;
	private DaoJMainFrame p_mainframe= DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log;
	
	public BaUt0111()
	{
		p_log=new DaoLogger().getLogger(BaUt0111.class);
	}
	
	public void setConnection(Connection p_connection) {
		this.p_connection = p_connection;
	}

	@Override
	public boolean start() throws SQLException {
		boolean res=true;		
		//Aggiunge modulo 
		p_mainframe.showMessage(getName(),3);
		// This first lookup is outside the try, so its exceptions leave start without being
		// caught.
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		try
		{
			DaoQueryDML ins= new DaoQueryDML(p_connection,"SYS_MODULE");
			ins.addKey(new KeyValue("MO_IDMODULE", Types.VARCHAR,"CMPADV"));
			ins.addField(new FieldValue("MO_NAME",Types.VARCHAR,"COMPETITOR ADV"));
			// && skips the SYS_SCHEMA executeUpdate when this write returns false, but the reload
			// and generate calls below still run.
			res=res && ins.executeUpdate(true);
			
			ins= new DaoQueryDML(p_connection,"SYS_SCHEMA");
			ins.addKey(new KeyValue("SC_ID", Types.VARCHAR,"CMADV"));
			ins.addField(new FieldValue("SC_CLASS",Types.VARCHAR,"it.dao.atlantis.cmpadv.schema.Schema"));
			res=res && ins.executeUpdate(true);
			
			// The generate calls below use the container obtained after this reset, not the one
			// fetched before the SYS_SCHEMA write.
			DaoSingletonObjectProvider.resetApplicationSchemaContainer();
			aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			schema = aplSch.getSchemaContainer();
			
			// These use &=, so all three tables are processed even if an earlier write or generate
			// call returned false, and any false still makes the method return false.
			res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CMP_SITE",false);
			res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CMP_SITE_URL",false);
			res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CMP_SITE_URLDETAIL",false);
						
		}
		catch(Exception e)
		{
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
			res=false;
		}
		
		return res;
	}

	@Override
	public String getName() {
		return "Allineamento tabelle versione 17.0 - Creazione modulo Competitor Adv ";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
