/*
 * Seeds two lots of one article. Each has one movement row and one balance row with SL_ESISTINI 5,
 * while SL_ESISTATT is 0 for L1 and -5 for L2. The test opens the lot-closing window by the class
 * name the menu uses, runs its save action and waits for the lot selection dialog. It reads column
 * 2 of that dialog's model on the event thread and expects only L2.
 */
package it.dao.atlantis.magav.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoMask;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

/**
 * "Chiusura lotti evasi" opened as the menu opens it, on two moved lots whose balance rows hold an
 * initial stock of 5: L1 has no current movement and still has stock, L2 has moved out all 5.
 * Only L2 is offered for closing.
 */
class MaPrChiusuraLottiTest {

	@Test
	void lottoConEsistenzaInizialeNonProposto() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-chiusura-lotti", "it.dao.atlantis.maga.schema.Schema", "it.dao.atlantis.magav.schema.Schema",
				"ART_ANAG", "ANAG_LOTTO", "SALDI_LOTTO", "MOV_MAG");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				for (String t : new String[] { "ART_ANAG", "ANAG_LOTTO", "SALDI_LOTTO", "MOV_MAG" }) {
					st.executeUpdate("DELETE FROM " + t);
				}
				st.executeUpdate("INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR) VALUES ('01', 'A1', 'Farina')");
				// Both lots are in state 'A' and each gets one MOV_MAG row below, so neither can
				// be left out for lacking a movement.
				st.executeUpdate("INSERT INTO ANAG_LOTTO (AL_FILTER, AL_CODART, AL_CODLOTTO, AL_STATO) VALUES ('01', 'A1', 'L1', 'A'), ('01', 'A1', 'L2', 'A')");
				st.executeUpdate("INSERT INTO MOV_MAG (MM_FILTER, MM_CODART, MM_CODLOTTO) VALUES ('01', 'A1', 'L1'), ('01', 'A1', 'L2')");
				st.executeUpdate("INSERT INTO SALDI_LOTTO (SL_FILTER, SL_CODDEP, SL_CODART, SL_CODLOTTO, SL_CODVAR1, SL_CODVAR2, SL_CODVAR3, SL_CODVAR4,"
						+ " SL_ESISTINI, SL_ESISTATT, SL_RISERV) VALUES ('01', 'SEDE', 'A1', 'L1', '', '', '', '', 5, 0, 0), ('01', 'SEDE', 'A1', 'L2', '', '', '', '', 5, -5, 0)");
			}
			Object w = main.apri("it.dao.atlantis.maga.dialog.MaMkChiudiLotti");
			DaoMask mask = RemoteTestMain.campo(w, "daoMask1");
			// This uses invokeLater because the save opens the selection dialog, which could hold
			// an invokeAndWait until it was dismissed.
			SwingUtilities.invokeLater(mask::azione_salva);
			JDialog lista = RemoteTestMain.attendiDialogo("Seleziona lotti da chiudere");
			assertNotNull(lista, String.valueOf(main.messaggi));
			List<Object> lotti = new ArrayList<Object>();
			// The model is read and the dialog disposed in one event-thread task. The reflection
			// failure is rethrown as AssertionError because the Runnable cannot throw checked
			// exceptions.
			SwingUtilities.invokeAndWait(() -> {
				try {
					TableModel m = RemoteTestMain.campo(lista, "p_model");
					for (int r = 0; r < m.getRowCount(); r++) {
						lotti.add(m.getValueAt(r, 2));
					}
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
				lista.dispose();
			});
			// Comparing the list's string form checks in one assertion that L2 is present, that L1
			// is absent and that there are no other rows.
			assertEquals("[L2]", String.valueOf(lotti));
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
