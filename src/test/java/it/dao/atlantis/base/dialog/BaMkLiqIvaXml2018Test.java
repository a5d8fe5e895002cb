/*
 * Builds the schema and the company, activity, period and settlement rows once in setUp. The test
 * then launches the VAT settlement mask on the event thread, selects the first listed period and
 * drives the save action, answering the file chooser from the test thread. It detects completion
 * by polling the messages TestMain collects. It unmarshals the saved file with JAXB; importo
 * converts each amount, written as text with a decimal comma, and uguale compares it with the
 * LIQ_IVA row it came from. privato, chooser and attendiChooser reach the private fields and the
 * modal chooser, which the mask does not return.
 */
package it.dao.atlantis.base.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.atlantis.Main;
import it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp2018.DatiContabiliIVPType;
import it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp2018.Fornitura;
import it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp2018.FrontespizioIVPType;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.data.DaoSearchSeed;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoLaunchClass;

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
import java.util.List;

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
 * The periodic VAT settlement file (BaMkLiqIvaXml2018) generated as the user does it: the mask
 * opens on the company's fiscal year, lists the settled periods of LIQ_IVA, the user selects the
 * first quarter, presses "Genera file" and saves the file offered by the file chooser. The file
 * read back with the ivp2018 classes carries the figures of the settlement row.
 * <p>
 * Needs a display (run under xvfb-run) and an embedded Derby database in target/test-ivpxml.
 */
class BaMkLiqIvaXml2018Test {

	private static TestMain main;
	private static Connection conn;

	/** The program's main window, with the messages kept instead of shown in dialogs. */
	static class TestMain extends Main {
		private static final long serialVersionUID = 1L;
		/**
		 * Appended by showMessage, polled by the test thread for "Operazione terminata." and
		 * printed in failure messages.
		 */
		final List<String> messaggi = new ArrayList<String>();

		@Override
		public void showMessage(String text, int kind, boolean beep, boolean popup) {
			messaggi.add(text);
		}
	}

	@BeforeAll
	static void setUp() throws Exception {
		// Skips the class when no display exists, because the mask is a real Swing window.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		SwingUtilities.invokeAndWait(() -> {
			main = new TestMain();
			main.setVisible(true);
		});
		main.connect(new String[] { "11", "", "target/test-ivpxml", "", "" });
		conn = main.getConnection();
		DaoSchemaTableContainer c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		// Each table must be defined in the application schema and be generated; the table name is
		// the assertion message.
		for (String t : new String[] { "SYS_SCHEMA", "SYS_SETUP", "SYS_COUNTER", "SYS_SEARCH", "SYS_REPORT", "SYS_REPORT_USER", "COD_FISSI",
				"COD_FISSI_2", "COD_FISSI_ESE", "ESERCIZI", "AZIENDE", "REGISTRO", "REGISTRO_AZ", "ATTIVITA_IVA", "PERIODI_IVA", "LIQ_IVA" }) {
			assertNotNull(c.getTable(t), t);
			assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, t, false), t);
		}
		DaoSearchSeed.load(conn);
		main.setSetupFilter("01");
		main.setValuta(1);
		main.setEsercizio("2018");
		try (Statement st = conn.createStatement()) {
			// Emptied so that reruns against the database kept in target start from the same rows;
			// SYS_COUNTER is among them, so no counter value from an earlier run is left behind.
			for (String t : new String[] { "ESERCIZI", "AZIENDE", "REGISTRO", "REGISTRO_AZ", "ATTIVITA_IVA", "PERIODI_IVA", "LIQ_IVA", "SYS_COUNTER" }) {
				st.executeUpdate("DELETE FROM " + t);
			}
			st.executeUpdate("INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_NOME, ES_DTINI, ES_DTFIN, ES_VALUTA)"
					+ " VALUES ('01', '2018', 'Esercizio 2018', DATE('2018-01-01'), DATE('2018-12-31'), 1)");
			// Only the fiscal code, VAT number and country are set; the file's front page is
			// checked against them.
			st.executeUpdate("INSERT INTO AZIENDE (AZ_CODICE, AZ_CODFISC, AZ_PIVACOE, AZ_ISOSTATO) VALUES ('01', '01234567897', '01234567897', 'IT')");
			st.executeUpdate("INSERT INTO ATTIVITA_IVA (AI_FILTER, AI_CODICE, AI_DESCR, AI_ATTPRINC) VALUES ('01', 1, 'Commercio', 'S')");
			// Two quarters with their months; both get a LIQ_IVA row, but only T1 is selected for
			// the file.
			st.executeUpdate("INSERT INTO PERIODI_IVA (PI_CODICE, PI_DESCR, PI_FILTROMESI, PI_TIPO) VALUES ('T1', 'Primo trimestre', '1,2,3', 'T')");
			st.executeUpdate("INSERT INTO PERIODI_IVA (PI_CODICE, PI_DESCR, PI_FILTROMESI, PI_TIPO) VALUES ('T2', 'Secondo trimestre', '4,5,6', 'T')");
			// the first quarter settled: 1000 owed, less the credits, plus the interest of quarterly payers
			st.executeUpdate("INSERT INTO LIQ_IVA (LQ_FILTER, LQ_ESERCIZIO, LQ_ATTIVITA, LQ_PERIODO, LQ_OPATTIVE, LQ_OPPASSIVE, LQ_IVAESIG,"
					+ " LQ_IVADETRA, LQ_IVADEBCRED, LQ_RIP_DEBCRED, LQ_CRED_COMP, LQ_VERS_AUTOUE, LQ_VAR_DEBCRED, LQ_INTERESSI, LQ_DA_VERSARE,"
					+ " LQ_DEFINITIVA) VALUES ('01', '2018', 1, 'T1', 12345.67, 7890.12, 2716.05, 1716.05, -1000, 200, 100, 50, 30, 6.24, 626.24, 'S')");
			// T2 gives the mask's list its second row; it is not selected, so it must not appear
			// as a module.
			st.executeUpdate("INSERT INTO LIQ_IVA (LQ_FILTER, LQ_ESERCIZIO, LQ_ATTIVITA, LQ_PERIODO, LQ_OPATTIVE, LQ_IVAESIG, LQ_IVADEBCRED)"
					+ " VALUES ('01', '2018', 1, 'T2', 500, 110, -110)");
		}
	}

	@AfterAll
	static void tearDown() throws Exception {
		if (main != null) {
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
		if (conn != null) {
			conn.close();
		}
	}

	/**
	 * Reads a private field declared on the object's own class; a field inherited from a
	 * superclass would not be found.
	 */
	private static Object privato(Object o, String nome) throws ReflectiveOperationException {
		Field f = o.getClass().getDeclaredField(nome);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Depth-first search returning the first JFileChooser or null; the chooser test comes before
	 * the Container test because a chooser is itself a Container.
	 */
	private static JFileChooser chooser(Container c) {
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

	/** The save dialog the mask opens, once it is shown. */
	private static JFileChooser attendiChooser() throws InterruptedException {
		// Checks every showing JDialog every 100 ms, for up to 300 rounds (about 30 seconds), and
		// returns null on timeout.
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
	 * Turns a file amount such as "626,24" into 626.24. A null, a dot decimal, or any number
	 * without exactly two decimals fails the test.
	 */
	private static BigDecimal importo(String s) {
		assertNotNull(s);
		assertTrue(s.matches("-?\\d+,\\d{2}"), s);
		return new BigDecimal(s.replace(',', '.'));
	}

	private static void uguale(ResultSet rs, String campo, String valore) throws Exception {
		// Compares the absolute value of the column because the file shows the sign through the
		// choice of field: LQ_IVADEBCRED -1000 against "1000,00" becomes 1000 against 1000.00, and
		// compareTo gives 0.
		assertEquals(0, rs.getBigDecimal(campo).abs().compareTo(importo(valore)), campo + " " + valore);
	}

	/**
	 * The single test; the mask is driven from the JUnit thread by posting actions to the Swing
	 * thread.
	 */
	@Test
	void fileDellaLiquidazioneRilettoConIDatiDellaRiga() throws Exception {
		// Deleted first so that the file check cannot pass on an old file.
		File file = new File("target/test-ivpxml-out/IT01234567897_LI_00001.xml").getAbsoluteFile();
		file.getParentFile().mkdirs();
		file.delete();
		final BaMkLiqIvaXml2018[] w = new BaMkLiqIvaXml2018[1];
		// Launched inside invokeAndWait so that the window exists, and w[0] is set, before the
		// test reads it; the array lets the lambda assign the result.
		SwingUtilities.invokeAndWait(() -> w[0] = (BaMkLiqIvaXml2018) DaoLaunchClass.launchGenericWindowClass(main, main.getDesktopPane(),
				"it.dao.atlantis.base.dialog.BaMkLiqIvaXml2018"));
		assertNotNull(w[0], "the mask does not open");
		// the mask loads its settings and periods in later events
		SwingUtilities.invokeAndWait(() -> {
		});
		// This second empty task runs after anything the first round of events queued, so the
		// periods and settings are loaded before the checks.
		SwingUtilities.invokeAndWait(() -> {
		});
		DaoMask mask = (DaoMask) privato(w[0], "daoMask1");
		DaoTable tab = (DaoTable) privato(w[0], "daoTable1");
		// Read and selected on the event thread, where the table and the mask are updated.
		SwingUtilities.invokeAndWait(() -> {
			// the settled periods of the year, the company's VAT number and the year proposed
			assertEquals(2, tab.getRowCount(), String.valueOf(main.messaggi));
			assertEquals("T1", tab.getModel().getValueAt(0, 1));
			assertEquals("01234567897", mask.getFieldValue().get("XML_PIVA"));
			assertEquals("2018", mask.getFieldValue().get("XML_ANNO"));
			// Selects only the first row, the T1 quarter.
			tab.getSelectionModel().setSelectionInterval(0, 0);
		});
		// the user presses "Genera file": the save dialog is answered from this thread
		SwingUtilities.invokeLater(() -> mask.azione_salva());
		JFileChooser fc = attendiChooser();
		assertNotNull(fc, "no save dialog; messages: " + main.messaggi);
		// The proposed name carries the company's VAT number and the progressive 00001.
		assertEquals("IT01234567897_LI_00001.xml", fc.getSelectedFile().getName());
		SwingUtilities.invokeAndWait(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
		// Up to 300 rounds of 100 ms for the file to be written; the empty task after the loop
		// lets the rest of that event finish.
		for (int i = 0; i < 300 && !main.messaggi.contains("Operazione terminata."); i++) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> {
		});
		assertTrue(main.messaggi.contains("Operazione terminata."), String.valueOf(main.messaggi));
		assertTrue(file.isFile());

		JAXBContext jc = JAXBContext.newInstance("it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp2018");
		// Unmarshalled as Fornitura whatever the root element's name, so the namespace is checked
		// on the next line.
		JAXBElement<Fornitura> el = jc.createUnmarshaller().unmarshal(new StreamSource(file), Fornitura.class);
		assertEquals("urn:www.agenziaentrate.gov.it:specificheTecniche:sco:ivp", el.getName().getNamespaceURI());
		Fornitura f = el.getValue();
		assertEquals("IVP18", f.getIntestazione().getCodiceFornitura());
		FrontespizioIVPType fr = f.getComunicazione().getFrontespizio();
		assertEquals("01234567897", fr.getCodiceFiscale());
		assertEquals("01234567897", fr.getPartitaIVA());
		assertEquals("2018", fr.getAnnoImposta());
		List<DatiContabiliIVPType.Modulo> moduli = f.getComunicazione().getDatiContabili().getModulo();
		// One module, for the only selected period.
		assertEquals(1, moduli.size());
		DatiContabiliIVPType.Modulo m = moduli.get(0);
		assertEquals("1", m.getNumeroModulo());
		// Quarter 1 for T1, whose months are 1,2,3; the month field stays empty.
		assertEquals("1", m.getTrimestre());
		assertNull(m.getMese());
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT * FROM LIQ_IVA WHERE LQ_FILTER = '01' AND LQ_ESERCIZIO = '2018' AND LQ_PERIODO = 'T1'")) {
			assertTrue(rs.next());
			uguale(rs, "LQ_OPATTIVE", m.getTotaleOperazioniAttive());
			uguale(rs, "LQ_OPPASSIVE", m.getTotaleOperazioniPassive());
			uguale(rs, "LQ_IVAESIG", m.getIvaEsigibile());
			uguale(rs, "LQ_IVADETRA", m.getIvaDetratta());
			// a debit balance is the VAT owed, the balance carried over a credit of the period before
			assertTrue(rs.getBigDecimal("LQ_IVADEBCRED").signum() < 0);
			uguale(rs, "LQ_IVADEBCRED", m.getIvaDovuta());
			assertNull(m.getIvaCredito());
			uguale(rs, "LQ_RIP_DEBCRED", m.getCreditoPeriodoPrecedente());
			uguale(rs, "LQ_CRED_COMP", m.getCreditoAnnoPrecedente());
			uguale(rs, "LQ_VERS_AUTOUE", m.getVersamentiAutoUE());
			uguale(rs, "LQ_VAR_DEBCRED", m.getCreditiImposta());
			uguale(rs, "LQ_INTERESSI", m.getInteressiDovuti());
			// Traced from the row: 1000 − 200 − 100 − 50 − 30 + 6.24 = 626.24.
			uguale(rs, "LQ_DA_VERSARE", m.getImportoDaVersare());
			// When there is an amount to pay, the credit field stays empty.
			assertNull(m.getImportoACredito());
		}
		// the settings are kept for the next time
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT RE_VALORE FROM REGISTRO WHERE RE_CODICE = '01_TELEM_LIQIVA'")) {
			assertTrue(rs.next());
			// The saved settings must include the VAT number shown in the mask.
			assertTrue(rs.getString(1).contains("01234567897"), rs.getString(1));
		}
	}
}
