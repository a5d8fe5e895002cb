/*
 * Prepares a one-row lookup on TIPI_LOTTO by TL_CODICE within the current filter value. Each
 * constructor stores the code and calls init, which binds it and the inherited p_setupFilter as
 * VARCHAR parameters for setup.
 */
package it.dao.atlantis.magav.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class MavEnTipiLotto extends DaoEntity {

	private final String p_codice;
	
	public MavEnTipiLotto(Connection conn, String ditta, String codice) {
		super(conn, ditta);
		p_codice = codice;
		init();
	}
	
	public MavEnTipiLotto(Connection conn, String codice) {
		super(conn);
		p_codice  = codice;
		init();
	}
	
	public MavEnTipiLotto(String codice) {
		super();
		p_codice    = codice;
		init();
	}
	
	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("TL_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("TL_CODICE", Types.VARCHAR, p_codice));
		// The placeholders TL_FILTER and TL_CODICE take their values from the two KeyValue entries
		// above, matched by name.
		String p_sql = "SELECT * FROM TIPI_LOTTO WHERE TL_FILTER = [PAR:TL_FILTER] AND TL_CODICE = [PAR:TL_CODICE]";
		this.setup("TIPI_LOTTO", p_sql, v);
	}
	
}
