package it.dao.data;

import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Contatori di numerazione dei documenti (tabella SYS_COUNTER) della ditta corrente: per nome del
 * contatore (CN_ID), esercizio (CN_HIDDENSERIE) e serie (CN_SERIE).
 */
public class DaoDataCounter {

	private final Connection p_connection;
	private final String p_setupFilter;

	public DaoDataCounter(Connection connection) {
		p_connection = connection;
		p_setupFilter = DaoSingletonObjectProvider.getSetupFilter();
	}

	/**
	 * Imposta il valore del contatore (crea il contatore se non esiste).
	 */
	public void setCounter(String id, String esercizio, String serie, long value) throws SQLException {
		DaoQueryDML dml = new DaoQueryDML(p_connection, "SYS_COUNTER");
		// Null filter, year and series are keyed as empty strings, so a missing value always
		// addresses the same counter row.
		dml.addKey(new KeyValue("CN_FILTER", Types.VARCHAR, p_setupFilter == null ? "" : p_setupFilter));
		dml.addKey(new KeyValue("CN_ID", Types.VARCHAR, id));
		dml.addKey(new KeyValue("CN_HIDDENSERIE", Types.VARCHAR, esercizio == null ? "" : esercizio));
		dml.addKey(new KeyValue("CN_SERIE", Types.VARCHAR, serie == null ? "" : serie));
		dml.addField(new FieldValue("CN_COUNTER", Types.BIGINT, Long.valueOf(value)));
		// A failure that reports no error still raises an exception, so a counter that was not
		// written is never silently ignored.
		if (!dml.executeUpdate(true)) {
			SQLException e = dml.getLastError();
			throw e != null ? e : new SQLException("Contatore " + id + " non aggiornato");
		}
	}
}
