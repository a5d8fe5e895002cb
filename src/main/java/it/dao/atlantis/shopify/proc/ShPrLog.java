/*
 * Writes one row per call into SHOPIFY_SYNC_LOG through the static method scrivi. The row id comes
 * from the DaoCounter kept for SHOPIFY_SYNC_LOG and the ditta: it is read, raised by one and
 * stored back before the insert. taglia cuts text fields to their column widths, and utente
 * supplies the user name. Any exception from the counter or the insert is caught and reported on
 * log4j, so callers never receive a failure from logging.
 */
package it.dao.atlantis.shopify.proc;

import it.dao.util.DaoCounter;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.log4j.Logger;

/**
 * Scrive le righe della tabella SHOPIFY_SYNC_LOG, usando la connessione ricevuta.
 * <p>
 * Le scritture sul log non devono mai interrompere la procedura chiamante: eventuali
 * errori vengono solo segnalati su log4j e ignorati.
 */
public final class ShPrLog {

	//	Valori previsti per il campo flusso
	public static final String FLUSSO_CONNESSIONE = "CONNESSIONE";
	public static final String FLUSSO_PRODOTTI = "PRODOTTI";
	public static final String FLUSSO_GIACENZE = "GIACENZE";
	public static final String FLUSSO_ORDINI = "ORDINI";
	public static final String FLUSSO_EVASIONI = "EVASIONI";
	public static final String FLUSSO_ALLINEAMENTO = "ALLINEAMENTO";

	//	Valori previsti per il campo esito
	public static final String ESITO_OK = "OK";
	public static final String ESITO_AVVISO = "AVVISO";
	public static final String ESITO_ERRORE = "ERRORE";

	/**
	 * Width limit for the detail column. Unlike the other text fields, a null detail stays null
	 * instead of becoming an empty string.
	 */
	public static final int DETTAGLIO_MAX = 32000;

	private static final Logger LOG = new DaoLogger().getLogger(ShPrLog.class);

	private ShPrLog() {
	}

	/**
	 * Scrive una riga di log. Le stringhe vengono tagliate in base alla lunghezza
	 * delle colonne.
	 */
	public static void scrivi(Connection conn, String ditta, Integer sito, String flusso, String entita,
							  String idLoc, String gid, String esito, String messaggio, String dettaglio) {
		try {
			DaoCounter dc = new DaoCounter(conn, "", "SHOPIFY_SYNC_LOG", ditta);
			// A stored counter of 41 gives this row the id 42, and 42 is written back.
			long id = dc.getCounter() + 1L;
			dc.setCounter(id);
			long adesso = System.currentTimeMillis();
			try (PreparedStatement ps = conn.prepareStatement(
					"INSERT INTO SHOPIFY_SYNC_LOG (SHG_FILTER, SHG_ID, SHG_SITO, SHG_DATA, SHG_ORA, SHG_FLUSSO, " +
							"SHG_ENTITA, SHG_IDLOC, SHG_GID, SHG_ESITO, SHG_MSG, SHG_DETTAGLIO, SHG_IDUSER) " +
							"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)")) {
				ps.setString(1, ditta);
				ps.setLong(2, id);
				// A null site is written as 0.
				ps.setInt(3, sito == null ? 0 : sito);
				ps.setDate(4, new java.sql.Date(adesso));
				ps.setTime(5, new java.sql.Time(adesso));
				ps.setString(6, taglia(flusso, 20));
				ps.setString(7, taglia(entita, 20));
				ps.setString(8, taglia(idLoc, 250));
				ps.setString(9, taglia(gid, 100));
				ps.setString(10, taglia(esito, 10));
				ps.setString(11, taglia(messaggio, 1024));
				ps.setString(12, dettaglio == null ? null : taglia(dettaglio, DETTAGLIO_MAX));
				ps.setString(13, taglia(utente(), 20));
				ps.executeUpdate();
			}
		} catch (Exception ex) {
			// The message is appended so that the log4j line still carries the text that could not
			// be saved.
			LOG.error("Scrittura log Shopify non riuscita: " + ex.getMessage() + " - " + messaggio);
		}
	}

	private static String utente() {
		try {
			// A missing frame, a null user name or any exception while reading them gives an empty
			// user.
			if (DaoSingletonObjectProvider.getJMainFrame() == null
					|| DaoSingletonObjectProvider.getJMainFrame().getUsername() == null) {
				return "";
			}
			return DaoSingletonObjectProvider.getJMainFrame().getUsername();
		} catch (Exception e) {
			return "";
		}
	}

	private static String taglia(String valore, int lunghezza) {
		if (valore == null) {
			return "";
		}
		// Longer values keep only their first characters, so taglia("ABCDEFGHIJ", 4) gives "ABCD",
		// while null gives "".
		return valore.length() > lunghezza ? valore.substring(0, lunghezza) : valore;
	}
}
