package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entity for one ART_BCODE row, identified by filter, article, barcode type and the four variants.
 */
public class MaEnArticoloCodiceBarre extends DaoEntity {
	
	private final String p_codice; 
	private final String p_tipo; 
	private final String  p_codVar1;
	private final String  p_codVar2;
	private final String  p_codVar3;
	private final String  p_codVar4;
	
	public MaEnArticoloCodiceBarre(String codart, String tipo, String var1, String var2, String var3, String var4) {
		p_codice = codart;
		p_tipo = tipo;
		// Variants are stored as given, unlike the cost and data entities; callers pass "" rather
		// than null when an article has no variants.
		p_codVar1 = var1;
		p_codVar2 = var2;
		p_codVar3 = var3;
		p_codVar4 = var4;
		// init() captures the key values once, so the final fields are what tie this entity to its
		// row.
		init();
	}

	/**
	 * Costrutture
	 *  
	 * @param conn
	 * @param ditta
	 * @param codart
	 * @param tipo
	 * @param var1
	 * @param var2
	 * @param var3
	 * @param var4
	 */
	public MaEnArticoloCodiceBarre(Connection conn, String ditta, String codart, String tipo, String var1, String var2, String var3, String var4) {
		super(conn, ditta);
		p_codice = codart;
		p_tipo = tipo;
		p_codVar1 = var1;
		p_codVar2 = var2;
		p_codVar3 = var3;
		p_codVar4 = var4;
		init();
	}
	
	
	/**
	 * Costruttore
	 * 
	 * @param conn 		Connessione
	 * @param codart 	Codice articolo
	 * @param tipo 	tipo codice a barre
	 * @param var1 	Codice variante 1
	 * @param var2 	Codice variante 2
	 * @param var3 	Codice variante 3
	 * @param var4 	Codice variante 4
	 */
	public MaEnArticoloCodiceBarre(Connection conn, String codart, String tipo, String var1, String var2, String var3, String var4) {
		super(conn); 
		p_codice = codart;
		p_tipo = tipo;
		p_codVar1 = var1;
		p_codVar2 = var2;
		p_codVar3 = var3;
		p_codVar4 = var4;
		init();
	}

	/**
	 * Inizializzo la classe
	 */
	private void init() {
		
		// Costruisco la query
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("AB_FILTER", Types.VARCHAR, this.p_setupFilter));
		v.add(new KeyValue("AB_CODART", Types.VARCHAR, this.p_codice));
		v.add(new KeyValue("AB_CODTIPO", Types.VARCHAR, this.p_tipo));
		v.add(new KeyValue("AB_CODVAR1", Types.VARCHAR, this.p_codVar1));
		v.add(new KeyValue("AB_CODVAR2", Types.VARCHAR, this.p_codVar2));
		v.add(new KeyValue("AB_CODVAR3", Types.VARCHAR, this.p_codVar3));
		v.add(new KeyValue("AB_CODVAR4", Types.VARCHAR, this.p_codVar4));
		
		// ---------------------------------
		// Definisco tabella, query e ichiavi
		// ---------------------------------
		this.setup("ART_BCODE",
				   "SELECT * FROM ART_BCODE WHERE AB_FILTER = [PAR:AB_FILTER] AND AB_CODART=[PAR:AB_CODART] AND AB_CODTIPO=[PAR:AB_CODTIPO] AND AB_CODVAR1=[PAR:AB_CODVAR1] AND AB_CODVAR2=[PAR:AB_CODVAR2] AND AB_CODVAR3=[PAR:AB_CODVAR3] AND AB_CODVAR4=[PAR:AB_CODVAR4]",
				   v);
		
	}

	

	
	
}
