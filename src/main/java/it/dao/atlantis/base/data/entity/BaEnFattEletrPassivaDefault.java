/*
 * Loads the one FATT_IN_FE_DEF row for a fiscal id, a kind and an article code, with the inherited
 * p_setupFilter as the fourth key. The kind arrives as the Tipo enum, and getStringTipo turns it
 * into the one-letter DCFRD_TIPO value before init builds the parameters. That is why all three
 * constructors convert first and call init last.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnFattEletrPassivaDefault extends DaoEntity {

	public enum Tipo {
		TIPO_CODIVA,
		TIPO_CONTO
	}
	
	String p_idFiscale;
	String p_codArt;
	String p_tipo;
	
	/**
	 * TIPO_CODIVA maps to "I" and TIPO_CONTO maps to "C". A null tipo makes the switch throw
	 * NullPointerException.
	 */
	private String getStringTipo(Tipo tipo) {
		switch (tipo) {
		case TIPO_CODIVA: return "I";
		case TIPO_CONTO: return "C";
		default: return "";				
		}
	}
	
	public BaEnFattEletrPassivaDefault(Connection conn, String ditta, String idFiscale, Tipo tipo, String codArticolo) {
		super(conn, ditta);
		p_idFiscale = idFiscale;
		p_tipo = getStringTipo(tipo);
		p_codArt = codArticolo;
		init();
	}
	
	public BaEnFattEletrPassivaDefault(Connection conn, String idFiscale, Tipo tipo, String codArticolo) {
		super(conn);
		p_idFiscale = idFiscale;
		p_tipo = getStringTipo(tipo);
		p_codArt = codArticolo;
		init();
	}
	
	public BaEnFattEletrPassivaDefault(String idFiscale, Tipo tipo, String codArticolo) {
		super();
		p_idFiscale = idFiscale;
		p_tipo = getStringTipo(tipo);
		p_codArt = codArticolo;
		init();		
	}
	
	private void init () {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("DCFRD_FILTER" ,Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("DCFRD_PIVA_CF", Types.VARCHAR, p_idFiscale));
		v.add(new KeyValue("DCFRD_TIPO", Types.VARCHAR, p_tipo));
		v.add(new KeyValue("DCFRD_CODART", Types.VARCHAR, p_codArt));
		setup("FATT_IN_FE_DEF", 
				"SELECT * " +
				"FROM " + "FATT_IN_FE_DEF " +
				"WHERE " +
				"DCFRD_FILTER = [PAR:DCFRD_FILTER] AND " +
				"DCFRD_PIVA_CF = [PAR:DCFRD_PIVA_CF] AND " +
				"DCFRD_TIPO = [PAR:DCFRD_TIPO] AND " +
				"DCFRD_CODART = [PAR:DCFRD_CODART]", 
				v
		);
	}	
	
}
