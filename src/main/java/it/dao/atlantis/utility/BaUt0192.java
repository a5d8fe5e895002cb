/*
 * Upgrade step that runs one ALTER TABLE statement, widening FATT_OUT_SPEC.DCS_FE_CAUS to
 * VARCHAR(2000) through DaoQuery.executeCommand, after loading the application schema container
 * for the connection. start returns false only when something throws, and it logs the message in
 * that case.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

public class BaUt0192 implements DaoUtility 
{
	private Connection									  p_connection;
	private	DaoJMainFrame							  p_mainframe 	= DaoSingletonObjectProvider.getJMainFrame();
	private org.apache.log4j.Logger p_log          = new DaoLogger().getLogger(BaUt0192.class);
	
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

      aplSch.getSchemaContainer();
      
      DaoQuery dq = new DaoQuery(p_connection, "ALTER TABLE FATT_OUT_SPEC ALTER DCS_FE_CAUS SET DATA TYPE VARCHAR(2000)" );
      // The return value of executeCommand is not checked, so res stays true unless the call
      // throws.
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
		return "Allineamento tabelle versione 18.7 - Allineamento tabelle 2";
	}

	@Override
	public boolean isRepeatable() 
  {
		return true;
	}
}
