/*
 * Creates in-memory Derby or H2 databases and wraps each new connection in a private IDaoMemDb
 * implementation. The chosen type is static, process-wide state behind synchronized accessors, and
 * getMemDb reads it once per call. Callers use the wrapper to create tables from the application
 * schema and copy rows between connections, then call closeAndDestroy, which closes the connection
 * and, for Derby, drops the database.
 */
package it.dao.data;

import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * Crea database temporanei in memoria del tipo impostato (Derby, il default, o H2). Ogni
 * getMemDb() crea un database nuovo e distinto.
 */
public class DaoMemDbFactory {

	private static final Logger p_log = Logger.getLogger(DaoMemDbFactory.class);
	private static final AtomicInteger p_counter = new AtomicInteger();
	/**
	 * Derby by default; setDatabaseType(null) also falls back to Derby.
	 */
	private static DaoMemDbType p_type = DaoMemDbType.DERBY;

	private DaoMemDbFactory() {
	}

	public static synchronized void setDatabaseType(DaoMemDbType type) {
		p_type = type == null ? DaoMemDbType.DERBY : type;
	}

	public static synchronized DaoMemDbType getDatabaseType() {
		return p_type;
	}

	/**
	 * Un nuovo database in memoria; null se non e' possibile crearlo.
	 */
	public static IDaoMemDb getMemDb() {
		// The counter keeps names distinct when two calls fall in the same millisecond, so the
		// suffixes run _1, _2 and so on.
		String name = "daomemdb" + System.currentTimeMillis() + "_" + p_counter.incrementAndGet();
		try {
			if (getDatabaseType() == DaoMemDbType.H2) {
				// H2 needs no drop URL, so null tells closeAndDestroy to skip the drop step.
				return new MemDb(DriverManager.getConnection("jdbc:h2:mem:" + name), null);
			}
			// create=true makes Derby create the database on connect; the matching drop=true URL
			// is kept for closeAndDestroy.
			return new MemDb(DriverManager.getConnection("jdbc:derby:memory:" + name + ";create=true"), "jdbc:derby:memory:" + name + ";drop=true");
		} catch (SQLException e) {
			p_log.error("Database in memoria: " + e.getMessage());
			return null;
		}
	}

	private static final class MemDb implements IDaoMemDb {
		private final Connection p_connection;
		/** url di eliminazione (Derby); H2 elimina il database alla chiusura dell'ultima connessione */
		private final String p_dropUrl;

		MemDb(Connection connection, String dropUrl) {
			p_connection = connection;
			p_dropUrl = dropUrl;
		}

		@Override
		public Connection getConnection() {
			return p_connection;
		}

		@Override
		public boolean generateTables(String[] tables) {
			// Table definitions come from the schema of the program's main connection but are
			// created on this in-memory connection. The &= keeps going after a failure and returns
			// false if any table failed.
			DaoSchemaTableContainer sc = DaoSingletonObjectProvider.getApplicationSchemaContainer(DaoSingletonObjectProvider.getConnection()).getSchemaContainer();
			boolean result = true;
			for (String t : tables) {
				result &= DaoSchemaGenerateTable.generate(p_connection, null, null, sc, t, false);
			}
			return result;
		}

		@Override
		public boolean copyTable(Connection from, Connection to, String table) {
			try (PreparedStatement sel = from.prepareStatement("SELECT * FROM " + table); ResultSet rs = sel.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				int n = md.getColumnCount();
				StringBuilder cols = new StringBuilder();
				StringBuilder vals = new StringBuilder();
				for (int z = 1; z <= n; z++) {
					cols.append(z > 1 ? ", " : "").append(md.getColumnName(z));
					// There is one placeholder per column, in the same order as the names, so
					// parameter z binds column z.
					vals.append(z > 1 ? ", " : "").append('?');
				}
				try (PreparedStatement ins = to.prepareStatement("INSERT INTO " + table + " (" + cols + ") VALUES (" + vals + ")")) {
					int inBatch = 0;
					while (rs.next()) {
						for (int z = 1; z <= n; z++) {
							Object v = DaoQuery.getColumnValue(rs, z);
							if (v == null) {
								// A null is bound with the source column's SQL type taken from the
								// source metadata.
								ins.setNull(z, md.getColumnType(z));
							} else {
								ins.setObject(z, v);
							}
						}
						ins.addBatch();
						// Rows are sent every 1000. For 2500 rows, two full batches run inside the
						// loop and the last 500 run below.
						if (++inBatch >= 1000) {
							ins.executeBatch();
							inBatch = 0;
						}
					}
					if (inBatch > 0) {
						ins.executeBatch();
					}
				}
				return true;
			} catch (SQLException e) {
				p_log.error("Copia di " + table + ": " + e.getMessage());
				return false;
			}
		}

		@Override
		public void closeAndDestroy() {
			try {
				p_connection.close();
			} catch (SQLException e) {
				// A close failure is only logged, so the Derby drop below is still attempted.
				p_log.debug(e.getMessage());
			}
			if (p_dropUrl != null) {
				try {
					DriverManager.getConnection(p_dropUrl).close();
				} catch (SQLException e) {
					// Derby segnala l'eliminazione riuscita con SQLState 08006
					if (!"08006".equals(e.getSQLState())) {
						// Derby reports a successful drop by throwing SQLState 08006, so only
						// other states are errors.
						p_log.error("Eliminazione database in memoria: " + e.getMessage());
					}
				}
			}
		}
	}
}
