package it.dao.atlantis.base.data;

import it.dao.data.DaoDataChild;

/**
 * <strong>Gestisce il dato per la riga di primanota.</strong>
 * <p>
 * Il dato è un custom details che fa riferimento a master pri_nota_t .
 *
 */
public class BaDaPrimanotaChild extends DaoDataChild
{
	public BaDaPrimanotaChild()
	{
		super();
		setTable("PRI_NOTA_C");
		// A row is identified by year, registration number, date and row number, all linked to the
		// header.
		setPrimaryKeyFld(new String[]{"PNC_ESERCIZIO","PNC_NUMREG","PNC_DATREG","PNC_RIGA"});
		setOrderField(new String[]{"PNC_RIGA"});
		addLinkField("PNT_ESERCIZIO","PNC_ESERCIZIO");
		addLinkField("PNT_NUMREG","PNC_NUMREG");
		addLinkField("PNT_DATREG","PNC_DATREG");
		setSetupFilterField("PNC_FILTER");
		setNumeratorField("PNC_RIGA");
	}

}
