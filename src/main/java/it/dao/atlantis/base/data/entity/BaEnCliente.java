/*
 * Loads one CLIENTI row by the inherited filter and a customer code, and hands out its
 * CLIENTI_DESTINAZIONI entities through a single cached slot. Destinazione by name finds the
 * destination number case-insensitively, or prepares a new one with the next free number, and in
 * both cases goes through Destinazione by number. Two static helpers resolve a customer code from
 * an import code or an e-mail address.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnCliente extends DaoEntity {
	
	//-----------------------------------------------------------------------------------------------------------------------
	private final String p_codice;
	//-----------------------------------------------------------------------------------------------------------------------
	private BaEnClienteDestinazione p_dest;
	/**
	 * Number of the destination held in p_dest; the two fields form a one-entry cache.
	 */
	private Integer p_curDest;
	//-----------------------------------------------------------------------------------------------------------------------
	
	public BaEnCliente(Connection p_conn, String codice) {
		super(p_conn);
		this.p_codice = codice;
		this.init();
	}
	
	public BaEnCliente(Connection p_conn, String ditta, String codice) {
		super(p_conn,ditta);
		this.p_codice = codice;
		this.init();
	}
	
	public BaEnCliente(String codice) {
		this.p_codice = codice;
		this.init();
	}
	
	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("CL_FILTER",Types.VARCHAR,this.p_setupFilter));
		v.add(new KeyValue("CL_CODICE",Types.VARCHAR,this.p_codice));
		//-------------------------------------------------------------------------------------------------------------------
		this.setup("CLIENTI", 
				"SELECT * FROM CLIENTI"
				+ " WHERE CL_FILTER = [PAR:CL_FILTER]"
				+ " AND CL_CODICE = [PAR:CL_CODICE]"
				, v);
	}
	
	public BaEnClienteDestinazione Destinazione(Integer codDest) {
		// && binds tighter than ||: rebuild when nothing is cached or the cached number differs,
		// e.g. 3 then 3 returns the same object and a following 5 replaces it. If the first call
		// passed null, p_curDest stays null and later calls keep returning that first entity.
		if (this.p_dest == null || this.p_curDest != null && !this.p_curDest.equals(codDest)) {
			this.p_curDest = codDest;
			this.p_dest = new BaEnClienteDestinazione(this.p_connection, this.p_codice, codDest);
		}
		return this.p_dest;
	}
	
	public BaEnClienteDestinazione Destinazione(String nome) {
		// The trimmed name, cut to 80 characters, is both the match key, upper-cased against
		// UPPER(COALESCE(CLD_NOME,'')), and the value stored in CLD_NOME for a new row; the column
		// side is not trimmed.
		nome = DaoString.cutTo(DaoString.getNotNullString(nome).trim(),80);
		//--------------------------------------------------------------------------------------------------------------------
		DaoQuery dq = new DaoQuery(this.p_connection, "SELECT CLD_CODDES FROM CLIENTI_DESTINAZIONI"
			+ " WHERE CLD_FILTER = ?"
			+ " AND CLD_CODICE = ?"
			+ " AND UPPER(COALESCE(CLD_NOME,'')) = ? ");
		dq.addParameter(1,this.p_setupFilter);
		dq.addParameter(2,this.p_codice);
		dq.addParameter(3,nome.toUpperCase());
		//--------------------------------------------------------------------------------------------------------------------
		DaoList dl = dq.getDaoList();
		if (dl.size() == 0) { // Se non trovo destinazioni con nome uguale ne preparo una nuova
			DaoQuery dqNum = new DaoQuery(this.p_connection, "SELECT MAX(CLD_CODDES) NUM FROM CLIENTI_DESTINAZIONI"
				+ " WHERE CLD_FILTER = ?"
				+ " AND CLD_CODICE = ? ");
			dqNum.addParameter(1,this.p_setupFilter);
			dqNum.addParameter(2,this.p_codice);
			Object[] row = dqNum.getRow();
			// The new number is the customer's highest CLD_CODDES plus one, e.g. 4 gives 5.
			Integer numDest = DaoNumeric.toInteger(row[0]);
			int tmp = numDest;
			tmp++;
			numDest = Integer.valueOf(tmp);
			// The new entity replaces the cached one and is only filled in here; no Save is
			// called.
			BaEnClienteDestinazione enDest = this.Destinazione(numDest);
			enDest.SetField("CLD_CODICE",this.p_codice);
			enDest.SetField("CLD_CODDES",numDest);
			enDest.SetField("CLD_RIGA",Integer.valueOf(0));
			enDest.SetField("CLD_NOME",nome);
			
			return enDest;
		} else { // trovo destinazione con lo stesso nome restituisco quella
			// The query has no ORDER BY, so with several destinations of the same name the first
			// row returned is used.
			Integer codDest = DaoNumeric.toInteger(dl.getValue(0, "CLD_CODDES"));
			return this.Destinazione(codDest);
		}
	}
	
	/**
	 * ditta is bound to CL_FILTER; returns the trimmed CL_CODICE of the first row, or null when
	 * getRow gives no row.
	 */
	public static String getCodiceByCodImport(Connection conn, String ditta, String codImport) {
		DaoQuery dq = new DaoQuery(conn,"SELECT CL_CODICE FROM CLIENTI"
			+ " WHERE CL_FILTER = ?"
			+ " AND CL_CODIMPORT = ? ");
		dq.addParameter(1,ditta);
		dq.addParameter(2,codImport);
		Object[] row = dq.getRow();
		if (row != null)
			return DaoString.getNotNullString(row[0]).trim();
		return null;
	}
	
	public static String getCodiceByEmail(Connection conn, String ditta, String email) {
		DaoQuery dq = new DaoQuery(conn,"SELECT CL_CODICE"
			+ " FROM CLIENTI INNER JOIN SOGGETTI ON CL_FILTER = SO_FILTER AND CL_CODICE = SO_CODICE"
			+ " WHERE SO_FILTER = ?"
			+ " AND TRIM(UPPER(SO_EMAIL)) = ? ");
		dq.addParameter(1,ditta);
		// Both sides are trimmed and upper-cased, so the e-mail match ignores case and surrounding
		// spaces; the join also needs a SOGGETTI row with the same filter and code.
		dq.addParameter(2,DaoString.getNotNullString(email).trim().toUpperCase());
		Object[] row = dq.getRow();
		if (row != null)
			return DaoString.getNotNullString(row[0]).trim();
		return null;
	}
}
