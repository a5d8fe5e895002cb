package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entity for one ART_CMPADV row, identified by setup filter, article code, site code and URL uid.
 */
public class MaEnArticoloCmpAdv extends DaoEntity {
	
	private final String p_codArt; 
	private final String p_urlUid; 
	private final Integer p_codSito;
	
	
	/**
	 * Costruttore
	 * 
	 * @param conn	Connessione
	 * @param ditta
	 * @param codArt 
	 * @param codSito
	 * @param urlUid
	 */
	public MaEnArticoloCmpAdv(Connection conn, String ditta, String codArt, Integer codSito, String urlUid) {
		super(conn, ditta);
		
		// Valorizzo proprietà valori setup
		this.p_codArt = codArt;
		// Site code is bound as Types.INTEGER while the other keys are VARCHAR; the parameter
		// types must stay aligned with the query columns.
		this.p_codSito = codSito;
		this.p_urlUid = urlUid;
		
		// init() reads p_setupFilter, so it runs after the super constructor and after every key
		// field is assigned.
		init();
	}

	/**
	 * Costruttore con setup di default
	 * 
	 * @param conn	Connessione
	 * @param codArt 
	 * @param codSito
	 * @param urlUid
	 */
	public MaEnArticoloCmpAdv(Connection conn, String codArt, Integer codSito, String urlUid) {
		super(conn); 
		
		// Valorizzo proprietà valori setup
		this.p_codArt = codArt;
		this.p_codSito = codSito;
		this.p_urlUid = urlUid;

		init();
	}

	/**
	 * Costruttore con connessione di default
	 * @param codArt 
	 * @param codSito
	 * @param urlUid
	 */
	public MaEnArticoloCmpAdv(String codArt, Integer codSito, String urlUid) { 
		
		// Valorizzo proprietà valori setup
		this.p_codArt = codArt;
		this.p_codSito = codSito;
		this.p_urlUid = urlUid;

		// This constructor relies on the implicit no-argument super constructor for the connection
		// and setup filter.
		init();
	}
	

	/**
	 * Inizializzo la classe
	 */
	private void init() {
		
		// Costruisco la query
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("ACA_FILTER", Types.VARCHAR, this.p_setupFilter));
		v.add(new KeyValue("ACA_CODART", Types.VARCHAR, this.p_codArt));
		v.add(new KeyValue("ACA_CODSITO", Types.INTEGER, this.p_codSito));
		v.add(new KeyValue("ACA_UID_URL", Types.VARCHAR, this.p_urlUid));
		
		// ---------------------------------
		// Definisco tabella, query e ichiavi
		// ---------------------------------
		this.setup("ART_CMPADV",
				   "SELECT * FROM ART_CMPADV WHERE ACA_FILTER = [PAR:ACA_FILTER] AND ACA_CODART = [PAR:ACA_CODART] AND ACA_CODSITO = [PAR:ACA_CODSITO] AND ACA_UID_URL = [PAR:ACA_UID_URL]",
				   v);

	}

	
}
