/*
 * Seeds two deposits of company 01 each holding article A, a sale list L1 priced for A, and opens
 * the list query window. It chooses L1, ticks stock printing and clears the deposit table's
 * selection, then queues OK so this thread can wait for the Listino dialog. It reads the first
 * row's code and stock, cancels the dialog, and expects A with 7, a figure that neither deposit's
 * row gives alone.
 */
package it.dao.atlantis.vend.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.frame.DaoShowData;

import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Vendite / Interroga listino with "Stampa giacenze" and no deposit selected in the table, as in
 * Magazzino / Stampa giacenze: the stock shown is that of all the company's deposits.
 */
class VeMkInterrogaListinoTest {

	/**
	 * Depth-first search of the component tree; returns the first JTable met, or null when none
	 * exists.
	 */
	private static JTable tabella(Container c) {
		for (Component k : c.getComponents()) {
			// Containers that are not tables are searched recursively; any other component gives
			// null and the loop moves on.
			JTable t = k instanceof JTable ? (JTable) k : k instanceof Container ? tabella((Container) k) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	@Test
	void giacenzaDiTuttiIDepositiSenzaDepositoScelto() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-interroga-listino", "it.dao.atlantis.vend.schema.Schema", "it.dao.atlantis.maga.schema.Schema",
				"DEPOSITI", "ART_SALDI", "ART_ANAG", "GRUPPI_MERC", "ART_COSTI", "LISTINI", "LISTINI_ART", "ART_CODEST", "TAG", "ART_ANAG_TAG", "ART_UM", "REGISTRO_AZ");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				for (String t : new String[] { "DEPOSITI", "ART_SALDI", "ART_ANAG", "LISTINI", "LISTINI_ART" }) {
					st.executeUpdate("DELETE FROM " + t);
				}
				st.executeUpdate("INSERT INTO DEPOSITI (DP_FILTER, DP_LIV1, DP_LIV2, DP_LIV3, DP_LIV4, DP_CODICE, DP_DESCR, DP_NODO) VALUES "
						+ "('01', 'D1', '', '', '', 'D1', 'Sede', 'N'), ('01', 'D2', '', '', '', 'D2', 'Negozio', 'N')");
				st.executeUpdate("INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR, AR_UM, AR_ARTDESCR, AR_ELIMINATO) VALUES ('01', 'A', 'Vite', 'PZ', 'N', 'N')");
				st.executeUpdate("INSERT INTO LISTINI (LS_FILTER, LS_LIV1, LS_LIV2, LS_LIV3, LS_CODICE, LS_DESCR, LS_TIPO_AV, LS_TIPO_SP) VALUES "
						+ "('01', 'L1', '', '', 'L1', 'Vendita', 'V', 'S')");
				st.executeUpdate("INSERT INTO LISTINI_ART (LA_FILTER, LA_CODICE, LA_RIGA, LA_CODART, LA_UM, LA_QTAMIN, LA_QTAMAX, LA_PREZZO) VALUES "
						+ "('01', 'L1', 1, 'A', 'PZ', 0.1, 99999999, 5)");
				// Both ART_SALDI rows are for article A, one in D1 and one in D2.
				st.executeUpdate("INSERT INTO ART_SALDI (AS_FILTER, AS_CODDEP, AS_CODART, AS_CODVAR1, AS_CODVAR2, AS_CODVAR3, AS_CODVAR4, AS_ESISTINI, AS_ESISTATT) VALUES "
						+ "('01', 'D1', 'A', '', '', '', '', 1, 2), ('01', 'D2', 'A', '', '', '', '', 0, 4)");
			}
			Object w = main.apri("it.dao.atlantis.vend.dialog.VeMkInterrogaListino");
			DaoMask mask = RemoteTestMain.campo(w, "daoMask1");
			DaoCheckbox giacenze = RemoteTestMain.campo(w, "chkStpGiacenze");
			DaoTable depositi = RemoteTestMain.campo(w, "daoTable1");
			DaoEdit listino = RemoteTestMain.campo(w, "txtListino");
			SwingUtilities.invokeAndWait(() -> {
				listino.setValue("L1");
				giacenze.setValue("S");
				// With no row selected in the deposit table, no deposit is chosen, which is the
				// case under test.
				depositi.clearSelection();
			});
			// The click is queued rather than awaited, so this thread is free to wait for the
			// dialog it opens.
			SwingUtilities.invokeLater(() -> mask.getOkButton().doClick());
			JDialog elenco = RemoteTestMain.attendiDialogo("Listino");
			assertNotNull(elenco, "messages: " + main.messaggi);
			Object[] riga = new Object[2];
			SwingUtilities.invokeAndWait(() -> {
				// Column 0 holds the article code and column 3 the stock; both are read and the
				// dialog is cancelled in one event-thread task.
				JTable t = tabella(elenco.getContentPane());
				riga[0] = t.getValueAt(0, 0);
				riga[1] = t.getValueAt(0, 3);
				((DaoShowData) elenco).getDaoMask().getCancelButton().doClick();
			});
			// The stock is compared through intValue, so any Number type holding 7 passes.
			assertEquals("A 7", riga[0] + " " + ((Number) riga[1]).intValue());
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
