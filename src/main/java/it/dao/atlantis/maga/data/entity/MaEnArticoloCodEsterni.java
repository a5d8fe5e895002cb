package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entity for one ART_CODEST row: an external article code that a subject uses for an article and
 * its four variants.
 */
public class MaEnArticoloCodEsterni extends DaoEntity {
	
	private final String p_codiceArt; 
	private final String	p_codiceVar1;
	private final String	p_codiceVar2;
	private final String	p_codiceVar3;
	private final String	p_codiceVar4;
	private final String p_codiceArtEsterno;
	private final String p_codiceSoggetto;

	
	/**
	 * Uses the implicit super constructor, so connection and setup filter come from the DaoEntity
	 * defaults.
	 */
	public MaEnArticoloCodEsterni(String codiceArticolo, String codVar1, String codVar2, String codVar3, String codVar4, String codSoggetto, String codArtEsterno) {
		this.p_codiceArt = codiceArticolo;
		// Null variants become empty strings, so an article without variants matches rows stored
		// with "" in AS_CODVAR1..4 rather than binding NULL.
		this.p_codiceVar1 = DaoString.getNotNullString(codVar1);
		this.p_codiceVar2 = DaoString.getNotNullString(codVar2);
		this.p_codiceVar3 = DaoString.getNotNullString(codVar3);
		this.p_codiceVar4 = DaoString.getNotNullString(codVar4);
		// Subject and external code are not normalised: a null here is bound as it stands.
		this.p_codiceSoggetto = codSoggetto;
		this.p_codiceArtEsterno = codArtEsterno;

		init();
	}

	/**
	 * Costruttore
	 *  
	 * @param conn 				Connessione
	 * @param codiceArticolo 		Codice articolo
	 * @param codVar1 			Codice variante 1
	 * @param codVar2 			Codice variante 2
	 * @param codVar3 			Codice variante 3
	 * @param codVar4 			Codice variante 4
	 * @param codSoggetto 		Codice soggetto
	 * @param codArtEsterno 	Codice articolo esterno
	 */
	public MaEnArticoloCodEsterni(Connection conn, String codiceArticolo, String codVar1, String codVar2, String codVar3, String codVar4, String codSoggetto, String codArtEsterno) {
		super(conn);
		this.p_codiceArt = codiceArticolo;
		this.p_codiceVar1 = DaoString.getNotNullString(codVar1);
		this.p_codiceVar2 = DaoString.getNotNullString(codVar2);
		this.p_codiceVar3 = DaoString.getNotNullString(codVar3);
		this.p_codiceVar4 = DaoString.getNotNullString(codVar4);
		this.p_codiceSoggetto = codSoggetto;
		this.p_codiceArtEsterno = codArtEsterno;

		// init() must follow the field assignments because it copies them into the query
		// parameters.
		init();
	}
	
	

	/**
	 * Costruttore
	 * 
	 * @param conn 				Connessione
	 * @param ditta 			Ditta
	 * @param codiceArticolo 		Codice articolo
	 * @param codVar1 			Codice variante 1
	 * @param codVar2 			Codice variante 2
	 * @param codVar3 			Codice variante 3
	 * @param codVar4 			Codice variante 4
	 * @param codSoggetto 		Codice soggetto
	 * @param codArtEsterno 	Codice articolo esterno
	 */
	public MaEnArticoloCodEsterni(Connection conn, String ditta, String codiceArticolo, String codVar1, String codVar2, String codVar3, String codVar4, String codSoggetto, String codArtEsterno) {
		super(conn, ditta);
		this.p_codiceArt = codiceArticolo;
		this.p_codiceVar1 = DaoString.getNotNullString(codVar1);
		this.p_codiceVar2 = DaoString.getNotNullString(codVar2);
		this.p_codiceVar3 = DaoString.getNotNullString(codVar3);
		this.p_codiceVar4 = DaoString.getNotNullString(codVar4);
		this.p_codiceSoggetto = codSoggetto;
		this.p_codiceArtEsterno = codArtEsterno;

		init();
	}
	

	
	
	/**
	 * Inizializzo la classe
	 */
	private void init() {
		
		// Costruisco la query
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("AS_FILTER", Types.VARCHAR, this.p_setupFilter));
		v.add(new KeyValue("AS_CODART", Types.VARCHAR, this.p_codiceArt));
		v.add(new KeyValue("AS_CODVAR1", Types.VARCHAR, this.p_codiceVar1));
		v.add(new KeyValue("AS_CODVAR2", Types.VARCHAR, this.p_codiceVar2));
		v.add(new KeyValue("AS_CODVAR3", Types.VARCHAR, this.p_codiceVar3));
		v.add(new KeyValue("AS_CODVAR4", Types.VARCHAR, this.p_codiceVar4));
		v.add(new KeyValue("AS_CODSOGG", Types.VARCHAR, this.p_codiceSoggetto));
		v.add(new KeyValue("AS_CODARTEST", Types.VARCHAR, this.p_codiceArtEsterno));
		
		// ---------------------------------
		// Definisco tabella, query e ichiavi
		// ---------------------------------
		this.setup("ART_CODEST",
				   "SELECT * FROM ART_CODEST WHERE AS_FILTER = [PAR:AS_FILTER] AND AS_CODART = [PAR:AS_CODART] AND AS_CODVAR1 = [PAR:AS_CODVAR1] AND AS_CODVAR2 = [PAR:AS_CODVAR2] AND AS_CODVAR3 = [PAR:AS_CODVAR3] AND AS_CODVAR4 = [PAR:AS_CODVAR4] AND AS_CODSOGG = [PAR:AS_CODSOGG] AND AS_CODARTEST = [PAR:AS_CODARTEST]",
				   v);
		

	}


}
