/*
 * Aligns the SITI_WC table definition against the application schema container for the set
 * connection, then sets WC_TIME_LIMIT to 600 wherever it is unset. The returned value reflects
 * only the table generation, except that any exception is logged and turns it into false.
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

public class BaUt0265 implements DaoUtility
{
private Connection p_connection = null;
private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
private Logger p_log = new DaoLogger().getLogger(BaUt0265.class);

public BaUt0265()
{}

public void setConnection(Connection connection)
{
this.p_connection = connection;
}

@Override
public boolean start() throws SQLException
{
boolean res = true;
try
   {
   this.p_mainframe.showMessage(this.getName(), 3);
   DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(this.p_connection);
   DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
   
   res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "SITI_WC", false);
   
   // Null or zero values match, since COALESCE turns null into 0, and they become 600. A row
   // holding 300 keeps it, so reruns touch only rows still unset. The update runs even if the
   // alignment returned false, and its outcome is not added to res.
   DaoQuery dq = new DaoQuery(this.p_connection, "UPDATE SITI_WC SET WC_TIME_LIMIT = 600 WHERE COALESCE(WC_TIME_LIMIT,0) = 0");
   dq.executeCommand();
   
   return res;
   }
catch (Exception ex)
   {
   // Also reached when the update command throws.
   this.p_log.error(ex.getMessage());
   return false;
   }
}

@Override
public boolean isRepeatable()
{
return true;
}

@Override
public String getName()
{
// Also shown on the main frame as start begins.
return "Allineamento tabelle versione 19.2 - Allineamento tabelle 15";
}
}
