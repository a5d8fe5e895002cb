/*
 * Prepares a lookup on SALDI_LOTTO that matches on the filter column and seven further key values:
 * SL_CODDEP, SL_CODART, SL_CODLOTTO and the four SL_CODVAR columns. The three constructors differ
 * only in which base constructor they call: with a connection and ditta, with a connection only,
 * or with nothing. Each stores the arguments in final fields and then calls init, which binds them
 * with the inherited p_setupFilter as named VARCHAR parameters.
 */
package it.dao.atlantis.magav.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class MavEnSaldiLotti extends DaoEntity {

	private final String p_codArt;
	private final String p_codLotto;
	private final String p_codDep;
	private final String p_codVar1;
	private final String p_codVar2;
	private final String p_codVar3;
	private final String p_codVar4;
	
	/**
	 * codDep comes before codArt and codLotto in every constructor; since all seven arguments are
	 * Strings, a call that swaps them still compiles and just looks up a different key.
	 */
	public MavEnSaldiLotti(Connection conn, String ditta, String codDep, String codArt, String codLotto, String codVar1, String codVar2, String codVar3, String codVar4) {
		super(conn, ditta);
		p_codArt 	= codArt;
		p_codLotto  = codLotto;
		p_codDep    = codDep;
		p_codVar1   = codVar1;
		p_codVar2   = codVar2;
		p_codVar3   = codVar3;
		p_codVar4   = codVar4;
		init();
	}
	
	public MavEnSaldiLotti(Connection conn, String codDep, String codArt, String codLotto, String codVar1, String codVar2, String codVar3, String codVar4) {
		super(conn);
		p_codArt    = codArt;
		p_codLotto  = codLotto;
		p_codDep    = codDep;
		p_codVar1   = codVar1;
		p_codVar2   = codVar2;
		p_codVar3   = codVar3;
		p_codVar4   = codVar4;
		init();
	}
	
	public MavEnSaldiLotti(String codDep, String codArt, String codLotto, String codVar1, String codVar2, String codVar3, String codVar4) {
		super();
		p_codArt    = codArt;
		p_codLotto  = codLotto;
		p_codDep    = codDep;
		p_codVar1   = codVar1;
		p_codVar2   = codVar2;
		p_codVar3   = codVar3;
		p_codVar4   = codVar4;
		init();
	}
	
	/**
	 * Runs after the fields are set, because every KeyValue below reads one of them.
	 */
	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("SL_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("SL_CODDEP", Types.VARCHAR, p_codDep));
		v.add(new KeyValue("SL_CODART", Types.VARCHAR, p_codArt));
		v.add(new KeyValue("SL_CODLOTTO", Types.VARCHAR, p_codLotto));
		v.add(new KeyValue("SL_CODVAR1", Types.VARCHAR, p_codVar1));
		v.add(new KeyValue("SL_CODVAR2", Types.VARCHAR, p_codVar2));
		v.add(new KeyValue("SL_CODVAR3", Types.VARCHAR, p_codVar3));
		v.add(new KeyValue("SL_CODVAR4", Types.VARCHAR, p_codVar4));
		// All eight conditions are joined with AND, so a row is found only when each of the four
		// variant columns also equals its argument; placeholder names must match the KeyValue
		// names above.
		String p_sql = "SELECT * FROM SALDI_LOTTO WHERE SL_FILTER = [PAR:SL_FILTER] AND SL_CODDEP = [PAR:SL_CODDEP] AND SL_CODART = [PAR:SL_CODART] AND SL_CODLOTTO = [PAR:SL_CODLOTTO] AND SL_CODVAR1 = [PAR:SL_CODVAR1] AND SL_CODVAR2 = [PAR:SL_CODVAR2] AND SL_CODVAR3 = [PAR:SL_CODVAR3] AND SL_CODVAR4 = [PAR:SL_CODVAR4]";
		this.setup("SALDI_LOTTO", p_sql, v);
	}
	
}
