/*
 * Seeds a customer, a delivery-note causal linked to an invoice causal, and one March delivery
 * note marked to invoice, then opens the deferred-invoice window. It sets the period to March,
 * ticks the fiscal representative box and lists the notes. A desktop listener records, for each
 * plan frame added, whether that happened on the event thread. The test then presses OK and polls
 * for the plan. It checks the plan's invoice date and representative field, cancels, and checks
 * that exactly one addition was recorded.
 */
package it.dao.atlantis.vend.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Vendite / Generazione fatture differite: OK runs the generation in a worker; the invoice plan
 * dialog is built and shown on the event thread, with the invoice date and the fiscal
 * representative request set before it loads.
 */
class VeMkGenFattTest {

	@Test
	void pianoFattureSulThreadDegliEventi() throws Exception {
		String[] tabelle = { "DDT_OUT", "DDT_OUT_SPEC", "DDT_OUT_TOT", "DDT_OUT_DEST", "SOGGETTI", "VALUTE", "PAGAMENTI_T", "TIPI_MERCE", "CAUSALI_DOC_C",
				"CAUSALI_DOC_DDT_OUT", "CAUSALI_DOC_STATI", "BANCHE_ABI", "BANCHE_CAB", "GRUPPI_FATTURE", "FATT_OUT", "FATT_OUT_SPEC", "CLIENTI", "REGISTRO_AZ", "DDT_OUT_CORPO", "ART_ANAG" };
		// The two schema class names go first and arraycopy fills the rest from index 2, so open
		// gets schemas followed by tables.
		String[] conSchemi = new String[tabelle.length + 2];
		conSchemi[0] = "it.dao.atlantis.vend.schema.Schema";
		conSchemi[1] = "it.dao.atlantis.maga.schema.Schema";
		System.arraycopy(tabelle, 0, conSchemi, 2, tabelle.length);
		RemoteTestMain main = RemoteTestMain.open("test-genfatt", conSchemi);
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				// Emptying every listed table makes the single listed row below depend only on the
				// rows inserted here.
				for (String t : tabelle) {
					st.executeUpdate("DELETE FROM " + t);
				}
				st.executeUpdate("DELETE FROM COD_FISSI");
				st.executeUpdate("INSERT INTO COD_FISSI (FS_FILTER, FS_CODARTDESC) VALUES ('01', 'DESC')");
				st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC) VALUES ('01', 'C0001', 'Rossi Spa')");
				st.executeUpdate("INSERT INTO CLIENTI (CL_FILTER, CL_CODICE) VALUES ('01', 'C0001')");
				st.executeUpdate("INSERT INTO CAUSALI_DOC_C (CDC_FILTER, CDC_TIPDOC, CDC_CODICE, CDC_DESCR, CDC_TIPOANAGR, CDC_CODSERIE)"
						+ " VALUES ('01', 'DDT_OUT', 'DDT', 'Ddt vendita', 'C', ''), ('01', 'FATT_OUT', 'FAT', 'Fattura', 'C', '')");
				// CD_DTO_CAUFATT links the DDT causal to the FAT causal inserted just before.
				st.executeUpdate("INSERT INTO CAUSALI_DOC_DDT_OUT (CD_DTO_FILTER, CD_DTO_TIPDOC, CD_DTO_CODICE, CD_DTO_CAUFATT) VALUES ('01', 'DDT_OUT', 'DDT', 'FAT')");
				// a delivery note of March to invoice
				st.executeUpdate("INSERT INTO DDT_OUT (DC_FILTER, DC_ESERCIZIO, DC_NUMDOC, DC_SERIEDOC, DC_DATDOC, DC_CODCAU, DC_SOGGETTO, DC_VALUTA, DC_CAMBIOFISSO)"
						+ " VALUES ('01', '2024', '0000001', '', DATE('2024-03-10'), 'DDT', 'C0001', 1, 'N')");
				st.executeUpdate("INSERT INTO DDT_OUT_SPEC (DCS_FILTER, DCS_ESERCIZIO, DCS_NUMDOC, DCS_SERIEDOC, DCS_FATTURARE, DCS_NUMFATT)"
						+ " VALUES ('01', '2024', '0000001', '', 'S', '')");
			}
			Object w = main.apri("it.dao.atlantis.vend.dialog.VeMkGenFatt");
			DaoTable tbl = RemoteTestMain.campo(w, "daoTable1");
			DaoEdit dtIni = RemoteTestMain.campo(w, "txtDtIni");
			DaoEdit dtFin = RemoteTestMain.campo(w, "txtDtFin");
			DaoCheckbox rappFiscale = RemoteTestMain.campo(w, "chkFattRappFiscale");
			// GregorianCalendar counts months from zero, so 2 is March and fineMese is 31 March
			// 2024, the date the plan's invoice date must equal.
			Date fineMese = new GregorianCalendar(2024, 2, 31).getTime();
			SwingUtilities.invokeAndWait(() -> {
				dtIni.setValue(new GregorianCalendar(2024, 2, 1).getTime());
				dtFin.setValue(fineMese);
				rappFiscale.setValue("S");
			});
			// The row count is asserted as soon as the click's task returns, with no waiting in
			// between.
			SwingUtilities.invokeAndWait(() -> RemoteTestMain.bottone((Container) w, "Elenca DDT").doClick());
			assertEquals(1, tbl.getRowCount());
			List<Boolean> sulThreadEventi = new CopyOnWriteArrayList<Boolean>();
			// The listener is added after the listing, so only the plan frame's addition is
			// recorded; the list is copy-on-write because the listener may run on any thread.
			main.getDesktopPane().addContainerListener(new ContainerAdapter() {
				@Override
				public void componentAdded(ContainerEvent e) {
					if (e.getChild() instanceof VeMkGenFattPianoFatt) {
						sulThreadEventi.add(EventQueue.isDispatchThread());
					}
				}
			});
			DaoMask mask = RemoteTestMain.campo(w, "daoMask1");
			// The click may return before the plan exists, so the loop polls up to 300 times at
			// 100 ms for a showing plan frame.
			SwingUtilities.invokeAndWait(() -> mask.getOkButton().doClick());
			VeMkGenFattPianoFatt piano = null;
			for (int i = 0; i < 300 && piano == null; i++) {
				Thread.sleep(100);
				for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
					if (f instanceof VeMkGenFattPianoFatt && f.isShowing()) {
						piano = (VeMkGenFattPianoFatt) f;
					}
				}
			}
			assertNotNull(piano);
			// The empty task returns only after events queued before it have run, so the plan's
			// fields are read after them.
			SwingUtilities.invokeAndWait(() -> {
			});
			DaoEdit dataFattura = RemoteTestMain.campo(piano, "txtDataFatt");
			JComponent codRappFiscale = RemoteTestMain.campo(piano, "txtRappFisc");
			assertEquals(fineMese, dataFattura.getValue());
			assertTrue(codRappFiscale.isVisible(), "fiscal representative not asked");
			DaoMask maskPiano = RemoteTestMain.campo(piano, "daoMask1");
			SwingUtilities.invokeAndWait(() -> maskPiano.getCancelButton().doClick());
			// List equality demands exactly one recorded addition and that it was on the event
			// thread; no entry, two entries or FALSE all fail.
			assertEquals(List.of(Boolean.TRUE), sulThreadEventi, "plan dialog added off the event thread");
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}

}
