/*
 * Aligns the TMP_CESP_PROGR table definition against the application schema container for the
 * connection given to setConnection, using the main frame's catalog and schema names. start
 * returns the result of that single generation call, or false after logging when any exception is
 * thrown.
 */
package it.dao.atlantis.utility;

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

public class BaUt0257 implements DaoUtility
{
private Connection p_connection = null;
private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
private Logger p_log = new DaoLogger().getLogger(BaUt0257.class);

public BaUt0257()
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
   
   res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "TMP_CESP_PROGR", false);
   
   return res;
   }
catch (Exception ex)
   {
   // Every exception is caught here, SQLException included, so start reports failure only through
   // false and just the message reaches the log.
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
return "Allineamento tabelle versione 19.2 - Allineamento tabelle 7";
}
}
