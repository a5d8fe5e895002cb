package it.dao.atlantis.utility;

import static org.junit.jupiter.api.Assertions.assertFalse;

import it.dao.atlantis.RemoteTestMain;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Database update step 21: when the database refuses the update of COD_FISSI the step reports the
 * failure, so the update lists it among its errors.
 */
class BaUt0021Test {

	@Test
	void unAggiornamentoRifiutatoNonRisultaRiuscito() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-baut0021");
		Connection conn = main.getConnection();
		// another station has the settings row in an open transaction
		Connection altra = DriverManager.getConnection(conn.getMetaData().getURL());
		try {
			try (Statement st = conn.createStatement()) {
				// the modules whose tables the step aligns, as registered by the database creation
				st.executeUpdate("DELETE FROM SYS_SCHEMA");
				for (String m : new String[] { "maga", "vend", "ord", "pos" }) {
					st.executeUpdate("INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES ('" + m.toUpperCase() + "', 'it.dao.atlantis." + m + ".schema.Schema')");
				}
				st.executeUpdate("DELETE FROM COD_FISSI");
				st.executeUpdate("INSERT INTO COD_FISSI (FS_FILTER) VALUES ('01')");
				st.execute("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.locks.waitTimeout', '2')");
			}
			altra.setAutoCommit(false);
			try (Statement st = altra.createStatement()) {
				st.executeUpdate("UPDATE COD_FISSI SET FS_SS_ATTIVA = 'S'");
			}
			DaoSingletonObjectProvider.resetApplicationSchemaContainer();
			// as Main.aggiornaDatabase runs it
			BaUt0021 ut = new BaUt0021();
			ut.setConnection(conn);
			assertFalse(ut.start(), "the refused update was reported as done");
		} finally {
			altra.rollback();
			altra.close();
			try (Statement st = conn.createStatement()) {
				st.execute("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.locks.waitTimeout', NULL)");
			}
			DaoSingletonObjectProvider.resetApplicationSchemaContainer();
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
