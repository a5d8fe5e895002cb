/*
 * Generates six tables in order, then fills blank flag and code columns with defaults on SOGGETTI,
 * AZIENDE and VALUTE. The generate results are ANDed into the return value. The four UPDATEs
 * affect the outcome only by throwing, which the catch turns into false. Every step uses the
 * connection stored by setConnection, so that call must come first.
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

public class BaUt0151 implements DaoUtility
{
	/**
	 * Must be set before start, because the schema lookup, all six generate calls and all four
	 * UPDATEs use it.
	 */
	private Connection p_connection = null ;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame() ;
	private Logger p_log = new DaoLogger().getLogger(BaUt0151.class) ;

	public void setConnection(Connection connection)
	{
		p_connection = connection ;
	}

	public boolean start() throws SQLException
	{
		DaoQuery dq ;
		boolean res = true ;

		try{
			p_mainframe.showMessage(this.getName(), 3) ;
			
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer (p_connection) ;
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer() ;
			// Each generate runs even after an earlier false, because &= does not short-circuit.
			// One false among the six makes start return false.
			res &= DaoSchemaGenerateTable.generate (p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "AZIENDE", false) ;
			res &= DaoSchemaGenerateTable.generate (p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SOGGETTI", false) ;
			res &= DaoSchemaGenerateTable.generate (p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CLIENTI_DESTINAZIONI", false) ;
			res &= DaoSchemaGenerateTable.generate (p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FORNITORI_DESTINAZIONI", false) ;
			res &= DaoSchemaGenerateTable.generate (p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "VALUTE", false) ;
			res &= DaoSchemaGenerateTable.generate (p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT_SPEC", false) ;
			
			// The UPDATEs follow the generate calls for their tables. COALESCE treats null as '',
			// so both null and empty SO_FTEL_PA become 'N'.
			dq = new DaoQuery(p_connection, "UPDATE SOGGETTI SET SO_FTEL_PA = 'N' WHERE COALESCE(SO_FTEL_PA,'') = ''") ;
			dq.executeCommand() ;
			// Both AZIENDE flags default to 'N' with the same null-or-empty test. Rows already
			// holding a value are left unchanged.
			dq = new DaoQuery(p_connection, "UPDATE AZIENDE SET AZ_SOCIOUNICO = 'N' WHERE COALESCE(AZ_SOCIOUNICO,'') = ''") ;
			dq.executeCommand() ;
			dq = new DaoQuery(p_connection, "UPDATE AZIENDE SET AZ_INLIQUID = 'N' WHERE COALESCE(AZ_INLIQUID,'') = ''") ;
			dq.executeCommand() ;
			// Only rows named 'EURO' with a blank ISO code get 'EUR'. For example, a row named
			// 'DOLLARO' with a blank code is not matched and stays blank.
			dq = new DaoQuery(p_connection, "UPDATE VALUTE SET VA_CODISO = 'EUR' WHERE COALESCE(VA_CODISO,'') = '' AND VA_NOME='EURO'") ;
			dq.executeCommand() ;
			
			return res ;

		}catch(Exception ex){
			// Earlier UPDATEs and generate calls are not undone here. The caller sees only false.
			p_log.error(ex.getMessage());
			return false ;
		}
	}
	
	public String getName()
	{
		return "Allineamento tabelle versione 18.2 - Allineamento tabelle 7" ;
	}
	
	public boolean isRepeatable()
	{
		return true ;
	}
}
