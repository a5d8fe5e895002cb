/*
 * Entity for one SYS_MODULE row keyed by module code. The constructor stores the code before
 * calling init, because init reads it to bind the [PAR:MO_IDMODULE] parameter of the setup query.
 */
package it.dao.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Modulo installato (SYS_MODULE), per codice modulo.
 */
public class FrwEnSysModule extends DaoEntity {

	private final String p_idModule;

	public FrwEnSysModule(Connection conn, String idModule) {
		super(conn);
		p_idModule = idModule;
		init();
	}

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("MO_IDMODULE", Types.VARCHAR, p_idModule));
		setup("SYS_MODULE", "SELECT * FROM SYS_MODULE WHERE MO_IDMODULE = [PAR:MO_IDMODULE]", v);
	}
}
