/*
 * Loads one CAUSALI_DOC_ORIG row, keyed by the inherited filter, a document type and code, and an
 * origin type and code. Each constructor stores the four key values and then calls init, which
 * builds the five bound parameters and passes them with the SELECT to the inherited setup; the
 * class adds no other behaviour.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnCausDocOrigine extends DaoEntity {
	
	//-----------------------------------------------------------------------------------------------------------------------
	private final String p_tipoDoc;
	private final String p_codice;
	/**
	 * Origin type and code; the constructors take the code as orCodCau, and it is bound to column
	 * CDCOC_ORCODCAU.
	 */
	private final String p_orTipoDoc;
	private final String p_orCodice;
	//-----------------------------------------------------------------------------------------------------------------------
	
	public BaEnCausDocOrigine(Connection p_conn, String ditta, String tipoDoc, String codice, String orTipoDoc, String orCodCau) {
		super(p_conn,ditta);
		this.p_tipoDoc = tipoDoc;
		this.p_codice = codice;
		this.p_orTipoDoc = orTipoDoc;
		this.p_orCodice = orCodCau;
		// init must follow the field assignments, because it reads them into the KeyValue list
		// immediately.
		this.init();
	}
	
	public BaEnCausDocOrigine(Connection p_conn, String tipoDoc, String codice, String orTipoDoc, String orCodCau) {
		super(p_conn);
		this.p_tipoDoc = tipoDoc;
		this.p_codice = codice;
		this.p_orTipoDoc = orTipoDoc;
		this.p_orCodice = orCodCau;
		this.init();
	}
	
	public BaEnCausDocOrigine(String tipoDoc, String codice, String orTipoDoc, String orCodCau) {
		this.p_tipoDoc = tipoDoc;
		this.p_codice = codice;
		this.p_orTipoDoc = orTipoDoc;
		this.p_orCodice = orCodCau;
		this.init();
	}
	
	/**
	 * Five VARCHAR parameters, one per [PAR:...] placeholder. Adding a key column means
	 * adding both a KeyValue and a matching placeholder.
	 */
	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		// The inherited filter is bound first; the other four values come straight from the
		// constructor arguments, with no trimming or null checks.
		v.add(new KeyValue("CDCOC_FILTER",Types.VARCHAR,this.p_setupFilter));
		v.add(new KeyValue("CDCOC_TIPDOC",Types.VARCHAR,this.p_tipoDoc));
		v.add(new KeyValue("CDCOC_CODICE",Types.VARCHAR,this.p_codice));
		v.add(new KeyValue("CDCOC_ORTIPDOC",Types.VARCHAR,this.p_orTipoDoc));
		v.add(new KeyValue("CDCOC_ORCODCAU",Types.VARCHAR,this.p_orCodice));
		//-------------------------------------------------------------------------------------------------------------------
		this.setup("CAUSALI_DOC_ORIG", 
				"SELECT * FROM CAUSALI_DOC_ORIG"
				+ " WHERE CDCOC_FILTER = [PAR:CDCOC_FILTER]"
				+ " AND CDCOC_TIPDOC = [PAR:CDCOC_TIPDOC]"
				+ " AND CDCOC_CODICE = [PAR:CDCOC_CODICE]"
				+ " AND CDCOC_ORTIPDOC = [PAR:CDCOC_ORTIPDOC]"
				+ " AND CDCOC_ORCODCAU = [PAR:CDCOC_ORCODCAU]"
				, v);
	}
}
