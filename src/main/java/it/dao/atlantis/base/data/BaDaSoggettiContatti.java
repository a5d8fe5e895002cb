/*
 * Maps SOGGETTI_CONTATTI rows linked to a soggetto through SO_CODICE, filtered by SC_FILTER and
 * numbered by SC_RIGA.
 */
package it.dao.atlantis.base.data;

import it.dao.data.DaoDataChild;

public class BaDaSoggettiContatti extends DaoDataChild
{
	public BaDaSoggettiContatti()
	{
		super();
		setTable("SOGGETTI_CONTATTI");
		setPrimaryKeyFld(new String[]{"SC_CODICE","SC_RIGA"});
		setOrderField(new String[]{"SC_RIGA"});
		setNumeratorField("SC_RIGA");
		addLinkField("SO_CODICE","SC_CODICE");
		setSetupFilterField("SC_FILTER");
	}

}
