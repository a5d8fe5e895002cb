/*
 * Loads one CNT_PRI_NOTA_C reference row, keyed by the inherited filter, a header number and a row
 * number. Instances are created one per row by BaEnCntPrimanota.salvaRiferimenti and by
 * BaEnCntPrimanotaRegistrazioni, which fill in the fields and then save the row or return it.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoCallbackInterface;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnCntPrimanotaRegistrazione extends DaoEntity implements DaoCallbackInterface {
	
	//-----------------------------------------------------------------------------------------------------------------------
	private final Integer p_codice;
	private final Integer p_riga;
	//-----------------------------------------------------------------------------------------------------------------------
	
	public BaEnCntPrimanotaRegistrazione(Connection p_conn, String ditta, Integer codice, Integer riga) {
		super(p_conn,ditta);
		this.p_codice = codice;
		this.p_riga = riga;
		this.init();
	}
	
	public BaEnCntPrimanotaRegistrazione(Connection p_conn, Integer codice, Integer riga) {
		super(p_conn);
		this.p_codice = codice;
		this.p_riga = riga;
		this.init();
	}
	
	public BaEnCntPrimanotaRegistrazione(Integer codice, Integer riga) {
		this.p_codice = codice;
		this.p_riga = riga;
		this.init();
	}
	
	private void init() {
		// Points the inherited p_implementClass at this instance, which implements
		// DaoCallbackInterface through the callBack below.
		this.p_implementClass = this;
		//--------------------------------------------------------------------------------------------------------------------
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("CPC_FILTER",Types.VARCHAR,this.p_setupFilter));
		v.add(new KeyValue("CPC_NUM",Types.INTEGER,this.p_codice));
		v.add(new KeyValue("CPC_RIGA",Types.INTEGER,p_riga));
		//-------------------------------------------------------------------------------------------------------------------
		this.setup("CNT_PRI_NOTA_C", 
				"SELECT * FROM CNT_PRI_NOTA_C"
				+ " WHERE CPC_FILTER = [PAR:CPC_FILTER]"
				+ " AND CPC_NUM = [PAR:CPC_NUM]"
				+ " AND CPC_RIGA = [PAR:CPC_RIGA]"
				, v);
	}
	
	
	/**
	 * Empty body: every source and event name is accepted and nothing happens.
	 */
	@Override
	public void callBack(Object source, String eventName) {
	}
	

}
