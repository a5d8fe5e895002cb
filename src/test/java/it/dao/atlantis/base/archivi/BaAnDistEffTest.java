/*
 * Runs one end-to-end check of a SEPA direct-debit list, driving the program's own forms on the
 * event thread. The test generates the tables it needs, empties them and inserts two customers,
 * each with a mandate and an open RID due date. It then saves a list cause in BaAnCauDist and
 * opens BaAnDistEff. There it saves a list holding the first due date, reloads it and changes it
 * to add the second, writes the SDD file and posts the list. Each form step runs inside
 * invokeAndWait. The results are then read with plain SQL on the shared connection: the total, the
 * links, the file's text, the journal entry and the closed items.
 */
package it.dao.atlantis.base.archivi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoDbComponent;
import it.dao.data.DaoSearchSeed;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoLaunchClass;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * The cause of bank effect lists entered in its form (BaAnCauDist), then the list form
 * (BaAnDistEff) opened as the menu opens it: two customers' open due
 * dates are gathered in a SEPA direct-debit list with their mandates, the list is saved, its
 * SDD file written (BaPrDistEffFile) and the list posted (BaPrContDistEff): the open items close.
 * <p>
 * Needs a display (run under xvfb-run) and an embedded Derby database in target/test-disteff.
 */
class BaAnDistEffTest {

	/** The program's main window, with the messages kept instead of shown in dialogs. */
	private static BaAnSoggTest.TestMain main;
	/**
	 * Used by valore and set only after connect, so valore must not be called before the test has
	 * opened the database.
	 */
	private static Connection conn;

	/**
	 * Disposes the window only if the test created it; a skipped test leaves main null.
	 */
	@AfterAll
	static void tearDown() throws Exception {
		if (main != null) {
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
	}

	/**
	 * Returns the first column of the first row as trimmed text, and fails with the query as its
	 * message when no row comes back. The text is String.valueOf of the JDBC object, so a null
	 * value reads as "null". That is also why the checks compare text such as "300.75" and "0.0".
	 */
	private static String valore(String sql) throws Exception {
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			assertTrue(rs.next(), sql);
			return String.valueOf(rs.getObject(1)).trim();
		}
	}

	/**
	 * Sets both the value and the changed flag of the named field, and fails with the field's name
	 * when the form has no such component.
	 */
	static void imposta(DaoAnagrafica anag, String campo, Object valore) {
		DaoDbComponent c = (DaoDbComponent) anag.getDaoComponent(campo);
		assertNotNull(c, campo);
		c.setValue(valore);
		c.setChanged(true);
	}

	/**
	 * The form's own daoAnagrafica1 field is read by reflection. A missing field or a refused
	 * access becomes an AssertionError, which the event-thread lambdas can throw where a checked
	 * exception could not be thrown.
	 */
	private static DaoAnagrafica anagrafica(Object form) {
		try {
			Field f = form.getClass().getDeclaredField("daoAnagrafica1");
			f.setAccessible(true);
			return (DaoAnagrafica) f.get(form);
		} catch (ReflectiveOperationException ex) {
			throw new AssertionError(ex);
		}
	}

	@Test
	void distintaSddGenerataEContabilizzata() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		SwingUtilities.invokeAndWait(() -> {
			main = new BaAnSoggTest.TestMain();
			main.setVisible(true);
		});
		// The database folder is not deleted first. The DELETE statements below remove rows left
		// by an earlier run.
		main.connect(new String[] { "11", "", "target/test-disteff", "", "" });
		conn = main.getConnection();
		DaoSchemaTableContainer c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		// Only the tables this flow touches are generated. The cleanup loop depends on this order:
		// it keeps the first three entries, SYS_SETUP, SYS_COUNTER and SYS_SEARCH.
		String[] tabelle = { "SYS_SETUP", "SYS_COUNTER", "SYS_SEARCH", "AZIENDE", "VALUTE", "VALUTE_CAMBI", "ESERCIZI", "COD_FISSI", "COD_FISSI_2",
				"REGISTRO_AZ", "PDC", "COD_IVA", "TIPI_REG", "ATTIVITA_IVA_REGISTRI", "CAU_CONT", "SOGGETTI", "CLIENTI", "FORNITORI", "NAZIONI", "PROG_GIORNALE", "PRI_NOTA_T",
				"PRI_NOTA_C", "PRI_NOTA_PART", "PARTITE_T", "PARTITE_C", "TIPI_PAGAMENTI", "PAGAMENTI_T", "BANCHE_AZI", "BANCHE_ABI", "BANCHE_CAB", "RID_MANDATI",
				"CAU_DIST", "CAU_DIST_SCAD", "DIST_EFF", "DIST_EFF_C" };
		for (String t : tabelle) {
			assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, t, false), t);
		}
		// Runs after the generation loop so the tables it fills already exist.
		DaoSearchSeed.load(conn);
		main.setSetupFilter("01");
		main.setValuta(1);
		main.setEsercizio("2026");
		// GregorianCalendar months start at 0, so (2026, 2, 1) is the first of March, a working
		// date before both due dates.
		main.setData(new GregorianCalendar(2026, 2, 1).getTime());
		try (Statement st = conn.createStatement()) {
			// Deletes from the last table back to index 3. SYS_COUNTER, at index 1, is then
			// emptied on its own, so SYS_SETUP and SYS_SEARCH keep their rows, including the
			// search data just seeded.
			for (int z = tabelle.length - 1; z > 2; z--) {
				st.executeUpdate("DELETE FROM " + tabelle[z]);
			}
			st.executeUpdate("DELETE FROM SYS_COUNTER");
			st.executeUpdate("INSERT INTO AZIENDE (AZ_CODICE, AZ_NOME, AZ_INDIR, AZ_CAP, AZ_CITTA, AZ_ISOSTATO) "
					+ "VALUES ('01', 'DITTA PROVA', 'VIA ROMA 1', '47890', 'SAN MARINO', 'SM')");
			st.executeUpdate("INSERT INTO VALUTE (VA_FILTER, VA_CODICE, VA_CODISO, VA_NOME) VALUES ('01', 1, 'EUR', 'EURO')");
			st.executeUpdate("INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_DTINI, ES_DTFIN, ES_VALUTA) VALUES ('01', '2026', '2026-01-01', '2026-12-31', 1)");
			st.executeUpdate("INSERT INTO COD_FISSI (FS_FILTER, FS_TIPMERCE) VALUES ('01', 'N')");
			st.executeUpdate("INSERT INTO COD_FISSI_2 (FS2_FILTER, FS2_SEPAIDCRED) VALUES ('01', 'IT00ZZZ0000000000001')");
			st.executeUpdate("INSERT INTO TIPI_REG (TR_FILTER, TR_CODICE, TR_DESCR, TR_DEFAULT) VALUES ('01', 'E', 'Effettive', 'S')");
			// Two accounts whose code, level and description are the same text and whose type is
			// the code's first letter: CLI gets 'C' and BAN gets 'B'.
			for (String conto : new String[] { "CLI", "BAN" }) {
				st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_LIV1, PC_DESCR, PC_NODO, PC_TIPO) VALUES ('01', '" + conto + "', '" + conto
						+ "', '" + conto + "', 'N', '" + conto.charAt(0) + "')");
			}
			st.executeUpdate("INSERT INTO CAU_CONT (CC_FILTER, CC_CODICE, CC_DESCR) VALUES ('01', 'INC', 'Incasso effetti')");
			st.executeUpdate("INSERT INTO BANCHE_AZI (BZ_FILTER, BZ_CODPDC, BZ_CODABI, BZ_CUC, BZ_IBAN) VALUES ('01', 'BAN', '03069', 'CUC123', 'IT60X0542811101000000123456')");
			// two customers, each with a mandate and an open due date of a RID payment
			double[] importi = { 100.50, 200.25 };
			// For z = 1 and 2 this inserts customer Cz and mandate MAND-z with an IBAN ending in
			// z. It also inserts an open item with payment RID and a due-date row SCADz whose day
			// is "3" followed by z-1: the 30th for C1, the 31st for C2. Each amount goes to both
			// debit and balance, and the list number is 0. The amounts 100.50 and 200.25 add up to
			// the 300.75 that the checks expect.
			for (int z = 1; z <= 2; z++) {
				st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC, SO_INDIR, SO_CAP, SO_CITTA, SO_PROV) VALUES ('01', 'C" + z
						+ "', 'CLIENTE " + z + "', 'VIA " + z + "', '40100', 'BOLOGNA', 'BO')");
				st.executeUpdate("INSERT INTO CLIENTI (CL_FILTER, CL_CODICE, CL_PDC) VALUES ('01', 'C" + z + "', 'CLI')");
				st.executeUpdate("INSERT INTO RID_MANDATI (RM_FILTER, RM_CODICE, RM_CODCLI, RM_ATTIVO, RM_IDMANDATO, RM_DTMANDATO, RM_IBAN, RM_TIPO) VALUES ('01', "
						+ z + ", 'C" + z + "', 'S', 'MAND-" + z + "', '2025-01-0" + z + "', 'IT02A030690000000000000000" + z + "', 'C')");
				st.executeUpdate("INSERT INTO PARTITE_T (PA_FILTER, PA_CODICE, PA_CODSOGG, PA_TIPO, PA_CHIUSA, PA_VALUTA, PA_NUMDOC, PA_DATDOC, PA_CODPAG) VALUES ('01', "
						+ z + ", 'C" + z + "', 'C', 'N', 1, '" + z + "', '2026-02-0" + z + "', 'RID')");
				st.executeUpdate("INSERT INTO PARTITE_C (PAC_FILTER, PAC_CODICE, PAC_RIGA, PAC_DTSCAD, PAC_DARE, PAC_DAREV, PAC_AVERE, PAC_AVEREV, PAC_SALDO, PAC_SALDOV, "
						+ "PAC_NUMDIST, PAC_ESERDIST, PAC_UID_SCAD) VALUES ('01', " + z + ", 1, '2026-03-3" + (z - 1) + "', " + importi[z - 1] + ", " + importi[z - 1]
						+ ", 0, 0, " + importi[z - 1] + ", " + importi[z - 1] + ", 0, '', 'SCAD" + z + "')");
			}
			// The payment type RI has no filter column; the payment code RID points at it, and the
			// cause below selects due dates by that type.
			st.executeUpdate("INSERT INTO TIPI_PAGAMENTI (TP_CODICE, TP_DESCR, TP_SELBANCA) VALUES ('RI', 'R.I.D.', 'R')");
			st.executeUpdate("INSERT INTO PAGAMENTI_T (PG_FILTER, PG_CODICE, PG_TIPO) VALUES ('01', 'RID', 'RI')");
		}

		// the list's cause, entered in its form (BaAnCauDist): SDD XML file of customers' RID due dates, one posting on the bank
		final BaAnCauDist[] cau = new BaAnCauDist[1];
		// A one-element array lets the event-thread lambda hand the opened form back to the test
		// thread.
		SwingUtilities.invokeAndWait(() -> cau[0] = (BaAnCauDist) DaoLaunchClass.launchGenericWindowClass(main, main.getDesktopPane(),
				"it.dao.atlantis.base.archivi.BaAnCauDist"));
		// An empty task lets the events the form queued while opening run before its fields are
		// set.
		SwingUtilities.invokeAndWait(() -> {
		});
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = anagrafica(cau[0]);
			// azione_carica starts a new record, and each field below is then set as if typed.
			anag.azione_carica();
			// CD_CAUCONT names the INC cause inserted above, and the code SDD is the one the list
			// form's DE_CAUDIST uses later.
			String[][] campi = { { "CD_CODICE", "SDD" }, { "CD_TIPODIST", "RI" }, { "CD_TIPOSCAD", "C" }, { "CD_GENXML", "S" }, { "CD_DACONTAB", "S" },
					{ "CD_CAUCONT", "INC" }, { "CD_CONTSU", "B" }, { "CD_CONTTIPO", "U" } };
			for (String[] campo : campi) {
				imposta(anag, campo[0], campo[1]);
			}
			// One CAU_DIST_SCAD child row ties the cause to the payment type RI.
			Hashtable<String, Object> tipo = new Hashtable<String, Object>();
			tipo.put("CDT_CODTIPPAG", "RI");
			anag.getDaoChild("CAU_DIST_SCAD").rowAdd(tipo);
			// The window's collected messages become the failure message, so a refused save shows
			// the reason.
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
		});

		final BaAnDistEff[] w = new BaAnDistEff[1];
		SwingUtilities.invokeAndWait(() -> w[0] = (BaAnDistEff) DaoLaunchClass.launchGenericWindowClass(main, main.getDesktopPane(),
				"it.dao.atlantis.base.archivi.BaAnDistEff"));
		assertNotNull(w[0], "the form does not open");
		SwingUtilities.invokeAndWait(() -> {
		});
		DaoAnagrafica anag = anagrafica(w[0]);
		// The file is deleted first, so the checks on its content read only what generaFile writes
		// in this run.
		File file = new File("target/test-disteff-sdd.xml");
		file.delete();
		SwingUtilities.invokeAndWait(() -> {
			// the window thread reads this database's company settings, not those cached by an earlier test
			UtSingletonObjectProvider.removeEnFissi();
			anag.azione_carica();
			// The BAN account, which the posting below debits for the list total.
			imposta(anag, "DE_CAUDIST", "SDD");
			imposta(anag, "DE_PDCBANCA", "BAN");
			// the due dates chosen in the selection window (BaMkSelScad): one, then after saving the other
			w[0].aggiungiScadenze(new Vector<String>(Arrays.asList("SCAD1")));
			// This save creates list number 1 of the 2026 year, the key used to reload the list
			// and by the SQL checks.
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
			// Leaves the record. The key is then set and recLoad reads the saved list back, so the
			// second due date is added to an existing list by a change and not to a new list.
			anag.azione_esci(false);
			imposta(anag, "DE_ESERCIZIO", "2026");
			imposta(anag, "DE_NUMDIST", 1L);
			assertTrue(anag.recLoad());
			// Puts the loaded list into change mode for the second save.
			anag.azione_varia();
			w[0].aggiungiScadenze(new Vector<String>(Arrays.asList("SCAD2")));
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
			// Reloaded so that generaFile and contabilizza work from the saved list holding both
			// due dates.
			assertTrue(anag.recLoad());
			assertTrue(w[0].generaFile(file), String.valueOf(main.messaggi));
			// The posting date is (2026, 2, 31), with month index 2 meaning March, the day of the
			// later due date.
			assertTrue(w[0].contabilizza(new GregorianCalendar(2026, 2, 31).getTime()), String.valueOf(main.messaggi));
		});
		// 100.50 + 200.25 = 300.75.
		assertEquals("300.75", valore("SELECT DE_TOTDIST FROM DIST_EFF WHERE DE_FILTER='01' AND DE_ESERCIZIO='2026' AND DE_NUMDIST=1"));
		// Both list rows carry a mandate code, one for each customer.
		assertEquals("2", valore("SELECT COUNT(*) FROM DIST_EFF_C WHERE DEC_NUMDIST=1 AND DEC_RID_CODMANDATO IS NOT NULL"));
		// both due dates are linked to the list, the second one added in a change of the saved list
		assertEquals("2", valore("SELECT COUNT(*) FROM PARTITE_C WHERE PAC_NUMDIST=1 AND PAC_ESERDIST='2026'"));

		// Each expected piece only has to appear somewhere in the text, not in a given element.
		// The pieces are the creditor id, the CORE scheme, both mandates, the first debtor IBAN,
		// both amounts and their total, and both due dates.
		String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		for (String atteso : new String[] { "IT00ZZZ0000000000001", "CORE", "MAND-1", "MAND-2", "IT02A0306900000000000000001", "100.50", "200.25",
				"300.75", "2026-03-30", "2026-03-31" }) {
			assertTrue(xml.contains(atteso), atteso + " not in " + xml);
		}

		// one journal entry: the two customers in credit, the bank in debit for the total
		assertEquals("1", valore("SELECT COUNT(*) FROM PRI_NOTA_T"));
		// The customers' account is credited with the whole total across its rows, and the bank is
		// debited with the same total.
		assertEquals("300.75", valore("SELECT SUM(PNC_IMPAVE) FROM PRI_NOTA_C WHERE PNC_CONTO='CLI'"));
		assertEquals("300.75", valore("SELECT SUM(PNC_IMPDAR) FROM PRI_NOTA_C WHERE PNC_CONTO='BAN'"));
		// Both list rows are marked as posted and carry the entry's number.
		assertEquals("2", valore("SELECT COUNT(*) FROM DIST_EFF_C WHERE DEC_REGCONT='S' AND DEC_NUMREGCONT IS NOT NULL"));
		// the open items close
		assertEquals("0.0", valore("SELECT SUM(PAC_SALDO) FROM PARTITE_C"));
		// Both items' headers are flagged closed once their balances reach zero.
		assertEquals("2", valore("SELECT COUNT(*) FROM PARTITE_T WHERE PA_CHIUSA='S'"));
	}
}
