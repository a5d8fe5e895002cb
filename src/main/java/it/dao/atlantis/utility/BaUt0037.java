/*
 * Registers the e-commerce module by writing a SYS_MODULE row keyed ECOM and then a SYS_SCHEMA row
 * with the same key that names its schema class. start runs the two writes in order over the
 * connection given to setConnection and returns true only when both succeed.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.sql.Types;

/**
 * Creazione modulo e-Commerce (OC) 
 *         
 */
public class BaUt0037 implements DaoUtility{
    /**
     * Must be set through setConnection before start, since both DaoQueryDML objects are built on
     * it.
     */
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
  
        try 
        {
            DaoQueryDML ins = new DaoQueryDML(p_connection, "SYS_MODULE");
            ins.addKey(new KeyValue("MO_IDMODULE", Types.VARCHAR, "ECOM"));
            ins.addField(new FieldValue("MO_NAME", Types.VARCHAR,  "E-COMMERCE (OC)"));
            // && short-circuits, so if this write returns false the SYS_SCHEMA write below is
            // skipped and res stays false.
            res = res && ins.executeUpdate(true);
            
            ins = new DaoQueryDML(p_connection, "SYS_SCHEMA");
            ins.addKey(new KeyValue("SC_ID", Types.VARCHAR, "ECOM"));
            ins.addField(new FieldValue("SC_CLASS", Types.VARCHAR,  "it.dao.atlantis.ecom.schema.Schema"));
            res = res && ins.executeUpdate(true);

        }catch (Exception e){
            // An exception from either write is caught here and only shows as a false result; no
            // message reaches the main frame.
            res = false;
        }

          
        return res;
    }
    /**
     * @see it.dao.util.DaoUtility#getName()
     */
    public String getName() {
        return "Creazione modulo e-Commerce (OC)";
    }
    /**
     * @see it.dao.util.DaoUtility#isRepeatable()
     */    
    public boolean isRepeatable() {
        return false;
    }
}
