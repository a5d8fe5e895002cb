package it.dao.util.log;

import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

/**
 * Log applicativo su database (tabella SYS_APP_LOG): chi ha fatto cosa su quale record, per
 * azienda. La consultazione e' BaMkListLog, che filtra per classe (SAL_CLASS, nome completo) e
 * chiave (SAL_KEY, ad es. "esercizio|serie|numero").
 */
public class DaoAppLoggerDb {

	public static final String TABLE = "SYS_APP_LOG";

	/** Lunghezze delle colonne di testo di SYS_APP_LOG. */
	public static final int LEN_FILTER = 4;
	public static final int LEN_LEVEL = 10;
	public static final int LEN_USER = 50;
	public static final int LEN_CLASS = 255;
	public static final int LEN_KEY = 100;
	public static final int LEN_MSG = 1000;

	private DaoAppLoggerDb() {
	}

	/**
	 * Scrive una riga di log con data e ora correnti, azienda e utente della sessione. Un errore
	 * di scrittura non interrompe l'operazione che si sta registrando: finisce nel log log4j.
	 */
	public static void log(Connection conn, String livello, Class<?> classe, String chiave, String messaggio) {
		// Without a main frame, company and user are written as empty strings, not NULL.
		DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
		String ditta = mf == null ? "" : DaoString.getNotNullString(mf.getSetupFilter());
		String utente = mf == null ? "" : DaoString.getNotNullString(mf.getUsername());
		// One timestamp feeds both SAL_DATA and SAL_ORA, so the date and the time of a row cannot
		// straddle midnight.
		long ora = new Date().getTime();
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO " + TABLE
				+ " (SAL_FILTER, SAL_DATA, SAL_ORA, SAL_LEVEL, SAL_USER, SAL_CLASS, SAL_KEY, SAL_MSG) VALUES (?, ?, ?, ?, ?, ?, ?, ?)")) {
			// Each text is cut to the column length declared above; raise a constant only together
			// with the column.
			ps.setString(1, DaoString.cutTo(ditta, LEN_FILTER));
			ps.setDate(2, new java.sql.Date(ora));
			ps.setTime(3, new java.sql.Time(ora));
			ps.setString(4, DaoString.cutTo(livello, LEN_LEVEL));
			ps.setString(5, DaoString.cutTo(utente, LEN_USER));
			// A null class is stored as an empty string.
			ps.setString(6, DaoString.cutTo(classe == null ? "" : classe.getName(), LEN_CLASS));
			ps.setString(7, DaoString.cutTo(chiave, LEN_KEY));
			ps.setString(8, DaoString.cutTo(messaggio, LEN_MSG));
			ps.executeUpdate();
		} catch (SQLException ex) {
			// Only SQLException is caught here; a null conn still throws to the caller.
			new DaoLogger().getLogger(DaoAppLoggerDb.class).error("Scrittura " + TABLE + " non riuscita: " + ex.getMessage(), ex);
		}
	}
}
