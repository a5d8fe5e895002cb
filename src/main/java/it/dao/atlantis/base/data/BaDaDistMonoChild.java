/*
 * Maps the body lines of a monofase distinta to DIST_MONO_C, keyed by esercizio, number and line,
 * linked to the header on esercizio and number, and numbered by DMC_RIGA.
 */
package it.dao.atlantis.base.data;

import it.dao.data.DaoDataChild;

public class BaDaDistMonoChild extends DaoDataChild{

	public BaDaDistMonoChild()
	{
		super();
		setTable("DIST_MONO_C");
		setPrimaryKeyFld(new String[] {"DMC_ESERCIZIO","DMC_NUMDIST","DMC_RIGA"});
		setOrderField(new String[] {"DMC_RIGA"});
		addLinkField("DMT_ESERCIZIO", "DMC_ESERCIZIO");
		addLinkField("DMT_NUMDIST", "DMC_NUMDIST");
		setSetupFilterField("DMC_FILTER");
		
		setNumeratorField("DMC_RIGA");
	}
	
}
