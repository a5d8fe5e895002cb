/*
 * Wraps one POLIVALENTE row keyed by the company filter PL_FILTER and a long code PL_CODICE. The
 * constructors store the code before calling init, which passes the two-part key and the
 * parameterised SELECT to the DaoEntity setup.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnPolivalente extends DaoEntity {

	// Parametri interni
	private final Long p_codice;

	public BaEnPolivalente(Connection connection, Long codice) {
		super(connection);
		p_codice = codice;
		init();
	}

	public BaEnPolivalente(Long codice) {
		p_codice = codice;
		init();
	}

	// Metodi privati

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("PL_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("PL_CODICE", Types.BIGINT, p_codice));
		setup("POLIVALENTE", "SELECT * FROM POLIVALENTE WHERE PL_FILTER = [PAR:PL_FILTER] AND PL_CODICE = [PAR:PL_CODICE]", v);
	}

}
