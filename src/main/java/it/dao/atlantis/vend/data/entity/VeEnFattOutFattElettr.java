/*
 * Loads the FATT_OUT_FE record of one outgoing document, matched on the setup filter plus year,
 * number and series. Each constructor stores the three key parts before calling init, which binds
 * them as named VARCHAR parameters of the query.
 */
package it.dao.atlantis.vend.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class VeEnFattOutFattElettr extends DaoEntity {
	private String p_esercizio;
	private String p_num;
	private String p_serie;
	
	public VeEnFattOutFattElettr(Connection conn, String ditta, String esercizio, String num, String serie) {
		super(conn, ditta);
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
		init();
	}
	
	public VeEnFattOutFattElettr(Connection conn, String esercizio, String num, String serie) {
		super(conn);
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
		init();
	}

	public VeEnFattOutFattElettr(String esercizio, String num, String serie) {
		super();
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
		init();
	}
	
	/**
	 * Every KeyValue name must match a [PAR:...] placeholder in the query; the filter comes from
	 * p_setupFilter as left by the base constructor, which receives ditta only in the
	 * five-argument form.
	 */
	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("DCFE_FILTER",Types.VARCHAR,p_setupFilter));
		v.add(new KeyValue("DCFE_ESERCIZIO",Types.VARCHAR,p_esercizio));
		v.add(new KeyValue("DCFE_NUMDOC",Types.VARCHAR,p_num));
		v.add(new KeyValue("DCFE_SERIEDOC",Types.VARCHAR,p_serie));
		setup("FATT_OUT_FE",
			"SELECT * FROM FATT_OUT_FE " +
			"WHERE DCFE_FILTER = [PAR:DCFE_FILTER] " +
				"AND DCFE_ESERCIZIO = [PAR:DCFE_ESERCIZIO] " +
				"AND DCFE_NUMDOC = [PAR:DCFE_NUMDOC] " +
				"AND DCFE_SERIEDOC = [PAR:DCFE_SERIEDOC]",
			v
		);
	}
}
