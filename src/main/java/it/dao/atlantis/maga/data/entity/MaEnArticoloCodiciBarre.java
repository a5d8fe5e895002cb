package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.DaoEntityCollectionInterface;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Collection of ART_BCODE rows for one article, optionally limited to one barcode type.
 */
public class MaEnArticoloCodiciBarre extends DaoEntityCollection implements DaoEntityCollectionInterface {
	
	private String p_codice; 
	private String p_tipoBarCode = "";
	
	/**
	 * Costruttore
	 * 
	 * @param conn 		Connessione
	 * @param codice 	Codice articolo
	 */
	public MaEnArticoloCodiciBarre(Connection conn, String codice) {
		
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
	public MaEnArticoloCodiciBarre(String codice) {  
		
		// Valorizzo proprietà valori setup
		this.p_codice = codice;
		
		// Inizializzo i dati
		init(); 
	}
	
	/**
	 * Costruttore
	 * 
	 * @param codice 	Codice articolo
	 * @param tipoBarCode 	Tipo codice a barre
	 */
	public MaEnArticoloCodiciBarre(String codice, String tipoBarCode) {
		
		// Valorizzo proprietà valori setup
		this.p_codice = codice;
		// An empty type leaves the AB_CODTIPO condition out of the query, so all barcode types are
		// loaded.
		this.p_tipoBarCode = tipoBarCode;
		
		// Inizializzo i dati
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
		v.add(new KeyValue("AB_CODTIPO", Types.VARCHAR, this.p_tipoBarCode));
		
		// ---------------------------------
		// Definisco tabella, query e ichiavi
		// ---------------------------------
		this.setup("ART_BCODE",
				   "SELECT * FROM ART_BCODE WHERE AB_FILTER = [PAR:AB_FILTER] AND AB_CODART = [PAR:AB_CODART] AND " + (p_tipoBarCode.length()==0?"":"AB_CODTIPO = [PAR:AB_CODTIPO] AND ") + "[PAR:WHERE_FILTER] [PAR:SORT]",
				   v);
		
	}

	
	/**
	 * Ritorno l'elemento i-esimo della collection (a partire da 1)
	 * 
	 * @return
	 */
	@Override
	public MaEnArticoloCodiceBarre Item(int nRow) { 
		// nRow is 1-based; getRowInstance takes a 0-based index, hence nRow-1. The column list
		// gives the key values passed to each row entity.
		return (MaEnArticoloCodiceBarre) this.getRowInstance(MaEnArticoloCodiceBarre.class, nRow-1, new String[] {"AB_CODART","AB_CODTIPO", "AB_CODVAR1","AB_CODVAR2","AB_CODVAR3","AB_CODVAR4"});
	}
	
	/**
	 * Non supportato: usare AddItem con tipo e varianti
	 * 
	 * @return
	 */
	@Override
	public MaEnArticoloCodiceBarre AddItem() {
	    // A barcode row cannot be created without type and variants, which are part of its key.
	    throw new UnsupportedOperationException();
	}

	/**
	 * Aggiungo un codice a barre fornendo tipo e varianti
	 * 
	 * @return
	 */
	public MaEnArticoloCodiceBarre AddItem(String tipoBarCode, String var1, String var2, String var3, String var4) {
		
		// The next AB_RIGA is the current maximum for the article plus one, and 1 when none exist,
		// e.g. rows 1..4 give 5.
		DaoQuery dq = new DaoQuery(p_connection, "SELECT COALESCE(MAX(AB_RIGA),0)+1 FROM ART_BCODE WHERE AB_FILTER = ? AND AB_CODART = ? ");
		dq.addParameter(1, this.p_setupFilter);
		dq.addParameter(2, this.p_codice); 
		Object[] rsRow = dq.getRow();
		// The query is closed before the row is built, so the connection can be reused by the new
		// entity.
		dq.close();
		
		// Creo l'oggetto
		MaEnArticoloCodiceBarre row = new MaEnArticoloCodiceBarre(p_connection, p_codice, tipoBarCode, var1, var2, var3, var4);
		
		// Imposto i campi principali
		row.SetField("AB_FILTER", this.p_setupFilter);
		row.SetField("AB_CODART", this.p_codice);
		// The row number comes from a read taken before the save, so two concurrent AddItem calls
		// for the same article can receive the same number.
		row.SetField("AB_RIGA", DaoNumeric.toInteger(rsRow[0]));	// Il numero di riga
		
		// The row is only prepared; it is stored when the caller saves it.
		return row; 
	}

}
