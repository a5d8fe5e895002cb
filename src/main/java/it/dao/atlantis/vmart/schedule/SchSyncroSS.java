package it.dao.atlantis.vmart.schedule;

import it.dao.atlantis.util.UtSendLogMail;
import it.dao.atlantis.vmart.proc.VmPrSyncroSS;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.log.DaoLogger;
import it.dao.util.schedule.DaoScheduledProcessInterface;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Scheduled job that runs VmPrSyncroSS on its own connection and reports the outcome by bit flags.
 */
public class SchSyncroSS implements DaoScheduledProcessInterface {

    private String p_param = "";
    private String p_name = "";
    /**
     * Bit 1 shows a status bar message and bit 2 sends a mail; 3 does both and 0 does neither.
     */
    private int p_notifyMode = 0;
    private Logger p_log = new DaoLogger().getLogger(SchSyncroSS.class);

    public SchSyncroSS() {
    }

    @Override
    public void setParam(String param) {
        p_param = param;
    }

    @Override
    public void start() {

        // A new connection is opened for each run and closed at the end, whatever the result.
        Connection connection = DaoSingletonObjectProvider.getJMainFrame().getNewConnection();

        VmPrSyncroSS syncro = new VmPrSyncroSS(connection,
                DaoSingletonObjectProvider.getJMainFrame().getSetupFilter(),
                true,
                DaoSingletonObjectProvider.getJMainFrame().getUsername());

        HashMap<String, Object> res = syncro.execute();

        // Compares with equals(true) because the map holds a boxed Boolean.
        if (res.get("SUCCESS").equals(true)) {
            // bit 1: notify on status bar
            if ((p_notifyMode & 1) != 0) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Sincronizzazione e-Commerce avvenuta.",
                        3, false);
            }
            // bit 2: notify by mail
            if ((p_notifyMode & 2) != 0) {
                UtSendLogMail m = new UtSendLogMail(connection,
                        DaoSingletonObjectProvider.getJMainFrame().getUsername());
                m.send("Informazioni Atlantis",
                        "Sincronizzazione Soluzione Software avvenuta.");
            }
        } else {
            if ((p_notifyMode & 1) != 0) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante sincronizzazione e-Commerce.",
                        2, true);
            }
            if ((p_notifyMode & 2) != 0) {
                UtSendLogMail m = new UtSendLogMail(connection,
                        DaoSingletonObjectProvider.getJMainFrame().getUsername());
                m.send("Errore Atlantis",
                        "Errore durante sincronizzazione e-Commerce.");
            }
        }
        
        // The connection must stay open until here because the mail sender uses it.
        try {
            connection.close();
        } catch (SQLException ex) {
            p_log.error(ex.getMessage());
        }
    }

    @Override
    public void setNotifySuccess(int mode) {
        p_notifyMode = mode;
    }

    @Override
    public String getParamInfo() {
        return ("Nessun paramentro necessario");
    }

    @Override
    public String getParam() {
        return (p_param);
    }

    @Override
    public void setName(String name) {
        p_name = name;
    }

    @Override
    public String getName() {
        return (p_name);
    }
    
    @Override
    public String getClassDescription() {
        return ("Sincronizzazione soluzione negozio (OBSOLETO)");
    }

}
