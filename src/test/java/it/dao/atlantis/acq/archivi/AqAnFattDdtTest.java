/*
 * Opens the invoice/DDT check form through the launcher inside a visible Main window and checks
 * the value returned by its private controlloQuadratura. The setup has to run in a fixed order:
 * create SYS_SCHEMA, register the ACQ module's schema class in it, read the schema container again
 * so the module's tables are known, generate those tables, then select company 01 and seed two VAT
 * codes. The single test fills the form's private grids and calls the check through reflection,
 * all on the event thread.
 */
package it.dao.atlantis.acq.archivi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.atlantis.Main;
import it.dao.beans.DaoChild;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoLaunchClass;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The invoice/DDT check form (AqAnFattDdt) opened as the menu opens it: the difference that the
 * save check weighs against the tolerance. Needs a display (xvfb-run) and embedded Derby in
 * target/.
 */
class AqAnFattDdtTest {

	private static Main main;
	private static Connection conn;

	@BeforeAll
	static void setUp() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		SwingUtilities.invokeAndWait(() -> {
			main = new Main();
			main.setVisible(true);
		});
		// Embedded database under target/; a run finds whatever an earlier run left there, which
		// is why the rows seeded below are deleted before they are inserted.
		main.connect(new String[] { "11", "", "target/test-fattddt", "", "" });
		conn = main.getConnection();
		DaoSchemaTableContainer c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, "SYS_SCHEMA", false));
		try (Statement st = conn.createStatement()) {
			// Deleting first keeps the insert from failing on a database where an earlier run
			// already registered ACQ.
			st.executeUpdate("DELETE FROM SYS_SCHEMA WHERE SC_ID = 'ACQ'");
			st.executeUpdate("INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES ('ACQ', 'it.dao.atlantis.acq.schema.Schema')");
		}
		// Read again because the ACQ tables reach the container only through the SYS_SCHEMA row
		// inserted just above.
		c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		for (String t : new String[] { "SYS_SETUP", "SYS_COUNTER", "SYS_SEARCH", "COD_IVA", "FATTACQ_CHK", "FATTACQ_CHK_IMPON", "FATTACQ_CHK_SPESE", "FATTACQ_CHK_DDT" }) {
			assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, t, false), t);
		}
		main.setSetupFilter("01");
		try (Statement st = conn.createStatement()) {
			// Emptied so that 22 and 10 are the only VAT codes the check can see.
			st.executeUpdate("DELETE FROM COD_IVA");
			st.executeUpdate("INSERT INTO COD_IVA (CI_FILTER, CI_CODICE, CI_DESCR, CI_PERC) VALUES ('01', '22', 'IVA 22%', 22), ('01', '10', 'IVA 10%', 10)");
		}
	}

	@AfterAll
	static void tearDown() throws Exception {
		// Null when the headless assumption skipped setUp.
		if (main != null) {
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
		if (conn != null) {
			conn.close();
		}
	}

	private static Object privato(Object o, String nome) throws Exception {
		Field f = o.getClass().getDeclaredField(nome);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Pairs are key, value, key, value; keys must be Strings, and an odd count of arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static Hashtable<String, Object> riga(Object... kv) {
		Hashtable<String, Object> ht = new Hashtable<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			ht.put((String) kv[i], kv[i + 1]);
		}
		return ht;
	}

	@Test
	void unCodiceIvaInPiuInFatturaDaUnaDifferenza() throws Exception {
		final AqAnFattDdt[] w = new AqAnFattDdt[1];
		final double[] differenza = new double[1];
		SwingUtilities.invokeAndWait(() -> w[0] = (AqAnFattDdt) DaoLaunchClass.launchGenericWindowClass(main, main.getDesktopPane(),
				"it.dao.atlantis.acq.archivi.AqAnFattDdt"));
		assertNotNull(w[0], "the form does not open");
		// The grids and the check run on the event thread, as they do in the form; a checked
		// exception is wrapped, and invokeAndWait then rethrows it and fails the test.
		SwingUtilities.invokeAndWait(() -> {
			try {
				// invoice: 100 at 22% and 50 at 10%; the DDT side (here the invoice expense) only 100 at 22%
				((DaoChild) privato(w[0], "cldImponFattura")).rowAdd(riga("QFI_CODIVA", "22", "QFI_IMPON", 100d, "QFI_IMPOSTA", 22d));
				((DaoChild) privato(w[0], "cldImponFattura")).rowAdd(riga("QFI_CODIVA", "10", "QFI_IMPON", 50d, "QFI_IMPOSTA", 5d));
				((DaoChild) privato(w[0], "cldSpese")).rowAdd(riga("QFS_CODIVA", "22", "QFS_IMPORTO", 100d));
				Method m = AqAnFattDdt.class.getDeclaredMethod("controlloQuadratura");
				m.setAccessible(true);
				// Unboxing the result; a null return would throw NullPointerException here.
				differenza[0] = (Double) m.invoke(w[0]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// The 55 matches the code-10 row (taxable 50 plus tax 5), which has nothing matching it on
		// the expense side.
		assertEquals(55d, differenza[0], 0.001);
	}
}
