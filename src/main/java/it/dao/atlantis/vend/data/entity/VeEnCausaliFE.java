/*
 * Loads one CAUSALI_FATT_FE record chosen by its integer CF_CODICE.
 */
package it.dao.atlantis.vend.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class VeEnCausaliFE extends DaoEntity {
	private final Integer p_id;
	
	public VeEnCausaliFE(Connection conn, Integer id) {
		super(conn);
		p_id = id;
		init();
	}

	public VeEnCausaliFE(Integer id) {
		super();
		p_id = id;
		init();
	}
	
	/**
	 * Runs after p_id is assigned in both constructors; the KeyValue name must match the
	 * [PAR:CF_CODICE] placeholder in the query.
	 */
	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("CF_CODICE",Types.INTEGER,p_id));
		setup("CAUSALI_FATT_FE",
			"SELECT * FROM CAUSALI_FATT_FE WHERE CF_CODICE = [PAR:CF_CODICE]",
			v
		);
	}	
}
