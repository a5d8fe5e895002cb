package it.dao.util;

import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Database Derby di prova in target/, con le tabelle del framework create come al primo avvio
 * (DaoSchemaGenerateTable dallo schema applicativo) e alcune righe di SYS_SETUP.
 */
public class FrameTestDb
{
	public static Connection open(String name, String... tables) throws SQLException
	{
		// create=true makes Derby create the database under target/ on first use and reopen it
		// afterwards, so rows from earlier runs can remain.
		Connection conn = DriverManager.getConnection("jdbc:derby:target/" + name + ";create=true");
		DaoSchemaTableContainer c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		for (String t : tables)
		{
			// A table that cannot be generated fails here instead of in the test that uses it.
			if (!DaoSchemaGenerateTable.generate(conn, null, conn.getSchema(), c, t, false))
			{
				throw new SQLException("Tabella " + t + " non creata");
			}
		}
		return conn;
	}

	/**
	 * Le righe di SYS_SETUP della ditta 01: decimali importi 3, decimali prezzi 4, formato data
	 * dd.MM.yy, reset cartella N; nessun'altra (valgono i predefiniti).
	 */
	public static void fillSetup(Connection conn) throws SQLException
	{
		try (Statement st = conn.createStatement())
		{
			// Emptied first so each test sees only these rows, whatever earlier runs or tests left
			// behind.
			st.executeUpdate("DELETE FROM SYS_SETUP");
		}
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES (?, ?, ?, ?)"))
		{
			// SU_ID selects the setting: 2 amount decimals, 4 price decimals, 7 date format, 18
			// working path reset. Company 02 has only its amount decimals.
			Object[][] rows = { { "01", 2, "Decimali importi", "3" }, { "01", 4, "Decimali prezzi", "4" }, { "01", 7, "Formato data", "dd.MM.yy" },
					{ "01", 18, "Reset working path dopo ogni report", "N" }, { "02", 2, "Decimali importi altra ditta", "0" } };
			for (Object[] r : rows)
			{
				for (int i = 0; i < r.length; i++)
				{
					ps.setObject(i + 1, r[i]);
				}
				ps.executeUpdate();
			}
		}
	}
}
