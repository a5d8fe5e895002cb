package it.dao.atlantis.vmart.schedule;

import it.dao.util.log.DaoLogger;
import it.dao.util.schedule.DaoScheduledProcessInterface;

import org.apache.log4j.Logger;

/**
 * Scheduled job whose start does nothing; the settings are only stored and returned.
 */
public class SchSyncroVMart implements DaoScheduledProcessInterface {

    private String p_param = "";
    private String p_name = "";
    private int p_notifyMode = 0;
    private Logger p_log = new DaoLogger().getLogger(SchSyncroVMart.class);

    public SchSyncroVMart() {
    }

    @Override
    public void setParam(String param) {
        p_param = param;
    }

    @Override
    public void start() {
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
        return ("Sincronizzazione VirtueMart");
    }

}
