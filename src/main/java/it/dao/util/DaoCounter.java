package it.dao.util;

import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Contatore di numerazione nella tabella SYS_COUNTER, identificato da azienda (CN_FILTER),
 * nome del contatore (CN_ID), esercizio (CN_HIDDENSERIE) e serie (CN_SERIE). CN_COUNTER e'
 * l'ultimo numero usato: il successivo e' getCounter() + 1, che si registra con setCounter.
 */
public class DaoCounter {

	public static final String TABLE = "SYS_COUNTER";

	private final Connection p_connection;
	private final String p_hiddenSerie;
	private final String p_serie;
	private final String p_id;
	private final String p_filter;

	/** Contatore senza serie. */
	public DaoCounter(Connection conn, String esercizio, String id, String filter) {
		this(conn, esercizio, "", id, filter);
	}

	public DaoCounter(Connection conn, String esercizio, String serie, String id, String filter) {
		p_connection = conn;
		// Key parts are normalised to "" because a null would bind as SQL NULL, which "=" never
		// matches: the counter would never be found and every setCounter would insert a new row.
		p_hiddenSerie = DaoString.getNotNullString(esercizio);
		p_serie = DaoString.getNotNullString(serie);
		p_id = DaoString.getNotNullString(id);
		p_filter = DaoString.getNotNullString(filter);
	}

	/** L'ultimo numero usato (0 se il contatore non esiste ancora). */
	public long getCounter() {
		try (PreparedStatement ps = p_connection.prepareStatement(
				"SELECT CN_COUNTER FROM " + TABLE + " WHERE CN_FILTER=? AND CN_ID=? AND CN_HIDDENSERIE=? AND CN_SERIE=?")) {
			setKey(ps, 1);
			try (ResultSet rs = ps.executeQuery()) {
				// A missing row reads as 0, so the first number given is 1.
				return rs.next() ? rs.getLong(1) : 0L;
			}
		} catch (SQLException ex) {
			throw new IllegalStateException("Lettura contatore " + p_id + " non riuscita: " + ex.getMessage(), ex);
		}
	}

	/**
	 * Registra n come ultimo numero usato (crea il contatore se non c'e').
	 * @return true se il contatore e' stato scritto, false (errore nel log) altrimenti
	 */
	public boolean setCounter(long n) {
		try {
			int righe;
			try (PreparedStatement ps = p_connection.prepareStatement(
					"UPDATE " + TABLE + " SET CN_COUNTER=? WHERE CN_FILTER=? AND CN_ID=? AND CN_HIDDENSERIE=? AND CN_SERIE=?")) {
				ps.setLong(1, n);
				setKey(ps, 2);
				// Update first; a new row is inserted only when no row matched the key.
				righe = ps.executeUpdate();
			}
			if (righe == 0) {
				try (PreparedStatement ps = p_connection.prepareStatement(
						"INSERT INTO " + TABLE + " (CN_FILTER, CN_ID, CN_HIDDENSERIE, CN_SERIE, CN_COUNTER) VALUES (?, ?, ?, ?, ?)")) {
					ps.setString(1, p_filter);
					ps.setString(2, p_id);
					ps.setString(3, p_hiddenSerie);
					ps.setString(4, p_serie);
					ps.setLong(5, n);
					ps.executeUpdate();
				}
			}
			return true;
		} catch (SQLException ex) {
			// The error is logged, not thrown; callers must check the result.
			new DaoLogger().getLogger(DaoCounter.class).error("Scrittura contatore " + p_id + " non riuscita: " + ex.getMessage());
			return false;
		}
	}

	/** Come setCounter(long); null vale 0. */
	public boolean setCounter(Long n) {
		return setCounter(n == null ? 0L : n.longValue());
	}

	/**
	 * Dopo la cancellazione del numero n: se n e' l'ultimo numero usato il contatore torna a n-1 e
	 * il risultato e' true; altrimenti (numeri successivi gia' usati) non cambia nulla e da' false.
	 */
	public boolean revertCounter(long n) {
		// Numbers from 1 up only, so the counter never goes below 0.
		if (n <= 0 || getCounter() != n)
			return false;
		return setCounter(n - 1);
	}

	private void setKey(PreparedStatement ps, int da) throws SQLException {
		// Binding order matches "CN_FILTER=? AND CN_ID=? AND CN_HIDDENSERIE=? AND CN_SERIE=?" in
		// both statements, starting at index da.
		ps.setObject(da, p_filter, Types.VARCHAR);
		ps.setObject(da + 1, p_id, Types.VARCHAR);
		ps.setObject(da + 2, p_hiddenSerie, Types.VARCHAR);
		ps.setObject(da + 3, p_serie, Types.VARCHAR);
	}
}
