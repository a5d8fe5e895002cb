package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entity for one ART_DATA row, identified by filter, depot, article and the four variants.
 */
public class MaEnArticoloDataArticolo extends DaoEntity {
	
	private final String p_codiceArt; 
	private final String  p_codiceVar1;
	private final String  p_codiceVar2;
	private final String  p_codiceVar3;
	private final String  p_codiceVar4;
	private final String p_codiceDeposito;

	
	/**
	 * Costruttore
	 * 
	 * @param conn 				Connessione
	 * @param codiceArticolo 	Codice articolo
	 * @param codiceDeposito 		Codice deposito
	 */
	public MaEnArticoloDataArticolo(Connection conn, String codiceArticolo, String codiceDeposito) {
		super(conn);
		this.p_codiceArt = codiceArticolo;
		this.p_codiceDeposito = codiceDeposito;
		// Without variants the entity addresses the article-level row, with all four variant
		// columns empty.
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
	 * @param ditta 			Ditta
	 * @param codiceArticolo 	Codice articolo
	 * @param codiceDeposito 		Codice deposito
	 */
	public MaEnArticoloDataArticolo(Connection conn, String ditta, String codiceArticolo, String codiceDeposito) {
		super(conn, ditta);
		this.p_codiceArt = codiceArticolo;
		this.p_codiceDeposito = codiceDeposito;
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
	 * @param ditta 			Ditta
	 * @param codiceArticolo 	Codice articolo
	 * @param codVar1 			Codice variante 1
	 * @param codVar2 			Codice variante 2
	 * @param codVar3 			Codice variante 3
	 * @param codVar4 			Codice variante 4
	 * @param codiceDeposito 		Codice deposito
	 */
	public MaEnArticoloDataArticolo(Connection conn, String ditta, String codiceArticolo, String codVar1, String codVar2, String codVar3, String codVar4, String codiceDeposito) {
		super(conn, ditta);
		this.p_codiceArt = codiceArticolo;
		this.p_codiceDeposito = codiceDeposito;
		// Null variants are normalised to "" to match the way rows without variants are stored.
		this.p_codiceVar1 = DaoString.getNotNullString(codVar1);
		this.p_codiceVar2 = DaoString.getNotNullString(codVar2);
		this.p_codiceVar3 = DaoString.getNotNullString(codVar3);
		this.p_codiceVar4 = DaoString.getNotNullString(codVar4);
		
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
	 * @param codiceDeposito 		Codice deposito
	 */
	public MaEnArticoloDataArticolo(Connection conn, String codiceArticolo, String codVar1, String codVar2, String codVar3, String codVar4, String codiceDeposito) {
		super(conn);
		this.p_codiceArt = codiceArticolo;
		this.p_codiceDeposito = codiceDeposito;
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
	 * @param codiceDeposito 		Codice deposito
	 */
	public MaEnArticoloDataArticolo(String codiceArticolo, String codiceDeposito) {
		// This constructor uses the default connection and setup filter from the implicit super
		// constructor.
		this.p_codiceArt = codiceArticolo;
		this.p_codiceDeposito = codiceDeposito;
		this.p_codiceVar1 = "";
		this.p_codiceVar2 = "";
		this.p_codiceVar3 = "";
		this.p_codiceVar4 = "";
		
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
	 * @param codiceDeposito 		Codice deposito
	 */
	public MaEnArticoloDataArticolo(String codiceArticolo, String codVar1, String codVar2, String codVar3, String codVar4, String codiceDeposito) {
		this.p_codiceArt = codiceArticolo;
		this.p_codiceDeposito = codiceDeposito;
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
		// Parameter order follows the column order of the query: filter, depot, article, then
		// variants.
		v.add(new KeyValue("AD_FILTER", Types.VARCHAR, this.p_setupFilter));
		v.add(new KeyValue("AD_CODDEP", Types.VARCHAR, this.p_codiceDeposito));
		v.add(new KeyValue("AD_CODART", Types.VARCHAR, this.p_codiceArt));
		v.add(new KeyValue("AD_CODVAR1", Types.VARCHAR, this.p_codiceVar1));
		v.add(new KeyValue("AD_CODVAR2", Types.VARCHAR, this.p_codiceVar2));
		v.add(new KeyValue("AD_CODVAR3", Types.VARCHAR, this.p_codiceVar3));
		v.add(new KeyValue("AD_CODVAR4", Types.VARCHAR, this.p_codiceVar4));
		
		// ---------------------------------
		// Definisco tabella, query e ichiavi
		// ---------------------------------
		this.setup("ART_DATA",
				   "SELECT * FROM ART_DATA WHERE AD_FILTER = [PAR:AD_FILTER] AND AD_CODDEP = [PAR:AD_CODDEP] AND AD_CODART = [PAR:AD_CODART] AND AD_CODVAR1 = [PAR:AD_CODVAR1] AND AD_CODVAR2 = [PAR:AD_CODVAR2] AND AD_CODVAR3 = [PAR:AD_CODVAR3] AND AD_CODVAR4 = [PAR:AD_CODVAR4]",
				   v);
		

	}
	
	/**
	 * Salvo il contenuto dell'oggetto nel database
	 * 
	 * @return
	 */
	@Override
	public boolean Save() { 
		
		// Conversioni campi
		SetField("AD_SCOMIN", DaoNumeric.toDouble(GetField("AD_SCOMIN")));
		// Thresholds and reorder lot are converted to doubles before saving so the numeric columns
		// receive numbers, whatever type was set.
		SetField("AD_SCOMAX", DaoNumeric.toDouble(GetField("AD_SCOMAX")));
		SetField("AD_LOTTORIOR", DaoNumeric.toDouble(GetField("AD_LOTTORIOR")));
		// Location is never saved as NULL: a missing value is stored as "".
		SetField("AD_CODUBIC", DaoString.getNotNullString(GetField("AD_CODUBIC")));	// NULL => ""
		
		// The conversions run before super.Save(), which writes the fields to the database.
		return super.Save();  
	}


}
