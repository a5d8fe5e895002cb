/*
 * Loads the carrier rows of one document as a collection from the table named tipo plus
 * "_VETTORI". Rows are filtered on the inherited p_setupFilter and on the year, number and series,
 * and are ordered by DCVE_RIGA. Each constructor sets the keys before init reads them.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnDocVettori extends DaoEntityCollection {
	
	private String p_tipo, p_esercizio, p_num, p_serie;
	
	public BaEnDocVettori(Connection conn, String tipo, String esercizio, String num, String serie) {
		super(conn);
		p_tipo = tipo;
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
		init();
	}
	
	public BaEnDocVettori(String tipo, String esercizio, String num, String serie) {
		super();
		p_tipo = tipo;
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
		init();		
	}
	
	private void init () {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("DCVE_FILTER" ,Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("DCVE_ESERCIZIO", Types.VARCHAR, p_esercizio));
		v.add(new KeyValue("DCVE_NUMDOC", Types.VARCHAR, p_num));
		v.add(new KeyValue("DCVE_SERIEDOC", Types.VARCHAR, p_serie));
		
		// The quoted tipo comes back in a TIPO column on every row, so a caller can tell which
		// document table a row came from.
		setup(p_tipo + "_VETTORI", 
				"SELECT '" + p_tipo + "' TIPO, V.* " +
				"FROM " + p_tipo + "_VETTORI V " +
				"WHERE " +
				"V.DCVE_FILTER = [PAR:DCVE_FILTER] AND " +
				"V.DCVE_ESERCIZIO = [PAR:DCVE_ESERCIZIO] AND " +
				"V.DCVE_NUMDOC = [PAR:DCVE_NUMDOC] AND " +
				"V.DCVE_SERIEDOC = [PAR:DCVE_SERIEDOC] " +
				"ORDER BY V.DCVE_RIGA", 
				v
		);
	}	
	
}
