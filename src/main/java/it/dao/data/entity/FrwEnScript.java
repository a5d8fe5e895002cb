/*
 * Entity for one SYS_SCRIPT row keyed by code. Either constructor stores the code before calling
 * init, which registers the single-parameter lookup with DaoEntity.setup on the given connection
 * or through the no-argument superclass constructor.
 */
package it.dao.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Script (SYS_SCRIPT) per codice: il sorgente e' SR_SCRIPT.
 */
public class FrwEnScript extends DaoEntity {

	private final String p_codice;

	public FrwEnScript(Connection conn, String codice) {
		super(conn);
		p_codice = codice;
		init();
	}

	public FrwEnScript(String codice) {
		super();
		p_codice = codice;
		init();
	}

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("SR_CODICE", Types.VARCHAR, p_codice));
		setup("SYS_SCRIPT", "SELECT * FROM SYS_SCRIPT WHERE SR_CODICE = [PAR:SR_CODICE]", v);
	}
}
