package it.dao.atlantis.base.util.whatsapp;

import it.dao.atlantis.util.UtSingletonObjectProvider;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Configurazione WhatsApp di una singola ditta, letta e scritta su
 * {@code REGISTRO_AZ} (filtro {@code RZ_FILTER} = ditta).
 */
public class WaConfig {

	/** Chiavi REGISTRO_AZ gestite. */
	public static final String K_ATTIVO = "WA_ATTIVO";
	public static final String K_URL = "WA_URL";
	public static final String K_APIKEY = "WA_APIKEY";
	public static final String K_SESSIONE = "WA_SESSIONE";
	public static final String K_PREFISSO = "WA_PREFISSO";
	public static final String K_STOP = "WA_STOP";
	public static final String K_MAX_GIORNO = "WA_MAX_GIORNO";

	/** Prefisso internazionale di default (Italia) se la ditta non lo imposta. */
	public static final String PREFISSO_DEFAULT = "39";

	/** Tetto giornaliero di default. */
	public static final int MAX_GIORNO_DEFAULT = 200;

	/**
	 * Every key read by carica must be listed here, because only these codes are selected; a key
	 * left out is never read and keeps its default.
	 */
	private static final String[] CHIAVI = { K_ATTIVO, K_URL, K_APIKEY, K_SESSIONE, K_PREFISSO, K_STOP, K_MAX_GIORNO };

	private boolean p_attivo = false;
	private String p_url = "";
	private String p_apiKey = "";
	private String p_sessione = "";
	private String p_prefisso = PREFISSO_DEFAULT;
	private boolean p_stop = false;
	private int p_maxGiorno = MAX_GIORNO_DEFAULT;

	public WaConfig() {
		// costruttore vuoto: valori di default
	}

	/**
	 * Carica la configurazione della ditta indicata con una sola query.
	 *
	 * @param conn    connessione al database.
	 * @param keyDitta chiave ditta (filtro REGISTRO_AZ).
	 * @return la configurazione caricata.
	 * @throws SQLException in caso di errore di accesso ai dati.
	 */
	public static WaConfig carica(Connection conn, String keyDitta) throws SQLException {
		Map<String, String> valori = new HashMap<String, String>();

		// One placeholder per key. With the seven keys the clause becomes "IN (?,?,?,?,?,?,?)".
		StringBuilder sql = new StringBuilder("SELECT RZ_CODICE, RZ_VALORE FROM REGISTRO_AZ WHERE RZ_FILTER = ? AND RZ_CODICE IN (");
		for (int i = 0; i < CHIAVI.length; i++) {
			sql.append(i == 0 ? "?" : ",?");
		}
		sql.append(")");

		try (PreparedStatement ps = conn.prepareStatement(sql.toString())) {
			ps.setString(1, keyDitta);
			for (int i = 0; i < CHIAVI.length; i++) {
				// Parameter 1 is the company filter, so the keys start at index 2.
				ps.setString(i + 2, CHIAVI[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					String codice = rs.getString(1);
					String valore = rs.getString(2);
					// Codes are trimmed so that padded values in the column still match the
					// constants. If a code appears twice, the last row read wins.
					valori.put(codice == null ? "" : codice.trim(), valore == null ? "" : valore.trim());
				}
			}
		}

		WaConfig cfg = new WaConfig();
		// Only an exact "S" turns the flag on. A missing row, "N", a lowercase "s" or any other
		// value means false.
		cfg.p_attivo = "S".equals(valori.get(K_ATTIVO));
		cfg.p_url = nonNullo(valori.get(K_URL));
		cfg.p_apiKey = nonNullo(valori.get(K_APIKEY));
		cfg.p_sessione = nonNullo(valori.get(K_SESSIONE));
		cfg.p_stop = "S".equals(valori.get(K_STOP));

		// Only the digits are kept, so a stored "+39" becomes "39". A missing value or one with no
		// digits falls back to the default.
		String prefisso = WaUtil.soloCifre(valori.get(K_PREFISSO));
		cfg.p_prefisso = prefisso.isEmpty() ? PREFISSO_DEFAULT : prefisso;

		try {
			// A missing or non-numeric value, zero or a negative number all give the default, so
			// the limit is always positive.
			int max = Integer.parseInt(nonNullo(valori.get(K_MAX_GIORNO)));
			cfg.p_maxGiorno = max > 0 ? max : MAX_GIORNO_DEFAULT;
		} catch (NumberFormatException ne) {
			cfg.p_maxGiorno = MAX_GIORNO_DEFAULT;
		}

		return cfg;
	}

	/**
	 * Legge soltanto il flag di stop globale, senza caricare la
	 * configurazione completa.
	 */
	public static boolean isStop(Connection conn, String keyDitta) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement("SELECT RZ_VALORE FROM REGISTRO_AZ WHERE RZ_FILTER = ? AND RZ_CODICE = ?")) {
			ps.setString(1, keyDitta);
			ps.setString(2, K_STOP);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					String valore = rs.getString(1);
					// The flag counts as set only for "S"; a missing row returns false below.
					return valore != null && "S".equals(valore.trim());
				}
			}
		}
		return false;
	}

	/** Salva un singolo valore su REGISTRO_AZ (UPDATE, oppure INSERT se assente). */
	public static void scrivi(Connection conn, String keyDitta, String chiave, String valore) throws SQLException {
		String v = valore == null ? "" : valore;
		int aggiornati;
		try (PreparedStatement ps = conn.prepareStatement("UPDATE REGISTRO_AZ SET RZ_VALORE = ? WHERE RZ_FILTER = ? AND RZ_CODICE = ?")) {
			ps.setString(1, v);
			ps.setString(2, keyDitta);
			ps.setString(3, chiave);
			aggiornati = ps.executeUpdate();
		}
		// An insert is done only when the update changed no rows. The two statements are separate,
		// so the key is not written atomically.
		if (aggiornati == 0) {
			try (PreparedStatement psIns = conn.prepareStatement("INSERT INTO REGISTRO_AZ (RZ_FILTER, RZ_CODICE, RZ_VALORE) VALUES (?,?,?)")) {
				psIns.setString(1, keyDitta);
				psIns.setString(2, chiave);
				psIns.setString(3, v);
				psIns.executeUpdate();
			}
		}
		// Dopo una scrittura si invalida la cache delle impostazioni.
		try {
			// This runs after every single write, so salva clears the cache seven times. A failure
			// here never undoes the value already written.
			UtSingletonObjectProvider.invalidaImpostazioniDatiFissi();
		} catch (Exception ex) {
			// errore ignorato: il salvataggio e' gia' avvenuto
		}
	}

	/** Salva l'intera configurazione sulla ditta indicata. */
	public void salva(Connection conn, String keyDitta) throws SQLException {
		// Each key is written on its own. If one write fails, the keys before it stay saved unless
		// the caller rolls back the transaction.
		scrivi(conn, keyDitta, K_ATTIVO, p_attivo ? "S" : "N");
		scrivi(conn, keyDitta, K_URL, p_url);
		scrivi(conn, keyDitta, K_APIKEY, p_apiKey);
		scrivi(conn, keyDitta, K_SESSIONE, p_sessione);
		scrivi(conn, keyDitta, K_PREFISSO, p_prefisso);
		scrivi(conn, keyDitta, K_STOP, p_stop ? "S" : "N");
		scrivi(conn, keyDitta, K_MAX_GIORNO, String.valueOf(p_maxGiorno));
	}

	/** Vero se URL, chiave API e sessione sono tutti valorizzati. */
	public boolean isConfigurato() {
		// The values are trimmed, so a field holding only spaces counts as empty.
		return !p_url.isEmpty() && !p_apiKey.isEmpty() && !p_sessione.isEmpty();
	}

	public boolean isAttivo() {
		return p_attivo;
	}

	public void setAttivo(boolean attivo) {
		this.p_attivo = attivo;
	}

	public String getUrl() {
		return p_url;
	}

	public void setUrl(String url) {
		this.p_url = nonNullo(url);
	}

	public String getApiKey() {
		return p_apiKey;
	}

	public void setApiKey(String apiKey) {
		this.p_apiKey = nonNullo(apiKey);
	}

	public String getSessione() {
		return p_sessione;
	}

	public void setSessione(String sessione) {
		this.p_sessione = nonNullo(sessione);
	}

	public String getPrefisso() {
		return p_prefisso;
	}

	public void setPrefisso(String prefisso) {
		String p = WaUtil.soloCifre(prefisso);
		this.p_prefisso = p.isEmpty() ? PREFISSO_DEFAULT : p;
	}

	public boolean isStop() {
		return p_stop;
	}

	public void setStop(boolean stop) {
		this.p_stop = stop;
	}

	public int getMaxGiorno() {
		return p_maxGiorno;
	}

	public void setMaxGiorno(int maxGiorno) {
		// Same rule as carica: zero or a negative number stores the default.
		this.p_maxGiorno = maxGiorno > 0 ? maxGiorno : MAX_GIORNO_DEFAULT;
	}

	private static String nonNullo(String valore) {
		return valore == null ? "" : valore.trim();
	}
}
