/*
 * Entity for one SYS_SETUP row of a company. Init binds the inherited company filter as SU_FILTER
 * and the integer setup code as SU_ID, then hands the query to DaoEntity.setup.
 */
package it.dao.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Valore di setup di sistema (SYS_SETUP) di una ditta, per codice setup.
 */
public class FrwEnSysSetup extends DaoEntity {

	private final Integer p_id;

	public FrwEnSysSetup(Connection conn, String ditta, Integer id) {
		super(conn, ditta);
		p_id = id;
		init();
	}

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("SU_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("SU_ID", Types.INTEGER, p_id));
		setup("SYS_SETUP", "SELECT * FROM SYS_SETUP WHERE SU_FILTER = [PAR:SU_FILTER] AND SU_ID = [PAR:SU_ID]", v);
	}
}
