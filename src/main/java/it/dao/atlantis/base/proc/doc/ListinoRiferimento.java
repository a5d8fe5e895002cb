/*
 * Holds a reference price list and a reference cost, each with a percentage and a rounding.
 */
package it.dao.atlantis.base.proc.doc;

class ListinoRiferimento {

	public String listinoRiferimento;
	public double percentualeListino;
	public double arrotondamentoListino;

	public String costoRiferimento;
	public double percentualeCosto;
	public double arrotondamentoCosto;
}
