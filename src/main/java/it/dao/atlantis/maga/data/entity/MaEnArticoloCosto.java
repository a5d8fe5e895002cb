package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entity for one ART_COSTI row, identified by filter, cost code, article and the four variants.
 */
public class MaEnArticoloCosto extends DaoEntity {
	
	private final String p_codiceArt; 
	private final String  p_codiceVar1;
	private final String  p_codiceVar2;
	private final String  p_codiceVar3;
	private final String  p_codiceVar4;
	private final String p_codiceCosto;

	
	/**
	 * Costruttore
	 * 
	 * @param conn 				Connessione
	 * @param codiceArticolo 	Codice articolo
	 * @param codiceCosto 		Codice costo
	 */
	public MaEnArticoloCosto(Connection conn, String codiceArticolo, String codiceCosto) {
		super(conn);
		this.p_codiceArt = codiceArticolo;
		this.p_codiceCosto = codiceCosto;
		// Constructors without variants set them to "", which selects the article-level row and
		// not a variant-specific one.
		this.p_codiceVar1 = "";
		this.p_codiceVar2 = "";
		this.p_codiceVar3 = "";
		this.p_codiceVar4 = "";
		
		init();
		
	}

	
	/**
	 * Costruttore
	 * 
	 * @param conn 				Connessione
	 * @param codiceArticolo 	Codice articolo
	 * @param codVar1 			Codice variante 1
	 * @param codVar2 			Codice variante 2
	 * @param codVar3 			Codice variante 3
	 * @param codVar4 			Codice variante 4
	 * @param codiceCosto 		Codice costo
	 */
	public MaEnArticoloCosto(Connection conn, String codiceArticolo, String codVar1, String codVar2, String codVar3, String codVar4, String codiceCosto) {
		super(conn);
		this.p_codiceArt = codiceArticolo;
		this.p_codiceCosto = codiceCosto;
		// Null variants are turned into "" so the equality conditions still match rows stored with
		// empty variants.
		this.p_codiceVar1 = DaoString.getNotNullString(codVar1);
		this.p_codiceVar2 = DaoString.getNotNullString(codVar2);
		this.p_codiceVar3 = DaoString.getNotNullString(codVar3);
		this.p_codiceVar4 = DaoString.getNotNullString(codVar4);
		
		init();
		
	}
	
	/**
	 * Costruttore
	 * 
	 * @param codiceArticolo 	Codice articolo
	 * @param codiceCosto 		Codice costo
	 */
	public MaEnArticoloCosto(String codiceArticolo, String codiceCosto) {
		// No connection is passed here, so the default from the no-argument super constructor is
		// used.
		this.p_codiceArt = codiceArticolo;
		this.p_codiceCosto = codiceCosto;
		this.p_codiceVar1 = "";
		this.p_codiceVar2 = "";
		this.p_codiceVar3 = "";
		this.p_codiceVar4 = "";
		
		// init() reads every key field, so all of them must be assigned first, including the empty
		// variants.
		init();
		
	}

	
	/**
	 * Costruttore
	 * 
	 * @param codiceArticolo 	Codice articolo
	 * @param codVar1 			Codice variante 1
	 * @param codVar2 			Codice variante 2
	 * @param codVar3 			Codice variante 3
	 * @param codVar4 			Codice variante 4
	 * @param codiceCosto 		Codice costo
	 */
	public MaEnArticoloCosto(String codiceArticolo, String codVar1, String codVar2, String codVar3, String codVar4, String codiceCosto) {
		this.p_codiceArt = codiceArticolo;
		this.p_codiceCosto = codiceCosto;
		this.p_codiceVar1 = DaoString.getNotNullString(codVar1);
		this.p_codiceVar2 = DaoString.getNotNullString(codVar2);
		this.p_codiceVar3 = DaoString.getNotNullString(codVar3);
		this.p_codiceVar4 = DaoString.getNotNullString(codVar4);
		
		init();
		
	}
	

	/**
	 * Inizializzo la classe
	 */
	private void init() {
		
		// Costruisco la query
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("AC_FILTER", Types.VARCHAR, this.p_setupFilter));
		v.add(new KeyValue("AC_CODCOSTO", Types.VARCHAR, this.p_codiceCosto));
		v.add(new KeyValue("AC_CODART", Types.VARCHAR, this.p_codiceArt));
		v.add(new KeyValue("AC_CODVAR1", Types.VARCHAR, this.p_codiceVar1));
		v.add(new KeyValue("AC_CODVAR2", Types.VARCHAR, this.p_codiceVar2));
		v.add(new KeyValue("AC_CODVAR3", Types.VARCHAR, this.p_codiceVar3));
		v.add(new KeyValue("AC_CODVAR4", Types.VARCHAR, this.p_codiceVar4));
		
		// ---------------------------------
		// Definisco tabella, query e ichiavi
		// ---------------------------------
		this.setup("ART_COSTI",
				   "SELECT * FROM ART_COSTI WHERE AC_FILTER = [PAR:AC_FILTER] AND AC_CODCOSTO = [PAR:AC_CODCOSTO] AND AC_CODART = [PAR:AC_CODART] AND AC_CODVAR1 = [PAR:AC_CODVAR1] AND AC_CODVAR2 = [PAR:AC_CODVAR2] AND AC_CODVAR3 = [PAR:AC_CODVAR3] AND AC_CODVAR4 = [PAR:AC_CODVAR4]",
				   v);
		

	}


}
