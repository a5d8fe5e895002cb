package it.dao.atlantis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoDbComponent;
import it.dao.beans.DaoEdit;
import it.dao.util.DaoSingletonObjectProvider;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * At the start, after company and year, the user's active session preference (PREFS_SESSIONE, as
 * the form BaAnPrefSessione stores it in PF_DATA) gives the session the preferred document causals
 * that the document forms read (BaAnDoc.caricaCausaleDoc: cau_doc.fatt_out, ...). Another user's
 * and an inactive preference are not offered. Needs a display (xvfb-run) and an embedded Derby
 * database in target/test-prefsess.
 */
class PreferenzeSessioneTest {

	private static RemoteTestMain main;

	@AfterAll
	static void tearDown() throws Exception {
		// Clears the session properties, so later tests in the same JVM do not see these causals.
		DaoSingletonObjectProvider.setCustomProperties(null);
		if (main != null) {
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
	}

	@Test
	void causaliPreferiteDellUtente() throws Exception {
		FileUtils.deleteDirectory(new File("target/test-prefsess"));
		// Kept static so tearDown disposes it even when the test fails.
		main = RemoteTestMain.open("test-prefsess", "PREFS_SESSIONE");
		Connection conn = main.getConnection();
		try (Statement st = conn.createStatement()) {
			// Anna has an inactive row (FV) and an active one (FU, DU); mario's row belongs to
			// another user. Getting FU shows that both are passed over.
			st.executeUpdate("INSERT INTO PREFS_SESSIONE (PF_FILTER, PF_CODICE, PF_ATTIVO, PF_DESCR, PF_IDUSER, PF_DATA) VALUES "
					+ "('01', 1, 'S', 'Banco', 'mario', '{\"cau_doc\":{\"fatt_out\":\"FM\"}}'), "
					+ "('01', 2, 'N', 'Vecchia', 'anna', '{\"cau_doc\":{\"fatt_out\":\"FV\"}}'), "
					+ "('01', 3, 'S', 'Ufficio', 'anna', '{\"cau_doc\":{\"fatt_out\":\"FU\",\"ddt_out\":\"DU\"}}')");
		}
		main.setSetupFilter("01");
		main.setUsername("anna");
		SwingUtilities.invokeAndWait(main::scegliPreferenze);
		assertEquals("FU", DaoSingletonObjectProvider.getCustomProperty("cau_doc.fatt_out"));
		assertEquals("DU", DaoSingletonObjectProvider.getCustomProperty("cau_doc.ddt_out"));
		// A causal the preference does not name stays unset.
		assertNull(DaoSingletonObjectProvider.getCustomProperty("cau_doc.pos"));

		// a user with no preference keeps the causals flagged as default
		main.setUsername("luca");
		// With no row for luca, the properties set for anna are cleared.
		SwingUtilities.invokeAndWait(main::scegliPreferenze);
		assertNull(DaoSingletonObjectProvider.getCustomProperty("cau_doc.fatt_out"));
	}
	/** The form shows a record's own causals: one without a DDT causal does not keep the one of the record read before. */
	@Test
	void causaliDelRecordLetto() throws Exception {
		FileUtils.deleteDirectory(new File("target/test-prefsess-form"));
		RemoteTestMain m = RemoteTestMain.open("test-prefsess-form", "PREFS_SESSIONE");
		try {
			try (Statement st = m.getConnection().createStatement()) {
				st.executeUpdate("INSERT INTO PREFS_SESSIONE (PF_FILTER, PF_CODICE, PF_ATTIVO, PF_DESCR, PF_IDUSER, PF_DATA) VALUES "
						+ "('01', 1, 'S', 'Banco', 'mario', '{\"cau_doc\":{\"fatt_out\":\"FM\"}}'), "
						+ "('01', 3, 'S', 'Ufficio', 'anna', '{\"cau_doc\":{\"fatt_out\":\"FU\",\"ddt_out\":\"DU\"}}')");
			}
			Object w = m.apri("it.dao.atlantis.base.archivi.BaAnPrefSessione");
			DaoAnagrafica anag = RemoteTestMain.campo(w, "daoAnagrafica1");
			DaoEdit ddt = RemoteTestMain.campo(w, "txtCausaleDDT");
			String[] letti = new String[2];
			SwingUtilities.invokeAndWait(() -> {
				// Record 3 has a DDT causal and record 1 has none, so an empty field for 1 shows
				// nothing is kept from 3.
				for (int n : new int[] { 3, 1 }) {
					anag.azione_esci(false);
					((DaoDbComponent) anag.getDaoComponent("PF_CODICE")).setValue(n);
					anag.recLoad();
					// Index 0 holds record 3, index 1 record 1.
					letti[n == 3 ? 0 : 1] = ddt.getString().trim();
				}
			});
			assertEquals("DU", letti[0]);
			assertEquals("", letti[1]);
		} finally {
			SwingUtilities.invokeAndWait(() -> m.dispose());
		}
	}
}
