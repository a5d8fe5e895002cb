/*
 * Loads, as a collection, the SITI_WC_DEPGIAC rows sharing the setup filter and one integer code.
 * Apart from the two bound keys, the query carries WHERE_FILTER and SORT placeholders that are not
 * bound here.
 */
package it.dao.atlantis.ecommwc.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class WcEnSitoDepositi extends DaoEntityCollection {
	
	private final Integer p_codice;

	public WcEnSitoDepositi(Connection conn, Integer codice) {
		super(conn);
		p_codice = codice;
		init();		
	}	

	public WcEnSitoDepositi(Integer codice) {
		p_codice = codice;		
		init();
	}	

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("WCD_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("WCD_CODICE", Types.INTEGER, p_codice));
		
		// The text before [PAR:WHERE_FILTER] ends in AND, so whatever replaces it must be a
		// complete condition for the statement to stay valid.
		setup("SITI_WC_DEPGIAC", 
				"SELECT * FROM SITI_WC_DEPGIAC "
				+ "WHERE WCD_FILTER = [PAR:WCD_FILTER] AND "
				+ "WCD_CODICE = [PAR:WCD_CODICE] AND "
				+ "[PAR:WHERE_FILTER] "
				+ "[PAR:SORT]", v);
					
	}	
}
