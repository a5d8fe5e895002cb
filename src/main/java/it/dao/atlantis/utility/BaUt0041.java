/*
 * Regenerates the UPDATE_DATA table and then inserts one row into it with UD_NPROGR set to 0. Both
 * steps share one try, so an exception from either is shown on the main frame and makes start
 * return false. isRepeatable reports false.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.sql.Types;

/**
 * Allineameto tabelle alla versione 15.3 
 *         
 */
public class BaUt0041 implements DaoUtility{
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
    public boolean start() {
        // res stays true only when generate returned true and nothing threw.
        boolean res = true;
        
        p_mainframe.showMessage(getName(), 3);

        
        DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection); 
        // The container is fetched before the try, so an exception here is not caught by the
        // handler below.
        DaoSchemaTableContainer  schema = aplSch.getSchemaContainer();

        try {
	        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "UPDATE_DATA", false);
	        
	        // Runs only if generate did not throw; a false return from generate still lets this
	        // insert run.
	        DaoQueryDML ins = new DaoQueryDML(p_connection, "UPDATE_DATA");
	        ins.addField(new FieldValue("UD_NPROGR", Types.INTEGER, 0));
	        // The insert is not combined into res, so only an exception from it affects the
	        // result.
	        ins.executeInsert();      
        
        } catch (Exception e) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore." + e.getMessage(), 2, false, true);
			res = false;
		}
        return res;
    }
    /**
     * @see it.dao.util.DaoUtility#getName()
     */
    public String getName() {
        return "Allineamento tabelle versione 15.3";
    }
    /**
     * @see it.dao.util.DaoUtility#isRepeatable()
     */    
    public boolean isRepeatable() {
        return false;
    }
}
