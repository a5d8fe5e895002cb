/*
 * Builds a document's due-date schedule from a payment code. Each instalment row of the payment
 * gives a base date, a period offset, end-of-month and fixed-day rules, and a percentage of a
 * chosen amount. calcola fills p_scadenze with DATA, IMPORTO and IMPORTOV per rate and then forces
 * the amounts to add up to the document total. getScadenze returns null until calcola has loaded a
 * payment, and each successful call replaces the list.
 */
package it.dao.atlantis.base.proc;

import it.dao.atlantis.base.util.BaUtTipiPagProvider;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;

import java.sql.Connection;
import java.util.Calendar;
import java.util.Date;

public class BaPrCalcScadenze {
	private Connection p_connection = null;
	private String p_azienda = null;
	private BaUtTipiPagProvider p_providerPagamento =  null;
	private DaoList p_scadenze =  null;
	private int p_meseEscl1 = 0;
	private int p_meseEscl2 = 0;
	private int p_giornoScad = 0;
	
	public BaPrCalcScadenze(Connection connection, String azienda) {
    p_connection = connection;
    p_azienda = azienda;
  }

	public boolean calcola(Integer valuta, Integer valutaEserc, double cambio, String codPag, Date inizio, 
			        double totDoc, double imponibile, double imposta, double spese,
			        int nDecimImporti, int meseEscl1, int meseEscl2, int gioScad) {
		boolean result = false;

		// A zero exchange rate is taken as 1 so the later importoV / cambio division stays finite.
		if (cambio == 0) cambio = 1;
		
		// Sorting lets either argument carry the earlier excluded month, and 0 means no exclusion:
		// (0, 8) gives mes1=0, so only mes2=8 is checked.
		int mes1 = Math.min(meseEscl1, meseEscl2);
		int mes2 = Math.max(meseEscl1, meseEscl2);
		
		totDoc    = DaoMath.round(totDoc, nDecimImporti);
		imponibile = DaoMath.round(imponibile, nDecimImporti);
		imposta    = DaoMath.round(imposta, nDecimImporti);
		spese     = DaoMath.round(spese, nDecimImporti);
		
		p_providerPagamento = new BaUtTipiPagProvider(p_connection, p_azienda, codPag, valuta);
		if (p_providerPagamento.load()){
			p_scadenze = new DaoList();
			p_scadenze.setColumnName(new String[]{"DATA","IMPORTO","IMPORTOV"});
			
			int nSca = p_providerPagamento.getNumRate();
			DaoList corpoSca = p_providerPagamento.getCorpo();

			for (int z = 0; z < nSca; z++) {
        Date baseData = null;
        if (((String)corpoSca.getValue(z,"PGC_BASEPER")).equals("I")) {
          baseData = inizio;
        } else {
          // With any base other than "I", each rate counts from the previous rate's already
          // adjusted date, and the first rate counts from the start date.
          if (z > 0) baseData = ((Date)p_scadenze.getValue(z-1,"DATA"));
          else baseData = inizio;
        }

				Date scad = calcolaData(baseData, 
					(Integer)corpoSca.getValue(z,"PGC_NPERIODI"),
					(String) corpoSca.getValue(z,"PGC_TIPOPER"),
					(String) corpoSca.getValue(z,"PGC_FINEMESE"),
					(Integer) corpoSca.getValue(z,"PGC_GGFISSO"));
				
				Calendar cal = Calendar.getInstance();
				cal.setTime(scad);
				
				int mese   = cal.get(Calendar.MONTH);
				mese++;
				int giorno = cal.get(Calendar.DAY_OF_MONTH);
				
				// Excluded months push the due date into the following month
				if( mes1 != 0 && mese == mes1 ){
					mese++; 
					if (gioScad == 0) mese++;
					giorno = gioScad;
				}
				
				// A day of 0 means the effective month is mese-1, so a date already pushed by the
				// first rule is tested again: mes1=8, mes2=9 and gioScad 0 move an August date to
				// 31 October.
				if( mes2 != 0 && (giorno == 0 ? mese - 1 : mese) == mes2 ){
					mese = mes2 + 1;
					if (gioScad == 0) mese++;
					giorno = gioScad;
				}
				// Converts back to Calendar's zero-based months; a value past 11 rolls into the
				// next year.
				mese--;
				
				cal.set(Calendar.DATE, giorno);
				cal.set(Calendar.MONTH, mese);
				
				scad = cal.getTime();
				
				p_scadenze.setValue(z,  "DATA", scad);
				double importo = calcolaImporto((String) corpoSca.getValue(z,"PGC_BASECALC"),
						                           ((Double) corpoSca.getValue(z,"PGC_PERCSCAD")).doubleValue(),
																			 totDoc, imponibile, imposta, spese, nDecimImporti);
				p_scadenze.setValue(z, "IMPORTO",  new Double(importo));
				p_scadenze.setValue(z, "IMPORTOV", new Double(importo));
				
			}

			// In a foreign currency only IMPORTOV is balanced against totDoc. Each IMPORTO is then
			// derived from it and rounded, with no second balancing pass.
			if( valuta.equals(valutaEserc)==false ){
				compensaImporti("IMPORTOV", totDoc, nDecimImporti);
				
				for (int z = 0; z < nSca; z++) {
					double importoV = ((Double) p_scadenze.getValue(z,"IMPORTOV")).doubleValue();
					
					double importo = DaoMath.round( (importoV / cambio), nDecimImporti);
					 
					p_scadenze.setValue(z,  "IMPORTO",  new Double(importo));
				}
			} else {
				compensaImporti("IMPORTO", totDoc, nDecimImporti);
				compensaImporti("IMPORTOV", totDoc, nDecimImporti);  
			}
			
			result = true;
		}

		return result;
	}

  public DaoList getScadenze() {
    return p_scadenze;
  }



	private Date calcolaData(Date base, Integer nPeriodi, String tipoPeriodo, 
			                     String fineMese, Integer ggFisso) {

		Calendar cal = Calendar.getInstance();
		cal.setTime(base);

    if (tipoPeriodo.equals("G")) cal.add(Calendar.DATE, nPeriodi.intValue());
    else cal.add(Calendar.MONTH, nPeriodi.intValue());

		if (fineMese.equals("S"))  {
			int anno = cal.get(Calendar.YEAR);
			int mese = cal.get(Calendar.MONTH);
			// Setting day 1 of the next month at midnight and stepping back one day gives the
			// month's last day, e.g. 10 February becomes 28 or 29 February.
			cal.set(anno, mese+1, 1, 0,0,0);
			cal.add(Calendar.DATE, -1);
		}
		
		if (ggFisso.intValue() != 0){

			int fisso = ggFisso.intValue();
			
			// A fixed day earlier than the computed day moves to the next month: 31 January with
			// day 10 becomes 10 February.
			if( fisso < cal.get(Calendar.DAY_OF_MONTH) ){
				cal.add(Calendar.MONTH, 1);
			}
			
			cal.set(Calendar.DAY_OF_MONTH, fisso);
			
		}
		
		return cal.getTime();
	}


	private double calcolaImporto(String baseCalc, double percent, double totDoc, 
																										double imponibile, double imposta, double spese,
																										int  nDecimali) {
		double result = 0;
		double base = 0;


		if (baseCalc.equals("T")) base = totDoc;
		if (baseCalc.equals("I")) base = imponibile;
		if (baseCalc.equals("V")) base = imposta;
		if (baseCalc.equals("S")) base = spese;

		result = DaoMath.percentage(base, percent, nDecimali);

		return result;
	}

	/**
	 * Totals the column, rounds the sum and adds any difference to the last row, so three rates of
	 * 33.33 against a total of 100 leave the last at 33.34.
	 */
	private void compensaImporti(String colonna, double totale, int nDecimali) {
		double totProgr = 0;
		double ultimoImporto = 0;

		int nRow = p_scadenze.size();

    if (nRow > 0) {
      for (int z = 0; z < nRow; z++) {
        ultimoImporto = ((Double)p_scadenze.getValue(z,colonna)).doubleValue(); 
        totProgr += ultimoImporto;
      }

      totProgr = DaoMath.round(totProgr, nDecimali);
      if (totProgr != totale) {
        p_scadenze.setValue(nRow-1, colonna, new Double((ultimoImporto+(totale-totProgr))));
      }
    }
	}
}
