/*
 * Runs a scheduled backup of the Derby database. The scheduler stores the parameter, the notify
 * mode and a name through the setters, then calls start. Start splits the parameter into an
 * optional path and backup name and passes them to DaoDerbyBackup.backup. It reports the outcome
 * through the notify mode bits as a dialog over the main frame and a log mail, with a warning text
 * if anything throws.
 */
package it.dao.atlantis.base.schedule;

import it.dao.atlantis.util.UtSendLogMail;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoDerbyBackup;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.schedule.DaoScheduledProcessInterface;

import javax.swing.JOptionPane;

public class SchDerbyDbBackup implements DaoScheduledProcessInterface{
    
    private String p_param="";
    private String p_name="";
    /**
     * Bit mask read by start: 1 shows a dialog and 2 sends a mail, so 3 does both and 0 reports
     * nothing.
     */
    private int p_notifyMode=0;
    
    @Override
    public void setParam(String param) {
        p_param=param;
    }

    @Override
    public void start() {
        try {
            // The trimmed value is written back, so after the first run getParam returns it
            // without surrounding blanks.
            p_param=p_param.trim();
            String path=null;
            String name=null;
            // Splits on each single whitespace character, so "D:\bk nightly" gives two tokens. A
            // doubled blank yields an empty middle token and three entries, which matches neither
            // branch and leaves both path and name null.
            String[] arrPar=p_param.split("[\\s]");
            if (arrPar.length==2){
                // The literal word null, in any case, keeps that part null.
                if (!DaoString.getNotNullString(arrPar[0]).equalsIgnoreCase("null"))path=DaoString.getNotNullString(arrPar[0]);
                if (!DaoString.getNotNullString(arrPar[1]).equalsIgnoreCase("null"))name=DaoString.getNotNullString(arrPar[1]);
            }else{
                if (arrPar.length==1)
                    if (!DaoString.getNotNullString(arrPar[0]).equalsIgnoreCase("null"))path=DaoString.getNotNullString(arrPar[0]);
            }
            DaoDerbyBackup.backup(path, name);
            if ((p_notifyMode&1)!=0) JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), "Backup database completato.", "Informazioni", JOptionPane.INFORMATION_MESSAGE);
            if ((p_notifyMode&2)!=0){
                UtSendLogMail m=new UtSendLogMail(DaoSingletonObjectProvider.getJMainFrame().getConnection(), DaoSingletonObjectProvider.getJMainFrame().getUsername());
                m.send("Backup database", "Backup database completato.");
            }
        } catch (Exception ex) {
            if ((p_notifyMode&1)!=0) JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), "Errore durante l'esecuzione del backup schedulato", "Attenzione", JOptionPane.WARNING_MESSAGE);
            if ((p_notifyMode&2)!=0){
                DaoJMainFrame mn=DaoSingletonObjectProvider.getJMainFrame();
                UtSendLogMail m=new UtSendLogMail(mn.getConnection(), mn.getUsername());
                m.send("Errore Backup database", "Errore durante l'esecuzione del backup schedulato");            
            }
        }    
    }

    @Override
    public void setNotifySuccess(int mode) {
        p_notifyMode=mode;
    }

    @Override
    public String getParamInfo() {
        return "par1: percorso dove eserguire backup. NULL percorso defaulf - par2: nome backup NULL = data/ora";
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
        return "Schedulazione backup database Derby";
    }

}
