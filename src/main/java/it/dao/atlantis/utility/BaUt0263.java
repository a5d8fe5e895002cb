/*
 * Aligns the SITI_WC and DOC_MAG_SPEC table definitions, in that order, against the application
 * schema container for the set connection, using the main frame's catalog and schema names. start
 * returns true only if both generation calls return true; it returns false, after logging, when
 * any exception is thrown.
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

public class BaUt0263 implements DaoUtility
{
private Connection p_connection = null;
private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
private Logger p_log = new DaoLogger().getLogger(BaUt0263.class);

public BaUt0263()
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
   // Because &= does not short-circuit, this call still runs when the SITI_WC generation returned
   // false.
   res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "DOC_MAG_SPEC", false);
   
   return res;
   }
catch (Exception ex)
   {
   // An exception from the first table skips the second one, and only its message is logged.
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
return "Allineamento tabelle versione 19.2 - Allineamento tabelle 13";
}
}
