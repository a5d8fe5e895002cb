package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Collection of ART_DATA rows for one article across variants and depots.
 */
public class MaEnArticoloData extends DaoEntityCollection { 

	private String p_codice; 
	
	/**
	 * Costruttore
	 * 
	 * @param conn 		Connessione
	 * @param codice 	Codice articolo
	 */
	public MaEnArticoloData(Connection conn, String codice) {
		
		super(conn);
		
		// Valorizzo proprietà valori setup
		this.p_codice = codice;
		// The sort is set before init() so that the query is built with variants first and depot
		// last.
		this.SetSort("AD_CODVAR1,AD_CODVAR2,AD_CODVAR3,AD_CODVAR4,AD_CODDEP");
		
		// Inizializzo i dati
		init(); 
		
	}
	
	/**
	 * Costruttore con connessione di default
	 * 
	 * @param codice 	Codice articolo
	 */
	public MaEnArticoloData(String codice) {  
		
		// Valorizzo proprietà valori setup
		this.p_codice = codice;
		// Same ordering as the connection constructor, so both produce rows in the same sequence.
		this.SetSort("AD_CODVAR1,AD_CODVAR2,AD_CODVAR3,AD_CODVAR4,AD_CODDEP");
		
		// Inizializzo i dati
		init(); 
	}
	

	/**
	 * Inizializzo la classe
	 */
	private void init() {
		
		// Costruisco la query
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("AD_FILTER", Types.VARCHAR, this.p_setupFilter));
		v.add(new KeyValue("AD_CODART", Types.VARCHAR, this.p_codice));
		
		// ---------------------------------
		// Definisco tabella, query e ichiavi
		// ---------------------------------
		this.setup("ART_DATA",
				   "SELECT * FROM ART_DATA WHERE AD_FILTER = [PAR:AD_FILTER] AND AD_CODART = [PAR:AD_CODART] AND [PAR:WHERE_FILTER] [PAR:SORT]",
				   v);
		
	}

	

}
