/*
 * Maps FATT_OUT_CASSA_PREV rows as children of a master record. Each row is keyed by the master's
 * number, series and year plus a DCCP_RIGA row number.
 */
package it.dao.atlantis.vend.data;

import it.dao.data.DaoDataChild;

public class VeDaFattOutCassaPrev extends DaoDataChild {

	public VeDaFattOutCassaPrev() {
		setTable("FATT_OUT_CASSA_PREV");
		setPrimaryKeyFld(new String[] { "DCCP_NUMDOC", "DCCP_SERIEDOC", "DCCP_ESERCIZIO", "DCCP_RIGA" });
		setOrderField(new String[] { "DCCP_RIGA" });
		setNumeratorField("DCCP_RIGA");
		addLinkField("DC_NUMDOC", "DCCP_NUMDOC");
		addLinkField("DC_SERIEDOC", "DCCP_SERIEDOC");
		addLinkField("DC_ESERCIZIO", "DCCP_ESERCIZIO");
		setSetupFilterField("DCCP_FILTER");
	}

}
