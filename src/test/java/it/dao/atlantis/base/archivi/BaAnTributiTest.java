/*
 * Drives the tribute, journal, list-generation and list forms end to end on an embedded database,
 * checking the stored rows with SQL after each step. A daemon thread started by the test polls the
 * open windows and confirms or closes the dialogs the forms raise, so the test's own calls on the
 * event thread can finish. The steps must run in this order: the tribute codes 1 and 2 and the
 * list code 1 come from what the earlier steps stored, and the deletion needs the list the
 * generation made. Static fields hold the application window, its connection and the windows
 * already handled, and the test, the helpers and the operator thread share them.
 */
package it.dao.atlantis.base.archivi;

import static it.dao.atlantis.base.archivi.BaAnDistEffTest.imposta;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.base.dialog.BaMkCreaTributo;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.frame.DaoReportDialog;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoLaunchClass;

import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * Tributes of the special stamp duty as the user makes them: one entered in its form
 * (BaAnTributi), one proposed by the journal (BaAnPrimanota opens BaMkCreaTributo) after a
 * purchase whose VAT row is on an account with a tribute code; the period's list
 * (BaMkGenDistTrib) pays both, and deleting the list in its form (BaAnDistTributi) makes them
 * unpaid again.
 * <p>
 * Needs a display (run under xvfb-run) and an embedded Derby database in target/test-tributi.
 */
class BaAnTributiTest {

	/**
	 * Application window opened by the test; tearDown disposes it only if the open got that far.
	 */
	private static RemoteTestMain main;
	/** confirms the dialogs of this test only: stopped when it ends */
	private static Thread operatoreAttivo;
	private static Connection conn;
	/**
	 * Windows the operator thread has already acted on, so each dialog gets one action even while
	 * it stays showing after the action is queued; only that thread reads or changes it.
	 */
	private static final List<Window> viste = new ArrayList<Window>();

	/**
	 * Interrupts the operator first, so it queues nothing more on windows being disposed, then
	 * disposes the application on the event thread and waits for it.
	 */
	@AfterAll
	static void tearDown() throws Exception {
		if (operatoreAttivo != null) {
			operatoreAttivo.interrupt();
		}
		if (main != null) {
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
	}

	/**
	 * Returns the first column of the first row as trimmed text, and fails with the query as
	 * message when there is no row; a DOUBLE sum comes out as text such as 30.0 because
	 * String.valueOf uses Double.toString.
	 */
	private static String valore(String sql) throws Exception {
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			assertTrue(rs.next(), sql);
			return String.valueOf(rs.getObject(1)).trim();
		}
	}

	/**
	 * Looks only at fields declared by the object's runtime class, not its superclasses; a missing
	 * name or denied access becomes an AssertionError that fails the test.
	 */
	private static Object privato(Object o, String nome) {
		try {
			Field f = o.getClass().getDeclaredField(nome);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException ex) {
			throw new AssertionError(ex);
		}
	}

	/**
	 * Launches the window class by name on the event thread and waits; the one-slot array carries
	 * the frame out of the lambda.
	 */
	private static JInternalFrame apri(String classe) throws Exception {
		final JInternalFrame[] w = new JInternalFrame[1];
		SwingUtilities.invokeAndWait(() -> w[0] = (JInternalFrame) DaoLaunchClass.launchGenericWindowClass(main, main.getDesktopPane(), classe));
		assertNotNull(w[0], classe);
		// Empty task queued behind the launch: waiting for it lets the events the opening posted
		// run before the caller touches the form.
		SwingUtilities.invokeAndWait(() -> {
		});
		return w[0];
	}

	/** The user confirms the tribute the journal proposes and the tributes to pay, and closes the print window. */
	private static void operatore() {
		// Polls every 200 ms until interrupted, queuing each action with invokeLater because the
		// test's own event-thread call may still be running when the dialog appears.
		while (true) {
			try {
				Thread.sleep(200);
				for (Window w : Window.getWindows()) {
					if (!w.isShowing() || viste.contains(w)) {
						continue;
					}
					// The tribute dialog is acted on only once its table model is a
					// DaoVectorTableModel; until then it is skipped and looked at again on the
					// next pass.
					if (w instanceof BaMkCreaTributo && ((DaoTable) privato(w, "tblTributi")).getModel() instanceof DaoVectorTableModel) {
						// Marked before the save is queued, so the next pass does not queue a
						// second save while the dialog is still showing.
						viste.add(w);
						SwingUtilities.invokeLater(() -> ((DaoMask) privato(w, "daoMask1")).azione_salva());
					} else if (w instanceof DaoShowData) {
						viste.add(w);
						SwingUtilities.invokeLater(() -> ((DaoShowData) w).getDaoMask().azione_salva());
					} else if (w instanceof DaoReportDialog) {
						viste.add(w);
						SwingUtilities.invokeLater(w::dispose);
					}
				}
			} catch (InterruptedException e) {
				// The interrupt from tearDown ends the thread, either during the sleep or at the
				// next one if it came mid-pass.
				return;
			} catch (RuntimeException e) {
				// the windows change while they are read: look again
			}
		}
	}

	@Test
	void tributiVersatiInDistintaETornatiDaVersare() throws Exception {
		// Tables the application opens with; all but SYS_SEARCH are emptied below.
		String[] tabelle = { "SYS_SETUP", "SYS_COUNTER", "SYS_SEARCH", "COD_FISSI", "COD_FISSI_2", "ESERCIZI", "VALUTE", "VALUTE_CAMBI", "COD_IVA",
				"PDC", "SOGGETTI", "FORNITORI", "CAU_CONT", "CAU_CONT_AUTO", "CAU_CONT_MONO", "TIPI_MERCE", "PRI_NOTA_T", "PRI_NOTA_C", "PRI_NOTA_M", "PRI_NOTA_PART", "PRI_NOTA_LINK",
				"PARTITE_T", "PARTITE_C", "ATTIVITA_IVA_REGISTRI", "PROG_GIORNALE", "TIPI_REG", "REGISTRO_AZ", "TRIBUTI_TIPI", "TRIBUTI_T", "TRIBUTI_C",
				"DIST_TRIBUTI_T", "DIST_TRIBUTI_C" };
		main = RemoteTestMain.open("test-tributi", tabelle);
		conn = main.getConnection();
		// Working year and date are set before any form opens; the fiscal year row inserted below
		// covers this year.
		main.setEsercizio("2026");
		main.setData(java.sql.Date.valueOf("2026-03-10"));
		try (Statement st = conn.createStatement()) {
			for (String t : tabelle) {
				if (!t.equals("SYS_SEARCH")) {
					// Every listed table but SYS_SEARCH is emptied, so each run starts from the
					// same rows whatever an earlier run left, and the counts asserted at the end
					// see only this run's rows.
					st.executeUpdate("DELETE FROM " + t);
				}
			}
			st.executeUpdate("INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_NOME, ES_DTINI, ES_DTFIN, ES_VALUTA)"
					+ " VALUES ('01', '2026', 'Esercizio 2026', DATE('2026-01-01'), DATE('2026-12-31'), 1)");
			st.executeUpdate("INSERT INTO VALUTE (VA_FILTER, VA_CODICE, VA_CODISO, VA_NOME) VALUES ('01', 1, 'EUR', 'EURO')");
			st.executeUpdate("INSERT INTO COD_FISSI (FS_FILTER, FS_PARTITE, FS_TIPMERCE) VALUES ('01', 'N', 'N')");
			// VAT code B3 at 3% gives 3 on the entered tribute's taxable 100 and 30 on the
			// purchase's 1000, the 33 the list sums later.
			st.executeUpdate("INSERT INTO COD_IVA (CI_FILTER, CI_CODICE, CI_DESCR, CI_PERC) VALUES ('01', 'B3', 'Bollo 3%', 3)");
			st.executeUpdate("INSERT INTO TRIBUTI_TIPI (TR_FILTER, TR_CODICE, TR_DESCR, TR_BOLLORSM) VALUES ('01', 'BOL', 'Imposta speciale di bollo', 'S')");
			// the VAT account of the stamp duty carries its tribute code
			st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_DESCR, PC_TIPO, PC_CODTRIBUTO) VALUES ('01', '4.1', 'Fornitori', 'F', ''),"
					+ " ('01', '5.1', 'Acquisti', '', ''), ('01', '2.2', 'Imposta speciale di bollo', '', 'BOL')");
			st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC) VALUES ('01', '0000001', 'BIANCHI SPA')");
			st.executeUpdate("INSERT INTO CAU_CONT (CC_FILTER, CC_CODICE, CC_DESCR) VALUES ('01', 'FA', 'Fattura di acquisto')");
		}
		UtSingletonObjectProvider.removeEnFissi();
		// Called here and again on the event thread, where the forms run, after the tables are
		// refilled.
		SwingUtilities.invokeAndWait(UtSingletonObjectProvider::removeEnFissi);
		operatoreAttivo = new Thread(BaAnTributiTest::operatore, "operatore");
		// Daemon, so it can never keep the JVM from exiting.
		operatoreAttivo.setDaemon(true);
		operatoreAttivo.start();

		// a tribute entered in its form: code 1 of the TRIBUTI counter, its row unpaid with its own id
		BaAnTributi trib = (BaAnTributi) apri("it.dao.atlantis.base.archivi.BaAnTributi");
		// The form is loaded empty, filled and saved in one event-thread task; a failed save shows
		// the application's messages in the assertion.
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = (DaoAnagrafica) privato(trib, "daoAnagrafica1");
			anag.azione_carica();
			imposta(anag, "TB_CODSOGG", "0000001");
			imposta(anag, "TB_NUMDOC", "5");
			imposta(anag, "TB_DATDOC", java.sql.Date.valueOf("2026-03-05"));
			Hashtable<String, Object> riga = new Hashtable<String, Object>();
			riga.put("TBC_CODTRIBUTO", "BOL");
			riga.put("TBC_IMPONIB", Double.valueOf(100));
			riga.put("TBC_CODIVA", "B3");
			riga.put("TBC_IMPOSTA", Double.valueOf(3));
			anag.getDaoChild("TRIBUTI_C").rowAdd(riga);
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
		});
		// Tribute code 1 has one row, unpaid, with an 18-character row id; the list later links to
		// tributes through this id.
		assertEquals("1", valore("SELECT COUNT(*) FROM TRIBUTI_C WHERE TBC_CODICE = 1 AND TBC_VERSATO = 'N' AND LENGTH(TBC_UIDRIGA) = 18"));

		// a purchase with its stamp duty on the tribute's VAT account: the journal proposes the tribute, the user confirms it
		BaAnPrimanota pn = (BaAnPrimanota) apri("it.dao.atlantis.base.archivi.BaAnPrimanota");
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = pn.getDaoAnagrafica();
			anag.azione_carica();
			imposta(anag, "PNT_CAUSALE", "FA");
			imposta(anag, "PNT_NUMDOC", "7");
			imposta(anag, "PNT_DATDOC", java.sql.Date.valueOf("2026-03-10"));
			imposta(anag, "PNT_TOTDOC", Double.valueOf(1030));
			// Debit purchases 1000, debit stamp duty 30 on account 2.2 with code B3 on a taxable
			// 1000, credit supplier 1030: the debits, 1000 plus 30, equal the credit and the
			// document total.
			Object[][] righe = { { "5.1", "", 1000d, 0d, "", 0d, 0d }, { "2.2", "", 30d, 0d, "B3", 1000d, 30d }, { "4.1", "0000001", 0d, 1030d, "", 0d, 0d } };
			for (int r = 0; r < righe.length; r++) {
				Hashtable<String, Object> riga = new Hashtable<String, Object>();
				// Column names in the same order as the values of each row above.
				String[] campi = { "PNC_CONTO", "PNC_SOGGETTO", "PNC_IMPDAR", "PNC_IMPAVE", "PNC_CODIVA", "PNC_IMPON", "PNC_IMPOSTA" };
				for (int z = 0; z < campi.length; z++) {
					riga.put(campi[z], righe[r][z]);
				}
				// Ids such as RIGA00000000000000 for the first row: 18 characters each, like the
				// form-entered tribute's, and distinct because r runs from 0 to 2.
				riga.put("PNC_UID_RIGA", "RIGA00000000000" + r + "00");
				riga.put("PNC_FLGTIPRIGA", "");
				anag.getDaoChild("PRI_NOTA_C").rowAdd(riga);
			}
			anag.getDaoChild("PRI_NOTA_C").fillDataModel();
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
		});
		// Tribute code 2 is the one the journal proposed; the join ties it to the journal header
		// on year, number and registration date, and the joined fields check supplier, document 7,
		// tribute and VAT code, still unpaid.
		assertEquals("0000001 7 BOL B3 N", valore("SELECT TB_CODSOGG || ' ' || TB_NUMDOC || ' ' || TBC_CODTRIBUTO || ' ' || TBC_CODIVA || ' ' || TBC_VERSATO"
				+ " FROM TRIBUTI_T INNER JOIN TRIBUTI_C ON TB_FILTER = TBC_FILTER"
				+ " AND TB_CODICE = TBC_CODICE INNER JOIN PRI_NOTA_T ON TB_ESERCIZIO = PNT_ESERCIZIO AND TB_NUMREG = PNT_NUMREG AND TB_DATREG = PNT_DATREG"
				+ " WHERE TB_CODICE = 2"));
		// The proposed row carries tax 30 on the taxable 1000, 3% of 1000.
		assertEquals("30.0", valore("SELECT SUM(TBC_IMPOSTA) FROM TRIBUTI_C WHERE TBC_CODICE = 2 AND TBC_IMPONIB = 1000"));

		// the March-April list of the stamp duty pays both tributes
		JInternalFrame gen = apri("it.dao.atlantis.base.dialog.BaMkGenDistTrib");
		SwingUtilities.invokeAndWait(() -> {
			((DaoEdit) privato(gen, "txtAnno")).setValue(Integer.valueOf(2026));
			((DaoCombobox) privato(gen, "cmbBimestre")).setValue(Integer.valueOf(2));
			DaoEdit cod = (DaoEdit) privato(gen, "txtTributo");
			cod.setValue("BOL");
			cod.executeLink(true);
			assertTrue(((DaoMask) privato(gen, "daoMask1")).azione_salva(), String.valueOf(main.messaggi));
		});
		assertTrue(main.messaggi.contains("Generazione distinta terminata."), String.valueOf(main.messaggi));
		assertEquals("BOL", valore("SELECT DT_CODTIPOTRIB FROM DIST_TRIBUTI_T WHERE DT_CODICE = 1"));
		// List rows join back to tributes on code and row id; 3 from the first tribute plus 30
		// from the second gives 33.
		assertEquals("33.0", valore("SELECT SUM(TBC_IMPOSTA) FROM DIST_TRIBUTI_C INNER JOIN TRIBUTI_C ON DTC_FILTER = TBC_FILTER"
				+ " AND DTC_CODTRIB = TBC_CODICE AND DTC_UIDTRIB = TBC_UIDRIGA WHERE DTC_CODICE = 1"));
		// Generation has marked both tributes paid.
		assertEquals("2", valore("SELECT COUNT(*) FROM TRIBUTI_C WHERE TBC_VERSATO = 'S'"));

		// the list seen in its form and deleted: its tributes are to pay again
		BaAnDistTributi dist = (BaAnDistTributi) apri("it.dao.atlantis.base.archivi.BaAnDistTributi");
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = (DaoAnagrafica) privato(dist, "daoAnagrafica1");
			// Loaded by code 1, the list the generation produced; its two rows are the two
			// tributes.
			imposta(anag, "DT_CODICE", Integer.valueOf(1));
			assertTrue(anag.recLoad());
			assertEquals(2, anag.getDaoChild("DIST_TRIBUTI_C").getRowCount());
			assertTrue(anag.azione_elimina(false), String.valueOf(main.messaggi));
		});
		// Deleting the list removes its header and its rows and sets both tributes back to unpaid.
		assertEquals("0", valore("SELECT COUNT(*) FROM DIST_TRIBUTI_T"));
		assertEquals("0", valore("SELECT COUNT(*) FROM DIST_TRIBUTI_C"));
		assertEquals("2", valore("SELECT COUNT(*) FROM TRIBUTI_C WHERE TBC_VERSATO = 'N'"));
	}
}
