/*
 * Wraps one NAZIONI row keyed by NA_FILTER and the nation code, and offers a static lookup by ISO
 * code. init registers this object as the base class's callback implementation before calling
 * setup, and callBack itself does nothing. getByCodIso resolves the ISO code to NA_CODICE with a
 * plain query and builds the entity from that code.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnNazione extends DaoEntity implements DaoCallbackInterface {

	// Parametri interni
	private final String p_codice;

	public BaEnNazione(Connection connection, String ditta, String codice) {
		super(connection,ditta);
		p_codice = codice;
		init();
	}

	public BaEnNazione(Connection connection, String codice) {
		super(connection);
		p_codice = codice;
		init();
	}

	public BaEnNazione(String codice) {
		p_codice = codice;
		init();
	}

	// Metodi privati

	private void init() {
		p_implementClass = this;
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("NA_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("NA_CODICE", Types.VARCHAR, p_codice));
		setup("NAZIONI", "SELECT * FROM NAZIONI WHERE NA_FILTER = [PAR:NA_FILTER] AND NA_CODICE = [PAR:NA_CODICE]", v);
	}

	// Metodi pubblici

	@Override
	public void callBack(Object source, String eventName) {
	}

	public static BaEnNazione getByCodIso(Connection connection, String ditta, String codIso) throws Exception {
		DaoQuery dq = new DaoQuery(connection, "SELECT NA_CODICE FROM NAZIONI WHERE NA_FILTER = ? AND NA_ISO = ? ");
		dq.addParameter(1, ditta);
		dq.addParameter(2, codIso);
		Object[] row = dq.getRow();
		if (row != null) {
			// The ditta constructor is used, so the returned entity filters on the same company as
			// the lookup.
			return new BaEnNazione(connection, ditta, DaoString.getNotNullString(row[0]));
		}
		// When no row matches, a plain Exception is raised instead of returning null, so callers
		// must catch it to handle an unknown ISO code.
		throw new Exception("Nazione non trovata con codice ISO: " + codIso);
	}
}
