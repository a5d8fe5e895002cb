package it.dao.data;

import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Savepoint;

import org.apache.log4j.Logger;

/**
 * Transazione su una connessione (quella principale del programma se non indicata).
 * <p>
 * beginTransaction() disattiva l'autocommit; commit() e rollback() chiudono la transazione e
 * riattivano l'autocommit. Se sulla connessione e' gia' aperta una transazione (autocommit gia'
 * disattivato, ad esempio da una DaoSafeTransaction esterna) questa lavora dentro di essa con un
 * savepoint: commit() lo rilascia lasciando la decisione finale alla transazione esterna,
 * rollback() annulla solo il lavoro fatto dopo il savepoint.
 */
public class DaoSafeTransaction {

	private static final Logger p_log = Logger.getLogger(DaoSafeTransaction.class);

	private final Connection p_connection;
	private boolean p_active = false;
	/**
	 * True only when this object turned autocommit off. Only then does it commit or roll back the
	 * whole connection and turn autocommit back on.
	 */
	private boolean p_owner = false;
	private Savepoint p_savepoint = null;

	/** transazione sulla connessione principale del programma */
	public DaoSafeTransaction() {
		this(DaoSingletonObjectProvider.getConnection());
	}

	public DaoSafeTransaction(Connection connection) {
		p_connection = connection;
	}

	public Connection getConnection() {
		return p_connection;
	}

	public boolean isTransactionActive() {
		return p_active;
	}

	/**
	 * Avvia la transazione; false se non e' possibile (connessione mancante o errore).
	 */
	public boolean beginTransaction() {
		// A second call does nothing and keeps the first savepoint.
		if (p_active) {
			return true;
		}
		if (p_connection == null) {
			p_log.error("beginTransaction: connessione non disponibile");
			return false;
		}
		try {
			// Autocommit already off means an outer transaction is open, so this one nests inside
			// it with a savepoint.
			if (p_connection.getAutoCommit()) {
				p_connection.setAutoCommit(false);
				p_owner = true;
				p_savepoint = null;
			} else {
				p_owner = false;
				p_savepoint = p_connection.setSavepoint();
			}
			p_active = true;
			return true;
		} catch (SQLException e) {
			p_log.error("beginTransaction: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Conferma il lavoro e chiude la transazione; false se la conferma non riesce (la transazione
	 * resta aperta e va annullata con rollback()).
	 */
	public boolean commit() {
		if (!p_active) {
			return false;
		}
		try {
			if (p_owner) {
				p_connection.commit();
				// Turned back on only after a successful commit. If the commit fails, p_active
				// stays true and rollback() is still possible.
				p_connection.setAutoCommit(true);
			} else if (p_savepoint != null) {
				p_connection.releaseSavepoint(p_savepoint);
				p_savepoint = null;
			}
			p_active = false;
			return true;
		} catch (SQLException e) {
			p_log.error("commit: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Conferma il lavoro fatto finora e lascia la transazione aperta per il seguito.
	 */
	public boolean commitAndContinue() {
		if (!p_active) {
			return false;
		}
		try {
			if (p_owner) {
				p_connection.commit();
			} else {
				if (p_savepoint != null) {
					p_connection.releaseSavepoint(p_savepoint);
				}
				// When nested nothing is committed here; the new savepoint only moves the point a
				// later rollback() returns to.
				p_savepoint = p_connection.setSavepoint();
			}
			return true;
		} catch (SQLException e) {
			p_log.error("commitAndContinue: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Annulla il lavoro e chiude la transazione.
	 */
	public boolean rollback() {
		if (!p_active) {
			return false;
		}
		boolean result = true;
		try {
			if (p_owner) {
				p_connection.rollback();
			} else if (p_savepoint != null) {
				p_connection.rollback(p_savepoint);
				p_savepoint = null;
			}
		} catch (SQLException e) {
			p_log.error("rollback: " + e.getMessage());
			result = false;
		}
		// Autocommit is turned back on even if the rollback failed, and the transaction is marked
		// closed either way.
		if (p_owner) {
			try {
				p_connection.setAutoCommit(true);
			} catch (SQLException e) {
				p_log.error("rollback (autocommit): " + e.getMessage());
				result = false;
			}
		}
		p_active = false;
		return result;
	}
}
