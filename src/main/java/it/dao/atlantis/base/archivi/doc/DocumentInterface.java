/*
 * Declares what a document screen must supply: titles, the document type, search ids paired with
 * link query ids, data definitions for the main record and its sections, a default unit type, and
 * whether stock moves.
 */
package it.dao.atlantis.base.archivi.doc;

import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoDataLinkPCEmb;

public interface DocumentInterface {

	public String getTitoloSpecifico();
	public String getTitoloSpecificoCorpo();
	public String getTipoDoc();
	public String getTitolo();
	public String getIdSearch();
	/**
	 * The main record uses DaoData. The body, expenses, carriers and taxable sections are child
	 * data, while destinations and totals use DaoDataLinkPCEmb.
	 */
	public DaoData getDataPrincipale();
	public DaoDataChild getDataCorpo();
	public DaoDataChild getDataSpese();
	public DaoDataChild getDataVettori();
	public DaoDataLinkPCEmb getDataDestinazioni();
	public DaoDataChild getDataImponibili();
	public DaoDataLinkPCEmb getDataTotali();
	public String getIdSearchSpese();
	public String getLinkQueryIDSpese();
	public String getIdSearchListino();
	public String getLinkQueryIDListino();
	public String getIdSearchListinoPers();
	public String getLinkQueryIDListinoPers();
	public String getIdSearchSconti();
	public String getLinkQueryIDSconti();
	public String getIdSearchScontiPers();
	public String getLinkQueryIDScontiPers();
	public String getTipoUmPredefinita();

	// Indica se il documento movimenta il magazzino
	public boolean isMuoviMag();
	
}
