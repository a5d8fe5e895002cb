/*
 * Maps PRI_NOTA_M rows to a primanota header through esercizio, registration number and
 * registration date, filtered by PNM_FILTER, ordered and numbered by PNM_RIGA.
 */
package it.dao.atlantis.base.data;

import it.dao.data.DaoDataChild;

/**
 * <strong>Gestisce il dato righe di registrazione (custom details).</strong>
 */
public class BaDaPrimanotaChildMono extends DaoDataChild
{
	public BaDaPrimanotaChildMono()
	{
		super();
		setTable("PRI_NOTA_M");
		setPrimaryKeyFld(new String[]{"PNM_ESERCIZIO","PNM_NUMREG","PNM_DATREG","PNM_RIGA"});
		setOrderField(new String[]{"PNM_RIGA"});
		addLinkField("PNT_ESERCIZIO","PNM_ESERCIZIO");
		addLinkField("PNT_NUMREG","PNM_NUMREG");
		addLinkField("PNT_DATREG","PNM_DATREG");
		setSetupFilterField("PNM_FILTER");
		setNumeratorField("PNM_RIGA");
		
	}
}
