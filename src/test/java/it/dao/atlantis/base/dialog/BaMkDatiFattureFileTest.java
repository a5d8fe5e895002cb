/*
 * Drives the invoice-data dialog end to end through real Swing windows that share one main window
 * and one database. setUp builds the schema and the rows once, before the single test. The test
 * then opens the detail form, finds its one "Genera file" button, waits for the dialog window,
 * starts its save action and answers the save chooser from the test thread. It detects completion
 * by polling the messages TestMain collects. Finally it unmarshals the saved file with JAXB and
 * compares it field by field with the inserted rows, because the windows are opened by events and
 * never returned to the caller.
 */
package it.dao.atlantis.base.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.BaAnDatiFattureDett;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.CessionarioCommittenteDTEType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.DatiFatturaBodyDTEType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.DatiFatturaType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.DatiRiepilogoType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.NaturaType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.TipoDocumentoType;
import it.dao.beans.DaoMask;
import it.dao.data.DaoSearchSeed;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The invoice-data communication (Dati Fattura 2.0) of issued invoices generated as the user does
 * it: from the communication's form (BaAnDatiFattureDett) "Genera file" opens the dialog on
 * communication 1 with the company's data, the user presses "Genera" and
 * saves the file offered by the file chooser. The file read back with the v2 classes carries the
 * counterpart, the document and the VAT summaries of the DATI_FATT* rows.
 * <p>
 * Needs a display (run under xvfb-run) and an embedded Derby database in target/test-datifatt.
 */
class BaMkDatiFattureFileTest {

	private static TestMain main;
	private static Connection conn;

	/** The program's main window, with the messages kept instead of shown in dialogs. */
	static class TestMain extends Main {
		private static final long serialVersionUID = 1L;
		/**
		 * Filled by showMessage on the Swing thread and polled by the test thread, which waits for
		 * "Operazione terminata." and prints the whole list when an assertion fails.
		 */
		final List<String> messaggi = new ArrayList<String>();

		@Override
		public void showMessage(String text, int kind, boolean beep, boolean popup) {
			// The superclass is not called, so only the text is kept and kind, beep and popup are
			// ignored.
			messaggi.add(text);
		}
	}

	@BeforeAll
	static void setUp() throws Exception {
		// Skips the class, rather than failing it, when no display exists, because the main window
		// and dialogs are real Swing windows.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		// The window is created and shown on the event thread; invokeAndWait makes sure main is
		// assigned before the next line uses it.
		SwingUtilities.invokeAndWait(() -> {
			main = new TestMain();
			main.setVisible(true);
		});
		main.connect(new String[] { "11", "", "target/test-datifatt", "", "" });
		conn = main.getConnection();
		DaoSchemaTableContainer c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		// These tables are both generated and emptied below; the extra system tables added to
		// tabelle are only generated, so their rows from an earlier run remain.
		String[] dati = { "ESERCIZI", "AZIENDE", "REGISTRO", "REGISTRO_AZ", "NAZIONI", "SOGGETTI", "COD_IVA", "DATI_FATT", "DATI_FATT_SOGG",
				"DATI_FATT_SOGGDETT", "DATI_FATT_SOGGDETT_I" };
		List<String> tabelle = new ArrayList<String>(List.of("SYS_SCHEMA", "SYS_SETUP", "SYS_COUNTER", "SYS_SEARCH", "SYS_REPORT",
				"SYS_REPORT_USER", "COD_FISSI", "COD_FISSI_2", "COD_FISSI_ESE"));
		tabelle.addAll(List.of(dati));
		// Each table must exist in the application schema and be generated; the table name is the
		// assertion message, so a failure names the table.
		for (String t : tabelle) {
			assertNotNull(c.getTable(t), t);
			assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, t, false), t);
		}
		DaoSearchSeed.load(conn);
		// Filter "01", currency 1 and year "2017" match the rows inserted next, which all use
		// filter '01' and year 2017.
		main.setSetupFilter("01");
		main.setValuta(1);
		main.setEsercizio("2017");
		try (Statement st = conn.createStatement()) {
			// Emptied before inserting so that a database kept in target from an earlier run does
			// not clash on keys or add duplicate rows.
			for (String t : dati) {
				st.executeUpdate("DELETE FROM " + t);
			}
			st.executeUpdate("INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_NOME, ES_DTINI, ES_DTFIN, ES_VALUTA)"
					+ " VALUES ('01', '2017', 'Esercizio 2017', DATE('2017-01-01'), DATE('2017-12-31'), 1)");
			st.executeUpdate("INSERT INTO AZIENDE (AZ_CODICE, AZ_NOME, AZ_CODFISC, AZ_PIVACOE, AZ_ISOSTATO, AZ_INDIR, AZ_CAP, AZ_CITTA, AZ_PROV)"
					+ " VALUES ('01', 'Dao Srl', '01234567897', '01234567897', 'IT', 'Via Roma 1', '35100', 'Padova', 'pd')");
			st.executeUpdate("INSERT INTO NAZIONI (NA_FILTER, NA_CODICE, NA_ISO, NA_NOME) VALUES ('01', 'I', 'it', 'Italia')");
			st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC, SO_INDIR, SO_CAP, SO_CITTA, SO_PROV, SO_NAZIONE)"
					+ " VALUES ('01', 'C1', 'Cliente Spa', 'Via Verdi 2', '20100', 'Milano', 'mi', 'I')");
			st.executeUpdate("INSERT INTO COD_IVA (CI_FILTER, CI_CODICE, CI_DESCR, CI_PERC) VALUES ('01', '22', 'Iva 22%', 22)");
			st.executeUpdate("INSERT INTO COD_IVA (CI_FILTER, CI_CODICE, CI_DESCR, CI_PERC, CI_NATURA) VALUES ('01', 'E10', 'Esente art.10', 0, 'N4')");
			// Communication 1 of year 2017; its code 1 is the DFS_CODICE the test later puts in
			// the form's key.
			st.executeUpdate("INSERT INTO DATI_FATT (DF_FILTER, DF_CODICE, DF_DESCR, DF_ESERCIZIO, DF_TIPO) VALUES ('01', 1, 'Primo semestre', '2017', 'E')");
			st.executeUpdate("INSERT INTO DATI_FATT_SOGG (DFS_FILTER, DFS_CODICE, DFS_CLIFOR, DFS_CODSOGG, DFS_PIVACOE, DFS_CODFISC, DFS_ESCLUDI)"
					+ " VALUES ('01', 1, 'C', 'C1', '09876543217', '09876543217', 'N')");
			// Document row 1: type TD01, number '15' and series 'A', which the file is expected to
			// carry as number 15A.
			st.executeUpdate("INSERT INTO DATI_FATT_SOGGDETT (DFSD_FILTER, DFSD_CODICE, DFSD_CLIFOR, DFSD_CODSOGG, DFSD_RIGA, DFSD_TIPDOC, DFSD_DATDOC,"
					+ " DFSD_DATREG, DFSD_NUMDOC, DFSD_SERIEDOC, DFSD_NONINVIARE) VALUES ('01', 1, 'C', 'C1', 1, 'TD01', DATE('2017-03-15'),"
					+ " DATE('2017-03-15'), '15', 'A', 'N')");
			// a document not to be sent stays out of the file
			st.executeUpdate("INSERT INTO DATI_FATT_SOGGDETT (DFSD_FILTER, DFSD_CODICE, DFSD_CLIFOR, DFSD_CODSOGG, DFSD_RIGA, DFSD_TIPDOC, DFSD_DATDOC,"
					+ " DFSD_NUMDOC, DFSD_NONINVIARE) VALUES ('01', 1, 'C', 'C1', 2, 'TD01', DATE('2017-04-10'), '16', 'S')");
			// Two VAT lines of document 1: 1000.5 taxable at code 22 with 220.11 tax, and 300 at
			// code E10 with nature N4; the test reads them back ordered by DFSDI_RIGA.
			st.executeUpdate("INSERT INTO DATI_FATT_SOGGDETT_I (DFSDI_FILTER, DFSDI_CODICE, DFSDI_CLIFOR, DFSDI_CODSOGG, DFSDI_RIGA_SOGG, DFSDI_RIGA,"
					+ " DFSDI_CODIVA, DFSDI_IMPON, DFSDI_IMPOSTA, DFSDI_DETRAIBILE, DFSDI_ESIGIBILITAIVA) VALUES ('01', 1, 'C', 'C1', 1, 1, '22', 1000.5, 220.11, 0, 'I')");
			st.executeUpdate("INSERT INTO DATI_FATT_SOGGDETT_I (DFSDI_FILTER, DFSDI_CODICE, DFSDI_CLIFOR, DFSDI_CODSOGG, DFSDI_RIGA_SOGG, DFSDI_RIGA,"
					+ " DFSDI_CODIVA, DFSDI_IMPON, DFSDI_IMPOSTA, DFSDI_NATURA, DFSDI_DETRAIBILE, DFSDI_ESIGIBILITAIVA)"
					+ " VALUES ('01', 1, 'C', 'C1', 1, 2, 'E10', 300, 0, 'N4', 0, 'I')");
		}
	}

	@AfterAll
	static void tearDown() throws Exception {
		// Both may still be null when setUp stopped early, for instance on the display assumption.
		if (main != null) {
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
		if (conn != null) {
			conn.close();
		}
	}

	/**
	 * Depth-first search that returns the first JFileChooser under c, or null; the type test comes
	 * before the Container test because a JFileChooser is itself a Container.
	 */
	static JFileChooser chooser(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof JFileChooser) {
				return (JFileChooser) k;
			}
			if (k instanceof Container) {
				JFileChooser f = chooser((Container) k);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * Adds every JButton anywhere under c whose text is exactly "Genera file". Matching buttons
	 * are not searched further, but every other container is, including buttons that do not match.
	 */
	static void raccogliPulsanti(Container c, List<JButton> trovati) {
		for (Component k : c.getComponents()) {
			if (k instanceof JButton && "Genera file".equals(((JButton) k).getText())) {
				trovati.add((JButton) k);
			} else if (k instanceof Container) {
				raccogliPulsanti((Container) k, trovati);
			}
		}
	}

	/** The save dialog the mask opens, once it is shown. */
	static JFileChooser attendiChooser() throws InterruptedException {
		// Checks every showing JDialog for a file chooser every 100 ms, for up to 300 rounds
		// (about 30 seconds), and returns null on timeout so the caller can report the messages.
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JFileChooser f = chooser(((JDialog) w).getContentPane());
					if (f != null) {
						return f;
					}
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	/**
	 * Uses compareTo rather than equals so that scale does not matter: a column value of 1000.50
	 * against a file value of 1000.5 gives 0 and passes, whereas BigDecimal.equals would fail.
	 */
	private static void uguale(ResultSet rs, String campo, BigDecimal valore) throws Exception {
		assertEquals(0, rs.getBigDecimal(campo).compareTo(valore), campo + " " + valore);
	}

	/**
	 * Runs on the JUnit thread, not the event thread: each user action is posted to the Swing
	 * thread, and the test then polls for the window or dialog that action opens.
	 */
	@Test
	void fileDeiDatiFattureRilettoConIDatiDelleRighe() throws Exception {
		// Deleted first so that the final checks cannot pass on a file left by an earlier run; the
		// name is the one the chooser is expected to propose.
		File file = new File("target/test-datifatt-out/IT01234567897_DF_00001.xml").getAbsoluteFile();
		file.getParentFile().mkdirs();
		file.delete();
		// the communication loaded in its form (menu Base / Comunicazione dati fatture), then "Genera file"
		Hashtable<String, Object> chiave = new Hashtable<String, Object>();
		// Together with DFS_CLIFOR and DFS_CODSOGG, this points the form at the DATI_FATT_SOGG row
		// inserted in setUp.
		chiave.put("DFS_CODICE", 1L);
		chiave.put("DFS_CLIFOR", "C");
		chiave.put("DFS_CODSOGG", "C1");
		SwingUtilities.invokeAndWait(() -> {
			BaAnDatiFattureDett dett = new BaAnDatiFattureDett(chiave);
			main.getDesktopPane().add(dett);
			dett.setVisible(true);
		});
		// An empty task: once invokeAndWait returns, the events queued while the form was being
		// shown have run, so its buttons exist before the search below.
		SwingUtilities.invokeAndWait(() -> {
		});
		List<JButton> pulsanti = new ArrayList<JButton>();
		raccogliPulsanti(main.getDesktopPane(), pulsanti);
		// Exactly one such button must be on the desktop; with none, or with several, it would be
		// unclear which one to click.
		assertEquals(1, pulsanti.size(), "Genera file");
		// Posted with invokeLater so that the test thread stays free to poll for the window the
		// click opens.
		SwingUtilities.invokeLater(pulsanti.get(0)::doClick);
		final BaMkDatiFattureFile[] w = new BaMkDatiFattureFile[1];
		// Up to 100 rounds of 100 ms (about 10 seconds); the loop ends as soon as a showing
		// BaMkDatiFattureFile has been seen.
		for (int i = 0; i < 100 && w[0] == null; i++) {
			Thread.sleep(100);
			for (Window f : Window.getWindows()) {
				if (f instanceof BaMkDatiFattureFile && f.isShowing()) {
					w[0] = (BaMkDatiFattureFile) f;
				}
			}
		}
		assertNotNull(w[0], "no file window; messages: " + main.messaggi);
		// the mask loads the company data in later events
		SwingUtilities.invokeAndWait(() -> SwingUtilities.invokeLater(() -> {
		}));
		// Together with the nested call above, this drains two rounds of events. The inner task is
		// queued during the first wait, and this empty task, queued after it, returns only once
		// the inner task has run.
		SwingUtilities.invokeAndWait(() -> {
		});
		// The mask is a private field of the dialog, read by reflection so that its save action
		// can be called directly.
		Field fm = BaMkDatiFattureFile.class.getDeclaredField("daoMask1");
		fm.setAccessible(true);
		DaoMask mask = (DaoMask) fm.get(w[0]);
		// the user presses "Genera": the save dialog is answered from this thread
		SwingUtilities.invokeLater(() -> mask.azione_salva());
		// azione_salva is posted with invokeLater because the save dialog it opens keeps that
		// event running until the dialog is closed; waiting for it would leave no thread free to
		// answer the chooser.
		JFileChooser fc = attendiChooser();
		assertNotNull(fc, "no save dialog; messages: " + main.messaggi);
		// The proposed name combines the company's VAT number from AZIENDE with the progressive
		// 00001, which is also checked in the header.
		assertEquals("IT01234567897_DF_00001.xml", fc.getSelectedFile().getName());
		// Selecting and approving on the event thread closes the chooser and lets the save action
		// go on to write the file.
		SwingUtilities.invokeAndWait(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
		// Up to 900 rounds of 100 ms (about 90 seconds) for the writing to finish.
		for (int i = 0; i < 900 && !main.messaggi.contains("Operazione terminata."); i++) {
			Thread.sleep(100);
		}
		// the settings are saved in the same event, after the message
		SwingUtilities.invokeAndWait(() -> {
		});
		// The failure text is the whole message list, so an error reported by the dialog shows up
		// in the test output.
		assertTrue(main.messaggi.contains("Operazione terminata."), String.valueOf(main.messaggi));

		// The unmarshal below names DatiFatturaType itself, so the root element is read whatever
		// its name; the namespace is checked separately on the next line.
		JAXBContext jc = JAXBContext.newInstance("it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2");
		JAXBElement<DatiFatturaType> el = jc.createUnmarshaller().unmarshal(new StreamSource(file), DatiFatturaType.class);
		assertEquals("http://ivaservizi.agenziaentrate.gov.it/docs/xsd/fatture/v2.0", el.getName().getNamespaceURI());
		DatiFatturaType df = el.getValue();
		assertEquals("DAT20", df.getVersione().value());
		assertEquals("00001", df.getDatiFatturaHeader().getProgressivoInvio());
		// the company as seller, with its registered office
		assertEquals("01234567897", df.getDTE().getCedentePrestatoreDTE().getIdentificativiFiscali().getIdFiscaleIVA().getIdCodice());
		assertEquals("Dao Srl", df.getDTE().getCedentePrestatoreDTE().getAltriDatiIdentificativi().getDenominazione());
		// The town, entered as 'Padova', comes back in upper case.
		assertEquals("PADOVA", df.getDTE().getCedentePrestatoreDTE().getAltriDatiIdentificativi().getSede().getComune());
		// the customer of DATI_FATT_SOGG with its one document to send
		List<CessionarioCommittenteDTEType> cess = df.getDTE().getCessionarioCommittenteDTE();
		// There is one customer because DATI_FATT_SOGG holds a single row.
		assertEquals(1, cess.size());
		CessionarioCommittenteDTEType cc = cess.get(0);
		assertEquals("IT", cc.getIdentificativiFiscali().getIdFiscaleIVA().getIdPaese());
		assertEquals("09876543217", cc.getIdentificativiFiscali().getIdFiscaleIVA().getIdCodice());
		assertEquals("Cliente Spa", cc.getAltriDatiIdentificativi().getDenominazione());
		assertEquals("MILANO", cc.getAltriDatiIdentificativi().getSede().getComune());
		// Only document row 1 appears; row 2 has DFSD_NONINVIARE 'S' and is left out.
		assertEquals(1, cc.getDatiFatturaBodyDTE().size());
		DatiFatturaBodyDTEType body = cc.getDatiFatturaBodyDTE().get(0);
		assertEquals(TipoDocumentoType.TD_01, body.getDatiGenerali().getTipoDocumento());
		assertEquals("2017-03-15", body.getDatiGenerali().getData().toXMLFormat());
		// Number '15' followed by series 'A'.
		assertEquals("15A", body.getDatiGenerali().getNumero());
		List<DatiRiepilogoType> riep = body.getDatiRiepilogo();
		assertEquals(2, riep.size());
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT I.*, C.CI_PERC FROM DATI_FATT_SOGGDETT_I I INNER JOIN COD_IVA C ON I.DFSDI_FILTER = C.CI_FILTER"
						+ " AND I.DFSDI_CODIVA = C.CI_CODICE WHERE DFSDI_CODICE = 1 ORDER BY DFSDI_RIGA")) {
			for (DatiRiepilogoType r : riep) {
				assertTrue(rs.next());
				uguale(rs, "DFSDI_IMPON", r.getImponibileImporto());
				uguale(rs, "DFSDI_IMPOSTA", r.getDatiIVA().getImposta());
				uguale(rs, "CI_PERC", r.getDatiIVA().getAliquota());
				// the percentage is written with the amount scale, so 0 is not taken for "not set"
				uguale(rs, "DFSDI_DETRAIBILE", r.getDetraibile());
				// Absent from both summaries, even though each row has DFSDI_ESIGIBILITAIVA 'I'.
				assertNull(r.getEsigibilitaIVA());
			}
		}
		// The taxed line carries no nature; the exempt one carries N4 from DFSDI_NATURA.
		assertNull(riep.get(0).getNatura());
		assertEquals(NaturaType.N_4, riep.get(1).getNatura());
		// the settings are kept for the next time
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT RE_VALORE FROM REGISTRO WHERE RE_CODICE = '01_COMUN_DATI_FATTURE'")) {
			// Only the presence of the row is checked, not its content.
			assertTrue(rs.next());
		}
	}
}
