/*
 * Drives the goods groups form end to end to move group A.B under group X. The test seeds a
 * four-group tree and two articles, then opens the form on A.B through its start key. It clicks
 * the button captioned "Sposta gruppo", waits for the MaMkSpostaGrp frame to appear on the
 * desktop, and saves X as the new parent in its mask. It then reads the group and article tables
 * back over the same connection. The finally block disposes the window and closes the connection
 * even when an assertion fails.
 */
package it.dao.atlantis.maga.archivi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.maga.dialog.MaMkSpostaGrp;
import it.dao.beans.DaoButton;
import it.dao.util.DaoBeansUtil;
import it.dao.beans.DaoMask;

import java.awt.Component;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

/**
 * The goods groups form moves the shown group, with its subgroups and their articles, under
 * another group through MaMkSpostaGrp: codes and levels rewritten, the missing parent copied from
 * the group it stands for, the articles following their group.
 */
class MaAnGrupMercSpostaTest {

	/**
	 * Returns each row as its first two columns, trimmed and joined by one space, so a whole table
	 * compares as a single list string such as "[A Abbigliamento, X Saldi]".
	 */
	private static List<String> righe(Connection conn, String sql) throws Exception {
		List<String> r = new ArrayList<String>();
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				r.add(rs.getString(1).trim() + " " + rs.getString(2).trim());
			}
		}
		return r;
	}

	@Test
	void spostaGruppoConSottogruppiEArticoli() throws Exception {
		FileUtils.deleteDirectory(new File("target/test-grupmerc-sposta"));
		// The directory is deleted first so each run starts from a fresh database, with only the
		// named tables created.
		RemoteTestMain main = RemoteTestMain.open("test-grupmerc-sposta", "it.dao.atlantis.maga.schema.Schema", "GRUPPI_MERC", "GRUPPI_MERC_WLANG", "ART_ANAG");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				// A is a node holding A.B, which is a node holding the leaf A.B.C; X is a separate
				// leaf that becomes the new parent.
				st.executeUpdate("INSERT INTO GRUPPI_MERC (GR_FILTER, GR_LIV1, GR_LIV2, GR_LIV3, GR_LIV4, GR_LIV5, GR_LIV6, GR_CODICE, GR_DESCR, GR_NODO, GR_LIVELLO)"
						+ " VALUES ('01', 'A', '', '', '', '', '', 'A', 'Abbigliamento', 'S', 1), ('01', 'A', 'B', '', '', '', '', 'A.B', 'Bambino', 'S', 2),"
						+ " ('01', 'A', 'B', 'C', '', '', '', 'A.B.C', 'Calze', 'N', 3), ('01', 'X', '', '', '', '', '', 'X', 'Saldi', 'N', 1)");
				// One article sits on each level being moved, so the check below covers both the
				// moved group and its subgroup.
				st.executeUpdate("INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR, AR_CODGRP) VALUES ('01', 'CALZA', 'Calza', 'A.B.C'),"
						+ " ('01', 'TUTA', 'Tuta', 'A.B')");
			}
			Hashtable<String, Object> chiave = new Hashtable<String, Object>();
			// Levels 1 and 2 are A and B and levels 3 to 6 are empty, so this key points the form
			// at A.B.
			for (String[] l : new String[][] { { "1", "A" }, { "2", "B" }, { "3", "" }, { "4", "" }, { "5", "" }, { "6", "" } }) {
				chiave.put("GR_LIV" + l[0], l[1]);
			}
			MaAnGrupMerc[] w = new MaAnGrupMerc[1];
			SwingUtilities.invokeAndWait(() -> {
				w[0] = new MaAnGrupMerc();
				w[0].getDaoAnagrafica().setStartKeyValue(chiave);
				main.getDesktopPane().add(w[0]);
				w[0].setVisible(true);
			});
			// An empty task queued behind the opening lets the events it posted run before the
			// record is checked.
			SwingUtilities.invokeAndWait(() -> {
			});
			SwingUtilities.invokeAndWait(() -> assertTrue(w[0].getDaoAnagrafica().isRecordLoaded(), String.valueOf(main.messaggi)));
			DaoButton[] bottone = new DaoButton[1];
			SwingUtilities.invokeAndWait(() -> {
				for (Component c : DaoBeansUtil.getAllComponents(w[0], DaoButton.class)) {
					// Keeps the last button whose caption matches, so bottone[0] stays null when
					// no button matches.
					bottone[0] = "Sposta gruppo".equals(((DaoButton) c).getText()) ? (DaoButton) c : bottone[0];
				}
			});
			DaoButton sposta = bottone[0];
			assertNotNull(sposta, "no button to move the group");
			// invokeLater rather than invokeAndWait, since the click opens the dialog and the test
			// must keep polling meanwhile.
			SwingUtilities.invokeLater(sposta::doClick);
			MaMkSpostaGrp dlg = null;
			// Polls for at most 100 rounds of 100 ms, about 10 seconds, until a visible
			// MaMkSpostaGrp frame shows up.
			for (int z = 0; z < 100 && dlg == null; z++) {
				Thread.sleep(100);
				for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
					dlg = f instanceof MaMkSpostaGrp && f.isVisible() ? (MaMkSpostaGrp) f : dlg;
				}
			}
			assertNotNull(dlg, "MaMkSpostaGrp does not open " + main.messaggi);
			// ready once loaded: the title names the group handed by the form
			for (int z = 0; z < 50 && !dlg.getTitle().contains(" - "); z++) {
				Thread.sleep(100);
			}
			assertEquals("Spostamento gruppo merceologico - A.B Bambino", dlg.getTitle());
			DaoMask mask = RemoteTestMain.campo(dlg, "daoMask1");
			SwingUtilities.invokeAndWait(() -> {
				Hashtable<String, Object> valori = new Hashtable<String, Object>();
				valori.put("NEW_PARENT", "X");
				mask.setFieldValue(valori);
				// the first way: the group and its subgroups under the new group
				assertTrue(mask.azione_salva(), String.valueOf(main.messaggi));
			});
			// Flushes the events queued by the save before the database is read.
			SwingUtilities.invokeAndWait(() -> {
			});
			// A is still there, and X.A is its copy under X, so the moved A.B gets a parent at its
			// new place.
			assertEquals("[A Abbigliamento, X Saldi, X.A Abbigliamento, X.A.B Bambino, X.A.B.C Calze]",
					righe(conn, "SELECT GR_CODICE, GR_DESCR FROM GRUPPI_MERC WHERE GR_FILTER = '01' ORDER BY GR_CODICE").toString(), String.valueOf(main.messaggi));
			// the levels follow the code
			assertEquals("[X.A.B.C XABC]", righe(conn, "SELECT GR_CODICE, GR_LIV1 || GR_LIV2 || GR_LIV3 || GR_LIV4 || GR_LIV5 || GR_LIV6 FROM GRUPPI_MERC"
					+ " WHERE GR_CODICE = 'X.A.B.C'").toString());
			// Each article's group code follows its group: A.B.C becomes X.A.B.C and A.B becomes
			// X.A.B.
			assertEquals("[CALZA X.A.B.C, TUTA X.A.B]", righe(conn, "SELECT AR_CODICE, AR_CODGRP FROM ART_ANAG ORDER BY AR_CODICE").toString());
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
