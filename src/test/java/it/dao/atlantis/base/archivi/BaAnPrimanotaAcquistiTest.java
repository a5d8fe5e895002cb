/*
 * Drives the journal form through purchases and checks, in the database, what each save starts. A
 * reverse-charge purchase leads to a self-invoice document, and an asset purchase leads to an
 * asset with its loading movement. setUp builds every module's tables in a Derby database, seeds
 * one company, year, accounts and causals, starts the operatore thread that fills and confirms the
 * dialogs the journal opens, and opens the form once. Each test saves a purchase through acquisto,
 * then reads rows back through riga. The form, connection and finestre are shared, so rows and
 * counters left by one test remain for the next.
 */
package it.dao.atlantis.base.archivi;

import static it.dao.atlantis.base.archivi.BaAnDistEffTest.imposta;
import static it.dao.atlantis.base.archivi.BaAnPrimanotaTest.nome;
import static it.dao.atlantis.base.archivi.BaAnPrimanotaTest.privato;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dialog.BaMkGeneraAutofattura;
import it.dao.atlantis.cesp.dialog.CsMkCreaCespitePN;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.utility.BaUtCreaView;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.data.DaoSearchSeed;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.GraphicsEnvironment;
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
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Purchases in the journal (BaAnPrimanota) that start other jobs once saved: a reverse-charge
 * purchase proposes its self-invoice for SDI (BaMkGeneraAutofattura), which the user completes
 * with article and document causal and which becomes a FATT_OUT document numbered as its
 * registration on the sales register; a purchase whose causal buys an asset proposes the asset
 * and its loading movement (CsMkCreaCespitePN).
 * <p>
 * Needs a display (run under xvfb-run) and an embedded Derby database in target/test-pnacquisti.
 */
class BaAnPrimanotaAcquistiTest {

	/**
	 * Its messaggi list gathers the program's messages and serves as failure text in the
	 * assertions.
	 */
	private static BaAnPrimanotaTest.TestMain main;
	/** confirms the dialogs of this test only: stopped when it ends */
	private static Thread operatoreAttivo;
	private static Connection conn;
	private static BaAnPrimanota pn;
	/**
	 * Keys of the dialogs operatore has already handled, so each is filled only once. It also gets
	 * a "rimasta aperta" entry when a dialog stays open after its save, and is printed when a
	 * check fails.
	 */
	private static final List<String> finestre = new ArrayList<String>();

	@BeforeAll
	static void setUp() throws Exception {
		// Skips the whole class, instead of failing it, where there is no display.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		SwingUtilities.invokeAndWait(() -> {
			main = new BaAnPrimanotaTest.TestMain();
			main.setVisible(true);
		});
		main.connect(new String[] { "11", "", "target/test-pnacquisti", "", "" });
		conn = main.getConnection();
		// SYS_SCHEMA is created and filled with the modules before the container used for the full
		// table loop is built. That is why the cached container is reset here and again after the
		// inserts.
		DaoSingletonObjectProvider.resetApplicationSchemaContainer();
		DaoSchemaTableContainer c = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn).getSchemaContainer();
		assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, "SYS_SCHEMA", false));
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("DELETE FROM SYS_SCHEMA");
			// Reads Main's private static SCHEMI_MODULI by reflection. Each entry gives a module
			// id and its schema class, which become one SYS_SCHEMA row.
			Field moduli = Main.class.getDeclaredField("SCHEMI_MODULI");
			moduli.setAccessible(true);
			for (String[] m : (String[][]) moduli.get(null)) {
				st.executeUpdate("INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES ('" + m[0] + "', '" + m[1] + "')");
			}
		}
		DaoSingletonObjectProvider.resetApplicationSchemaContainer();
		c = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn).getSchemaContainer();
		// Creates every table of the rebuilt container; the table name is the failure message.
		for (String t : c.getTableNameArray()) {
			assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, t, false), t);
		}
		DaoSearchSeed.load(conn);
		it.dao.atlantis.utility.BaUt0005 tipiDoc = new it.dao.atlantis.utility.BaUt0005();
		tipiDoc.setConnection(conn);
		// Both utilities must report success from start() before any data is written.
		assertTrue(tipiDoc.start());
		BaUtCreaView viste = new BaUtCreaView();
		viste.setConnection(conn);
		assertTrue(viste.start());
		// Filter 01, currency 1 and year 2026 are the keys the rows inserted below are written
		// with.
		main.setSetupFilter("01");
		main.setValuta(1);
		main.setEsercizio("2026");
		try (Statement st = conn.createStatement()) {
			// SYS_COUNTER is emptied with the data, so the first self-invoice registration is
			// expected to take number 0000001.
			for (String t : new String[] { "AZIENDE", "ESERCIZI", "VALUTE", "COD_IVA", "COD_FISSI", "PDC", "SOGGETTI", "CLIENTI", "FORNITORI", "CAU_CONT",
					"CAUSALI_DOC_C", "CAUSALI_DOC_FATT_OUT", "ART_ANAG", "PRI_NOTA_T", "PRI_NOTA_C", "FATT_OUT", "FATT_OUT_CORPO", "FATT_OUT_SPEC",
					"CESP_CATEG", "CESP_CATEG_CIV", "CESP_CATEG_FIS", "CESP_CAUMOV", "CESP_ANAG", "CESP_MOV_T", "CESP_MOV_C", "SYS_COUNTER",
					"SYS_LICENCE_C" }) {
				st.executeUpdate("DELETE FROM " + t);
			}
			// the asset and sales modules of the licence, written by the test in its own database
			st.executeUpdate("INSERT INTO SYS_LICENCE_C (LC_ID, LC_MODULE) VALUES (1, 'CESP'), (1, 'VEND')");
			st.executeUpdate("INSERT INTO AZIENDE (AZ_CODICE, AZ_NOME) VALUES ('01', 'Dao Srl')");
			st.executeUpdate("INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_NOME, ES_DTINI, ES_DTFIN, ES_VALUTA)"
					+ " VALUES ('01', '2026', 'Esercizio 2026', DATE('2026-01-01'), DATE('2026-12-31'), 1)");
			st.executeUpdate("INSERT INTO VALUTE (VA_FILTER, VA_CODICE, VA_CODISO, VA_NOME) VALUES ('01', 1, 'EUR', 'EURO')");
			st.executeUpdate("INSERT INTO COD_FISSI (FS_FILTER, FS_PARTITE, FS_TIPMERCE) VALUES ('01', 'N', 'N')");
			st.executeUpdate("INSERT INTO COD_IVA (CI_FILTER, CI_CODICE, CI_DESCR, CI_PERC) VALUES ('01', '22', 'IVA 22%', 22)");
			st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_DESCR, PC_TIPO) VALUES ('01', '1.1', 'Clienti', 'C'), ('01', '1.3', 'Fornitori', 'F'),"
					+ " ('01', '2.1', 'IVA vendite', ''), ('01', '2.2', 'IVA acquisti', ''), ('01', '4.1', 'Costi', ''), ('01', '4.2', 'Macchinari', '')");
			st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC) VALUES ('01', '0000001', 'ROSSI SRL'), ('01', '0000002', 'BIANCHI GMBH')");
			st.executeUpdate("INSERT INTO CLIENTI (CL_FILTER, CL_CODICE, CL_PDC, CL_PARTITE) VALUES ('01', '0000001', '1.1', 'N')");
			st.executeUpdate("INSERT INTO FORNITORI (FR_FILTER, FR_CODICE, FR_PDC, FR_PARTITE) VALUES ('01', '0000002', '1.3', 'N')");
			// a reverse-charge purchase with its sales-register causal (series RC); a purchase of an asset
			st.executeUpdate("INSERT INTO CAU_CONT (CC_FILTER, CC_CODICE, CC_DESCR, CC_PARTITE, CC_REG_AV, CC_NREGIVA, CC_TIPDOC, CC_CONTOIVA,"
					+ " CC_SERIEDOC, CC_CAU_REGVEN, CC_CAU_STORNO, CC_CODSOGGVEN, CC_ACQ_CESPITE) VALUES"
					+ " ('01', 'FA', 'Acquisto reverse charge', 'N', 'A', 1, 'F', '2.2', '', 'FVR', '', '0000001', 'N'),"
					+ " ('01', 'FVR', 'Autofattura reverse charge', 'N', 'V', 2, 'F', '2.1', 'RC', '', '', '', 'N'),"
					+ " ('01', 'CES', 'Acquisto cespite', 'N', 'A', 1, 'F', '2.2', '', '', '', '', 'S')");
			// the document causal and the article of the self-invoice
			st.executeUpdate("INSERT INTO CAUSALI_DOC_C (CDC_FILTER, CDC_TIPDOC, CDC_CODICE, CDC_DESCR, CDC_TIPOANAGR, CDC_CODSERIE, CDC_CODCAUMAG, CDC_CODDEP1,"
					+ " CDC_CHECKSEQUENZA, CDC_CALCPESO, CDC_CALCCOLLI) VALUES ('01', 'FATT_OUT', 'AUT', 'Autofattura', 'F', 'RC', '', '', 'N', 'N', 'N')");
			st.executeUpdate("INSERT INTO CAUSALI_DOC_FATT_OUT (CD_FTO_FILTER, CD_FTO_TIPDOC, CD_FTO_CODICE, CD_FTO_TIPO, CD_FTO_SCAMAG, CD_FTO_DACONTAB, CD_FTO_GENPROV)"
					+ " VALUES ('01', 'FATT_OUT', 'AUT', 'AU', 'N', 'N', 'N')");
			st.executeUpdate("INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR, AR_UM, AR_CODIVA, AR_NOGIAC) VALUES ('01', 'SERV', 'Servizi', '', '22', 'S')");
			// an asset category with its plans and the loading causal
			st.executeUpdate("INSERT INTO CESP_CATEG (CC_FILTER, CC_CODICE, CC_DESCR, CC_TIPO) VALUES ('01', 'MAC', 'Macchinari', 'M')");
			// Two yearly plan steps of 50% each, in both the civil and the fiscal plan.
			st.executeUpdate("INSERT INTO CESP_CATEG_CIV (CCC_FILTER, CCC_CODICE, CCC_NUM_ESERC, CCC_PERC) VALUES ('01', 'MAC', 1, 50), ('01', 'MAC', 2, 50)");
			st.executeUpdate("INSERT INTO CESP_CATEG_FIS (CCF_FILTER, CCF_CODICE, CCF_NUM_ESERC, CCF_TIPO, CCF_PERC) VALUES ('01', 'MAC', 1, 'O', 50), ('01', 'MAC', 2, 'O', 50)");
			st.executeUpdate("INSERT INTO CESP_CAUMOV (CM_FILTER, CM_CODICE, CM_DESCR) VALUES ('01', 'CAR', 'Carico')");
		}
		// Runs after the SYS_LICENCE_C rows for CESP and VEND are written.
		main.loadInstalledModule();
		// the fixed settings are kept per thread: the form reads them on the event thread
		UtSingletonObjectProvider.removeEnFissi();
		SwingUtilities.invokeAndWait(UtSingletonObjectProvider::removeEnFissi);
		// Drops the cached settings as well, so the COD_FISSI row inserted above is what the form
		// sees.
		UtSingletonObjectProvider.invalidaImpostazioniDatiFissi();
		// Started before the form opens. As a daemon it never keeps the JVM alive; tearDown
		// interrupts it.
		operatoreAttivo = new Thread(BaAnPrimanotaAcquistiTest::operatore, "operatore");
		operatoreAttivo.setDaemon(true);
		operatoreAttivo.start();
		// One form instance serves every test in the class.
		SwingUtilities.invokeAndWait(() -> pn = (BaAnPrimanota) DaoLaunchClass.launchGenericWindowClass(main, main.getDesktopPane(),
				"it.dao.atlantis.base.archivi.BaAnPrimanota"));
		assertNotNull(pn, "the form does not open");
	}

	@AfterAll
	static void tearDown() throws Exception {
		if (operatoreAttivo != null) {
			// The interrupt makes the thread's next sleep throw, which ends its loop.
			operatoreAttivo.interrupt();
		}
		if (main != null) {
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
		if (conn != null) {
			conn.close();
		}
	}

	/**
	 * What the user types in the windows the journal opens: the self-invoice's article and causal,
	 * the asset's code, category and loading causal; then OK (and Close if the window stays open).
	 */
	private static void operatore() {
		// Every 200 ms, scans the desktop's internal frames for self-invoice and asset dialogs.
		while (true) {
			try {
				Thread.sleep(200);
				for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
					boolean auto = f instanceof BaMkGeneraAutofattura;
					// Only showing dialogs not yet recorded in finestre are handled, so a dialog
					// still open on the next scan is not filled twice.
					if (f.isShowing() && (auto || f instanceof CsMkCreaCespitePN) && !finestre.contains(nome(f))) {
						finestre.add(nome(f));
						// The fields are set on the event thread; the scanning thread only queues
						// the work. The flag auto is captured for the queued task.
						SwingUtilities.invokeLater(() -> {
							try {
								if (auto) {
									((DaoEdit) privato(f, "txtCodArt")).setValue("SERV");
									((DaoEdit) privato(f, "txtCausAutofattura")).setValue("AUT");
									// for the supplier's invoice 0046 the user corrects the taxable to 800
									if (((DaoEdit) privato(f, "txtNDocForn")).getString().equals("0046")) {
										((DaoEdit) privato(f, "txtImponibile")).setValue(Double.valueOf(800));
									}
								} else {
									((DaoEdit) privato(f, "txtCodice")).setValue("TORNIO1");
									((DaoEdit) privato(f, "txtCodCat")).setValue("MAC");
									((DaoEdit) privato(f, "txtCauMov")).setValue("CAR");
								}
								// Saves through the dialog's own mask. If it is still showing
								// afterwards, the save did not close it, so the messages are
								// recorded for the failure text and the dialog is cancelled,
								// letting the journal continue.
								DaoMask m = (DaoMask) privato(f, "daoMask1");
								m.azione_salva();
								if (f.isShowing()) {
									finestre.add("rimasta aperta: " + main.messaggi);
									m.azione_annulla();
								}
							} catch (Exception ex) {
								// Reflection errors are rethrown unchecked inside the event-thread
								// task.
								throw new AssertionError(ex);
							}
						});
					}
				}
				// On each pass, other dialogs are confirmed by BaAnPrimanotaTest's helper.
				BaAnPrimanotaTest.confermaDialoghi();
			} catch (InterruptedException e) {
				return;
			} catch (RuntimeException e) {
				// the desktop changes while it is read: look again
			}
		}
	}

	/**
	 * Returns the first row's columns in select order, or null when the query has no rows; any
	 * further rows are ignored.
	 */
	private static Object[] riga(String sql) throws Exception {
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			if (!rs.next()) {
				return null;
			}
			Object[] r = new Object[rs.getMetaData().getColumnCount()];
			for (int i = 0; i < r.length; i++) {
				r[i] = rs.getObject(i + 1);
			}
			return r;
		}
	}

	/**
	 * Builds one journal row as the child grid's column map. With a VAT code, PNC_IMPOSTA is the
	 * row's own amount and impon is its taxable; without one, the tax is 0. For example, the VAT
	 * row of a 1000 purchase gets dare 220, tax 220 and taxable 1000.
	 */
	private static Hashtable<String, Object> rigaPn(String conto, String sogg, double dare, double avere, String codIva, double impon) {
		Hashtable<String, Object> r = new Hashtable<String, Object>();
		r.put("PNC_CONTO", conto);
		r.put("PNC_SOGGETTO", sogg);
		r.put("PNC_IMPDAR", Double.valueOf(dare));
		r.put("PNC_IMPAVE", Double.valueOf(avere));
		r.put("PNC_CODIVA", codIva);
		r.put("PNC_IMPON", Double.valueOf(impon));
		r.put("PNC_IMPOSTA", Double.valueOf(codIva.isEmpty() ? 0d : dare + avere));
		// "RC" plus the account, padded with zeros and cut to 18 characters. For example, "2.2"
		// gives "RC2.2" and 13 zeros. The three rows of a purchase use different accounts, so
		// their ids differ.
		r.put("PNC_UID_RIGA", ("RC" + conto + "000000000000000").substring(0, 18));
		r.put("PNC_FLGTIPRIGA", "");
		return r;
	}

	/** A new purchase of the supplier for taxable plus 22% VAT on the cost account, saved. */
	private static void acquisto(String causale, String numDoc, String note, String contoCosto, double imponibile) throws Exception {
		// Registration date 2026-04-15 and document date 2026-04-10 are the dates the tests later
		// expect on the movement, the asset and the self-invoice reference.
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = pn.getDaoAnagrafica();
			anag.azione_carica();
			imposta(anag, "PNT_DATREG", java.sql.Date.valueOf("2026-04-15"));
			imposta(anag, "PNT_CAUSALE", causale);
			imposta(anag, "PNT_NUMDOC", numDoc);
			imposta(anag, "PNT_DATDOC", java.sql.Date.valueOf("2026-04-10"));
			// Total is taxable × 1.22, for example 1000 → 1220, equal to the supplier's credit row
			// below.
			imposta(anag, "PNT_TOTDOC", Double.valueOf(imponibile * 1.22));
			imposta(anag, "PNT_NOTE", note);
			DaoChild r;
			try {
				// daoChild1 is a private field read by reflection. The checked exception is
				// wrapped because the lambda cannot throw it.
				r = (DaoChild) privato(pn, "daoChild1");
			} catch (ReflectiveOperationException ex) {
				throw new AssertionError(ex);
			}
			// The rows are cost in debit, 22% VAT in debit on 2.2, and supplier 0000002 in credit
			// for the total, so the entry balances: 1000 + 220 = 1220.
			r.rowAdd(rigaPn(contoCosto, "", imponibile, 0, "", 0));
			r.rowAdd(rigaPn("2.2", "", imponibile * 0.22, 0, "22", imponibile));
			r.rowAdd(rigaPn("1.3", "0000002", 0, imponibile * 1.22, "", 0));
			r.fillDataModel();
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
			// Abandons the record so the next test starts the form anew with azione_carica.
			anag.azione_esci(false);
		});
	}

	@Test
	void acquistoReverseChargeGeneraLAutofatturaPerSdi() throws Exception {
		// The operator types article SERV and causal AUT. Only invoice 0046 gets its taxable
		// changed, so this self-invoice keeps 1000.
		acquisto("FA", "0045", "", "4.1", 1000);
		// the self-invoice on the sales register took number 1 of the FATT_OUT series RC
		Object[] vend = riga("SELECT PNT_NUMDOC, PNT_SERIEDOC FROM PRI_NOTA_T WHERE PNT_CAUSALE = 'FVR'");
		assertNotNull(vend, String.valueOf(main.messaggi));
		// The first number of the emptied counter, zero-filled to seven digits.
		assertEquals("0000001", String.valueOf(vend[0]).trim());
		// and the self-invoice document for SDI has its number, the supplier, the supplier's invoice and one row of the taxable
		Object[] doc = riga("SELECT DC_SOGGETTO, DC_TIPOANA, DC_CODCAU FROM FATT_OUT WHERE DC_ESERCIZIO = '2026' AND DC_NUMDOC = '0000001' AND DC_SERIEDOC = 'RC'");
		assertNotNull(doc, finestre + " " + main.messaggi);
		assertEquals("0000002", String.valueOf(doc[0]).trim());
		assertEquals("F", String.valueOf(doc[1]).trim());
		assertEquals("AUT", String.valueOf(doc[2]).trim());
		// The spec row refers back to the supplier's invoice, 0045, and its document date.
		Object[] rif = riga("SELECT DCS_FE_TIPORIF, DCS_FE_NDOC, DCS_FE_DTDOC FROM FATT_OUT_SPEC WHERE DCS_NUMDOC = '0000001' AND DCS_SERIEDOC = 'RC'");
		assertEquals("FC", String.valueOf(rif[0]).trim());
		assertEquals("0045", String.valueOf(rif[1]).trim());
		assertEquals(java.sql.Date.valueOf("2026-04-10"), rif[2]);
		Object[] corpo = riga("SELECT DCCO_CODART, DCCO_CODIVA, DCCO_IMPORTO FROM FATT_OUT_CORPO WHERE DCCO_NUMDOC = '0000001' AND DCCO_SERIEDOC = 'RC'");
		assertEquals("SERV", String.valueOf(corpo[0]).trim());
		assertEquals("22", String.valueOf(corpo[1]).trim());
		// A single body row holds the purchase's taxable, 1000, with VAT code 22 from article
		// SERV.
		assertEquals(1000d, ((Number) corpo[2]).doubleValue(), 0.001);
		assertTrue(main.messaggi.contains("Operazione completata!"), String.valueOf(main.messaggi));
	}

	@Test
	void autofatturaConImponibileCorrettoNellaFinestra() throws Exception {
		// Document number 0046 is what makes operatore set the taxable to 800 in the dialog.
		acquisto("FA", "0046", "", "4.1", 1000);
		// the self-invoice's row carries the taxable the user corrected in its window, not the purchase's
		Object[] corpo = riga("SELECT DCCO_PRZ_LORDO, DCCO_IMPORTO FROM FATT_OUT_CORPO INNER JOIN FATT_OUT_SPEC ON DCS_FILTER = DCCO_FILTER"
				+ " AND DCS_ESERCIZIO = DCCO_ESERCIZIO AND DCS_NUMDOC = DCCO_NUMDOC AND DCS_SERIEDOC = DCCO_SERIEDOC WHERE DCS_FE_NDOC = '0046'");
		assertNotNull(corpo, finestre + " " + main.messaggi);
		// Both the gross price and the amount carry the corrected 800, not the purchase's 1000.
		assertEquals(800d, ((Number) corpo[0]).doubleValue(), 0.001);
		assertEquals(800d, ((Number) corpo[1]).doubleValue(), 0.001);
	}

	@Test
	void acquistoDiUnCespiteCreaIlCespiteEIlCarico() throws Exception {
		// Causal CES books the cost on 4.2. In the asset dialog, the operator gives code TORNIO1,
		// category MAC and causal CAR.
		acquisto("CES", "77", "Tornio", "4.2", 5000);
		Object[] cesp = riga("SELECT CE_DESCR, CE_CODCAT, CE_ACQ_CODSOGG, CE_ACQ_NDOC, CE_ACQ_DTDOC FROM CESP_ANAG WHERE CE_CODICE = 'TORNIO1'");
		assertNotNull(cesp, finestre + " " + main.messaggi);
		// The description comes from the note "Tornio"; it is compared in upper case, so letter
		// case does not matter.
		assertEquals("TORNIO", String.valueOf(cesp[0]).trim().toUpperCase());
		assertEquals("MAC", String.valueOf(cesp[1]).trim());
		assertEquals("0000002", String.valueOf(cesp[2]).trim());
		assertEquals("77", String.valueOf(cesp[3]).trim());
		// The document date of the purchase, 2026-04-10, is stored as the asset's purchase date.
		assertEquals(java.sql.Date.valueOf("2026-04-10"), cesp[4]);
		// the loading movement of the taxable on the registration date
		Object[] mov = riga("SELECT CMC_IMPORTO, CMC_CODCAU, CMT_DTMOV FROM CESP_MOV_C INNER JOIN CESP_MOV_T ON CMT_FILTER = CMC_FILTER"
				+ " AND CMT_ESERCIZIO = CMC_ESERCIZIO AND CMT_PROGR = CMC_PROGR WHERE CMC_CODCESP = 'TORNIO1'");
		assertNotNull(mov);
		assertEquals(5000d, ((Number) mov[0]).doubleValue(), 0.001);
		assertEquals("CAR", String.valueOf(mov[1]).trim());
		// The movement is dated on the registration date, 2026-04-15, not the document date.
		assertEquals(java.sql.Date.valueOf("2026-04-15"), mov[2]);
	}
}
