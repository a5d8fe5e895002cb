/*
 * Brings fourteen tables into line with the application schema for the 15.2 step. start shows the
 * step's name on the main frame, fetches the application schema container for the connection given
 * to setConnection, and passes each table name in source order to DaoSchemaGenerateTable.generate,
 * together with the main frame's catalog and schema. The result is the AND of all fourteen calls.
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
 * Allineameto tabelle alla versione 15.2 
 *         
 */
public class BaUt0040 implements DaoUtility{
    /**
     * Null until setConnection runs, so setConnection must come before start.
     */
    private Connection p_connection; 
    /**
     * Read once at construction; it supplies the catalog and schema for every call and shows the
     * progress message.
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

        
        // One container fetch serves all fourteen calls below.
        DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection); 
        DaoSchemaTableContainer  schema = aplSch.getSchemaContainer();

        // &= never short-circuits, so if one of the fourteen calls returns false the other
        // thirteen still run and res ends false.
        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_FISSI_2", false);

        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CANTIERI", false);

        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CANTIERI_PREST", false);

        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_OC", false);

        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "PDC", false);

        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TRIBUTI_TIPI", false);

        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAU_CONT", false);

        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TRIBUTI_T", false);

        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TRIBUTI_C", false);
        
        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TIPI_RICLASS_T", false);
        
        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TIPI_RICLASS_C", false);
        
        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "RICLASS_BILANCIO", false);
        
        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DIST_TRIBUTI_T", false);
        
        res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DIST_TRIBUTI_C", false);
        
        // No exception is caught here; one thrown by a generate call propagates through the throws
        // clause, and the tables listed after it are left unprocessed.
        return res;
    }
    /**
     * @see it.dao.util.DaoUtility#getName()
     */
    public String getName() {
        return "Allineamento tabelle versione 15.2";
    }
    /**
     * @see it.dao.util.DaoUtility#isRepeatable()
     */    
    public boolean isRepeatable() {
        return true;
    }
}
