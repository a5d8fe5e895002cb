/*
 * Adds six-column indexes over the origin-document columns of eight tables, MOV_MAG and seven body
 * tables, wherever an index is missing. setConnection must be called before start, since every
 * existence check and every CREATE INDEX runs on that connection. The catalog and schema names
 * come from the shared main frame. Tables are handled one after another; an exception at any step
 * stops the rest, is logged, and makes start return false, while indexes already created stay in
 * place.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoDbTableUtils;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class BaUt0330 implements DaoUtility
{
	/**
	 * Null until setConnection is called; start relies on it for every check and statement.
	 */
	private Connection			p_connection; 
	/**
	 * Taken from the singleton provider when the object is built; it shows progress and supplies
	 * the catalog and schema names for each index lookup.
	 */
	private DaoJMainFrame		p_mainframe	= DaoSingletonObjectProvider.getJMainFrame();
    private Logger 				p_log 		= new DaoLogger().getLogger(BaUt0330.class);
		
    
	@Override
	public void setConnection(Connection conn)
	{
		p_connection = conn;
	}
	
	
	@Override
	public boolean start() throws Exception
	{
		boolean				res		= true;
		
		try
		{
			p_mainframe.showMessage(getName(), 3);
			
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
 			aplSch.getSchemaContainer();
 			
 			// An index is created only when indexExist reports it absent under the main frame's
 			// catalog and schema, so a second run leaves existing indexes alone.
 			if (!DaoDbTableUtils.indexExist(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), "MOV_MAG", "IDX_MOV_MAG_ORIG", 0))
 				new DaoQuery(p_connection, "CREATE INDEX IDX_MOV_MAG_ORIG ON MOV_MAG (MM_FILTER, MM_DOCTABLE_OR, MM_NUMDOC_OR, MM_SERIEDOC_OR, MM_ESERCIZIO_OR, MM_UID_RIGA_OR)").executeCommand();
 			
 			// The seven body tables all use DCCO_ columns, so their statements differ only in
 			// table and index name.
 			if (!DaoDbTableUtils.indexExist(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), "DDT_IN_CORPO", "IDX_DDT_IN_CORPO_ORIG", 0)) 
 				new DaoQuery(p_connection, "CREATE INDEX IDX_DDT_IN_CORPO_ORIG ON DDT_IN_CORPO  (DCCO_FILTER, DCCO_DOCTABLE_OR, DCCO_NUMDOC_OR , DCCO_SERIEDOC_OR , DCCO_ESERCIZIO_OR , DCCO_UID_RIGA_OR )").executeCommand();
 			
 			if (!DaoDbTableUtils.indexExist(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), "DDT_OUT_CORPO", "IDX_DDT_OUT_CORPO_ORIG", 0)) 
 				new DaoQuery(p_connection, "CREATE INDEX IDX_DDT_OUT_CORPO_ORIG ON DDT_OUT_CORPO  (DCCO_FILTER, DCCO_DOCTABLE_OR, DCCO_NUMDOC_OR , DCCO_SERIEDOC_OR , DCCO_ESERCIZIO_OR , DCCO_UID_RIGA_OR )").executeCommand();

 			if (!DaoDbTableUtils.indexExist(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), "DOC_MAG_CORPO", "IDX_DOC_MAG_CORPO_ORIG", 0)) 
 				new DaoQuery(p_connection, "CREATE INDEX IDX_DOC_MAG_CORPO_ORIG ON DOC_MAG_CORPO  (DCCO_FILTER, DCCO_DOCTABLE_OR, DCCO_NUMDOC_OR , DCCO_SERIEDOC_OR , DCCO_ESERCIZIO_OR , DCCO_UID_RIGA_OR )").executeCommand();
			 			
			if (!DaoDbTableUtils.indexExist(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), "FATT_OUT_CORPO", "IDX_FATT_OUT_CORPO_ORIG", 0)) 
 				new DaoQuery(p_connection, "CREATE INDEX IDX_FATT_OUT_CORPO_ORIG ON FATT_OUT_CORPO  (DCCO_FILTER, DCCO_DOCTABLE_OR, DCCO_NUMDOC_OR , DCCO_SERIEDOC_OR , DCCO_ESERCIZIO_OR , DCCO_UID_RIGA_OR )").executeCommand();
			 					
			if (!DaoDbTableUtils.indexExist(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), "IMP_CLI_CORPO", "IDX_IMP_CLI_CORPO_ORIG", 0)) 
 				new DaoQuery(p_connection, "CREATE INDEX IDX_IMP_CLI_CORPO_ORIG ON IMP_CLI_CORPO  (DCCO_FILTER, DCCO_DOCTABLE_OR, DCCO_NUMDOC_OR , DCCO_SERIEDOC_OR , DCCO_ESERCIZIO_OR , DCCO_UID_RIGA_OR )").executeCommand();
			 			
			if (!DaoDbTableUtils.indexExist(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), "ORD_FOR_CORPO", "IDX_ORD_FOR_CORPO_ORIG", 0)) 
 				new DaoQuery(p_connection, "CREATE INDEX IDX_ORD_FOR_CORPO_ORIG ON ORD_FOR_CORPO  (DCCO_FILTER, DCCO_DOCTABLE_OR, DCCO_NUMDOC_OR , DCCO_SERIEDOC_OR , DCCO_ESERCIZIO_OR , DCCO_UID_RIGA_OR )").executeCommand();
			 			
			if (!DaoDbTableUtils.indexExist(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), "POS_CORPO", "IDX_POS_CORPO_ORIG", 0)) 
 				new DaoQuery(p_connection, "CREATE INDEX IDX_POS_CORPO_ORIG ON POS_CORPO  (DCCO_FILTER, DCCO_DOCTABLE_OR, DCCO_NUMDOC_OR , DCCO_SERIEDOC_OR , DCCO_ESERCIZIO_OR , DCCO_UID_RIGA_OR )").executeCommand();
			 			
			// res is never changed in this method, so this line always returns true; failures show
			// up only through the catch below.
			return res;
		}
		catch (Exception ex)
		{
			// Only the message is logged and the exception is not rethrown, so the caller gets
			// false rather than the exception.
			p_log.error(ex.getMessage());
		}

		return false;
	}

	
	@Override
	public String getName()
	{
		return "Allineamento tabelle versione 22.2 - Allineamento tabelle 15";
	}

    @Override
    public boolean isRepeatable()
    {
        // Returns true; the existence check before each CREATE INDEX lets repeated runs skip work
        // already done.
        return true;
    }
    
}
