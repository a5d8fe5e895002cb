/*
 * Component rows of a kit in KIT_C, keyed by kit code and row, ordered and numbered by KC_RIGA,
 * and linked from KT_CODICE.
 */
package it.dao.atlantis.maga.data;

import it.dao.data.DaoDataChild;

public class MaDaKitCorpo extends DaoDataChild {
	
	public MaDaKitCorpo() {
		super();
		setTable("KIT_C");
		setPrimaryKeyFld(new String[] { "KC_CODICE", "KC_RIGA" });
		setOrderField(new String[] { "KC_RIGA" });
		setNumeratorField("KC_RIGA");
		addLinkField("KT_CODICE", "KC_CODICE");
		setSetupFilterField("KC_FILTER");
	}

}
