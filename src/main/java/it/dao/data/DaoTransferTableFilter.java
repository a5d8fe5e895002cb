package it.dao.data;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Copia le righe di una tabella da una ditta a un'altra: le righe con il campo filtro uguale alla
 * ditta di origine sono inserite nella stessa tabella con la ditta di destinazione (le colonne
 * autoincrementali prendono valori nuovi).
 */
public class DaoTransferTableFilter {

	private static final Logger p_log = Logger.getLogger(DaoTransferTableFilter.class);

	private final Connection p_connection;
	private final String p_table;
	private final String p_fromFilter;
	private final String p_toFilter;
	private final String p_filterField;

	public DaoTransferTableFilter(Connection connection, String table, String fromFilter, String toFilter, String filterField) {
		p_connection = connection;
		p_table = table;
		p_fromFilter = fromFilter;
		p_toFilter = toFilter;
		p_filterField = filterField;
	}

	/**
	 * Esegue la copia.
	 *
	 * @return true se la copia e' riuscita
	 */
	public boolean start() {
		List<String> cols = new ArrayList<String>();
		int filterSize = 0;
		// WHERE 1=0 returns no rows. The metadata still gives the column names and precisions
		// without reading any data.
		try (PreparedStatement ps = p_connection.prepareStatement("SELECT * FROM " + p_table + " WHERE 1=0"); ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData md = rs.getMetaData();
			for (int z = 1; z <= md.getColumnCount(); z++) {
				// Auto-increment columns are left out of the INSERT, so the database assigns new
				// values to the copied rows instead of repeating the source keys.
				if (md.isAutoIncrement(z)) {
					continue;
				}
				cols.add(md.getColumnName(z));
				if (md.getColumnName(z).equalsIgnoreCase(p_filterField)) {
					filterSize = md.getPrecision(z);
				}
			}
		} catch (SQLException e) {
			p_log.error(p_table + ": " + e.getMessage());
			return false;
		}
		// The precision stays 0 when no non-auto-increment column matches the filter field, so the
		// copy stops before any insert.
		if (filterSize <= 0) {
			p_log.error(p_table + ": campo filtro " + p_filterField + " inesistente");
			return false;
		}
		StringBuilder sel = new StringBuilder();
		for (String c : cols) {
			if (sel.length() > 0) {
				sel.append(", ");
			}
			// The filter column takes the destination value. The database cannot infer a type for
			// a bare ? in a select list, so the CAST gives it one: a 10-character column gives
			// CAST(? AS VARCHAR(10)).
			sel.append(c.equalsIgnoreCase(p_filterField) ? "CAST(? AS VARCHAR(" + filterSize + "))" : c);
		}
		// For columns A, DITTA, B this builds INSERT INTO T (A, DITTA, B) SELECT A, CAST(? AS
		// VARCHAR(n)), B FROM T WHERE DITTA = ?. Parameter 1 is the destination and parameter 2
		// the source, in text order.
		String sql = "INSERT INTO " + p_table + " (" + String.join(", ", cols) + ") SELECT " + sel + " FROM " + p_table + " WHERE " + p_filterField + " = ?";
		try (PreparedStatement ps = p_connection.prepareStatement(sql)) {
			ps.setString(1, p_toFilter);
			ps.setString(2, p_fromFilter);
			// There is no commit here, and the row count is not checked: zero matching rows still
			// gives true.
			ps.executeUpdate();
			return true;
		} catch (SQLException e) {
			p_log.error(sql + ": " + e.getMessage());
			return false;
		}
	}
}
