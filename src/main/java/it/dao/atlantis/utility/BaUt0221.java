/*
 * Fills empty values, generates six tables from the application schema, then sets default values
 * in three of them. start first replaces null or empty AS_CODSOGG in ART_CODEST with a single
 * space. It then generates ATTIVITA_IVA, COD_IVA, COD_FISSI_ESE, ART_CODEST, FATT_OUT_SPEC and
 * FATT_OUT_CORPO. Finally it runs UPDATE statements on COD_IVA, COD_FISSI_ESE and ATTIVITA_IVA.
 * Only the generate results feed res, and any exception is logged and returns false.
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

public class BaUt0221 implements DaoUtility {

    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger( BaUt0221.class );
    
    @Override
    public void setConnection(Connection connection) {
        this.p_connection = connection;
    }

    @Override
    public boolean start() throws SQLException {
        boolean res = true;
        try {
            p_mainframe.showMessage(getName(), 3);
            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
            // This runs before ART_CODEST is generated, so rows with a null or empty AS_CODSOGG
            // already hold ' ' when generation touches the table.
            DaoQuery dqArt = new DaoQuery(p_connection, "UPDATE ART_CODEST SET AS_CODSOGG = ' ' WHERE COALESCE(AS_CODSOGG,'')=''");
            dqArt.executeCommand(); 
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ATTIVITA_IVA",false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_IVA",false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_FISSI_ESE",false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ART_CODEST",false);
            // FATT_OUT_SPEC is the only table in these utilities generated with true as the last
            // argument.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT_SPEC",true);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT_CORPO",false);
            // These updates run only after all generate calls, whatever those calls returned.
            // Their own outcome does not change res unless they throw.
            DaoQuery dq = new DaoQuery(p_connection, "UPDATE COD_IVA SET CI_PRORATA = '' WHERE COALESCE(CI_PRORATA,'')=''");
            dq.executeCommand(); 
            // Null becomes 0. Rows already at 0 match too and are rewritten with the same value.
            dq = new DaoQuery(p_connection, "UPDATE COD_FISSI_ESE SET FE_PERCPRORATA = 0 WHERE COALESCE(FE_PERCPRORATA,0)=0");
            dq.executeCommand(); 
            // Null or empty AI_PRORATA becomes 'N'. Non-empty values are left unchanged.
            dq = new DaoQuery(p_connection, "UPDATE ATTIVITA_IVA SET AI_PRORATA = 'N' WHERE COALESCE(AI_PRORATA,'')=''");
            dq.executeCommand();        
            return res;
        } catch (Exception ex) {
            p_log.error(ex.getMessage());
            return false;
        }            
    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 19.0 - Allineamento tabelle 1";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
}
