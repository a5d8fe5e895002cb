package it.dao.atlantis.dbase.util;

/**
 * Una riga di documento con un articolo a distinta base, da produrre con un ordine di
 * produzione: articolo, varianti con la loro struttura e quantita' nell'unita' base.
 */
public class DatiCorpo {

	/**
	 * The strings start empty, not null, and qta starts at zero.
	 */
	public String codArt = "";
	public String codVar1 = "";
	public String codVar2 = "";
	public String codVar3 = "";
	public String codVar4 = "";
	public String codStruttVarianti = "";
	public Double qta = 0d;
}
