package it.dao.atlantis.docu.data.entity;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.data.DaoEntityCollection;
import it.dao.data.DaoEntityCollectionInterface;
import it.dao.data.KeyValue;
import it.dao.text.DaoDateFormatter;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class DoEnDocumenti extends DaoEntityCollection implements DaoEntityCollectionInterface {
	private String p_class = "";
	private String p_table = "";
	private String p_categ = "";
	private LinkedHashMap<String,Object> p_key = null;
	/**
	 * carica i documenti a fronte di una classe/key
	 * @param conn : connessione
	 * @param classe : classe
	 * @param table : tabella
	 * @param key : chiave
	 * @param category : categoria
	 */
	public DoEnDocumenti(Connection conn,Class classe,String table,LinkedHashMap<String,Object> key,String category) {
		super(conn);
		// classe di analisi
		p_class = classe.toString().replaceFirst("class ","");
		p_categ = category;
		p_key = key;
		p_table = table;
		init();
	}
	/**
	 * carica i documenti a fronte di una classe/key
	 * @param conn : connessione
	 * @param classString: classe
	 * @param table : tabella
	 * @param key : chiave
	 * @param category : categoria
	 */
	public DoEnDocumenti(Connection conn,String classString,String table,LinkedHashMap<String,Object> key,String category) {
		super(conn);
		// classe di analisi
		p_class = classString;
		p_categ = category;
		p_key = key;
		p_table = table;		
		init();
	}

	/**
	 * carica i documenti a fronte di una classe/key per una data ditta
	 * @param conn : connessione
	 * @param ditta : ditta
	 * @param classString : classe
	 * @param table : tabella
	 * @param key : chiave
	 * @param category : categoria
	 */
	public DoEnDocumenti(Connection conn,String ditta,String classString,String table,LinkedHashMap<String,Object> key,String category) {
		super(conn,ditta);
		// classe di analisi
		p_class = classString;
		p_categ = category;
		p_key = key;
		p_table = table;		
		init();
	}
	/**
	 * carica i documenti a fronte di una classe/key
	 * @param classString : classe
	 * @param table : tabella
	 * @param key : chiave
	 * @param category : categoria
	 */
	public DoEnDocumenti(String classString,String table,LinkedHashMap<String,Object> key,String category) {
		super();
		p_class = classString;
		p_categ = category;
		p_key = key;
		p_table = table;		
		init();
	}
	/**
	 * carica i documenti a fronte di una classe/key
	 * @param classe : classe
	 * @param table : tabella
	 * @param key : chiave
	 * @param category : categoria
	 */
	@SuppressWarnings("rawtypes")
	public DoEnDocumenti(Class classe,String table,LinkedHashMap<String,Object> key,String category) {
		super();
		// classe di analisi
		p_class = classe.toString().replaceFirst("class ","");
		p_categ = category;
		p_key = key;
		p_table = table;	
		init();
	}
	/**
	 * Builds the parameter list and query; the key JSON must match byte for byte what was stored
	 * in DL_KEY, since it is compared as a plain string.
	 */
	private void init(){
		// key
		String key = buildKey();
		// categ
		String categFilter = DaoString.getNotNullString(p_categ);
		// array
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("DO_FILTER",Types.VARCHAR,p_setupFilter));
		v.add(new KeyValue("DL_CLASS",Types.VARCHAR,p_class));
		v.add(new KeyValue("DL_KEY",Types.VARCHAR,key));
		v.add(new KeyValue("DO_CODCATEG",Types.VARCHAR,categFilter));
		// condizione
		String sql = "SELECT * FROM DOCU_DOCUMENTI " +
		" INNER JOIN DOCU_LINK ON DO_FILTER = DL_FILTER AND DO_CODICE = DL_CODDOC " +
		" LEFT OUTER JOIN DOCU_CATEGORIE ON DO_FILTER = DC_FILTER AND DO_CODCATEG = DC_CODICE WHERE DO_FILTER = [PAR:DO_FILTER] AND DL_CLASS = [PAR:DL_CLASS] AND DL_KEY = [PAR:DL_KEY] AND " +
		(categFilter.equals("") ? " 1=1 " : " DO_CODCATEG = [PAR:DO_CODCATEG] ") + " AND [PAR:WHERE_FILTER] [PAR:SORT]";
		// setup
		setup("DOCU_DOCUMENTI",sql,v);		
	}
	/**
	 * costruisce e normalizza la chiave json
	 * @return la chiave json
	 */
	private String buildKey(){		
		// Map order fixes JSON field order: "table" first, then "keys" in the caller's
		// LinkedHashMap order, so the same key in a different order will not match.
		LinkedHashMap obj = new LinkedHashMap();
		obj.put("table", p_table);
		LinkedHashMap<String, Object> k = new LinkedHashMap<String, Object>();
		Iterator it = p_key.keySet().iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			Object value = p_key.get(key);
			// Dates are written as yyyy-MM-dd, so 5 March 2024 becomes "2024-03-05" and any time
			// of day is dropped; other values use toString, and a null value throws here.
			if (value instanceof Date){
				DaoDateFormatter df = new DaoDateFormatter("yyyy-MM-dd");
				k.put(key,df.getFormatter().format(value));
			} else {
				k.put(key, value.toString());
			}						
		}
		obj.put("keys",k);
		ObjectMapper mapper = new ObjectMapper();
		String js = "";
		try {
			// If serialization fails the key stays empty and the query then looks for links with
			// an empty DL_KEY.
			js = mapper.writeValueAsString(obj);			
		} catch (Exception ignored){}
		return js;
	}
	@Override
	public DoEnDocumento Item(int nRow) {
		// restituisce l'istanza
		return (DoEnDocumento)getRowInstance(DoEnDocumento.class, nRow - 1,new String [] {"DO_CODICE"});
	}

	@Override
	public DoEnDocumento AddItem() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public boolean DeleteAll() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

}
