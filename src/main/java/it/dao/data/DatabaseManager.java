package it.dao.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Connessioni al database dagli argomenti di avvio TIPO HOST DATABASE UTENTE PASSWORD:
 * TIPO 11 Derby embedded, 10 Derby network server, 14 PostgreSQL.
 * Gli argomenti sono quelli passati con setArguments (riga di comando del programma); in loro
 * assenza quelli di app.arguments in startup.properties, letti come li legge ServerSingleton.
 * Ogni getConnection apre una connessione nuova, che il chiamante chiude.
 */
public class DatabaseManager {

	public static final int DB_DERBY_SERVER = 10;
	public static final int DB_DERBY_EMBEDDED = 11;
	public static final int DB_POSTGRESQL = 14;

	private static final Logger p_log = Logger.getLogger(DatabaseManager.class);

	private static String p_url = null;
	private static String p_user = null;
	private static String p_password = null;
	private static int p_type = 0;

	private DatabaseManager() {
	}

	/**
	 * Imposta gli argomenti di connessione: TIPO HOST DATABASE UTENTE PASSWORD.
	 */
	public static synchronized void setArguments(String[] args) throws SQLException {
		// With fewer than five arguments the exception is thrown before any field changes.
		if (args == null || args.length < 5) {
			throw new SQLException("Parametri di connessione insufficienti: TIPO HOST DATABASE UTENTE PASSWORD");
		}
		// getUrl checks the type first, so an unknown type keeps the previous settings. Once it
		// passes, parseInt cannot fail, because the type is 10, 11 or 14.
		p_url = getUrl(args);
		p_type = Integer.parseInt(args[0].trim());
		p_user = args[3];
		p_password = args[4];
	}

	/**
	 * L'url JDBC per gli argomenti TIPO HOST DATABASE (un database Derby mancante viene creato).
	 */
	public static String getUrl(String[] args) throws SQLException {
		String tipo = args[0].trim();
		switch (tipo) {
			case "11":
				// Derby embedded ignores HOST (args[1]).
				return "jdbc:derby:" + args[2] + ";create=true";
			case "10":
				return "jdbc:derby://" + args[1] + "/" + args[2] + ";create=true";
			case "14":
				// autosave: un'istruzione che fallisce dentro una transazione torna al punto di
				// salvataggio che la precede e la transazione prosegue, come su Derby
				return "jdbc:postgresql://" + args[1] + "/" + args[2] + "?autosave=always";
			default:
				throw new SQLException("Database non riconosciuto: " + tipo);
		}
	}

	/**
	 * Il tipo di database degli argomenti (11, 10, 14), 0 se non impostati.
	 */
	public static synchronized int getDatabaseType() {
		// startup.properties is read only while no url is set. If the file is missing or invalid,
		// the type stays 0 and every call tries again.
		if (p_url == null) {
			loadStartupArguments();
		}
		return p_type;
	}

	/**
	 * Una nuova connessione (autocommit attivo), null se non e' possibile aprirla.
	 */
	public static Connection getConnection() {
		String url;
		String user;
		String pwd;
		// The three values are copied under the lock so a concurrent setArguments cannot mix the
		// url of one set with the credentials of another. The connection is opened outside the
		// lock, so a slow connect does not block other callers.
		synchronized (DatabaseManager.class) {
			if (p_url == null) {
				loadStartupArguments();
			}
			url = p_url;
			user = p_user;
			pwd = p_password;
		}
		if (url == null) {
			p_log.error("Parametri di connessione non impostati");
			return null;
		}
		try {
			Connection conn = DriverManager.getConnection(url, user, pwd);
			if (url.startsWith("jdbc:derby:")) {
				// le tabelle del programma stanno nello schema APP (il codice scrive APP.ART_ANAG, ...), qualunque sia l'utente
				conn.setSchema("APP");
			} else if (url.startsWith("jdbc:postgresql:")) {
				// anche su PostgreSQL nello schema APP, creato se manca
				try (Statement st = conn.createStatement()) {
					st.execute("CREATE SCHEMA IF NOT EXISTS APP");
				}
				// PostgreSQL folds the unquoted APP of CREATE SCHEMA to lowercase, hence "app"
				// here.
				conn.setSchema("app");
			}
			return conn;
		} catch (SQLException e) {
			p_log.error("Connessione " + url + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * True se la connessione e' verso PostgreSQL (altrimenti Derby).
	 */
	public static boolean isPostgreSQL(Connection conn) {
		try {
			// Any product name containing "postgres", in any case, counts as PostgreSQL. A
			// metadata error counts as Derby.
			return conn.getMetaData().getDatabaseProductName().toLowerCase().contains("postgres");
		} catch (SQLException e) {
			return false;
		}
	}

	private static void loadStartupArguments() {
		File file = new File("startup.properties");
		if (!file.exists()) {
			return;
		}
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
			String startup = properties.getProperty("app.arguments");
			// A blank value sets nothing. Values are split on whitespace, so none of the five
			// arguments can contain spaces here.
			if (startup != null && !startup.trim().equals("")) {
				setArguments(startup.trim().split("\\s+"));
			}
		} catch (IOException | SQLException | NumberFormatException e) {
			p_log.error("startup.properties: " + e.getMessage());
		}
	}
}
