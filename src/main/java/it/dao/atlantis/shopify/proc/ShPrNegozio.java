package it.dao.atlantis.shopify.proc;

import com.fasterxml.jackson.databind.JsonNode;

import it.dao.atlantis.shopify.client.ShopifyException;
import it.dao.atlantis.shopify.data.entity.ShEnSito;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Controlla che il sito legga ancora il negozio a cui era collegato, confrontando
 * l'identificativo del negozio con quello salvato in SHOPIFY_SYNC_STATE.
 */
public final class ShPrNegozio {

	private ShPrNegozio() {
	}

	/**
	 * Verifica l'identificativo del negozio e lo segna sul sito. Se non c'e un
	 * valore precedente, il valore viene solo annotato e si prosegue. Se il
	 * negozio e cambiato, i collegamenti al negozio precedente vengono tolti,
	 * il primo allineamento viene annullato, si scrive un avviso sul log e si
	 * alza una ShopifyException.
	 */
	public static void verifica(Connection conn, ShEnSito sito, JsonNode shop)
			throws ShopifyException, SQLException {
		// A shop without an id skips the check: nothing is compared or saved.
		String attuale = shop.path("id").asText("");
		if (attuale.length() == 0) {
			return;
		}
		ShPrStato stato = new ShPrStato(conn, sito.getDitta(), sito.getCodice());
		String precedente = stato.get(ShPrStato.NEGOZIO_ID);
		if (attuale.equals(precedente)) {
			return;
		}
		// First connection, or no stored id: record it and go on, without touching any link.
		if (precedente == null || precedente.length() == 0) {
			stato.salva(ShPrStato.NEGOZIO_ID, attuale);
			return;
		}
		// Link removal, the reset of the alignment flag and the new id are committed together or
		// rolled back together; the caller's autocommit mode is restored in finally.
		boolean autoCommit = conn.getAutoCommit();
		conn.setAutoCommit(false);
		int tolti;
		try {
			tolti = new ShPrLink(conn, sito.getDitta(), sito.getCodice()).eliminaTutti();
			try (PreparedStatement ps = conn.prepareStatement(
					"UPDATE SITI_SHOPIFY SET SHY_ALLINEATO = 'N'" +
							" WHERE SHY_FILTER = ? AND SHY_CODICE = ?")) {
				ps.setString(1, sito.getDitta());
				ps.setInt(2, sito.getCodice());
				ps.executeUpdate();
			}
			stato.salva(ShPrStato.NEGOZIO_ID, attuale);
			conn.commit();
		} catch (SQLException ex) {
			conn.rollback();
			throw ex;
		} finally {
			conn.setAutoCommit(autoCommit);
		}
		// Runs only after the commit, so a rollback leaves the cached site as it was.
		sito.SetLoaded(false);
		String testo = "Il sito e' ora collegato a un altro negozio ("
				+ shop.path("myshopifyDomain").asText("")
				+ "): tolti " + tolti
				+ " collegamenti con il negozio precedente e annullato il primo allineamento."
				+ " Eseguire il primo allineamento prima di continuare";
		// The log goes to the same connection, now back in the caller's autocommit mode.
		ShPrLog.scrivi(conn, sito.getDitta(), sito.getCodice(), ShPrLog.FLUSSO_CONNESSIONE, "",
				"", attuale, ShPrLog.ESITO_AVVISO, testo, "Negozio precedente: " + precedente);
		// Thrown even though the change is already committed, to stop the current procedure.
		throw new ShopifyException(testo);
	}
}
