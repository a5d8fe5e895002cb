/*
 * Wraps one PORTO row keyed by company filter PO_FILTER and code PO_CODICE. The ditta constructor
 * hands the company to the base class, and the other two call the base constructors without it.
 * Each constructor then calls init to register the key and the parameterised SELECT.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

// Wrapper dell'entità PORTO
public class BaEnPorto extends DaoEntity {

	// Parametri interni
	private final String p_codice;

	public BaEnPorto(Connection connection, String ditta, String codice) {
		super(connection, ditta);
		p_codice = codice;
		init();
	}

	public BaEnPorto(Connection connection, String codice) {
		super(connection);
		p_codice = codice;
		init();
	}

	public BaEnPorto(String codice) {
		p_codice = codice;
		init();
	}

	// Metodi privati

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("PO_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("PO_CODICE", Types.VARCHAR, p_codice));
		setup("PORTO", "SELECT * FROM PORTO WHERE PO_FILTER = [PAR:PO_FILTER] AND PO_CODICE = [PAR:PO_CODICE]", v);
	}

}
