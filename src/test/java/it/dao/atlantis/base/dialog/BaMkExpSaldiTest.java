/*
 * Runs the balance export twice. The first run seeds one journal row without building the journal
 * view, confirms the dialog and expects a single message with the error prefix. The second run
 * adds a journal header and builds the views with BaUtCreaView before opening the window. It then
 * answers the save dialog and checks that a balance of 12,345,678.9 is written as a plain number
 * with a decimal comma. Both runs set the calculation type, year and end date and press OK in one
 * event-thread task.
 */
package it.dao.atlantis.base.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.utility.BaUtCreaView;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Esportazione saldi contabili on a database without the journal view V_PRI_NOTA (the view
 * utility has not been run): the balance calculation fails in the worker, and the error is shown.
 * With the view, a balance of ten million or more is written as a plain number.
 */
class BaMkExpSaldiTest {

	@Test
	void erroreDelCalcoloMostrato() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-expsaldi", "ESERCIZI", "PDC", "PRI_NOTA_C", "TMP_SALDI");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				for (String t : new String[] { "ESERCIZI", "PDC", "PRI_NOTA_C", "COD_FISSI" }) {
					st.executeUpdate("DELETE FROM " + t);
				}
				// The two causal codes are stored in the fixed-code row; the header in the second
				// test uses 'AC', which is neither of them.
				st.executeUpdate("INSERT INTO COD_FISSI (FS_FILTER, FS_CAUBILAPE, FS_CAUBILCHI) VALUES ('01', 'AP', 'CH')");
				st.executeUpdate("INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_NOME, ES_DTINI, ES_DTFIN, ES_VALUTA)"
						+ " VALUES ('01', '2024', 'Esercizio 2024', DATE('2024-01-01'), DATE('2024-12-31'), 1)");
				st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_DESCR, PC_TIPO, PC_SEZIONE, PC_NODO) VALUES ('01', '6.1', 'Utenze', '', 'C', 'N')");
				st.executeUpdate("INSERT INTO PRI_NOTA_C (PNC_FILTER, PNC_ESERCIZIO, PNC_NUMREG, PNC_DATREG, PNC_RIGA, PNC_CONTO, PNC_IMPDAR, PNC_IMPAVE)"
						+ " VALUES ('01', '2024', 1, DATE('2024-03-11'), 1, '6.1', 100, 0)");
			}
			Object w = main.apri("it.dao.atlantis.base.dialog.BaMkExpSaldi");
			DaoMask mask = RemoteTestMain.campo(w, "daoMask1");
			DaoEdit esercizio = RemoteTestMain.campo(w, "txtEsercizio");
			DaoEdit dtFin = RemoteTestMain.campo(w, "txtDtFin");
			DaoCombobox tipoCalc = RemoteTestMain.campo(w, "cmbTipoCalc");
			// Type 'E', the year with its link run, then the end date, all set before OK inside
			// one task, so the worker starts only with every field filled.
			SwingUtilities.invokeAndWait(() -> {
				tipoCalc.setValue("E");
				esercizio.setValue("2024");
				esercizio.executeLink(true);
				dtFin.setValue(java.sql.Date.valueOf("2024-12-31"));
				mask.getOkButton().doClick();
			});
			for (int i = 0; i < 300 && main.messaggi.isEmpty(); i++) {
				Thread.sleep(100);
			}
			// Exactly one message, so a success message following the error fails here too.
			assertEquals(1, main.messaggi.size(), "messages: " + main.messaggi);
			// Only the prefix is fixed; the rest of the message is the failure's own text.
			assertTrue(main.messaggi.get(0).startsWith("Errore. "), main.messaggi.get(0));
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}

	@Test
	void saldoGrandeSenzaEsponente() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-expsaldi-file", "ESERCIZI", "PDC", "PRI_NOTA_T", "PRI_NOTA_C", "TMP_SALDI");
		Connection conn = main.getConnection();
		File file = new File("target/test-expsaldi-file.txt");
		try {
			try (Statement st = conn.createStatement()) {
				for (String t : new String[] { "ESERCIZI", "PDC", "PRI_NOTA_T", "PRI_NOTA_C", "COD_FISSI" }) {
					st.executeUpdate("DELETE FROM " + t);
				}
				st.executeUpdate("INSERT INTO COD_FISSI (FS_FILTER, FS_CAUBILAPE, FS_CAUBILCHI) VALUES ('01', 'AP', 'CH')");
				st.executeUpdate("INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_NOME, ES_DTINI, ES_DTFIN, ES_VALUTA)"
						+ " VALUES ('01', '2024', 'Esercizio 2024', DATE('2024-01-01'), DATE('2024-12-31'), 1)");
				st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_DESCR, PC_TIPO, PC_SEZIONE, PC_NODO) VALUES ('01', '1.1', 'Immobili', '', 'A', 'N')");
				st.executeUpdate("INSERT INTO PRI_NOTA_T (PNT_FILTER, PNT_ESERCIZIO, PNT_NUMREG, PNT_DATREG, PNT_CAUSALE, PNT_TIPREG, PNT_DATCOMP)"
						+ " VALUES ('01', '2024', 1, DATE('2024-03-11'), 'AC', 'E', DATE('2024-03-11'))");
				// 12345678.9 is at least ten million, the point from which Java's Double.toString
				// switches to an exponent and gives 1.23456789E7; the file must show the plain
				// digits instead.
				st.executeUpdate("INSERT INTO PRI_NOTA_C (PNC_FILTER, PNC_ESERCIZIO, PNC_NUMREG, PNC_DATREG, PNC_RIGA, PNC_CONTO, PNC_IMPDAR, PNC_IMPAVE)"
						+ " VALUES ('01', '2024', 1, DATE('2024-03-11'), 1, '1.1', 12345678.9, 0)");
			}
			BaUtCreaView view = new BaUtCreaView();
			view.setConnection(conn);
			// The views must be built, with start reporting true, before the window opens and the
			// balance calculation reads them.
			assertTrue(view.start());
			Object w = main.apri("it.dao.atlantis.base.dialog.BaMkExpSaldi");
			DaoMask mask = RemoteTestMain.campo(w, "daoMask1");
			DaoEdit esercizio = RemoteTestMain.campo(w, "txtEsercizio");
			DaoEdit dtFin = RemoteTestMain.campo(w, "txtDtFin");
			DaoCombobox tipoCalc = RemoteTestMain.campo(w, "cmbTipoCalc");
			SwingUtilities.invokeAndWait(() -> {
				tipoCalc.setValue("E");
				esercizio.setValue("2024");
				esercizio.executeLink(true);
				dtFin.setValue(java.sql.Date.valueOf("2024-12-31"));
				mask.getOkButton().doClick();
			});
			// Null here fails with whatever messages were shown, such as a calculation error that
			// stopped before any save dialog.
			JFileChooser fc = BaMkDatiFattureFileTest.attendiChooser();
			assertNotNull(fc, "no save dialog; messages: " + main.messaggi);
			SwingUtilities.invokeAndWait(() -> {
				fc.setSelectedFile(file);
				fc.approveSelection();
			});
			for (int i = 0; i < 300 && main.messaggi.isEmpty(); i++) {
				Thread.sleep(100);
			}
			assertEquals("[Operazione terminata]", main.messaggi.toString());
			// Semicolon-separated, with a decimal comma and a CRLF line end; the amount must be
			// the last field of its line.
			assertTrue(Files.readString(file.toPath()).contains(";12345678,9\r\n"), Files.readString(file.toPath()));
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
