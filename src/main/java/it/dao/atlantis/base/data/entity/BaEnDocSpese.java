/*
 * Loads the expense rows of one document as a collection from the table named tipo plus "_SPESE".
 * Rows are filtered on the inherited p_setupFilter and on the year, number and series.
 * Constructors store the keys first and then call init, which reads them.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnDocSpese extends DaoEntityCollection {
	
	private String p_tipo, p_esercizio, p_num, p_serie;
	
	public BaEnDocSpese(Connection conn, String tipo, String esercizio, String num, String serie) {
		super(conn);
		p_tipo = tipo;
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
		init();
	}
	
	public BaEnDocSpese(String tipo, String esercizio, String num, String serie) {
		super();
		p_tipo = tipo;
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
		init();		
	}
	
	private void init () {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("DCSP_FILTER" ,Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("DCSP_ESERCIZIO", Types.VARCHAR, p_esercizio));
		v.add(new KeyValue("DCSP_NUMDOC", Types.VARCHAR, p_num));
		v.add(new KeyValue("DCSP_SERIEDOC", Types.VARCHAR, p_serie));
		
		// After the last AND, the query ends with the WHERE_FILTER and SORT placeholders. Unlike
		// the four key conditions, these two get no entry in v.
		setup(p_tipo + "_SPESE", 
				"SELECT * " +
				"FROM " + p_tipo + "_SPESE " +
				"WHERE " +
				"DCSP_FILTER = [PAR:DCSP_FILTER] AND " +
				"DCSP_ESERCIZIO = [PAR:DCSP_ESERCIZIO] AND " +
				"DCSP_NUMDOC = [PAR:DCSP_NUMDOC] AND " +
				"DCSP_SERIEDOC = [PAR:DCSP_SERIEDOC] AND " +
				"[PAR:WHERE_FILTER] [PAR:SORT]", 
				v
		);
	}	
	
}
