/*
 * Wraps one PERIODI_IVA row keyed only by the period code PI_CODICE. Unlike the other entities
 * here, init adds no company filter to the key, so the query selects the period row without any
 * company condition.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

// Wrapper dell'entità PERIODI_IVA
public class BaEnPeridoIva extends DaoEntity {

	// Parametri interni
	private final String p_periodo;

	public BaEnPeridoIva(Connection connection, String periodo) {
		super(connection);
		p_periodo = periodo;
		init();
	}

	public BaEnPeridoIva(String periodo) {
		p_periodo = periodo;
		init();
	}

	// Metodi privati

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("PI_CODICE", Types.VARCHAR, p_periodo));
		setup("PERIODI_IVA", "SELECT * FROM PERIODI_IVA WHERE PI_CODICE = [PAR:PI_CODICE]", v);
	}

}
