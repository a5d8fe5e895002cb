/*
 * Carries the outcome of generating a receipt: a success flag, an error message and the receipt
 * number.
 */
package it.dao.atlantis.pos.util;

public class PoUtGeneraScontrinoResult {

	public boolean success = false;
	public String error = "";
	public String nrScontrino = "";

	public PoUtGeneraScontrinoResult(boolean result, String errore, String numScontrino) {
		success = result;
		error = errore;
		nrScontrino = numScontrino;
	}
}
