/*
 * Maps inventory headers in INVENTARI, keyed by IN_CODICE per setup filter. Deleting one first
 * removes its INVENTARI_COSTI rows for the same filter and code.
 */
package it.dao.atlantis.maga.data;

import it.dao.data.DaoData;
import it.dao.data.DaoQueryDML;
import it.dao.data.KeyValue;

import java.sql.Types;
import java.util.Iterator;
import java.util.Vector;

/**
 * Tabella inventari.
 */

public class MaDaInventari extends DaoData {

	public MaDaInventari() {
		super();
		setTable("INVENTARI");
		setPrimaryKeyFld(new String[]{"IN_CODICE"});
		setSetupFilterField("IN_FILTER");
	}
	
	/**
	 * Finds IN_CODICE among the key values; if it is absent, the code stays empty and the cost
	 * delete targets empty-code rows. The header is deleted only if the cost delete succeeded.
	 */
	@Override
	public boolean recDelete(String filtroWhere, Vector keyValue) {
		boolean retValue = true;
		String codice = "";
		KeyValue kv;
		Iterator it1 = keyValue.iterator();

		while (it1.hasNext()) {
			kv = (KeyValue) it1.next();
			if (kv.fieldName.equals("IN_CODICE"))
				codice = (String) kv.fieldValue;
		}

		DaoQueryDML qry = new DaoQueryDML(getConnection(),"INVENTARI_COSTI");
		qry.addKey(new KeyValue("INS_FILTER", Types.VARCHAR, getSetupFilter()));
		qry.addKey(new KeyValue("INS_CODICE", Types.VARCHAR, codice));
		retValue &= qry.executeDelete();

		if (retValue)
			retValue &= super.recDelete(filtroWhere, keyValue);

		return retValue;

	}
}
