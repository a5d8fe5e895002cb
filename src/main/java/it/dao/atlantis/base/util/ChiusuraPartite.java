/*
 * Carries one subject's item-closing data as public fields set by the constructor: sign, subject
 * code, error flag and data list.
 */
package it.dao.atlantis.base.util;

import it.dao.util.DaoList;

public class ChiusuraPartite {
	
	public String segno = "";
	public String soggetto = "";
	public DaoList data = null;
	public Boolean errore = new Boolean(false);
	
	public ChiusuraPartite(String segnoPartita, String codSoggetto,
			Boolean errore, DaoList dataPartita) {

		this.segno = segnoPartita;
		this.soggetto = codSoggetto;
		this.data = dataPartita;
		this.errore = errore;
	}

}
