/*
 * Maps the article list tree in LISTA_ART_T, keyed by six level columns, with node flag, code,
 * description and level columns filtered by LA_FILTER.
 */
package it.dao.atlantis.maga.data;

import it.dao.data.DaoDataML;

public class MaDaListaArt extends DaoDataML {

	public MaDaListaArt() {
		super();
		setTable("LISTA_ART_T");
		setPrimaryKeyFld(new String[] { "LA_LIV1", "LA_LIV2", "LA_LIV3", "LA_LIV4", "LA_LIV5", "LA_LIV6" });
		setSetupFilterField("LA_FILTER");
		setFlagNodeField("LA_NODO");
		setCodeField("LA_CODICE");
		setDescriptionField("LA_DESCR");
		setLevelField("LA_LIVELLO");
	}
}
