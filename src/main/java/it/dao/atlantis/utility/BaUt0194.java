/*
 * Upgrade step that first regenerates PAGAMENTI_T from the application schema and then runs an
 * UPDATE on PG_MODO_FE in the same table. The update runs on every call, whatever the generate
 * call returned. Only an exception stops it, and an exception makes start log the message and
 * return false.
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

public class BaUt0194 implements DaoUtility 
{
	private Connection									  p_connection;
	private	DaoJMainFrame							  p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private org.apache.log4j.Logger p_log           = new DaoLogger().getLogger(BaUt0194.class);
	
	@Override
	public void setConnection(java.sql.Connection connection) 
  {
		p_connection = connection;
	}

	@Override
	public boolean start() throws java.sql.SQLException 
  {
		boolean res = true;

		try 
    {
			p_mainframe.showMessage(getName(), 3);
      
      DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);

      DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
      
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "PAGAMENTI_T", false);
      
      // COALESCE maps NULL to the empty string, so the WHERE clause matches rows where PG_MODO_FE
      // is NULL or already empty. A NULL becomes an empty string, and an empty value is rewritten
      // with the same value. Its outcome does not feed into res.
      DaoQuery dq = new DaoQuery(p_connection, "UPDATE PAGAMENTI_T SET PG_MODO_FE='' WHERE COALESCE(PG_MODO_FE,'') = ''");
      dq.executeCommand();
      
			return res;
		} 
		catch (Exception ex) 
    {
			p_log.error(ex.getMessage());

			return false;
		}
	}

	@Override
	public String getName() 
  {
		return "Allineamento tabelle versione 18.7 - Allineamento tabelle 4";
	}

	@Override
	public boolean isRepeatable() 
  {
		return true;
	}
}
