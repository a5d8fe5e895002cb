/*
 * Loads the single totals row of one document from the table named tipo plus "_TOT". The row is
 * matched on the inherited p_setupFilter and on the year, number and series given at construction.
 * Each constructor sets the keys before calling init, since init copies them into the parameter
 * list.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnDocTot extends DaoEntity {
	
	private String p_tipo, p_esercizio, p_num, p_serie;
	
	public BaEnDocTot(Connection conn, String tipo, String esercizio, String num, String serie) {
		super(conn);
		p_tipo = tipo;
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
		init();
	}
	
	public BaEnDocTot(String tipo, String esercizio, String num, String serie) {
		super();
		p_tipo = tipo;
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
		init();		
	}
	
	private void init () {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("DCTT_FILTER" ,Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("DCTT_ESERCIZIO", Types.VARCHAR, p_esercizio));
		v.add(new KeyValue("DCTT_NUMDOC", Types.VARCHAR, p_num));
		v.add(new KeyValue("DCTT_SERIEDOC", Types.VARCHAR, p_serie));
		
		// With tipo "X", the entity is bound to table X_TOT and the query reads FROM X_TOT.
		setup(p_tipo + "_TOT", 
				"SELECT * " +
				"FROM " + p_tipo + "_TOT " +
				"WHERE " +
				"DCTT_FILTER = [PAR:DCTT_FILTER] AND " +
				"DCTT_ESERCIZIO = [PAR:DCTT_ESERCIZIO] AND " +
				"DCTT_NUMDOC = [PAR:DCTT_NUMDOC] AND " +
				"DCTT_SERIEDOC = [PAR:DCTT_SERIEDOC]", 
				v
		);
	}	
	
}
