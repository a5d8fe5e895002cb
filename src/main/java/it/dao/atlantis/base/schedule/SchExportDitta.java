/*
 * Exports one company's data to a file on schedule. Start reads a company code and a target path
 * from the parameter, runs BaPrExportAzienda with that file on a fresh database connection, and
 * reports the outcome through the notify mode bits (1 dialog, 2 log mail). A malformed parameter
 * only raises a message on the main frame and stops before any connection is opened. Once the
 * connection block is entered, UtSingletonObjectProvider.removeEnFissi is called whatever the
 * result.
 */
package it.dao.atlantis.base.schedule;

import it.dao.atlantis.base.proc.BaPrExportAzienda;
import it.dao.atlantis.util.UtSendLogMail;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.schedule.DaoScheduledProcessInterface;

import java.io.File;
import java.sql.Connection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public class SchExportDitta implements DaoScheduledProcessInterface{
    
    private String p_param="";
    private String p_name="";
    private int p_notifyMode=0;
    
    @Override
    public void start() {
        p_param=p_param.trim();
        String ditta="";
        String file="";
        // The lazy first group stops at the first whitespace and the second takes the rest. So
        // "abc  c:\copie\base.zip" gives ditta ABC (upper-cased) and, after trim, file
        // c:\copie\base.zip, while a parameter with no whitespace does not match.
        Pattern pattern = Pattern.compile("^(.*?)\\s(.*?)$");
        Matcher matcher=pattern.matcher(p_param);
        if (matcher.find() && matcher.groupCount()==2){
            ditta=DaoString.getNotNullString(matcher.group(1)).trim().toUpperCase();
            file=DaoString.getNotNullString(matcher.group(2)).trim();
        }
        // Either part empty, including the no-match case where both keep their empty defaults,
        // stops the run here. This happens before the try block, so the finally step is skipped.
        if (matcher.groupCount()!=2 || ditta.equals("") || file.equals("")){
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Parametri non corretti su procedura exportazione azienda schedulata", 3, false, true);
            return;
        }
        // The connection is closed when the block ends, after the notifications and before the
        // catch or finally run.
        try(Connection conn=DatabaseManager.getConnection()){
            BaPrExportAzienda ex=new BaPrExportAzienda(conn, ditta, true);
            ex.process(new File(file));
            if ((p_notifyMode&1)!=0) JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), "Esportazione ditta "+ditta+" completata.", "Informazioni", JOptionPane.INFORMATION_MESSAGE);
            if ((p_notifyMode&2)!=0){
                UtSendLogMail m=new UtSendLogMail(DaoSingletonObjectProvider.getJMainFrame().getConnection(), DaoSingletonObjectProvider.getJMainFrame().getUsername());
                m.send("Esportazione ditta", "Esportazione ditta "+ditta+" completata");
            }
        } catch (Exception ex) {
            if ((p_notifyMode&1)!=0) JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), "Errore durante l'esecuzione schedulta dell'esportazione ditta: "+ditta, "Attenzione", JOptionPane.WARNING_MESSAGE);
            if ((p_notifyMode&2)!=0){
                DaoJMainFrame mn=DaoSingletonObjectProvider.getJMainFrame();
                UtSendLogMail m=new UtSendLogMail(mn.getConnection(), mn.getUsername());
                m.send("Errore esportazione ditta", "Errore su esportazione schedulata ditta "+ditta);
            }
        }finally{
            UtSingletonObjectProvider.removeEnFissi();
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
        return "par1: codice ditta - par2: percorso dove salvare il file contenente i dati (es.: c:\\atlantis\\copie\\base.zip)";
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
        return "Esportazione aziende";
    }

}
