/*
 * Creates a warehouse database with article MAGLIA on variant structure TC, two variant rows and
 * one EAN13 barcode on row 1. It opens the article card as the program does, presses the generate
 * button, sets two options and saves. The test then polls ART_BCODE until three rows appear and
 * compares them as text. finestra and pulsante find windows and buttons from the test thread, by
 * polling the desktop and walking the component tree.
 */
package it.dao.atlantis.maga.archivi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.maga.dialog.MaMkCreaCodBarVariantiOpz;
import it.dao.atlantis.util.UtUtilMag;
import it.dao.beans.DaoDbComponent;
import it.dao.beans.DaoMask;

import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * The article card of an article with a variant structure, opened as the program opens an article:
 * "Genera codici varianti" with the variant-code options writes one barcode for each combination of
 * its variants, numbered after the rows it has. Needs a display (run under xvfb-run) and an
 * embedded Derby database in target/test-art-varianti.
 */
class MaAnArtCodiciVariantiTest {

	private static RemoteTestMain main;

	@AfterAll
	static void tearDown() throws Exception {
		if (main != null) {
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
	}

	@Test
	void codiciDelleVarianti() throws Exception {
		// The database directory is removed first, so the tables are created afresh on each run.
		FileUtils.deleteDirectory(new java.io.File("target/test-art-varianti"));
		main = RemoteTestMain.open("test-art-varianti", "it.dao.atlantis.maga.schema.Schema", "SYS_SETUP", "SYS_COUNTER", "SYS_SEARCH", "COD_FISSI", "COD_FISSI_2",
				"GRUPPI_MERC", "UNITA_MIS", "COD_IVA", "MOV_MAG", "ART_ANAG", "ART_BCODE", "ART_UM", "ART_DATA", "ART_DETT", "ART_GRUPPI", "ART_ANAG_WLANG", "ART_PRZ",
				"ART_CMPADV", "STRUT_VAR", "ART_VAR", "TIPI_BCODE");
		Connection conn = main.getConnection();
		try (Statement st = conn.createStatement()) {
			// Deleting the MAGA row before inserting it leaves exactly one schema entry for the
			// warehouse module.
			st.executeUpdate("DELETE FROM SYS_SCHEMA WHERE SC_ID = 'MAGA'");
			st.executeUpdate("INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES ('MAGA', 'it.dao.atlantis.maga.schema.Schema')");
			st.executeUpdate("INSERT INTO UNITA_MIS (UM_FILTER, UM_CODICE, UM_DESCR) VALUES ('01', 'NR', 'NUMERO')");
			st.executeUpdate("INSERT INTO COD_IVA (CI_FILTER, CI_CODICE, CI_DESCR, CI_PERC) VALUES ('01', '22', 'IVA 22%', 22)");
			st.executeUpdate("INSERT INTO TIPI_BCODE (TB_FILTER, TB_CODICE, TB_DESCR) VALUES ('01', 'CVAR', 'Codice variante'), ('01', 'EAN13', 'Ean 13')");
			st.executeUpdate("INSERT INTO STRUT_VAR (SV_FILTER, SV_CODICE, SV_DESCR) VALUES ('01', 'TC', 'Taglia e colore')");
			st.executeUpdate("INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR, AR_UM, AR_CODIVA, AR_CODVAR) VALUES ('01', 'MAGLIA', 'Maglia', 'NR', '22', 'TC')");
			// Both rows have ROSSO as second variant with short code R and differ in the first, S
			// and M, so two combinations are expected; e.g. MAGLIA_S_R and MAGLIA_M_R.
			st.executeUpdate("INSERT INTO ART_VAR (AV_FILTER, AV_CODART, AV_CODSTRU, AV_RIGAV1, AV_CODVARV1, AV_RIGAV2, AV_CODVARV2, AV_SIGLAV1, AV_SIGLAV2) VALUES"
					+ " ('01', 'MAGLIA', 'TC', 1, 'S', 1, 'ROSSO', '', 'R'), ('01', 'MAGLIA', 'TC', 2, 'M', 1, 'ROSSO', '', 'R')");
			// the article's own code, row 1
			st.executeUpdate("INSERT INTO ART_BCODE (AB_FILTER, AB_CODART, AB_CODVAR1, AB_CODVAR2, AB_CODVAR3, AB_CODVAR4, AB_RIGA, AB_CODBAR, AB_UM, AB_CODTIPO)"
					+ " VALUES ('01', 'MAGLIA', '', '', '', '', 1, '8000000000001', 'NR', 'EAN13')");
		}

		// The record loads after openArt returns, so the loop waits up to 100 times 100 ms for
		// isRecordLoaded.
		SwingUtilities.invokeAndWait(() -> UtUtilMag.openArt("MAGLIA"));
		MaAnArt w = finestra(MaAnArt.class);
		for (int i = 0; i < 100 && !w.getDaoAnagrafica().isRecordLoaded(); i++) {
			Thread.sleep(100);
		}
		assertTrue(w.getDaoAnagrafica().isRecordLoaded(), String.valueOf(main.messaggi));
		JButton genera = pulsante(w, "Genera codici varianti");
		assertNotNull(genera);
		// The click is queued, not waited on, and the options dialog it opens is then found by
		// polling with finestra.
		SwingUtilities.invokeLater(genera::doClick);
		MaMkCreaCodBarVariantiOpz opz = finestra(MaMkCreaCodBarVariantiOpz.class);
		DaoMask mask = opz.getDaoMask();
		// Both options are set on the event thread; the expected rows show them as CVAR barcodes
		// with the two last flags at S.
		SwingUtilities.invokeAndWait(() -> {
			((DaoDbComponent) mask.getDaoComponent("OPZ_CVAR")).setValue("S");
			((DaoDbComponent) mask.getDaoComponent("WEB")).setValue("S");
		});
		// Save is queued as well, and the written rows are polled for: up to 100 reads 100 ms
		// apart until three rows come back.
		SwingUtilities.invokeLater(mask::azione_salva);
		List<String> righe = new ArrayList<String>();
		for (int i = 0; i < 100 && righe.size() < 3; i++) {
			Thread.sleep(100);
			righe.clear();
			try (Statement st = conn.createStatement();
					ResultSet rs = st.executeQuery("SELECT AB_RIGA, AB_CODTIPO, AB_CODVAR1, AB_CODVAR2, AB_CODBAR, AB_UM, AB_STAMPA, AB_WEB FROM ART_BCODE"
							+ " WHERE AB_FILTER = '01' AND AB_CODART = 'MAGLIA' ORDER BY AB_RIGA")) {
				while (rs.next()) {
					StringBuilder r = new StringBuilder();
					// Each row is its 8 columns trimmed and joined by single spaces; row 1's two
					// empty variant columns give the three spaces between EAN13 and its code.
					for (int k = 1; k <= 8; k++) {
						r.append(k > 1 ? " " : "").append(rs.getString(k).trim());
					}
					righe.add(r.toString());
				}
			}
		}
		// Row 1 stays as it was, with N in both flags; the new rows follow as 2 and 3, one per
		// variant combination.
		assertEquals("[1 EAN13   8000000000001 NR N N, 2 CVAR S ROSSO MAGLIA_S_R NR S S, 3 CVAR M ROSSO MAGLIA_M_R NR S S]", righe.toString(),
				String.valueOf(main.messaggi));
	}

	/** The internal frame of that class on the desktop, once shown and its mask ready. */
	private static <T> T finestra(Class<T> c) throws Exception {
		// Up to 300 polls 100 ms apart for a showing frame of that class.
		for (int i = 0; i < 300; i++) {
			for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
				if (c.isInstance(f) && f.isShowing()) {
					// The first wait returns once an empty task is queued from the event thread,
					// and the second once that task has run. By then every task the window queued
					// while opening has run.
					SwingUtilities.invokeAndWait(() -> SwingUtilities.invokeLater(() -> {
					}));
					SwingUtilities.invokeAndWait(() -> {
					});
					return c.cast(f);
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError(c.getSimpleName() + " not shown " + main.messaggi);
	}

	/**
	 * Depth-first search of the component tree for a JButton with exactly that text; null when
	 * none matches.
	 */
	private static JButton pulsante(Container p, String testo) {
		for (Component c : p.getComponents()) {
			if (c instanceof JButton && testo.equals(((JButton) c).getText())) {
				return (JButton) c;
			}
			if (c instanceof Container) {
				JButton b = pulsante((Container) c, testo);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
