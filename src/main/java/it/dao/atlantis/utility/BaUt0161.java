/*
 * Menu-run alignment step that regenerates a long list of tables from the application schema
 * container. When the PNT_DATCOMP_CNT column is missing from PRI_NOTA_T, it also regenerates that
 * table and seeds the column from PNT_DATREG. start shows its name, resolves the container through
 * the connection stored by setConnection, runs the generate calls in order, and then makes the
 * column check. Every generate result is folded into one flag, and any exception ends the run with
 * a logged message and false.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoDbTableUtils;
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

public class BaUt0161 implements  DaoUtility{
    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = (new DaoLogger()).getLogger(BaUt0161.class);

    /**
     * costruttore quando lanciato da menu
     */
    public BaUt0161(){
    }

    /**
     * set della connessione
     *
     * @param connection java.sql.Connection
     */
    @Override
    public void setConnection(Connection connection) {
        p_connection = connection;
    }

    /**
     * start
     *
     * @derscription metodo prinicipale
     */
    @Override
    public boolean start() throws SQLException {
        // Stays true only if every generate call returns true; &= keeps evaluating, so later
        // tables are still attempted after a false.
        boolean res = true;
        try{
            p_mainframe.showMessage(getName(), 3);
            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

            // Twenty-four calls follow in a fixed order. TIPI_RITENUTE comes first, then the seven
            // tables POS, ORD_FOR, IMP_CLI, FATT_OUT, DOC_MAG, DDT_OUT and DDT_IN. Next come the
            // _TOT and then the _CORPO versions of those same seven, in the same order, and
            // finally GRUPPI_MERC and PORTO.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TIPI_RITENUTE", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POS", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ORD_FOR", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "IMP_CLI", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DOC_MAG", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DDT_OUT", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DDT_IN", false);
            // The _TOT group starts here, in the same order as the seven tables above.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POS_TOT", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ORD_FOR_TOT", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "IMP_CLI_TOT", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT_TOT", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DOC_MAG_TOT", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DDT_OUT_TOT", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DDT_IN_TOT", false);
            // The _CORPO group starts here, again in the same order.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POS_CORPO", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ORD_FOR_CORPO", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "IMP_CLI_CORPO", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT_CORPO", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DOC_MAG_CORPO", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DDT_OUT_CORPO", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DDT_IN_CORPO", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "GRUPPI_MERC", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "PORTO", false);

            // alla creazione del campo PNT_DATCOMP_CNT lo valorizza con la data di registrazione
            if (!DaoDbTableUtils.fieldExist(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), "PRI_NOTA_T", "PNT_DATCOMP_CNT", 0)) {
                // The existence check above runs before this generate call. When the column is
                // already present, both this regeneration and the update below are skipped, so a
                // repeated run leaves PRI_NOTA_T and its dates untouched.
                res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "PRI_NOTA_T", false);
                // Fills only rows where the column is NULL: such a row takes its own PNT_DATREG
                // value, while a row that already holds a value keeps it.
                DaoQuery dq = new DaoQuery(p_connection, "UPDATE PRI_NOTA_T SET PNT_DATCOMP_CNT=PNT_DATREG WHERE PNT_DATCOMP_CNT IS NULL");
                // The command's outcome is not added to res; it can change the result only by
                // throwing.
                dq.executeCommand();
            }
            return res;
        }catch(Exception ex){
            // An exception from any step, including the column check or the update, lands here,
            // skips whatever remained, and makes start return false.
            p_log.error(ex.getMessage());
            return false;
        }
    }

    /**
     * getName
     *
     * @return nome della procedura
     */
    @Override
    public String getName() {
        return "Allineamento tabelle versione 18.4 - Allineamento tabelle 4";
    }

    /**
     * A second run repeats all twenty-four generate calls, while the PRI_NOTA_T block runs again
     * only if the column check still fails.
     */
    @Override
    public boolean isRepeatable() {
        //la procedura puo' essere ripetuta
        return true;
    }
}
