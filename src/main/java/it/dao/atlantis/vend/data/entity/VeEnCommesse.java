/*
 * Loads one COMMESSE record by integer CO_CODCOMM, restricted to the setup filter kept by the base
 * entity.
 */
package it.dao.atlantis.vend.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class VeEnCommesse extends DaoEntity {
	private final Integer p_id;
	
	public VeEnCommesse(Connection conn, String ditta, Integer id) {
		super(conn, ditta);
		p_id = id;
		init();
	}
	
	public VeEnCommesse(Connection conn, Integer id) {
		super(conn);
		p_id = id;
		init();
	}

	public VeEnCommesse(Integer id) {
		super();
		p_id = id;
		init();
	}
	
	/**
	 * p_setupFilter is read here, so init must run after the super call; only the constructor
	 * taking ditta passes a company value to the base class.
	 */
	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("CO_FILTER",Types.VARCHAR,p_setupFilter));
		v.add(new KeyValue("CO_CODCOMM",Types.INTEGER,p_id));
		setup("COMMESSE",
			"SELECT * FROM COMMESSE WHERE CO_FILTER = [PAR:CO_FILTER] AND CO_CODCOMM = [PAR:CO_CODCOMM]",
			v
		);
	}	
}
