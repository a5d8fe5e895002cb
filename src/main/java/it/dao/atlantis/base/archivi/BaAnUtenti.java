package it.dao.atlantis.base.archivi;

import it.dao.admin.DaoAdminUser;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.Types;

public class BaAnUtenti extends DaoAdminUser {
    
    
    
    
    /**
     * Runs at construction: every new instance empties SYS_TMP_AZIENDE and refills it from
     * AZIENDE, so the table reflects only the last copy made.
     */
    public BaAnUtenti() {
        // Ricopio il vecchio archivio aziende nella mia nuova tabella di appoggio
        Connection conn = DaoSingletonObjectProvider.getJMainFrame().getConnection();
        // Seleziona tutte le aziende
        DaoQuery dq = new DaoQuery(conn, "SELECT AZ_CODICE, AZ_NOME FROM AZIENDE");
        DaoList dl = dq. getDaoList();
        // Cancella la tabella temporanea
        DaoQuery del = new DaoQuery(conn, "DELETE FROM SYS_TMP_AZIENDE");
        // The delete precedes the inserts; with it gone, rows removed from AZIENDE would stay in
        // the copy.
        del.executeCommand();
        
        // Trasferisce le righe ricordandosi di non duplicare
        for (int z=0; z<dl.size();z++){
            DaoQueryDML ins = new DaoQueryDML(conn, "SYS_TMP_AZIENDE");
            // The key and the field both carry AZ_CODICE, so SAZ_ID is the row identity used by
            // the update.
            ins.addKey(new KeyValue("SAZ_ID", Types.VARCHAR, dl.getValue(z, "AZ_CODICE")));
            ins.addField(new FieldValue("SAZ_ID", Types.VARCHAR, dl.getValue(z, "AZ_CODICE")));
            ins.addField(new FieldValue("SAZ_NAME", Types.VARCHAR, dl.getValue(z, "AZ_NOME")));
            try {
                // A failing row is logged and skipped, so one duplicate or bad row never stops the
                // rest of the copy.
                ins.executeUpdate(true);
            }
            catch (Exception ex){
                // Se gia' esiste non lo inserisce; l'errore viene solo registrato nel log
                new DaoLogger().getLogger(BaAnUtenti.class).error(ex.getMessage());
            }
        }
        
    }
    
}
