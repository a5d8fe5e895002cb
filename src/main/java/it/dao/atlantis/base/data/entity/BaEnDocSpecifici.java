/*
 * Loads the single document-specific row held in the table named tipo plus "_SPEC". The row is
 * matched on the inherited p_setupFilter and on the year, number and series given to the
 * constructor. Each constructor assigns the four keys before calling init, because init reads them
 * to build the parameter list.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnDocSpecifici extends DaoEntity {
	
	private String p_tipo, p_esercizio, p_num, p_serie;
	
	public BaEnDocSpecifici(Connection conn, String tipo, String esercizio, String num, String serie) {
		super(conn);
		p_tipo = tipo;
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
		init();
	}
	
	public BaEnDocSpecifici(String tipo, String esercizio, String num, String serie) {
		super();
		p_tipo = tipo;
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
		init();		
	}
	
	private void init () {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		// The four KeyValue names match the [PAR:...] placeholders in the query below, one for
		// each condition.
		v.add(new KeyValue("DCS_FILTER" ,Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("DCS_ESERCIZIO", Types.VARCHAR, p_esercizio));
		v.add(new KeyValue("DCS_NUMDOC", Types.VARCHAR, p_num));
		v.add(new KeyValue("DCS_SERIEDOC", Types.VARCHAR, p_serie));
		
		setup(p_tipo + "_SPEC", 
				"SELECT * " +
				"FROM " + p_tipo + "_SPEC " +
				"WHERE " +
				"DCS_FILTER = [PAR:DCS_FILTER] AND " +
				"DCS_ESERCIZIO = [PAR:DCS_ESERCIZIO] AND " +
				"DCS_NUMDOC = [PAR:DCS_NUMDOC] AND " +
				"DCS_SERIEDOC = [PAR:DCS_SERIEDOC]", 
				v
		);
	}	
	
}
