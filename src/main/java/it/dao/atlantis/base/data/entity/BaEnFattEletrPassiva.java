package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnFattEletrPassiva extends DaoEntity {

	private String p_idFattura;

	public BaEnFattEletrPassiva(Connection conn, String ditta, String idFattura) {
		super(conn, ditta);
		p_idFattura = idFattura;
		init();
	}

	public BaEnFattEletrPassiva(Connection conn, String idFattura) {
		super(conn);
		p_idFattura = idFattura;
		init();
	}

	public BaEnFattEletrPassiva(String idFattura) {
		super();
		p_idFattura = idFattura;
		init();
	}

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("DCFR_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("DCFR_ID_FATTURA", Types.VARCHAR, p_idFattura));
		setup("FATT_IN_FE", "SELECT * FROM FATT_IN_FE WHERE DCFR_FILTER = [PAR:DCFR_FILTER] AND DCFR_ID_FATTURA = [PAR:DCFR_ID_FATTURA]", v);
	}
}
