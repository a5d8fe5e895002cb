/*
 * Computes the result of a fiscal year from the balances built by BaPrCalcSaldi. Only sub-account
 * balances of account type A or P are summed, using either the current-year total or the
 * previous-year balance. The combined figure is rounded to the parent's p_nDec decimals.
 */
package it.dao.atlantis.base.proc;

import it.dao.atlantis.base.util.TipoSaldo;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * BaPrCalcRisultatoEsercizio
 *         Gruppo di conti da cui si parte per il calcolo del risultato di esercizio.
 *         Totale conti attivo - totale conti passivo
 */

public class BaPrCalcRisultatoEsercizio extends BaPrCalcSaldi {

	/**
	 * Selector for calcRisultato: ESERCIZIO_CORRENTE sums current-year totals,
	 * ESERCIZIO_PRECEDENTE sums previous-year balances.
	 */
	private static final int ESERCIZIO_CORRENTE = 0;
	private static final int ESERCIZIO_PRECEDENTE = 1;
	
	public BaPrCalcRisultatoEsercizio() {
		super();
	}

	public BaPrCalcRisultatoEsercizio(String sessione, Connection connection,
			String azienda, String esercizio, Date dataini, Date datafin,
			String contoini, String contofin, String soggettoini,
			String soggettofin, String tiporeg, boolean compContabile) {
		super(sessione, connection, azienda, esercizio, dataini, datafin, contoini,
				contofin, soggettoini, soggettofin, tiporeg, compContabile);
	}

	private double calcRisultato(int tipo) {
		double result = 0, attivo = 0, passivo = 0;
	
		// creaSaldi runs again on every call, so each getter rebuilds the balances; a null list
		// gives a result of 0.
		Vector saldi = super.creaSaldi();		

		if (saldi != null) {
						
			Iterator iterator = saldi.iterator();

			while(iterator.hasNext()) {
				TipoSaldo ts = (TipoSaldo)iterator.next();
				BaPrCalcSaldo saldo = ts.saldo;
				// Only sub-account entries count, and among them any type other than P or A is
				// ignored.
				if (saldo.getSottoconto()) {
					if (saldo.getTipoConto().equals("P")) {
					  if (tipo == ESERCIZIO_CORRENTE) {
						  passivo += saldo.getTotEsercizioSaldo();
					  } else {
						  passivo += saldo.getPrecedenteSaldo();
					  }
					}
					if (saldo.getTipoConto().equals("A")) {
						  if (tipo == ESERCIZIO_CORRENTE) {
							  attivo += saldo.getTotEsercizioSaldo();
						  } else {
							  attivo += saldo.getPrecedenteSaldo();
						  }
						}					
				}
			}
			
		    // Subtracting passivo times -1 adds the two totals; e.g. attivo 500 and passivo -200
		    // give 500 + (-200) = 300.
		    result = attivo - (passivo * -1);
			
		}
					
		return result;
	}
	
	public double getRisultatoEsercizioPrecedente() {
		return DaoMath.round(DaoNumeric.toDouble(calcRisultato(ESERCIZIO_PRECEDENTE)).doubleValue(), super.p_nDec);
	}
	
	public double getRisultatoEsercizioCorrente() {
		return DaoMath.round(DaoNumeric.toDouble(calcRisultato(ESERCIZIO_CORRENTE)).doubleValue(), super.p_nDec);
	}
	
}
