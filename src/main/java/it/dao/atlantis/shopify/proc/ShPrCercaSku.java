package it.dao.atlantis.shopify.proc;

import it.dao.atlantis.shopify.sync.AllineamentoShopify;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Cerca su Atlantis l'abbinamento corrispondente a un codice Shopify (SKU):
 * prima fra i barcode {@code ART_BCODE.AB_CODTIPO='CVAR'}, poi come codice
 * di un articolo senza varianti.
 */
public class ShPrCercaSku {

	private final Connection p_conn;
	private final String p_ditta;

	public ShPrCercaSku(Connection conn, String ditta) {
		this.p_conn = conn;
		this.p_ditta = ditta;
	}

	/**
	 * @return l'abbinamento trovato, <code>null</code> se lo SKU non è censito
	 */
	public AllineamentoShopify.Abbinamento cerca(String sku) throws SQLException {
		// A null or blank SKU never reaches the database.
		if (sku == null || sku.trim().length() == 0) return null;
		// 1) barcode di tipo CVAR
		String sql = "SELECT AB_CODART, AB_CODVAR1, AB_CODVAR2, AB_CODVAR3, AB_CODVAR4 "
				+ "FROM ART_BCODE WHERE AB_FILTER = ? AND AB_CODTIPO = 'CVAR' "
				+ "AND UPPER(AB_CODBAR) = UPPER(?) ORDER BY AB_CODART, AB_RIGA";
		try (PreparedStatement ps = p_conn.prepareStatement(sql)) {
			ps.setString(1, p_ditta);
			ps.setString(2, sku);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					// Only the item code is trimmed; the four variant codes are passed on as the
					// column returns them, and may be null.
					return new AllineamentoShopify.Abbinamento(rs.getString(1).trim(), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5));
				}
			}
		}
		// 2) articolo "senza varianti" cercato per codice articolo nudo
		sql = "SELECT AR_CODICE, AR_CODVAR FROM ART_ANAG WHERE AR_FILTER = ? AND UPPER(AR_CODICE) = UPPER(?)";
		try (PreparedStatement ps = p_conn.prepareStatement(sql)) {
			ps.setString(1, p_ditta);
			ps.setString(2, sku);
			try (ResultSet rs = ps.executeQuery()) {
				// Only the first row is checked. An item that has a variant structure is not
				// matched here, because its SKU has to go through a CVAR barcode.
				if (rs.next() && DaoString.getNotNullString(rs.getString(2)).trim().length() == 0) {
					// Empty variant codes mark an item without variants.
					return new AllineamentoShopify.Abbinamento(rs.getString(1).trim(), "", "", "", "");
				}
			}
		}
		return null;
	}
}
