/*
 * Loads one ART_ANAG_WLANG row, keyed by setup filter, article code and language code, together
 * with the language's LG_REGCOD from LINGUE exposed as LANGCODE. Both constructors store the two
 * keys and then call init, which hands the table, query and bound values to the base class.
 */
package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class MaEnArticoloLinguaSito extends DaoEntity {
	private final String p_lingua;
	private final String p_codice;

	public MaEnArticoloLinguaSito(Connection conn, String codart, String lingua) {
		super(conn);
		p_codice = codart;
		p_lingua = lingua;
		init();
	}

	public MaEnArticoloLinguaSito(String codart, String lingua) {
		super();
		p_codice = codart;
		p_lingua = lingua;
		init();
	}

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("AL_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("AL_CODART", Types.VARCHAR, p_codice));
		v.add(new KeyValue("AL_CODLINGUA", Types.VARCHAR, p_lingua));
		// The outer join keeps the article row even when LINGUE has no matching language, and
		// COALESCE turns the missing LG_REGCOD into an empty LANGCODE.
		setup("ART_ANAG_WLANG",
				"SELECT ART_ANAG_WLANG.*, COALESCE(LG_REGCOD,'') LANGCODE FROM ART_ANAG_WLANG LEFT OUTER JOIN LINGUE ON AL_FILTER = LG_FILTER AND AL_CODLINGUA = LG_CODICE WHERE AL_FILTER = [PAR:AL_FILTER] AND AL_CODART=[PAR:AL_CODART] AND AL_CODLINGUA = [PAR:AL_CODLINGUA]",
				v);
	}
}
