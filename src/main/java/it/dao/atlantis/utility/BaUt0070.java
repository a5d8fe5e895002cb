/*
 * Closes PARTITE_T headers whose PARTITE_C lines have a nonzero balance below 0.001 in absolute
 * value. It then rounds those lines' PAC_DARE and PAC_AVERE to two decimals, zeroes their
 * PAC_SALDO, and finally aligns CAUSALI_DOC_C with the application schema. The connection must be
 * set through setConnection first.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Chiusura partite
 * 
 *
 */
public class BaUt0070 implements DaoUtility{
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	
	public BaUt0070(){
		
	}
	public void setConnection(Connection connection){
		p_connection = connection;
	}

	public boolean start() throws SQLException{
		boolean res = true;
		// Read once and used to pick the type name in both CAST targets of the second update.
		int tipoFonte = DaoSingletonObjectProvider.getJMainFrame().getTipoFonte();
		
		p_mainframe.showMessage(getName(), 3);
		// This update must run before the next one. The next update sets PAC_SALDO to 0, after
		// which no line passes the ABS(PAC_SALDO) < 0.001 AND <> 0 test, so no header would be
		// closed. Lines whose balance is exactly 0 are excluded.
		DaoQuery dq = new DaoQuery(p_connection, "UPDATE PARTITE_T T SET " + 
				"PA_CHIUSA='S' WHERE T.PA_CODICE IN (SELECT PAC_CODICE FROM PARTITE_C C " + 
				"WHERE ABS(C.PAC_SALDO) < 0.001 AND ABS(C.PAC_SALDO) <>0 AND " + 
				"C.PAC_FILTER = T.PA_FILTER)");
		dq.executeUpdate();
	    
		// Per il tipo di fonte 14 il tipo e' DOUBLE PRECISION
		dq = new DaoQuery(p_connection, "UPDATE APP.PARTITE_C C " + 
				"SET PAC_DARE = CAST( CAST(C.PAC_DARE + 0.005 AS DECIMAL(15,2)) AS DOUBLE " + (tipoFonte == 14 ? "PRECISION" : "") +"), "  + 
				"PAC_AVERE =  CAST( CAST(C.PAC_AVERE + 0.005 AS DECIMAL(15,2)) AS DOUBLE " + (tipoFonte == 14 ? "PRECISION" : "") +"), " + 
				"PAC_SALDO = 0 WHERE " + 
				"C.PAC_CODICE IN " + 
				"(SELECT CC.PAC_CODICE FROM APP.PARTITE_C CC " + 
				"WHERE ABS(CC.PAC_SALDO) < 0.001 AND ABS(CC.PAC_SALDO) <>0 AND " + 
				"C.PAC_FILTER = CC.PAC_FILTER)"
				);
		// Adding 0.005 before the DECIMAL(15,2) cast makes a truncating cast round to cents: 2.997
		// + 0.005 = 3.002, which is cast to 3.00. A line is updated when a line with its
		// PAC_CODICE and PAC_FILTER has the tiny balance.
		dq.executeUpdate();

		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();	
		// Only this generate result feeds res; the outcomes of the two updates are not checked.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_DOC_C", false);

		return res;
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#getName()
	 */
	public String getName() 
	{
		return "Allineamento tabelle versione 16.2 - Allineamento partite*";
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
