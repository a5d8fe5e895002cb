/*
 * Builds, saves and deletes accounting journal registrations: a header row in PRI_NOTA_T plus body
 * rows handed to a child data object. The three-argument constructor reserves the next
 * registration number. The setters fill header fields. The first rowAddCorpo call freezes them
 * into a header map with defaulted dates, merchandise type, currency and exchange rate, and each
 * call completes one body row and queues it. recAdd then saves header and queued rows in one
 * recSave call. canDelete reports why a registration may not be removed. recDelete removes it and
 * its dependent records inside one transaction. The recSave override adds edition limits,
 * competence-date defaults and checks against printed register dates.
 */
package it.dao.atlantis.base.data;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnFissi;
import it.dao.atlantis.base.data.entity.BaEnPrimanotaLink;
import it.dao.atlantis.base.data.entity.BaEnRegistrazionePN;
import it.dao.atlantis.base.data.entity.BaEnTributo;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.proc.BaPrDistImport;
import it.dao.atlantis.base.proc.BaPrDistVendite;
import it.dao.atlantis.base.proc.BaPrPartite;
import it.dao.atlantis.base.proc.BaPrPrimanotaPartite;
import it.dao.atlantis.util.App;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoDataCustom;
import it.dao.data.DaoDataCustomChild;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoArray;
import it.dao.util.DaoCounter;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ThreadLocalRandom;

import javax.swing.JOptionPane;

/**
 * Header data object for PRI_NOTA_T, keyed on exercise, number and registration date; also acts as
 * custom parent and child hook for the DAO layer.
 */
public class BaDaPrimanota extends DaoData implements DaoDataCustom, DaoDataCustomChild
{
	/**
	 * Created lazily by the first rowAddCorpo in manual mode; it converts row maps into arrays and
	 * receives the queued rows when recAdd runs.
	 */
	private DaoDataChild p_childCorpo;
	
	/**
	 * Selects which side getTotaliTipoMerce reads: IMPORT uses purchase merchandise types and dare
	 * minus avere, EXPORT uses sales types and avere minus dare.
	 */
	public enum TipoDistinta { IMPORT, EXPORT }
	
	/**
	 * Guards createRecordset so it runs only on the first recAdd of this instance.
	 */
	private boolean p_recSetCreated;		
	private String p_esercizio;
	private Long p_numReg;
	private Date p_datReg;
	private Date p_datCompCont;
	private String p_causale;
	private String p_tipoReg;
	private String p_numDoc;
	private String p_serieDoc;
	private String p_numProt;
	private String p_serieProt;
	private Date p_datDoc;
	private Date p_datComp;
	private String p_tipoMerce;
	private Integer p_valuta;
	private String p_note;
	private String p_noteInterne;
	private Integer p_valutaEsercizio;
	private String p_tipoMerceCodFissi;
	private Double p_totDoc;
	private Integer p_nDistMono;
	private Integer p_nDistVend;
	private Double p_totDocValuta;
	private Double p_cambio;
	/**
	 * Per-registration row counter, reset to 0 when the child is created and incremented for each
	 * row that arrives without PNC_UID_RIGA.
	 */
	private long p_kUIDRiga;
	/**
	 * Uid assigned to the most recent row that needed one; returned by getRowId.
	 */
	private String p_rowId;
	private boolean p_bloccata;
	private String p_descrBlocco;
	private String p_rifSmac;
	
	/**
	 * Header field map, built only while null, so setter calls made after the first rowAddCorpo
	 * never reach it; recAdd does not clear it.
	 */
	private Hashtable<String, Object> p_htTesta;
	/**
	 * Fetched together with the header map; supplies the number of decimals used to round every
	 * converted amount.
	 */
	private DaoSysSetupProvider p_setupProvider;
	/**
	 * Body rows already transformed to arrays, in insertion order; null before the first row and
	 * again after each recAdd.
	 */
	private Vector <Object> p_corpo;
	
	public BaDaPrimanota()
	{
		super();
		p_recSetCreated = false;		
		p_esercizio = "";
		p_causale = "";
		// Registration type defaults to "E"; rowAddCorpo also falls back to "E" if it is later set
		// to null.
		p_tipoReg = "E";
		p_numDoc = "";
		p_serieDoc = "";
		p_numProt = "";
		p_serieProt = "";
		p_tipoMerce = "";
		p_valuta = null;
		p_note = "";
		p_noteInterne = "";
		p_valutaEsercizio = null;
		p_tipoMerceCodFissi = null;
		p_totDoc =  0.00;
		p_nDistMono = 0;
		p_nDistVend = 0;
		p_totDocValuta = 0.00; 
		p_cambio= 0.00; 
		p_kUIDRiga = 0;
		p_rowId = "";
		p_bloccata = false;
		p_descrBlocco = "";
		p_rifSmac="";
		
		p_htTesta = null;
		p_setupProvider = null;
		
		setTable("PRI_NOTA_T");
		setPrimaryKeyFld (new String []{"PNT_ESERCIZIO", "PNT_NUMREG", "PNT_DATREG"});
		// PNT_FILTER holds the company code, so every query here filters on the setup filter to
		// stay inside one company.
		setSetupFilterField("PNT_FILTER");
	}
	
	/**
	 * Ties the object to a connection, exercise and company, and reserves a registration number at
	 * once, before anything is saved.
	 */
	public BaDaPrimanota(Connection connection, String esercizio, String azienda)
	{
		this();		
		setConnection(connection);
		setSetupFilter(azienda);
		p_esercizio = esercizio;		
		DaoCounter dc = new DaoCounter(getConnection(), esercizio, "", "PRIMA_NOTA", azienda);
		// Reads the PRIMA_NOTA counter for this exercise and company, adds one and writes it back
		// immediately; for example a stored counter of 41 gives number 42 and leaves 42 stored.
		p_numReg = new Long(dc.getCounter() + 1);		
		dc.setCounter(p_numReg);		
	}
	
	public Long getNumReg ()
	{
		return p_numReg;	
	}
	
	public void setDatReg (Date datreg)
	{
		p_datReg = datreg;		
	}

	public void setDatCompCont (Date datComp)
	{
		p_datCompCont = datComp;		
	}

	
	public void setDatComp (Date datcomp)
	{
		p_datComp = datcomp;		
	}	
	
	public void setCausale (String causale)
	{
		p_causale = causale;
	}
	
	public void setTipoRegistrazione (String tiporeg)
	{
		p_tipoReg = tiporeg;		
	}
	
	public void setNumDoc (String numdoc)
	{
		p_numDoc = numdoc;
	}
	
	public void setSerieDoc (String serie)
	{
		p_serieDoc = serie;
	}
	
	public void setNumProt (String numprot)
	{
		p_numProt = numprot;		
	}
	
	public void setSerieProt (String serie)
	{
		p_serieProt = serie;		
	}	
	
	public void setDatDoc (Date data)
	{
		p_datDoc = data;		
	}

	public void setTipoMerce (String tipomerce)
	{
		p_tipoMerce = tipomerce;		
	}	
	
	public void setValuta (Integer valuta)
	{
		p_valuta = valuta;		
	}	

	public void setNote (String note)
	{
		p_note = note;		
	}
	
	public String getNote()
	{
		return p_note;
	}
	
	public void setNoteInterne(String note)
	{
		p_noteInterne = note;
	}
	
	public void setTotDoc(double totaleDocumento)
	{
		p_totDoc = totaleDocumento;		
	}
	
	public void setNDistMono(int nDistMono)
	{
		p_nDistMono = nDistMono;	
	}

	public void setNDistVend(int nDistVend)
	{
		p_nDistVend = nDistVend;	
	}

	public void setTotDocValuta(double totDocValuta)
	{
		p_totDocValuta = totDocValuta;	
	}
	
	public void setCambio(double cambio)
	{
		p_cambio= cambio;	
	}
	
	public void setBloccata(boolean bloccata)
	{
		p_bloccata = bloccata;
	}
	
	public void setDescrizioneBlocco(String descBlocco)
	{
		p_descrBlocco = descBlocco;
	}
	
	public void setRiferimentoSmac(String rifSmac)
	{
		p_rifSmac = rifSmac;
	}
	
	/**
	 * Saves the header map together with every queued body row through the Hashtable overload of
	 * recSave in mode 3. rowAddCorpo must have run first, because the header map is only built
	 * there.
	 */
	public boolean recAdd()
	{
		if(!p_recSetCreated)
		{			
			p_recSetCreated = createRecordset();			
		}	
		if(p_childCorpo != null)
		{			
			// The child receives the queued arrays as its manual data, so they are written in the
			// same save as the header.
			p_childCorpo.setManualData(p_corpo);
		}
		
		boolean result = recSave(p_htTesta, "", new Vector(), 3);
		
		// Clears the queued rows so a later batch starts empty; the header map and the row counter
		// stay as they are.
		p_corpo = null;
		
		return result;
	}
	
	/**
	 * Removes a queued row by position; later rows shift down one index. It needs at least one row
	 * queued since the last recAdd.
	 */
	public void deleteRowCorpo(int idx)
	{
		p_corpo.remove(idx);
	}
	
	/**
	 * Completes one body row and queues it. On the first call it also builds the frozen header
	 * map. Afterwards it copies the header keys into the row, derives any missing currency amounts
	 * with the header exchange rate, assigns a uid if absent, and stores the row as an array. It
	 * always returns true.
	 */
	@SuppressWarnings("unused")
	public boolean rowAddCorpo(Hashtable<String, Object> row)
	{
		// The first row ever added creates the child and restarts uid numbering from 0.
		if(p_childCorpo == null)
		{
			p_childCorpo = new BaDaPrimanotaChild();
			addChild(p_childCorpo);
			p_childCorpo.setManualUse(true);
			p_kUIDRiga = 0;
		}
		
		if(p_corpo == null)
		{
			p_corpo = new Vector<Object>();
		}
		
		// Everything in this block runs once. Header values must therefore be set before the first
		// row, and the header rate used for row conversion is the one fixed here.
		if(p_htTesta == null)
		{
			p_htTesta = new Hashtable<String, Object>();
			p_setupProvider = DaoSingletonObjectProvider.getSysSetupProvider(getConnection(), getSetupFilter());
			
			p_htTesta.put("PNT_ESERCIZIO", p_esercizio);
			p_htTesta.put("PNT_NUMREG", p_numReg);
			p_htTesta.put("PNT_DATREG", p_datReg);
			p_htTesta.put("PNT_CAUSALE", p_causale);
			
			if(p_tipoReg != null)
			{
				p_htTesta.put("PNT_TIPREG", p_tipoReg);
			}
			else
			{
				p_htTesta.put("PNT_TIPREG", "E");
			}
			
			if(p_numDoc != null)
			{
				p_htTesta.put("PNT_NUMDOC", p_numDoc);
			}
			
			if(p_serieDoc != null)
			{
				p_htTesta.put("PNT_SERIEDOC", p_serieDoc);
			}
			
			if(p_numProt != null)
			{
				p_htTesta.put("PNT_NPROT", p_numProt);
			}
			
			if(p_serieProt != null)
			{
				p_htTesta.put("PNT_SERIEPROT", p_serieProt);
			}
			
			if(p_datDoc != null)
			{
				p_htTesta.put("PNT_DATDOC", p_datDoc);
			}
			
			/**
			 * Data competenza
			 */
			if (p_datComp != null)
			{
				p_htTesta.put("PNT_DATCOMP", p_datComp);
			}
			else
			{
				if(UtSingletonObjectProvider.getEnFissi().GetField("DEFAULT_COMP_IVA","").equals("D"))			
				{
					p_htTesta.put("PNT_DATCOMP", (p_datDoc!=null) ? p_datDoc : p_datReg);
				}			
				else
				{
					if(UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE","").equals("S"))
					{
						if (p_datCompCont != null)
						{
							p_htTesta.put("PNT_DATCOMP", p_datCompCont);
						}
						else
						{
							p_htTesta.put("PNT_DATCOMP", p_datReg);
						}							
					}
					else
					{
						p_htTesta.put("PNT_DATCOMP", p_datReg);
					}
				}				
			}
			
			// The accounting competence date falls back to the registration date when not set.
			if(p_datCompCont != null)
			{
				p_htTesta.put("PNT_DATCOMP_CNT", p_datCompCont);
			}
			else
			{
				p_htTesta.put("PNT_DATCOMP_CNT", p_datReg);
			}
			/**
			 * Se il tipo merce è già valorizzato lo utilizzo così, altrimenti lo ricerco da codici fissi.
			 */
			if((p_tipoMerce != null) && !p_tipoMerce.equals(""))
			{
				p_htTesta.put("PNT_TIPMERCE", p_tipoMerce);
			}
			else
			{
				// The fallback is cached in p_tipoMerceCodFissi, so the query and any warning
				// dialog happen at most once per instance. If there is no COD_FISSI row for the
				// company, the user is warned and "N" is used.
				if(p_tipoMerceCodFissi == null)
				{
					DaoQuery dq = new DaoQuery(getConnection(), "SELECT FS_TIPMERCE FROM COD_FISSI WHERE FS_FILTER=? ");
					dq.addParameter(1, getSetupFilter());
					
					Object [] tmp = dq.getRow();
					if(tmp != null)
					{
						p_tipoMerceCodFissi = DaoString.getNotNullString(tmp[0]);
					}
					else
					{
						JOptionPane.showMessageDialog(null, "Tipo merce per monofase non gestita non impostata in codici fissi, uso 'N'", "Attenzione", JOptionPane.WARNING_MESSAGE);
						p_tipoMerceCodFissi = "N";
					}
				}
				p_htTesta.put("PNT_TIPMERCE", p_tipoMerceCodFissi);
			}
			
			if(p_valuta != null)
			{
				p_htTesta.put("PNT_VALUTA", p_valuta);
			}
			else
			{
				// The currency falls back to the exercise currency, cached in p_valutaEsercizio.
				// If the exercise is missing, the user is warned and 1 is used. The cast requires
				// ES_VALUTA to come back as an Integer.
				if(p_valutaEsercizio == null)
				{
					DaoQuery dq = new DaoQuery(getConnection(), "SELECT ES_VALUTA FROM ESERCIZI WHERE ES_CODICE=? AND ES_FILTER = ? ");
					dq.addParameter(1, p_esercizio);
					dq.addParameter(2, p_setupFilter);
					
					Object [] tmp = dq.getRow();
					if(tmp != null)
					{
						p_valutaEsercizio = (Integer)tmp[0];
					}
					else
					{
						JOptionPane.showMessageDialog(null, "Valuta non trovata su esercizio, uso '1'", "Attenzione", JOptionPane.WARNING_MESSAGE);
						p_valutaEsercizio = new Integer(1);
					}
				}
				p_htTesta.put("PNT_VALUTA", p_valutaEsercizio);
			}
			
			p_htTesta.put("PNT_NOTE", DaoString.getNotNullString(p_note));
			p_htTesta.put("PNT_NOTEINTERNE", DaoString.getNotNullString(p_noteInterne));
			p_htTesta.put("PNT_TOTDOC", p_totDoc);
			p_htTesta.put("PNT_NDISTMONO", p_nDistMono);
			p_htTesta.put("PNT_NDISTVEND", p_nDistVend);
			// These two values are provisional; the rate and the currency total are written again
			// below once they may have been derived.
			p_htTesta.put("PNT_CAMBIO", p_cambio);
			p_htTesta.put("PNT_TOTDOCV", p_totDocValuta);
			
			// A rate of 0 means not given. It is then computed for the header currency at the
			// document date, or at the registration date when there is no document date. The
			// currency is read back from the map, so it must be an Integer there.
			if(p_cambio == 0)
			{
				Date dtCambio;
				
				dtCambio = p_datReg;
				if (p_datDoc != null)
				{
					dtCambio = p_datDoc;
				}
				
				BaPrCalcCambio camb = new BaPrCalcCambio(getConnection(), getSetupFilter(), ((Integer)p_htTesta.get("PNT_VALUTA")).intValue(), dtCambio);
				p_cambio = new Double(camb.getCambio());
			}
			
			p_htTesta.put("PNT_CAMBIO", p_cambio);
			
			// The currency total is derived only when a document total exists and no currency
			// total was given. For example, total 100, rate 1.25 and 2 decimals give 125.00.
			if(p_totDoc != 0 && p_totDocValuta == 0)
			{
				p_totDocValuta = DaoMath.round(p_totDoc*p_cambio, p_setupProvider.getNumDecimalAmount());
			}
			p_htTesta.put("PNT_TOTDOCV", p_totDocValuta);
			p_htTesta.put("PNT_BLOCCATA", p_bloccata?"S":"N");
			p_htTesta.put("PNT_DESCBLOCCO", p_descrBlocco);
			p_htTesta.put("PNT_RIF_SMAC", p_rifSmac);
		}
		
		// Every row carries the header's company, exercise, date and number, so the rows join to
		// this header.
		row.put("PNC_FILTER", getSetupFilter());
		row.put("PNC_ESERCIZIO", p_esercizio);
		row.put("PNC_DATREG", p_datReg);
		row.put("PNC_NUMREG", p_numReg);
		
		// A missing row-type flag is stored as an empty string rather than null.
		if(row.get("PNC_FLGTIPRIGA") == null)
		{
			row.put("PNC_FLGTIPRIGA", "");
		}
		
		// Each currency amount is derived only when its base amount is non-zero and the currency
		// amount is zero or null. For example, an imponibile of 10 at rate 1.5 becomes 15.00,
		// while a currency value already supplied is kept. The amounts must be Double or null
		// because of the casts.
		if((DaoNumeric.getNotNullNumber((Double)row.get("PNC_IMPON")) != 0) && (DaoNumeric.getNotNullNumber((Double)row.get("PNC_IMPONV")) == 0))
		{			
			/**
			 * Imponibile
			 */	
			double impv = DaoMath.round(DaoNumeric.getNotNullNumber((Double)row.get("PNC_IMPON"))*p_cambio, p_setupProvider.getNumDecimalAmount());			
			row.put("PNC_IMPONV", new Double(impv));
		}
		
		if((DaoNumeric.getNotNullNumber((Double)row.get("PNC_IMPOSTA")) != 0) && (DaoNumeric.getNotNullNumber((Double)row.get("PNC_IMPOSTAV")) == 0))
		{
			double impostav = DaoMath.round(DaoNumeric.getNotNullNumber((Double)row.get("PNC_IMPOSTA"))*p_cambio, p_setupProvider.getNumDecimalAmount());			
			row.put("PNC_IMPOSTAV", new Double(impostav));
		}
		
		if((DaoNumeric.getNotNullNumber((Double)row.get("PNC_IMPDAR")) != 0) && (DaoNumeric.getNotNullNumber((Double)row.get("PNC_IMPDARV")) == 0))
		{
			/**
			 * Dare
			 */	
			double impd = DaoMath.round(DaoNumeric.getNotNullNumber((Double)row.get("PNC_IMPDAR"))*p_cambio, p_setupProvider.getNumDecimalAmount());
			row.put("PNC_IMPDARV", new Double(impd));
		}
		
		if((DaoNumeric.getNotNullNumber((Double)row.get("PNC_IMPAVE")) != 0) && (DaoNumeric.getNotNullNumber((Double)row.get("PNC_IMPAVEV")) == 0))
		{
			/**
			 * Avere
			 */	
			double impa = DaoMath.round(DaoNumeric.getNotNullNumber((Double)row.get("PNC_IMPAVE"))*p_cambio, p_setupProvider.getNumDecimalAmount());
			row.put("PNC_IMPAVEV", new Double(impa));
		}
		
		// Rows that already carry a uid keep it, and the counter does not advance for them.
		if(row.get("PNC_UID_RIGA") == null)
		{
			p_rowId = createRowId(p_kUIDRiga += 1);;
			row.put("PNC_UID_RIGA", p_rowId);
		}

		// The child turns the map into its column-ordered array; the row is not written until
		// recAdd.
		Object [] obj = p_childCorpo.rowArrayTransform(row);
		p_corpo.add(obj);
		
		return true;
	}
	
	/**
	 * Counts queued rows only, and returns 0 when none have been queued since the last recAdd.
	 */
	public int getRowCount()
	{
		if(p_corpo == null)
		{
			return 0;
		}
		
		return p_corpo.size();
	}
	
	public String getRowId()
	{
		return p_rowId;
	}
	
	/**
	 * Checks, in order, whether a stored registration may be deleted, and throws at the first
	 * obstacle. Codes in bypassException ("PART", "DIST", "TRIB", "EXPORT", "IMPORT",
	 * "LINK_PRI_NOTA") skip the matching checks. A missing registration and a date on or before
	 * the last printed journal or VAT register cannot be bypassed. When nothing throws it returns
	 * true. A null list counts as empty.
	 */
	public boolean canDelete(ArrayList <String> bypassException, String esercizio, Long nReg, Date dtReg) throws BaDaPrimanotaPartiteDeleteException, BaDaPrimanotaTributiDeleteException, BaDaPrimanotaDistintaVendDeleteException, BaDaPrimanotaDistintaImportDeleteException, Exception
	{
		if(bypassException == null)
		{
			bypassException = new ArrayList <String> ();
		}
		
		BaEnRegistrazionePN reg = new BaEnRegistrazionePN(p_connection, esercizio, dtReg, nReg);
		if(reg.Exists() == false)
		{
			throw new Exception("Registrazione inesistente");
		}
		
		boolean result = true;
		
		if(checkDataLibroGiornale(dtReg, esercizio) == false)
		{
			throw new Exception("Registrazione con data antecedente o uguale all'ultima data di stampa giornale bollato.");
		}
		
		if(checkDateRegistriIva(dtReg, (String)reg.GetField("PNT_CAUSALE", "")) == false)
		{
			throw new Exception("Registrazione con data antecedente o uguale all'ultima data stampa registro iva.");
		}
		
		BaEnFissi fissi = new BaEnFissi(p_connection);
		// Open-item checks run only when FS_PARTITE is "S" in the fixed codes.
		if(fissi.GetField("FS_PARTITE", "N").equals("S"))
		{
			DaoList partita = BaPrPartite.trovaPartita(p_connection, p_setupFilter, esercizio, dtReg, nReg);			
			if (partita.size() > 0)
			{
				// Controllo se la partita è gia stata saldata
				Double totDare  = DaoNumeric.toDouble(partita.sumColumn("DARE",  2));
				Double totAvere = DaoNumeric.toDouble(partita.sumColumn("AVERE", 2));
				
				// The item counts as settled when both its dare and its avere totals are non-zero.
				if(DaoNumeric.getNotNullNumber(totDare) != 0 && DaoNumeric.getNotNullNumber(totAvere) != 0)
				{
					if(!bypassException.contains("PART"))
					{
						throw new BaDaPrimanotaPartiteDeleteException("La partita collegata alla registrazione è già stata saldata parzialmente o totalmente.");
					}
				}
				
				// Cerco se le scadenze sono in una distinta
				for(int z=0;z<partita.size();z++)
				{
					StringBuilder sb = new StringBuilder();
					sb.append("SELECT COUNT(PC.PAC_FILTER) NUMERO "); 
					sb.append("FROM PARTITE_C PC ");
					sb.append("  INNER JOIN DIST_EFF_C EC ");
					sb.append("          ON PC.PAC_FILTER = EC.DEC_FILTER ");
					sb.append("         AND PC.PAC_UID_SCAD = EC.DEC_UID_SCAD ");
					sb.append("WHERE PAC_FILTER = ? ");
					sb.append("AND   PAC_CODICE = ? ");
					
					DaoQuery dqFind = new DaoQuery(p_connection, sb.toString());
					dqFind.addParameter(1, p_setupFilter);
					dqFind.addParameter(2, DaoNumeric.toLong(partita.getValue(z, 0)));
					
					if(dqFind.getCountFromQuery() != 0)
					{
						if(!bypassException.contains("DIST"))
						{
							throw new BaDaPrimanotaPartiteInDistintaDeleteException("Una delle scadenze della partita è presente in una distinta effetti.");
						}
					}
				}
			}
		}
				
		// A tax record that exists and is marked paid blocks deletion.
		BaEnTributo trib = App.Tributo(p_connection, esercizio, dtReg, nReg);
		if(trib.Exists() && trib.Versato())
		{
			if(!bypassException.contains("TRIB"))
			{
				throw new BaDaPrimanotaTributiDeleteException("Il tributo collegato alla registrazione è già stato saldato parzialmente o totalmente.");
			}
		}		
		
		int nDistVend;
		nDistVend = DaoNumeric.toInteger(reg.GetField("PNT_NDISTVEND"));
		// A sales distinta number of 0 means the registration is in none, so the presentation
		// check runs only for non-zero numbers; the import distinta below works the same way.
		if(nDistVend != 0)
		{
			BaPrDistVendite dv = new BaPrDistVendite(p_connection, p_setupFilter, esercizio, dtReg, nReg);
			boolean pres = dv.getPresentata(nDistVend);
			if(pres)
			{
				if(!bypassException.contains("EXPORT"))
				{
					throw new BaDaPrimanotaDistintaVendDeleteException("La distinta selezionata in cui è stata inserita la fattura è già stata presentata. Impossibile eliminare registrazione.");
				}
			}
		}
		
		int nDistImp;
		nDistImp = DaoNumeric.toInteger(reg.GetField("PNT_NDISTMONO"));
		if(nDistImp != 0)
		{
			BaPrDistImport di = new BaPrDistImport(p_connection, p_setupFilter, esercizio, dtReg, nReg);
			boolean pres = di.getPresentata(nDistImp);
			if(pres)
			{
				if(!bypassException.contains("IMPORT"))
				{
					throw new BaDaPrimanotaDistintaImportDeleteException("La distinta selezionata in cui è stata inserita la fattura è già stata presentata. Impossibile eliminare registrazione.");
				}
			}
		}
		
		// Looks for registrations that link to this one on the PNTLL side; the message names the
		// first one found.
		DaoQuery dq = new DaoQuery(p_connection, "SELECT PNTL_ESERCIZIO,PNTL_NUMREG,PNTL_DATREG FROM PRI_NOTA_LINK WHERE PNTL_FILTER = ? AND PNTLL_ESERCIZIO = ? AND PNTLL_NUMREG = ? AND PNTLL_DATREG = ? ");
		dq.addParameter(1, p_setupFilter);
		dq.addParameter(2, esercizio);
		dq.addParameter(3, nReg);
		dq.addParameter(4, dtReg);
		
		DaoList dl = dq.getDaoList();
		if(dl.size() > 0)
		{
			if(!bypassException.contains("LINK_PRI_NOTA"))
			{
				throw new Exception("Registrazione collegata a reg. n. "+DaoNumeric.toLong(dl.getValue(0, "PNTL_NUMREG"))+ " del "+ UtSingletonObjectProvider.getDateFormatter().format(dl.getValue(0, "PNTL_DATREG"))+". Impossibile eliminare registrazione.");
			}
		}
		
		return result;
	}	
	
	/**
	 * Deletes one registration inside a single transaction. It reads the company, exercise, number
	 * and date from keyValue; keys that are missing stay at "", 0 or null. It then removes the
	 * open item and reverses its closures, detaches distinte (only when FS_NAZIONE is "SM"),
	 * deletes the tax and "RGCS" link records, deletes the header, and clears references to it in
	 * other tables. It commits only if every step returned true, rolls back otherwise and on any
	 * exception, and returns false if the transaction cannot begin.
	 */
	@Override
	public boolean recDelete(String filtroWhere, Vector keyValue)
	{
		boolean retValue = true;
		
		String esercizio = "";
		String azienda = "";
		Date datReg = null;
		Long numReg = new Long(0);
		
		Iterator it1 = keyValue.iterator();
		while(it1.hasNext())
		{
			KeyValue key = (KeyValue)it1.next();
			if(key.fieldName.equals("PNT_FILTER"))
			{
				azienda = (String)key.fieldValue;
			}
			if(key.fieldName.equals("PNT_ESERCIZIO"))
			{
				esercizio = (String)key.fieldValue;
			}
			if(key.fieldName.equals("PNT_NUMREG"))
			{
				numReg = (Long)key.fieldValue;
			}
			if(key.fieldName.equals("PNT_DATREG"))
			{
				datReg = (Date)key.fieldValue;
			}
		}		

		DaoSafeTransaction trans = new DaoSafeTransaction();
		if(trans.beginTransaction())
		{
			try
			{
				Connection conn = trans.getConnection();
				
				if(retValue)
				{
					// Only the first open item found for the registration is cancelled.
					DaoQuery dq = new DaoQuery(conn, "SELECT PA_CODICE FROM PARTITE_T WHERE PA_FILTER=? AND PA_ESERCIZIO=? AND PA_NUMREG=? AND PA_DATREG=? ");
					dq.addParameter(1, azienda);
					dq.addParameter(2, esercizio);
					dq.addParameter(3, numReg);
					dq.addParameter(4, datReg);					
					Object [] row = dq.getRow();	
					dq.close();
					
					if(row != null)
					{
						retValue = retValue && BaPrPartite.cancellaPartita(conn, getSetupFilter(), (Long)row[0]);
					}
					
					// Closures are reversed only after the open item was cancelled, or when there
					// was none.
					if(retValue)
					{
						BaPrPrimanotaPartite part = new BaPrPrimanotaPartite(conn, azienda);                   
						part.stornaChiusura(esercizio, numReg, datReg, "");
					}
				}
				
				if(retValue && UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM"))
				{
					BaEnRegistrazionePN enReg = App.RegistrazionePn(esercizio, datReg, numReg);
					Integer nDistVend = DaoNumeric.toInteger(enReg.GetField("PNT_NDISTVEND"));
					Integer nDistImp = DaoNumeric.toInteger(enReg.GetField("PNT_NDISTMONO"));
					
					if(nDistVend.intValue() != 0)
					{
						BaPrDistVendite dv = new BaPrDistVendite(conn, azienda, esercizio, datReg, numReg);
						retValue = retValue && dv.cancellaRegistrazione(nDistVend);
					}
					
					if(nDistImp.intValue() != 0)
					{
						BaPrDistImport di = new BaPrDistImport(conn, azienda, esercizio, datReg, numReg);
						retValue = retValue && di.cancellaRegistrazione(nDistImp);
					}
				}
				
				if(retValue)
				{
					BaEnTributo trib = App.Tributo(conn, esercizio, datReg, numReg);
					if(trib.Exists())
					{
						retValue = retValue && trib.Delete();
					}
				}
	
				if(retValue)
				{
					BaEnPrimanotaLink enLnk = new BaEnPrimanotaLink(conn, azienda, esercizio,numReg,datReg,"RGCS");
					if(enLnk.Exists())
					{
						retValue = retValue && enLnk.Delete();
					}
				}
				
				// The base delete uses p_connection, so it is pointed at the transaction
				// connection for the call and then restored. Referential-integrity handling is
				// forced off only around this call.
				if(retValue)
				{
					Connection connBackup = p_connection;
					p_connection = conn;

					setReferentialIntegrityForceDisable(true);
					retValue = super.recDelete(filtroWhere, keyValue);
					setReferentialIntegrityForceDisable(false);
					
					p_connection = connBackup;
				}
				
				// Reference clearing runs only after the header delete succeeded. Each update
				// blanks exercise and date, zeroes the number and sets the flag to "N" on rows
				// pointing at this registration. Their results do not change retValue.
				if(retValue)
				{
					DaoQueryDML pos = new DaoQueryDML(conn, "POS_SPEC");
					pos.addKey(new KeyValue("DCS_FILTER",     Types.VARCHAR,   azienda));
					pos.addKey(new KeyValue("DCS_ESERCONT",   Types.VARCHAR,   esercizio));
					pos.addKey(new KeyValue("DCS_NUMREGCONT", Types.BIGINT,    numReg ));
					pos.addKey(new KeyValue("DCS_DATREGCONT", Types.DATE,      datReg ));
					
					pos.addField(new FieldValue("DCS_ESERCONT",    Types.VARCHAR,    ""));
					pos.addField(new FieldValue("DCS_NUMREGCONT",  Types.BIGINT,     new Long(0)));
					pos.addField(new FieldValue("DCS_DATREGCONT",  Types.DATE,       null));
					pos.addField(new FieldValue("DCS_REGCONT",     Types.VARCHAR,    "N"));
					
					pos.executeUpdate();
					
					DaoQueryDML fatt = new DaoQueryDML(conn, "FATT_OUT_SPEC");
					fatt.addKey(new KeyValue("DCS_FILTER",     Types.VARCHAR,   azienda));
					fatt.addKey(new KeyValue("DCS_ESERCONT",   Types.VARCHAR,   esercizio));
					fatt.addKey(new KeyValue("DCS_NUMREGCONT", Types.BIGINT,    numReg ));
					fatt.addKey(new KeyValue("DCS_DATREGCONT", Types.DATE,      datReg ));
					
					fatt.addField(new FieldValue("DCS_ESERCONT",    Types.VARCHAR,    ""));
					fatt.addField(new FieldValue("DCS_NUMREGCONT",  Types.BIGINT,     new Long(0)));
					fatt.addField(new FieldValue("DCS_DATREGCONT",  Types.DATE,       null));
					fatt.addField(new FieldValue("DCS_REGCONT",     Types.VARCHAR,    "N"));
					
					fatt.executeUpdate();
					
					// The same three document tables are cleared on their customer-advance posting
					// columns, which are separate from the posting columns cleared just above.
					String [] arrDocs = {"FATT_OUT_SPEC", "DDT_OUT_SPEC", "IMP_CLI_SPEC"};
					
					for(String curDoc : arrDocs)
					{				
						fatt = new DaoQueryDML(conn, curDoc);
						fatt.addKey(new KeyValue("DCS_FILTER",     Types.VARCHAR,   azienda));
						fatt.addKey(new KeyValue("DCS_ESERCACC",   Types.VARCHAR,   esercizio));
						fatt.addKey(new KeyValue("DCS_NUMREGACC",  Types.BIGINT,    numReg ));
						fatt.addKey(new KeyValue("DCS_DATREGACC",  Types.DATE,      datReg ));
						
						fatt.addField(new FieldValue("DCS_ESERCACC",    Types.VARCHAR,    ""));
						fatt.addField(new FieldValue("DCS_NUMREGACC",   Types.BIGINT,     new Long(0)));
						fatt.addField(new FieldValue("DCS_DATREGACC",   Types.DATE,       null));
						fatt.addField(new FieldValue("DCS_ACCCONT",     Types.VARCHAR,    "N")); // Acc. Clienti contabilizzato
						
						fatt.executeUpdate();
					}
					
					// Only effects rows marked as posted ("S") for this registration are reset to
					// "N".
					DaoQueryDML upd = new DaoQueryDML(conn, "DIST_EFF_C");
					upd.addKey(new KeyValue("DEC_FILTER",      Types.VARCHAR,   azienda));
					upd.addKey(new KeyValue("DEC_REGCONT",     Types.VARCHAR,   "S"));
					upd.addKey(new KeyValue("DEC_NUMREGCONT",  Types.BIGINT,    numReg ));
					upd.addKey(new KeyValue("DEC_DATREGCONT",  Types.DATE,      datReg ));
					upd.addKey(new KeyValue("DEC_ESERCIZIO",   Types.VARCHAR,   esercizio ));
					
					upd.addField(new FieldValue("DEC_REGCONT",     Types.VARCHAR,    "N"));
					upd.addField(new FieldValue("DEC_ESERCONT",    Types.VARCHAR,    ""));
					upd.addField(new FieldValue("DEC_NUMREGCONT",  Types.BIGINT,     new Long(0)));
					upd.addField(new FieldValue("DEC_DATREGCONT",  Types.DATE,       null)); 
					
					upd.executeUpdate();
										
					DaoQueryDML fattInFe = new DaoQueryDML(conn, "FATT_IN_FE");
					fattInFe.addKey(new KeyValue("DCFR_FILTER",      Types.VARCHAR,   azienda));
					fattInFe.addKey(new KeyValue("DCFR_NUMREG",      Types.BIGINT,    numReg ));
					fattInFe.addKey(new KeyValue("DCFR_DATREG",      Types.DATE,      datReg ));
					fattInFe.addKey(new KeyValue("DCFR_ESERCIZIO",   Types.VARCHAR, esercizio ));
					
					fattInFe.addField(new FieldValue("DCFR_ESERCIZIO",     Types.VARCHAR, ""));
					fattInFe.addField(new FieldValue("DCFR_NUMREG",        Types.BIGINT, new Long(0)));
					fattInFe.addField(new FieldValue("DCFR_DATREG",        Types.DATE,null)); 
					
					fattInFe.executeUpdate();
					
					DaoQueryDML regRett = new DaoQueryDML(conn, "REG_RETTIFICA_T");
					regRett.addKey(new KeyValue("RR_FILTER",        Types.VARCHAR,   azienda));
					regRett.addKey(new KeyValue("RR_NUMREG",        Types.BIGINT,    numReg ));
					regRett.addKey(new KeyValue("RR_DTREG",         Types.DATE,      datReg ));
					regRett.addKey(new KeyValue("RR_ESERCIZIO",     Types.VARCHAR, esercizio ));
					
					regRett.addField(new FieldValue("RR_CONTAB",           Types.VARCHAR, "N"));
					regRett.addField(new FieldValue("RR_NUMREG",           Types.BIGINT, new Long(0)));
					regRett.addField(new FieldValue("RR_DTREG",            Types.DATE, null)); 
					
					regRett.executeUpdate();
					
					// Adjustment headers can point at the registration through a second set of
					// "succ" columns, which are cleared separately from the main ones.
					DaoQueryDML regRettSucc = new DaoQueryDML(conn, "REG_RETTIFICA_T");
					regRettSucc.addKey(new KeyValue("RR_FILTER",             Types.VARCHAR,   azienda));
					regRettSucc.addKey(new KeyValue("RR_NUMREG_SUCC",        Types.BIGINT,    numReg ));
					regRettSucc.addKey(new KeyValue("RR_DTREG_SUCC",         Types.DATE,      datReg ));
					regRettSucc.addKey(new KeyValue("RR_ESERCIZIO_SUCC",     Types.VARCHAR, esercizio ));
					
					regRettSucc.addField(new FieldValue("RR_CONTAB_SUCC",           Types.VARCHAR, "N"));
					regRettSucc.addField(new FieldValue("RR_NUMREG_SUCC",           Types.BIGINT, new Long(0)));
					regRettSucc.addField(new FieldValue("RR_DTREG_SUCC",            Types.DATE, null)); 
					
					regRettSucc.executeUpdate();
					
					DaoQueryDML regRettCorpo = new DaoQueryDML(conn, "REG_RETTIFICA_C");
					regRettCorpo.addKey(new KeyValue("RRC_FILTER",     Types.VARCHAR,   azienda));					
					regRettCorpo.addKey(new KeyValue("RRC_NUMREG",     Types.BIGINT,    numReg ));
					regRettCorpo.addKey(new KeyValue("RRC_DTREG",      Types.DATE,      datReg ));
					regRettCorpo.addKey(new KeyValue("RRC_ESEREG",     Types.VARCHAR, esercizio ));
					
					regRettCorpo.addField(new FieldValue("RRC_ESEREG",     Types.VARCHAR, ""));
					regRettCorpo.addField(new FieldValue("RRC_NUMREG",        Types.BIGINT, new Long(0)));
					regRettCorpo.addField(new FieldValue("RRC_DTREG",        Types.DATE,null)); 
					
					regRettCorpo.executeUpdate();
				}
				
				if(retValue)
				{
					trans.commit();
				}
				else
				{
					trans.rollback();
				}
			}
			catch(Exception e)
			{
				trans.rollback();
				throw e;
			}
		}
		else
		{
			retValue = false;
		}
		
		return retValue;
	}
	
	/**
	 * Adds pre-save rules to the base save. Edition limits can stop the save before anything else.
	 * Then PNT_DATCOMP is defaulted when present but null, and the registration date is checked
	 * against the last printed VAT register and journal. In mode 2 an export flag of "S" becomes
	 * "V". The base save runs only if every check passed.
	 */
	@Override
	public boolean recSave(String [] fields, Object [] values, String filtroWhere, Vector keyValue, int modo)
	{
		boolean retValue = true;
		
		/*
		 * Verifico licenza
		 */
		if(DaoSingletonObjectProvider.isLicOk() == false)
		{			
			Date ini, fin;
			long diffDays;			
			Object [] row;
			
			String sql;
			this.getTable();
			
			sql = "SELECT (SELECT PNT_DATREG FROM PRI_NOTA_T WHERE PNT_FILTER = ? ORDER BY 1 FETCH FIRST ROW ONLY) AS INI, " +
			      "(SELECT PNT_DATREG FROM PRI_NOTA_T WHERE PNT_FILTER = ? ORDER BY 1 DESC FETCH FIRST ROW ONLY) AS FIN FROM PRI_NOTA_T FETCH FIRST ROW ONLY";
			
			DaoQuery dq = new DaoQuery(getConnection(), sql);
			dq.addParameter(1, p_setupFilter);
			dq.addParameter(2, p_setupFilter);
			
			row = dq.getRow();
			if(row != null)
			{				
				ini = (Date)row[0];
				fin = (Date)row[1];				
				diffDays = (((fin!=null)?fin.getTime():0) - ((ini!=null)?ini.getTime():0))/(24*60*60*1000);					
				
				if(diffDays > 30)
				{
					String m = "Raggiunto il limite della versione demo per questo archivio.";
					JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), 
							DaoSingletonObjectProvider.getLangUtil().getRes(m, new String []{}), 
							DaoSingletonObjectProvider.getLangUtil().getRes("Attenzione", new String []{}), 
							JOptionPane.ERROR_MESSAGE);
					
					return false;
				}
			}	
			
			dq.close();
		}
		
		// When that module is installed, the current exercise may hold at most 300 registrations,
		// or 350 when the LITE REGISTERED property is true. For example, 320 existing rows pass
		// when registered and are refused otherwise.
		if(DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled(DaoString.decodeHex("4c495445")))
		{
			String ese=((Main)DaoSingletonObjectProvider.getJMainFrame()).getEsercizio();
			DaoQuery dq= new DaoQuery(p_connection,"SELECT COUNT(PNT_FILTER) FROM PRI_NOTA_T WHERE PNT_FILTER=? AND PNT_ESERCIZIO=? ");
			dq.addParameter(1,p_setupFilter);
			dq.addParameter(2,ese);
			long n=dq.getCountFromQuery();		
			int nReg=  UtSingletonObjectProvider.propertyGet(UtSingletonObjectProvider.PropertyName.LITE,"LITE","REGISTERED").equals(new Boolean(true))?50:0;
			if(n > 300+nReg) //300 righe
			{	
				String m=DaoString.decodeHex("5261676769756e746f20696c206c696d6974652064656c6c612076657273696f6e65204c697465");
				DaoSingletonObjectProvider.getJMainFrame().showMessage(m,JOptionPane.WARNING_MESSAGE,false,false);
				return false;
			}
			int alert=270;
			// From 270 registrations on, nextInt(0, 2) yields 0 or 1, so a web page opens on about
			// half of the saves; a bad URI is ignored.
			if(n >=alert) //mostro banner promozionale randomico
			{	
				try 
				{
					int r= ThreadLocalRandom.current().nextInt(0, 2);
					if(r==1)
					DaoSingletonObjectProvider.getJMainFrame().openWebpage(new URI("https://www.software-vendor.example/limite-lite"), false);
				}
				catch (URISyntaxException ex) {}
			}
		}
		
		// Each index is -1 when that field is not among the fields being saved.
		int idxDtReg = DaoArray.findInArray(fields, "PNT_DATREG");
		int idxDtDoc = DaoArray.findInArray(fields, "PNT_DATDOC");
		int idxDtCompIva = DaoArray.findInArray(fields, "PNT_DATCOMP");
		int idxDtCompCnt = DaoArray.findInArray(fields, "PNT_DATCOMP_CNT");
		int idxCauCont = DaoArray.findInArray(fields, "PNT_CAUSALE");
		int idxEserc = DaoArray.findInArray(fields, "PNT_ESERCIZIO");

		// Fills the VAT competence date only when the field is present and null, using the same
		// priority as the header built in rowAddCorpo: the document date under "D", the accounting
		// competence date under "S", otherwise the registration date.
		if((idxDtCompIva != -1) && (values[idxDtCompIva] == null))			
		{
			if((idxDtDoc != -1) && UtSingletonObjectProvider.getEnFissi().GetField("DEFAULT_COMP_IVA","").equals("D"))			
			{
				if(values[idxDtDoc] != null)
				{
					values[idxDtCompIva] = values[idxDtDoc];
				}
				else if(idxDtReg != -1)
				{
					values[idxDtCompIva] = values[idxDtReg];
				}
			}
			else if(idxDtReg != -1)
			{			
				if(UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE","").equals("S"))
				{
					if(values[idxDtCompCnt] == null)
					{
						values[idxDtCompIva] = values[idxDtReg];
					}
					else
					{
						values[idxDtCompIva] = values[idxDtCompCnt];
					}
				}
				else
				{
					if(values[idxDtCompIva] == null)
					{
						values[idxDtCompIva] = values[idxDtReg];
					}
				}
			}
		}		
		
		// The journal check runs only if the VAT check passed, so at most one warning dialog
		// appears; either failure skips the base save and returns false.
		if(checkDateRegistriIva((Date)values[idxDtReg], DaoString.getNotNullString(values[idxCauCont])) == false)
		{
			JOptionPane.showMessageDialog(null,"Registrazione con data antecedente o uguale all'ultima data stampa registro iva.",
					                      "Attenzione",JOptionPane.WARNING_MESSAGE);
			retValue = false;
		}
		if(retValue && (checkDataLibroGiornale((Date)values[idxDtReg], DaoString.getNotNullString(values[idxEserc])) == false))
		{
			JOptionPane.showMessageDialog(null,"Registrazione con data antecedente o uguale all'ultima data stampa giornale bollato.",
					                      "Attenzione",JOptionPane.WARNING_MESSAGE);
			retValue = false;
		}
		
		// In mode 2 an export flag already at "S" is changed to "V" before saving.
		if(modo == 2)
		{
			int idxExport = DaoArray.findInArray(fields, "PNT_EXPORT");
			if((idxExport != -1) && DaoString.getNotNullString(values[idxExport]).equals("S"))
			{
				values[idxExport] = "V";
			}
		}
		
		
		if(retValue)
		{
			retValue = super.recSave(fields, values, filtroWhere, keyValue, modo);
		}
		
		return retValue;
	}
	
	/**
	 * Returns false when the registration date is on or before the last print date of the VAT
	 * register tied to the causale through register number and type. A missing row or a null print
	 * date allows the save. For example, a last print date equal to dtReg gives compareTo 0, so
	 * false. dtReg must not be null.
	 */
	private boolean checkDateRegistriIva(Date dtReg, String cauCont)
	{
		boolean result = true;
		
		String sql = "SELECT AIR_DTSTAMPA FROM CAU_CONT INNER JOIN ATTIVITA_IVA_REGISTRI ON CC_NREGIVA = AIR_CODREG AND CC_FILTER=AIR_FILTER AND CC_REG_AV = AIR_TIPO WHERE CC_FILTER=? AND CC_CODICE=? ";
		
		DaoQuery dq = new DaoQuery(p_connection, sql);
		dq.addParameter(1, p_setupFilter);
		dq.addParameter(2, cauCont);
		
		Object [] row = dq.getRow();
		if(row != null && row[0] != null)
		{
			int compare = dtReg.compareTo((Date)row[0]);
			if(compare <= 0)
			{
				result = false;
			}
		}
		
		dq.close();
		
		return result;
	}
	
	/**
	 * Applies the same on-or-before rule to the exercise's last printed journal date in
	 * PROG_GIORNALE; with no row or a null date it returns true.
	 */
	private boolean checkDataLibroGiornale(Date dtReg, String esercizio)
	{
		boolean result = true;
		
		String sql = "SELECT PG_DATASTP FROM PROG_GIORNALE WHERE PG_FILTER=? AND PG_ESERCIZIO=? ";
		
		DaoQuery dq = new DaoQuery(p_connection, sql);
		dq.addParameter(1, p_setupFilter);
		dq.addParameter(2, DaoString.getNotNullString(esercizio));
		
		Object [] row = dq.getRow();
		if(row != null && row[0] != null)
		{
			int compare = dtReg.compareTo((Date)row[0]);
			if(compare <= 0)
			{
				result = false;
			}
		}
		
		dq.close();
		
		return result;
	}
	
	/**
	 * Returns an 18-character alphanumeric uid from DaoString.getAlfaNumUid.
	 */
	public String createRowId (long increment)
	{
		return DaoString.getAlfaNumUid(18);
	}
	
	/**
	 * Lists the imponibile and the signed tax of each body row whose merchandise type matches the
	 * chosen side. For example, an IMPORT row with dare 22 and avere 0 gives TAX 22, and the same
	 * row read as EXPORT gives -22. Exercise and number are normalised to non-null values before
	 * binding.
	 */
	public DaoList getTotaliTipoMerce(TipoDistinta tipo, Object esercizio, Object numRegistraz, Object dataRegistraz)
	{
		String eserc = DaoString.getNotNullString(esercizio);
		Long numReg = (Long)DaoNumeric.getNotNullNumber(numRegistraz, 1);
				
		DaoList result = new DaoList();	
		
		String sql = "SELECT PNC_TIPMERCE,PNC_IMPON, "+ 
					 (tipo == TipoDistinta.IMPORT?"PNC_IMPDAR-PNC_IMPAVE":"PNC_IMPAVE-PNC_IMPDAR")+
					 " AS TAX"+
					 " FROM PRI_NOTA_C "+
				     "LEFT OUTER JOIN TIPI_MERCE ON PNC_FILTER=TM_FILTER AND PNC_TIPMERCE=TM_CODICE " +
					 "WHERE TM_ACQVEN='"+(tipo == TipoDistinta.IMPORT?"A":"V")+"' AND " +
					 "PNC_FILTER = ? AND PNC_ESERCIZIO = ? AND PNC_NUMREG = ? AND PNC_DATREG = ? ";
		
		DaoQuery dq = new DaoQuery(p_connection, sql);		
		dq.addParameter(1, p_setupFilter);
		dq.addParameter(2, eserc);
		dq.addParameter(3, numReg, Types.BIGINT);
		dq.addParameter(4, dataRegistraz, Types.DATE);
		
		ResultSet rs = dq.executeQuery();
		// An empty list is returned when the query yields no result set.
		if(rs != null)
		{
			result = new DaoListDb(rs);
		}
		
		dq.close();
		
		return result;		
	}
}
