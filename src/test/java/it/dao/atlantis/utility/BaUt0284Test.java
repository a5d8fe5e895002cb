package it.dao.atlantis.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Database update step 284: the WebExtension module is registered in SYS_MODULE under the code the
 * program checks it by (WEBEXT), and the repeatable step runs again on the same row.
 */
class BaUt0284Test {

	@Test
	void ilModuloVieneRegistratoSottoWebext() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-baut0284", "SYS_MODULE");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				st.executeUpdate("DELETE FROM SYS_MODULE");
			}
			// as Main.aggiornaDatabase runs it, after two version updates (the step is repeatable)
			for (int i = 0; i < 2; i++) {
				BaUt0284 ut = new BaUt0284();
				ut.setConnection(conn);
				assertTrue(ut.start());
			}
			try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT MO_IDMODULE, MO_NAME FROM SYS_MODULE")) {
				assertTrue(rs.next());
				assertEquals("WEBEXT", rs.getString(1));
				assertEquals("Atlantis WebExtension", rs.getString(2));
				assertTrue(!rs.next(), "one module row only");
			}
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
