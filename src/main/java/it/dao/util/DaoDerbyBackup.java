package it.dao.util;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Copia di sicurezza del database Derby in uso (procedura SYSCS_UTIL.SYSCS_BACKUP_DATABASE).
 */
public class DaoDerbyBackup
{
	/**
	 * Copia il database della connessione del programma nella cartella path/name (creata se manca;
	 * senza name la copia va direttamente in path). Senza path la copia va nella cartella "backup"
	 * della cartella di lavoro.
	 */
	public static void backup(String path, String name) throws SQLException
	{
		// Only the program's shared connection is used; a missing one is reported as SQLException,
		// like the other failures here.
		Connection conn = DaoSingletonObjectProvider.getConnection();
		if (conn == null)
		{
			throw new SQLException("Connessione al database non disponibile");
		}
		backup(conn, path, name);
	}

	/**
	 * Copia il database della connessione indicata nella cartella path/name.
	 */
	public static void backup(Connection conn, String path, String name) throws SQLException
	{
		String base = DaoString.getNotNullString(path).trim();
		// Blank or null path.
		if (base.equals(""))
		{
			base = new File(DaoSingletonObjectProvider.getWorkDir(), "backup").getAbsolutePath();
		}
		// name.trim() is reached only when name is not blank, so a null name is never
		// dereferenced.
		File dir = DaoString.getNotNullString(name).trim().equals("") ? new File(base) : new File(base, name.trim());
		// exists() is checked first because mkdirs() also returns false for a folder that is
		// already there.
		if (!dir.exists() && !dir.mkdirs())
		{
			throw new SQLException("Impossibile creare la cartella di backup " + dir.getAbsolutePath());
		}
		try (CallableStatement cs = conn.prepareCall("CALL SYSCS_UTIL.SYSCS_BACKUP_DATABASE(?)"))
		{
			// The procedure receives the absolute path, so the JDBC server's working folder plays
			// no part.
			cs.setString(1, dir.getAbsolutePath());
			cs.execute();
		}
	}
}
