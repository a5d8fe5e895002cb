/*
 * Entity for one SYS_SCHEMA row keyed by SC_ID. The id is assigned before init runs, since init
 * binds it as the only parameter of the lookup passed to DaoEntity.setup.
 */
package it.dao.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Classe di schema registrata per un modulo (SYS_SCHEMA), per codice modulo.
 */
public class FrwEnSysSchema extends DaoEntity {

	private final String p_id;

	public FrwEnSysSchema(Connection conn, String id) {
		super(conn);
		p_id = id;
		init();
	}

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("SC_ID", Types.VARCHAR, p_id));
		setup("SYS_SCHEMA", "SELECT * FROM SYS_SCHEMA WHERE SC_ID = [PAR:SC_ID]", v);
	}
}
