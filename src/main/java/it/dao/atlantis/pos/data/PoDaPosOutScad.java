/*
 * Child rows of table POS_SCAD, keyed by number, series, year and DCSC_RIGA and linked to the
 * header's DC_ fields, with DCSC_DATSCAD as order field and DCSC_FILTER as setup filter.
 */
package it.dao.atlantis.pos.data;

import it.dao.data.DaoDataChild;

public class PoDaPosOutScad extends DaoDataChild {

	public PoDaPosOutScad() {
		super();
		setTable("POS_SCAD");
		setPrimaryKeyFld(new String[] {"DCSC_NUMDOC",
				"DCSC_SERIEDOC",
				"DCSC_ESERCIZIO",
				"DCSC_RIGA"});
		setOrderField(new String[] {"DCSC_DATSCAD"});
		setNumeratorField("DCSC_RIGA");

		addLinkField("DC_NUMDOC",
				"DCSC_NUMDOC");
		addLinkField("DC_SERIEDOC",
				"DCSC_SERIEDOC");
		addLinkField("DC_ESERCIZIO",
				"DCSC_ESERCIZIO");
		setSetupFilterField("DCSC_FILTER");
	}

}
