/*
 * Runs a stored script on schedule. Start looks up the code given as parameter through
 * FrwEnScript, evaluates its SR_SCRIPT text with the shared ScriptEngine from
 * DaoSingletonObjectProvider, and reports each outcome through notify. The connection opened in
 * start is used only for that lookup and is closed at the end.
 * UtSingletonObjectProvider.removeEnFissi runs in finally on every path, including the early
 * return.
 */
package it.dao.atlantis.base.schedule;

import it.dao.atlantis.util.UtSendLogMail;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DatabaseManager;
import it.dao.data.entity.FrwEnScript;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;
import it.dao.util.schedule.DaoScheduledProcessInterface;

import java.sql.Connection;
import java.sql.SQLException;

import javax.script.ScriptEngine;
import javax.script.ScriptException;
import javax.swing.JOptionPane;

public class SchScript implements DaoScheduledProcessInterface{
    
    private String p_param="";
    private String p_name="";
    private int p_notifyMode=0;
    
    @Override
    public void start() {
        try(Connection conn=DatabaseManager.getConnection()){
            // An empty parameter is checked before trimming. Besides the notification, it always
            // shows a dialog whatever the notify mode.
            if (p_param.equals("")){
                notify("Codice script non specificato", "", 2);
                JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), "Codice script non specificato");
                return;
            }
            p_param=p_param.trim();
            String codiceScript=p_param;
            FrwEnScript sc=new FrwEnScript(conn, codiceScript);
            if (sc.Exists()){
                String source=DaoString.getNotNullString(sc.GetField("SR_SCRIPT"));
                ScriptEngine scriptEngine=DaoSingletonObjectProvider.getScriptEngine();
                // Only a ScriptException from evaluation becomes an error notification, while
                // other runtime exceptions from the script leave start.
                try {
                    scriptEngine.eval(source);
                    notify("Esecuzione script '"+codiceScript+"' terminata correttamente.", "", 3);
                } catch (ScriptException ex) {
                    notify("Errore esecuzione script '"+codiceScript+"'", "Errore esecuzione script schedulato.\nErrore: "+ex.getMessage(), 2);
                }
            }else{
                notify("Script '"+codiceScript+"' non presente", "Errore esecuzione script schedulato", 2);
            }
        } catch (SQLException ex) {
            new DaoLogger().getLogger(SchScript.class).error(ex.getMessage());
        }finally{
            UtSingletonObjectProvider.removeEnFissi();
        }    
    }
    
    /**
     * Sends one outcome to the channels set in the notify mode. Bit 1 shows msg1 on the main frame
     * with messageType, and bit 2 mails msg1 together with corpoEmail, which is empty for a
     * successful run.
     */
    private void notify(String msg1, String corpoEmail, int messageType){
        if ((p_notifyMode&1)!=0) DaoSingletonObjectProvider.getJMainFrame().showMessage(msg1, messageType, false, true);
        if ((p_notifyMode&2)!=0){
            UtSendLogMail m=new UtSendLogMail(DaoSingletonObjectProvider.getJMainFrame().getConnection(), DaoSingletonObjectProvider.getJMainFrame().getUsername());
            m.send(msg1, corpoEmail);
        }
    }

    @Override
    public void setParam(String param) {
        p_param=param;
    }

    @Override
    public void setNotifySuccess(int mode) {
        p_notifyMode=mode;
    }

    @Override
    public String getParamInfo() {
        return "parametro 1: codice script";
    }

    @Override
    public String getParam() {
        return p_param;
    }

    @Override
    public void setName(String name) {
        p_name=name;
    }

    @Override
    public String getName() {
        return p_name;
    }

    @Override
    public String getClassDescription() {
        return "Esecuzione script";
    }

}
