/*
 * Stores invoice-check records in FATTACQ_CHK, keyed by QF_NREG and filtered by QF_FILTER, and
 * keeps the DCS_NREGQUADRA field of the linked incoming DDTs in step. Saving first sets that field
 * to 0 on the DDTs listed for the record in FATTACQ_CHK_DDT, then saves the record, then writes
 * the record number onto the DDTs listed after the save. Deleting clears the field and removes the
 * record inside one transaction. Both paths go through impostaNReg.
 */
package it.dao.atlantis.acq.data;

import it.dao.atlantis.base.data.entity.BaEnDocSpecifici;
import it.dao.atlantis.util.App;
import it.dao.data.DaoData;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.KeyValue;
import it.dao.util.DaoArray;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.util.Iterator;
import java.util.Vector;

/** Esame DDT per la preparazione della fatturazione.
 * 
 *  Al salvataggio e alla cancellazione viene aggiornato il riferimento DCS_NREGQUADRA
 *  nei dati specifici dei DDT collegati.
 */
public class AqDaFattDdt extends DaoData {

	public AqDaFattDdt() {
		setTable("FATTACQ_CHK");
		setPrimaryKeyFld(new String[]{"QF_NREG"});
		setSetupFilterField("QF_FILTER");
	}

	@Override
	public boolean recSave(String[] fields, Object[] values, String filtroWhere, Vector vtKeyValue, int modo) {
		boolean result = true;
		Connection conn = getConnection();
		// The record number is read at the index of QF_NREG in fields, so fields and values must
		// be aligned.
		int idxNReg = DaoArray.findInArray(fields, "QF_NREG");
		Integer nReg = DaoNumeric.toInteger(values[idxNReg]);
		//Mette il riferimento a zero per consentire la sostituzione con nuovo dato
		result = result && impostaNReg(conn, nReg, new Integer(0));
		// The && chain stops at the first failure: a failed reset skips the save, and a failed
		// save leaves the DDTs at 0.
		result = result && super.recSave(fields, values, filtroWhere, vtKeyValue, modo);
		//Mette il nuovo riferimento.
		result = result && impostaNReg(conn, nReg, nReg);
		return result;
	}

	/**
	 * Saves newValue into the specific data of each DDT listed for nReg, skipping DDTs whose
	 * specific data does not exist; after one failed save, && skips spec.Save() for the remaining
	 * rows.
	 */
	private boolean impostaNReg(Connection conn, Integer nReg, Integer newValue) {
		boolean result = true;
		DaoQuery dq = new DaoQuery(conn, 
				"SELECT QFD_NUMDOC,QFD_SERIEDOC,QFD_ESERDOC FROM FATTACQ_CHK_DDT WHERE QFD_FILTER = ? AND QFD_NREG = ? "
		);
		dq.addParameter(1, getSetupFilter());
		dq.addParameter(2, nReg);
		DaoList dlDDT = dq.getDaoList();
		for (int z=0; z<dlDDT.size(); z++) {
			String nDoc = DaoString.getNotNullString(dlDDT.getValue(z, "QFD_NUMDOC"));
			String serieDoc = DaoString.getNotNullString(dlDDT.getValue(z, "QFD_SERIEDOC"));
			String eserDoc = DaoString.getNotNullString(dlDDT.getValue(z, "QFD_ESERDOC"));
			
			BaEnDocSpecifici spec = App.DDTIn(conn, eserDoc, nDoc, serieDoc).Specifici();
			if (spec.Exists()) {
				spec.SetField("DCS_NREGQUADRA", newValue);
				result = result && spec.Save();
			}
		}
		return result;
	}

	@Override
	public boolean recDelete(String filtroWhere, Vector vtKeyValue) {
		boolean retValue = true;
		Integer numReg = new Integer(0);
		// Without a QF_NREG key, numReg stays 0.
		for (Iterator it1 = vtKeyValue.iterator(); it1.hasNext();) {
			KeyValue kv = (KeyValue) it1.next();
			if (kv.fieldName.equals("QF_NREG"))
				numReg = DaoNumeric.toInteger(kv.fieldValue);
		}
		DaoSafeTransaction trans = new DaoSafeTransaction();
		if (trans.beginTransaction()) {
			Connection conn = trans.getConnection();
			//Mette il riferimento a zero per consentire la sostituzione con nuovo dato
			retValue = retValue && impostaNReg(conn, numReg, new Integer(0));
			if (retValue) {
				retValue = super.recDelete(filtroWhere, vtKeyValue);
			}
			if (retValue)
				retValue = retValue && trans.commit();
			else
				trans.rollback();
		}
		return retValue;
	}
	
}
