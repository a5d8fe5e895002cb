/*
 * Per-language rows of a merchandise group in GRUPPI_MERC_WLANG, linked from GR_CODICE to
 * GL_CODGRP, keyed by group and language, and ordered by language.
 */
package it.dao.atlantis.maga.data;

import it.dao.data.DaoDataChild;

public class MaDaGrupMercLang extends DaoDataChild {
	
	public MaDaGrupMercLang() {
		super();
		setTable("GRUPPI_MERC_WLANG");
		setPrimaryKeyFld(new String[] { "GL_CODGRP", "GL_CODLINGUA" });
		setOrderField(new String[] { "GL_CODLINGUA" });
		addLinkField("GR_CODICE", "GL_CODGRP");
		setSetupFilterField("GL_FILTER");
	}

}
