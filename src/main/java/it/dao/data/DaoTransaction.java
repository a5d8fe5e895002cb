/*
 * Static wrappers over JDBC transaction calls on a connection the caller owns. Each one catches
 * SQLException and runtime exceptions, including those from a null connection, logs only the
 * message and returns false instead of throwing. Callers must therefore check every result.
 */
package it.dao.data;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Gestione manuale della transazione su una connessione: disattivazione dell'autocommit, commit,
 * rollback e riattivazione. Ogni metodo restituisce true se l'operazione riesce.
 */
public class DaoTransaction {

	private static final Logger p_log = Logger.getLogger(DaoTransaction.class);

	private DaoTransaction() {
	}

	public static boolean setAutocommitOff(Connection conn) {
		try {
			conn.setAutoCommit(false);
			return true;
		} catch (SQLException | RuntimeException e) {
			p_log.error("setAutocommitOff: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Under JDBC, turning autocommit back on while a transaction is open commits that transaction,
	 * so call rollback first when the work should be discarded.
	 */
	public static boolean setAutocommitOn(Connection conn) {
		try {
			conn.setAutoCommit(true);
			return true;
		} catch (SQLException | RuntimeException e) {
			p_log.error("setAutocommitOn: " + e.getMessage());
			return false;
		}
	}

	public static boolean commit(Connection conn) {
		try {
			conn.commit();
			return true;
		} catch (SQLException | RuntimeException e) {
			p_log.error("commit: " + e.getMessage());
			return false;
		}
	}

	public static boolean rollback(Connection conn) {
		try {
			conn.rollback();
			return true;
		} catch (SQLException | RuntimeException e) {
			p_log.error("rollback: " + e.getMessage());
			return false;
		}
	}
}
