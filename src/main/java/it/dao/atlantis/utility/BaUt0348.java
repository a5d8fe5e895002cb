/*
 * Registers the RAPP module in the system module table. It then writes payment type AS, with
 * description ASSEGNO and TP_SELBANCA "N", into TIPI_PAGAMENTI. No table is generated here. The
 * step returns true whenever both writes finish without an exception, and false after logging the
 * message when either throws.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.data.entity.FrwEnSysModule;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.Types;

import org.apache.log4j.Logger;

public class BaUt0348 implements DaoUtility {

    private Connection          p_connection;
    private DaoJMainFrame       p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger              p_log       = new DaoLogger().getLogger(BaUt0348.class);

    @Override
    public void setConnection(final Connection connection) {
        this.p_connection = connection;

    }

    @Override
    public boolean start() throws Exception {
        // Never changed below, so the result depends only on whether an exception reaches the
        // catch.
        boolean res = true;

        try {
            // Messaggio iniziale
            this.p_mainframe.showMessage(getName(), 3);
            
            final DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(this.p_connection);
            aplSch.getSchemaContainer();
            
            // Modulo RAPP ( Rapporti di intervento )            
            FrwEnSysModule en = new FrwEnSysModule(this.p_connection, "RAPP");
            en.SetField("MO_IDMODULE", "RAPP");
            en.SetField("MO_NAME", "RAPPORTINI DI INTERVENTO");
            // Saved before the payment type, so an exception from this save skips the
            // TIPI_PAGAMENTI write.
            en.Save();
            
            DaoQueryDML ins = new DaoQueryDML(this.p_connection, "TIPI_PAGAMENTI");
            // TP_CODICE is the key, and TP_DESCR and TP_SELBANCA are the data fields of the row
            // written by executeUpdate.
            ins.addKey(new KeyValue("TP_CODICE", Types.VARCHAR, "AS"));
            ins.addField(new FieldValue("TP_DESCR", Types.VARCHAR, "ASSEGNO"));
            ins.addField(new FieldValue("TP_SELBANCA", Types.VARCHAR, "N"));
            ins.executeUpdate(true);
            
            return res;
        }
        catch (final Exception ex) {
            this.p_log.error(ex.getMessage());
            return false;
        }
    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 23.1 - Allineamento tabelle 9";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

}
