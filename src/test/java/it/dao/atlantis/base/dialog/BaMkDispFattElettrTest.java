/*
 * Tests the received-invoices tab of the electronic invoice window. Before each test, apri empties
 * SOGGETTI and seeds one supplier whose VAT number matches one generated file, makes a fresh
 * temporary folder and opens the window; after each test, chiudi disposes the window, closes the
 * connection and deletes the folder. fattura writes a minimal invoice into the folder, and elenca
 * points the tab at it and presses the list button in one event-thread task. The tests then poll
 * for the rows or messages that the worker produces.
 */
package it.dao.atlantis.base.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Base / Fatture elettroniche: "Elenca Fatture" scans the received folder in a worker.
 */
class BaMkDispFattElettrTest {

	/**
	 * State for one test, all set in apri before the test method runs and released in chiudi.
	 */
	private RemoteTestMain main;
	private Connection conn;
	private BaMkDispFattElettr w;
	private File cartella;

	@BeforeEach
	void apri() throws Exception {
		main = RemoteTestMain.open("test-dispfattelettr", "SOGGETTI");
		conn = main.getConnection();
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("DELETE FROM SOGGETTI");
			st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC, SO_PIVACOE) VALUES ('01', '0000001', 'Fornitore Uno', '11111111111')");
		}
		// A new folder for each test, so files written by one test never appear in the other's
		// scan.
		cartella = Files.createTempDirectory("fattpass").toFile();
		w = (BaMkDispFattElettr) main.apri("it.dao.atlantis.base.dialog.BaMkDispFattElettr");
	}

	@AfterEach
	void chiudi() throws Exception {
		SwingUtilities.invokeAndWait(() -> main.dispose());
		conn.close();
		FileUtils.deleteDirectory(cartella);
	}

	private void fattura(String nome, String piva, String ragSoc) throws Exception {
		// Only the VAT number in IdCodice and the name in Denominazione vary; they are
		// concatenated as given, so they must contain no XML special characters.
		Files.writeString(new File(cartella, nome).toPath(), "<FatturaElettronica versione=\"FPR12\"><FatturaElettronicaHeader>"
				+ "<CedentePrestatore><DatiAnagrafici><IdFiscaleIVA><IdPaese>IT</IdPaese><IdCodice>" + piva + "</IdCodice></IdFiscaleIVA>"
				+ "<Anagrafica><Denominazione>" + ragSoc + "</Denominazione></Anagrafica></DatiAnagrafici></CedentePrestatore>"
				+ "</FatturaElettronicaHeader><FatturaElettronicaBody><DatiGenerali><DatiGeneraliDocumento><TipoDocumento>TD01</TipoDocumento>"
				+ "<Data>2024-03-15</Data><Numero>1</Numero><ImportoTotaleDocumento>122.00</ImportoTotaleDocumento>"
				+ "</DatiGeneraliDocumento></DatiGenerali></FatturaElettronicaBody></FatturaElettronica>", StandardCharsets.UTF_8);
	}

	/** On the received tab, with this supplier code, presses "Elenca Fatture". */
	private void elenca(String fornitore) throws Exception {
		DaoEdit path = RemoteTestMain.campo(w, "txtPathPassive");
		DaoEdit sogg = RemoteTestMain.campo(w, "txtSoggPass");
		DaoTabbedPane tab = RemoteTestMain.campo(w, "daoTabbedPane2");
		// Tab choice, folder, supplier and click in one event-thread task, so the worker starts
		// with every field already set.
		SwingUtilities.invokeAndWait(() -> {
			// Index 1 selects the received tab before its fields are filled.
			tab.setSelectedIndex(1);
			path.setValue(cartella.getAbsolutePath());
			sogg.setValue(fornitore);
			RemoteTestMain.bottone(w, "Elenca Fatture").doClick();
		});
	}


	@Test
	void filtroFornitoreSulleRicevute() throws Exception {
		// Only the first file's VAT number matches supplier 0000001's SO_PIVACOE, so the supplier
		// filter should leave one row out of two files.
		fattura("IT11111111111_00001.xml", "11111111111", "Fornitore Uno");
		fattura("IT22222222222_00001.xml", "22222222222", "Fornitore Due");
		elenca("0000001");
		DaoTable tbl = RemoteTestMain.campo(w, "tblPassive");
		// Waits up to about 30 seconds for the first row; the drain below then lets any later row
		// arrive, so a count of 2 would show that the filter was ignored.
		for (int i = 0; i < 300 && tbl.getModel().getRowCount() == 0; i++) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals(1, tbl.getModel().getRowCount());
		assertEquals("Fornitore Uno", tbl.getModel().getValueAt(0, 3));
	}

	@Test
	void fileFirmatoIlleggibileMostraLErrore() throws Exception {
		// Content that is not a valid signed file, so reading it must fail; the empty supplier
		// code passed below sets no supplier filter.
		Files.writeString(new File(cartella, "IT11111111111_00002.xml.p7m").toPath(), "file danneggiato!");
		elenca("");
		for (int i = 0; i < 100 && main.messaggi.isEmpty(); i++) {
			Thread.sleep(100);
		}
		// Matches a substring, so the rest of the shown message, the failure's own text, can vary.
		assertTrue(main.messaggi.toString().contains("Errore."), main.messaggi.toString());
	}
}
