/*
 * Holds the year, registration number and date of a registration as public fields.
 */
package it.dao.atlantis.base.util;

import java.util.Date;

public class RiferimentiReg {
	
	public String esercizio = "";
	public Long numReg = null;
	public Date dtReg = null;
	
	public RiferimentiReg(String eser, Long nReg, Date dReg) {
		this.esercizio = eser;
		this.numReg = nReg;
		this.dtReg  = dReg;
	}
	
	/**
	 * Both numReg and dtReg must be non-null here.
	 */
	public String toString(){
		return esercizio + numReg.toString() + dtReg.toString();
	}

}
