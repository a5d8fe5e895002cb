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

/**
 * Utility versione 17.5
 */
public class BaUt0129 implements DaoUtility
{
	/**
	 * Connection
	 */
	private Connection p_connection;
	/**
	 * Main frame 
	 */
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	/**
	 * Logger
	 */
	private Logger p_log =      (new DaoLogger()).getLogger(BaUt0129.class);
	
	/**
	 * Constructor 
	 */
	public BaUt0129() 
	{
	}


	/**
	 * @see it.dao.util.DaoUtility#setConnection(java.sql.Connection)
	 */
	public void setConnection(Connection connection)
	{
		// Stored for start(), used by generation and by the CREATE INDEX statements, so it must be
		// set first.
		p_connection = connection;
	}


	/**
	 * @see it.dao.util.DaoUtility#start()
	 */
	public boolean start() throws SQLException 
	{
		// Collects only the four generate results through the non-short-circuit &=, so every table
		// is processed even after a failure.
		boolean    res   = true;
		
		p_mainframe.showMessage(getName(), 3);
		
		DaoApplicationSchemaContainer aplSch =   DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		
		/*
		 * Ottengo la lista delle definizione di tabelle
		 */
		DaoSchemaTableContainer schema =   aplSch.getSchemaContainer();
		
		/*
		 * Generazione / ri-generazione di alcune tabelle
		 */
		res &=   DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DATI_FATT", false);
		res &=   DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DATI_FATT_SOGG", false);
		res &=   DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DATI_FATT_SOGGDETT", false);
		res &=   DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DATI_FATT_SOGGDETT_I", false);
		/*
		 * Creazione degli indici aggiuntivi di prima nota
		 */
		DaoQuery dq = new DaoQuery(p_connection, "CREATE INDEX IDX_PRI_NOTA_CAUSALE ON PRI_NOTA_T(PNT_FILTER,PNT_CAUSALE)");
		// The index statements run after the table generation. Their outcome is not folded into
		// the result: DaoQuery logs a failure (e.g. an index already present on a rerun) and
		// does not throw.
		dq.executeCommand();
		dq = new DaoQuery(p_connection, "CREATE INDEX IDX_PRI_NOTA_DATREG ON PRI_NOTA_T(PNT_FILTER,PNT_DATREG)");
		dq.executeCommand();
		dq = new DaoQuery(p_connection, "CREATE INDEX IDX_PRI_NOTA_C_CONTO_DITTA ON PRI_NOTA_C(PNC_FILTER,PNC_CONTO)");
		dq.executeCommand();
		
		return res;
	}

	/**
	 * @see it.dao.util.DaoUtility#getName()
	 */
	public String getName()
	{
		return "Allineamento tabelle versione 17.5 - Allineamento tabelle 2";
	}

	/**
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() 
	{
		// Declared repeatable, so the generate calls and index statements may run again.
		return true;
	}

}
