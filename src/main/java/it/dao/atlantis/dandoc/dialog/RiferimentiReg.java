/*
 * Holds an esercizio, a registration number and a date together; toString joins their text with no
 * separator.
 */
package it.dao.atlantis.dandoc.dialog;

import java.util.Date;

class RiferimentiReg {
	public String esercizio = "";
	public Long numReg = null;
	public Date dtReg = null;

	public RiferimentiReg(String eser, Long nReg, Date dReg) {
		esercizio = eser;
		numReg = nReg;
		dtReg = dReg;
	}

	@Override
	public String toString() {
		return esercizio + numReg.toString() + dtReg.toString();
	}
}
