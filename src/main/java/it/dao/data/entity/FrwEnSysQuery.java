package it.dao.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;

import java.sql.Types;
import java.util.ArrayList;

/**
 * Query utente (SYS_QUERY) per codice: SQ_QUERY e' il testo, con [PAR:SYS_FILTER] per la ditta.
 */
public class FrwEnSysQuery extends DaoEntity {

	private final String p_codice;

	public FrwEnSysQuery(String codice) {
		super();
		p_codice = codice;
		init();
	}

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("SQ_CODICE", Types.VARCHAR, p_codice));
		setup("SYS_QUERY", "SELECT * FROM SYS_QUERY WHERE SQ_CODICE = [PAR:SQ_CODICE]", v);
	}

	/**
	 * Esegue la query e ne restituisce le righe (lista vuota se la query non esiste).
	 */
	public DaoList eseguiQuery() {
		String sql = GetFieldString("SQ_QUERY").trim();
		// A missing row and an empty query text both give an empty list, without running anything.
		if (!Exists() || sql.equals("")) {
			return new DaoList();
		}
		DaoQuery dq = new DaoQuery(p_connection, sql);
		// Only SYS_FILTER is bound, by name, to this entity's ditta.
		dq.addParameter("SYS_FILTER", p_setupFilter, Types.VARCHAR);
		return dq.getDaoList();
	}
}
