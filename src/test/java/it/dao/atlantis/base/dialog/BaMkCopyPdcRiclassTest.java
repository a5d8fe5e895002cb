package it.dao.atlantis.base.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

/**
 * Base / Copia piano dei conti riclassificato: the reclassification code of the source company is
 * copied onto the accounts of the current company with the same code and the same first
 * characters of the description; the other accounts keep their own code.
 */
class BaMkCopyPdcRiclassTest {

	@Test
	void copiaDallaDittaSorgenteSenzaPerdereICodiciSenzaCorrispondenza() throws Exception {
		// The database directory is removed so the inserts start from no rows, since this test
		// does not delete any.
		FileUtils.deleteDirectory(new File("target/test-copypdcriclass"));
		RemoteTestMain main = RemoteTestMain.open("test-copypdcriclass", "AZIENDE", "PDC");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				st.executeUpdate("INSERT INTO AZIENDE (AZ_CODICE, AZ_NOME) VALUES ('01', 'Dao Srl'), ('02', 'Sorgente Srl')");
				// Company 02 is the source. Its 1.1 matches code and description and gives A1. Its
				// 1.2 differs in description, so B9 stays. 1.3 has no source account, so C3 stays.
				st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_DESCR, PC_CODRICLASS) VALUES"
						+ " ('02', '1.1', 'Cassa contanti', 'A1'), ('02', '1.2', 'Altro conto', 'A2'),"
						+ " ('01', '1.1', 'Cassa contanti', ''), ('01', '1.2', 'Banca c/c', 'B9'), ('01', '1.3', 'Crediti', 'C3')");
			}
			BaMkCopyPdcRiclass w = (BaMkCopyPdcRiclass) main.apri("it.dao.atlantis.base.dialog.BaMkCopyPdcRiclass");
			DaoMask mask = RemoteTestMain.campo(w, "daoMask1");
			DaoCombobox codice = RemoteTestMain.campo(w, "daoCombobox1");
			DaoEdit sorgente = RemoteTestMain.campo(w, "txtAzSorg");
			SwingUtilities.invokeAndWait(() -> {
				codice.setValue("1");
				sorgente.setValue("02");
			});
			// The save runs on the event thread, as the mask's confirm does.
			SwingUtilities.invokeAndWait(mask::azione_salva);
			// 1.2 differs in description and 1.3 is missing in the source: their codes stay
			List<String> conti = new ArrayList<String>();
			try (Statement st = conn.createStatement();
					ResultSet rs = st.executeQuery("SELECT PC_CODICE, PC_CODRICLASS FROM PDC WHERE PC_FILTER = '01' ORDER BY PC_CODICE")) {
				while (rs.next()) {
					conti.add(rs.getString(1) + " " + rs.getString(2));
				}
			}
			assertEquals("[1.1 A1, 1.2 B9, 1.3 C3]", conti.toString(), String.valueOf(main.messaggi));
			// Only 1.1 is counted as copied.
			assertEquals("[Operazione terminata. Copiati n. 1 codici.]", main.messaggi.toString());
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
