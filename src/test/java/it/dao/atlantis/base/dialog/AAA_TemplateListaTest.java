/*
 * Checks that the invoice list dialog lists FATT_IN_FE rows only for the document type chosen in
 * its combo. A helper sets the type and calls the dialog's private list method by reflection on
 * the event thread, then returns the table's row count.
 */
package it.dao.atlantis.base.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoTable;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Base / invoice list: "Elenca Fatture" lists the rows of FATT_IN_FE, the passive invoices, for the
 * type "Fatture passive" only.
 */
class AAA_TemplateListaTest {

	@Test
	void elencaSoloPerIlTipoScelto() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-templatelista", "it.dao.atlantis.vend.schema.Schema", "FATT_IN_FE");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				st.executeUpdate("DELETE FROM FATT_IN_FE");
				// One passive invoice "F1", the only row the list can show.
				st.executeUpdate("INSERT INTO FATT_IN_FE (DCFR_FILTER, DCFR_ID_FATTURA, DCFR_DTDOC, DCFR_RAGSOC) VALUES ('01', 'F1', DATE('2024-03-11'), 'Fornitore')");
			}
			AAA_TemplateLista[] w = new AAA_TemplateLista[1];
			SwingUtilities.invokeAndWait(() -> w[0] = new AAA_TemplateLista());
			DaoTable tbl = RemoteTestMain.campo(w[0], "tblData");
			// Type "FA" lists nothing, while "FP" lists the single row.
			assertEquals(0, elenca(w[0], "FA"));
			assertEquals(1, elenca(w[0], "FP"));
			assertEquals("F1", tbl.getModel().getValueAt(0, 0));
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}

	/** The rows listed for the type, as the button lists them. */
	private static int elenca(AAA_TemplateLista w, String tipo) throws Exception {
		int[] n = new int[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				((DaoCombobox) RemoteTestMain.campo(w, "cmbTipoDoc")).setValue(tipo);
				// The method is private, so it is reached by reflection.
				Method m = AAA_TemplateLista.class.getDeclaredMethod("elenca");
				m.setAccessible(true);
				m.invoke(w);
				n[0] = ((DaoTable) RemoteTestMain.campo(w, "tblData")).getRowCount();
			} catch (ReflectiveOperationException ex) {
				// The cause is unwrapped so a failure shows the exception thrown inside elenca; it
				// is rethrown unchecked because the Runnable cannot throw checked exceptions.
				throw new IllegalStateException(ex.getCause() != null ? ex.getCause() : ex);
			}
		});
		return n[0];
	}
}
