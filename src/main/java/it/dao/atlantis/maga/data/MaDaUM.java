package it.dao.atlantis.maga.data;

import it.dao.data.DaoData;
import it.dao.data.KeyValue;
import it.dao.util.DaoString;

import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Data access for the UNITA_MIS table, keyed on UM_CODICE and scoped by the UM_FILTER setup
 * filter.
 */
public class MaDaUM extends DaoData {

	/**
	 * Costruttore
	 */
	public MaDaUM() {

		// ---------------------------------
		// Definizioni base del recordset
		// ---------------------------------
		// - Table name
		// - Primary key
		// - Filtro di setup
		// ---------------------------------
		this.setTable("UNITA_MIS");

		// Definisco la PK
		this.setPrimaryKeyFld(new String[] {"UM_CODICE"});

		// Filtro di setup
		this.setSetupFilterField("UM_FILTER");
				
	}
	
	/**
	 * Aggiunge la UM al database se non esistente, altrimenti la aggiorna
	 * 
	 * @param codice
	 * @param descr
	 * @return
	 */
	public boolean addUm(String codice, String descr) {
		
		// The same filter string and key list are used to look the row up and to save it, so both
		// act on the same record.
		String filtro = "UM_FILTER=? AND UM_CODICE=? ";
		
		this.createRecordset();
		
		// Code and description are cut to 3 and 20 characters before they are used as key and
		// value, so "KGMX" is stored and matched as "KGM".
		codice = DaoString.cutTo(codice, 3);
		descr = DaoString.cutTo(descr, 20);
		
		boolean	result = false;
		Hashtable<String,String> ht = new Hashtable<String,String>();
		ht.put("UM_CODICE", codice);
		ht.put("UM_DESCR", descr);
		
		Vector<KeyValue> k = new Vector<KeyValue>();
		k.add(new KeyValue("UM_FILTER", Types.VARCHAR, this.getSetupFilter()));
		k.add(new KeyValue("UM_CODICE", Types.VARCHAR, codice));
		
		// 3 = inserimento, 2 = aggiornamento
		if (!this.recLoad(filtro, k)) {
			// Mode 3 inserts when no row matched the filter and code; mode 2 updates the row that
			// was found.
			result = this.recSave(ht, filtro, k, 3);
		} else {
			result = this.recSave(ht, filtro, k, 2);
		}
		
		
		return result;
	}
	
	
	
	
}
