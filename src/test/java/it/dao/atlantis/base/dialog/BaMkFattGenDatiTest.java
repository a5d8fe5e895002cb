/*
 * Checks the failure path of the invoice data extraction. The program's connection is swapped
 * through reflection for a proxy that throws when autocommit is turned off. The mask's save action
 * then runs on the event thread, and the test waits for a message or for the window to close. The
 * real connection is restored, and the assertions check that the error message was shown, that the
 * DATI_FATTURE counter is 0 and that the window is still open. The helpers are static with package
 * access.
 */
package it.dao.atlantis.base.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoMask;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoCounter;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Base / Estrazione dati fatture: when the generation's transaction cannot begin on the program's
 * connection, the error is shown, the extraction counter stays as it was and the window stays open.
 */
class BaMkFattGenDatiTest {

	/** The program's connection as it is, except that a transaction cannot begin on it. */
	static Connection senzaTransazioni(Connection conn, Exception guasto) {
		// Every call goes to conn except setAutoCommit(false), which throws guasto;
		// setAutoCommit(true) and all other calls pass through.
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class }, (p, m, a) -> {
			if (m.getName().equals("setAutoCommit") && Boolean.FALSE.equals(a[0])) {
				throw guasto;
			}
			try {
				// Reflection wraps what the real connection throws in InvocationTargetException.
				// Its cause is rethrown so callers see the original SQLException; otherwise the
				// proxy would turn it into an UndeclaredThrowableException.
				return m.invoke(conn, a);
			} catch (InvocationTargetException ex) {
				throw ex.getCause();
			}
		});
	}

	/** Makes conn the program's connection. */
	static void collega(RemoteTestMain main, Connection conn) throws ReflectiveOperationException {
		// The field is declared on DaoJMainFrame, so it is looked up there; main must be an
		// instance of that class for set to succeed.
		Field f = DaoJMainFrame.class.getDeclaredField("p_connection");
		f.setAccessible(true);
		f.set(main, conn);
	}

	/** Waits until the window closes or a message is shown. */
	static void attendi(RemoteTestMain main, JInternalFrame w) throws Exception {
		// Stops at whichever comes first: a message, the window closing, or about 30 seconds.
		for (int i = 0; i < 300 && main.messaggi.isEmpty() && !w.isClosed(); i++) {
			Thread.sleep(100);
		}
		// Drains events queued so far, so a close or message posted just before the loop ended is
		// visible.
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	@Test
	void transazioneNonAvviataMostrataComeErrore() throws Exception {
		String[] dati = { "ESERCIZI", "NAZIONI", "SOGGETTI", "PDC", "CAU_CONT", "PRI_NOTA_T", "PRI_NOTA_C", "DATI_FATT" };
		RemoteTestMain main = RemoteTestMain.open("test-fattgendati", dati);
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				for (String t : dati) {
					st.executeUpdate("DELETE FROM " + t);
				}
				// SYS_COUNTER is emptied, and the final check expects the counter for DATI_FATTURE
				// in company '01' to read 0.
				st.executeUpdate("DELETE FROM SYS_COUNTER");
				st.executeUpdate("INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_NOME, ES_DTINI, ES_DTFIN, ES_VALUTA)"
						+ " VALUES ('01', '2024', 'Esercizio 2024', DATE('2024-01-01'), DATE('2024-12-31'), 1)");
				st.executeUpdate("INSERT INTO NAZIONI (NA_FILTER, NA_CODICE, NA_ISO, NA_NOME) VALUES ('01', 'I', 'IT', 'Italia')");
				st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC, SO_NAZIONE, SO_INDIR, SO_CITTA)"
						+ " VALUES ('01', 'C1', 'Cliente Spa', 'I', 'Via Roma 1', 'Milano')");
				st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_DESCR, PC_TIPO) VALUES ('01', '0101', 'Clienti', 'C')");
				st.executeUpdate("INSERT INTO CAU_CONT (CC_FILTER, CC_CODICE, CC_DESCR, CC_TIPDOC, CC_REG_AV) VALUES ('01', 'FV', 'Fattura vendita', 'F', 'V')");
				st.executeUpdate("INSERT INTO PRI_NOTA_T (PNT_FILTER, PNT_ESERCIZIO, PNT_NUMREG, PNT_DATREG, PNT_CAUSALE)"
						+ " VALUES ('01', '2024', 1, DATE('2024-03-15'), 'FV')");
				st.executeUpdate("INSERT INTO PRI_NOTA_C (PNC_FILTER, PNC_ESERCIZIO, PNC_NUMREG, PNC_DATREG, PNC_RIGA, PNC_CONTO, PNC_SOGGETTO)"
						+ " VALUES ('01', '2024', 1, DATE('2024-03-15'), 1, '0101', 'C1')");
			}
			JInternalFrame w = (JInternalFrame) main.apri("it.dao.atlantis.base.dialog.BaMkFattGenDati");
			DaoMask mask = RemoteTestMain.campo(w, "daoMask1");
			// Swapped only after the window has opened on the real connection, so only the
			// generation meets the failing proxy.
			collega(main, senzaTransazioni(conn, new SQLException("connessione persa")));
			SwingUtilities.invokeAndWait(mask::azione_salva);
			attendi(main, w);
			// Restored before the assertions, and again in finally in case something throws before
			// this line.
			collega(main, conn);
			assertTrue(main.messaggi.contains("Errore durante la generazione."), String.valueOf(main.messaggi));
			assertEquals(0L, new DaoCounter(conn, "", "DATI_FATTURE", "01").getCounter());
			assertFalse(w.isClosed());
		} finally {
			collega(main, conn);
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
