package it.dao.atlantis.base.schedule;

import it.dao.atlantis.base.util.whatsapp.WaCodaInvii;
import it.dao.atlantis.util.UtSendLogMail;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;
import it.dao.util.schedule.DaoScheduledProcessInterface;

import java.sql.Connection;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * Processo schedulato che invia i messaggi WhatsApp presenti in coda.
 * Da pianificare una volta al minuto (parametro: durata massima del giro in
 * secondi, default 50).
 */
public class SchInvioWhatsApp implements DaoScheduledProcessInterface{
    
    /** Durata massima predefinita del giro di invio, in secondi. */
    private static final long FINESTRA_DEFAULT_S=50;
    
    /** Sincronizzazione volutamente condivisa tra le istanze della classe:
     * evita invii concorrenti se un giro sfora il tick successivo. */
    private static final AtomicBoolean IN_ESECUZIONE=new AtomicBoolean(false);
    
    private String p_param="";
    private int p_notifyMode=0;
    private String p_name="";
    private final Logger p_log=new DaoLogger().getLogger(SchInvioWhatsApp.class);
    
    @Override
    public void start() {
        // Only the first caller flips the flag; any other start while it is true returns at once,
        // so overlapping ticks never process the queue in parallel.
        if (!IN_ESECUZIONE.compareAndSet(false, true)){
            /** Giro precedente ancora in corso: questo tick viene saltato */
            return;
        }
        // The flag is reset in finally, so even a failure opening the connection does not block
        // later ticks.
        try(Connection conn=DatabaseManager.getConnection()){
            long finestraS=FINESTRA_DEFAULT_S;
            String par=DaoString.getNotNullString(p_param).trim();
            /** Durata massima del giro: se il parametro non e' un numero segnala l'errore e non esegue la schedulazione */
            if (!par.equals("")){
                try{
                    // Any integer is accepted, including negatives; 0 means send only ready
                    // messages without waiting, per the parameter info.
                    finestraS=Long.parseLong(par);
                }catch (NumberFormatException ex){
                    throw new Exception("Parametro non valido per la procedura schedulata 'Invio messaggi WhatsApp': indicare i secondi di durata del giro oppure lasciare vuoto");
                }
            }
            // The queue is scoped to the company currently selected in the main frame.
            String ditta=DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
            WaCodaInvii coda=new WaCodaInvii(conn, ditta);
            // The window is converted to milliseconds: the default 50 s becomes 50000 ms, leaving
            // room before the next one-minute tick.
            WaCodaInvii.EsitoGiro esito=coda.elaboraCoda(finestraS*1000);
            /** Vengono notificati solo i giri che hanno prodotto qualcosa da segnalare */
            if (esito.isDaSegnalare()){
                notifica("INFORMAZIONI PROCESSO\nMessaggi inviati: "+esito.getInviati()+"\n"+esito.getInfoLog()
                        +"\n\nERRORI PROCESSO\n"+esito.getErrorLog());
            }
        }catch (Exception ex){
            /** L'errore viene registrato a log e notificato secondo le impostazioni della schedulazione */
            p_log.error(ex.getMessage(), ex);
            // The message of the parsing error above is the one reported here when the parameter
            // is not numeric.
            notifica("Errore. "+ex.getMessage());
        }finally{
            UtSingletonObjectProvider.removeEnFissi();
            // Cleared last, after the per-run cleanup, so a new tick cannot start before it
            // completes.
            IN_ESECUZIONE.set(false);
        }
    }
    
    /** Notifica del risultato secondo le modalita' indicate nella schedulazione.
     * @param testo messaggio da notificare */
    private void notifica(String testo){
        try{
            if ((p_notifyMode&1)!=0){
                DaoLogForm l=new DaoLogForm(true);
                l.setText(testo);
                l.setVisible(true);
            }
            if ((p_notifyMode&2)!=0){
                StringBuilder msg=new StringBuilder();
                msg.append("<html>");
                msg.append("<body>");
                // Line breaks are turned into br tags so the multi-line report keeps its layout in
                // the HTML mail; other characters are not escaped.
                msg.append("<p>").append(testo.replace("\n", "<br>")).append("</p>");
                msg.append("</body>");
                msg.append("</html>");
                UtSendLogMail m=new UtSendLogMail(DaoSingletonObjectProvider.getJMainFrame().getConnection(), DaoSingletonObjectProvider.getJMainFrame().getUsername());
                m.send("Informazioni Atlantis - invio messaggi WhatsApp", msg.toString(), true);
            }
        }catch (Exception ex){
            /** Errore nella notifica: lo registro a log senza alzare eccezioni */
            p_log.error(ex.getMessage(), ex);
        }
    }
    
    @Override
    public void setParam(String param) {
        p_param=param;
    }

    @Override
    public String getParam() {
        return p_param;
    }
    
    @Override
    public void setNotifySuccess(int mode) {
        p_notifyMode=mode;
    }

    @Override
    public String getParamInfo() {
        return "Pianificare ogni minuto.\nparametro 1 (facoltativo): durata massima del giro in secondi "
                +"(default "+FINESTRA_DEFAULT_S+", 0 = invia solo i messaggi gia' pronti senza attendere)";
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
        return "Invio messaggi WhatsApp in coda";
    }


}
