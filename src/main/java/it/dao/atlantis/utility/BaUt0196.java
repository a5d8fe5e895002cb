/*
 * Upgrade step whose start shows its name on the main frame and then makes one call,
 * BaEnFattEletrPassiva.collegaFatturaAPrimanota, with the connection and a null second argument.
 * It returns true whenever that call completes, and false after logging the message when anything
 * throws.
 */
package it.dao.atlantis.utility;

import it.dao.atlantis.base.data.entity.BaEnFattEletrPassiva;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

public class BaUt0196 implements DaoUtility 
{
	private Connection											p_connection;
	private	DaoJMainFrame							  p_mainframe    = DaoSingletonObjectProvider.getJMainFrame();
	private org.apache.log4j.Logger p_log          = new DaoLogger().getLogger(BaUt0196.class);
	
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
      
      // The call has no result that start checks, so res stays true; only an exception changes the
      // outcome.
      BaEnFattEletrPassiva.collegaFatturaAPrimanota(p_connection, null);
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
		return "Allineamento tabelle versione 18.7 - Allineamento tabelle 6";
	}

	@Override
	public boolean isRepeatable() 
  {
		return true;
	}
}
