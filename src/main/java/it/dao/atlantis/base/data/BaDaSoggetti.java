package it.dao.atlantis.base.data;

import it.dao.data.DaoData;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.Iterator;
import java.util.Vector;

/**
 * <strong>Gestisce il dato con l'anagrafica dei Soggetti in 
 * base alla chiave specificata</strong>
 * Il dato contiene  l'anagrafica di <i>soggetti</i>, cioè clienti e fornitori. 
 */

public class BaDaSoggetti extends DaoData
{
	/**
	 * Costruisce istanza senza parametri.
	 */
	public BaDaSoggetti()
	{
		super();
		setTable("SOGGETTI");
		setPrimaryKeyFld(new String[]{"SO_CODICE"});
		setSetupFilterField("SO_FILTER");
	}

	// Cancella cliente e fornitore del soggetto senza controllo di integrità referenziale
	public boolean deleteChild(Connection connection,String ditta, String codice)
	{
		boolean result = true;

		//CANCELLA CLIENTE
		//---------------------------------------------------------------------
		BaDaClienti dataCli = new BaDaClienti();
		dataCli.setConnection(connection);
		Vector<KeyValue> vtCli = new Vector<KeyValue>();
		vtCli.add(new KeyValue("CL_FILTER",Types.VARCHAR ,ditta ));
		vtCli.add(new KeyValue("CL_CODICE",Types.VARCHAR ,codice ));
		// Integrity checks are turned off only for this delete and turned back on straight after,
		// so the object is left as it was found.
		dataCli.setReferentialIntegrityForceDisable(true);
		// Once one delete fails, the && skips the deletes that follow.
		result = result && dataCli.recDelete(vtCli);
		dataCli.setReferentialIntegrityForceDisable(false);

		//CANCELLA FORNITORE
		//---------------------------------------------------------------------
		BaDaFornitori dataFor = new BaDaFornitori();
		dataFor.setConnection(connection);
		Vector<KeyValue> vtFor = new Vector<KeyValue>();
		vtFor.add(new KeyValue("FR_FILTER",Types.VARCHAR ,ditta ));
		vtFor.add(new KeyValue("FR_CODICE",Types.VARCHAR ,codice ));
		dataFor.setReferentialIntegrityForceDisable(true);
		result = result && dataFor.recDelete(vtFor);
		dataFor.setReferentialIntegrityForceDisable(false);

		return result;
	}
	
	/**
	 * Controlla l'esistenza di un soggetto.
	 * @param codice codice soggetto.
	 * @return true se esiste il soggetto.
	 */
	public boolean exist(String codice)
	{
		boolean result = false;

		DaoQuery dqChkCli = 
			new DaoQuery(p_connection,
					     "SELECT COUNT(SO_FILTER) FROM SOGGETTI " +
					     "WHERE SO_FILTER=? AND SO_CODICE=? ");
		dqChkCli.addParameter(1, p_setupFilter);
		dqChkCli.addParameter(2, codice);
		
		long n = dqChkCli.getCountFromQuery();
		// Any count above zero means the subject exists.
		if(n > 0)result=true;

		return result;
	}

	@Override
	public boolean recDelete(String filtroWhere, Vector keyValue) {
		boolean result = true;
		//cancella dalla TAB Clienti-Fornitori
		String codSogg = "";
		String ditta = "";
		Iterator<KeyValue> it1 =  keyValue.iterator();
		for(; it1.hasNext();) {
			KeyValue kv = it1.next();
			if(kv.fieldName.equals("SO_CODICE"))codSogg = (String)kv.fieldValue;
			if(kv.fieldName.equals("SO_FILTER"))ditta = (String)kv.fieldValue;
		}

		DaoSafeTransaction trans = new DaoSafeTransaction();
		// If the transaction cannot start, nothing is deleted and true is still returned.
		if (trans.beginTransaction()) 
		{
			try
			{
				Connection conn = trans.getConnection();									
				// CLIENTI - CANCELLA DA SOG.CLIENTE (CHECK SULLA TRANSAZIONE SAFE DI DAO)
				// ------------------------------------------------------------
				BaDaClienti cli = new BaDaClienti(conn);
				Vector<KeyValue> k = new Vector<KeyValue>();
				k.add(new KeyValue("CL_FILTER", Types.VARCHAR, ditta));
				k.add(new KeyValue("CL_CODICE", Types.VARCHAR, codSogg));

				result = result && cli.recDelete(k);
				
				
				// FORNITORI - CANCELLA DA SOG.FORNITORE (CHECK SULLA TRANSAZIONE SAFE DI DAO)
				// ------------------------------------------------------------
				BaDaFornitori forn = new BaDaFornitori(conn);
				Vector<KeyValue> kf = new Vector<KeyValue>();
				kf.add(new KeyValue("FR_FILTER", Types.VARCHAR, ditta));
				kf.add(new KeyValue("FR_CODICE", Types.VARCHAR, codSogg));

				result = result && forn.recDelete(kf);
								
	
				// The subject itself goes last, after its customer and supplier rows.
				result = result && super.recDelete(filtroWhere, keyValue);
				if(result) {
					trans.commit(); 
				} else {
					trans.rollback();
				}
			} catch (Exception e) {
				throw e;
			}
		}
		return result;
	}

}
