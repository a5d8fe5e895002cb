/*
 * Opens MaAnGrupMerc through the generic launcher, the same way the menu does. On the event thread
 * it saves a first-level group ALI with an English description as a child row, then saves a
 * second-level group ALI.PAS under it. A LEFT JOIN on the English row then checks codes, levels,
 * node flags and descriptions. The shared window is disposed once after all tests.
 */
package it.dao.atlantis.maga.archivi;

import static it.dao.atlantis.maga.archivi.MaAnArtTest.imposta;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoAnagrafica;
import it.dao.util.DaoLaunchClass;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * The goods groups form (MaAnGrupMerc) opened as the menu opens it: a group with its description
 * in a second language is saved, then a group of the second level under it. Needs a display (run
 * under xvfb-run) and an embedded Derby database in target/test-grupmerc.
 */
class MaAnGrupMercTest {

	private static RemoteTestMain main;

	@AfterAll
	static void tearDown() throws Exception {
		if (main != null) {
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
	}

	@Test
	void gruppoConLinguaESottogruppo() throws Exception {
		String[] tabelle = { "it.dao.atlantis.maga.schema.Schema", "SYS_SETUP", "SYS_COUNTER", "SYS_SEARCH", "GRUPPI_MERC", "GRUPPI_MERC_WLANG" };
		main = RemoteTestMain.open("test-grupmerc", tabelle);
		Connection conn = main.getConnection();
		try (Statement st = conn.createStatement()) {
			// Replaces the MAGA schema row so it points at the schema class, whatever an earlier
			// run left behind.
			st.executeUpdate("DELETE FROM SYS_SCHEMA WHERE SC_ID = 'MAGA'");
			st.executeUpdate("INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES ('MAGA', 'it.dao.atlantis.maga.schema.Schema')");
			// Walks the table names from the end down to index 4, emptying GRUPPI_MERC_WLANG
			// before GRUPPI_MERC, children before parents.
			for (int z = tabelle.length - 1; z > 3; z--) {
				st.executeUpdate("DELETE FROM " + tabelle[z]);
			}
		}

		final MaAnGrupMerc[] w = new MaAnGrupMerc[1];
		SwingUtilities.invokeAndWait(() -> w[0] = (MaAnGrupMerc) DaoLaunchClass.launchGenericWindowClass(main, main.getDesktopPane(),
				"it.dao.atlantis.maga.archivi.MaAnGrupMerc"));
		assertNotNull(w[0], "the form does not open");
		// Lets the events posted while the form opened run before the form is used.
		SwingUtilities.invokeAndWait(() -> {
		});
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = w[0].getDaoAnagrafica();
			// Called before filling in each of the two groups, so each save writes its own record.
			anag.azione_carica();
			imposta(anag, "GR_LIV1", "ALI");
			imposta(anag, "GR_DESCR", "Alimentari");
			Hashtable<String, Object> lingua = new Hashtable<String, Object>();
			lingua.put("GL_CODLINGUA", "ENG");
			lingua.put("GL_DESCR", "Food");
			// The child row is keyed by language code only; the group code is not set here.
			anag.getDaoChild("GRUPPI_MERC_WLANG").rowAdd(lingua);
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
			anag.azione_carica();
			imposta(anag, "GR_LIV1", "ALI");
			imposta(anag, "GR_LIV2", "PAS");
			imposta(anag, "GR_DESCR", "Pasta");
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
		});
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT GR_CODICE, GR_LIVELLO, GR_NODO, GR_DESCR, GL_DESCR FROM GRUPPI_MERC LEFT JOIN GRUPPI_MERC_WLANG ON GL_FILTER = GR_FILTER "
						+ "AND GL_CODGRP = GR_CODICE AND GL_CODLINGUA = 'ENG' WHERE GR_FILTER = '01' ORDER BY GR_CODICE")) {
			assertTrue(rs.next());
			// ALI reads as node S at level 1 because ALI.PAS sits under it.
			assertEquals("ALI|1|S|Alimentari|Food", rs.getString(1).trim() + "|" + rs.getInt(2) + "|" + rs.getString(3) + "|" + rs.getString(4).trim() + "|"
					+ rs.getString(5).trim());
			assertTrue(rs.next());
			// Column 5 is not trimmed: the join finds no English row for ALI.PAS, so it is null
			// and prints as "null".
			assertEquals("ALI.PAS|2|N|Pasta|null", rs.getString(1).trim() + "|" + rs.getInt(2) + "|" + rs.getString(3) + "|" + rs.getString(4).trim() + "|"
					+ rs.getString(5));
		}
	}
}
