/*
 * Maps FATT_OUT_INCASSI child rows, linked to the master by number, series and year. Rows are
 * numbered by DCIN_RIGA but listed in DCIN_DATA order.
 */
package it.dao.atlantis.vend.data;

import it.dao.data.DaoDataChild;

public class VeDaFattOutIncassi extends DaoDataChild {

	public VeDaFattOutIncassi() {
		super();
		setTable("FATT_OUT_INCASSI");
		setPrimaryKeyFld(new String[] { "DCIN_NUMDOC", "DCIN_SERIEDOC", "DCIN_ESERCIZIO", "DCIN_RIGA" });
		setOrderField(new String[] { "DCIN_DATA" });
		setNumeratorField("DCIN_RIGA");
		addLinkField("DC_NUMDOC", "DCIN_NUMDOC");
		addLinkField("DC_SERIEDOC", "DCIN_SERIEDOC");
		addLinkField("DC_ESERCIZIO", "DCIN_ESERCIZIO");
		setSetupFilterField("DCIN_FILTER");
	}
	
}
