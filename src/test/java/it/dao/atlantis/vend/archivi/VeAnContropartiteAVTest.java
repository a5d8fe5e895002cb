package it.dao.atlantis.vend.archivi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Vendite / Archivi / Contropartite Acquisti/Vendite as the menu opens it: the description field
 * sets no length of its own, so it takes the width of CAV_DESCR (30) and a longer text typed into
 * it is cut there; the record then saves.
 */
class VeAnContropartiteAVTest {

	@Test
	void descrizioneTagliataAllaColonnaESalvata() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-contropartite-av", "it.dao.atlantis.vend.schema.Schema", "CONTROP_AV", "CONTROP_VEN", "CONTROP_ACQ");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				st.executeUpdate("DELETE FROM CONTROP_AV");
			}
			Object w = main.apri("it.dao.atlantis.vend.archivi.VeAnContropartiteAV");
			DaoAnagrafica anag = RemoteTestMain.campo(w, "daoAnagrafica1");
			DaoEdit codice = RemoteTestMain.campo(w, "txtCodice");
			DaoEdit descrizione = RemoteTestMain.campo(w, "txtDescrizione");
			SwingUtilities.invokeAndWait(() -> {
				anag.azione_carica();
				codice.setText("CP9");
				codice.setChanged(true);
				descrizione.setText("CONTROPARTITE PER VENDITE AL DETTAGLIO");
				descrizione.setChanged(true);
				assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
			});
			try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT CAV_CODICE, CAV_DESCR FROM CONTROP_AV")) {
				assertTrue(rs.next(), String.valueOf(main.messaggi));
				assertEquals("CP9/CONTROPARTITE PER VENDITE AL D", rs.getString(1) + "/" + rs.getString(2));
			}
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
