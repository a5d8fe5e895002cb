/*
 * Regenerates five tables (AZIENDE, CAUSALI_DOC_FATT_OUT, FATT_OUT_SPEC, CAUSALI_FATT_FE,
 * SYS_SEARCH) from the application schema and then writes two VeEnCausaliFE records, keyed 1 and
 * 2, each with a code, a short cause label and a description. setConnection must supply the
 * connection first; start shows its name on the main frame, runs the generators in order, saves
 * the records and returns the combined generation result.
 */
package it.dao.atlantis.utility;

import it.dao.atlantis.vend.data.entity.VeEnCausaliFE;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class BaUt0324 implements DaoUtility {

    private Connection p_connection;

    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0324.class);

    public BaUt0324() {
        super();
    }

    @Override
    public void setConnection(Connection connection) {
        p_connection = connection;
    }

    @Override
    public boolean start() throws Exception {

        boolean res = true;

        try {

            p_mainframe.showMessage(getName(), 3);
            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

            // &= does not short-circuit, so every generate call runs even after one returns false;
            // res is true only if all five succeed.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "AZIENDE", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_DOC_FATT_OUT", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT_SPEC", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_FATT_FE", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_SEARCH", false);

            // Inizializzazione causali FE
            VeEnCausaliFE enCaus = new VeEnCausaliFE(p_connection, Integer.valueOf(1));
            enCaus.SetField("CF_CODICE", 1);
            enCaus.SetField("CF_CAUS", "VariazioniContrattuali");
            enCaus.SetField("CF_DESCR", "(FE RSM) Causale da utilizzare in caso di nota di credito per 'variazioni contrattuali' 'adjustment fee' e similari che non si riferiscono ad alcuna fattura.");
            enCaus.Save();
            // A fresh entity is built for key 2 rather than reusing the first, and CF_CODICE is
            // set to match the key.
            enCaus = new VeEnCausaliFE(p_connection, Integer.valueOf(2));
            enCaus.SetField("CF_CODICE", 2);
            enCaus.SetField("CF_CAUS", "CE");
            enCaus.SetField("CF_DESCR", "(FE RSM) Causale da utilizzare in caso di fatturazione di beni precedentemente inviati con causale di temporanea esportazione 'Contratto estimatorio', 'Conto visione' e similari ");
            enCaus.Save();

            return res;

        } catch (Exception ex) {
            // An exception from any generate call or save stops the remaining steps and returns
            // false.
            p_log.error(ex.getMessage());
            return false;
        }

    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 22.2 - Allineamento tabelle 10";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
}
