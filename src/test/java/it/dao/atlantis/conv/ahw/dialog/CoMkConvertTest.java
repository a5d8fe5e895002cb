/*
 * Drives the conversion window CoMkConvert as a user would. The source data sits in in-memory H2
 * databases, which the window reaches through a DSN name mapped by the system property
 * odbc.<DSN>.url. Each test fills the source tables and opens the program on a test database. It
 * then sets the window's fields by name, and the converti helper presses OK and waits for the
 * information dialog. Finally the test reads the converted tables. The first test also types an
 * unknown DSN into the still-open window and checks the error dialog's text as gathered by testi.
 */
package it.dao.atlantis.conv.ahw.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;

import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The nations of an Ad Hoc Windows company read through the ODBC DSN typed in the window: the DSN
 * names an H2 database through the JDBC-ODBC bridge stand-in (stubs/sun/jdbc/odbc), and the
 * conversion writes them into NAZIONI of the current company. An unknown DSN stops the import with
 * the connection's error.
 */
class CoMkConvertTest {

	/**
	 * Gathers the text of every JLabel in the container tree, depth first, one per line. Every
	 * container is searched, so labels nested in a dialog's panels are found too.
	 */
	private static String testi(Container c) {
		StringBuilder sb = new StringBuilder();
		for (Component k : c.getComponents()) {
			sb.append(k instanceof JLabel ? ((JLabel) k).getText() + "\n" : "");
			sb.append(k instanceof Container ? testi((Container) k) : "");
		}
		return sb.toString();
	}

	/** Converts the ticked archive from the DSN as the user does (OK on the window) and waits for the end message. */
	private static void converti(RemoteTestMain main, CoMkConvert w, String dsn, String archivio) throws Exception {
		// Fields are set and OK is clicked on the event thread, where Swing components must be
		// touched. The lookups by field name throw a checked reflective exception, which is
		// wrapped so the lambda can run.
		SwingUtilities.invokeAndWait(() -> {
			try {
				RemoteTestMain.<DaoEdit>campo(w, "txtDsn").setValue(dsn);
				RemoteTestMain.<DaoEdit>campo(w, "txtCodDitta").setValue("001");
				// archivio names the checkbox of the archive to convert. Ticking chkCanc too asks
				// for existing rows to be cleared before the import.
				RemoteTestMain.<DaoCheckbox>campo(w, archivio).setValue("S");
				RemoteTestMain.<DaoCheckbox>campo(w, "chkCanc").setValue("S");
				RemoteTestMain.<DaoMask>campo(w, "daoMask1").getOkButton().doClick();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
		// attendiDialogo waits for a dialog with this title. A null result means the end message
		// never came, and main.messaggi is shown to explain why.
		JDialog fine = RemoteTestMain.attendiDialogo("Informazioni");
		assertNotNull(fine, "no end message; messages: " + main.messaggi);
		SwingUtilities.invokeAndWait(() -> fine.dispose());
	}

	@Test
	void nazioniLetteDalDsnOdbc() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the try block closes the
		// source connection, so the conversion can still reach its rows.
		String url = "jdbc:h2:mem:ahw;DB_CLOSE_DELAY=-1";
		System.setProperty("odbc.AHW.url", url);
		try (Connection src = DriverManager.getConnection(url); Statement st = src.createStatement()) {
			st.executeUpdate("CREATE TABLE tabelle (tbchiave VARCHAR(20), tb__dati VARCHAR(250))");
			st.executeUpdate("INSERT INTO tabelle VALUES ('NAZIO\\', 'header'), ('NAZIOI  ', 'ITALIA                             IT '),"
					+ " ('NAZIOD  ', 'GERMANIA                           DE '), ('ZONE_01 ', 'NORD')");
		}
		RemoteTestMain main = RemoteTestMain.open("test-convahw", "COD_CONVAHW", "NAZIONI");
		try (Statement st = main.getConnection().createStatement()) {
			st.executeUpdate("DELETE FROM NAZIONI");
			// Nation X exists before the conversion and is absent from the expected result,
			// because chkCanc is ticked.
			st.executeUpdate("INSERT INTO NAZIONI (NA_FILTER, NA_CODICE, NA_NOME) VALUES ('01', 'X', 'Da cancellare')");
		}
		CoMkConvert w = (CoMkConvert) main.apri("it.dao.atlantis.conv.ahw.dialog.CoMkConvert");
		converti(main, w, "AHW", "chkNazioni");
		try (Statement st = main.getConnection().createStatement();
				ResultSet rs = st.executeQuery("SELECT NA_CODICE, NA_NOME, NA_ISO FROM NAZIONI WHERE NA_FILTER = '01' ORDER BY NA_CODICE")) {
			assertTrue(rs.next());
			// Ordered by code, D comes before I. Only two rows must remain, which the assertFalse
			// below checks.
			assertEquals("D GERMANIA DE", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
			assertTrue(rs.next());
			assertEquals("I ITALIA IT", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
			assertFalse(rs.next());
		}
		// The DSN used is saved in the conversion settings for company filter 01.
		try (Statement st = main.getConnection().createStatement(); ResultSet rs = st.executeQuery("SELECT CH_DSN FROM COD_CONVAHW WHERE CH_FILTER = '01'")) {
			assertTrue(rs.next());
			assertEquals("AHW", rs.getString(1));
		}
		// an unknown DSN stops the import with the error of the connection
		SwingUtilities.invokeAndWait(() -> {
			try {
				// Only the DSN changes; the company code and the ticked boxes keep the values
				// converti set.
				RemoteTestMain.<DaoEdit>campo(w, "txtDsn").setValue("NESSUNO");
				RemoteTestMain.<DaoMask>campo(w, "daoMask1").getOkButton().doClick();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
		JDialog errore = RemoteTestMain.attendiDialogo("Errore");
		assertNotNull(errore);
		// The error dialog must carry the connection's own message for the unknown name.
		assertTrue(testi(errore.getContentPane()).contains("Data source name not found: 'NESSUNO'"));
		SwingUtilities.invokeAndWait(() -> errore.dispose());
		SwingUtilities.invokeAndWait(() -> main.dispose());
		main.getConnection().close();
	}

	@Test
	void pagamentiARateSenzaDettaglio() throws Exception {
		// A separate in-memory database name keeps this test's source tables apart from the first
		// test's.
		String url = "jdbc:h2:mem:ahwpag;DB_CLOSE_DELAY=-1";
		System.setProperty("odbc.AHWPAG.url", url);
		try (Connection src = DriverManager.getConnection(url); Statement st = src.createStatement()) {
			st.executeUpdate("CREATE TABLE pag_amen (pacodice INT, padescri VARCHAR(40), patippag VARCHAR(2), paflgrid VARCHAR(1), pasconto DOUBLE,"
					+ " paspeinc DOUBLE, pafldett VARCHAR(1), panurate INT, painterv INT, pagiosca INT, pascaden VARCHAR(2), pafl1rat VARCHAR(1))");
			// Payment 7 is type RB with 3 installments, 30 days apart and starting at 30 days.
			// pafldett is N, so there are no detail rows and the installments must be derived from
			// these counts.
			st.executeUpdate("INSERT INTO pag_amen VALUES (7, 'RB 30-60-90', 'RB', 'N', 0, 0, 'N', 3, 30, 30, 'DF', '0')");
		}
		RemoteTestMain main = RemoteTestMain.open("test-convahw-pag", "COD_CONVAHW", "PAGAMENTI_T", "PAGAMENTI_C", "PAGAMENTI_SPESE");
		CoMkConvert w = (CoMkConvert) main.apri("it.dao.atlantis.conv.ahw.dialog.CoMkConvert");
		converti(main, w, "AHWPAG", "chkPagamenti");
		// three installments at 30, 60 and 90 days, together 100%
		StringBuilder sb = new StringBuilder();
		try (Statement st = main.getConnection().createStatement(); ResultSet rs = st.executeQuery(
				"SELECT PGC_RIGA, PGC_NPERIODI, PGC_TIPOPER, PGC_PERCSCAD FROM PAGAMENTI_C WHERE PGC_FILTER = '01' AND PGC_CODICE = '7' ORDER BY PGC_RIGA")) {
			while (rs.next()) {
				sb.append(rs.getInt(1)).append(' ').append(rs.getInt(2)).append(' ').append(rs.getString(3)).append(' ').append(rs.getDouble(4)).append(';');
			}
		}
		// 100 split three ways gives 33.33 twice, and the remainder, 33.34, goes on the last row.
		// The 30-day steps come out as periods 1, 2 and 3 of type M.
		assertEquals("1 1 M 33.33;2 2 M 33.33;3 3 M 33.34;", sb.toString());
		SwingUtilities.invokeAndWait(() -> main.dispose());
		main.getConnection().close();
	}
}
