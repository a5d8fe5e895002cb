package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Collection of ART_GRUPPI rows for one article, scoped by the setup filter.
 */
public class MaEnArticoloGruppiMerc extends DaoEntityCollection { 

	private String p_codice; 
	
	/**
	 * Costruttore
	 * 
	 * @param conn 		Connessione
	 * @param codice 	Codice articolo
	 */
	public MaEnArticoloGruppiMerc(Connection conn, String codice) {
		
		super(conn);
		
		// Valorizzo proprietà valori setup
		this.p_codice = codice;
		
		// Inizializzo i dati
		init(); 
		
	}
	
	/**
	 * Costruttore con connessione di default
	 * 
	 * @param codice 	Codice articolo
	 */
	public MaEnArticoloGruppiMerc(String codice) {  
		
		// Valorizzo proprietà valori setup
		this.p_codice = codice;
		
		// Inizializzo i dati
		init(); 
	}
	

	/**
	 * Inizializzo la classe
	 */
	private void init() {
		
		// Costruisco la query
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("AG_FILTER", Types.VARCHAR, this.p_setupFilter));
		// Extra conditions and ordering are added through the WHERE_FILTER and SORT placeholders.
		v.add(new KeyValue("AG_CODART", Types.VARCHAR, this.p_codice));
		
		// ---------------------------------
		// Definisco tabella, query e ichiavi
		// ---------------------------------
		this.setup("ART_GRUPPI",
				   "SELECT * FROM ART_GRUPPI WHERE AG_FILTER = [PAR:AG_FILTER] AND AG_CODART = [PAR:AG_CODART] AND [PAR:WHERE_FILTER] [PAR:SORT]",
				   v);
		
	}


}
