/*
 * Registers the MAGAV module in SYS_MODULE and the MAGAV, DBASE and FCBK schema classes in
 * SYS_SCHEMA, reloads the shared application schema container, passes five tables to
 * DaoSchemaGenerateTable.generate, and then fills in CDC_GESTISCILOTTI. Every write and generate
 * call in the try uses the connection set by setConnection, so that call must come before start.
 * An exception inside that block is shown on the main frame as an error and makes the result false
 * instead of propagating.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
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

public class BaUt0101 implements DaoUtility {
	private Connection p_connection;
	private DaoJMainFrame p_mainframe= DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log;
	
	public BaUt0101()
	{
		p_log=new DaoLogger().getLogger(BaUt0101.class);
	}
	
	public void setConnection(Connection p_connection) {
		this.p_connection = p_connection;
	}

	@Override
	public boolean start() throws SQLException {
		boolean res=true;
		//Aggiunge modulo 
		p_mainframe.showMessage(getName(),3);
		// This first lookup sits outside the try, so an exception here propagates out of start
		// instead of being shown as an error.
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		try
		{
			DaoQueryDML ins= new DaoQueryDML(p_connection,"SYS_MODULE");
			ins.addKey(new KeyValue("MO_IDMODULE", Types.VARCHAR,"MAGAV"));
			ins.addField(new FieldValue("MO_NAME",Types.VARCHAR,"MAGAZZINO AVANZATO"));
			// The && short-circuits: once any of the four SYS_MODULE/SYS_SCHEMA executeUpdate
			// calls returns false, the later ones are skipped, but the reload and generate calls
			// below still run.
			res=res && ins.executeUpdate(true);
			
			ins= new DaoQueryDML(p_connection,"SYS_SCHEMA");
			ins.addKey(new KeyValue("SC_ID", Types.VARCHAR,"MAGAV"));
			ins.addField(new FieldValue("SC_CLASS",Types.VARCHAR,"it.dao.atlantis.magav.schema.Schema"));
			res=res && ins.executeUpdate(true);
			
			ins= new DaoQueryDML(p_connection,"SYS_SCHEMA");
			ins.addKey(new KeyValue("SC_ID", Types.VARCHAR,"DBASE"));
			ins.addField(new FieldValue("SC_CLASS",Types.VARCHAR,"it.dao.atlantis.dbase.schema.Schema"));
			res=res && ins.executeUpdate(true);
			
			DaoQueryDML upd=new DaoQueryDML(p_connection,"SYS_SCHEMA");
			upd.addKey(new KeyValue("SC_ID", Types.VARCHAR,"FCBK"));
			upd.addField(new FieldValue("SC_CLASS",Types.VARCHAR,"it.dao.atlantis.fcbk.schema.Schema"));
			res=res && upd.executeUpdate(true);
			
			// Resetting and fetching again gives a container obtained after the SYS_SCHEMA writes
			// above, and the generate calls below use it instead of the container read at the
			// start.
			DaoSingletonObjectProvider.resetApplicationSchemaContainer();
			aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			schema = aplSch.getSchemaContainer();
			
			res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TIPI_LOTTO",false);
			res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ART_ANAG",false);
			res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ANAG_LOTTO",false);
			res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "MOV_MAG",false);
			res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_DOC_C",false);
			
			//Correzione CDC_GESTISCILOTTI per base dati in uso
			DaoQuery dq=new DaoQuery(p_connection, "UPDATE CAUSALI_DOC_C SET CDC_GESTISCILOTTI='S' WHERE COALESCE(CDC_GESTISCILOTTI,'')=''");
			// A row whose CDC_GESTISCILOTTI is NULL or '' becomes 'S' through the COALESCE test,
			// while a row already holding 'N' is left alone; the outcome of this command is not
			// folded into res.
			dq.executeCommand();
			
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
		return "Allineamento tabelle versione 16.9 - Allineamento tabelle 1";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

}
