/*
 * Drives company creation end to end, from the source company chosen in the search. The test opens
 * every table and module schema the copy writes and seeds a current company '01' and a source '02'
 * that differ in language and settings. It launches the modal window from the event queue and
 * polls for its frame. It then sets the fields and presses OK in one event-thread task and waits
 * for the completion message. Finally it checks by SQL that the new company '03' got the source
 * company's data rather than the current one's.
 */
package it.dao.atlantis.base.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Creazione Azienda, partial creation with everything reset, from a source company chosen in the
 * search that is not the current one: the tables and settings are copied from the chosen company.
 */
class BaMkCreaAziendaTest {

	/** the tables that a partial creation with all three groups reset writes */
	private static final String TABELLE = "AZIENDE LISTINI ATTIVITA_IVA ATTIVITA_IVA_REGISTRI ASPETTO_BENI BANCHE_ABI BANCHE_CAB CAU_CONT"
			+ " CAU_DIST CAU_DIST_SCAD CAUSALI_DOC_T CAUSALI_DOC_C CAUSALI_DOC_DDT_IN CAUSALI_DOC_DDT_OUT CAUSALI_DOC_FATT_IN"
			+ " CAUSALI_DOC_FATT_OUT CAUSALI_DOC_IMP_CLI CAUSALI_DOC_ORD_FOR CAUSALI_DOC_POS CAUSALI_DOC_ORIG CAUSALI_MAG"
			+ " CAUSALI_TRASP COD_IVA CONTROP_AV DEPOSITI DOCU_CATEGORIE DOCU_CATEGORIE_ATTR ESERCIZI LINGUE NAZIONI PROVINCE"
			+ " PAGAMENTI_T PAGAMENTI_C PAGAMENTI_SPESE PAGAMENTI_T_LANG PORTO RICLASS_BILANCIO RUOLI TIPI_BCODE TIPI_MERCE"
			+ " TIPI_ODP TIPI_REG TIPI_RILEVAZ TRASPORTO TRIBUTI_TIPI UNITA_MIS VALUTE VALUTE_CAMBI VETTORI VETTORI_SERV"
			+ " STATI_COMMESSE IMPORT_ART_T IMPORT_ART_C REGISTRO_AZ";

	@Test
	void copiaDallaMatriceScelta() throws Exception {
		// Split on single spaces, so the constant must keep exactly one space between names;
		// List.of is immutable, hence the ArrayList that the schema class names are appended to.
		List<String> tabelle = new ArrayList<String>(List.of(TABELLE.split(" ")));
		for (String m : new String[] { "maga", "vend", "docu", "dbase" }) {
			tabelle.add("it.dao.atlantis." + m + ".schema.Schema");
		}
		RemoteTestMain main = RemoteTestMain.open("test-creaazienda", tabelle.toArray(new String[0]));
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				// COD_FISSI_2 is emptied along with the seeded tables, so no row for it survives
				// from an earlier run.
				for (String t : new String[] { "AZIENDE", "LISTINI", "LINGUE", "REGISTRO_AZ", "COD_FISSI_2" }) {
					st.executeUpdate("DELETE FROM " + t);
				}
				// Only the current company's settings are kept, so a row with id 999 under '03'
				// can come only from the '02' row inserted below.
				st.executeUpdate("DELETE FROM SYS_SETUP WHERE SU_FILTER <> '01'");
				st.executeUpdate("INSERT INTO AZIENDE (AZ_CODICE, AZ_NOME) VALUES ('01', 'CORRENTE'), ('02', 'MATRICE')");
				// '01' has IT and '02' has EN, so finding only EN under '03' shows the languages
				// were copied from the chosen company.
				st.executeUpdate("INSERT INTO LINGUE (LG_FILTER, LG_CODICE, LG_DESCR) VALUES ('01', 'IT', 'Italiano'), ('02', 'EN', 'Inglese')");
				st.executeUpdate("INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('02', 999, 'Prova', 'matrice')");
			}
			// a modal window: its opening returns when it closes
			SwingUtilities.invokeLater(() -> main.launchClass(main.getDesktopPane(), "it.dao.atlantis.base.dialog.BaMkCreaAzienda"));
			BaMkCreaAzienda w = null;
			// Polls up to 300 times at 100 ms, about 30 seconds, for a showing frame of this
			// class; w stays null on timeout, and the assertion reports it.
			for (int i = 0; i < 300 && w == null; i++) {
				for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
					w = f instanceof BaMkCreaAzienda && f.isShowing() ? (BaMkCreaAzienda) f : w;
				}
				Thread.sleep(100);
			}
			assertNotNull(w, "window not shown");
			DaoMask mask = RemoteTestMain.campo(w, "daoMask1");
			DaoEdit matrice = RemoteTestMain.campo(w, "daoEdit1");
			DaoEdit nuova = RemoteTestMain.campo(w, "daoEdit2");
			DaoCombobox tipo = RemoteTestMain.campo(w, "daoCombobox1");
			DaoCheckbox[] azzera = { RemoteTestMain.campo(w, "daoCheckbox1"), RemoteTestMain.campo(w, "daoCheckbox2"), RemoteTestMain.campo(w, "daoCheckbox3") };
			// All inputs and the click run in one event-thread task, in this order: source code
			// and its link, new code '03', type 'P', the three reset boxes set to 'S', then OK.
			SwingUtilities.invokeAndWait(() -> {
				// as the AZIENDE search sets it
				matrice.setValue("02");
				matrice.executeLink();
				nuova.setValue("03");
				tipo.setValue("P");
				for (DaoCheckbox c : azzera) {
					c.setValue("S");
				}
				mask.getOkButton().doClick();
			});
			// Up to 600 polls of 100 ms, about a minute, since the copy runs after the click
			// returns.
			for (int i = 0; i < 600 && main.messaggi.isEmpty(); i++) {
				Thread.sleep(100);
			}
			// The list must hold exactly this one message; an added warning or an error fails the
			// comparison.
			assertEquals("[Operazione terminata.]", main.messaggi.toString());
			try (Statement st = conn.createStatement()) {
				// The same statement serves both queries; the second executeQuery replaces the
				// first result set.
				ResultSet rs = st.executeQuery("SELECT LG_CODICE FROM LINGUE WHERE LG_FILTER = '03'");
				List<String> lingue = new ArrayList<String>();
				while (rs.next()) {
					lingue.add(rs.getString(1));
				}
				assertEquals("[EN]", lingue.toString(), "languages of the new company");
				rs = st.executeQuery("SELECT COUNT(*) FROM SYS_SETUP WHERE SU_FILTER = '03' AND SU_ID = 999 AND SU_VALUE = 'matrice'");
				rs.next();
				assertEquals(1, rs.getInt(1), "setting of the source company");
			}
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
