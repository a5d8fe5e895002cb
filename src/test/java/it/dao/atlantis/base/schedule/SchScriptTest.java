package it.dao.atlantis.base.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * A stored script (SYS_SCRIPT) run by the scheduled process SchScript in the engine the program
 * hands out: the line that names the main window is dropped and the program's classes are used by
 * their simple names (DaoSingletonObjectProvider, BaEnRegistroAz), as UtScriptEngine binds them.
 * Needs a display (xvfb-run) and an embedded Derby database in target/test-schscript.
 */
class SchScriptTest {

	private static RemoteTestMain main;

	@AfterAll
	static void tearDown() throws Exception {
		if (main != null) {
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
	}

	@Test
	void scriptSalvaConLeClassiDelProgramma() throws Exception {
		// Removes the database directory, so a row left by an earlier run cannot pass the check.
		FileUtils.deleteDirectory(new File("target/test-schscript"));
		main = RemoteTestMain.open("test-schscript", "SYS_SCRIPT", "REGISTRO_AZ");
		Connection conn = main.getConnection();
		// The first line is the one the class comment says is dropped before running.
		String script = "var AtlMain = new it.dao.atlantis.Main();\n"
				+ "var conn = DaoSingletonObjectProvider.getConnection();\n"
				+ "var en = new BaEnRegistroAz(conn, '01', 'SCRIPT_NOTTE');\n"
				+ "en.SetField('RZ_FILTER', '01');\n"
				+ "en.SetField('RZ_CODICE', 'SCRIPT_NOTTE');\n"
				+ "en.SetField('RZ_VALORE', 'ESEGUITO ' + (2 * 21));\n"
				+ "en.Save();\n";
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO SYS_SCRIPT (SR_CODICE, SR_DESCR, SR_SCRIPT) VALUES (?, ?, ?)")) {
			ps.setString(1, "NOTTE");
			ps.setString(2, "Script notturno");
			ps.setString(3, script);
			ps.executeUpdate();
		}

		SchScript sch = new SchScript();
		sch.setParam("NOTTE");
		// The row is read right after start returns, so the check relies on the script having
		// finished by then.
		sch.start();

		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT RZ_VALORE FROM REGISTRO_AZ WHERE RZ_FILTER = '01' AND RZ_CODICE = 'SCRIPT_NOTTE'")) {
			assertTrue(rs.next(), "the script saved no row");
			// Trimmed, so a value padded to the column width still matches.
			assertEquals("ESEGUITO 42", rs.getString(1).trim());
		}
	}
}
