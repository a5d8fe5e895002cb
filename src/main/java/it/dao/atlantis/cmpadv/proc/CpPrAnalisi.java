package it.dao.atlantis.cmpadv.proc;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.proc.doc.BaPrPrezzoListino;
import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.util.UtSendLogMail;
import it.dao.data.DaoQuery;
import it.dao.data.entity.FrwEnSysSetup;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Connection;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

/**
 * Classe per l'analisi dei dati scaricati da un sito con il modulo Competitive Advisor.
 */
public class CpPrAnalisi {
	
	private Connection p_conn;
	private String p_ditta;
	private Integer p_sito;
	private Date p_data;
	
	//---------------------------------------------------------------------------------------
	public CpPrAnalisi(Connection conn, String ditta, Integer sito, Date data){
		p_conn = conn;
		p_ditta = ditta;
		p_sito = sito;
		p_data = data;
	}
	
	//---------------------------------------------------------------------------------------
	public DaoList process() throws Exception{
		DaoList result = null;
		
		//determina i parametri di notifica
		CpEnSiteCompet enSito = new CpEnSiteCompet(p_conn, p_ditta, p_sito);
		if(!enSito.Exists()){
			throw new Exception("Sito non trovato: "+p_sito);
		}
		
		//legge il setup del sistema x la gestione dei decimali
		FrwEnSysSetup enSys = new FrwEnSysSetup(p_conn, p_ditta, 2);
		// This is the number of decimals passed to the list-price calculation. Setup record 2
		// holds it.
		int nDec = DaoNumeric.toInteger(enSys.GetField("SU_VALUE", 0));
		
		//determina l'esercizio a cui fa riferimento la data, ed ottiene la valuta di riferimento dell'esercizio
		String defEser = String.valueOf(DaoDate.getYear(p_data));
		// The year of the date is the fallback when no financial year matches the date.
		String esercizio = BaEnEsercizio.getEsercizioByDate(p_conn, p_ditta, p_data, defEser, null);
		BaEnEsercizio enEse = new BaEnEsercizio(p_conn, p_ditta, esercizio);
		// The currency of the financial year is used when pricing the internal article.
		int valuta = (Integer) enEse.GetField("ES_VALUTA", 0);
		
		boolean notifDispSi = enSito.GetField("CP_NT_DISP_SI", "").equals("S");
		boolean notifDispNo = enSito.GetField("CP_NT_DISP_NO", "").equals("S");
		boolean notifOffSi = enSito.GetField("CP_NT_OFF_SI", "").equals("S");
		boolean notifOffNo = enSito.GetField("CP_NT_OFF_NO", "").equals("S");
		boolean notifVarPrezzo = enSito.GetField("CP_NT_PRZ_VAR", "").equals("S");
		double percVarPrezzo =  DaoNumeric.toDouble(enSito.GetField("CP_NT_PRZ_VARPERC"));
		boolean notifPrezzoBasso = enSito.GetField("CP_NT_PRZ_BASSO", "").equals("S");
		double percPrezzoBasso =  DaoNumeric.toDouble(enSito.GetField("CP_NT_PRZ_BASSOPERC"));
		boolean notifPrezzoBassoInterno = enSito.GetField("CP_NT_PRZ_BASSOINT", "").equals("S");
		//determina il listino di riferimento del sito specificato x la determinazione del prezzo
		String codList = DaoString.getNotNullString(enSito.GetField("CP_CODLIST", ""));
		
		//legge i dati dalla tabella CMP_SITE_URL ed CMP_SITE_URLDETAIL con i dettagli
		//delle due date più recenti a partire da quella indicata nella query
		String sql = 	"SELECT " +
						"       0 RESULT, " +
						"       0 DISP_OK, " +
						"       0 DISP_NO, " +
						"       0 OFF_SI, " +
						"       0 OFF_NO, " +
						"       0 PRZ_VAR, " +
						"       0 PRZ_BASSO, " +
						"       0 PRZ_BASSOINT, " +
						"       SUD.SUD_DATA, " +
						"       SU.SU_UID_URL, " +
						"       SU.SU_URL, " +
						"       SU.SU_PID, " +
						"       SU.SU_PCODE, " +
						"       SU.SU_SHORTDESC, " +
						"       SU.SU_PRODCODE, " +
						"       SU.SU_MARCA, " +
						"       SU.SU_BARCODE, " +
						"       SU.SU_TITLE, " +
						"       SU.SU_IMGURL, " +
						"       SU.SU_LONGDESC, " +
						"       SUD.SUD_PRZLORDO, " +
						"       SUD.SUD_PRZNETTO, " +
						"       SUD.SUD_DISP, " +
						"       SUD.SUD_DISPTXT " +
						" FROM CMP_SITE_URL SU " +
						"  LEFT JOIN CMP_SITE_URLDETAIL SUD " +
						"         ON SU.SU_FILTER = SUD.SUD_FILTER " +
						"        AND SU.SU_CODICE = SUD.SUD_CODICE " +
						"        AND SU.SU_UID_URL = SUD.SUD_UID_URL " +
						" WHERE SU_FILTER = ? " +
						" AND   SU.SU_CODICE = ? " +
						" AND   SU.SU_ALERT_PRZ = 'S' " +
						" AND   SUD.SUD_DATA <= ? " +
						" AND   SUD.SUD_DATA IN (SELECT SUD2.SUD_DATA " +
						"                        FROM CMP_SITE_URLDETAIL SUD2 " +
						"                        WHERE SUD.SUD_FILTER = SUD2.SUD_FILTER " +
						"                        AND   SUD.SUD_CODICE = SUD2.SUD_CODICE " +
						"                        AND   SUD.SUD_UID_URL = SUD2.SUD_UID_URL " +
						"                        ORDER BY SUD2.SUD_DATA DESC FETCH FIRST 2 ROWS ONLY) " +
						" ORDER BY SU.SU_UID_URL, " +
						"          SUD.SUD_DATA ";
		

		// Parameters are the company filter, the site and the cutoff date. Rows come back grouped
		// by URL, in ascending date order.
		DaoQuery dq = new DaoQuery(p_conn, sql);
		dq.addParameter(1, p_ditta);
		dq.addParameter(2, p_sito);
		dq.addParameter(3, p_data);
		result = dq.getDaoList();
		
		
		//loop di analisi
		int nRow = result.size();
		String oldUrlUid = "";
		int nUrl = 0;
		for(int z=0; z<nRow; z++){
			
			String urlUid = DaoString.getNotNullString(result.getValue(z, "SU_UID_URL"));
			nUrl++;
			
			// nUrl counts rows within the current URL and starts again at 1 when the key changes.
			if(!urlUid.equals(oldUrlUid)){
				nUrl = 1;
				oldUrlUid = urlUid;
			}
			
			if(nUrl==2){
				//si tratta del secondo di due record effettivi, esegue quindi il controllo
				//ed effettua i confronti
				
				//confronto per prodotto che passa da non disponibile a disponibile
				if(notifDispSi){
					// The availability codes compared here are NO, ARRIVAL, OK, WARN and UNKNW.
					// UNKNW counts as available for this check and as unavailable for the next.
					String dispPrec = DaoString.getNotNullString(result.getValue(z-1, "SUD_DISPTXT"));
					String dispCorr = DaoString.getNotNullString(result.getValue(z, "SUD_DISPTXT"));
					if( (dispPrec.equals("NO") ||  dispPrec.equals("ARRIVAL")) && 
						(dispCorr.equals("OK") || dispCorr.equals("WARN") || dispCorr.equals("UNKNW")) ){
						//ok viene mantenuto
						result.setValue(z, "RESULT", 1);
						result.setValue(z, "DISP_OK", 1);
					}
				}
				
				
				//confronto per prodotto che passa da disponibile a non disponibile
				if(notifDispNo){
					String dispPrec = DaoString.getNotNullString(result.getValue(z-1, "SUD_DISPTXT"));
					String dispCorr = DaoString.getNotNullString(result.getValue(z, "SUD_DISPTXT"));
					if( (dispPrec.equals("OK") || dispPrec.equals("WARN")) && 
						(dispCorr.equals("NO") || dispCorr.equals("ARRIVAL") || dispCorr.equals("UNKNW") ) ){
						//ok viene mantenuto
						result.setValue(z, "RESULT", 1);
						result.setValue(z, "DISP_NO", 1);
					}
				}
				
				//confronto per prodotto che passa da listino a offerta
				if(notifOffSi){
					BigDecimal lordoPrec = DaoNumeric.toDecimal(result.getValue(z-1, "SUD_PRZLORDO"));
					BigDecimal lordoCorr = DaoNumeric.toDecimal(result.getValue(z, "SUD_PRZLORDO"));
					// A product "goes on offer" when the gross price goes from zero to non-zero,
					// and "leaves the offer" in the reverse case. So a zero gross price means no
					// offer.
					if( lordoCorr.compareTo(lordoPrec) !=0 &&
						lordoPrec.compareTo(BigDecimal.ZERO)==0 &&
						lordoCorr.compareTo(BigDecimal.ZERO)!=0 ){
						//ok viene mantenuto
						result.setValue(z, "RESULT", 1);
						result.setValue(z, "OFF_SI", 1);
					}
				}
				
				//confronto per prodotto che passa da offerta a listino
				if(notifOffNo){
					BigDecimal lordoPrec = DaoNumeric.toDecimal(result.getValue(z-1, "SUD_PRZLORDO"));
					BigDecimal lordoCorr = DaoNumeric.toDecimal(result.getValue(z, "SUD_PRZLORDO"));
					if( lordoCorr.compareTo(lordoPrec) !=0 &&
						lordoPrec.compareTo(BigDecimal.ZERO)!=0 &&
						lordoCorr.compareTo(BigDecimal.ZERO)==0 ){
						//ok viene mantenuto
						result.setValue(z, "RESULT", 1);
						result.setValue(z, "OFF_NO", 1);
					}
				}
				
				//confronto per prodotto con prezzo variato rispetto alla data precedente
				if(notifVarPrezzo){
					BigDecimal prezzoPrec = DaoNumeric.toDecimal(result.getValue(z-1, "SUD_PRZNETTO"));
					BigDecimal prezzoCorr = DaoNumeric.toDecimal(result.getValue(z, "SUD_PRZNETTO"));
					if( prezzoCorr.compareTo(prezzoPrec) !=0){
						//deve segnalare quando il prezzo è variato.
						//deve quindi determinare l'eventuale percentuale di variazione
						if(percVarPrezzo==0){
							//senza considerare eventuali percentuali di variazione, e quindi il
							//prezzo è cambiato, imposta come selezionato
							result.setValue(z, "RESULT", 1);
							result.setValue(z, "PRZ_VAR", 1);
						}else{
							//tiene conto di una soglia percentuale di variazione prezzo
							double perc = prezzoCorr.signum()==0 ? Double.POSITIVE_INFINITY : prezzoPrec.divide(prezzoCorr, MathContext.DECIMAL64).multiply(new BigDecimal(100)).subtract(new BigDecimal(100)).doubleValue();
							// Only the size of the change is compared with the threshold, not its
							// direction.
							if(Math.abs(perc)>= percVarPrezzo){
								result.setValue(z, "RESULT", 1);
								result.setValue(z, "PRZ_VAR", 1);
							}
						}
					}
				}
				
				//confronto per prodotto con prezzo più basso rispetto alla data precedente
				if(notifPrezzoBasso){
					BigDecimal prezzoPrec = DaoNumeric.toDecimal(result.getValue(z-1, "SUD_PRZNETTO"));
					BigDecimal prezzoCorr = DaoNumeric.toDecimal(result.getValue(z, "SUD_PRZNETTO"));
					if(prezzoCorr.compareTo(prezzoPrec)==-1){
						//il prezzo è più basso rispetto alla data precedente
						if(percPrezzoBasso == 0){
							//senza considerare eventuali percentuali di variazione, e quindi il prezzo è
							//più basso, imposta come selezionato
							result.setValue(z, "RESULT", 1);
							result.setValue(z, "PRZ_BASSO", 1);
						}else{
							//tiene conto di una soglia percentuale di variazione prezzo
							double perc = prezzoCorr.signum()==0 ? Double.POSITIVE_INFINITY : prezzoPrec.divide(prezzoCorr, MathContext.DECIMAL64).multiply(new BigDecimal(100)).subtract(new BigDecimal(100)).doubleValue();
							if(Math.abs(perc)>= percPrezzoBasso){
								result.setValue(z, "RESULT", 1);
								result.setValue(z, "PRZ_BASSO", 1);
							}	
						}
					}
				}
				
				//confronto per prodotto con prezzo più basso rispetto al prezzo interno (listino)
				if(notifPrezzoBassoInterno){
					//determina l'eventuale articolo collegato all'url
					DaoQuery dqArt = new DaoQuery(p_conn, "SELECT ACA_CODART FROM ART_CMPADV WHERE ACA_FILTER = ? AND ACA_CODSITO = ? AND ACA_UID_URL = ? ");
					dqArt.addParameter(1, p_ditta);
				    dqArt.addParameter(2, p_sito);
				    dqArt.addParameter(3, urlUid);
				    DaoList dl = dqArt.getDaoList();
				    
				    if(dl.size()>0){
				    	//determina il prezzo interno dell'articolo
				    	String codArtColl = DaoString.getNotNullString(dl.getValue(0, 0));
				    	
				    	MaEnArticolo enArt = new MaEnArticolo(p_conn, p_ditta, codArtColl);
				    	String um = (String)enArt.GetField("AR_UM", "");
				    	
				    	BaPrPrezzoListino przCalc = new BaPrPrezzoListino(p_conn, p_ditta, nDec);
				    	// The internal price is the price of one unit from the site's reference
				    	// list, for the financial-year currency on the analysis date.
				    	Hashtable ht = przCalc.calcolaPrezzo(codList, "", valuta, p_data, codArtColl, "", "", "", "", um, 1.0, false, false, null);
				    	Double prezzoInterno = DaoNumeric.toDouble(ht.get("PREZZO"));
				    	
				    	BigDecimal prezzoCorr = DaoNumeric.toDecimal(result.getValue(z, "SUD_PRZNETTO"));
				    	if(prezzoCorr.doubleValue() < prezzoInterno){
				    		result.setValue(z, "RESULT", 1);
							result.setValue(z, "PRZ_BASSOINT", 1);
				    	}
				    }
				}
			}
		}
		
		//elimina le righe non selezionate o che non hanno avuto variazione
		for(int z=result.size()-1; z>=0; z--){
			if(DaoNumeric.toInteger(result.getValue(z, "RESULT"))==0){
				result.remove(z);
			}
		}

		if(result.size()>0){
			//elimina la prima colonna (quella con i risultati delle comparazioni)
			result.deleteColumn(0);
		}
		
		SwingUtilities.invokeLater(new Runnable(){
			
	        @Override
	        public void run(){
	            // The memory clean-up runs later on the Swing event thread. It does not delay the
	            // return.
	            System.gc();
	            System.runFinalization();
	        }
	    });

		return result;
	}
	
	
	//---------------------------------------------------------------------------------------
	public static void sendViaMail(Connection conn, String ditta, Integer sito) throws Exception{
		CpEnSiteCompet enSito = new CpEnSiteCompet(conn, ditta, sito);
		
		if(enSito.Exists()){
			String nomeSito = (String)enSito.GetField("CP_DESCR", ""); 
			String urlSito = (String)enSito.GetField("CP_SITEURL", "");
			
			// With the value "1", no mail is sent when nothing changed. Any other value sends a
			// mail even when the table is empty.
			String notificaEmail = (String)enSito.GetField("CP_EML_NOTIFICA", "");
			
			//esegue l'analisi
			CpPrAnalisi ana = new CpPrAnalisi(conn, ditta, sito, new Date());	
			DaoList dl = ana.process();
			
			if(dl.size()>0){
				int nRow = dl.size();
				for(int z=0; z<nRow; z++){
					String clean = DaoString.getNotNullString(dl.getValue(z, "SU_LONGDESC"));
					// Long descriptions are scraped HTML, so they are reduced to simple text
					// before going into the mail table.
					clean = Jsoup.clean(clean, Whitelist.simpleText());
					dl.setValue(z, "SU_LONGDESC", clean);
				}
			}else{
				//non e' stato identificato alcun record in grado di produrre una notifica
				//se e' stato indicato di notificare solo quando vi sono modifiche, 
				//non invia nulla, altrimenti invia lo stesso un messaggio con il quale avvisa che non
				//e' stata individuata alcuna modifica rispetto alla data precedente
				if(dl.size()==0 && notificaEmail.equals("1")){
					//non inviare nulla
					return;
				}
			}
			
			//prepara l'intestazione della tabella
			dl.setColumnName(new String[]{	"Di nuono<br>disponibile", "Non piu'<br>disponibile", "Messo in<br>offerta",
											"Non piu'<br>in offerta", "Prezzo<br>variato", "Prezzo piu'<br>basso", "Prezzo piu'<br>basso del listino",
											 "Data", "ID url", "Url pagina", "Id articolo", 
											"Codice<br>prodotto", "Descrizione<br>breve", "Codice<br>produttore", "Marca", "Codice a<br>barre",
											"Titolo<br>pagina", "Url<br>immagine","Descrizione<br>estesa", "Prezzo<br>non scontato", "Prezzo",
											"Quantita'<br>disponibile", "Disponibilita'"});
			
			//ottiene la ragione sociale della ditta
			Main mn = (Main)DaoSingletonObjectProvider.getJMainFrame();

			StringBuilder sb = new StringBuilder();
			sb.append("Ditta: "+mn.getRagSocAzienda()).append("<br>");
			sb.append("Nome sito: "+nomeSito).append("<br>");
			sb.append("Url sito: "+urlSito).append("<br><br>");
			
			sb.append(dl.getHtmlTable());
			//invia la mail
			UtSendLogMail m = new UtSendLogMail(DaoSingletonObjectProvider.getJMainFrame().getConnection(), DaoSingletonObjectProvider.getJMainFrame().getUsername());
			m.addCcn("notifiche@mailhost.example");
			m.send("Risultato scansione sito "+sito+" - "+nomeSito, sb.toString(), true);	
		}else{
			UtSendLogMail m = new UtSendLogMail(DaoSingletonObjectProvider.getJMainFrame().getConnection(), DaoSingletonObjectProvider.getJMainFrame().getUsername());
			m.send("Risultato scansione sito "+sito, "Sito non trovato.", false);	
		}
	}

}
