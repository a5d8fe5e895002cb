/*
 * Generates an invoice-data cancellation file through its dialog and then checks both the file
 * written and the company's DATI_FATTURE counter. The save is queued with invokeLater rather than
 * invokeAndWait because it opens a file chooser, which the test finds and approves from its own
 * thread. The test then polls the messages for up to about 30 seconds before checking.
 */
package it.dao.atlantis.base.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.util.DaoCounter;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

/**
 * Base / Generazione file annullamento: the cancellation file of an invoice-data communication is
 * saved with the progressive the form proposes (the last one sent plus one), and that progressive
 * is then the last one sent, so the next file gets the following one.
 */
class BaMkDatiFattAnnullaTest {

	@Test
	void ilProgressivoDelFileGeneratoAvanza() throws Exception {
		// The database folder is deleted first, so no counter is left from an earlier run and the
		// form proposes 1.
		FileUtils.deleteDirectory(new File("target/test-datifattann"));
		RemoteTestMain main = RemoteTestMain.open("test-datifattann", "AZIENDE", "DATI_FATT_SOGGDETT");
		Connection conn = main.getConnection();
		// Absolute output path, deleted beforehand so that the existence check below proves this
		// run wrote it.
		File file = new File("target/test-datifattann-out/IT01234567897_ANN_00001.xml").getAbsoluteFile();
		file.getParentFile().mkdirs();
		file.delete();
		try {
			try (Statement st = conn.createStatement()) {
				st.executeUpdate("INSERT INTO AZIENDE (AZ_CODICE, AZ_NOME, AZ_PIVACOE, AZ_ISOSTATO) VALUES ('01', 'Dao Srl', '01234567897', 'IT')");
			}
			BaMkDatiFattAnnulla w = (BaMkDatiFattAnnulla) main.apri("it.dao.atlantis.base.dialog.BaMkDatiFattAnnulla");
			DaoMask mask = RemoteTestMain.campo(w, "daoMask1");
			DaoEdit progressivo = RemoteTestMain.campo(w, "txtProgressivo");
			DaoEdit idFile = RemoteTestMain.campo(w, "txtIdFile");
			DaoEdit posizione = RemoteTestMain.campo(w, "txtPosizione");
			// The proposed progressive is the last one sent plus one; nothing has been sent yet,
			// so it is 1.
			assertEquals(Long.valueOf(1), progressivo.getLong());
			SwingUtilities.invokeAndWait(() -> {
				idFile.setValue("123456789");
				posizione.setValue(Integer.valueOf(0));
			});
			SwingUtilities.invokeLater(mask::azione_salva);
			JFileChooser fc = BaMkDatiFattureFileTest.attendiChooser();
			assertNotNull(fc, "no save dialog; messages: " + main.messaggi);
			SwingUtilities.invokeAndWait(() -> {
				fc.setSelectedFile(file);
				fc.approveSelection();
			});
			// Up to 300 waits of 100 ms each, ending early once the completion message appears.
			for (int i = 0; i < 300 && !main.messaggi.contains("Operazione terminata."); i++) {
				Thread.sleep(100);
			}
			// Empty task: waiting for it lets the event-thread work queued so far finish before
			// the checks.
			SwingUtilities.invokeAndWait(() -> {
			});
			assertTrue(file.exists(), String.valueOf(main.messaggi));
			// The counter now holds 1, the progressive just used, so the next file will be
			// proposed 2.
			assertEquals(1L, new DaoCounter(conn, "", "DATI_FATTURE", "01").getCounter(), String.valueOf(main.messaggi));
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
