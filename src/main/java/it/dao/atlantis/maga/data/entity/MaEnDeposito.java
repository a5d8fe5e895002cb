/*
 * Loads one DEPOSITI row, keyed by setup filter and depot code, through the base class query
 * setup. It implements DaoCallbackInterface with an empty callBack and registers itself as the
 * base class's implementing object.
 */
package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoCallbackInterface;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class MaEnDeposito extends DaoEntity implements DaoCallbackInterface {
	private final String p_codice;

	public MaEnDeposito(Connection conn, String ditta, String codice) {
		super(conn, ditta);
		p_codice = codice;
		init();
	}

	public MaEnDeposito(Connection conn, String codice) {
		super(conn);
		p_codice = codice;
		init();
	}

	public MaEnDeposito(String codice) {
		super();
		p_codice = codice;
		init();
	}

	private void init() {
		// utilizzo il setting sovrascritto per l'oggetto
		p_implementClass = this;

		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("DP_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("DP_CODICE", Types.VARCHAR, p_codice));
		setup("DEPOSITI", "SELECT * FROM DEPOSITI WHERE DP_FILTER = [PAR:DP_FILTER] AND DP_CODICE = [PAR:DP_CODICE]",
				v);
	}

	@Override
	public void callBack(Object source, String eventName) {
	}
}
