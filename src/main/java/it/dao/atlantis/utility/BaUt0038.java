/*
 * Regenerates the COD_FISSI_2 table, sets FS2_CODLINGUA to ITA on the row keyed by the main
 * frame's setup filter, and then opens a DaoGenerateSchemas window built with the main frame and
 * true. All three steps share one try. An exception in any of them stops the steps after it, is
 * shown on the main frame as an error message and makes start return false.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoGenerateSchemas;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.sql.Types;

/**
 * Allineameto tabelle alla versione 0.8.9 
 *         
 */
public class BaUt0038 implements DaoUtility{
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
        boolean res = true;
        
        p_mainframe.showMessage(getName(), 3);
  
        DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection); 
        // The container is fetched outside the try, so an exception thrown here is not caught by
        // the handler below.
        DaoSchemaTableContainer  schema = aplSch.getSchemaContainer();

        try
        {    
	        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_FISSI_2", false);

	        DaoQueryDML upd = new DaoQueryDML(p_connection, "COD_FISSI_2");
         	// The key value is read from p_mainframe.getSetupFilter(), so which row this update
         	// touches depends on the main frame's current setup filter.
         	upd.addKey(new KeyValue("FS2_FILTER", Types.VARCHAR, p_mainframe.getSetupFilter()));
         	upd.addField(new FieldValue("FS2_CODLINGUA", Types.VARCHAR,  "ITA"));
         	// The boolean returned by this update is not combined into res; only an exception from
         	// it changes the outcome.
         	upd.executeUpdate(true);
         	
	        DaoGenerateSchemas g = new DaoGenerateSchemas(p_mainframe, true);
	        // Reached only when the generate call and the update above finished without throwing.
	        g.setVisible(true);
        }catch (Exception e){
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
            res = false;
        }
        
        return res;
    }
    /**
     * @see it.dao.util.DaoUtility#getName()
     */
    public String getName() {
        return "Allineamento tabelle versione 0.8.9 - Processare tutte le tabelle";
    }
    /**
     * @see it.dao.util.DaoUtility#isRepeatable()
     */    
    public boolean isRepeatable() {
        return true;
    }
}
