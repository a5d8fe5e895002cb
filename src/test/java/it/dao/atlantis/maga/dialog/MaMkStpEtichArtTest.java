/*
 * Opens the article label window on a fresh embedded database that holds one article. It switches
 * the source to a fixed number of copies and fires the mask's save action. It then polls the open
 * windows until a showing DaoReportDialog appears. If none appears, the failure message carries
 * the messages the main collected, so it shows what the window reported instead.
 */
package it.dao.atlantis.maga.dialog;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoMask;
import it.dao.frame.DaoReportDialog;

import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

/**
 * Labels of an article printed from "Stampa etichette articoli" with a fixed number of copies: OK
 * saves the options and shows the print dialog.
 */
class MaMkStpEtichArtTest {

	@Test
	void okMostraLaStampa() throws Exception {
		// Deleting the database folder first makes each run start from an empty store rather than
		// from rows left by an earlier run.
		FileUtils.deleteDirectory(new File("target/test-maga-etichette"));
		RemoteTestMain main = RemoteTestMain.open("test-maga-etichette", "it.dao.atlantis.maga.schema.Schema", "it.dao.atlantis.docu.schema.Schema",
				"ART_ANAG", "ART_BCODE", "TIPI_BCODE", "MARCHE", "ART_COSTI", "DOCU_DOCUMENTI", "DOCU_LINK");
		Connection conn = main.getConnection();
		DaoReportDialog dlg = null;
		try {
			try (Statement st = conn.createStatement()) {
				st.executeUpdate("INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR, AR_UM, AR_ARTDESCR) VALUES ('01', 'LATTE', 'Latte fresco', 'PZ', 'N')");
			}
			Object w = main.apri("it.dao.atlantis.maga.dialog.MaMkStpEtichArt");
			DaoMask mask = RemoteTestMain.campo(w, "daoMask1");
			DaoCombobox tipo = RemoteTestMain.campo(w, "cmbTipoSorg");
			SwingUtilities.invokeAndWait(() -> tipo.setValue("FISSO"));
			// This uses invokeLater, not invokeAndWait. If the save shows a modal dialog,
			// invokeAndWait would not return until that dialog closed, so the loop below could
			// never find it.
			SwingUtilities.invokeLater(mask::azione_salva);
			// Polls at most 100 times with 100 ms sleeps, about ten seconds, and stops as soon as
			// a dialog is found.
			for (int i = 0; i < 100 && dlg == null; i++) {
				for (Window d : Window.getWindows()) {
					if (d instanceof DaoReportDialog && d.isShowing()) {
						dlg = (DaoReportDialog) d;
					}
				}
				Thread.sleep(100);
			}
			assertNotNull(dlg, "print dialog, messages " + main.messaggi);
		} finally {
			// The dialog is disposed only when it was found. The main is disposed on the event
			// thread, and the connection is closed even when the assertion failed.
			if (dlg != null) {
				SwingUtilities.invokeLater(dlg::dispose);
			}
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
