/*
 * Maps LISTA_SOGG_T as a tree for DaoDataML, with six level columns as the key, and node flag,
 * code, description and level columns under the LS_FILTER company filter.
 */
package it.dao.atlantis.base.data;

import it.dao.data.DaoDataML;

public class BaDaListaSogg extends DaoDataML
{

	public BaDaListaSogg()
	{
		super();
		setTable("LISTA_SOGG_T");
		setPrimaryKeyFld(new String[] {"LS_LIV1","LS_LIV2","LS_LIV3","LS_LIV4","LS_LIV5","LS_LIV6"});
		setSetupFilterField("LS_FILTER");
		this.setFlagNodeField("LS_NODO");
		setCodeField("LS_CODICE");
		setDescriptionField("LS_DESCR");
		setLevelField("LS_LIVELLO");
	}
	
}
