/*
 * Checks that a document selector lists a subject's invoices for the chosen type and that the
 * confirmed selection keeps the type it was listed with, even after the combo box is changed. The
 * test seeds one subject, two document types, an invoice causal and a single invoice with its
 * total. It then calls the private list and confirm methods by reflection on the event thread and
 * reads the result through getRiferimentoDoc.
 */
package it.dao.atlantis.base.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoTable;
import it.dao.beans.event.DaoMaskEventAfterOk;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Base / Importa documento: "Elenca documenti" lists the subject's documents of the chosen type,
 * and the document confirmed keeps the type it was listed with.
 */
class BaMkSelDocImportDocTest {

	@Test
	void elencaIDocumentiDelSoggetto() throws Exception {
		// The sales and warehouse schema classes are passed along with the table names opened for
		// this test.
		RemoteTestMain main = RemoteTestMain.open("test-seldocimport", "it.dao.atlantis.vend.schema.Schema", "it.dao.atlantis.maga.schema.Schema",
				"SOGGETTI", "TIPI_DOC", "CAUSALI_DOC_C", "FATT_OUT", "FATT_OUT_TOT");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				for (String t : new String[] { "SOGGETTI", "TIPI_DOC", "CAUSALI_DOC_C", "FATT_OUT", "FATT_OUT_TOT" }) {
					st.executeUpdate("DELETE FROM " + t);
				}
				st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC) VALUES ('01', '0000001', 'Cliente')");
				st.executeUpdate("INSERT INTO TIPI_DOC (TD_CODICE, TD_DESCR) VALUES ('FATT_OUT', 'Fatture')");
				st.executeUpdate("INSERT INTO TIPI_DOC (TD_CODICE, TD_DESCR) VALUES ('DDT_OUT', 'DDT')");
				st.executeUpdate("INSERT INTO CAUSALI_DOC_C (CDC_FILTER, CDC_TIPDOC, CDC_CODICE, CDC_DESCR) VALUES ('01', 'FATT_OUT', 'FT', 'Fattura')");
				// An empty series, so the key is only the document number and the year; the total
				// row uses the same key.
				st.executeUpdate("INSERT INTO FATT_OUT (DC_FILTER, DC_NUMDOC, DC_SERIEDOC, DC_ESERCIZIO, DC_DATDOC, DC_SOGGETTO, DC_CODCAU)"
						+ " VALUES ('01', '0000007', '', '2024', DATE('2024-03-11'), '0000001', 'FT')");
				st.executeUpdate("INSERT INTO FATT_OUT_TOT (DCTT_FILTER, DCTT_NUMDOC, DCTT_SERIEDOC, DCTT_ESERCIZIO, DCTT_TOTDOC)"
						+ " VALUES ('01', '0000007', '', '2024', 122)");
			}
			BaMkSelDocImportDoc w = crea();
			DaoTable tbl = RemoteTestMain.campo(w, "tblDoc");
			SwingUtilities.invokeAndWait(() -> {
				try {
					((DaoCombobox) RemoteTestMain.campo(w, "cmbTipoDoc")).setValue("FATT_OUT");
					// Private, so it is reached by reflection; an InvocationTargetException is
					// unwrapped so the window's own error is the one reported.
					Method m = BaMkSelDocImportDoc.class.getDeclaredMethod("elencaDocumenti");
					m.setAccessible(true);
					m.invoke(w);
				} catch (ReflectiveOperationException ex) {
					throw new IllegalStateException(ex.getCause() != null ? ex.getCause() : ex);
				}
			});
			// The single invoice is the only row, with its number in column 0.
			assertEquals(1, tbl.getRowCount());
			assertEquals("0000007", tbl.getModel().getValueAt(0, 0));
			// the type is changed without listing again, and the listed invoice is confirmed
			SwingUtilities.invokeAndWait(() -> {
				try {
					((DaoCombobox) RemoteTestMain.campo(w, "cmbTipoDoc")).setValue("DDT_OUT");
					// The row must be selected, since confirming takes the selected row.
					tbl.getSelectionModel().setSelectionInterval(0, 0);
					Method m = BaMkSelDocImportDoc.class.getDeclaredMethod("daoMask2DaoEventAfterOk", DaoMaskEventAfterOk.class);
					m.setAccessible(true);
					// The cast makes null a single argument for the event parameter; a bare null
					// would be taken as the argument array and the call would fail for a wrong
					// argument count.
					m.invoke(w, (Object) null);
				} catch (ReflectiveOperationException ex) {
					throw new IllegalStateException(ex.getCause() != null ? ex.getCause() : ex);
				}
			});
			// The combo box keeps the new type, while the reference below keeps FATT_OUT.
			assertEquals("DDT_OUT", ((DaoCombobox) RemoteTestMain.campo(w, "cmbTipoDoc")).getValue());
			assertEquals("FATT_OUT", w.getRiferimentoDoc().tipo);
			assertEquals("0000007", w.getRiferimentoDoc().numDoc);
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}

	private static BaMkSelDocImportDoc crea() throws Exception {
		BaMkSelDocImportDoc[] w = new BaMkSelDocImportDoc[1];
		// Built on the event thread with the subject's code and the initial type.
		SwingUtilities.invokeAndWait(() -> w[0] = new BaMkSelDocImportDoc("0000001", "FATT_OUT"));
		return w[0];
	}
}
