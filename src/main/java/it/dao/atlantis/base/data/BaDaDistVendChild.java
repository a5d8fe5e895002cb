/*
 * Maps the body lines of a sales distinta to DIST_VEND_C, keyed by esercizio, number and line,
 * linked to DIST_VEND_T, and numbered by DVC_RIGA.
 */
package it.dao.atlantis.base.data;

import it.dao.data.DaoDataChild;

public class BaDaDistVendChild extends DaoDataChild
{
	public BaDaDistVendChild()
	{
		super();
		setTable("DIST_VEND_C");
		setPrimaryKeyFld(new String[] {"DVC_ESERCIZIO","DVC_NUMDIST","DVC_RIGA"});
		setOrderField(new String[] {"DVC_RIGA"});
		addLinkField("DVT_ESERCIZIO", "DVC_ESERCIZIO");
		addLinkField("DVT_NUMDIST", "DVC_NUMDIST");
		setSetupFilterField("DVC_FILTER");
		
		setNumeratorField("DVC_RIGA");
	}
}
