package it.dao.atlantis.base.proc.doc;

import it.dao.atlantis.base.data.entity.BaEnTipiCassaPrevidenziale;
import it.dao.atlantis.base.data.entity.BaEnTipiRitenuta;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.data.VeDaFattOut;
import it.dao.data.DaoQuery;
import it.dao.data.FieldValue;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Classe <code>BaPrCalcDoc</code>.
 * <p>
 * Provvede al calcolo dei totali (testata del documento) di un documento
 */
public class BaPrCalcDoc {
	
	private Connection 							p_connection; 								// Connessione al DB
	private String 								p_ditta; 									// Ditta
	
	private Hashtable 							p_testa = new Hashtable(); 					// Dati presenti in testapiede
	private Vector 								p_spese = new Vector();  					// Righe di spese presenti sulla fattura
	private Vector 								p_corpo = new Vector();  					// Righe dei prodotti presenti sulla fattura
	private Vector 								p_cassa = new Vector();  					// Righe dei tipi cassa presenti sulla fattura
	private int 								p_nDecImporti = 0; 							// Numero di decimali da usare nei calcoli
	private int 								p_valutaEsercizio = 0; 						// Valuta di default nella ditta
	private int 								p_valuta = 0; 								// Valuta del documento
	private String 								p_codRit = ""; 								// Codice ritenuta
	private String     							p_codRit2 = ""; 							// Codice ritenuta 2
	private String     							p_codRit3 = ""; 							// Codice ritenuta 3
	private double 								p_cambio = 0; 								// Valore del cambio
	private double 								p_percSconto = 0; 							// Percentuale di sconto
	private double 								p_acconto = 0; 								// Importo acconto
	private double 								p_accontoV = 0; 							// Importo acconto in valuta
	private double 								p_scontoVal = 0; 							// Importo sconto
	private double 								p_scontoValV = 0; 							// Importo sconto in valuta
	private boolean 							p_scorporoPiede = false; 					// Il documento ha lo scorporo in piede?
	private boolean 							p_isRSM = false; 							// Verifica se utilizzato il cliente RSM 
	private Hashtable<String,Double[]> 			p_imponibiliVEse = null; 					// Hashtable per memorizzare gli imponibili e la relativa imposta in valuta di esercizio
	private Hashtable<String,Double[]> 			p_imponibiliVEst = null; 					// Hashtable per memorizzare gli imponibili e la relativa imposta in valuta originale del documento
	private Hashtable<String,Double> 			p_codiciIva = null; 						// Elenco dei codici IVA per recuperare le relative aliquote
	private Hashtable<String,Double> 			p_recuperoIva = new Hashtable<String,Double>(); // Differenze di arrotondamento IVA da recuperare per codice IVA (scorporo in piede)
	private Hashtable<String,Double> 			p_codiciIvaSplit = null; 					// Elenco dei codici IVA per recuperare le relative aliquote con split payment
	private double 								p_totRigheDoc = 0; 							// Totale imponibile delle righe documento
	private double 								p_totMerce = 0; 							// Totale imponibile delle righe merce
	private double 								p_totSpese = 0; 							// Totale imponibile delle spese
	private double 								p_totImponibile = 0; 						// Totale imponibile generico
	private double 								p_totIva = 0; 								// Totale IVA
	private double 								p_totSconto = 0; 							// Totale Sconto
	private double 								p_totDoc = 0; 								// Totale documento (imponibile+IVA)
	private double 								p_totPagare = 0; 							// Totale da pagare (imponibile+IVA-acconto)
	private double 								p_totOmaggi = 0;							// Totale imponibile degli omaggi
	private double 								p_ivaOmaggi = 0;							// Totale IVA degli omaggi (chiamata RSM)
	private double 								p_totRitenuta = 0;							// Totale ritenuta
	private double 								p_totRitenuta2 = 0;							// Totale ritenuta2
	private double 								p_totRitenuta3 = 0;							// Totale ritenuta3
	private double 								p_imponRitenuta = 0;						// Totale imponibile ai fine ritenuta
	private double 								p_imponRitenuta2 = 0;						// Totale imponibile ai fine ritenuta2
	private double 								p_imponRitenuta3 = 0;						// Totale imponibile ai fine ritenuta3
	private boolean 							p_docInValuta = false;						// Documento in valuta estera?
	private boolean 							p_usaMonofase = false;						// Utilizzare i codici iva monofase per il calcolo?
	private boolean 							p_scontoPiedeArt121 = false;  				// Lo sconto a piede è gestito dall'articolo 121?
	private Object                  			p_documentoRiferimento = null; 				// Documento di riferimento
	// -------------------------------------------------------------------------------------------------------
	// Metodi set / get
	// -------------------------------------------------------------------------------------------------------
	
	/**
	 * Costruttore parziale di <code>BaPrCalcDoc</code>.
	 * @param connection Connection
	 * @param ditta ditta
	 * @param valutaEsercizio valuta di esercizio
	 * @param numDecimaliImporti numero decimali da usare nei calcoli
	 */
	public BaPrCalcDoc(Connection connection, String ditta, int valutaEsercizio, int numDecimaliImporti) {
		p_connection = connection; 
		p_ditta = ditta;
		p_valutaEsercizio = valutaEsercizio;
		p_nDecImporti = numDecimaliImporti;
		p_isRSM = UtSingletonObjectProvider.isRSM();
	}
	/**
	 * Imposta il documento di riferimento da considerare.
	 */
	public void setDocumentoRiferimento(Object docRif) {
		p_documentoRiferimento = docRif;
	}
	/**
	 * Imposta il Corpo del documento da considerare.
	 */
	public void setCorpo(Vector corpoDoc) {
		p_corpo = corpoDoc;
	}

	/**
	 * Imposta i tipi cassa del documento da considerare.
	 */
	public void setCassa(Vector cassaDoc) {
		p_cassa = cassaDoc;
	}

	/**
	 * Imposta se utilizzare i codici iva monofase per il calcolo.
	 */
	public void setUsaMonofase(boolean usaMonofase) {
		p_usaMonofase = usaMonofase;
	}

	/**
	 * Imposta le spese del documento da considerare.
	 */
	public void setSpese(Vector speseDoc) {
		p_spese = speseDoc;
	}

	/**
	 * Imposta la testata piede del documento da considerare.
	 */
	public void setTestaPiede(Hashtable testapiede) {
		p_testa = testapiede;
		// The document currency, exchange rate, discounts and withholding codes are read from the
		// header here. This must be called before calcola(), otherwise the zero and empty defaults
		// apply.
		p_valuta = (Integer)DaoNumeric.getNotNullNumber(p_testa.get("DC_VALUTA"),0); 
		p_cambio = (Double)DaoNumeric.getNotNullNumber(p_testa.get("DC_CAMBIO"),2);
		p_percSconto = (Double)DaoNumeric.getNotNullNumber(p_testa.get("DC_SCONTOPAG"),2);
		p_acconto = (Double)DaoNumeric.getNotNullNumber(p_testa.get("DC_ACCONTO"),2);
		p_accontoV = (Double)DaoNumeric.getNotNullNumber(p_testa.get("DC_ACCONTOV"),2);
		p_scorporoPiede = DaoString.getNotNullString(p_testa.get("DC_SCORPOROIVA")).equals("S");
		p_scontoVal = (Double)DaoNumeric.getNotNullNumber(p_testa.get("DC_SCONTOVAL"),2);
		p_scontoValV = (Double)DaoNumeric.getNotNullNumber(p_testa.get("DC_SCONTOVALV"),2);
		p_codRit = DaoString.getNotNullString(DaoString.getNotNullString(p_testa.get("DC_CODRITENUTA")));  
		p_codRit2 = DaoString.getNotNullString(DaoString.getNotNullString(p_testa.get("DC_CODRITENUTA2"))); 
		p_codRit3 = DaoString.getNotNullString(DaoString.getNotNullString(p_testa.get("DC_CODRITENUTA3"))); 
		p_scontoPiedeArt121 = DaoString.getNotNullString(p_testa.get("DCS_SCONTO121")).equals("S");
	}

	// -------------------------------------------------------------------------------------------------------
	// Calcolo imponibili, IVA e totali
	// -------------------------------------------------------------------------------------------------------
	
	/**
	 * Esegue in sequenza il calcolo degli imponibili e dell'IVA
	 */
	public boolean calcola() {
		boolean result = true;
		
		// se non recuperato provvede a caricare la struttura dati
		// che contiene tutti i codici iva per la gestione dei calcoli
		if (p_codiciIva == null)
			caricaCodiciIva();
		
		// se valuta documento <> da valuta esercizio
		// attivo il flag per calcoli in valuta
		p_docInValuta = p_valutaEsercizio != p_valuta;
		
		// Taxes are computed only when the taxable amounts were calculated. calcolaImponibili
		// always returns true, though.
		result&= calcolaImponibili();
		if (result) result&= calcolaIva();
		
		return result;
	}
	
	/**
	 * GetImponibi e Imposta in € per DataBase.
	 */
	public Hashtable<String,Double[]> getImponibiliImposta(){
		return p_imponibiliVEse;
	}

	/**
	 * GetImponibi e Imposta in Valuta.
	 */
	public Hashtable<String,Double[]> getImponibiliImpostaV(){
		return p_imponibiliVEst;
	}

	/**
	 * Calcola gli imponibili per codice iva.
	 */
	private boolean calcolaImponibili() {
		boolean result = true;
		
		Iterator it;

		double totImponibile = 0;
		double imponibile = 0;
		String codIva = "";
		String tipoOmaggio = "";
		Hashtable row;
		Object elem;

		// Hashtable usata per memorizzare tutti gli imponibili,
		// divisi per tipologia di iva
		Hashtable<String,Double[]> imponibili = new Hashtable<String,Double[]>();

		p_imponibiliVEse = new Hashtable<String,Double[]>();
		p_imponibiliVEst = new Hashtable<String,Double[]>();
		
		// inizializza i totali
		p_totImponibile = 0;
		p_totMerce = 0;
		p_totRigheDoc = 0;
		p_totSpese = 0;
		p_totSconto = 0;
		p_totOmaggi = 0;
		p_ivaOmaggi = 0;
		
		p_totRitenuta = 0;
		p_totRitenuta2 = 0;
		p_totRitenuta3 = 0;
		p_imponRitenuta = 0;
		p_imponRitenuta2 = 0;
		p_imponRitenuta3 = 0;

		// codice iva della prima riga che genera imposta
		// (usato nel caso non vengono evidenziate aliquote per ripartire residui di spese)
		String codIvaPrimaRigaDoc = ""; 
		
		// scorre per ogni riga del corpo del documento
		// e moltiplica l'importo per l'aliquota per determinare l'importo di iva
		it = p_corpo.iterator();
		while (it.hasNext()) {
			elem = it.next();
			if (elem == null) continue;
			row = (Hashtable)elem;
			
			tipoOmaggio = DaoString.getNotNullString((String)row.get("DCCO_OMAGGIO"));
			// esclude gli omaggi omessi
			if (tipoOmaggio.equals("C"))
				continue;
			
			if (!p_usaMonofase)
				codIva = DaoString.getNotNullString((String)row.get("DCCO_CODIVA"));
			else
				codIva = DaoString.getNotNullString((String)row.get("DCCO_CODMONO"));
			// se il codice iva non e' stato ancora caricato lo carica
			if (p_codiciIva.get(codIva) == null)
				caricaCodiciIva();
			double aliquota = DaoNumeric.toDouble(p_codiciIva.get(codIva)).doubleValue();
			
			if (!codIva.equals("")) {
				// This becomes the fallback code for undistributed expense remainders: the last
				// row that has a VAT code, not the first.
				codIvaPrimaRigaDoc = codIva;
				// calcola l'importo (in valuta o meno)
				imponibile = (Double)DaoNumeric.getNotNullNumber(row.get(p_docInValuta ? "DCCO_IMPORTOV" : "DCCO_IMPORTO"), 2);
				
				// recupero se la riga è soggetto ritenuta
				boolean isRitenuta = DaoString.getNotNullString(row.get("DCCO_RITENUTA")).equals("S");

				// scarta imponibili di importo "zero"
				if ((DaoMath.round(imponibile, p_nDecImporti)==0) && !DaoString.getNotNullString(UtSingletonObjectProvider.fissoGet("CALC_IMPON_ZERO", "")).trim().equals("S"))
					continue;
				// gli omaggi in imponibile (I) e in imponibile+iva (O) sono totalizzati a parte:
				// con segno negativo, oppure positivo nel caso di chiamata RSM
				if (tipoOmaggio.equals("I") || tipoOmaggio.equals("O")) {
					// Gifts still go into the per-code taxable amounts below, but they are left
					// out of the row total.
					p_totOmaggi += (!p_isRSM ? imponibile*-1 : imponibile);
					
					//oppure, per rsm, l'iva omaggi
					if (tipoOmaggio.equals("O"))
						p_ivaOmaggi += (!p_isRSM ? DaoMath.percentage(imponibile, aliquota, p_nDecImporti)*-1 : DaoMath.percentage(imponibile, aliquota, p_nDecImporti));
				} else {
					p_totRigheDoc += imponibile;
				}
				// per limitare accessi al DB, utilizza uno Set di imporibili 
				// da cui recuperare l'importo da sommare
				// se non presente, inizializza l'importo
				Double[] rigaImpon = imponibili.get(codIva);
				if (rigaImpon == null) rigaImpon = new Double[]{new Double(0),new Double(0)};
				totImponibile = rigaImpon[0].doubleValue();
				// incrementa l'imponibile in base al codice iva di riga
				totImponibile+= imponibile;
				// lo reinserisce nelle hashtable con l'importo totale aggiornato
				rigaImpon[0] = new Double(totImponibile);
				imponibili.put(codIva,rigaImpon);
				
				// calcola totale merci
				if (!p_scorporoPiede) {
					// With scorporo in the footer, the goods total is built later from the net
					// values instead.
					p_totMerce+= imponibile;
				}
				
				// calcola imponibile soggetto a ritenuta (1, 2 e 3 da codici generici ritenuta)
				if (isRitenuta && !p_codRit.equals("")) {
					BaEnTipiRitenuta enRit = new BaEnTipiRitenuta(p_connection,p_ditta,p_codRit);
					if (enRit.Exists()) {
						double aliqRit = ((Double)enRit.GetField("TPR_PERIMP",new Double(0))).doubleValue();
						// The base subject to withholding is the TPR_PERIMP share of the amount. A
						// share of zero means 100%.
						p_imponRitenuta+= DaoMath.percentage(imponibile,(aliqRit!=0 ? aliqRit : 100)); 
					}
				}
				if (isRitenuta && !p_codRit2.equals("")) {
					BaEnTipiRitenuta enRit = new BaEnTipiRitenuta(p_connection,p_ditta,p_codRit2);
					if (enRit.Exists()) {
						double aliqRit = ((Double)enRit.GetField("TPR_PERIMP",new Double(0))).doubleValue();
						p_imponRitenuta2+= DaoMath.percentage(imponibile,(aliqRit!=0 ? aliqRit : 100));
					}
				}
				if (isRitenuta && !p_codRit3.equals("")) {
					BaEnTipiRitenuta enRit = new BaEnTipiRitenuta(p_connection,p_ditta,p_codRit3);
					if (enRit.Exists()) {
						double aliqRit = ((Double)enRit.GetField("TPR_PERIMP",new Double(0))).doubleValue();
						p_imponRitenuta3+= DaoMath.percentage(imponibile,(aliqRit!=0 ? aliqRit : 100));
					}
				}
			}
		} // end scorre righe corpo documento
		
		// scorre per ogni riga della tabella codici cassa previdenza del documento
		// e moltiplica l'importo per l'aliquota per determinare l'importo di iva
		String codTipoCassa="";
		// Pension fund rows count only when their fund type exists. Their withholding flag comes
		// from the fund type, not from the row.
		it = p_cassa.iterator();
		while (it.hasNext()) {
			elem = it.next();
			if (elem == null) continue;
			row = (Hashtable)elem;
			codTipoCassa = DaoString.getNotNullString((String)row.get("DCCP_CODCASSPREV"));
			BaEnTipiCassaPrevidenziale enTipoCassa = new BaEnTipiCassaPrevidenziale(codTipoCassa);
			if (!enTipoCassa.Exists())
				continue;
			codIva = DaoString.getNotNullString((String)row.get("DCCP_CODIVA"));
			if (p_codiciIva.get(codIva) == null)
				caricaCodiciIva();
			double aliquota = DaoNumeric.toDouble(p_codiciIva.get(codIva)).doubleValue();
			
			if (!codIva.equals("")) {
				// calcola l'importo (in valuta o meno)
				imponibile = (Double)DaoNumeric.getNotNullNumber(row.get(p_docInValuta ? "DCCP_IMPORTO" : "DCCP_IMPORTO"), 2);
				boolean isRitenuta = enTipoCassa.GetFieldString("TPC_RITENUTA").equals("S");

				// scarta imponibili di importo "zero"
				if (DaoMath.round(imponibile, p_nDecImporti)==0)
					continue;

				p_totRigheDoc += imponibile;
				
				// per limitare accessi al DB, utilizza uno Set di imporibili 
				// da cui recuperare l'importo da sommare
				// se non presente, inizializza l'importo
				Double[] rigaImpon = imponibili.get(codIva);
				if (rigaImpon == null) rigaImpon = new Double[]{new Double(0),new Double(0)};
				totImponibile = rigaImpon[0].doubleValue();
				// incrementa l'imponibile in base al codice iva di riga
				totImponibile+= imponibile;
				// lo reinserisce nelle hashtable con l'importo totale aggiornato
				rigaImpon[0] = new Double(totImponibile);
				imponibili.put(codIva,rigaImpon);
				
				// calcola imponibile soggetto a ritenuta (1, 2 e 3 da codici generici ritenuta)
				if (isRitenuta && !p_codRit.equals("")) {
					BaEnTipiRitenuta enRit = new BaEnTipiRitenuta(p_connection,p_ditta,p_codRit);
					if (enRit.Exists()) {
						double aliqRit = ((Double)enRit.GetField("TPR_PERIMP",new Double(0))).doubleValue();
						p_imponRitenuta+= DaoMath.percentage(imponibile,(aliqRit!=0 ? aliqRit : 100)); 
					}
				}
				if (isRitenuta && !p_codRit2.equals("")) {
					BaEnTipiRitenuta enRit = new BaEnTipiRitenuta(p_connection,p_ditta,p_codRit2);
					if (enRit.Exists()) {
						double aliqRit = ((Double)enRit.GetField("TPR_PERIMP",new Double(0))).doubleValue();
						p_imponRitenuta2+= DaoMath.percentage(imponibile,(aliqRit!=0 ? aliqRit : 100));
					}
				}
				if (isRitenuta && !p_codRit3.equals("")) {
					BaEnTipiRitenuta enRit = new BaEnTipiRitenuta(p_connection,p_ditta,p_codRit3);
					if (enRit.Exists()) {
						double aliqRit = ((Double)enRit.GetField("TPR_PERIMP",new Double(0))).doubleValue();
						p_imponRitenuta3+= DaoMath.percentage(imponibile,(aliqRit!=0 ? aliqRit : 100));
					}
				}
			} // end calcola riga cassa previdenza
		} // end scorre righe cassa previdenza



		// aggiorna il totaleImponibile che e' stato alterato
		// nei passaggi precedenti
		p_totImponibile = calcTotaleImponibile(imponibili);

		// esegue lo scorporo in piede nel caso e' stato riscontrato
		if (p_scorporoPiede) {
			// scompatta il totale riconducendo su base imponibile, 
			// l'importo in base all'aliquota presente
			Iterator itImp = imponibili.keySet().iterator();
			// This first scorporo pass only builds the net goods total from the gross amounts. The
			// per-code map is still gross here and is reduced in the second pass, after expenses
			// are added.
			while (itImp.hasNext()) {
				codIva = (String)itImp.next();
				if (p_codiciIva.get(codIva) == null)
					caricaCodiciIva();
				double perc = DaoNumeric.toDouble(p_codiciIva.get(codIva)).doubleValue(); 

				Double[] rigaImpon = imponibili.get(codIva);
				double curImponibile = rigaImpon[0].doubleValue();

				if (perc!=0) 			
					p_totMerce+= (curImponibile*100) / (100+perc);
				else			
					p_totMerce+= curImponibile;
			}
			p_totMerce = DaoMath.round(p_totMerce, p_nDecImporti, true);
		}

		// Applica lo sconto a piede
		if ((p_percSconto != 0) && !p_scontoPiedeArt121){
			Iterator it1 = imponibili.keySet().iterator();
			while (it1.hasNext()) {
				codIva = (String)it1.next();
				Double[] rigaImpon = imponibili.get(codIva);

				imponibile = DaoNumeric.toDouble(rigaImpon[0]).doubleValue();
				// recuperata percentuale di sconto e la applica ai imponibili 
				// che sono stati ottenuti in precedenza
				double sconto = DaoMath.percentage(imponibile, p_percSconto, p_nDecImporti);
				imponibile-= sconto;
				rigaImpon[0] = new Double(imponibile);
				imponibili.put(codIva,rigaImpon);
				p_totSconto+=sconto;
			}
			p_totImponibile = calcTotaleImponibile(imponibili);
		}
		
		// Applica lo sconto a piede a Val.
		if ((p_scontoValV+p_scontoVal != 0)){
			Iterator it1 = imponibili.keySet().iterator();
			double daRipartire = p_docInValuta ? p_scontoValV : p_scontoVal;
			String primaAliquota = "";
			while (it1.hasNext()) {
				// recupera il codice iva
				codIva = (String)it1.next();
				if (primaAliquota.equals(""))
					primaAliquota = codIva;

				// recupera l'elenco dei codici iva che raggruppano i vari 
				// imponibili sulle tipologie dei codici iva
				Double[] rigaImpon = imponibili.get(codIva);

				imponibile = DaoNumeric.toDouble(rigaImpon[0]).doubleValue();

				// ripartisce l'importo di sconto in proporzione
				// sugli imponibili ottenuti in precedenza
				double sconto = (imponibile / p_totImponibile) * ((p_docInValuta ? p_scontoValV : p_scontoVal));
				sconto = (Double.valueOf(sconto).isNaN() ? 0 : sconto);
				sconto = DaoMath.round(sconto, p_nDecImporti);
				imponibile-= sconto;
				rigaImpon[0] = new Double(imponibile);
				imponibili.put(codIva,rigaImpon);
				daRipartire -= sconto;
			}
			
			// ripartisce il restante dello sconto sul primo imponibile
			daRipartire = DaoMath.round(daRipartire, p_nDecImporti);
			// The rounding remainder goes to the first key the iteration returns. Hashtable order
			// is not insertion order, so which VAT code absorbs the cent is not fixed.
			if (daRipartire != 0) {
				Double[] primoImponibile = imponibili.get(primaAliquota);
				if (primoImponibile == null) primoImponibile = new Double[]{0.0,0.0};
				primoImponibile[0] = new Double(DaoNumeric.toDouble(primoImponibile[0]).doubleValue()-daRipartire);
				imponibili.put(primaAliquota,primoImponibile);
			}
			p_totSconto+=(p_docInValuta ? p_scontoValV : p_scontoVal); 
			// This subtraction is overwritten on the next line by a recompute from the per-code
			// map, so the map is what decides the total.
			if ((p_docInValuta ? p_scontoValV : p_scontoVal)!=0)
			p_totImponibile -= p_totSconto;
			// The recompute relies on the per-code map already having the discount applied.
			p_totImponibile = calcTotaleImponibile(imponibili);
		}
		
		// spese e altro...che non assoggetta iva
		// gestiscono prima importi di riga senza IVA di riga
		// e ripartisce nel caso ci sia la parte restante
		double impSpeseRipartire = 0;
		// Expenses with no VAT code are summed here and spread across the existing codes. Expenses
		// that have a code are added directly in the next loop.
		for (Object elem1 : p_spese) {
			row = (Hashtable)elem1;
			if (row == null) continue;
			
			codIva = DaoString.getNotNullString(row.get("DCSP_CODIVA"));
			if (codIva.equals(""))
				impSpeseRipartire += (Double)DaoNumeric.getNotNullNumber(row.get(p_docInValuta ? "DCSP_IMPORTOV" : "DCSP_IMPORTO"), 2);
		}
		
		if (impSpeseRipartire != 0) {
			double residuoDaRipartire = impSpeseRipartire;
			String primaAliquota = "";
			
			Iterator itImp = imponibili.keySet().iterator();

			while (itImp.hasNext()) {
				String key = (String)itImp.next();
				if (primaAliquota.equals(""))
					primaAliquota = key;
				
				Double[] curImponibili = imponibili.get(key);
				double curImpon = DaoNumeric.toDouble(curImponibili[0]).doubleValue();
				
				// determina il rapporto del curente imponibile
				// rispetto al totale imponibile del documento
				double coeff = curImpon/p_totImponibile;
				if (Double.isNaN(coeff)) coeff = 0; 
				
				// calcola la quota percentuale di spese da ripartire sull'imponibile
				double quotaPerImponibile = DaoMath.round(impSpeseRipartire*coeff, p_nDecImporti);
				
				// recupera l'importo dalla quota di importo residua
				residuoDaRipartire -= quotaPerImponibile;
				
				// aggiorna l'imponibile per il codice iva corrente
				curImponibili[0] = new Double (quotaPerImponibile+DaoNumeric.toDouble(curImponibili[0]).doubleValue());
				imponibili.put(key,curImponibili);
				
				if (p_scorporoPiede) {
					if (p_codiciIva.get(key) == null)
						caricaCodiciIva();
					double aliquota = DaoNumeric.toDouble(p_codiciIva.get(key)).doubleValue();
					// With scorporo in the footer, the expense quota counts as gross, so only its
					// net part goes into the expense total.
					p_totSpese += DaoMath.round((quotaPerImponibile*100)/(100+aliquota), p_nDecImporti, true);
				} else {
					p_totSpese += quotaPerImponibile;
				}
			}
			
			// aggiunge il totale dei residui al primo imponibile
			if (residuoDaRipartire != 0) {
				Double[] primoImponibile = imponibili.get(primaAliquota);
				if (primoImponibile == null) primoImponibile = new Double[]{0.0,0.0};
				// This replacement happens after the lookup, so in that case a new array is stored
				// under that row's code.
				if (DaoString.getNotNullString(primaAliquota).equals(""))
					primaAliquota = codIvaPrimaRigaDoc;  
				primoImponibile[0] = new Double(DaoNumeric.toDouble(primoImponibile[0]).doubleValue()+residuoDaRipartire);
				imponibili.put(primaAliquota,primoImponibile);
			}
		}

		// spese che assoggettano iva
		it = p_spese.iterator();
		while (it.hasNext()) {
			elem = it.next();
			if (elem == null) continue;
			row = (Hashtable)elem;
			
			codIva = DaoString.getNotNullString(row.get("DCSP_CODIVA"));
			if (codIva.equals(""))
				continue;
			
			// calcola l'importo (in valuta o meno)
			imponibile = (Double)DaoNumeric.getNotNullNumber(row.get(p_docInValuta ? "DCSP_IMPORTOV" : "DCSP_IMPORTO"), 2);

			// per limitare accessi al DB, utilizza uno Set di imporibili 
			// da cui recuperare l'importo da sommare
			// se non presente, inizializza l'importo
			Double[] rigaImpon = imponibili.get(codIva);
			if (rigaImpon == null) rigaImpon = new Double[]{new Double(0),new Double(0)};
			totImponibile = rigaImpon[0].doubleValue();
			// incrementa l'imponibile in base al codice iva di riga
			totImponibile+= imponibile;
			// lo reinserisce nelle hashtable con l'importo totale aggiornato
			rigaImpon[0] = new Double(totImponibile);
			imponibili.put(codIva,rigaImpon);
			
			if (p_scorporoPiede) {
				if (p_codiciIva.get(codIva) == null)
					caricaCodiciIva();
				double aliquota = DaoNumeric.toDouble(p_codiciIva.get(codIva)).doubleValue();
				p_totSpese += DaoMath.round((imponibile*100)/(100+aliquota), p_nDecImporti, true);
			} else {
				p_totSpese += imponibile;
			}
		}
				
		// esegue lo scorporo in piede nel caso e' stato riscontrato
		if (p_scorporoPiede) {
			// scompatta il totale riconducendo su base imponibile, 
			// l'importo in base all'aliquota presente
			Iterator itImp = imponibili.keySet().iterator();
			while (itImp.hasNext()) {
				codIva = (String)itImp.next();
				if (p_codiciIva.get(codIva) == null)
					caricaCodiciIva();
				double perc = DaoNumeric.toDouble(p_codiciIva.get(codIva)).doubleValue(); 

				// Zero-rate codes keep their amount as it is, because the gross already equals the
				// net and nothing is recorded for VAT recovery.
				if (perc==0) continue;
				
				Double[] rigaImpon = imponibili.get(codIva);
				double curImponibile = rigaImpon[0].doubleValue();

				curImponibile = DaoMath.round((curImponibile*100) / (100+perc), p_nDecImporti, true);
				double iva = DaoMath.percentage(curImponibile, perc, p_nDecImporti);
				// Scorporo example at 22%: a gross 122.01 gives a net of 100.01 and VAT of 22.00,
				// so 0.00 is left here. Whatever cent is left after splitting the gross into net
				// plus VAT is kept per VAT code and added back to the tax in calcolaIva, so net
				// plus tax still equals the gross.
				double recuperoIva = DaoMath.round(rigaImpon[0]-iva-curImponibile, p_nDecImporti);
				p_recuperoIva.put(codIva, recuperoIva);
				
				rigaImpon[0] = new Double(curImponibile);
				imponibili.put(codIva,rigaImpon);
			}
		}
		
		// aggiorna il totaleImponibile che e' stato alterato
		// nei passaggi precedenti
		p_totImponibile = calcTotaleImponibile(imponibili);
		
		// memorizza gli imponibili per codice iva
		// nella valuta di esercizio e nella valuta del documento
		Iterator it1 = imponibili.keySet().iterator();
		while (it1.hasNext()) {
			codIva = (String)it1.next();
			Double[] rigaImpon = imponibili.get(codIva);
			// When the document currency matches the fiscal-year currency, both maps hold the same
			// Double[] instances. The tax written later into one array is therefore seen through
			// both maps.
			if (p_valuta == p_valutaEsercizio) {
				p_imponibiliVEse.put(codIva,rigaImpon);
				p_imponibiliVEst.put(codIva,rigaImpon);
			} else {
				p_imponibiliVEst.put(codIva,rigaImpon);
				Double[] rigaImponEs = new Double[2];
				if (p_cambio != 0) {
					// Year-currency amounts come from dividing by the exchange rate. At a rate of
					// 1.10, for example, 110.00 gives 100.00. The tax slot stays at zero here and
					// is filled in calcolaIva.
					rigaImponEs[0] = new Double(DaoMath.round(DaoNumeric.toDouble(rigaImpon[0]).doubleValue()/p_cambio,p_nDecImporti));
					rigaImponEs[1] = new Double(0);
				} else {
					rigaImponEs[0] = new Double(0);
					rigaImponEs[1] = new Double(0);
				}
				p_imponibiliVEse.put(codIva,rigaImponEs);
			}
		}
		return result;
	}

	/**
	 * Carica la tabella codici IVA.
	 */
	private void caricaCodiciIva(){
		DaoQuery dq;
		ResultSet rs;
		// Loads every VAT code for the company. Codes flagged CI_SPLITPAY = "S" also go into the
		// split-payment table. If the query returns null, both tables keep their previous
		// contents.
		dq = new DaoQuery(p_connection,"SELECT CI_CODICE,CI_PERC, CI_SPLITPAY FROM COD_IVA WHERE CI_FILTER=? ");
		dq.addParameter(1,p_ditta);
		rs = dq.executeQuery();
		if (rs != null) {
			DaoList dl = new DaoListDb(rs);
			p_codiciIva = new Hashtable<String,Double>();
			p_codiciIvaSplit = new Hashtable<String,Double>();
			int nRow = dl.size();
			for (int z = 0; z < nRow; z++) {
				p_codiciIva.put(DaoString.getNotNullString(dl.getValue(z,0)), DaoNumeric.toDouble(dl.getValue(z,1)).doubleValue());
				if (DaoString.getNotNullString(dl.getValue(z,2)).equals("S"))
					p_codiciIvaSplit.put(DaoString.getNotNullString(dl.getValue(z,0)), DaoNumeric.toDouble(dl.getValue(z,1)).doubleValue());
			}
		}
		dq.close();
	}
	/**
	 * Recupera l'hashtable dei codici IVA.
	 */
	public Hashtable<String,Double> getCodiciIva() {return p_codiciIva;}

	/**
	 * Esegue il calcolo dell'IVA nel caso sia stato riscontrato l'imponibile.
	 */
	private boolean calcolaIva() {
		boolean result = true;
		p_totIva = 0;
		
		Hashtable<String,Double[]> imponibiliV1 = new Hashtable<String,Double[]>();
		Hashtable<String,Double[]> imponibiliV2 = new Hashtable<String,Double[]>();
		
		// V1 is always the document-currency map and the one the tax is computed on. V2 gets the
		// tax divided by the rate, so V2 must already hold every key that V1 has.
		if (p_valuta == p_valutaEsercizio) {
			imponibiliV1 = p_imponibiliVEse;
			imponibiliV2 = p_imponibiliVEst;
		} else {
			imponibiliV1 = p_imponibiliVEst;
			imponibiliV2 = p_imponibiliVEse;
		}
		
		double impostaSplitV1 = 0.0;
		double impostaSplitV2 = 0.0;
		Iterator it1 = imponibiliV1.keySet().iterator();
		while (it1.hasNext()) {
			String codIva = (String)it1.next();
			
			if (p_codiciIva.get(codIva) == null)
				caricaCodiciIva();
			// recupera l'aliquota del codice iva
			double aliquota = DaoNumeric.toDouble(p_codiciIva.get(codIva)).doubleValue();
			Double[] rigaImponibiliV1 = imponibiliV1.get(codIva);
			Double[] rigaImponibiliV2 = imponibiliV2.get(codIva);
			
			double imponibileV1 = (Double)DaoNumeric.getNotNullNumber(rigaImponibiliV1[0], 2);
			double impostaV1 = 0;
			double impostaV2 = 0;
			// se documento scorporato, i prezzi sono ivati, 
			// es. 122 e' su base 100 quindi e' sufficiente scorpore l'IVA per estrarre l'imponibile
			if (!p_scorporoPiede) {
				impostaV1 = DaoMath.percentage(imponibileV1, aliquota, p_nDecImporti);
			} else {
				impostaV1 = DaoMath.round((imponibileV1*aliquota)/100, p_nDecImporti);
				if (p_recuperoIva.containsKey(codIva) && p_scorporoPiede)
					impostaV1 = impostaV1 + DaoMath.round(p_recuperoIva.get(codIva).doubleValue(),p_nDecImporti);
			}
			
			impostaV2 = 0;
			// When the rate is zero, the second-currency tax stays at zero instead of dividing by
			// zero.
			if (p_cambio != 0)
				impostaV2 = DaoMath.round(impostaV1 / p_cambio, p_nDecImporti);
			
			rigaImponibiliV1[1] = new Double(impostaV1);
			rigaImponibiliV2[1] = new Double(impostaV2);
			
			imponibiliV1.put(codIva, rigaImponibiliV1);
			imponibiliV2.put(codIva, rigaImponibiliV2);
			p_totIva+= impostaV1;
			
			// Tax on split-payment codes is added up so it can be taken off the amount due later.
			if (p_codiciIvaSplit.containsKey(codIva)) {
				impostaSplitV1+= impostaV1;
				impostaSplitV2+= impostaV2;
			}
		}
		
		// aggiorna il totale documento IVA inclusa
		p_totDoc = p_totImponibile+p_totIva- (!p_isRSM ? 0 : p_totOmaggi) - (!p_isRSM ? 0 : p_ivaOmaggi); 
		// calcola totale ritenuta (1, 2 e 3 da codici generici)
		// se maggiore di zero, parte da imponibile soggetto a ritenuta per calcolare la base
		if (p_imponRitenuta != 0) {
			BaEnTipiRitenuta enRit = new BaEnTipiRitenuta(p_connection,p_ditta,p_codRit);
			if (enRit.Exists()) {
				double aliqRit = ((Double)enRit.GetField("TPR_ALIQ",new Double(0))).doubleValue();
				p_totRitenuta = DaoMath.percentage(p_imponRitenuta, aliqRit,p_nDecImporti); 
			}
		}

		if (p_imponRitenuta2 != 0) {
			BaEnTipiRitenuta enRit = new BaEnTipiRitenuta(p_connection,p_ditta,p_codRit2);
			if (enRit.Exists()) {
				double aliqRit = ((Double)enRit.GetField("TPR_ALIQ",new Double(0))).doubleValue();
				p_totRitenuta2 = DaoMath.percentage(p_imponRitenuta2, aliqRit,p_nDecImporti); 
			}
		}

		if (p_imponRitenuta3 != 0) {
			BaEnTipiRitenuta enRit = new BaEnTipiRitenuta(p_connection,p_ditta,p_codRit3);
			if (enRit.Exists()) {
				double aliqRit = ((Double)enRit.GetField("TPR_ALIQ",new Double(0))).doubleValue();
				p_totRitenuta3 = DaoMath.percentage(p_imponRitenuta3, aliqRit,p_nDecImporti); 
			}
		}
		
		// determina totale da pagare
		p_totPagare = p_totDoc - (p_valuta == p_valutaEsercizio ? p_acconto : p_accontoV) - p_totRitenuta - p_totRitenuta2 - p_totRitenuta3;
		// lo sottrae eventualmente dell' IVA se il documento ha il distacco
		if (impostaSplitV1+impostaSplitV2 != 0) {
			p_totPagare-= impostaSplitV1;
		}
		
		// Calcolo con art.121 (verifica se è la valuta di esercizio)
		if (p_scontoPiedeArt121 && (p_valuta == p_valutaEsercizio)) {
			if (p_percSconto != 0) {
				p_totPagare = DaoMath.percentage(p_totDoc, 100-p_percSconto, p_nDecImporti);
				p_totSconto = p_totDoc - p_totPagare;
			}
		}
		return result;
	}
	
	/**
	 * GetTotali Imponibile (nella valuta di esercizio o nella valuta effettiva del documento).
	 */
	public double getTotImponibile(boolean isValutaEsercizio){
		// Each getter returns the stored figure as is when the requested currency is the
		// document's own. Otherwise it divides by the exchange rate, and returns 0 when the rate
		// is 0.
		if ((isValutaEsercizio && (p_valuta == p_valutaEsercizio)) || (!isValutaEsercizio && (p_valuta != p_valutaEsercizio)))
			return p_totImponibile;
		else if (p_cambio != 0)		
			return DaoMath.round(p_totImponibile / p_cambio, p_nDecImporti);
		else				
			return 0;
	}
	/**
	 * GetTotali Merce (nella valuta di esercizio o nella valuta effettiva del documento).
	 */
	public double getTotMerce(boolean isValutaEsercizio){
		if ((isValutaEsercizio && (p_valuta == p_valutaEsercizio)) || (!isValutaEsercizio && (p_valuta != p_valutaEsercizio)))
			return p_totMerce;
		else if (p_cambio != 0)		
			return DaoMath.round(p_totMerce / p_cambio, p_nDecImporti);
		else				
			return 0;
	}
	/**
	 * GetTotali Merce Riga (nella valuta di esercizio o nella valuta effettiva del documento).
	 */
	public double getTotRigheDoc(boolean isValutaEsercizio){
		if ((isValutaEsercizio && (p_valuta == p_valutaEsercizio)) || (!isValutaEsercizio && (p_valuta != p_valutaEsercizio)))
			return p_totRigheDoc;
		else if (p_cambio != 0)		
			return DaoMath.round(p_totRigheDoc / p_cambio, p_nDecImporti);
		else				
			return 0;
	}
	/**
	 * GetTotali Spese (nella valuta di esercizio o nella valuta effettiva del documento).
	 */
	public double getTotSpese(boolean isValutaEsercizio){
		if ((isValutaEsercizio && (p_valuta == p_valutaEsercizio)) || (!isValutaEsercizio && (p_valuta != p_valutaEsercizio)))
			return p_totSpese;
		else if (p_cambio != 0)		
			return DaoMath.round(p_totSpese / p_cambio, p_nDecImporti);
		else				
			return 0;
	}
	/**
	 * GetTotali IVA (nella valuta di esercizio o nella valuta effettiva del documento).
	 */
	public double getTotIva(boolean isValutaEsercizio){
		if ((isValutaEsercizio && (p_valuta == p_valutaEsercizio)) || (!isValutaEsercizio && (p_valuta != p_valutaEsercizio)))
			return p_totIva;
		else if (p_cambio != 0)		
			return DaoMath.round(p_totIva / p_cambio, p_nDecImporti);
		else				
			return 0;
	}
	/**
	 * GetTotali IVA omaggi (nella valuta di esercizio o nella valuta effettiva del documento).
	 */
	public double getIvaOmaggi(boolean isValutaEsercizio){
		if ((isValutaEsercizio && (p_valuta == p_valutaEsercizio)) || (!isValutaEsercizio && (p_valuta != p_valutaEsercizio)))
			return p_ivaOmaggi;
		else if (p_cambio != 0)		
			return DaoMath.round(p_ivaOmaggi / p_cambio, p_nDecImporti);
		else				
			return 0;
	}
	/**
	 * GetTotali ValoreOmaggi (nella valuta di esercizio o nella valuta effettiva del documento).
	 */
	public double getTotOmaggi(boolean isValutaEsercizio){
		if ((isValutaEsercizio && (p_valuta == p_valutaEsercizio)) || (!isValutaEsercizio && (p_valuta != p_valutaEsercizio)))
			return p_totOmaggi;
		else if (p_cambio != 0)		
			return DaoMath.round(p_totOmaggi / p_cambio, p_nDecImporti);
		else				
			return 0;
	}
	/**
	 * GetTotali Sconto (nella valuta di esercizio o nella valuta effettiva del documento).
	 */
	public double getTotSconto(boolean isValutaEsercizio){
		return getTotSconto(isValutaEsercizio, false);
	}
	
	public double getTotSconto(boolean isValutaEsercizio, boolean zeroSeArticolo121){
		// Callers can ask for a zero discount when it was applied under Article 121.
		if (p_scontoPiedeArt121 && zeroSeArticolo121)
			return 0;

		if ((isValutaEsercizio && (p_valuta == p_valutaEsercizio)) || (!isValutaEsercizio && (p_valuta != p_valutaEsercizio)))
			return p_totSconto;
		else if (p_cambio != 0)		
			return DaoMath.round(p_totSconto / p_cambio, p_nDecImporti);
		else				
			return 0;
	}
	/**
	 *  viene scorporato in piede l'iva dall'imponibile
	 */
	public boolean isScorporoIvaPiede(){
		return p_scorporoPiede;
	}
	/**
	 * GetClasse Acconto (nella valuta di esercizio o nella valuta effettiva del documento).
	 */
	public double getAcconto(boolean isValutaEsercizio){
		// The advance is taken directly from the header fields and is never converted.
		if (isValutaEsercizio)
			return p_acconto;
		else	
			return p_accontoV;
	}
	/**
	 * GetClasse Documento (nella valuta di esercizio o nella valuta effettiva del documento).
	 */
	public double getTotDocumento(boolean isValutaEsercizio){
		if ((isValutaEsercizio && (p_valuta == p_valutaEsercizio)) || (!isValutaEsercizio && (p_valuta != p_valutaEsercizio)))
			return p_totDoc;
		else if (p_cambio != 0)		
			return DaoMath.round(p_totDoc / p_cambio, p_nDecImporti);
		else				
			return 0;
	}
	/**
	 * GetRitenuta.
	 */
	public double getRitenuta(){ return p_totRitenuta; }
	/**
	 * GetRitenuta2.
	 */
	public double getRitenuta2(){ return p_totRitenuta2; }
	/**
	 * GetRitenuta3.
	 */
	public double getRitenuta3(){ return p_totRitenuta3; }
	/**
	 * GetClasse Documento a Pagare (nella valuta di esercizio o nella valuta effettiva del documento).
	 */
	public double getTotAPagare(boolean isValutaEsercizio){
		if ((isValutaEsercizio && (p_valuta == p_valutaEsercizio)) || (!isValutaEsercizio && (p_valuta != p_valutaEsercizio)))
			return p_totPagare;
		else if (p_cambio != 0)		
			return DaoMath.round(p_totPagare / p_cambio, p_nDecImporti);
		else				
			return 0;
	}
	
	/**
	 * Calcola il totale imponibile dagli imponibili 
	 */
	private double calcTotaleImponibile(Hashtable<String,Double[]> imponibili) {
		double result = 0;
		Double[] imp;
		for (String codIva : imponibili.keySet()) {
			imp = imponibili.get(codIva);
			// Auto-unboxing means a null amount would throw here.
			result +=imp[0];
		}
		return result;
	}
	
	/**
	 * Ricalcolo dei totali del documento
	 */
	public ArrayList<FieldValue> getTotaliDocumento() {
		ArrayList<FieldValue> tot = new ArrayList<FieldValue>();
		tot.add(new FieldValue("DCTT_TOTMERCE",Types.DOUBLE,getTotMerce(true)));
		tot.add(new FieldValue("DCTT_TOTMERCEV",Types.DOUBLE,getTotMerce(false)));
		tot.add(new FieldValue("DCTT_TOTSPESE",Types.DOUBLE,getTotSpese(true)));
		tot.add(new FieldValue("DCTT_TOTSPESEV",Types.DOUBLE,getTotSpese(false)));
		tot.add(new FieldValue("DCTT_TOTIMP",Types.DOUBLE,getTotImponibile(true)));
		tot.add(new FieldValue("DCTT_TOTIMPV",Types.DOUBLE,getTotImponibile(false)));
		tot.add(new FieldValue("DCTT_TOTIVA",Types.DOUBLE,getTotIva(true)));
		tot.add(new FieldValue("DCTT_TOTIVAV",Types.DOUBLE,getTotIva(false)));
		tot.add(new FieldValue("DCTT_SCONTO",Types.DOUBLE,getTotSconto(true)));
		tot.add(new FieldValue("DCTT_SCONTOV",Types.DOUBLE,getTotSconto(false)));
		tot.add(new FieldValue("DCTT_TOTDOC",Types.DOUBLE,getTotDocumento(true)));
		tot.add(new FieldValue("DCTT_TOTDOCV",Types.DOUBLE,getTotDocumento(false)));
		tot.add(new FieldValue("DCTT_ACCONTI",Types.DOUBLE,getAcconto(true)));
		tot.add(new FieldValue("DCTT_ACCONTIV",Types.DOUBLE,getAcconto(false)));
		tot.add(new FieldValue("DCTT_TOTPAG",Types.DOUBLE,getTotAPagare(true)));
		tot.add(new FieldValue("DCTT_TOTPAGV",Types.DOUBLE,getTotAPagare(false)));
		tot.add(new FieldValue("DCTT_TOTOMAGGI",Types.DOUBLE,getTotOmaggi(true)));
		tot.add(new FieldValue("DCTT_TOTOMAGGIV",Types.DOUBLE,getTotOmaggi(false)));
		tot.add(new FieldValue("DCTT_IVAOMAGGI",Types.DOUBLE,getIvaOmaggi(true)));
		tot.add(new FieldValue("DCTT_IVAOMAGGIV",Types.DOUBLE,getIvaOmaggi(false)));
		return tot;
	}
	
	/**
	 * Crea la tabella imponibili del documento
	 */
	public void setImponibiliDocumento(VeDaFattOut fat) {
		// calcola() must have run first, otherwise both maps are null.
		Hashtable impon = getImponibiliImposta();
		Hashtable imponV = getImponibiliImpostaV();
		
		Iterator it1 = impon.keySet().iterator();
		while (it1.hasNext()) {
			String codIva = (String)it1.next();
			Double[] riga = (Double[])impon.get(codIva);
			// Both maps hold the same keys, so rigaV is never null here.
			Double[] rigaV = (Double[])imponV.get(codIva);
			Hashtable<String,Object> rigaImp = new Hashtable<String,Object>();
			rigaImp.put("DCIM_CODIVA", codIva);
			rigaImp.put("DCIM_IMPON", riga[0]);
			rigaImp.put("DCIM_IVA", riga[1]);
			rigaImp.put("DCIM_IMPONV", rigaV[0]);
			rigaImp.put("DCIM_IVAV", rigaV[1]);
			fat.rowAddImponibili(rigaImp);
		}
	}

}
