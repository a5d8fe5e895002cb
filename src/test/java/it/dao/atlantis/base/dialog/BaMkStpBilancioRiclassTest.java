/*
 * Generates a reclassified balance through its window, with layout R1 whose description is 23
 * characters long. The test empties and seeds a year, a registration type, one reclassification
 * item and the layout's single row. It then fills the layout, clicks Genera and answers the
 * confirmation and any later warnings. Finally it checks the saved BILANCIO_T row and the window's
 * list of runs.
 */
package it.dao.atlantis.base.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoJList;

import java.awt.Component;
import java.awt.Window;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Reclassified balance generated as the menu opens it: a type whose name is 23 characters long,
 * Genera answered Yes; the run is saved under the name the window builds and is listed among the
 * "Bilanci elaborati".
 */
class BaMkStpBilancioRiclassTest {

	@Test
	void bilancioGeneratoSalvatoEdElencato() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-bilancio-riclass", "ESERCIZI", "PDC", "CAU_CONT", "PRI_NOTA_T", "PRI_NOTA_C", "TMP_SALDI",
				"RICLASS_BILANCIO", "TIPI_RICLASS2_T", "TIPI_RICLASS2_C", "BILANCIO_T", "BILANCIO_C", "TIPI_REG", "SOGGETTI", "CLIENTI", "FORNITORI", "REGISTRO_AZ");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				// Only these tables are emptied; the prima nota and the subjects' tables are
				// opened but left as they are.
				for (String t : new String[] { "ESERCIZI", "RICLASS_BILANCIO", "TIPI_RICLASS2_T", "TIPI_RICLASS2_C", "BILANCIO_T", "BILANCIO_C", "TIPI_REG" }) {
					st.executeUpdate("DELETE FROM " + t);
				}
				st.executeUpdate("INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_NOME, ES_DTINI, ES_DTFIN, ES_VALUTA)"
						+ " VALUES ('01', '2024', 'Esercizio 2024', DATE('2024-01-01'), DATE('2024-12-31'), 1)");
				st.executeUpdate("INSERT INTO TIPI_REG (TR_FILTER, TR_CODICE, TR_DESCR, TR_DEFAULT) VALUES ('01', 'E', 'Registrazioni effettive', 'S')");
				st.executeUpdate("INSERT INTO RICLASS_BILANCIO (RB_FILTER, RB_CODICE, RB_DESCR, RB_TIPO, RB_TIPO_TOT) VALUES ('01', 'B6', 'COSTI PER MATERIE PRIME', 'V', '')");
				st.executeUpdate("INSERT INTO TIPI_RICLASS2_T (TRB_FILTER, TRB_CODICE, TRB_DESCR) VALUES ('01', 'R1', 'Bilancio CEE abbreviato')");
				// A single layout row, linking layout R1 to item B6.
				st.executeUpdate("INSERT INTO TIPI_RICLASS2_C (TRBC_FILTER, TRBC_CODICE, TRBC_RIGA, TRBC_CODRICLASS, TRBC_DESCR, TRBC_DESCRITTIVA, TRBC_FORMULA,"
						+ " TRBC_ORDINE) VALUES ('01', 'R1', 1, 'B6', 'Costi per materie prime', 'N', '2*3+4', 1)");
			}
			Object w = main.apri("it.dao.atlantis.base.dialog.BaMkStpBilancioRiclass");
			DaoEdit riclass = RemoteTestMain.campo(w, "txtRiclass");
			DaoEdit descrizione = RemoteTestMain.campo(w, "txtDescrizione");
			DaoButton genera = RemoteTestMain.campo(w, "cmdGenera");
			DaoJList elaborazioni = RemoteTestMain.campo(w, "lstElaborazioni");
			DaoCombobox tipoReg = RemoteTestMain.campo(w, "daoCombobox1");
			// Waits for up to 10 seconds until the registration type combo box has loaded a
			// selection.
			for (int i = 0; i < 100 && tipoReg.getSelectedIndex() < 0; i++) {
				Thread.sleep(100);
			}
			SwingUtilities.invokeAndWait(() -> {
				riclass.setValue("R1");
				// Running the link fills the description, which is read back as the expected saved
				// name.
				riclass.executeLink(true);
			});
			String nome = descrizione.getString();
			assertTrue(nome.startsWith("Bilancio CEE abbreviato - Eserc. 2024"), nome);
			// Posted so the test thread can answer the confirmation that the click opens.
			SwingUtilities.invokeLater(() -> genera.doClick());
			assertTrue(rispondiSi(main), "no confirmation");
			// Loops for up to 30 seconds until a message arrives, pressing OK on every option pane
			// shown in a dialog.
			for (int i = 0; i < 300 && main.messaggi.isEmpty(); i++) {
				// a new company has no closing/opening causals: the balance warns and goes on
				for (Window win : Window.getWindows()) {
					Component p = win instanceof JDialog && win.isShowing() ? ((JDialog) win).getContentPane().getComponent(0) : null;
					if (p instanceof JOptionPane) {
						SwingUtilities.invokeAndWait(() -> ((JOptionPane) p).setValue(JOptionPane.OK_OPTION));
					}
				}
				Thread.sleep(100);
			}
			// the worker lists the runs after its message, and selects the newest one later
			for (int i = 0; i < 100 && elaborazioni.getSelectedIndex() < 0; i++) {
				Thread.sleep(100);
			}
			try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT BL_CODICE, BL_DESCR, BL_CODRICL FROM BILANCIO_T")) {
				assertTrue(rs.next(), "messages: " + main.messaggi);
				// The saved description must equal the name built by the window, and the layout
				// code must be R1.
				assertEquals(nome + " R1", rs.getString(2) + " " + rs.getString(3));
				int codice = rs.getInt(1);
				// The selected value must be the saved code, and the list must hold exactly one
				// run.
				SwingUtilities.invokeAndWait(() -> assertEquals(codice + " 1", elaborazioni.getValue() + " " + elaborazioni.getModel().getSize()));
			}
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}

	/** answers Yes to the confirmation the window opens on its desktop (within 30 seconds) */
	private static boolean rispondiSi(RemoteTestMain main) throws Exception {
		// Polls the desktop's internal frames every 100 ms for up to 300 rounds, looking for a
		// frame whose first content component is an option pane.
		for (int i = 0; i < 300; i++) {
			for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
				Component c = f.isShowing() ? f.getContentPane().getComponent(0) : null;
				if (c instanceof JOptionPane) {
					SwingUtilities.invokeAndWait(() -> ((JOptionPane) c).setValue(JOptionPane.YES_OPTION));
					return true;
				}
			}
			Thread.sleep(100);
		}
		return false;
	}
}
