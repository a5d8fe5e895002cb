/*
 * Maps COD_FISSI_POST, keyed by workstation name. It reads one workstation's settings row as a
 * column-to-value Hashtable.
 */
package it.dao.atlantis.base.data;

import it.dao.data.DaoData;
import it.dao.data.DaoQuery;

import java.util.Hashtable;

public class BaDaFissiPostaz extends DaoData {

	public BaDaFissiPostaz()
	{
		super();
		setTable("COD_FISSI_POST");
		setPrimaryKeyFld(new String[] {"FP_NOME"});
	}
	
	public Hashtable<String,Object> getImpostazioni(String postazione)
	{
		// The name is bound as a parameter, not concatenated into the SQL.
		String sql="SELECT * FROM COD_FISSI_POST WHERE FP_NOME = ? ";
		DaoQuery dq= new DaoQuery(p_connection,sql);
		dq.addParameter(1, postazione);
		return dq.getRowHasHashtable();
	}
}
