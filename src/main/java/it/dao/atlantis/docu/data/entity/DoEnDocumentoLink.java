package it.dao.atlantis.docu.data.entity;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaTable;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * link del documento con qualche altro oggetto esterno al modulo documentale
 *
 */
public class DoEnDocumentoLink extends DaoEntity implements DaoCallbackInterface 
{
	// codice link
	private final Long p_codice;
	/**
	 * @param conn : connessione
	 * @param codice : codice link
	 */
	public DoEnDocumentoLink(Connection conn,Long codice) {
		super(conn);
        p_codice = codice;
        init();
	}
	/**
	 * @param codice : codice link
	 */
	public DoEnDocumentoLink(Long codice) {
		super();
        p_codice = codice;
        init();
	}
	/**
	 * inizializza
	 */
	private void init(){
		p_implementClass = this;
        ArrayList<KeyValue> v = new ArrayList<KeyValue>();
    	v.add(new KeyValue("DL_FILTER", Types.VARCHAR, p_setupFilter));
    	v.add(new KeyValue("DL_CODICE", Types.BIGINT, p_codice));
        setup("DOCU_LINK","SELECT * FROM DOCU_LINK WHERE DL_FILTER = [PAR:DL_FILTER] AND DL_CODICE = [PAR:DL_CODICE]",v );
	}
	
	@Override
	public void callBack(Object source, String eventName) {}
	
	/**
	 * tocca la riga collegata del documento di modo da sfruttare le notifiche sui db di ogni sistema
	 * @return true se l'aggiornamento riesce, false altrimenti
	 */
	public boolean TouchAnagrafica(){
		boolean result = true;
		// ottiene la chiave
		String key = DaoString.getNotNullString(GetField("DL_KEY"));
		try 
		{
			// crea l'oggetto mapper
			ObjectMapper mapper = new ObjectMapper();			
			@SuppressWarnings("unchecked")
			// legge la chiave
			HashMap<String,Object> objJs = mapper.readValue(key, HashMap.class);
			// ottiene la tabella di riferimento
			String tableName = DaoString.getNotNullString(objJs.get("table"));
			// schema della tabella di riferimento
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTable schTable = aplSch.getSchemaContainer().getTable(tableName);
			// keyvalues
			DaoQueryDML upd = new DaoQueryDML(p_connection,tableName);
			// tocca
			upd.addField(new FieldValue("CHK_"+tableName,Types.VARCHAR,DaoString.getAlfaNumUid(10)));
			// key
			@SuppressWarnings("unchecked")
			LinkedHashMap<String,String> map = (LinkedHashMap<String, String>)objJs.get("keys");
			for(String curKey : map.keySet()){
				String curValue = map.get(curKey);
				// Each key column's type comes from the application schema; a column missing there
				// fails the update and the method returns false.
				DaoSchemaField fld = schTable.getField(curKey);
				KeyValue kv = new KeyValue();
				kv.fieldName = curKey;
				kv.fieldType = fld.getFieldType();
				kv.fieldValue = curValue;
				upd.addKey(kv);
			}
			upd.executeUpdate();				
		} catch (Exception ex){
			result = false;
		}		
		return result;
	}
	
}
