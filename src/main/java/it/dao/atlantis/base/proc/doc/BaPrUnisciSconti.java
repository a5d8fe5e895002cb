/*
 * Merges price-list and class discounts into consecutive slots SC1, SC2 and so on, padding up to
 * SC5 with zeros.
 */
package it.dao.atlantis.base.proc.doc;

import it.dao.util.DaoArray;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;

import java.util.Hashtable;

public class BaPrUnisciSconti {
	private Double[] p_scontiListino;
	private Double[] p_scontiClassi;
	private int p_decPercent = 0;

	public BaPrUnisciSconti(int nDec, Double[] scontiListino, Double[] scontiClassi) {
		p_scontiListino = scontiListino;
		p_scontiClassi = scontiClassi;
		p_decPercent = nDec;
	}

	public Hashtable<String, Object> getSconti() {
		Hashtable<String, Object> result = new Hashtable<>();
		int nSconto = 0;
		// unisco i due array
		Object[] sconti = DaoArray.joinArray(p_scontiListino, p_scontiClassi);
		// ciclo gli sconti
		for (int z = 0; z < sconti.length; z++) {
			Double curSconto = (Double) DaoNumeric.getNotNullNumber(sconti[z], 2);
			// aggiungo in result solo quelli diversi da zero
			if (DaoMath.round(curSconto.doubleValue(), p_decPercent) != 0) {
				nSconto++;
				result.put("SC" + nSconto, curSconto);
			}
		}

		// riempio con zeri gli sconti mancanti
		for (int z = (nSconto + 1); z <= 5; z++)
			result.put("SC" + z, new Double(0D));

		return result;
	}

}
