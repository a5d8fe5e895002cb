/*
 * Starts the program's main window as a TestMain, connects it to an embedded database and
 * generates the warehouse tables from the schema. It opens MaAnArt through DaoLaunchClass as the
 * menu does. One test creates an article with an English description row and a mark-up row and
 * checks both with a join. The other inserts two articles, changes each with Varia and Salva, and
 * checks the written columns. Form work runs on the event thread with invokeAndWait, and the
 * database checks run in the test thread after it.
 */
package it.dao.atlantis.maga.archivi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.atlantis.Main;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoDbComponent;
import it.dao.data.DaoSearchSeed;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoLaunchClass;

import java.awt.GraphicsEnvironment;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The article form (MaAnArt) opened as the menu opens it: an article with a description in a
 * second language and a mark-up row for a price list is saved with its rows; existing articles are
 * changed and saved. Needs a display (run under xvfb-run) and an embedded Derby database in
 * target/test-art.
 */
class MaAnArtTest {

	private static TestMain main;
	private static Connection conn;

	/** The program's main window, with the messages kept instead of shown in dialogs. */
	static class TestMain extends Main {
		private static final long serialVersionUID = 1L;
		/**
		 * Every message goes into this list instead of a dialog, and the assertions use it as
		 * their failure message.
		 */
		final List<String> messaggi = new ArrayList<String>();

		@Override
		public void showMessage(String text, int kind, boolean beep, boolean popup) {
			messaggi.add(text);
		}
	}

	@AfterAll
	static void tearDown() throws Exception {
		if (main != null) {
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
	}

	/**
	 * Looks the field up by column name, fails if the form has none, and marks it changed as well
	 * as setting its value.
	 */
	static void imposta(DaoAnagrafica anag, String campo, Object valore) {
		DaoDbComponent c = (DaoDbComponent) anag.getDaoComponent(campo);
		assertNotNull(c, campo);
		c.setValue(valore);
		c.setChanged(true);
	}

	@BeforeAll
	static void setUp() throws Exception {
		// Without a display the whole class is skipped, not failed.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		SwingUtilities.invokeAndWait(() -> {
			main = new TestMain();
			main.setVisible(true);
		});
		main.connect(new String[] { "11", "", "target/test-art", "", "" });
		conn = main.getConnection();
		DaoSchemaTableContainer c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		// SYS_SCHEMA is generated first so the MAGA row can be written into it; the container is
		// read again after that so it also holds the warehouse tables.
		assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, "SYS_SCHEMA", false));
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("DELETE FROM SYS_SCHEMA WHERE SC_ID = 'MAGA'");
			st.executeUpdate("INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES ('MAGA', 'it.dao.atlantis.maga.schema.Schema')");
		}
		c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		String[] tabelle = { "SYS_SETUP", "SYS_COUNTER", "SYS_SEARCH", "COD_FISSI", "COD_FISSI_2", "GRUPPI_MERC", "UNITA_MIS", "COD_IVA", "MOV_MAG", "ART_ANAG", "ART_BCODE",
				"ART_UM", "ART_DATA", "ART_DETT", "ART_GRUPPI", "ART_ANAG_WLANG", "ART_PRZ", "ART_CMPADV" };
		for (String t : tabelle) {
			// Each table must be known to the reloaded schema and be generated; its name is the
			// failure message.
			assertNotNull(c.getTable(t), t);
			assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, t, false), t);
		}
		DaoSearchSeed.load(conn);
		main.setSetupFilter("01");
		try (Statement st = conn.createStatement()) {
			// Deleting from the last index down to 3 keeps the rows of SYS_SETUP, SYS_COUNTER and
			// SYS_SEARCH, and empties the article's child tables before ART_ANAG.
			for (int z = tabelle.length - 1; z > 2; z--) {
				st.executeUpdate("DELETE FROM " + tabelle[z]);
			}
			st.executeUpdate("INSERT INTO UNITA_MIS (UM_FILTER, UM_CODICE, UM_DESCR) VALUES ('01', 'NR', 'NUMERO')");
			st.executeUpdate("INSERT INTO COD_IVA (CI_FILTER, CI_CODICE, CI_DESCR, CI_PERC) VALUES ('01', '22', 'IVA 22%', 22)");
		}
	}

	/** The article form, opened as the menu opens it. */
	private static MaAnArt apri() throws Exception {
		// A one-element array carries the window out of the lambda run on the event thread.
		final MaAnArt[] w = new MaAnArt[1];
		SwingUtilities.invokeAndWait(() -> w[0] = (MaAnArt) DaoLaunchClass.launchGenericWindowClass(main, main.getDesktopPane(),
				"it.dao.atlantis.maga.archivi.MaAnArt"));
		assertNotNull(w[0], "the form does not open");
		// The empty task waits until event tasks queued while the form opened have run.
		SwingUtilities.invokeAndWait(() -> {
		});
		return w[0];
	}

	@Test
	void articoloConLinguaERicarico() throws Exception {
		MaAnArt w = apri();
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = w.getDaoAnagrafica();
			anag.azione_carica();
			imposta(anag, "AR_CODICE", "ART1");
			imposta(anag, "AR_DESCR", "Sedia");
			imposta(anag, "AR_CODIVA", "22");
			Hashtable<String, Object> lingua = new Hashtable<String, Object>();
			lingua.put("AL_CODLINGUA", "ENG");
			lingua.put("AL_DESCR", "Chair");
			// The language row is added straight to the ART_ANAG_WLANG child as a row map.
			anag.getDaoChild("ART_ANAG_WLANG").rowAdd(lingua);
			// the mark-up row typed in the row fields and confirmed, the variants left empty
			DaoChild ricarichi = anag.getDaoChild("ART_PRZ");
			((DaoDbComponent) ricarichi.getDaoComponent("AP_CODLIST")).setValue("PUBBL");
			((DaoDbComponent) ricarichi.getDaoComponent("AP_PERCRIC")).setValue(new BigDecimal(40));
			// saveCurrentRow confirms the values typed in the row fields; anything but null fails
			// with the messages shown.
			assertNull(ricarichi.saveCurrentRow(), String.valueOf(main.messaggi));
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
		});
		// The inner joins return no row unless the article, its ENG row and its PUBBL row were all
		// written.
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT AL_DESCR, AP_PERCRIC FROM ART_ANAG INNER JOIN ART_ANAG_WLANG ON AL_FILTER = AR_FILTER AND AL_CODART = AR_CODICE "
						+ "AND AL_CODLINGUA = 'ENG' INNER JOIN ART_PRZ ON AP_FILTER = AR_FILTER AND AP_CODART = AR_CODICE AND AP_CODLIST = 'PUBBL' "
						+ "WHERE AR_FILTER = '01' AND AR_CODICE = 'ART1'")) {
			assertTrue(rs.next());
			assertEquals("Chair", rs.getString(1).trim());
			// compareTo ignores scale, so 40 matches however the column stores its decimals.
			assertEquals(0, new BigDecimal(40).compareTo(rs.getBigDecimal(2)));
		}
	}
	/**
	 * Two existing articles changed through the form (Varia, Salva): description, counter-account
	 * id, bill of materials, shop sync and the shop's SKU are written.
	 */
	@Test
	void variazioneDiArticoliEsistenti() throws Exception {
		// Both articles are written straight to the table with AR_VM_ACTIVE at N, so the change to
		// S shows in the result.
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR, AR_UM, AR_CODIVA, AR_IDCONTR, AR_VM_ACTIVE) VALUES"
					+ " ('01', 'TAVOLO', 'Tavolo', 'NR', '22', 0, 'N'), ('01', 'SEDIA', 'Sedia', 'NR', '22', 1, 'N')");
		}
		MaAnArt w = apri();
		// Each entry holds the code, new description, counter-account id, bill-of-materials code
		// and SKU.
		String[][] modifiche = { { "TAVOLO", "Tavolo in legno", "2", "TAVOLO", "VM-TAV" }, { "SEDIA", "Sedia impagliata", "3", "SEDIA", "VM-SED" } };
		for (String[] m : modifiche) {
			SwingUtilities.invokeAndWait(() -> {
				DaoAnagrafica anag = w.getDaoAnagrafica();
				// The code is set before azione_varia, which acts on that article; the mode check
				// fails the step if the form did not enter change mode.
				imposta(anag, "AR_CODICE", m[0]);
				anag.azione_varia();
				assertEquals(DaoAnagrafica.MODO_VARIA, anag.getModo(), String.valueOf(main.messaggi));
				imposta(anag, "AR_DESCR", m[1]);
				imposta(anag, "AR_IDCONTR", Integer.valueOf(m[2]));
				imposta(anag, "AR_CODDBASE", m[3]);
				imposta(anag, "AR_VM_ACTIVE", "S");
				imposta(anag, "AR_VM_IDSKU", m[4]);
				assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
			});
		}
		List<String> righe = new ArrayList<String>();
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT AR_CODICE, AR_DESCR, AR_IDCONTR, AR_CODDBASE, AR_VM_ACTIVE, AR_VM_IDSKU FROM ART_ANAG"
						+ " WHERE AR_FILTER = '01' AND AR_CODICE IN ('TAVOLO', 'SEDIA') ORDER BY AR_CODICE")) {
			while (rs.next()) {
				// AR_VM_ACTIVE is the one column not trimmed; the expected S shows it comes back
				// with no padding.
				righe.add(rs.getString(1).trim() + " " + rs.getString(2).trim() + " " + rs.getInt(3) + " " + rs.getString(4).trim() + " "
						+ rs.getString(5) + " " + rs.getString(6).trim());
			}
		}
		// ORDER BY puts SEDIA before TAVOLO, the reverse of the order they were changed in.
		assertEquals("[SEDIA Sedia impagliata 3 SEDIA S VM-SED, TAVOLO Tavolo in legno 2 TAVOLO S VM-TAV]", righe.toString());
	}
}
