/*
 * Exports the single-phase list for one credit note and checks the fixed-width line written for
 * it. The seed holds fixed codes, company, fiscal year, currency, VAT code 17, a goods type and a
 * liability account. It also holds a subject, one journal header and one tax row with taxable -100
 * and tax 17 in debit, plus a list header and row pointing at that registration. The modal window
 * is launched through invokeLater, found by polling and confirmed. The two save dialogs are then
 * answered in order with the list file and the registry file, and the test waits for the
 * completion message before reading the list file.
 */
package it.dao.atlantis.base.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoMask;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Export Distinte Monofase of a credit note: its negative taxable and tax are written with the
 * sign ahead of the zeros.
 */
class BaMkExpDistMonoTest {

	@Test
	void notaDiCreditoConSegno() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-expdistmono", "ESERCIZI", "AZIENDE", "VALUTE", "COD_IVA", "TIPI_MERCE", "PDC", "SOGGETTI",
				"NAZIONI", "PRI_NOTA_T", "PRI_NOTA_C", "DIST_MONO_T", "DIST_MONO_C");
		Connection conn = main.getConnection();
		// Both output files are deleted first, so a file left by an earlier run cannot satisfy the
		// read at the end.
		File dist = new File("target/test-expdistmono.txt");
		File anag = new File("target/test-expdistmono-ana.txt");
		dist.delete();
		anag.delete();
		try {
			try (Statement st = conn.createStatement()) {
				for (String t : new String[] { "ESERCIZI", "AZIENDE", "VALUTE", "COD_IVA", "TIPI_MERCE", "PDC", "SOGGETTI", "PRI_NOTA_T", "PRI_NOTA_C",
						"DIST_MONO_T", "DIST_MONO_C", "COD_FISSI" }) {
					st.executeUpdate("DELETE FROM " + t);
				}
				st.executeUpdate("INSERT INTO COD_FISSI (FS_FILTER, FS_COMPILANTE) VALUES ('01', 'SM12345')");
				st.executeUpdate("INSERT INTO AZIENDE (AZ_CODICE, AZ_COE) VALUES ('01', 'SM01234')");
				st.executeUpdate("INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_NOME, ES_DTINI, ES_DTFIN, ES_VALUTA)"
						+ " VALUES ('01', '2024', 'Esercizio 2024', DATE('2024-01-01'), DATE('2024-12-31'), 1)");
				st.executeUpdate("INSERT INTO VALUTE (VA_FILTER, VA_CODICE, VA_NOME) VALUES ('01', 1, 'Euro')");
				st.executeUpdate("INSERT INTO COD_IVA (CI_FILTER, CI_CODICE, CI_PERC) VALUES ('01', '17', 17)");
				st.executeUpdate("INSERT INTO TIPI_MERCE (TM_FILTER, TM_CODICE, TM_DESCR, TM_CODTRIB, TM_PRESENTA) VALUES ('01', 'M1', 'Merce', '1', 'S')");
				st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_DESCR, PC_TIPO, PC_SEZIONE, PC_NODO) VALUES ('01', '2.1', 'Imposta', '', 'P', 'N')");
				st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC, SO_PIVACOE) VALUES ('01', 'C1', 'Rossi', 'SM99999')");
				st.executeUpdate("INSERT INTO PRI_NOTA_T (PNT_FILTER, PNT_ESERCIZIO, PNT_NUMREG, PNT_DATREG, PNT_NUMDOC, PNT_SERIEDOC, PNT_DATDOC, PNT_VALUTA)"
						+ " VALUES ('01', '2024', 1, DATE('2024-03-11'), '7', '', DATE('2024-03-11'), 1)");
				// the credit note's tax row: taxable -100.00, tax 17.00 in debit on a liability account
				st.executeUpdate("INSERT INTO PRI_NOTA_C (PNC_FILTER, PNC_ESERCIZIO, PNC_NUMREG, PNC_DATREG, PNC_RIGA, PNC_CONTO, PNC_SOGGETTO, PNC_CODIVA,"
						+ " PNC_TIPMERCE, PNC_IMPON, PNC_IMPDAR, PNC_IMPAVE) VALUES ('01', '2024', 1, DATE('2024-03-11'), 1, '2.1', 'C1', '17', 'M1', -100, 17, 0)");
				st.executeUpdate("INSERT INTO DIST_MONO_T (DMT_FILTER, DMT_ESERCIZIO, DMT_NUMDIST, DMT_DTPRES, DMT_PRES) VALUES ('01', '2024', 1, DATE('2024-04-15'), 'N')");
				st.executeUpdate("INSERT INTO DIST_MONO_C (DMC_FILTER, DMC_ESERCIZIO, DMC_NUMDIST, DMC_RIGA, DMC_DATREG, DMC_NUMREG) VALUES ('01', '2024', 1, 1, DATE('2024-03-11'), 1)");
			}
			// a modal window: its opening returns when it closes
			SwingUtilities.invokeLater(() -> main.launchClass(main.getDesktopPane(), "it.dao.atlantis.base.dialog.BaMkExpDistMono"));
			BaMkExpDistMono w = null;
			// About 30 seconds of 100 ms polls for a showing frame of this class; the inner loop
			// keeps the last match it finds.
			for (int i = 0; i < 300 && w == null; i++) {
				for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
					w = f instanceof BaMkExpDistMono && f.isShowing() ? (BaMkExpDistMono) f : w;
				}
				Thread.sleep(100);
			}
			assertNotNull(w, "window not shown");
			DaoMask mask = RemoteTestMain.campo(w, "daoMask1");
			// invokeLater rather than invokeAndWait: OK leads to modal save dialogs, and the test
			// thread must stay free to answer them.
			SwingUtilities.invokeLater(() -> mask.getOkButton().doClick());
			// Order matters: the first chooser gets the list file and the second the registry
			// file; a null chooser fails with the messages shown so far.
			for (File f : new File[] { dist, anag }) {
				JFileChooser fc = BaMkDatiFattureFileTest.attendiChooser();
				assertNotNull(fc, "no save dialog; messages: " + main.messaggi);
				SwingUtilities.invokeAndWait(() -> {
					fc.setSelectedFile(f);
					fc.approveSelection();
				});
			}
			// Polls until the completion text is among the messages, up to about 30 seconds.
			for (int i = 0; i < 300 && !main.messaggi.contains("Procedura terminata."); i++) {
				Thread.sleep(100);
			}
			assertEquals("[Procedura terminata.]", main.messaggi.toString());
			String riga = Files.readString(dist.toPath());
			// taxable, rate 17.00, tax
			assertTrue(riga.contains("1-0000001000001700-00000001700000000000000"), riga);
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
