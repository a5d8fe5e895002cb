/*
 * Aligns POLIVALENTE, POLIVALENTE_SOGG, POLIVALENTE_SOGGDETT, SOGGETTI, PRI_NOTA_C, NAZIONI and
 * CAU_CONT with the application schema container. It then inserts two payment types and replaces
 * NULL or blank values in some SOGGETTI and CAU_CONT columns with defaults. Only the generation
 * results decide the return value; failures in the inserts and updates are logged and otherwise
 * ignored. setConnection must be called before start.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

/**
 * Dichiarazioni polivalente prime tabelle
 * 
 *
 */
public class BaUt0074 implements DaoUtility{
	
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	/**
	 * Receives the message of any exception raised by the inserts and updates in start.
	 */
	private Logger p_log = (new DaoLogger()).getLogger(BaUt0074.class);
	
	
	public BaUt0074(){
		
	}
	
	public void setConnection(Connection connection){
		p_connection = connection;
	}

	public boolean start() throws SQLException{
		boolean res = true;
		
		p_mainframe.showMessage(getName(), 3);
		
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);	
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();	
		
		// These generate calls run before the data changes, so SOGGETTI and CAU_CONT are aligned
		// with the schema before the updates below write to their columns. &= lets all seven calls
		// run even if one fails.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POLIVALENTE", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POLIVALENTE_SOGG", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POLIVALENTE_SOGGDETT", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SOGGETTI", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "PRI_NOTA_C", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "NAZIONI", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAU_CONT", false);
		
			
		// One try covers both inserts and all five updates. An exception in any statement skips
		// every statement after it, and the error goes only to the log without changing res.
		try {
			// Carico i nuovi tipi di pagamento utili per la dichiarazione polivalente
			DaoQueryDML ins = new DaoQueryDML(p_connection,"TIPI_PAGAMENTI");
			ins.addKey(new KeyValue("TP_CODICE",Types.VARCHAR,"BM")); 
			ins.addField(new FieldValue("TP_DESCR",Types.VARCHAR,"BANCOMAT"));
			ins.addField(new FieldValue("TP_SELBANCA",Types.VARCHAR,"N"));
			// The boolean from executeUpdate is not read; only an exception reaches the catch.
			ins.executeUpdate(true);
			
			ins = new DaoQueryDML(p_connection,"TIPI_PAGAMENTI");
			ins.addKey(new KeyValue("TP_CODICE",Types.VARCHAR,"CC")); 
			ins.addField(new FieldValue("TP_DESCR",Types.VARCHAR,"CARTA DI CREDITO"));
			ins.addField(new FieldValue("TP_SELBANCA",Types.VARCHAR,"N"));
			ins.executeUpdate(true);
			// Elimina eventuali stringhe vuote sui soggetti
			DaoQuery dqup = new DaoQuery(p_connection,"UPDATE SOGGETTI SET SO_TIPO='0' WHERE TRIM(COALESCE(SO_TIPO,''))=''");
			dqup.executeUpdate();
			
			dqup = new DaoQuery(p_connection,"UPDATE SOGGETTI SET SO_NAZIVA='0' WHERE TRIM(COALESCE(SO_NAZIVA,''))=''");
			dqup.executeUpdate();
			
			dqup = new DaoQuery(p_connection,"UPDATE SOGGETTI SET SO_NAZRESID='0' WHERE TRIM(COALESCE(SO_NAZRESID,''))=''");
			dqup.executeUpdate();
			
			dqup = new DaoQuery(p_connection,"UPDATE SOGGETTI SET SO_TIPORIT='0' WHERE TRIM(COALESCE(SO_TIPORIT,''))=''");
			dqup.executeUpdate();
			
			// The same NULL-or-blank test sets CC_AUTOFATTURA to 'N' instead of '0'.
			dqup = new DaoQuery(p_connection,"UPDATE CAU_CONT SET CC_AUTOFATTURA='N' WHERE TRIM(COALESCE(CC_AUTOFATTURA,''))=''");
			dqup.executeUpdate();
		}
		catch (Exception ex) {
			// Only the message is logged, not the stack trace; start still returns the generation
			// result.
			p_log.error(ex.getMessage());
		}
		

		return res;
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#getName()
	 */
	public String getName() 
	{
		return "Allineamento tabelle versione 16.2 - Dichiarazione polivalente - allineamento tabelle";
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
