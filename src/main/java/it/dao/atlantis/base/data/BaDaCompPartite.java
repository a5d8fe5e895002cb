/*
 * Manages PARTITE_COMP_T compensation headers. A delete first reverses the compensation through
 * BaPrPartite.stornaCompensazione and then removes the header, both on one transaction connection,
 * so they commit or roll back together. canDelete, when the FS_PARTITE setting is "S", blocks
 * deletion once the partita created by the compensation has movements on both sides.
 */
package it.dao.atlantis.base.data;

import it.dao.atlantis.base.data.entity.BaEnFissi;
import it.dao.atlantis.base.proc.BaPrPartite;
import it.dao.data.DaoData;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Dao per la tabella PARTITE_COMP_T.
 */
public class BaDaCompPartite extends DaoData {
	/**
	 * Costruttore.
	 */
	public BaDaCompPartite() {
		super();
		setTable( "PARTITE_COMP_T" );
		setPrimaryKeyFld( new String[] { "PC_CODICE" } );
		setSetupFilterField( "PC_FILTER" );
	}
	
	@Override
	public boolean recDelete(String filtroWhere, Vector keyValue) {
		boolean retValue = true;
		// These defaults are used when keyValue lacks PC_FILTER or PC_CODICE.
		String azienda = "";
		Long numComp = new Long(0);

		Iterator it1 = keyValue.iterator();
		while (it1.hasNext()) {
			KeyValue key = (KeyValue) it1.next();
			if (key.fieldName.equals("PC_FILTER")) {
				azienda = (String) key.fieldValue;
			}
			if (key.fieldName.equals("PC_CODICE")) {
				numComp = (Long) key.fieldValue;
			}
		}

		DaoSafeTransaction trans = new DaoSafeTransaction();
		if (trans.beginTransaction()) {

			try {
				Connection conn = trans.getConnection();


				// BaPrPartite is built on the transaction connection, so the reversal is undone by
				// the rollback below if the header delete fails.
				BaPrPartite part = new BaPrPartite(conn, azienda);
				part.stornaCompensazione(numComp);

				//Infine cancello la compensazione.
				retValue = super.recDelete(filtroWhere, keyValue);
				if (retValue) {
					trans.commit();
				} else {
					trans.rollback();
				}

			
			} catch (Exception ex) {
				// Rolls back and rethrows, so the caller sees the exception instead of a false
				// result.
				trans.rollback();
				throw ex;
			}
		}
		else
		{
			// No transaction means no reversal and no delete.
			retValue = false;
		}
	
		return retValue;
	} 
	
	
	public boolean canDelete(ArrayList<String> bypassException,Long nCompensazione) throws Exception  {
		boolean result = true;
		// A null list is treated as "no bypass".
		if (bypassException == null) {
			bypassException = new ArrayList<String>();
		} 
		BaEnFissi fissi = new BaEnFissi(p_connection);
		
		String partite = (String) fissi.GetField("FS_PARTITE", "N");
		// Only "S" enables the check; any other value lets the method return true at once.
		if (partite.equals("S")) {
			DaoList partita = BaPrPartite.trovaPartitaCreataCompensazione(p_connection, p_setupFilter, nCompensazione);
			if (partita.size() > 0) {
				Double totDare = DaoNumeric.toDouble(partita.sumColumn( "DARE", 2));
				Double totAvere = DaoNumeric.toDouble(partita.sumColumn( "AVERE", 2));
				// Both totals must be non-zero to block deletion, unless "PART" is in the bypass
				// list. For example, DARE 100 and AVERE 40 throws, while DARE 100 and AVERE 0
				// passes.
				if (DaoNumeric.getNotNullNumber(totDare) != 0 && DaoNumeric.getNotNullNumber(totAvere) != 0 && !bypassException.contains("PART")) {
					throw new Exception("La partita creata con la compensazione è già stata saldata parzialmente o totalmente.");
				}
			}
		}
		// Always true here; a blocked delete is signalled only by the exception.
		return result;
	}

}
