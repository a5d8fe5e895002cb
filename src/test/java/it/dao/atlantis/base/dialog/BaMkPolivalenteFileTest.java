/*
 * Drives two flows over one embedded database that setUp fills once for both tests: a company, a
 * nation, a customer and a supplier, three accounts, a sale and a purchase causal, and one prima
 * nota registration for each subject. One test makes the extraction fail and checks that the
 * SPESOMETRO counter is unchanged and the form stays open. Its finally block restores the counter
 * and deletes communication 9, so the other test still gets communication 1 in whatever order
 * JUnit runs them. The other test extracts, opens the customer's form, generates the file through
 * the save dialog and reads it back box by box. Both tests share the static main and conn, which
 * tearDown releases once at the end.
 */
package it.dao.atlantis.base.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.base.archivi.BaAnPolivalenteDett;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.util.DaoCounter;
import it.dao.util.DaoLaunchClass;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The polivalente communication as the user makes it: "Estrazione dati dichiarazione polivalente"
 * (BaMkSpesGenDati) extracts the year's invoices of a customer and a supplier from the prima nota,
 * then from the communication's form (BaAnPolivalenteDett) "Genera file" opens BaMkPolivalenteFile,
 * the user types the taxpayer's codes, presses "Genera" and saves the file. Its D records carry the
 * subjects' VAT numbers and the rounded amounts, E and Z the counts.
 * <p>
 * Needs a display (run under xvfb-run) and an embedded Derby database in target/test-polivalente.
 */
class BaMkPolivalenteFileTest {

	/**
	 * Shared by both tests and kept open between them; a test that relinks it to another
	 * connection must link it back to conn.
	 */
	private static RemoteTestMain main;
	private static Connection conn;

	@BeforeAll
	static void setUp() throws Exception {
		// Tables emptied before the data is inserted; REGISTRO_AZ is opened with them but is not
		// emptied.
		String[] dati = { "ESERCIZI", "AZIENDE", "NAZIONI", "SOGGETTI", "PDC", "CAU_CONT", "PRI_NOTA_T", "PRI_NOTA_C", "POLIVALENTE",
				"POLIVALENTE_SOGG", "POLIVALENTE_SOGGDETT", "SYS_COUNTER" };
		List<String> tabelle = new ArrayList<String>(List.of("REGISTRO_AZ"));
		tabelle.addAll(List.of(dati));
		main = RemoteTestMain.open("test-polivalente", tabelle.toArray(new String[0]));
		conn = main.getConnection();
		// The year the extraction works on; the ESERCIZI row, the registrations and the expected
		// file name all use the same year.
		main.setEsercizio("2017");
		try (Statement st = conn.createStatement()) {
			for (String t : dati) {
				st.executeUpdate("DELETE FROM " + t);
			}
			st.executeUpdate("INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_NOME, ES_DTINI, ES_DTFIN, ES_VALUTA)"
					+ " VALUES ('01', '2017', 'Esercizio 2017', DATE('2017-01-01'), DATE('2017-12-31'), 1)");
			st.executeUpdate("INSERT INTO AZIENDE (AZ_CODICE, AZ_NOME, AZ_CODFISC, AZ_PIVACOE) VALUES ('01', 'Dao Srl', '01234567897', '01234567897')");
			st.executeUpdate("INSERT INTO NAZIONI (NA_FILTER, NA_CODICE, NA_ISO, NA_NOME, NA_BLACKLIST, NA_RSM) VALUES ('01', 'I', 'IT', 'Italia', 'N', 'N')");
			st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC, SO_PIVACOE, SO_CODFISC, SO_NAZIONE)"
					+ " VALUES ('01', 'C1', 'Cliente Spa', 'IT09876543217', '09876543217', 'I')");
			st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC, SO_PIVACOE, SO_CODFISC, SO_NAZIONE)"
					+ " VALUES ('01', 'F1', 'Fornitore Srl', '05555555556', '05555555556', 'I')");
			st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_DESCR, PC_TIPO) VALUES ('01', '0101', 'Clienti', 'C')");
			st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_DESCR, PC_TIPO) VALUES ('01', '0201', 'Fornitori', 'F')");
			st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_DESCR, PC_TIPO) VALUES ('01', '0301', 'Ricavi', 'E')");
			st.executeUpdate("INSERT INTO CAU_CONT (CC_FILTER, CC_CODICE, CC_DESCR, CC_TIPDOC, CC_REG_AV) VALUES ('01', 'FV', 'Fattura vendita', 'F', 'V')");
			st.executeUpdate("INSERT INTO CAU_CONT (CC_FILTER, CC_CODICE, CC_DESCR, CC_TIPDOC, CC_REG_AV) VALUES ('01', 'FA', 'Fattura acquisto', 'F', 'A')");
			// a sale to C1 (1000.40 + 220.09 VAT) and a purchase from F1 (500.60 + 110.13 VAT)
			registrazione(st, 1, "2017-03-15", "FV", "15", "0101", "C1", "1000.40", "220.09");
			registrazione(st, 2, "2017-04-10", "FA", "A7", "0201", "F1", "500.60", "110.13");
		}
	}

	private static void registrazione(Statement st, int numReg, String data, String causale, String numDoc, String conto, String sogg,
			String impon, String imposta) throws Exception {
		// The document number is the causal's number, and the document date is set equal to the
		// registration date.
		st.executeUpdate("INSERT INTO PRI_NOTA_T (PNT_FILTER, PNT_ESERCIZIO, PNT_NUMREG, PNT_DATREG, PNT_CAUSALE, PNT_NUMDOC, PNT_DATDOC, PNT_TIPREG)"
				+ " VALUES ('01', '2017', " + numReg + ", DATE('" + data + "'), '" + causale + "', '" + numDoc + "', DATE('" + data + "'), 'E')");
		st.executeUpdate("INSERT INTO PRI_NOTA_C (PNC_FILTER, PNC_ESERCIZIO, PNC_NUMREG, PNC_DATREG, PNC_RIGA, PNC_CONTO, PNC_SOGGETTO)"
				+ " VALUES ('01', '2017', " + numReg + ", DATE('" + data + "'), 1, '" + conto + "', '" + sogg + "')");
		st.executeUpdate("INSERT INTO PRI_NOTA_C (PNC_FILTER, PNC_ESERCIZIO, PNC_NUMREG, PNC_DATREG, PNC_RIGA, PNC_CONTO, PNC_IMPON, PNC_IMPOSTA)"
				+ " VALUES ('01', '2017', " + numReg + ", DATE('" + data + "'), 2, '0301', " + impon + ", " + imposta + ")");
	}

	@AfterAll
	static void tearDown() throws Exception {
		if (main != null) {
			// Disposed on the event thread because it is a Swing window.
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
		if (conn != null) {
			conn.close();
		}
	}

	/**
	 * Reads a private field by reflection, using getDeclaredField on the runtime class, so the
	 * field must be declared on that exact class and not on a superclass; a missing field becomes
	 * an IllegalStateException.
	 */
	private static Object privato(Object o, String nome) {
		try {
			Field f = o.getClass().getDeclaredField(nome);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	private static void attendiMessaggio(String testo) throws Exception {
		// Polls every 100 ms for up to 300 rounds, about 30 seconds, for a message that begins
		// with the text.
		for (int i = 0; i < 300 && main.messaggi.stream().noneMatch(m -> m.startsWith(testo)); i++) {
			Thread.sleep(100);
		}
		// An empty invokeAndWait lets the event thread finish what it queued together with the
		// message before the test goes on.
		SwingUtilities.invokeAndWait(() -> {
		});
		// On failure, every message received so far is shown.
		assertTrue(main.messaggi.stream().anyMatch(m -> m.startsWith(testo)), String.valueOf(main.messaggi));
	}

	/** The 24-character box of the given code in a record's data area, value trimmed. */
	private static String casella(String record, String codice) {
		// Boxes start at offset 89 and are 24 characters wide, up to 89 + 1800, which gives 75
		// boxes; the first 8 characters hold the code, such as FE001001, and the next 16 hold the
		// value. Returns null when no box has the code.
		for (int i = 89; i + 24 <= 89 + 1800; i += 24) {
			if (record.startsWith(codice, i)) {
				return record.substring(i + 8, i + 24).trim();
			}
		}
		return null;
	}

	@Test
	void erroreDellEstrazioneMostrato() throws Exception {
		// the extraction throws as it begins its transaction: the error is shown, the counter stays
		// and the form stays open
		long contatore = new DaoCounter(conn, "", "SPESOMETRO", "01").getCounter();
		BaMkSpesGenDati g = (BaMkSpesGenDati) main.apri("it.dao.atlantis.base.dialog.BaMkSpesGenDati");
		try {
			// Communication number 9 keeps this run away from communication 1, which the other
			// test expects to create.
			SwingUtilities.invokeAndWait(() -> ((DaoEdit) privato(g, "txtNumero")).setValue(Long.valueOf(9)));
			main.messaggi.clear();
			// While linked to the failing connection, the run fails with the message that is
			// checked below as "Errore. connessione persa".
			BaMkFattGenDatiTest.collega(main, BaMkFattGenDatiTest.senzaTransazioni(conn, new IllegalStateException("connessione persa")));
			SwingUtilities.invokeAndWait(((DaoMask) privato(g, "daoMask1"))::azione_salva);
			BaMkFattGenDatiTest.attendi(main, g);
			// Linked back before the asserts, so the counter is read through the real connection.
			BaMkFattGenDatiTest.collega(main, conn);
			assertTrue(main.messaggi.contains("Errore. connessione persa"), String.valueOf(main.messaggi));
			assertEquals(contatore, new DaoCounter(conn, "", "SPESOMETRO", "01").getCounter());
			assertFalse(g.isClosed());
		} finally {
			// Repeated in finally, so the shared main is relinked even when an assert fails.
			BaMkFattGenDatiTest.collega(main, conn);
			// Restoring the counter lets the other test see 1 as the proposed number.
			new DaoCounter(conn, "", "SPESOMETRO", "01").setCounter(contatore);
			try (Statement st = conn.createStatement()) {
				// Removes any row the failed run may have left under number 9.
				st.executeUpdate("DELETE FROM POLIVALENTE WHERE PL_CODICE = 9");
			}
			SwingUtilities.invokeAndWait(g::dispose);
		}
	}

	@Test
	void fileDellaComunicazioneConIDatiDeiSoggetti() throws Exception {
		// the extraction of the year's documents, opened as the menu does, with its proposed values
		final BaMkSpesGenDati[] g = new BaMkSpesGenDati[1];
		// Launched through DaoLaunchClass on the event thread, so that the window gets the values
		// it proposes on opening.
		SwingUtilities.invokeAndWait(() -> g[0] = (BaMkSpesGenDati) DaoLaunchClass.launchGenericWindowClass(main, main.getDesktopPane(),
				"it.dao.atlantis.base.dialog.BaMkSpesGenDati"));
		assertNotNull(g[0], "the extraction does not open");
		// The first call queues a no-op from the event thread and the second waits for it, so two
		// rounds of events posted during the opening are run before the fields are read.
		SwingUtilities.invokeAndWait(() -> SwingUtilities.invokeLater(() -> {
		}));
		SwingUtilities.invokeAndWait(() -> {
		});
		DaoMask maskGen = (DaoMask) privato(g[0], "daoMask1");
		DaoEdit descr = (DaoEdit) privato(g[0], "txtDescr");
		SwingUtilities.invokeAndWait(() -> {
			// SYS_COUNTER is emptied in setUp and the other test restores the counter, so the
			// proposed number is 1; the form key below relies on it.
			assertEquals(1L, ((Number) ((DaoEdit) privato(g[0], "txtNumero")).getValue()).longValue());
			descr.setValue("Spesometro 2017");
			maskGen.azione_salva();
		});
		// Two records, one for the customer's sale and one for the supplier's purchase.
		attendiMessaggio("Generazione terminata. Generati n. 2 record.");

		File file = new File("target/test-polivalente-out/01234567897_2017.nsp").getAbsoluteFile();
		file.getParentFile().mkdirs();
		// Deleted first, so the file read below can only come from this run.
		file.delete();
		// the customer's documents of communication 1 in their form, then "Genera file"
		Hashtable<String, Object> chiave = new Hashtable<String, Object>();
		// A Long, matching the type of the number read at the top of this test.
		chiave.put("PLS_CODICE", 1L);
		chiave.put("PLS_CLIFOR", "C");
		chiave.put("PLS_CODSOGG", "C1");
		SwingUtilities.invokeAndWait(() -> {
			BaAnPolivalenteDett dett = new BaAnPolivalenteDett(chiave);
			main.getDesktopPane().add(dett);
			dett.setVisible(true);
		});
		SwingUtilities.invokeAndWait(() -> {
		});
		List<JButton> pulsanti = new ArrayList<JButton>();
		BaMkDatiFattureFileTest.raccogliPulsanti(main.getDesktopPane(), pulsanti);
		// Exactly one button must be collected; it is the one clicked next.
		assertEquals(1, pulsanti.size(), "Genera file");
		// Posted with invokeLater, so the test thread is not held while the click runs; it then
		// polls Window.getWindows every 100 ms for up to 10 seconds.
		SwingUtilities.invokeLater(pulsanti.get(0)::doClick);
		final BaMkPolivalenteFile[] w = new BaMkPolivalenteFile[1];
		for (int i = 0; i < 100 && w[0] == null; i++) {
			Thread.sleep(100);
			for (Window f : Window.getWindows()) {
				if (f instanceof BaMkPolivalenteFile && f.isShowing()) {
					w[0] = (BaMkPolivalenteFile) f;
				}
			}
		}
		assertNotNull(w[0], "no file window; messages: " + main.messaggi);
		// Same two-round drain as after the extraction, so the file window's own setup is finished
		// before its fields are set.
		SwingUtilities.invokeAndWait(() -> SwingUtilities.invokeLater(() -> {
		}));
		SwingUtilities.invokeAndWait(() -> {
		});
		DaoMask mask = (DaoMask) privato(w[0], "daoMask1");
		// the user types the taxpayer's codes and presses "Genera"; the save dialog is answered here
		SwingUtilities.invokeAndWait(() -> {
			((DaoEdit) privato(w[0], "txtCodFisc")).setValue("01234567897");
			((DaoEdit) privato(w[0], "txtPiva")).setValue("01234567897");
			((DaoEdit) privato(w[0], "txtDenominazione")).setValue("DAO SRL");
		});
		// Posted rather than run inline, so the save dialog it opens can be found and answered
		// from this thread.
		SwingUtilities.invokeLater(() -> mask.azione_salva());
		JFileChooser fc = BaMkDatiFattureFileTest.attendiChooser();
		assertNotNull(fc, "no save dialog; messages: " + main.messaggi);
		// The proposed name is checked before the chooser is pointed at the target directory.
		assertEquals("01234567897_2017.nsp", fc.getSelectedFile().getName());
		SwingUtilities.invokeAndWait(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
		attendiMessaggio("Operazione effettuata.");

		// ISO-8859-1 maps each byte to one character, so the lengths below count bytes; splitting
		// on CRLF gives A, B, two D, E and Z.
		String[] righe = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).split("\r\n");
		assertEquals(6, righe.length);
		for (String r : righe) {
			// Each record must be 1898 characters; on failure the message shows the record's type
			// letter.
			assertEquals(1898, r.length(), r.substring(0, 1));
			assertTrue(r.endsWith("A"));
		}
		assertTrue(righe[0].startsWith("A"));
		// Characters 15 to 19 of the A record.
		assertEquals("NSP00", righe[0].substring(15, 20));
		assertTrue(righe[1].startsWith("B01234567897"), righe[1].substring(0, 40));
		// the customer in quadro FE, its VAT number without the country prefix, the amounts rounded
		String d1 = righe[2];
		assertTrue(d1.startsWith("D01234567897"));
		// The stored VAT number 'IT09876543217' is written as '09876543217'.
		assertEquals("09876543217", casella(d1, "FE001001"));
		// The document date is written as day, month and year with no separators.
		assertEquals("15032017", casella(d1, "FE001007"));
		assertEquals("15", casella(d1, "FE001009"));
		// The amounts are rounded half up to whole units: 1000.40 becomes 1000 and 220.09 becomes
		// 220.
		assertEquals("1000", casella(d1, "FE001010"));
		assertEquals("220", casella(d1, "FE001011"));
		// the supplier in quadro FR
		String d2 = righe[3];
		assertEquals("05555555556", casella(d2, "FR001001"));
		// 500.60 rounds up to 501, while the VAT 110.13 becomes 110.
		assertEquals("501", casella(d2, "FR001008"));
		assertEquals("110", casella(d2, "FR001009"));
		// one row of each quadro counted in E; Z: one B, no C, two D, one E
		assertTrue(righe[4].startsWith("E01234567897"));
		assertEquals("1", casella(righe[4], "TA004001"));
		assertEquals("1", casella(righe[4], "TA005001"));
		assertTrue(righe[5].startsWith("Z"));
		// Characters 15 to 50 hold four nine-digit counts, which read 1, 0, 2 and 1 in order.
		assertEquals("000000001000000000000000002000000001", righe[5].substring(15, 51));
		// the taxpayer's data typed in the mask are kept with the communication
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT PL_OBB_CODFISC, PL_OBB_DENOM FROM POLIVALENTE WHERE PL_FILTER = '01' AND PL_CODICE = 1")) {
			// The typed values are read back from the POLIVALENTE row of communication 1.
			assertTrue(rs.next());
			assertEquals("01234567897", rs.getString(1));
			assertEquals("DAO SRL", rs.getString(2));
		}
	}
}
