package it.dao.atlantis.base.proc;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 * Classe per il calcolo del saldo di un conto anagrafico ad una certa data
 * 
 */
public class BaPrCalcSaldo {
	private static final int CALCOLA_SALDO_ESERCIZIO = 0;
	private static final int CALCOLA_TUTTO = 1;
	private String p_esercizio="";
	private Date p_dtini=null;
	private Date p_dtfin=null;
	private String p_conto="";
	private Connection p_connection = null;
	private String p_azienda = "";
	private String p_soggetto = "";
	private Date p_eserc_ini=null;
	private Date p_eserc_fin=null;
	private boolean p_esercDaDb=false;
	private String p_tiporeg="";
	private boolean p_compContabile=false;
	private String p_tipoConto="";
	private boolean p_sottoconto=false;
	private boolean p_segnoSaldoPerSezione = false;
	private boolean p_elaboraChiusura = true;
	private String p_cauChius="";
	private String p_cauApe="";
	private int p_nDec = 2;
	private double p_periodo_dare = 0d;
	private double p_periodo_avere = 0d;
	private double p_prec_dare = 0d;
	private double p_prec_avere = 0d;
	private double p_ese_dare = 0d;
	private double p_ese_avere = 0d;
	private double p_ape_dare = 0d;
	private double p_ape_avere = 0d;
	private double p_periodo_prec_dare = 0d;
	private double p_periodo_prec_avere = 0d;
	public static final String ATTIVO = "A";
	public static final String PASSIVO = "P";
	public static final String COSTO = "C";
	public static final String RICAVO = "R";
	public static final String ORDINE = "O";

	public BaPrCalcSaldo(Connection connection,
						 String azienda,
						 String esercizio,
						 Date dataini,
						 Date datafin,
						 String	conto,
						 String soggetto,
						 String tiporeg,
						 boolean compContabile) {
		p_connection = connection;
		p_azienda = azienda;
		p_conto = conto;
		p_soggetto = soggetto;
		p_esercizio = esercizio;
		p_dtini = dataini;
		p_dtfin = datafin;
		p_tiporeg=tiporeg;
		p_compContabile=compContabile;
		// The number of decimals comes from the company setup, and every amount read or returned
		// is rounded to it.
		p_nDec = DaoNumeric.toInteger(DaoSingletonObjectProvider.getSysSetupProvider(connection,azienda).getNumDecimalAmount());
	}


	/**
	 * Ritorna il numero di decimali utilizzati
	 * @return Numero dei decimali
	 */
	public int getNDec() {
		return p_nDec;
	}

	/**
	 * Imposta il tipo conto
	 * @param tipoconto A=Attivo, P=Passivo, O=Ordine, C=Costo, R=Ricavo
	 */
	public void setTipoConto(String tipoconto) {
		p_tipoConto=tipoconto;
	}

	/**
	 * Ritorna il tipo conto
	 * @return A=Attivo, P=Passivo. O=Ordine, C=Costo, R=Ricavo
	 */
	public String getTipoConto() {
		return p_tipoConto;
	}

	/**
	 * Ritorna se il conto e' un conto o un sottoconto
	 * @return true= sottoconto false=conto
	 */
	public boolean getSottoconto() {
		return p_sottoconto;
	}

	/**
	 * Imposta la causale di chiusura conti
	 * @param causale Causale di chiusura
	 */
	public void setCausaleChiusura(String causale) {
		p_cauChius=causale;
	}

	/**
	 * Ritorna la causale di chiusura conti
	 * @return Causale
	 */
	public String getCausaleChiusura() {
		return p_cauChius;
	}

	/**
	 * Imposta la causale di apertura conti
	 * @param causale Causale di apertura
	 */
	public void setCausaleApertura(String causale) {
		p_cauApe=causale;
	}

	/**
	 * Ritorna la causale di apertura conti
	 * @return Causale
	 */
	public String getCausaleApertura() {
		return p_cauApe;
	}

	/**
	 * Imposta se elaborare o meno le chiusure
	 * @param elaboraregchiusura true - Elabora Reg. Chiusura
	 */
	public void setElaboraChiusura(boolean elaboraregchiusura) {
		p_elaboraChiusura = elaboraregchiusura;
	}

	/**
	 * Ritorna se sono elaborate o no le chiusure
	 * @return true - Elabora Reg. Chiusura
	 */
	public boolean getElaboraChiusura() {
		return p_elaboraChiusura;
	}

	/**
	 * Ritorna se il segno dei saldi e' riferito alla sezione del conto:
	 * in tal caso i saldi dei conti Passivi (P) e di Ricavo (R) sono
	 * ritornati con segno invertito (Avere - Dare).
	 * @return true - Totale Saldo per sezione
	 */
	public boolean getSegnoSaldoPerSezione() {
		return p_segnoSaldoPerSezione;
	}

	/**
	 * Imposta se il segno dei saldi e' riferito alla sezione del conto:
	 * in tal caso i saldi dei conti Passivi (P) e di Ricavo (R) sono
	 * ritornati con segno invertito (Avere - Dare).
	 * @param segnosaldosezione true - Totale saldo per sezione
	 */
	public void setSegnoSaldoPerSezione(boolean segnosaldosezione) {
		p_segnoSaldoPerSezione = segnosaldosezione;
	}

	/**
	 * Imposta il conto o sottoconto di cui si desidera il saldo (e 
	 * relativo saldo). Una volta modificato il conto con la nuova
	 * impostazione bisogna richiamare la procedura di calcolo tramite i
	 * relativi metodi
	 * @param conto Conto da utilizzare
	 */
	public void setConto(String conto) {
		p_conto=conto;
		// The account type is cleared because it belongs to the old conto and is reloaded by the
		// next calculation.
		p_tipoConto="";
		// The stored balances are cleared so that values of the old conto are not reported for the
		// new one before a recalculation.
		azzera();
	}

	/**
	 * Ritorna il conto al quale si è calcolato il saldo
	 * @return Conto
	 */
	public String getConto() {
		return p_conto;
	}

	/**
	 * Imposta il soggetto per il quale calcolare il saldo.
	 * @param soggetto Codice soggetto. Se vuoto non viene considerato il soggetto
	 */
	public void setSoggetto(String soggetto) {
		p_soggetto=soggetto;
		// The soggetto changes the filter, so the earlier balances are cleared.
		azzera();
	}

	/**
	 * Imposta la data di inizio del periodo per il quale si vuole il saldo
	 * @param dataini Data di inizio
	 */
	public void setDataIni(Date dataini) {
		p_dtini = dataini;
	}

	/**
	 * Imposta la data di fine del periodo per il quale si vuole il saldo
	 * @param datafin
	 */
	public void setDataFin(Date datafin) {
		p_dtfin = datafin;
	}

		
	/**
	 * Imposta il codice dell'esercizio per il quale si vuole il saldo
	 * @param esercizio Esercizio per il quale si vuole il saldo
	 * (non &egrave; necessario se si vuole un saldo su date non riferite ad un esercizio)
	 */
	public void setEsercizio(String esercizio) {
		p_esercizio = esercizio;
		if(p_esercDaDb) {
			p_eserc_ini=null;
			p_eserc_fin=null;
			p_esercDaDb=false;
		}
	}

	/**
	 * Imposta la connessione al DB
	 * @param connection Connessione al DB
	 */
	public void setConnection(Connection connection) {
		p_connection=connection;
	}
	
	/**
	 * Imposta l'azienda sulla quale calcolare il saldo
	 * @param azienda Codice azienda
	 */
	public void setAzienda(String azienda) {
		p_azienda=azienda;			
	}
	/**
	 * Imposta il tipo di registrazioni da considerare nel calcolo del saldo. Se non
	 * si utilizza il filtro è sufficiente non chiamare questo metodo
	 * @param tiporeg Tipo registrazioni da utilizzare
	 */
	public void setTipoRegistrazione(String tiporeg) {
		p_tiporeg=tiporeg;
	}
	
	/**
	 * Calcola il saldo del periodo e dell'esercizio
	 */
	public void calcolaTutto() {
		calcola(CALCOLA_TUTTO);
	}

	/**
	 * Calcola il saldo SOLO per l'esercizio
	 */
	public void calcolaSaldoEsercizio() {
		calcola(CALCOLA_SALDO_ESERCIZIO);
	}
	/**
	 * Procedura di calcolo
	 * @param tipo Indica il tipo di calcolo da fare
	 */
	private void calcola(int tipo) {
		String filtro_soggetto="";
		String filtro_tiporeg="";
		String sql="";
		Double dar=null;
		Double dav=null;
		DaoQuery dq=null;
		boolean ok_soggetto=false;
		boolean ok_tiporeg=false;
		Object[] pDarAve=null;
		int idx;
		
		// p_soggetto and p_tiporeg must not be null, because equals is called on them. An empty
		// string means no filter.
		if(!p_soggetto.equals("")) {
			ok_soggetto=true;
		}
		
		if(ok_soggetto) {
			filtro_soggetto=" AND PNC_SOGGETTO=? ";
		}

		if(!p_tiporeg.equals("")) {
			ok_tiporeg=true;
		}
		
		if(ok_tiporeg) {
			filtro_tiporeg=" AND PNT_TIPREG=? ";
		}
		

		
		// The causali are needed before building the queries that exclude the closing causale when
		// p_elaboraChiusura is false.
		determinaCausaliChiusuraApertura();
		
		// recupero la sezione ed il tipo del conto
		DaoQuery sez=new DaoQuery(p_connection, "SELECT PC_SEZIONE,PC_NODO FROM PDC WHERE PC_FILTER=? AND PC_CODICE=? ");
		sez.addParameter(1, p_azienda);
		sez.addParameter(2, p_conto);
		Object[] res=sez.getRow();
		if(res!=null) {
			p_tipoConto=(String)res[0];
			// PC_NODO equal to "N" marks a sottoconto. Sottoconti are matched on the exact
			// PNC_CONTO. Other accounts are matched on the leading characters of PNC_CONTO, as
			// many as p_conto has. When no PDC row is found, the type and the sottoconto flag keep
			// their previous values.
			p_sottoconto=(res[1].equals("N"));
		}
		sez.close();
		
		// The period amounts are computed only by calcolaTutto. calcolaSaldoEsercizio leaves
		// p_periodo_dare and p_periodo_avere as they were.
		if(tipo==CALCOLA_TUTTO) {
			// calcolo periodo *********************************
			if(p_sottoconto) {
				// Only sottoconti use the exact account match. For a conto, the SUBSTR prefix sums
				// every account whose code starts with it.
				sql = "SELECT SUM(PNC_IMPDAR) PDARE,SUM(PNC_IMPAVE) PAVERE FROM V_PRI_NOTA WHERE PNT_FILTER=? AND "+
			      		 (p_compContabile?"COALESCE(PNT_DATCOMP_CNT,PNT_DATREG)":"PNT_DATREG") +
						 " BETWEEN ? AND ? "+(p_elaboraChiusura?"":"AND PNT_CAUSALE<>? ")+"AND PNC_CONTO=? "+filtro_soggetto+filtro_tiporeg;  
			}
			else {
				sql = "SELECT SUM(PNC_IMPDAR) PDARE,SUM(PNC_IMPAVE) PAVERE FROM V_PRI_NOTA WHERE PNT_FILTER=? AND "+
	 		      		 (p_compContabile?"COALESCE(PNT_DATCOMP_CNT,PNT_DATREG)":"PNT_DATREG") +
						" BETWEEN ? AND ? "+(p_elaboraChiusura?"":"AND PNT_CAUSALE<>? ")+"AND SUBSTR(PNC_CONTO,1,"+p_conto.length()+")=? "+filtro_soggetto+filtro_tiporeg;  
			}

			
			// Parameters are positional, so the addParameter calls must follow the order of the
			// placeholders in sql. The closing causale goes after the dates, then the conto,
			// soggetto and tiporeg, each only if its clause was added.
			idx=0;
			dq=new DaoQuery(p_connection,sql);
			dq.addParameter(++idx, p_azienda);	
			dq.addParameter(++idx, p_dtini);	
			dq.addParameter(++idx, p_dtfin);	
			if(!p_elaboraChiusura) {
				dq.addParameter(++idx, p_cauChius);
			}
			dq.addParameter(++idx, p_conto);	
			if(ok_soggetto) {
				dq.addParameter(++idx, p_soggetto);  
			}
			if(ok_tiporeg) {
				dq.addParameter(++idx, p_tiporeg);
			}
			pDarAve=dq.getRow();
			
			dq.close();

			// Period sums are rounded to p_nDec, so later additions use the rounded figures.
			p_periodo_dare=DaoMath.round(DaoNumeric.toDouble(pDarAve[0]), p_nDec);
			p_periodo_avere=DaoMath.round(DaoNumeric.toDouble(pDarAve[1]), p_nDec);
		}
		//***************************************************
		
		// calcolo esercizio ********************************
	
		if(p_sottoconto) {
			sql = "SELECT SUM(PNC_IMPDAR) PDARE,SUM(PNC_IMPAVE) PAVERE FROM V_PRI_NOTA WHERE PNC_FILTER=? AND PNC_ESERCIZIO=? "+
				  (p_elaboraChiusura?"":"AND PNT_CAUSALE<>? ")+"AND PNC_CONTO=? "+filtro_soggetto+filtro_tiporeg+
	         	  (p_eserc_ini==null?"":"AND "+(p_compContabile?"COALESCE(PNT_DATCOMP_CNT,PNT_DATREG)":"PNT_DATREG")+" >=[PAR:INI_ESERC] ")+
				  (p_eserc_fin==null?"":"AND "+ (p_compContabile?"COALESCE(PNT_DATCOMP_CNT,PNT_DATREG)":"PNT_DATREG")+" <=[PAR:FIN_ESERC] ");  

		}
		else {
			sql = "SELECT SUM(PNC_IMPDAR) PDARE,SUM(PNC_IMPAVE) PAVERE FROM V_PRI_NOTA WHERE PNT_FILTER=? AND PNT_ESERCIZIO=? "+
				  (p_elaboraChiusura?"":"AND PNT_CAUSALE<>? ")+"AND SUBSTR(PNC_CONTO,1,"+p_conto.length()+")=? "+filtro_soggetto+filtro_tiporeg+
				  (p_eserc_ini==null?"":"AND "+ (p_compContabile?"COALESCE(PNT_DATCOMP_CNT,PNT_DATREG)":"PNT_DATREG")+" >=[PAR:INI_ESERC] ")+
				  (p_eserc_fin==null?"":"AND "+ (p_compContabile?"COALESCE(PNT_DATCOMP_CNT,PNT_DATREG)":"PNT_DATREG")+" <=[PAR:FIN_ESERC] ");		 		  
		}

		
		// The bind order mirrors how the string was built: azienda, esercizio, optional closing
		// causale, conto, soggetto, tiporeg, then the exercise start and end dates last. The dates
		// come last because their clauses are appended after the filters.
		idx=0;
		dq=new DaoQuery(p_connection,sql);
		dq.addParameter(++idx, p_azienda);	
		dq.addParameter(++idx, p_esercizio);	
		if(!p_elaboraChiusura) {
			dq.addParameter(++idx, p_cauChius);
		}
		dq.addParameter(++idx, p_conto);	
		if(ok_soggetto) {
			dq.addParameter(++idx, p_soggetto);  
		}
		if(ok_tiporeg) {
			dq.addParameter(++idx, p_tiporeg);
		}
		if(p_eserc_ini!=null) {
			dq.addParameter(++idx, p_eserc_ini);	
		}
		if(p_eserc_fin!=null) {
			dq.addParameter(++idx, p_eserc_fin);	
		}
		Object[] eseDarAve=dq.getRow();
		
		dq.close();

		p_ese_dare=DaoMath.round(DaoNumeric.toDouble(eseDarAve[0]), p_nDec);
		p_ese_avere=DaoMath.round(DaoNumeric.toDouble(eseDarAve[1]), p_nDec);
		
		//**************************************************
		
		// calcolo apertura *********************************
		if(!p_esercizio.equals("")) {
			// The opening amounts always use an exact PNC_CONTO match, even for a conto that is
			// not a sottoconto. They are computed only when an exercise code is given. Otherwise
			// the opening fields keep their earlier values.
			sql = "SELECT SUM(PNC_IMPDAR) PDARE,SUM(PNC_IMPAVE) PAVERE FROM V_PRI_NOTA WHERE PNT_CAUSALE=? AND PNT_FILTER=? AND PNT_ESERCIZIO=? AND PNC_CONTO=? "+filtro_soggetto+filtro_tiporeg;
	
			idx=0;
			dq=new DaoQuery(p_connection,sql);
			dq.addParameter(++idx, p_cauApe);
			dq.addParameter(++idx, p_azienda);	
			dq.addParameter(++idx, p_esercizio);	
			dq.addParameter(++idx, p_conto);
			if(ok_soggetto) {
				dq.addParameter(++idx, p_soggetto);  
			}
			if(ok_tiporeg) {
				dq.addParameter(++idx, p_tiporeg);
			}
			Object[] apeDarAve=dq.getRow();
			dq.close();
	
			p_ape_dare=DaoMath.round(DaoNumeric.toDouble(apeDarAve[0]), p_nDec);
			p_ape_avere=DaoMath.round(DaoNumeric.toDouble(apeDarAve[1]), p_nDec);
		}
	
	    //**************************************************
		
			// calcolo precedente *******************************
			p_prec_dare=0d;
			p_prec_avere=0d;
			if(!p_esercizio.equals("")) {
				// The exercise dates are read from ESERCIZI only when neither was set from
				// outside. They stay in the fields until setEsercizio is called, so later calls reuse them. The
				// query is expected to return a row for the code.
				if(p_eserc_ini==null && p_eserc_fin==null) {
					sql="SELECT ES_DTINI,ES_DTFIN FROM ESERCIZI WHERE ES_CODICE=? AND ES_FILTER = ? ";
					dq=new DaoQuery(p_connection,sql);
					dq.addParameter(1,p_esercizio);
					dq.addParameter(2,p_azienda);
					Object[] eser=dq.getRow();
					p_eserc_ini=(java.sql.Date)eser[0];
					p_eserc_fin=(java.sql.Date)eser[1];
					p_esercDaDb=true;
					
					dq.close();
				}

				// The causali are checked again before the previous-exercise walk and the
				// closed-exercise lookup, which both depend on the closing causale.
				determinaCausaliChiusuraApertura();
				
				// Previous-exercise balances are built only for accounts that are neither C nor R.
				// "CR".indexOf("") is 0, so an empty account type also skips this block.
				if("CR".indexOf(p_tipoConto)==-1) {
					if(p_sottoconto) {
						// Rows are read newest first, which the loop below relies on to walk back
						// one exercise at a time.
						sql = "SELECT PNC_IMPDAR,PNC_IMPAVE,PNT_CAUSALE,PNC_ESERCIZIO,PNC_DATREG,PNC_NUMREG FROM  V_PRI_NOTA WHERE  PNT_FILTER=? AND "+
						      (p_compContabile?"COALESCE(PNT_DATCOMP_CNT,PNT_DATREG)":"PNT_DATREG")+" <? AND PNC_CONTO=? "+filtro_soggetto+filtro_tiporeg+" ORDER BY PNC_DATREG DESC, PNC_NUMREG DESC";
					}
					else {
						sql = "SELECT PNC_IMPDAR,PNC_IMPAVE,PNT_CAUSALE,PNC_ESERCIZIO,PNC_DATREG,PNC_NUMREG FROM  V_PRI_NOTA WHERE  PNT_FILTER=? AND "+
							  (p_compContabile?"COALESCE(PNT_DATCOMP_CNT,PNT_DATREG)":"PNT_DATREG")+" <? AND SUBSTR(PNC_CONTO,1,"+p_conto.length()+")=? "+filtro_soggetto+filtro_tiporeg+" ORDER BY PNC_DATREG DESC, PNC_NUMREG DESC";
					}
					idx=0;
					dq=new DaoQuery(p_connection,sql);
					dq.addParameter(++idx, p_azienda);	
					dq.addParameter(++idx, p_eserc_ini);
					dq.addParameter(++idx, p_conto);
					if(ok_soggetto) {
						dq.addParameter(++idx, p_soggetto);  
					}
					if(ok_tiporeg) {
						dq.addParameter(++idx, p_tiporeg);
					}

					// The closed-exercise map is loaded before iterating. Any row whose exercise
					// has a closing entry stops the walk.
					HashMap<String,Date> eserChiusi=eserciziChiusi();

					ResultSet rsprec=dq.executeQuery();
					if(rsprec!=null) {
		
			            try {
				            /* rsprec e' composta da Dare, Avere, Causale, Esercizio, data e numero di registrazione;
				             * l'iterazione e' per dtreg decrescenti. Si sommano solo i movimenti dell'esercizio
				             * immediatamente precedente, fermandosi se questo risulta chiuso */
			                int nEsercizi = 0;
		    				String esercizio = "";
			                String oldEsercizio = p_esercizio;
			            	// oldEsercizio starts as the current exercise, so the first row from
			            	// another exercise makes nEsercizi 1 and is summed. The next change of
			            	// exercise makes it 2 and ends the loop. For example, with current
			            	// "E3" and rows "E2", "E2", "E1", the two "E2" rows are summed and the
			            	// walk stops at "E1".
			            	while(rsprec.next()) {
				            	esercizio = DaoString.getNotNullString(rsprec.getString(4));
			            		if (!esercizio.equals(oldEsercizio)) {
				            		oldEsercizio = esercizio; 
			            			nEsercizi++;
			            		}
	            				// The check runs before the sum, so the row that triggers the stop
	            				// is never added.
	            				if(nEsercizi==2 || eserChiusi.containsKey(esercizio)) break;
				            	p_prec_dare = p_prec_dare+DaoMath.round(DaoNumeric.toDouble(rsprec.getDouble(1)), p_nDec);
				            	p_prec_avere = p_prec_avere+DaoMath.round(DaoNumeric.toDouble(rsprec.getDouble(2)), p_nDec);
			            	}
				        }
				        catch(Exception ex) {
							// On an error the message goes to a dialog, and the sums gathered so
							// far stay in p_prec_dare and p_prec_avere.
							JOptionPane.showMessageDialog(null, ex.getMessage(),"Errore",JOptionPane.ERROR_MESSAGE);
						}
		            }
					// ********************************************
					dq.close();					
				}
			}
			else {
				// Without an exercise code, a fixed 1980-01-01 to 2099-12-31 range stands in for
				// the exercise. The previous period then runs from 1980-01-01 up to p_dtini.
				p_eserc_ini=new GregorianCalendar(1980, Calendar.JANUARY, 1).getTime();
				p_eserc_fin=new GregorianCalendar(2099, Calendar.DECEMBER, 31).getTime();
				p_esercDaDb=true;
			}
			
			// calcolo periodo precedente *******************************
			p_periodo_prec_dare=0d;
			p_periodo_prec_avere=0d;
			if(p_dtini.compareTo(p_eserc_ini)>0) {
				idx=0;
				if(p_sottoconto) {
					sql = "SELECT SUM(PNC_IMPDAR),SUM(PNC_IMPAVE) FROM V_PRI_NOTA WHERE PNT_FILTER=? AND "+
					      (p_compContabile?"COALESCE(PNT_DATCOMP_CNT,PNT_DATREG)":"PNT_DATREG")+">=? AND "+
		        	      (p_compContabile?"COALESCE(PNT_DATCOMP_CNT,PNT_DATREG)":"PNT_DATREG")+"<? AND PNC_CONTO=? "+filtro_soggetto+filtro_tiporeg;
				}
				else {
					sql = "SELECT SUM(PNC_IMPDAR),SUM(PNC_IMPAVE) FROM V_PRI_NOTA WHERE PNT_FILTER=? AND "+
						  (p_compContabile?"COALESCE(PNT_DATCOMP_CNT,PNT_DATREG)":"PNT_DATREG")+">=? AND "+
	   		      	      (p_compContabile?"COALESCE(PNT_DATCOMP_CNT,PNT_DATREG)":"PNT_DATREG")+"<? AND SUBSTR(PNC_CONTO,1,"+p_conto.length()+")=? "+filtro_soggetto+filtro_tiporeg;
				}
				dq=new DaoQuery(p_connection,sql);
				dq.addParameter(++idx, p_azienda);	
				dq.addParameter(++idx, p_eserc_ini);
				// The bounds are the exercise start, inclusive, up to p_dtini, exclusive. So the
				// previous period ends the day before the requested period begins.
				dq.addParameter(++idx, p_dtini);	
				dq.addParameter(++idx, p_conto);
				if(ok_soggetto) {
					dq.addParameter(++idx, p_soggetto);  
				}
				if(ok_tiporeg) {
					dq.addParameter(++idx, p_tiporeg);
				}
				pDarAve=dq.getRow();
				
				dq.close();
		
				// A SUM over no rows gives null, which is turned into zero.
				dar=(Double)pDarAve[0];
				if(dar==null) {
					p_periodo_prec_dare=0d;
				}
				else {
					p_periodo_prec_dare=DaoMath.round(dar.doubleValue(), p_nDec); 
				}
				
				dav=(Double)pDarAve[1];
				if(dav==null) {
					p_periodo_prec_avere=0d;
				}
				else {
					p_periodo_prec_avere=DaoMath.round(dav.doubleValue(), p_nDec); 
				}
			}
		//**************************************************
	}

	/**
	 * Imposta il valore per il saldo di apertura - Dare
	 * @param valore Valore
	 */
	public void setAperturaDare(double valore) {
		p_ape_dare=valore;
	}

	/**
	 * Ritorna il valore che si ha per il saldo di apertura - Dare
	 * @return Saldo di Apertura - Dare
	 */
	public double getAperturaDare() {
		return DaoMath.round(p_ape_dare, p_nDec);
	}	

	/**
	 * Imposta il valore per il saldo di Apertura - Avere
	 * @param valore Valore
	 */
	public void setAperturaAvere(double valore) {
		p_ape_avere=valore;
	}
	
	/**
	 * Ritorna il valore che si ha per il saldo di Apertura - Avere
	 * @return Saldo di Apertura - Avere
	 */
	public double getAperturaAvere() {
		return DaoMath.round(p_ape_avere,p_nDec);
	}

	/**
	 * Imposta il valore per il saldo di periodo - Dare
	 * @param valore
	 */
	public void setPeriodoDare(double valore) {
		p_periodo_dare=valore;
	}

	/**
	 * Ritorna il valore che si ha per il saldo di Periodo - Dare
	 * @return Saldo di Periodo - Dare
	 */
	public double getPeriodoDare() {
		return DaoMath.round(p_periodo_dare,p_nDec);
	}	
	
	/**
	 * Imposta il valore per il saldo di periodo - Avere
	 * @param valore
	 */
	public void setPeriodoAvere(double valore) {
		p_periodo_avere=valore;
	}	

	/**
	 * Ritorna il valore che si ha per il saldo di Periodo - Avere
	 * @return Saldo di Periodo - Avere
	 */
	public double getPeriodoAvere() {
		return DaoMath.round(p_periodo_avere,p_nDec);
	}

	/**
	 * Imposta il valore per il saldo di Esercizio - Dare
	 * @param valore
	 */
	public void setEsercizioDare(double valore) {
		p_ese_dare=valore;
	}

	/**
	 * Ritorna il valore che si ha per il saldo di Esercizio - Dare
	 * @return Saldo di Esercizio - Dare
	 */
	public double getEsercizioDare() {
		return DaoMath.round(p_ese_dare,p_nDec);
	}
	
	/**
	 * Imposta il valore per il saldo di Esercizio - Avere
	 * @param valore
	 */
	public void setEsercizioAvere(double valore) {
		p_ese_avere=valore;
	}	

	/**
	 * Ritorna il valore che si ha per il saldo di Esercizio - Avere
	 * @return Saldo di Esercizio - Avere
	 */
	public double getEsercizioAvere() {
		return DaoMath.round(p_ese_avere,p_nDec);
	}

	/**
	 * Ritorna il valore totale dell'esercizio (DARE)
	 * @return Valore totale (DARE)
	 */
	public double getTotEsercizioDare() {
		// The exercise totals include the previous-exercise amounts, which stay zero for C and R
		// accounts.
		return DaoMath.round(p_ese_dare+p_prec_dare,p_nDec);
	}
	
	/**
	 * Ritorna il valore totale dell'esercizio (AVERE)
	 * @return Valore totale (AVERE)
	 */
	public double getTotEsercizioAvere() {
		return DaoMath.round(p_ese_avere+p_prec_avere,p_nDec);
	}

	/**
	 * Imposta il valore per il saldo di esercizio Prec. - Dare
	 * @param valore
	 */
	public void setPrecedenteDare(double valore) {
		p_prec_dare=valore;
	}
	
	/**
	 * Ritorna il valore che si ha per il saldo di Esercizio Prec. - Dare
	 * @return Saldo di Esercizio Prec. - Dare
	 */
	public double getPrecedenteDare() {
		return DaoMath.round(p_prec_dare,p_nDec);
	}

	/**
	 * Imposta il valore per il saldo di esercizio prec. - Avere
	 * @param valore
	 */
	public void setPrecedenteAvere(double valore) {
		p_prec_avere=valore;
	}
	
	/**
	 * Ritorna il valore che si ha per il saldo di esercizio Prec.  - Avere
	 * @return Saldo di esercizio Prec.  - Avere
	 */
	public double getPrecedenteAvere() {
		return DaoMath.round(p_prec_avere,p_nDec);
	}

	/**
	 * Imposta il valore del periodo prec. per il saldo Dare
	 * @param valore
	 */
	public void setPeriodoPrecedenteDare(double valore) {
		p_periodo_prec_dare=valore;
	}

	/**
	 * Ritorna il valore che si ha per il saldo di periodo prec. - Dare
	 * @return Saldo di periodo prec. - Dare
	 */
	public double getPeriodoPrecedenteDare() {
		return DaoMath.round(p_periodo_prec_dare,p_nDec);
	}	
	
	/**
	 * Imposta il valore del periodo prec. per il saldo Avere
	 * @param valore
	 */
	public void setPeriodoPrecedenteAvere(double valore) {
		p_periodo_prec_avere=valore;
	}	

	/**
	 * Ritorna il valore che si ha per il saldo di periodo prec. - Avere
	 * @return Saldo di Periodo prec. - Avere
	 */
	public double getPeriodoPrecedenteAvere() {
		return DaoMath.round(p_periodo_prec_avere,p_nDec);
	}
	
	/**
	 * Ritorna il valore di Apertura
	 * @return Valore di apertura
	 */
	public double getAperturaSaldo() {
		// With saldo per sezione on, P and R accounts return Avere minus Dare. For example, Dare
		// 100 and Avere 250 give 150 instead of -150. An empty account type matches "PR" through
		// indexOf(""), so it is flipped as well.
		double molt = ((p_segnoSaldoPerSezione && "PR".indexOf(p_tipoConto)!=-1)?-1:1);
		return DaoMath.round((p_ape_dare-p_ape_avere)*molt,p_nDec);
	}

	/**
	 * Ritorna il valore di Periodo
	 * @return Valore di periodo
	 */
	public double getPeriodoSaldo() {
		double molt = ((p_segnoSaldoPerSezione && "PR".indexOf(p_tipoConto)!=-1)?-1:1);
		return DaoMath.round((p_periodo_dare-p_periodo_avere)*(molt),p_nDec);
	}

	/**
	 * Ritorna il valore di Esercizio
	 * @return Valore di esercizio
	 */
	public double getEsercizioSaldo() {
		double molt = ((p_segnoSaldoPerSezione && "PR".indexOf(p_tipoConto)!=-1)?-1:1);
		return DaoMath.round((p_ese_dare-p_ese_avere)*(molt), p_nDec);		
	}
	
	/**
	 * Ritorna il valore di Esercizio prec
	 * @return Valore di esercizio prec
	 */
	public double getPrecedenteSaldo() {
		double molt = ((p_segnoSaldoPerSezione && "PR".indexOf(p_tipoConto)!=-1)?-1:1);
		return DaoMath.round((p_prec_dare-p_prec_avere)*(molt),p_nDec);
	}

	/**
	 * Ritorna il valore di Periodo prec
	 * @return Valore di periodo prec
	 */
	public double getPeriodoPrecedenteSaldo() {
		double molt = ((p_segnoSaldoPerSezione && "PR".indexOf(p_tipoConto)!=-1)?-1:1);
		return DaoMath.round((p_periodo_prec_dare-p_periodo_prec_avere)*(molt),p_nDec);
	}


	/**
	 * Ritorna il valore di Esercizio totale (prec+esercizio)
	 * @return Valore di esercizio totale
	 */
	public double getTotEsercizioSaldo() {
		// The sum is built from already signed and rounded parts, so the section sign rule applies
		// to it as well.
		return DaoMath.round(getPrecedenteSaldo()+getEsercizioSaldo(),p_nDec);
	}

	/**
	 * Azzera i saldi del conto/sottoconto
	 */
	private void azzera() {
		p_periodo_dare=0d;
		p_periodo_avere=0d;
		p_prec_dare=0d;
		p_prec_avere=0d;
		p_ese_dare=0d;
		p_ese_avere=0d;
		p_ape_dare=0d;
		p_ape_avere=0d;
		p_periodo_prec_dare=0d;
		p_periodo_prec_avere=0d;
	}

	/**
	 * Imposta la data di inizio dell'esercizio presente in testata. Utilizzato per la ricerca
	 * piuttosto che il codice dell'esercizio.
	 * @param dataini Data di inizio esercizio
	 */
	public void setDataInizioEsercizio(Date dataini) {
		p_eserc_ini=dataini;
		p_esercDaDb=false;
	}

	/**
	 * Ritorna la data di inizio esercizio se impostata. La data viene utilizzata per la ricerca
	 * piuttosto che il codice dell'esercizio.
	 * @return Data di inizio esercizio
	 */
	public Date getDataInizioEsercizio() {
		return p_eserc_ini;
	}	
	
	/**
	 * Imposta la data di fine dell'esercizio presente in testata. Utilizzato per la ricerca
	 * piuttosto che il codice dell'esercizio.
	 * @param datafin Data di fine esercizio
	 */
	public void setDataFineEsercizio(Date datafin) {
		p_eserc_fin=datafin;
		p_esercDaDb=false;
	}	

	/**
	 * Ritorna la data di fine esercizio se impostata. La data viene utilizzata per la ricerca
	 * piuttosto che il codice dell'esercizio.
	 * @return Data di fine esercizio
	 */
	public Date getDataFineEsercizio() {
		return p_eserc_fin;
	}

	/**
	 * Ritorna la lista degli esercizi chiusi nella forma
	 * Key=PNT_ESERCIZIO
	 * Data=Data Registrazione
	 * @return HashMap degli esercizi chiusi
	 */
	public HashMap<String,Date> eserciziChiusi() {
		HashMap<String,Date> result=new HashMap<String,Date>();

		determinaCausaliChiusuraApertura();

		DaoQuery dq=new DaoQuery(p_connection,"SELECT DISTINCT PNT_ESERCIZIO,PNT_DATREG FROM V_PRI_NOTA WHERE PNT_CAUSALE = ? AND PNT_FILTER = ? ORDER BY PNT_DATREG DESC");
		dq.addParameter(1,p_cauChius);
		dq.addParameter(2,p_azienda);
		
		DaoList dl=dq.getDaoList();
		for(int z=0;z<dl.size();z++) {
			// The same exercise can appear with several dates. The map keeps the last one put, and
			// since rows come in descending date order, that is the earliest.
			result.put(DaoString.getNotNullString(dl.getValue(z, 0)), (Date)dl.getValue(z, 1));
		}
		
		return result;
	}
	
	/**
	 * Recupera le causali di chiusura e di apertura se non specificate
	 * dall'esterno
	 */
	public void determinaCausaliChiusuraApertura() {
		// If either causale is empty, both are reloaded from the fixed settings. A value set from
		// outside is then overwritten. When still empty, an error dialog is shown and the
		// calculation goes on with empty codes.
		if(DaoString.getNotNullString(p_cauApe).equals("") || DaoString.getNotNullString(p_cauChius).equals("")) {
			p_cauApe=(String)UtSingletonObjectProvider.getEnFissi().GetField("FS_CAUBILAPE", "");
			p_cauChius=(String)UtSingletonObjectProvider.getEnFissi().GetField("FS_CAUBILCHI", "");
			
			if(p_cauApe.equals("")||p_cauChius.equals("")) {
				JOptionPane.showMessageDialog(null, "Causali di chiusura/apertura conti non definite.","Errore",JOptionPane.ERROR_MESSAGE);
			}
		}

	}
}
