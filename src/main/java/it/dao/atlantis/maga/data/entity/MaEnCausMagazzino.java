/*
 * Loads one CAUSALI_MAG row, keyed by setup filter and causal code, through the base class query
 * setup. It also implements DaoCallbackInterface with an empty callBack and registers itself as
 * the base class's implementing object.
 */
package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoCallbackInterface;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class MaEnCausMagazzino extends DaoEntity implements DaoCallbackInterface {

	private final String p_codice;

	public MaEnCausMagazzino(Connection conn, String ditta, String codice) {
		super(conn, ditta);
		p_codice = codice;
		init();
	}

	public MaEnCausMagazzino(Connection conn, String codice) {
		super(conn);
		p_codice = codice;
		init();
	}

	public MaEnCausMagazzino(String codice) {
		super();
		p_codice = codice;
		init();
	}

	private void init() {
		// utilizzo il setting sovrascritto per l'oggetto
		p_implementClass = this;

		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("CM_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("CM_CODICE", Types.VARCHAR, p_codice));
		setup("CAUSALI_MAG",
				"SELECT * FROM CAUSALI_MAG WHERE CM_FILTER = [PAR:CM_FILTER] AND CM_CODICE = [PAR:CM_CODICE]", v);
	}

	@Override
	public void callBack(Object source, String eventName) {
	}

}
