/*
 * Aligns the SITI_WC_ART table definition against the application schema container for the set
 * connection, then fills blank WCA_ESCLUDI values with 'N'. The returned value reflects only the
 * table generation. The exception is that any thrown exception is logged and turns the result into
 * false.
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

public class BaUt0264 implements DaoUtility
{
private Connection p_connection = null;
private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
private Logger p_log = new DaoLogger().getLogger(BaUt0264.class);

public BaUt0264()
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
   
   res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "SITI_WC_ART", false);
   
   // Null, empty and all-space values match: null becomes '' through COALESCE, and '  ' trims to
   // ''. A value such as 'S' is left alone, so later runs change only rows still blank. The update
   // runs after the alignment even when that returned false, and its outcome is not added to res.
   DaoQuery dq = new DaoQuery(this.p_connection, "UPDATE SITI_WC_ART SET WCA_ESCLUDI = 'N' WHERE TRIM(COALESCE(WCA_ESCLUDI,'')) = ''");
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
return "Allineamento tabelle versione 19.2 - Allineamento tabelle 14";
}
}
