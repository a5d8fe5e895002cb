/*
 * Registers the FCBK module by writing its SYS_MODULE and SYS_SCHEMA rows, then rebuilds the
 * application schema container and regenerates COD_FISSI_2 from it. start returns false if either
 * row write returns false or throws, or if the generation reports false.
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

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public class BaUt0057 implements DaoUtility {
	private Connection p_connection;
	private DaoJMainFrame p_mainframe;

	public BaUt0057() {
		p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	}
	/**
	 * Must be called before start; the row writes and the generation all use this connection.
	 */
	public void setConnection(Connection connection) {
		p_connection = connection;
	}
	public boolean start() throws SQLException {
		boolean res=true;
		p_mainframe.showMessage(getName(),3);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		//creo il modulo FCBK
		try{
		  DaoQueryDML ins = new DaoQueryDML(p_connection,"SYS_MODULE");
		  ins.addKey(new KeyValue("MO_IDMODULE",Types.VARCHAR,"FCBK"));
		  ins.addField(new FieldValue("MO_NAME",Types.VARCHAR,"FACEBOOK CONNECT"));
		  res=res && ins.executeUpdate(true);
		  ins = new DaoQueryDML(p_connection,"SYS_SCHEMA");
		  ins.addKey(new KeyValue("SC_ID",Types.VARCHAR,"FCBK"));
		  ins.addField(new FieldValue("SC_CLASS",Types.VARCHAR,"it.dao.atlantis.fcbk.schema.Schema"));
		  // && skips this SYS_SCHEMA write when the SYS_MODULE write returned false.
		  res=res && ins.executeUpdate(true);
		}catch(Exception e){
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+e.getMessage(),2,false,true);
			res= false;
		}
		// The container is rebuilt after the writes, so the generation uses one obtained after the
		// module was registered. This step runs even when the writes failed.
		DaoSingletonObjectProvider.resetApplicationSchemaContainer();
		aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		schema = aplSch.getSchemaContainer();
		//COD_FISSI_2
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_FISSI_2", false);
		return(res);
	}
	public String getName() {
		return "Allineamento tabelle versione 15.6 - Crezione modulo Facebook";
	}
	public boolean isRepeatable() {
		return true;
	}
}
