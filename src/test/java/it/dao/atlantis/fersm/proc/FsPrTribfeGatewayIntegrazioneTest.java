/*
 * Sets up a sales-module database with one received invoice, its single RSM row and an earlier
 * invoice from the same supplier, then opens the invoice's form through
 * BaAnFattElePass.apriFattura. A daemon thread watches the desktop and fills and saves the dialogs
 * the tests open. One test links the earlier invoice and checks it is stored and written into the
 * integration XML. The other splits the RSM row and checks both rows in the table. Both tests
 * share the form and the database from setUp.
 */
package it.dao.atlantis.fersm.proc;

import static it.dao.atlantis.RemoteTestMain.campo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.base.archivi.BaAnFattElePass;
import it.dao.atlantis.base.data.entity.BaEnFattEletrPassiva;
import it.dao.atlantis.base.dialog.BaMkFattPassRSMDocCollegati;
import it.dao.atlantis.fersm.dialog.FsMkDividiRiga;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The RSM integration data of a received invoice corrected in its form (BaAnFattElePass), opened
 * as the monophase list opens it: the documents linked to the invoice (BaMkFattPassRSMDocCollegati)
 * are kept on the invoice and go into the integration file, and a row split in two
 * (FsMkDividiRiga) gives part of its amount to a new row of the same line.
 * <p>
 * Needs a display (run under xvfb-run) and an embedded Derby database in target/test-fersm.
 */
class FsPrTribfeGatewayIntegrazioneTest {

	private static final String ID = "IT01234567890_00015";
	private static RemoteTestMain main;
	/** confirms the dialogs of this test only: stopped when it ends */
	private static Thread operatoreAttivo;
	private static Connection conn;
	private static BaAnFattElePass form;
	private static final List<String> finestre = new ArrayList<String>();

	@BeforeAll
	static void setUp() throws Exception {
		// the received invoices' tables are the sales module's
		String[] tabelle = { "it.dao.atlantis.vend.schema.Schema", "SYS_SETUP", "SYS_COUNTER", "SYS_SEARCH", "COD_FISSI", "COD_FISSI_2", "AZIENDE", "COD_IVA",
				"TIPI_MERCE", "SOGGETTI", "FORNITORI", "FATT_IN_FE", "FATT_IN_FE_RSM", "FATT_IN_FE_LOG" };
		main = RemoteTestMain.open("test-fersm", tabelle);
		conn = main.getConnection();
		try (Statement st = conn.createStatement()) {
			// Deleting the VEND row before inserting it leaves exactly one schema entry, whatever
			// an earlier run left.
			st.executeUpdate("DELETE FROM SYS_SCHEMA WHERE SC_ID = 'VEND'");
			st.executeUpdate("INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES ('VEND', 'it.dao.atlantis.vend.schema.Schema')");
			// Dotted entries are schema classes, not tables, and SYS_SEARCH keeps its rows; every
			// other listed table is emptied before the inserts below.
			for (String t : tabelle) {
				if (!t.equals("SYS_SEARCH") && !t.contains(".")) {
					st.executeUpdate("DELETE FROM " + t);
				}
			}
			st.executeUpdate("INSERT INTO AZIENDE (AZ_CODICE, AZ_NOME, AZ_ISOSTATO, AZ_COE) VALUES ('01', 'Dao Srl', 'SM', 'SM12345')");
			st.executeUpdate("INSERT INTO COD_IVA (CI_FILTER, CI_CODICE, CI_DESCR, CI_PERC) VALUES ('01', '17', 'Imposta 17%', 17), ('01', '00', 'Esente', 0)");
			// the invoice received from an Italian supplier with its RSM row, and an earlier invoice of the same supplier
			st.executeUpdate("INSERT INTO FATT_IN_FE (DCFR_FILTER, DCFR_ID_FATTURA, DCFR_NDOC, DCFR_DTDOC, DCFR_ID_FISCALE, DCFR_RAGSOC, DCFR_NAZIONE,"
					+ " DCFR_TIPODOC, DCFR_TOTDOC, DCFR_STATO) VALUES ('01', '" + ID + "', '15', DATE('2026-05-02'), 'IT01234567890', 'ALFA SRL', 'IT',"
					+ " 'TD01', 100, 'SMI'), ('01', 'IT01234567890_00009', '9', DATE('2026-03-01'), 'IT01234567890', 'ALFA SRL', 'IT', 'TD01', 50, 'ACC')");
			st.executeUpdate("INSERT INTO FATT_IN_FE_RSM (DCFRS_FILTER, DCFRS_ID_FATTURA, DCFRS_RIGA, DCFRS_NR_LINEA, DCFRS_CODART, DCFRS_DESCR, DCFRS_IMPON,"
					+ " DCFRS_TIPMERCE, DCFRS_CODIVA) VALUES ('01', '" + ID + "', 1, 1, 'A1', 'Viti', 100, '1', '17')");
		}
		// The operator starts before the form opens, so it is already polling when a dialog
		// appears; as a daemon it does not keep the JVM alive.
		operatoreAttivo = new Thread(FsPrTribfeGatewayIntegrazioneTest::operatore, "operatore");
		operatoreAttivo.setDaemon(true);
		operatoreAttivo.start();
		// After apriFattura the form is found by scanning the desktop's frames; if several
		// BaAnFattElePass frames were open, the last one scanned is kept.
		SwingUtilities.invokeAndWait(() -> BaAnFattElePass.apriFattura(ID));
		for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
			if (f instanceof BaAnFattElePass) {
				form = (BaAnFattElePass) f;
			}
		}
		assertNotNull(form, "the form does not open: " + main.messaggi);
	}

	@AfterAll
	static void tearDown() throws Exception {
		// The interrupt ends the operator's loop through the InterruptedException thrown by sleep.
		if (operatoreAttivo != null) {
			operatoreAttivo.interrupt();
		}
		if (main != null) {
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
		if (conn != null) {
			conn.close();
		}
	}

	/** What the user does in the invoice's windows: links invoice 9 of 1 March; moves 40 to a new row. */
	private static void operatore() {
		// Polls every 200 ms; each dialog is handled once, remembered in finestre by its class
		// name and identity hash.
		while (true) {
			try {
				Thread.sleep(200);
				for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
					if (f.isShowing() && (f instanceof BaMkFattPassRSMDocCollegati || f instanceof FsMkDividiRiga) && !finestre.contains(nome(f))) {
						finestre.add(nome(f));
						// Filling and saving run later on the event thread, outside the polling
						// loop.
						SwingUtilities.invokeLater(() -> {
							try {
								// The split dialog gets the amount to move; the linked-documents
								// dialog gets the earlier invoice's number and date and adds it to
								// its list.
								if (f instanceof FsMkDividiRiga) {
									((DaoEdit) campo(f, "txtImporto")).setValue(new BigDecimal("40"));
								} else {
									((DaoEdit) campo(f, "txtNrDoc")).setValue("9");
									((DaoEdit) campo(f, "txtDataDoc")).setValue(java.sql.Date.valueOf("2026-03-01"));
									((DaoButton) campo(f, "cmdAdd")).doClick();
								}
								// Both kinds of dialog are confirmed through the save action of
								// their daoMask1 mask.
								DaoMask m = (DaoMask) campo(f, "daoMask1");
								m.azione_salva();
								// A dialog still showing after save was not saved: a note with the
								// messages goes into finestre, which the tests print on failure,
								// and the dialog is cancelled.
								if (f.isShowing()) {
									finestre.add("rimasta aperta: " + main.messaggi);
									m.azione_annulla();
								}
							} catch (Exception ex) {
								// This AssertionError is thrown on the event thread, not in the
								// test's thread.
								throw new AssertionError(ex);
							}
						});
					}
				}
			} catch (InterruptedException e) {
				return;
			} catch (RuntimeException e) {
				// the desktop changes while it is read: look again
			}
		}
	}

	/**
	 * The identity hash tells apart two dialogs of the same class.
	 */
	private static String nome(JInternalFrame f) {
		return f.getClass().getSimpleName() + "@" + System.identityHashCode(f);
	}

	@Test
	void documentiCollegatiVannoNellIntegrazione() throws Exception {
		// The click opens BaMkFattPassRSMDocCollegati, which the operator thread fills with
		// invoice 9 and saves.
		SwingUtilities.invokeAndWait(() -> {
			try {
				((DaoButton) campo(form, "cmdDocCollegati")).doClick();
			} catch (ReflectiveOperationException ex) {
				throw new AssertionError(ex);
			}
		});
		// The invoice is read again through its entity, so the check sees what was stored and not
		// only the form's state.
		BaEnFattEletrPassiva enFatt = new BaEnFattEletrPassiva(conn, "01", ID);
		// DCFR_DOC_COLLEG holds the linked documents as text; the check looks for the document
		// number in quotes.
		assertTrue(String.valueOf(enFatt.GetField("DCFR_DOC_COLLEG", "")).contains("\"9\""), finestre + " " + main.messaggi);
		String xml = new FsPrTribfeGateway(conn, "01").getXmlIntegrazione(enFatt);
		// Whitespace is stripped before the check, so the indentation of the generated XML does
		// not matter.
		assertTrue(xml.replaceAll("\\s", "").contains("<DatiFattureCollegate><IdDocumento>9</IdDocumento><Data>2026-03-01</Data></DatiFattureCollegate>"), xml);
	}

	@Test
	void rigaDivisaInDue() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				DaoAnagrafica anag = form.getDaoAnagrafica();
				// The form is put in change mode before the row is split and saved.
				anag.azione_varia();
				DaoChild rsm = (DaoChild) campo(form, "cldRsm");
				assertEquals(1, rsm.getRowCount());
				// The only RSM row is selected before the split button is clicked; the operator
				// sets 40 as the amount to move.
				rsm.rowSelect(0);
				((DaoButton) campo(form, "cmdDividiRiga")).doClick();
				assertEquals(2, rsm.getRowCount(), finestre + " " + main.messaggi);
				// the new row is goods of another type, exempt
				Hashtable<String, Object> nuova = new Hashtable<String, Object>();
				nuova.put("DCFRS_TIPMERCE", "2");
				nuova.put("DCFRS_CODIVA", "00");
				// Only the new row's goods type and VAT code are changed; its line number and
				// article stay as the split left them.
				rsm.setRow(1, nuova);
				assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
			} catch (ReflectiveOperationException ex) {
				throw new AssertionError(ex);
			}
		});
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT DCFRS_NR_LINEA, DCFRS_CODART, DCFRS_IMPON, DCFRS_TIPMERCE, DCFRS_CODIVA FROM FATT_IN_FE_RSM"
						+ " WHERE DCFRS_ID_FATTURA = '" + ID + "' ORDER BY DCFRS_RIGA")) {
			assertTrue(rs.next());
			// 100 split with 40 moved leaves 60 on the first row, which keeps VAT code 17.
			assertEquals(0, new BigDecimal("60").compareTo(rs.getBigDecimal(3)), rs.getString(3));
			assertEquals("17", rs.getString(5).trim());
			assertTrue(rs.next());
			assertEquals(1, rs.getInt(1));
			assertEquals("A1", rs.getString(2).trim());
			assertEquals(0, new BigDecimal("40").compareTo(rs.getBigDecimal(3)), rs.getString(3));
			assertEquals("2", rs.getString(4).trim());
			assertEquals("00", rs.getString(5).trim());
		}
	}
}
