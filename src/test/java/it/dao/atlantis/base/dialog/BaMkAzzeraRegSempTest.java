/*
 * Checks the reset of the simplified-register progressives for a year other than the current one.
 * It sets up 2023 with one sales entry of 100 on 10/09/2023 and progressives of 1000 up to row 9.
 * It then moves the program to 2024 and runs the dialog for register V, year 2023, from
 * 01/07/2023. The expected values follow from that single entry falling after the reset date:
 * total 1000 − 100 = 900, last row 9 − 1 = 8, and last date 30/06/2023, the day before the start.
 */
package it.dao.atlantis.base.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.utility.BaUtCreaView;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Azzera stampa registro semplificate on the 2023 sales register while the program is in 2024:
 * resetting from 01/07/2023 keeps the progressives up to 30/06/2023, reduced by the reset row.
 */
class BaMkAzzeraRegSempTest {

	@Test
	void esercizioDiversoDalCorrente() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-azzeraregsemp", "ESERCIZI", "PDC", "CAU_CONT", "PRI_NOTA_T", "PRI_NOTA_C", "PROG_SEMPLIF");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				// Emptied first, so only the rows inserted here feed the computation.
				for (String t : new String[] { "ESERCIZI", "PDC", "CAU_CONT", "PRI_NOTA_T", "PRI_NOTA_C", "PROG_SEMPLIF" }) {
					st.executeUpdate("DELETE FROM " + t);
				}
				st.executeUpdate("INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_NOME, ES_DTINI, ES_DTFIN, ES_VALUTA)"
						+ " VALUES ('01', '2023', 'Esercizio 2023', DATE('2023-01-01'), DATE('2023-12-31'), 1)");
				// Causal FV is tied to register "V", the register chosen in the dialog below.
				st.executeUpdate("INSERT INTO CAU_CONT (CC_FILTER, CC_CODICE, CC_REG_AV) VALUES ('01', 'FV', 'V')");
				st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_DESCR, PC_TIPO, PC_SEZIONE, PC_NODO) VALUES ('01', '7.1', 'Ricavi', '', 'R', 'N')");
				st.executeUpdate("INSERT INTO PRI_NOTA_T (PNT_FILTER, PNT_ESERCIZIO, PNT_NUMREG, PNT_DATREG, PNT_CAUSALE, PNT_TIPREG, PNT_DATCOMP)"
						+ " VALUES ('01', '2023', 1, DATE('2023-09-10'), 'FV', 'E', DATE('2023-09-10'))");
				// The entry credits 100 to revenue account 7.1; this is the amount removed from
				// the total.
				st.executeUpdate("INSERT INTO PRI_NOTA_C (PNC_FILTER, PNC_ESERCIZIO, PNC_NUMREG, PNC_DATREG, PNC_RIGA, PNC_CONTO, PNC_IMPDAR, PNC_IMPAVE, PNC_IMPON, PNC_NUMGIO)"
						+ " VALUES ('01', '2023', 1, DATE('2023-09-10'), 1, '7.1', 0, 100, 0, 5)");
				st.executeUpdate("INSERT INTO PROG_SEMPLIF (PS_FILTER, PS_ESERCIZIO, PS_REGISTRO, PS_IMPONIB, PS_IMPOSTA, PS_TOTALE, PS_ULTDATA, PS_ULTRIGA)"
						+ " VALUES ('01', '2023', 'V', 0, 0, 1000, DATE('2023-12-31'), 9)");
			}
			// The views must be created successfully before the dialog runs.
			BaUtCreaView view = new BaUtCreaView();
			view.setConnection(conn);
			assertTrue(view.start());
			// Puts the program in 2024, so the year 2023 chosen below differs from the current
			// one.
			main.setDtIniEsercizio(java.sql.Date.valueOf("2024-01-01"));
			Object w = main.apri("it.dao.atlantis.base.dialog.BaMkAzzeraRegSemp");
			DaoMask mask = RemoteTestMain.campo(w, "daoMask1");
			DaoEdit esercizio = RemoteTestMain.campo(w, "txtEserc");
			DaoEdit dtIni = RemoteTestMain.campo(w, "txtDtIni");
			DaoCombobox registro = RemoteTestMain.campo(w, "cmbTipoRegistro");
			SwingUtilities.invokeAndWait(() -> {
				registro.setValue("V");
				esercizio.setValue("2023");
				// Runs the year field's link after setting it, before the start date is set and OK
				// is pressed.
				esercizio.executeLink(true);
				dtIni.setValue(java.sql.Date.valueOf("2023-07-01"));
				mask.getOkButton().doClick();
			});
			// The only message expected is the completion message; any error message would also
			// appear here.
			assertEquals("[Operazione terminata.]", main.messaggi.toString());
			try (Statement st = conn.createStatement();
					ResultSet rs = st.executeQuery("SELECT PS_ULTDATA, PS_TOTALE, PS_ULTRIGA FROM PROG_SEMPLIF WHERE PS_ESERCIZIO='2023'")) {
				// The 2023 row must still exist after the reset, not be deleted.
				assertTrue(rs.next(), "progressives of 2023 deleted");
				assertEquals(java.sql.Date.valueOf("2023-06-30"), rs.getDate(1));
				assertEquals(900d, rs.getDouble(2));
				assertEquals(8, rs.getInt(3));
			}
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
