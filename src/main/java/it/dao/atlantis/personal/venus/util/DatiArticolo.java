/*
 * Public mutable article values, defaulting to empty code, zero capacity and nicotine, coeff_conf
 * 1.
 */
package it.dao.atlantis.personal.venus.util;

public class DatiArticolo {
	public String codice = "";
	public Double capacita = 0.0;
	public Double nicotina = 0.0;
	public Integer coeff_conf = 1;
}
