/*
 * Maps brands in MARCHE, keyed by MR_CODICE per setup filter. addMarca saves a brand with its
 * description, adding it or saving over the existing row.
 */
package it.dao.atlantis.maga.data;

import it.dao.data.DaoData;
import it.dao.data.KeyValue;

import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

public class MaDaMarche extends DaoData {

	public MaDaMarche() {
		super();
		setTable("MARCHE");
		setPrimaryKeyFld(new String[]{"MR_CODICE"});
		setSetupFilterField("MR_FILTER");
	}

	/**
	 * Saves in mode 3 when recLoad finds no brand with this filter and code, and in mode 2 when it
	 * does; the result is whatever recSave returns.
	 */
	public boolean addMarca(String codice,String descr) {
		String filtro = "MR_FILTER=? AND MR_CODICE=? ";
		createRecordset();
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("MR_CODICE",codice);
		ht.put("MR_DESCR", descr);
		
		Vector<KeyValue> k = new Vector<KeyValue>();
		k.add(new KeyValue("MR_FILTER", Types.VARCHAR, getSetupFilter()));
		k.add(new KeyValue("MR_CODICE", Types.VARCHAR, codice));
		
		boolean result = true;
		if (!recLoad(filtro, k))
			result = recSave(ht, filtro, k, 3);
		else
			result = recSave(ht,filtro,k,2);
	
		return result;
	}
}
