/*
 * Finds the document surcharge models that apply to one document and writes a chosen model's
 * charge into that document's body or expense rows. The constructor fixes the document's company,
 * type, cause, date, subject and extra data, and every method reads this shared state. getAddebiti
 * returns the model codes that match this document. process is given one model: it gets the
 * model's article list from getElencoArticoli and sums the body amounts of matching rows. It then
 * computes an amount and a quantity with EvalEx formulas or stored scripts, and replaces the
 * model's article line or expense line in the document.
 */
package it.dao.atlantis.util;

import com.udojava.evalex.Expression;

import it.dao.atlantis.base.archivi.doc.BaAnDoc;
import it.dao.atlantis.base.data.entity.BaEnAddebitoDoc;
import it.dao.atlantis.maga.data.entity.MaEnListaArticoli;
import it.dao.atlantis.ord.archivi.OrAnImpCli;
import it.dao.atlantis.ord.archivi.OrAnOrdFor;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoEdit;
import it.dao.data.DaoQuery;
import it.dao.data.entity.FrwEnScript;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptException;

public class UtAddebitiDoc
{
	private Connection p_conn;
	private String p_ditta;
	private String p_tipoDoc;
	private String p_soggetto;
	private String p_cauDoc;
	private java.util.Date p_dtDoc;
	private String p_eserDoc;
	private String p_nDoc;
	private String p_serieDoc;
	/**
	 * Only the key NLETT_INTENTO is read from this map, converted to an integer; zero means the
	 * document has no letter of intent.
	 */
	private HashMap<String,Object> p_datiDoc;

	public UtAddebitiDoc(Connection conn,String ditta,String tipoDoc,String causDoc,Date dtDoc,String esercDoc,String numeroDoc,String serieDoc,String soggetto,HashMap<String,Object> datiDocumento)
	{
		p_conn = conn;
		p_ditta = ditta;
		p_tipoDoc = tipoDoc;
		p_soggetto = soggetto;
		p_cauDoc = causDoc;
		p_dtDoc = dtDoc;
		p_eserDoc = esercDoc;
		p_nDoc = numeroDoc;
		p_serieDoc = serieDoc;
		p_datiDoc = datiDocumento;
	}

	/**
	 * The same p_soggetto is looked up both as customer code and as supplier code. When a model
	 * sets a category and the subject has no row in that table, the subquery is NULL, so the
	 * comparison and the WHERE fail, and the model is excluded.
	 */
	public ArrayList<Long> getAddebiti()
	{
	    // Seleziona i modelli applicabili al documento
	    // Nota bene: per i clienti e i fornitori considero i dati di ANAGRAFICA, non quelli eventualmente collegati alle testate documento!
	    String sql = "SELECT DISTINCT AD.AD_CODICE "
		+ "FROM ADDEBITI_DOC AD  "
		+ " LEFT JOIN ADDEBITI_DOC_CAUSDOC ADC         "
		+ "         ON (AD.AD_FILTER = ADC.ADC_FILTER        "
		+ "        AND AD.AD_CODICE = ADC.ADC_CODICE)  "
		+ " LEFT JOIN ADDEBITI_DOC_SOGG ADS         "
		+ "         ON (AD.AD_FILTER = ADS.ADS_FILTER        "
		+ "        AND AD.AD_CODICE = ADS.ADS_CODICE) "
		+ "WHERE 1 = 1 AND  "
		+ "  AD.AD_FILTER = ? AND  "
		+ "  ? BETWEEN COALESCE(AD.AD_DATAINI,'1980-01-01') AND COALESCE(AD.AD_DATAFIN,'3000-12-31') AND  "
		+ "  AD.AD_ATTIVO = 'S' AND  "
		+ "  (CASE WHEN COALESCE(AD.AD_CODCAT_CLI,'') <> '' THEN AD.AD_CODCAT_CLI = (SELECT CL_CODCAT  "
		+ "                                                                              FROM CLIENTI  "
		+ "                                                                              WHERE CL_FILTER = ?  "
		+ "                                                                              AND   CL_CODICE = ?) ELSE TRUE END) AND  "
		+ "  (CASE WHEN COALESCE(AD.AD_CODCAT_FOR,'') <> '' THEN AD.AD_CODCAT_FOR = (SELECT FR_CODCAT  "
		+ "                                                                              FROM FORNITORI  "
		+ "                                                                              WHERE FR_FILTER = ?  "
		+ "                                                                              AND   FR_CODICE = ?) ELSE TRUE END) AND  "
		+ "  (CASE WHEN ADS.ADS_FILTER IS NOT NULL THEN ADS.ADS_CODSOGG = ? ELSE TRUE END) AND  "
		+ "  (CASE WHEN ADC.ADC_FILTER IS NOT NULL THEN (ADC.ADC_TIPDOC = ? AND (ADC.ADC_CODCAU = ? OR COALESCE(ADC.ADC_CODCAU,'') = '' ) ) ELSE TRUE END) ";
	    
	    // Parameter positions must follow the placeholders: 1 company, 2 document date, 3–4
	    // customer subquery, 5–6 supplier subquery, 7 subject, 8 document type, 9 cause.
	    DaoQuery dq = new DaoQuery(p_conn,sql);
	    dq.addParameter(1,p_ditta);
	    dq.addParameter(2,p_dtDoc);
		dq.addParameter(3,p_ditta);
		dq.addParameter(4,p_soggetto);
		dq.addParameter(5,p_ditta);
		dq.addParameter(6,p_soggetto);
	    dq.addParameter(7,p_soggetto);
	    dq.addParameter(8,p_tipoDoc);
	    dq.addParameter(9,p_cauDoc);
	    DaoList dl = dq.getDaoList();
	    
	    // Takes the first column, AD_CODICE, which is already DISTINCT in the SQL.
	    ArrayList<Long> result = dl.getDistinctValues(0);
	    if (result.size() > 0)
	    {
	    	// Escludo i modelli non compatibili con la presenza o assenza della lettera d'intento
	    	ArrayList<Long> remove = new ArrayList<Long>();
	    	for(Long id : result)
	    	{
	    		BaEnAddebitoDoc enAdd = new BaEnAddebitoDoc(id);
	    		if (enAdd.Exists())
	    		{
	    			String lettIntento = enAdd.GetFieldString("AD_LETT_INT").trim();
	    			// A blank AD_LETT_INT keeps the model either way. For example, "S" with
	    			// NLETT_INTENTO 0 is removed, "N" with NLETT_INTENTO 5 is removed, and "S"
	    			// with 5 is kept.
	    			if (lettIntento.length() > 0 && ((DaoNumeric.toInteger(p_datiDoc.get("NLETT_INTENTO")).intValue() == 0 && lettIntento.equals("S")) || (DaoNumeric.toInteger(p_datiDoc.get("NLETT_INTENTO")).intValue() != 0 && lettIntento.equals("N"))))
	    				remove.add(id);
	    		}
	    	} // for(Long id : result)
	    	if (remove.size() > 0)
	    		result.removeIf(x -> remove.contains(x));
	    	return result;
	    }
	    // No matching model gives an empty, non-null list.
	    return new ArrayList<Long>();
	}
	
	/**
	 * Restituisce un DaoList contenente l'elenco degli articoli da addebitare
	 * Prima creo l'elenco degli articoli da INCLUDERE nel calcolo
	 * Poi creo l'elenco degli articoli da ESCLUDERE
	 * Elimino dai primi quelli presenti nella lista degli esclusi
	 */
	private DaoList getElencoArticoli(Long nAddebito)
	{
		DaoList dl = new DaoList();
		DaoList dlEscl = new DaoList();
		
		DaoQuery dq = new DaoQuery(p_conn,"SELECT AA.ADA_CODLISTA, AA.ADA_ESCLUDI FROM ADDEBITI_DOC_ART AA WHERE AA.ADA_FILTER = ? AND AA.ADA_CODICE = ? ORDER BY AA.ADA_ESCLUDI");
		dq.addParameter(1,p_ditta);
		dq.addParameter(2,nAddebito );
		DaoList liste = dq.getDaoList();
		int nListe = liste.size();
		for(int z = 0; z < nListe; z++)
		{
			// Each list code is resolved to its article list; column 0 of that list is later read
			// as the article code.
			MaEnListaArticoli enLista = new MaEnListaArticoli(p_conn,p_ditta,DaoString.getNotNullString(liste.getValue(z,"ADA_CODLISTA")).trim());
			DaoList curLista = enLista.Lista();

			// Only the exact value "N" means include; any other value, including blank, sends the
			// list to the exclusions.
			if (DaoString.getNotNullString(liste.getValue(z,"ADA_ESCLUDI")).trim().equals("N"))
			{
				dl.merge(curLista);
				// Column names come from the last merged list; the dedup below reads by index 0,
				// so it does not depend on them.
				dl.setColumnName(curLista.getColumnName());
			}
			else
			{
				dlEscl.merge(curLista);
				dlEscl.setColumnName(curLista.getColumnName());
			}
		}

		// Elimino articoli duplicati
		HashSet<String> set = new HashSet<String>();
		 
		// Duplicates come from the same article appearing in several merged lists.
		int nRow = dl.size();
		for(int z = 0; z < nRow;z++)
			set.add(DaoString.getNotNullString(dl.getValue(z,0)));
		
		DaoList dlTmp = new DaoList();
		dlTmp.setColumnName(new String[] { "CODICE" });
		Iterator<String> it1 = set.iterator();
		while	(it1.hasNext())
		{
			HashMap<String,String> row = new HashMap<String,String>();
			row.put("CODICE",it1.next());
			dlTmp.rowAdd(row);
		}
		
		dl = dlTmp;
		
		// Lista degli articoli da escludere
		set = new HashSet<String>();
		nRow = dlEscl.size();
		for(int z = 0; z < nRow;z++)
			set.add(DaoString.getNotNullString(dlEscl.getValue(z,0)));
		
		dlTmp = new DaoList();
		dlTmp.setColumnName(new String[] { "CODICE" });
		it1 = set.iterator();
		while	(it1.hasNext())
		{
			HashMap<String,String> row = new HashMap<String,String>();
			row.put("CODICE",it1.next());
			dlTmp.rowAdd(row);
		}
		dlEscl = dlTmp;
		
		// Elimino dalla lista il codici esclusi
		if (dlEscl.size()>0)
		{
			nRow = dl.size();
			// Walking backwards keeps the indexes of rows not yet visited valid after a removal.
			for(int z = nRow -1; z >= 0; z--)
			{
				Hashtable<String,Object> ht = new Hashtable<String,Object>();
				ht.put("CODICE",DaoString.getNotNullString(dl.getValue(z,"CODICE")));
				int idx = dlEscl.findRow(ht);
				if (idx != -1)
					dl.remove(z);
			}
		}
		
		return dl;		
	}
	
	public void process(BaEnAddebitoDoc enAdd,boolean valutaNazionale,BaAnDoc doc,DaoChild corpo,DaoChild spese) throws Exception
	{
		DaoList dlArt = getElencoArticoli(enAdd.GetFieldLong("AD_CODICE"));
		
		String codArtAdd = enAdd.GetFieldString("AD_CODART");
		String codSpesaAdd = enAdd.GetFieldString("AD_CODSPESA");
		String script = enAdd.GetFieldString("AD_SCRIPT");
		String formula = enAdd.GetFieldString("AD_FORMULA");
		String scriptQta = enAdd.GetFieldString("AD_SCRIPT_QTA");
		String formulaQta = enAdd.GetFieldString("AD_FORMULA_QTA");
		
		Double imponibile = 0.0;
		// The document total is taken in national currency or in document currency, matching the
		// amount columns read from the body.
		Double totDoc = valutaNazionale ? doc.getTotDoc().getDouble() : doc.getTotDocV().getDouble();

		// Calcolo l'imponibile in funzione dell'elenco
		int nRow = corpo.getRowCount();
		DaoList dlCorpo = corpo.getData();
		// Everything below, including the expense-row update, runs only when the body has rows; an
		// empty body leaves the document unchanged.
		if (nRow > 0)
		{
			for(int z = 0; z < nRow;z++)
			{
				Hashtable<String,Object> riga = corpo.getRow(z);
				String codArtRiga = DaoString.getNotNullString(riga.get("DCCO_CODART")).trim();
				Double imponRiga = DaoNumeric.toDouble(riga.get(valutaNazionale ? "DCCO_IMPORTO" : "DCCO_IMPORTOV") );

				// Escludo le righe con l'articolo dell'addebito
				if (codArtAdd.length() == 0 || ! codArtRiga.equals(codArtAdd) )
				{
					if (dlArt.size() == 0) // Prendo tutti gli articoli
						imponibile += imponRiga;
					else
					{
						// Controllo se l'articolo della riga corrente si trova nella lista
						if (dlArt.findRow(codArtRiga,0) != -1) // Articolo trovato
							imponibile += imponRiga;
					}
				}
			}
			
			// Calcolo l'addebito
			int nDec = DaoSingletonObjectProvider.getSysSetupProvider(p_conn, p_ditta).getNumDecimalPrice();

			// Utilizzo di EXPRESSION EVALUATOR
			double result = 0;
			// Formulas can call the zero-argument functions IMPON() and TOT_DOC(). Example:
			// "IMPON()*0.02" with imponibile 150 evaluates to 3, then is rounded to nDec.
			if (formula.length() != 0)
			{
				Expression e = new Expression(formula);
			    // Anonymous classes can only capture effectively final locals, and imponibile was
			    // reassigned in the loop, so copies are made.
			    final double parImponibile = imponibile;
			    final double parTotDoc = totDoc;
			    e.addFunction(e.new Function("IMPON", 0)
			    {
			        @Override
			        public BigDecimal eval(List<BigDecimal> parameters)
			        {
		            	return new BigDecimal(parImponibile);
			        }
			    });
			    e.addFunction(e.new Function("TOT_DOC", 0)
			    {
			        @Override
			        public BigDecimal eval(List<BigDecimal> parameters)
			        {
		            	return new BigDecimal(parTotDoc);
			        }
			    });

			    BigDecimal calc = e.eval();
			    result = DaoMath.round(calc.doubleValue(),nDec);
			}
			
			// Utilizzo di EXPRESSION EVALUATOR
			double resultQta = 0;
			// Same evaluation for the quantity, with the same two functions.
			if (formulaQta.length() != 0)
			{
				Expression e = new Expression(formulaQta);
			    final double parImponibile = imponibile;
			    final double parTotDoc = totDoc;
			    e.addFunction(e.new Function("IMPON", 0)
			    {
			        @Override
			        public BigDecimal eval(List<BigDecimal> parameters)
			        {
		            	return new BigDecimal(parImponibile);
			        }
			    });
			    e.addFunction(e.new Function("TOT_DOC", 0)
			    {
			        @Override
			        public BigDecimal eval(List<BigDecimal> parameters)
			        {
		            	return new BigDecimal(parTotDoc);
			        }
			    });

			    BigDecimal calc = e.eval();
			    resultQta = DaoMath.round(calc.doubleValue(),nDec);
			}

			// The script runs after the formula, so when both are set the script's value replaces
			// the formula amount.
			if (script.length() != 0)
			{
				// Lancio lo script
				FrwEnScript sc = new FrwEnScript(script);
				if (!sc.Exists())
					throw new Exception("Script addebito documento non trovato: " + script);

				String source = DaoString.getNotNullString(sc.GetField("SR_SCRIPT"));
				ScriptEngine scriptEngine = DaoSingletonObjectProvider.getScriptEngine();
				try
				{
				    // The script sees _ditta, _IMPON, _TOT_DOC, _CORPO and _DOC, and its returned
				    // value is converted to the amount.
				    scriptEngine.put("_ditta", p_ditta);
				    scriptEngine.put("_IMPON", imponibile);
				    scriptEngine.put("_TOT_DOC", totDoc);
				    scriptEngine.put("_CORPO", dlCorpo);
				    scriptEngine.put("_DOC", doc);

				    Object resScript = scriptEngine.eval(source);
				    
				    result = DaoNumeric.toDouble(resScript); 
			    }
				catch(ScriptException ex)
				{
					throw ex;
				}
			} // if(script.length() != 0)
			
			// The quantity script likewise replaces resultQta computed by formulaQta.
			if (scriptQta.length() != 0)
			{
				// Lancio lo script
				FrwEnScript sc = new FrwEnScript(scriptQta);
				if (!sc.Exists())
					throw new Exception("Script addebito qta documento non trovato: " + scriptQta);

				String source = DaoString.getNotNullString(sc.GetField("SR_SCRIPT"));
				ScriptEngine scriptEngine = DaoSingletonObjectProvider.getScriptEngine();
				try
				{
				    scriptEngine.put("_ditta", p_ditta);
				    scriptEngine.put("_IMPON", imponibile);
				    scriptEngine.put("_TOT_DOC", totDoc);
				    scriptEngine.put("_CORPO", dlCorpo);
				    scriptEngine.put("_DOC", doc);

				    Object resScript = scriptEngine.eval(source);
				    
				    resultQta = DaoNumeric.toDouble(resScript); 
			    }
				catch(ScriptException ex)
				{
					throw ex;
				}
			} // if(scriptQta.length() != 0)

			// Se ho un addebito di tipo articolo elimino le righe gia' presenti con quell'articolo e poi la ricreo
			if (codArtAdd.length() != 0)
			{
				// Backward loop over the original row count, so deleting a row does not skip the
				// next one.
				for(int z = nRow -1 ; z >= 0; z--)
				{
					Hashtable<String,Object> rigaDel = corpo.getRow(z);
					String codArtRiga = DaoString.getNotNullString(rigaDel.get("DCCO_CODART")).trim();
					if (codArtAdd.equals(codArtRiga))
						corpo.rowDelete(z);
				}

				// When both results are zero, the old surcharge line is only removed and no new
				// one is written.
				if (result != 0 || resultQta != 0)
				{
					// Selects the index just past the last row, where the surcharge line is then
					// filled in.
					corpo.rowSelect(corpo.getRowCount(),true);
	
					DaoEdit de = (DaoEdit)  corpo.getDaoComponent("DCCO_CODART");
					de.setValue(codArtAdd);
					de.executeLink(true);
					de.setChanged(true);
					// Each field is set and then followed by the document's matching lost-focus
					// handler in the order article, quantity, price, so derived fields are
					// recalculated between steps.
					doc.codArtLostFocus();
	
					de = (DaoEdit) corpo.getDaoComponent("DCCO_QTA");
					// A zero quantity result falls back to 1. Example: a formula giving 3 with no
					// quantity formula writes quantity 1 and price 3.
					de.setValue(resultQta != 0 ? resultQta : 1);
					de.setChanged(true);
					de.executeLink(true);
					doc.qtaLostFocus();
	
					de = (DaoEdit)  corpo.getDaoComponent(valutaNazionale ? "DCCO_PRZ_LORDO" : "DCCO_PRZ_LORDOV");
					// Imposto il prezzo solo se ho fatto un calcolo
					if (script.length() > 0 || formula.length() > 0)
					{
						de.setValue(result != 0 ? result : 0);
						de.executeLink(true);
					}
					doc.przLordoLostFocus();
	
					// For these document types the casts rely on doc being that subclass, and the
					// header delivery date is copied onto the new line.
					if (doc.getTipoDoc().contains("IMP_CLI"))
					{
						OrAnImpCli anImp = (OrAnImpCli) doc;
						DaoEdit dtCons = (DaoEdit) anImp.getPnlSpecTesta().getDaoComponent("DCS_DTCONS");
						de = (DaoEdit) corpo.getDaoComponent("DCCO_DTCONS");
						de.setValue(dtCons.getValue());
					}
	
					if (doc.getTipoDoc().contains("ORD_FOR"))
					{
						OrAnOrdFor anOrd = (OrAnOrdFor) doc;
						DaoEdit dtCons = (DaoEdit) anOrd.getPnlSpecTesta().getDaoComponent("DCS_DTCONS");
						de = (DaoEdit) corpo.getDaoComponent("DCCO_DTCONS");
						de.setValue(dtCons.getValue());
					}
					
					// The new line is stored only after all its fields are set.
					corpo.saveCurrentRow();
				} // result != 0 || resultQta != 0
			}
			
			// Se ho un addebito di tipo spesa
			if (codSpesaAdd.length() != 0)
			{
				int nRowSpese = spese.getRowCount();
				if (nRowSpese > 0) 
				{
					// Backward loop so deletions do not shift rows not yet checked.
					for(int z = nRowSpese - 1; z >= 0; z--)
					{
						Hashtable<String,Object> rigaSpese = spese.getRow(z);
						String codSpesaRiga = DaoString.getNotNullString(rigaSpese.get("DCSP_CODICE")).trim();
						if (codSpesaAdd.equals(codSpesaRiga))
							spese.rowDelete(z);
					}
				}

				// Creo la riga se risulta un importo diverso da 0
				if (result != 0)
				{
					spese.rowSelect(spese.getRowCount(),true);
	
					DaoEdit de = (DaoEdit)  spese.getDaoComponent("DCSP_CODICE");
					de.setValue(codSpesaAdd);
					de.executeLink(true);
					de.setChanged(true);
	
					de = (DaoEdit)  spese.getDaoComponent(valutaNazionale ? "DCSP_IMPORTO" : "DCSP_IMPORTOV");
					de.setValue(result);
					de.executeLink(true);
					// The handler is chosen to match the currency column just written.
					if (valutaNazionale)
						doc.spesaLostFocus();
					else
						doc.spesaValutaLostFocus();
	
					spese.saveCurrentRow();
				} // result != 0
			}
		} // Ci sono righe di corpo
	} // process()
}
