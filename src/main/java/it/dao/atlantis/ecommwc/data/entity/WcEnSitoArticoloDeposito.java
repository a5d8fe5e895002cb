/*
 * Maps one SITI_WC_ARTDEP row, selected by the setup filter, an integer code and a string article
 * code. Each constructor stores both keys before calling init, which binds them with p_setupFilter
 * as the query parameters.
 */
package it.dao.atlantis.ecommwc.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class WcEnSitoArticoloDeposito extends DaoEntity {
	
	/**
	 * The keys are final and assigned before init, because init reads them to build the parameter
	 * list.
	 */
	private final Integer p_codiceSito;

	private final String p_codiceArticolo;

	public WcEnSitoArticoloDeposito(Connection conn, Integer codiceSito, String codiceArticolo) {
		super(conn);
		p_codiceSito = codiceSito;
		p_codiceArticolo = codiceArticolo;
		init();		
	}	

	public WcEnSitoArticoloDeposito(Integer codiceSito, String codiceArticolo) {
		p_codiceSito = codiceSito;
		p_codiceArticolo = codiceArticolo;		
		init();
	}	

	/**
	 * All three keys must match, so the select targets one article under one code.
	 */
	private void init() {
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("WCAD_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("WCAD_CODICE", Types.INTEGER, p_codiceSito));
		v.add(new KeyValue("WCAD_CODART", Types.VARCHAR, p_codiceArticolo));
		
		setup("SITI_WC_ARTDEP", 
				"SELECT * FROM SITI_WC_ARTDEP "
				+ "WHERE WCAD_FILTER = [PAR:WCAD_FILTER] AND "
				+ "WCAD_CODICE = [PAR:WCAD_CODICE] AND "
				+ "WCAD_CODART = [PAR:WCAD_CODART]", v);
					
	}	
}
