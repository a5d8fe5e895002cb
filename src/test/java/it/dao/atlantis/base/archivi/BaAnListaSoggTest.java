/*
 * Opens the subjects' list form through the same launcher the menu uses, fills in a list with two
 * subjects as child rows, saves it, and reads it back through BaEnListaSoggetti on the same
 * connection. RemoteTestMain.open prepares the database from the schema class and tables given.
 * The form is only touched inside invokeAndWait tasks on the event thread.
 */
package it.dao.atlantis.base.archivi;

import static it.dao.atlantis.base.archivi.BaAnDistEffTest.imposta;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.base.data.entity.BaEnListaSoggetti;
import it.dao.beans.DaoAnagrafica;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * The subjects' list form (BaAnListaSogg) opened as the menu opens it: a list with two subjects is
 * saved and read back as the program reads a list (BaEnListaSoggetti). Needs a display (run under
 * xvfb-run) and an embedded Derby database in target/test-listasogg.
 */
class BaAnListaSoggTest {

	private static RemoteTestMain main;

	@AfterAll
	static void tearDown() throws Exception {
		if (main != null) {
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
	}

	@Test
	void listaConDueSoggetti() throws Exception {
		// Index 0 is the schema class also registered below as VEND. Indexes 1 to 3 are system
		// tables, left as they are by the cleaning loop.
		String[] tabelle = { "it.dao.atlantis.vend.schema.Schema", "SYS_SETUP", "SYS_COUNTER", "SYS_SEARCH", "SOGGETTI", "LISTA_SOGG_T", "LISTA_SOGG_C" };
		main = RemoteTestMain.open("test-listasogg", tabelle);
		Connection conn = main.getConnection();
		try (Statement st = conn.createStatement()) {
			// Deleting before inserting keeps a single VEND row when the database in target is
			// reused by a later run.
			st.executeUpdate("DELETE FROM SYS_SCHEMA WHERE SC_ID = 'VEND'");
			st.executeUpdate("INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES ('VEND', 'it.dao.atlantis.vend.schema.Schema')");
			// Runs from the last index down to 4, emptying LISTA_SOGG_C, then LISTA_SOGG_T, then
			// SOGGETTI.
			for (int z = tabelle.length - 1; z > 3; z--) {
				st.executeUpdate("DELETE FROM " + tabelle[z]);
			}
			st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC, SO_RAGSOC2, SO_EMAIL) VALUES ('01', 'S1', 'ROSSI', 'SRL', 'rossi@example.com')");
			st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC, SO_RAGSOC2, SO_EMAIL) VALUES ('01', 'S2', 'BIANCHI', 'SPA', 'bianchi@example.com')");
		}

		// A lambda cannot assign a local variable, so the form launched on the event thread is
		// handed back through this one-slot array.
		final BaAnListaSogg[] w = new BaAnListaSogg[1];
		SwingUtilities.invokeAndWait(() -> w[0] = (BaAnListaSogg) DaoLaunchClass.launchGenericWindowClass(main, main.getDesktopPane(),
				"it.dao.atlantis.base.archivi.BaAnListaSogg"));
		assertNotNull(w[0], "the form does not open");
		// This empty task returns only after the events already queued by the form's opening have
		// run.
		SwingUtilities.invokeAndWait(() -> {
		});
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = w[0].getDaoAnagrafica();
			// Puts the form in new-record mode before the header fields are set.
			anag.azione_carica();
			imposta(anag, "LS_LIV1", "NEWS");
			imposta(anag, "LS_DESCR", "Newsletter");
			for (String sogg : new String[] { "S1", "S2" }) {
				Hashtable<String, Object> riga = new Hashtable<String, Object>();
				riga.put("LSC_SOGGETTO", sogg);
				anag.getDaoChild("LISTA_SOGG_C").rowAdd(riga);
			}
			// The messages the program showed become the failure text.
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
		});

		// the saved list, read as the program reads a subjects' list: its two subjects with their names
		BaEnListaSoggetti lista = new BaEnListaSoggetti(conn, "NEWS");
		assertTrue(lista.Exists());
		DaoList soggetti = lista.Lista();
		assertEquals(2, soggetti.size());
		String letti = "";
		for (int z = 0; z < soggetti.size(); z++) {
			// Builds "CODE=NAME;" pairs so the check below does not depend on row order. The
			// expected names join SO_RAGSOC and SO_RAGSOC2 with a space, as inserted above.
			letti += DaoString.getNotNullString(soggetti.getValue(z, "CODICE")).trim() + "=" + DaoString.getNotNullString(soggetti.getValue(z, "RAGSOC")).trim() + ";";
		}
		assertTrue(letti.contains("S1=ROSSI SRL;") && letti.contains("S2=BIANCHI SPA;"), letti);
	}
}
