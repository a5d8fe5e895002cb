/*
 * Computes a sale price for an article from price lists in the database and returns the source
 * list, price, three discounts, row number and a found flag in a Hashtable. calcolaPrezzo stores
 * the request in instance fields, loads the VAT rate, then tries the personalised list and, if
 * that yields nothing, the standard list through calcola. calcola reads LISTINI_ART rows (or
 * ART_COSTI when the list is built on a reference cost) and narrows them by variant codes and
 * quantity. It then converts between gross and net by VAT and, for lists derived from a reference,
 * adds a markup and rounding. The helpers read the p_ fields instead of parameters, and calcola
 * overwrites the variant fields while narrowing, so calls on one instance share that state.
 */
package it.dao.atlantis.base.proc.doc;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Hashtable;

public class BaPrPrezzoListino {
	/**
	 * Supplied by the caller and used by every query; this class never closes it.
	 */
	private Connection p_connection;
	/**
	 * Company code, bound as the FILTER column of every table queried.
	 */
	private String p_ditta = "";
	private String p_listino = ""; // Listino standard
	private String p_listinoPers = ""; // listino personalizzato, cercato prima del listino standard

	/**
	 * Set by calcolaPrezzo to the requested date, or to the current time when none is given; bound
	 * to both ends of the list validity check.
	 */
	private Date p_data;
	private String p_articolo = "";
	/**
	 * calcola restores the four variant codes from saved copies at each cycle, then blanks them
	 * from the fourth down while narrowing rows, so after a call they may hold fewer codes than
	 * were passed; getRicaricoSpecifico matches against these reduced values.
	 */
	private String p_codVar1 = "";
	private String p_codVar2 = "";
	private String p_codVar3 = "";
	private String p_codVar4 = "";
	private String p_um = "";

	/**
	 * Bound as the upper limit for LA_QTAMIN and compared with QTAMAX of the chosen row.
	 */
	private double p_qta = 0;
	/**
	 * These two flags, together with the list's LS_LORDOIVA column, decide whether the price is
	 * converted between gross and net.
	 */
	private boolean p_scorporoPiede = false;
	private boolean p_esenzioneCliente = false;
	private int p_valuta = 0;
	/**
	 * Scale of the net price division and of the final rounding of every returned price.
	 */
	private int p_nDecimaliPrezzi = 0;
	/**
	 * VAT percentage from COD_IVA; it is reset only when a VAT code is passed, so a null code
	 * keeps the rate of an earlier call on this instance (zero on a new one).
	 */
	private BigDecimal p_perIvaMono = new BigDecimal(0);

	// Costruttore
	public BaPrPrezzoListino(Connection connection, String ditta,int nDecPrezzi)
	{
		p_connection = connection;
		p_ditta = ditta;
		p_nDecimaliPrezzi = nDecPrezzi;
	}

	// Il metodo calcola il prezzo da un listino
	public Hashtable<String,Object> calcolaPrezzo(String listino,String listinoPers,int valuta, Date data, String articolo, String codVar1, String codVar2, String codVar3, String codVar4, String um, double qta,
			boolean scorporoPiede,boolean esenzioneCliente,String codIvaArticolo)
	{
		// Null list codes become empty strings, and an empty code skips that attempt below.
		p_listino = DaoString.getNotNullString(listino);
		p_listinoPers = DaoString.getNotNullString(listinoPers);
		
		
		p_data = (data == null ? new Date() : data);

	
		p_articolo = articolo;
		p_um = um;
		p_qta = qta;
		p_valuta = valuta;
		p_scorporoPiede = scorporoPiede;
		p_esenzioneCliente = esenzioneCliente;

		// Defaults returned unchanged when no price is found; LISTINO_SCORP_PREZZO is added only
		// once a row is accepted.
		Hashtable<String,Object> result = new Hashtable<String,Object>();
		result.put("LISTINO", "");
		result.put("PREZZO", new Double(0));
		result.put("SC1", new Double(0));
		result.put("SC2", new Double(0));
		result.put("SC3", new Double(0));
		result.put("RIGA", new Integer(0));
		result.put("FOUND", new Integer(0));
		
		boolean found = false;
		
		String listinoBase = "";
		// Without a VAT code the rate stays as it was, and a zero rate disables both gross/net
		// conversions in calcola.
		if(codIvaArticolo != null)
		{
			DaoQuery dqIva = new DaoQuery(p_connection, "SELECT CI_PERC FROM COD_IVA WHERE CI_FILTER=? AND CI_CODICE=? ");
			dqIva.addParameter(1, p_ditta);
			dqIva.addParameter(2, codIvaArticolo);
			
			Object[] rowIva = dqIva.getRow();
			
			// A missing COD_IVA row gives a zero rate.
			if(rowIva != null)
				p_perIvaMono = (BigDecimal)DaoNumeric.getNotNullNumber(rowIva[0], 3);
			else 
				p_perIvaMono = new BigDecimal(0);
			
			dqIva.close();
		}
		

		// Ricerca listino
		StringBuilder sb = new StringBuilder();
		// Rows are sorted by variants, then QTAMIN and QTAMAX, so once narrowed to one variant set
		// the last row is the band with the highest minimum not above the quantity. Example with
		// bands 0-9, 10-49 and 50-0 and quantity 20: the filter keeps 0-9 and 10-49, the last is
		// 10-49, and since 49 >= 20 it is used.
		sb.append("SELECT ");
		sb.append("  L.LS_CODICE CODLIST, ");
		sb.append("  LA.LA_PREZZO PREZZO, ");
		sb.append("  LA.LA_SCONTO1 SC1, ");
		sb.append("  LA.LA_SCONTO2 SC2, ");
		sb.append("  LA.LA_SCONTO3 SC3, ");
		sb.append("  LA.LA_QTAMIN QTAMIN, ");
		sb.append("  LA.LA_QTAMAX QTAMAX, ");
		sb.append("  COALESCE(LA.LA_CODVAR1,'') VAR1, ");
		sb.append("  COALESCE(LA.LA_CODVAR2,'') VAR2, ");
		sb.append("  COALESCE(LA.LA_CODVAR3,'') VAR3, ");
		sb.append("  COALESCE(LA.LA_CODVAR4,'') VAR4, ");
		// A null LS_LORDOIVA counts as 'N', meaning the list prices exclude VAT.
		sb.append("  COALESCE(L.LS_LORDOIVA,'N') IVA, ");
		sb.append("  LA.LA_RIGA RIGA ");
		sb.append("FROM ");
		sb.append("  LISTINI_ART LA ");
		sb.append("  INNER JOIN LISTINI L ON L.LS_FILTER=LA.LA_FILTER AND L.LS_CODICE=LA.LA_CODICE ");
		sb.append("  INNER JOIN ART_ANAG A ON LA.LA_FILTER=A.AR_FILTER AND LA.LA_CODART=A.AR_CODICE ");
		sb.append("WHERE ");
		sb.append("  LA.LA_FILTER=? AND ");
		sb.append("  LA.LA_CODART=? AND ");
		sb.append("  LA.LA_UM=? AND ");
		sb.append("  LA.LA_QTAMIN<=? AND ");
		sb.append("  L.LS_VALUTA=? AND ");
		// Prefix match, since calcola binds the code followed by "%": code "A" also returns rows
		// of lists whose code starts with "A".
		sb.append("  LA.LA_CODICE LIKE ? AND ");
		// Parameters 7 and 8 are the same date, so only lists valid on that day are read.
		sb.append("  L.LS_DATINI<=? AND ");
		sb.append("  L.LS_DATFIN>=? ");
		sb.append("ORDER BY ");
		sb.append("  VAR1,");
		sb.append("  VAR2,");
		sb.append("  VAR3,");
		sb.append("  VAR4,");
		sb.append("  LA.LA_QTAMIN,");
		sb.append("  LA.LA_QTAMAX");

		// Logica di lettura listini
		// 1 - Se listino personalizzato specificato lo utilizza
		// 2 - Se non trova nessun prezzo lo ricerca nel listino standard
		if(p_listinoPers.length() > 0)
		{
			//1 - se listino personalizzato esiste
			listinoBase  = p_listinoPers;

			
			// The SQL text is shared; calcola binds the parameters and may swap the list code for
			// a reference list.
			String sql = sb.toString();

			// Variants are trimmed and null becomes empty, so they compare equal to the COALESCEd
			// VAR columns.
			p_codVar1 = DaoString.getNotNullString(codVar1).trim();
			p_codVar2 = DaoString.getNotNullString(codVar2).trim();
			p_codVar3 = DaoString.getNotNullString(codVar3).trim();
			p_codVar4 = DaoString.getNotNullString(codVar4).trim();
			
			// The list is passed as both current and starting list; the starting one is reported
			// as LISTINO when the price comes from a reference.
			found = calcola(sql, listinoBase,listinoBase, result);
			if(found)
				result.put("FOUND", new Integer(1));
		}
		//se listino esiste e non ho prezzi nel listino partenza
		if(found == false && p_listino.length() > 0)
		{
			//2 - se listino standard impostato
			listinoBase  = p_listino;

			
			String sql = sb.toString();

			// Variants are set again because the personalised attempt may have blanked some of
			// them while narrowing.
			p_codVar1 = DaoString.getNotNullString(codVar1).trim();
			p_codVar2 = DaoString.getNotNullString(codVar2).trim();
			p_codVar3 = DaoString.getNotNullString(codVar3).trim();
			p_codVar4 = DaoString.getNotNullString(codVar4).trim();
			
			found = calcola(sql, listinoBase,listinoBase, result);
			if(found)
				result.put("FOUND", new Integer(1));
		}
		
		
	
		// FOUND is 1 only when one of the two attempts accepted a row; with both list codes empty
		// the defaults come back.
		return result;
	}
	//Legge dal listino l'eventuale listino o costo di riferimento con percentuali e arrotondamenti
	private ListinoRiferimento calcolaListinoCostoRiferimento(String listino)
	{
		// Stays null when the list is missing or has neither a reference list nor a reference
		// cost, which makes calcola read only the list itself.
		ListinoRiferimento result = null;
		
		DaoQuery dqlis = new DaoQuery(p_connection, "SELECT LS_CODLISTRIF,LS_PERCLISTRIF,LS_ARROTONDA, LS_COSTORIF,LS_PERCCOSTORIF,LS_ARROTONDA_COSTI FROM LISTINI WHERE LS_FILTER=? AND LS_CODICE=? ");
		dqlis.addParameter(1, p_ditta);
		dqlis.addParameter(2, listino);
		Object[] row = dqlis.getRow();
		// Row columns follow the SELECT order: 0-2 reference list, percentage and rounding, 3-5
		// reference cost, percentage and rounding.
		if(row != null && (DaoString.getNotNullString(row[0]).equals("")==false || DaoString.getNotNullString(row[3]).equals("")==false ))
		{
			result = new ListinoRiferimento();
			
			result.listinoRiferimento = DaoString.getNotNullString(row[0]);
			result.percentualeListino = (Double)DaoNumeric.getNotNullNumber(row[1],2);
			result.arrotondamentoListino = (Double)DaoNumeric.getNotNullNumber(row[2],2);
			result.costoRiferimento = DaoString.getNotNullString(row[3]);
			result.percentualeCosto = (Double)DaoNumeric.getNotNullNumber(row[4],2);
			result.arrotondamentoCosto = (Double)DaoNumeric.getNotNullNumber(row[5],2);
		}
		dqlis.close();
		return result;
	}

	private boolean calcola(String sqlOriginale, String listino,String listinoPartenza, Hashtable<String,Object> result)
	{
		boolean found = false;
		boolean listRif = false;
		boolean costoRif = false;
		
		
		 // When the fixed setting PREZZI_LIST_CALCOLATI is "S" the loop runs twice, letting a
		 // derived list carry its own prices that win over the reference.
		 boolean permettiSpecificaPrezziSuListiniCalcolati = UtSingletonObjectProvider.getEnFissi().GetField("PREZZI_LIST_CALCOLATI","").equals("S");
		
		// Read once with the starting list, before the loop may replace listino with the reference
		// code.
		ListinoRiferimento lrif = calcolaListinoCostoRiferimento(listino);
		String oriVar1 = p_codVar1;		//preservo variante originale
		String oriVar2 = p_codVar2;
		String oriVar3 = p_codVar3;
		String oriVar4 = p_codVar4;
		
		// Con PREZZI_LIST_CALCOLATI il primo ciclo legge il listino stesso,
		// il secondo il listino o costo di riferimento
		for(int nCicloLettura=0;nCicloLettura<1+(permettiSpecificaPrezziSuListiniCalcolati ? 1 : 0);nCicloLettura++)
		{
			// Restoring is needed because the first cycle's narrowing may have blanked variant
			// fields.
			p_codVar1 = oriVar1;		//ripristino variante originale
			p_codVar2 = oriVar2;
			p_codVar3 = oriVar3;
			p_codVar4 = oriVar4;
			// A second cycle runs only when the first found nothing.
			if(!found)
			{
				//in questo caso passo al listino o al costo di riferimento
				if( ((permettiSpecificaPrezziSuListiniCalcolati && nCicloLettura==1) || (permettiSpecificaPrezziSuListiniCalcolati==false && nCicloLettura==0)) && lrif != null)		
				{
					// A reference list takes precedence over a reference cost when both are set.
					if(lrif.listinoRiferimento.equals("")==false)
					{
						listino = lrif.listinoRiferimento;
						listRif = true;
					}
					else if(lrif.costoRiferimento.equals("")==false)
					{
						costoRif = true;
					}
				}
				
				String sql = sqlOriginale;
				// costoRif selects between reading a price list and reading the article's
				// reference cost.
				if(costoRif == false)
				{
					DaoQuery dq = new DaoQuery(p_connection, sql);
					dq.addParameter(1, p_ditta);
					dq.addParameter(2, p_articolo);
					dq.addParameter(3, p_um);
					dq.addParameter(4, new Double(p_qta));
					dq.addParameter(5, new Integer(p_valuta));
					// Parameter order matches the placeholders of the SQL built in calcolaPrezzo.
					dq.addParameter(6, listino + "%");
					dq.addParameter(7, p_data);
					dq.addParameter(8, p_data);
		
					DaoListDb dlb = leggiRisultato(dq);
					if(dlb != null)
					{
						// Narrowing steps from the most specific match down: all four variants,
						// then one to three, then one to two, then variant 1 alone. Each step runs
						// only if its highest variant is set, and the first step that finds a row
						// removes every other row and stops the rest.
						boolean scalaVarianti = true;
						if(DaoString.getNotNullString(p_codVar4).equals("")==false && scalaVarianti)
						{
							//cerco tutte le varianti
							Hashtable<String,String> ht = hashVarianti(); 
							int fvar = dlb.findRow(ht);
							
							if(fvar != -1)
							{
								// Leaves only rows for the matched combination, so the last row
								// below belongs to it.
								cancellaRecordNotIn(dlb,ht);
								
								scalaVarianti = false;
							}
						}
						//cerco solo la variante 3
						if(DaoString.getNotNullString(p_codVar3).equals("")==false && scalaVarianti)
						{
							// Blanking variant 4 makes the lookup match only rows whose fourth
							// variant is empty.
							p_codVar4="";
							
							Hashtable<String,String> ht = hashVarianti(); 
							int fvar = dlb.findRow(ht);
							
							if(fvar != -1)
							{
								cancellaRecordNotIn(dlb,ht);
								
								scalaVarianti = false;
							}
						}
						//cerco solo la variante 2
						if(DaoString.getNotNullString(p_codVar2).equals("")==false && scalaVarianti)
						{
							p_codVar4="";
							p_codVar3="";
							
							Hashtable<String,String> ht = hashVarianti(); 
							int fvar = dlb.findRow(ht);
							
							if(fvar != -1)
							{
								cancellaRecordNotIn(dlb,ht);
								
								scalaVarianti = false;
							}
						}
						//cerco solo la variante 1
						if(DaoString.getNotNullString(p_codVar1).equals("")==false && scalaVarianti)
						{
							p_codVar4="";
							p_codVar3="";
							p_codVar2="";
							
							Hashtable<String,String> ht = hashVarianti(); 
							int fvar = dlb.findRow(ht);
							
							if(fvar != -1)
							{
								cancellaRecordNotIn(dlb,ht);
								
								
							}
							else
							{
							
								// No row for variant 1 alone, so only rows with all variants blank
								// are kept, the generic price. When variant 1 is empty no
								// narrowing happens at all and the last row of the full sort is
								// used.
								p_codVar1="";
								
								Hashtable<String,String> htVar = hashVarianti();
								cancellaRecordNotIn(dlb,htVar);
							}
						}
						// With rows in ascending QTAMIN, the last row is the highest band whose
						// minimum fits the quantity.
						int nRow = dlb.size() - 1;
						if(nRow >= 0)
						{
							// prendo l'ultimo record
							double qtaMax = (Double)DaoNumeric.getNotNullNumber(dlb.getValue(nRow,"QTAMAX"),2);
							// QTAMAX zero means no upper limit; if the last band's maximum is
							// below the quantity nothing is found, and earlier rows are not tried.
							if(qtaMax >= p_qta || qtaMax == 0)
							{
								found = true;
								
								result.put("LISTINO", dlb.getValue(nRow,"CODLIST"));
								
								double prezzo = (Double)DaoNumeric.getNotNullNumber(dlb.getValue(nRow,"PREZZO"),2);
								
								result.put("LISTINO_SCORP_PREZZO", "N");
								// Gross list with VAT split out at the foot: the gross price is
								// returned as is and marked "S".
								if(dlb.getValue(nRow,"IVA").equals("S") && p_scorporoPiede && !p_esenzioneCliente)
								{
									//Se devo scorporare e il prezzo e' lordo allora restituisco lo stesso prezzo
									result.put("LISTINO_SCORP_PREZZO", "S");
								}
								
								// Gross list without foot split: net = gross*100/(100+rate).
								// Example: 122 with rate 22 gives 12200/122 = 100.00.
								if(dlb.getValue(nRow,"IVA").equals("S") && !p_scorporoPiede && !p_esenzioneCliente && !p_perIvaMono.equals(new BigDecimal(0)))
								{
									//Prezzo lordo senza scorporo a piede: calcolo il prezzo netto
									BigDecimal przNetto = new BigDecimal(prezzo).multiply(new BigDecimal(100));
									// Rounding mode 4 is BigDecimal.ROUND_HALF_UP, at the
									// configured number of decimals.
									przNetto = przNetto.divide(p_perIvaMono.add(new BigDecimal(100)),p_nDecimaliPrezzi,4);

									prezzo = przNetto.doubleValue();
									
									result.put("LISTINO_SCORP_PREZZO", "N");
								}
								
								// Net list with foot split: gross = net*(100+rate)/100. Example:
								// 100 with rate 22 gives about 122 before the final rounding.
								if(dlb.getValue(nRow,"IVA").equals("N") && p_scorporoPiede && !p_esenzioneCliente && !p_perIvaMono.equals(new BigDecimal(0)))
								{
									//Prezzo netto con scorporo a piede: calcolo il prezzo lordo
									BigDecimal przLordo = new BigDecimal(prezzo).multiply(new BigDecimal((100+p_perIvaMono.doubleValue())/100));
									prezzo = przLordo.doubleValue();

									result.put("LISTINO_SCORP_PREZZO", "S");
								}
								
								// For a price read from a reference list, markup comes first from
								// the article-specific table, else from the supplier/group table
								// of the starting list, else from the list's own percentage;
								// LISTINO is then reported as the starting list.
								if(listRif)
								{
									//prima cerco il ricarico specifico dell'articolo
									Ricarico ricSpecArticolo = this.getRicaricoSpecifico();
									if(ricSpecArticolo != null)
									{
										//aggiungo il ricarico specifico
										prezzo = (prezzo*(ricSpecArticolo.percentualeRicarico.add(new BigDecimal(100))).doubleValue())/100;
										if(ricSpecArticolo.arrotondamento.compareTo(BigDecimal.ZERO)!=0)
										{
											// Rounds to a multiple of the step: 10.37 with step
											// 0.05 gives 207.4, rounded to 207, times 0.05 =
											// 10.35.
											prezzo = DaoMath.round(prezzo/ricSpecArticolo.arrotondamento.doubleValue(),0);
											prezzo = prezzo*ricSpecArticolo.arrotondamento.doubleValue();
										}
									}
									else
									{
										//secondo livello cerco sul ricaricoFornitore gruppo 
										Ricarico ricFornGrp = getRicaricoFornitoreGruppo(listinoPartenza);
										if(ricFornGrp!= null)
										{
											//aggiungo il ricarico per gruppo e fornitore
											prezzo = (prezzo*(ricFornGrp.percentualeRicarico.add(new BigDecimal(100))).doubleValue())/100;
											if(ricFornGrp.arrotondamento.compareTo(BigDecimal.ZERO)!=0)
											{
												prezzo = DaoMath.round(prezzo/ricFornGrp.arrotondamento.doubleValue(),0);
												prezzo = prezzo*ricFornGrp.arrotondamento.doubleValue();
											}
	
										}
										else
										{
											// terzo livello applica perc e arrot del listino
		
											//scaturiti da un listino di riferimento: eseguo le operazioni di calcolo del listino
											prezzo = (prezzo*(lrif.percentualeListino+100)/100);
										
											if(lrif.arrotondamentoListino != 0)
											{
												prezzo = DaoMath.round(prezzo / lrif.arrotondamentoListino,0);
												prezzo = prezzo *  lrif.arrotondamentoListino;
											}
										}
									}
									
									//imposto il listino di origine
									result.put("LISTINO", listinoPartenza);
									
								}
								// Final rounding to the configured decimals after any conversion
								// or markup.
								prezzo = DaoMath.round(prezzo,p_nDecimaliPrezzi);
								
								result.put("PREZZO", new Double(prezzo));
								result.put("SC1", DaoNumeric.getNotNullNumber(dlb.getValue(nRow,"SC1"),2));
								result.put("SC2", DaoNumeric.getNotNullNumber(dlb.getValue(nRow,"SC2"),2));
								result.put("SC3", DaoNumeric.getNotNullNumber(dlb.getValue(nRow,"SC3"),2));
								// RIGA is the LISTINI_ART row number of the chosen band.
								result.put("RIGA", DaoNumeric.getNotNullNumber(dlb.getValue(nRow,"RIGA"),0));
							}
						}
					}
				}
				else
				{
					//calcolo dal costo di riferimento dell'articolo
					StringBuilder sqlQuery = new StringBuilder();
					// The reference cost is read per article and cost code only, with no quantity,
					// currency or date filter, so any cost row passes.
					sqlQuery.append("SELECT ");
					sqlQuery.append("AC_COSTO PREZZO, ");
					sqlQuery.append("AC_CODVAR1 VAR1, ");
					sqlQuery.append("AC_CODVAR2 VAR2, ");
					sqlQuery.append("AC_CODVAR3 VAR3, ");
					sqlQuery.append("AC_CODVAR4 VAR4 ");
					sqlQuery.append("FROM ART_COSTI ");
					sqlQuery.append("WHERE ");
					sqlQuery.append("AC_FILTER = ? AND ");
					sqlQuery.append("AC_CODCOSTO = ? AND ");
					sqlQuery.append("AC_CODART = ? ");
					
					DaoQuery dq = new DaoQuery(p_connection, sqlQuery.toString());
					dq.addParameter(1, p_ditta);
					dq.addParameter(2,lrif.costoRiferimento);
					dq.addParameter(3, p_articolo);
					
					// The cost rows go through the same variant narrowing as list rows, using the
					// VAR aliases.
					DaoListDb dlb = leggiRisultato(dq);
					if(dlb != null)
					{
						boolean scalaVarianti = true;
						if(DaoString.getNotNullString(p_codVar4).equals("")==false && scalaVarianti)
						{
							//cerco tutte le varianti
							Hashtable<String,String> ht = hashVarianti(); 
							int fvar = dlb.findRow(ht);
							
							if(fvar != -1)
							{
								cancellaRecordNotIn(dlb,ht);
								
								scalaVarianti = false;
							}
						}
						//cerco solo la variante 3
						if(DaoString.getNotNullString(p_codVar3).equals("")==false && scalaVarianti)
						{
							p_codVar4="";
							
							Hashtable<String,String> ht = hashVarianti(); 
							int fvar = dlb.findRow(ht);
							
							if(fvar != -1)
							{
								cancellaRecordNotIn(dlb,ht);
								
								scalaVarianti = false;
							}
						}
						//cerco solo la variante 2
						if(DaoString.getNotNullString(p_codVar2).equals("")==false && scalaVarianti)
						{
							p_codVar4="";
							p_codVar3="";
							
							Hashtable<String,String> ht = hashVarianti(); 
							int fvar = dlb.findRow(ht);
							
							if(fvar != -1)
							{
								cancellaRecordNotIn(dlb,ht);
								
								scalaVarianti = false;
							}
						}
						//cerco solo la variante 1
						if(DaoString.getNotNullString(p_codVar1).equals("")==false && scalaVarianti)
						{
							p_codVar4="";
							p_codVar3="";
							p_codVar2="";
							
							Hashtable<String,String> ht = hashVarianti(); 
							int fvar = dlb.findRow(ht);
							
							if(fvar != -1)
							{
								cancellaRecordNotIn(dlb,ht);
							}
							else
							{
								//cerco variante senza variante 1
								
								p_codVar1="";
								
								Hashtable<String,String> htVar = hashVarianti();
								cancellaRecordNotIn(dlb,htVar);
							}
							
						}
						
						
						// No quantity band check here: the last remaining cost row is taken.
						int nRow = dlb.size() - 1;
						
						if(nRow >= 0)
						{
							found = true;
							
							// Prices from a reference cost are always reported under the starting
							// list and never go through the VAT conversion.
							result.put("LISTINO", listinoPartenza);
							
							double prezzo = (Double)DaoNumeric.getNotNullNumber(dlb.getValue(nRow,"PREZZO"),2);
							
							result.put("LISTINO_SCORP_PREZZO", "N");
							
							//Calcolo l'eventuale ricarico
							Ricarico ricSpecArticolo = this.getRicaricoSpecifico();
							if(ricSpecArticolo != null)
							{
								//aggiungo il ricarico specifico
								prezzo = (prezzo*(ricSpecArticolo.percentualeRicarico.add(new BigDecimal(100))).doubleValue())/100;
								if(ricSpecArticolo.arrotondamento.compareTo(BigDecimal.ZERO)!=0)
								{
									prezzo = DaoMath.round(prezzo/ricSpecArticolo.arrotondamento.doubleValue(),0);
									prezzo = prezzo*ricSpecArticolo.arrotondamento.doubleValue();
								}
							}
							else
							{
								//secondo livello cerco sul ricaricoFornitore gruppo 
								Ricarico ricFornGrp = getRicaricoFornitoreGruppo(listinoPartenza);
								if(ricFornGrp!= null)
								{
									//aggiungo il ricarico per gruppo e fornitore
									prezzo = (prezzo*(ricFornGrp.percentualeRicarico.add(new BigDecimal(100))).doubleValue())/100;
									if(ricFornGrp.arrotondamento.compareTo(BigDecimal.ZERO)!=0)
									{
										prezzo = DaoMath.round(prezzo/ricFornGrp.arrotondamento.doubleValue(),0);
										prezzo = prezzo*ricFornGrp.arrotondamento.doubleValue();
									}									
								}
								else
								{
									//applico la percentuale e l'arrotondamento 
									prezzo = (prezzo*(lrif.percentualeCosto+100)/100);
									if(lrif.arrotondamentoCosto != 0)
									{
										prezzo = DaoMath.round(prezzo / lrif.arrotondamentoCosto,0);
										prezzo = prezzo *  lrif.arrotondamentoCosto;
									}
								}
							}
							
							
							// Final rounding to the configured decimals, as for list prices.
							prezzo = DaoMath.round(prezzo,p_nDecimaliPrezzi);
							result.put("PREZZO", new Double(prezzo));
							result.put("SC1", DaoNumeric.getNotNullNumber(dlb.getValue(nRow,"SC1"),2));
							result.put("SC2", DaoNumeric.getNotNullNumber(dlb.getValue(nRow,"SC2"),2));
							result.put("SC3", DaoNumeric.getNotNullNumber(dlb.getValue(nRow,"SC3"),2));
							result.put("RIGA", DaoNumeric.getNotNullNumber(dlb.getValue(nRow,"RIGA"),0));
						}
					}
				}
			}
		}
		// True as soon as one cycle produced a price; result is only written in that case.
		return found;
	}
	
	private DaoListDb leggiRisultato(DaoQuery dq)
	{
		 try
		 {
			 // The DaoListDb is built before the finally closes the query, and a null result set
			 // gives null, which calcola treats as no rows.
			 ResultSet rs = dq.executeQuery();
			 return (rs != null ? new DaoListDb(rs) : null);
		 }
		 finally
		 {
			 dq.close();
		 }
	}

	//Funzione per la lettura della percentuale di ricarico sulla tabella ART_PRZ
	private Ricarico getRicaricoSpecifico()
	{
		Ricarico result = null;
		// Sorted by list code, with null counted as empty, then by the variant columns; rows
		// without a list code come first.
		DaoQuery dq = new DaoQuery(p_connection,"SELECT AP_CODVAR1, AP_CODVAR2, AP_CODVAR3, AP_CODVAR4, AP_PERCRIC, AP_ARROTONDA, AP_CODLIST FROM ART_PRZ WHERE AP_FILTER = ? AND AP_CODART = ? ORDER BY COALESCE(AP_CODLIST,''),1,2,3,4");
		dq.addParameter(1, p_ditta);
		dq.addParameter(2,p_articolo);
		
		DaoList dl = dq.getDaoList();
		// Each matching row overwrites result, so the last match in the sort order wins.
		for(int z=0;z<dl.size();z++)
		{
			String v1 = DaoString.getNotNullString(dl.getValue(z,"AP_CODVAR1")).trim();
			String v2 = DaoString.getNotNullString(dl.getValue(z,"AP_CODVAR2")).trim();
			String v3 = DaoString.getNotNullString(dl.getValue(z,"AP_CODVAR3")).trim();
			String v4 = DaoString.getNotNullString(dl.getValue(z,"AP_CODVAR4")).trim();
			String codList = DaoString.getNotNullString(dl.getValue(z,"AP_CODLIST")).trim();
		
			boolean ok = true;
			// A blank column in ART_PRZ acts as a wildcard, while a filled one must equal the
			// current, possibly reduced, variant.
			ok = ok && (v1.equals(p_codVar1.trim()) || v1.equals(""));
			ok = ok && (v2.equals(p_codVar2.trim()) || v2.equals(""));
			ok = ok && (v3.equals(p_codVar3.trim()) || v3.equals(""));
			ok = ok && (v4.equals(p_codVar4.trim()) || v4.equals(""));
			// The row must belong to the personalised or standard list, or to no list.
			ok = ok && (codList.equals(p_listinoPers.trim()) || codList.equals(p_listino.trim()) || codList.equals(""));
			
			if(ok)
			{
				result = new Ricarico();
				result.percentualeRicarico = DaoNumeric.toBigDecimal(dl.getValue(z,"AP_PERCRIC"));
				result.arrotondamento = DaoNumeric.toBigDecimal(dl.getValue(z,"AP_ARROTONDA"));
			}
		}
		return result;
	}
	
	//Funzione per la lettura della percentuale di ricarico sulla tabella LISTINI_RIC
	// Tiene conto dei fornitori e dei gruppi articolo.
	private Ricarico getRicaricoFornitoreGruppo(String codListino)
	{
		Ricarico result = null;
		
		// Reads the markup of a list for the article's supplier and group; a blank LR_CODFOR or
		// LR_CODGRP matches any value. With no ORDER BY, which of several matching rows is
		// returned is left to the database.
		DaoQuery dq = new DaoQuery(p_connection,"SELECT " +
				"R.LR_PERCRIC, R.LR_ARROTONDA," +
				"       (SELECT AR_CODFORN FROM ART_ANAG A1 WHERE A1.AR_FILTER = R.LR_FILTER AND A1.AR_CODICE = ?) COD_FORN," +
				"        (SELECT AR_CODGRP FROM ART_ANAG A1 WHERE A1.AR_FILTER = R.LR_FILTER AND A1.AR_CODICE = ?) COD_GRP " +
				"FROM LISTINI_RIC R " +
				"WHERE 1 = 1 " +
				"AND   LR_FILTER = ? " +
				"AND   LR_CODICE = ? " +
				"AND CASE WHEN COALESCE(R.LR_CODFOR,'') <> '' THEN " +
				"R.LR_CODFOR = (SELECT AR_CODFORN FROM ART_ANAG A1 WHERE A1.AR_FILTER = R.LR_FILTER AND A1.AR_CODICE = ?) " +
				"ELSE TRUE END " +
				"AND CASE WHEN COALESCE(R.LR_CODGRP,'') <> '' THEN " +
				"R.LR_CODGRP = (SELECT AR_CODGRP FROM ART_ANAG A1 WHERE A1.AR_FILTER = R.LR_FILTER AND   A1.AR_CODICE = ?) " +
				"ELSE TRUE END " +
				"FETCH FIRST ROW ONLY");
		
		// Parameters 1-2 feed the selected subqueries, 3-4 the company and list, 5-6 the supplier
		// and group conditions.
		dq.addParameter(1, p_articolo);
		dq.addParameter(2,p_articolo);
		dq.addParameter(3, p_ditta);
		dq.addParameter(4,codListino);
		dq.addParameter(5, p_articolo);
		dq.addParameter(6,p_articolo);
		
		Object[] row = dq.getRow();
		if(row != null)
		{
			result = new Ricarico();
			result.percentualeRicarico  = DaoNumeric.toBigDecimal(row[0]);
			result.arrotondamento = DaoNumeric.toBigDecimal(row[1]);
		}

		
		return result;
	}
	
	/**
	 * Snapshot of the current variant fields under the VAR1-VAR4 aliases used by both price
	 * queries, for findRow and rowHas.
	 */
	public Hashtable<String,String> hashVarianti()
	{
		Hashtable<String,String> ht = new Hashtable<>();
		ht.put("VAR1",p_codVar1);
		ht.put("VAR2",p_codVar2);
		ht.put("VAR3",p_codVar3);
		ht.put("VAR4",p_codVar4);
		return ht;
	}
	
	private void cancellaRecordNotIn(DaoList dl,Hashtable ht)
	{
		// Rows that do not match ht are removed.
		for(int z=0; z < dl.size();z++)
			if(dl.rowHas(z, ht)==false)
			{
				dl.remove(z);
				// After a removal the indexes shift, so z is set to -1 and the loop starts over
				// from row 0.
				z=-1;
			}
	}

}
