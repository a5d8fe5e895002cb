/*
 * Runs one scheduled synchronization for the site whose number is given in the parameter. It
 * always runs an order sync and may add a quantity or price-and-quantity sync, as the optional
 * second token asks. A busy flag on the site record stops a new run from starting while it is set.
 * The outcome is then shown in a log window, sent by mail, both or neither, depending on the
 * notify bits. The scheduler fills the parameter, notify mode and name through the setters before
 * calling start().
 */
package it.dao.atlantis.ecommwc.schedule;

import it.dao.atlantis.ecommwc.data.entity.WcEnSito;
import it.dao.atlantis.ecommwc.proc.WcPrPubblica;
import it.dao.atlantis.util.UtSendLogMail;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;
import it.dao.util.schedule.DaoScheduledProcessInterface;

import java.sql.Connection;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class WcSchSyncroQta implements DaoScheduledProcessInterface {                                    
	
	/**
	 * Space-separated: site number, then an optional sync type, e.g. "12 PQ" means site 12 with
	 * prices and quantities.
	 */
	private String  p_param="";
	/**
	 * Bit flags: 1 opens a log window, 2 sends a mail, 3 does both, 0 reports nothing.
	 */
	private int     p_notifyMode=0;
	private String  p_name="";
    private Logger  p_log = new DaoLogger().getLogger(WcSchSyncroQta.class);
	
	@Override
	public void start() {
		// Declared outside the try so the error report can name the site; it is still 0 if parsing
		// fails first.
		Integer nSito=0;

		try {
			try (Connection conn= DatabaseManager.getConnection()) {				
				if (DaoString.getNotNullString(p_param).trim().equals(""))
					throw new Exception("Manca impostazione parametri per procedura schedulata 'Sincronizzazione giacenze sito': <codice sito>");
				
				p_param=DaoString.getNotNullString(p_param).trim();
				
				StringTokenizer st = new StringTokenizer(p_param," ");
				String codSit=st.nextToken();
				// A non-numeric first token throws NumberFormatException, which the outer catch
				// reports like any other error.
				nSito=Integer.valueOf(codSit);				
				
				// Left empty when only one token is given, so only orders are synchronized.
				String tipoPrzQta="";
				if (st.hasMoreTokens())
					tipoPrzQta=st.nextToken();				
				
				 String ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
				 WcEnSito enSito = new WcEnSito(conn, ditta, nSito);
				 
				 if (!enSito.Exists()) 
					throw new Exception("Sito n. " + nSito + " non trovato.");
				 
				String err="";
				String info="";
								 
				// WC_BLOCCO_SYNCRO marks the site as busy while a synchronization is running
				if (enSito.GetField("WC_BLOCCO_SYNCRO", "N").equals("N")) {
					// Saved before syncing so the busy state is stored for the whole run.
					enSito.SetField("WC_BLOCCO_SYNCRO", "S");
					enSito.Save();
					try {
					
					WcPrPubblica syncro = new WcPrPubblica(conn, ditta, nSito, true);
					// The third argument comes from WC_GG_ORD, defaulting to 5 when unset; the
					// cast expects an Integer field.
					syncro.sincronizza(WcPrPubblica.SyncroType.ORDER, 0, (Integer) enSito.GetField("WC_GG_ORD", 5));
					// Logs of the order sync are kept before the second sync so both results can
					// be combined.
					err=syncro.getErrorLog().trim();
					info=syncro.getInfoLog().trim();

					if(tipoPrzQta.length()>0) {
						switch (tipoPrzQta) {
						case "Q":
							syncro.sincronizza(WcPrPubblica.SyncroType.QTA, 0, 0);
							break;
						case "PQ":
							syncro.sincronizza(WcPrPubblica.SyncroType.PRICEQTA, 0, 0);
							break;
						}
						// Logs of the second sync are appended to those of the order sync.
						err += syncro.getErrorLog().trim();
						info += syncro.getInfoLog().trim();						
					}					
					
					} finally {
					// The flag is cleared both on normal completion and when a sync throws,
					// so later runs are not skipped.
					enSito.SetField("WC_BLOCCO_SYNCRO", "N");
					enSito.Save();
					}
				}					
				else
					err=err + "Sincronizzazione non eseguita. Bloccata o altro processo in corso";
						
				
				// bit 1: show log window
				if ((p_notifyMode & 1) != 0) {
					// Receives the raw text with its line breaks, while the mail below first turns
					// them into <br>.
					DaoLogForm l= new DaoLogForm(true);
					l.setHtmlMode(true);
					if ((err+info).length()>0)
						l.setText("INFORMAZIONI PROCESSO\n" + info + "\n\n\nERRORI PROCESSO\n" + (err.length()==0 ? "- nessuno -":err));
					else
						l.setText("Operazione completata ");
					l.setVisible(true);				
				}
				
				// bit 2: send result by mail
				if ((p_notifyMode & 2) != 0) {
					// Line separators become <br> because the mail body is built as HTML.
					info = info.replace(System.lineSeparator(), "<br>");
					err = err.replace(System.lineSeparator(), "<br>");
					
					StringBuilder msg=new StringBuilder();
					msg.append("<html>");
					msg.append("<body>");					
					if((err+info).length()>0) 
						msg.append("<p>INFORMAZIONI PROCESSO<br>").append(info).append("</p><br><br><p>ERRORI PROCESSO<br>").append((err.length()==0 ? "- nessuno -":err)).append("</p>");
					else
						msg.append("<p>Operazione terminata correttamente.</p>");
					msg.append("</body>");
					msg.append("</html>");
					
					UtSendLogMail m = new UtSendLogMail(DaoSingletonObjectProvider.getJMainFrame().getConnection(), DaoSingletonObjectProvider.getJMainFrame().getUsername());
					m.send("Informazioni Atlantis - risultato sincronizzazione sito", msg.toString(), true);
				}						
				
			}
		} catch (Exception ex) {
			// Failures use the same notify bits, with a shorter message holding only the site
			// number and the exception text.
			if ((p_notifyMode & 1) != 0) {
				DaoLogForm l= new DaoLogForm(true);
				l.setText("Errore Sito n. " + nSito + ". " + ex.getMessage());
				l.setVisible(true);				
			}
			if ((p_notifyMode & 2) != 0) {
				String err="Errore Sito n. " + nSito + ". " + ex.getMessage();
				err = err.replace(System.lineSeparator(), "<br>");
				
				StringBuilder msg=new StringBuilder();
				msg.append("<html>");
				msg.append("<body>");					
				msg.append("Errore<br>:" + err);
				msg.append("</body>");					
				msg.append("</html>");
				
				UtSendLogMail	m = new UtSendLogMail (DaoSingletonObjectProvider.getJMainFrame().getConnection(), DaoSingletonObjectProvider.getJMainFrame().getUsername());
				m.send ("Informazioni Atlantis - risultato sincronizzazione sito",msg.toString(),true); 
			}			
		} finally {
			// Runs on success and on failure alike, after any notification.
			UtSingletonObjectProvider.removeEnFissi();
		}
		
	}
	
	@Override
	public void setParam(String param) {
		this.p_param=param;
	}

	@Override	
	public String getParam() {
		return this.p_param;
	}

	@Override
	public void setNotifySuccess(int mode) {
		this.p_notifyMode=mode;
	}

	@Override
	public String getParamInfo() {
		// Help text describing the two parameter tokens expected in p_param.
		return "parametro 1: codice sito\nparametro 2: tipo sincro prezzi/qta (Q=quantità, PQ=prezzi e quantità)";
	}

	@Override
	public void setName(String name) {
		this.p_name=name;		
	}

	@Override
	public String getName() {
		return this.p_name;
	}

	@Override
	public String getClassDescription() {
		return "Scaricamento ordini e aggiornamento quantità WooCommerce";
	} 
	
}
