/*
 * Wraps a single MESSAGGI_ANAG row, identified by the company filter MSG_FILTER and the integer
 * code MSG_CODICE. Each constructor stores the code and then calls init, which hands the key list
 * and the parameterised SELECT to the DaoEntity setup.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnMessaggio extends DaoEntity {

	// Parametri interni
	private final Integer p_codice;

	public BaEnMessaggio(Connection connection, String ditta, Integer codice) {
		super(connection, ditta);
		p_codice = codice;
		init();
	}

	public BaEnMessaggio(Connection connection, Integer codice) {
		super(connection);
		p_codice = codice;
		init();
	}

	public BaEnMessaggio( Integer codice) {
		p_codice = codice;
		init();
	}

	// Metodi privati

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("MSG_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("MSG_CODICE", Types.INTEGER, p_codice));
		setup("MESSAGGI_ANAG", "SELECT * FROM MESSAGGI_ANAG WHERE MSG_FILTER = [PAR:MSG_FILTER] AND MSG_CODICE = [PAR:MSG_CODICE]", v);
	}


}
