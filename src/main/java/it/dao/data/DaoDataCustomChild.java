package it.dao.data;

import java.util.Hashtable;

/**
 * DaoData costruito da codice che accoda righe di dettaglio, scritte poi da recAdd().
 */
public interface DaoDataCustomChild {

	/** accoda una riga del dettaglio (valori per nome colonna) */
	boolean rowAddCorpo(Hashtable<String, Object> row);
}
