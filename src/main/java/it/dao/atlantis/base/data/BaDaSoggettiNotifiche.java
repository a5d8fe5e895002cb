/*
 * Maps SOGGETTI_NOTIFICHE rows linked to a soggetto through SO_CODICE, filtered by SN_FILTER and
 * numbered by SN_RIGA.
 */
package it.dao.atlantis.base.data;

import it.dao.data.DaoDataChild;

public class BaDaSoggettiNotifiche extends DaoDataChild
{
	public BaDaSoggettiNotifiche()
	{
		super();
		setTable("SOGGETTI_NOTIFICHE");
		setPrimaryKeyFld(new String[]{"SN_CODICE","SN_RIGA"});
		setOrderField(new String[]{"SN_RIGA"});
		setNumeratorField("SN_RIGA");
		addLinkField("SO_CODICE","SN_CODICE");
		setSetupFilterField("SN_FILTER");
	}

}
