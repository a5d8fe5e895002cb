package it.dao.atlantis.webapi;

import it.dao.atlantis.webapi.data.entity.WaEnAPI;
import it.dao.data.DatabaseManager;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

/**
 * Configurazione di una Web API (riga WEB_API dell'azienda corrente): l'id del
 * client e il nome con cui ci si presenta al proxy (WS_UID, WS_DESCR), il token
 * di servizio (WS_SERVICE_TOKEN), se e' attiva (WS_ATTIVA) e, fra le opzioni
 * JSON di WS_OPT, l'indirizzo WebSocket del Secure API Proxy ("vps_url") ed il
 * token di autorizzazione del client presso il proxy ("auth_token").
 * Le impostazioni (settings) viaggiano verso il proxy nel messaggio di
 * autenticazione; WS vi aggiunge le proprie.
 */
public class Config {

	private boolean active;
	private String clientId;
	private String name;
	private String serviceToken;
	private String vpsUrl;
	private String authToken;
	private final Map<String, Object> settings = new HashMap<String, Object>();

	private Config() {
	}

	/**
	 * Legge la Web API di codice id dell'azienda corrente.
	 *
	 * @throws Exception se la connessione non si apre o la Web API non esiste
	 */
	public static Config load(Integer id) throws Exception {
		// The connection is closed by try-with-resources as soon as the fields are read.
		try (Connection conn = DatabaseManager.getConnection()) {
			// A null connection becomes an exception, the same failure path as a missing row.
			if (conn == null) {
				throw new Exception("Connessione al database non disponibile");
			}
			WaEnAPI en = new WaEnAPI(conn, id);
			if (!en.Exists()) {
				throw new Exception("WEB Api non trovata: " + id);
			}
			Config c = new Config();
			// Only "S", after trimming, makes the API active; any other value means inactive.
			c.active = DaoString.getNotNullString(en.GetFieldString("WS_ATTIVA")).trim().equals("S");
			c.clientId = DaoString.getNotNullString(en.GetFieldString("WS_UID")).trim();
			c.name = DaoString.getNotNullString(en.GetFieldString("WS_DESCR")).trim();
			c.serviceToken = DaoString.getNotNullString(en.GetFieldString("WS_SERVICE_TOKEN")).trim();
			c.vpsUrl = DaoString.getNotNullString(en.getOption("vps_url")).trim();
			c.authToken = DaoString.getNotNullString(en.getOption("auth_token")).trim();
			// A missing, zero or negative duration is left out of settings, so the proxy gets no
			// WS_GG_DURATA_TOKEN key.
			Integer gg = en.GetFieldInteger("WS_GG_DURATA_TOKEN");
			if (gg != null && gg.intValue() > 0) {
				c.settings.put("WS_GG_DURATA_TOKEN", gg);
			}
			return c;
		}
	}

	public boolean isActive() {
		return active;
	}

	public String getClientId() {
		return clientId;
	}

	public String getName() {
		return name;
	}

	public String getServiceToken() {
		return serviceToken;
	}

	public String getVpsUrl() {
		return vpsUrl;
	}

	public String getAuthToken() {
		return authToken;
	}

	/** Le impostazioni inviate al proxy (modificabile: WS vi aggiunge le proprie). */
	public Map<String, Object> getSettings() {
		return settings;
	}
}
