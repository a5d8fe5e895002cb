/*
 * Loads the due-date rows of one document as a collection. The table is chosen at runtime as tipo
 * plus "_SCAD". Rows are matched on the inherited p_setupFilter and on the year, number and series
 * passed in, and are ordered by DCSC_RIGA. Both constructors store the keys before calling init,
 * which builds the parameter list and the query from them.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnDocScadenze extends DaoEntityCollection {
	
	private String p_tipo, p_esercizio, p_num, p_serie;
	
	public BaEnDocScadenze(Connection conn, String tipo, String esercizio, String num, String serie) {
		super(conn);
		p_tipo = tipo;
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
		init();
	}
	
	public BaEnDocScadenze(String tipo, String esercizio, String num, String serie) {
		super();
		p_tipo = tipo;
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
		init();		
	}
	
	private void init () {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("DCSC_FILTER" ,Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("DCSC_ESERCIZIO", Types.VARCHAR, p_esercizio));
		v.add(new KeyValue("DCSC_NUMDOC", Types.VARCHAR, p_num));
		v.add(new KeyValue("DCSC_SERIEDOC", Types.VARCHAR, p_serie));
		
		// Every row carries tipo as a literal TIPO column, so with tipo "X" each row reads FROM
		// X_SCAD and starts with 'X'.
		setup(p_tipo + "_SCAD", 
				"SELECT '" + p_tipo + "' TIPO, V.* " +
				"FROM " + p_tipo + "_SCAD V " +
				"WHERE " +
				"V.DCSC_FILTER = [PAR:DCSC_FILTER] AND " +
				"V.DCSC_ESERCIZIO = [PAR:DCSC_ESERCIZIO] AND " +
				"V.DCSC_NUMDOC = [PAR:DCSC_NUMDOC] AND " +
				"V.DCSC_SERIEDOC = [PAR:DCSC_SERIEDOC] " +
				"ORDER BY V.DCSC_RIGA", 
				v
		);
	}	
	
}
