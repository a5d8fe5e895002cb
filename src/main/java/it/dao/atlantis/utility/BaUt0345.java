/*
 * Generates the DEPOSITI table, then makes sure every company in AZIENDE has system setup entry
 * 23, named "Posiz. alternativo ricerche", with a default value of "N". Existing entries are left
 * untouched, so running the step again does not reset values already chosen. The result reflects
 * only the table generation; the setup loop can make start return false only by throwing.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.data.entity.FrwEnSysSetup;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 *  Allineamento nuove tabelle presenti nella versione 23.1
 *
 */
public class BaUt0345 implements DaoUtility {

    private Connection          p_connection;
    private DaoJMainFrame       p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger              p_log       = new DaoLogger().getLogger(BaUt0345.class);

    @Override
    public void setConnection(final Connection connection) {
        this.p_connection = connection;

    }

    @Override
    public boolean start() throws Exception {
        boolean res = true;

        try {
            // Messaggio iniziale
            this.p_mainframe.showMessage(getName(), 3);
            
            final DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(this.p_connection);
            final DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
             
            res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "DEPOSITI", false);
            
            // Insertion SU_ID = 23 - Posizioni alternative
            DaoQuery dq = new DaoQuery(this.p_connection, "SELECT AZ_CODICE FROM AZIENDE");
            // Each row holds AZ_CODICE in column 0. That value is used as the company code, both
            // as SU_FILTER and as part of the entity key.
            DaoList dl = dq.getDaoList();
            for (int z=0; z< dl.size(); z++) {
                final String ditta = DaoString.getNotNullString(dl.getValue(z, 0));
                // Keyed by company code and id 23, so Exists checks for that company's own entry.
                // Example: companies 01 and 02, where 01 already has entry 23 set to "S". Only 02
                // gets a new row with "N", and 01 keeps "S".
                FrwEnSysSetup enSys  = new FrwEnSysSetup(this.p_connection,ditta, Integer.valueOf(23));
                if (!enSys.Exists()) {
                    enSys.SetField("SU_FILTER", ditta);
                    enSys.SetField("SU_ID", 23);
                    enSys.SetField("SU_NAME", "Posiz. alternativo ricerche");
                    enSys.SetField("SU_VALUE", "N");
                    enSys.Save();
                }
            }
            
            return res;
        }
        catch (final Exception ex) {
            // An exception in the loop stops it, so companies after the failing one get no entry
            // until the step is run again.
            this.p_log.error(ex.getMessage());
            return false;
        }
    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 23.1 - Allineamento tabelle 6";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

}
