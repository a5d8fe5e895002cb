package it.dao.atlantis.shopify.proc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * Accesso alla tabella SHOPIFY_LINK, che collega le righe Atlantis ai GID delle
 * risorse create su Shopify.
 *
 * Ogni metodo apre e chiude le proprie risorse (nessun ResultSet nudo).
 * <p>
 * TIPO = uno dei valori PRODOTTO / VARIANTE / INVENTORY_ITEM / IMMAGINE /
 * CLIENTE / ORDINE / RIGA_ORDINE / RIMBORSO / TRADUZIONE / CANALI.
 * Chiave logica: (ditta, sito, tipo, idLoc).
 */
public class ShPrLink {

	//	Valori da usare per il parametro tipo
	public static final String PRODOTTO = "PRODOTTO";
	public static final String VARIANTE = "VARIANTE";
	public static final String INVENTORY_ITEM = "INVENTORY_ITEM";
	public static final String IMMAGINE = "IMMAGINE";
	public static final String CLIENTE = "CLIENTE";
	public static final String ORDINE = "ORDINE";
	public static final String RIGA_ORDINE = "RIGA_ORDINE";
	public static final String RIMBORSO = "RIMBORSO";
	public static final String TRADUZIONE = "TRADUZIONE";
	public static final String CANALI = "CANALI";
	/**
	 * Not one of the SHL_TIPO kinds listed above; it names a value, not a link type.
	 */
	public static final String HASH_BOZZA = "BOZZA";

	/**
	 * The connection is borrowed: every method uses it but never closes it or commits on it.
	 */
	private final Connection p_conn;
	private final String p_ditta;
	private final int p_sito;

	public ShPrLink(Connection conn, String ditta, int sito) {
		p_conn = conn;
		p_ditta = ditta;
		p_sito = sito;
	}

	/** Riga di collegamento, identificata dal proprio id Atlantis */
	public static class Link {

		public final String idLoc;
		public final String gid;
		public final String hash;
		/**
		 * Boxed so that "no quantity" stays apart from 0.0; leggi maps SQL NULL to null here.
		 */
		public final Double qta; // quantita salvata con il collegamento, null se assente

		Link(String idLoc, String gid, String hash, Double qta) {
			this.idLoc = idLoc;
			this.gid = gid;
			this.hash = hash;
			this.qta = qta;
		}
	}

	/**
	 * Returns null when no row matches the logical key (ditta, sito, tipo, idLoc).
	 */
	public Link get(String tipo, String idLoc) throws SQLException {
		try (PreparedStatement ps = p_conn.prepareStatement(
				"SELECT SHL_IDLOC, SHL_GID, SHL_HASH, SHL_QTA FROM SHOPIFY_LINK " +
						"WHERE SHL_FILTER = ? AND SHL_SITO = ? AND SHL_TIPO = ? AND SHL_IDLOC = ?")) {
			ps.setString(1, p_ditta);
			ps.setInt(2, p_sito);
			ps.setString(3, tipo);
			ps.setString(4, idLoc);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					return leggi(rs);
				}
				return null;
			}
		}
	}

	/** Cerca un link a partire dal GID */
	public Link getByGid(String tipo, String gid) throws SQLException {
		// Returns only the first row if several idLoc share the same GID; salva keeps at most one
		// per tipo.
		try (PreparedStatement ps = p_conn.prepareStatement(
				"SELECT SHL_IDLOC, SHL_GID, SHL_HASH, SHL_QTA FROM SHOPIFY_LINK " +
						"WHERE SHL_FILTER = ? AND SHL_SITO = ? AND SHL_TIPO = ? AND SHL_GID = ?")) {
			ps.setString(1, p_ditta);
			ps.setInt(2, p_sito);
			ps.setString(3, tipo);
			ps.setString(4, gid);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					return leggi(rs);
				}
				return null;
			}
		}
	}

	/** Tutti i link di un certo tipo, indicizzati per idLoc */
	public Map<String, Link> elenco(String tipo) throws SQLException {
		Map<String, Link> result = new HashMap<>();
		try (PreparedStatement ps = p_conn.prepareStatement(
				"SELECT SHL_IDLOC, SHL_GID, SHL_HASH, SHL_QTA FROM SHOPIFY_LINK " +
						"WHERE SHL_FILTER = ? AND SHL_SITO = ? AND SHL_TIPO = ?")) {
			ps.setString(1, p_ditta);
			ps.setInt(2, p_sito);
			ps.setString(3, tipo);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					Link l = leggi(rs);
					// Keys come trimmed by leggi, so lookups must use the trimmed idLoc.
					result.put(l.idLoc, l);
				}
			}
		}
		return result;
	}

	/**
	 * Salva (insert o update) il collegamento. Se per lo stesso tipo e lo stesso GID
	 * esiste gia una riga legata a un altro idLoc, quella riga viene eliminata.
	 * In aggiornamento, hash e qta null mantengono i valori gia salvati.
	 */
	public void salva(String tipo, String idLoc, String gid, String hash, Double qta) throws SQLException {
		// Runs first so that a GID moved to a new idLoc leaves no stale row pointing to the same
		// resource.
		try (PreparedStatement ps = p_conn.prepareStatement(
				"DELETE FROM SHOPIFY_LINK WHERE SHL_FILTER = ? AND SHL_SITO = ? AND SHL_TIPO = ?" +
						" AND SHL_GID = ? AND SHL_IDLOC <> ?")) {
			ps.setString(1, p_ditta);
			ps.setInt(2, p_sito);
			ps.setString(3, tipo);
			ps.setString(4, gid);
			ps.setString(5, idLoc);
			ps.executeUpdate();
		}
		// One timestamp feeds both SHL_DTSYNC and SHL_ORASYNC, so date and time always agree.
		long adesso = System.currentTimeMillis();
		// Read, then insert or update, with no lock: two concurrent calls for the same key can
		// both reach the insert.
		Link esistente = get(tipo, idLoc);
		if (esistente == null) {
			try (PreparedStatement ps = p_conn.prepareStatement(
					"INSERT INTO SHOPIFY_LINK (SHL_FILTER, SHL_SITO, SHL_TIPO, SHL_IDLOC, SHL_GID, SHL_HASH, SHL_QTA, SHL_DTSYNC, SHL_ORASYNC) " +
							"VALUES (?,?,?,?,?,?,?,?,?)")) {
				ps.setString(1, p_ditta);
				ps.setInt(2, p_sito);
				ps.setString(3, tipo);
				ps.setString(4, idLoc);
				ps.setString(5, gid);
				ps.setString(6, hash);
				if (qta == null) {
					// setDouble cannot carry null, so an absent quantity is bound as SQL NULL
					// explicitly.
					ps.setNull(7, Types.DOUBLE);
				} else {
					ps.setDouble(7, qta);
				}
				ps.setDate(8, new java.sql.Date(adesso));
				ps.setTime(9, new java.sql.Time(adesso));
				ps.executeUpdate();
			}
		} else {
			try (PreparedStatement ps = p_conn.prepareStatement(
					"UPDATE SHOPIFY_LINK SET SHL_GID = ?, SHL_HASH = ?, SHL_QTA = ?, SHL_DTSYNC = ?, SHL_ORASYNC = ?" +
							" WHERE SHL_FILTER = ? AND SHL_SITO = ? AND SHL_TIPO = ? AND SHL_IDLOC = ?")) {
				// The GID is always overwritten, even when hash and qta fall back to the stored
				// values.
				ps.setString(1, gid);
				ps.setString(2, hash != null ? hash : esistente.hash);
				// A null qta keeps the stored value; if that is also null the column stays NULL.
				Double q = qta != null ? qta : esistente.qta;
				if (q == null) {
					ps.setNull(3, Types.DOUBLE);
				} else {
					ps.setDouble(3, q);
				}
				ps.setDate(4, new java.sql.Date(adesso));
				ps.setTime(5, new java.sql.Time(adesso));
				ps.setString(6, p_ditta);
				ps.setInt(7, p_sito);
				ps.setString(8, tipo);
				ps.setString(9, idLoc);
				ps.executeUpdate();
			}
		}
	}

	public void elimina(String tipo, String idLoc) throws SQLException {
		try (PreparedStatement ps = p_conn.prepareStatement(
				"DELETE FROM SHOPIFY_LINK WHERE SHL_FILTER = ? AND SHL_SITO = ? AND SHL_TIPO = ? AND SHL_IDLOC = ?")) {
			ps.setString(1, p_ditta);
			ps.setInt(2, p_sito);
			ps.setString(3, tipo);
			ps.setString(4, idLoc);
			ps.executeUpdate();
		}
	}

	/**
	 * Toglie tutti i link del tipo indicato la cui chiave Atlantis inizia col
	 * prefisso dato. I caratteri speciali di LIKE nel prefisso vengono protetti,
	 * cosi il prefisso e confrontato alla lettera.
	 */
	public void eliminaPrefisso(String tipo, String prefisso) throws SQLException {
		try (PreparedStatement ps = p_conn.prepareStatement(
				"DELETE FROM SHOPIFY_LINK WHERE SHL_FILTER = ? AND SHL_SITO = ? AND SHL_TIPO = ? AND SHL_IDLOC LIKE ? ESCAPE '\\'")) {
			ps.setString(1, p_ditta);
			ps.setInt(2, p_sito);
			ps.setString(3, tipo);
			// The backslash is escaped first so the escapes added for % and _ are not doubled.
			// Example: "A_1" becomes "A\_1%", matching only keys that start with "A_1".
			String pattern = prefisso.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
			ps.setString(4, pattern);
			ps.executeUpdate();
		}
	}

	/**
	 * Toglie tutti i link del sito, di tutti i tipi.
	 *
	 * @return quanti collegamenti sono stati tolti
	 */
	public int eliminaTutti() throws SQLException {
		try (PreparedStatement ps = p_conn.prepareStatement(
				"DELETE FROM SHOPIFY_LINK WHERE SHL_FILTER = ? AND SHL_SITO = ?")) {
			ps.setString(1, p_ditta);
			ps.setInt(2, p_sito);
			return ps.executeUpdate();
		}
	}

	private static Link leggi(ResultSet rs) throws SQLException {
		// getDouble returns 0 for SQL NULL, so wasNull must be checked right after it.
		double q = rs.getDouble(4);
		Double qta = rs.wasNull() ? null : q;
		// idLoc and GID are trimmed unconditionally, so a NULL in either column raises
		// NullPointerException.
		return new Link(rs.getString(1).trim(), rs.getString(2).trim(),
				rs.getString(3) == null ? null : rs.getString(3).trim(), qta);
	}
}
