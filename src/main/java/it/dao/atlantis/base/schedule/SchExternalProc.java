/*
 * Opens the file named by the parameter with the desktop's associated application on schedule.
 * Success or failure is reported through the notify mode bits: 1 shows a dialog over the main
 * frame and 2 sends a log mail, both quoting the path. The setters only store values, which start
 * then reads.
 */
package it.dao.atlantis.base.schedule;

import it.dao.atlantis.util.UtSendLogMail;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.schedule.DaoScheduledProcessInterface;

import java.awt.Desktop;
import java.io.File;

import javax.swing.JOptionPane;

public class SchExternalProc implements DaoScheduledProcessInterface{
    
    private String p_param="";
    private String p_name="";
    private int p_notifyMode=0;
    
    @Override
    public void setParam(String param) {
        p_param=param;
    }

    @Override
    public void start() {
        try {
            // The parameter is used untrimmed as the full path, for example C:\dir1\dir2\test.exe.
            File file = new File(p_param);
            Desktop desktop = Desktop.getDesktop();
            // Desktop.open hands the file to the system and returns without waiting, so success
            // means the launch was accepted, not that the program finished. A missing file, no
            // associated application or an unsupported desktop throws and reaches the catch.
            desktop.open(file);
            if ((p_notifyMode&1)!=0) JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), "Procedura esterna eseguita correttamente.\n"+p_param, "Informazioni", JOptionPane.INFORMATION_MESSAGE);
            if ((p_notifyMode&2)!=0){
                UtSendLogMail m=new UtSendLogMail(DaoSingletonObjectProvider.getJMainFrame().getConnection(), DaoSingletonObjectProvider.getJMainFrame().getUsername());
                m.send("Procedura esterna eseguita correttamente", "Procedura esterna eseguita correttamente.\n"+p_param);
            }
        } catch (Exception ex) {
            if ((p_notifyMode&1)!=0) JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), "Errore durante l'esecuzione della procedura esterna schedulata\n"+p_param, "Attenzione", JOptionPane.WARNING_MESSAGE);
            if ((p_notifyMode&2)!=0){
                DaoJMainFrame mn=DaoSingletonObjectProvider.getJMainFrame();
                UtSendLogMail m=new UtSendLogMail(mn.getConnection(), mn.getUsername());
                m.send("Procedura esterna terminata con errori", "Errore durante l'esecuzione della procedura esterna schedulata\n"+p_param);
            }
        }    
    }

    @Override
    public void setNotifySuccess(int mode) {
        p_notifyMode=mode;
    }

    @Override
    public String getParamInfo() {
        return "Path completo alla procedura da eseguire in shell. es.: C:\\dir1\\dir2\\test.exe";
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
        return "Sincronizzazione processi esterni";
    }


}
