package it.dao.atlantis.maga.archivi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoDbComponent;

import java.sql.Connection;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Magazzino / Rilevazioni: a count whose type is no longer in TIPI_RILEVAZ has no adjustment
 * causals, so Genera creates nothing and must not report it done (which flags the count as
 * generated). Needs a display (xvfb-run) and an embedded Derby database in target/test-rilevaz.
 */
class MaAnRilevazTest {

	@Test
	void senzaTipoRilevazioneNonRisultaGenerata() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-rilevaz", "it.dao.atlantis.maga.schema.Schema", "TIPI_RILEVAZ", "MAG_RILEV_T", "MAG_RILEV_C", "DEPOSITI",
				"ART_ANAG", "ART_SALDI", "SALDI_LOTTO", "MOV_MAG", "TMP_SCORTA", "CAUSALI_MAG", "INVENTARI_C");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				for (String t : new String[] { "TIPI_RILEVAZ", "MAG_RILEV_T", "MAG_RILEV_C" }) {
					st.executeUpdate("DELETE FROM " + t);
				}
				st.executeUpdate("INSERT INTO MAG_RILEV_T (RT_FILTER, RT_CODICE, RT_DESCR, RT_CODTIPO, RT_DATA, RT_CODDEP, RT_GENERATO)"
						+ " VALUES ('01', '0000001', 'Inventario', 'INV', DATE('2024-06-30'), 'SEDE', 'N')");
			}
			Object w = main.apri("it.dao.atlantis.maga.archivi.MaAnRilevaz");
			DaoAnagrafica anag = RemoteTestMain.campo(w, "daoAnagrafica1");
			boolean[] generata = new boolean[1];
			SwingUtilities.invokeAndWait(() -> {
				((DaoDbComponent) anag.getDaoComponent("RT_CODICE")).setValue("0000001");
				anag.recLoad();
				generata[0] = ((MaAnRilevaz) w).generaRettifiche();
			});
			assertEquals(false, generata[0], String.valueOf(main.messaggi));
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
