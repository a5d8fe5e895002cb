/*
 * Brings a fixed list of seventeen tables into line with the application schema for the 0.8.7
 * step, as one DaoUtility run. The caller gives a JDBC connection through setConnection and then
 * calls start. start shows the step's name on the main frame, fetches the application schema
 * container for that connection and passes each table name in turn to
 * DaoSchemaGenerateTable.generate. The results of the table calls fold into one boolean, so start
 * reports true only when every table call returned true.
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
 * Allineameto tabelle alla versione 0.8.7 
 *         
 */
public class BaUt0035 implements DaoUtility{
    /**
     * Stays null until setConnection runs, and start passes it to the schema provider and to every
     * generate call, so setConnection must be called first.
     */
    private Connection p_connection; 
    /**
     * Taken from the singleton provider when the object is built; it shows the progress message
     * and supplies the catalog and schema names passed with each table.
     */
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
        
        // The schema container is fetched once and shared by all the generate calls below.
        DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection); 
        DaoSchemaTableContainer  schema = aplSch.getSchemaContainer();

        // Compound &= on booleans always evaluates its right side, so every table is attempted
        // even after an earlier call returned false; for example true, false, true leaves res
        // false but all three tables are still processed.
        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ART_ANAG", false);
        
        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ART_GRUPPI", false);
        
        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ART_ANAG_WLANG", false);
        
        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "LINGUE", false);
       
        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "GRUPPI_MERC", false);
        
        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "GRUPPI_MERC_WLANG", false);

        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "PAGAMENTI_T_LANG", false);

        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_FISSI_POST", false);
        
        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "VETTORI_SERV", false);
        
        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DDT_OUT_VETTORI", false);

        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DOC_MAG_VETTORI", false);
        
        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT_VETTORI", false);

        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "IMP_CLI_VETTORI", false);

        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ORD_FOR_VETTORI", false);
        
        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POS_VETTORI", false);

        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_USER", false);

        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "IMP_CLI_SPEC", false);
         
        
        // Nothing in start catches exceptions, so an exception thrown by one generate call ends
        // the run there and the tables after it are not processed.
        return res;
    }
    /**
     * @see it.dao.util.DaoUtility#getName()
     */
    public String getName() {
        return "Allineamento tabelle versione 0.8.7";
    }
    /**
     * @see it.dao.util.DaoUtility#isRepeatable()
     */    
    public boolean isRepeatable() {
        return true;
    }
}
