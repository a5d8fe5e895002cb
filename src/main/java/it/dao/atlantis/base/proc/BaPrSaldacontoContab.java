/*
 * Posts a batch of open installments for one subject type as a single journal registration, then
 * closes each installment's partita against it. contabilizza reads the currency from the first
 * row, adds a PNC_UID_RIGA column and hands the list to registrazioneUnica. That method builds one
 * subject row per list row through rigaSoggetto, which also accumulates p_totale and
 * p_totaleValuta. It then adds an optional expense row from rigaSpese and a balancing row from
 * rigaContropartita, which reads those totals, so every subject row must be built first.
 * setNoteRegistrazione and setSpese only affect the registration if they are called before
 * contabilizza.
 */
package it.dao.atlantis.base.proc;

import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.base.data.entity.BaEnCauCont;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnFornitore;
import it.dao.atlantis.base.data.entity.BaEnTipoSaldaconto;
import it.dao.atlantis.base.util.RiferimentiReg;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.util.Date;
import java.util.Hashtable;

public class BaPrSaldacontoContab
{
    private Connection p_connection;
    private String p_ditta = "";
    private String p_esercizio = "";
    /**
     * Amount decimals from the company's system setup; every rounding and BigDecimal scale in the
     * class uses it.
     */
    private int p_nDecImporti = 0;
    private BaEnTipoSaldaconto p_tipoSaldaconto;
    /**
     * Currency of the batch, set from the first row's PA_VALUTA; when it differs from
     * p_valutaEsercizio, national amounts are derived from foreign ones.
     */
    private int p_valuta = 0;
    private int p_valutaEsercizio = 0;
    /**
     * Foreign units per national unit: a foreign amount is divided by it, so 100 at 1.25 gives 80.
     * When it is zero, every converted national amount is 0.
     */
    private double p_cambio = 0;
    private String p_noteRegistrazione = "";
    /**
     * Expenses become a separate debit row and are folded into the balancing row; zero means no
     * expense row is written.
     */
    private Double p_spese = new Double(0);
    /**
     * Running signed sums of the subject rows, in national and in batch currency, filled by
     * rigaSoggetto and read by rigaContropartita.
     */
    private BigDecimal p_totale;
    private BigDecimal p_totaleValuta;

    /**
     * The fiscal-year currency and the amount decimals are read once here, so they stay fixed for
     * the life of the object.
     */
    public BaPrSaldacontoContab(Connection connection, String ditta, 
    		String esercizio, 
    		BaEnTipoSaldaconto tipoSaldaconto, 
    		double cambio)
    {
        p_connection = connection;
        p_ditta = ditta;
        p_esercizio = esercizio;
        p_tipoSaldaconto = tipoSaldaconto;
        p_cambio = cambio;
        
        p_valutaEsercizio = UtSingletonObjectProvider.getMainframe().getValuta();

        DaoSysSetupProvider pr = DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_ditta);
        p_nDecImporti = pr.getNumDecimalAmount();
    }

    public void setNoteRegistrazione(String note)
    {
        // A null note becomes empty; the note is trimmed and kept to at most 50 characters.
        p_noteRegistrazione = DaoString.cutTo(DaoString.getNotNullString(note).trim(), 50);
    }
    
    /**
     * Throws on an empty list. The caller's list gains a PNC_UID_RIGA column that later holds each
     * row's journal row id. The result carries the year, registration number and date of the saved
     * registration.
     */
    public RiferimentiReg contabilizza(DaoList dl)
    throws Exception
    {
    	if(dl.size() > 0)
    	{
    		p_valuta = DaoNumeric.toInteger(dl.getValue(0, "PA_VALUTA"));

            dl.insertColumn(0, "PNC_UID_RIGA", "");    		
    		return registrazioneUnica(dl);
    	}
    	else
    	{
    		throw new Exception("Nessuna scadenza da contabilizzare.");
    	}
    }
    
    private RiferimentiReg registrazioneUnica(DaoList dl)
    throws Exception
    {
    	// Subject type and registration date come from the first row only and apply to every row
    	// in the batch.
    	String tipoAna = DaoString.getNotNullString(dl.getValue(0, "PA_TIPO"));
    	Date dtCont = (Date)dl.getValue(0, "DT_REG");
    	// The posting reason must be set on the saldaconto type and must exist; its CC_TIPMERC
    	// also feeds the header.
    	String causCont = ((String)p_tipoSaldaconto.GetField("TS_CAUCONT", "")).trim();
    	if(causCont.equals(""))
    	{
    		throw new Exception("Causale contabile non impostata");
    	}
    	
    	BaEnCauCont enCausCont = new BaEnCauCont(p_connection, p_ditta, causCont);
    	if(!enCausCont.Exists())
    	{
    		throw new Exception("Causale contabile '"+causCont+"' inesistente.");
    	}
    	
    	BaDaPrimanota pnt = new BaDaPrimanota(p_connection, p_esercizio, p_ditta);
    	
    	pnt.setDatReg(dtCont);
    	pnt.setDatComp(dtCont);
    	pnt.setCausale(causCont);
    	pnt.setNote(p_noteRegistrazione);
    	// The header is not tied to one document, so the document fields are blank and the totals
    	// are zero; the registration date also serves as the competence date.
    	pnt.setTipoRegistrazione("E");
    	pnt.setNumDoc("");
    	pnt.setDatDoc(null);
    	pnt.setSerieDoc("");
    	pnt.setTipoMerce(DaoString.getNotNullString(enCausCont.GetField("CC_TIPMERC", "")));
    	pnt.setTotDoc(new Double(0));
    	pnt.setTotDocValuta(new Double(0));
    	pnt.setValuta(p_valuta);
    	pnt.setCambio(p_cambio);
    	pnt.setBloccata(false);
    	pnt.setDescrizioneBlocco("");
    	
    	int nRow = dl.size();
    	int z;
    	
    	// The totals are reset here so that a second call does not add onto the previous batch.
    	// Their scale matches the company's amount decimals.
    	p_totale = new BigDecimal("0");
    	p_totale = p_totale.setScale(p_nDecImporti, RoundingMode.HALF_UP);
    	p_totaleValuta = p_totale;
    	
    	for(z = 0; z < nRow; z++)
    	{
	        String notaRiga = "";
    		
	    	Long nPart = (Long)DaoNumeric.getNotNullNumber(dl.getValue(z, "PAC_CODICE"), 1);
    		String nDoc = DaoString.getNotNullString(dl.getValue(z, "N_DOC"));
    		Date dtDoc = (Date)dl.getValue(z, "PA_DATDOC");
    	
    		//costruisco la registrazione
    		Hashtable<String, Object> ht;
	        notaRiga = DaoString.getNotNullString(dl.getValue(z, "NOTE_RIGA")).trim();
    		
	        // Besides building the row, rigaSoggetto adds this row's amount to the totals, so it
	        // must run once per row before the balancing row is built.
	        ht = rigaSoggetto(dl,z,tipoAna);
	        // A row's own note wins, cut to 50 characters. Otherwise N_DOC "123" gives "Rif. Doc.
	        // 123 del " plus the formatted date, or just "Rif. Doc. 123" when there is no date.
	        if(!notaRiga.equals(""))
	        {
		        ht.put("PNC_NOTE", DaoString.cutTo(notaRiga, 50));
	        }
	        else
	        {
		        ht.put("PNC_NOTE",
		        		"Rif. Doc. "+
		                nDoc+
		                (dtDoc != null ? " del "+UtSingletonObjectProvider.getDateFormatter().format(dtDoc) : ""));
	        }	        
    		pnt.rowAddCorpo(ht);
    		// The id of the journal row just added is kept in the list row, so the closure below
    		// can point the partita at it.
    		dl.setValue(z, "PNC_UID_RIGA", pnt.getRowId());	
    	}
    	
    	// The expense row goes between the subject rows and the balancing row, and only when the
    	// expenses are not zero.
    	if(p_spese.doubleValue() != 0)
    	{
    		Hashtable<String, Object> ht = rigaSpese();
    		pnt.rowAddCorpo(ht);
    	}

    	// The balancing row comes last because it reads the totals built up by every subject row.
    	Hashtable<String, Object> ht = rigaContropartita(dl,tipoAna);
    	pnt.rowAddCorpo(ht);
    	
    	// Partite are closed only after recAdd reports the registration as saved; a false result
    	// throws.
    	if(pnt.recAdd())
    	{
        	Long numReg = pnt.getNumReg(); 
        	boolean resultPart = true;
        	
        	BaPrPrimanotaPartite part = new BaPrPrimanotaPartite(p_connection, p_ditta);
           	for(z = 0; z < nRow; z++)
           	{
        		Double impScadenzaValNaz = DaoNumeric.toDouble(dl.getValue(z, "PAC_SALDO"));
        		Double impScadenzaValEstera = DaoNumeric.toDouble(dl.getValue(z, "PAC_SALDOV"));
        		Long nPart = (Long)DaoNumeric.getNotNullNumber(dl.getValue(z, "PAC_CODICE"), 1);
        		String uidScad = DaoString.getNotNullString(dl.getValue(z, "PAC_UID_SCAD"));
        		
        		// Same conversion as in rigaSoggetto, so the closure amounts match the amounts
        		// posted on the rows.
        		if(p_valuta != p_valutaEsercizio)
        		{
        			if(p_cambio != 0)
        			{
        				impScadenzaValNaz = DaoMath.round(impScadenzaValEstera.doubleValue()/p_cambio, p_nDecImporti);
        			}
        			else
        			{
        				impScadenzaValNaz = 0.0;
        			}
    			}
        		
        		// Closure amounts are passed as absolute values; their direction travels
        		// separately as the D/A flag.
        		DaoList data = new DaoList();
        		data.insertColumn(0, "VALORE", new Double(0));
        		data.insertColumn(0, "VALORE_VAL", new Double(0));
        		data.insertColumn(0, "PAC_CODICE", new Long(0));
        		data.insertColumn(0, "PAC_UID_SCAD", new Long(0));
        		
        		data.setValue(0, "VALORE", Math.abs(impScadenzaValNaz.doubleValue()));
           		data.setValue(0, "VALORE_VAL", Math.abs(impScadenzaValEstera.doubleValue()));
           		data.setValue(0, "PAC_CODICE", nPart);
           		data.setValue(0, "PAC_UID_SCAD", uidScad);
           		
				// With &=, every row is still attempted after a failure; one false result makes
				// the method throw after the loop. For clients a positive amount closes on the
				// credit side (A), as in rigaSoggetto; for suppliers a positive amount closes on
				// the debit side (D).
				resultPart &= part.scriviChiusura(p_esercizio,
						numReg,
						dtCont,
						DaoString.getNotNullString(dl.getValue(z, "PNC_UID_RIGA")),
						DaoString.getNotNullString(dl.getValue(z, "PA_CODSOGG")),
		        		(tipoAna.equals("C") ? (impScadenzaValNaz > 0 ? "A" : "D") : (impScadenzaValNaz > 0 ? "D" : "A")),
		        		data);
        	}
        	
           	if(!resultPart)
           	{
       			throw new Exception("Errore durante la chiusura della partite");
           	}

           	return new RiferimentiReg(p_esercizio, pnt.getNumReg(), dtCont);
    	}
    	else
    	{
    		throw new Exception("Errore nella generazione delle registrazione contabile");
    	}    	
    }
    
    /**
     * A type other than C or F leaves the account empty, so it falls through to the "account not
     * defined" exception below.
     */
    private Hashtable<String, Object> rigaSoggetto(DaoList dl, int z, String tipoAna)
    throws Exception
    {
    	String codSoggetto = DaoString.getNotNullString(dl.getValue(z, "PA_CODSOGG")).trim();
    	
    	String pdcSoggetto = "";
    
    	switch(tipoAna)
    	{
    		case "C":
    	    {
    			//è un cliente
    			BaEnCliente enCli = new BaEnCliente(p_connection, p_ditta, codSoggetto);
    			if(!enCli.Exists())
    			{
    				throw new Exception("Cliente con codice '"+codSoggetto+"' non presente.");
    			}
    			
    			pdcSoggetto =  (String)enCli.GetField("CL_PDC", "");
    			break;
    		}
    		
    		case "F":
    		{
    			//è un fornitore
    			BaEnFornitore enFor = new BaEnFornitore(p_connection, p_ditta, codSoggetto);
    			if(!enFor.Exists())
    			{
    				throw new Exception("Fornitore con codice '"+codSoggetto+"' non presente.");
    			}
    			
    			pdcSoggetto = (String)enFor.GetField("FR_PDC", "");
    			break;
    		}
    	}
    	
    	pdcSoggetto = pdcSoggetto.trim();
    	
    	if(pdcSoggetto.equals(""))
    	{
    		throw new Exception("Conto cliente/fornitore non definito per soggetto con codice: "+codSoggetto);
    	}
    	
    	Hashtable<String, Object> ht = new Hashtable<String, Object>();
    	
    	ht.put("PNC_CONTO", pdcSoggetto);
    	ht.put("PNC_SOGGETTO", codSoggetto);
    	ht.put("PNC_CODIVA", "");
    	ht.put("PNC_IMPON", new Double(0));
    	ht.put("PNC_IMPONV", new Double(0));
    	ht.put("PNC_TIPMERCE", "");
    	ht.put("PNC_NUMGIO", new Long(0));

    	// In foreign currency PAC_SALDO is ignored, and the national amount is recomputed from
    	// PAC_SALDOV and p_cambio.
    	Double impScadValNaz = DaoNumeric.toDouble(dl.getValue(z, "PAC_SALDO"));
		Double impScadValEstera = DaoNumeric.toDouble(dl.getValue(z, "PAC_SALDOV"));
		
		if(p_valuta != p_valutaEsercizio)
		{
			if(p_cambio != 0)
			{
				impScadValNaz = DaoMath.round(impScadValEstera.doubleValue()/p_cambio, p_nDecImporti);
			}
			else
			{
				impScadValNaz = 0.0;
			}
		}
		
		// Client example in the fiscal currency: 150 posts credit 150; -30 posts debit 30 with
		// credit 0. The totals take the signed values, so the two rows leave 120.
		if(tipoAna.equals("C"))
		{
			//Per i clienti, il segno del movimento contabile sarà sempre opposto rispetto al segno della scadenza da contabilizzare 
		
			//valore in divisa esercizio (avere)
			//il dare parte sempre da 0
			ht.put("PNC_IMPDAR", new Double(0));
			ht.put("PNC_IMPDARV", new Double(0));
	    	
			if(p_valuta == p_valutaEsercizio)
	    	{
		    	ht.put("PNC_IMPAVE", impScadValNaz);
		    	ht.put("PNC_IMPAVEV", impScadValEstera);
		    	
		    	if(impScadValNaz < 0)
		    	{
		    		//imposto in dare
			    	ht.put("PNC_IMPDAR", impScadValNaz * -1);
			    	ht.put("PNC_IMPDARV", impScadValEstera * -1);
    				ht.put("PNC_IMPAVE", 0.0);
    				ht.put("PNC_IMPAVEV", 0.0);
		    	}
		    	
		    	BigDecimal vScad = new BigDecimal(impScadValNaz.doubleValue());
		    	vScad = vScad.setScale(p_nDecImporti, RoundingMode.HALF_UP);
		    	
		    	p_totale = p_totale.add(vScad);
		    	p_totaleValuta = p_totaleValuta.add(vScad);
	    	}
	    	else
	    	{
		    	ht.put("PNC_IMPAVE", impScadValNaz);
		    	ht.put("PNC_IMPAVEV", impScadValEstera);
		    	
		    	// In foreign currency the side is chosen by the sign of the foreign amount.
		    	if(impScadValEstera < 0)
		    	{
		    		//imposto in dare
			    	ht.put("PNC_IMPDAR", impScadValNaz * -1);
			    	ht.put("PNC_IMPDARV", impScadValEstera * -1);
    				ht.put("PNC_IMPAVE", 0.0);
    				ht.put("PNC_IMPAVEV", 0.0);
		    	}
	    		    	
		    	// In foreign currency the total is built from the converted amount and the
		    	// currency total from the foreign one, as in the row's two pairs of fields.
		    	BigDecimal vEff = new BigDecimal(impScadValEstera.doubleValue());
		    	vEff = vEff.setScale(p_nDecImporti, RoundingMode.HALF_UP);
		    	
		    	p_totale = p_totale.add(new BigDecimal(impScadValNaz.doubleValue()).setScale(p_nDecImporti, RoundingMode.HALF_UP));
		    	p_totaleValuta = p_totaleValuta.add(vEff);
	    	}
		}
		else
		{
			//Per i fornitori, il segno del movimento contabile sarà lo stesso rispetto al segno della scadenza da contabilizzare
		
			//valore in divisa esercizio (dare)
			//l'avere parte sempre da 0
			ht.put("PNC_IMPAVE", new Double(0));
			ht.put("PNC_IMPAVEV", new Double(0));
	    	
			if(p_valuta == p_valutaEsercizio)
	    	{
		    	ht.put("PNC_IMPDAR", impScadValNaz);
		    	ht.put("PNC_IMPDARV", impScadValEstera);
		    	
		    	if(impScadValNaz < 0)
		    	{
		    		//imposto in avere
			    	ht.put("PNC_IMPAVE", impScadValNaz * -1);
			    	ht.put("PNC_IMPAVEV", impScadValEstera * -1);
    				ht.put("PNC_IMPDAR", 0.0);
    				ht.put("PNC_IMPDARV", 0.0);
		    	}
		    	
		    	BigDecimal vEff = new BigDecimal(impScadValNaz.doubleValue());
		    	vEff = vEff.setScale(p_nDecImporti, RoundingMode.HALF_UP);
		    	
		    	p_totale = p_totale.add(vEff);
		    	p_totaleValuta = p_totaleValuta.add(vEff);
	    	}
	    	else
	    	{
		    	ht.put("PNC_IMPDAR", impScadValNaz);
		    	ht.put("PNC_IMPDARV", impScadValEstera);
		    	
		    	if(impScadValEstera < 0)
		    	{
		    		//imposto in avere
			    	ht.put("PNC_IMPAVE", impScadValNaz * -1);
			    	ht.put("PNC_IMPAVEV", impScadValEstera * -1);
    				ht.put("PNC_IMPDAR", 0.0);
    				ht.put("PNC_IMPDARV", 0.0);
		    	}
	    		    	
		    	BigDecimal vEff = new BigDecimal(impScadValEstera.doubleValue());
		    	vEff = vEff.setScale(p_nDecImporti, RoundingMode.HALF_UP);
		    	
		    	p_totale = p_totale.add(new BigDecimal(impScadValNaz.doubleValue()).setScale(p_nDecImporti, RoundingMode.HALF_UP));
		    	p_totaleValuta = p_totaleValuta.add(vEff);
	    	}
		}
    	
    	return(ht);
    }
    
    /**
     * Balances the registration. For clients, subject rows credited 120 plus an expense debit of 5
     * need a balancing debit of 115. For suppliers, subject rows debited 120 plus an expense debit
     * of 5 need a balancing credit of 125.
     */
    private Hashtable<String, Object> rigaContropartita(DaoList dl, String tipoAna)
    throws Exception
    {
    	String conto = ((String)p_tipoSaldaconto.GetField("TS_CODPDC", "")).trim();
    	if(conto.equals(""))
    	{
    		throw new Exception("Conto contropartita non presente");
    	}

    	// The net figure is the total minus expenses for clients and the total plus expenses for
    	// suppliers. Its sign alone chooses the side of the balancing row.
    	BigDecimal pareggio = p_totale;
    	// The expenses are turned into a BigDecimal from their double value before the
    	// subtraction.
    	pareggio = pareggio.subtract(new BigDecimal(p_spese.doubleValue()));
    	
    	Hashtable<String, Object> ht = new Hashtable<String, Object>();
    	
    	ht.put("PNC_CONTO", conto);
    	ht.put("PNC_SOGGETTO", "");
    	ht.put("PNC_CODIVA", "");
    	ht.put("PNC_IMPON", new Double(0));
    	ht.put("PNC_IMPONV", new Double(0));
    	ht.put("PNC_TIPMERCE", "");
    	ht.put("PNC_NOTE", "");
    	ht.put("PNC_NUMGIO", new Long(0));

    	if(tipoAna.equals("C"))
		{
			//Per i clienti, il segno del movimento contabile sarà sempre opposto rispetto al segno della scadenza da contabilizzare 
	    	ht.put("PNC_IMPDAR", DaoMath.round(new Double(p_totale.doubleValue()-p_spese.doubleValue()), p_nDecImporti));
	    	ht.put("PNC_IMPDARV", DaoMath.round(new Double(p_totaleValuta.doubleValue()-p_spese.doubleValue()), p_nDecImporti));
	    	ht.put("PNC_IMPAVE", new Double(0));
	    	ht.put("PNC_IMPAVEV", new Double(0));
	    	// For example, a client total of -20 with expenses of 5 gives -25, so the row posts
	    	// credit 25 instead of a debit.
	    	if(pareggio.compareTo(BigDecimal.ZERO) == -1)
	    	{
	    		ht.put("PNC_IMPDAR", new Double(0));
		    	ht.put("PNC_IMPDARV", new Double(0));
		    	ht.put("PNC_IMPAVE", DaoMath.round(pareggio.doubleValue()*-1, p_nDecImporti));
		    	ht.put("PNC_IMPAVEV", DaoMath.round((p_totaleValuta.doubleValue()-p_spese.doubleValue())*-1, p_nDecImporti));
	    	}
		}
		else
		{
			//Per i fornitori, il segno del movimento contabile sarà lo stesso rispetto al segno della scadenza da contabilizzare
			ht.put("PNC_IMPDAR", new Double(0));
	    	ht.put("PNC_IMPDARV", new Double(0));
	    	ht.put("PNC_IMPAVE", DaoMath.round(new Double(p_totale.doubleValue()+p_spese.doubleValue()), p_nDecImporti));
	    	ht.put("PNC_IMPAVEV", DaoMath.round(new Double(p_totaleValuta.doubleValue()+p_spese.doubleValue()), p_nDecImporti));
	    	// For example, a supplier total of -20 with expenses of 5 gives -15, so the row posts
	    	// debit 15 instead of a credit.
	    	pareggio = p_totale.add(new BigDecimal(p_spese.doubleValue()));
	    	if(pareggio.compareTo(BigDecimal.ZERO) == -1)
	    	{
		    	ht.put("PNC_IMPDAR", DaoMath.round(pareggio.doubleValue()*-1, p_nDecImporti));
		    	ht.put("PNC_IMPDARV", DaoMath.round((p_totaleValuta.doubleValue()+p_spese.doubleValue())*-1, p_nDecImporti));
		    	ht.put("PNC_IMPAVE", new Double(0));
		    	ht.put("PNC_IMPAVEV", new Double(0));
	    	}
		}
    	
    	return(ht);
    }
 
    /**
     * The expense account comes from TS_CODPDC_SPESE. The same p_spese value fills both the
     * national and the currency debit fields, with no conversion through p_cambio.
     */
    private Hashtable<String, Object> rigaSpese()
    throws Exception
    {
    	String conto = ((String)p_tipoSaldaconto.GetField("TS_CODPDC_SPESE", "")).trim();
    	if(conto.equals(""))
    	{
    		throw new Exception("Conto contropartita spese non presente");
    	}
    	
    	Hashtable<String, Object> ht = new Hashtable<String, Object>();
    	
    	ht.put("PNC_CONTO", conto);
    	ht.put("PNC_SOGGETTO", "");
    	ht.put("PNC_CODIVA", "");
    	ht.put("PNC_IMPON", new Double(0));
    	ht.put("PNC_IMPONV", new Double(0));
    	ht.put("PNC_TIPMERCE", "");
    	ht.put("PNC_NOTE", "");
    	ht.put("PNC_NUMGIO", new Long(0));

		//le spese vanno sempre in dare
		ht.put("PNC_IMPDAR", new Double(p_spese.doubleValue()));
    	ht.put("PNC_IMPDARV", new Double(p_spese.doubleValue()));
    	ht.put("PNC_IMPAVE", new Double(0));
    	ht.put("PNC_IMPAVEV", new Double(0));
    	
    	return(ht);
    } 
    
    /**
     * Read only while the registration is built, so it must be called before contabilizza to take
     * effect.
     */
    public void setSpese(Double spese)
    {
    	p_spese = spese;
    }
}
