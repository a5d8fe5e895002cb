/*
 * Maps TRIBUTI_C detail rows linked to the header by TB_CODICE and numbered by TBC_RIGA.
 */
package it.dao.atlantis.base.data;

import it.dao.data.DaoDataChild;

public class BaDaTributiChild extends DaoDataChild
{
	public BaDaTributiChild()
	{
		super();
		setTable("TRIBUTI_C");
		setPrimaryKeyFld(new String[]{"TBC_CODICE","TBC_RIGA"});
		setOrderField(new String[]{"TBC_RIGA"});
		addLinkField("TB_CODICE","TBC_CODICE");
		setSetupFilterField("TBC_FILTER");
		setNumeratorField("TBC_RIGA");
	}
}
