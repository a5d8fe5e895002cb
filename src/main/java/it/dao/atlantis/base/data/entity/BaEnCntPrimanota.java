/*
 * Loads one CNT_PRI_NOTA_T header by the inherited filter and an integer number, allocates new
 * numbers from a locked counter, and manages the numbered reference rows in CNT_PRI_NOTA_C under
 * that header. salvaRiferimenti writes one BaEnCntPrimanotaRegistrazione per RiferimentiReg, and
 * getListaRegistrazioni reads those rows back in row order.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.atlantis.base.util.RiferimentiReg;
import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoCounter;
import it.dao.util.DaoList;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnCntPrimanota extends DaoEntity {
	
	//-----------------------------------------------------------------------------------------------------------------------
	private final Integer p_codice;
	//-----------------------------------------------------------------------------------------------------------------------
	
	public BaEnCntPrimanota(Connection p_conn, String ditta, Integer codice) {
		super(p_conn,ditta);
		this.p_codice = codice;
		this.init();
	}
	
	public BaEnCntPrimanota(Connection p_conn, Integer codice) {
		super(p_conn);
		this.p_codice = codice;
		this.init();
	}
	
	public BaEnCntPrimanota(Integer codice) {
		this.p_codice = codice;
		this.init();
	}
	
	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("CP_FILTER",Types.VARCHAR,this.p_setupFilter));
		v.add(new KeyValue("CP_NUM",Types.INTEGER,this.p_codice));
		//-------------------------------------------------------------------------------------------------------------------
		this.setup("CNT_PRI_NOTA_T", 
				"SELECT * FROM CNT_PRI_NOTA_T"
				+ " WHERE CP_FILTER = [PAR:CP_FILTER]"
				+ " AND CP_NUM = [PAR:CP_NUM]"
				, v);
	}
	
	/**
	 * Reads the counter, adds one and stores the result, e.g. a counter of 41 returns 42. An UPDATE
	 * of the counter row comes first and locks it up to the caller's commit, so a concurrent caller
	 * waits and then reads the number stored here. The long value is cut to int.
	 */
	public static Integer getNewCodice(Connection conn, String ditta) {
		Integer result = Integer.valueOf(0);
		
		DaoCounter dc = new DaoCounter(conn, "", "", "CNT_PRI_NOTA_T", ditta);
		// The UPDATE sets CN_COUNTER to itself, changing no value; it only takes the row lock on
		// DaoCounter.TABLE for id CNT_PRI_NOTA_T and this ditta.
		DaoQuery lock = new DaoQuery(conn, "UPDATE " + DaoCounter.TABLE + " SET CN_COUNTER = CN_COUNTER WHERE CN_FILTER = ? AND CN_ID = 'CNT_PRI_NOTA_T' AND CN_HIDDENSERIE = '' AND CN_SERIE = ''");
		lock.addParameter(1, ditta);
		lock.executeUpdate();
		result = Integer.valueOf(Long.valueOf(dc.getCounter()+1L).intValue());
		dc.setCounter(result.longValue());
		
		return result;
	}
	
	/**
	 * Numbers rows from 1 in list order, each keyed by this header's number and its row number; an
	 * empty list saves nothing and returns true.
	 */
	public boolean salvaRiferimenti(ArrayList<RiferimentiReg> lista) {
		boolean result = true;
		//--------------------------------------------------------------------------------------------------------------------
		int nRiga = 1;
		for (RiferimentiReg rif: lista) {
			// Each row entity gets this header's connection, filter and number, so it reads and
			// writes under the same ditta.
			BaEnCntPrimanotaRegistrazione enRif = new BaEnCntPrimanotaRegistrazione(this.p_connection, this.p_setupFilter, this.p_codice, Integer.valueOf(nRiga));
			enRif.SetField("CPC_NUM", this.p_codice);
			enRif.SetField("CPC_RIGA", nRiga);
			enRif.SetField("CPC_ESERCIZIO", rif.esercizio);
			enRif.SetField("CPC_NUMREG", rif.numReg);
			enRif.SetField("CPC_DATREG", rif.dtReg);
			// Save is evaluated before &&, so every row is attempted even after a failure; the
			// method returns false if any Save returned false.
			result = enRif.Save() && result;
			nRiga++;
		}
		//--------------------------------------------------------------------------------------------------------------------
		
		return result;
	}
	
	public DaoList getListaRegistrazioni() {
		// Reads back the rows written by salvaRiferimenti, ordered by CPC_RIGA.
		DaoQuery dq = new DaoQuery(this.p_connection, "SELECT * FROM CNT_PRI_NOTA_C WHERE CPC_FILTER = ? AND CPC_NUM = ? ORDER BY CPC_RIGA");
		dq.addParameter(1, this.p_setupFilter);
		dq.addParameter(2, this.p_codice);
		return dq.getDaoList();
	}
}
