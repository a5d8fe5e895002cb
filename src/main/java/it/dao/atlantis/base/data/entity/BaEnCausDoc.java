/*
 * Loads one CAUSALI_DOC_C row identified by the inherited filter, a document type and a code, and
 * gives lazy access to the matching BaEnCausDocSpecifici entity. The constructors store the key
 * and then call init, which hands the table name, a parameterised SELECT and its bound values to
 * the inherited setup.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnCausDoc extends DaoEntity {
	
	//-----------------------------------------------------------------------------------------------------------------------
	private final String p_tipoDoc;
	private final String p_codice;
	//-----------------------------------------------------------------------------------------------------------------------
	private BaEnCausDocSpecifici p_specifici;
	//-----------------------------------------------------------------------------------------------------------------------
	
	public BaEnCausDoc(Connection p_conn, String ditta, String tipoDoc, String codice) {
		super(p_conn,ditta);
		this.p_tipoDoc = tipoDoc;
		this.p_codice = codice;
		// init must run after both key fields are assigned, because it copies them into the
		// KeyValue list at once.
		this.init();
	}
	
	public BaEnCausDoc(Connection p_conn, String tipoDoc, String codice) {
		super(p_conn);
		this.p_tipoDoc = tipoDoc;
		this.p_codice = codice;
		this.init();
	}
	
	public BaEnCausDoc(String tipoDoc, String codice) {
		this.p_tipoDoc = tipoDoc;
		this.p_codice = codice;
		this.init();
	}
	
	/**
	 * The parameter names must match the [PAR:...]
	 * placeholders in the SQL.
	 */
	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		// p_setupFilter is inherited and filled by the superclass constructor, which has already
		// run by the time init reads it here.
		v.add(new KeyValue("CDC_FILTER",Types.VARCHAR,this.p_setupFilter));
		v.add(new KeyValue("CDC_TIPDOC",Types.VARCHAR,this.p_tipoDoc));
		v.add(new KeyValue("CDC_CODICE",Types.VARCHAR,this.p_codice));
		//-------------------------------------------------------------------------------------------------------------------
		this.setup("CAUSALI_DOC_C", 
				"SELECT * FROM CAUSALI_DOC_C"
				+ " WHERE CDC_FILTER = [PAR:CDC_FILTER]"
				+ " AND CDC_TIPDOC = [PAR:CDC_TIPDOC]"
				+ " AND CDC_CODICE = [PAR:CDC_CODICE]"
				, v);
	}
	
	/**
	 * Builds the entity on the first call from this entity's connection, type and code, then
	 * returns that same cached instance on every later call; it uses the constructor without a
	 * ditta argument.
	 */
	public BaEnCausDocSpecifici Specifici() {
		if (this.p_specifici == null)
			this.p_specifici = new BaEnCausDocSpecifici(this.p_connection, this.p_tipoDoc, this.p_codice);
		return this.p_specifici;
	}
}
