/*
 * Brings up one configured web API endpoint for a company and keeps it linked to a remote proxy.
 * connect checks the licence and the WEB_API record, loads the Config, fills its settings map with
 * derived values, and builds the list of users allowed to authenticate. Those users are system
 * users and sales agents whose passwords pass the configured strength rule. It then registers
 * every controller on a RequestRouter and opens a SecureProxyConnector with up to five attempts.
 * The config, users and router are kept in fields so that reconnectConnector, invoked through the
 * connector's reconnect factory, can build a fresh connector with the same data, while shutdown
 * sets a flag that blocks any later reconnection.
 */
package it.dao.atlantis.webapi;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.webapi.controllers.v1.ArticoliController;
import it.dao.atlantis.webapi.controllers.v1.ContabilitaController;
import it.dao.atlantis.webapi.controllers.v1.DocumentiController;
import it.dao.atlantis.webapi.controllers.v1.McpController;
import it.dao.atlantis.webapi.controllers.v1.PosController;
import it.dao.atlantis.webapi.controllers.v1.ServiceController;
import it.dao.atlantis.webapi.controllers.v1.SetupController;
import it.dao.atlantis.webapi.controllers.v1.SoggettiController;
import it.dao.atlantis.webapi.controllers.v1.TabelleController;
import it.dao.atlantis.webapi.data.entity.WaEnAPI;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.data.entity.FrwEnLicenza;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.log4j.Logger;

public class WS {

	private Integer p_id;
	private String p_userId;
	
	/**
	 * Volatile because isConnected and shutdown read it from other threads while
	 * reconnectConnector swaps in new instances; it stays null until connect succeeds.
	 */
	private volatile SecureProxyConnector p_proxyConnetor;
	private Config p_config;
	private List<User> p_users;
	private RequestRouter p_router;
	/**
	 * Once set, reconnectConnector refuses to rebuild and shuts down any connector it has just
	 * created.
	 */
	private volatile boolean p_shuttingDown = false;
	
	private Logger p_log =  new DaoLogger().getLogger(WS.class);
	
	private static final long CONNECT_TIMEOUT_SEC = 25;
	
	public WS(Integer p_id, String p_userId) {
		super();
		this.p_id = p_id;
		this.p_userId = p_userId;
	}

	public void connect(String p_codiceAzienda) throws Exception {
		// Demo mode is rejected before any database work is done.
		if (DaoSingletonObjectProvider.isLicOk() == false) {
			throw new Exception("Servizio WEB Api non eseguibile in modalita' demo.");
		}
		
		try(Connection conn = DatabaseManager.getConnection()) {
			Main mn = UtSingletonObjectProvider.getMainframe();
			
			WaEnAPI enApi = new WaEnAPI(conn, p_codiceAzienda, p_id);
			
			if (enApi.Exists() == false) {
				throw new Exception("WEB Api non trovata");
			}
			
			FrwEnLicenza enLic = new FrwEnLicenza(conn);
						
			String dataScadWs = (String) enLic.getExtendedData("webapi_scad", String.class);
			
			// A missing or unparsable expiry date leaves the service without a time limit.
			if (dataScadWs != null) {
				java.util.Date dtScad = DaoDate.getDateFromISO(dataScadWs);				
				if (dtScad != null) {
					java.util.Date now = new java.util.Date();
					// Hours, minutes and seconds are cleared so the comparison uses today's date
					// rather than the current time.
					now = DaoDate.setDateField(now, Calendar.HOUR_OF_DAY, 0);
					now = DaoDate.setDateField(now, Calendar.MINUTE, 0);
					now = DaoDate.setDateField(now, Calendar.SECOND, 0);
					
					if (DaoDate.after(now, dtScad, true)) {
						throw new Exception("WEB Api non disponibili. Licenza scaduta.");
					}
				}
			}
			
			Config p_config = Config.load(p_id);
					        
			if (p_config.isActive() == false) {
				throw new Exception("Web API non attiva: " + p_id);
			}
			
			// LICENCE_ID is the SHA-256 hex of company name, VAT code and key joined by a pipe,
			// with name and VAT trimmed and upper-cased and the key only trimmed; for example name
			// " abc ", VAT "it1" and key "K9" hash the text "ABC|IT1|K9".
			p_config.getSettings().put("LICENCE_ID", sha256Hex(
					DaoString.getNotNullString(enLic.GetFieldString("LT_RAGSOC")).trim().toUpperCase()
						+ "|" +	DaoString.getNotNullString(enLic.GetFieldString("LT_PIVACOE")).trim().toUpperCase()
						+ "|" +	DaoString.getNotNullString(enLic.GetFieldString("LT_KEY")).trim()));
			
			// Any option value other than exactly S yields N.
			p_config.getSettings().put("MCP", DaoString.getNotNullString(enApi.getOption("mcp")).equals("S") ? "S" : "N");
			
			String maxUsersStr = (String) enLic.getExtendedData("webapi_maxusers", String.class);
			// WEBAPI_MAXUSERS is set only when the licence carries a value; a non-numeric value
			// falls back to 5, while a missing one leaves the key unset.
			if (maxUsersStr != null && !maxUsersStr.trim().isEmpty()) {
				try {
					p_config.getSettings().put("WEBAPI_MAXUSERS", Integer.parseInt(maxUsersStr.trim()));
				} catch (NumberFormatException e) {
					p_config.getSettings().put("WEBAPI_MAXUSERS", 5);
				}
			}
			
			List<User> users = new ArrayList<>();
			String livelloPwd = DaoString.getNotNullString(enApi.getOption("pwd_liv"));
			// Default rule: at least two characters of any kind.
			String regexPwd = "^.{2,}$";
			
			// pwd_liv selects the strength rule; an empty or unknown level keeps the default.
			switch (livelloPwd) {
			case "M":
				//Minuscola, MAIUSCOLA, numero (min 8)
				regexPwd = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d).{8,}$";
				break;
			case "A":
				// Minuscola, MAIUSCOLA, numero, E SIMBOLO (min 10)
				regexPwd = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[^a-zA-Z\\d\\s]).{10,}$";
				break;
			default:
				break;
			}
			
			Pattern pattern = Pattern.compile(regexPwd);
			
			DaoQuery dq = new DaoQuery(conn, "SELECT US_ID, US_NAME, US_PWD FROM SYS_USER WHERE COALESCE(US_PWD,'') <>''");
			DaoList dl = dq.getDaoList();
			for (int z=0; z< dl.size(); z++) {
				String pwd = dl.getStringValue(z, "US_PWD").trim();				
				// Passwords are trimmed before matching and stored trimmed; a user whose password
				// fails the rule is left out of the list.
				if (pattern.matcher(pwd).matches()) {
					User u = new User(dl.getStringValue(z, "US_ID").trim(), pwd);
					u.setRole(User.Ruolo.ADMIN.toString().toLowerCase());
					u.setName(dl.getStringValue(z, "US_NAME").trim());
					users.add(u);
				}
			}
			
			String maxAgentsStr = (String) enLic.getExtendedData("webapi_maxagents", String.class);
			// Without the module the cap stays at 99999; with it, a missing licence value also
			// keeps 99999, while a non-numeric one drops it to 0 so the query fetches no agents.
			int maxAgents = 99999;
			if (mn.isModuleInstalled(DaoString.decodeHex("4150505f50524f"))){
				if (maxAgentsStr != null && !maxAgentsStr.trim().isEmpty()) {
					try {
						maxAgents = Integer.parseInt(maxAgentsStr.trim());
					} catch (NumberFormatException e) {
						maxAgents = 0;
					}
				}				
			}
			
			p_config.getSettings().put("WEBAPI_MAXAGENTS", maxAgents);
			
			// The row limit applies before the password rule filters rows, so fewer agents than
			// the cap may end up enabled; only an int is concatenated into the SQL text.
			dq = new DaoQuery(conn, "SELECT AG_CODICE, AG_API_USER, AG_NOME, AG_API_PWD FROM AGENTI WHERE AG_FILTER = ? AND "
					+ "COALESCE(AG_API_USER,'') <>'' AND COALESCE(AG_API_PWD,'') <>'' FETCH FIRST " + maxAgents + " ROWS ONLY");
			
			dq.addParameter(1, p_codiceAzienda);
			dl = dq.getDaoList();
			for (int z=0; z< dl.size(); z++) {
				String pwd = dl.getStringValue(z, "AG_API_PWD").trim();
				if (pattern.matcher(pwd).matches()) {
					User u = new User(dl.getStringValue(z, "AG_API_USER").trim(), pwd);
					u.setRole(User.Ruolo.SALES_AGENT.toString().toLowerCase());
					// Agents keep their agent code as userId, separate from their login name.
					u.setUserId(dl.getStringValue(z, "AG_CODICE").trim());
					u.setName(dl.getStringValue(z, "AG_NOME").trim());
					users.add(u);
				}
			}
						
			// The router is filled before connecting because it is handed to the connector.
			RequestRouter router = new RequestRouter();
			setupRoutes(router);

			// Fields are assigned before connecting because the reconnect factory installed on the
			// connector reads them.
			this.p_config = p_config;
			this.p_users = users;
			this.p_router = router;
			
			this.p_proxyConnetor = connectToProxy(p_config, users, router);
			
			// Null means every attempt failed or the wait between attempts was interrupted.
			if (this.p_proxyConnetor == null) {
				throw new Exception("Impossibile stabilire la connessione dopo 5 tentativi");
			}			
		}
	}
	
	public void shutdown() {
		this.p_shuttingDown = true;
		if (p_proxyConnetor != null) {
			p_proxyConnetor.shutdown();
		}
	}
	
	public boolean isConnected() {
		// The volatile field is read once so the null check and isReady act on the same instance.
		SecureProxyConnector connector = p_proxyConnetor;
		return connector != null && connector.isReady();
	}
	
	/**
	 * Synchronized so overlapping reconnect requests build one connector at a time. It makes a
	 * single attempt; on failure the old connector stays in place and false is returned. On
	 * success the new one is published before the old one is disposed, and a shutdown that arrived
	 * meanwhile is honoured by shutting the new one down.
	 */
	private synchronized boolean reconnectConnector() {
		if (p_shuttingDown) return false;
		
		p_log.info("WS[" + p_id + "] Ricreazione connessione con nuova istanza...");
		
		SecureProxyConnector oldConn = this.p_proxyConnetor;
		SecureProxyConnector newConn = connectToProxyWithRetry(p_config, p_users, p_router, 0, 1);
		
		if (newConn == null) {
			return false;
		}
		
		this.p_proxyConnetor = newConn;
		
		if (oldConn != null && oldConn != newConn) {
			oldConn.dispose();
		}
		
		if (p_shuttingDown) {
			newConn.shutdown();
			return false;
		}
		
		return true;
	}
	
	private SecureProxyConnector connectToProxy(Config config, List<User> users, RequestRouter router) {
		// The initial connection allows five attempts, each waiting up to 25 seconds, with
		// 5-second pauses between them.
		return connectToProxyWithRetry(config, users, router, 0, 5);
	}

	/**
	 * Retries by recursion: attempt counts from 0, and each failure sleeps 5 seconds and recurses
	 * while attempt is below maxAttempts - 1. With maxAttempts 1 there is no retry; with 5,
	 * failures at attempts 0 to 3 recurse and a failure at attempt 4 returns null.
	 */
	private SecureProxyConnector connectToProxyWithRetry(Config config, List<User> users, RequestRouter router, int attempt, int maxAttempts) {
	    try {
	        SecureProxyConnector connector = new SecureProxyConnector(
	            new URI(config.getVpsUrl()),
	            config.getClientId(),
	            config.getName(),
	            config.getAuthToken(),
	            config.getServiceToken(),
	            config.getSettings(),
	            users,
	            router
	        );
	        
	        connector.setStateListener(new ConnectionStateListener() {
	            @Override
	            public void onStateChange(ConnectionState newState, String message) {
	                p_log.info("Stato connessione cambiato: " + newState + " - " + message);
	            }
	            
	            @Override
	            public void onReconnectAttempt(int attemptNum, long nextRetryMs) {
	                p_log.info("Tentativo riconnessione #" + attemptNum + ", prossimo tra " + (nextRetryMs / 1000) + "s");
	            }
	        });
	        
	        // Imposta il factory per ricreare la connessione
	        connector.setReconnectFactory(WS.this::reconnectConnector);
	        
	        // A timeout disposes the connector and then follows the same retry path as a thrown
	        // error.
	        boolean connected = connector.connectBlocking(CONNECT_TIMEOUT_SEC, TimeUnit.SECONDS);
	        
	        if (!connected) {
	            connector.dispose();
	            throw new Exception("Connessione non stabilita entro " + CONNECT_TIMEOUT_SEC + " secondi");
	        }
	        
	        p_log.info(" connectToProxy - Connessione stabilita");
	        
	        return connector;
	        
	    } catch (Exception e) {
	        p_log.error(" connectToProxy - Errore connessione (tentativo " + (attempt + 1) + "/" + maxAttempts + "): " 
	        		+ e.getMessage() + "\n" + ExceptionUtils.getStackTrace(e));
	        
	        if (attempt < maxAttempts - 1) {
	            try {
	                Thread.sleep(5000);
	                return connectToProxyWithRetry(config, users, router, attempt + 1, maxAttempts);
	            } catch (InterruptedException ie) {
	                // The interrupt flag is restored and no further attempts are made.
	                Thread.currentThread().interrupt();
	                return null;
	            }
	        }
	    }
	    
	    return null;
	}

	/**
	 * Returns the 64-character lower-case hex of the UTF-8 SHA-256 digest, each byte written as
	 * two digits, so 0x0a becomes 0a; if the digest cannot be computed the input text is returned
	 * as is.
	 */
	private static String sha256Hex(String testo) {
	    try {
	        MessageDigest md = MessageDigest.getInstance("SHA-256");
	        byte[] hash = md.digest(testo.getBytes(StandardCharsets.UTF_8));
	        StringBuilder sb = new StringBuilder(hash.length * 2);
	        for (byte b : hash) {
	            sb.append(String.format("%02x", b));
	        }
	        return sb.toString();
	    } catch (Exception e) {
	        return testo;
	    }
	}
	
	private void setupRoutes(RequestRouter router) {
		p_log.info("Registrazione controllers...");
		
		RestController[] controllers = {
            new SetupController(),
            new SoggettiController(),
            new ArticoliController(),
            new DocumentiController(),
            new ContabilitaController(),
            new ServiceController(),
            new McpController(),
            new TabelleController(),
            new PosController()
        };

        // Each controller adds its own routes to the shared router, in the order of the array.
        for (RestController controller : controllers) {
            controller.registerRoutes(router);
            p_log.info(controller.getClass().toString() + " registrato");
        }
        
        p_log.info("Registrazione completata: " + controllers.length + " controller(s)");
    }
}
