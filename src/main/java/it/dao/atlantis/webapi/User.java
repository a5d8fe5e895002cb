package it.dao.atlantis.webapi;

/**
 * Utente abilitato alle Web API. La lista degli utenti viene inviata al proxy
 * nel messaggio di autenticazione (serializzata da Jackson tramite i getter):
 * il proxy autentica gli utenti e passa con ogni richiesta l'oggetto "user"
 * (username, role, userId, name) letto da {@link ApiRequest}.
 */
public class User {

	/** Ruoli: il nome minuscolo (admin, sales_agent) e' il valore di "role". */
	public enum Ruolo {
		/** utente del gestionale (SYS_USER) */
		ADMIN,
		/** agente (AGENTI): vede solo i propri clienti e documenti */
		SALES_AGENT
	}

	/**
	 * Role, userId and name stay null until set. Jackson serializes through the getters, so the
	 * password goes to the proxy too.
	 */
	private String username;
	private String password;
	private String role;
	private String userId;
	private String name;

	public User(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getRole() {
		return role;
	}

	/**
	 * Expected to be a Ruolo name in lower case, e.g. "sales_agent"; the value is not checked.
	 */
	public void setRole(String role) {
		this.role = role;
	}

	/** Codice del soggetto nel gestionale (per un agente: AG_CODICE). */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
