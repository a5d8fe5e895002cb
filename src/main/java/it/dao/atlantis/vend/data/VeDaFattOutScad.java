/*
 * Maps FATT_OUT_SCAD child rows, linked to the master by number, series and year. Rows are
 * numbered by DCSC_RIGA but listed in DCSC_DATSCAD order.
 */
package it.dao.atlantis.vend.data;

import it.dao.data.DaoDataChild;

public class VeDaFattOutScad extends DaoDataChild {

	public VeDaFattOutScad() {
		super();
		setTable("FATT_OUT_SCAD");
		setPrimaryKeyFld(new String[] { "DCSC_NUMDOC", "DCSC_SERIEDOC", "DCSC_ESERCIZIO", "DCSC_RIGA" });
		setOrderField(new String[] { "DCSC_DATSCAD" });
		setNumeratorField("DCSC_RIGA");
		addLinkField("DC_NUMDOC", "DCSC_NUMDOC");
		addLinkField("DC_SERIEDOC", "DCSC_SERIEDOC");
		addLinkField("DC_ESERCIZIO", "DCSC_ESERCIZIO");
		setSetupFilterField("DCSC_FILTER");
	}
	
}
