/*
 * Registers the P_TMS module in SYS_MODULE and its schema class in SYS_SCHEMA, then resets the
 * shared application schema container and fetches it again on the same connection. Unlike the
 * other steps here, it calls no table generation. Exceptions inside the try are shown on the main
 * frame as errors and make start return false; setConnection must be called first.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

public class BaUt0104 implements DaoUtility {
	private Connection p_connection;
	private DaoJMainFrame p_mainframe= DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log;
	
	public BaUt0104()
	{
		p_log=new DaoLogger().getLogger(BaUt0104.class);
	}
	
	public void setConnection(Connection p_connection) {
		this.p_connection = p_connection;
	}

	@Override
	public boolean start() throws SQLException {
		boolean res=true;
		//Aggiunge modulo 
		p_mainframe.showMessage(getName(),3);
		// This lookup is outside the try, so a failure here escapes start instead of being
		// reported on the main frame.
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		try
		{
			DaoQueryDML ins= new DaoQueryDML(p_connection,"SYS_MODULE");
			ins.addKey(new KeyValue("MO_IDMODULE", Types.VARCHAR,"P_TMS"));
			ins.addField(new FieldValue("MO_NAME",Types.VARCHAR,"PERSONALIZZAZIONE TMS"));
			// Because of &&, the SYS_SCHEMA executeUpdate below is skipped when this SYS_MODULE
			// write returns false.
			res=res && ins.executeUpdate(true);
			
			ins= new DaoQueryDML(p_connection,"SYS_SCHEMA");
			ins.addKey(new KeyValue("SC_ID", Types.VARCHAR,"P_TMS"));
			ins.addField(new FieldValue("SC_CLASS",Types.VARCHAR,"it.dao.atlantis.personal.tms.schema.Schema"));
			res=res && ins.executeUpdate(true);
			
			// The reset comes after both writes have been attempted, so the provider builds its
			// next container only after the SYS_SCHEMA write.
			DaoSingletonObjectProvider.resetApplicationSchemaContainer();
			aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			schema = aplSch.getSchemaContainer();
			
			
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
		return "Allineamento tabelle modulo TMS";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
