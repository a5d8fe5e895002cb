package it.dao.atlantis.base.proc;

import it.dao.atlantis.base.util.TipoSaldo;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * c_saldi:
 * Questo oggetto calcola i saldi dei conti e dei sottoconti nel filtro selezionato per un intervallo di date.<br>
 * I filtri disponibili sono: <br>
 * - intervallo di conti  <br> 
 * - intervallo di soggetti (clienti/fornitori) <br>
 * - date di interesse
 *
 **/
public class BaPrCalcSaldi {
	
	private String p_esercizio = "";
	private java.util.Date p_dtini = null;
	private java.util.Date p_dtfin = null;
	private String p_contoini = "";
	private String p_contofin = "";
	protected Connection p_connection = null;
	private String p_azienda = "";
	private String p_soggettoini = "";
	private String p_soggettofin = "";
	private java.util.Date p_eserc_ini = null;
	private java.util.Date p_eserc_fin = null;
	private String p_tiporeg = "";
	private boolean p_compContabile = false;
	protected String p_sessione = "";
	private int p_tipoCalcolo = 1; // calcola solo i sottoconti
	private boolean p_segnoSaldoPerSezione = false;
	private boolean p_elaboraChiusura = true; // elaborare reg di ap/val
	protected boolean p_showProgress = false;
	protected int p_nDec;
	
	public static final int CALCOLA_TUTTI = 0;
	public static final int CALCOLA_SOTTOCONTI = 1; 
		
	/**
	* c_saldi:
	* Costruttore di default
	**/	
	public BaPrCalcSaldi()
	{
	}
	/**
	* c_saldi:
	* Costruttore della classe
	* @param sessione		: sessione
	* @param connection	: connessione al database
	* @param azienda		: azienda di interesse
	* @param esercizio	: esercizio di interesse
	* @param dataini		: data di inizio
	* @param datafin		: data di fine
	* @param contoini		: conto di inizio
	* @param contofin	: conto di fine
	* @param soggettoini	: soggetto di inizio
	* @param soggettofin	: soggetto di fine
	* @param tiporeg	: tipo di registro
	* @param compContabile	: competenza contabile
	**/	
	public BaPrCalcSaldi(String sessione,
			                 Connection connection,
			                 String azienda,
			                 String esercizio, 
			                 java.util.Date dataini, 
			                 java.util.Date datafin, 
			                 String contoini, 
			                 String contofin, 
			                 String soggettoini, 
			                 String soggettofin,
			                 String tiporeg,
			                 boolean compContabile)
	{
		p_sessione = sessione;		                 	
		p_connection = connection;
		p_azienda = azienda;
		p_esercizio = esercizio;
		p_dtini = dataini;
		p_dtfin = datafin;
		p_contoini = contoini;
		p_contofin = contofin;
		p_soggettoini = soggettoini;
		p_soggettofin = soggettofin;
		p_tiporeg = tiporeg;
		p_compContabile = compContabile;
		// Number of decimals for amounts, read from the company's system setup at construction
		// time.
		p_nDec=DaoNumeric.toInteger(DaoSingletonObjectProvider.getSysSetupProvider(connection, azienda).getNumDecimalAmount());
	}
	/**
	* metodo setDataInizioEsercizio:
	* permette di settare la data di inizio del periodo di interesse dell'esercizio
	**/	
	public void setDataInizioEsercizio(java.util.Date dataini)
	{
		p_eserc_ini = dataini;
	}
	/**
	* metodo setDataFineEsercizio:
	* permette di settare la data di fine del periodo di interesse dell'esercizio
	**/	
	public void setDataFineEsercizio(java.util.Date datafin)
	{
		p_eserc_fin = datafin;
	}
	/**
	* metodo setSegnoSaldoPerSezione:
	* permette di settare il modo di calcolare i saldi disponibili. Di default li fornisce totalizzati per tipo (dare/avere) ma se impostato a true li restituisce
	* in base al segno della sezione di conto.
	**/	
	public void setSegnoSaldoPerSezione(boolean segnosaldosezione)
	{
		p_segnoSaldoPerSezione = segnosaldosezione;
	}	
	/**
	* metodo setElaboraChiusura:
	* permette di settare l'elaborazione di registrazioni di bilancio
	**/	
	public void setElaboraChiusura(boolean elaboraregchiusura)
	{
		p_elaboraChiusura = elaboraregchiusura;
	}
	/**
	* metodo getElaboraChiusura:
	* permette di leggere l'elaborazione di registrazioni di bilancio
	* @return boolean : valore di elaboraregchiusura
	**/	
	public boolean getElaboraChiusura()
	{
		return p_elaboraChiusura;
	}
	/**
	* metodo getTipoCalcolo:
	* permette di leggere l'elaborazione sui sottoconti inpostata, tutti o solo sottoconti
	* @return int :
	 * {@link #CALCOLA_TUTTI}
	 * {@link #CALCOLA_SOTTOCONTI}
	**/	
	public int getTipoCalcolo()
	{
		return p_tipoCalcolo;
	}	
	/**
	 * metodo setTipoCalcolo:
	 * permette di settare l'elaborazione sui sottoconti inpostata, tutti o solo sottoconti
	 * @param tipoCalcolo : 
	 * {@link #CALCOLA_TUTTI}
	 * {@link #CALCOLA_SOTTOCONTI}
	 **/	
	public void setTipoCalcolo(int tipoCalcolo)
	{
		this.p_tipoCalcolo = tipoCalcolo;
	}	
	/**
	* metodo creaSaldi:
	* Questo metodo crea e calcola i saldi nel range di date e di conti e sottoconti selezionati
	* @return Vector - vettore di Saldi : oggetti TipoSaldo
	* resituisce null se errore
	**/
	public Vector creaSaldi()
	{
		Vector<Object> result = new Vector<Object>();
		ResultSet rs;
		
		String cur_conto = "";
		String cur_conto_negativo = "";
		String cur_sogg = "";
		
		String cauApe = "";
		String cauChius = "";
		
		cauApe = (String) UtSingletonObjectProvider.getEnFissi().GetField("FS_CAUBILAPE","");
		cauChius = (String) UtSingletonObjectProvider.getEnFissi().GetField("FS_CAUBILCHI","");
		// The dialog only warns: the method goes on and passes the empty causal codes to every
		// BaPrCalcSaldo.
		if (cauApe.equals("") || cauChius.equals("") ) {
			JOptionPane.showMessageDialog(null, "Causali di chiusura/apertura conti non definite.", "Errore", JOptionPane.ERROR_MESSAGE);
		}	
		  
		// With both subject bounds empty, one balance is built per account in the range with no
		// subject; otherwise one per client/supplier subject on each C/F leaf account, and
		// accounts of other types are not returned at all.
		if (p_soggettoini.equals("") && p_soggettofin.equals("")) 
		{
			String sql = "";
			// Any other value of p_tipoCalcolo leaves sql empty, so the query below runs with an
			// empty statement.
			switch (p_tipoCalcolo){
				case CALCOLA_TUTTI:
					sql = 
						"SELECT PC_CODICE,PC_CODPDC_NEG FROM PDC P "+
						"WHERE PC_FILTER=? AND PC_CODICE BETWEEN ? AND ? "+
						"AND EXISTS "+
						"(SELECT PNC_CONTO FROM PRI_NOTA_C "+
						"WHERE PNC_FILTER = ? "+
						"AND PNC_CONTO = PC_CODICE) ";
					break;
				case CALCOLA_SOTTOCONTI:
					sql = 
						"SELECT PC_CODICE,PC_CODPDC_NEG FROM PDC "+
						"WHERE PC_FILTER=? AND PC_CODICE BETWEEN ? AND ? "+
						"AND PC_NODO='N' "+
						"AND EXISTS (SELECT PNC_CONTO FROM PRI_NOTA_C "+
						"WHERE PNC_FILTER = ? AND PNC_CONTO = PC_CODICE)";
					break;
			} 
			
			DaoQuery conti = new DaoQuery(p_connection,sql);
			conti.addParameter(1,p_azienda);
			conti.addParameter(2,p_contoini);
			conti.addParameter(3,p_contofin);
			// Parameter 4 is the company again, for the EXISTS subquery filter.
			conti.addParameter(4,p_azienda);
			DaoList dl = conti.getDaoList();
			int nConti = dl.size();
			int pr =0; 

			if(p_showProgress)
				pr = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Calcolo saldi", 0, nConti);
			if (nConti>0) {
				for (int kk =0;kk< nConti;kk++) {
					if(p_showProgress)
						DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr, kk);
					
					cur_conto = DaoString.getNotNullString(dl.getValue(kk, 0));
					cur_conto_negativo = DaoString.getNotNullString(dl.getValue(kk, 1));
					
					// An empty subject string asks for the balance of the whole account rather
					// than of a single subject.
					BaPrCalcSaldo c_saldo = new BaPrCalcSaldo(p_connection, p_azienda, p_esercizio, p_dtini, p_dtfin, cur_conto, "", p_tiporeg, p_compContabile);
					
					c_saldo.setElaboraChiusura(p_elaboraChiusura);
					c_saldo.setCausaleApertura(cauApe);
					c_saldo.setCausaleChiusura(cauChius);	
					
					// The fiscal-year bounds are only passed on when set, so BaPrCalcSaldo keeps
					// its own defaults otherwise.
					if (p_eserc_ini != null)
						c_saldo.setDataInizioEsercizio(p_eserc_ini);
					
					if (p_eserc_fin != null)
						c_saldo.setDataFineEsercizio(p_eserc_fin);						
	
					// The section-sign setting is forwarded here and in the per-subject branch
					// below.
					c_saldo.setSegnoSaldoPerSezione(p_segnoSaldoPerSezione);
					c_saldo.calcolaTutto();
					
					result.add(new TipoSaldo(c_saldo
							, cur_conto,"",cur_conto_negativo));				
				}
			}
			if(p_showProgress)
				DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pr);
		} else { 
			// The subject branch ignores p_tipoCalcolo and always works on leaf accounts of type C
			// or F.
			DaoQuery conti = new DaoQuery(p_connection,"SELECT PC_CODICE,PC_TIPO,PC_CODPDC_NEG FROM PDC WHERE PC_FILTER=? AND PC_CODICE BETWEEN ? AND ? AND PC_NODO='N' AND PC_TIPO IN (?,?)");
			conti.addParameter(1,p_azienda);
			conti.addParameter(2,p_contoini);
			conti.addParameter(3,p_contofin);
			conti.addParameter(4,"C");
			conti.addParameter(5,"F");
			
			rs = conti.executeQuery();
			
			if (rs!=null)
			{
				try 
				{
					//legge la lista dei sottoconti in oggetto
					while (rs.next ())
					{
						cur_conto = rs.getString(1);
						cur_conto_negativo = DaoString.getNotNullString(rs.getString(3));
						String sql ;
						
						//costruisce la query per leggere i soggetti di tipo cliente o fornitore sul conto di wk
						if (rs.getString(2).equals("C")) sql = "SELECT CL_CODICE FROM CLIENTI WHERE CL_FILTER=? AND CL_CODICE BETWEEN ? AND ? AND CL_PDC=? ";
						else sql = "SELECT FR_CODICE FROM FORNITORI WHERE FR_FILTER=? AND FR_CODICE BETWEEN ? AND ? AND FR_PDC=? ";					
						DaoQuery sogg = new DaoQuery(p_connection,sql);
						sogg.addParameter(1,p_azienda);
						// The same subject range is applied to both tables, so client and supplier
						// codes are compared against one pair of bounds.
						sogg.addParameter(2,p_soggettoini);
						sogg.addParameter(3,p_soggettofin);
						// CL_PDC/FR_PDC ties each subject to its current account, so movements a
						// subject has on a different account are not reported here (see
						// controlloSottocontoCliFor).
						sogg.addParameter(4,cur_conto);
						
						ResultSet rsSogg = sogg.executeQuery();
					
						if (rsSogg!=null)
						{
							try 
							{
								//legge la lista dei clienti/fornitori in oggetto
								while (rsSogg.next ())
								{
									cur_sogg = rsSogg.getString(1);
									BaPrCalcSaldo c_saldo = new BaPrCalcSaldo(p_connection, p_azienda, p_esercizio, p_dtini, p_dtfin, cur_conto, cur_sogg, p_tiporeg, p_compContabile);
									c_saldo.setElaboraChiusura(p_elaboraChiusura);
									c_saldo.setCausaleApertura(cauApe);
									c_saldo.setCausaleChiusura(cauChius);	
									
									if (p_eserc_ini != null)
										c_saldo.setDataInizioEsercizio(p_eserc_ini);
									
									if (p_eserc_fin != null)
										c_saldo.setDataFineEsercizio(p_eserc_fin);	
												
									c_saldo.setSegnoSaldoPerSezione(p_segnoSaldoPerSezione);
									c_saldo.calcolaTutto();
									result.add(new TipoSaldo(c_saldo
											, cur_conto, cur_sogg,cur_conto_negativo));				
								}
							}
							catch (java.sql.SQLException sqle_sogg)
							{
								JOptionPane.showMessageDialog(null, sqle_sogg.getMessage(),"Errore",JOptionPane.ERROR_MESSAGE);
								// After a failure the method returns null, but the outer loop
								// keeps running; a later add on the null result would throw a
								// NullPointerException.
								result = null;
							}
							
						}
						// Closed once per account, whether or not reading the subjects succeeded.
						sogg.close();
					}
				}	
				catch (java.sql.SQLException sqle)
				{
					JOptionPane.showMessageDialog(null, sqle.getMessage(),"Errore",JOptionPane.ERROR_MESSAGE);
					result = null;
				}			
			}
			conti.close();
		}
		// Null signals an SQL error; an empty Vector means no account or subject matched.
		return result;
	}
	/**
	* metodo isShowProgress:
	* Ritorna true se è abilitata la visualizzazione del progress
	* @return boolean
	**/
	public boolean isShowProgress() {
		return p_showProgress;
	}
	/**
	* metodo setShowProgress:
	* Abilita o disabilita la visualizzazione del progress
	**/
	public void setShowProgress(boolean showProgress) {
		this.p_showProgress = showProgress;
	}
	
	/**
	 * Lists subjects whose journal lines sit on a C/F account different from the one currently set
	 * on their client or supplier record. The CASE in the WHERE is NULL when the subject has no
	 * matching client/supplier row, so those lines are not reported.
	 */
	public static DaoList controlloSottocontoCliFor(Connection conn, String ditta) {
		
		String sql = "SELECT DISTINCT "
								+ "PNC_SOGGETTO, "
								+ "      P.PC_TIPO, "
								+ "      S.SO_RAGSOC, "
								+ "      CASE "
								+ "        WHEN P.PC_TIPO = 'C' THEN C.CL_PDC "
								+ "        WHEN P.PC_TIPO = 'F' THEN F.FR_PDC "
								+ "      END CONTO_ATTUALE, "
								+ "      PNC_CONTO "
								+ "FROM PRI_NOTA_C PC " 
								+ " INNER JOIN PDC P "
								+ "         ON PC.PNC_FILTER = P.PC_FILTER "
								+ "        AND PC.PNC_CONTO = P.PC_CODICE "
								+ " INNER JOIN SOGGETTI S "
								+ "         ON PC.PNC_FILTER = S.SO_FILTER "
								+ "        AND PC.PNC_SOGGETTO = S.SO_CODICE "
								+ " LEFT OUTER JOIN CLIENTI C "
								+ "              ON PC.PNC_FILTER = C.CL_FILTER "
								+ "             AND PC.PNC_SOGGETTO = C.CL_CODICE "
								+ " LEFT OUTER JOIN FORNITORI F "
								+ "              ON PC.PNC_FILTER = F.FR_FILTER "
								+ "             AND PC.PNC_SOGGETTO = F.FR_CODICE "
								+ "WHERE P.PC_TIPO IN ('C','F') "
								+ "AND   CASE WHEN P.PC_TIPO = 'C' THEN C.CL_PDC WHEN P.PC_TIPO = 'F' THEN F.FR_PDC END<> PC.PNC_CONTO "
								+ "AND   PC.PNC_FILTER = ? ";
		DaoQuery dq = new DaoQuery(conn, sql);
		dq.addParameter(1, ditta);
		return dq.getDaoList();
	}
	
	/**
	 * Lists journal lines posted on accounts that have child accounts, i.e. on a mastro instead of
	 * a leaf. A child is any code starting with the parent code followed by a dot, e.g. "01.02"
	 * under "01". Rows are ordered by account, year, date and number so each mastro's lines appear
	 * together.
	 */
	public static DaoList controlloRegistrazioniSuMastri(Connection conn, String ditta) {
		
		String sql = "SELECT "
					       + "PNC_ESERCIZIO, "
					       + "      PNC_NUMREG, "
					       + "      PNC_DATREG, "
					       + "      PNC_CONTO, "
					       + "      P.PC_DESCR, "
					       + "      COALESCE(PNC_SOGGETTO,'') PNC_SOGGETTO, "
					       + "      COALESCE(S.SO_RAGSOC,'') SO_RAGSOC, "
					       + "      COALESCE(PNC_NOTE,'') PNC_NOTE, "
					       + "      PNC_IMPDAR, "
					       + "      PNC_IMPAVE "
					       + "FROM PRI_NOTA_C C "
					       + " INNER JOIN PDC P "
					       + "         ON C.PNC_FILTER = P.PC_FILTER "
					       + "        AND C.PNC_CONTO = P.PC_CODICE "
					       + " LEFT OUTER JOIN SOGGETTI S "
					       + "              ON C.PNC_FILTER = S.SO_FILTER "
					       + "             AND C.PNC_SOGGETTO = S.SO_CODICE "
					       + "WHERE C.PNC_FILTER = ? "
					       + " AND   EXISTS (SELECT F.PC_CODICE "
					       + "              FROM PDC F "
					       + "              WHERE F.PC_FILTER = P.PC_FILTER "
					       + "              AND   F.PC_CODICE LIKE P.PC_CODICE || '.%') "
					       + "ORDER BY PNC_CONTO,PNC_ESERCIZIO,PNC_DATREG,PNC_NUMREG";
		
		DaoQuery dq = new DaoQuery(conn, sql);
		dq.addParameter(1, ditta);
		return dq.getDaoList();
		
	}

}
