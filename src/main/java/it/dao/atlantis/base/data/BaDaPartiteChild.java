/*
 * Maps the PARTITE_C detail rows, linked to the header by PA_CODICE and numbered by PAC_RIGA.
 */
package it.dao.atlantis.base.data;

import it.dao.data.DaoDataChild;

public class BaDaPartiteChild extends DaoDataChild
{
	public BaDaPartiteChild()
	{
		super();
		setTable("PARTITE_C");
		setPrimaryKeyFld(new String[]{"PAC_CODICE","PAC_RIGA"});
		setOrderField(new String[]{"PAC_RIGA"});
		addLinkField("PA_CODICE","PAC_CODICE");
		setSetupFilterField("PAC_FILTER");
		setNumeratorField("PAC_RIGA");
	}
}
