package it.dao.data;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Generatore dei valori della colonna autoincrementale (ID) di una tabella per le righe copiate
 * da un'altra base dati: ogni getId restituisce il valore successivo al massimo presente nella
 * tabella di destinazione (e a quelli gia' restituiti). Gli ID sono unici nella tabella, per
 * tutte le ditte.
 */
public class DaoId {

	private static final Logger p_log = Logger.getLogger(DaoId.class);

	private final Connection p_connection;
	private final String p_table;
	private String p_idField = null;
	private long p_last = -1L;

	public DaoId(Connection connection, String setupFilter, String table) {
		p_connection = connection;
		p_table = table;
		// WHERE 1=0 reads only the column metadata, not any rows.
		try (PreparedStatement ps = connection.prepareStatement("SELECT * FROM " + table + " WHERE 1=0"); ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData md = rs.getMetaData();
			for (int z = 1; z <= md.getColumnCount(); z++) {
				if (md.isAutoIncrement(z)) {
					// Only the first auto-increment column is used. Without one, getId returns
					// null.
					p_idField = md.getColumnName(z);
					break;
				}
			}
		} catch (SQLException e) {
			p_log.error(table + ": " + e.getMessage());
		}
	}

	/**
	 * Il nuovo ID per la riga (nomi e valori delle colonne della riga di origine: il valore di
	 * origine della colonna ID non e' riusato).
	 */
	public Long getId(String[] names, Object[] values) {
		if (p_idField == null) {
			return null;
		}
		// MAX is read once per instance. Later IDs are counted in memory, so rows inserted
		// elsewhere afterwards are not seen. An empty table starts at 1.
		if (p_last < 0) {
			Object[] row = new DaoQuery(p_connection, "SELECT MAX(" + p_idField + ") FROM " + p_table).getRow();
			p_last = (row == null || row[0] == null) ? 0L : ((Number) row[0]).longValue();
		}
		p_last++;
		return Long.valueOf(p_last);
	}
}
