/*
 * Describes the child row table PIANOFATT_C, keyed on year, code and PFC_RIGA, ordered and
 * numbered by PFC_RIGA, and linked to the parent's PF_ESERCIZIO and PF_CODICE.
 */
package it.dao.atlantis.vend.data;

import it.dao.data.DaoDataChild;

public class VeDaPianoFattChild extends DaoDataChild {
	public VeDaPianoFattChild() {
		setTable("PIANOFATT_C");
		setPrimaryKeyFld(new String[] { "PFC_ESERCIZIO", "PFC_CODICE", "PFC_RIGA" });
		setOrderField(new String[] { "PFC_RIGA"} );
		addLinkField("PF_ESERCIZIO", "PFC_ESERCIZIO");
		addLinkField("PF_CODICE", "PFC_CODICE");
		setSetupFilterField("PFC_FILTER");
		setNumeratorField("PFC_RIGA");
	}
}
