/*
 * Aligns POLIVALENTE and POLIVALENTE_SOGGDETT with the application schema container through two
 * DaoSchemaGenerateTable calls, and returns true only if both report success. The connection must
 * be set through setConnection before start, since the container lookup and both calls use it.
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

/**
 * Dichiarazione polivalente - allineamento tabelle
 * 
 *
 */
public class BaUt0075 implements DaoUtility{
	
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = (new DaoLogger()).getLogger(BaUt0075.class);
	
	
	public BaUt0075(){
		
	}
	
	public void setConnection(Connection connection){
		p_connection = connection;
	}

	public boolean start() throws SQLException{
		boolean res = true;
		
		p_mainframe.showMessage(getName(), 3);
		
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);	
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();	
		
		// &= does not short-circuit, so POLIVALENTE_SOGGDETT is still generated when POLIVALENTE
		// fails; res then ends false.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POLIVALENTE", false);
		
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POLIVALENTE_SOGGDETT", false);
		

		return res;
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#getName()
	 */
	public String getName() 
	{
		// Shown through showMessage when start begins; it differs from the BaUt0074 name only by
		// the trailing 2.
		return "Allineamento tabelle versione 16.2 - Dichiarazione polivalente - allineamento tabelle 2";
	}
	
	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() 
	{
		// Se l'utilita' e' ripetibile
		return true;
	}
	

}
