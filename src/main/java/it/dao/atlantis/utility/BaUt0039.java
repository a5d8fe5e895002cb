/*
 * Registers the LAV module in SYS_MODULE and SYS_SCHEMA and then brings eight tables into line
 * with the application schema. The two registration writes sit in their own try: a failure there
 * is shown on the main frame and makes the result false, but the table step still runs. The table
 * step fetches the schema container for the same connection and passes each table name to
 * DaoSchemaGenerateTable.generate, folding each result into res.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Allineameto tabelle alla versione 0.9.0 e creazione modulo Lavori e cantieri 
 *         
 */
public class BaUt0039 implements DaoUtility{
    private Connection p_connection; 
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame(); 
    /**
     * @see it.dao.util.DaoUtility#setConnection(Connection)
     */
    public void setConnection(Connection connection) {
        p_connection = connection;
    }
    
    /**
     * @see it.dao.util.DaoUtility#start()
     */
    public boolean start() throws SQLException {
        boolean res = true;
        
        p_mainframe.showMessage(getName(), 3);
  
    	try
    	{
	        DaoQueryDML ins = new DaoQueryDML(p_connection, "SYS_MODULE");
	        ins.addKey(new KeyValue("MO_IDMODULE", Types.VARCHAR, "LAV"));
	        ins.addField(new FieldValue("MO_NAME", Types.VARCHAR,  "LAVORI E GESTIONE CANTIERI"));
	        // Short-circuit &&: if this write returns false the SYS_SCHEMA write is skipped and
	        // res stays false.
	        res = res && ins.executeUpdate(true);
	        
	        ins = new DaoQueryDML(p_connection, "SYS_SCHEMA");
	        ins.addKey(new KeyValue("SC_ID", Types.VARCHAR, "LAV"));
	        ins.addField(new FieldValue("SC_CLASS", Types.VARCHAR,  "it.dao.atlantis.lav.schema.Schema"));
	        res = res && ins.executeUpdate(true);
        }catch (Exception e){
            // After the message res is set false, but the method does not return, so the table
            // generation below still runs.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
            res = false;
        }
  
        // The container is fetched only after the registration attempt, whatever its outcome. The
        // generate calls below sit outside any try, so an exception from one of them leaves start
        // through its throws clause and skips the tables after it.
        DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection); 
        DaoSchemaTableContainer  schema = aplSch.getSchemaContainer();

        // &= always evaluates the call, so each table is attempted; a false from registration or
        // from an earlier table keeps res false but does not skip later tables.
        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CANTIERI", false);
        
        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "MACCHINARI", false);
        
        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TECNICI", false);

        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CANTIERI_PREST", false);

        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_FISSI_2", false);

        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CLIENTI_DESTINAZIONI", false);

        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FORNITORI_DESTINAZIONI", false);

        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "BANCHE_ABI", false);

        // The result is true only if both registration writes and all eight generate calls
        // returned true.
        return res;
    }
    /**
     * @see it.dao.util.DaoUtility#getName()
     */
    public String getName() {
        return "Allineamento tabelle versione 0.9.0 - Modulo Lavori e cantieri";
    }
    /**
     * @see it.dao.util.DaoUtility#isRepeatable()
     */    
    public boolean isRepeatable() {
        return true;
    }
}
