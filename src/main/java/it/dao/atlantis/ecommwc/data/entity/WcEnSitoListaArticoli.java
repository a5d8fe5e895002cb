/*
 * Maps one SITI_WC_ART row, keyed by the setup filter, an integer code and a list code.
 * ElencoArticoli reads its WCA_CODLISTA and WCA_ESCLUDI fields to choose a list and decide whether
 * it includes or excludes articles.
 */
package it.dao.atlantis.ecommwc.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class WcEnSitoListaArticoli extends DaoEntity {
	
	private final Integer p_codiceSito;

	private final String p_codiceLista;

	public WcEnSitoListaArticoli(Connection conn, Integer codiceSito, String codiceLista) {
		super(conn);
		p_codiceSito = codiceSito;
		p_codiceLista = codiceLista;
		init();		
	}	

	public WcEnSitoListaArticoli(Integer codiceSito, String codiceLista) {
		p_codiceSito = codiceSito;
		p_codiceLista = codiceLista;		
		init();
	}	

	/**
	 * WcEnSitoListeArticoli queries the same table with only the first two keys; the extra
	 * WCA_CODLISTA key narrows the result to a single list.
	 */
	private void init() {
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("WCA_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("WCA_CODICE", Types.INTEGER, p_codiceSito));
		v.add(new KeyValue("WCA_CODLISTA", Types.VARCHAR, p_codiceLista));
		
		setup("SITI_WC_ART", 
				"SELECT * FROM SITI_WC_ART "
				+ "WHERE WCA_FILTER = [PAR:WCA_FILTER] AND "
				+ "WCA_CODICE = [PAR:WCA_CODICE] AND "
				+ "WCA_CODLISTA = [PAR:WCA_CODLISTA]", v);
					
	}	
}
