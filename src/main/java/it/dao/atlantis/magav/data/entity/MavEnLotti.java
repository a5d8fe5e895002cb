/*
 * Prepares a one-row lookup on ANAG_LOTTO for a given AL_CODART and AL_CODLOTTO pair. Each
 * constructor stores both values and then calls init, which binds them, with the inherited
 * p_setupFilter, as named VARCHAR parameters before passing the table, query and parameters to
 * setup.
 */
package it.dao.atlantis.magav.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class MavEnLotti extends DaoEntity {

	private final String p_codArt;
	private final String p_codLotto;
	
	public MavEnLotti(Connection conn, String ditta, String codArt, String codLotto) {
		super(conn, ditta);
		p_codArt = codArt;
		p_codLotto = codLotto;
		// init reads the two final fields, so it must run after they are assigned; the base
		// constructor has already run by then.
		init();
	}
	
	public MavEnLotti(Connection conn, String codArt, String codLotto) {
		super(conn);
		p_codArt    = codArt;
		p_codLotto  = codLotto;
		init();
	}
	
	public MavEnLotti(String codArt, String codLotto) {
		super();
		p_codArt    = codArt;
		p_codLotto  = codLotto;
		init();
	}
	
	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("AL_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("AL_CODART", Types.VARCHAR, p_codArt));
		v.add(new KeyValue("AL_CODLOTTO", Types.VARCHAR, p_codLotto));
		// Each [PAR:NAME] placeholder is named after a KeyValue added above, so a renamed column
		// must change in both places.
		String p_sql = "SELECT * FROM ANAG_LOTTO WHERE AL_FILTER = [PAR:AL_FILTER] AND AL_CODART = [PAR:AL_CODART] AND AL_CODLOTTO = [PAR:AL_CODLOTTO]";
		this.setup("ANAG_LOTTO", p_sql, v);
	}
	
}
