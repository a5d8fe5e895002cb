/*
 * Generates TMS_RIDMESE and COD_FISSI_2, then fills three COD_FISSI_2 flag columns that hold null
 * or an empty string with defaults. The generate results decide the return value, while the
 * updates only matter if they throw. All work shares the stored connection, which must be set
 * before start.
 */
package it.dao.atlantis.utility;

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

public class BaUt0147 implements DaoUtility
{
	private Connection p_connection = null ;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame() ;
	private Logger p_log = new DaoLogger().getLogger(BaUt0147.class) ;

	public void setConnection(Connection connection)
	{
		p_connection = connection ;
	}

	public boolean start() throws SQLException
	{
		DaoQuery dq ;
		boolean res = true ;

		try{
			p_mainframe.showMessage(this.getName(), 3) ;
			
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer (p_connection) ;
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer() ;
			// The tables are generated before the UPDATEs so that the updates run against the
			// table as just aligned.
			res &= DaoSchemaGenerateTable.generate (p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TMS_RIDMESE", false) ;
			res &= DaoSchemaGenerateTable.generate (p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_FISSI_2", false) ;
			
			// COALESCE makes null compare as an empty string, so both null and blank rows get 'S'.
			// A row already holding 'N' keeps it, which means a second run changes nothing.
			dq = new DaoQuery(p_connection, "UPDATE COD_FISSI_2 SET FS2_FATT_RIFIMP = 'S' WHERE COALESCE(FS2_FATT_RIFIMP,'') = ''") ;
			dq.executeCommand() ;
			dq = new DaoQuery(p_connection, "UPDATE COD_FISSI_2 SET FS2_FATT_RIFIMPCLI = 'S' WHERE COALESCE(FS2_FATT_RIFIMPCLI,'') = ''") ;
			dq.executeCommand() ;
			// Same pattern, but this column defaults to 'N' rather than 'S'.
			dq = new DaoQuery(p_connection, "UPDATE COD_FISSI_2 SET FS2_BLOCCA_REGACQ = 'N' WHERE COALESCE(FS2_BLOCCA_REGACQ,'') = ''") ;
			dq.executeCommand() ;
			
			
			// The UPDATE outcomes are not folded into res. A failing update only shows up as an
			// exception, which the catch turns into false.
			return res ;

		}catch(Exception ex){
			p_log.error(ex.getMessage());
			return false ;
		}
	}
	
	public String getName()
	{
		return "Allineamento tabelle versione 18.2 - Allineamento tabelle 3" ;
	}
	
	public boolean isRepeatable()
	{
		return true ;
	}
}
