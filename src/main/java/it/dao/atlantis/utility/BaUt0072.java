/*
 * Aligns TAB_PROV_T, TAB_PROV_C, MOV_PROV_C and MOV_PROV_T with the application schema container,
 * one DaoSchemaGenerateTable call per table, and returns true only if all four report success. The
 * connection must be set through setConnection before start.
 */
package it.dao.atlantis.utility;

import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Aggiunta campi su tabelle provvigioni
 * 
 *
 */
public class BaUt0072 implements DaoUtility{
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	
	public BaUt0072(){
		
	}
	public void setConnection(Connection connection){
		p_connection = connection;
	}

	public boolean start() throws SQLException{
		boolean res = true;
		
		p_mainframe.showMessage(getName(), 3);

		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

		// &= evaluates every call even after a failure, so later tables are still aligned.
		// MOV_PROV_C is generated before MOV_PROV_T here, the reverse of the order in BaUt0069.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TAB_PROV_T", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TAB_PROV_C", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "MOV_PROV_C", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "MOV_PROV_T", false);
		

		return res;
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#getName()
	 */
	public String getName() 
	{
		return "Allineamento tabelle versione 16.2 - Aggiunta campi su tabella provvigioni";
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
