package it.dao.atlantis.personal.tms.schedule;

import it.dao.atlantis.personal.tms.proc.TmsImportRecordIncasso;
import it.dao.atlantis.util.UtSendLogMail;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.schedule.DaoScheduledProcessInterface;

import org.apache.commons.lang3.StringUtils;

/**
 * Scheduled job that imports collection rows; it takes no parameters, so setParam ignores its
 * input and getParam always returns an empty string.
 */
public class TmsImportRigheIncassi implements DaoScheduledProcessInterface {
    private String p_name="";
    private int p_notifyMode=0;


    public TmsImportRigheIncassi() {
    }

    /**
     * Restituisce la descrizione del processo schedulato
     * @return descrizione
     */
    public String getClassDescription(){
        return "Import righe incasso";
    }

    /**
     * Restituisce la descrizione dei parametri del processo schedulato
     * @return descrizione
     */
    public String getParamInfo(){
        return "Nessun parametro";
    }

    /**
     * Imposta il codice univoco del processo schedulato
     * @param name nome
     */
    public void setName(String name){
        p_name=name;
    }

    /**
     * Restituisce il codice univoco associato al processo schedulato
     * @return nome
     */
    public String getName(){
        return p_name;
    }

    /**
     * Imposta la modalita' di notifica del risultato
     * @param mode modalita'
     */
    public void setNotifySuccess(int mode){
        p_notifyMode=mode;
    }

    /**
     * Impostazione dei parametri del processo schedulato
     */
    public void setParam(String param){
    }

    /**
     * Restituisce il valore del parametri del processo schedulato
     */
    public String getParam(){
        return "";
    }

    /**
     * Lancio del processo
     */
    public void start(){
        // Any exception from the import is caught here and reported by mail, so a failing run
        // never propagates to the scheduler.
        try{
            TmsImportRecordIncasso.process(true);
        }catch (Exception ex){
            UtSendLogMail m=new UtSendLogMail(DaoSingletonObjectProvider.getJMainFrame().getConnection(), DaoSingletonObjectProvider.getJMainFrame().getUsername());
            // The mail body is HTML: the message is followed by each stack frame joined with line
            // breaks.
            m.send("Errore su importazione registrazione incassi", "Errore: " + ex.getMessage() + "<br><br>" + StringUtils.join(ex.getStackTrace(), "<br>"), true);
        }
    }
}
