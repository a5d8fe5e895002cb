/*
 * Enters a journal purchase with causal AM and two monophase rows. It checks the taxable the
 * Monofase tab proposes for each new row and the monophase causal each saved PRI_NOTA_M row takes.
 * RemoteTestMain.open prepares the listed tables, which are then emptied and seeded with one
 * supplier, the AM causal and three monophase causals. The form is driven on the event thread
 * through its private fields. Values read there are collected in proposti and asserted after the
 * task returns.
 */
package it.dao.atlantis.base.archivi;

import static it.dao.atlantis.base.archivi.BaAnDistEffTest.imposta;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoTabbedPane;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoNumeric;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * The monophase rows of a journal entry (BaAnPrimanota, tab Monofase, PRI_NOTA_M): with a causal
 * that has monophase causals, each row takes the monophase causal of its goods type and VAT code,
 * and a new row proposes what is left of the document total.
 * <p>
 * Needs a display (run under xvfb-run) and an embedded Derby database in target/test-pnmonofase.
 */
class BaAnPrimanotaMonofaseTest {

	private static RemoteTestMain main;
	private static Connection conn;
	private static BaAnPrimanota pn;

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
	 * Reads a private field of the open journal form, turning reflection failures into an
	 * AssertionError so it can be used inside lambdas.
	 */
	private static Object privato(String nome) {
		try {
			return BaAnPrimanotaTest.privato(pn, nome);
		} catch (ReflectiveOperationException ex) {
			throw new AssertionError(ex);
		}
	}

	/**
	 * Builds one journal row as the grid's column map. Its id is "MO" plus the account,
	 * zero-filled and cut to 18 characters; for example, "4.1" gives "MO4.1" and 13 zeros.
	 */
	private static Hashtable<String, Object> rigaPn(String conto, String sogg, double dare, double avere) {
		Hashtable<String, Object> r = new Hashtable<String, Object>();
		r.put("PNC_CONTO", conto);
		r.put("PNC_SOGGETTO", sogg);
		r.put("PNC_IMPDAR", Double.valueOf(dare));
		r.put("PNC_IMPAVE", Double.valueOf(avere));
		r.put("PNC_UID_RIGA", ("MO" + conto + "000000000000000").substring(0, 18));
		r.put("PNC_FLGTIPRIGA", "");
		return r;
	}

	@Test
	void righeMonofaseConCausaleDaTipoMerceECodiceIvaEResiduoProposto() throws Exception {
		String[] tabelle = { "SYS_SETUP", "SYS_COUNTER", "SYS_SEARCH", "SYS_LICENCE_C", "COD_FISSI", "COD_FISSI_2", "ESERCIZI", "VALUTE", "VALUTE_CAMBI", "COD_IVA",
				"PDC", "SOGGETTI", "FORNITORI", "CAU_CONT", "CAU_CONT_AUTO", "CAU_CONT_MONO", "CAU_MONO", "TIPI_MERCE", "PRI_NOTA_T", "PRI_NOTA_C",
				"PRI_NOTA_M", "PRI_NOTA_PART", "PRI_NOTA_LINK", "PARTITE_T", "PARTITE_C", "ATTIVITA_IVA_REGISTRI", "PROG_GIORNALE", "TIPI_REG",
				"REGISTRO_AZ", "TRIBUTI_T" };
		main = RemoteTestMain.open("test-pnmonofase", tabelle);
		conn = main.getConnection();
		main.setEsercizio("2026");
		try (Statement st = conn.createStatement()) {
			for (String t : tabelle) {
				// SYS_SEARCH is the only listed table not emptied.
				if (!t.equals("SYS_SEARCH")) {
					st.executeUpdate("DELETE FROM " + t);
				}
			}
			st.executeUpdate("INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_NOME, ES_DTINI, ES_DTFIN, ES_VALUTA)"
					+ " VALUES ('01', '2026', 'Esercizio 2026', DATE('2026-01-01'), DATE('2026-12-31'), 1)");
			st.executeUpdate("INSERT INTO VALUTE (VA_FILTER, VA_CODICE, VA_CODISO, VA_NOME) VALUES ('01', 1, 'EUR', 'EURO')");
			st.executeUpdate("INSERT INTO COD_FISSI (FS_FILTER, FS_PARTITE, FS_TIPMERCE, FS_NAZIONE) VALUES ('01', 'N', 'N', 'SM')");
			st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_DESCR, PC_TIPO) VALUES ('01', '1.3', 'Fornitori', 'F'), ('01', '4.1', 'Merci', '')");
			st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC) VALUES ('01', '0000002', 'BIANCHI SPA')");
			st.executeUpdate("INSERT INTO FORNITORI (FR_FILTER, FR_CODICE, FR_PDC, FR_PARTITE) VALUES ('01', '0000002', '1.3', 'N')");
			st.executeUpdate("INSERT INTO CAU_CONT (CC_FILTER, CC_CODICE, CC_DESCR, CC_PARTITE) VALUES ('01', 'AM', 'Acquisto monofase', 'N')");
			// monophase causals by goods type and VAT code; the accounting causal has two of them
			st.executeUpdate("INSERT INTO CAU_MONO (MO_FILTER, MO_CODICE, MO_DESCR, MO_TIPMERCE, MO_CODIVA) VALUES"
					+ " ('01', 'MA1', 'Alimentari 1', 'A', 'M1'), ('01', 'MA2', 'Alimentari 2', 'A', 'M2'), ('01', 'MB1', 'Bevande 1', 'B', 'M1')");
			st.executeUpdate("INSERT INTO CAU_CONT_MONO (CM_FILTER, CM_CODICE, CM_RIGA, CM_CAUMONO) VALUES ('01', 'AM', 1, 'MA2'), ('01', 'AM', 2, 'MB1')");
		}
		UtSingletonObjectProvider.removeEnFissi();
		// Cached fixed settings are cleared on both threads, so the COD_FISSI row just inserted is
		// read.
		SwingUtilities.invokeAndWait(UtSingletonObjectProvider::removeEnFissi);
		SwingUtilities.invokeAndWait(() -> pn = (BaAnPrimanota) DaoLaunchClass.launchGenericWindowClass(main, main.getDesktopPane(),
				"it.dao.atlantis.base.archivi.BaAnPrimanota"));
		assertNotNull(pn, "the form does not open");

		List<Object> proposti = new ArrayList<Object>();
		SwingUtilities.invokeAndWait(() -> {
			DaoAnagrafica anag = pn.getDaoAnagrafica();
			anag.azione_carica();
			imposta(anag, "PNT_DATREG", java.sql.Date.valueOf("2026-05-20"));
			imposta(anag, "PNT_CAUSALE", "AM");
			// Setting the value does not run what the causal field does when it loses focus.
			// Calling its focus listeners here runs that handling as if the user had left the
			// field.
			DaoEdit causale = (DaoEdit) privato("txtCausale");
			for (FocusListener l : causale.getFocusListeners()) {
				l.focusLost(new FocusEvent(causale, FocusEvent.FOCUS_LOST));
			}
			imposta(anag, "PNT_TOTDOC", Double.valueOf(1000));
			DaoChild righe = (DaoChild) privato("daoChild1");
			righe.rowAdd(rigaPn("4.1", "", 1000, 0));
			righe.rowAdd(rigaPn("1.3", "0000002", 0, 1000));
			righe.fillDataModel();
			DaoTabbedPane tab = (DaoTabbedPane) privato("tabCorpo");
			// Records whether tab 1, Monofase, is enabled for this causal.
			proposti.add(Boolean.valueOf(tab.isEnabledAt(1)));
			tab.setSelectedIndex(1);
			DaoChild mono = (DaoChild) privato("daoChildMono");
			DaoEdit tipMerce = (DaoEdit) privato("txtMonoTipMerce");
			DaoEdit codIva = (DaoEdit) privato("txtMonoCodIva");
			DaoEdit impon = (DaoEdit) privato("txtMonoImpon");
			// Before any monophase row exists, the taxable proposed is the whole document total,
			// 1000.
			proposti.add(impon.getValue());
			tipMerce.setValue("A", true);
			codIva.setValue("M2", true);
			impon.setValue(Double.valueOf(650), true);
			mono.saveCurrentRow();
			// the second row is proposed what is left of the document
			proposti.add(impon.getValue());
			// The second row keeps the proposed 350 (1000 − 650) as its taxable; only its goods
			// type and VAT code are typed.
			tipMerce.setValue("B", true);
			codIva.setValue("M1", true);
			mono.saveCurrentRow();
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
		});
		assertEquals(Boolean.TRUE, proposti.get(0), "the Monofase tab of a causal with monophase causals");
		assertEquals(1000d, DaoNumeric.toDouble(proposti.get(1)), 0.001);
		assertEquals(350d, DaoNumeric.toDouble(proposti.get(2)), 0.001);
		List<String> righe = new ArrayList<String>();
		// Reads the rows saved for the registration date, ordered by row number.
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT PNM_RIGA, PNM_TIPMERCE, PNM_CODIVA, PNM_IMPON, PNM_CAUMONO FROM PRI_NOTA_M"
						+ " WHERE PNM_FILTER = '01' AND PNM_ESERCIZIO = '2026' AND PNM_DATREG = DATE('2026-05-20') ORDER BY PNM_RIGA")) {
			while (rs.next()) {
				// Each row becomes "number goods VAT taxable causal", with the taxable rounded to
				// a whole number.
				righe.add(rs.getInt(1) + " " + rs.getString(2).trim() + " " + rs.getString(3).trim() + " " + Math.round(rs.getDouble(4)) + " "
						+ rs.getString(5).trim());
			}
		}
		// A with M2 took MA2 and B with M1 took MB1, with taxables 650 and 350.
		assertEquals(List.of("1 A M2 650 MA2", "2 B M1 350 MB1"), righe, String.valueOf(main.messaggi));
	}
}
