/*
 * Reads and writes key/value pairs in SHOPIFY_SYNC_STATE, limited to the ditta and site given at
 * construction. Each call prepares and closes its own statement on the caller's connection, which
 * this class never closes. get returns the trimmed value or null. salva tries an UPDATE first and
 * inserts only when no row matched, recording the date and time of the change.
 */
package it.dao.atlantis.shopify.proc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Accesso alla tabella SHOPIFY_SYNC_STATE: coppie chiave/valore per ditta e sito.
 */
public class ShPrStato {

	public static final String NEGOZIO_ID = "NEGOZIO_ID"; // id del negozio collegato al sito

	private final Connection p_conn;
	private final String p_ditta;
	private final int p_sito;

	public ShPrStato(Connection conn, String ditta, int sito) {
		p_conn = conn;
		p_ditta = ditta;
		p_sito = sito;
	}

	/** Valore di una chiave, null se la chiave non esiste */
	public String get(String chiave) throws SQLException {
		try (PreparedStatement ps = p_conn.prepareStatement(
				"SELECT SHS_VALORE FROM SHOPIFY_SYNC_STATE WHERE SHS_FILTER = ? AND SHS_SITO = ? AND SHS_CHIAVE = ?")) {
			ps.setString(1, p_ditta);
			ps.setInt(2, p_sito);
			ps.setString(3, chiave);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					// Values come back trimmed, so equality checks such as comparing a stored shop
					// id see no surrounding blanks. A null column also yields null, the same
					// result as a missing key.
					return rs.getString(1) == null ? null : rs.getString(1).trim();
				}
				return null;
			}
		}
	}

	/** Salva (insert o update) il valore di una chiave */
	public void salva(String chiave, String valore) throws SQLException {
		// One instant feeds both the date and the time columns, so they always describe the same
		// moment.
		long adesso = System.currentTimeMillis();
		try (PreparedStatement ps = p_conn.prepareStatement(
				"UPDATE SHOPIFY_SYNC_STATE SET SHS_VALORE = ?, SHS_DTAGG = ?, SHS_ORAAGG = ?" +
						" WHERE SHS_FILTER = ? AND SHS_SITO = ? AND SHS_CHIAVE = ?")) {
			ps.setString(1, valore);
			ps.setDate(2, new java.sql.Date(adesso));
			ps.setTime(3, new java.sql.Time(adesso));
			ps.setString(4, p_ditta);
			ps.setInt(5, p_sito);
			ps.setString(6, chiave);
			// Zero updated rows means the key does not exist yet, so control falls through to the
			// INSERT below.
			if (ps.executeUpdate() > 0) {
				return;
			}
		}
		try (PreparedStatement ps = p_conn.prepareStatement(
				"INSERT INTO SHOPIFY_SYNC_STATE (SHS_FILTER, SHS_SITO, SHS_CHIAVE, SHS_VALORE, SHS_DTAGG, SHS_ORAAGG)" +
						" VALUES (?,?,?,?,?,?)")) {
			ps.setString(1, p_ditta);
			ps.setInt(2, p_sito);
			ps.setString(3, chiave);
			ps.setString(4, valore);
			ps.setDate(5, new java.sql.Date(adesso));
			ps.setTime(6, new java.sql.Time(adesso));
			ps.executeUpdate();
		}
	}
}
