/*
 * Treats all CNT_PRI_NOTA_C rows of one header number as a collection. Item reads an existing row
 * by its 1-based position, and AddItem prepares a new BaEnCntPrimanotaRegistrazione with the next
 * free row number.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.DaoEntityCollectionInterface;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnCntPrimanotaRegistrazioni extends DaoEntityCollection implements DaoEntityCollectionInterface {
	
	//-----------------------------------------------------------------------------------------------------------------------
	private final Integer p_codice;
	//-----------------------------------------------------------------------------------------------------------------------
	
	public BaEnCntPrimanotaRegistrazioni(Connection p_conn, Integer codice) {
		super(p_conn);
		this.p_codice = codice;
		this.init();
	}
	
	public BaEnCntPrimanotaRegistrazioni(Integer codice) {
		this.p_codice = codice;
		this.init();
	}
	
	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("CPC_FILTER",Types.VARCHAR,this.p_setupFilter));
		// Only filter and number are bound here; the query also names WHERE_FILTER and SORT
		// placeholders, which have no entry in this list.
		v.add(new KeyValue("CPC_NUM",Types.INTEGER,this.p_codice));
		//-------------------------------------------------------------------------------------------------------------------
		this.setup("CNT_PRI_NOTA_C", 
				"SELECT * FROM CNT_PRI_NOTA_C"
				+ " WHERE CPC_FILTER = [PAR:CPC_FILTER]"
				+ " AND CPC_NUM = [PAR:CPC_NUM]"
				+ " AND [PAR:WHERE_FILTER] [PAR:SORT]"
				, v);
	}
	
	
	@Override
	public BaEnCntPrimanotaRegistrazione Item(int riga) {
		// riga is 1-based and shifted to a 0-based index, e.g. Item(1) reads the first row;
		// CPC_NUM and CPC_RIGA are the key columns given for the row instance.
		return (BaEnCntPrimanotaRegistrazione) getRowInstance(BaEnCntPrimanotaRegistrazione.class, riga - 1, new String[] {"CPC_NUM", "CPC_RIGA"});
	}
	

	@Override
	public BaEnCntPrimanotaRegistrazione AddItem() {
		//--------------------------------------------------------------------------------------------------------------------
		DaoQuery dq = new DaoQuery(this.p_connection,"SELECT COALESCE(MAX(CPC_RIGA),0)+1 FROM CNT_PRI_NOTA_C"
			+ " WHERE CPC_FILTER = ?"
			+ " AND CPC_NUM = ? ");
		dq.addParameter(1,this.p_setupFilter);
		dq.addParameter(2,this.p_codice);
		Object rsRow[] = dq.getRow();
		dq.close();
		//--------------------------------------------------------------------------------------------------------------------
		BaEnCntPrimanotaRegistrazione row = new BaEnCntPrimanotaRegistrazione(this.p_connection, this.p_codice,DaoNumeric.toInteger(rsRow[0]));
		row.SetField("CPC_FILTER", this.p_setupFilter);
		row.SetField("CPC_NUM", this.p_codice);
		row.SetField("CPC_RIGA", DaoNumeric.toInteger(rsRow[0]));
		return row;
	}
	
}
